/*
 * Drives the map screen under Robolectric against backend servers brought up by the
 * StartHost.Servers rule. It covers keyword place search with its empty result and history, nearby
 * places by genre from the header and from the app's links, and coupons near the user and by area,
 * including saving them to the member's coupons. It also covers the coupon dialog's login path,
 * recreation and dismissal while its image loads. openMap builds and shows the activity and waits
 * for its map. Each step then taps real views and polls with BackendTestServer.await until the UI
 * reflects the backend's answer. Helpers turn the search list, the genre pager and the coupon list
 * into names for comparison. The static controller keeps the last opened activity so a test can
 * send it a new intent or recreate it.
 */
package jp.co.bralavel.app.pinnar.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;


import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.api.model.CouponInfo;
import app.map.model.DeepLinkIntent;

import jp.co.bralavel.app.pinnar.StartHost;
import jp.co.bralavel.app.pinnar.account.AccountMenuActivity;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.BackendTestServer;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.view.CouponAreaGridView;
import jp.co.bralavel.app.pinnar.map.view.CouponView;
import jp.co.bralavel.app.pinnar.map.view.OutdoorSpotGenreBottomSheetLayout;
import jp.co.bralavel.app.pinnar.map.view.OutdoorSpotGenreGridView;
import jp.co.bralavel.app.pinnar.map.view.PlaceViewPager;
import jp.co.bralavel.app.pinnar.map.view.SearchCouponBottomSheetLayout;
import jp.co.bralavel.app.pinnar.map.view.SearchResultView;
import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderSegmentView;
import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderView;
import jp.co.bralavel.app.pinnar.stub.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The main map's searches, as App.startMainActivity opens it: places by keyword, nearby places by
 * genre, and coupons near the user and by area.
 */
@RunWith(RobolectricTestRunner.class)
public class MapSearchTest {

    /**
     * Brings up the backend servers around each test. Tests that need altered data start their own
     * BackendServer and point VolleyRequests.backendBaseUrl at it.
     */
    @Rule
    public final StartHost.Servers servers = new StartHost.Servers();

    /**
     * Assigned on every openMap call, so it always refers to the most recently opened activity;
     * used by newIntent and recreate.
     */
    static ActivityController<MapActivity> controller;

    private static MapActivity openMap() throws Exception {
        return openMap(MapActivity.createIntent(RuntimeEnvironment.getApplication()));
    }

    /**
     * Keeps the list's order; callers that compare regardless of order sort the result.
     */
    private static List<String> names(List<PlaceData> places) {
        List<String> names = new ArrayList<>();
        for (PlaceData place : places)
            names.add(place.name);
        return names;
    }

    /**
     * Keeps only PLACE rows and skips rows of any other view type, so the result holds place names
     * alone.
     */
    private static List<String> resultNames(SearchResultView view) {
        List<String> names = new ArrayList<>();
        for (Pair<SearchResultView.ViewType, Object> row : view.items)
            if (row.first == SearchResultView.ViewType.PLACE)
                names.add(((PlaceData) row.second).name);
        return names;
    }

