/*
 * When playback is enabled, waits one second, then maps mp3Control values 2, 3 and 4 to
 * selectTrack(-2), (-1) and (-3), and removes progressTask from uiHandler. Any other value selects
 * nothing.
 */
package com.zenranor.whwnmp3play.ipad;

/**
 * 延时一秒后按状态选择曲目并停止定时任务
 */
final class StatusPollRunnable implements Runnable {

    final PlayerService service;

    StatusPollRunnable(PlayerService playerservice) {
        service = playerservice;
    }

    public final void run() {
        if (service.app.isPlaybackEnabled()) {
            try {
                // The sleep blocks whichever thread runs this. On an interrupt the stack trace is
                // printed and the run continues.
                Thread.sleep(1000L);
            } catch (InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }

            if (service.app.getMp3Control() == 2) {
                service.selectTrack(-2);
            } else if (service.app.getMp3Control() == 3) {
                service.selectTrack(-1);
            } else if (service.app.getMp3Control() == 4) {
                service.selectTrack(-3);
            }

            service.uiHandler.removeCallbacks(service.progressTask);
        }
    }
}
