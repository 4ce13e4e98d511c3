/*
 * Declares JNI bindings with no Java logic; calling any of them before their native library is
 * loaded throws UnsatisfiedLinkError. The int index picks a decoder slot. Mp3AnalyzeTask calls
 * mp3_init, then mp3_open with the first input chunk, then mp3_decode_short and mp3_get_ptr for
 * each chunk, then mp3_close, all on the same index.
 */
package com.telnobex.audio;

/**
 * mp3 Decoder
 */
public class mp3decode{
   public native int mp3_get_begin(String filename,int type);
   public native int mp3_get_mode(int index);
   public native int mp3_get_type(int index);
   public native int mp3_get_framesize(int index);
   public native int mp3_get_sample(int index);
   public native int mp3_get_bitrate(int index); 
   public native int mp3_get_ch(int index);
   public native int mp3_get_mp3time(int index);
   public native int mp3_get_mp3length(int index); 
   public native int mp3_get_ptr(int index);
   public native void mp3_init(int index);
   public native int mp3_volinit(int index);
   public native int mp3_open(int index,byte[] input_buf);
   public native int mp3_decode_short(int index,byte[] input,short[] pcm,int volume); 
   public native int mp3_volchange_short(short[] input,int ptrs,int size,int ch,int frame,int bitrate,int type,int mode,int volume);
   public native void mp3_close(int index);


   
   public native int mp3tag_init(String filename);
   public native String mp3tag_getcomm();
   public native String mp3tag_getname();
   public native String mp3tag_getme();
   public native String mp3tag_getyear();
   public native String mp3tag_getgroup();

 
}
