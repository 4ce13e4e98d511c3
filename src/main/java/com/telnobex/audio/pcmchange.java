/*
 * Declares native PCM calls: pcmInit takes tempo, channels, sample bits and rate, and
 * pcmChange_short reads bmp and writes outbmp.
 */
package com.telnobex.audio;

public class pcmchange{
   public native int pcmInit(
		   double setTempo,
		   int setChannels,
		   int setSampleBits,
		   int setSampleRate);
   public native int pcmChange_short(
			short[] bmp, 
			 int strLength, 
			 short[] outbmp,
			 boolean alsonas
			);  
   public native int pcmClose();
   public native void pcmSetch(
    		int ch);
   public native void pcmSetbit(
   		int bit);

}
