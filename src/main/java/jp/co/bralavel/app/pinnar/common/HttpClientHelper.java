package jp.co.bralavel.app.pinnar.common;

import androidx.annotation.NonNull;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logging.Logger2;
import se.v;

public final class HttpClientHelper
{
	public interface ProgressCallback<T> {
		void onProgress(int percent);
		void onSuccess(T t);
		void onError(T t);
	}

	/**
	 * Request body wrapper that reports how many bytes have been written,
	 * at most once per second and once more when all bytes are written.
	 */
	public static final class ProgressRequestBody extends se.y_2
	{
		public interface ProgressListener {
			void onProgress(long current, long total);
		}

		public final class CountingSink extends ef.h_2
		{
			public long bytesWritten;
			public final long contentLength;
			public long lastReportTime;

			public CountingSink(final ef.x sink) {
				super(sink);
				contentLength = ProgressRequestBody.this.a();
			}

			@Override
			public void b0(@NonNull final ef.d_2 source, final long bytesInStep) {
				super.b0(source, bytesInStep);
				bytesWritten += bytesInStep;

				final long currentTimeMillis = System.currentTimeMillis();
				// Reports the first write, then at most once per second, and always the write that
				// completes the body.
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

		public final se.y_2 delegate;
		public final ProgressListener listener;

		public ProgressRequestBody(final se.t_2 delegate, final ProgressListener listener) {
			this.delegate = delegate;
			this.listener = listener;
		}

		@Override
		public long a() {
			// Returns -1 when the delegate's length cannot be read, which the enqueuePost listener
			// ignores because total is not positive.
			long length = -1L;
			try {
				length = delegate.a();

			} catch (Exception e) {
				Logger2.e(e);
			}
			return length;
		}

		@Override
		public se.s_2 b() {
			return delegate.b();
		}

		@Override
		public void c(@NonNull final ef.e_2 responseBodySink) {
			// Writes go through the counting sink, and the buffered sink is flushed so the last
			// bytes are counted before returning.
			final CountingSink countingSink = new CountingSink(responseBodySink);
			final ef.r_2 bufferedSink = bc.b_2.a(countingSink);
			delegate.c(bufferedSink);
			bufferedSink.flush();
		}
	}

	public static se.u_2 client;

	public static void cancelMatchingCalls(final String tag, final List<se.d_2> calls) {
		for (final se.d_2 call : calls) {
			// Matches calls whose Object-keyed tag equals the given tag; calls with no tag never
			// match.
			if (tag.equals(call.h().e.get(Object.class))) {
				call.cancel();
			}
		}
	}

	public static void cancelByTag(final String tag) {
		final se.l_2 dispatcher = client.a;
		final List<se.d_2> queuedCalls;
		// The ready queue is copied under the dispatcher lock so cancelling afterwards does not
		// iterate a deque the dispatcher may change.
		synchronized (dispatcher) {
			final ArrayDeque<we.e_2.a_2> readyCalls = dispatcher.b;
			final ArrayList<se.d_2> calls = new ArrayList<>(readyCalls.size());
			for (final we.e_2.a_2 asyncCall : readyCalls) {
				calls.add(asyncCall.this$0);
			}
			queuedCalls = Collections.unmodifiableList(calls);
		}
		cancelMatchingCalls(tag, queuedCalls);
		// Running calls are cancelled as well as those still waiting.
		cancelMatchingCalls(tag, client.a.h());
	}

	public static we.e_2 enqueuePost(final String url, final String tag, final se.p_2 params, final se.t_2 body,
			final HandlerWrapper handler, final ProgressCallback listener) {

		final v.a_2 builder = new v.a_2();
		builder.d(url);
		builder.e(tag);
		builder.c = params.d();
		builder.c("POST", new ProgressRequestBody(body, (current, total) -> {
			// Progress posts only for a known positive length, which keeps ProgressNotifier from
			// dividing by zero.
			if (listener != null && total > 0L) {
				handler.postOnMainThread(new ProgressNotifier(listener, current, total));
			}
		}));

		final we.e_2 call = client.a(builder.a());
		FirebasePerfOkHttpClient.enqueue(call, new JsonResponseCallback(listener, handler));
		return call;
	}
}
