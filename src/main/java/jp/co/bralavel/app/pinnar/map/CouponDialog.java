/*
 * Shows one coupon in a dialog: its shop name, its image (or a placeholder when it has none) and
 * one action button whose label follows buttonType. onCreateDialog builds a CouponDialogView,
 * whose constructor reads the outer coupon, mapMode and buttonType fields. The caller therefore
 * sets them before the dialog is shown, and onCreate restores them from saved state after
 * recreation. While a remote image loads, showLoading displays a loading view and sets window flag
 * 16 on both the dialog and the host activity; hideLoading undoes both, and onDismiss calls it so
 * that closing mid-load leaves no flag behind.
 */
package jp.co.bralavel.app.pinnar.map;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import app.core.BaseDialog;
import app.api.model.BaseResponse;
import app.api.model.CouponInfo;
import app.util.AppUtils;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FrescoImageHelper;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.common.view.CustomButton;
import jp.co.bralavel.app.pinnar.common.view.DialogContentView;

public class CouponDialog extends BaseDialog {

    /**
     * Set by the caller on the listener field; onDismiss calls onDismissed when one is set.
     */
    public interface CouponDialogListener {

        void onButtonClicked();

        void onItemSelected(BaseResponse baseResponse);

        void onDialogShown(CouponDialogView couponDialogView);

        void onDismissed();

    }

    /**
     * Every value except NONE gives the action button a label in updateActionButton.
     */
    public enum ButtonType {
        NONE, CLOSE, SAVE_COUPON, SHOP_DETAIL, EVENT_DETAIL
    }

    public CouponInfo coupon;
    public MapMode mapMode;
    public ButtonType buttonType;
    public CouponDialogListener listener;

    /**
     * Reads coupon, mapMode and buttonType from the outer dialog while it is being built, so they
     * must be set before the dialog is first created; coupon must not be null.
     */
    public final class CouponDialogView extends BaseDialogBuilder {

        public DialogContentView contentView;
        public SimpleDraweeView imageView;
        public CustomButton actionButton;
        /** The fragment this dialog belongs to, which the button listener reads. */
        public final CouponDialog dialog = CouponDialog.this;

        public CouponDialogView(FragmentActivity context) {
            super(context, R.style.DialogTheme);
            setContentView(R.layout.coupondialog);

            contentView = findViewById(R.id.dialogcontentview);
            imageView = findViewById(R.id.image);
            actionButton = findViewById(R.id.button);

            // Both this button listener and the content view's close listener receive this
            // builder.
            AppUtils.setSafeClickListener(actionButton, new MapClickListener(this, 0));
            // Without a mapMode, the content view and button keep the layout's default look.
            if(mapMode != null)
            {
                contentView.setMapMode(mapMode);
                actionButton.setBackground(mapMode.getCustomButtonBackground());
            }
            contentView.setListener(new CouponDialogCloseListener(this));

            contentView.setText(coupon.shopName);
            // TextUtils.isEmpty treats null and "" alike, so in both cases the default no-image
            // drawable is shown on a colored placeholder and no loading starts.
            if (TextUtils.isEmpty(coupon.couponImg)) {
                imageView.getHierarchy().setBackgroundImage(FrescoImageHelper.createPlaceholder(R.color.coupondialog_noimage_background));
                FrescoImageHelper.setResourceImage(imageView, R.drawable.default_noimage, ScalingUtils.ScaleType.CENTER_INSIDE);
            } else {
                // Only the remote image path shows loading; CouponDialogRefreshCallback receives
                // this builder, and onDismiss also ends the loading.
                FrescoImageHelper.setUriImage(imageView, coupon.couponImg, ScalingUtils.ScaleType.FIT_CENTER, new CouponDialogRefreshCallback(this));
                showLoading();
            }

            // Runs after the views are found, since it reads actionButton.
            updateActionButton();

            Window win = getWindow();
            if (win != null) {
                int height = getDialogHeight();
                // Width -1 with the height from getDialogHeight, applied only when the dialog has
                // a window.
                win.setLayout(-1, height);
            }
        }

        /**
         * Checks buttonType against each value in turn; a null buttonType matches none and leaves
         * the button as the layout made it.
         */
        public final void updateActionButton() {
            if(buttonType == ButtonType.NONE)
            {
                actionButton.setVisibility(View.GONE);
            }
            else
            if(buttonType == ButtonType.CLOSE)
            {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.coupondialog_close);
            }
            else
            if(buttonType == ButtonType.SAVE_COUPON)
            {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.coupondialog_save_coupon);
            }
            else
            if(buttonType == ButtonType.SHOP_DETAIL)
            {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.coupondialog_shopdetail);
            }
            else
            if(buttonType == ButtonType.EVENT_DETAIL)
            {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.indoor_event_details);
            }
        }

        /**
         * Mirror of showLoading: hides the loading view and clears flag 16 from the dialog window
         * and, if still attached, the host window.
         */
        public void hideLoading() {
            View loadingView = findViewById(R.id.__loading);
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            Window win = getWindow();
            if (win != null) {
                win.clearFlags(16);
            }
            // A load that ends after the dialog was closed finds no activity any more.
            FragmentActivity host = CouponDialog.this.getActivity();
            Window win2 = host != null ? host.getWindow() : null;
            if (win2 != null) {
                win2.clearFlags(16);
            }
        }

        public void showLoading() {
            View loadingView = findViewById(R.id.__loading);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            Window win = getWindow();
            if (win != null) {
                win.addFlags(16);
            }
            // requireActivity throws IllegalStateException when the fragment has no activity, so
            // showLoading may only run while attached, as it does from the constructor.
            Window win2 = CouponDialog.this.requireActivity().getWindow();
            if (win2 != null) {
                win2.addFlags(16);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog recreated by the system takes its coupon back from the saved state; the
        // listener is not kept.
        if (savedInstanceState != null && coupon == null) {
            // Restored only while coupon is still null, so values the caller set on this instance
            // are not replaced.
            coupon = (CouponInfo) savedInstanceState.getSerializable("coupon");
            mapMode = (MapMode) savedInstanceState.getSerializable("mapMode");
            buttonType = (ButtonType) savedInstanceState.getSerializable("buttonType");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mapMode and buttonType may be null; they are then saved and restored as null.
        outState.putSerializable("coupon", coupon);
        outState.putSerializable("mapMode", mapMode);
        outState.putSerializable("buttonType", buttonType);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // onCreate runs before onCreateDialog in the fragment lifecycle, so restored fields are in
        // place when the builder reads them.
        return new CouponDialogView(requireActivity());
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Closing the dialog while its image loads ends the loading, so the host takes touches.
        ((CouponDialogView) dialog).hideLoading();
        // The cast above holds because onCreateDialog returns only CouponDialogView; super and
        // then the listener run after the flags are cleared.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismissed();
        }
    }

}
