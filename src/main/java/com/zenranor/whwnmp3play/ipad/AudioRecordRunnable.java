/*
 * Runs as the producer half of live MP3 recording. It opens an AudioRecord on the microphone, sets
 * the activity's pendingStop and recording flags to true, then loops reading blocks of
 * minBufferSize shorts. The encoder loop in EncodeRecordRunnable drains the ShortRingBuffer this
 * thread creates on the activity and checks the same two flags, so clearing either one ends both
 * loops. Each block also goes to the app's PCM buffer, to sampleBuffer and pcmCount for the
 * waveform, and out as a "playlen" broadcast. On exit it stops and releases the recorder and
 * resets the flags and the app's PCM state.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.garmetec.tool.ShortRingBuffer;

/**
 * Capture thread. It reads 16-bit PCM from the mic, applies gain if set and pushes each block into
 * the ring buffer for the encoder, until pendingStop or recording goes false.
 */
final class AudioRecordRunnable implements Runnable{
	final Mp3RecordActivity activity;
	AudioRecordRunnable(Mp3RecordActivity  activity){
		this.activity=activity;
	}
	public final void run() {
        int audioRecordBufferSize =    activity.minBufferSize;

        //录音缓冲器
        activity.ringBuffer = new ShortRingBuffer(audioRecordBufferSize * 16);
        //清空缓冲池
        activity.ringBuffer.reset();

        // More than one configured channel selects stereo; zero or one selects mono.
        int CHANNEL = activity.app.recordChannels > 1 ? AudioFormat.CHANNEL_CONFIGURATION_STEREO : AudioFormat.CHANNEL_CONFIGURATION_MONO;
        AudioRecord audioRecorder = new AudioRecord(
                MediaRecorder.AudioSource.MIC,
                activity.app.recordSample,
                CHANNEL,
               AudioFormat.ENCODING_PCM_16BIT,
                activity.minBufferSize);
        // 开始录音         
        try {
            // startRecording throws IllegalStateException when the recorder did not initialize;
            // the thread then frees it and returns before any flag is set, so this loop never
            // starts.
            audioRecorder.startRecording();
        } catch (java.lang.IllegalStateException e) {
            try {
                audioRecorder.stop();
            } catch (java.lang.IllegalStateException ignored) {
            }
            audioRecorder.release();
            return;
        }

        // 创建新缓冲            
        short[] tempBuffer = new short[     activity.minBufferSize];

        // 正在录音
        activity.pendingStop = true;
        // The flags are raised only after capture has started; pendingStop and recording are both
        // loop conditions here and in the encoder loop.
        activity.saving = false;
        activity.recording = true;
        activity.app.setPcmRunning(true);
        activity.app.setPlaybackPaused(false);
        activity.app.allocPcmBuffer(   activity.minBufferSize);
        int readSize = 0;
        int wReadPcm = 0;

        while (activity.pendingStop && activity.recording) {
            // While paused, blocks are still read from the microphone but dropped, so sound
            // captured during the pause never reaches the ring.
            if (activity.paused) {
                // 暂停状态
                audioRecorder.read(tempBuffer, 0,     activity.minBufferSize);
            } else {
                if (activity.pendingStop == false || activity.recording == false) {
                    break;
                }

                // 录音状态
                //检查缓冲池空间
                boolean isFull = activity.ringBuffer.isAlmostFull();
                // With the ring almost full the thread sleeps 200 ms without reading, letting the
                // encoder drain it.
                if (isFull) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // 读取数据
                    wReadPcm = 0;

                    readSize = audioRecorder.read(tempBuffer, 0, audioRecordBufferSize);

                    // A zero or negative result from read is skipped and the loop tries again.
                    if (readSize > 0) {

                        if (activity.pendingStop == false) {
                            break;
                        }

                        // volumeProgress 0 means no gain. Otherwise samples change in place before both
                        // the waveform copy and the ring write.
                        if (activity.volumeProgress != 0) {

                            activity.encoder.wave_changevol(tempBuffer, readSize, activity.volumeProgress);
                        }

                        // sampleBuffer must hold at least minBufferSize shorts.
                        System.arraycopy(tempBuffer, 0, activity.sampleBuffer, 0, readSize);
                        activity.pcmCount = readSize;
                        //异步调用显示音波
                        activity.uiHandler.post(activity.tickRunnable);

                        // Up to 500 write attempts 50 ms apart, about 25 seconds; if the ring
                        // never takes the block, or a flag drops, the block is lost.
                        for (int i = 0; i < 500 && activity.pendingStop && activity.recording; i++) {
                            //写入数据
                            wReadPcm = activity.ringBuffer.writeShorts(tempBuffer, readSize);
                            if (wReadPcm > 0) {
                                // Only the count the ring accepted goes to the app's PCM buffer
                                // and the playlen extra.
                                activity.app.writePcm(tempBuffer, wReadPcm);

                                Intent intent = new Intent();
                                intent.putExtra("playlen", wReadPcm);
                                intent.setAction("android.intent.action.picdata");
                                activity.sendBroadcast(intent);

                                break;
                            } else {
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // 正在录音  
            	if(activity.pendingStop == false || activity.recording == false){
	            	break;
	            }
                
                
            } // end if
        } // end while
        //停止录音
        audioRecorder.stop();
        // The flags and the app's PCM state are reset on every way out of the loop, including a
        // -99 stop raised by the encoder.
        audioRecorder.release();
        activity.recording = false;
        activity.saving = false;
        activity.pendingStop = false;
        activity.app.setPcmRunning(false);
        activity.app.setPlaybackPaused(false);
        //回写录音波
        activity.app.clearPcmBuffer();
      
    }
}
