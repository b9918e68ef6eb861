/*
 * Handles a tap on an outdoor genre cell. The map activity selects the genre, with true as the
 * second argument, and the choice is logged to Firebase under the spot-genre action with the
 * genre's text form.
 */
package jp.co.bralavel.app.pinnar.map.view;

import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.view.BottomSheetGridView;
import jp.co.bralavel.app.pinnar.map.AbstractMapActivity;

public final class OutdoorSpotGenreSelectListener implements BottomSheetGridView.ItemCallback {
    public final OutdoorSpotGenreBottomSheetLayout layout;

    public OutdoorSpotGenreSelectListener(OutdoorSpotGenreBottomSheetLayout outdoorSpotGenreBottomSheetLayout) {
        this.layout = outdoorSpotGenreBottomSheetLayout;
    }

    @Override // jp.co.bralavel.app.pinnar.common.view.BottomSheetGridView.ItemCallback
    public final void onSelected(Object item) {
        // Items of this grid must be OutdoorSpotGenre values.
        OutdoorSpotGenreGridView.OutdoorSpotGenre outdoorSpotGenre = (OutdoorSpotGenreGridView.OutdoorSpotGenre) item;
        OutdoorSpotGenreBottomSheetLayout.Listener listener = this.layout.listener;
        // Without a listener neither the selection nor the log happens; the listener must be an
        // AbstractMapActivity.OutdoorGenreListener for the cast to succeed.
        if (listener != null) {
            ((AbstractMapActivity.OutdoorGenreListener) listener).activity.selectOutdoorGenre(outdoorSpotGenre, true);
            FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.SPOT, FirebaseAnalyticsHelper.FaAction.SPOT_GENRE, outdoorSpotGenre.toString(), null);
        }
    }
}
