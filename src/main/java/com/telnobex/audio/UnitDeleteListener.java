/*
 * Confirm-button handler for the segment delete dialog: removes the list entry at the index
 * captured when the dialog was built, then redraws the panel.
 */
package com.telnobex.audio;

import android.content.DialogInterface;

final class UnitDeleteListener implements DialogInterface.OnClickListener
{
	
	private final int id;
	final UnitMenuListener menuListener;
	
	UnitDeleteListener(UnitMenuListener menuListener,int id)
	{
		this.menuListener=menuListener;
		this.id=id;
	}
	
 	public final void onClick(DialogInterface dialog, int which)
	{
 		System.out.println("size="+menuListener.panel.segments.size()+" id="+id);
 		menuListener.panel.segments.remove(id);
 		menuListener.panel.redraw();
	}
	
}
