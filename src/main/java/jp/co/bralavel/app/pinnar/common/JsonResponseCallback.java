package jp.co.bralavel.app.pinnar.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;

import org.json.JSONObject;

import logging.Logger2;
import se.b0_2;
import tasks.SwitchRunnable;

public final class JsonResponseCallback implements se.e_2
{
	public final HttpClientHelper.ProgressCallback listener;
	public final HandlerWrapper handler;

	public JsonResponseCallback(final HttpClientHelper.ProgressCallback listener,
			final HandlerWrapper handler) {
		this.listener = listener;
		this.handler = handler;
	}

	@Override
	public void onFailure(@NonNull final se.d_2 call, @NonNull final IOException e) {
		final HttpClientHelper.ProgressCallback listener = this.listener;
		if (listener != null) {
			handler.postOnMainThread(new androidx.emoji2.text.l_2(listener, 2));
		}
	}

	@Override
	public void onResponse(@NonNull final se.d_2 call, @NonNull final se.z_2 response) {
		final HandlerWrapper handler = this.handler;
		final HttpClientHelper.ProgressCallback listener = this.listener;
		try {
			final b0_2 body = response.g;
			// An empty body becomes an empty JSONObject, so error responses without content still
			// reach the listener.
			final String string = body != null? body.g() : "";

			final JSONObject json;
			if (!TextUtils.isEmpty(string)) {
				json = new JSONObject(string);
			} else {
				json = new JSONObject();
			}

			final int code = response.d;
			final boolean isSuccessful = 200 <= code && code < 300;
			// Body parsing happens before the status check, so malformed JSON on an error response
			// is reported by the catch branch instead.
			if (!isSuccessful) {
				if (listener != null) {
					handler.postOnMainThread(new SwitchRunnable(1, listener, json));
				}
				return;
			}

			if (listener != null) {
				handler.postOnMainThread(new com.google.firebase.perf.session.gauges.f_2(1, listener, json));
			}

		} catch (final Exception e) {
			Logger2.e(e);

			if (listener != null) {
				handler.postOnMainThread(new d1.x(listener, 2));
			}
		}
	}
}
