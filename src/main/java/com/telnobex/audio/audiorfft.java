/*
 * Declares two JNI methods: a setup call taking buffer sizes, and a call that turns short samples
 * into a float array.
 */
package com.telnobex.audio;

public class audiorfft { 
	
public native void   rfft_init(int bufferSize,int bufCount,int bufLen);
	
public native  int    rfft_change_float(short[] samIn, int len, float[] reArray);
  
	
}
