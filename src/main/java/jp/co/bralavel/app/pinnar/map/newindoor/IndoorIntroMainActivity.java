/*
 * Hosts the indoor facility intro screens. Intent factories encode whether the user is inside the
 * area plus a facility id, group or name, and onCreate reads those extras to set indoor mode and
 * pick the first fragment. showStage then swaps fragments in the main frame and keeps the back
 * stack in order. findFacility, getFacilityId and the fetch methods cache the facility, its
 * detail, genres and spots in public fields, so later calls reuse what has arrived. fetchSpots
 * sends whatever genres list is cached at that moment, so genres must be fetched first for the
 * spot search to use them.
 */
package jp.co.bralavel.app.pinnar.map.newindoor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.binding.FrameContainerBinding;

import app.api.model.BaseResponse;
import app.api.model.CouponDetail;
import app.api.model.Facility;
import app.api.model.FacilityDetail;
import app.api.model.FacilityResponse;
import app.api.model.Genre2;
import app.api.model.GenreList;
import app.api.model.SortedSpotList;

import app.indoor.intro.IndoorIntroMainFragment;
import app.indoor.intro.IndoorIntroShopFragment;
import app.indoor.intro.IndoorVideoFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.BaseLocationActivity;
import jp.co.bralavel.app.pinnar.map.BaseMapActivity;
import jp.co.bralavel.app.pinnar.map.util.FacilityRepository;
import jp.co.bralavel.app.pinnar.map.util.GeofenceNoticeManager;

import app.map.model.CameraState;
import app.map.model.DeepLinkIntent;

import api.callbacks.DualResultRouterE;
import api.callbacks.ErrorRouterFApi;

import sorting.SpotComparator;

import app.util2.JsonUtils;

public class IndoorIntroMainActivity extends BaseLocationActivity {

    /**
     * ON for an inside-area launch, OFF for outside-area, null otherwise; it decides whether
     * findFacility may take the map's selected facility and which flag the geofence check gets.
     */
    public enum indoorMode{
        INDOOR_MODE_ON,
        INDOOR_MODE_OFF
    }

    public interface Callback<T> {
        void onResult(T value);
    }

    /**
     * showStage acts on MAIN, VIDEO and SHOP; any other value is only recorded in the stage field.
     */
    public enum indoorIntroStage{
        INDOOR_INTRO_INIT,
        INDOOR_INTRO_MAIN,
        INDOOR_INTRO_SHOP,
        INDOOR_INTRO_VIDEO,
        INDOOR_INTRO_SPOT_LIST,
        INDOOR_INTRO_SPOT_SUB
    }

    public enum outdoorAlert{
        ALERT_ON,
        ALERT_OFF
    }

    public static final int DEFAULT_INDEX = 0;

    public boolean initialized = false;

    public String facilityId;
    /**
     * Second entry of a comma-separated deep link id, or empty when there is none; set only in
     * onCreate's outside-area branch.
     */
    public String subFacilityId;

    /**
     * Read by showStage before being overwritten, so the main fragment is created only on the
     * first move out of INIT.
     */
    public indoorIntroStage  stage = indoorIntroStage.INDOOR_INTRO_INIT;
    public indoorMode mode;
    public outdoorAlert alert;
    public String urlType;

    /**
     * When non-empty, findFacility resolves the facility by group through the map's facility
     * repository instead of by id.
     */
    public String groupId;

    /**
     * Cached result of findFacility; once non-null it is returned without any further lookup.
     */
    public Facility facility;

    /**
     * Raw lists cached by fetchGenres and fetchSpots; null means not fetched yet, and fetchSpots
     * passes genres to the search as it stands, null included.
     */
    public ArrayList genres;
    public ArrayList spots;
    public FacilityDetail facilityDetail;

