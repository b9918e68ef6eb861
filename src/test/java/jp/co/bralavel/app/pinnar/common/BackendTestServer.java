/*
 * Starts the local backend on a free port and points VolleyRequests at it. stop clears that wiring
 * again, so the next test starts clean. await runs the main looper, where answers are delivered,
 * until a test's condition holds or twenty seconds pass. post and logIn call the server directly
 * over HttpURLConnection, so a test can set up data or a session without going through a screen.
 */
package jp.co.bralavel.app.pinnar.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.stub.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The backend stand-in for the network tests: started on a free port with VolleyRequests pointed
 * at it, and the wait for an answer that Volley delivers on the main looper.
 */
public final class BackendTestServer {
    private final BackendServer server;

    private BackendTestServer(BackendServer server) {
        this.server = server;
    }

    public static BackendTestServer start() throws Exception {
        // App.language is set before any request is built, since requests carry it, as the picture
        // upload's lang field shows.
        App.language = "en";
        BackendServer server = BackendServer.start(0, new File(BackendServer.DEFAULT_DATA));
        VolleyRequests.backendBaseUrl = server.baseUrl();
        VolleyRequests.queue();
        return new BackendTestServer(server);
    }

    /** What the stand-in holds under one of its data's names, e.g. the reports it got. */
    public JSONArray stored(String collection) throws Exception {
        return server.stored(collection);
    }

    public void stop() {
        // The queue is stopped and both statics are cleared, so no request of this test can reach
        // the next test's server, and the next start builds them anew.
        if (VolleyRequests.requestQueue != null) {
            VolleyRequests.requestQueue.stop();
        }
        VolleyRequests.requestQueue = null;
        VolleyRequests.backendBaseUrl = null;
        server.stop();
    }

    /** Runs the main looper, where Volley delivers, until the callback has been called. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is in real time. Each round runs what is due on the main looper without
        // moving its clock, then sleeps 20 ms for network threads. The assert checks once more, so
        // a condition met in the last round still passes.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer from the stand-in", done.getAsBoolean());
    }

    /** Sends a form to one of the stand-in's endpoints, as the given member (null: nobody). */
    public static String post(String endpoint, String authorization, String form) throws Exception {
        return readBody(send(endpoint, authorization, form));
    }

    /** Signs in as a member of the stand-in's data, as the login screen leaves the session. */
    public static void logIn(String email) throws Exception {
        // The form holds only the email. The Authorization header and the userId of the answer are
        // stored together as the session.
        HttpURLConnection connection = send("user_login", null, "email=" + email);
        String body = readBody(connection);
        AppPreferences.setSession(connection.getHeaderField("Authorization"),
                new JSONObject(body).getString("userId"));
    }

    /**
     * With doOutput set, HttpURLConnection sends a POST; the request is written here, and the
     * status is only read when the caller reads the body.
     */
    private static HttpURLConnection send(String endpoint, String authorization, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                VolleyRequests.backendBaseUrl + "/api/" + endpoint).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (authorization != null)
            connection.setRequestProperty("Authorization", authorization);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }

    private static String readBody(HttpURLConnection connection) throws Exception {
        // getInputStream throws an IOException for an error status, so post and logIn fail when
        // the server refuses them.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
