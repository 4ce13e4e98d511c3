/*
 * Runs as the consumer half of live MP3 recording. It names a new file from the current time,
 * initialises the encoder with the app's sample rate, channel count and recordSpeed, and opens the
 * file for appending. While pendingStop and recording both stay true it takes blocks from
 * activity.ringBuffer, adds their length to durationMs and writes whatever MP3 bytes the encoder
 * returns. When the loop ends it flushes the encoder, closes the file, broadcasts completion, adds
 * the file to recordFiles, saves the list and calls onRecordFinished. The ring buffer is created
 * by the capture thread, so that thread must have set it before this loop's first read.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;

import com.garmetec.systemset.AudioTables;
import com.telnobex.model.Mp3FileInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class EncodeRecordRunnable implements Runnable{
final Mp3RecordActivity activity;
EncodeRecordRunnable(Mp3RecordActivity  activity){
	this.activity=activity;
}
	public final void run() {

        // 生成mp3录音文件
        activity.durationMs = 0;

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss");
        // The name has one-second resolution, so a recording started in the same second gets the
        // same path and the older file is deleted below.
        activity.recordTitle = sdf.format(date) + ".mp3";

        activity.recordFilePath = (AudioTables.storageRoot + "whwnmp3play/record/" + activity.recordTitle);
       
        File file = new File(activity.recordFilePath);
        if (file.exists())
            file.delete();
        FileOutputStream fos = null;

        // 初始化编码
        activity.durationMs = 0;
        //考虑stereo        
        int chn = activity.app.recordChannels;
        int isok = activity.encoder.wave_enmp3init(activity.app.recordSample, chn, activity.app.recordSpeed, 0);
        int inlen = activity.encoder.wave_enmp3_get_inlen();

        short[] tbuf = new short[inlen * 2];
        byte mb[] = new byte[inlen];

        if (isok >= 0) {
            try {
                // Append mode on a path that was just deleted, so the file starts empty.
                fos = new FileOutputStream(activity.recordFilePath, true);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                // Clearing recording means this loop body never runs and the capture loop exits
                // too.
                activity.recording = false;
            }

        }

        // 读取数据并进行编码
        boolean haved = true;
        int rLen = 0;
        activity.saving = false;

        // timeRunnable first runs a second after encoding starts and is removed again at the very
        // end of run.
        activity.mainHandler.postDelayed(activity.timeRunnable, 1000);
        // durationMs and the waveform view use these activity copies of rate and channel count.
        activity.sampleRate = activity.app.recordSample;
        activity.channels = activity.app.recordChannels;
        while (activity.pendingStop == true && activity.recording == true) {          
            if (activity.paused) {
                // 暂停状态
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                // 正在录音
                rLen = activity.ringBuffer.readShorts(tbuf, inlen, inlen);
                haved = rLen > 0;
                if (haved) {
                    // Milliseconds from samples taken: at 44100 Hz stereo, 8820 shorts give
                    // 8820*1000/88200 = 100 ms; integer division drops each block's remainder.
                    activity.durationMs += (rLen * 1000) / (activity.sampleRate * activity.channels);

                    // Positive results are the MP3 byte count in mb and are written; -99 ends
                    // recording for both loops; zero or other negatives write nothing.
                    int out = activity.encoder.wave_enmp3code(tbuf, rLen, mb);
                    if (out > 0) {
                        try {
                            fos.write(mb, 0, out);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if (out == -99) {
                        //停止编码
                        activity.pendingStop = false;
                        activity.recording = false;
                        break;
                    }

                } else {
                    // Empty ring: wait 50 ms for the capture thread rather than spin.
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }



        activity.app.setPcmRunning(false);
        activity.app.setPlaybackPaused(false);


        // The encoder's final bytes go into mb and are written before the stream is closed.
        rLen = activity.encoder.wave_enmp3end(mb);
        try {
            if (rLen > 0 && fos != null) fos.write(mb, 0, rLen);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Intent mIntent = new Intent();
        mIntent.putExtra("playtime", -33);
        mIntent.putExtra("playname", "MP3录音编码完成");
        mIntent.putExtra("playdesc", "文件 " + activity.recordFilePath);
        mIntent.setAction("android.intent.action.test");
        activity.sendBroadcast(mIntent);

        activity.saving = false;
        activity.recording = false;

        Mp3FileInfo curMp3Info = new Mp3FileInfo();
        if (curMp3Info.addFileWithLyrics(activity.recordFilePath, "") >= 0) {

            // The new entry goes at the end, then every entry's position is rewritten to match its
            // index.
            curMp3Info.setPosition(activity.recordFiles.size());
            activity.recordFiles.add(curMp3Info);
        }
        // 刷新列表
        for (int i = 0; i < activity.recordFiles.size(); i++) {
            ((Mp3FileInfo) activity.recordFiles.get(i)).setPosition(i);
        }
        activity.saveRecordList(); //用文件 更新       
        activity.app.limit = 999998;
        activity.sendMessage(4);
        activity.onRecordFinished();
        activity.mainHandler.removeCallbacks(activity.timeRunnable);
    }



}
