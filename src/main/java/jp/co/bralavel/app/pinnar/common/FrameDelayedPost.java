/*
 * Runnable that, when run, posts its task to the handler delayed by ValueAnimator's animation
 * frame delay, so the task runs one frame later.
 */
package jp.co.bralavel.app.pinnar.common;

import android.animation.ValueAnimator;

/**
 * Helper class to schedule delayed jobs on animation frame.
 */
public final class FrameDelayedPost implements Runnable
{
	public final HandlerWrapper handler;
	public final Runnable task;

	public FrameDelayedPost(final HandlerWrapper handler, final Runnable task) {
		this.handler = handler;
		this.task = task;
	}

	@Override
	public void run() {
		final long delay_ms = ValueAnimator.getFrameDelay();
		handler.postDelayed(task, delay_ms);
	}
}
