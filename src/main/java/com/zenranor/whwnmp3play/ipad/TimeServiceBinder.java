package com.zenranor.whwnmp3play.ipad;

import android.os.Binder;

/**
 * Binder of the time service.
 */
public final class TimeServiceBinder extends Binder {
    /**
     * Gives bound clients access to the running service.
     */
    final TimeService service;

    /**
     * @param timeService TimeService
     */
    public TimeServiceBinder(final TimeService timeService) {
        service = timeService;
    }

}
