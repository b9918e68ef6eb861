package api.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.api.model.BaseResponse;
import app.api.model.CountListResponse;
import app.api.model.SearchTag;
import app.api.model.VideoResponse2;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.stub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The video calls of MovieApiClient (the app's VideoRequests) answered by the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieApiClientTest {

    static final class Recorder implements MovieApiClient.VideoCallback {
        final List<BaseResponse> successes = new ArrayList<>();
        final List<BaseResponse> errors = new ArrayList<>();

        @Override
        public void onSuccess(BaseResponse response) {
            successes.add(response);
        }

        @Override
        public void onError(BaseResponse response) {
            errors.add(response);
        }

        @Override
        public void onStatusCode(int statusCode) {
        }

        boolean done() {
            return successes.size() + errors.size() > 0;
        }
    }

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        App.language = "en";
        server = BackendServer.start(0, new File(BackendServer.DEFAULT_DATA));
        VolleyRequests.backendBaseUrl = server.baseUrl();
        VolleyRequests.queue();
    }

    @After
    public void tearDown() {
        if (VolleyRequests.requestQueue != null) {
            VolleyRequests.requestQueue.stop();
        }
        VolleyRequests.requestQueue = null;
        VolleyRequests.backendBaseUrl = null;
        server.stop();
    }

    private static void await(Recorder recorder) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!recorder.done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer from the stand-in", recorder.done());
    }

    @Test
    public void videoListByHashtagReturnsMatchingVideosNewestFirst() throws Exception {
        Recorder recorder = new Recorder();
        MovieApiClient.fetchVideosByHashtag(0, 10, "test", "tokyo", recorder);
        await(recorder);

        VideoResponse2 response = (VideoResponse2) recorder.successes.get(0);
        assertEquals(2, response.videos.size());
        assertEquals("701", response.videos.get(0).videoId);
        assertEquals("Tokyo Walker", response.videos.get(0).memberInfo.memberName);
    }

    @Test
    public void videoCountListCountsHashtagsForKeyword() throws Exception {
        Recorder recorder = new Recorder();
        MovieApiClient.fetchVideoCount("test", "tok", recorder);
        await(recorder);

        CountListResponse response = (CountListResponse) recorder.successes.get(0);
        SearchTag tag = response.countList.get(0);
        assertEquals("tokyo", tag.name);
        assertEquals(2, tag.count);
        assertTrue(tag.isHashtag);
    }
}
