/*
 * Builds and queues the client's JSON calls to the remote API. Each request method collects its
 * fields and serializes them with JsonUtils.toJson as alternating key and value arguments. It then
 * wraps the body in an ApiRequestBuilder together with a success listener and an error listener,
 * both bound to the caller's callback. Every request carries an X-Api-Key header, and most also
 * send the stored authorization token; fetchAreaList and the MAPPINS and COUPONBOOKS coupon
 * searches do not. Results arrive later through the listeners, never through the return value,
 * which at most hands back the queued builder.
 */
package jp.co.bralavel.app.pinnar.common.pinnarapi;

import android.text.TextUtils;
import android.util.Base64;

import api.callbacks.ApiResultRouterC;
import api.callbacks.DualResultRouterA;
import api.callbacks.DualResultRouterE;
import api.callbacks.ErrorDispatcherB;
import api.callbacks.ErrorDispatcherC;
import api.callbacks.ErrorDispatcherD;
import api.callbacks.ErrorRouterBApi;
import api.callbacks.ErrorRouterDApi;
import api.callbacks.JsonResultDispatcherC;
import api.callbacks.JsonResultDispatcherD;
import api.callbacks.JsonResultDispatcherE;
import api.callbacks.ListedOrderJsonHandler;
import api.callbacks.LoginResultRouter;
import api.callbacks.OrderedListJsonHandler;
import api.callbacks.PinnarErrorDispatcher;
import api.callbacks.PinnarJsonResultDispatcher;
import api.callbacks.SpotShowListener;
import api.callbacks.SwitchResponseListener;

import app.api.model.BaseResponse;
import app.api.model.CouponInfo;
import app.api.model.Facility;
import app.api.model.Shop;
import core.ShopResponseRouter;
import app.core.TileBaseUrl;

import com.google.android.gms.maps.model.LatLng;

import handlers.ResponseDispatch;
import handlers.ShopListErrorHandler;

import logging.Logger2;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.VolleyRequests.ApiRequestBuilder;

public final class PinnarApiHelper {

    /**
     * Each constant's toString returns the lowercase string it was built with, so AREA gives
     * "area". fetchCouponList uses the constant both to choose the endpoint and as the searchType
     * field.
     */
    public enum CouponSearchType {
        NEAR("near"),
        AREA("area"),
        BOOKCHILD("bookchild"),
        MAPPINS("mappins"),
        COUPONBOOKS("couponbooks");
        private final String mValue;
        CouponSearchType(String value) { mValue = value; }
        @Override
        public String toString() { return mValue; }
    }

    /**
     * Sort orders for the indoor spot list; fetchIndoorNaviSpots writes toString() into the "sort"
     * field, so NAME sends "name".
     */
    public enum IndoorNaviSpotOrder {
        NEAR("near"),
        NAME("name");

        private final String mValue;
        IndoorNaviSpotOrder(String value) { mValue = value; }
        @Override
        public String toString() { return mValue; }

        /**
         * Reverse lookup by a linear scan over values(). Matching is exact and case-sensitive, so
         * "near" gives NEAR, while "Near", an unknown string or null all give null.
         */
        public static IndoorNaviSpotOrder fromValue(String value) {
            for (IndoorNaviSpotOrder order : IndoorNaviSpotOrder.values()) {
                if (order.mValue.equals(value)) {
                    return order;
                }
            }
            return null;
        }
    }

    /**
     * Chooses the endpoint and body in fetchShopList: NORMAL posts shopId and couponId to
     * shop_list, and FACILITY posts only shopId to special_coupon_detail.
     */
    public enum ShopType {
        NORMAL, FACILITY
    }

    /**
     * Callback used only by fetchShopList, whose success delivers a shop and its coupon info
     * together in one call.
     */
    public interface ParamApiCallback<T1, T2> {
        void onSuccess(Shop shop, CouponInfo info);

        void onError(BaseResponse error);
    }

    /**
     * Result channel handed to the listeners and wrapped by the default-filling callbacks in this
     * package; the type of the value passed to onSuccess depends on the request, and failures
     * arrive as a BaseResponse.
     */
    public interface ApiCallback<T> {

