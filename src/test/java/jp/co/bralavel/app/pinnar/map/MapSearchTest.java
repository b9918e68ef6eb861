package jp.co.bralavel.app.pinnar.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Pair;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import es.zaltaren.sdk.internal.ApiEndpoints;
import es.zaltaren.sdk.stub.DashboardServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.co.bralavel.app.pinnar.StartHost;
import jp.co.bralavel.app.pinnar.common.BackendTestServer;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.view.SearchResultView;
import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The main map's searches, as App.startMainActivity opens it: places by keyword, nearby places by
 * genre, and coupons near the user and by area.
 */
@RunWith(RobolectricTestRunner.class)
public class MapSearchTest {

    BackendTestServer backend;
    DashboardServer dashboard;

    @Before
    public void setUp() throws Exception {
        backend = BackendTestServer.start();
        dashboard = DashboardServer.start();
        ApiEndpoints.DASHBOARD.path = dashboard.url();
        StartHost.reset();
    }

    @After
    public void tearDown() {
        backend.stop();
        dashboard.stop();
    }

    private static MapActivity openMap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        StartHost.bindableServices(app);
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, MapActivity.createIntent(app))
                .setup().visible().get();
        BackendTestServer.await(() -> !activity.waitingForMap);
        StartHost.idle(Duration.ofMillis(500));
        return activity;
    }

    private static List<String> names(List<PlaceData> places) {
        List<String> names = new ArrayList<>();
        for (PlaceData place : places)
            names.add(place.name);
        return names;
    }

    private static List<String> resultNames(SearchResultView view) {
        List<String> names = new ArrayList<>();
        for (Pair<SearchResultView.ViewType, Object> row : view.items)
            if (row.first == SearchResultView.ViewType.PLACE)
                names.add(((PlaceData) row.second).name);
        return names;
    }

    @Test
    public void twoKeywordsListTheirPlacesAndAChosenOneIsShownAtItsPlace() throws Exception {
        MapActivity activity = openMap();
        // the header's search button (its click wiring is the map screen's issue)
        activity.normalHeaderListener.onSearchClicked();
        StartHost.idle(Duration.ofMillis(500));
        assertEquals(MapHeaderView.HeaderState.SEARCH, activity.mapHeaderView.getState());
        EditText field = activity.mapHeaderView.outdoorHeader.searchView.searchEditText.keywordEdit;

        field.setText("ramen");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        BackendTestServer.await(() -> !resultNames(activity.searchResultView).isEmpty());
        assertEquals(List.of("Ramen Tokyo"), resultNames(activity.searchResultView));

        field.setText("Ginza");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        BackendTestServer.await(() -> resultNames(activity.searchResultView).contains("Ginza Sweets"));
        assertEquals(List.of("Ginza Sweets"), resultNames(activity.searchResultView));

        // the chosen row: its details give its place, where its card and marker are shown
        android.widget.ListView list = activity.searchResultView.listView;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        BackendTestServer.await(() -> activity.mapFooter.getPlaceData() != null);
        PlaceData shown = activity.mapFooter.getPlaceData();
        assertEquals("Ginza Sweets", shown.name);
        assertEquals(35.6717, shown.lat, 1e-6);
        assertEquals(139.765, shown.lng, 1e-6);
        assertEquals(shown, activity.markerController.getItem(shown).markerState.placeData);
    }
}
