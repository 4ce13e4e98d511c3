/*
 * Binder holding the PlayerService instance it was built with.
 */
package com.zenranor.whwnmp3play.ipad;

import android.os.Binder;

public final class PlayerBinder extends Binder {
	public PlayerBinder(PlayerService service) {
		this.service = service;
	}
	final PlayerService service;
}
