package jp.co.bralavel.app.pinnar.common;

import androidx.room.d0_2;

import analytics.AnalyticsLogger;

import com.facebook.datasource.AbstractDataSource;

/**
 * Logs the GOOGLE_API_PHOTO event for an owner's id either on failure or when the result is not
 * true.
 */
public final class PhotoAnalyticsSubscriber extends com.facebook.datasource.c_2<Boolean> {
    public final FrescoImageHelper.OwnerTag owner;

    public PhotoAnalyticsSubscriber(d0_2 friend) {
        this.owner = friend;
    }

    @Override
    public final void d(AbstractDataSource dataSource) {
        String id = (String) ((d0_2) owner).b;
        AnalyticsLogger.log(FirebaseAnalyticsHelper.FaAction.GOOGLE_API_PHOTO, id);
    }

    @Override
    public final void e(AbstractDataSource dataSource) {
        Boolean wasPhoto = (Boolean) dataSource.getResult();
        // A null result and one that is not finished both count as not successful.
        boolean success = dataSource.h() && wasPhoto != null && wasPhoto.booleanValue();

        String id = (String) ((d0_2) owner).b;
        if (!success) {
            AnalyticsLogger.log(FirebaseAnalyticsHelper.FaAction.GOOGLE_API_PHOTO, id);
        }
    }
}
