package jp.co.bralavel.app.pinnar.map.newindoor;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import app.binding.DialogButtonsBinding;
import app.core.BaseDialog;
import app.listeners.DialogActionClickListener;
import app.util.AppUtils;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.map.MapClickListener;

/**
 * Dialog shown over the indoor parking screen when the chosen place is not a parking place.
 */
public class IndoorRegistDialog extends BaseDialog {

    public DialogCallback listener;
    public interface DialogCallback {
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireActivity() supplies the host activity the dialog view is built on.
        return new IndoorRegistDialogView(requireActivity());
    }

    public final class IndoorRegistDialogView extends BaseDialogBuilder {

        public DialogButtonsBinding binding;
        /** The fragment this dialog belongs to, which the button listeners read. */
        public final IndoorRegistDialog dialog = IndoorRegistDialog.this;

        public IndoorRegistDialogView(final FragmentActivity mContext) {
            super(mContext, R.style.DialogTheme);
            binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.indoor_regist_dialog, null, false, null);
            setContentView(binding.getRoot());
            // Full width, as ArCautionDialog sizes its window, and as tall as its content.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Both buttons pass action code 2; accept goes through the map click handler, "not
            // now" through the generic dialog action handler, both with guarded clicks.
            AppUtils.setSafeClickListener(binding.acceptButton, new MapClickListener(this, 2));
            AppUtils.setSafeClickListener(binding.notNowButton, new DialogActionClickListener(this, 2));

        }

    }
}
