/*
 * Turns a POST response into a JSONObject and delivers it through the handler: onSuccess for 2xx,
 * onError with the parsed body otherwise, and onError(null) for transport failures or a body that
 * is not valid JSON.
 */
package jp.co.bralavel.app.pinnar.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;

import org.json.JSONObject;

import logging.Logger2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class JsonResponseCallback implements Callback
{
	public final HttpClientHelper.ProgressCallback listener;
	public final HandlerWrapper handler;

	public JsonResponseCallback(final HttpClientHelper.ProgressCallback listener,
			final HandlerWrapper handler) {
		this.listener = listener;
		this.handler = handler;
	}

	@Override
	public void onFailure(@NonNull final Call call, @NonNull final IOException e) {
		final HttpClientHelper.ProgressCallback listener = this.listener;
		if (listener != null) {
			handler.postOnMainThread(() -> listener.onError(null));
		}
	}

	@Override
	public void onResponse(@NonNull final Call call, @NonNull final Response response) {
		final HandlerWrapper handler = this.handler;
		final HttpClientHelper.ProgressCallback listener = this.listener;
		try {
			final ResponseBody body = response.body();
			// string() reads the whole body and closes it, so no separate close is needed.
			final String string = body != null? body.string() : "";

			final JSONObject json;
			// An empty or missing body becomes an empty object, so a bodiless 2xx reply still
			// reaches onSuccess.
			if (!TextUtils.isEmpty(string)) {
				json = new JSONObject(string);
			} else {
				json = new JSONObject();
			}

			// Parsing comes before the status check so error listeners receive the server's JSON
			// as well.
			final int code = response.code();
			final boolean isSuccessful = 200 <= code && code < 300;
			if (!isSuccessful) {
				if (listener != null) {
					handler.postOnMainThread(() -> listener.onError(json));
				}
				return;
			}

			if (listener != null) {
				handler.postOnMainThread(() -> listener.onSuccess(json));
			}

		} catch (final Exception e) {
			Logger2.e(e);

			if (listener != null) {
				handler.postOnMainThread(() -> listener.onError(null));
			}
		}
	}
}
