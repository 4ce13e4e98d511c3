/*
 * Does for channel index 4 what SourceTabClickListener does for index 3. It closes the edit panel,
 * shows only volume display 4 and the source footer, hides the file list and clears the file
 * selection. It then carries the channel's editMode and startSelecting into the checkbox and
 * radios, resetting both when the channel has no samples, and refreshes the channel view last.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class StepFourTabClickListener
  implements View.OnClickListener
{
  final Mp3MakeActivity activity;

  StepFourTabClickListener(Mp3MakeActivity paramMp3MakeActivity)
  {
    activity = paramMp3MakeActivity;
  }

  @Override
  public final void onClick(View paramView) {
	  if (activity.currentChannelIndex == 4)
	      return;
      activity.closeEditPanel();
      // Leaving index 5 or above restores the title that SourceTabClickListener also sets, so tabs
      // 3 and 4 share it.
      if (activity.currentChannelIndex >= 5)
          activity.chooseTitleButton.setText("选择原始素材");
      activity.currentChannelIndex = 4;
      activity.volDisplays[activity.currentChannelIndex].setVisibility(View.VISIBLE);
      for (int i = 0; i < 7; i++)
          if (i != activity.currentChannelIndex)
              activity.volDisplays[i].setVisibility(View.GONE);
      activity.selectedFileIndex = -1;
      activity.volDisplays[6].setVisibility(View.GONE);
      activity.outFooter.setVisibility(View.GONE);
      activity.fileFooter.setVisibility(View.GONE);
      activity.srcFooter.setVisibility(View.VISIBLE);
      activity.makeFileListView.setVisibility(View.GONE);
      if (activity.channelViews[activity.currentChannelIndex].getSampleCount() > 0) {
          activity.editCheck.setChecked(activity.channelViews[activity.currentChannelIndex].editMode);
          if (activity.channelViews[activity.currentChannelIndex].startSelecting) {
              activity.beginRadio.setChecked(true);
              activity.endRadio.setChecked(false);
          } else {
              activity.beginRadio.setChecked(false);
              activity.endRadio.setChecked(true);
          }
      } else {
          // An empty channel is reset to edit off with the start point selected, so the controls
          // and the view agree.
          activity.channelViews[activity.currentChannelIndex].editMode = false;
          activity.channelViews[activity.currentChannelIndex].startSelecting = true;
          activity.editCheck.setChecked(false);
          activity.beginRadio.setChecked(true);
          activity.endRadio.setChecked(false);
      }
      activity.channelViews[activity.currentChannelIndex].refresh();
  }
}
