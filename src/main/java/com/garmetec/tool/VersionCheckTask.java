/*
 * Runs checkVersion against a fixed update descriptor URL and stores the return code in
 * resultCode, replacing the -99999 set by startCheck.
 */
package com.garmetec.tool;

final class VersionCheckTask implements Runnable {
    final VersionChecker owner;

    VersionCheckTask(VersionChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        int result = owner.checkVersion("http://updates.example/apk/whwnmp3play_pad.xml");
        owner.resultCode = result;
    }
}
