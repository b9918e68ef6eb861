/*
 * Runnable whose action value picks one deferred task on target: open the map for a favorite,
 * refresh a coupon adapter, or finish a voice recognition pass in the translator. Target must
 * match the type its branch casts to. The translator branch resets the recording UI, translates
 * any recognized text and schedules a follow-up step on the main thread.
 */
package jp.co.bralavel.app.pinnar.map;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import app.ui.adapter.CouponAdapter;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.scantext.TranslatorActivity;
import jp.co.bralavel.app.pinnar.scantext.view.Translator;

/**
 * マップアクションクラス
 */
public final class MapActionRunnable implements Runnable {

    public final int action;
    public final Object target;

    public MapActionRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void run() {
        switch (action) {
        case 0: {
            FavoriteDetailActivity activity1 = (FavoriteDetailActivity) target;
            MapActivity.startWithPlace(activity1, PlaceData.valueOf(activity1.favoriteData));
            break;
        }
        case 1:
            ((CouponAdapter) target).refreshCoupons();
            break;
        default: {
            // 音声認識
            final Translator translator = (Translator) target;
            translator.recBackground.clearAnimation();
            translator.recBackground.setVisibility(View.GONE);
            TranslatorActivity activity = translator.getTranslatorActivity();
            if (activity != null)
                activity.setAnimationVisible(false);
            // The activity is fetched again before the second call and null-checked each time, so
            // either step is skipped when no activity is attached.
            activity = translator.getTranslatorActivity();
            if (activity != null)
                activity.setPopupMessage(0, false);
            if (!TextUtils.isEmpty(translator.sourceText)) {
                translator.editText.setText(translator.sourceText);
                translator.translate(translator.sourceText, translator.fromLang);
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.TRANS_VOICE,
                        FirebaseAnalyticsHelper.FaAction.TRANS_VOICE_MIC,
                        String.format("%s,%s,%d", translator.fromLang, translator.toLang,
                                translator.audioLength / 16000), translator.sourceText.trim());
            }
            // Posted 500 ms later on the main looper, whether or not any text was recognized.
            new Handler(Looper.getMainLooper()).postDelayed(new androidx.room.w_2(translator, 4), 500L);
            break;
        }
        }
    }
}
