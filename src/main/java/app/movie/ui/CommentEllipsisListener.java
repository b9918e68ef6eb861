package app.movie.ui;

import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;

import jp.co.bralavel.app.pinnar.R;

/**
 * Shows the expand label when the comment text is cut off.
 */
public final class CommentEllipsisListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final VideoDetailFragment fragment;

    public CommentEllipsisListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {

        Layout layout = fragment.binding.commentText.getLayout(); // コメントレイアウト取得
        // The layout is null until the text view has been measured, so nothing is done then.
        if (layout != null) {
            boolean ellipsized = false;

            // Any line with hidden characters counts as cut off.
            for (int i = 0; i < layout.getLineCount(); i++) {
                if (layout.getEllipsisCount(i) > 0) {
                    ellipsized = true;
                    break;
                }
            }

            if (ellipsized) {
                fragment.binding.expandText.setVisibility(View.VISIBLE);
                fragment.binding.expandText.setText(R.string.videodetails_expand_comment);
            } else {
                // INVISIBLE keeps the label's space in the layout; only when the comment fits is
                // the hashtag line checked, so the comment's label wins.
                fragment.binding.expandText.setVisibility(View.INVISIBLE);
                fragment.binding.hashtagText.getViewTreeObserver().addOnGlobalLayoutListener(
                        new HashtagEllipsisListener(fragment)
                );
            }
        }

    }

}
