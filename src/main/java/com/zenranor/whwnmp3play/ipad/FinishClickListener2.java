/*
 * Closes the owning LinkMeActivity by calling its finish method when the bound view is clicked.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

@SuppressWarnings("synthetic-access")
final class FinishClickListener2 implements View.OnClickListener {

    FinishClickListener2(LinkMeActivity aActivity) {
        super();
        activity = aActivity;
    }
    
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
    final LinkMeActivity activity;
    
}
