/*
 * Runnable that logs the owner's measuredWidth, then calls updateLayoutSize before redraw.
 */
package com.telnobex.audio;

final class PlayerRunnable implements Runnable {
    final WaveformView owner;

    PlayerRunnable(WaveformView owner) {
        this.owner = owner;
    }
    @Override
    public final void run() {
        System.out.println("......runable="+owner.measuredWidth);
        owner.updateLayoutSize();
        owner.redraw();
    }
}
