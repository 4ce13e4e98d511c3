/*
 * Dispatches the context-menu actions on the entry at selectedFileIndex of the made-file list: add
 * to the shared playlist, play, delete after confirmation, share, or set as ringtone. Each action
 * first checks that the index is in range; share and ringtone also require a logged-in user and
 * show a toast otherwise. Every path returns true, so the click counts as handled.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.Toast;

import java.io.File;

final class SongMenuItemListener implements MenuItem.OnMenuItemClickListener {
	final Mp3MakeActivity activity;

	SongMenuItemListener(Mp3MakeActivity activity) {
		this.activity = activity;
	}

	public final boolean onMenuItemClick(MenuItem item) {
		Toast toast;
		// Adds the file to the playlist only if no entry with the same full path is already there;
		// its title is set to the file name before saving.
		if (item.getItemId() == 11118) {
			if (this.activity.selectedFileIndex >= 0 && this.activity.selectedFileIndex < this.activity.makeFileList.size()) {
				String str = this.activity.makeFileList.get(this.activity.selectedFileIndex).getFullPath();
				boolean foundteled = false;
				int i = 0;
				while (true) {
					if (i < this.activity.appContext.getPlayListSize()) {
						if (str.equals(this.activity.appContext.playList.get(i).getFullPath())) {
							foundteled = true;
							break;
						}
						i++;
					} else {
						break;
					}
				}
				if (!foundteled) {
					this.activity.makeFileList.get(this.activity.selectedFileIndex).setTitle(this.activity.makeFileList.get(this.activity.selectedFileIndex).getFileName());
					this.activity.appContext.playList.add(this.activity.makeFileList.get(this.activity.selectedFileIndex));
					this.activity.appContext.savePlayList();
					toast = Toast.makeText(this.activity.getApplicationContext(), "歌曲" + this.activity.makeFileList.get(this.activity.selectedFileIndex).getFileName() + "添加到我的歌单成功", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				return true;
			}
		} else if (item.getItemId() == 1111) {
			if (this.activity.selectedFileIndex >= 0 && this.activity.selectedFileIndex < this.activity.makeFileList.size()) {
				// Playback is refused while encodingActive is set, which Mp3PlayRunnable holds for
				// its whole run.
				if (this.activity.encodingActive) {
					Toast toast2 = Toast.makeText(this.activity.getApplicationContext(), "输出正在播放或转换 无法播放", Toast.LENGTH_LONG);
					toast2.setGravity(Gravity.CENTER, 0, 0);
					toast2.show();
				} else {
					// A running playback is flagged to stop, and the calling thread is blocked for
					// 1 s before the new playback starts.
					if (this.activity.playbackRunning) {
						this.activity.playbackRunning = false;
						try {
							Thread.sleep(1000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					this.activity.fileMakeFooterName.setText(this.activity.makeFileList.get(this.activity.selectedFileIndex).getFileName());
					this.activity.fileMakeFooterDesc.setText("制作播放" + this.activity.makeFileList.get(this.activity.selectedFileIndex).getDurationSeconds() + "秒");
					this.activity.startPlayback();
					// The file-make play button shows the pause image while the other two play
					// buttons are reset.
					this.activity.fileMakePlayButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.pause_video_bn));
					this.activity.playButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.play_video_bn));
					this.activity.outChoicePlayButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.chocie_play));
				}
			}
		} else if (item.getItemId() == 1112) {
			if (this.activity.selectedFileIndex >= 0 && this.activity.selectedFileIndex < this.activity.makeFileList.size()) {
				// Confirming runs DeleteConfirmListener; the negative button has no listener, so
				// it only closes the dialog.
				new AlertDialog.Builder(this.activity).setTitle("删除歌曲文件").setMessage("确定删除所选择的制作歌曲文件吗？" + this.activity.makeFileList.get(this.activity.selectedFileIndex).getFileName()).setPositiveButton("删除", new DeleteConfirmListener(this)).setNegativeButton("否", (DialogInterface.OnClickListener) null).show();
			}
		} else if (item.getItemId() == 1113) {
			// The file is shared through an ACTION_SEND chooser with a file Uri and the audio/mp3
			// type.
			if (this.activity.selectedFileIndex >= 0 && this.activity.selectedFileIndex < this.activity.makeFileList.size() && this.activity.appContext.isLoggedIn()) {
				String mp3Path = this.activity.makeFileList.get(this.activity.selectedFileIndex).getFullPath();
				File file = new File(mp3Path);
				Intent it = new Intent("android.intent.action.SEND");
				it.putExtra("android.intent.extra.SUBJECT", "我制作的MP3文件" + this.activity.makeFileList.get(this.activity.selectedFileIndex).getFileName());
				it.putExtra("android.intent.extra.TEXT", "我制作的MP3，听听效果如何 (分享自www.songmaker.example),文件名称" + this.activity.makeFileList.get(this.activity.selectedFileIndex).getFileName());
				it.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
				it.setType("audio/mp3");
				this.activity.startActivity(Intent.createChooser(it, "请选择共享方式"));
			}
			// The login toast shows even when the index is out of range, since login is checked
			// apart from the share condition.
			if (!this.activity.appContext.isLoggedIn()) {
				Toast toast3 = Toast.makeText(this.activity.getApplicationContext(), "只有用户登陆后才能实现制作的MP3分享", Toast.LENGTH_LONG);
				toast3.setGravity(Gravity.CENTER, 0, 0);
				toast3.show();
			}
		} else if (item.getItemId() == 1114) {
			if (this.activity.selectedFileIndex >= 0 && this.activity.selectedFileIndex < this.activity.makeFileList.size() && this.activity.appContext.isLoggedIn()) {
				// Uses the same index and login checks as sharing; setAsRingtone receives the
				// file's full path.
				this.activity.setAsRingtone(this.activity.makeFileList.get(this.activity.selectedFileIndex).getFullPath());
			}
			if (!this.activity.appContext.isLoggedIn()) {
				Toast toast4 = Toast.makeText(this.activity.getApplicationContext(), "只有用户登陆后才能将此制作的歌曲设为铃声", Toast.LENGTH_LONG);
				toast4.setGravity(Gravity.CENTER, 0, 0);
				toast4.show();
			}
		}
		return true;
	}
}
