/*
 * Click handler that asks the owning ListPlayActivity to show its dialog with id 19999 each time
 * the view is tapped.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class DialogButtonListener implements View.OnClickListener
{

    DialogButtonListener(ListPlayActivity listplayactivity)
    {
        activity = listplayactivity;
    }

    public final void onClick(View view)
    {
        activity.showDialog(19999);
    }

    final ListPlayActivity activity;
}
