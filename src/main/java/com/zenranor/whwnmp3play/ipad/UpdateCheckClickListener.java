/*
 * Checks for a newer app version on click and reports the result with a toast or an update dialog.
 * It starts a VersionChecker and polls its resultCode on the calling thread in 400 ms sleeps until
 * the value leaves the -99999 sentinel. A non-negative code leads either to a no-update toast or
 * to saving the fetched details in the app and showing the AppUpdater dialog. A negative code, no
 * result in time, or no network each give an error toast.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;
import android.widget.Toast;

import com.garmetec.tool.AppUpdater;
import com.garmetec.tool.VersionChecker;

@SuppressWarnings("synthetic-access")
final class UpdateCheckClickListener implements View.OnClickListener {

    UpdateCheckClickListener(AboutmeActivity aActivity) {
        super();
        activity = aActivity;
    }
    
	@Override
	public void onClick(View v) {
        VersionChecker versionchecker;
        int j;
        System.out.println("check bt click");
        // Without a connection, no check starts and only the error toast is shown.
        if(AboutmeActivity.isNetworkConnected(activity))
        {
            versionchecker = new VersionChecker();
            // The sentinel is set before startCheck so the loop below can tell when a result has
            // arrived.
            versionchecker.resultCode = -99999;
            versionchecker.startCheck();
            // wait for the check result, at most ten times 400 ms
            for(j = 0; j < 10; j++)
            {
                try
                {
                    Thread.sleep(400L);
                }
                catch(InterruptedException interruptedexception)
                {
                    // An interrupt only prints the stack trace. The loop still checks the code and
                    // the try still counts toward the ten.
                    interruptedexception.printStackTrace();
                }
                if(versionchecker.resultCode != -99999)
                {
                    break;
                }
            }
            // Still -99999 here means no result after about 4 seconds of waiting, which leads to
            // the last else branch.
            if(versionchecker.resultCode != -99999)
            {
                // The dialog is reached only when the version is above 22 and the url is longer
                // than 26 characters. For example, version 23 with a 40-character url shows the
                // dialog, while version 23 with a 20-character url does not.
                if(versionchecker.resultCode >= 0)
                {
                    // This branch offers no update. It stores the fetched details only when the
                    // saved sysVersion is above 2, then shows a toast.
                    if(versionchecker.version <= 22 || versionchecker.url.length() <= 26)
                    {
                        if(activity.app.sysVersion > 2)
                        {
                            activity.app.sysDesc = versionchecker.description;
                            activity.app.sysVersion = versionchecker.version;
                            activity.app.sysMode = versionchecker.mode;
                            activity.app.sysUrl = versionchecker.url;
                            activity.app.saveUser();
                            System.out.println((new StringBuilder("AboutmeActivity check ver=")).append(versionchecker.version).append(" desc=").append(versionchecker.description).append(" url=").append(versionchecker.url).append(" mode=").append(versionchecker.mode).toString());
                        }
                        Toast.makeText(activity, "\u5F53\u524D\u8FD0\u884CAPP\uFF0C\u5DF2\u7ECF\u662F\u6700\u65B0\u7248\uFF0C\u65E0\u987B\u66F4\u65B0", 0).show();
                        return;
                    }
                    // The details are saved before the dialog is shown. downloading is set only
                    // after showUpdateDialog returns.
                    activity.app.sysDesc = versionchecker.description;
                    activity.app.sysVersion = versionchecker.version;
                    activity.app.sysMode = versionchecker.mode;
                    activity.app.sysUrl = versionchecker.url;
                    activity.app.saveUser();
                    System.out.println((new StringBuilder("AboutmeActivity check ver=")).append(versionchecker.version).append(" desc=").append(versionchecker.description).append(" url=").append(versionchecker.url).append(" mode=").append(versionchecker.mode).toString());
                    // Each run of this path replaces the activity's toolHelper with a new
                    // AppUpdater.
                    activity.toolHelper = new AppUpdater(activity);
                    activity.toolHelper.setDownloadUrl(versionchecker.url);
                    activity.toolHelper.setVersionName(versionchecker.description);
                    activity.toolHelper.showUpdateDialog();
                    activity.app.downloading = true;
                    return;
                } else
                {
                    // The negative result code is appended to the end of the toast text.
                    Toast.makeText(activity, (new StringBuilder("\u7248\u672C\u83B7\u53D6\u5931\u8D25 \u7248\u672C\u6587\u4EF6\u89E3\u6790\u5931\u8D25")).append(versionchecker.resultCode).toString(), 0).show();
                    return;
                }
            } else
            {
                Toast.makeText(activity, "\u7248\u672C\u83B7\u53D6\u5931\u8D25   \u7248\u672C\u670D\u52A1\u5668\u7F51\u7EDC\u65E0\u6CD5\u8BBF\u95EE", 0).show();
                return;
            }
        } else
        {
            Toast.makeText(activity, "\u7248\u672C\u83B7\u53D6\u5931\u8D25   \u672C\u673A\u7F51\u7EDC\u65E0\u6CD5\u4F7F\u7528\uFF0C\u8BF7\u5F00\u542F\u7F51\u7EDC", 0).show();
            return;
        }
	}
	
    final AboutmeActivity activity;
    
}
