package jp.co.bralavel.app.pinnar.common;

import androidx.annotation.NonNull;
import androidx.room.v;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import jp.co.bralavel.app.pinnar.map.util.FileLoadCallback;
import logging.Logger2;
import se.b0_2;
import tasks.ResultRunnable;
import app.util.AppUtils;

public final class FileDownloadCallback implements se.e_2
{
	public final HttpClientHelper.ProgressCallback listener;
	public final HandlerWrapper handler;
	public final File file;

	public FileDownloadCallback(final FileLoadCallback listener,
			final HandlerWrapper handler, final File file) {
		this.listener = listener;
		this.handler = handler;
		this.file = file;
	}

	@Override
	public void onFailure(@NonNull final se.d_2 call, @NonNull final IOException e) {
		final HttpClientHelper.ProgressCallback listener = this.listener;
		if (listener != null) {
			handler.postOnMainThread(new v(2, listener, file));
		}
	}

	@Override
	public void onResponse(@NonNull final se.d_2 call, @NonNull final se.z_2 response) {
		try (final b0_2 body = response.g) {
			final int code = response.d;
			// Only 2xx counts as success; other codes skip the body and report an error with the
			// file.
			final boolean isSuccessful = 200 <= code && code < 300;
			final HandlerWrapper handler = this.handler;
			final HttpClientHelper.ProgressCallback listener = this.listener;
			final File file = this.file;

			if (!isSuccessful) {
				if (listener != null) {
					handler.postOnMainThread(new com.google.firebase.database.android.e_2(1, listener, file));
				}
				return;
			}

			// With no body or an unknown length, progress is not reported, but the file is still
			// written and success posted.
			final long contentLength = body != null? body.a() : 0;

			// Copy the response body into the file, reporting progress on the way
			try (final ef.z_2 source = body != null? body.e()
						: new ef.t_2(bc.b_2.s(new ByteArrayInputStream(new byte[0])));
					final ef.r_2 sink =
						bc.b_2.a(bc.b_2.q(file))) {

				long totalRead = 0L, read;
				final ef.d_2 buffer = sink.b;

				// Each chunk of up to 8192 bytes is flushed to the file before progress is
				// computed, e.g. 4096 of 16384 bytes gives 25.
				while ((read = source.A(buffer, 8192L)) != -1) {
					sink.a();
					totalRead += read;
					if (contentLength > 0) {
						final int progress = Math.min((int) (totalRead * 100L / contentLength), 100);
						if (listener != null) {
							handler.postOnMainThread(() -> listener.onProgress(progress));
						}
					}
				}
				if (listener != null) {
					handler.postOnMainThread(new androidx.room.y_2(2, listener, file));
				}
			} catch (final Exception e) {
				Logger2.e(e);
				// A partly written file is removed so a failed download leaves no truncated copy
				// behind.
				AppUtils.deleteRecursively(file);

				if (listener != null) {
					handler.postOnMainThread(new ResultRunnable(
							1, listener, file));
				}
			}
		}
	}
}
