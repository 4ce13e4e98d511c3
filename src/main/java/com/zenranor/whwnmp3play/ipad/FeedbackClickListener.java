/*
 * Opens a mail composer for problem reports, with device details written into the body. onClick
 * reads the device id through TelephonyManager and builds a short line of model, SDK and release.
 * It places that line inside a multi-line block with model, device, product and id, and wraps the
 * block between a fixed version header and a trailing prompt. It then starts a SEND intent with a
 * fixed recipient and subject from the owning LinkMeActivity.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

@SuppressWarnings("synthetic-access")
final class FeedbackClickListener implements View.OnClickListener{
    FeedbackClickListener(LinkMeActivity aActivity) {
        super();
        activity = aActivity;
    }
    
	@Override
	public void onClick(View v) {
        Intent intent2;
        TelephonyManager telephonymanager;
        String s;
        String s1;
        telephonymanager = (TelephonyManager)activity.getSystemService("phone");
        // If getDeviceId returns null, StringBuilder.append writes the text null in its place, so
        // the body is still built.
        s = telephonymanager.getDeviceId();
        // s3 has the form MODEL,SDK,RELEASE; for example a device named X reporting SDK 19 and
        // release 4.4 gives X,19,4.4.
        StringBuilder stringbuilder = (new StringBuilder(String.valueOf(Build.MODEL))).append(",").append(android.os.Build.VERSION.SDK).append(",");
        String s2 = android.os.Build.VERSION.RELEASE;
        String s3 = stringbuilder.append(s2).toString();
        Build build = new Build();
        StringBuilder stringbuilder1 = (new StringBuilder("\u8BBE\u5907\u4FE1\u606F\n\u578B\u53F7:")).append(Build.MODEL).append(":").append(Build.DEVICE).append(":").append(Build.PRODUCT).append("\n");
        String s4 = "\u54C1\u724C:";
        StringBuilder stringbuilder2 = new StringBuilder(String.valueOf(stringbuilder1.append(s4).append(Build.MODEL).append("\n").toString()));
        String s5 = "\u8BBE\u5907\u7F16\u53F7:";
        StringBuilder stringbuilder3 = stringbuilder2.append(s5);
        String s6 = s;
        StringBuilder stringbuilder4 = stringbuilder3.append(s6).append("\n");
        String s7 = "\u7CFB\u7EDF\u8F6F\u4EF6\u7248\u672C:";
        StringBuilder stringbuilder5 = stringbuilder4.append(s7);
        String s8 = s3;
        // s1 now holds the labeled device block: model, device and product on one line, then
        // brand, device id and the s3 line.
        s1 = stringbuilder5.append(s8).toString();
        intent2 = new Intent("android.intent.action.SEND");
        String s9 = "\u672C\u8F6F\u4EF6\u7248\u672C\nVersion:2.1.1.2015012018\nNo:22\n\n";
        // The final body is the fixed version header, then the device block s1, then a blank line
        // and a prompt for the user's own text.
        String s10 = s9 + s1 + "\n\n\u53CD\u9988\u64AD\u653E\u5668\u95EE\u9898\u5982\u4E0B: ";
        String[] as = new String[1];
        String s11 = "tech@player.example";
        as[0] = s11;
        String s12 = "android.intent.extra.SUBJECT";
        String s13 = "\u53CD\u9988\u64AD\u653E\u5668\u95EE\u9898";
        intent2.putExtra(s12, s13);
        String s14 = "android.intent.extra.TEXT";
        String s15 = s10;
        intent2.putExtra(s14, s15);
        String s16 = "android.intent.extra.EMAIL";
        String[] as1 = as;
        intent2.putExtra(s16, as1);
        String s17 = "message/rfc822";
        intent2.setType(s17);
        LinkMeActivity activity2 = activity;
        Intent intent3 = intent2;
        activity2.startActivity(intent3);
	}
	
    final LinkMeActivity activity;
	
}