        /**
         * 結果を受け取る
         * @param result 正常にパースされた結果
         */
        void onSuccess(T result);

        void onError(BaseResponse error);

    }

    /**
     * Posts language, facilityId and genreId to the genre-list endpoint. JsonResultDispatcherE
     * parses the reply, and the builder is returned after it has been queued.
     */
    public static ApiRequestBuilder fetchIndoorNaviGenres(String tag, String facilityId, String genreId, final ApiCallback callback) {
        HashMap<String, String> headers = new HashMap<>();

        // The stored token may be null or empty when none has been saved; the header is added
        // anyway, so callers needing a real token check hasAuthToken first.
        final String authHeaderValue = AppPreferences.getApiAuthorization();
        headers.put("Authorization", authHeaderValue);

        final String contentBody = app.util2.JsonUtils.toJson(
                "lang", App.language,
                "facilityId", facilityId,
                "genreId", genreId);

        JsonResultDispatcherE successListener = new JsonResultDispatcherE(callback, 1);
        SwitchResponseListener errorListener = new SwitchResponseListener(callback, 1);

        // The first argument is 1 when toJson produced a non-empty body and 0 otherwise; every
        // request method in this class follows this same rule.
        ApiRequestBuilder request = new ApiRequestBuilder(
                !TextUtils.isEmpty(contentBody) ? 1 : 0, "https://api.service.example/api/indoor_navi_genre_list",
                contentBody, successListener, errorListener);

        // The key header goes into the map after the builder is created and still reaches the
        // request, because this same map object is assigned to request.headers below.
        headers.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = tag;
        request.headers = headers;
        request.contentType = null;
        // Tag, headers and contentType are all set before add, so the queued request already
        // carries them.
        VolleyRequests.add(request);

        return request;
    }

    /**
     * Paged variant of the genre call: start and size are sent unchanged as numbers. The builder
     * is not returned, so the caller keeps only the tag it passed in.
     */
    public static void fetchIndoorNaviPromotions(String tag, String facilityId, int start, int size, final ApiCallback callback) {
        HashMap<String, String> headers = new HashMap<>();

        final String authHeaderValue = AppPreferences.getApiAuthorization();
        headers.put("Authorization", authHeaderValue);

        final String contentBody = app.util2.JsonUtils.toJson(
                "lang", App.language,
                "facilityId", facilityId,
                "start", start,
                "size", size);

        JsonResultDispatcherD successListener = new JsonResultDispatcherD(callback, 1);
        DualResultRouterE errorListener = new DualResultRouterE(callback, 2);

        ApiRequestBuilder request = new ApiRequestBuilder(
                !TextUtils.isEmpty(contentBody) ? 1 : 0, "https://api.service.example/api/indoor_navi_promotion_list",
                contentBody, successListener, errorListener);

        headers.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = tag;
        request.headers = headers;
        request.contentType = null;
        VolleyRequests.add(request);
    }

