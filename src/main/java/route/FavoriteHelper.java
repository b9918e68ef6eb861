/*
 * Static helpers for favorites and map data. One checks asynchronously whether a place is among a
 * user's favorites, and another indexes genres by id. A third pairs a flat coordinate list into
 * LatLng points, and the last tells whether a list holds a nearby normal coupon.
 */
package route;

import com.google.android.gms.maps.model.LatLng;

import app.api.model.BaseResponse;
import app.api.model.CouponInfo;
import app.api.model.Genre2;
import app.api.model.Place;
import app.api.model.StampResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

public final class FavoriteHelper {

    /**
     * お気に入り取得のコールバックインターフェース。
     */
    public interface FavoriteCallback {
        void onResult(boolean exists);

        void onError(BaseResponse e);
    }

    /**
     * お気に入り重複チェックメソッド。
     */
    public static void checkCouponExists(String userId, String placeId, FavoriteCallback callback) {
        // Only this single request is made, so the answer covers only the items it returns;
        // exactly one of onResult or onError is forwarded to the caller.
        PinnarApiHelper.fetchUserFavorites(userId, 0, 30, new PinnarApiHelper.ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                boolean found = false;
                for (Object place : ((StampResult) response).items) {
                    // Each item's placeId must be non-null. The search stops at the first match.
                    if (((Place) place).placeId.equals(placeId)) {
                        found = true;
                        break;
                    }
                }
                callback.onResult(found);
            }

            @Override
            public void onError(BaseResponse e) {
                callback.onError(e);
            }
        });
    }

    /**
     * ID をキーにしたマップを作る。
     */
    public static HashMap indexById(List list) {
        // Every element must be a Genre2, or toArray throws ArrayStoreException. When two genres
        // share a genreId, the later one replaces the earlier in the map.
        Genre2[] genres = (Genre2[]) list.toArray(new Genre2[0]);
        HashMap map = new HashMap();

        for (int i = 0; i < genres.length; ++i) {
            Genre2 genre = genres[i];
            map.put(genre.genreId, genre);
        }

        return map;
    }


    /**
     * フラット配列を2個ずつ結合する共通メソッド。
     */
    public static ArrayList toLatLngs(List points) {
        ArrayList latLngs = new ArrayList();

        // Consecutive values form (latitude, longitude) pairs: [35.0, 139.0, 36.0, 140.0] gives
        // two points. With five values i takes 1 and 3, so the odd trailing value is dropped.
        // Every element must be a Double.
        for (int i = 1; i < points.size(); i += 2) {
            latLngs.add(new LatLng(((Double) points.get(i - 1)).doubleValue(),
                    ((Double) points.get(i)).doubleValue()));
        }

        return latLngs;
    }


    /**
     * 近隣検索の通常クーポンがあるかチェック。
     */
    public static boolean hasNearbyNormal(List<CouponInfo> coupons) {
        // Returns on the first coupon that has both type "normal" and search type NEAR; a null
        // couponType does not throw, and an empty list gives false.
        for (CouponInfo coupon : coupons) {
            if ("normal".equals(coupon.couponType)) {
                if (coupon.searchType == PinnarApiHelper.CouponSearchType.NEAR) {
                    return true;
                }
            }
        }
        return false;
    }

}
