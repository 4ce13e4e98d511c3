package com.telnobex.audio;

/**
 * Runnable that logs the view's width and calls refresh on the AudioMakeDispView it was built
 * with, which triggers a redraw.
 */
final class DispRefreshTask implements Runnable {
	
    final AudioMakeDispView view;

    DispRefreshTask(AudioMakeDispView dispThread) {
        view = dispThread;
    }

    @Override
    public final void run() {
        System.out.println("......runable="+view.viewWidth);
        view.refresh();
    }
}
