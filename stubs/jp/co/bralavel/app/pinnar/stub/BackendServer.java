// Stand-in for the app's backend servers (api.service.example, api.videoapp.example,
// server.example, backend.example, api.backend.example, api.app.example), which cannot be
// reached. A small HTTP/1.1 server on localhost that answers every /api/<endpoint> the app calls
// from the data of backend-data.json (loaded at start), in the shapes the app's parsers read, and
// keeps in memory what the app writes: members, sessions, saved coupons and events, favourites
// and parking places, videos, likes, blocks and reports. The app is pointed at it by the one
// setting R.string.backend_base_url (VolleyRequests.mapUrl).
//
// The same setting sends Google's web APIs (maps.googleapis.com) here too, answered from the same
// data: /maps/api/directions/json gives a walking route from origin to destination as one
// straight step (encoded polyline, great-circle distance, duration at 80 m/min);
// /maps/api/place/details/json answers a place_id that is a shop or spot id (or "lat,lng" of
// one) with its name, address, phone, site and location; /maps/api/place/autocomplete/json lists
// the shops and spots whose name or address holds the input; /maps/api/place/nearbysearch/json
// lists the shops and spots of the asked type (their "types") within the radius of the location.
// A facility's map archive (its mapTileImage, /maptile/<facility id>.zip) is made at request time
// from the facility's polygon and floors: the floor tiles that the map unpacks and draws.
//
// Sign-in is a plain stand-in: user_login answers a registered email with a session token, sent
// back in the "Authorization" response header; the password comes RSA-encrypted with a public key
// whose private half is not here, so it is not checked. The member calls (user_*, and liking or
// unliking a video: video_like_regist/delete) need that token in the Authorization request header
// and answer 401 without it.
//
// Run: java ... jp.co.bralavel.app.pinnar.stub.BackendServer [port] [data file]
// (defaults 8089 and stubs/jp/co/bralavel/app/pinnar/stub/backend-data.json); org.json must be on
// the class path (it is part of android.jar / android-all).
package jp.co.bralavel.app.pinnar.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Answers each connection on its own pooled daemon thread, but handle is synchronized, so every
 * endpoint reads and changes the one in-memory data object, session map and file map one request
 * at a time. Nothing is written back to the data file, so new members, saved items, likes and
 * uploads last only while the process runs. The Google-shaped answers come only from the local
 * shops and spots, and no API key is asked for or checked, whereas Google's web services answer
 * REQUEST_DENIED without a valid key.
 */
public final class BackendServer {
    public static final int DEFAULT_PORT = 8089;
    public static final String DEFAULT_DATA = "stubs/jp/co/bralavel/app/pinnar/stub/backend-data.json";

    private final JSONObject data;
    private final Map<String, String> sessions = new HashMap<>();      // token -> memberId
    private final Map<String, byte[]> files = new HashMap<>();         // /files/<name> -> bytes
    private ServerSocket serverSocket;
    private ExecutorService workers;
    private int nextId = 1000;

    public BackendServer(JSONObject data) {
        this.data = data;
        for (String key : new String[]{"members", "facilityGroups", "facilities", "facilityDetails", "genres",
                "spots", "shops", "coupons", "couponBooks", "areas", "events", "promotions", "popups", "videos",
                "videoGenres", "parkings", "favorites", "myCoupons", "myEvents", "likes", "blocks", "reports"}) {
            if (!data.has(key)) {
                put(data, key, new JSONArray());
            }
        }
    }

    /** Loads the data file and starts answering on localhost:port (0 picks a free port). */
    public static BackendServer start(int port, File dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        BackendServer server;
        try {
            server = new BackendServer(new JSONObject(text));
        } catch (JSONException e) {
            throw new IOException("bad data file " + dataFile + ": " + e.getMessage(), e);
        }
        server.listen(port);
        return server;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File file = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
        BackendServer server = start(port, file);
        System.out.println("BackendServer listening on http://localhost:" + server.port() + " with " + file);
        // The worker threads are daemons: keep the process up until it is stopped.
        Thread.currentThread().join();
    }

