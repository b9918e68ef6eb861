/*
 * Turns a plain string into a SpannableString with one ClickableSpan per regex match of each mode
 * in autoLinkModes, then shows it with LinkMovementMethod so the spans receive taps. autoLinkModes
 * must be set before setAutoLinkText, because spans are built only then; with the default empty
 * array the text has no links. The colour and the listener are read when a span is drawn or
 * tapped, so changing them affects existing spans without a rebuild, although the colour shows
 * only after a redraw.
 */
package jp.co.bralavel.app.pinnar.movie.utils.hashtap;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;

/**
 * TextView that shows its text with the parts matching autoLinkModes (e.g. hashtags) coloured and
 * tappable; a tap is handed to the AutoLinkOnClickListener with the matched text.
 */
public class AutoLinkTextView extends TextView {
    /**
     * Public and empty by default; callers assign the modes directly.
     */
    public AutoLinkMode[] autoLinkModes = new AutoLinkMode[0];
    private int hashtagModeColor = Color.BLUE;
    private AutoLinkOnClickListener autoLinkOnClickListener;

    public AutoLinkTextView(Context context) {
        super(context);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHashtagModeColor(int hashtagModeColor) {
        this.hashtagModeColor = hashtagModeColor;
    }

    public void setAutoLinkOnClickListener(AutoLinkOnClickListener autoLinkOnClickListener) {
        this.autoLinkOnClickListener = autoLinkOnClickListener;
    }

    public void setAutoLinkText(String text) {
        SpannableString spannable = new SpannableString(text);
        for (final AutoLinkMode mode : autoLinkModes) {
            Matcher matcher = mode.pattern.matcher(text);
            while (matcher.find()) {
                // Captured per match, so each span reports its own text.
                final String matchedText = matcher.group();
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (autoLinkOnClickListener != null) {
                            autoLinkOnClickListener.onAutoLinkTextClick(mode, matchedText);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Every mode uses the same hashtag colour, with no underline.
                        ds.setColor(hashtagModeColor);
                        ds.setUnderlineText(false);
                    }
                }, matcher.start(), matcher.end(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(spannable);
        // Without LinkMovementMethod the TextView does not route taps to ClickableSpan.onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
