/*
 * Opens ListPlayActivity when the view is clicked.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class OpenListPlayClickListener implements OnClickListener  {
	
	   final LocalMp3Activity activity;
	   
	   OpenListPlayClickListener(LocalMp3Activity activity) {
		   this.activity=activity;
	   }
	   
			
			@Override
			public void onClick(View v) {
				 Intent intent=new Intent();  
				 // FLAG_ACTIVITY_NO_HISTORY keeps the opened playlist screen out of the back stack
				 // once the user leaves it.
				 intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				    	intent.setClass(activity,ListPlayActivity.class);
				        				        
				        //启动Activity   
				    	activity.startActivity(intent); 

				
			}

}
