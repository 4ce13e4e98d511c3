/*
 * Decodes an MP3 chunk by chunk from owner.startTimeMs. For each decoded chunk it stores an
 * IntQuad with the elapsed time, file position, position step and left/right averages, then
 * appends a summary entry holding the peak absolute averages. It runs only while owner.touchLocked
 * stays true, so clearing that flag ends the scan early. Progress and results go out as broadcast
 * codes. On success the list is copied into owner.samples, a refresh is posted to owner.handler
 * and the list is saved; otherwise a toast reports the failure.
 */
package com.telnobex.audio;

import android.view.Gravity;
import android.widget.Toast;

import com.telnobex.model.IntQuad;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/** 
 * 逐帧解码MP3文件,记录各帧的时间、位置及左右声道均值
 */
final class Mp3AnalyzeTask implements Runnable {
	final WaveformView2 owner;
	Mp3AnalyzeTask(WaveformView2 o) {
		this.owner = o;
	}

	@Override
	public final void run() {
		
		// PCM output buffer, sized sampleCount*channelCount/4 shorts.
		final int playsize = owner.sampleCount*owner.channelCount/4;
		owner.decoder.mp3_init(owner.layoutIndex + 5);
		short gaveshort[] = new short[playsize];
		// Chunk size is frameCount only when frameCount>0 and sampleRate is 0; otherwise 1000
		// bytes.
		int rdsize=owner.frameCount>0&&owner.sampleRate==0?owner.frameCount:1000;
		boolean first=false;//首次打开
		int oldindex=0,srpttime=0,endptr=0;
		RandomAccessFile randomFile=null;
		try {
			randomFile = new RandomAccessFile(owner.folderPath + owner.songName, "r");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			owner.decoder.mp3_close(owner.layoutIndex + 5);
			return;
		}
		byte[] brffer_cache=new byte[rdsize];
		
		try{
			// startTimeMs is used as a byte offset. A failed seek is only printed, so reading then
			// starts at offset 0.
			randomFile.seek(owner.startTimeMs);//移动到起始位置
		} catch (IOException e5) {
			e5.printStackTrace();
		}
		// Sends the old entry count, because the list is cleared only afterwards.
		owner.sendPlayBroadcast(-1999994, 0, owner.cutList.size());
		owner.touchLocked = true;
		int vv=0,offsetcache=owner.startTimeMs;long sumsize=0;
		int leftmax=0,rightmax=0;
		owner.cutList.clear();
		while (owner.touchLocked) {
			
				try {
					vv=randomFile.read(brffer_cache);
				} catch (IOException e3) {
					e3.printStackTrace();
				}
				
				// A short read, including -1 at end of file, ends the loop, so a final partial
				// chunk is never decoded.
				if(vv<brffer_cache.length)break;
				
				if(!first){
					first=true;
					// The first full chunk also opens the decoder.
					owner.decoder.mp3_open(owner.layoutIndex + 5,brffer_cache);
				}
				

				 vv=owner.decoder.mp3_decode_short(owner.layoutIndex + 5,brffer_cache, gaveshort,owner.sampleRate);
				 

				endptr=owner.decoder.mp3_get_ptr(owner.layoutIndex + 5);//获取当前解码位置
				if(vv>0){
					// oldindex is the step since the previous entry and offsetcache is the
					// absolute position. With start 1000 and endptr 400 then 900, the steps are
					// 400 then 500 and the positions 1400 then 1900.
					oldindex=owner.startTimeMs+endptr-offsetcache;
					offsetcache=endptr+owner.startTimeMs;
					
					// Milliseconds of samples decoded before this chunk, e.g. sumsize 88200 with
					// 44100*2 gives 1000; the 1000L keeps the product in long.
					srpttime=(int)((sumsize)*1000L/(owner.sampleCount*owner.channelCount));

					IntQuad quad =new IntQuad(srpttime,offsetcache,oldindex,vv);//时间,时间位置,移动量
					sumsize+=vv;
					owner.computeAverages(gaveshort, vv, owner.channelCount);
					quad.setCurrent(owner.averageLeft);
					if(Math.abs(owner.averageLeft)>leftmax)
						leftmax= Math.abs(owner.averageLeft);//记下最大的
					if(Math.abs(owner.averageRight)>rightmax)
						rightmax= Math.abs(owner.averageRight);//记下最大的
					
					quad.setPrevious(owner.averageRight);
					owner.cutList.add(quad);							
					owner.sendPlayBroadcast(-1999997, srpttime , offsetcache);

				}
				
			}
		
		// Summary entry with the left peak as current and the right peak as previous, so a size
		// above 1 means at least one chunk decoded.
		IntQuad quad =new IntQuad(srpttime,offsetcache,oldindex,vv);

		quad.setPrevious(rightmax);
		quad.setCurrent(leftmax);
		owner.cutList.add(quad);	
		
			owner.decoder.mp3_close(owner.layoutIndex + 5);

		owner.touchLocked = false;
		try {
			randomFile.close();
		} catch (IOException e4) {
			e4.printStackTrace();
		}
	

		 if(owner.cutList.size()>1){//分析成功
			 owner.sendPlayBroadcast(-1999996, srpttime, owner.cutList.size());

			 owner.samples.clear();
			 owner.samples.addAll(owner.cutList);
			   owner.resetSearch();
			 owner.startIndex=0;
			 owner.endIndex=owner.cutList.size() - 1;
		     owner.handler.post(owner.refreshTask);
		     
		     //-------创建缓存文件。
		     owner.saveCutList(owner.songName+"v");
		 }
		 else{//失败
			 owner.sendPlayBroadcast(-1999995, srpttime, 0);
			Toast msg =Toast.makeText(owner.context,"分析MP3素材文件错误，请重新选择",Toast.LENGTH_LONG);
			msg.setGravity(Gravity.CENTER, 0, 0);
			msg.show();
		 }
	}
}
