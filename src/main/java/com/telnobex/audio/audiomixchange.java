/*
 * Declares JNI entry points that pass buffer sizes, file names, sample buffers, filter values and
 * on/off flags to native code. No library is loaded here, so calls only work once some other class
 * has loaded a native library that implements them, and otherwise throw UnsatisfiedLinkError.
 */
package com.telnobex.audio;

public class audiomixchange {
	public native  void   mix_init(int bufferSize,int channelCount);
	public native  void   mix_begin(String  wavefileName);
	public native  void   mix_close();
	/**
	 * Takes len short samples, an output byte array and a float time value; the int result comes
	 * from native code.
	 */
	public native  int    mix_change_pin(short[] samIn, int len, byte[] samOut,float  recordtime);
	public native  void   mix_setiir(boolean vis);
	public native  void   mix_iir_setiirnum(int num);
	public native  void   mix_iir_setpreamp(float preamp);
	public native  void   mix_iir_setindex(int no);
	public native  void   mix_iir_setvalues(float vals[]);
	public native  void   mix_iir_setmore(boolean more);
	public native  void   mix_iir_setname(String na);
	
	/**
	 * Each whwnmix_set method passes a single on/off flag to native code.
	 */
	public native  void   whwnmix_setpitch(boolean b);
	public native  void   whwnmix_setchorus(boolean b);
	public native  void   whwnmix_setbass(boolean b);
	public native  void   whwnmix_setreverb(boolean b);
	public native  void   whwnmix_setecho(boolean b);
	public native  void   whwnmix_setrever(boolean b);
	public native  void   whwnmix_setmodu(boolean b);
	public native  void   whwnmix_setflang(boolean b);
	public native  void   whwnmix_setdistort(boolean b);
	public native  void   whwnmix_setwawa(boolean b);
	public native  void   whwnmix_setphaser(boolean b);
	public native  void   whwnmix_setmolo(boolean b);
	public native  void   whwnmix_setdistort2(boolean b);
	
	public native  void   whwnmix_setnoisegate(boolean b);
	public native  void   whwnmix_setcompress(boolean b);
	
	public native  void   mix_echo_setbass(int value,float delay);
	public native  void   mix_echo_setpreamp(float value,float low);
}
