// Stand-in for the Zaltaren dashboard server (the SDK's backend, reached under /api/v1/): a small
// HTTP server on localhost that answers from its own data file (stubs/dashboard-data.json).
// Point the SDK at it with ZaltarenSdk.configuration().setDashboardURL(server.url()).
package es.zaltaren.sdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DashboardServer {

    public static final String DEFAULT_DATA_FILE = "stubs/dashboard-data.json";
    private static final String API = "/api/v1/";
    private static final long TOKEN_LIFETIME_SECONDS = 3600;

    private final JSONObject data;
    private final HttpServer server;
    /** Access tokens handed out, by token, with the account they belong to. */
    private final Map<String, JSONObject> tokens = new ConcurrentHashMap<>();
    /** Positions posted to realtime/positions, by building id. */
    private final Map<String, JSONArray> realtimePositions = new ConcurrentHashMap<>();
    /** Calibrations posted to calibrations, in order. */
    private final JSONArray calibrations = new JSONArray();
    /** Requests received, as "METHOD path", for callers that check what the SDK asked for. */
    public final List<String> requests = new ArrayList<>();

    public DashboardServer(File dataFile) throws IOException, JSONException {
        this.data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        this.server.createContext("/", this::handle);
        // A calibrated building's server_url is where its positioning model is served: the data
        // file names a path, on this server's port.
        JSONArray buildings = data.getJSONArray("buildings");
        for (int i = 0; i < buildings.length(); i++) {
            JSONObject building = buildings.getJSONObject(i);
            if (building.optString("server_url").startsWith("/")) {
                building.put("server_url", url() + building.getString("server_url"));
            }
        }
    }

    /** Starts a server on a free localhost port with the default data file. */
    public static DashboardServer start() throws IOException, JSONException {
        DashboardServer dashboardServer = new DashboardServer(new File(DEFAULT_DATA_FILE));
        dashboardServer.server.start();
        return dashboardServer;
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        boolean multipart = contentType != null && contentType.startsWith("multipart/form-data");
        String body = readBody(exchange.getRequestBody(), multipart ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
        synchronized (requests) {
            requests.add(method + " " + path);
        }
        try {
            if (!path.startsWith(API)) {
                // The positioning model of a building is a zip at the dashboard's root, named by
                // the building's id (BuildingDownloader.downloadModel).
                JSONObject building = findById(data.getJSONArray("buildings"), trimSlashes(path));
                if (building == null) {
                    send(exchange, 404, error("not found"));
                } else {
                    sendModel(exchange, building);
                }
                return;
            }
            String[] p = trimSlashes(path.substring(API.length())).split("/");
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (p[0].equals("sign_in") || (p[0].equals("auth") && p.length > 1 && p[1].equals("access_tokens"))) {
                // Basic credentials (user and password or API key), or the API key headers.
                JSONObject account = authorization != null ? accountForBasic(authorization)
                        : accountFor(exchange.getRequestHeaders().getFirst("X-API-EMAIL"),
                        exchange.getRequestHeaders().getFirst("X-API-KEY"));
                if (account == null) {
                    send(exchange, 401, error("invalid credentials"));
                } else {
                    send(exchange, 200, new JSONObject().put("access_token", issueToken(account)).toString());
                }
                return;
            }
            JSONObject account = accountFor(authorization);
            if (account == null) {
                send(exchange, 401, error("unauthorized"));
                return;
            }
            Object answer = route(method, p, query, multipart ? form(body, contentType).toString() : body, account);
            if (answer == null) {
                send(exchange, 404, error("not found: " + path));
            } else {
                send(exchange, 200, answer.toString());
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 400, error(String.valueOf(e.getMessage())));
        }
    }

    private Object route(String method, String[] p, Map<String, String> query, String body, JSONObject account)
            throws JSONException {
        switch (p[0]) {
            case "sign_out":
                return new JSONObject();
            case "auth":
                if (p.length == 3 && p[1].equals("organizations")) {
                    return findById(data.getJSONArray("organizations"), p[2]);
                }
                return null;
            case "poi_categories":
                return data.getJSONArray("poi_categories");
            case "buildings":
                return building(p);
            case "geofences":
                return new JSONObject().put("data",
                        filter(data.getJSONArray("geofences"), "building_id", query.get("building_id")));
            case "pois":
                return filter(filter(data.getJSONArray("pois"), "building_id", query.get("building_id")),
                        "floor_id", query.get("floor_id"));
            case "configurations":
                return data.getJSONObject("configurations");
            case "events":
                if (p.length == 3 && p[2].equals("occurrences")) {
                    return new JSONObject().put("id", UUID.randomUUID().toString()).put("event_id", p[1]);
                }
                return null;
            case "occurrences":
                return new JSONObject().put("id", p.length > 1 ? p[1] : "");
            case "realtime":
                return realtime(method, p, query, body);
            case "calibrations":
                return calibration(method, p, query, body);
            case "model":
            case "tiles":
                return filter(data.optJSONArray(p[0]) == null ? new JSONArray() : data.getJSONArray(p[0]),
                        "building_id", query.get("building_id"));
            default:
                return null;
        }
    }

    private Object building(String[] p) throws JSONException {
        JSONArray buildings = data.getJSONArray("buildings");
        if (p.length == 1) {
            return buildings;
        }
        JSONObject building = findById(buildings, p[1]);
        if (building == null) {
            return null;
        }
        if (p.length == 2) {
            // The building info: the building with its POIs, geofences and events.
            return new JSONObject(building.toString())
                    .put("indoor_pois", filter(data.getJSONArray("pois"), "building_id", p[1]))
                    .put("outdoor_pois", filter(data.getJSONArray("exterior_pois"), "building_id", p[1]))
                    .put("geofences", filter(data.getJSONArray("geofences"), "building_id", p[1]))
                    .put("events", filter(data.getJSONArray("events"), "building_id", p[1]));
        }
        switch (p[2]) {
            case "floors":
                return building.getJSONArray("floors");
            case "pois":
                return filter(data.getJSONArray("pois"), "building_id", p[1]);
            case "exterior_pois":
                return filter(data.getJSONArray("exterior_pois"), "building_id", p[1]);
            case "paths":
                return data.getJSONObject("paths").optJSONObject(p[1]);
            case "events":
                return filter(data.getJSONArray("events"), "building_id", p[1]);
            case "sim_files":
                return new JSONArray();
            default:
                return null;
        }
    }

    private Object realtime(String method, String[] p, Map<String, String> query, String body) throws JSONException {
        if (p.length > 1 && p[1].equals("metadata")) {
            return new JSONObject().put("buildings", data.getJSONArray("buildings").length());
        }
        if (p.length > 1 && p[1].equals("positions")) {
            if (method.equals("POST")) {
                // The SDK's upload: session_id, volatile_data and its stored positions, each inside
                // a building (building_id) or near one (closest_building_id).
                JSONArray positions = new JSONObject(body).getJSONArray("positions");
                for (int i = 0; i < positions.length(); i++) {
                    JSONObject position = positions.getJSONObject(i);
                    String buildingId = position.optString("building_id", position.optString("closest_building_id"));
                    realtimePositions.computeIfAbsent(buildingId, k -> new JSONArray()).put(position);
                }
                return new JSONObject().put("received", positions.length());
            }
            return features(realtimePositions.get(query.getOrDefault("building_id", "")));
        }
        if (p.length > 2 && p[1].equals("building")) {
            return features(realtimePositions.get(p[2]));
        }
        return null;
    }

    /** The last position of each device, as features with the fields RealTimeResponse reads. */
    private static JSONObject features(JSONArray positions) throws JSONException {
        Map<String, JSONObject> last = new LinkedHashMap<>();
        for (int i = 0; positions != null && i < positions.length(); i++) {
            JSONObject position = positions.getJSONObject(i);
            JSONObject previous = last.get(position.getString("device_id"));
            if (previous == null || previous.getLong("timestamp") <= position.getLong("timestamp")) {
                last.put(position.getString("device_id"), position);
            }
        }
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
        JSONArray features = new JSONArray();
        for (JSONObject position : last.values()) {
            JSONObject properties = new JSONObject()
                    .put("time", time.format(new Date(position.getLong("timestamp"))))
                    .put("floor_id", position.optString("floor_id"))
                    .put("yaw", position.optDouble("bearing_radians", 0))
                    .put("local_coordinates", new JSONArray().put(position.optDouble("x", 0)).put(position.optDouble("y", 0)));
            features.put(new JSONObject().put("type", "Feature").put("id", position.getString("device_id"))
                    .put("geometry", new JSONObject().put("type", "Point").put("coordinates",
                            new JSONArray().put(position.getDouble("latitude")).put(position.getDouble("longitude"))))
                    .put("properties", properties));
        }
        return new JSONObject().put("type", "FeatureCollection").put("features", features);
    }

    private Object calibration(String method, String[] p, Map<String, String> query, String body) throws JSONException {
        synchronized (calibrations) {
            if (method.equals("POST") && p.length == 1) {
                // The SDK's upload (CalibrationUploader): a floor's calibration files, each kept
                // as a calibration waiting to be trained.
                JSONObject upload = new JSONObject(body.isEmpty() ? "{}" : body);
                JSONArray files = upload.optJSONArray("files") == null ? new JSONArray() : upload.getJSONArray("files");
                JSONArray stored = new JSONArray();
                for (int i = 0; i < files.length(); i++) {
                    JSONObject calibration = new JSONObject().put("id", UUID.randomUUID().toString())
                            .put("name", files.getJSONObject(i).getString("name"))
                            .put("size", files.getJSONObject(i).getInt("size"))
                            .put("building_id", upload.optString("building_id"))
                            .put("floor_id", upload.optString("floor_id"))
                            .put("state", "WAITING");
                    calibrations.put(calibration);
                    stored.put(calibration);
                }
                return stored;
            }
            if (p.length > 1 && p[1].equals("delete_calibrations")) {
                int removed = calibrations.length();
                while (calibrations.length() > 0) {
                    calibrations.remove(0);
                }
                return new JSONObject().put("deleted", removed);
            }
            if (p.length > 1 && p[1].equals("rail_width")) {
                return new JSONObject().put("rail_width", 1.0);
            }
            if (p.length > 2 && (p[1].equals("building") || p[1].equals("floor"))) {
                return filter(calibrations, p[1].equals("building") ? "building_id" : "floor_id", p[2]);
            }
            return filter(calibrations, "floor_id", query.get("floor_id"));
        }
    }

    // ---- accounts and tokens

    private JSONObject accountForBasic(String authorization) throws JSONException {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.ISO_8859_1);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = decoded.indexOf(':');
        if (colon < 0) {
            return null;
        }
        return accountFor(decoded.substring(0, colon), decoded.substring(colon + 1));
    }

    private JSONObject accountFor(String email, String secret) throws JSONException {
        if (email == null || secret == null) {
            return null;
        }
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if (account.getString("email").equals(email)
                    && (secret.equals(account.optString("api_key", null)) || secret.equals(account.optString("password", null)))) {
                return account;
            }
        }
        return null;
    }

    private JSONObject accountFor(String authorization) throws JSONException {
        if (authorization != null && authorization.startsWith("Bearer ")) {
            String token = authorization.substring(7).trim();
            JSONObject account = tokens.get(token);
            if (account != null && expiry(token) > System.currentTimeMillis() / 1000) {
                return account;
            }
            return null;
        }
        return accountForBasic(authorization);
    }

    /** A JWT-shaped token whose payload carries sub, email, organization_uuid, iat and exp. */
    private String issueToken(JSONObject account) throws JSONException {
        long now = System.currentTimeMillis() / 1000;
        JSONObject payload = new JSONObject()
                .put("sub", account.optString("user_id", ""))
                .put("email", account.getString("email"))
                .put("organization_uuid", account.optString("organization_uuid", ""))
                .put("iat", now)
                .put("exp", now + TOKEN_LIFETIME_SECONDS);
        // Standard alphabet without padding: the SDK decodes the payload with android.util.Base64's
        // default flags.
        Base64.Encoder encoder = Base64.getEncoder().withoutPadding();
        String token = encoder.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + encoder.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8))
                + "." + encoder.encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
        tokens.put(token, account);
        return token;
    }

    private static long expiry(String token) throws JSONException {
        String[] parts = token.split("\\.");
        String payload = new String(Base64.getDecoder().decode(parts[1]), StandardCharsets.UTF_8);
        return new JSONObject(payload).getLong("exp");
    }

    // ---- helpers

    private static JSONObject findById(JSONArray array, String id) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            if (item.optString("id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    /** The items whose key (or their position's) equals the value, or one of its comma-separated values; all of them when the value is null. */
    private static JSONArray filter(JSONArray array, String key, String value) throws JSONException {
        if (value == null) {
            return array;
        }
        JSONArray result = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            JSONObject holder = item.has(key) || !item.has("position") ? item : item.getJSONObject("position");
            if (java.util.Arrays.asList(value.split(",")).contains(holder.optString(key))) {
                result.put(item);
            }
        }
        return result;
    }

    private static String trimSlashes(String s) {
        int start = 0;
        int end = s.length();
        while (start < end && s.charAt(start) == '/') start++;
        while (end > start && s.charAt(end - 1) == '/') end--;
        return s.substring(start, end);
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            query.putIfAbsent(name, value);
        }
        return query;
    }

    /** A multipart/form-data body as JSON: its fields by name, and its files (name, size) as "files". */
    private static JSONObject form(String body, String contentType) throws JSONException {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        JSONObject form = new JSONObject().put("files", new JSONArray());
        for (String part : body.split(Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            // The part's content ends with the line break before the next boundary.
            String content = part.substring(headersEnd + 4, part.length() - 2);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
            Matcher filename = Pattern.compile("[; ]filename=\"([^\"]*)\"").matcher(headers);
            if (filename.find()) {
                form.getJSONArray("files").put(new JSONObject().put("name", filename.group(1)).put("size", content.length()));
            } else if (name.find()) {
                form.put(name.group(1), content);
            }
        }
        return form;
    }

    private static String readBody(InputStream in, Charset charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), charset);
    }

    private static String error(String message) {
        try {
            return new JSONObject().put("error", message).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    /** The model zip: the building with its path graph, the files the positioning core loads. */
    private void sendModel(HttpExchange exchange, JSONObject building) throws IOException, JSONException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("building.json"));
            out.write(building.toString().getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
            JSONObject paths = data.getJSONObject("paths").optJSONObject(building.getString("id"));
            if (paths != null) {
                out.putNextEntry(new ZipEntry("graph.json"));
                out.write(paths.toString().getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.sendResponseHeaders(200, zip.size());
        try (OutputStream body = exchange.getResponseBody()) {
            zip.writeTo(body);
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