    public synchronized void listen(int port) throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "BackendServer");
            t.setDaemon(true);
            return t;
        });
        workers.execute(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    workers.execute(() -> serve(socket));
                } catch (IOException e) {
                    // closed
                }
            }
        });
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port();
    }

    /** A copy of what the server holds under one of its data's names, e.g. the reports it got. */
    public synchronized JSONArray stored(String collection) throws JSONException {
        return new JSONArray(data.getJSONArray(collection).toString());
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        workers.shutdownNow();
    }

    // ------------------------------------------------------------------ HTTP

    /** One parsed request. */
    static final class HttpRequest {
        String method;
        String path;
        final Map<String, String> headers = new HashMap<>();  // lower-case names
        final JSONObject params = new JSONObject();
        final Map<String, byte[]> fileParts = new HashMap<>();
    }

    /** One reply: status code, JSON body, extra headers. */
    static final class Reply {
        final int code;
        final JSONObject body;
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] raw;
        String rawType;

        Reply(int code, JSONObject body) {
            this.code = code;
            this.body = body;
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(30_000);
            InputStream in = s.getInputStream();
            HttpRequest request = read(in);
            if (request == null) {
                return;
            }
            Reply reply;
            try {
                reply = handle(request);
            } catch (RuntimeException | JSONException e) {
                reply = new Reply(500, status("9", "server error: " + e));
            }
            write(s.getOutputStream(), reply);
        } catch (IOException ignored) {
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return line.toString("UTF-8");
    }

    static HttpRequest read(InputStream in) throws IOException {
        String first = readLine(in);
        if (first == null || first.isEmpty()) {
            return null;
        }
        String[] parts = first.split(" ");
        HttpRequest request = new HttpRequest();
        request.method = parts[0];
        String target = parts.length > 1 ? parts[1] : "/";
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                request.headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
        }
        int q = target.indexOf('?');
        request.path = q >= 0 ? target.substring(0, q) : target;
        if (q >= 0) {
            parseForm(target.substring(q + 1), request.params);
        }
        byte[] body = new byte[0];
        String length = request.headers.get("content-length");
        if (length != null) {
            body = readFully(in, Integer.parseInt(length));
        } else if ("chunked".equalsIgnoreCase(request.headers.get("transfer-encoding"))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            String size;
            while ((size = readLine(in)) != null) {
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    readLine(in);
                    break;
                }
                out.write(readFully(in, n));
                readLine(in);
            }
            body = out.toByteArray();
        }
        String type = request.headers.getOrDefault("content-type", "");
        if (body.length > 0) {
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type, request);
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), request.params);
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                try {
                    Object value = new JSONTokener(text).nextValue();
                    if (value instanceof JSONObject) {
                        JSONObject json = (JSONObject) value;
                        for (String key : keys(json)) {
                            request.params.put(key, json.get(key));
                        }
                    } else {
                        // a form body sent under the JSON content type
                        parseForm(text, request.params);
                    }
                } catch (JSONException e) {
                    parseForm(text, request.params);
                }
            }
        }
        return request;
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] buffer = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(buffer, off, n - off);
            if (r < 0) {
                break;
            }
            off += r;
        }
        return buffer;
    }

    /** a=1&b=2 into params; "hashtag[0]=x&hashtag[1]=y" also collects into a "hashtag" array. */
    static void parseForm(String text, JSONObject params) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq >= 0 ? pair.substring(0, eq) : pair);
            String value = eq >= 0 ? decode(pair.substring(eq + 1)) : "";
            addParam(params, key, value);
        }
    }

    private static void addParam(JSONObject params, String key, String value) {
        put(params, key, value);
        int bracket = key.indexOf('[');
        if (bracket > 0 && key.endsWith("]")) {
            String base = key.substring(0, bracket);
            JSONArray array = params.optJSONArray(base);
            if (array == null) {
                array = new JSONArray();
                put(params, base, array);
            }
            array.put(value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void parseMultipart(byte[] body, String type, HttpRequest request) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = next - 2; // CRLF before the delimiter
            byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
            System.arraycopy(body, contentStart, content, 0, content.length);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    request.fileParts.put(name, content);
                } else {
                    addParam(request.params, name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String name) {
        String marker = " " + name + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) {
            marker = ";" + name + "=\"";
            i = headers.indexOf(marker);
        }
        if (i < 0) {
            return null;
        }
        int start = i + marker.length();
        int end = headers.indexOf('"', start);
        return end < 0 ? null : headers.substring(start, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void write(OutputStream out, Reply reply) throws IOException {
        byte[] body = reply.raw != null ? reply.raw : reply.body.toString().getBytes(StandardCharsets.UTF_8);
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(reply.code).append(' ').append(reason(reply.code)).append("\r\n");
        head.append("Content-Type: ").append(reply.raw != null ? reply.rawType : "application/json; charset=utf-8").append("\r\n");
        head.append("Content-Length: ").append(body.length).append("\r\n");
        head.append("Connection: close\r\n");
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
        }
        head.append("\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    private static String reason(int code) {
        switch (code) {
            case 200: return "OK";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 404: return "Not Found";
            default: return "Error";
        }
    }

    // ------------------------------------------------------------------ endpoints

    synchronized Reply handle(HttpRequest r) throws JSONException {
        if (r.path.startsWith("/files/")) {
            byte[] bytes = files.get(r.path.substring("/files/".length()));
            if (bytes == null) {
                return new Reply(404, status("1", "no such file"));
            }
            Reply reply = new Reply(200, null);
            reply.raw = bytes;
            reply.rawType = r.path.endsWith(".mp4") ? "video/mp4" : "image/jpeg";
            return reply;
        }
        if (r.path.startsWith("/maptile/")) {
            return mapArchive(r.path.substring("/maptile/".length()).replace(".zip", ""));
        }
        String endpoint = r.path.startsWith("/api/") ? r.path.substring(5) : r.path.substring(1);
        JSONObject p = r.params;
        String memberId = sessions.get(r.headers.getOrDefault("authorization", ""));
        boolean memberCall = endpoint.startsWith("user_") && !endpoint.equals("user_login") && !endpoint.equals("user_regist");
        if (memberCall && memberId == null) {
            return new Reply(401, status("401", "Please log in again."));
        }
        switch (endpoint) {
            // ---- Google web APIs
            case "maps/api/directions/json": return directions(p);
            case "maps/api/place/details/json": return placeDetails(p);
            case "maps/api/place/autocomplete/json": return autocomplete(p);
            case "maps/api/place/nearbysearch/json": return nearbySearch(p);
            // ---- account
            case "user_login": return login(p);
            case "user_regist": return register(p);
            case "country_list": return ok(status("0", "").put("countries", all("countries")));
            case "password_reset":
                return ok(findBy("members", "email", p.optString("email")) != null
                        ? status("0", "") : status("1", "This email address is not registered."));
            case "dmp/post/pinnar/registration_live": return ok(status("0", ""));
            case "user_detail": return ok(status("0", "").put("memberInfo", memberInfo(memberId, true)));
            case "user_update": return updateMember(memberId, r);
            case "user_delete": return deleteMember(memberId);
            case "user_block_list": return blockList(memberId, p);
            case "user_block_regist": return addOwned("blocks", memberId, new JSONObject().put("blockMemberId", p.optString("memberId")));
            case "user_block_delete": return removeOwned("blocks", memberId, "blockMemberId", p.optString("memberId"));
            // ---- coupons, events, favourites
            case "user_coupon_regist": return registerCoupon(memberId, p);
            case "user_coupon_list": return myCoupons(memberId);
            case "user_coupon_delete": return deleteCoupon(memberId, p);
            case "user_event_regist": return addOwned("myEvents", memberId, new JSONObject().put("eventId", p.optInt("eventId")));
            case "user_event_list": return myEvents(memberId, p);
            case "user_event_delete": return removeOwned("myEvents", memberId, "eventId", p.optString("eventId"));
            case "user_favorite_regist": return registerFavorite(memberId, p);
            case "user_favorite_list": return favorites(memberId, p);
            case "user_favorite_delete": return removeOwned("favorites", memberId, "placeId", p.optString("placeId"));
            case "user_indoor_navi_parking_regist": return registerParking(memberId, p);
            case "user_indoor_navi_parking_delete": return removeOwned("favorites", memberId, "memberFavoriteId", p.optString("memberFavoriteId"));
            // ---- map, facilities, spots
            case "indoor_navi_facility_list":
                return ok(status("0", "").put("facilityGroups", all("facilityGroups")).put("facilities", all("facilities")));
            case "indoor_navi_facility_detail": {
                JSONObject facility = findBy("facilityDetails", "facilityId", p.optString("facilityId"));
                return facility == null ? ok(status("1", "No such facility.")) : ok(status("0", "").put("facility", facility));
            }
            case "indoor_navi_genre_list": return genres(p);
            case "indoor_navi_promotion_list": return promotions(memberId, p);
            case "indoor_navi_spot_list": return spots(p, false);
            case "indoor_navi_spot_search": return spots(p, true);
            case "indoor_navi_spot_show": return spotShow(memberId, p);
            case "indoor_navi_parking_list":
                return ok(status("0", "").put("parkings", filter("parkings", "facilityId", p.optString("facilityId"))));
            case "area_list": return ok(status("0", "").put("areas", all("areas")));
            case "coupon_list":
            case "special_coupon_list": return couponList(memberId, p);
            case "shop_list": return shop(memberId, p, false);
            case "special_coupon_detail": return shop(memberId, p, true);
            case "popup": return ok(status("0", "").put("popups", all("popups")));
            // ---- videos
            case "video_info": return ok(status("0", "").put("bannerUrl", data.optJSONObject("bannerInfo") != null
                    ? data.optJSONObject("bannerInfo").optString("bannerUrl") : "").put("info", data.optJSONObject("bannerInfo")));
            case "video_genre_list": return ok(status("0", "").put("genres", page(all("videoGenres"), p)));
            case "video_list": return videoList(memberId, p, false);
            case "ad_video_list": return videoList(memberId, p, true);
            case "video_like_list": return likedVideos(memberId, p);
            case "video_like_regist": return like(memberId, p.optString("videoId"), true);
            case "video_like_delete": return like(memberId, p.optString("videoId"), false);
            case "video_count_list": return videoCounts(p);
            case "video_detail": {
                JSONObject video = findBy("videos", "videoId", p.optString("videoId"));
                return video == null ? ok(status("1", "This video was deleted."))
                        : ok(status("0", "").put("videoInfo", videoView(video, memberId)));
            }
            case "report_regist":
                data.getJSONArray("reports").put(new JSONObject().put("videoId", p.optString("videoId"))
                        .put("reason", p.optString("reason")).put("memberId", memberId == null ? "" : memberId));
                return ok(status("0", ""));
            case "user_video_regist": return registerVideo(memberId, r);
            case "user_video_update": return updateVideo(memberId, p);
            case "user_video_delete": return removeOwned("videos", memberId, "videoId", p.optString("videoId"));
            default:
                return new Reply(404, status("404", "unknown endpoint " + endpoint));
        }
    }

    // ---- Google web APIs

    /**
     * A route in the request's travel mode ("walking", the default, or "driving"): one straight
     * step from origin to destination ("lat,lng" each), timed at that mode's speed.
     */
    private Reply directions(JSONObject p) throws JSONException {
        // Google Directions also takes an address or a place_id as origin or destination. Here
        // only "lat,lng" is read, and anything else gives INVALID_REQUEST with no routes. A route
        // holds only legs, without the overview_polyline, bounds or geocoded_waypoints that Google
        // returns.
        double[] from = latLng(p.optString("origin"));
        double[] to = latLng(p.optString("destination"));
        if (from == null || to == null) {
            return ok(new JSONObject().put("status", "INVALID_REQUEST").put("routes", new JSONArray()));
        }
        // This is the great-circle distance between the two points, not a distance along roads or
        // paths as Google gives.
        long metres = Math.round(distance(from[0], from[1], new JSONObject().put("latitude", to[0]).put("longitude", to[1])));
        boolean driving = "driving".equalsIgnoreCase(p.optString("mode"));
        // Time here is distance at a fixed speed, with no road network or traffic as in Google's
        // answers. For example, 800 m on foot gives 800 / (80 / 60) = 600 s, shown as "10 min",
        // and by car 800 / (500 / 60) = 96 s, shown as "2 min".
        long seconds = Math.round(metres / ((driving ? 500.0 : 80.0) / 60.0)); // metres a minute, by car in town or on foot
        JSONObject start = new JSONObject().put("lat", from[0]).put("lng", from[1]);
        JSONObject end = new JSONObject().put("lat", to[0]).put("lng", to[1]);
        JSONObject dist = new JSONObject().put("value", metres).put("text", metres + " m");
        JSONObject dur = new JSONObject().put("value", seconds).put("text", (seconds + 59) / 60 + " min");
        JSONObject step = new JSONObject().put("start_location", start).put("end_location", end)
                .put("distance", dist).put("duration", dur).put("travel_mode", driving ? "DRIVING" : "WALKING")
                .put("html_instructions", (driving ? "Drive" : "Walk") + " to the destination")
                .put("polyline", new JSONObject().put("points", encodePolyline(from, to)));
        JSONObject leg = new JSONObject().put("start_location", start).put("end_location", end)
                .put("distance", dist).put("duration", dur).put("steps", new JSONArray().put(step));
        return ok(new JSONObject().put("status", "OK")
                .put("routes", new JSONArray().put(new JSONObject().put("legs", new JSONArray().put(leg)))));
    }

    /** A shop or spot named by its id (or by "lat,lng" of its place), as a place details result. */
    private Reply placeDetails(JSONObject p) throws JSONException {
        // A Google place_id is an opaque identifier issued by Google. Here it must be a shopId, a
        // spotId, or "lat,lng" of one, and anything else gives NOT_FOUND.
        String id = p.optString("place_id");
        JSONObject item = findBy("shops", "shopId", id);
        if (item == null) {
            item = findBy("spots", "spotId", id);
        }
        double[] point = latLng(id);
        for (String collection : new String[]{"shops", "spots"}) {
            for (JSONObject candidate : items(collection)) {
                // A "lat,lng" id matches the first shop, then spot, lying within 1 m of that
                // point. Any of the other fields Google can return are absent.
                if (item == null && point != null && distance(point[0], point[1], candidate) < 1) {
                    item = candidate;
                }
            }
        }
        if (item == null) {
            return ok(new JSONObject().put("status", "NOT_FOUND"));
        }
        return ok(new JSONObject().put("status", "OK").put("result", placeResult(item, id)));
    }

    /**
     * Google lists a place's own types. Here every shop is typed only "store" and every spot only
     * "point_of_interest", whatever its own "types" entry holds.
     */
    private static JSONObject placeResult(JSONObject item, String id) throws JSONException {
        boolean shop = item.has("shopId");
        return new JSONObject().put("place_id", id)
                .put("name", item.optString(shop ? "shopName" : "spotName"))
                .put("formatted_address", item.optString(shop ? "shopAddress" : "address"))
                .put("formatted_phone_number", item.optString(shop ? "shopTel" : "tel"))
                .put("website", item.optString("siteUrl"))
                .put("types", new JSONArray().put(shop ? "store" : "point_of_interest"))
                .put("geometry", new JSONObject().put("location", new JSONObject()
                        .put("lat", item.optDouble("latitude", 0)).put("lng", item.optDouble("longitude", 0))));
    }

    /** The shops and spots whose name or address holds the input, as autocomplete predictions. */
    private Reply autocomplete(JSONObject p) throws JSONException {
        // Google predicts over all places and returns matched_substrings and terms with each
        // prediction. Here it is a case-free substring test over name plus address of the local
        // shops and spots only. An empty input gives ZERO_RESULTS rather than an error, and
        // predictions are not limited in number.
        String input = p.optString("input").toLowerCase(Locale.ROOT);
        JSONArray predictions = new JSONArray();
        for (String collection : new String[]{"shops", "spots"}) {
            boolean shop = collection.equals("shops");
            for (JSONObject item : items(collection)) {
                String name = item.optString(shop ? "shopName" : "spotName");
                String address = item.optString(shop ? "shopAddress" : "address");
                if (!input.isEmpty() && (name + " " + address).toLowerCase(Locale.ROOT).contains(input)) {
                    predictions.put(new JSONObject().put("place_id", item.optString(shop ? "shopId" : "spotId"))
                            .put("description", name + ", " + address)
                            .put("structured_formatting", new JSONObject().put("main_text", name).put("secondary_text", address)));
                }
            }
        }
        return ok(new JSONObject().put("status", predictions.length() > 0 ? "OK" : "ZERO_RESULTS").put("predictions", predictions));
    }

    /** The shops and spots of the type within the radius of the location, as nearby results. */
    private Reply nearbySearch(JSONObject p) throws JSONException {
        // Google Nearby Search needs a location and, unless ranking by distance, a radius of at
        // most 50000 m, and answers INVALID_REQUEST without them. Here a missing radius becomes
        // 50000, and a missing or unreadable location gives ZERO_RESULTS.
        double[] point = latLng(p.optString("location"));
        double radius = p.optDouble("radius", 50000);
        String type = p.optString("type");
        JSONArray results = new JSONArray();
        for (String collection : new String[]{"shops", "spots"}) {
            boolean shop = collection.equals("shops");
            for (JSONObject item : items(collection)) {
                JSONArray types = item.optJSONArray("types");
                // An empty type matches only items whose "types" holds an empty string, so a
                // request without a type finds nothing, whereas Google then returns places of
                // every type. Results are not paged 20 at a time with a next_page_token as Google
                // does, and are not ordered by prominence.
                if (point != null && types != null && contains(types, type)
                        && distance(point[0], point[1], item) <= radius) {
                    results.put(new JSONObject().put("place_id", item.optString(shop ? "shopId" : "spotId"))
                            .put("name", item.optString(shop ? "shopName" : "spotName"))
                            .put("vicinity", item.optString(shop ? "shopAddress" : "address"))
                            .put("types", types)
                            .put("geometry", new JSONObject().put("location", new JSONObject()
                                    .put("lat", item.optDouble("latitude", 0)).put("lng", item.optDouble("longitude", 0)))));
                }
            }
        }
        return ok(new JSONObject().put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS").put("results", results));
    }

    /** "lat,lng" as two numbers, or null. */
    private static double[] latLng(String text) {
        String[] parts = text.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The two points in Google's encoded polyline format. */
    private static String encodePolyline(double[] from, double[] to) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] point : new double[][]{from, to}) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    // ---- account

    private Reply login(JSONObject p) throws JSONException {
        JSONObject member = findBy("members", "email", p.optString("email"));
        if (member == null) {
            return ok(status("1", "The email address or password is incorrect."));
        }
        return session(member);
    }

    private Reply session(JSONObject member) throws JSONException {
        String token = "token-" + UUID.randomUUID();
        sessions.put(token, member.getString("memberId"));
        Reply reply = ok(status("0", "").put("userId", member.getString("memberId")));
        reply.headers.put("Authorization", token);
        return reply;
    }

    private Reply register(JSONObject p) throws JSONException {
        String email = p.optString("email");
        if (email.isEmpty()) {
            return ok(status("1", "Enter an email address."));
        }
        if (findBy("members", "email", email) != null) {
            return ok(status("1", "This email address is already registered."));
        }
        JSONObject member = new JSONObject()
                .put("memberId", String.valueOf(nextId++))
                .put("memberName", email.substring(0, Math.max(1, email.indexOf('@') > 0 ? email.indexOf('@') : email.length())))
                .put("email", email)
                .put("birthday", p.optString("birthday"))
                .put("gender", p.optString("gender"))
                .put("countryId", p.optString("countryId"))
                .put("imgUrl", "")
                .put("isNameChanged", false)
                .put("isOfficial", false)
                .put("isBlockNg", false);
        data.getJSONArray("members").put(member);
        return session(member);
    }

    private JSONObject memberInfo(String memberId, boolean withEmail) throws JSONException {
        JSONObject member = findBy("members", "memberId", memberId);
        JSONObject info = new JSONObject();
        if (member == null) {
            return info.put("memberId", memberId).put("memberName", "");
        }
        for (String key : new String[]{"memberId", "memberName", "imgUrl", "isNameChanged", "isOfficial", "isBlockNg"}) {
            info.put(key, member.opt(key));
        }
        if (withEmail) {
            info.put("email", member.optString("email"));
        }
        return info;
    }

    private Reply updateMember(String memberId, HttpRequest r) throws JSONException {
        JSONObject member = findBy("members", "memberId", memberId);
        if (member == null) {
            return new Reply(401, status("401", "Please log in again."));
        }
        String name = r.params.optString("memberName");
        if (!name.isEmpty()) {
            member.put("memberName", name).put("isNameChanged", true);
        }
        byte[] image = r.fileParts.get("imgFile");
        if (image != null) {
            String file = "member_" + memberId + "_" + (nextId++) + ".jpg";
            files.put(file, image);
            member.put("imgUrl", baseUrl() + "/files/" + file);
        }
        return ok(status("0", "").put("memberInfo", memberInfo(memberId, true)));
    }

    private Reply deleteMember(String memberId) throws JSONException {
        removeWhere(data.getJSONArray("members"), "memberId", memberId);
        sessions.values().removeIf(memberId::equals);
        for (String owned : new String[]{"favorites", "myCoupons", "myEvents", "likes", "blocks"}) {
            removeWhere(data.getJSONArray(owned), "ownerId", memberId);
        }
        return ok(status("0", ""));
    }

    private Reply blockList(String memberId, JSONObject p) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject block : owned("blocks", memberId)) {
            JSONObject info = memberInfo(block.optString("blockMemberId"), false);
            list.put(new JSONObject().put("memberId", info.optString("memberId"))
                    .put("memberName", info.optString("memberName")).put("imageUrl", info.optString("imgUrl")));
        }
        return ok(status("0", "").put("blockMembers", page(list, p)));
    }

    // ---- coupons, events, favourites

    private Reply registerCoupon(String memberId, JSONObject p) throws JSONException {
        String couponId = p.optString("couponId");
        JSONObject coupon = findBy("coupons", "couponId", couponId);
        if (coupon == null) {
            coupon = findBy("couponBooks", "couponBookId", couponId);
        }
        if (coupon == null) {
            return ok(status("1", "This coupon is no longer available."));
        }
        for (JSONObject mine : owned("myCoupons", memberId)) {
            if (couponId.equals(mine.optString("couponId"))) {
                return ok(status("1", "This coupon is already saved."));
            }
        }
        return addOwned("myCoupons", memberId, new JSONObject().put("couponId", couponId)
                .put("shopId", p.optString("shopId", coupon.optString("shopId")))
                .put("spotId", p.optString("spotId", coupon.optString("spotId")))
                .put("registDt", now()));
    }

    private Reply myCoupons(String memberId) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject mine : owned("myCoupons", memberId)) {
            JSONObject coupon = findBy("coupons", "couponId", mine.optString("couponId"));
            if (coupon == null) {
                coupon = findBy("couponBooks", "couponBookId", mine.optString("couponId"));
            }
            if (coupon != null) {
                list.put(copy(coupon).put("isMyCoupon", "1").put("registDt", mine.optString("registDt")));
            }
        }
        return ok(status("0", "").put("myCoupons", list));
    }

    private Reply deleteCoupon(String memberId, JSONObject p) throws JSONException {
        // The app sends the saved coupon's spotId (indoor) or couponId.
        String id = p.optString("spotId", p.optString("couponId"));
        JSONArray array = data.getJSONArray("myCoupons");
        int before = array.length();
        for (int i = array.length() - 1; i >= 0; i--) {
            JSONObject mine = array.getJSONObject(i);
            if (memberId.equals(mine.optString("ownerId")) && !id.isEmpty()
                    && (id.equals(mine.optString("spotId")) || id.equals(mine.optString("couponId")))) {
                array.remove(i);
            }
        }
        return ok(array.length() < before ? status("0", "") : status("1", "Not found."));
    }

    private Reply myEvents(String memberId, JSONObject p) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject mine : owned("myEvents", memberId)) {
            JSONObject event = findBy("events", "eventId", mine.optString("eventId"));
            if (event != null) {
                list.put(copy(event));
            }
        }
        return ok(status("0", "").put("events", page(list, p)));
    }

    private Reply registerFavorite(String memberId, JSONObject p) throws JSONException {
        String placeId = p.optString("placeId");
        for (JSONObject mine : owned("favorites", memberId)) {
            if (placeId.equals(mine.optString("placeId"))) {
                return ok(status("1", "This place is already in your favourites."));
            }
        }
        JSONObject favorite = new JSONObject();
        for (String key : new String[]{"dispName", "dispAddress", "placeId", "pinType", "facilityId", "placeThumbnail"}) {
            favorite.put(key, p.optString(key));
        }
        favorite.put("latitude", p.optDouble("latitude", 0)).put("longitude", p.optDouble("longitude", 0))
                .put("memberFavoriteId", String.valueOf(nextId++)).put("registDt", now());
        return addOwned("favorites", memberId, favorite);
    }

    private Reply registerParking(String memberId, JSONObject p) throws JSONException {
        // One parking place per member: a new one replaces the old.
        JSONArray array = data.getJSONArray("favorites");
        for (int i = array.length() - 1; i >= 0; i--) {
            JSONObject mine = array.getJSONObject(i);
            if (memberId.equals(mine.optString("ownerId")) && "3".equals(mine.optString("pinType"))) {
                array.remove(i);
            }
        }
        JSONObject favorite = new JSONObject().put("pinType", "3")
                .put("memberFavoriteId", String.valueOf(nextId++))
                .put("placeId", "parking_" + p.optString("parkingId") + "_" + p.optString("areaId"))
                .put("parkingId", p.optInt("parkingId")).put("facilityId", p.optString("facilityId"))
                .put("latitude", p.optDouble("latitude", 0)).put("longitude", p.optDouble("longitude", 0))
                .put("level", -1).put("parkingName", "").put("areaName", "").put("floorName", "").put("numberName", "")
                .put("registDt", now());
        // Names and floor level come from the facility's parking data.
        for (JSONObject parking : items("parkings")) {
            if (p.optString("parkingId").equals(parking.optString("parkingId"))
                    && p.optString("facilityId").equals(parking.optString("facilityId"))) {
                favorite.put("parkingName", parking.optString("parkingName"));
                JSONObject floor = findIn(parking.optJSONArray("floorInfo"), "floorId", p.optString("floorId"));
                if (floor != null) {
                    favorite.put("level", floor.optInt("level", -1)).put("floorName", floor.optString("floorName"));
                }
                JSONObject area = findIn(parking.optJSONArray("areaInfo"), "areaId", p.optString("areaId"));
                if (area != null) {
                    favorite.put("areaName", area.optString("areaName"));
                }
                JSONObject number = findIn(parking.optJSONArray("numberInfo"), "numberId", p.optString("numberId"));
                if (number != null) {
                    favorite.put("numberName", number.optString("numberName"));
                }
            }
        }
        favorite.put("dispName", favorite.optString("parkingName"));
        return addOwned("favorites", memberId, favorite);
    }

    private Reply favorites(String memberId, JSONObject p) throws JSONException {
        JSONArray list = new JSONArray();
        String pinType = p.optString("pinType");
        for (JSONObject mine : owned("favorites", memberId)) {
            if (pinType.isEmpty() || pinType.equals(mine.optString("pinType"))) {
                JSONObject view = copy(mine);
                view.remove("ownerId");
                list.put(view);
            }
        }
        return ok(status("0", "").put("favorites", page(list, p)));
    }

    // ---- map, facilities, spots

    private Reply genres(JSONObject p) throws JSONException {
        String facilityId = p.optString("facilityId");
        String parent = p.optString("genreId");
        JSONArray list = new JSONArray();
        for (JSONObject genre : items("genres")) {
            boolean facilityMatch = facilityId.isEmpty() || facilityId.equals(genre.optString("facilityId"));
            boolean parentMatch = parent.isEmpty() || "0".equals(parent)
                    ? genre.optString("parentGenreId", "").isEmpty()
                    : parent.equals(genre.optString("parentGenreId"));
            if (facilityMatch && parentMatch) {
                list.put(genre);
            }
        }
        return ok(status("0", "").put("genres", list));
    }

    /**
     * A facility's map archive (its mapTileImage), made from its data as the app unpacks it into
     * its tile folder: a 256 px PNG tile for each zoom of the indoor map (15 to 20) and each x, y
     * that the facility's polygon covers, under a folder per floor level when its floors can be
     * changed; the polygon is filled in a grey of its floor, the rest is clear.
     */
    private Reply mapArchive(String facilityId) throws JSONException {
        JSONObject facility = findBy("facilities", "facilityId", facilityId);
        if (facility == null) {
            return new Reply(404, status("1", "no such facility"));
        }
        JSONArray polygon = facility.getJSONArray("getFloorPolygon");
        JSONArray floors = facility.getJSONArray("facilityFloors");
        boolean byFloor = facility.optBoolean("canMoveFloor");
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (int i = 0; i + 1 < polygon.length(); i += 2) {
            minLat = Math.min(minLat, polygon.getDouble(i));
            maxLat = Math.max(maxLat, polygon.getDouble(i));
            minLng = Math.min(minLng, polygon.getDouble(i + 1));
            maxLng = Math.max(maxLng, polygon.getDouble(i + 1));
        }
        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(archive)) {
            for (int f = 0; f < (byFloor ? floors.length() : 1); f++) {
                String folder = byFloor ? floors.getJSONObject(f).getInt("level") + "/" : "";
                int grey = 0xE0 - 0x18 * f;
                int colour = 0xFF000000 | grey << 16 | grey << 8 | grey;
                for (int zoom = 15; zoom <= 20; zoom++) {
                    double n = 1 << zoom;
                    for (int x = (int) tileX(minLng, n); x <= (int) tileX(maxLng, n); x++) {
                        for (int y = (int) tileY(maxLat, n); y <= (int) tileY(minLat, n); y++) {
                            BufferedImage tile = new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB);
                            for (int py = 0; py < 256; py++) {
                                double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (y + (py + 0.5) / 256) / n))));
                                for (int px = 0; px < 256; px++) {
                                    double lng = (x + (px + 0.5) / 256) / n * 360 - 180;
                                    if (inside(polygon, lat, lng)) {
                                        tile.setRGB(px, py, colour);
                                    }
                                }
                            }
                            zip.putNextEntry(new ZipEntry(folder + zoom + "/" + x + "/" + y + ".png"));
                            ImageIO.write(tile, "png", zip);
                            zip.closeEntry();
                        }
                    }
                }
            }
        } catch (IOException e) {
            return new Reply(500, status("9", "server error: " + e));
        }
        Reply reply = new Reply(200, null);
        reply.raw = archive.toByteArray();
        reply.rawType = "application/zip";
        return reply;
    }

    private static double tileX(double lng, double n) {
        return (lng + 180) / 360 * n;
    }

    private static double tileY(double lat, double n) {
        double r = Math.toRadians(lat);
        return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * n;
    }

    /** Whether the point is inside the polygon given as lat, lng, lat, lng... (ray casting). */
    private static boolean inside(JSONArray polygon, double lat, double lng) {
        boolean in = false;
        int count = polygon.length() / 2;
        for (int i = 0, j = count - 1; i < count; j = i++) {
            double latI = polygon.optDouble(2 * i), lngI = polygon.optDouble(2 * i + 1);
            double latJ = polygon.optDouble(2 * j), lngJ = polygon.optDouble(2 * j + 1);
            if ((latI > lat) != (latJ > lat) && lng < (lngJ - lngI) * (lat - latI) / (latJ - latI) + lngI) {
                in = !in;
            }
        }
        return in;
    }

    private Reply promotions(String memberId, JSONObject p) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject promotion : items("promotions")) {
            if (!p.optString("facilityId").equals(promotion.optString("facilityId"))) {
                continue;
            }
            JSONObject view = copy(promotion);
            view.put("isMyCoupon", memberId != null && ownsValue("myCoupons", memberId, "couponId", promotion.optString("couponId")));
            view.put("isMyEvent", memberId != null && ownsValue("myEvents", memberId, "eventId", promotion.optString("eventId")));
            list.put(view);
        }
        return ok(status("0", "").put("promotions", page(list, p)));
    }

    private Reply spots(JSONObject p, boolean search) throws JSONException {
        String facilityId = p.optString("facilityId");
        JSONArray genreIds = p.optJSONArray("genreId");
        String keyword = p.optString("keyword").toLowerCase(Locale.ROOT);
        boolean shopsOnly = p.optBoolean("shopFlg", false);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject spot : items("spots")) {
            if (!facilityId.isEmpty() && !facilityId.equals(spot.optString("facilityId"))) {
                continue;
            }
            if (genreIds != null && genreIds.length() > 0 && !contains(genreIds, spot.optString("genreId"))) {
                continue;
            }
            if (search && !keyword.isEmpty() && !spot.optString("spotName").toLowerCase(Locale.ROOT).contains(keyword)) {
                continue;
            }
            if (search && keyword.isEmpty() && shopsOnly && !spot.optBoolean("isShop", false)) {
                continue;
            }
            list.add(spot);
        }
        if ("name".equals(p.optString("sort"))) {
            list.sort((a, b) -> a.optString("spotName").compareTo(b.optString("spotName")));
        } else if (p.has("orderLatitude")) {
            double lat = p.optDouble("orderLatitude", 0);
            double lng = p.optDouble("orderLongitude", 0);
            list.sort((a, b) -> Double.compare(distance(lat, lng, a), distance(lat, lng, b)));
        }
        return ok(status("0", "").put("spots", new JSONArray(list)));
    }

    private Reply spotShow(String memberId, JSONObject p) throws JSONException {
        JSONObject spot = findBy("spots", "spotId", p.optString("spotId"));
        if (spot == null) {
            return ok(status("1", "This spot is no longer available."));
        }
        JSONObject reply = status("0", "").put("spot", spot);
        JSONObject coupon = findBy("coupons", "spotId", spot.optString("spotId"));
        if (coupon != null) {
            reply.put("coupon", couponView(coupon, memberId));
        }
        return ok(reply);
    }

    private Reply couponList(String memberId, JSONObject p) throws JSONException {
        String type = p.optString("searchType");
        JSONArray list = new JSONArray();
        // the coupon book's children are asked for by the book's shop id (CouponBookChildActivity)
        JSONObject parentBook = findBy("couponBooks", "shopId", p.optString("couponBookId"));
        String bookId = parentBook != null ? parentBook.optString("couponBookId") : p.optString("couponBookId");
        if ("couponbooks".equals(type)) {
            for (JSONObject book : items("couponBooks")) {
                list.put(couponView(book, memberId));
            }
        } else {
            for (JSONObject coupon : items("coupons")) {
                boolean match;
                switch (type) {
                    case "near":
                    case "area": {
                        double radius = p.optDouble("radius", 5000);
                        match = distance(p.optDouble("latitude", 0), p.optDouble("longitude", 0), coupon) <= radius;
                        break;
                    }
                    case "bookchild":
                        match = bookId.equals(coupon.optString("couponBookParentId"));
                        break;
                    case "mappins":
                        match = "1".equals(coupon.optString("mapPublishedFlg"));
                        break;
                    default:
                        match = true;
                }
                if (match) {
                    list.put(couponView(coupon, memberId));
                }
            }
        }
        return ok(status("0", "").put("searchType", type).put("coupons", list));
    }

    private JSONObject couponView(JSONObject coupon, String memberId) throws JSONException {
        String id = coupon.has("couponBookId") ? coupon.optString("couponBookId") : coupon.optString("couponId");
        return copy(coupon).put("isMyCoupon", memberId != null && ownsValue("myCoupons", memberId, "couponId", id) ? "1" : "0");
    }

    private Reply shop(String memberId, JSONObject p, boolean facility) throws JSONException {
        JSONObject shop = findBy("shops", "shopId", p.optString("shopId"));
        if (shop == null) {
            return ok(status("1", "This shop is no longer available."));
        }
        JSONObject reply = status("0", "").put("shop", shop);
        if (facility) {
            JSONObject book = findBy("couponBooks", "shopId", shop.optString("shopId"));
            if (book != null) {
                reply.put("couponBook", couponView(book, memberId));
                reply.getJSONObject("shop").put("isMyCoupon",
                        memberId != null && ownsValue("myCoupons", memberId, "couponId", book.optString("couponBookId")) ? "1" : "0");
            }
        } else {
            String couponId = p.optString("couponId");
            JSONObject coupon = couponId.isEmpty() ? findBy("coupons", "shopId", shop.optString("shopId"))
                    : findBy("coupons", "couponId", couponId);
            if (coupon != null) {
                reply.put("coupon", couponView(coupon, memberId));
            }
        }
        return ok(reply);
    }

    // ---- videos

    private JSONObject videoView(JSONObject video, String memberId) throws JSONException {
        JSONObject view = copy(video);
        view.remove("ownerId");
        int likes = 0;
        for (JSONObject like : items("likes")) {
            if (video.optString("videoId").equals(like.optString("videoId"))) {
                likes++;
            }
        }
        view.put("likeCount", likes);
        view.put("isLike", memberId != null && ownsValue("likes", memberId, "videoId", video.optString("videoId")));
        view.put("memberInfo", memberInfo(video.optString("ownerId"), false));
        return view;
    }

    private Reply videoList(String memberId, JSONObject p, boolean ads) throws JSONException {
        String owner = p.optString("memberId");
        String genreId = p.optString("genreId");
        String spotName = p.optString("spotName");
        JSONArray hashtags = p.optJSONArray("hashtag");
        String hashtag = hashtags == null ? p.optString("hashtag") : "";
        String location = p.optString("location");
        double radius = p.optDouble("radius", 0);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject video : items("videos")) {
            if (ads != (video.optInt("adId", 0) != 0)) {
                continue;
            }
            if (memberId != null && ownsValue("blocks", memberId, "blockMemberId", video.optString("ownerId"))) {
                continue;
            }
            if (!owner.isEmpty() && !owner.equals(video.optString("ownerId"))) {
                continue;
            }
            if (!genreId.isEmpty() && !genreId.equals(video.optString("genreId"))) {
                continue;
            }
            if (!spotName.isEmpty() && !spotName.equals(video.optString("spotName"))) {
                continue;
            }
            JSONArray tags = video.optJSONArray("hashtag");
            if (!hashtag.isEmpty() && (tags == null || !contains(tags, hashtag))) {
                continue;
            }
            if (hashtags != null && hashtags.length() > 0 && (tags == null || !containsAny(tags, hashtags))) {
                continue;
            }
            if (!location.isEmpty() && radius > 0) {
                String[] latLng = location.split(",");
                if (latLng.length == 2 && distance(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()), video) > radius) {
                    continue;
                }
            }
            list.add(video);
        }
        // Newest first.
        list.sort((a, b) -> b.optString("createdAt").compareTo(a.optString("createdAt")));
        JSONArray views = new JSONArray();
        for (JSONObject video : list) {
            views.put(videoView(video, memberId));
        }
        return ok(status("0", "").put("videoList", page(views, p)));
    }

    private Reply like(String memberId, String videoId, boolean like) throws JSONException {
        if (memberId == null) {
            return new Reply(401, status("401", "Please log in again."));
        }
        if (!like) {
            return removeOwned("likes", memberId, "videoId", videoId);
        }
        if (findBy("videos", "videoId", videoId) == null) {
            return ok(status("1", "This video was deleted."));
        }
        return ownsValue("likes", memberId, "videoId", videoId) ? ok(status("0", ""))
                : addOwned("likes", memberId, new JSONObject().put("videoId", videoId));
    }

    private Reply likedVideos(String memberId, JSONObject p) throws JSONException {
        String owner = p.optString("memberId", memberId == null ? "" : memberId);
        JSONArray views = new JSONArray();
        for (JSONObject like : owned("likes", owner)) {
            JSONObject video = findBy("videos", "videoId", like.optString("videoId"));
            if (video != null) {
                views.put(videoView(video, memberId));
            }
        }
        return ok(status("0", "").put("videoList", page(views, p)));
    }

    private Reply videoCounts(JSONObject p) throws JSONException {
        String keyword = p.optString("keyword").replace("#", "").toLowerCase(Locale.ROOT);
        Map<String, Integer> hashtagCounts = new LinkedHashMap<>();
        Map<String, Integer> spotCounts = new LinkedHashMap<>();
        for (JSONObject video : items("videos")) {
            JSONArray tags = video.optJSONArray("hashtag");
            if (tags != null) {
                for (int i = 0; i < tags.length(); i++) {
                    String tag = tags.optString(i);
                    if (tag.toLowerCase(Locale.ROOT).contains(keyword)) {
                        hashtagCounts.merge(tag, 1, Integer::sum);
                    }
                }
            }
            String spot = video.optString("spotName");
            if (!spot.isEmpty() && spot.toLowerCase(Locale.ROOT).contains(keyword)) {
                spotCounts.merge(spot, 1, Integer::sum);
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> e : hashtagCounts.entrySet()) {
            list.put(new JSONObject().put("name", e.getKey()).put("count", e.getValue()).put("isHashtag", true).put("isSpot", false));
        }
        for (Map.Entry<String, Integer> e : spotCounts.entrySet()) {
            list.put(new JSONObject().put("name", e.getKey()).put("count", e.getValue()).put("isHashtag", false).put("isSpot", true));
        }
        return ok(status("0", "").put("countList", list));
    }

    private Reply registerVideo(String memberId, HttpRequest r) throws JSONException {
        byte[] video = r.fileParts.get("videoFile");
        if (video == null) {
            return ok(status("1", "No video file."));
        }
        String videoId = String.valueOf(nextId++);
        String file = "video_" + videoId + ".mp4";
        files.put(file, video);
        JSONObject p = r.params;
        JSONObject entry = new JSONObject().put("videoId", videoId).put("ownerId", memberId)
                .put("videoUrl", baseUrl() + "/files/" + file).put("imgUrl", "")
                .put("createdAt", now()).put("adId", 0);
        copyVideoFields(p, entry);
        data.getJSONArray("videos").put(entry);
        return ok(status("0", "").put("videoId", videoId));
    }

    private Reply updateVideo(String memberId, JSONObject p) throws JSONException {
        JSONObject video = findBy("videos", "videoId", p.optString("videoId"));
        if (video == null || !memberId.equals(video.optString("ownerId"))) {
            return ok(status("1", "This video cannot be edited."));
        }
        copyVideoFields(p, video);
        return ok(status("0", ""));
    }

    private static void copyVideoFields(JSONObject p, JSONObject video) throws JSONException {
        for (String key : new String[]{"caption", "spotName", "placeId", "address", "spotId", "facilityId"}) {
            if (p.has(key)) {
                video.put(key, p.optString(key));
            }
        }
        if (p.has("latitude")) {
            video.put("latitude", p.optDouble("latitude", 0)).put("longitude", p.optDouble("longitude", 0));
        }
        if (p.has("level")) {
            video.put("facilityFloorLevel", p.optInt("level", 0));
        }
        JSONArray tags = p.optJSONArray("hashtag");
        if (tags != null) {
            video.put("hashtag", tags);
        }
    }

    // ------------------------------------------------------------------ store helpers

    private static JSONObject status(String status, String message) {
        JSONObject json = new JSONObject();
        put(json, "status", status);
        put(json, "message", message);
        return json;
    }

    private static Reply ok(JSONObject body) {
        return new Reply(200, body);
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static List<String> keys(JSONObject json) {
        List<String> keys = new ArrayList<>();
        java.util.Iterator<String> it = json.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        return keys;
    }

    private static JSONObject copy(JSONObject json) throws JSONException {
        return new JSONObject(json.toString());
    }

    private JSONArray all(String collection) {
        return data.optJSONArray(collection);
    }

    private List<JSONObject> items(String collection) {
        JSONArray array = data.optJSONArray(collection);
        List<JSONObject> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    private JSONObject findBy(String collection, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JSONObject item : items(collection)) {
            if (value.equals(item.optString(key))) {
                return item;
            }
        }
        return null;
    }

    private static JSONObject findIn(JSONArray array, String key, String value) {
        if (array == null || value == null || value.isEmpty()) {
            return null;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && value.equals(item.optString(key))) {
                return item;
            }
        }
        return null;
    }

    private JSONArray filter(String collection, String key, String value) {
        JSONArray list = new JSONArray();
        for (JSONObject item : items(collection)) {
            if (value.equals(item.optString(key))) {
                list.put(item);
            }
        }
        return list;
    }

    private List<JSONObject> owned(String collection, String memberId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject item : items(collection)) {
            if (memberId != null && memberId.equals(item.optString("ownerId"))) {
                list.add(item);
            }
        }
        return list;
    }

    private boolean ownsValue(String collection, String memberId, String key, String value) {
        for (JSONObject item : owned(collection, memberId)) {
            if (value.equals(item.optString(key))) {
                return true;
            }
        }
        return false;
    }

    private Reply addOwned(String collection, String memberId, JSONObject item) throws JSONException {
        item.put("ownerId", memberId);
        data.getJSONArray(collection).put(item);
        return ok(status("0", ""));
    }

    private Reply removeOwned(String collection, String memberId, String key, String value) throws JSONException {
        JSONArray array = data.getJSONArray(collection);
        int before = array.length();
        for (int i = array.length() - 1; i >= 0; i--) {
            JSONObject item = array.getJSONObject(i);
            if (memberId.equals(item.optString("ownerId")) && value.equals(item.optString(key))) {
                array.remove(i);
            }
        }
        return ok(array.length() < before ? status("0", "") : status("1", "Not found."));
    }

    private static void removeWhere(JSONArray array, String key, String value) {
        for (int i = array.length() - 1; i >= 0; i--) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && value.equals(item.optString(key))) {
                array.remove(i);
            }
        }
    }

    /** The start/size window of a list (all of it when no size is given). */
    private static JSONArray page(JSONArray list, JSONObject p) {
        if (list == null) {
            return new JSONArray();
        }
        int start = Math.max(0, p.optInt("start", 0));
        int size = p.optInt("size", 0);
        int end = size > 0 ? Math.min(list.length(), start + size) : list.length();
        JSONArray window = new JSONArray();
        for (int i = start; i < end; i++) {
            window.put(list.opt(i));
        }
        return window;
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsAny(JSONArray array, JSONArray values) {
        for (int i = 0; i < values.length(); i++) {
            if (contains(array, values.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** Metres from (lat, lng) to the item's latitude/longitude. */
    private static double distance(double lat, double lng, JSONObject item) {
        double lat1 = Math.toRadians(lat);
        double lat2 = Math.toRadians(item.optDouble("latitude", 0));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(item.optDouble("longitude", 0) - lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371009.0 * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date());
    }
}
