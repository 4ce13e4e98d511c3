/*
 * Declares native encoder calls only. The byte[] and short[] variants of volume change and encode
 * each take an input array and a ptrs value, and the encode calls write into buf.
 */
package com.telnobex.audio;

/**
 * mp3 Encoder
 */
public class mp3encode{
   public native int wave_changevol_byte(byte[] input,int ptrs,int volume);
   public native int wave_enmp3init(int sample,int ch,int bit,int bitrate);
   public native int wave_enmp3init_cbr(int sample,int ch,int bit,int bitrate);
   public native int wave_enmp3code_byte(byte[] input,int ptrs,byte[] buf);
   public native int wave_enmp3_get_inlen();
   public native int wave_enmp3end(byte[] buf);

   
   //--------------短型数据转移---------
   public native int wave_changevol(short[] input,int ptrs,int volume);
   public native int wave_enmp3code(short[] input,int ptrs,byte[] buf);

 
}
