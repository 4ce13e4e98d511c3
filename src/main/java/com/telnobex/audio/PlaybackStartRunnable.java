/*
 * Runs owner.resizeToSamples and then owner.refresh, so the redraw sees the resized state.
 */
package com.telnobex.audio;

/**
 * 按样本重新调整波形视图并刷新显示
 */
final class PlaybackStartRunnable implements Runnable {
	final WaveformView2 owner;
	PlaybackStartRunnable(WaveformView2 o) {
		this.owner = o;
	}

	@Override
	public final void run() {

			System.out.println("......runable="+owner.width);

			owner.resizeToSamples();

			owner.refresh();

	}
}
