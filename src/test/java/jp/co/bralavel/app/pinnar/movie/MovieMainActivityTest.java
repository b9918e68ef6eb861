package jp.co.bralavel.app.pinnar.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import app.movie.ui.FilteredListFragment;
import app.movie.ui.VideoDetailFragment;

import app.map.model.DeepLinkIntent;

import java.time.Duration;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.StartHost;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.BackendTestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MovieMainActivityTest {

    BackendTestServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendTestServer.start();
        StartHost.reset();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens a video's detail as its link does, once the detail request has answered. */
    static VideoDetailFragment openVideo(String pid) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        DeepLinkIntent link = new DeepLinkIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("pinnar://action/movie?type=2&pid=" + pid)));
        MovieMainActivity activity = Robolectric.buildActivity(MovieMainActivity.class,
                MovieMainActivity.createIntent(app, link)).setup().visible().get();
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

        detail.binding.likeButton.performClick();
        BackendTestServer.await(() -> "0".equals(detail.binding.favCountText.getText().toString()));
        assertFalse(likedList().contains("\"701\""));

        detail.binding.likeButton.performClick();
        BackendTestServer.await(() -> "1".equals(detail.binding.favCountText.getText().toString()));
        assertTrue(detail.video.isLike);
        assertTrue(likedList().contains("\"videoId\":\"701\""));
    }

    /** What My page's liked tab reads for the signed-in member. */
    static String likedList() throws Exception {
        return BackendTestServer.post("video_like_list", AppPreferences.getAuthorization(), "start=0&size=20");
    }

    @Test
    public void aTappedHashtagOpensItsVideos() throws Exception {
        VideoDetailFragment detail = openVideo("700");
        TextView tags = detail.binding.pointTagsText;
        Spanned text = (Spanned) tags.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // the second tag: #tokyo
        assertEquals("#tokyo", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
        spans[1].onClick(tags);
        StartHost.idle(Duration.ofMillis(200));

        FilteredListFragment results = (FilteredListFragment) detail.getMovieActivity()
                .getSupportFragmentManager().findFragmentById(R.id.mainframe);
        BackendTestServer.await(() -> results.adapter != null && results.adapter.items != null
                && results.adapter.items.size() == 2);
        assertEquals("# tokyo", results.binding.searchWordText.getText().toString());
    }

    @Test
    public void aVideoLinkOpensTheVideoFromTheBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        DeepLinkIntent link = new DeepLinkIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("pinnar://action/movie?type=2&pid=701")));
        MovieMainActivity activity = Robolectric.buildActivity(MovieMainActivity.class,
                MovieMainActivity.createIntent(app, link)).setup().get();

        BackendTestServer.await(() -> activity.currentVideo != null);

        assertEquals("Tokyo Station at night", activity.currentVideo.caption);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("DETAIL"));
    }
}
