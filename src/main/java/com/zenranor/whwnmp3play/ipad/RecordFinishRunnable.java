/*
 * Runs as a converter thread. It marks the activity as saving, recreates the output file,
 * initialises the encoder, and walks chunk indexes from 0 upward against the activity's counter.
 * Bytes from each chunk are appended to a carry buffer and fed to the byte encoder in fixed
 * blocks, with the remainder kept for the next chunk. Once recording is false and no chunk is
 * left, it flushes and closes the MP3, clears the dat directory, adds the file to recordFiles,
 * resets the recording flags and the app's PCM state, and schedules finishRunnable on mainHandler.
 * Progress goes out as broadcasts on the test action.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;

import com.garmetec.systemset.AudioTables;
import com.garmetec.tool.FileHelper;
import com.telnobex.model.Mp3FileInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Turns the numbered .dat chunk files into the MP3 at activity.recordFilePath, deleting each chunk
 * after it is read. It keeps polling for new chunks until recording is false and every index
 * below counter has been consumed.
 */
final class RecordFinishRunnable implements Runnable{
	final Mp3RecordActivity activity;
	RecordFinishRunnable(Mp3RecordActivity  activity){
		this.activity=activity;
	}
	public final void run() {
	
            // saving stays true for the whole conversion and is cleared only once the file is
            // done.
            activity.saving=true;//MP3转码过程
            System.out.println(" 录音结束,正在编码" + activity.recordFilePath);
            //把临时录音文件编译MP3
            int ch = activity.app.recordChannels;
            File file = new File(activity.recordFilePath);
            if (file.exists())
                file.delete();
            FileOutputStream fos = null;
            int len = 0;

            // If init fails or the file cannot be opened, fos stays null and the null checks skip
            // each write.
            if (activity.encoder.wave_enmp3init(activity.app.recordSample, ch, activity.app.recordSpeed, 0) >= 0) {
                try {
                    fos = new FileOutputStream(activity.recordFilePath, true);
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                }

            }
            //inlen长度编码
            len = activity.encoder.wave_enmp3_get_inlen() * 2;
            byte mp3buf[] = new byte[len];
            byte bfw[] = new byte[len];

            // A chunk is taken in a single read of at most 1000 blocks' worth of bytes; bfr holds
            // the carried tail plus the new chunk.
            byte rBuf[] = new byte[len * 1000];
            byte bfr[] = new byte[len * 1000];

            int numRead = 0;
            Intent mIntent = new Intent();
            mIntent.putExtra("playtime", -33);           
            mIntent.putExtra("playname", "MP3录音编码");
            mIntent.putExtra("playdesc", "正在开始编码");
            mIntent.setAction("android.intent.action.test");
            activity.sendBroadcast(mIntent);

            // t is samples per second over all channels; with 2 bytes per sample as used below, t
            // bytes is half a second, e.g. 44100 Hz mono gives 44100 bytes = 500 ms.
            int t = activity.app.recordSample * ch;
            long npos_time = 0;
            long npos_last = 0;
            int out = 0, ptr = 0, mlen = 0;
            //检查文件,编译成MP3文件;录音未结束时继续等待新的dat文件
            int i = 0;
            // Chunk i counts as ready once i is below counter; the loop only compares against
            // counter and never waits on the file itself.
            while (true) {
                if (i < activity.counter) {
                    String s1 = AudioTables.storageRoot + "whwnmp3play/record/" + "/dat/" + i + ".dat";
                    RandomAccessFile bos_pmm = null;
                    try {
                        bos_pmm = new RandomAccessFile(s1, "r");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        // numRead is the byte count, or -1 for an empty file, which adds nothing
                        // but still advances i.
                        numRead = bos_pmm.read(rBuf);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        bos_pmm.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    //检查后删除文件
                    file = new File(s1);
                    if (file.exists())
                        file.delete();

                    if (numRead > 0) {
                        npos_time += numRead;
                        // -333 progress broadcasts go out only after recording has stopped, once
                        // per t new bytes, carrying lastTimeMs as the total and the bytes
                        // converted so far.
                        if (npos_time > t + npos_last && !activity.recording) {
                            Intent dissintent = new Intent();
                            dissintent.putExtra("playtime", -333);
                            dissintent.putExtra("alltime", activity.lastTimeMs);
                            dissintent.putExtra("time", npos_time);
                            dissintent.setAction("android.intent.action.test");
                            activity.sendBroadcast(dissintent);
                            npos_last = npos_time;
                        }
                        //重复转换
                        System.arraycopy(rBuf, 0, bfr, mlen, numRead);
                        mlen = mlen + numRead;
                        ptr = 0;
                        // Strict less-than keeps back a block that would end exactly at mlen: with
                        // len 2304 and mlen 4608, one block is encoded and 2304 bytes carry over.
                        while (ptr + len < mlen) {
                            System.arraycopy(bfr, ptr, bfw, 0, len);
                            out = activity.encoder.wave_enmp3code_byte(bfw, len, mp3buf);

                            System.out.println(" 编码 inlen=" + len + "   out==" + out + " ptr=" + ptr + " mlen" + mlen);
                            ptr = ptr + len;
                            if (out > 0) {
                                try {
                                    if (fos != null) fos.write(mp3buf, 0, (int) out);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else if (out == -99) {
                                //停止编码
                                activity.pendingStop = false;
                                activity.recording = false;
                                // On -99 the rest of this chunk stays in bfr as carry-over.
                                break;
                            }
                        }
                        //剩余数据移到缓冲开头
                        numRead = mlen - ptr;
                        // The tail (mlen - ptr bytes) moves to the start of bfr; arraycopy
                        // handles the overlapping ranges.
                        System.arraycopy(bfr, ptr, bfr, 0,    numRead);
                        mlen = numRead;
                    }

                    i++;
                    // Converted time in ms, used only for the log line: 176400 bytes at 44100 Hz
                    // stereo give 1000*176400/176400 = 1000 ms.
                    int time = (int) (1000l * (npos_time) / (activity.sampleRate * activity.channels * 2));
                    System.out.println(" 编码 id=" + i + " numid=" + activity.counter + " time=" + time + " name=" + s1);
                } else if (!activity.recording) {
                    //编译完成
                    mIntent.putExtra("playtime", -33);
                    // Reached only once every chunk below counter is consumed and recording is
                    // false; the Intent from the start is reused with new extras.
                    mIntent.putExtra("playname", "MP3录音完成");
                    mIntent.putExtra("playdesc", "文件 " + activity.recordFilePath);
                    mIntent.setAction("android.intent.action.test");
                    activity.sendBroadcast(mIntent);
                    // The encoder's remaining output goes into mp3buf and is written before the
                    // file is closed.
                    out = activity.encoder.wave_enmp3end(mp3buf);
                    try {
                        if (out > 0 && fos != null) fos.write(mp3buf, 0, out);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    FileHelper fh = new FileHelper();

                    //删除dat文件
                    String delname = "whwnmp3play/record/" + "" + "/dat";
                    fh.createDir(delname);
                    try {
                        if (false) throw new IOException();
                        fh.deleteFiles(delname);
                    } catch (IOException e) {
                        
                        e.printStackTrace();
                    }
                    //修改记录声音为文件项目
                    Mp3FileInfo curMp3Info = new Mp3FileInfo();
                    // A file info that loads is appended, then all positions are renumbered to
                    // their indexes.
                    if (curMp3Info.addFileWithLyrics(activity.recordFilePath, "") >= 0) {

                        curMp3Info.setPosition(activity.recordFiles.size());
                        activity.recordFiles.add(curMp3Info);
                        
                    }
                    for (int j = 0; j < activity.recordFiles.size(); j++) {
                        ((Mp3FileInfo) activity.recordFiles.get(j)).setPosition(j);
                    }

                    activity.saveRecordList(); //用文件 更新
                    activity.app.limit = 999998;
                    activity.sendMessage(4);
                    activity.mainHandler.removeCallbacks(activity.timeRunnable);
                    //释放停止
                    activity.recording = false;
                    activity.pendingStop = false;
                    activity.saving = false;
                    activity.app.setPcmRunning(false);
                    activity.app.setPlaybackPaused(false);

                    activity.app.clearPcmBuffer();
                    // finishRunnable runs 100 ms later on the main handler; returning here ends
                    // the thread.
                    activity.mainHandler.postDelayed(activity.finishRunnable, 100);
                    return;
                }

                // Sleep 20 ms between polls only while recording; after a stop the loop drains the
                // remaining chunks without pausing.
                if (activity.recording) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

}
