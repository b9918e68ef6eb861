/*
 * Runnable that turns a byte count into a percent for the listener, capped at 100; 512 of 2048
 * bytes gives 25. bytesTotal must be non-zero.
 */
package jp.co.bralavel.app.pinnar.common;

public final class ProgressNotifier implements Runnable
{
	public final HttpClientHelper.ProgressCallback listener;
	public final long bytesDone;
	public final long bytesTotal;

	public ProgressNotifier(final HttpClientHelper.ProgressCallback listener,
			final long bytesDone, final long bytesTotal) {
		this.listener = listener;
		this.bytesDone = bytesDone;
		this.bytesTotal = bytesTotal;
	}

	@Override
	public void run() {
		final int progress = Math.min(
				(int) (bytesDone * 100L / bytesTotal), 100);
		listener.onProgress(progress);
	}
}
