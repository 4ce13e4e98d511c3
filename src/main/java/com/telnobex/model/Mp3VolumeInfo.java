/*
 * Holds one MP3 track's volume envelope as a list of IntQuad entries; in the lookups, low serves
 * as a position and high as a time, while current and previous carry left and right levels.
 * loadVolumeData deserializes the stored list for fileName and copies a slice into displayData and
 * volumeData, then records the slice bounds and peaks. applyVolume runs the displayData levels
 * through native tone and fade processing and rebuilds volumeData from the result. The lookup
 * methods translate between time, index and position over displayData. indexAtTime and
 * offsetAtTime share a cached last hit.
 */
package com.telnobex.model;

import com.garmetec.systemset.AudioTables;
import com.garmetec.tool.FileHelper;
import com.telnobex.audio.mp3decode;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

public final class Mp3VolumeInfo implements Serializable
{
    /**
     * Prepares a track for loadVolumeData: both lists start empty, startIndex and endIndex both
     * take stemp, and all effects are off with 2000 ms fades. A fresh AudioSettings is configured
     * with the rate and channel count. frameCount, the peaks and the time bounds keep Java's
     * default 0.
     */
    public Mp3VolumeInfo(int samprate, int chnls, int bitrate, String title, String name, int stemp)
    {
        channels = chnls;
        sampleRate = samprate;
        
        if ( params == null )
            params = new AudioSettings();
        
        params.configure(samprate, chnls);
        
        fadeInEnabled = false;
        fadeOutEnabled = false;
        gainEnabled = false;
        fadeInMs = 2000;
        fadeInStart = 0;
        fadeOutMs = 2000;
        fadeOutStart = 0;
        bassGain = 0;
        trebleGain = 0;
        leftBalance = 0;
        rightBalance = 0;
        
        reserved = 0;
        comment = "";
        dirty = false;
        playing = false;
        seekOffset = 0;
        
        this.bitrate = bitrate;
        endIndex = stemp;
        startIndex = stemp;
        
        fileName = name;
        this.title = title;
        displayData = new ArrayList();
        volumeData = new ArrayList();
    }
    
    /**
     * Leaves displayData, volumeData and params null, so those lists must be assigned before
     * loadVolumeData, applyVolume or any lookup is used.
     */
    public Mp3VolumeInfo()
    {
        title = "";
        fileName = "";
        startIndex = 0;
        endIndex = 0;
        frameCount = 0;
        clipCount = 0;
        extraCount = 0;
        sampleRate = 0;
        channels = 0;
        maxLeftPeak = 0;
        maxRightPeak = 0;
        displayData = null;
        volumeData = null;
        fadeInEnabled = false;
        fadeOutEnabled = false;
        gainEnabled = false;
        fadeInMs = 2000;
        fadeInStart = 0;
        fadeOutMs = 2000;
        fadeOutStart = 0;
        bassGain = 0;
        trebleGain = 0;
        leftBalance = 0;
        rightBalance = 0;
        reserved = 0;
        comment = "";
        dirty = false;
        playing = false;
        params = null;
    }
    
    /**
     * Walks back from the last entry, summing low gaps between neighbours, and returns the high of
     * the first entry where the sum passes poffset. With lows 0,100,200,300 and poffset 150, the
     * sum is 100 at entry 3 and 200 at entry 2, so entry 2's high is returned. It returns 0 if the
     * sum never passes poffset or there are fewer than two entries.
     */
    public final int timeFromEnd(int poffset)
    {
        int stime = 0;
        int offset = 0;
        
        for ( int i = displayData.size() - 1; i > 0; --i )
        {
            offset += ((IntQuad)displayData.get(i)).low - ((IntQuad)displayData.get(i - 1)).low;
            
            if ( offset > poffset )
            {
                stime = ((IntQuad)displayData.get(i)).high;
                break;
            }
        }
        
        return stime;
    }