    /**
     * Builds the spot-list body one key and one value at a time in an ArrayList, so optional
     * fields can be left out, then flattens it with toArray for toJson. The list must keep strict
     * key, value alternation, or every later field shifts.
     */
    public static ApiRequestBuilder fetchIndoorNaviSpots(String tag, Facility facility, String[] genreIds, ArrayList genres, IndoorNaviSpotOrder order, LatLng position, int level, final ApiCallback callback) {

        ArrayList<Object> params = new ArrayList<Object>();
        params.add("lang");
        params.add(App.language);

        params.add("sort");
        // The order must be non-null, because toString() is called on it directly.
        params.add(order.toString());

        // Without a current position, the sort reference falls back to
        // TileBaseUrl.defaultPosition, so orderLatitude and orderLongitude are always present.
        LatLng orderPosition = position != null ? position : TileBaseUrl.defaultPosition;

        params.add("orderLatitude");
        params.add(orderPosition.latitude);

        params.add("orderLongitude");
        params.add(orderPosition.longitude);

        // Genre ids and facility id are alternatives. With genreIds, no facility id is sent;
        // without them, facility must be non-null. ListedOrderJsonHandler receives facility in
        // both cases.
        if (genreIds != null) {
            params.add("genreId");
            params.add(genreIds);
        } else {
            params.add("facilityId");
            params.add(facility.facilityId);
        }

        // A level of 0 or below leaves orderLevel out. For example, level 3 appends "orderLevel",
        // 3, while level 0 appends nothing.
        if (level > 0) {
            params.add("orderLevel");
            params.add(level);
        }

        String contentBody = app.util2.JsonUtils.toJson(params.toArray());

        HashMap<String, String> headers = new HashMap<>();

        final String authHeaderValue = AppPreferences.getApiAuthorization();
        headers.put("Authorization", authHeaderValue);

        // Besides the callback, the handler gets facility, the caller's genres list and the sort
        // order, so parsing of the reply has all three available.
        ListedOrderJsonHandler successListener = new ListedOrderJsonHandler(facility, genres, order, callback);
        ErrorRouterBApi errorListener = new ErrorRouterBApi(callback, 1);

        ApiRequestBuilder request = new ApiRequestBuilder(
                !TextUtils.isEmpty(contentBody) ? 1 : 0,
                "https://api.service.example/api/indoor_navi_spot_list",
                contentBody, successListener, errorListener);

        headers.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = tag;
        request.headers = headers;
        request.contentType = null;
        VolleyRequests.add(request);

        return request;
    }

    /**
     * Searches one facility's spots, so facility must be non-null. A null or empty keyword sends
     * shopFlg true in place of a keyword field; a keyword such as "cafe" sends only the keyword.
     */
    public static void searchIndoorNaviSpots(String tag, Facility facility, List genres, String keyword, final ApiCallback callback) {

        ArrayList<Object> params = new ArrayList<>();
        params.add("lang");
        params.add(App.language);

        params.add("facilityId");
        params.add(facility.facilityId);

        if (!TextUtils.isEmpty(keyword)) {
            params.add("keyword");
            params.add(keyword);
        } else {
            params.add("shopFlg");
            params.add(true);
        }

        String contentBody = app.util2.JsonUtils.toJson(params.toArray());

        HashMap<String, String> headers = new HashMap<>();

        final String authHeaderValue = AppPreferences.getApiAuthorization();
        headers.put("Authorization", authHeaderValue);

        // OrderedListJsonHandler gets facility and genres as well, so the search reply is parsed
        // with the same context as the spot list.
        OrderedListJsonHandler successListener = new OrderedListJsonHandler(facility, genres, callback);
        ErrorDispatcherC errorListener = new ErrorDispatcherC(callback, 0);

        ApiRequestBuilder request = new ApiRequestBuilder(
                !TextUtils.isEmpty(contentBody) ? 1 : 0,
                "https://api.service.example/api/indoor_navi_spot_search",
                contentBody, successListener, errorListener);

        headers.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = tag;
        request.headers = headers;
        request.contentType = null;
        VolleyRequests.add(request);
    }

    /**
     * Fetches a single spot by spotId. SpotShowListener receives the caller's genres along with
     * the callback, and the builder is returned after queueing.
     */
    public static ApiRequestBuilder fetchIndoorNaviSpot(String tag, String spotId, List genres, ApiCallback callback) {
        HashMap<String, String> headers = new HashMap<>();

        final String authHeaderValue = AppPreferences.getApiAuthorization();
        headers.put("Authorization", authHeaderValue);

        final String contentBody = app.util2.JsonUtils.toJson(
                "lang", App.language,
                "spotId", spotId);

        SpotShowListener successListener = new SpotShowListener(genres, callback);
        DualResultRouterA errorListener = new DualResultRouterA(callback, 0);

        ApiRequestBuilder request = new ApiRequestBuilder(
                !TextUtils.isEmpty(contentBody) ? 1 : 0,
                "https://api.service.example/api/indoor_navi_spot_show",
                contentBody, successListener, errorListener);

        headers.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = tag;
        request.headers = headers;
        request.contentType = null;
        VolleyRequests.add(request);
        return request;
    }

