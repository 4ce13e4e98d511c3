/*
 * Holds mutable, serializable audio settings as public fields that callers read and write
 * directly. The constructor sets only scalar defaults. The tables, sequenceBuffer and windowBuffer
 * stay null, and the per-millisecond rate fields stay 0, until configure runs. configure takes a
 * sample rate and channel count and derives the rate fields from them. It also rebuilds the preset
 * tables as comma-separated strings and returns the scalars it assigns to the same defaults the
 * constructor uses.
 */
package com.telnobex.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class AudioSettings implements Serializable {
	public boolean initialized;
	
	
	public boolean useCrc;
	public boolean useJointStereo;
	public boolean useMsStereo;
	public boolean useIntensity;
	
	public byte[] sequenceBuffer;
	public boolean enableReservoir;
	
	public boolean enableFilter;
	public boolean enableBass;
	public boolean reverbEnabled;
	public boolean muted;
	public boolean loopEnabled;
	public boolean paused;
	public boolean stereoWidening;
	public boolean normalized;
	public boolean repeat;
	public boolean clipping;
	/**
	 * These flags and the ones on the next two lines are never assigned in this class. They start
	 * false, and configure leaves them as callers set them.
	 */
	public boolean iirEnabled, pitchEnabled, flangEnabled, chorusEnabled, phaserEnabled, moduEnabled, compressEnabled;
	public boolean distort2Enabled, distortEnabled, noiseGateEnabled, wawaEnabled, moloEnabled, reverEnabled;
	public boolean iirMore, linkedBandsEnabled;
	public int bandCount, preamp;
	
	public int scaleFactorBands;
	public int maxIterations;
	public int outputMode;
	public boolean smoothing;
	public boolean autoGain;
	public boolean dithering;
	
	public int presetIndex;
	public int ratio;
	public int historySize;
	public int pan;
	public int bufferLength;
	public int seekPosition;
	public int sampleLimit;
	public int timeoutMs;
	public int floorLevel;
	public int thresholdDb;
	public int silenceTimeout;
	public int burstDuration;
	public int burstInterval;
	public int scrollStep;
	public int maxRepeat;
	public int frameCounter;
	public int currentIndex;
	public int offsetDb;
	public int minRepeat;
	public int minFrames;
	
	public float gainOffset;
	
	/**
	 * These four rate fields are derived only in configure, from channelCount and sampleRate, and
	 * are zero on a freshly constructed object.
	 */
	public int bytesPerMs;
	public int bytesPer500Ms;
	public int samplesPerMs;
	public int fadeInMs;
	public int fadeOutMs;
	public int crossfadeMs;
	
	
	public float attackThreshold;
	public float releaseThreshold;
	
	
	
	
	
	public int delayFrames;
	public int padding;
	
	
	
	public int lowFreqLimit;
	public int midFreqLimit;
	public int highFreqLimit;
	public int bassBoost;
	public int bassGain;
	
	public int trebleLevel;
	public int trebleGain;

	
	public float referenceFrequency;
	public float cutoffFrequency;
	public float dryMix;
	public float wetMix;
	public float outputGain;


	
	
	public int volumeStep;
	
	public int chunkSize;
	public int semitones;
	
	

	public int attackMs;
	public int releaseMs;
	
	public int reverbDelay;
	public int reverbDecay;
	public int reverbMix;

	
	
	public int maxLatency;

	/**
	 * The defaults are 44100 and 2; configure overwrites both with its arguments.
	 */
	public int sampleRate;
	public int channelCount;
	
	public int minVolume;
	
	
	public int pulseWidth;
	public int pulseInterval;
	
	
	public int startOffset;
	public int endOffset;
	
	
	/**
	 * Raw lists whose elements are String rows, each a comma-separated list of integers. They are
	 * filled only by configure and are null before it runs.
	 */
	public List shortBlockTable;
	public List longBlockTable;
	public List scaleTable;
	public List bandTable;
	public List subbandTable;
	/**
	 * configure allocates this with 32 entries when it is null and reuses it on later calls.
	 */
	public float[] windowBuffer;		
	
	/**
	 * Any default changed here must also be changed in configure, which repeats these assignments.
	 */
	public AudioSettings() {
		scaleFactorBands = 12;
		maxIterations = 10;
		outputMode = 0;
		useCrc = false;
		useJointStereo = false;
		useMsStereo = false;
		useIntensity = false;
		sampleRate = 44100;
		channelCount = 2;
		enableReservoir = false;
		attackThreshold = 0.6f;
		releaseThreshold = 0.5f;
		smoothing = false;
		gainOffset = 0.0f;
		delayFrames = 0;
		padding = 0;
		enableFilter = false;
		// Hex literals, equal to 100, 50 and 250.
		lowFreqLimit = 0x64;
		midFreqLimit = 0x32;
		highFreqLimit = 0xfa;
		enableBass = false;
		bassBoost = 200;
		bassGain = 5;
		trebleLevel = 50;
		//TrebleGain
		trebleGain = 5;
		reverbDelay = 250;
		reverbDecay = 200;
		reverbMix = 100;
		reverbEnabled = false;
		referenceFrequency = 440.0f;
		cutoffFrequency = 1600.0f;
		dryMix = 0.5f;
		wetMix = 0.7f;
		outputGain = 1.0f;
		muted = false;
		minVolume = -10;
		minFrames = 20;
		timeoutMs = 1000;
		floorLevel = -10;
		presetIndex = 0;
		loopEnabled = false;
		thresholdDb = -20;
		attackMs = 5;
		ratio = 1;
		releaseMs = 10;
		autoGain = false;
	    historySize = 20;
	    scrollStep = 20;
	    maxRepeat = 5;
	    frameCounter = 10;
	    currentIndex = 20;
	    offsetDb = -10;
	    pan = -10;
	    clipping = false;
	    bufferLength = 520;
	    maxLatency = 3500;
	    seekPosition = 0;
	    dithering = false;
	    sampleLimit = 10000;
	    minRepeat = 20;
	    pulseWidth = 555;
	    pulseInterval = 350;
	    silenceTimeout = 3000;
	    paused = false;
	    burstDuration = 500;
	    burstInterval = 410;
	    stereoWidening = false;
	    fadeInMs = 25;
	    fadeOutMs = 30;
	    crossfadeMs = 70;
	    volumeStep = 30;
	    normalized = false;
	    chunkSize = 200;
	    semitones = 12;
	    repeat = false;
	    startOffset = 20;
	    endOffset = 25;
	    initialized = false;
	    bandCount = 6;
	    preamp = 12;
	}
	
	/**
	 * Can be called again to reset the object. The tables are recreated each time, so rows never
	 * accumulate, and windowBuffer is reused.
	 */
	public final void configure(int sampleRatef, int channelCountf) {
	    scaleFactorBands = 12;
	    sampleRate = sampleRatef;
	    channelCount = channelCountf;
	    // The integer math multiplies before dividing and truncates. With 2 channels at 44100:
	    // bytesPerMs = 176400 / 1000 = 176, bytesPer500Ms = 44,100,000 / 1000 = 44100, and
	    // samplesPerMs = 88200 / 1000 = 88. The middle product overflows int once channelCount *
	    // 500 * sampleRate exceeds Integer.MAX_VALUE.
	    bytesPerMs = (channelCount * 2 * sampleRate) / 1000;
	    bytesPer500Ms = (channelCount * 500 * sampleRate) / 1000;
	    samplesPerMs = (channelCount * sampleRate) / 1000;
	    useCrc = false;
	    useJointStereo = false;
	    useMsStereo = false;
	    useIntensity = false;
	    maxIterations = 10;
	    outputMode = 0;
	    
		// shortBlockTable and longBlockTable each get eight rows, of six and ten values, and row 0
		// is all zeros. The other three lists get a single all-zero row of 15, 25 and 31 values.
		// The row at index 5 of each block table starts with a space.
		shortBlockTable = new ArrayList();
		longBlockTable = new ArrayList();
		scaleTable = new ArrayList();
		bandTable = new ArrayList();
		subbandTable = new ArrayList();
		shortBlockTable.add("0,0,0,0,0,0");
		shortBlockTable.add("0,4,4,3,1,2");
		shortBlockTable.add("4,-4,-1,2,4,5");
		shortBlockTable.add("-1,2,3,-2,-1,-1");
		shortBlockTable.add("-5,-5,-2,6,8,8");
		shortBlockTable.add(" 5,3,1,-3,-5,-5");
		shortBlockTable.add("4,0,-4,0,6,7");
		shortBlockTable.add("2,0,-1,-3,0,5");
		longBlockTable.add("0,0,0,0,0,0,0,0,0,0");
		longBlockTable.add("0,4,4,4,4,3,3,1,1,2");
		longBlockTable.add("4,3,-3,-4,-1,2,4,5,5,5");
		longBlockTable.add("-1,2,3,4,3,-1,-2,-1,-1,-1");
		longBlockTable.add("-5,-5,-5,-2,-2,6,8,8,8,8");
		longBlockTable.add(" 5,5,5,3,2,0,-3,-5,-5,-5");
		longBlockTable.add("4,4,0,-4,-3,0,4,6,7,7");
		longBlockTable.add("2,2,0,-1,-2,-3,-2,0,2,5");
		scaleTable.add("0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");
		bandTable.add("0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");
		subbandTable.add("0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");
		
		if (windowBuffer == null)
			windowBuffer = new float[32];
		
		muted = false;
		clipping = false;
		normalized = false;
		loopEnabled = false;
		paused = false;
		initialized = false;
		
		repeat = false;
		
		enableReservoir = false;
		stereoWidening = false;
		smoothing = false;
		enableFilter = false;
		enableBass = false;
		reverbEnabled = false;
		autoGain = false;
		dithering = false;
		
		// entries 1..15 hold their own index, entry 0 stays 0
		sequenceBuffer = new byte[16];
		for (byte i = 1; i < 16; i++) {
			sequenceBuffer[i] = i;
	    }
		
		// From here the constructor's defaults are repeated field for field, so configure also
		// discards any caller changes to these fields.
		enableReservoir = false;
		attackThreshold = 0.6f;
		releaseThreshold = 0.5f;
		smoothing = false;
		gainOffset = 0.0f;
		delayFrames = 0;
		padding = 0;
		enableFilter = false;
		lowFreqLimit = 0x64;
		midFreqLimit = 0x32;
		highFreqLimit = 0xfa;
		enableBass = false;
		bassBoost = 200;
		bassGain = 5;
		trebleLevel = 50;
		//TrebleGain
		trebleGain = 5;
		reverbDelay = 250;
		reverbDecay = 200;
		reverbMix = 100;
		reverbEnabled = false;
		referenceFrequency = 440.0f;
		cutoffFrequency = 1600.0f;
		dryMix = 0.5f;
		wetMix = 0.7f;
		outputGain = 1.0f;
		muted = false;
		minVolume = -10;
		minFrames = 20;
		timeoutMs = 1000;
		floorLevel = -10;
		presetIndex = 0;
		loopEnabled = false;
		thresholdDb = -20;
		attackMs = 5;
		ratio = 1;
		releaseMs = 10;
		autoGain = false;
	    historySize = 20;
	    scrollStep = 20;
	    maxRepeat = 5;
	    frameCounter = 10;
	    currentIndex = 20;
	    offsetDb = -10;
	    pan = -10;
	    clipping = false;
	    bufferLength = 520;
	    maxLatency = 3500;
	    seekPosition = 0;
	    dithering = false;
	    sampleLimit = 10000;
	    minRepeat = 20;
	    pulseWidth = 555;
	    pulseInterval = 350;
	    silenceTimeout = 3000;
	    paused = false;
	    burstDuration = 500;
	    burstInterval = 410;
	    stereoWidening = false;
	    fadeInMs = 25;
	    fadeOutMs = 30;
	    crossfadeMs = 70;
	    volumeStep = 30;
	    normalized = false;
	    chunkSize = 200;
	    semitones = 12;
	    repeat = false;
	    startOffset = 20;
	    endOffset = 25;
	    initialized = false;
	    bandCount = 6;
	    preamp = 12;
	    for (byte i = 0; i < 31; i++) {
	    	windowBuffer[i] = 0.0f;
	    }
	}
}
