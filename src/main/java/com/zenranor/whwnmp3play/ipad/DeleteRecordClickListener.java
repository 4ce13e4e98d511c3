/*
 * Handles the delete button of the record screen, and only when neither recording nor playing. It
 * then resets the press state of the record, stop and delete buttons. If the activity is not
 * saving and recordFilePath is longer than three characters, it sends message 3 and opens a
 * confirmation dialog. The positive button of that dialog runs DeleteConfirmListener2.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.AlertDialog;
import android.view.View;

final class DeleteRecordClickListener
  implements View.OnClickListener
{
  final Mp3RecordActivity activity;

  DeleteRecordClickListener(Mp3RecordActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    if ((!this.activity.recording) && (!this.activity.playing))
    {
      this.activity.recordButton.updatePressState(false);
      this.activity.stopButton.updatePressState(false);
      this.activity.deleteButton.updatePressState(false);
      if ((!this.activity.saving) && (!this.activity.recording) && (this.activity.recordFilePath.length() > 3))
      {
        this.activity.sendMessage(3);
        new AlertDialog.Builder(this.activity).setTitle("删除MP3录音").setMessage("确定删除刚才录音文件？" + this.activity.recordTitle).setPositiveButton("删除", new DeleteConfirmListener2(this)).setNegativeButton("否", null).show();
      }
    }
  }
}
