/*
 * Shows a web map viewer in a WebView inflated from the mapview layout. load() stores the
 * configuration and callback and installs a WebViewClient. That client keeps viewer-domain pages
 * in the WebView and sends other links to the controller's external-link callback or to a VIEW
 * intent. load() also exposes a JavascriptBridge over the controller and loads the URL from
 * getUri(). notifyMapViewLoad posts the optional navigation-library setting through the
 * WebViewBridge and hands the controller to the callback. configuration, callback and controller
 * are set only in load(), so the other methods and the client all rely on load() having run.
 */
package es.zaltaren.sdk.wayfinding;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.constraintlayout.widget.ConstraintLayout;

import es.zaltaren.sdk.R;
import es.zaltaren.sdk.internal.BuildingDownloader;
import es.zaltaren.sdk.internal.ErrorFactory;
import es.zaltaren.sdk.internal.JavascriptBridge;
import es.zaltaren.sdk.internal.MapViewControllerImpl;
import es.zaltaren.sdk.internal.SdkError;
import es.zaltaren.sdk.internal.ServiceLocator;
import es.zaltaren.sdk.internal.WebViewBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.text.StringsKt;

/** MapView is a UI Component that displays map imagery and POI information. */
public final class MapView extends ConstraintLayout {

  public MapViewConfiguration configuration;
  public MapViewCallback callback;
  public MapViewControllerImpl controller;
  public final WebView webView;
  public final WebViewBridge javascriptBridge;