    /**
     * Area list request that always sends areaId "0" and, unlike most calls here, adds no
     * Authorization header.
     */
    public static void fetchAreaList(String tag, LatLng myPosition, final ApiCallback callback) {
        HashMap<String, String> headers = new HashMap<>();

        final String contentBody;
        if (myPosition != null) {
            // Locale.US keeps a dot as the decimal separator whatever the device locale, and %f
            // gives six decimals, so 35.5, 139.25 becomes "35.500000,139.250000". Without a
            // position, the location field is omitted.
            contentBody = app.util2.JsonUtils.toJson(
                    "lang", App.language,
                    "areaId", "0",
                    "location", String.format(Locale.US, "%f,%f", myPosition.latitude, myPosition.longitude));
        } else {
            contentBody = app.util2.JsonUtils.toJson(
                    "lang", App.language,
                    "areaId", "0"
            );
        }

        final JsonResultDispatcherC successListener = new JsonResultDispatcherC(callback, 0);
        final DualResultRouterA errorListener = new DualResultRouterA(callback, 1);

        ApiRequestBuilder request = new ApiRequestBuilder(
                !TextUtils.isEmpty(contentBody) ? 1 : 0, "https://api.service.example/api/area_list",
                contentBody, successListener, errorListener);

        headers.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = tag;
        request.headers = headers;
        request.contentType = null;
        VolleyRequests.add(request);
    }

    /**
     * Chooses the endpoint and body by search type. NEAR and AREA need non-null myLocation and
     * fetchLocation because their coordinates are read directly; the other types ignore both,
     * along with radius.
     */
    public static VolleyRequests.ApiRequestBuilder fetchCouponList(
            String tag, CouponSearchType type, LatLng myLocation, int radius, LatLng fetchLocation, String couponBookId, final ApiCallback callback) {

        final String url;
        final String contentBody;
        // NEAR and AREA send the user's position as latitude and longitude, the ordering position
        // as orderLatitude and orderLongitude, and the radius.
        if (type == CouponSearchType.NEAR || type == CouponSearchType.AREA) {
            url = "https://api.service.example/api/coupon_list";
            contentBody = app.util2.JsonUtils.toJson(
                    "lang", App.language,
                    "searchType", type,
                    "latitude", myLocation.latitude,
                    "longitude", myLocation.longitude,
                    "orderLatitude", fetchLocation.latitude,
                    "orderLongitude", fetchLocation.longitude,
                    "radius", radius);
        } else if (type == CouponSearchType.BOOKCHILD) {
            url = "https://api.service.example/api/coupon_list";
            contentBody = app.util2.JsonUtils.toJson(
                    "lang", App.language,
                    "searchType", type,
                    "couponBookId", couponBookId
            );
        } else if (type == CouponSearchType.MAPPINS || type == CouponSearchType.COUPONBOOKS) {
            url = "https://api.service.example/api/special_coupon_list";
            contentBody = app.util2.JsonUtils.toJson(
                    "lang", App.language,
                    "searchType", type
            );
        } else {
            url = "";
            contentBody = "";
        }

        HashMap<String, String> headers = new HashMap<>();
        // One ResponseDispatch class serves every search type, because it receives the type along
        // with the callback.
        ResponseDispatch successListener = new ResponseDispatch(2, type, callback);
        ErrorDispatcherD errorListener = new ErrorDispatcherD(callback, 0);

        // Only NEAR, AREA and BOOKCHILD send the token; the special list searches carry just the
        // API key.
        if (type == CouponSearchType.NEAR || type == CouponSearchType.AREA || type == CouponSearchType.BOOKCHILD) {
            final String authHeaderValue = AppPreferences.getApiAuthorization();
            headers.put("Authorization", authHeaderValue);
        }

        ApiRequestBuilder request = new ApiRequestBuilder(
                !TextUtils.isEmpty(contentBody) ? 1 : 0, url,
                contentBody, successListener, errorListener);

        headers.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = tag;
        request.headers = headers;
        request.contentType = null;
        VolleyRequests.add(request);

        return request;
    }

