/*
 * Opens ShopDetailActivity with only a shop id and waits for the shop and its coupon to load from
 * the rule's backend. It then saves the coupon and reads the member's coupon list back through
 * PinnarApiHelper to confirm it is there. The same test then opens FacilityDetailActivity for
 * another id and follows its coupon button into CouponBookChildActivity, checking the sections it
 * builds. The login at the start covers both the save and the later list fetch.
 */
package jp.co.bralavel.app.pinnar.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.api.model.BaseResponse;
import app.api.model.CouponInfo;
import app.api.model.MyCouponList;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.co.bralavel.app.pinnar.StartHost;
import jp.co.bralavel.app.pinnar.common.BackendTestServer;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shop detail as the map opens it for a shop pin: the shop and its coupon come from the
 * backend, and saving the coupon puts it in the member's coupon list; a facility pin's detail
 * likewise loads its facility from the backend, and its coupon book the book's coupons.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailActivityTest {

    @Rule
    public final StartHost.Backend servers = new StartHost.Backend();

    @Test
    public void theShopsCouponIsSavedToTheMembersCoupons() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartHost.grantAll(app);
        BackendTestServer.logIn("demo@pinnar.example");

        // Only the shop id is passed; the activity loads the shop itself.
        ShopDetailActivity activity = Robolectric.buildActivity(ShopDetailActivity.class,
                new Intent(app, ShopDetailActivity.class).putExtra("EXTRA_SHOP_ID", "S1")).setup().get();
        BackendTestServer.await(() -> activity.shopData != null);
        // A short idle after shopData arrives lets the coupon views be bound before they are read.
        StartHost.idle(Duration.ofMillis(100));
        assertEquals("Ramen Tokyo", activity.shopData.shopName);
        assertEquals("Free topping", activity.couponNameText.getText().toString());

        activity.saveCouponButton.performClick();
        // Saving is confirmed by the coupon's isMyCoupon flag, after which the button must be
        // disabled so the coupon cannot be saved twice.
        BackendTestServer.await(() -> activity.couponData.isMyCoupon);
        assertTrue(!activity.saveCouponButton.isEnabled());

        // The list and the flag are filled from inside the anonymous callback. done is set on
        // error too, so the wait always ends, and a failed fetch shows up as an empty list in the
        // assertion message.
        List<String> ids = new ArrayList<>();
        boolean[] done = {false};
        PinnarApiHelper.fetchUserCouponList("test", new PinnarApiHelper.ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                for (CouponInfo c : ((MyCouponList) result).coupons)
                    ids.add(c.couponId);
                done[0] = true;
            }

            @Override
            public void onError(BaseResponse response) {
                done[0] = true;
            }
        });
        BackendTestServer.await(() -> done[0]);
        assertTrue(ids.toString(), ids.contains("C1"));

        // A facility pin hands only its shop id as well.
        FacilityDetailActivity facility = Robolectric.buildActivity(FacilityDetailActivity.class,
                new Intent(app, FacilityDetailActivity.class).putExtra("EXTRA_SHOP_ID", "S3")).setup().get();
        BackendTestServer.await(() -> facility.shopData != null);
        assertEquals("Station City Mall", facility.nameText.getText().toString());

        // Its "Show the coupons" opens its coupon book, which lists the book's coupons by section.
        facility.showCoupon.performClick();
        // Read right after the click without waiting, so the button must start the coupon book
        // synchronously.
        Intent book = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(CouponBookChildActivity.class.getName(), book.getComponent().getClassName());
        CouponBookChildActivity child = Robolectric.buildActivity(CouponBookChildActivity.class, book).setup().get();
        // sections stays null until the book's coupons have loaded and been grouped.
        BackendTestServer.await(() -> child.sections != null);
        assertEquals(1, child.sections.size());
        assertEquals("C", child.sections.get(0).title);
        assertEquals("Cafe drink 100 yen off", ((CouponInfo) child.sections.get(0).coupons.get(0)).couponName);
    }
}
