/*
 * Handles clicks on the splash screen; only the start button does anything. It hides the scroll
 * and indicator views, shows the begin image, and opens WhwnMainActivity. Finally it closes the
 * splash with a slide transition.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.view.View;

final class SplashStartListener implements View.OnClickListener {
    final SplashActivity activity;

    SplashStartListener(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    /**
     * Opens the main activity when the start button is clicked.
     */
    @Override
    public final void onClick(final View view) {
        switch (view.getId()) {
        case R.id.startBtn:
            activity.scrollLayout.setVisibility(View.GONE);
            activity.indicatorLayout.setVisibility(View.GONE);
            activity.mainRLayout.setBackgroundResource(R.drawable.begin_pic);
            // The intent is built on the application context.
            Intent intent = new Intent(activity.getApplication(),
                    WhwnMainActivity.class);
            activity.startActivity(intent);
            activity.finish();
            // The transition is set after startActivity and finish, so the slide animations apply
            // to this switch.
            activity.overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
            break;
        }
    }
}
