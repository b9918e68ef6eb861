/*
 * Serves as two unrelated callbacks that share four untyped fields, and each method casts them to
 * the types it needs. apply runs the query text held in subject against the database it is given
 * and maps the cursor into ClientMetrics with the store, map and builder. onResult registers a
 * coupon. It builds a JSON body from the promotion's spot and coupon ids, attaches auth headers
 * and enqueues a request whose success and error both reach one handler, built from the image
 * view, promotion, activity and fragment.
 */
package app.callback;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.ImageView;

import api.callbacks.DualResultRouterE;
import api.callbacks.ErrorRouterFApi;

import app.api.model.PromotionInfo;
import app.indoor.intro.IndoorCouponListFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

import app.util2.JsonUtils;

import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

public final class CouponRegisterCallback implements SQLiteEventStore.Function, IndoorIntroMainActivity.Callback {
    public final Serializable subject;
    public final Object owner;
    public final Object host;
    public final Object extra;

    /**
     * The arguments are kept as given: fragment, promotion, obj and obj2 go to owner, subject,
     * host and extra, and onResult reads them back as fragment, promotion, activity and image
     * view.
     */
    public CouponRegisterCallback(IndoorCouponListFragment fragment, PromotionInfo promotionInfo, Object obj, Object obj2) {
        this.owner = fragment;

        this.subject = promotionInfo;

        this.host = obj;

        this.extra = obj2;
    }

    @Override
    public final Object apply(Object obj) {
        SQLiteEventStore store = (SQLiteEventStore) this.owner;
        String str = (String) this.subject;
        Map map = (Map) this.host;
        ClientMetrics.Builder builder = (ClientMetrics.Builder) this.extra;
        // The query is run with an empty argument array, so its SQL must hold no placeholders;
        // tryWithCursor hands the cursor to the mapper and returns what the mapper builds.
        return (ClientMetrics) SQLiteEventStore.tryWithCursor(((SQLiteDatabase) obj).rawQuery(str, new String[0]), new SQLiteEventStore.ClientMetricsMapper(store, map, builder));

    }

    @Override
    public final void onResult(Object obj) {
        IndoorCouponListFragment fragment = (IndoorCouponListFragment) this.owner;
        PromotionInfo promotionInfo = (PromotionInfo) this.subject;
        IndoorIntroMainActivity indoorIntroMainActivity = (IndoorIntroMainActivity) this.host;
        ImageView imageView = (ImageView) this.extra;
        // Ids are sent as strings; String.valueOf turns, for example, 42 into "42".
        String spotId = String.valueOf(promotionInfo.spotId);
        String couponId = String.valueOf(promotionInfo.couponId);
        app.indoor.intro.CouponRegisterCallback handler = new app.indoor.intro.CouponRegisterCallback(imageView, promotionInfo, indoorIntroMainActivity, fragment);
        HashMap map = new HashMap<>();
        map.put("Authorization", AppPreferences.getAuthorization());
        String body = JsonUtils.toJson("lang", App.language, "spotId", spotId, "couponId", couponId);
        // Both listeners wrap the same handler with selector 2, so success and failure reach one
        // object.
        DualResultRouterE resultListener = new DualResultRouterE(handler, 2);
        ErrorRouterFApi errorListener = new ErrorRouterFApi(handler, 2);
        // method 1 when a body is present, 0 otherwise
        VolleyRequests.JsonRequest request = new VolleyRequests.JsonRequest(!TextUtils.isEmpty(body)
                ? 1 : 0, "https://api.service.example/api/user_coupon_regist", body, resultListener, errorListener);
        // The key goes into the same map that is later set as request.headers, so adding it after
        // the request is built still sends it.
        map.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = "COUPON_REGISTER";
        request.headers = map;
        request.params = null;
        // Nothing is sent before this call, so tag, headers and params must already be set.
        VolleyRequests.enqueue(request);

    }
}