    /**
     * Fetches shop details in the form selected by shopType. ShopResponseRouter gets shopType too
     * and reports through the ParamApiCallback. A null shopType falls through to an empty url and
     * body.
     */
    public static VolleyRequests.ApiRequestBuilder fetchShopList(
            String tag, ShopType shopType, String shopId, String couponId, final ParamApiCallback callback) {

        final String url;
        final String contentBody;
        if (shopType == ShopType.NORMAL) {
            url = "https://api.service.example/api/shop_list";
            contentBody = app.util2.JsonUtils.toJson(
                    "lang", App.language,
                    "shopId", shopId,
                    "couponId", couponId
            );
        } else if (shopType == ShopType.FACILITY) {
            url = "https://api.service.example/api/special_coupon_detail";
            contentBody = app.util2.JsonUtils.toJson(
                    "lang", App.language,
                    "shopId", shopId
            );
        } else {
            url = "";
            contentBody = "";
        }

        HashMap<String, String> headers = new HashMap<>();

        // Unlike fetchCouponList, both shop types send the token.
        final String authHeaderValue = AppPreferences.getApiAuthorization();
        headers.put("Authorization", authHeaderValue);

        ShopResponseRouter successListener = new ShopResponseRouter(shopType, callback);
        final ShopListErrorHandler errorListener = new ShopListErrorHandler(callback, 4);

        ApiRequestBuilder request = new ApiRequestBuilder(
                !TextUtils.isEmpty(contentBody) ? 1 : 0, url,
                contentBody, successListener, errorListener);

        headers.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = tag;
        request.headers = headers;
        request.contentType = null;
        VolleyRequests.add(request);

        return request;
    }

    /**
     * True only when the stored authorization string is non-empty; both null and an empty string
     * give false.
     */
    public static boolean hasAuthToken() {
        final String token = AppPreferences.getApiAuthorization();
        return !TextUtils.isEmpty(token);
    }

    /**
     * Fetches the user's details. fetchUserCouponList and deleteUserParkingFavorite use the same
     * LoginResultRouter and ErrorDispatcherB classes and differ only in the integer passed to
     * them.
     */
    public static void fetchUserDetail(String tag, final ApiCallback callback) {
        HashMap<String, String> headers = new HashMap<>();

        final String authHeaderValue = AppPreferences.getApiAuthorization();
        headers.put("Authorization", authHeaderValue);

        final String contentBody = app.util2.JsonUtils.toJson(
                "lang", App.language);

        LoginResultRouter successListener = new LoginResultRouter(callback, 0);
        ErrorDispatcherB errorListener = new ErrorDispatcherB(callback, 0);

        ApiRequestBuilder request = new ApiRequestBuilder(
                !TextUtils.isEmpty(contentBody) ? 1 : 0, "https://api.service.example/api/user_detail",
                contentBody, successListener, errorListener);

        headers.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = tag;
        request.headers = headers;
        request.contentType = null;
        VolleyRequests.add(request);
    }

    /**
     * Registers a coupon for the user from info.shopId and info.couponId, so info must be
     * non-null. DualResultRouterA is the success listener here, whereas other calls use it for
     * errors.
     */
    public static void registerUserCoupon(String tag, final CouponInfo info, final ApiCallback callback) {
        HashMap<String, String> headers = new HashMap<>();

        final String authHeaderValue = AppPreferences.getApiAuthorization();
        headers.put("Authorization", authHeaderValue);

        final String contentBody = app.util2.JsonUtils.toJson(
                "lang", App.language,
                "shopId", info.shopId,
                "couponId", info.couponId
        );

        DualResultRouterA successListener = new DualResultRouterA(callback, 0);
        ErrorRouterBApi errorListener = new ErrorRouterBApi(callback, 0);

        ApiRequestBuilder request = new ApiRequestBuilder(
                !TextUtils.isEmpty(contentBody) ? 1 : 0, "https://api.service.example/api/user_coupon_regist",
                contentBody, successListener, errorListener);

        headers.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = tag;
        request.headers = headers;
        request.contentType = null;
        VolleyRequests.add(request);
    }

