/*
 * Shows or hides the hashtag "expand" label depending on whether the hashtag text is currently cut
 * off with an ellipsis. It runs on each global layout pass of the view tree it is registered on
 * and reads the fragment's binding every time, so the label follows the text's latest layout.
 */
package app.movie.ui;

import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;

import jp.co.bralavel.app.pinnar.R;

public final class HashtagEllipsisListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final VideoDetailFragment fragment;

    public HashtagEllipsisListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        Layout layout = fragment.binding.hashtagText.getLayout(); // ハッシュタグレイアウト取得
        // getLayout returns null until the text view has been laid out; in that case the label is
        // left as it was.
        if (layout != null) {
            boolean ellipsized = false;

            // One line with a non-zero ellipsis count is enough, so the loop stops at the first
            // such line.
            for (int i = 0; i < layout.getLineCount(); i++) {
                if (layout.getEllipsisCount(i) > 0) {
                    ellipsized = true;
                    break;
                }
            }

            if (ellipsized) {
                fragment.binding.expandText.setVisibility(View.VISIBLE);
                fragment.binding.expandText.setText(R.string.videodetails_expand_hashtags);
            } else {
                // INVISIBLE rather than GONE keeps the label's space reserved, so surrounding
                // views do not move when it toggles.
                fragment.binding.expandText.setVisibility(View.INVISIBLE);
            }

        }

    }

}
