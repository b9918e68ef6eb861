package jp.co.bralavel.app.pinnar.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.function.BooleanSupplier;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.stub.BackendServer;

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
        App.language = "en";
        BackendServer server = BackendServer.start(0, new File(BackendServer.DEFAULT_DATA));
        VolleyRequests.backendBaseUrl = server.baseUrl();
        VolleyRequests.queue();
        return new BackendTestServer(server);
    }

    public void stop() {
        if (VolleyRequests.requestQueue != null) {
            VolleyRequests.requestQueue.stop();
        }
        VolleyRequests.requestQueue = null;
        VolleyRequests.backendBaseUrl = null;
        server.stop();
    }

    /** Runs the main looper, where Volley delivers, until the callback has been called. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer from the stand-in", done.getAsBoolean());
    }
}
