/*
 * Writes an HTTP response body into a file and delivers progress, success or error to the listener
 * through the handler's main-thread posts. A non-2xx status or a transport failure reports onError
 * with the file; a failure while copying also deletes the file first.
 */
package jp.co.bralavel.app.pinnar.common;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import logging.Logger2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import app.util.AppUtils;

public final class FileDownloadCallback implements Callback
{
	public final HttpClientHelper.ProgressCallback listener;
	public final HandlerWrapper handler;
	public final File file;

	public FileDownloadCallback(final HttpClientHelper.ProgressCallback listener,
			final HandlerWrapper handler, final File file) {
		this.listener = listener;
		this.handler = handler;
		this.file = file;
	}

	@Override
	public void onFailure(@NonNull final Call call, @NonNull final IOException e) {
		final HttpClientHelper.ProgressCallback listener = this.listener;
		if (listener != null) {
			handler.postOnMainThread(() -> listener.onError(file));
		}
	}

	@Override
	public void onResponse(@NonNull final Call call, @NonNull final Response response) {
		try (final ResponseBody body = response.body()) {
			final int code = response.code();
			// Any status outside 200 to 299 is an error; the body is not read and the file is not
			// opened.
			final boolean isSuccessful = 200 <= code && code < 300;
			final HandlerWrapper handler = this.handler;
			final HttpClientHelper.ProgressCallback listener = this.listener;
			final File file = this.file;

			if (!isSuccessful) {
				if (listener != null) {
					handler.postOnMainThread(() -> listener.onError(file));
				}
				return;
			}

			// Zero or -1 when the length is unknown; then no progress is posted, only the final
			// onSuccess.
			final long contentLength = body != null? body.contentLength() : 0;

			// Copy the response body into the file, reporting progress on the way
			try (final Source source = body != null? body.source()
						: Okio.buffer(Okio.source(new ByteArrayInputStream(new byte[0])));
					final BufferedSink sink =
						Okio.buffer(Okio.sink(file))) {

				// Each read pulls up to 8192 bytes straight into the sink's own buffer and emit
				// pushes them to the file, so memory stays bounded without an extra copy.
				long totalRead = 0L, read;
				final Buffer buffer = sink.buffer();

				while ((read = source.read(buffer, 8192L)) != -1) {
					sink.emit();
					totalRead += read;
					if (contentLength > 0) {
						// For example 8192 of 20000 bytes gives 819200 / 20000 = 40; the cap holds
						// if more bytes arrive than were declared.
						final int progress = Math.min((int) (totalRead * 100L / contentLength), 100);
						if (listener != null) {
							handler.postOnMainThread(() -> listener.onProgress(progress));
						}
					}
				}
				if (listener != null) {
					handler.postOnMainThread(() -> listener.onSuccess(file));
				}
			} catch (final Exception e) {
				Logger2.e(e);
				AppUtils.deleteRecursively(file);

				if (listener != null) {
					handler.postOnMainThread(() -> listener.onError(file));
				}
			}
		}
	}
}
