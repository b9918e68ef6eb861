/*
 * Link handling for agreement text: a touch on a clickable span is found by its position, a press
 * highlights the span and a release acts on it. URLSpan links are not opened; their URL is read as
 * a key, and "termsofservice" or "personalinfo" opens an AgreeDialog of the matching type through
 * the agree checkbox's listener. Other clickable spans run their own onClick. A touch outside any
 * span clears the selection and falls through to LinkMovementMethod.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.net.Uri;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import jp.co.bralavel.app.pinnar.account.AgreeDialog;
import jp.co.bralavel.app.pinnar.account.CreateAccountConfirmActivity;
import jp.co.bralavel.app.pinnar.account.view.AgreeCheckBox;
import jp.co.bralavel.app.pinnar.account.view.AgreeLinkMovementMethod;

/**
 * onTouchEvent casts this to AgreeLinkMovementMethod when a URL link is released, so only that
 * subclass can handle URL links.
 */
public abstract class TermsLinkMovementMethod extends LinkMovementMethod {
    @Override // android.text.method.LinkMovementMethod, android.text.method.MovementMethod
    public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        // Masked actions 0 and 1 are ACTION_DOWN and ACTION_UP; every other action goes straight
        // to the superclass.
        if (action == 0 || action == 1) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // The touch point is turned into text-layout coordinates by removing padding and
            // adding scroll. Example: a tap at x 120 with 16 px left padding and no scroll lands
            // 104 px into the text.
            int totalPaddingLeft = x - widget.getTotalPaddingLeft();
            int totalPaddingTop = y - widget.getTotalPaddingTop();
            int scrollX = widget.getScrollX() + totalPaddingLeft;
            int scrollY = widget.getScrollY() + totalPaddingTop;
            Layout layout = widget.getLayout();
            int lineForVertical = layout.getLineForVertical(scrollY);
            int offsetForHorizontal = layout.getOffsetForHorizontal(lineForVertical, scrollX);
            ClickableSpan[] clickableSpanArr = buffer.getSpans(offsetForHorizontal, offsetForHorizontal, ClickableSpan.class);
            if (clickableSpanArr.length == 0) {
                Selection.removeSelection(buffer);
            } else {
                if (action == 1) {
                    // When spans overlap, only the first one found is used.
                    ClickableSpan clickableSpan = clickableSpanArr[0];
                    if (clickableSpan instanceof URLSpan) {
                        Uri parse = Uri.parse(((URLSpan) clickableSpan).getURL());
                        AgreeCheckBox.AgreeListener agreeListener = ((AgreeLinkMovementMethod) this).agreeCheckBox.listener;
                        if (agreeListener != null) {
                            CreateAccountConfirmActivity.AgreeLinkListener linkListener = (CreateAccountConfirmActivity.AgreeLinkListener) agreeListener;
                            String uri = parse.toString();
                            // Any other URL, or a missing listener, still consumes the release
                            // without opening anything.
                            boolean equals = "termsofservice".equals(uri);
                            FragmentActivity activity = linkListener.activity;
                            if (equals) {
                                AgreeDialog.AgreeType agreeType = AgreeDialog.AgreeType.TERMS_OF_SERVICE;
                                AgreeDialog agreeDialog = new AgreeDialog();
                                agreeDialog.agreeType = agreeType;
                                agreeDialog.show(activity.getSupportFragmentManager());
                            } else if ("personalinfo".equals(uri)) {
                                AgreeDialog.AgreeType agreeType2 = AgreeDialog.AgreeType.PERSONAL_INFO;
                                AgreeDialog agreeDialog2 = new AgreeDialog();
                                agreeDialog2.agreeType = agreeType2;
                                agreeDialog2.show(activity.getSupportFragmentManager());
                            }
                        }
                    } else {
                        clickableSpan.onClick(widget);
                    }
                } else {
                    Selection.setSelection(buffer, buffer.getSpanStart(clickableSpanArr[0]), buffer.getSpanEnd(clickableSpanArr[0]));
                }
                // Returning true consumes the event, so the superclass does not handle it again.
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
