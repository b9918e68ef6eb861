/*
 * Drives the SDK against one DashboardServer shared by the whole class, so requests recorded in
 * one test stay visible in the next. Every test calls initSdk first: it inits with the Robolectric
 * application, then points the dashboard URL at the local server. Result and await are public
 * helpers reused by other SDK tests. Result keeps a callback's success or failure, and await polls
 * until it is done.
 */
package es.zaltaren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.internal.ServiceLocator;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.stub.DashboardServer;
import es.zaltaren.sdk.utils.Handler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZaltarenSdkInitTest {

    private static DashboardServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = DashboardServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void initSdk() {
        ZaltarenSdk.init(RuntimeEnvironment.getApplication());
        // Set after init, so every endpoint is built from the local server's URL.
        ZaltarenSdk.configuration().setDashboardURL(server.url());
    }

    @Test
    public void initTakesTheCredentialsOfTheManifestAndFetchesBuildingInfoFromTheDashboard() throws Exception {
        initSdk();
        assertTrue(ZaltarenSdk.isInitialized());
        assertEquals("pinnar-app@example.com", ZaltarenSdk.configuration().currentEmailAccount());

        Result<BuildingInfo> result = new Result<>();
        // The call must accept the request and return true; the answer arrives later through
        // result.
        assertTrue(ZaltarenSdk.communicationManager().fetchBuildingInfo("1001", result));
        await(result::done);

        assertNotNull(String.valueOf(result.error.get()), result.value.get());
        assertEquals("Pinnar Mall", result.value.get().getBuilding().getName());
        assertEquals(3, result.value.get().getFloors().size());
        // The recorded request list is printed if no request reached that building's path.
        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.contains("/buildings/1001")));
        // The answer is kept in the SDK's file cache (named with its expiry) for later fetches.
        await(() -> cached(ServiceLocator.appContext.getDataDir(), "building_info.json"));
    }

    @Test
    public void badCredentialsReachTheErrorHandler() throws Exception {
        initSdk();
        // The finally block restores the working key even when await fails, since the SDK's
        // configuration outlives this test.
        ZaltarenSdk.configuration().setApiKey("pinnar-app@example.com", "wrong-key");
        Result<Object> result = new Result<>();
        try {
            ZaltarenSdk.communicationManager().validateUserCredentials(result);
            await(result::done);
        } finally {
            ZaltarenSdk.configuration().setApiKey("pinnar-app@example.com", "local-api-key");
        }

        assertNotNull(result.error.get());
    }

    /**
     * Walks dir recursively and matches by prefix, because the cache file's name continues past
     * it. An IOException, such as a missing folder, gives false, so await keeps polling.
     */
    static boolean cached(File dir, String name) {
        try (Stream<Path> files = Files.walk(dir.toPath())) {
            return files.anyMatch(f -> f.getFileName().toString().startsWith(name));
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Uses AtomicReference fields because the SDK may call back on another thread while the test
     * thread polls done. A null success value never counts as done.
     */
    public static final class Result<T> implements Handler<T> {
        public final AtomicReference<T> value = new AtomicReference<>();
        public final AtomicReference<Error> error = new AtomicReference<>();

        public boolean done() {
            return value.get() != null || error.get() != null;
        }

        @Override
        public void onSuccess(T data) {
            value.set(data);
        }

        @Override
        public void onFailure(Error e) {
            error.set(e);
        }
    }

    /**
     * Runs for up to 20 000 ms, about 1000 rounds. Each round idles the main looper, which runs
     * callbacks posted there, then sleeps 20 ms to give background threads time. If it is still
     * not done at the end, the assertion fails.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer from the SDK", done.getAsBoolean());
    }
}