    /**
     * The EXTRA string selects the onCreate branch; indoorData is set empty and no url type is
     * added, so the outside-area branch keeps the id unsplit.
     */
    public static Intent createIntentWithId(Context context, String indoorId, Boolean insideAreaFlg){
        Intent intent = new Intent(context, IndoorIntroMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA",insideAreaFlg ? "indoorInsideArea" : "indoorOutsideArea");
        bundle.putString("indoorId", indoorId);
        bundle.putString("indoorData", "");
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Id and name come from the deep link; the url type is passed on so the outside-area branch
     * can split a comma-separated id unless the type is "3".
     */
    public static Intent createIntentWithFacility(Context context, Boolean insideAreaFlg, DeepLinkIntent indoorFacility, String indoorUrlType){
        Intent intent = new Intent(context, IndoorIntroMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA",insideAreaFlg ? "indoorInsideArea" : "indoorOutsideArea");
        bundle.putString("indoorId", indoorFacility.pid);
        bundle.putString("indoorData", indoorFacility.name);
        bundle.putString("indoorUrlType", indoorUrlType);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * facilityInFirst picks the inside or outside branch, and groupLocation travels as indoorType,
     * which the inside branch uses to choose the video, shop list or main stage.
     */
    public static Intent createIntentWithGroup(Context context, Boolean facilityInFirst, String groupId, String groupName, String groupLocation){
        Intent intent = new Intent(context, IndoorIntroMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA",facilityInFirst ? "indoorInsideArea" : "indoorOutsideArea");
        bundle.putString("indoorGroupId", groupId);
        bundle.putString("indoorData", groupName);
        bundle.putString("indoorType", groupLocation);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public final void onLocationUpdated(CameraState position) {
        // A null mode counts as not indoor here.
        boolean indoorOn = mode == indoorMode.INDOOR_MODE_ON;
        GeofenceNoticeManager.checkAndShowNotice(getApplicationContext(), getSupportFragmentManager(), indoorOn);
    }

    public final void showStage(indoorIntroStage stage, String data) {
        // Returns early on a dying activity, so no fragment transaction is committed there.
        if (isDestroyed()||isFinishing()){
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        if(stage==indoorIntroStage.INDOOR_INTRO_MAIN){
            // Going to MAIN first clears the whole back stack, so any VIDEO or SHOP fragment is
            // popped and the main fragment under it shows again.
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // The main fragment is built only on the first transition out of INIT; later MAIN
            // requests rely on the pop above.
            if(this.stage==indoorIntroStage.INDOOR_INTRO_INIT){
                FragmentTransaction transaction = fm.beginTransaction();
                String facilityId = getFacilityId();
                Fragment fragment = new IndoorIntroMainFragment();
                Bundle args = new Bundle();
                args.putString("FACILITY_ID", facilityId);
                args.putString("indoorData", data);
                fragment.setArguments(args);

                transaction.replace(R.id.mainframe,fragment,null);
                transaction.commit();
            }
        }
        else if (stage == indoorIntroStage.INDOOR_INTRO_VIDEO) {
            // If a VIDEO entry exists, popping back to it (flag 0 keeps it) drops whatever sits
            // above it instead of adding a duplicate.
            if (fm.findFragmentByTag("VIDEO") == null) {
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setCustomAnimations(R.animator.slide_in_left,R.animator.slide_out_left, R.animator.slide_out_right, R.animator.slide_in_right);

                // Kept on the back stack under its tag, so back navigation or a later MAIN pop
                // returns to the fragment underneath.
                transaction.addToBackStack("VIDEO");

                String facilityId = getFacilityId();
                // The video fragment's indoorData is the localized label from resources, not the
                // data argument.
                String data2 = getResources().getString(R.string.indoor_video);
                Fragment fragment2 = new IndoorVideoFragment();
                Bundle args2 = new Bundle();
                args2.putString("FACILITY_ID", facilityId);
                args2.putString("indoorData", data2);
                fragment2.setArguments(args2);

                transaction.replace(R.id.mainframe,fragment2, "VIDEO");
                transaction.commit();
            }
            else {
                fm.popBackStack("VIDEO", 0);
            }
        }
        else if(stage==indoorIntroStage.INDOOR_INTRO_SHOP) {
            if (fm.findFragmentByTag("SHOP") == null) {
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setCustomAnimations(R.animator.slide_in_left,R.animator.slide_out_left, R.animator.slide_out_right, R.animator.slide_in_right);

                transaction.addToBackStack("SHOP");

                String facilityId = getFacilityId();
                Fragment fragment = new IndoorIntroShopFragment();
                Bundle args = new Bundle();
                args.putString("FACILITY_ID", facilityId);
                fragment.setArguments(args);

                transaction.replace(R.id.mainframe, fragment, "SHOP");
                transaction.commit();
            }
            else {
                fm.popBackStack("SHOP", 0);
            }
        }

        // Stored last, so the INIT check above saw the previous stage.
        this.stage = stage;
    }

    /**
     * Order: the cached facility; else, with a group id, the map repository's selected facility in
     * indoor mode or the first facilityList entry with that group id; else a facility-list fetch
     * whose callback caches the entry matching facilityId. On that last path it returns the cache
     * as it stands right after starting the fetch, null unless the callback has already run;
     * without a map activity or repository it returns null.
     */
    public final Facility findFacility() {
        if (facility != null)
            return facility;

        if (!TextUtils.isEmpty(groupId)) {
            BaseMapActivity activity = App.getMapActivity();
            if (activity == null) return null;

            FacilityRepository repo = activity.mapState;
            if (repo != null) {
                if (mode == indoorMode.INDOOR_MODE_ON)
                    facility = repo.selectedFacility;
                if (facility == null) {
                    String id = groupId;
                    // Local helper doing a linear scan that returns the first group match, or null
                    // for a null list or no match.
                    facility = new Object() {
                        final Facility search(final List<Facility> collection, final String groupId) {
                            if (collection != null) {
                                for (Facility f : collection) {
                                    if (f.facilityGroupId.equals(groupId))
                                        return f;
                                }
                            }
                            return null;
                        }
                    }.search(repo.facilityList, id);
                }
                return facility;
            }
            else
                return null;
        }
        else {
            BaseMapActivity mapActivity = App.getMapActivity();
            if (mapActivity != null) {

                mapActivity.mapState.fetchFacilityList(map -> {
                    // The facility named by the intent's id is kept once the list arrives.
                    if (facility == null && facilityId != null && map.facilities != null) {
                        for (Facility f : map.facilities) {
                            if (facilityId.equals(f.facilityId)) {
                                facility = f;
                                break;
                            }
                        }
                    }
                });

                return facility;
            }
        }
        return null;
    }

    /**
     * A cached detail goes to the callback at once, and that path calls it without a null check,
     * so callback must be non-null there; otherwise one request is made with the loading indicator
     * shown until it answers.
     */
    public final void fetchFacilityDetail(final Callback<FacilityDetail> callback) {

        if (facilityDetail == null){
            // 施設詳細情報の読み込み
            showLoading();
            // The intent's facilityId, when set, wins over the looked-up id; getFacilityId still
            // runs first, so findFacility may start its own lookup.
            String _findFacility = getFacilityId();
            if (this.facilityId!=null)
                _findFacility = this.facilityId;

            String tag = "FACILITY_DETAIL";
            String facilityId = _findFacility;

            PinnarApiHelper.ApiCallback listener = new PinnarApiHelper.ApiCallback() {
                @Override
                public void onSuccess(Object object) {
                    {
                        FacilityResponse response = (FacilityResponse) object;

                        // Stored before the callback runs, so a callback that calls this method
                        // again receives the cached detail.
                        facilityDetail = response.facility;

                        if (callback != null) {
                            callback.onResult(facilityDetail);
                        }

                        hideLoading();
                    }
                }

                @Override
                public void onError(BaseResponse response) {

                    hideLoading();
                }
            };

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", AppPreferences.getApiAuthorization());

            String lang = App.language;

            // The body carries the app language and the chosen facility id.
            String body = JsonUtils.toJson("lang", lang, "facilityId", facilityId);
            DualResultRouterE l1 = new DualResultRouterE(listener, 0);
            ErrorRouterFApi l2 = new ErrorRouterFApi(listener, 0);
            // POST when there is a body, GET otherwise
            VolleyRequests.PostRequest request = new VolleyRequests.PostRequest(!TextUtils.isEmpty(body) ? 1 : 0,
                    "https://api.service.example/api/indoor_navi_facility_detail", body, l1, l2);
            headers.put("X-Api-Key", "YOUR_API_KEY");
            request.tag = tag;
            request.headers = headers;
            request.params = null;
            VolleyRequests.add(request);
        }
        else {
            callback.onResult(facilityDetail);
        }
    }

    /**
     * Falls back to the intent's facility id, then an empty string, when no facility is found.
     */
    public final String getFacilityId() {
        // If findFacility yields null, for example while its fetch is pending, the intent's id or
        // an empty string is used instead.
        Facility thisFacility = findFacility();
        String _facility;
        if (thisFacility != null) {
            String fc = thisFacility.facilityId;
            _facility = fc;
        } else
            _facility = facilityId != null ? facilityId : "";

        return _facility;
    }

    /**
     * Same caching rule as the detail fetch, keyed on the intent's facilityId when set; no loading
     * indicator is shown here, yet an error hides it, and on error the callback is not called and
     * genres stays null.
     */
    public final void fetchGenres(final Callback<List<Genre2>> callback) {
        if (genres == null) {
            String _findFacility = getFacilityId();
            if (this.facilityId!=null)
                _findFacility = this.facilityId;
            String tag = "GENRE_LIST";
            String facilityId = _findFacility;

            PinnarApiHelper.fetchIndoorNaviGenres(tag, facilityId, "0", new PinnarApiHelper.ApiCallback() {
                @Override
                public void onSuccess(Object response) {
                    GenreList response2 = (GenreList) response;
                    ArrayList thisGenres = response2.genres;
                    IndoorIntroMainActivity.this.genres = thisGenres;
                    Callback cb = callback;
                    if (cb != null) {
                        cb.onResult(thisGenres);
                    }

                }

                @Override
                public void onError(BaseResponse response) {
                    hideLoading();
                }
            });
        } else {
            callback.onResult(genres);
        }
    }

    /**
     * Searches with the found facility, the cached genres (possibly null) and an empty keyword; a
     * cached list goes straight to the callback, which must then be non-null.
     */
    public final void fetchSpots(final Callback<List<CouponDetail>> callback) {
        if (spots == null) {
            Facility facility = findFacility();
            String tag = "SPOT_LIST";
            String keyword = "";

            PinnarApiHelper.searchIndoorNaviSpots(tag,facility,genres,keyword,new PinnarApiHelper.ApiCallback() {
                @Override
                public void onSuccess(Object response) {
                    ArrayList spots2 = ((SortedSpotList) response).spots;
                    // A null list is neither cached nor passed to the callback, so a later call
                    // searches again.
                    if (spots2 != null) {
                        Collections.sort(spots2, new SpotComparator());
                        // This reads the same list object that was just sorted in place, so the
                        // cached and delivered list is the sorted one.
                        ArrayList thisSpots = ((SortedSpotList) response).spots;
                        IndoorIntroMainActivity.this.spots = thisSpots;
                        Callback cb = callback;
                        if (cb != null) {
                            cb.onResult(thisSpots);
                        }
                    }
                }

                @Override
                public void onError(BaseResponse response) {
                    hideLoading();
                }
            });
        } else {
            callback.onResult(spots);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
    }

    @Override
    public final void onBackPressed() {
        // Inside-area and myevent launches close the activity outright; any other launch takes the
        // default back handling and then pops the framework fragment manager as well.
        if (!"indoorInsideArea".equals(getIntent().getStringExtra("EXTRA")) && !"myevent".equals(getIntent().getStringExtra("EXTRA"))) {
            super.onBackPressed();
            getFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameContainerBinding binding = (FrameContainerBinding) DataBindingUtil.setContentView(this, R.layout.activity_indoor_intro_main);

        // Inside-area launch: indoor mode and status bar colour, then the indoorType extra picks
        // the first stage ("video", "shopList", anything else main), each logged with its own
        // analytics action.
        if ("indoorInsideArea".equals(getIntent().getStringExtra("EXTRA"))) {

            mode = indoorMode.INDOOR_MODE_ON;
            setStatusBarColor2(MapMode.INDOOR.getStatusBarColor());

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                String data = extras.getString("indoorData");
                groupId = extras.getString("indoorGroupId");

                String type = extras.getString("indoorType");
                if (type.equals("video")) {
                    FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.INDOOR_HOME, FirebaseAnalyticsHelper.FaAction.INDOOR_HOME_VIDEO, null, null);
                    showStage(indoorIntroStage.INDOOR_INTRO_VIDEO, data);
                } else if (type.equals("shopList")) {
                    FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.INDOOR_HOME, FirebaseAnalyticsHelper.FaAction.INDOOR_HOME_STORE_LIST, null, null);
                    showStage(indoorIntroStage.INDOOR_INTRO_SHOP, data);
                } else {
                    FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.INDOOR_HOME, FirebaseAnalyticsHelper.FaAction.INDOOR_HOME_INTRO_SCREEN, null, null);
                    showStage(indoorIntroStage.INDOOR_INTRO_MAIN, data);
                }
            }
        }
        else if ("indoorOutsideArea".equals(getIntent().getStringExtra("EXTRA"))) {
            // Outside-area launch: outdoor mode and colour, then facility, id and url type are
            // copied from the extras only when present, and the main stage is shown.
            mode = indoorMode.INDOOR_MODE_OFF;
            setStatusBarColor2(MapMode.OUTDOOR.getStatusBarColor());

            Bundle extras2 = getIntent().getExtras();
            if (extras2 != null) {
                String data = extras2.getString("indoorData");
                groupId = extras2.getString("indoorGroupId");
                if (extras2.getSerializable("indoorFacility") != null) {
                    facility = (Facility)extras2.getSerializable("indoorFacility");
                }
                if (extras2.getString("indoorId") != null) {
                    facilityId = extras2.getString("indoorId");
                }
                if (extras2.getString("indoorUrlType") != null) {
                    urlType = extras2.getString("indoorUrlType");
                    // 複数IDの場合
                    if (!urlType.equals("3")) {
                        String[] facilityIdArr = facilityId.split(",");
                        facilityId = facilityIdArr.length > 0 ? facilityIdArr[0] : "";
                        subFacilityId = facilityIdArr.length > 1 ? facilityIdArr[1] : "";
                    }
                }
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.INDOOR_HOME, FirebaseAnalyticsHelper.FaAction.INDOOR_HOME_INTRO_SCREEN, null, null);
                showStage(indoorIntroStage.INDOOR_INTRO_MAIN, data);
            }

        }
        else {
            // With no known EXTRA only the stage field changes, since showStage adds no fragment
            // for INIT.
            showStage(indoorIntroStage.INDOOR_INTRO_INIT, "");
        }

        // Runs in every branch, after the first stage has been requested.
        startLocationUpdates();
    }

    @Override
    public final void onResume() {

        super.onResume();
    }
}
