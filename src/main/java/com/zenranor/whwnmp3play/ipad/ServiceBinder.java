/*
 * Binder that holds a reference to the DownService passed to it.
 */
package com.zenranor.whwnmp3play.ipad;

import android.os.Binder;

public final class ServiceBinder extends Binder {
	final DownService service;

	public ServiceBinder(DownService service) {
		this.service = service;
	}
}
