/*
 * Dispatches clicks for several other buttons, again choosing on action and casting target to
 * match. Action 0 closes the rating dialog without rating. Action 1 confirms the walking caution
 * dialog, turning the caution off and starting the orientation sensor. Action 2 forwards a header
 * menu click to an outer header view's listener. Action 3 opens a delete dialog for the sheet's
 * video. Action 4 forwards a movie list click as "recommended". Any other action swaps the
 * translator's languages and texts.
 */
package jp.co.bralavel.app.pinnar.map;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView2;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.OwnerListenerAdapter;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;
import jp.co.bralavel.app.pinnar.scantext.model.LangPair;
import jp.co.bralavel.app.pinnar.scantext.view.Translator;
import app.movie.ui.MovieListFragment;
import app.video.ui.VideoDetailSheet;

public final class MultiClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;

    public MultiClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {

            // RatingDialog not-now button
            case 0:
                final RatingDialogFragment.RatingListener listener = ((RatingDialogFragment.RatingDialog) target).getFragment().listener;
                ((RatingDialogFragment.RatingDialog) target).dismiss();
                break;

            // Walking caution dialog OK button
            case 1:
                final WalkingCautionDialog.OkListener okListener = ((WalkingCautionDialog.Content) target).getFragment().listener;
                // With no listener the dialog still closes, and the caution flag and the sensor
                // are left untouched.
                if (okListener != null) {
                    final ArActivityCallbackTwo okListener2 = (ArActivityCallbackTwo) okListener;
                    okListener2.activity.walkingCautionDisabled = true;
                    okListener2.activity.orientationSensor.start();
                }
                ((WalkingCautionDialog.Content) target).dismiss();
                break;
            case 2:
                final OutdoorHeaderView2.OutdoorHeaderListener headerListener = ((OutdoorHeaderView2) target).listener;
                if (headerListener != null) {
                    // This takes two hops. The OutdoorHeaderView2 listener is cast to
                    // OwnerListenerAdapter, and its owner header view holds the listener that gets
                    // the menu click. If either listener is null, the click is dropped.
                    final OutdoorHeaderView.Listener listener2 = ((OwnerListenerAdapter) headerListener).owner.listener;
                    if (listener2 != null) {
                        listener2.onMenuClicked();
                    }
                }
                break;
            //videoDetailSheet
            case 3:
                final FragmentManager fragmentManager = ((MovieMainActivity) ((VideoDetailSheet) target).getActivity()).getSupportFragmentManager();
                DialogFragment deleteDialogFragment = new VideoDetailSheet.DeleteDialogFragment();
                // The video and the activity reach DeleteDialogFragment through static fields set
                // before show, so every instance shares them. The activity is held weakly so the
                // dialog does not keep it alive.
                VideoDetailSheet.DeleteDialogFragment.videoData = ((VideoDetailSheet) target).videoData;
                VideoDetailSheet.DeleteDialogFragment.contextRef = new WeakReference<>((MovieMainActivity) ((VideoDetailSheet) target).getActivity());
                // Shown through the activity's fragment manager, before the sheet itself is
                // dismissed.
                deleteDialogFragment.show(fragmentManager, "videoDelete");
                ((VideoDetailSheet) target).dismiss();
                break;
            case 4:
                ((MovieListFragment) target).onItemClick(v, "recommended");
                break;

            default:
                // Translator: swap source and target languages
                    final Translator tl = (Translator) target;
                    tl.hideKeyboard(v);
                    // Positions are read before any selection changes. The to spinner is always
                    // one entry behind langCodes, and the from spinner is too in mode 1 only. For
                    // example, in mode 0 with from at 3 and to at 1, this stores to = langCodes[3]
                    // and from = langCodes[2]. The to spinner then moves to 2 and the from spinner
                    // to 2.
                    final int fromPos = tl.fromSpinner.getSelectedItemPosition();
                    final int toPos = tl.toSpinner.getSelectedItemPosition();
                    // The pair for the current mode is changed in place and saved before the
                    // spinners move.
                    LangPair pair = (LangPair) tl.langPairs.get(tl.mode);
                    pair.to = tl.langCodes[tl.mode == 1 ? fromPos + 1 : fromPos];
                    pair.from = tl.langCodes[toPos + 1];
                    AppPreferences.setTransLang(tl.mode, pair);
                    // Outside mode 1, from position 0 has no matching to-spinner entry, so the new
                    // target is looked up from fromLang, or from the device language when fromLang
                    // is empty. A result of langCodes.length or more falls back to 1, which the
                    // decrement turns into to-spinner position 0.
                    if (tl.mode != 1 && fromPos == 0) {
                        int lastRequestedPosition = tl.findLanguageIndex(1, TextUtils.isEmpty(tl.fromLang) ? App.deviceLanguage : tl.fromLang);
                        if (lastRequestedPosition >= tl.langCodes.length) {
                            lastRequestedPosition = 1;
                        }
                        lastRequestedPosition--;
                        tl.toSpinner.setSelection(lastRequestedPosition);
                    } else {
                        int actualPos = tl.mode != 1 ? fromPos - 1 : fromPos;
                        tl.toSpinner.setSelection(actualPos);
                    }
                    tl.fromSpinner.setSelection(tl.mode != 1 ? toPos + 1 : toPos);
                    // Texts swap only when both are non-empty. Otherwise the source keeps its text
                    // and the translation takes the old source. For example, source "abc" with an
                    // empty translation leaves both showing "abc", and an empty source clears the
                    // translation.
                    String tmp = tl.sourceText;
                    if (!(TextUtils.isEmpty(tmp) || TextUtils.isEmpty(tl.translatedText))) {
                        tl.sourceText = tl.translatedText;
                    }
                    tl.translatedText = tmp;
                    tl.editText.setText(tl.sourceText);
                    tl.toText.setText(tl.translatedText);
                    // The label logged is the source language, or "auto" when fromLang is empty,
                    // then a comma and the target language.
                    FirebaseAnalyticsHelper.logEvent(tl.faCategory, FirebaseAnalyticsHelper.FaAction.TRANS_TEXT_SWAP, (TextUtils.isEmpty(tl.fromLang) ? "auto" : tl.fromLang) + "," + tl.toLang, null);

        }
    }
}
