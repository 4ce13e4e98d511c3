/*
 * A Runnable that calls redraw on the AudioDispView it was built with each time it runs.
 */
package com.garmetec.img;

final class ViewRefresher implements Runnable {
    final AudioDispView view;
    
    ViewRefresher(AudioDispView view) {
        this.view = view;
    }
    
    @Override
    public final void run() {

    	view.redraw();
    }
}
