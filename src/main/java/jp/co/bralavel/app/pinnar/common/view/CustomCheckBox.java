/*
 * AppCompatCheckBox that, in both constructors, replaces its button drawable and padding with
 * project resources after super has applied any XML. These values therefore win over XML button
 * and padding attributes.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import jp.co.bralavel.app.pinnar.R;

/**
 * プロジェクトで用意しているボタン画像とパディングを
 * 設定したチェックボックスです.
 */
public class CustomCheckBox extends androidx.appcompat.widget.AppCompatCheckBox {
    public CustomCheckBox(Context context) {
        // Passes null attributes, so theme defaults apply.
        super(context, null);

        applyDefaults();
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyDefaults();
    }

    /**
     * Final, so subclasses cannot alter what the constructors run.
     */
    public final void applyDefaults() {
        setButtonDrawable(R.drawable.customcheckbox);

        Resources resources = getResources();
        setPadding(
                resources.getDimensionPixelSize(R.dimen.customcheckbox_padding_left),
                resources.getDimensionPixelSize(R.dimen.customcheckbox_padding_top),
                resources.getDimensionPixelSize(R.dimen.customcheckbox_padding_right),
                resources.getDimensionPixelSize(R.dimen.customcheckbox_padding_bottom));
    }
}
