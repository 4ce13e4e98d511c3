/*
 * Switches the make screen to channel index 6. It closes the edit panel, sets the title and shows
 * only volume display 6, the file footer and the file list. It also clears the selected file
 * index.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class SortTabClickListener2
  implements View.OnClickListener
{
  final Mp3MakeActivity activity;

  SortTabClickListener2(Mp3MakeActivity paramMp3MakeActivity)
  {
    activity = paramMp3MakeActivity;
  }

  public final void onClick(View paramView) {
	  if (activity.currentChannelIndex == 6)
	      return;
      activity.closeEditPanel();
      if (activity.currentChannelIndex != 6)
          activity.chooseTitleButton.setText("制作文件排序");
      activity.currentChannelIndex = 6;
      for (int i = 0; i < 7; i++)
          activity.volDisplays[i].setVisibility(View.GONE);
      activity.volDisplays[activity.currentChannelIndex].setVisibility(View.VISIBLE);
      activity.srcFooter.setVisibility(View.GONE);
      activity.fileFooter.setVisibility(View.GONE);
      // All three footers are hidden first and fileFooter is shown again below, so it is the only
      // footer left visible.
      activity.outFooter.setVisibility(View.GONE);
      activity.selectedFileIndex = -1;
      activity.fileFooter.setVisibility(View.VISIBLE);
      activity.makeFileListView.setVisibility(View.VISIBLE);
  }
}
