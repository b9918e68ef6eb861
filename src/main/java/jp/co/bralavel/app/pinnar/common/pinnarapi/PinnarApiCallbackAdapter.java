/*
 * Adapts an HttpClientHelper progress callback to an ApiCallback. A successful JSON response is
 * wrapped in SimpleResultF and routed by its status field. Transport errors are handed to
 * ResponseUtils.notifyHelperCallback, and progress updates are ignored.
 */
package jp.co.bralavel.app.pinnar.common.pinnarapi;

import api.callbacks.ResponseUtils;

import app.api.model.SimpleResultF;

import jp.co.bralavel.app.pinnar.common.HttpClientHelper;

import org.json.JSONObject;

public final class PinnarApiCallbackAdapter implements HttpClientHelper.ProgressCallback {

	public final PinnarApiHelper.ApiCallback callback;

	public PinnarApiCallbackAdapter(PinnarApiHelper.ApiCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onError(Object object) {
		JSONObject response = (JSONObject) object;

        if (callback != null) {
            ResponseUtils.notifyHelperCallback(response, callback);
        }
	}

	@Override
	public void onProgress(int currentLength) {

	}

	@Override
	public void onSuccess(Object object) {
		JSONObject response = (JSONObject) object;

		final SimpleResultF result = new SimpleResultF(response);
		// Only the exact string "0" counts as success. Any other status, including null, reaches
		// onError with the same parsed result, so SimpleResultF travels both paths.
		if ("0".equals(result.status)) {
            if (callback != null) {
                callback.onSuccess(result);
            }
		} else {
            if (callback != null) {
                callback.onError(result);
            }
		}
	}
}
