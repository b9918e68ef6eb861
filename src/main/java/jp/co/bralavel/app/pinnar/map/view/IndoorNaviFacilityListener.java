/*
 * Handles a pick in the indoor navigation bottom sheet. Items are Pairs of a view type and a
 * value. Only FACILITY rows act, and their value is a FacilityGroup; the layout's listener must
 * also be set, and it is cast to AbstractMapActivity.IndoorNaviCallback to reach the activity.
 * When the activity finds no active facility for the group and the group has two or more
 * facilities, a single-choice dialog asks which one. Otherwise the group is shown directly and the
 * pick is logged with the current location.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.app.AlertDialog;
import android.util.Pair;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.view.BottomSheetListView;
import jp.co.bralavel.app.pinnar.map.AbstractMapActivity;
import jp.co.bralavel.app.pinnar.map.BaseMapActivity;
import jp.co.bralavel.app.pinnar.map.IndoorFacilityDialogListener;
import app.api.model.Facility;
import app.api.model.FacilityGroup;

public final class IndoorNaviFacilityListener implements BottomSheetListView.ItemCallback {
    public final IndoorNaviFacilityBottomSheetLayout layout;
    public IndoorNaviFacilityListener(IndoorNaviFacilityBottomSheetLayout layout) {
        this.layout = layout;
    }
    @Override
    public final void onSelected(Object item) {
        Pair pair = (Pair) item;
        if (layout.listener != null && pair.first == IndoorNaviFacilityListView.ViewType.FACILITY) {
            FacilityGroup group = (FacilityGroup)pair.second;
            AbstractMapActivity.IndoorNaviCallback callback = (AbstractMapActivity.IndoorNaviCallback) layout.listener;
            AbstractMapActivity activity = callback.activity;
            // A facility of the group that the user is in means the group maps directly to one
            // place.
            Facility facility = activity.mapState.findActiveFacility(group.groupId);
            // Both lists are filled in the same loop, so dialog row i corresponds to
            // candidates.get(i).
            ArrayList<String> names = new ArrayList<>();
            ArrayList<Facility> candidates = new ArrayList<>();
            // 同じグループに属する施設を集める
            for (int i = 0; i < activity.mapState.facilityList.size(); i++) {
                if (group.groupId.equals(activity.mapState.facilityList.get(i).facilityGroupId)) {
                    candidates.add((Facility) activity.mapState.facilityList.get(i));
                    names.add(activity.mapState.facilityList.get(i).facilityName);
                }
            }
            String groupName = group.groupName;
            // Example: no active facility and three facilities in the group opens a dialog with
            // the first row preselected. With a single facility, or when an active facility
            // exists, the group is shown without asking.
            if (facility == null && candidates.size() >= 2) {
                new AlertDialog.Builder(activity).setTitle(groupName)
                        .setSingleChoiceItems((CharSequence[]) names.toArray(new String[0]), 0, null)
                        .setPositiveButton(R.string.ok_button, new IndoorFacilityDialogListener(callback, candidates))
                        .show();
                // When the dialog opens, nothing is shown or logged here.
                return;
            }
            activity.showIndoorFacility(group.groupId, groupName);
            // The same location feeds both the HOME event label and sendLocationAnalytics.
            LatLng location = App.getCurrentLocation();
            FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.HOME,
                    FirebaseAnalyticsHelper.FaAction.HOME_INDDOR_SEL, groupName, BaseMapActivity.latLngToString(location));
            PinnarBaseActivity.sendLocationAnalytics(location);
        }
    }
}
