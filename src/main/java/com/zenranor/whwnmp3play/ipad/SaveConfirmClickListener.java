/*
 * Ends the save screen by returning the checked songs to the caller. With at least one song
 * checked, it puts them as a serializable list under fileinfo and returns 10003. With none
 * checked, or no songs at all, it returns 10004 with no list. Each result is set before finish so
 * it reaches the caller.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.view.View;

import com.garmetec.model.SongInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

final class SaveConfirmClickListener implements View.OnClickListener {
  final LocalSaveActivity activity;

  SaveConfirmClickListener(LocalSaveActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    if(this.activity.songs.size() > 0) {
      List<SongInfo> selSongs = new ArrayList<SongInfo>();
      for(int i = 0; i < this.activity.songs.size(); i++) {
        // checkStates is read by song index; for example, five songs with indices 1 and 3 checked
        // yield a two-song list.
        if(this.activity.checkStates.get(i)) {
          selSongs.add(this.activity.songs.get(i));
        }
      }
      if(selSongs.size() > 0) {
        Intent data = new Intent();
        // ArrayList is serializable, so the cast succeeds; each SongInfo must also be serializable
        // when the intent is written.
        data.putExtra("fileinfo", (Serializable)selSongs);
        this.activity.setResult(10003, data);
        this.activity.finish();
        System.out.println("send ok RESULT_CODE2 all size=" + this.activity.songs.size()
            + "save size=" + selSongs.size());
      }
      else {
        Intent data = new Intent();
        this.activity.setResult(10004, data);
        this.activity.finish();
        System.out.println("send ok RESULT_CODE3 all size=" + this.activity.songs.size()
            + "save size=" + selSongs.size());
      }
    }
    else {
      Intent data = new Intent();
      this.activity.setResult(10004, data);
      this.activity.finish();
      System.out.println("send ok RESULT_CODE3 all size=" + this.activity.songs.size());
    }
  }
}
