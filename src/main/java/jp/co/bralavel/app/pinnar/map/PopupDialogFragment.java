/*
 * Shows a popup notice as a dialog fragment. The caller sets the public title, contents, image,
 * link and theme fields, and onCreateDialog builds a PopupDialog from them. The dialog shows the
 * title, the text and an optional square image, and wires its two buttons to listeners that reach
 * back through the fragment. When the fragment is dismissed with a listener set, the geofence
 * notice manager's shown-this-session flag is reset.
 */
package jp.co.bralavel.app.pinnar.map;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import app.core.BaseDialog;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FrescoImageHelper;
import jp.co.bralavel.app.pinnar.common.view.CustomButton;
import jp.co.bralavel.app.pinnar.map.util.GeofenceNoticeManager;
import app.listeners.ViewActionClickListener;
import app.util.AppUtils;

public class PopupDialogFragment extends BaseDialog {

    /**
     * These fields are read only when the dialog is built, so they must be set before
     * onCreateDialog, and later changes do not update an open dialog.
     */
    public String title = "";
    public String contents = "";
    public String imageUrl = "";
    public String linkUrl = "";
    public PopupListener listener;
    public int theme = 0;


    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return new PopupDialog(getActivity(), title, contents, imageUrl, linkUrl, theme);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The flag is reset only when a listener is set; the listener itself is never called here.
        if (listener != null) {
            GeofenceNoticeManager.InstanceHolder.INSTANCE.shownThisSession = false;
        }
    }
    public final class PopupDialog extends BaseDialog.BaseDialogBuilder {

        /** The fragment that built this dialog; the button listeners reach its listener here. */
        public final PopupDialogFragment fragment = PopupDialogFragment.this;

        public TextView titleView;
        public TextView contentView;
        public SimpleDraweeView imageView;
        public CustomButton positiveButton;
        public CustomButton negativeButton;

        public PopupDialog(FragmentActivity context, String title, String content, String imageUrl, String linkUrl, int theme) {
            super(context, theme);
            // A null image URL is treated as empty, so no image is loaded. linkUrl gets no such
            // guard and must not be null.
            imageUrl = (imageUrl == null) ? "" : imageUrl;
            this.setContentView(R.layout.custom_popup_dialog);
            this.positiveButton = (CustomButton) this.findViewById(R.id.accept);
            this.negativeButton = (CustomButton) this.findViewById(R.id.notnow);
            this.titleView = (TextView) this.findViewById(R.id.customTitle);
            this.contentView = (TextView) this.findViewById(R.id.contents);
            this.imageView = (SimpleDraweeView) this.findViewById(R.id.customImage);
            this.titleView.setText(title);
            this.contentView.setText(content);
            if (!imageUrl.equals("")) {
                // The image view is forced to a 1:1 ratio before loading, CENTER_CROP fills it,
                // and a MapImageSizeCallback for this dialog is passed to the load.
                this.imageView.setAspectRatio(1.0F);
                FrescoImageHelper.setUriImage(this.imageView, imageUrl, ScalingUtils.ScaleType.CENTER_CROP, new MapImageSizeCallback(this));
            }
            // The accept button goes to MapItemClickListener action 0 and the not-now button to
            // ViewActionClickListener action 3; both listeners are given this dialog.
            AppUtils.setSafeClickListener(positiveButton, new MapItemClickListener(this, 0));
            AppUtils.setSafeClickListener(negativeButton, new ViewActionClickListener(this, 3));
            // Touching outside does not close the popup.
            this.setCanceledOnTouchOutside(false);
            if (linkUrl.equals("pinnar://")) {
                this.positiveButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empty marker interface; this class only checks whether listener is null.
     */
    public interface PopupListener {

    }
}
