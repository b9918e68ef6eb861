/*
 * Runs a shop search when the search box fires an editor action. It reads the typed text, shows
 * loading, and asks the activity for the current facility. If a facility is found, it fetches
 * genres and hands them with the text to SearchResultListener. The text is logged to Firebase
 * Analytics whether or not a search was started.
 */
package app.indoor.intro;

import android.view.KeyEvent;
import android.widget.TextView;

import app.api.model.Facility;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

public final class SearchActionListener implements TextView.OnEditorActionListener {

    public final IndoorIntroShopFragment fragment;
    public final IndoorIntroMainActivity activity;

    public SearchActionListener(IndoorIntroShopFragment fragment, IndoorIntroMainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        final String txt = fragment.binding.searchBox.getText().toString();
        // This local shadows the field, so the fragment's current activity is used instead of the
        // one given at construction.
        final IndoorIntroMainActivity activity = fragment.getIndoorActivity();

        if (activity != null) {
            activity.showLoading();
            final Facility spot = activity.findFacility();
            // With no facility no callback follows, so loading must be hidden here.
            if (spot == null) {
                activity.hideLoading();
            } else {
                IndoorIntroMainActivity.Callback cb = new SearchResultListener(
                        fragment, activity, spot, txt
                );
                activity.fetchGenres(cb);
            }
        }
        FirebaseAnalyticsHelper.logEvent(
                FirebaseAnalyticsHelper.FaCategory.INDOOR_HOME,
                FirebaseAnalyticsHelper.FaAction.INDOOR_HOME_STORE_SEARCH,
                txt,
                null);

        // Returning false reports the action as not consumed, so default editor handling still
        // runs.
        return false;
    }
}
