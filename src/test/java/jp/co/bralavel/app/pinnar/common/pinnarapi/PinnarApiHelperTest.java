/*
 * Runs PinnarApiHelper and VolleyRequests calls against a local BackendTestServer and checks what
 * reaches the callbacks, both parsed models and error responses. Each test starts its own server
 * and removes any saved authorization first, so every test begins logged out. Requests complete
 * asynchronously, so after each call the test blocks in BackendTestServer.await until its Recorder
 * has received either a success or an error. The login test then chains a coupon save and a coupon
 * list, both of which depend on the token and user id that the login stored.
 */
package jp.co.bralavel.app.pinnar.common.pinnarapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;


import java.util.ArrayList;
import java.util.List;

import api.callbacks.ErrorDispatcherD;
import app.api.model.AreaInfo;
import app.api.model.AreaList;
import app.api.model.BaseResponse;
import app.api.model.CouponInfo;
import app.api.model.MyCouponList;
import handlers.ResponseDispatch;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.common.BackendTestServer;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Requests built by PinnarApiHelper go through VolleyRequests to the backend stand-in on localhost
 * and come back to the callbacks as the app's models.
 */
@RunWith(RobolectricTestRunner.class)
public class PinnarApiHelperTest {

    /** Records what a callback received. */
    static final class Recorder implements PinnarApiHelper.ApiCallback {
        /**
         * Successes and errors are kept apart, so a test can assert which path ran and how many
         * times it ran.
         */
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

        /**
         * Becomes true once either callback has fired at least once; it is the condition each test
         * polls through BackendTestServer.await.
         */
        boolean done() {
            return successes.size() + errors.size() > 0;
        }
    }

    private BackendTestServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendTestServer.start();
        // With the stored token removed, hasAuthToken starts out false;
        // memberCallWithoutTokenReachesErrorPath asserts exactly that before it calls the server.
        AppPreferences.remove(AppPreferences.KEY_AUTHORIZATION);
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp, so the next test's setUp starts a new one.
        server.stop();
    }

    @Test
    public void areaListReachesStandInAndIsParsed() throws Exception {
        Recorder recorder = new Recorder();
        // The second argument is null here; the call still has to reach onSuccess.
        PinnarApiHelper.fetchAreaList("test", null, recorder);
        BackendTestServer.await(recorder::done);

        assertEquals(1, recorder.successes.size());
        AreaList areas = (AreaList) recorder.successes.get(0);
        // Status "0" marks success in these models; the failed login test expects "1".
        assertEquals("0", areas.status);
        assertEquals(2, areas.areas.size());
        // The elements of areas are cast to AreaInfo, so the list is not typed as AreaInfo itself.
        assertEquals("Marunouchi", ((AreaInfo) areas.areas.get(0)).name);
    }

    @Test
    public void memberCallWithoutTokenReachesErrorPath() throws Exception {
        // This check must hold before the call, or the test would not be exercising the no-token
        // path.
        assertFalse(PinnarApiHelper.hasAuthToken());
        Recorder recorder = new Recorder();
        PinnarApiHelper.fetchUserDetail("test", recorder);
        BackendTestServer.await(recorder::done);

        assertTrue(recorder.successes.isEmpty());
        // Without a token the server's 401 arrives through onError as the BaseResponse status, and
        // onSuccess is never called.
        assertEquals("401", recorder.errors.get(0).status);
    }

    @Test
    public void loginThenSavedCouponShowsInMyCoupons() throws Exception {
        // Login as LoginTutorialClickListener sends it.
        Recorder login = new Recorder();
        // The password goes through encryptRsa before it is put into the JSON body.
        String body = app.util2.JsonUtils.buildJson("lang", App.language, "email", "demo@pinnar.example",
                "password", PinnarApiHelper.encryptRsa("secret"));
        // The login request is built by hand, with the email passed to ResponseDispatch, and is
        // added straight to the VolleyRequests queue instead of going through a PinnarApiHelper
        // method.
        VolleyRequests.PostRequest request = new VolleyRequests.PostRequest(1, "https://backend.example/api/user_login",
                body, new ResponseDispatch(3, "demo@pinnar.example", login), new ErrorDispatcherD(login, 1));
        VolleyRequests.add(request);
        BackendTestServer.await(login::done);
        assertEquals(1, login.successes.size());
        // A successful login has to store both the token and the user id ("1"); the coupon calls
        // that follow depend on them.
        assertTrue(PinnarApiHelper.hasAuthToken());
        assertEquals("1", AppPreferences.getUserId());

        // Only shopId and couponId are set on this coupon; the name checked later must come from
        // the server.
        CouponInfo coupon = new CouponInfo();
        coupon.shopId = "S1";
        coupon.couponId = "C1";
        Recorder save = new Recorder();
        PinnarApiHelper.registerUserCoupon("test", coupon, save);
        BackendTestServer.await(save::done);
        assertEquals(1, save.successes.size());

        Recorder list = new Recorder();
        PinnarApiHelper.fetchUserCouponList("test", list);
        BackendTestServer.await(list::done);
        MyCouponList mine = (MyCouponList) list.successes.get(0);
        assertEquals(1, mine.coupons.size());
        assertEquals("C1", mine.coupons.get(0).couponId);
        // The listed coupon is flagged as the user's own and has a non-empty couponName, even
        // though the saved CouponInfo had no name.
        assertTrue(mine.coupons.get(0).isMyCoupon);
        assertFalse(TextUtils.isEmpty(mine.coupons.get(0).couponName));
    }

    @Test
    public void unknownEmailLoginIsReportedAsError() throws Exception {
        Recorder login = new Recorder();
        String body = app.util2.JsonUtils.buildJson("lang", App.language, "email", "nobody@pinnar.example", "password", "x");
        VolleyRequests.add(new VolleyRequests.PostRequest(1, "https://backend.example/api/user_login",
                body, new ResponseDispatch(3, "nobody@pinnar.example", login), new ErrorDispatcherD(login, 1)));
        BackendTestServer.await(login::done);

        // An unknown email comes back as status "1" with a message, through onError, and no token
        // is stored.
        assertEquals("1", login.errors.get(0).status);
        assertFalse(PinnarApiHelper.hasAuthToken());
        assertNotNull(login.errors.get(0).message);
    }
}
