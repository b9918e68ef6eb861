package jp.co.bralavel.app.pinnar.map.newindoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import app.api.model.Facility;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jp.co.bralavel.app.pinnar.stub.BackendServer;

import org.json.JSONObject;

import app.indoor.intro.IndoorIntroShopFragment;

import java.time.Duration;

import jp.co.bralavel.app.pinnar.StartHost;
import jp.co.bralavel.app.pinnar.common.BackendTestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The indoor home as the map's facility dialog opens it from outside the facility's area. */
@RunWith(RobolectricTestRunner.class)
public class IndoorIntroMainActivityTest {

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
    public void theFacilityIsShownAndItsShopListOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        StartHost.bindableServices(app);
        // The extras that the map's facility dialog (IndoorFacilityDialogListener) puts in.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(
                new File(BackendServer.DEFAULT_DATA).toPath()), StandardCharsets.UTF_8));
        Facility facility = new Facility(data.getJSONArray("facilities").getJSONObject(0));
        Bundle extras = new Bundle();
        extras.putString("EXTRA", "indoorOutsideArea");
        extras.putSerializable("indoorFacility", facility);
        extras.putString("indoorData", facility.facilityName);
        extras.putString("indoorType", "coupon");
        IndoorIntroMainActivity activity = Robolectric.buildActivity(IndoorIntroMainActivity.class,
                new Intent(app, IndoorIntroMainActivity.class).putExtras(extras)).setup().get();
        BackendTestServer.await(() -> activity.facilityDetail != null);
        StartHost.idle(Duration.ofMillis(300));
        assertEquals("Station City Mall", activity.facilityDetail.facilityName);

        activity.findViewById(jp.co.bralavel.app.pinnar.R.id.searchButton).performClick();
        StartHost.idle(Duration.ofMillis(300));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SHOP"));
        BackendTestServer.await(() -> activity.spots != null);
        StartHost.idle(Duration.ofMillis(300));
        assertTrue(StartHost.texts(activity).toString(), StartHost.texts(activity).contains("Blue Bottle Cafe"));
    }
}
