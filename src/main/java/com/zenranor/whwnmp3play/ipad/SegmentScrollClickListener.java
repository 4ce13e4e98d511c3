/*
 * Puts the current channel back into start-point selection and, when it has more than one sample,
 * scrolls its view so the end X sits a fifth of the screen width from the left.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class SegmentScrollClickListener implements View.OnClickListener
{
    final Mp3MakeActivity activity;  // 指向主类的引用

    SegmentScrollClickListener( Mp3MakeActivity activity )
    {
        this.activity = activity; // 保存对主类的引用
    }

    @Override
    public final void onClick(View v)
    {
        // Only channels below index 5 that are not touch locked respond.
        if (activity.currentChannelIndex < 5 && !activity.channelViews[activity.currentChannelIndex].touchLocked)
        {
            activity.fromStart = true;
            activity.channelViews[activity.currentChannelIndex].startSelecting = true;
            if (activity.channelViews[activity.currentChannelIndex].getSampleCount() > 1)
            {
                // An end X of 100 on an 800-pixel-wide screen gives 100 − 160 = −60, which clamps
                // to 0.
                int scrollValue = activity.channelViews[activity.currentChannelIndex].getEndX() - (activity.screenWidth/5) ;
                if (scrollValue < 0)
                {
                    scrollValue = 0;
                }
                activity.volScrollViews[activity.currentChannelIndex].scrollTo(scrollValue, 1);
            }
        }
    }
}
