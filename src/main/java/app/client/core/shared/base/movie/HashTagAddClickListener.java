/*
 * Reads the hashtag input when the add button is clicked and hands the cleaned tag to the
 * activity.
 */
package app.client.core.shared.base.movie;

import android.text.TextUtils;
import android.view.View;

import jp.co.bralavel.app.pinnar.movie.VideoHashTagActivity;

/**
 * The add (or update) button of the hashtag editor: the typed tag, without a leading "#" and
 * surrounding spaces, is added to the video.
 */
public final class HashTagAddClickListener implements View.OnClickListener {
    public final VideoHashTagActivity activity;

    public HashTagAddClickListener(VideoHashTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String text = activity.hashTagInput.getText().toString().trim();
        // The loop strips repeated marks and trims between them, so " # #dog " becomes "dog". Text
        // made only of marks and spaces ends up empty and adds nothing.
        while (text.startsWith("#")) {
            text = text.substring(1).trim();
        }
        if (!TextUtils.isEmpty(text)) {
            // hashTag is stored before addHashTag runs, so it always holds the last tag added.
            activity.hashTag = text;
            activity.addHashTag(text);
        }
    }
}
