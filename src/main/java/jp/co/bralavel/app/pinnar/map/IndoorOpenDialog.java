/*
 * A full-width dialog fragment that plays two Lottie animations and closes itself when the second
 * one finishes. The content links them with AnimationStartListener and AnimationEndDismissListener
 * before starting the first, so closing needs no button or timer.
 */
package jp.co.bralavel.app.pinnar.map;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;

import app.core.BaseDialog;
import jp.co.bralavel.app.pinnar.R;

public class IndoorOpenDialog extends BaseDialog {

    public IndoorOpenDialog() {
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return new IndoorOpenDialogContent(requireActivity());
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Defers entirely to the base class, with no extra work on dismiss.
        super.onDismiss(dialogInterface);
    }

    public final class IndoorOpenDialogContent extends BaseDialogBuilder {

        public IndoorOpenDialogContent(FragmentActivity activity) {
            super(activity, R.style.DialogTheme);
            setContentView(R.layout.dialog_indoor_open);
            LottieAnimationView animationView0 = findViewById(R.id.anime0);
            LottieAnimationView animationView1 = findViewById(R.id.anime1);

            // The second animation starts with the first and dismisses the dialog when it ends
            AnimationStartListener animationStartListener = new AnimationStartListener(animationView1);
            animationView0.addAnimatorListener(animationStartListener);

            AnimationEndDismissListener animationEndDismissListener = new AnimationEndDismissListener(this);
            animationView1.addAnimatorListener(animationEndDismissListener);

            // Both listeners are attached before playback begins, so the first view's start event
            // cannot be missed.
            animationView0.playAnimation();

            Window window = getWindow();
            if (window != null) {
                // The width fills the screen, and the height comes from the base builder.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getWindowHeight());
            }
        }

    }
}
