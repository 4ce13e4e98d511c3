package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class SourceTabClickListener
  implements View.OnClickListener
{
  final Mp3MakeActivity activity;

  SourceTabClickListener(Mp3MakeActivity paramMp3MakeActivity)
  {
    activity = paramMp3MakeActivity;
  }

  @Override
  public final void onClick(View paramView) {
	  // Already on channel 3: nothing to save or redraw.
	  if (activity.currentChannelIndex == 3)
	      return;
      // Save the channel being left before the index changes.
      activity.saveCurrentSegment();
      // Indexes 5 and 6 are the output and sort tabs, which set their own title.
      if (activity.currentChannelIndex >= 5)
          activity.stepTitleView.setText("选择原始素材");
      activity.currentChannelIndex = 3;
      activity.stepViews[activity.currentChannelIndex].setVisibility(View.VISIBLE);
      // stepViews must hold seven entries.
      for (int i = 0; i < 7; i++)
          if (i != activity.currentChannelIndex)
              activity.stepViews[i].setVisibility(View.GONE);
      activity.selectedFileIndex = -1;
      activity.outputPanel.setVisibility(View.GONE);
      activity.sortPanel.setVisibility(View.GONE);
      activity.materialPanel.setVisibility(View.VISIBLE);
      activity.makeFileListView.setVisibility(View.GONE);
      if (activity.channelViews[activity.currentChannelIndex].hasData() > 0) {
          activity.mixCheck.setChecked(activity.channelViews[activity.currentChannelIndex].mixed);
          if (activity.channelViews[activity.currentChannelIndex].left) {
              activity.leftRadio.setChecked(true);
              activity.rightRadio.setChecked(false);
          } else {
              activity.leftRadio.setChecked(false);
              activity.rightRadio.setChecked(true);
          }
      } else {
          activity.channelViews[activity.currentChannelIndex].mixed = false;
          activity.channelViews[activity.currentChannelIndex].left = true;
          activity.mixCheck.setChecked(false);
          activity.leftRadio.setChecked(true);
          activity.rightRadio.setChecked(false);
      }
      // Called last, after the flags are final.
      activity.channelViews[activity.currentChannelIndex].refresh();
  }
}
