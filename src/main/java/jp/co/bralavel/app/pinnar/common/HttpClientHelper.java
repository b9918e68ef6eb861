/*
 * Shared OkHttp helper that issues tagged download and POST calls through one lazily created
 * client and lets callers cancel them by tag. Uploads wrap their body in ProgressRequestBody,
 * whose CountingSink counts bytes as OkHttp writes them; progress becomes ProgressNotifier
 * runnables posted through the handler, and the reply goes to JsonResponseCallback, while
 * downloads go to FileDownloadCallback. Both paths rewrite the URL with VolleyRequests.mapUrl and
 * enqueue through FirebasePerfOkHttpClient.
 */
package jp.co.bralavel.app.pinnar.common;

import androidx.annotation.NonNull;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.File;
import java.io.IOException;
import java.util.List;

import logging.Logger2;
import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public final class HttpClientHelper
{
	/**
	 * Gets percent progress from 0 to 100, then one onSuccess or onError; T is the File for
	 * downloads, and for posts a JSONObject or null.
	 */
	public interface ProgressCallback<T> {
		void onProgress(int percent);
		void onSuccess(T t);
		void onError(T t);
	}

	/**
	 * Request body wrapper that reports how many bytes have been written,
	 * at most once per second and once more when all bytes are written.
	 */
	public static final class ProgressRequestBody extends RequestBody
	{
		public interface ProgressListener {
			void onProgress(long current, long total);
		}

		public final class CountingSink extends ForwardingSink
		{
			public long bytesWritten;
			public final long contentLength;
			public long lastReportTime;

			public CountingSink(final Sink sink) {
				super(sink);
				contentLength = ProgressRequestBody.this.contentLength();
			}

			@Override
			public void write(@NonNull final Buffer source, final long bytesInStep) throws IOException {
				super.write(source, bytesInStep);
				bytesWritten += bytesInStep;

				final long currentTimeMillis = System.currentTimeMillis();
				// Reports on the first write, then at most once per 1000 ms, plus once when the
				// count reaches the length; with length -1 that last report is not forced. Writes
				// at 0, 400 and 1100 ms report at 0 and 1100.
				if (lastReportTime == 0 || currentTimeMillis - lastReportTime >= 1000 ||
						bytesWritten == contentLength) {

					final ProgressListener listener = ProgressRequestBody.this.listener;
					if (listener != null) {
						listener.onProgress(
								bytesWritten, contentLength);
					}
					lastReportTime = currentTimeMillis;
				}
			}
		}

		public final RequestBody delegate;
		public final ProgressListener listener;

		public ProgressRequestBody(final RequestBody delegate, final ProgressListener listener) {
			this.delegate = delegate;
			this.listener = listener;
		}

		@Override
		public long contentLength() {
			// Falls back to -1, OkHttp's unknown length, when the delegate throws, so a failing
			// size check does not abort the upload.
			long length = -1L;
			try {
				length = delegate.contentLength();

			} catch (Exception e) {
				Logger2.e(e);
			}
			return length;
		}

		@Override
		public MediaType contentType() {
			return delegate.contentType();
		}

		@Override
		public void writeTo(@NonNull final BufferedSink responseBodySink) throws IOException {
			final CountingSink countingSink = new CountingSink(responseBodySink);
			final BufferedSink bufferedSink = Okio.buffer(countingSink);
			delegate.writeTo(bufferedSink);
			// The flush pushes bytes still held in this buffer through the counting sink, so the
			// final report fires before writeTo returns.
			bufferedSink.flush();
		}
	}

	public static OkHttpClient client;

	public static OkHttpClient client() {
		// Created on first use and then shared by every call; cancelByTag returns early until
		// then.
		if (client == null) {
			client = new OkHttpClient();
		}
		return client;
	}

	public static void cancelMatchingCalls(final String tag, final List<Call> calls) {
		for (final Call call : calls) {
			// The tag must be non-null; calls with another tag or none are left running.
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
	}

	public static void cancelByTag(final String tag) {
		if (client == null) {
			return;
		}
		// The dispatcher hands out copies, so cancelling does not iterate a deque it may change.
		cancelMatchingCalls(tag, client.dispatcher().queuedCalls());
		cancelMatchingCalls(tag, client.dispatcher().runningCalls());
	}

	/**
	 * Downloads url (GET) into file; the listener gets the progress and then the file, or the error,
	 * on the handler's thread (FileDownloadCallback).
	 */
	public static Call download(final String tag, final String url, final File file, final HandlerWrapper handler,
			final ProgressCallback<File> listener) {
		final Request request = new Request.Builder().url(VolleyRequests.mapUrl(url)).tag(tag).build();
		final Call call = client().newCall(request);
		FirebasePerfOkHttpClient.enqueue(call, new FileDownloadCallback(listener, handler, file));
		return call;
	}

	/** Same as enqueuePost. */
	public static Call post(final String tag, final String url, final Headers params, final RequestBody body,
			final HandlerWrapper handler, final ProgressCallback listener) {
		return enqueuePost(tag, url, params, body, handler, listener);
	}

	public static Call enqueuePost(final String tag, final String url, final Headers params, final RequestBody body,
			final HandlerWrapper handler, final ProgressCallback listener) {

		final Request.Builder builder = new Request.Builder();
		// The placeholder backend host is sent to the configured backend (VolleyRequests.mapUrl).
		builder.url(VolleyRequests.mapUrl(url));
		builder.tag(tag);
		builder.headers(params);
		// Upload progress is posted only when a listener exists and the total is known, which
		// keeps ProgressNotifier from dividing by zero.
		builder.method("POST", new ProgressRequestBody(body, (current, total) -> {
			if (listener != null && total > 0L) {
				handler.postOnMainThread(new ProgressNotifier(listener, current, total));
			}
		}));

		final Call call = client().newCall(builder.build());
		FirebasePerfOkHttpClient.enqueue(call, new JsonResponseCallback(listener, handler));
		return call;
	}
}
