/*
 * Opens a mail composer with a prefilled message. onClick builds a SEND intent with one recipient,
 * an escaped subject, a short placeholder body and the message/rfc822 type, then starts it from
 * the owning LinkMeActivity.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.view.View;

@SuppressWarnings("synthetic-access")
final class AdBusinessClickListener implements View.OnClickListener {
    AdBusinessClickListener(LinkMeActivity aActivity) {
        super();
        activity = aActivity;
    }
    
	@Override
	public void onClick(View v) {
		Intent intent = new Intent("android.intent.action.SEND");
		String[] as = new String[1];
		String s1 = "market@player.example";
		as[0] = s1;
		intent.putExtra("android.intent.extra.SUBJECT", "\u5E7F\u544A\u53CA\u5546\u52A1\u5408\u4F5C");
		intent.putExtra("android.intent.extra.TEXT", "....");
		// EXTRA_EMAIL takes a String array, so the single recipient is wrapped in a one-element
		// array.
		intent.putExtra("android.intent.extra.EMAIL", as);
		intent.setType("message/rfc822");
		activity.startActivity(intent);
	}
	
    final LinkMeActivity activity;    
}
