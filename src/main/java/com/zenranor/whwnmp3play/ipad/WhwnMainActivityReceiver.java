/*
 * Turns broadcasts into updates of the main activity's player footer. When the app object's
 * talkControl is set, it also updates the ongoing notification's RemoteViews. Each intent carries
 * an int "playtime": some negative values are command codes (state refresh, ranking progress,
 * update offer, track start, track info), and a non-negative value is the current position in
 * milliseconds. Title, info text and track length are kept between broadcasts, so a track-start or
 * track-info code must set a positive length before progress ticks can move the seek bar. The
 * activity's fields, including isPaused, are read and written directly.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garmetec.tool.AppUpdater;

public class WhwnMainActivityReceiver extends BroadcastReceiver {
/**
 * Owning activity whose views, app object and isPaused flag every branch of onReceive updates.
 */
final WhwnMainActivity activity;
		public boolean playing = false;
		/**
		 * Raw title of the track last shown; the footer shows it through displayNameOf, while the
		 * notification gets it as is.
		 */
		public String currentTitle = "";
		/**
		 * Prefix for every status line built below, set only by the track-info code.
		 */
		public String currentInfo = "";
		/**
		 * Track length in seconds and divisor of the progress ratio; while it is zero,
		 * non-negative positions do not touch the seek bar.
		 */
		public int totalSeconds = 0;
	
		public WhwnMainActivityReceiver(WhwnMainActivity arg2) {
			super();
			this.activity = arg2;
			this.playing = false;
			this.currentTitle = "";
			this.totalSeconds = 0;
		}
		/**
		 * Dispatches on the "playtime" extra; Bundle.getInt yields 0 for a missing key, so such an
		 * intent is handled as position zero.
		 */
		@Override
		public void onReceive(Context arg1, Intent arg2) {
			Bundle localBundle = arg2.getExtras();
			int playTime = localBundle.getInt("playtime");
			// Re-syncs footer and notification with the app's playback state without a new
			// position: not running gives the play icon and end text, paused gives the play icon,
			// otherwise the pause icon.
			if ( playTime == -3){
					this.activity.footerNameText.setText(WhwnMainActivity.displayNameOf(this.currentTitle));
					this.activity.footerInfoText.setText(this.activity.myReceiver.currentInfo);
					if (!this.activity.app.isPcmRunning()) {
						this.activity.footerPlayButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.play_video_bn));
						this.activity.footerInfoText.setText("播放结束");
					} else if (this.activity.app.isPlaybackPaused()) {
						this.activity.footerPlayButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.play_video_bn));
					} else {
						this.activity.footerPlayButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.pause_video_bn));
					}
					if (this.activity.app.talkControl) {
						// A title of one character or less counts as absent, and the file name is
						// shown instead.
						if (this.activity.app.trackTitle.length() > 1) {
							this.activity.footerNameText.setText(this.activity.app.trackTitle);
							this.currentTitle = this.activity.app.trackTitle;
						} else {
							this.activity.footerNameText.setText(this.activity.app.trackFileName);
							this.currentTitle = this.activity.app.trackFileName;
						}
						this.activity.app.notification.contentView.setTextViewText(R.id.play_footer_name, this.currentTitle);
						// Builds "info seconds/length秒", e.g. playTime 65000 with trackTime 200
						// gives "info 65/200秒"; the lines below may overwrite it with the end or
						// pause text.
						String str = new StringBuilder(String.valueOf(this.activity.myReceiver.currentInfo)).append(" ").append(playTime / 1000).append("/").append(this.activity.app.trackTime).append("秒").toString();
						this.activity.app.notification.contentView.setTextViewText(R.id.play_footer_gc, str);
						if (!this.activity.app.isPcmRunning()) {
							this.activity.app.notification.contentView.setImageViewResource(R.id.play_footer, R.drawable.play_video_bn);
							this.activity.app.notification.contentView.setTextViewText(R.id.play_footer_gc, "播放结束");
						} else {
							if (this.activity.app.trackTitle.length() > 1)
								this.activity.app.notification.contentView.setTextViewText(R.id.play_footer_name, this.activity.app.trackTitle);
							else
								this.activity.app.notification.contentView.setTextViewText(R.id.play_footer_name, this.activity.app.trackFileName);
							if (this.activity.app.isPlaybackPaused()) {
								this.activity.app.notification.contentView.setImageViewResource(R.id.play_footer, R.drawable.play_video_bn);
								this.activity.app.notification.contentView.setTextViewText(R.id.play_footer_gc, "暂停播放");
							} else {
								this.activity.app.notification.contentView.setImageViewResource(R.id.play_footer, R.drawable.pause_video_bn);
							}
						}
						// Pushes all RemoteViews edits above to the notification in one refresh.
						this.activity.refreshNotification();
					}
			} else if ( playTime == -110){
				// The "id" extra is the zero-based index of the category just updated, and "size"
				// is its record count.
				int k = localBundle.getInt("id");
				int m = localBundle.getInt("size");
				int n = k + 1;
				// Reports completion when the last category arrives: with 5 categories, id 4 gives
				// n 5 and the done text, while id 2 shows 3/5 plus the record count.
				if ((n >= 0) && (n == this.activity.app.onlineCategories.size()))
					this.activity.footerInfoText.setText("更新排行完成");
				else {
					String str3 = "正在更新排行" + n + "/" + this.activity.app.onlineCategories.size() + " 记录数" + m;
					this.activity.footerInfoText.setText(str3);
				}
			} else if (playTime == -10) {
			} else if ( playTime == -44444) {
				// flagAb is set after showing, so the update dialog is offered at most once while
				// that app object keeps the flag.
				if (!this.activity.app.flagAb) {
					this.activity.playlistSyncer = new AppUpdater(this.activity);
					this.activity.playlistSyncer.setDownloadUrl(this.activity.app.sysUrl);
					this.activity.playlistSyncer.setVersionName(this.activity.app.sysDesc);
					this.activity.playlistSyncer.showUpdateDialog();
					this.activity.app.flagAb = true;
				}
			} else if(playTime == -33333){
			
				// Track start takes the length from the app object, not from the intent extras.
				this.activity.myReceiver.totalSeconds = this.activity.app.trackTime;
				if (this.activity.app.trackTitle.length() > 1) {
					this.activity.footerNameText.setText(this.activity.app.trackTitle);
					this.currentTitle = this.activity.app.trackTitle;
				} else {
					this.activity.footerNameText.setText(WhwnMainActivity.displayNameOf(this.activity.app.mp3Path));			  
					this.currentTitle = WhwnMainActivity.displayNameOf(this.activity.app.mp3Path);
				}
				this.activity.footerInfoText.setText("开始播放 " + this.activity.myReceiver.totalSeconds + "秒");
				if (this.activity.app.talkControl) {
					this.activity.app.notification.contentView.setTextViewText(R.id.play_footer_name, this.currentTitle);
					String str = new StringBuilder(String.valueOf(this.activity.myReceiver.currentInfo)).append(" ").append(0).append("/").append(this.activity.myReceiver.totalSeconds).append("秒").toString();
					this.activity.app.notification.contentView.setTextViewText(R.id.play_footer_gc, str);
					// Resets the notification bar to 0 on the same 0–1000 scale the progress
					// branch uses.
					this.activity.app.notification.contentView.setProgressBar(R.id.cb_service_play_program, 1000, 0, false);
					this.activity.refreshNotification();
				}
				if (!this.activity.app.isPcmRunning()){
					this.activity.footerPlayButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.play_video_bn));
				}else{
					if (this.activity.app.isPlaybackPaused()){
						this.activity.footerPlayButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.play_video_bn));
					}else{
						this.activity.footerPlayButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.pause_video_bn));
					}
				}
				// Marks the footer as paused so the first progress tick switches the button and
				// notification icon to pause.
				this.activity.isPaused = true;
			} else if (playTime == -4) {
				// Track info comes entirely from the intent extras, and these become the state
				// later progress ticks format with.
				String str1 = localBundle.getString("playname");
				String str2 = localBundle.getString("playdesc");
				int j = localBundle.getInt("alltime");
				this.activity.footerNameText.setText(WhwnMainActivity.displayNameOf(str1));
				this.activity.footerInfoText.setText(str2);
				this.currentTitle = str1;
				this.activity.myReceiver.currentInfo = str2;
				this.activity.myReceiver.totalSeconds = j;
				if (!this.activity.app.isPcmRunning()) {
					this.activity.footerPlayButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.play_video_bn));
					this.activity.footerInfoText.setText("播放结束");
					this.activity.isPaused = false;
				} else if (this.activity.app.isPlaybackPaused()) {
					this.activity.isPaused = true;
					this.activity.footerPlayButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.play_video_bn));
				} else {
					this.activity.isPaused = false;
					this.activity.footerPlayButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.pause_video_bn));
				}

			} else {
				// Requires a known length and a real position; negative codes and a zero length
				// skip the division.
				if (totalSeconds > 0 && playTime >= 0) {
					// Milliseconds over seconds gives per-mille progress: 30000 ms of a 120 s
					// track yields 250, a quarter of the 1000-step bar.
					int i = ((int)((float) playTime / totalSeconds));
					this.activity.seekBar.setProgress(i);
					// Flips the button only on the first tick after a start or pause, not on every
					// position update.
					if (activity.isPaused) {
						this.activity.isPaused = false;
						this.activity.footerPlayButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.pause_video_bn));
						if (this.activity.app.talkControl) {
							this.activity.app.notification.contentView.setImageViewResource(R.id.play_footer, R.drawable.pause_video_bn);
						}
					}
					if (this.activity.app.talkControl) {
						if (this.activity.app.trackTitle.length() > 1) {
							this.activity.footerNameText.setText(this.activity.app.trackTitle);
							this.currentTitle = this.activity.app.trackTitle;
						} else {
							this.activity.footerNameText.setText(this.activity.app.trackFileName);
							this.currentTitle = this.activity.app.trackFileName;
						}
						this.activity.app.notification.contentView.setTextViewText(R.id.play_footer_name, this.currentTitle);
						String str = new StringBuilder(String.valueOf(this.activity.myReceiver.currentInfo)).append(" ").append(playTime / 1000).append("/").append(this.activity.app.trackTime).append("秒").toString();
						this.activity.app.notification.contentView.setTextViewText(R.id.play_footer_gc, str);
						// Uses the same per-mille value as the seek bar, against a maximum of
						// 1000.
						this.activity.app.notification.contentView.setProgressBar(R.id.cb_service_play_program, 1000, i, false);
						this.activity.refreshNotification();
					}
					this.activity.footerInfoText.setText(new StringBuilder(String.valueOf(this.activity.myReceiver.currentInfo)).append(" ").append(playTime / 1000).append("/").append(this.activity.app.trackTime).append("秒").toString());
				} else if (playTime == -1) {
					this.activity.footerInfoText.setText(new StringBuilder(String.valueOf(this.activity.myReceiver.currentInfo)).append("  暂停播放").toString());
				} else if (playTime == -2) {
					this.activity.footerInfoText.setText(new StringBuilder(String.valueOf(this.activity.myReceiver.currentInfo)).append("  ").toString());
				}
				// Runs after every case of the default branch, so the footer name ends as
				// displayNameOf of currentTitle and replaces the raw title set at the top of the
				// progress branch.
				this.activity.footerNameText.setText(WhwnMainActivity.displayNameOf(this.currentTitle));
			}
		}
	}
