/*
 * Each test gets its own BackendTestServer from setUp and makes one MovieApiClient call with a
 * Recorder. It then waits in BackendTestServer.await until the recorder has seen an answer and
 * checks the parsed response. The expected values come from the data that server holds.
 */
package api.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;



import java.util.ArrayList;
import java.util.List;

import app.api.model.BaseResponse;
import app.api.model.CountListResponse;
import app.api.model.SearchTag;
import app.api.model.VideoResponse2;
import jp.co.bralavel.app.pinnar.common.BackendTestServer;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;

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

    /**
     * Records every success and error response and ignores status codes.
     */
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

        /**
         * True after the first success or error, so await also stops on an error. successes.get(0)
         * then throws IndexOutOfBoundsException and the test fails.
         */
        boolean done() {
            return successes.size() + errors.size() > 0;
        }
    }

    private BackendTestServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendTestServer.start();
    }

    @After
    public void tearDown() {
        // Stopping the server after each test keeps one test's server from answering the next.
        server.stop();
    }

    @Test
    public void videoListByHashtagReturnsMatchingVideosNewestFirst() throws Exception {
        Recorder recorder = new Recorder();
        MovieApiClient.fetchVideosByHashtag(0, 10, "test", "tokyo", recorder);
        BackendTestServer.await(recorder::done);

        // The cast assumes this call delivers a VideoResponse2.
        VideoResponse2 response = (VideoResponse2) recorder.successes.get(0);
        assertEquals(2, response.videos.size());
        // Video 701 must come first of the two results.
        assertEquals("701", response.videos.get(0).videoId);
        assertEquals("Tokyo Walker", response.videos.get(0).memberInfo.memberName);
    }

    @Test
    public void videoCountListCountsHashtagsForKeyword() throws Exception {
        Recorder recorder = new Recorder();
        // The keyword "tok" must match the tag tokyo. Its count of 2 agrees with the two tokyo
        // videos of the previous test.
        MovieApiClient.fetchVideoCount("test", "tok", recorder);
        BackendTestServer.await(recorder::done);

        CountListResponse response = (CountListResponse) recorder.successes.get(0);
        SearchTag tag = response.countList.get(0);
        assertEquals("tokyo", tag.name);
        assertEquals(2, tag.count);
        assertTrue(tag.isHashtag);
    }
}
