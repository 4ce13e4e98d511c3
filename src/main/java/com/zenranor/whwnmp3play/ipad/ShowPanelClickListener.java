/*
 * Click handler that hides fileLayout and shows infoLayout, undoing what HidePanelClickListener
 * does.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final  class ShowPanelClickListener implements View.OnClickListener{
final Mp3RecordActivity activity;
ShowPanelClickListener(Mp3RecordActivity  activity){
	this.activity=activity;	
}
public final void onClick(View v) {
	activity.fileLayout.setVisibility(View.GONE);
	activity.infoLayout.setVisibility(View.VISIBLE);
}
}
