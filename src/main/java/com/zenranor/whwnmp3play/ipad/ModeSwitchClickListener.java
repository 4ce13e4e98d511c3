/*
 * Turns off start-point selection on the current channel and scrolls its scroll view so the scaled
 * position sits a fifth of the screen width from the left edge. It only acts on indices below 5
 * whose view is not touch locked. A channel with one sample or fewer cannot switch: start
 * selection is forced back on and the start radio is rechecked.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class ModeSwitchClickListener implements View.OnClickListener
{
    final Mp3MakeActivity activity;  // 指向主类的引用

    ModeSwitchClickListener( Mp3MakeActivity activity )
    {
        this.activity = activity; // 保存对主类的引用
    }

    @Override
    public final void onClick(View v)
    {
        if (activity.currentChannelIndex < 5 && !activity.channelViews[activity.currentChannelIndex].touchLocked)
        {
            if (activity.channelViews[activity.currentChannelIndex].getSampleCount() > 1)
            {
                activity.fromStart = false;
                activity.channelViews[activity.currentChannelIndex].startSelecting = false;
                if (activity.channelViews[activity.currentChannelIndex].getSampleCount() > 1)
                {
                    // With scaled position 900 on an 800-pixel-wide screen, the view scrolls to
                    // 900 − 160 = 740; negative results clamp to 0.
                    int scrollValue = activity.channelViews[activity.currentChannelIndex].getScaledPosition() - (activity.screenWidth/5) ;
                    if (scrollValue < 0)
                    {
                        scrollValue = 0;
                    }
                    activity.volScrollViews[activity.currentChannelIndex].scrollTo(scrollValue, 1);
                }
            }
            else
            {
                // With nothing to select between, both the activity and the channel are put back
                // into start selection so the radios match the flags.
                activity.fromStart = true;
                activity.beginRadio.setChecked(true);
                activity.endRadio.setChecked(false);
                activity.channelViews[activity.currentChannelIndex].startSelecting = true;
            }
        }
    }
}
