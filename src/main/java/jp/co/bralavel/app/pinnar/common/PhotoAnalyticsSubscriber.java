/*
 * Both callbacks send an identical event, category GOOGLE_API, with photoId as the third argument
 * and null as the fourth; only a finished TRUE result stays silent.
 */
package jp.co.bralavel.app.pinnar.common;

import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;

/**
 * Logs the GOOGLE_API_PHOTO event for a place photo's id either on failure or when the result is
 * not true.
 */
public final class PhotoAnalyticsSubscriber extends BaseDataSubscriber<Boolean> {
    public final String photoId;

    public PhotoAnalyticsSubscriber(String photoId) {
        this.photoId = photoId;
    }

    @Override
    public final void onFailureImpl(DataSource<Boolean> dataSource) {
        FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.GOOGLE_API,
                FirebaseAnalyticsHelper.FaAction.GOOGLE_API_PHOTO, photoId, null);
    }

    @Override
    public final void onNewResultImpl(DataSource<Boolean> dataSource) {
        Boolean wasPhoto = dataSource.getResult();
        // A result that arrives before the source is finished counts as not a success, as do null
        // and false; an unfinished TRUE, for example, still logs.
        boolean success = dataSource.isFinished() && wasPhoto != null && wasPhoto.booleanValue();

        if (!success) {
            FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.GOOGLE_API,
                    FirebaseAnalyticsHelper.FaAction.GOOGLE_API_PHOTO, photoId, null);
        }
    }
}