    /**
     * Lists the user's coupons; the body holds only the language.
     */
    public static void fetchUserCouponList(String tag, final ApiCallback callback) {
        HashMap<String, String> headers = new HashMap<>();

        final String authHeaderValue = AppPreferences.getApiAuthorization();
        headers.put("Authorization", authHeaderValue);

        final String contentBody = app.util2.JsonUtils.toJson(
                "lang", App.language);

        LoginResultRouter successListener = new LoginResultRouter(callback, 1);
        ErrorDispatcherB errorListener = new ErrorDispatcherB(callback, 1);

        ApiRequestBuilder request = new ApiRequestBuilder(
                !TextUtils.isEmpty(contentBody) ? 1 : 0, "https://api.service.example/api/user_coupon_list",
                contentBody, successListener, errorListener);

        headers.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = tag;
        request.headers = headers;
        request.contentType = null;
        VolleyRequests.add(request);
    }

    /**
     * Deletes one of the user's coupons, identified by spotId rather than a coupon id.
     */
    public static void deleteUserCoupon(String tag, String spotId, final ApiCallback callback) {
        HashMap<String, String> headers = new HashMap<>();

        final String authHeaderValue = AppPreferences.getApiAuthorization();
        headers.put("Authorization", authHeaderValue);

        final String contentBody = app.util2.JsonUtils.toJson(
                "lang", App.language,
                "spotId", spotId);

        PinnarJsonResultDispatcher successListener = new PinnarJsonResultDispatcher(callback, 1);
        PinnarErrorDispatcher errorListener = new PinnarErrorDispatcher(callback, 1);

        ApiRequestBuilder request = new ApiRequestBuilder(
                !TextUtils.isEmpty(contentBody) ? 1 : 0, "https://api.service.example/api/user_coupon_delete",
                contentBody, successListener, errorListener);

        headers.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = tag;
        request.headers = headers;
        request.contentType = null;
        VolleyRequests.add(request);
    }

    /**
     * Encrypts the payload with the embedded RSA public key and returns Base64 text without line
     * breaks. Any exception, including a null payload, is logged and leaves the result empty.
     */
    public static String encryptRsa(String payload) {
        String result = "";
        try {
            String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvveDIygBlrIeAgnzq8T+0nbraKzkqebpKtahrQibX2vMeqOayQ5N/oczT6/IiaiNIXZVxhMwslzxNC4ACf8Pw2UN9l514PuX+9yIom+DLHYui6TL2tKZNaSF2R8nu4A0AxhXQFMc7guUt0ot6KqcE2REyxRCNsRTaNb3/0QDnjjzmEHhVD3I5XvpYz/Tbn7CMcbWGa1ah8f1E3wtHUwVywHCoQYpJmS1DJMBJ3HIshw4v/EtNhkkCSNBNQpniPYIJOGsNNcf4U0EK6JvCYMOTtj83ZE8Nmb+jGAbDcP+um9gfJ+yb2vqeQgeAAMin4xc0FbQVPNQwPuEchdI6fowTwIDAQAB";

            // decode the public key
            byte[] decoded = Base64.decode(publicKey, Base64.NO_WRAP);
            // The key string is read as X.509 SubjectPublicKeyInfo bytes, which is the form
            // X509EncodedKeySpec parses.
            KeyFactory kf = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decoded);
            PublicKey pubKey = kf.generatePublic(keySpec);

            // encrypt the message
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // PKCS#1 v1.5 padding is randomized, so encrypting the same payload twice gives
            // different output. The plaintext may be at most the key's byte length minus 11;
            // anything longer makes doFinal throw, and the empty result is returned.
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            // getBytes() uses the platform default charset, so the encrypted bytes of non-ASCII
            // text follow that charset.
            result = Base64.encodeToString(cipher.doFinal(payload.getBytes()), Base64.NO_WRAP);

        } catch (Exception e) {
            Logger2.e(e);
        }

