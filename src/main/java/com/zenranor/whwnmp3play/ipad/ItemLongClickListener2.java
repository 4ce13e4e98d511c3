/*
 * Handles a long press on the made-file list. It finds the entry whose getLastResult() equals the
 * pressed position, stores that index as the activity's selection and opens the list's context
 * menu. It returns true, consuming the press, only when an entry matched.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;
import android.widget.AdapterView;

import com.telnobex.model.Mp3FileInfo;

final class ItemLongClickListener2 implements AdapterView.OnItemLongClickListener {
    final Mp3MakeActivity activity;

    ItemLongClickListener2(Mp3MakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
    {
      int i = -1;
      if (activity.makeFileList != null)
        if (activity.makeFileList.size() > 0)
        {
      		  // The search runs from the front, so when getLastResult() values repeat, the first
      		  // matching entry wins.
      		  for(i = 0; i < activity.makeFileList.size(); i++)
      	        {  		 
      		      if(( (Mp3FileInfo)  activity.makeFileList.get(i)).getLastResult() == paramInt)
          	        {
      	            break;
      	          } 
          	        }

          // not found leaves i at size(), which fails the range check
          if ((i >= 0) && (i < activity.makeFileList.size()))
          {	
            activity.selectedFileIndex = i;
            activity.makeFileListView.showContextMenu();
            return true;
          }
        }
      return false;
    }
  }
