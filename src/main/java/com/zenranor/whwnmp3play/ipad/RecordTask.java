/*
 * Measures mp3 encoding speed. It encodes about one second of generated samples with mp3encode
 * into a timestamped file under the record folder, using the app's sample rate, channel count and
 * speed. It then deletes the file and stores the elapsed milliseconds in app.testEnTime, saved
 * through saveTestEn.
 */
package com.zenranor.whwnmp3play.ipad;

import com.garmetec.systemset.AudioTables;
import com.telnobex.audio.mp3encode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Measures how long encoding one second of audio to mp3 takes.
 */
final class RecordTask implements Runnable {
    final TimeService service;


    RecordTask(TimeService timeService) {
        service = timeService;
    }

    @Override
    public final void run() {


        Date sss=new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmss");
        String sS=formatter.format(sss);

        sS += ".mp3";

        String st=AudioTables.storageRoot+ "whwnmp3play/record/"+ sS;

        File fd=new File(st);
        if (fd.exists()) fd.delete();

        mp3encode mp3sam= new mp3encode();
        FileOutputStream audiofos = null ;

        // A failed init returns before any file is opened.
        if (mp3sam.wave_enmp3init(service.app.recordSample,service.app.recordChannels,service.app.recordSpeed,0)<0) return;
            try {
                audiofos = new FileOutputStream(st,true);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                return;
            }




            int  in_len=0,out_len=0;
            in_len = mp3sam.wave_enmp3_get_inlen();


            // The buffer holds twice in_len samples, but only the first in_len are filled and
            // passed to the encoder.
            short[] sBufout=new short[in_len*2];

            byte[] mp3out=new byte[in_len];

            // synthetic test samples
            for (int mm=0;mm<in_len;mm++) sBufout[mm]=(short)(mm%32760);

            // Integer division gives the number of frames in one second. Example: recordSample
            // 44100, recordChannels 2 and in_len 1152 give 88200/1152 = 76 frames.
            int count=(int)(service.app.recordSample * service.app.recordChannels/(in_len));
            // Timing starts after setup, so init and opening the file are not counted.
            long start = System.nanoTime();

            for (int k=0;k<count;k++) 
            {
                out_len = mp3sam.wave_enmp3code( sBufout, in_len,mp3out);
                if (out_len>0)
                {	
                    try {
                        audiofos.write(mp3out, 0,out_len);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }else {
                    // Only -99 stops the loop. Other non-positive results just skip the write.
                    if (out_len==-99) break;

                }
            }

            mp3sam.wave_enmp3end( mp3out);
            try {
                audiofos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            File fdd=new File(st);
            if (fdd.exists()) fdd.delete();

            // The elapsed time also covers the end call, closing the file and deleting it.
            long stent1= System.nanoTime() - start;

            // Nanoseconds are converted to milliseconds. For example, 1 250 000 000 ns gives 1250.
            service.app.testEnTime= (int) (stent1/1000000);
            service.app.saveTestEn();

            String stent = String.format("%.6f", (float)service.app.testEnTime/1000);
        }
}
