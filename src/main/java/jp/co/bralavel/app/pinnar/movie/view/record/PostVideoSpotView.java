/*
 * Stacks two text lines, a larger spot name over a smaller address, which the screen fills through
 * setSpot and reads back through the two getters.
 */
package jp.co.bralavel.app.pinnar.movie.view.record;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.bralavel.app.pinnar.R;

/**
 * 投稿動画のスポット: the spot name and address of the video being posted. A tap on it (handled
 * by the screen) opens the spot editor, whose result comes back through setSpot.
 */
public class PostVideoSpotView extends LinearLayout {
    public final TextView nameText;
    public final TextView addressText;

    public PostVideoSpotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        nameText = new TextView(context);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        // Shown while no spot is set.
        nameText.setHint(R.string.postvideo_spot_hint);
        addressText = new TextView(context);
        addressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        addView(nameText);
        addView(addressText);
    }

    /** Shows the spot; an empty address hides its line. */
    public void setSpot(String spotName, String address) {
        nameText.setText(spotName);
        addressText.setText(address);
        // GONE rather than INVISIBLE, so the name line alone leaves no blank space below it.
        addressText.setVisibility(TextUtils.isEmpty(address) ? GONE : VISIBLE);
    }

    /**
     * Returns the shown text, so an unset name reads as an empty string and never as the hint.
     */
    public String getInputSpotName() {
        return nameText.getText().toString();
    }

    /**
     * An address hidden by setSpot was empty, so it reads back as an empty string.
     */
    public String getInputAddress() {
        return addressText.getText().toString();
    }
}
