/*
 * Builds a tutorial panel in code from a text label, an image and a next button stacked in a
 * FrameLayout, and restyles them for each TutorialScanTextDialog.Tutorial step. showTutorial
 * records the step and picks the background, text, image and button-label resources plus margins
 * and gravity for that step. It applies them, then queues a TutorialStepRunnable to run on the
 * next layout. Button clicks go through AppUtils.setThrottledClickListener to a
 * LoginTutorialClickListener bound to this view.
 */
package jp.co.bralavel.app.pinnar.scantext.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.AppUtils;

import app.core.MainApplication;

import app.listeners.LoginTutorialClickListener;

import actions.TutorialStepRunnable;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.CustomButton;
import jp.co.bralavel.app.pinnar.scantext.TutorialScanTextDialog;

public class ScanTextTutorialView extends FrameLayout {
    public TutorialListener listener;
    public TutorialScanTextDialog.Tutorial tutorial;

    // GUI
    public TextView     text;
    public ImageView    image;
    public CustomButton nextButton;

    public interface TutorialListener {
    }

    // CONSTRUCTOR

    public ScanTextTutorialView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        text  = new TextView(getContext());
        image = new ImageView(getContext());
        nextButton = new CustomButton(getContext());
        {
            // The button carries R.id.next so it can be found by id. It is pinned to the bottom
            // center, while text and image keep FrameLayout's default gravity.
            nextButton.setId(R.id.next);
            this.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.addView(nextButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER));
            AppUtils.setThrottledClickListener(nextButton, 0, new LoginTutorialClickListener(this, 5));
        }

        text.setMinWidth(AppUtils.dpToPx(230));
        text.setTextSize(18f);
        // With a multiplier of 0, each line's height is exactly the extra amount: 28 sp converted
        // to pixels with the application's display metrics.
        text.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28, ((App) MainApplication.instance).getResources().getDisplayMetrics()), 0.f);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        text.setBackgroundColor(Color.TRANSPARENT);
    }


    // PUBLIC

    public void setListener(TutorialListener listener) {
        this.listener = listener;
    }

    public void showTutorial(TutorialScanTextDialog.Tutorial tutorial) {
        this.tutorial = tutorial;
        int textId = 0, imageId = 0, buttonId = 0, backgroundId = 0;
        // The layout params are edited in place and never reset, so a margin or gravity set for
        // one step stays for later steps unless that step sets it again. For example, the text
        // keeps the leftMargin of AppUtils.dpToPx(25) from SCANTEXT1 in SCANTEXT2.
        FrameLayout.LayoutParams textParam  = (FrameLayout.LayoutParams)text.getLayoutParams();
        FrameLayout.LayoutParams imageParam = (FrameLayout.LayoutParams)image.getLayoutParams();
        FrameLayout.LayoutParams buttonParam= (FrameLayout.LayoutParams)nextButton.getLayoutParams();
        switch(tutorial) {
            case START:
                backgroundId = R.drawable.scan_captures_guide;
                buttonId = R.string.scantexttutorialdialog_next;
                buttonParam.bottomMargin = AppUtils.dpToPx(30);
                textId = R.string.scantexttutorial_text_start;
                break;
            case SCANTEXT1:
                backgroundId = R.drawable.scan_captures_guide;
                buttonId = R.string.scantexttutorialdialog_next;
                textParam .topMargin    = AppUtils.dpToPx(40);
                textParam .leftMargin   = AppUtils.dpToPx(25);
                // NO_GRAVITY puts the image back at the top-left, undoing the RIGHT gravity that
                // SCANTEXT2 sets.
                imageParam.gravity      = Gravity.NO_GRAVITY;
                imageParam.leftMargin   = AppUtils.dpToPx(25);
                buttonParam.bottomMargin= AppUtils.dpToPx(30);
                textId = R.string.scantexttutorial_text_scan1;
                imageId= R.drawable.scanpage_tutorial01;
                break;
            case SCANTEXT2:
                backgroundId = R.drawable.scan_captures_guide;
                buttonId = R.string.scantexttutorialdialog_next;
                textParam .topMargin    = AppUtils.dpToPx(45);
                textParam .rightMargin  = AppUtils.dpToPx(25);
                imageParam.gravity      = Gravity.RIGHT;
                buttonParam.bottomMargin= AppUtils.dpToPx(30);
                textId = R.string.scantexttutorial_text_scan2;
                imageId= R.drawable.scanpage_tutorial02;
                break;
            // Any other step leaves every resource id at 0, which clears the text background and
            // the text and hides the image.
            default:
                break;
        }
        // テキストの変更
        text.setBackgroundResource(backgroundId);
        // The params were changed directly rather than through setLayoutParams, so requestLayout
        // is needed for the new margins and gravity to take effect.
        text.requestLayout();
        if(textId!=0) {
            text.setText(textId);
        }
        else {
            text.setText(null);
        }
        // 画像の変更
        if(imageId!=0) {
            image.setVisibility(VISIBLE);
            image.setImageResource(imageId);
            image.requestLayout();
        }
        else {
            // GONE rather than INVISIBLE, so a step without an image takes no space in the layout.
            image.setVisibility(GONE);
        }
        // ボタンの変更
        nextButton.setText(buttonId);
        nextButton.requestLayout();
        // The runnable is queued only after all the views are restyled, so it runs once the new
        // layout has been done.
        AppUtils.runOnNextLayout(this, new TutorialStepRunnable(4, this, tutorial));
    }
}
