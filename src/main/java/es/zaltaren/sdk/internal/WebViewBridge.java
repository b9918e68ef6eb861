/*
 * Sends messages into a WebView page by evaluating window.postMessage with an object literal of
 * the form {type: '<type>', payload: <json>}. The map-based helper and the update helpers all end
 * in postMessage.
 */
package es.zaltaren.sdk.internal;

import android.webkit.WebView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;


public final class WebViewBridge {
    public final WebView webView;

    public WebViewBridge(WebView webView) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(webView, "webView");
        this.webView = webView;
    }

    public final void postMessage(String type, String json) {
        // type sits between single quotes as is, and json is inserted as raw script, so json must
        // already be a valid JavaScript expression.
        String messageJson = "{type: '" + type + "', payload: " + json + "}";
        this.webView.evaluateJavascript("window.postMessage(" + messageJson + ")", WebViewBridge::logResult);
    }

    public final void postMessageWithPayload(String type, Map<String, ? extends Object> payload) {
        String json = new JSONObject(payload).toString();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(json, "JSONObject(payload).toString()");
        postMessage(type, json);
    }

    public static final void logResult(String str) {
    }

    /**
     * A null action or currentDistance is left out of the payload. For example, (0, "a", null)
     * sends the payload {"error":0,"identifier":"a"}.
     */
    public final void postDirectionsUpdate(int error, String action, String currentDistance) {
        Map payload = new LinkedHashMap();
        payload.put("error", Integer.valueOf(error));
        if (action != null) {
            payload.put("identifier", action);
        }
        if (currentDistance != null) {
            payload.put("type", currentDistance);
        }
        postMessageWithPayload("directions.update", payload);
    }

    public final void postNavigationUpdate(String navigationUpdate) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(navigationUpdate, "update");
        postMessage("navigation.update", navigationUpdate);
    }
}
