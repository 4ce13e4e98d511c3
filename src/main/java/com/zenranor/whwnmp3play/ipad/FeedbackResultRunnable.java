/*
 * Reports the outcome of a feedback submission in a centred long Toast that shows the activity's
 * draft text. It then removes any pending submitTask post from the activity's handler.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.Gravity;
import android.widget.Toast;

final class FeedbackResultRunnable
    implements Runnable
{

    FeedbackResultRunnable(AskmeActivity askmeactivity)
    {
        activity = askmeactivity;
    }

    public final void run()
    {
        // suggestionType 9999 or 0 counts as success; any other value shows the failure prefix.
        if(activity.suggestionType != 9999 && activity.suggestionType != 0)
        {
            Toast failureToast = Toast.makeText(activity.getApplicationContext(), (new StringBuilder("\u53D1\u9001\u610F\u89C1\u5931\u8D25  \u8FD4\u56DE: ")).append(activity.draft).toString(), 1);
            failureToast.setGravity(Gravity.CENTER, 0, 0);
            failureToast.show();
        } else
        {
            Toast toast = Toast.makeText(activity.getApplicationContext(), (new StringBuilder("\u53D1\u9001\u610F\u89C1\u6210\u529F  \u8FD4\u56DE: ")).append(activity.draft).toString(), 1);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // Only 9999 closes AskmeActivity; 0 shows the success toast but leaves the screen
            // open.
            if(activity.suggestionType == 9999)
                activity.finish();
        }
        // Runs on both branches, so a shown result always drops any queued submitTask.
        activity.handler.removeCallbacks(activity.submitTask);
    }

    final AskmeActivity activity;
}
