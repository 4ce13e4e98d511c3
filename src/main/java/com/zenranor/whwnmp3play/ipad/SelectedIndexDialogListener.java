/*
 * Remembers the last item index clicked in a choice list, starting at 0, so a confirm listener can
 * read it later through getSelectedIndex.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

final class SelectedIndexDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    private SelectedIndexDialogListener(ListPlayActivity listplayactivity)
    {
        activity = listplayactivity;
        selectedIndex = 0;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    SelectedIndexDialogListener(ListPlayActivity listplayactivity, byte tag)
    {
        this(listplayactivity);
    }

    public final int getSelectedIndex()
    {
        return selectedIndex;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Each click overwrites the stored index, with no range check.
        selectedIndex = i;
    }

    final ListPlayActivity activity;
    private int selectedIndex;
}
