/*
 * Turns broadcasts from the playback and analysis side into changes on the owning Mp3MakeActivity,
 * whose views, lists and flags it reaches directly through the activity field. The int extra
 * "playtime" picks the action. Negative codes drive analysis progress, seek-bar visibility, adding
 * a channel selection to the output track, cutting a selection into a new MP3 file, moving
 * selections between channels and output segments, and play-button refresh. A non-negative value
 * is a playback position in milliseconds. Name, description and total time from a -4 message are
 * kept in fields for later position, pause and -3 messages. Cases that do not return early end by
 * rewriting the footer name from playName.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garmetec.systemset.AudioTables;
import com.telnobex.model.Mp3FileInfo;
import com.telnobex.model.IntQuad;
import com.telnobex.model.Mp3VolumeInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Mp3MakeActivityReceiver extends BroadcastReceiver  {

	/**
	 * Dereferenced without null checks in every branch, so the receiver must only get broadcasts
	 * once the activity has built its views and arrays.
	 */
	final Mp3MakeActivity activity;
	
	public Mp3MakeActivityReceiver(Mp3MakeActivity activity){ this.activity = activity; }
	
	public boolean playing = false;
	/**
	 * Last track name and description from a -4 message; -3, the position, pause and -2 cases
	 * redisplay them, and the last line of onReceive restores the name.
	 */
	public String playName = "";
	public String playDesc = "";
	/**
	 * Total play time from the -4 message's "alltime" extra. Position updates are shown only while
	 * it is positive, and it is printed beside playtime/1000 with a seconds suffix.
	 */
	public int duration = 0;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing "playtime" key reads as 0, which falls into the playback-position case.
		Bundle bundle = intent.getExtras();   
		int playtime = bundle.getInt("playtime");
		
		// Indices 0 to 5 are accepted here, one more than the selection branches below allow. The
		// seek bar gets para1 divided by the channel's durationSeconds, and that division is
		// skipped when durationSeconds is 0. The footer line still runs in that case. For example,
		// para1 30000 with durationSeconds 120 sets progress 250 and shows "30/120".
		if(playtime == -1999997){//正在分析MP3信息，para1-已分析毫秒，layoutindex-对应的窗体布局索引
			int para1 = bundle.getInt("para1");
			int para2 = bundle.getInt("para2");
			int layoutindex = bundle.getInt("layoutindex");
			if(layoutindex>=0 && layoutindex<=5){
				if(activity.channelViews[layoutindex].durationSeconds>0)
				activity.findSeekBars[layoutindex].setProgress(para1/activity.channelViews[layoutindex].durationSeconds);
				activity.playFooterTime.setText("正在分析MP3信息  "+para1/1000+"/"+activity.channelViews[layoutindex].durationSeconds);
			}
			return;
		}
		else if(playtime==-1999994){//显示进度条，layoutindex-对应的窗体布局索引
			int layoutindex = bundle.getInt("layoutindex");
			if(layoutindex>=0 && layoutindex<=5){
				activity.findSeekBars[layoutindex].setVisibility(View.VISIBLE);
			}
			return;
		}
		else if(playtime==-1999996){//隐藏进度条，layoutindex-对应的窗体布局索引
			int para1 = bundle.getInt("para1");
			int para2 = bundle.getInt("para2");
			int layoutindex = bundle.getInt("layoutindex");
			if(layoutindex>=0 && layoutindex<=5){
				activity.findSeekBars[layoutindex].setVisibility(View.GONE);
			}
			return;
		}
		else if(playtime==-1999995){//隐藏进度条，layoutindex-对应的窗体布局索引
			int para1 = bundle.getInt("para1");
			int para2 = bundle.getInt("para2");
			int layoutindex = bundle.getInt("layoutindex");
			if(layoutindex>=0 && layoutindex<=5){
				activity.findSeekBars[layoutindex].setVisibility(View.GONE);
			}
			return;
		}
		else if(playtime==-1999990){//将通道的截取内容加入输出列表，para1-对应的窗体布局索引，para2-打开方式
			// Here the layout index arrives in para1 rather than "layoutindex" and must be below
			// 5. The channel's song name and current start and end indices go to addEffectEntry
			// with the open style from para2.
			int layoutindex = bundle.getInt("para1");	
			int openstyle = bundle.getInt("para2");
			if(layoutindex>=0 && layoutindex<5){
			activity.addEffectEntry(openstyle, layoutindex, activity.channelViews[layoutindex].songName, activity.channelViews[layoutindex].startIndex, activity.channelViews[layoutindex].endIndex);
			// When this produced the first output segment, it becomes the selected one. The gain,
			// fade-in, fade-out and mix checkboxes are synced to its flags so the controls match
			// the segment.
			if(activity.outputWave.segments.size()==1)	{
				activity.outputWave.selectedSegment = 0;
				activity.outputWave.selectedSegment = 0;
				activity.volOutCheck.setChecked(((Mp3VolumeInfo) activity.outputWave.segments.get(0)).fadeOutEnabled);
				activity.volInCheck.setChecked(((Mp3VolumeInfo) activity.outputWave.segments.get(0)).fadeInEnabled);
				activity.volCheck.setChecked(((Mp3VolumeInfo) activity.outputWave.segments.get(0)).gainEnabled);
				activity.updateMixCheckbox(0);
			}
	    	activity.outputWave.redraw();
	    	}
			return;
		}	
		else if(playtime == -1999993){//将当前截取的片段保存为新的MP3文件，para1-对应的窗体布局索引
			// The sample entries at startIndex and endIndex hold byte offsets in the source file,
			// read with getHigh. Only the bytes between those two offsets are copied into the new
			// file.
			int index = bundle.getInt("para1");
			if(index<0||index>=5) return;
			
			int start = activity.channelViews[index].startIndex;
	    	int end = activity.channelViews[index].endIndex;
	    	
	    	// Selections spanning five sample entries or fewer are ignored, as is an end index
	    	// outside the channel's samples list or a negative start.
	    	if(end-start<=5) return;
	    	
	    	if(end<0 || end>=activity.channelViews[(int)index].samples.size()) return;
	    	if(start<0) return;
	    		    	
	    	// scount is the end byte offset and startcount the start; for example, offsets 10000
	    	// and 30000 give 20000 bytes to copy.
	    	int scount = ((IntQuad) activity.channelViews[index].samples.get(end)).getHigh();
	    	int startcount = ((IntQuad) activity.channelViews[index].samples.get(start)).getHigh();
	    	
	        RandomAccessFile raf = null; 
	        try {
				raf = new RandomAccessFile(activity.channelViews[index].folderPath+activity.channelViews[index].songName,"r");
	        } catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			}
	        try {
				// If seeking throws, the exception is only printed and reading goes on from the
				// current file position.
				raf.seek((long)startcount);
			} catch (IOException e) {
				e.printStackTrace();
			} 
	        
	        Date date = new Date();   
	        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");   
	        // The file is named by a yyyyMMdd-HHmmss timestamp, so two cuts within the same second
	        // share a name, and the older file is deleted just below.
	        activity.lastTitle = dateFormat.format(date)+".mp3";  
	        activity.lastPath = AudioTables.storageRoot+"whwnmp3play/make/"+activity.lastTitle;	        
	        File file = new File(activity.lastPath);
	        if(file.exists()) file.delete();
	        FileOutputStream fos = null; 
	        try { 
	           // Opened in append mode, so the earlier delete is what makes the new file start
	           // empty.
	           fos = new FileOutputStream(activity.lastPath,true); 
	         } catch (FileNotFoundException e) { 
	        	 e.printStackTrace(); 
	        	 try {
	        		 raf.close();
	        	 } catch (IOException e1) {
	        		 e1.printStackTrace();
	        	 }
	        	 return;
	         } 
	        
	        // Copies in 4096-byte blocks, advancing startcount by each full block until the end
	        // offset falls inside the current block.
	        byte [] bytes=new byte[4096];
	        
	        int num=0;
	        while(true){
				try {
					num = raf.read(bytes);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A read shorter than the buffer ends the copy. That block is written only up
				// to scount.
				if(num<bytes.length) {
	                try {
						fos.write(bytes, 0, Math.min(num, scount-startcount));
					} catch (IOException e) {
						e.printStackTrace();
					} 
					break;
	            }
				// Example with startcount 10000 and scount 20000: two full blocks take startcount
				// to 18192. The third read reaches past 20000, so only 1808 bytes
				// (scount-startcount) are written and the loop stops.
				if(scount>(startcount+num)){
	                try {
						fos.write(bytes, 0, num);
					} catch (IOException e) {
						e.printStackTrace();
					} 
					startcount += num;
				}
				else{
					int count = scount-startcount;
	                try {
						fos.write(bytes, 0, count);
					} catch (IOException e) {
						e.printStackTrace();
					} 
					break;
	            }
	        }
	        try {
				raf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			} 
			
			Mp3FileInfo info = new Mp3FileInfo();
	        // Only a non-negative result from parsing the new file adds it to makeFileList.
	        if(info.addFileWithLyrics(activity.lastPath,"")>=0){
	        	info.setPosition(activity.makeFileList.size());
	        	activity.makeFileList.add(info);
	        }
			
	        // Every entry is renumbered from 0 before the list is saved and the list view
	        // refreshed.
	        for(int i=0; i<activity.makeFileList.size(); i++) ((Mp3FileInfo) activity.makeFileList.get(i)).setPosition(i);
	        activity.saveMakeFileList();
	        activity.refreshFileListView();
	        
	        // Playback stops, and the screen switches to the made-files view. That view is channel
	        // index 6, with only volDisplays[6], the file footer and the file list shown and no
	        // file selected.
	        activity.stopPlayback();
	        
	        if(activity.currentChannelIndex!=6) activity.chooseTitleButton.setText("制作文件排序");
	        activity.currentChannelIndex = 6;  
			activity.volDisplays[5].setVisibility(View.GONE);
			activity.volDisplays[1].setVisibility(View.GONE);
			activity.volDisplays[2].setVisibility(View.GONE);
			activity.volDisplays[3].setVisibility(View.GONE);
			activity.volDisplays[0].setVisibility(View.GONE);
			activity.volDisplays[4].setVisibility(View.GONE);
			activity.volDisplays[6].setVisibility(View.VISIBLE);			
			activity.srcFooter.setVisibility(View.GONE);	
			activity.fileFooter.setVisibility(View.GONE);
			
			activity.outFooter.setVisibility(View.GONE);
			activity.selectedFileIndex = -1;
			activity.fileFooter.setVisibility(View.VISIBLE);
			activity.makeFileListView.setVisibility(View.VISIBLE);
			activity.modeRadioGroup.check(R.id.whhy_mp3makefile_bn);			
	        return;
	        
		}
		else if(playtime == -1999991){//将通道选区载入输出单元，para1-对应的窗体布局索引，para2-输出单元索引
			// Channel para1's start and end indices are loaded into output segment para2 through
			// loadVolumeData. Invalid indices or a negative bound skip only the load: the output
			// view is still shown and outputModified is still set.
			int layoutindex = bundle.getInt("para1");
			int index = bundle.getInt("para2");
			
			if(layoutindex>=0 && layoutindex<5 && index>=0 && index<activity.outputWave.segments.size()){
				int begin = activity.channelViews[layoutindex].getStartIndex();
				int end = activity.channelViews[layoutindex].getEndIndex();
				if(begin>=0 && end>=0){
					((Mp3VolumeInfo) activity.outputWave.segments.get(index)).loadVolumeData(begin, end);
				}
			}
			
			// Index 5 is the output view: only volDisplays[5] and outFooter stay visible, and the
			// layout size is recomputed before redrawing.
			activity.currentChannelIndex = 5;  
			activity.volDisplays[5].setVisibility(View.VISIBLE);
			activity.volDisplays[1].setVisibility(View.GONE);
			activity.volDisplays[2].setVisibility(View.GONE);
			activity.volDisplays[3].setVisibility(View.GONE);
			activity.volDisplays[0].setVisibility(View.GONE);
			activity.volDisplays[4].setVisibility(View.GONE);
			activity.volDisplays[6].setVisibility(View.GONE);			
			activity.srcFooter.setVisibility(View.GONE);	
			activity.fileFooter.setVisibility(View.GONE);
			
			activity.outFooter.setVisibility(View.VISIBLE);
			
			activity.outputWave.updateLayoutSize();
	    	activity.outputWave.redraw();
	    	activity.outputModified = true;
	        return;
		}
		else if(playtime == -1999992){//切换到输出界面
			int layoutindex = bundle.getInt("para1");
			int index = bundle.getInt("para2");
			
			// Same switch to the output view as above, without loading data, and makeOutRadio is
			// checked to match.
			activity.currentChannelIndex = 5;  
			activity.volDisplays[5].setVisibility(View.VISIBLE);
			activity.volDisplays[1].setVisibility(View.GONE);
			activity.volDisplays[2].setVisibility(View.GONE);
			activity.volDisplays[3].setVisibility(View.GONE);
			activity.volDisplays[0].setVisibility(View.GONE);
			activity.volDisplays[4].setVisibility(View.GONE);
			activity.volDisplays[6].setVisibility(View.GONE);			
			activity.srcFooter.setVisibility(View.GONE);	
			activity.fileFooter.setVisibility(View.GONE);
			
			activity.outFooter.setVisibility(View.VISIBLE);
			activity.makeOutRadio.setChecked(true);	    	
	    	activity.outputWave.redraw();
	        return;
		}
		else if(playtime == -1999980){//选择输出单元，para1-输出单元索引
			int index = bundle.getInt("para1");
			int para2 = bundle.getInt("para2");
			// The checkboxes follow segment para1's gain and fade flags only while no encoding or
			// recording is running. The footer shows the segment number 1-based either way.
			if(index<0||index>=activity.outputWave.segments.size()) return;
			
			if(!activity.encodingActive && !activity.recordingRunning && !activity.recordingRunning){
	    	activity.volCheck.setChecked(((Mp3VolumeInfo) activity.outputWave.segments.get(index)).gainEnabled);
	    	activity.volOutCheck.setChecked(((Mp3VolumeInfo) activity.outputWave.segments.get(index)).fadeOutEnabled);
	    	activity.volInCheck.setChecked(((Mp3VolumeInfo) activity.outputWave.segments.get(index)).fadeInEnabled);
	    	
			activity.updateMixCheckbox(index);
			}
			activity.outFooterDesc.setText("选择输出单元"+(index+1));
	        return;
		}
		else if(playtime == -1999981){//将输出单元载入通道编辑，para1-输出单元索引，para2-对应的窗体布局索引
			// Copies the stored fields of output segment para1 back into channel para2 for
			// editing. Channel and segment fields are matched one by one here, so keep each
			// pairing exactly as written when either class changes.
			int index = bundle.getInt("para1");
			int layoutindex = bundle.getInt("para2");
			if(index<0||index>=activity.outputWave.segments.size()) return;
			if(layoutindex<0 || layoutindex>=5) return;
			
			activity.channelViews[layoutindex].frameCount = ((Mp3VolumeInfo) activity.outputWave.segments.get(index)).extraCount;
			activity.channelViews[layoutindex].sampleRate = ((Mp3VolumeInfo) activity.outputWave.segments.get(index)).clipCount;
			activity.channelViews[layoutindex].sampleCount = ((Mp3VolumeInfo) activity.outputWave.segments.get(index)).sampleRate;
			activity.channelViews[(int)layoutindex].folderPath = ((Mp3VolumeInfo) activity.outputWave.segments.get(index)).title;
			activity.channelViews[layoutindex].songName = ((Mp3VolumeInfo) activity.outputWave.segments.get(index)).fileName;
			activity.channelViews[(int)layoutindex].endTimeMs = ((Mp3VolumeInfo) activity.outputWave.segments.get(index)).frameCount;
			activity.channelViews[(int)layoutindex].channelCount = ((Mp3VolumeInfo) activity.outputWave.segments.get(index)).channels;
			activity.channelViews[(int)layoutindex].durationSeconds = ((Mp3VolumeInfo) activity.outputWave.segments.get(index)).maxAmplitude;
			activity.channelViews[layoutindex].startTimeMs = ((Mp3VolumeInfo) activity.outputWave.segments.get(index)).maxTimeStep;
			activity.channelViews[(int)layoutindex].startIndex = ((Mp3VolumeInfo) activity.outputWave.segments.get(index)).startIndex;
			activity.channelViews[(int)layoutindex].endIndex = ((Mp3VolumeInfo) activity.outputWave.segments.get(index)).endIndex;	
			activity.currentChannelIndex = layoutindex;
	    	
	    	// currentChannelIndex was just set to layoutindex, so this branch runs for every valid
	    	// message: playback is marked stopped and the footer shows the song and its length.
	    	if(layoutindex== activity.currentChannelIndex){
	    		activity.playbackRunning = false;
		    	activity.playFooterName.setText(activity.channelViews[(int)layoutindex].songName);
		    	activity.playFooterTime.setText("修改位置及大小"+activity.channelViews[(int)layoutindex].durationSeconds+"秒");
	    	}
	    	
	    	// The channel is flagged as editing output segment index (kept in pendingId) before
	    	// loadSegments rebuilds its data.
	    	activity.channelViews[(int)layoutindex].layoutIndex = layoutindex;
	    	activity.channelViews[(int)layoutindex].editMode = true;
	    	activity.channelViews[(int)layoutindex].pendingId = index;
	    	activity.channelViews[(int)layoutindex].isModifying = true;
	    	
            activity.channelViews[layoutindex].loadSegments();
    	    // Every display is hidden except the edited channel's, and the source footer replaces
    	    // the other footers.
    	    activity.volDisplays[1].setVisibility(View.GONE);
    		activity.volDisplays[2].setVisibility(View.GONE);
    		activity.volDisplays[3].setVisibility(View.GONE);
    		activity.volDisplays[0].setVisibility(View.GONE);
    		activity.volDisplays[5].setVisibility(View.GONE);
    		activity.volDisplays[4].setVisibility(View.GONE);
    		activity.volDisplays[6].setVisibility(View.GONE);
    		activity.fileFooter.setVisibility(View.GONE);
    		
    		activity.outFooter.setVisibility(View.GONE);
    		activity.srcFooter.setVisibility(View.VISIBLE);
    		activity.volDisplays[layoutindex].setVisibility(View.VISIBLE);
    		
		    // The edit checkbox and begin/end radios mirror the channel's editMode and
		    // startSelecting. The source radio for layoutindex 0 to 4 is checked before the
		    // channel view refreshes.
		    activity.editCheck.setChecked(activity.channelViews[(int)activity.currentChannelIndex].editMode);
		    if(activity.channelViews[(int)activity.currentChannelIndex].startSelecting) {
		    	activity.beginRadio.setChecked(true);
		    	activity.endRadio.setChecked(false);
		    }
		    else{
		    	activity.beginRadio.setChecked(false);
		    	activity.endRadio.setChecked(true);
		    }
			if(layoutindex==0) activity.sourceRadio1.setChecked(true);
			else if(layoutindex==1) activity.sourceRadio2.setChecked(true);
			else if(layoutindex==2) activity.sourceRadio3.setChecked(true);
			else if(layoutindex==3) activity.sourceRadio4.setChecked(true);
			else if(layoutindex==4) activity.sourceRadio5.setChecked(true);
			activity.channelViews[(int)activity.currentChannelIndex].refresh();
	        return;
		}
		else if(playtime == -3){
			// The play icon is shown when PCM output is stopped or paused; otherwise the pause
			// icon is shown.
			activity.playFooterName.setText(playName);
			activity.playFooterTime.setText(playDesc);
			if(!activity.appContext.isPcmRunning()){
        		activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn)); 
        	}
        	else{
        		if(activity.appContext.isPlaybackPaused()){
            		activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn)); 
        		}
        		else{
            		activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn)); 
        		}
        	}
			return;
		}
		else if(playtime == -4){
			// A new track's name, description and total time are stored for later messages,
			// followed by the same icon choice as -3.
			String playname = bundle.getString("playname"); 
			String playdesc = bundle.getString("playdesc"); 
			int playalltime = bundle.getInt("alltime");
			duration = playalltime;
			activity.playFooterName.setText(playname);
			activity.playFooterTime.setText(playdesc);
			playName = playname;
			playDesc = playdesc;
			if(!activity.appContext.isPcmRunning()){
        		activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn)); 
        	}
        	else{
        		if(activity.appContext.isPlaybackPaused()){
            		activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn)); 
        		}
        		else{
            		activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn)); 
        		}
        	}
			return;
		}
		else if(duration>0 && playtime>=0){
			// Handled only for the channel currently on screen, and only after a -4 message has
			// set a positive duration.
			int layoutindex = bundle.getInt("layoutindex");
			if(layoutindex==activity.currentChannelIndex){
				int position = activity.channelViews[layoutindex].getProgressX();
				activity.channelViews[layoutindex].getTotalWidth();
				
				if(Math.abs(position-activity.recordMode)>activity.screenWidth*2/3){//位置偏离当前滚动位置超过显示宽度的2/3时，滚移显示区域
					// With screenWidth 1200, a gap above 800 px scrolls so the position sits 240
					// px from the left edge. recordMode keeps that scroll x for the next
					// comparison.
					position = position - activity.screenWidth/5;
					activity.recordMode = position;
					activity.volScrollViews[layoutindex].scrollTo(position, activity.screenHeight/2);
				}
				activity.channelViews[layoutindex].findIndexForTime(playtime);
				
				activity.playSeek.setProgress((int)(((float)playtime/(float)duration)));
				
				// For example, playtime 65000 with duration 180 shows the description followed by
				// "65/180秒".
				activity.playFooterTime.setText(playDesc+" "+playtime/1000+"/"+duration+"秒");
			}
		}
		else if(playtime==-1){
			// -1 and -2 only change the time text, then fall through to restore the name.
			activity.playFooterTime.setText(playDesc+"  暂停播放");
		}
		else if(playtime==-2){
			activity.playFooterTime.setText(playDesc+"  ");
		}
		
		// Reached after the position, -1 and -2 cases and after any unmatched code, including
		// positions that arrive while duration is still 0.
		activity.playFooterName.setText(playName);
	}
}
