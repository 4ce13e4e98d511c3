package com.telnobex.audio;

/**
 * Runnable that logs the width of its AudioMakeDispScrollView and calls refresh, which may resize
 * the view to its sample count and then redraws it.
 */
final class ScrollRefreshTask implements Runnable {
	
    final AudioMakeDispScrollView view;

    ScrollRefreshTask(AudioMakeDispScrollView dispThread) {
        view = dispThread;
    }

    @Override
    public final void run() {
        System.out.println("......runable="+view.viewWidth);
        view.refresh();
    }
}
