/*
 * Handles the context menu of the local MP3 list by branching on the clicked item's id and acting
 * on the entry at activity.playIndex in activity.mp3Files. Most branches first check that
 * playIndex lies inside the list and do nothing otherwise, and several also skip entries whose
 * file length is 100 or less. Branches flip an entry's playing or selected flag and persist
 * through saveFileInfo, refreshList and updateSelection. Others copy entries into app.playList,
 * remove records, or open dialogs that hand off to the confirm listeners. The rest start a share
 * chooser, set a ringtone, start playback commands or start DownService.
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

final class LocalMp3MenuClickListener implements MenuItem.OnMenuItemClickListener {
  /**
   * Owning screen: its mp3Files, playIndex and app are read and changed in place here and by the
   * confirm listeners created here, which reach it through this field.
   */
  final LocalMp3Activity activity;

  LocalMp3MenuClickListener(LocalMp3Activity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    // Asks for confirmation before setting the playing flag. The dialog appears only when the
    // entry is not already flagged and its length exceeds 100; for example, length 80 shows
    // nothing.
    if(item.getItemId() == 11114) {
      // This branch is empty, so an out-of-range playIndex such as -1 or mp3Files.size() makes the
      // item do nothing.
      if((this.activity.playIndex < 0)
          || (this.activity.playIndex >= this.activity.mp3Files.size())) {
      }
      else if(!this.activity.mp3Files.get(this.activity.playIndex).isPlaying()) {
        if(this.activity.mp3Files.get(this.activity.playIndex).getFileLength() > 100) {
          new AlertDialog.Builder(LocalMp3MenuClickListener.this.activity).setTitle("收藏歌曲").setMessage(
              "确定收藏所选择的歌曲吗？" + this.activity.mp3Files.get(this.activity.playIndex).getFileName()).setPositiveButton("收藏",
              new FavoriteConfirmListener(LocalMp3MenuClickListener.this)).setNegativeButton("否", null).show();
        }
      }
    }
    else if(item.getItemId() == 11115) {
      if((this.activity.playIndex < 0)
          || (this.activity.playIndex >= this.activity.mp3Files.size())) {
      }
      else if(!this.activity.mp3Files.get(this.activity.playIndex).isSelected()) {
        if(this.activity.mp3Files.get(this.activity.playIndex).getFileLength() > 100) {
          // Sets the selected flag directly with no dialog, then saves, redraws and calls
          // updateSelection with true.
          this.activity.mp3Files.get(this.activity.playIndex).setSelected(true);
          this.activity.saveFileInfo();
          this.activity.refreshList();
          this.activity.updateSelection(true);
        }
      }
    }
    else if(item.getItemId() == 11116) {
      if((this.activity.playIndex < 0)
          || (this.activity.playIndex >= this.activity.mp3Files.size())) {
      }
      else if(this.activity.mp3Files.get(this.activity.playIndex).isPlaying()) {
        if(this.activity.mp3Files.get(this.activity.playIndex).getFileLength() > 100) {
          // Clears the playing flag that FavoriteConfirmListener sets, under the same length gate
          // of more than 100.
          this.activity.mp3Files.get(this.activity.playIndex).setPlaying(false);
          this.activity.saveFileInfo();
          this.activity.refreshList();
          this.activity.updateSelection(true);
        }
      }
    }
    else if(item.getItemId() == 11117) {
      if((this.activity.playIndex < 0)
          || (this.activity.playIndex >= this.activity.mp3Files.size())) {
      }
      else if(this.activity.mp3Files.get(this.activity.playIndex).isSelected()) {
        if(this.activity.mp3Files.get(this.activity.playIndex).getFileLength() > 100) {
          // This is the reverse of the selected-flag branch above.
          this.activity.mp3Files.get(this.activity.playIndex).setSelected(false);
          this.activity.saveFileInfo();
          this.activity.refreshList();
          this.activity.updateSelection(true);
        }
      }
    }
    else if(item.getItemId() == 11138) {
      if((this.activity.playIndex < 0)
          || (this.activity.playIndex >= this.activity.mp3Files.size())) {
      }
      else if(this.activity.app.isLoggedIn()) {
        // Shares the file only for logged-in users. It builds a SEND intent carrying a file Uri of
        // the full path, typed audio/mp3, and shows it through a chooser.
        String mp3path = this.activity.mp3Files.get(this.activity.playIndex).getFullPath();
        File f = new File(mp3path);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.SUBJECT", "手机里的MP3文件"
            + this.activity.mp3Files.get(this.activity.playIndex).getFileName());
        intent.putExtra("android.intent.extra.TEXT", "手机里的MP3，听听效果如何（因版权 听完请删除）,文件名称"
            + this.activity.mp3Files.get(this.activity.playIndex).getFileName());
        Uri uri = Uri.fromFile(f);
        intent.putExtra("android.intent.extra.STREAM", uri);
        intent.setType("audio/mp3");
        this.activity.startActivity(Intent.createChooser(intent, "请选择共享方式"));
      }
      // This login check is separate from the range test, so a logged-out user gets the toast even
      // when playIndex is out of range.
      if(!this.activity.app.isLoggedIn()) {
        Toast toast = Toast.makeText(LocalMp3MenuClickListener.this.activity.getApplicationContext(), "只有用户登陆后才能实现歌曲的分享", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
      }
    }
    else if(item.getItemId() == 11139) {
      // The range check and login must both pass before setRingtone receives the entry's full
      // path.
      if((LocalMp3MenuClickListener.this.activity.playIndex >= 0)
          && (LocalMp3MenuClickListener.this.activity.playIndex < LocalMp3MenuClickListener.this.activity.mp3Files.size())
          && (LocalMp3MenuClickListener.this.activity.app.isLoggedIn())) {
        LocalMp3MenuClickListener.this.activity
            .setRingtone(LocalMp3MenuClickListener.this.activity.mp3Files.get(LocalMp3MenuClickListener.this.activity.playIndex).getFullPath());
      }
      if(!LocalMp3MenuClickListener.this.activity.app.isLoggedIn()) {
        Toast toast = Toast.makeText(LocalMp3MenuClickListener.this.activity.getApplicationContext(), "只有用户登陆后才能将此歌曲设为铃声", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
      }
    }
    else if(item.getItemId() == 11118) {
      if((this.activity.playIndex < 0)
          || (this.activity.playIndex >= this.activity.mp3Files.size())) {
      }
      else if(this.activity.mp3Files.get(this.activity.playIndex).getFileLength() > 100) {
        String mp3path = this.activity.mp3Files.get(this.activity.playIndex).getFullPath();
        // A linear search of app.playList by full path keeps a song from being added twice. If the
        // path is found, nothing is added and no toast appears.
        boolean find = false;
        int i = 0;
        while(i < this.activity.app.getPlayListSize()) {
          if(mp3path.equals(this.activity.app.playList.get(i).getFullPath())) {
            find = true;
            break;
          }
          else {
            i++;
          }
        }
        if(!find) {
          // The lyrics path is the lrc directory and lrc name joined with no separator inserted.
          String lrcpath = this.activity.mp3Files.get(this.activity.playIndex).getLrcDirectory()
              + this.activity.mp3Files.get(this.activity.playIndex).getLrcName();
          Mp3FileInfo song = new Mp3FileInfo();
          song.addFileWithLyrics(mp3path, lrcpath);
          this.activity.app.playList.add(song);
          // The play list is saved right after this single add.
          this.activity.app.savePlayList();
          Toast toast = Toast.makeText(this.activity.getApplicationContext(),
              "歌曲" + song.getFileName() + "添加到我的歌单成功", Toast.LENGTH_LONG);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();
        }
      }
    }
    else if(item.getItemId() == 111181) {
      // Adds every entry in the chosen entry's directory whose length exceeds 100 and whose path
      // is not yet in app.playList. Example: entries of lengths 5000, 80 and 6000, with the last
      // already listed, give countAdd 1.
      if((this.activity.playIndex >= 0)
          && (this.activity.playIndex < this.activity.mp3Files.size())) {
        String dirName = this.activity.mp3Files.get(this.activity.playIndex).getDirectory();
        int countAdd = 0;
        for(int i = 0; i < this.activity.mp3Files.size(); i++) {
          if(!this.activity.mp3Files.get(i).getDirectory().equals(dirName)) {
          }
          else if(this.activity.mp3Files.get(i).getFileLength() <= 100) {
          }
          else {
            String mp3path = this.activity.mp3Files.get(i).getFullPath();
            boolean find = false;
            int j = 0;
            while(j < this.activity.app.getPlayListSize()) {
              if(mp3path.equals(this.activity.app.playList.get(j).getFullPath())) {
                find = true;
                break;
              }
              else {
                j++;
              }
            }
            if(!find) {
              String lrcpath = this.activity.mp3Files.get(i).getLrcDirectory()
                  + this.activity.mp3Files.get(i).getLrcName();
              Mp3FileInfo song = new Mp3FileInfo();
              song.addFileWithLyrics(mp3path, lrcpath);
              this.activity.app.playList.add(song);
              countAdd++;
            }
          }
        }
        // The list is saved and a toast shown only when something was added, so a directory
        // already fully listed produces no message.
        if(countAdd > 0) {
          this.activity.app.savePlayList();
          Toast toast = Toast.makeText(
              this.activity.getApplicationContext(),
              "目录" + dirName + "下" + countAdd + "个文件"
                  + "添加到我的歌单成功",
              Toast.LENGTH_LONG);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();
        }
      }
    }
    else if(item.getItemId() == 1111) {
      if((this.activity.playIndex >= 0)
          && (this.activity.playIndex < this.activity.mp3Files.size())) {
        // The receiver is marked playing and the button shows the pause image before the service
        // is told anything; commands 5 and then 1 are sent in that order.
        this.activity.receiver.isPlaying = true;
        this.activity.playButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.pause_video_bn));
        this.activity.sendServiceCommand(5);
        this.activity.sendServiceCommand(1);
      }
    }
    else if(item.getItemId() == 1112) {
      if((this.activity.playIndex < 0)
          || (this.activity.playIndex >= this.activity.mp3Files.size())) {
      }
      else {
        // Removes only the record, not the file on disk. Positions are then renumbered so each
        // equals its new index.
        this.activity.mp3Files.remove(this.activity.playIndex);
        for(int i = 0; i < this.activity.mp3Files.size(); i++) {
          this.activity.mp3Files.get(i).setPosition(i);
        }
        this.activity.saveFileInfo();
        this.activity.refreshList();
        this.activity.updateSelection(false);
      }
    }
    else if(item.getItemId() == 11121) {
      if((this.activity.playIndex < 0)
          || (this.activity.playIndex >= this.activity.mp3Files.size())) {
      }
      else {
        String dirName = this.activity.mp3Files.get(this.activity.playIndex).getDirectory();
        // Walks backwards so removing index i never shifts entries not yet visited, and renumbers
        // after each removal. Example: [A in d1, B in d2, C in d1] with d1 chosen leaves [B] at
        // position 0. Only records are removed, not files.
        for(int i = this.activity.mp3Files.size() - 1; i >= 0; i--) {
          if(this.activity.mp3Files.get(i).getDirectory().equals(dirName)) {
            this.activity.mp3Files.remove(i);
            for(int j = 0; j < this.activity.mp3Files.size(); j++) {
              this.activity.mp3Files.get(j).setPosition(j);
            }
          }
          else {
            // Entries in other directories are kept; only a debug line is printed for them.
            System.out.println("find lrc file=" + this.activity.mp3Files.get(i).getLrcName());
          }
        }
        this.activity.saveFileInfo();
        this.activity.refreshList();
        this.activity.updateSelection(false);
      }
    }
    else if(item.getItemId() == 1113) {
      if((this.activity.playIndex < 0)
          || (this.activity.playIndex >= this.activity.mp3Files.size())) {
      }
      else {
        // The file and its lyrics are deleted only if the user confirms; DeleteFileConfirmListener
        // reads playIndex again at that moment.
        new AlertDialog.Builder(this.activity).setTitle("删除歌曲文件").setMessage(
            "确定删除所选择的本地歌曲文件及记录吗？" + this.activity.mp3Files.get(this.activity.playIndex).getFileName()).setPositiveButton("删除",
            new DeleteFileConfirmListener(LocalMp3MenuClickListener.this)).setNegativeButton("否", null).show();
      }
    }
    else if(item.getItemId() == 11131) {
      if((this.activity.playIndex < 0)
          || (this.activity.playIndex >= this.activity.mp3Files.size())) {
      }
      else {
        // The directory's files are deleted only on confirmation, through
        // DeleteDirConfirmListener, which reads playIndex again when clicked.
        new AlertDialog.Builder(this.activity).setTitle("删除目录下所有歌曲文件").setMessage(
            "确定删除所选择的目录下所有的歌曲文件及记录吗？" + this.activity.mp3Files.get(this.activity.playIndex).getDirectory()).setPositiveButton(
            "删除", new DeleteDirConfirmListener(LocalMp3MenuClickListener.this))
            .setNegativeButton("否", null).show();
      }
    }
    else if(item.getItemId() == 1114) {
      // Without Wi-Fi this item shows a toast and returns false. This is the only path that
      // returns false; every other path returns true.
      if(!this.activity.isWifiConnected()) {
        Toast toast = Toast.makeText(this.activity.getApplicationContext(), "没有发现WIFI，不能歌词下载", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        return false;
      }
      else if((this.activity.playIndex >= 0)
          && (this.activity.playIndex < this.activity.mp3Files.size())) {
        // Entries whose file name is one character or shorter are skipped.
        if(this.activity.mp3Files.get(this.activity.playIndex).getFileName().length() > 1) {
          String lrcpath = this.activity.mp3Files.get(this.activity.playIndex).getLrcDirectory()
              + this.activity.mp3Files.get(this.activity.playIndex).getLrcName();
          // DownService receives MSG 100, the title under namekey, the artist under mekey, and the
          // target lyrics path under lrcfilename.
          Intent intentservice = new Intent();
          intentservice.putExtra("MSG", 100);
          intentservice.putExtra("namekey", this.activity.mp3Files.get(this.activity.playIndex).getTitle());
          intentservice.putExtra("mekey", this.activity.mp3Files.get(this.activity.playIndex).getArtist());
          intentservice.putExtra("lrcfilename", lrcpath);
          intentservice.setClass(this.activity, DownService.class);
          this.activity.startService(intentservice);
        }
      }
    }
    // Returning true marks the menu click as consumed.
    return true;
  }
}