    /**
     * Returns the high of the first entry whose low, measured from entry 0, exceeds poffset. With
     * lows 0,100,200 and poffset 150, entry 2 is chosen; it returns 0 when no entry lies that far.
     */
    public final int timeAtOffset(int poffset)
    {
        int stime = 0;
        int offset = 0;
        
        for ( int i = 0; i < displayData.size(); ++i )
        {
            offset = ((IntQuad)displayData.get(i)).low - ((IntQuad)displayData.get(0)).low;
            
            if ( offset > poffset )
            {
                stime = ((IntQuad)displayData.get(i)).high;
                break;
            }
        }
        
        return stime;
    }
    
    // last search hit, so that increasing times can resume scanning from there
    private int lastSearchTime = 0;
    private int lastSearchIndex = 0;

    /**
     * Returns the first index whose high exceeds stimeMs, -1 if none does, or -2 for an absent or
     * empty list. The scan relies on highs rising through the list.
     */
    public final int indexAtTime(int stimeMs)
    {
        if ( (displayData == null) || (displayData.size() <= 0) )
            return -2;

        int chunkCount = displayData.size();
        int sixe = -1;

        // A later time than the cached hit resumes from lastSearchIndex. With highs 0,26,52,78,
        // asking for 30 hits index 2 and caches 52; asking for 60 then starts at 2 and finds 3.
        // Asking for 40 skips this branch and rescans from 0.
        if ( stimeMs > lastSearchTime )
        {
            for ( int i = lastSearchIndex; i < chunkCount; ++i )
            {
                if ( ((IntQuad)displayData.get(i)).high > stimeMs )
                {
                    sixe = i;
                    lastSearchTime = ((IntQuad)displayData.get(i)).high;
                    lastSearchIndex = sixe;
                    break;
                }
            }
        }

        // Also covers a resumed scan that ran off the end, so a miss is only reported after a full
        // pass.
        if ( sixe < 0 )
        {
            for ( int i = 0; i < chunkCount; ++i )
            {
                if ( ((IntQuad)displayData.get(i)).high > stimeMs )
                {
                    sixe = i;
                    lastSearchTime = ((IntQuad)displayData.get(i)).high;
                    lastSearchIndex = sixe;
                    break;
                }
            }
        }

        return sixe;	
    }
    
    /**
     * Same search and shared cache as indexAtTime, but it returns the hit's low relative to entry
     * 0 (e.g. lows 500,600,700 with a hit at index 2 give 200). It returns -1 on a miss and -2 for
     * an empty list.
     */
    public final int offsetAtTime(int stimeMs)
    {
        int spos = -1;

        if ( displayData == null || displayData.size() <= 0 )
            return -2;
        
        int chunkCount = displayData.size();

        if ( stimeMs > lastSearchTime )
        {
            for ( int i = lastSearchIndex; i < chunkCount; ++i )
            {
                if ( ((IntQuad)displayData.get(i)).high > stimeMs )
                {
                    spos = ((IntQuad)displayData.get(i)).low - ((IntQuad)displayData.get(0)).low;
                    lastSearchTime = ((IntQuad)displayData.get(i)).high;
                    lastSearchIndex = i;
                    break;
                }
            }
        }

        if ( spos < 0 )
        {
            for ( int i = 0; i < chunkCount; ++i )
            {
                if ( ((IntQuad)displayData.get(i)).high > stimeMs )
                {
                    spos = ((IntQuad)displayData.get(i)).low - ((IntQuad)displayData.get(0)).low;
                    lastSearchTime = ((IntQuad)displayData.get(i)).high;
                    lastSearchIndex = i;
                    break;
                }
            }
        }
        
        return spos;
    }
    
