/*
 * Drives a WhhyUseButton animation one tick at a time. It reads and writes the button's fields
 * directly and posts itself back to button.handler after each tick. Outside quick mode a tick only
 * advances the image frame and reposts after cycleInterval. In quick mode the frame advances once
 * every frameCount + 1 ticks, and the subtitle scrolls by frameLimit per tick at quickInterval. A
 * scroll pass ends when scrollX goes past twice the view width.
 */
package com.garmetec.ui.buttonwin;

// Advances the button's image frames and scrolls its subtitle text, rescheduling itself on the button's handler.
final class ButtonScrollTask implements Runnable {
	final WhhyUseButton button;
	
    ButtonScrollTask(WhhyUseButton button) {
        this.button = button;
    }

    @Override
    public final void run() {
        if (button.quickMode) {
            // spareIndex counts skipped ticks. With frameCount 3, the ticks at indexes 0, 1 and 2
            // only increment it, and the tick at 3 advances the frame and resets it to 0.
            if (button.spareIndex >= button.frameCount) {
                if (button.imageResIds != null && button.imageResIds.length > 1) {
                    // The modulo wraps the last frame back to 0; with a null array or a single
                    // image, frameIndex never changes.
                    button.frameIndex = (button.frameIndex + 1) % button.imageResIds.length;
                    button.subtitleView.invalidate();
                }
                button.spareIndex = 0;
            } else {
                button.spareIndex++;
            }
        } else if (button.imageResIds != null && button.imageResIds.length > 1) {
            button.frameIndex = (button.frameIndex + 1) % button.imageResIds.length;
            button.subtitleView.invalidate();
        }
        if (button.quickMode) {
            button.subtitleView.invalidate();
            button.extraOffset += button.frameLimit;
            button.subtitleView.scrollTo(button.extraOffset, 0);
            // On wrap, scrolling restarts at minus a quarter of the text width (for example -50
            // for a width of 200), and extraOffset is set to match so the next tick continues from
            // there.
            if (button.subtitleView.getScrollX() > button.subtitleView.getWidth() * 2) {
                button.subtitleView.scrollTo(-button.subtitleTextWidth / 4, 0);
                button.extraOffset = -button.subtitleTextWidth / 4;
                // When spareCounter > 0, only that many passes run and pendingCount counts the
                // finished ones. For example, with spareCounter 2 the first wrap reposts and the
                // second parks the text at offset 1 and removes pending frameRunnable posts. After
                // that the task reposts itself only if there is more than one image; otherwise it
                // stops.
                if (button.spareCounter > 0) {
                    button.pendingCount++;
                    if (button.pendingCount < button.spareCounter) {
                        button.handler.postDelayed(this, button.quickInterval);
                    } else {
                        button.subtitleView.scrollTo(1, 0);
                        button.extraOffset = 1;
                        button.handler.removeCallbacks(button.frameRunnable);
                        if (button.imageResIds != null && button.imageResIds.length > 1) {
                            button.advanceImage();
                            button.handler.postDelayed(this, button.cycleInterval);
                        }
                    }
                } else {
                    button.handler.postDelayed(this, button.quickInterval);
                }
            } else {
                button.handler.postDelayed(this, button.quickInterval);
            }
        } else {
            // Outside quick mode nothing scrolls, so the slower cycleInterval is the only pacing.
            button.handler.postDelayed(this, button.cycleInterval);
        }
    }
}
