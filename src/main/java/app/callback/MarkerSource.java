/*
 * Implements several unrelated callbacks over one untyped target, and each method casts it to the
 * view, fragment or activity its interface serves; the constructor's int is ignored. The callbacks
 * select bottom-sheet items, hide the spot list after an animation, load the video banner title
 * from the activity or the server, and move the tutorial map to a chosen pin.
 */
package app.callback;

import android.text.TextUtils;
import android.view.View;

import api.callbacks.ErrorForwarderC;
import api.callbacks.JsonResultForwarderC;

import app.movie.ui.MovieFragmentBase;
import app.movie.ui.MovieListFragment;
import app.util.AnimUtil;
import app.util.AppUtils;

import java.util.HashMap;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.view.BottomSheetListView;
import jp.co.bralavel.app.pinnar.map.ClusterItemAction;
import jp.co.bralavel.app.pinnar.map.TutorialMapActivity;
import jp.co.bralavel.app.pinnar.map.model.PinnarClusterItem;
import jp.co.bralavel.app.pinnar.map.util.MapUtils;
import jp.co.bralavel.app.pinnar.map.view.IndoorSpotListView;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;
import jp.co.bralavel.app.pinnar.movie.TitleLoadCallback;

import app.util2.JsonUtils;

import tasks.TypedCallbackAdapter;

public final class MarkerSource implements AppUtils.IntChecker, PinnarBaseActivity.ValueCallback, AnimUtil.OnAnimationDone, MovieFragmentBase.ActivityCallback {
    public final Object target;

    public MarkerSource(Object obj, int i) {

        this.target = obj;
    }

    @Override
    public final boolean matches(int i) {
        BottomSheetListView listView = (BottomSheetListView) this.target;
        // A list that has been dragged does not treat the touch as a selection and reports false.
        if (listView.moved) {
            return false;
        }

        BottomSheetListView.ItemCallback callback = listView.listener;
        if (callback != null) {
            // Assumes i is a valid index into items; when no callback is set the item still counts
            // as matched.
            callback.onSelected(listView.items.get(i));
        }

        return true;
    }


    @Override
    public final void onDone() {
        IndoorSpotListView spotListView = (IndoorSpotListView) this.target;
        int i = IndoorSpotListView.DEFAULT_VALUE;
        spotListView.setVisibility(View.GONE);
        spotListView.reset();
    }

    @Override
    public final void onActivityReady(MovieMainActivity movieMainActivity) {
        MovieListFragment fragment = (MovieListFragment) this.target;
        int i = MovieListFragment.REQUEST_NONE;
        TypedCallbackAdapter adapter = new TypedCallbackAdapter(fragment, 7);
        String videoInfo = movieMainActivity.extraTypeValue;
        // A value already held by the activity goes to the adapter at once, and the server is
        // asked only when that value is null.
        if (videoInfo != null) {
            adapter.onLoaded(videoInfo);
        } else {
            TitleLoadCallback loadCallback = new TitleLoadCallback(movieMainActivity, adapter);
            HashMap map = new HashMap<>();
            map.put("Authorization", AppPreferences.getAuthorization());
            // The body carries only the current language.
            String body = JsonUtils.toJson("lang", App.language);
            JsonResultForwarderC resultListener = new JsonResultForwarderC(loadCallback, 0);
            ErrorForwarderC errorListener = new ErrorForwarderC(loadCallback, 0);
            // method 1 when a body is present, 0 otherwise
            VolleyRequests.JsonRequest request = new VolleyRequests.JsonRequest(!TextUtils.isEmpty(body)
                    ? 1 : 0, "https://api.service.example/api/video_info", body, resultListener, errorListener);
            // The key goes into the same map that is later set as request.headers, so it is still
            // sent with the request.
            map.put("X-Api-Key", "YOUR_API_KEY");
            request.tag = "VIDEO_BANNER";
            request.headers = map;
            request.params = null;
            VolleyRequests.enqueue(request);
        }
    }

    @Override
    public final void accept(Object obj) {
        TutorialMapActivity activity = (TutorialMapActivity) this.target;
        PinnarClusterItem pinnarClusterItem = (PinnarClusterItem) obj;
        // A null item means no pin was picked, so the tutorial schedules its automatic move and
        // stops here.
        if (pinnarClusterItem == null) {
            int i = TutorialMapActivity.DEFAULT_STEP;
            activity.scheduleAutoMove();
            return;
        }

        activity.stepTwoLayout.setVisibility(View.GONE);
        ClusterItemAction action = new ClusterItemAction(activity, pinnarClusterItem);
        // The camera centres on the pin's position, shifted by an offset computed from its marker
        // state, and ClusterItemAction is passed along with the move.
        MapUtils.moveCameraWithOffset(activity.mapManager.map, pinnarClusterItem.markerState.placeData.getLatLng(), activity.computeCameraOffset(pinnarClusterItem.markerState), false, action);
    }

}
