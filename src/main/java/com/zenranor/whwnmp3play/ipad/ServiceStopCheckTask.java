/*
 * When the app reports playback paused, waits one second, calls switchTrack(true) for control 2 or
 * switchTrack(false) for control 3, and removes the service's pending updateTask; other control
 * values only remove that task.
 */
package com.zenranor.whwnmp3play.ipad;

final class ServiceStopCheckTask implements Runnable {
	final DownService service;
	ServiceStopCheckTask(DownService service) {
		this.service = service;
	}
	@Override
	public final void run() {
		if (this.service.app.isPlaybackPaused()) {
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (this.service.app.getMp3Control() == 2) {
				this.service.switchTrack(true);
			} else if (this.service.app.getMp3Control() == 3) {
				this.service.switchTrack(false);
			}
			this.service.handler.removeCallbacks(this.service.updateTask);
		}
	}
}
