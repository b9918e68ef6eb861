package jp.co.bralavel.app.pinnar.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import app.map.model.DeepLinkIntent;

import jp.co.bralavel.app.pinnar.StartHost;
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