  public MapView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.mapview, this);
    // The layout must contain a WebView with id mapWebView, or the cast fails; the bridge wraps
    // that same WebView.
    View view = findViewById(R.id.mapWebView);
    webView = (WebView) view;
    javascriptBridge = new WebViewBridge(webView);
  }

  /**
   * Builds the viewer URL. The id path and the buildingid parameter are added only when the value is
   * not blank. Values are concatenated without URL encoding.
   */
  private String getUri() {
        // With domain D, remote id R, building id B, language L and key K the result is
        // D/id/R?apikey=K&mode=embed&buildingid=B&lng=L; a blank R drops /id/R.
        String baseUri = configuration.getViewerDomain();
        if (!StringsKt.isBlank(configuration.getRemoteIdentifier())) {
            baseUri += "/id/" + configuration.getRemoteIdentifier();
        }
        String apiKey;
        BuildingDownloader downloader = ServiceLocator.cartographyManager;
        // Holding the downloader's monitor keeps this read from interleaving with other code
        // synchronized on the same object.
        synchronized (downloader) {
            apiKey = downloader.httpClient.credentials.apiKey;
        }
        String query = "apikey=" + apiKey + "&mode=embed";
        if (!StringsKt.isBlank(configuration.getBuildingIdentifier())) {
            query += "&buildingid=" + configuration.getBuildingIdentifier();
        }
        if (configuration.getLanguage() != null) {
          query += "&lng=" + configuration.getLanguage();
        }
        return baseUri + "?" + query;
    }

  public final void load(MapViewConfiguration config, MapViewCallback callback) {
    this.configuration = config;
    this.callback = callback;
    // addJavascriptInterface only works with JavaScript enabled, so this is set before the page
    // loads.
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.setWebViewClient(
        new WebViewClient() {

          @Override
          public void onReceivedError(
              WebView view, int errorCode, String description, String failingUrl) {
            // Only defers to the default behaviour; this overload never notifies the callback.
            super.onReceivedError(view, errorCode, description, failingUrl);
          }

          @Override
          public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest url) {
            // A null request becomes the string "null", which fails the viewer test and is treated
            // as an external link.
            String urlString = String.valueOf(url == null ? null : url.getUrl());
            // URLs matched to the viewer domain (prefix) stay in the WebView. All other URLs are
            // handled outside it.
            if (isViewerUrl(urlString, configuration.getViewerDomain())) {
              // False lets the WebView load the URL itself; the true returned below stops the
              // WebView from navigating.
              return false;
            }
            OnExternalLinkClickedCallback externalLinkCallback =
                controller.externalLinkClickedCallback;
            if (externalLinkCallback != null) {
              externalLinkCallback.onExternalLinkClicked(new OnExternalLinkClickedResult(urlString));
            } else {
              // Without a callback, external links are opened by another app
              Context context = controller.mapView.getContext();
              Intent intent = new Intent("android.intent.action.VIEW");
              // The suffix check is case-sensitive: a link ending in .pdf gets the PDF MIME type,
              // one ending in .PDF is opened by URI alone.
              boolean isPdf = urlString.endsWith(".pdf");
              Uri uri = Uri.parse(urlString);
              if (isPdf) {
                intent.setDataAndType(uri, "application/pdf");
              } else {
                intent.setData(uri);
              }
              // The link is ignored if no app can handle the intent.
              try {
                context.startActivity(intent);
              } catch (ActivityNotFoundException e) {
                // No app available to open the link.
              }
            }
            return true;
          }

          // Any failure to load a resource is reported as a map view error
          @Override
          public void onReceivedError(
              WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            // Code and description come from the WebResourceError into a builder from
            // ErrorFactory; callback must be non-null here, as load() stores whatever it is given.
            int errorCode = error.getErrorCode();
            String description = error.getDescription().toString();
            SdkError.SdkErrorBuilder errorBuilder = ErrorFactory.create();
            errorBuilder.code = errorCode;
            errorBuilder.message = description;
            callback.onError(new SdkError(errorBuilder));
          }
        });
    // Created before loadUrl, so the controller exists by the time the client or the page reaches
    // it.
    this.controller = new MapViewControllerImpl(this, javascriptBridge);
    JavascriptBridge jsBinding = new JavascriptBridge(controller);
    // Registered before loadUrl so the first page already sees the object under this name.
    webView.addJavascriptInterface(jsBinding, "ZaltarenWebView");
    webView.loadUrl(getUri());
  }

  public final void notifyMapViewLoad() {
    try {
      // Null posts nothing; true selects "webAssembly" and false "sdk", so false posts
      // [{"key":"internal.navigationLibrary","value":"sdk"}] under app.set_config_item.
      Boolean useWasm = configuration.getUseViewerNavigation();
      if (useWasm != null) {
        JSONArray payload = new JSONArray();
        JSONObject item = new JSONObject();
        String navigationLibrary = useWasm ? "webAssembly" : "sdk";
        item.put("key", "internal.navigationLibrary");
        item.put("value", navigationLibrary);
        payload.put(item);
        javascriptBridge.postMessage("app.set_config_item", payload.toString());
      }
      // Reached whether or not a setting was posted.
      callback.onLoad(controller);
    } catch (JSONException e) {
      // JSONException is checked; sneakyThrow lets it escape without a throws clause or wrapping.
      throw sneakyThrow(e);
    }
  }

  // Rethrows a checked exception without wrapping it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased at runtime, so the original exception propagates as is; the method never
    // returns, and its return type only lets callers write throw.
    throw (T) thrown;
  }

  // True when the URL is the viewer domain itself or a path, query or fragment under it.
  private static boolean isViewerUrl(String url, String domain) {
    if (!StringsKt.startsWith(url, domain, false)) {
      return false;
    }
    // A domain ending in / already marks a boundary, so any URL starting with it passes.
    if (url.length() == domain.length() || domain.endsWith("/")) {
      return true;
    }
    char next = url.charAt(domain.length());
    return next == '/' || next == '?' || next == '#';
  }

  /**
   * onLoad receives the controller built in load(); onError receives the SdkError built from a
   * failed resource request.
   */
  public interface MapViewCallback {
    void onLoad(MapViewController controller);

    void onError(es.zaltaren.sdk.error.Error error);
  }
}
