/*
 * Custom LinearLayout that inflates the indoor alert layout into itself and fills its title and
 * description from fixed string resources. It exposes the exit ImageView as imageView.
 * setVisibility(boolean) shows or hides the inner alertRoot view rather than this layout.
 */
package jp.co.bralavel.app.pinnar.map.newindoor.view.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import app.binding.AlertItemBinding;

import jp.co.bralavel.app.pinnar.R;

// indoor 提示视图
public class AlertView extends LinearLayout {

    public AlertItemBinding binding;
    public ImageView imageView;

    public AlertView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.indoor_alertview, this, true, null);
        binding.alertLabel.setText(R.string.indoor_alert_1);
        binding.alertDesc.setText(R.string.indoor_alert_2);
        imageView = binding.alertExit;
    }

    // 控制alertview是否可见
    public void setVisibility(boolean visible) {
        // This overload acts on alertRoot; the inherited setVisibility(int) still changes this
        // view itself, and GONE also frees the alert's space.
        binding.alertRoot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