    /**
     * Returns the number of entries loaded. Error codes are -1 for a fileName under two
     * characters, -3 for a missing file or null content, -9 for too few entries or an index past
     * the data, and -4 for any read or cast failure.
     */
    public final int loadVolumeData(int si, int ei)
    {
        if ( fileName.length() < 2 )
            return -1;
        
        int curSI = startIndex;
        int curEI = endIndex;
        
        // The arguments replace the stored range only when they form a non-empty range with si >=
        // 0; otherwise the current startIndex/endIndex are reloaded.
        if ( (si >= 0) && (ei > 0) && (ei > si))
        {
            curSI = si;
            curEI = ei;
        }
        
        ArrayList sdata = new ArrayList();
        String oPath = AudioTables.storageRoot + "whwnmp3play/voldata/";
        String oname = fileName + "v";
        File hfile = new File(oPath, oname);
        if ( !hfile.exists() )
            return -3;
        FileInputStream fis = null;
    
        try
        {
            fis = new FileInputStream(hfile);
            ObjectInputStream ois = new ObjectInputStream(fis);
            sdata = (ArrayList)ois.readObject();
            
            if ( sdata == null )
                return -3;
            
            // curEI must be a valid index even though the copy stops before it, because that entry
            // supplies lastTime and lastOffset below.
            if ( sdata.size() <= 1 || curSI >= sdata.size() || curEI >= sdata.size() )
            {
                System.out.println("read mp3volinfo ok size=" + volumeData.size() + " dispdata=" + displayData.size() + " bi=" + startIndex + " ei=" + ei);
                return -9;
            }
            
            if ( displayData != null )
                displayData.clear();

            // Both lists receive the same IntQuad objects; applyVolume later swaps volumeData for
            // new objects, leaving displayData's untouched.
            for ( int i = curSI; i < curEI; ++i )
                displayData.add((IntQuad)sdata.get(i));

            if ( volumeData != null )
                volumeData.clear();

            for ( int i = curSI; i < curEI; ++i )
                volumeData.add((IntQuad)sdata.get(i));
            
            startIndex = curSI;
            endIndex = curEI;
            
            firstTime = (int)((IntQuad)sdata.get(startIndex)).high;
            firstOffset = (int)((IntQuad)sdata.get(startIndex)).low;
            lastTime = (int)((IntQuad)sdata.get(endIndex)).high;
            lastOffset = (int)((IntQuad)sdata.get(endIndex)).low;
            
            maxLeftPeak = 0;
            maxRightPeak = 0;
            
            // maxLeftPeak tracks the largest absolute current, and maxRightPeak the largest
            // absolute previous, over the slice.
            for ( int i = 0; i < displayData.size(); ++i )
            {
                if ( Math.abs(((IntQuad)displayData.get(i)).current) > maxLeftPeak )
                    maxLeftPeak = Math.abs(((IntQuad)displayData.get(i)).current);

                if ( Math.abs(((IntQuad)displayData.get(i)).previous) > maxRightPeak )
                    maxRightPeak = Math.abs(((IntQuad)displayData.get(i)).previous);
            }
            
            return (endIndex - startIndex);
        }
        catch (Exception e)
        {
            System.out.println("read mp3vol error info=" + e.getMessage() + " name=" + fileName + "v");
            return -4;
        }
        finally
        {
            FileHelper.closeQuietly(fis);
        }
    }
    
