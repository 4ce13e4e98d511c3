/*
 * Ticks the sleep countdown once a second while endTimeFlag is set: it reposts itself after 1000
 * ms and shows the time left until getEndTime() as hours, minutes and seconds. Once that end has
 * passed, it starts PlayerService with MSG 3 and removes tickTask instead of reposting.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;

import java.util.Date;

/**
 * 睡眠定时器计数处理
 */
final class SleepCountdownTask implements Runnable {
    final TimesetActivity activity;

    SleepCountdownTask(TimesetActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // With the flag off, the task neither reposts nor updates, so the ticking stops.
        if (this.activity.app.endTimeFlag) {
            int wtimes;
            long oldtimes = new Date().getTime();
            // This is positive only once now is past getEndTime(). Negated and divided by 1000, it
            // gives the seconds left.
            int ms_leng = (int) (oldtimes - this.activity.app.getEndTime().toMillis(false));
            wtimes = ms_leng * -1;
            wtimes /= 1000;
            Intent sintent;
            if (ms_leng > 0) {
                sintent = new Intent();
                sintent.putExtra("MSG", 3);
                sintent.setClass(this.activity, PlayerService.class);
                this.activity.startService(sintent);
                this.activity.handler.removeCallbacks(this.activity.tickTask);
                return;
            }
            this.activity.handler.postDelayed(this, 1000);
            // The remaining seconds are split into hours and a remainder: 3725 s gives 1 hour and
            // 125 s, shown as "01:02:05".
            int cnts = wtimes % 3600;
            wtimes /= 3600;
            String oldtimes2 = String.format("%02d:%02d:%02d", new Object[]{Integer.valueOf(wtimes), Integer.valueOf(cnts / 60), Integer.valueOf(cnts % 60)}) + "停止";
            this.activity.endTimeText.setText(oldtimes2);
        }
    }
}