    @Test
    public void twoKeywordsListTheirPlacesUnderTheHeaderAndATappedOneIsShownAtItsPlace() throws Exception {
        MapActivity activity = openMap();
        // the header's search button
        StartHost.tap(activity.mapHeaderView.outdoorHeader.normalView.searchButton);
        StartHost.idle(Duration.ofMillis(500));
        // The search button must switch the header into its SEARCH state before the keyword field
        // is used.
        assertEquals(MapHeaderView.HeaderState.SEARCH, activity.mapHeaderView.getState());
        EditText field = activity.mapHeaderView.outdoorHeader.searchView.searchEditText.keywordEdit;

        // a keyword that finds nothing says so
        field.setText("xyzzy");
        // Plays the keyboard's search key, submitting the field's current text.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for the no-data message, then closes its dialog with the positive button so the
        // next search is not blocked. The dialog is taken as the first one shown.
        BackendTestServer.await(() -> StartHost.texts(activity).contains("There is no data."));
        StartHost.tap(((androidx.appcompat.app.AlertDialog) StartHost.dialogs(activity).get(0).getDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE));

        field.setText("ramen");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        BackendTestServer.await(() -> !resultNames(activity.searchResultView).isEmpty());
        // Exactly one place matches this keyword.
        assertEquals(List.of("Ramen Tokyo"), resultNames(activity.searchResultView));

        // several places after one: the list fits them, as does the history (cleared field) after one
        field.setText("station");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits until 7 place rows are listed, then checks that the rows fit the list.
        BackendTestServer.await(() -> resultNames(activity.searchResultView).size() == 7);
        assertRowsFit(activity.searchResultView);
        field.setText("soba");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        BackendTestServer.await(() -> resultNames(activity.searchResultView).contains("Soba Kanda"));
        field.setText("");
        // Clearing the field shows the history. All rows are counted here, not just PLACE rows,
        // because resultNames would skip history entries.
        BackendTestServer.await(() -> activity.searchResultView.items.size() == 3);
        assertRowsFit(activity.searchResultView);
        // Child 0 is the history's first entry, soba per the inline note, and tapping it repeats
        // that search.
        StartHost.tap(activity.searchResultView.listView.getChildAt(0)); // the history's "soba"
        BackendTestServer.await(() -> resultNames(activity.searchResultView).contains("Soba Kanda"));
        assertEquals(List.of("Soba Kanda"), resultNames(activity.searchResultView));

        // the row, seen under the header, tapped: its details give its place, where its card and marker are shown
        StartHost.idle(Duration.ofMillis(300));
        View row = activity.searchResultView.listView.getChildAt(0);
        // The row's top must be at or below the header's bottom, so the header does not cover it.
        assertTrue(StartHost.seen(row).top >= StartHost.seen(activity.mapHeaderView).bottom);
        StartHost.tap(row);
        // The footer gets its PlaceData only after the tapped row's details are loaded, so the
        // test polls for it.
        BackendTestServer.await(() -> activity.mapFooter.getPlaceData() != null);
        PlaceData shown = activity.mapFooter.getPlaceData();
        assertEquals("Soba Kanda", shown.name);
        assertEquals(35.6955, shown.lat, 1e-6);
        assertEquals(139.7685, shown.lng, 1e-6);
        // The marker controller's item for the shown place must carry the same PlaceData, so the
        // card and the marker agree.
        assertEquals(shown, activity.markerController.getItem(shown).markerState.placeData);
    }

    /** The list's rows are shown whole, all of them or as many as its box has room for. */
    private static void assertRowsFit(SearchResultView view) throws Exception {
        StartHost.idle(Duration.ofMillis(300));
        android.widget.ListView list = view.listView;
        // The last laid-out child, whose bottom is compared with the list's height below.
        View last = list.getChildAt(list.getChildCount() - 1);
        StartHost.seen(last);
        // Passes when every adapter row has a child and the last one ends inside the list, or else
        // when the list takes the whole view's height so that further rows scroll. For example,
        // with 7 results and room for 5, only the second case can pass.
        assertTrue(list.getChildCount() == list.getCount() && last.getBottom() <= list.getHeight()
                || list.getHeight() == view.getHeight());
    }

    /**
     * Permissions and bindable services are set before the build because the activity uses them
     * during setup. setup().visible() runs the lifecycle to resume and attaches the window. The
     * method then waits for waitingForMap to clear and idles 500 ms for the first layout.
     */
    private static MapActivity openMap(android.content.Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        StartHost.bindableServices(app);
        controller = Robolectric.buildActivity(MapActivity.class, intent).setup().visible();
        MapActivity activity = controller.get();
        BackendTestServer.await(() -> !activity.waitingForMap);
        StartHost.idle(Duration.ofMillis(500));
        return activity;
    }