    /**
     * Requires both lists to be non-null. Each run starts from displayData, so repeated calls
     * never compound effects; only volumeData and the peaks change.
     */
    public final void applyVolume()
    {
        mp3decode mpd = new mp3decode();
        
        // Every native call here passes the same value 3, and the decoder is closed with it once
        // processing ends.
        mpd.mp3_init(3);
        
        mpd.mp3_volinit(3);
        // Levels are interleaved as current, previous pairs; the cast to short keeps only the low
        // 16 bits.
        short[] testData = new short[2 * displayData.size()];
        
        for ( int i = 0; i < displayData.size(); ++i )
        {
            testData[i * 2] = (short)((IntQuad)displayData.get(i)).current;
            testData[i * 2 + 1] = (short)((IntQuad)displayData.get(i)).previous;
        }
        
        int timeInc = 0;
        
        // The step is the average low gap over the first three intervals, or the single first gap
        // when there are only two entries. Lows 0,26,52,78 give 78/3 = 26, and at 44100 Hz that
        // becomes 26*44100/1000 = 1146.
        if ( volumeData.size() > 3 )
        {
            int tinc = 0;
            
            for ( int i = 0; i < 3; ++i )
                tinc += ((IntQuad)volumeData.get(i + 1)).low - ((IntQuad)volumeData.get(i)).low;
            
            timeInc = tinc / 3;
        }
        else if ( volumeData.size() > 1 )
            timeInc = ((IntQuad)volumeData.get(1)).low - ((IntQuad)volumeData.get(0)).low;
        
        timeInc *= sampleRate;
        timeInc /= 1000;
        
        // One or zero entries, or non-rising lows, fall back to a step of 512.
        if ( timeInc <= 0 )
            timeInc = 512;
        
        int blevel = bassGain;
        int tlevel = trebleGain;
        
        // Gains pass as 0 when disabled; when enabled they are shifted up by 20, so a gain of -5
        // is sent as 15.
        if ( gainEnabled == false )
        {
            blevel = 0;
            tlevel = 0;
        }
        else
        {
            blevel += 20;
            tlevel += 20;
        }
        
        int fadeinSamps = 0;
        int fadeoutSamps = 0;
        
        // A disabled fade passes 0 samples; an enabled 2000 ms fade at 44100 Hz is 88200 samples.
        if ( fadeInEnabled == true )
            fadeinSamps = sampleRate * fadeInMs / 1000;
        
        if ( fadeOutEnabled == true )
            fadeoutSamps = sampleRate * fadeOutMs / 1000;
                
        // The results are read back from testData, so the native call is expected to write into
        // the array it receives.
        mpd.mp3_volchange_short(testData, testData.length, blevel, tlevel, fadeinSamps, fadeoutSamps, channels, timeInc, 3);
        
        maxLeftPeak = 0;
        maxRightPeak = 0;
        volumeData.clear();
        
        // New entries keep each display entry's limits, time and position, but take the processed
        // levels, and the peaks are recomputed from those levels.
        for ( int i = 0; i < displayData.size(); ++i )
        {
            IntQuad ityvol = new IntQuad();
            
            ityvol.lowLimit = ((IntQuad)displayData.get(i)).lowLimit;
            ityvol.high = ((IntQuad)displayData.get(i)).high;
            ityvol.highLimit = ((IntQuad)displayData.get(i)).highLimit;
            ityvol.low = ((IntQuad)displayData.get(i)).low;
            ityvol.current = testData[i * 2];
            ityvol.previous = testData[i * 2 + 1];
            volumeData.add(ityvol);
            
            if ( Math.abs(testData[i * 2]) > maxLeftPeak )
                maxLeftPeak = Math.abs(testData[i * 2]);

            if ( Math.abs(testData[i * 2 + 1]) > maxRightPeak )
                maxRightPeak = Math.abs(testData[i * 2 + 1]);
        }
            
        mpd.mp3_close(3);
        return;    
    }
    
    /**
     * Runs once at class initialization; if the library cannot be loaded, the class cannot be used
     * at all.
     */
    static
    {
        System.loadLibrary("mp3DecodeJni");
    }
	
    public String title;
    public String fileName;
    
    public int startIndex;		// first index into the stored volume data
    
    /**
     * Exclusive end of the loaded slice; its own entry gives lastTime and lastOffset.
     */
    public int endIndex;
    public int frameCount;
    public int clipCount;
    public int extraCount;
    public int sampleRate;
    public int channels;
    public int maxLeftPeak;
    public int maxRightPeak;
    
    public int maxAmplitude;
    /**
     * firstTime/firstOffset and lastTime/lastOffset are the high and low of the entries at
     * startIndex and endIndex, set by loadVolumeData.
     */
    public int firstTime;
    public int lastTime;
    public int firstOffset;
    public int lastOffset;
    public int maxTimeStep;
    
    /**
     * Raw slice read from storage, which all lookups search.
     */
    public ArrayList displayData;
    /**
     * Starts as the same slice as displayData, and after applyVolume holds the processed copies.
     */
    public ArrayList volumeData;
    
    public boolean fadeInEnabled;
    public boolean fadeOutEnabled;
    public boolean gainEnabled;
    
    public int fadeInMs;
    public int fadeInStart;
    public int fadeOutMs;
    public int fadeOutStart;
    public int bassGain;
    public int trebleGain;
    public int leftBalance;
    public int rightBalance;
    
    public int reserved;
    public String comment;
    
    public boolean dirty;
    public boolean playing;
    
    public AudioSettings params;
    public int seekOffset;
    public int bitrate;
}
