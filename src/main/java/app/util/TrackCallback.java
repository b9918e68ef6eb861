/*
 * ResultCallback that passes incoming byte payloads, together with an AudioTrack, to a
 * DispatchRunnable on a new thread. After each payload, and on the final result, it calls
 * v2TouchNG(false) on the TranslatorActivity held as the target of a MapReadyWrapper, when an
 * owner was given.
 */
package app.util;

import android.media.AudioTrack;

import wrapper.MapReadyWrapper;

import task.DispatchRunnable;

import java.io.Serializable;

import jp.co.bralavel.app.pinnar.scantext.TranslatorActivity;

public final class TrackCallback implements SignatureUtils.ResultCallback<Object> {
	public final AudioTrack mAudioTrack;
	/**
	 * Typed as Owner but always set from a MapReadyWrapper by the constructor; both callbacks cast
	 * it back to reach its target activity.
	 */
	public final SignatureUtils.Owner mOwnerCallback;

	public TrackCallback(AudioTrack audioTrack, MapReadyWrapper ownerCallback) {
		mAudioTrack = audioTrack;
		mOwnerCallback = ownerCallback;
	}

	@Override
	public void onResult(Object result) {
		if (mOwnerCallback != null) {
			((TranslatorActivity)((MapReadyWrapper)mOwnerCallback).target).v2TouchNG(false);
		}
	}

	@Override
	public void onData(Serializable data) {
		// The payload must be a byte array; any other Serializable throws ClassCastException here.
		byte[] bytes = (byte[])data;
		// A new thread is started for each payload, so onData returns without waiting for the
		// runnable.
		Thread thread = new Thread(new DispatchRunnable(4, mAudioTrack, bytes));
		thread.start();

		if (mOwnerCallback != null) {
			((TranslatorActivity)((MapReadyWrapper)mOwnerCallback).target).v2TouchNG(false);
		}
	}
}
