package com.zenranor.whwnmp3play.ipad;

import android.view.View;

/**
 * Shows source tab 1 and its channel view, and hides the other tabs and panels.
 */
final class SourceTabOneClickListener implements View.OnClickListener
{
    final Mp3MakeActivity activity;  // 指向主类的引用

    SourceTabOneClickListener( Mp3MakeActivity activity )
    {
        this.activity = activity; // 保存对主类的引用
    }

    @Override
    public final void onClick(View v)
    {
        if (activity.currentChannelIndex != 1)
        {
            // Clears the selection while currentChannelIndex still names the tab being left.
            activity.clearSelection();
            // Tabs 5 and up use another title, so the title is reset only when leaving one of
            // them.
            if (activity.currentChannelIndex >= 5)
            {
                activity.titleText.setText("选择原始素材");
            }
            activity.currentChannelIndex = 1;
            activity.tabViews[1].setVisibility(View.VISIBLE);
            activity.tabViews[0].setVisibility(View.GONE);
            activity.tabViews[2].setVisibility(View.GONE);
            activity.tabViews[3].setVisibility(View.GONE);
            activity.tabViews[4].setVisibility(View.GONE);
            activity.tabViews[5].setVisibility(View.GONE);
            activity.tabViews[6].setVisibility(View.GONE);
            activity.sourceListPanel.setVisibility(View.GONE);
            activity.mixPanel.setVisibility(View.GONE);
            activity.makeFileListView.setVisibility(View.GONE);
            // No file is selected on the new tab.
            activity.selectedFileIndex = -1;
            activity.sourcePanel.setVisibility(View.VISIBLE);
            // The check boxes are shared by all tabs, so they are reloaded from this tab's view.
            // An empty view is reset to editing off and from-start.
            if (activity.channelViews[activity.currentChannelIndex].getCount() > 0)
            {
                activity.editToggle.setChecked(activity.channelViews[activity.currentChannelIndex].editing);
                if (activity.channelViews[activity.currentChannelIndex].fromStart)
                {
                    activity.fromStartCheckBox.setChecked(true);
                    activity.toEndCheckBox.setChecked(false);
                }
                else
                {
                    activity.fromStartCheckBox.setChecked(false);
                    activity.toEndCheckBox.setChecked(true);
                }
            }
            else
            {
                activity.channelViews[activity.currentChannelIndex].editing = false;
                activity.channelViews[activity.currentChannelIndex].fromStart = true;
                activity.editToggle.setChecked(false);
                activity.fromStartCheckBox.setChecked(true);
                activity.toEndCheckBox.setChecked(false);
            }
            // Redraws the view after its state may have changed.
            activity.channelViews[activity.currentChannelIndex].refresh();
        }
    }
}
