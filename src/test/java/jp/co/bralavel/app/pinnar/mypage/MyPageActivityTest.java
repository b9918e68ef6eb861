/*
 * Robolectric tests of the my-page screen. Each test logs in to the test backend, stores
 * favourites, coupons, events, parking or video likes through BackendTestServer.post, then builds
 * MyPageActivity and checks what its tabs show. A tab is reached by tapping its label in the
 * bottom bar (tapLabel), and its fragment is fetched by pager position (page). Each check first
 * waits with BackendTestServer.await until the fragment's own list is loaded, then with showsRow
 * until a row's text is laid out. drag and StartHost.tap send real touch events, so
 * swipe-to-reveal rows are opened and their hidden buttons are tapped the way a finger would. One
 * test serves changed backend data from its own BackendServer and stops that server in finally.
 */
package jp.co.bralavel.app.pinnar.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.mypage.list.CouponListFragment;
import app.mypage.list.ItemListFragment;
import app.mypage.list.LocationFragment;
import app.mypage.list.MyPageEventFragment;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.StartHost;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.BackendTestServer;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.stub.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyPageActivityTest {

    @Rule
    public final StartHost.Backend servers = new StartHost.Backend();

    Fragment page(MyPageActivity activity, int position) {
        // Finds the fragment tagged "f" plus the position, so page(activity, 1) looks for the tag
        // "f1". It gives null for a position no fragment holds yet, and a caller that uses that
        // null fails later rather than at the cast.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    /** Lets the list lay out its rows until one shows the text. */
    static void showsRow(MyPageActivity activity, String text) throws Exception {
        // Polls up to 50 times, idling 100 ms each time, which allows about five seconds. It stops
        // early as soon as StartHost.texts(activity) contains the text.
        for (int i = 0; i < 50 && !StartHost.texts(activity).contains(text); i++)
            StartHost.idle(Duration.ofMillis(100));
        // The failure message is everything StartHost.texts collected, so a failing run shows what
        // the screen held instead.
        assertTrue(StartHost.texts(activity).toString(), StartHost.texts(activity).contains(text));
    }

    @Test
    public void theTabsShowTheMembersSpotsCouponsEventsAndVideos() throws Exception {
        // Everything is stored on the backend before the activity is built, so each tab's first
        // load already sees it.
        Application app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        BackendTestServer.logIn("walker@pinnar.example");
        String token = AppPreferences.getAuthorization();
        BackendTestServer.post("user_favorite_regist", token, "placeId=S1&dispName=Ramen+Tokyo&pinType=1");
        BackendTestServer.post("user_coupon_regist", token, "couponId=C1");
        BackendTestServer.post("user_event_regist", token, "eventId=501");
        BackendTestServer.post("video_like_regist", token, "videoId=701");

        MyPageActivity activity = Robolectric.buildActivity(MyPageActivity.class,
                new Intent(app, MyPageActivity.class)).setup().get();
        // The toolbar title is read only once user is set; here it is expected to hold the
        // logged-in walker's name.
        BackendTestServer.await(() -> activity.user != null);
        assertEquals("Tokyo Walker", activity.binding.toolbarTitle.getText().toString());

        ItemListFragment spots = (ItemListFragment) page(activity, 0);
        // The test waits for the fragment's data first and for the laid-out row second, because
        // the list can be filled before the RecyclerView has bound a row for it.
        BackendTestServer.await(() -> spots.items != null && spots.items.size() == 1);
        showsRow(activity, "Ramen Tokyo");

        tapLabel(activity, R.id.item_coupon);
        // The cast types follow pager positions: position 1 (coupons) is a LocationFragment, 2
        // (events) a CouponListFragment, and 3 (videos) a MyPageEventFragment. A change to the tab
        // order must change these casts too.
        LocationFragment coupons = (LocationFragment) page(activity, 1);
        BackendTestServer.await(() -> coupons.items != null && coupons.items.size() == 1);
        showsRow(activity, "Free topping");

        tapLabel(activity, R.id.item_event);
        CouponListFragment events = (CouponListFragment) page(activity, 2);
        BackendTestServer.await(() -> events.coupons != null && events.coupons.size() == 1);
        // the event's period, read from the backend's yyyy-MM-dd dates
        showsRow(activity, "03/01～04/30");

        tapLabel(activity, R.id.item_video);
        MyPageEventFragment videos = (MyPageEventFragment) page(activity, 3);
        BackendTestServer.await(() -> videos.videos != null && !videos.videos.isEmpty());
        // The full list holds video 700 although only 701 was liked. After the liked filter is
        // tapped, the single row left must therefore be 701.
        assertTrue(videos.videos.stream().anyMatch(video -> "700".equals(video.videoId)));
        StartHost.tap(videos.getView().findViewById(R.id.liked));
        // The wait needs both the filtered list and exactly one laid-out child, so the checks
        // below read a settled list.
        BackendTestServer.await(() -> videos.likedVideos != null && videos.recyclerView.getChildCount() == 1);
        assertEquals("701", videos.likedVideos.get(0).videoId);
        StartHost.seen(videos.recyclerView.getChildAt(0));

        tapLabel(activity, R.id.item_spot);
        // Tapping the spot label must bring the pager back to position 0 from position 3.
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    @Test
    public void anEventHeldAtThreeSpotsIsListed() throws Exception {
        // the backend's Spring Food Fair is held at three of the mall's spots
        JSONObject data = new JSONObject(new String(Files.readAllBytes(
                new File(BackendServer.DEFAULT_DATA).toPath()), StandardCharsets.UTF_8));
        // Only the first event's spotIds change, to three ids. The rest of the default data file
        // stays as the other tests see it.
        data.getJSONArray("events").getJSONObject(0).put("spotIds", new JSONArray("[101, 102, 103]"));
        BackendServer backend = new BackendServer(data);
        backend.listen(0);
        // The URL is read after listen, and assigning it points the app's requests at this server
        // for the rest of the test.
        VolleyRequests.backendBaseUrl = backend.baseUrl();
        try {
            Application app = RuntimeEnvironment.getApplication();
            StartHost.grantAll(app);
            BackendTestServer.logIn("walker@pinnar.example");
            BackendTestServer.post("user_event_regist", AppPreferences.getAuthorization(), "eventId=501");

            MyPageActivity activity = Robolectric.buildActivity(MyPageActivity.class,
                    new Intent(app, MyPageActivity.class)).setup().get();
            BackendTestServer.await(() -> activity.user != null);
            tapLabel(activity, R.id.item_event);
            // The same period must show as in the one-spot case, so three spots must not stop the
            // event row from being listed.
            showsRow(activity, "03/01～04/30");
        } finally {
            // The server is stopped in finally, so it is freed even when an assertion above fails.
            backend.stop();
        }
    }

    /** Taps a tab of the bottom bar by its label, as a finger does. */
    static void tapLabel(MyPageActivity activity, int item) throws Exception {
        // The tap goes to the item's small label view, not the item itself, matching a finger
        // landing on the text.
        StartHost.tap(activity.bottomNav.findViewById(item).findViewById(R.id.navigation_bar_item_small_label_view));
    }

    /** A finger's drag on the activity's window from (x, y) by (dx, dy). */
    static void drag(MyPageActivity activity, float x, float y, float dx, float dy) throws Exception {
        // Every event shares the same down time. The MOVE events are 20 ms apart and the UP comes
        // 220 ms after the down.
        long now = android.os.SystemClock.uptimeMillis();
        // Events go to the decor view, so the whole view hierarchy routes them in window
        // coordinates, as for a real touch.
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten steps, each a tenth further along. For x = 400 and dx = -300, the moves land at 370,
        // 340, … 100, and UP repeats 100.
        for (int i = 1; i <= 10; i++)
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // The 500 ms of idle time lets any animation the gesture started finish before the caller
        // measures views.
        StartHost.idle(Duration.ofMillis(500));
    }

    @Test
    public void aFavouriteAndAnEventAreDeletedFromTheirRowsAndTheParkingRowShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        BackendTestServer.logIn("walker@pinnar.example");
        String token = AppPreferences.getAuthorization();
        BackendTestServer.post("user_favorite_regist", token, "placeId=S1&dispName=Ramen+Tokyo&pinType=2");
        BackendTestServer.post("user_indoor_navi_parking_regist", token,
                "facilityId=F1&parkingId=1&areaId=1&floorId=1&numberId=1");
        BackendTestServer.post("user_event_regist", token, "eventId=501");

        MyPageActivity activity = Robolectric.buildActivity(MyPageActivity.class,
                new Intent(app, MyPageActivity.class)).setup().visible().get();
        ItemListFragment spots = (ItemListFragment) page(activity, 0);
        showsRow(activity, "Ramen Tokyo");
        // the parking row reads parking, area and floor
        showsRow(activity, "Mall Parking P1 - A - B1");
        View ramenRow = spots.recyclerView.getChildAt(0);
        // the row's opaque content hides its Delete until the finger swipes the row to the left
        View content = ramenRow.findViewById(R.id.content), delete = ramenRow.findViewById(R.id.delete);
        // Delete is hidden only while the opaque content covers its whole rectangle. Both facts
        // are checked before the swipe.
        assertEquals(android.graphics.PixelFormat.OPAQUE, content.getBackground().getOpacity());
        assertTrue(StartHost.seen(content).contains(StartHost.seen(delete)));
        android.graphics.Rect row = StartHost.seen(content);
        // The drag starts 300 px right of the row's left edge at its vertical centre. It moves 300
        // px left, ending on the left edge.
        drag(activity, row.left + 300, row.centerY(), -300, 0);
        // After the swipe, the content and Delete rectangles must not overlap at all, so Delete is
        // fully exposed.
        assertTrue(!android.graphics.Rect.intersects(StartHost.seen(content), StartHost.seen(delete)));
        StartHost.tap(delete);
        // One entry must remain in the adapter. The backend's own list is then queried, so the
        // deletion is checked on the server, not only on screen.
        BackendTestServer.await(() -> spots.adapter.spots.size() == 1);
        assertTrue(!BackendTestServer.post("user_favorite_list", token, "start=0&size=30").contains("Ramen Tokyo"));

        tapLabel(activity, R.id.item_event);
        showsRow(activity, "03/01～04/30");
        CouponListFragment events = (CouponListFragment) page(activity, 2);
        // the finger drags the list up until the row's button shows whole, and taps it
        int[] at = new int[2];
        // getLocationInWindow fills at with the list's top-left corner. The drag starts 100 px
        // right and 150 px below it and moves 100 px up.
        events.recyclerView.getLocationInWindow(at);
        drag(activity, at[0] + 100, at[1] + 150, 0, -100);
        // coupon_image is the event row's button that removes the event.
        StartHost.tap(events.recyclerView.getChildAt(0).findViewById(R.id.coupon_image));
        BackendTestServer.await(() -> events.coupons.isEmpty());
        // Once the only event is gone, emptyText must be shown in place of the list.
        assertEquals(View.VISIBLE, events.emptyText.getVisibility());
        assertTrue(!BackendTestServer.post("user_event_list", token, "start=0&size=30").contains("501"));
    }

    @Test
    public void deletingOneOfTwoSavedCouponsLeavesTheOtherAlsoAfterReopening() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        BackendTestServer.logIn("walker@pinnar.example");
        String token = AppPreferences.getAuthorization();
        BackendTestServer.post("user_coupon_regist", token, "couponId=C1");
        BackendTestServer.post("user_coupon_regist", token, "couponId=C2");

        // This test shows the activity and opens the coupons tab through couponsTab, not tapLabel.
        MyPageActivity activity = couponsTab(app);
        showsRow(activity, "Free topping");
        showsRow(activity, "10% off");
        LocationFragment coupons = (LocationFragment) page(activity, 1);
        // The first laid-out row is expected to be C1, since C2 is the one left at the end.
        View row = coupons.recyclerView.getChildAt(0);
        // the finger swipes the first row to the left, and taps the delete button behind it
        View content = row.findViewById(R.id.content);
        int[] at = new int[2];
        content.getLocationInWindow(at);
        // The drag starts 300 px in from the content's left edge at half its height. It ends 300
        // px further left.
        drag(activity, at[0] + 300, at[1] + content.getHeight() / 2f, -300, 0);
        // Rows are SwipeRevealLayouts, and isOpened confirms the drag opened the row before its
        // Delete is tapped.
        assertTrue("row not open", ((com.chauthai.swipereveallayout.SwipeRevealLayout) row).isOpened());
        StartHost.tap(row.findViewById(R.id.delete));
        BackendTestServer.await(() -> coupons.adapter.couponList.size() == 1);
        assertEquals("C2", coupons.adapter.couponList.get(0).couponId);

        // A fresh activity loads the list from the backend again. A single coupon there shows the
        // deletion was stored, not only dropped from the old adapter.
        activity.finish();
        MyPageActivity reopened = couponsTab(app);
        showsRow(reopened, "10% off");
        assertEquals(1, ((LocationFragment) page(reopened, 1)).adapter.couponList.size());
    }

    /** My page opened and its coupons tab tapped. */
    MyPageActivity couponsTab(Application app) throws Exception {
        // The activity is made visible so that taps and drags in the tests that use this helper
        // reach laid-out views.
        MyPageActivity activity = Robolectric.buildActivity(MyPageActivity.class,
                new Intent(app, MyPageActivity.class)).setup().visible().get();
        BackendTestServer.await(() -> activity.user != null);
        // The tap goes to the bottom-bar item itself, unlike tapLabel. The 200 ms idle lets the
        // tab change settle.
        StartHost.tap(activity.bottomNav.findViewById(R.id.item_coupon));
        StartHost.idle(Duration.ofMillis(200));
        return activity;
    }
}
