/*
 * Builds IndoorIntroMainActivity with the extras the map's facility dialog puts in, taking the
 * first facility from the backend's default data file so the extras match what the backend serves.
 * The tests check that the facility loads and its shop list opens. They also save and then delete
 * a coupon and two events through each row's button, and confirm that a promotion spanning three
 * spots is listed. The first two tests use the rule's backend, while the third starts its own on
 * edited data. Helpers locate the coupon list fragment, open the home and wait for its rows, fetch
 * a row's view holder, and count a backend collection.
 */
package jp.co.bralavel.app.pinnar.map.newindoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import app.api.model.Facility;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jp.co.bralavel.app.pinnar.stub.BackendServer;

import org.json.JSONObject;

import app.indoor.intro.IndoorIntroShopFragment;

import java.time.Duration;

import jp.co.bralavel.app.pinnar.StartHost;
import jp.co.bralavel.app.pinnar.common.BackendTestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The indoor home as the map's facility dialog opens it from outside the facility's area. */
@RunWith(RobolectricTestRunner.class)
public class IndoorIntroMainActivityTest {

    @Rule
    public final StartHost.Backend servers = new StartHost.Backend();

    @Test
    public void theFacilityIsShownAndItsShopListOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        StartHost.bindableServices(app);
        // The extras that the map's facility dialog (IndoorFacilityDialogListener) puts in.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(
                new File(BackendServer.DEFAULT_DATA).toPath()), StandardCharsets.UTF_8));
        Facility facility = new Facility(data.getJSONArray("facilities").getJSONObject(0));
        Bundle extras = new Bundle();
        extras.putString("EXTRA", "indoorOutsideArea");
        extras.putSerializable("indoorFacility", facility);
        extras.putString("indoorData", facility.facilityName);
        extras.putString("indoorType", "coupon");
        IndoorIntroMainActivity activity = Robolectric.buildActivity(IndoorIntroMainActivity.class,
                new Intent(app, IndoorIntroMainActivity.class).putExtras(extras)).setup().get();
        BackendTestServer.await(() -> activity.facilityDetail != null);
        StartHost.idle(Duration.ofMillis(300));
        assertEquals("Station City Mall", activity.facilityDetail.facilityName);

        // The search button swaps in a fragment tagged "SHOP", and its spot list then loads from
        // the backend.
        activity.findViewById(jp.co.bralavel.app.pinnar.R.id.searchButton).performClick();
        StartHost.idle(Duration.ofMillis(300));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SHOP"));
        BackendTestServer.await(() -> activity.spots != null);
        StartHost.idle(Duration.ofMillis(300));
        assertTrue(StartHost.texts(activity).toString(), StartHost.texts(activity).contains("Blue Bottle Cafe"));
    }

    /** The fragment of that class among the activity's fragments and their children. */
    private static <T> T find(androidx.fragment.app.FragmentManager fm, Class<T> type) {
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            if (type.isInstance(f))
                return type.cast(f);
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null)
                return child;
        }
        return null;
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h1400dp") // a tall screen shows the home's list below its header
    public void theHomesCouponAndEventAreSavedByTheirButtons() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        StartHost.bindableServices(app);
        BackendTestServer.logIn("demo@pinnar.example");
        JSONObject data = new JSONObject(new String(Files.readAllBytes(
                new File(BackendServer.DEFAULT_DATA).toPath()), StandardCharsets.UTF_8));
        // Opens the home already on its coupon and event list, with three rows laid out.
        IndoorIntroMainActivity activity = openCouponHome(new Facility(data.getJSONArray("facilities").getJSONObject(0)));
        app.indoor.intro.IndoorCouponListFragment list = find(activity.getSupportFragmentManager(),
                app.indoor.intro.IndoorCouponListFragment.class);
        // the coupon under its name and the two events under theirs, each with its save button
        for (int i = 0; i < 3; i++) {
            StartHost.idle(Duration.ofMillis(1100)); // the list takes one tap a second
            String title = row(list, i).titleText.getText().toString();
            // Looks up the expected period by the row's title; a title outside these three gives
            // null and fails the assertion with that title.
            String period = java.util.Map.of("Cafe drink 100 yen off", "01/01\uff5e12/31", "Spring Food Fair", "03/01\uff5e04/30",
                    "Summer Night Market", "07/01\uff5e08/31").get(title);
            // The period only has to appear somewhere among the activity's texts, not inside that
            // particular row.
            assertTrue(title, period != null && StartHost.texts(activity).contains(period));
            StartHost.tap(row(list, i).actionButton);
        }
        // Three taps should store one coupon and two events.
        BackendTestServer.await(() -> stored("myCoupons") == 1 && stored("myEvents") == 2);
        // The stored coupon's id, checked against the backend's record rather than the UI.
        assertEquals("3", servers.backend.stored("myCoupons").getJSONObject(0).getString("couponId"));
        // after the list's refresh each event shows as saved, and its button again does not save it twice
        StartHost.idle(Duration.ofMillis(1100));
        for (int i = 0; i < 3; i++) {
            app.coupon.list.IndoorCouponAdapter.CouponViewHolder row = row(list, i);
            // Only event rows are checked here, by the drawable resource the shadow says the
            // button was built from.
            if (!row.titleText.getText().toString().startsWith("Cafe"))
                assertEquals(jp.co.bralavel.app.pinnar.R.drawable.indoorcoupon_event_saved,
                        org.robolectric.Shadows.shadowOf(row.actionButton.getDrawable()).getCreatedFromResId());
        }
        // the saved coupon's and events' buttons again: they are deleted
        for (int i = 0; i < 3; i++) {
            StartHost.idle(Duration.ofMillis(1100));
            StartHost.tap(row(list, i).actionButton);
        }
        BackendTestServer.await(() -> stored("myCoupons") == 0 && stored("myEvents") == 0);
        // after the refresh each shows unsaved, and its button saves it again
        StartHost.idle(Duration.ofMillis(1100));
        for (int i = 0; i < 3; i++) {
            app.coupon.list.IndoorCouponAdapter.CouponViewHolder row = row(list, i);
            // Unsaved rows show the coupon save icon for the coupon and the event save icon for
            // the events; each is tapped again, and the idle after every tap respects the list's
            // one-tap-a-second limit.
            assertEquals(row.titleText.getText().toString().startsWith("Cafe") ? jp.co.bralavel.app.pinnar.R.drawable.indoorcoupon_coupon_save
                            : jp.co.bralavel.app.pinnar.R.drawable.indoorcoupon_event_save,
                    org.robolectric.Shadows.shadowOf(row.actionButton.getDrawable()).getCreatedFromResId());
            StartHost.tap(row.actionButton);
            StartHost.idle(Duration.ofMillis(1100));
        }
        BackendTestServer.await(() -> stored("myCoupons") == 1 && stored("myEvents") == 2);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h1400dp")
    public void aPromotionHeldAtThreeSpotsIsListed() throws Exception {
        // the backend's Spring Food Fair promotion names three of the mall's spots
        JSONObject data = new JSONObject(new String(Files.readAllBytes(
                new File(BackendServer.DEFAULT_DATA).toPath()), StandardCharsets.UTF_8));
        // Gives the second promotion three spot ids before the backend is built from this data.
        data.getJSONArray("promotions").getJSONObject(1).put("spotIds", new org.json.JSONArray("[101, 102, 103]"));
        BackendServer backend = new BackendServer(data);
        // Port 0 lets the system pick a free port; baseUrl reports the one chosen.
        backend.listen(0);
        // The base URL is a static field, so every request from the activity goes to this backend
        // instead of the rule's.
        jp.co.bralavel.app.pinnar.common.VolleyRequests.backendBaseUrl = backend.baseUrl();
        // The finally block stops the server even when the assertion fails.
        try {
            Application app = RuntimeEnvironment.getApplication();
            StartHost.grantAll(app);
            StartHost.bindableServices(app);
            IndoorIntroMainActivity activity = openCouponHome(new Facility(data.getJSONArray("facilities").getJSONObject(0)));
            assertTrue(StartHost.texts(activity).toString(), StartHost.texts(activity).contains("Spring Food Fair"));
        } finally {
            backend.stop();
        }
    }

    /** Opens the facility's home on its coupon/event list, once the list shows its three rows. */
    private static IndoorIntroMainActivity openCouponHome(Facility facility) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("EXTRA", "indoorOutsideArea");
        extras.putSerializable("indoorFacility", facility);
        extras.putString("indoorData", facility.facilityName);
        extras.putString("indoorType", "coupon");
        // visible() attaches the window so the recycler lays out children that can be counted.
        IndoorIntroMainActivity activity = Robolectric.buildActivity(IndoorIntroMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IndoorIntroMainActivity.class).putExtras(extras)).setup().visible().get();
        BackendTestServer.await(() -> {
            app.indoor.intro.IndoorCouponListFragment list = find(activity.getSupportFragmentManager(),
                    app.indoor.intro.IndoorCouponListFragment.class);
            // Waits until the fragment exists, its coupons have loaded and exactly three rows are
            // laid out.
            return list != null && list.coupons != null && list.recyclerView.getChildCount() == 3;
        });
        StartHost.idle(Duration.ofMillis(300));
        return activity;
    }

    private static app.coupon.list.IndoorCouponAdapter.CouponViewHolder row(app.indoor.intro.IndoorCouponListFragment list, int i) {
        // i is the position among laid-out children, not the adapter position, so it only matches
        // while all rows are on screen, which the tall screen qualifier provides.
        return (app.coupon.list.IndoorCouponAdapter.CouponViewHolder) list.recyclerView.getChildViewHolder(list.recyclerView.getChildAt(i));
    }

    /** How many of the collection the stand-in stores. */
    private int stored(String collection) {
        try {
            return servers.backend.stored(collection).length();
        } catch (Exception e) {
            return -1;
        }
    }
}
