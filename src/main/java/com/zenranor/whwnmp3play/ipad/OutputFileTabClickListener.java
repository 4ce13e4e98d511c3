/*
 * Switches the make screen to channel index 5. It shows only that volume display and the output
 * footer, hides the file list, clears the file selection and redraws outputWave.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class OutputFileTabClickListener
  implements View.OnClickListener
{
  final Mp3MakeActivity activity;

  OutputFileTabClickListener(Mp3MakeActivity paramMp3MakeActivity)
  {
    activity = paramMp3MakeActivity;
  }

  @Override
  public final void onClick(View paramView) {
	  // Clicking while index 5 is already current does nothing, so the selection reset and redraw
	  // happen only on an actual switch.
	  if (activity.currentChannelIndex == 5)
	      return;
      if (activity.currentChannelIndex != 5)
          activity.chooseTitleButton.setText("选择输出文件");
      activity.currentChannelIndex = 5;
      activity.volDisplays[activity.currentChannelIndex].setVisibility(View.VISIBLE);
      for (int i = 0; i < 7; i++)
          if (i != activity.currentChannelIndex)
              activity.volDisplays[i].setVisibility(View.GONE);
      activity.srcFooter.setVisibility(View.GONE);
      activity.fileFooter.setVisibility(View.GONE);
      activity.outFooter.setVisibility(View.VISIBLE);
      activity.makeFileListView.setVisibility(View.GONE);
      activity.selectedFileIndex = -1;
      activity.outputWave.redraw();
  }
}
