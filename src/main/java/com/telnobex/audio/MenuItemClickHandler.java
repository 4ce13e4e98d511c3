/*
 * Turns menu item ids into broadcast codes sent through owner.sendPlayBroadcast with
 * owner.layoutIndex. It returns true for every id, known or not, so each click counts as handled.
 */
package com.telnobex.audio;

import android.view.MenuItem;

final class MenuItemClickHandler implements
		MenuItem.OnMenuItemClickListener {
	final WaveformView2 owner;
	MenuItemClickHandler(WaveformView2 o) {
		this.owner = o;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		// 1111 and 1112 send the same code and differ only in the last value, 0 versus -1.
		if (item.getItemId() == 1111) {
			owner.sendPlayBroadcast( -1999990, owner.layoutIndex, 0);
		} else if (item.getItemId() == 1110) {
			owner.sendPlayBroadcast( -1999993, owner.layoutIndex, owner.pendingId);
		}else if (item.getItemId() == 1112) {
			owner.sendPlayBroadcast( -1999990, owner.layoutIndex, -1);
		}else if (item.getItemId() == 1113) {
			// 无操作
		}else if (item.getItemId() == 1121) {
			owner.sendPlayBroadcast( -1999991, owner.layoutIndex, owner.pendingId);
		}else if (item.getItemId() == 1122) {
			owner.sendPlayBroadcast( -1999992, owner.layoutIndex, owner.pendingId);
		}

		return true;
	}
}