        return result;
    }

    /**
     * Deletes an event by eventId. There is no tag parameter: the request is always tagged
     * "EVENT_DELETE".
     */
    public static void deleteUserEvent(String eventId, final ApiCallback callback) {
        HashMap<String, String> headers = new HashMap<>();

        final String authHeaderValue = AppPreferences.getApiAuthorization();
        headers.put("Authorization", authHeaderValue);

        final String contentBody = app.util2.JsonUtils.toJson(
                "lang", App.language,
                "eventId", eventId
        );

        listeners.EventDeleteListener successListener = new listeners.EventDeleteListener(callback, 4);
        ErrorDispatcherD errorListener = new ErrorDispatcherD(callback, 2);

        ApiRequestBuilder request = new ApiRequestBuilder(
                !TextUtils.isEmpty(contentBody) ? 1 : 0, "https://api.service.example/api/user_event_delete",
                contentBody, successListener, errorListener);

        headers.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = "EVENT_DELETE";
        request.headers = headers;
        request.contentType = null;
        VolleyRequests.add(request);

    }

    /**
     * Pages through the user's events by start and size. It uses the same listener classes as
     * fetchAreaList, but with different integers.
     */
    public static void fetchUserEvents(String tag, int start, final int size, final ApiCallback callback) {
        HashMap<String, String> headers = new HashMap<>();

        final String authHeaderValue = AppPreferences.getApiAuthorization();
        headers.put("Authorization", authHeaderValue);

        final String contentBody = app.util2.JsonUtils.toJson(
                "lang", App.language,
                "start", start,
                "size", size);

        JsonResultDispatcherC successListener = new JsonResultDispatcherC(callback, 1);
        DualResultRouterA errorListener = new DualResultRouterA(callback, 2);

        ApiRequestBuilder request = new ApiRequestBuilder(
                !TextUtils.isEmpty(contentBody) ? 1 : 0, "https://api.service.example/api/user_event_list",
                contentBody, successListener, errorListener);

        headers.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = tag;
        request.headers = headers;
        request.contentType = null;
        VolleyRequests.add(request);
    }

    /**
     * Pages through the user's favorites. ApiResultRouterC and ErrorRouterDApi appear only in this
     * request.
     */
    public static void fetchUserFavorites(String tag, int start, final int size, final ApiCallback callback) {
        HashMap<String, String> headers = new HashMap<>();

        final String authHeaderValue = AppPreferences.getApiAuthorization();
        headers.put("Authorization", authHeaderValue);

        final String contentBody = app.util2.JsonUtils.toJson(
                "lang", App.language,
                "start", start,
                "size", size);

        ApiResultRouterC successListener = new ApiResultRouterC(callback, 0);
        ErrorRouterDApi errorListener = new ErrorRouterDApi(callback, 0);

        ApiRequestBuilder request = new ApiRequestBuilder(
                !TextUtils.isEmpty(contentBody) ? 1 : 0, "https://api.service.example/api/user_favorite_list",
                contentBody, successListener, errorListener);

        headers.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = tag;
        request.headers = headers;
        request.contentType = null;
        VolleyRequests.add(request);
    }

    /**
     * Deletes a parking favorite by memberFavoriteId and is always tagged "PARKING_DELETE",
     * whatever the caller.
     */
    public static void deleteUserParkingFavorite(String memberFavoriteId, final ApiCallback callback) {
        HashMap<String, String> headers = new HashMap<>();

        final String authHeaderValue = AppPreferences.getApiAuthorization();
        headers.put("Authorization", authHeaderValue);

        final String contentBody = app.util2.JsonUtils.toJson(
                "lang", App.language,
                "memberFavoriteId", memberFavoriteId
        );

        LoginResultRouter successListener = new LoginResultRouter(callback, 2);
        ErrorDispatcherB errorListener = new ErrorDispatcherB(callback, 2);

        ApiRequestBuilder request = new ApiRequestBuilder(
                !TextUtils.isEmpty(contentBody) ? 1 : 0, "https://api.service.example/api/user_indoor_navi_parking_delete",
                contentBody, successListener, errorListener);

        headers.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = "PARKING_DELETE";
        request.headers = headers;
        request.contentType = null;
        VolleyRequests.add(request);
    }
}