    /** The app's own link pinnar://action/<path>?<query>, as the map turns it into its intent. */
    private static android.content.Intent link(String pathAndQuery) {
        Application app = RuntimeEnvironment.getApplication();
        // The link's URI goes through DeepLinkIntent to MapActivity.createIntentFromSpec. The
        // returned intent is what openMap or controller.newIntent receive.
        return MapActivity.createIntentFromSpec(app, new DeepLinkIntent(new android.content.Intent()
                .setData(Uri.parse("pinnar://action/" + pathAndQuery))));
    }

    /** Taps the genre of the shown genre sheet; its nearby places are awaited in the footer's shown cards. */
    private static List<String> pickGenre(MapActivity activity, OutdoorSpotGenreGridView.OutdoorSpotGenre genre)
            throws Exception {
        OutdoorSpotGenreBottomSheetLayout sheet = activity.outdoorGenreSheet;
        // The sheet must be both visible and expanded before its grid can be counted or tapped.
        BackendTestServer.await(() -> sheet.getVisibility() == View.VISIBLE && sheet.isExpanded());
        StartHost.idle(Duration.ofMillis(300));
        // The genre grid must offer 15 genres.
        assertEquals(15, sheet.gridView.getAdapter().getCount());
        PlaceViewPager pager = activity.mapFooter.outdoorView.placeViewPager;
        // Cleared so the await below can only be satisfied by this genre's results, not the
        // previous one's.
        pager.places.clear();
        int position = sheet.gridView.items.indexOf(genre);
        sheet.gridView.setSelection(position); // scrolled to it
        StartHost.idle(Duration.ofMillis(300));
        // getChildAt counts only laid-out children, so the first visible position is subtracted.
        // For example, a genre at position 12 with 9 first visible is child 3.
        StartHost.tap(sheet.gridView.getChildAt(position - sheet.gridView.getFirstVisiblePosition()));
        BackendTestServer.await(() -> !pager.places.isEmpty());
        StartHost.idle(Duration.ofMillis(500));
        // The pager must not sit under the header.
        assertTrue(StartHost.seen(pager).top >= StartHost.seen(activity.mapHeaderView).bottom);
        assertEquals(MapHeaderView.HeaderState.SPOT_DETAIL, activity.mapHeaderView.getState());
        // The header's title must show the picked genre's title.
        assertEquals(genre.getTitle(activity),
                activity.mapHeaderView.outdoorHeader.couponView.titleView.getText().toString());
        List<String> names = new ArrayList<>();
        for (PlaceData place : pager.places) {
            names.add(place.name);
            // Each listed place must have a marker item carrying the same PlaceData.
            assertEquals(place, activity.markerController.getItem(place).markerState.placeData);
        }
        // Sorted so that the backend's order does not affect the comparison.
        java.util.Collections.sort(names);
        return names;
    }

    @Test
    public void twoGenresEachShowTheirNearbyPlaces() throws Exception {
        // the app's link to the genre sheet
        MapActivity activity = openMap(link("nearbyspot?type=1"));
        assertEquals(List.of("Ramen Tokyo", "Sushi Marunouchi"),
                pickGenre(activity, OutdoorSpotGenreGridView.OutdoorSpotGenre.RESTAURANT));
        // the header's spot button
        activity.mapHeaderView.outdoorHeader.normalView.spotButton.performClick();
        assertEquals(List.of("Blue Bottle Cafe", "Ginza Sweets"),
                pickGenre(activity, OutdoorSpotGenreGridView.OutdoorSpotGenre.CAFE));
        // shopping: malls, department stores and clothing stores that are stores too
        activity.mapHeaderView.outdoorHeader.normalView.spotButton.performClick();
        assertEquals(List.of("Station City Mall", "Urban Wear"),
                pickGenre(activity, OutdoorSpotGenreGridView.OutdoorSpotGenre.SHOPPING));

        // the app's link to a genre's list
        PlaceViewPager pager = activity.mapFooter.outdoorView.placeViewPager;
        // Cleared so that the await below waits for the new intent's results and not leftovers
        // from the last genre.
        pager.places.clear();
        // newIntent delivers the link to the running activity. Here type=0 carries a genre name in
        // pid, URL-encoded because it is not ASCII.
        controller.newIntent(link("nearbyspot?type=0&pid=" + Uri.encode("レストラン")));
        BackendTestServer.await(() -> !pager.places.isEmpty());
        // The same two places the restaurant genre gives through the sheet.
        assertEquals(List.of("Ramen Tokyo", "Sushi Marunouchi"), names(pager.places).stream().sorted().toList());
    }

