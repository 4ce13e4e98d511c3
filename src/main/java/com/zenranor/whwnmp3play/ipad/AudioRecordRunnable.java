package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.garmetec.tool.ShortRingBuffer;

/**
 * Capture thread. It reads 16-bit PCM from the mic, applies gain if set and pushes each block into
 * the ring buffer for the encoder, until isCapturing or isRecording goes false.
 */
final class AudioRecordRunnable implements Runnable{
	final Mp3RecordActivity activity;
	AudioRecordRunnable(Mp3RecordActivity  activity){
		this.activity=activity;
	}
	public final void run() {
        int audioRecordBufferSize =    activity.recordBufferSize;

        //录音缓冲器
        activity.ringBuffer = new ShortRingBuffer(audioRecordBufferSize * 16);
        //清空缓冲池
        activity.ringBuffer.reset();

        // Stereo input is used only when the engine is set for more than one channel.
        int CHANNEL = activity.audioEngine.channelCount > 1 ? AudioFormat.CHANNEL_CONFIGURATION_STEREO : AudioFormat.CHANNEL_CONFIGURATION_MONO;
        AudioRecord audioRecorder = new AudioRecord(
                MediaRecorder.AudioSource.MIC,
                activity.audioEngine.sampleRate,
                CHANNEL,
               AudioFormat.ENCODING_PCM_16BIT,
                activity.recordBufferSize);
        // 开始录音         
        try {
            audioRecorder.startRecording();
        } catch (java.lang.IllegalStateException e) {
            // If startRecording throws, the recorder is released and the thread returns without
            // setting any recording flag.
            audioRecorder.stop();
            audioRecorder.release();
            return;
        }

        // 创建新缓冲            
        short[] tempBuffer = new short[     activity.recordBufferSize];

        // 正在录音
        activity.isCapturing = true;
        activity.isEncoding = false;
        activity.isRecording = true;
        activity.audioEngine.setRecording(true);
        activity.audioEngine.setPaused(false);
        activity.audioEngine.setBufferSize(   activity.recordBufferSize);
        int readSize = 0;
        int wReadPcm = 0;

        while (activity.isCapturing && activity.isRecording) {
            // While paused, the recorder is still read so it keeps draining, but the samples are
            // thrown away.
            if (activity.isPaused) {
                // 暂停状态
                audioRecorder.read(tempBuffer, 0,     activity.recordBufferSize);
            } else {
                if (activity.isCapturing == false || activity.isRecording == false) {
                    break;
                }

                // 录音状态
                //检查缓冲池空间
                boolean isFull = activity.ringBuffer.isAlmostFull();
                // When the ring buffer is nearly full, reading is skipped for 200 ms until the
                // encoder drains it.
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

                    if (readSize > 0) {

                        if (activity.isCapturing == false) {
                            break;
                        }

                        // volumeDb 0 means no gain. Otherwise samples change in place before both
                        // the waveform copy and the ring write.
                        if (activity.volumeDb != 0) {

                            activity.mp3Encoder.wave_changevol(tempBuffer, readSize, activity.volumeDb);
                        }

                        // recordSamples must hold at least recordBufferSize shorts.
                        System.arraycopy(tempBuffer, 0, activity.recordSamples, 0, readSize);
                        activity.sampleCount = readSize;
                        //异步调用显示音波
                        activity.waveHandler.post(activity.waveRunnable);

                        // The ring write is retried up to 500 times, 50 ms apart (about 25 s). The
                        // block is dropped if it never fits or recording stops. Only the count
                        // actually written goes to the engine and the broadcast.
                        for (int i = 0; i < 500 && activity.isCapturing && activity.isRecording; i++) {
                            //写入数据
                            wReadPcm = activity.ringBuffer.writeShorts(tempBuffer, readSize);
                            if (wReadPcm > 0) {
                                activity.audioEngine.writeSamples(tempBuffer, wReadPcm);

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
            	if(activity.isCapturing == false || activity.isRecording == false){
	            	break;
	            }
                
                
            } // end if
        } // end while
        //停止录音
        audioRecorder.stop();
        audioRecorder.release();
        // All flags are cleared on exit, so the encoder loop stops as well.
        activity.isRecording = false;
        activity.isEncoding = false;
        activity.isCapturing = false;
        activity.audioEngine.setRecording(false);
        activity.audioEngine.setPaused(false);
        //回写录音波
        activity.audioEngine.flushWave();
      
    }
}
