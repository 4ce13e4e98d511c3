/*
 * Confirm listener for the sort dialog. It copies the index held by the paired
 * SelectedIndexDialogListener into sortType, then rebuilds the list and resyncs its selection.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

final class SortChoiceConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    SortChoiceConfirmListener(ListPlayActivity listplayactivity, SelectedIndexDialogListener selectedindexdialoglistener)
    {
        activity = listplayactivity;
        selectionListener = selectedindexdialoglistener;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // The button index i is ignored; the value comes from the choice listener and is 0 if
        // nothing was tapped.
        activity.sortType = selectionListener.getSelectedIndex();
        activity.refreshList();
        // Passes false here, while the mode-switch buttons pass true.
        activity.syncSelection(false);
    }

    final ListPlayActivity activity;
    private final SelectedIndexDialogListener selectionListener;
}
