/*
 * Receives map links that MapView keeps out of its WebView; when one is set, no intent is started.
 */
package es.zaltaren.sdk.wayfinding;

public interface OnExternalLinkClickedCallback {

  void onExternalLinkClicked(OnExternalLinkClickedResult result);
}
