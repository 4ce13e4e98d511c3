/*
 * Constant lookup tables for audio frame values, plus the external-storage root that Downloader
 * puts in front of saved file paths.
 */
package com.garmetec.systemset;

import android.os.Environment;

import java.io.File;

public final class AudioTables {
	/**
	 * Shaped 3×3×16 and read as [group][row][index 0..15]; for example, bitrateTable[0][2][9] is
	 * 128. Index 0 and index 15 hold 0 in every row, so callers must handle a looked-up 0.
	 */
	public static final int[][][] bitrateTable = {
			{  
		       { 0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448, 0 },
		        { 0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384, 0 },
		        { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0 }
		    },
		    { 
		        { 0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256, 0 },
		        { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0 },
		        { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0 }
		    },
		    { 
		        { 0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256, 0 },
		        { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0 },
		        { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0 }
		    }
		};
	
	/**
	 * Shaped 3×4, and the last column of each row is 0.
	 */
	public static final int[][] sampleRateTable = {
		    { 44100, 48000, 32000, 0 },
		    { 22050, 24000, 16000, 0 },
		    { 11025, 12000,  8000, 0 }
		};
	
	/**
	 * Evaluated once when the class loads, and it ends with a separator, so a relative path can be
	 * appended directly.
	 */
	public static final String storageRoot = Environment.getExternalStorageDirectory()+File.separator;
}
