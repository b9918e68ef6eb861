/*
 * Checks the OkHttp upload path against the local backend. The upload is built as the settings
 * screen builds it, and HttpClientHelper.enqueuePost delivers the answer through the main-looper
 * handler to a Recorder. Without a session the upload must fail with status 401. After a Volley
 * login, the upload must succeed, and the member's image URL must then point at the server's
 * files.
 */
package jp.co.bralavel.app.pinnar.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.callbacks.ErrorDispatcherD;
import app.api.model.BaseResponse;
import app.api.model.MemberResponse;
import handlers.ResponseDispatch;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiCallbackAdapter;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The OkHttp path (profile picture upload of SettingActivity) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientHelperTest {

    /**
     * Collects every callback; done turns true at the first success or error, which is what await
     * waits for.
     */
    static final class Recorder implements PinnarApiHelper.ApiCallback {
        final List<Object> successes = new ArrayList<>();
        final List<BaseResponse> errors = new ArrayList<>();

        @Override
        public void onSuccess(Object result) {
            successes.add(result);
        }

        @Override
        public void onError(BaseResponse error) {
            errors.add(error);
        }

        boolean done() {
            return successes.size() + errors.size() > 0;
        }
    }

    private BackendTestServer server;
    /**
     * Callbacks are posted to the main looper, so they only run while await idles it.
     */
    private final HandlerWrapper handler = new HandlerWrapper(new Handler(Looper.getMainLooper()));

    @Before
    public void setUp() throws Exception {
        server = BackendTestServer.start();
        // Removes the stored authorization, so a test starts without a session unless it logs in
        // itself.
        AppPreferences.remove(AppPreferences.KEY_AUTHORIZATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The picture upload as SettingActivity builds it. */
    private void uploadPicture(Recorder recorder) {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Api-Key", "YOUR_API_KEY");
        headers.put("Authorization", AppPreferences.getApiAuthorization());
        // A three-byte picture is enough for the server to store a file and hand back its URL.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("imgFile", "user.jpg", RequestBody.create(MediaType.parse("images/jpg"), new byte[]{1, 2, 3}))
                .addFormDataPart("lang", App.language)
                .build();
        HttpClientHelper.enqueuePost("USER_UPDATE", "https://server.example/api/user_update",
                Headers.of(headers), body, handler, new PinnarApiCallbackAdapter(recorder));
    }

    @Test
    public void uploadWithoutLoginReachesErrorPath() throws Exception {
        Recorder recorder = new Recorder();
        uploadPicture(recorder);
        BackendTestServer.await(recorder::done);

        assertTrue(recorder.successes.isEmpty());
        // With no session the server refuses the upload, and the error reaches onError with status
        // "401".
        assertEquals("401", recorder.errors.get(0).status);
    }

    @Test
    public void uploadedPictureBecomesMemberImage() throws Exception {
        Recorder login = new Recorder();
        // Logs in through Volley first; the upload below succeeds only with the session this login
        // leaves behind.
        VolleyRequests.add(new VolleyRequests.PostRequest(1, "https://backend.example/api/user_login",
                app.util2.JsonUtils.buildJson("lang", App.language, "email", "demo@pinnar.example", "password", "x"),
                new ResponseDispatch(3, "demo@pinnar.example", login), new ErrorDispatcherD(login, 1)));
        BackendTestServer.await(login::done);

        Recorder upload = new Recorder();
        uploadPicture(upload);
        BackendTestServer.await(upload::done);
        assertEquals(1, upload.successes.size());

        Recorder detail = new Recorder();
        // Reads the member back, which proves the upload was stored.
        PinnarApiHelper.fetchUserDetail("test", detail);
        BackendTestServer.await(detail::done);
        MemberResponse member = (MemberResponse) detail.successes.get(0);
        // The image URL must start with the local server's base URL plus /files/, so it points at
        // the file that server saved.
        assertTrue(member.memberInfo.imageUrl.startsWith(VolleyRequests.backendBaseUrl + "/files/"));
    }
}
