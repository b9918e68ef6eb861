/*
 * Serves as the click handler for four different widgets; action selects how target is cast and
 * what runs. Action 0 is the rating dialog's rate button: it opens the store page through the map
 * screen's callback and closes the dialog. Action 1 opens the video post screen from a video
 * detail sheet, filled with that video's fields. Action 2 forwards the click to a movie list
 * fragment as "new". Any other action plays the translator's text in the language of the pressed
 * button.
 */
package jp.co.bralavel.app.pinnar.map;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.ComponentActivity;

import java.util.Timer;

import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;
import jp.co.bralavel.app.pinnar.movie.PostVideoActivity;
import jp.co.bralavel.app.pinnar.scantext.TranslatorActivity;
import jp.co.bralavel.app.pinnar.scantext.view.Translator;
import app.api.model.Video;
import app.movie.ui.MovieListFragment;
import app.indoor.intro.IndoorDataCallback;
import app.video.ui.VideoDetailSheet;

public final class MultiActionClickListener implements View.OnClickListener {

    /**
     * Selects the case below; target must have the type that case casts to, or the click throws
     * ClassCastException.
     */
    public final int action;
    public final View.OnCreateContextMenuListener target;

    public MultiActionClickListener(View.OnCreateContextMenuListener target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {

            // RatingDialog.rating OK
            case 0:
                // The listener is cast to MapStateCallback, so another RatingListener type would
                // throw. A null listener skips the store page, but the dialog still closes.
                final RatingDialogFragment.RatingListener listener = ((RatingDialogFragment.RatingDialog) target).getFragment().listener;
                if (listener != null) {
                    ((MapStateCallback) listener).activity.openMarketPage();
                }
                ((RatingDialogFragment.RatingDialog) target).dismiss();
                break;

            // VideoDetailSheet: open the post screen with the video's data
            case 1: {
                final VideoDetailSheet sheet = (VideoDetailSheet) target;
                final ComponentActivity activity = (MovieMainActivity) sheet.getActivity();
                final Video video = sheet.videoData;
                final Intent intent = new Intent(activity, PostVideoActivity.class);
                intent.putExtra("EXTRA_VIDEO_ID", video.videoId);
                intent.putExtra("EXTRA_VIDEO_THUMB", video.imgUrl);
                intent.putExtra("EXTRA_CAPTION", video.caption);
                intent.putStringArrayListExtra("EXTRA_HASHTAG", video.hashtags);
                intent.putExtra("EXTRA_SPOTNAME", video.spotName);
                intent.putExtra("EXTRA_ADDRESS", video.address);
                intent.putExtra("EXTRA_PLACEID", video.placeId);
                intent.putExtra("EXTRA_LAT", video.latitude);
                intent.putExtra("EXTRA_LNG", video.longitude);
                // The post screen is started with request code 0 before the sheet and its host
                // activity are closed. The null check covers a sheet that is already detached from
                // its activity.
                activity.startActivityForResult(intent, 0);
                sheet.dismiss();
                if (sheet.getActivity() != null) {
                    sheet.getActivity().finish();
                }
                break;
            }
            case 2:
                ((MovieListFragment) target).onItemClick(v, "new");
                break;
            default:
                // Translator: speak the source or translated text
                final Translator tl = (Translator) target;
                // Any running playback is stopped before the text to speak is chosen.
                tl.hideKeyboard(v);
                final TranslatorActivity activity = tl.getTranslatorActivity();
                if (activity != null) {
                    activity.stopPlayback();
                }
                // The play-from button speaks the source text in the source language; any other
                // view speaks the translation in the target language.
                final String lang = v == tl.playFromButton ? tl.fromLang : tl.toLang;
                final String text = v == tl.playFromButton ? tl.sourceText : tl.translatedText;
                // With empty text the click only hides the keyboard and stops playback.
                if (!TextUtils.isEmpty(text)) {
                    final TranslatorActivity activityForSpeak = tl.getTranslatorActivity();
                    if (activityForSpeak != null) {
                        activityForSpeak.setSpeechActive(true);
                    }
                    // At most one reset timer is pending: an earlier one is cancelled before a new
                    // 10 second ResetTimerTask is scheduled.
                    if (tl.pendingTimer != null) {
                        tl.pendingTimer.cancel();
                    }
                    tl.pendingTimer = new Timer();
                    tl.pendingTimer.schedule(new Translator.ResetTimerTask(tl), 10000L);
                    // The activity is fetched again before each use because it may be null, and
                    // speech starts only when it is present.
                    final IndoorDataCallback callback = new IndoorDataCallback(tl, lang, text);
                    final TranslatorActivity activityForCallback = tl.getTranslatorActivity();
                    if (activityForCallback != null) {
                        callback.speakText(activityForCallback);
                    }
                }
                break;

        }
    }
}
