package com.zenranor.whwnmp3play.ipad;

/**
 * Callback for a detected shake.
 */
public interface ShakeListener {

	/**
	 * Called for every sample over the threshold, so one shake can trigger it several times.
	 */
	public void onShake();
}
