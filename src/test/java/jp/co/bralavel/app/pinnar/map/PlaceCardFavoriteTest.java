/*
 * Runs the map screen end to end under Robolectric against the rule's servers. The first test
 * long-presses the map and opens the resulting marker's place card. It then saves the place
 * through the favourite detail screen, confirms My page lists it, and checks that a second press
 * shows a notice instead of starting the save screen. The second test gives the map a position
 * first, then checks the map's popups over two starts, and two notices opened from the menu, each
 * through closeWhole. Every step waits or idles on the previous one's result, so their order
 * cannot change.
 */
package jp.co.bralavel.app.pinnar.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;


import java.time.Duration;

import jp.co.bralavel.app.pinnar.StartHost;
import jp.co.bralavel.app.pinnar.common.BackendTestServer;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.model.PinnarClusterItem;
import jp.co.bralavel.app.pinnar.map.util.MarkerManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The main map's place card, as a long press fills it: its favourite button saves the place
 * through the favourite screen, and My page lists it. The map's popup and the menu's notices, which
 * the map loads. A JVM of its own, as the map starts the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceCardFavoriteTest {

    @Rule
    public final StartHost.Servers servers = new StartHost.Servers();

    /**
     * Only this test runs with MapActivityTest's AddressGeocoder shadow, so platform Geocoder
     * calls made while the map handles the long press go through that shadow.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = MapActivityTest.AddressGeocoder.class)
    public void aPlaceSavedFromThePlaceCardShowsOnMyPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions, bound services and the login are set up before the activity is built,
        // because setup() drives it through create, start and resume in one call.
        StartHost.grantAll(app);
        StartHost.bindableServices(app);
        BackendTestServer.logIn("demo@pinnar.example");
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, MapActivity.createIntent(app))
                .setup().visible().get();
        // Gives the map a second to finish loading before the test reaches into its delegate for
        // the long-click listener.
        StartHost.idle(Duration.ofMillis(1000));
        // a long press marks the place under the finger; its marker opens the footer's place card
        activity.mapManager.map.delegate.mapLongClickListener.onMapLongClick(
                new com.google.android.gms.maps.model.LatLng(35.6801, 139.7602));
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the found item back out.
        PinnarClusterItem[] pressed = {null};
        BackendTestServer.await(() -> {
            // Scans the NORMAL markers for one whose place type is LONG_CLICK; if several match,
            // the last one wins, and the wait ends as soon as any is found.
            for (PinnarClusterItem item : activity.markerController.findItems(MarkerManager.MarkerType.NORMAL))
                if (item.markerState.placeData.type == PlaceData.PlaceType.LONG_CLICK)
                    pressed[0] = item;
            return pressed[0] != null;
        });
        // Calls the cluster item listener directly, just as a marker tap would, which fills the
        // footer's place card.
        activity.markerController.itemListener.onClusterItemClick(pressed[0]);
        jp.co.bralavel.app.pinnar.map.view.PlaceView card = activity.mapFooter.outdoorView.placeView;
        // The card's data and button are bound asynchronously after the marker click; clicking
        // sooner would dereference a null button.
        BackendTestServer.await(() -> card.data != null && card.myPageButton != null);
        card.myPageButton.performClick();
        // Robolectric records activity starts instead of launching them, so the started screen is
        // read from the shadow application.
        org.robolectric.shadows.ShadowApplication shadowApp = org.robolectric.Shadows.shadowOf(app);
        BackendTestServer.await(() -> shadowApp.peekNextStartedActivity() != null);
        // peek only checks for the intent, while get consumes it; consuming it here is what lets
        // the final assertion expect no further start.
        android.content.Intent started = shadowApp.getNextStartedActivity();
        assertEquals(FavoriteDetailActivity.class.getName(), started.getComponent().getClassName());

        // The recorded intent, with whatever extras the card put in, builds the favourite detail
        // screen by hand.
        FavoriteDetailActivity detail = Robolectric.buildActivity(FavoriteDetailActivity.class, started)
                .setup().get();
        detail.nameInput.setText("Lunch corner");
        // The save button is found by position, as the last child of the name input's grandparent;
        // a layout change that moves it breaks this lookup.
        android.view.ViewGroup root = (android.view.ViewGroup) detail.nameInput.getParent().getParent();
        root.getChildAt(root.getChildCount() - 1).performClick();
        // Comparing with the resource string keeps the check independent of the locale.
        String saved = app.getString(jp.co.bralavel.app.pinnar.R.string.spot_saved);
        BackendTestServer.await(() -> StartHost.texts(detail).contains(saved));

        jp.co.bralavel.app.pinnar.mypage.MyPageActivity myPage = Robolectric.buildActivity(
                jp.co.bralavel.app.pinnar.mypage.MyPageActivity.class,
                new android.content.Intent(app, jp.co.bralavel.app.pinnar.mypage.MyPageActivity.class)).setup().get();
        // Polls up to 100 times at 100 ms, about 10 seconds, for the saved name; the assertion
        // below prints every text on screen if it never appears.
        for (int i = 0; i < 100 && !StartHost.texts(myPage).contains("Lunch corner"); i++)
            StartHost.idle(Duration.ofMillis(100));
        assertTrue(StartHost.texts(myPage).toString(), StartHost.texts(myPage).contains("Lunch corner"));
        // pressed again a moment later, the card says the place is saved instead of opening the save screen
        StartHost.idle(Duration.ofMillis(1000));
        card.myPageButton.performClick();
        String already = app.getString(jp.co.bralavel.app.pinnar.R.string.messagedialog_saved_place);
        BackendTestServer.await(() -> StartHost.texts(activity).contains(already));
        // The start recorded earlier was already consumed, so null here proves the second press
        // started nothing new.
        assertEquals(null, shadowApp.getNextStartedActivity());
    }

    @Test
    public void theMapsPopupAndTwoNoticesFromTheMenuOpenWholeAndTheirButtonsCloseThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        StartHost.bindableServices(app);
        // the splash starts the position tracker, which has the user's position before the map opens
        jp.co.bralavel.app.pinnar.map.util.LocationTracker.Holder.INSTANCE.start(app);
        // Each fix idles 200 ms, so this loop feeds at most 100 fixes, about 20 seconds, until the
        // app holds a current position.
        for (int i = 0; i < 100 && jp.co.bralavel.app.pinnar.App.currentLatLng == null; i++)
            jp.co.bralavel.app.pinnar.map.util.LocationTrackerTest.fix((android.location.LocationManager) app.getSystemService(
                    android.content.Context.LOCATION_SERVICE), 35.6812, 139.7671);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, MapActivity.createIntent(app))
                .setup().visible().get();
        // Waits for at least one dialog; closeWhole then demands exactly one.
        BackendTestServer.await(() -> !StartHost.dialogs(map).isEmpty());
        closeWhole(map, "Welcome to Station City Mall", jp.co.bralavel.app.pinnar.R.id.accept);
        // it has no link, so OK only closed it; on the map's next start, the next popup's OK opens its link
        assertEquals(null, org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
        // A second MapActivity in the same process shows the next popup rather than repeating the
        // first.
        MapActivity again = Robolectric.buildActivity(MapActivity.class, MapActivity.createIntent(app)).setup().visible().get();
        BackendTestServer.await(() -> !StartHost.dialogs(again).isEmpty());
        closeWhole(again, "Night market this summer", jp.co.bralavel.app.pinnar.R.id.accept);
        // Reads the intent the OK button started; it must be a VIEW intent carrying the popup's
        // link.
        android.content.Intent link = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://pinnar.example/night-market", link.getDataString());

        // The tap only records the menu's start intent; runUntilStarted supplies it to build
        // MenuActivity by hand.
        StartHost.tap(map.mapHeaderView.outdoorHeader.normalView.menuButton);
        jp.co.bralavel.app.pinnar.menu.MenuActivity menu = Robolectric.buildActivity(
                jp.co.bralavel.app.pinnar.menu.MenuActivity.class,
                StartHost.runUntilStarted(app, Duration.ofMillis(1000))).setup().visible().get();
        // The notifications row is picked by its index in viewTypes, so the list's child order
        // must match that list.
        StartHost.tap(menu.listView.getChildAt(menu.viewTypes.indexOf(
                jp.co.bralavel.app.pinnar.menu.MenuActivity.ViewType.NOTIFICATIONS)));
        jp.co.bralavel.app.pinnar.menu.NotificationActivity notices = Robolectric.buildActivity(
                jp.co.bralavel.app.pinnar.menu.NotificationActivity.class,
                StartHost.runUntilStarted(app, Duration.ofMillis(1000))).setup().visible().get();
        // Lets the recycler lay out its rows before children are fetched by position.
        StartHost.idle(Duration.ofMillis(300));
        StartHost.tap(notices.recyclerView.getChildAt(0));
        closeWhole(notices, "Welcome to Station City Mall", jp.co.bralavel.app.pinnar.R.id.accept);
        // The second notice is closed with its not-now button, so both buttons of the popup are
        // exercised.
        StartHost.tap(notices.recyclerView.getChildAt(1));
        closeWhole(notices, "Night market this summer", jp.co.bralavel.app.pinnar.R.id.notnow);
    }

    /** The one popup shown: its title on a line, its text and both buttons' labels seen whole; the button closes it. */
    private static void closeWhole(androidx.fragment.app.FragmentActivity activity, String title, int button) throws Exception {
        java.util.List<androidx.fragment.app.DialogFragment> shown = StartHost.dialogs(activity);
        assertEquals(1, shown.size());
        android.app.Dialog dialog = shown.get(0).getDialog();
        android.widget.TextView titleView = dialog.findViewById(jp.co.bralavel.app.pinnar.R.id.customTitle);
        assertEquals(title, titleView.getText().toString());
        assertEquals(1, titleView.getLineCount());
        for (android.widget.TextView text : new android.widget.TextView[] {titleView,
                dialog.findViewById(jp.co.bralavel.app.pinnar.R.id.contents),
                ((jp.co.bralavel.app.pinnar.common.view.CustomButton) dialog.findViewById(jp.co.bralavel.app.pinnar.R.id.accept)).textView,
                ((jp.co.bralavel.app.pinnar.common.view.CustomButton) dialog.findViewById(jp.co.bralavel.app.pinnar.R.id.notnow)).textView})
            assertTrue(text.getText() + " cut", StartHost.seen(text).height() >= text.getLayout().getHeight());
        StartHost.tap(dialog.findViewById(button));
        assertTrue(StartHost.dialogs(activity).isEmpty());
    }
}
