/*
 * Dispatches the record list's context menu by item id. Id 1111 starts playback of the selected
 * record by resetting recordFilePath, switching the footer button and sending messages 402 then
 * 401. Id 11138 shares the file through a chooser, 11139 sets it as ringtone, and 1113 asks before
 * deleting it via RecordDeleteListener. Sharing and ringtone need a logged-in user; otherwise a
 * centred toast is shown instead.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.Toast;

import com.telnobex.model.Mp3FileInfo;

import java.io.File;

/**
 * Handles the record list's context menu. Each action works on activity.selectedRecord and first
 * checks that it lies inside recordFiles.
 */
final class RecordMenuListener implements MenuItem.OnMenuItemClickListener {
    final Mp3RecordActivity activity;

    RecordMenuListener(Mp3RecordActivity activity) {
        this.activity = activity;
    }

    public final boolean onMenuItemClick(MenuItem paramMenuItem) {
        if (paramMenuItem.getItemId() == 1111) {
            // Playback starts only when none of the recording, saving or playing flags is set.
            if ((activity.selectedRecord >= 0) && (activity.selectedRecord < activity.recordFiles.size()) && (!activity.recording) && (!activity.saving) && (!activity.playing)) {
                activity.receiver.active = true;
                activity.recordFilePath = "";
                activity.playFooterButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));
                activity.sendMessage(402);
                activity.sendMessage(401);
            }
        } else if (paramMenuItem.getItemId() == 11138) {
            if ((activity.selectedRecord >= 0) && (activity.selectedRecord < activity.recordFiles.size()) && (activity.app.isLoggedIn())) {
                String str = ((Mp3FileInfo) activity.recordFiles.get(activity.selectedRecord)).getFullPath();
                File localFile = new File(str);
                Intent localIntent = new Intent("android.intent.action.SEND");
                localIntent.putExtra("android.intent.extra.SUBJECT", "录制的MP3文件" + ((Mp3FileInfo) activity.recordFiles.get(activity.selectedRecord)).getFileName());
                localIntent.putExtra("android.intent.extra.TEXT", "我自己录制的MP3，听听效果如何(分享自www.musicsite.example),文件名称" + ((Mp3FileInfo) activity.recordFiles.get(activity.selectedRecord)).getFileName());
                localIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(localFile));
                localIntent.setType("audio/mp3");
                activity.startActivity(Intent.createChooser(localIntent, "请选择共享方式"));
            }
            // This check is separate from the one above, so a logged-out user sees the toast even
            // when selectedRecord is out of range.
            if (!activity.app.isLoggedIn()) {
                Toast localToast = Toast.makeText(activity.getApplicationContext(), "只有用户登陆后才能实现录音的分享", Toast.LENGTH_LONG);
                localToast.setGravity(Gravity.CENTER, 0, 0);
                localToast.show();
            }
        }else if (paramMenuItem.getItemId() == 11139) {
            if ((activity.selectedRecord >= 0) && (activity.selectedRecord < activity.recordFiles.size()) && (activity.app.isLoggedIn()))
                activity.setRingtone(((Mp3FileInfo) activity.recordFiles.get(activity.selectedRecord)).getFullPath());
            // As with sharing, the login toast does not depend on selectedRecord.
            if (!activity.app.isLoggedIn()) {
                Toast localToast = Toast.makeText(activity.getApplicationContext(), "只有用户登陆后才能将此录音设为铃声", Toast.LENGTH_LONG);
                localToast.setGravity(Gravity.CENTER, 0, 0);
                localToast.show();
            }
        }else if (paramMenuItem.getItemId() == 1113 && (activity.selectedRecord >= 0) && (activity.selectedRecord < activity.recordFiles.size())) {
            new AlertDialog.Builder(this.activity)
                    .setTitle("删除录音文件")
                    .setMessage("确定删除所选择的录音文件吗？" + ((Mp3FileInfo) activity.recordFiles.get(activity.selectedRecord)).getFileName())
                    .setPositiveButton("删除", new RecordDeleteListener(this))
                    .setNegativeButton("否", null).show();
        }
        // Every item id is reported as handled, including ids matched by no branch.
        return true;
    }
}
