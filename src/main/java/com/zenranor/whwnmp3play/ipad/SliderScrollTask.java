/*
 * Animates the slider back to its start. Each run moves sliderPosition back by
 * slideSpeed*frameDelay and redraws the layout. It reposts itself on the layout's handler every
 * frameDelay until the position would go below zero, and then clamps it to 0.
 */
package com.zenranor.whwnmp3play.ipad;

final class SliderScrollTask implements Runnable {
    final SliderRelativeLayout layout;

    SliderScrollTask(SliderRelativeLayout sliderRelativeLayout) {
        layout = sliderRelativeLayout;
    }

    @Override
    public final void run() {
        // move the slider back one step and repeat until it reaches the start
        layout.sliderPosition = (layout.sliderPosition - (int) (SliderRelativeLayout.slideSpeed * SliderRelativeLayout.frameDelay));
        // Zero itself still reposts once more; the next step goes negative and is clamped.
        if (layout.sliderPosition >= 0) {
            layout.handler.postDelayed(layout.scrollTask, SliderRelativeLayout.frameDelay);
            layout.invalidate();
        } else {
            layout.sliderPosition = 0;
            layout.invalidate();
        }
    }
}
