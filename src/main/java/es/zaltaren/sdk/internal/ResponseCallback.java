package es.zaltaren.sdk.internal;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class ResponseCallback<T, K extends NetworkCallbacks<T>> implements Callback, NetworkCallbacks<T> {

	public final K callback;

	public ResponseCallback(final K callback) {
		this.callback = callback;
	}

	/**
	 * Transforms the HTTP response into the resulting model class.
	 *
	 * @param response HTTP response.
	 * @return parsed model class.
	 * @throws IOException if the response can't be read.
	 */
	public abstract T parseResponse(final Response response) throws IOException;

	@Override
	public void onFailure(final Call call, final IOException e) {
		callback.onFailure(ErrorFactory.createIoError(e));
	}

	@Override
	public void onResponse(Call call, Response response) {
		int statusCode = response.code();

		// Both 2xx and 304 are parsed, so parseResponse also sees not-modified responses.
		if ((200 <= statusCode && statusCode < 300) || (statusCode == 304)){
			try {
				T result = parseResponse(response);
				// onSuccess runs after the response is closed, so the parsed result must not read
				// from it.
				response.close();
				callback.onSuccess(result);
			} catch (IOException e) {
				callback.onFailure(ErrorFactory.createIoError(e));
			}
		} else {
			// Any other status becomes an HTTP error carrying code, URL, method and message. The
			// body is not parsed.
			callback.onFailure(ErrorFactory.createHttpError(statusCode, call.request().url().toString(),
					call.request().method(), response.message()));
			response.close();
		}


	}
}
