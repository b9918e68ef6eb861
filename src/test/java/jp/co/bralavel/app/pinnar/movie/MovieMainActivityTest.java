/*
 * Exercises MovieMainActivity's video screens end to end through Robolectric with native graphics,
 * against a test backend that holds members, videos, likes and reports. Tests enter through deep
 * links wrapped in DeepLinkIntent and passed to MovieMainActivity.createIntent. The link's type
 * picks the screen: 0 opens the feed, 1 opens the recorder and 2 with a pid opens one video's
 * detail. The tests act through taps and direct listener calls, then wait with
 * BackendTestServer.await until asynchronous requests have settled. Shared helpers open a detail
 * or the feed, read the liked list, reach the report screen and read the backend's stored
 * collections. The tests therefore differ mainly in which member logs in first and which video
 * they open.
 */
package jp.co.bralavel.app.pinnar.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import app.movie.ui.FilteredListFragment;
import app.util.AppUtils;
import app.movie.ui.MovieListFragment;
import app.movie.ui.VideoDetailFragment;
import app.movie.ui.VideoReportFragment;
import app.video.ui.VideoDetailSheet;
import app.video.ui.VideoSpamSheet;

import app.map.model.DeepLinkIntent;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.StartHost;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.BackendTestServer;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import video.VideoSpotData;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MovieMainActivityTest {

    /**
     * A new rule instance is made for each test; stored() reads the backend's collections through
     * its backend field.
     */
    @Rule
    public final StartHost.Backend servers = new StartHost.Backend();

    /** Opens a video's detail as its link does, once the detail request has answered. */
    static VideoDetailFragment openVideo(String pid) throws Exception {
        // Permissions and bindable services are set up before the activity is built, because
        // setup() runs the activity's start synchronously.
        Application app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        StartHost.bindableServices(app);
        // The pid is appended to the link unencoded, so callers pass plain digit strings such as
        // "701".
        DeepLinkIntent link = new DeepLinkIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("pinnar://action/movie?type=2&pid=" + pid)));
        // visible() attaches the window so views get laid out, which the screen-rectangle checks
        // and StartHost.tap depend on.
        MovieMainActivity activity = Robolectric.buildActivity(MovieMainActivity.class,
                MovieMainActivity.createIntent(app, link)).setup().visible().get();
        // The detail fragment is added only after the link is handled, so the DETAIL tag is
        // awaited first. The helper then waits until the binding exists and the like count text is
        // non-empty, which it takes as the answer from the detail request.
        BackendTestServer.await(() -> activity.getSupportFragmentManager().findFragmentByTag("DETAIL") != null);
        VideoDetailFragment detail = (VideoDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("DETAIL");
        BackendTestServer.await(() -> detail.binding != null && detail.binding.favCountText.getText().length() > 0);
        return detail;
    }

    @Test
    public void likingAndUnlikingFollowTheCountAndTheLikedList() throws Exception {
        // the demo member likes video 701 in the stand-in's data
        BackendTestServer.logIn("demo@pinnar.example");
        VideoDetailFragment detail = openVideo("701");
        assertEquals("1", detail.binding.favCountText.getText().toString());
        // the caption, date, count and buttons each in a place of its own
        View[] views = {detail.binding.commentText, detail.binding.dateText, detail.binding.favCountText,
                detail.binding.likeButton, detail.binding.shareButton, detail.binding.dotsButton,
                detail.binding.button_favorite, detail.binding.subVideoIcon, detail.binding.subscription};
        // Every ordered pair of the nine views is compared, skipping a view only against itself.
        // Rect.intersects needs a positive-area overlap, so views that merely share an edge pass,
        // while any real overlap fails with both views named.
        for (View one : views)
            for (View other : views)
                assertTrue(one + " over " + other, one == other || !android.graphics.Rect.intersects(
                        AppUtils.getViewScreenRect(one), AppUtils.getViewScreenRect(other)));
        // the other button and bookmark take the finger's tap (their listeners do nothing more)
        for (View button : java.util.Arrays.copyOfRange(views, 6, 8)) {
            View.OnClickListener listener = shadowOf(button).getOnClickListener();
            boolean[] reached = {false};
            // The existing listener is wrapped rather than replaced, so the tap still runs it
            // while the one-element array, writable from the lambda, records that the tap reached
            // this view.
            button.setOnClickListener(v -> { reached[0] = true; listener.onClick(v); });
            StartHost.tap(button);
            assertTrue(button + " not reached", reached[0]);
        }

        // The member already likes video 701, so the first tap unlikes it: the count goes from 1
        // to 0 and the liked list must lose the id.
        StartHost.tap(detail.binding.likeButton);
        BackendTestServer.await(() -> "0".equals(detail.binding.favCountText.getText().toString()));
        assertFalse(likedList().contains("\"701\""));

        // The second tap likes the video again; both the model's isLike flag and a list entry with
        // videoId 701 are checked after the count is back at 1.
        StartHost.tap(detail.binding.likeButton);
        BackendTestServer.await(() -> "1".equals(detail.binding.favCountText.getText().toString()));
        assertTrue(detail.video.isLike);
        assertTrue(likedList().contains("\"videoId\":\"701\""));
    }

    /** What My page's liked tab reads for the signed-in member. */
    static String likedList() throws Exception {
        // Posts straight to video_like_list with the stored authorization for the first page of
        // twenty entries (start 0, size 20) and returns the raw response text, which callers
        // search as a string.
        return BackendTestServer.post("video_like_list", AppPreferences.getAuthorization(), "start=0&size=20");
    }

    @Test
    public void aTappedHashtagOpensItsVideos() throws Exception {
        // No member logs in before this test opens video 700.
        VideoDetailFragment detail = openVideo("700");
        TextView tags = detail.binding.pointTagsText;
        Spanned text = (Spanned) tags.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // the second tag: #tokyo
        assertEquals("#tokyo", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
        // The span's onClick is called directly instead of tapping the text, and the 200 ms idle
        // lets the resulting fragment change run.
        spans[1].onClick(tags);
        StartHost.idle(Duration.ofMillis(200));

        // The results fragment replaces the detail in mainframe, and its adapter fills
        // asynchronously; two videos are expected for #tokyo.
        FilteredListFragment results = (FilteredListFragment) detail.getMovieActivity()
                .getSupportFragmentManager().findFragmentById(R.id.mainframe);
        BackendTestServer.await(() -> results.adapter != null && results.adapter.items != null
                && results.adapter.items.size() == 2);
        // The search word shows as "# tokyo", with a space after the mark, although the tapped tag
        // reads "#tokyo".
        assertEquals("# tokyo", results.binding.searchWordText.getText().toString());
    }

    @Test
    public void aTappedHashtagWhoseVideosAreGoneKeepsTheResultsScreenUp() throws Exception {
        // video 702 is Tokyo Walker's and the only one tagged #cafe; he deletes it while it is open
        BackendTestServer.logIn("walker@pinnar.example");
        VideoDetailFragment detail = openVideo("702");
        // The delete goes straight to the backend after the detail has loaded, so the screen still
        // offers the #cafe tag while its only video no longer exists.
        BackendTestServer.post("user_video_delete", AppPreferences.getAuthorization(), "videoId=702");
        boolean[] counted = {false};
        // The listener is registered before the tap so the count request cannot finish unseen. The
        // flag is OR-assigned so it stays true once set, even as later events from other requests
        // arrive.
        VolleyRequests.requestQueue.addRequestEventListener((request, event) -> counted[0] |= event
                == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().contains("video_count_list"));
        TextView tags = detail.binding.pointTagsText;
        Spanned text = (Spanned) tags.getText();
        // The first span is taken as the tag whose only video was deleted.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tags);

        // The test waits on the finished count request rather than on list items, because with no
        // videos the list never fills.
        BackendTestServer.await(() -> counted[0]);
        MovieMainActivity activity = detail.getMovieActivity();
        FilteredListFragment results = (FilteredListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainframe);
        assertTrue(results.isResumed() && !activity.isFinishing());
        // With nothing left to count, the result count text is expected to be empty rather than
        // "0".
        assertEquals("", results.binding.resultCountText.getText().toString());
    }

    @Test
    public void anotherMembersVideoIsReportedWithAReasonUnderTheMember() throws Exception {
        BackendTestServer.logIn("demo@pinnar.example");
        VideoDetailFragment detail = openVideo("700");
        MovieMainActivity activity = detail.getMovieActivity();
        // The demo member is not the owner of video 700, so openReport reaches the report form and
        // not the owner's edit sheet.
        VideoReportFragment report = (VideoReportFragment) openReport(detail);
        RadioButton adult = report.getView().findViewById(R.id.adult);
        assertEquals("Sexual content", adult.getText().toString());
        adult.performClick();
        report.binding.reportButton.performClick();
        // Pressing the report button shows a confirmation dialog; the 300 ms idle lets it appear
        // before its positive button is pressed.
        StartHost.idle(Duration.ofMillis(300));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Exactly one stored report is expected. It must carry video 700, the reason ADULT that
        // matches the chosen radio button, and member id 1, the signed-in demo member.
        BackendTestServer.await(() -> stored("reports").length() == 1);
        JSONObject stored = stored("reports").getJSONObject(0);
        assertEquals("700", stored.getString("videoId"));
        assertEquals("ADULT", stored.getString("reason"));
        assertEquals("1", stored.getString("memberId"));
    }

    @Test
    public void theBackKeyOnTheReportScreenReturnsToTheVideo() throws Exception {
        BackendTestServer.logIn("demo@pinnar.example");
        VideoDetailFragment detail = openVideo("700");
        MovieMainActivity activity = detail.getMovieActivity();
        assertTrue(openReport(detail) instanceof VideoReportFragment);

        // Back is expected to pop the report form, and the 300 ms idle lets that transaction run.
        // The assertion message names the fragment that is actually in mainframe.
        activity.onBackPressed();
        StartHost.idle(Duration.ofMillis(300));
        assertTrue(String.valueOf(activity.getSupportFragmentManager().findFragmentById(R.id.mainframe)),
                activity.getSupportFragmentManager().findFragmentById(R.id.mainframe) instanceof VideoDetailFragment);
    }

    /** Taps the video's dots button, then the sheet's "Report" row; returns the fragment then shown. */
    private static androidx.fragment.app.Fragment openReport(VideoDetailFragment detail) throws Exception {
        MovieMainActivity activity = detail.getMovieActivity();
        // The dots button gets its listener only after the detail has loaded, so the test waits
        // for it before tapping.
        BackendTestServer.await(() -> detail.binding.dotsButton.hasOnClickListeners());
        StartHost.tap(detail.binding.dotsButton);
        StartHost.idle(Duration.ofMillis(300));

        // The sheet is looked up by the REPORT_VIDEO tag; an owner's own video shows the
        // USER_POSTED_VIDEO sheet instead, so with the wrong member logged in this lookup or cast
        // fails.
        VideoSpamSheet sheet = (VideoSpamSheet) activity.getSupportFragmentManager().findFragmentByTag("REPORT_VIDEO");
        View reportRow = sheet.getView().findViewById(R.id.textView);
        assertEquals("Report", ((TextView) reportRow).getText().toString());
        // The tap goes to the label's parent, the row that contains the label, rather than to the
        // label itself.
        StartHost.tap((View) reportRow.getParent());
        StartHost.idle(Duration.ofMillis(300));
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainframe);
    }

    /**
     * Reads one backend collection as a JSONArray. Any exception becomes an AssertionError that
     * fails the test, so callers, including await lambdas, need no throws clause.
     */
    JSONArray stored(String collection) {
        try {
            return servers.backend.stored(collection);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void ownVideoIsEditedAndSaved() throws Exception {
        // video 700 is Tokyo Walker's
        BackendTestServer.logIn("walker@pinnar.example");
        Application app = RuntimeEnvironment.getApplication();
        // The owner of video 700 is logged in, so the dots open the edit sheet.
        VideoDetailFragment detail = openVideo("700");
        MovieMainActivity activity = detail.getMovieActivity();
        BackendTestServer.await(() -> detail.binding.dotsButton.hasOnClickListeners());
        StartHost.tap(detail.binding.dotsButton);
        StartHost.idle(Duration.ofMillis(300));

        VideoDetailSheet sheet = (VideoDetailSheet) activity.getSupportFragmentManager().findFragmentByTag("USER_POSTED_VIDEO");
        View editRow = sheet.getView().findViewById(R.id.textView);
        assertEquals("Edit", ((TextView) editRow).getText().toString());
        StartHost.tap((View) editRow.getParent());
        // The edit screen is started from the application context, so its intent is read from the
        // application's shadow rather than the activity's.
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(PostVideoActivity.class.getName(), edit.getComponent().getClassName());

        PostVideoActivity post = Robolectric.buildActivity(PostVideoActivity.class, edit).setup().visible().get();
        assertEquals("Best ramen near the station", post.captionEdit.getText().toString());
        post.captionEdit.setText("The best ramen near the station");
        post.findViewById(R.id.save).performClick();

        // Saving ends by starting MovieMainActivity, so the test waits until any start is
        // recorded. It then checks a fresh unauthenticated video_detail response for the new
        // caption.
        BackendTestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MovieMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(BackendTestServer.post("video_detail", null, "videoId=700").contains("The best ramen near the station"));
    }

    @Test
    public void recordingStartsWithThePermissionsGranted() throws Exception {
        BackendTestServer.logIn("demo@pinnar.example");
        Application app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        // A back-facing camera is registered at index 0 so the recorder finds a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        DeepLinkIntent link = new DeepLinkIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("pinnar://action/movie?type=1")));
        // A type 1 link makes MovieMainActivity start RecordVideoActivity during setup.
        Robolectric.buildActivity(MovieMainActivity.class, MovieMainActivity.createIntent(app, link)).setup();
        Intent record = shadowOf(app).getNextStartedActivity();
        assertEquals(RecordVideoActivity.class.getName(), record.getComponent().getClassName());

        RecordVideoActivity recorder = Robolectric.buildActivity(RecordVideoActivity.class, record).setup().visible().get();
        recorder.recordButton.performClick();

        // Recording counts as started when the camera view has a MediaRecorder and the gauge is
        // visible.
        assertNotNull(recorder.cameraView.mediaRecorder);
        assertEquals(View.VISIBLE, recorder.gaugeView.getVisibility());
    }

    @Test
    public void aPickedVideoIsTrimmedAndPostedWithCaptionHashtagAndSpot() throws Exception {
        BackendTestServer.logIn("demo@pinnar.example");
        Application app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        File picked = new File(app.getCacheDir(), "picked.mp4");
        // The picked file is written into the cache directory, so its file Uri names a file that
        // exists.
        Files.write(picked.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Uri uri = Uri.fromFile(picked);
        // the trimmer's player comes up (ExoPlayer's decoder classes are there); the transcoding
        // itself needs the platform's codecs, which Robolectric lacks
        Robolectric.buildActivity(TrimVideoActivity.class, new Intent(app, TrimVideoActivity.class)
                .putExtra("EXTRA_VIDEO_URI", uri).putExtra("EXTRA_VIDEO_DURATION", 5000L)).setup().visible();
        StartHost.idle(Duration.ofMillis(300));

        // the post screen as the trimmer opens it
        PostVideoActivity post = Robolectric.buildActivity(PostVideoActivity.class, new Intent(app, PostVideoActivity.class)
                .putExtra("EXTRA_VIDEO_URI", uri).putExtra("EXTRA_VIDEO_THUMB", TrimVideoActivity.thumbPath)).setup().visible().get();
        View submit = post.findViewById(R.id.arrow);
        // Submit stays disabled until a spot is chosen.
        assertFalse("no spot yet", submit.isEnabled());

        ShadowActivity screen = shadowOf(post);
        post.spotView.performClick();
        // The spot result is handed straight to the post screen through receiveResult, paired with
        // the intent it started for the result.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("EXTRA_VIDEOSPOTDATA", new VideoSpotData("Ramen Tokyo", "1-1 Yaesu", "S1", 35.68, 139.77)));
        post.hashTagContainer.performClick();
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("EXTRA_HASHTAG", "noodles"));
        // The string is 101 'a' characters; the counter then reads -1, which fits a limit of 100,
        // and submit must stay disabled.
        post.captionEdit.setText(new String(new char[101]).replace('\0', 'a'));
        assertEquals("-1", post.captionCount.getText().toString());
        assertFalse("caption too long", submit.isEnabled());
        post.captionEdit.setText("Late night noodles");
        assertTrue(submit.isEnabled());
        // The started-activity queue is emptied so the later wait reacts only to the start that
        // follows submit.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the spot and hashtag screens opened above
        }
        submit.performClick();

        BackendTestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MovieMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The new post is taken as the last stored video. Owner id 1 is the demo member, and the
        // hashtag field holds a JSON array with the single picked tag.
        JSONObject posted = stored("videos").getJSONObject(stored("videos").length() - 1);
        assertEquals("Late night noodles", posted.getString("caption"));
        assertEquals("Ramen Tokyo", posted.getString("spotName"));
        assertEquals("1", posted.getString("ownerId"));
        assertEquals("[\"noodles\"]", posted.getJSONArray("hashtag").toString());
    }

    /** The feed opened from its link by a logged-in member. */
    static MovieListFragment openFeed(Application app) throws Exception {
        // The demo member logs in before the feed is built, and a type 0 link makes
        // MovieListFragment the content of mainframe right after setup.
        BackendTestServer.logIn("demo@pinnar.example");
        StartHost.grantAll(app);
        StartHost.bindableServices(app);
        MovieMainActivity feed = Robolectric.buildActivity(MovieMainActivity.class, MovieMainActivity.createIntent(app,
                new DeepLinkIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pinnar://action/movie?type=0"))))).setup().visible().get();
        return (MovieListFragment) feed.getSupportFragmentManager().findFragmentById(R.id.mainframe);
    }

    @Test
    public void afterANewVideoIsPostedPullToRefreshListsItOnceAtTheTop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MovieListFragment list = openFeed(app);
        MovieMainActivity feed = (MovieMainActivity) list.requireActivity();
        // The feed must have loaded before posting, so the later refresh is what adds the new
        // video.
        BackendTestServer.await(() -> list.newAdapter.items != null && !list.newAdapter.items.isEmpty());

        File picked = new File(app.getCacheDir(), "picked.mp4");
        Files.write(picked.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        PostVideoActivity post = Robolectric.buildActivity(PostVideoActivity.class, new Intent(app, PostVideoActivity.class)
                .putExtra("EXTRA_VIDEO_URI", Uri.fromFile(picked)).putExtra("EXTRA_VIDEO_THUMB", picked.getPath())).setup().visible().get();
        ShadowActivity screen = shadowOf(post);
        StartHost.tap(post.spotView);
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("EXTRA_VIDEOSPOTDATA", new VideoSpotData("Ramen Tokyo", "1-1 Yaesu", "S1", 35.68, 139.77)));
        post.captionEdit.setText("Late night noodles");
        // The count before posting gives the index of the new record, which is before + 1 records
        // long once it is stored.
        int before = stored("videos").length();
        StartHost.tap(post.findViewById(R.id.arrow));
        BackendTestServer.await(() -> stored("videos").length() == before + 1);
        String posted = stored("videos").getJSONObject(before).getString("videoId");

        // the finger pulls the list down from its top; the screen draws its frames while the spinner settles
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        int[] at = new int[2];
        list.recyclerView.getLocationInWindow(at);
        // The drag starts 10 px below the list's top at its horizontal centre. Twenty moves of 40
        // px, 20 ms apart, carry it to 810 px, so the finger travels 800 px down in 420 ms.
        float x = at[0] + list.recyclerView.getWidth() / 2f;
        View window = feed.getWindow().getDecorView();
        long now = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, at[1] + 10, 0));
        for (int i = 1; i <= 20; i++)
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x, at[1] + 10 + 40 * i, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 420, MotionEvent.ACTION_UP, x, at[1] + 810, 0));
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // ShadowView's setDrawingTime is not public, so reflection is used to stamp each drawn
        // frame with the current uptime and let animations advance.
        java.lang.reflect.Method frameTime = org.robolectric.shadows.ShadowView.class.getDeclaredMethod("setDrawingTime", long.class);
        frameTime.setAccessible(true);
        // Five rounds of a 200 ms idle followed by a draw give the spinner about one second of
        // frames.
        for (int i = 0; i < 5; i++) {
            StartHost.idle(Duration.ofMillis(200));
            frameTime.invoke(org.robolectric.shadow.api.Shadow.extract(window), android.os.SystemClock.uptimeMillis());
            window.draw(canvas);
        }
        BackendTestServer.await(() -> list.newAdapter.items.stream().anyMatch(v -> posted.equals(v.videoId)));
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(false);
        // The one-second idle after animations are off lets any pending list update finish before
        // the ids are read.
        StartHost.idle(Duration.ofMillis(1000));
        java.util.List<String> ids = list.newAdapter.items.stream().map(v -> v.videoId).toList();
        assertEquals(posted, ids.get(0));
        // The posted video must be first, and the number of distinct ids must equal the list size,
        // so any duplicate fails with the full list shown.
        assertEquals(ids.toString(), ids.stream().distinct().count(), ids.size());
    }

    @Test
    public void theFeedsTabsSearchBoxAndPostButtonTakeAFingersTap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MovieListFragment list = openFeed(app);
        MovieMainActivity feed = (MovieMainActivity) list.requireActivity();
        // The feed opens on the new-videos tab; each tab tap is checked by which adapter the
        // recycler view holds.
        BackendTestServer.await(() -> list.recyclerView.getAdapter() == list.newAdapter);
        StartHost.tap(list.binding.recVideoText);
        BackendTestServer.await(() -> list.recyclerView.getAdapter() == list.recommendedAdapter);
        StartHost.tap(list.binding.locVideoText);
        BackendTestServer.await(() -> list.recyclerView.getAdapter() == list.locationAdapter);
        StartHost.tap(list.binding.newVideoText);
        BackendTestServer.await(() -> list.recyclerView.getAdapter() == list.newAdapter && list.recyclerView.getChildCount() > 0);
        // a video opens its detail over the feed, and the detail's close goes back to the list
        StartHost.tap(list.recyclerView.getChildAt(0));
        // Tapping a video starts a new MovieMainActivity, which is built from the recorded intent
        // to reach its detail.
        MovieMainActivity playing = Robolectric.buildActivity(MovieMainActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        VideoDetailFragment detail = (VideoDetailFragment) playing.getSupportFragmentManager().findFragmentByTag("DETAIL");
        StartHost.tap(detail.binding.subscription);
        assertTrue(playing.isFinishing());

        // The post button starts RecordVideoActivity, as a type 1 link does.
        StartHost.tap(list.binding.moviePostButton);
        assertEquals(RecordVideoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        StartHost.tap(list.binding.searchBoxImage);
        // The search box shows a fragment tagged SEARCH. Typing fills its suggestion list, and the
        // first suggestion must sit fully below the input box.
        app.movie.ui.VideoSearchFragment search = (app.movie.ui.VideoSearchFragment) feed.getSupportFragmentManager().findFragmentByTag("SEARCH");
        search.searchInput.setText("tokyo");
        BackendTestServer.await(() -> search.resultView.listView.getChildCount() > 0);
        View tokyo = search.resultView.listView.getChildAt(0);
        assertEquals("tokyo", ((TextView) tokyo).getText().toString());
        assertTrue("under the box", AppUtils.getViewScreenRect(tokyo).top >= AppUtils.getViewScreenRect(search.searchInput).bottom);
        StartHost.tap(tokyo);
        FilteredListFragment results = (FilteredListFragment) feed.getSupportFragmentManager().findFragmentById(R.id.mainframe);
        // Tapping the suggestion leads to the same two-video result list as tapping the #tokyo
        // tag.
        BackendTestServer.await(() -> results.adapter != null && results.adapter.items != null && results.adapter.items.size() == 2);
    }

    @Test
    public void aVideoLinkOpensTheVideoFromTheBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only permissions are set up here: no login and no bindable services.
        StartHost.grantAll(app);
        DeepLinkIntent link = new DeepLinkIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("pinnar://action/movie?type=2&pid=701")));
        MovieMainActivity activity = Robolectric.buildActivity(MovieMainActivity.class,
                MovieMainActivity.createIntent(app, link)).setup().get();

        // The test waits on the activity's currentVideo, which holds the loaded video, rather than
        // on the fragment's views.
        BackendTestServer.await(() -> activity.currentVideo != null);

        assertEquals("Tokyo Station at night", activity.currentVideo.caption);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("DETAIL"));
    }
}