    /**
     * Skips entries whose couponType is nativeAD and sorts the shop names, so neither ads nor the
     * backend's order affect comparisons.
     */
    private static List<String> couponShops(MapActivity activity) {
        List<String> names = new ArrayList<>();
        for (CouponInfo coupon : activity.couponListView.coupons)
            if (!"nativeAD".equals(coupon.couponType))
                names.add(coupon.shopName);
        java.util.Collections.sort(names);
        return names;
    }

    private static void awaitCouponSheet(MapActivity activity) throws Exception {
        SearchCouponBottomSheetLayout sheet = activity.searchCouponSheet;
        // The sheet counts as ready only once the area grid has an adapter, since area taps need
        // its children.
        BackendTestServer.await(() -> sheet.getVisibility() == View.VISIBLE && sheet.isExpanded()
                && sheet.couponView.couponAreaGrid.getAdapter() != null);
        StartHost.idle(Duration.ofMillis(300));
    }

    private static void awaitCoupons(MapActivity activity, String title) throws Exception {
        // Waits for the COUPON header state and for the title view, found by id under indoorView,
        // to show the given text.
        BackendTestServer.await(() -> activity.mapHeaderView.getState() == MapHeaderView.HeaderState.COUPON
                && title.equals(((android.widget.TextView) activity.mapHeaderView.outdoorHeader.indoorView
                        .findViewById(jp.co.bralavel.app.pinnar.R.id.title)).getText().toString()));
        StartHost.idle(Duration.ofMillis(300));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h1400dp") // a tall screen shows three rows of the list
    public void nearMeAndTwoAreasEachListTheirOwnCoupons() throws Exception {
        // Logged in before the map opens, so the coupon saves below are accepted.
        BackendTestServer.logIn("demo@pinnar.example");
        MapActivity activity = openMap();
        // the header's coupon button
        StartHost.tap(activity.mapHeaderView.outdoorHeader.normalView.couponButton);
        awaitCouponSheet(activity);
        StartHost.tap(activity.searchCouponSheet.couponView.nearButton);
        awaitCoupons(activity, "Coupons nearby");
        // Near me lists these five shops, with ads removed and names sorted.
        assertEquals(List.of("Ginza Mochi", "Ginza Sweets", "Ginza Tea House", "Ramen Tokyo", "Station City Mall"),
                couponShops(activity));
        // near me opens on Map; List shows the list, where a row's "My coupon" saves it; Map hides it
        MapHeaderSegmentView segment = activity.mapHeaderView.outdoorHeader.indoorView.findViewById(jp.co.bralavel.app.pinnar.R.id.segment);
        // Near me opens on the first segment with the list hidden.
        assertTrue(!activity.couponListView.isShown() && segment.selectedIndex == 0);
        // The second segment shows the list.
        StartHost.tap(segment.secondText);
        // For the first two rows: tap My coupon, wait for the row's data to be marked as the
        // member's, and confirm the backend's user_coupon_list has the coupon id in quotes. This
        // shows the save reached the server and not only the UI.
        for (int i = 0; i < 2; i++) {
            CouponView row = (CouponView) activity.couponListView.getChildAt(i);
            StartHost.tap(row.myCoupon);
            BackendTestServer.await(() -> row.data.isMyCoupon);
            assertTrue(BackendTestServer.post("user_coupon_list", AppPreferences.getApiAuthorization(), "")
                    .contains("\"" + row.data.couponId + "\""));
            // The row must also look saved, not just hold the flag.
            assertReadsSaved(row);
        }
        // the coupon dialog's save, from a third row, shows in the list too
        CouponView third = (CouponView) activity.couponListView.getChildAt(2);
        StartHost.tap(third);
        BackendTestServer.await(() -> couponDialog(activity) != null);
        // The dialog's action button saves the coupon, and the dialog closes once done.
        StartHost.tap(((CouponDialog.CouponDialogView) couponDialog(activity).getDialog()).actionButton);
        BackendTestServer.await(() -> couponDialog(activity) == null);
        assertReadsSaved(third);
        StartHost.tap(segment.firstText);
        // Back on the first segment the list is hidden again.
        assertTrue(!activity.couponListView.isShown());

        // Each area pairs its grid name with its expected shops, joined by commas and split at the
        // assertion.
        String[][] areas = {{"Ginza", "Ginza Mochi,Ginza Sweets,Ginza Tea House"}, {"Marunouchi", "Ramen Tokyo,Station City Mall"}};
        for (String[] area : areas) {
            // a pinch, so the pins are grouped again, then the coupon header's back arrow: the
            // map's pins are back (the facility group's one)
            com.google.android.gms.maps.model.CameraPosition at = activity.mapManager.map.getCameraPosition();
            // Zooms out half a level around the current target.
            jp.co.bralavel.app.pinnar.map.util.MapUtils.moveCamera(activity.mapManager.map, at.target, at.zoom - 0.5f);
            StartHost.idle(Duration.ofMillis(300));
            StartHost.tap(activity.mapHeaderView.outdoorHeader.indoorView.findViewById(jp.co.bralavel.app.pinnar.R.id.arrow));
            // Polls the map's markers until one at latitude 35.681236, within 1e-6, is not
            // removed, is visible and is fully opaque.
            BackendTestServer.await(() -> activity.mapManager.map.delegate.markers.stream().anyMatch(m -> !m.removed
                    && m.visible && m.alpha == 1f && Math.abs(m.position.latitude - 35.681236) < 1e-6));
            StartHost.idle(Duration.ofMillis(500));
            StartHost.tap(activity.mapHeaderView.outdoorHeader.normalView.couponButton);
            awaitCouponSheet(activity);
            CouponAreaGridView grid = activity.searchCouponSheet.couponView.couponAreaGrid;
            // Stays -1 when the area is absent; if names repeat, the last matching index is used.
            int position = -1;
            for (int i = 0; i < grid.items.size(); i++)
                if (area[0].equals(grid.items.get(i).name))
                    position = i;
            grid.setSelection(position); // scrolled to it
            StartHost.idle(Duration.ofMillis(300));
            // The tapped child index is the area's position minus the first visible one, as in
            // pickGenre.
            StartHost.tap(grid.getChildAt(position - grid.getFirstVisiblePosition()));
            awaitCoupons(activity, "Coupons in " + area[0]);
            // The area's shops must match exactly, with ads removed and names sorted.
            assertEquals(List.of(area[1].split(",")), couponShops(activity));
            // After an area pick the list must be shown, laid out, opaque and on the second
            // segment.
            assertTrue("list not shown", activity.couponListView.isShown() && activity.couponListView.getHeight() > 0
                    && activity.couponListView.getAlpha() == 1f && segment.selectedIndex == 1);
            // Every listed coupon other than an ad must have a marker item found through
            // PlaceData.valueOf.
            for (CouponInfo coupon : activity.couponListView.coupons)
                if (!"nativeAD".equals(coupon.couponType))
                    assertTrue(coupon.shopName, activity.markerController.getItem(PlaceData.valueOf(coupon)) != null);
        }
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h1400dp") // a tall screen shows the first rows of the list
    public void aBannerAdAmongTheNearbyCouponsLeavesTheListShowingThem() throws Exception {
        // the backend's coupon list with a banner ad entry first, from a stand-in holding it
        JSONObject data = new JSONObject(java.nio.file.Files.readString(
                java.nio.file.Path.of(BackendServer.DEFAULT_DATA)));
        JSONArray coupons = data.getJSONArray("coupons");
        // A new array holds a bannerAD entry first and then every original coupon in order; it
        // replaces the data's coupons.
        JSONArray withBanner = new JSONArray().put(new JSONObject()
                .put("couponType", "bannerAD").put("couponId", "B1").put("latitude", 35.6719).put("longitude", 139.7652));
        for (int i = 0; i < coupons.length(); i++)
            withBanner.put(coupons.get(i));
        BackendServer backend = new BackendServer(data.put("coupons", withBanner));
        // Port 0 lets the system choose a free port, which baseUrl then reports.
        backend.listen(0);
        // Points the app's requests at this server for the rest of the test.
        VolleyRequests.backendBaseUrl = backend.baseUrl();
        try {
            MapActivity activity = openMap();
            StartHost.tap(activity.mapHeaderView.outdoorHeader.normalView.couponButton);
            awaitCouponSheet(activity);
            StartHost.tap(activity.searchCouponSheet.couponView.nearButton);
            awaitCoupons(activity, "Coupons nearby");
            StartHost.tap(((MapHeaderSegmentView) activity.mapHeaderView.outdoorHeader.indoorView
                    .findViewById(jp.co.bralavel.app.pinnar.R.id.segment)).secondText);
            StartHost.idle(Duration.ofMillis(500));
            // the banner's row, then the coupons' rows, as shown
            List<String> shown = new ArrayList<>();
            // Walks the laid-out children: CouponView rows give their shop names and a view with
            // id adlayout counts as the banner. Other children are skipped.
            for (int i = 0; i < activity.couponListView.getChildCount(); i++) {
                View row = activity.couponListView.getChildAt(i);
                if (row instanceof CouponView)
                    shown.add(((CouponView) row).data.shopName);
                else if (row.getId() == jp.co.bralavel.app.pinnar.R.id.adlayout)
                    shown.add("banner");
            }
            // The banner row comes first, then three shops in the list's own order, not sorted.
            assertEquals(List.of("banner", "Ramen Tokyo", "Ginza Sweets", "Station City Mall"), shown.subList(0, 4));
        } finally {
            // Stopped in finally so a failing assertion does not leave the server listening.
            backend.stop();
        }
    }

    /** The row's "My coupon" reads as saved: selected, its white label on a coloured background. */
    private static void assertReadsSaved(CouponView row) {
        // getCurrent returns the drawable shown for the button's current state.
        android.graphics.drawable.Drawable back = row.myCoupon.getBackground().getCurrent();
        // The background must be a plain colour that differs from the label's text colour, so the
        // label stays readable.
        assertTrue(row.myCoupon.isSelected() && back instanceof android.graphics.drawable.ColorDrawable
                && ((android.graphics.drawable.ColorDrawable) back).getColor() != row.myCoupon.getCurrentTextColor());
    }

    @Test
    public void theMapsCouponDialogLeadsToTheLoginAndSavesOnceLoggedIn() throws Exception {
        // the app's link to a shop's coupon opens its dialog on the map
        MapActivity activity = openMap(link("coupon?type=0&pid=S1,C1"));
        BackendTestServer.await(() -> couponDialog(activity) != null);
        CouponDialog dialog = couponDialog(activity);
        CouponDialog.CouponDialogView view = (CouponDialog.CouponDialogView) dialog.getDialog();
        // The dialog holds the linked coupon.
        assertEquals("Free topping", dialog.coupon.couponName);

        // logged out: the login screen, for the coupon, and no save is sent without a login
        StartHost.tap(view.actionButton);
        // Returns the next started activity's intent, waiting at most 5 seconds.
        android.content.Intent next = StartHost.runUntilStarted(RuntimeEnvironment.getApplication(), Duration.ofSeconds(5));
        assertEquals(AccountMenuActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is told it was opened for a coupon.
        assertEquals(AccountMenuActivity.LoginFrom.MY_COUPON, next.getSerializableExtra("EXTRA_LOGIN_FROM"));
        StartHost.idle(Duration.ofMillis(1500));
        // Logged out, the save must not be sent, so no re-login message appears.
        assertFalse(StartHost.texts(activity).contains("Please log in again."));
        // The coupon dialog stays open behind the login screen.
        assertTrue(dialog.getDialog().isShowing());
        // Other dialogs are dismissed so they do not cover the coupon dialog's button when it is
        // tapped again.
        for (androidx.fragment.app.DialogFragment shown : StartHost.dialogs(activity))
            if (!(shown instanceof CouponDialog))
                shown.dismiss();

        // logged in: the coupon is saved to the member's coupons and the dialog closes
        BackendTestServer.logIn("demo@pinnar.example");
        StartHost.idle(Duration.ofMillis(1500));
        StartHost.tap(view.actionButton);
        // Both the saved flag and the dialog's closing are awaited.
        BackendTestServer.await(() -> dialog.coupon.isMyCoupon && couponDialog(activity) == null);
        String mine = BackendTestServer.post("user_coupon_list", AppPreferences.getApiAuthorization(), "");
        // The message shows the whole response if the coupon is missing.
        assertTrue(mine, mine.contains("\"C1\""));
    }

    @Test
    public void theMapRecreatedWithItsCouponDialogOpenStartsWithoutIt() throws Exception {
        MapActivity activity = openMap(link("coupon?type=0&pid=S1,C1"));
        BackendTestServer.await(() -> couponDialog(activity) != null);
        // a configuration change, such as the system's language, recreates the map and its dialog,
        // which the map closes
        MapActivity recreated = controller.recreate().get();
        StartHost.idle(Duration.ofMillis(500));
        // The recreated map must not show the coupon dialog.
        assertTrue(couponDialog(recreated) == null);
        StartHost.seen(recreated.mapHeaderView.outdoorHeader.normalView.couponButton);
    }

    @Test
    public void closingTheCouponDialogWhileItsImageLoadsLeavesTheMapTouchable() throws Exception {
        // the coupon's image comes from a host that answers only when it closes
        try (java.net.ServerSocket imageHost = new java.net.ServerSocket(0)) {
            JSONObject data = new JSONObject(java.nio.file.Files.readString(
                    java.nio.file.Path.of(BackendServer.DEFAULT_DATA)));
            // Points the first coupon's image at the socket's port. The socket accepts connections
            // but never replies, so the image load stays pending.
            data.getJSONArray("coupons").getJSONObject(0)
                    .put("couponImg", "http://localhost:" + imageHost.getLocalPort() + "/c1.jpg");
            BackendServer backend = new BackendServer(data);
            backend.listen(0);
            VolleyRequests.backendBaseUrl = backend.baseUrl();
            try {
                MapActivity activity = openMap(link("coupon?type=0&pid=S1,C1"));
                BackendTestServer.await(() -> couponDialog(activity) != null);
                // Back key down and up are sent to the dialog's own window, the way a press of the
                // back key reaches it.
                View dialogWindow = couponDialog(activity).getDialog().getWindow().getDecorView();
                dialogWindow.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                dialogWindow.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                StartHost.idle(Duration.ofMillis(300));
                assertTrue(couponDialog(activity) == null);
                // The activity's window must not keep FLAG_NOT_TOUCHABLE once the dialog is gone.
                assertEquals(0, activity.getWindow().getAttributes().flags
                        & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // Closing the socket ends the pending image load now. Idling then lets its
                // callbacks run within the test.
                imageHost.close();
                StartHost.idle(Duration.ofSeconds(1));
            } finally {
                backend.stop();
            }
        }
    }

    /**
     * Returns the first shown CouponDialog, or null when none is shown.
     */
    private static CouponDialog couponDialog(MapActivity activity) {
        for (androidx.fragment.app.DialogFragment shown : StartHost.dialogs(activity))
            if (shown instanceof CouponDialog)
                return (CouponDialog) shown;
        return null;
    }
}
