/*
 * Advances to the next recording in recordFiles and starts it, wrapping to the first; nothing
 * happens while recording or playing, or when the list is null or empty.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class NextTrackClickListener implements View.OnClickListener {
	final Mp3RecordActivity activity;

	NextTrackClickListener(Mp3RecordActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View view) {
		if (!activity.recording && !activity.playing) {
			if (activity.recordFiles != null && activity.recordFiles.size() > 0) {
				activity.receiver.active = true;
				activity.selectedRecord++;
				// Wrap-around: with 3 files and selectedRecord 2, the increment gives 3, which
				// resets to 0.
				if (activity.selectedRecord >= activity.recordFiles.size()) {
					activity.selectedRecord = 0;
				}
				activity.playFooterButton
						.setBackgroundDrawable(activity.getResources()
								.getDrawable(R.drawable.pause_video_bn));
				// 402 is sent before 401, the same pair and order RecordItemClickListener sends
				// after setting selectedRecord.
				activity.sendMessage(402);
				activity.sendMessage(401);
			}
		}
	}
}
