/*
 * Plays MP3 files as an Android service driven by integer codes in the "MSG" extra of start
 * intents, and reports back by broadcasting intents with action android.intent.action.test whose
 * "playtime" extra holds a position or a negative code. A play command resolves a path into
 * filePath, fileName and the lyric fields, calls loadTrackInfo to read tags and stream parameters
 * through the native decoder, sizes a new ShortRingBuffer, then calls startPlayback, which builds
 * an AudioTrack and starts a PlaybackDecodeTask and a PlaybackOutputTask that are handed this
 * service and a mode. Track metadata is mirrored into the WhhyPlayApp object, whose mixParams feed
 * the native mixer through applyEffects.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.widget.Toast;

import com.garmetec.systemset.AudioTables;
import com.garmetec.systemset.WhhyPlayApp;
import com.garmetec.tool.ShortRingBuffer;
import com.telnobex.audio.audiomixchange;
import com.telnobex.audio.mp3decode;
import com.telnobex.model.PlaylistEntry;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PlayerService extends Service {
	AudioTrack audioTrack = null;
	/**
	 * Replaced for every newly loaded track before startPlayback runs, so the tasks started there
	 * are created after the new buffer is in place.
	 */
	ShortRingBuffer pcmBuffer;
	AudioManager audioManager = null;
	/**
	 * Play commands clear this flag and then poll playing, up to 20 times, before they load
	 * another track.
	 */
	boolean stopRequested = false;
	boolean playing = false;
	private int msgType;

	static {
		// Loaded once, when the class is first loaded, so the native libraries are present before
		// onCreate creates the mp3decode and audiomixchange objects.
		System.loadLibrary("mp3DecodeJni");
		System.loadLibrary("audioMixJni");
	}

	WhhyPlayApp app;
	mp3decode decoder;
	short[] pcmShorts = null;
	private Thread playThread;
	audiomixchange audioMixer;
	private int maxVolume = 1;
	int writeOffset, readOffset;
	int sampleRate, mpegType;
	int channels;
	private int channelMode;
	/**
	 * beginOffset is the byte offset returned by mp3_get_begin; both progressTask and the seek
	 * command measure byte positions from it.
	 */
	int beginOffset = 0, frameSize, reserved;
	long lengthBytes;
	String title, artist;
	private String album, year, comment;
	private int bitrate;
	int totalTime;
	private int pendingSeek = 0;
	private int retryCount = 0;
	/**
	 * Byte position kept in step with playback: progressTask derives it from the playback head,
	 * and message 10 derives it from a per-mille progress value.
	 */
	int seekPos;
	String filePath , fileName , lrcDir , lrcFileName;
	int positionMs = 0;
	int playCount = 0;
	/**
	 * Holds two meanings in turn: sampleRate × channels while pcmBuffer is being sized, then the
	 * AudioTrack minimum buffer size, or -1, once startPlayback has run.
	 */
	int bufferSize = 0;
	byte[] sequenceBytes;
	private Thread writeThread;
	/**
	 * Raw list of PlaylistEntry objects taken from the "localfilelist" extra; it stays null until
	 * one of messages 4, 20 or 600 arrives.
	 */
	private List playlist = null;
	private String mp3Path = "", lrcPath = "", picPath = "";
	private int spareIndex = 0;
	private int playIndex = 0;
	
	
	/**
	 * Runs on uiHandler every 600 ms, broadcasting the playback position while the track is
	 * playing; it stops rescheduling itself once the AudioTrack is gone, uninitialized, or neither
	 * playing nor paused with playing false.
	 */
	Runnable progressTask = new Runnable() {
		       
		public void run() {
			
			if(audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) 
			{
				int playState = audioTrack.getPlayState();
				if (playState == AudioTrack.PLAYSTATE_PLAYING)
				{
					// The head position counts frames. At 44100 Hz with 2 channels, a head of
					// 44100 gives seekPos = 44100×2×2 + beginOffset, which is 176400 bytes past
					// the start, and positionMs = 1000.
					int pos = audioTrack.getPlaybackHeadPosition();
					seekPos = pos*channels*2+beginOffset;
					positionMs = (int)((long)pos*1000/sampleRate);
					// A negative value or an overshoot past totalTime is clamped to totalTime, so
					// listeners never get a position beyond the track length.
					if (positionMs < 0 || positionMs >= totalTime)
					{
						positionMs = totalTime;
					}
					Intent intent = new Intent();
					intent.putExtra("playtime", positionMs);
					intent.setAction("android.intent.action.test");
					sendBroadcast(intent);
				}
				
				// The playing flag keeps the poll alive even while the AudioTrack is stopped; the
				// outer check still ends it once the track is released.
				if (playing || audioTrack != null && (playState == AudioTrack.PLAYSTATE_PLAYING || playState == AudioTrack.PLAYSTATE_PAUSED))
				{
					uiHandler.postDelayed(progressTask, 600);
				}
			}
		}
	};
	
	/**
	 * Returns the path without its last component and without the trailing separator: "/a/b/c.mp3"
	 * gives "/a/b", "/a/b/" gives "/a", and a path with no separator gives "". Backslashes are
	 * searched only when the path contains no forward slash.
	 */
	private static String getParentDir(String path)
	{
		int pos = path.lastIndexOf('/');
		if (pos == -1)
			pos = path.lastIndexOf('\\');
		int length = path.length();
		if (pos == -1)
			return "";
		// A trailing separator is skipped so that a directory path yields its own parent rather
		// than itself.
		if (pos == --length)
		{
			pos--;
			int pos2 = path.lastIndexOf('/', pos);
			if (pos2 == -1)
				pos2 = path.lastIndexOf('\\', pos);
			if (pos2 == -1)
				return "";
			return path.substring(0, pos2);
		}
		else
			return path.substring(0, pos);
	}
	
	/**
	 * Pushes every effect switch and setting from app.mixParams into the native mixer; message 32
	 * calls it again whenever those settings change.
	 */
	final void applyEffects()
	{
		audioMixer.mix_setiir(app.mixParams.iirEnabled);
		audioMixer.whwnmix_setecho(app.mixParams.enableReservoir);
		audioMixer.whwnmix_setpitch(app.mixParams.pitchEnabled);
		audioMixer.whwnmix_setflang(app.mixParams.flangEnabled);
		audioMixer.whwnmix_setchorus(app.mixParams.chorusEnabled);
		audioMixer.whwnmix_setphaser(app.mixParams.phaserEnabled);
		audioMixer.whwnmix_setmodu(app.mixParams.moduEnabled);
		audioMixer.whwnmix_setcompress(app.mixParams.compressEnabled);
		audioMixer.whwnmix_setreverb(app.mixParams.reverbEnabled);
		audioMixer.whwnmix_setdistort2(app.mixParams.distort2Enabled);
		audioMixer.whwnmix_setdistort(app.mixParams.distortEnabled);
		audioMixer.whwnmix_setnoisegate(app.mixParams.noiseGateEnabled);
		audioMixer.whwnmix_setwawa(app.mixParams.wawaEnabled);
		audioMixer.whwnmix_setbass(app.mixParams.enableBass);
		audioMixer.whwnmix_setmolo(app.mixParams.moloEnabled);
		audioMixer.whwnmix_setrever(app.mixParams.reverEnabled);
		audioMixer.mix_iir_setiirnum(app.mixParams.bandCount);
		audioMixer.mix_iir_setindex(app.mixParams.presetIndex);
		audioMixer.mix_iir_setname("aaa");
		float fptr[] = null;
		// Band counts other than 6, 10, 15 and 25 get 31 slots. bandCount must not exceed 31,
		// nor the length of windowBuffer, or the copy below throws.
		if (app.mixParams.bandCount ==6)
			fptr = new float[6];
		else if (app.mixParams.bandCount == 10)
			fptr = new float[10];
		else if (app.mixParams.bandCount == 15)
			fptr = new float[15];
		else if (app.mixParams.bandCount == 25)
			fptr = new float[25];
		else
			fptr = new float[31];
		// Only the first bandCount values are copied, so with a bandCount of 8 the array gets 31
		// slots and the last 23 stay 0.
		for (int i = 0; i < app.mixParams.bandCount; i++)
			fptr[i] = app.mixParams.windowBuffer[i];
		audioMixer.mix_iir_setvalues(fptr);
		audioMixer.mix_iir_setmore(app.mixParams.iirMore);
		audioMixer.mix_iir_setpreamp(app.mixParams.preamp);
		audioMixer.mix_echo_setpreamp(app.mixParams.attackThreshold, app.mixParams.releaseThreshold);
		audioMixer.mix_echo_setbass(app.mixParams.bassBoost, app.mixParams.bassGain);
	}
	
	/**
	 * Needs loadTrackInfo to have set sampleRate and channels first. It releases any previous
	 * AudioTrack and creates a streaming 16-bit track whose buffer is four times the platform
	 * minimum; only if that minimum is positive are the two threads started.
	 */
	private int startPlayback(int mode) {
		int result = -1;
		if (sampleRate > 0 && channels > 0)
		{
			int sampleRateInHz = sampleRate;
			int channelNumber = channels;
			if (audioTrack != null)
			{
				audioTrack.release();
				audioTrack = null;
			}
			// A channel count of 1 selects mono; every other positive count is opened as stereo.
			if (channelNumber == 1)
			{
				int minBuf = AudioTrack.getMinBufferSize(sampleRateInHz, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
				if (minBuf > 0)
				{
					result = minBuf;
					audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, 
						minBuf * 4, AudioTrack.MODE_STREAM);
				}
			}
			else
			{
				int minBuf = AudioTrack.getMinBufferSize(sampleRateInHz, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);
				if (minBuf > 0)
				{
					result = minBuf;
					audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT, 
						minBuf * 4, AudioTrack.MODE_STREAM);
				}
			}
			// When getMinBufferSize returns an error, result stays -1 and audioTrack stays null,
			// so the threads are created but never started.
			bufferSize = result;
			app.bufferCursor = bufferSize;
			playThread = new Thread(new PlaybackDecodeTask(this, mode));
			writeThread = new Thread(new PlaybackOutputTask(this, mode));
			if (bufferSize > 0)
			{
				playThread.setPriority(Thread.MAX_PRIORITY);
				writeThread.setPriority(Thread.MAX_PRIORITY);
				playThread.start();
				try
				{
					// The 200 ms pause lets the decode thread run before the output thread starts.
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				writeThread.start();
			}
		}
		return -1;
	}
	
	/**
	 * Clears the tag strings first, so a failed tag read leaves them empty instead of holding the
	 * previous track's text. Returns the result of mp3_get_begin, not the result of the tag read.
	 */
	private int loadTrackInfo()
	{
		String filepath = filePath + fileName;

		artist = "";
		album = "";
		year = "";
		title = "";
		comment = "";
		int res = 0;
		mp3decode decoder = new mp3decode();
		res = decoder.mp3tag_init(filepath);
		if (res >= 0)
		{
			title = decoder.mp3tag_getname();
			album = decoder.mp3tag_getgroup();
			year = decoder.mp3tag_getyear();
			title = decoder.mp3tag_getname();
			comment = decoder.mp3tag_getcomm();
			artist = decoder.mp3tag_getme();
		}
		// If this returns a negative value none of the stream fields are assigned, and they keep
		// the values from the last successful load.
		res = decoder.mp3_get_begin(filepath, 0);
		if (res >= 0)
		{
			beginOffset = res;
			sampleRate = decoder.mp3_get_sample(0);
			channels = decoder.mp3_get_ch(0);
			bitrate = decoder.mp3_get_bitrate(0);
			frameSize = decoder.mp3_get_framesize(0);
			mpegType = decoder.mp3_get_type(0);
			channelMode = decoder.mp3_get_mode(0);
			totalTime = decoder.mp3_get_mp3time(0);
			lengthBytes = decoder.mp3_get_mp3length(0);
			channelMode = decoder.mp3_get_mode(0);
			// When the decoder reports fewer than 10 bytes, the file size is used instead; for
			// example, 4,000,000 bytes at a bitrate of 128 gives a totalTime of 4,000,000×8/128 =
			// 250000 in the same units as bitrate.
			if (lengthBytes < 10)
			{
				File file = new File(filePath + fileName);
				lengthBytes = file.length();
				if (mpegType <= 0 && bitrate > 0)
				{
					totalTime = (int)(lengthBytes*8/bitrate);
				}
			}
		}
		
		// Publishes the track to the app object; the title falls back to the file name when the
		// tag has none.
		app.lrcPath = lrcDir + lrcFileName;
		app.trackInfo = artist + "-" + album;
		app.trackTitle = title;
		app.trackTime = totalTime;
		app.trackFileName = fileName;
		if (title == null || title.length() == 0)
			app.trackTitle = fileName;
		return res;
	}
	
	/**
	 * Special codes pick relative tracks: -2 is next, -1 is previous and -3 is random, while any
	 * other out-of-range index becomes 0. It returns the chosen index, or -2 for an empty playlist
	 * or a missing file and -1 for a short file name; those early returns leave playIndex
	 * unchanged and send no broadcast.
	 */
	public final int selectTrack(int selIndex)
	{
		if (playlist == null || playlist.size() <= 0)
			return -2;
		int index = selIndex;
		// Wraps at both ends: with 5 entries, next from index 4 gives 0 and previous from index 0
		// gives 4.
		if (index == -2)
		{
			index = playIndex + 1;
			if (index >= playlist.size() || index < 0)
				index = 0;
		}
		else if (index == -1)
		{
			index = playIndex - 1;
			if (index < 0 || index >= playlist.size())
				index = playlist.size()-1;
		}
		else if (index == -3)
		{
			// A second draw is made only when the first matches the current index, so the same
			// track can still come up again; a one-entry list always yields 0.
			Random rand = new Random();
			index = rand.nextInt(playlist.size());
			if (index == playIndex)
				index = rand.nextInt(playlist.size());
			if (index < 0 || index >= playlist.size())
				index = 0;
		}
		else if (index < 0 || index >= playlist.size())
			index = 0;
		app.setSelectedIndex(index);
		// A pending stop request is cleared and followed by a fixed 2.2 s wait before the new
		// track's paths are read.
		if (stopRequested)
		{
			stopRequested = false;
			try
			{
				Thread.sleep(2200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		mp3Path = ((PlaylistEntry)playlist.get(index)).getMp3Path();
		lrcPath = ((PlaylistEntry)playlist.get(index)).getLrcPath();
		picPath = ((PlaylistEntry)playlist.get(index)).getPicPath();
		app.picPath = picPath;
		if (!stopRequested && mp3Path.length() > 3)
		{
			File file = new File(mp3Path);
			filePath = file.getPath();
			fileName = file.getName();
			// filePath is replaced by the parent directory plus a separator, so filePath +
			// fileName rebuilds the full path that loadTrackInfo opens.
			filePath = getParentDir(mp3Path) + File.separator;
			if (fileName.length() < 3)
				return -1;
			file = new File(mp3Path);
			if (!file.exists())
				return -2;
			lrcDir = "";
			lrcFileName = "";
			if (lrcPath.length() > 1)
			{
				File lrcFile = new File(lrcPath);
				lrcFileName = lrcFile.getName();
				lrcDir = getParentDir(lrcPath) + File.separator;
			}
			loadTrackInfo();
			// Capacity is eight times the samples per second: 44100 Hz stereo gives 88200 × 8 =
			// 705600 shorts, or eight seconds of audio.
			if (sampleRate > 0 && channels > 0)
			{
				bufferSize = sampleRate * channels;
				if (bufferSize > 0)
					pcmBuffer = new ShortRingBuffer(bufferSize * 8);
				else
					pcmBuffer = new ShortRingBuffer(90 * 10000);
				positionMs = 0;
				startPlayback(app.getMp3Control());
			}
		}
		// Reached even when the path is 3 characters or shorter, so the index and the broadcast
		// still advance without playback.
		playIndex = index;
		app.trackTitle = fileName;
		if (title != null && title.length() > 0)
			app.trackTitle = title;
		app.trackInfo = artist + "-" + album;
		// Sends playtime -4 with the same extras that message 13 sends, so both paths give
		// listeners the same track details.
		Intent intent = new Intent();
		intent.putExtra("playlrc", lrcPath);
		intent.putExtra("playpic", picPath);
		intent.putExtra("playfile", mp3Path);
		intent.putExtra("playtime", -4);
		intent.putExtra("alltime", totalTime);
		if (title != null && title.length() > 0)
			intent.putExtra("playname", title);
		else
			intent.putExtra("playname", fileName);
		intent.putExtra("playdesc", app.trackInfo);
		intent.setAction("android.intent.action.test");
		sendBroadcast(intent);
		return index;
	}
	
	/**
	 * Created with no arguments while the service is being built, so it posts to that thread's
	 * looper, which is the main thread.
	 */
	Handler uiHandler = new Handler();
	Runnable completionTask = new StatusPollRunnable(this);
	private final IBinder binder = new PlayerBinder(this);

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The application object must be a WhhyPlayApp, or this cast throws and the service fails
		// to start.
		app = (WhhyPlayApp) getApplicationContext();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int maxRingVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		maxVolume = maxRingVolume;
		stopRequested = false;
		sampleRate = 0;
		channels = 0;
		writeOffset = readOffset = 0;
		decoder = new mp3decode();
		audioMixer = new audiomixchange();
		// Opens the mixer once per service; onDestroy closes it with mix_close.
		audioMixer.mix_begin("aaa");
		sequenceBytes = new byte[16];
		for (int i = 1; i < sequenceBytes.length; i++) {
			sequenceBytes[i] = (byte) i;
		}
		this.positionMs = 0;
		// A failure to load the saved mix settings is only printed, so the service still starts
		// with whatever mixParams already holds.
		try {
			app.loadMixPara();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (audioTrack != null)
		{
			audioTrack.release();
			audioTrack = null;
		}
		audioMixer.mix_close();
	}
	
	/**
	 * Dispatches on the "MSG" extra, which defaults to 0 and then matches no branch. Every path
	 * returns the default value from super.onStartCommand. The waits below run on the main thread,
	 * which also blocks uiHandler tasks while they last.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null)
			return super.onStartCommand(intent, flags, startId);
		msgType = intent.getIntExtra("MSG", 0);
		// Messages 11 and 13 start nothing; 11 sends only playtime -3, and 13 re-broadcasts the
		// current track's details with playtime -4.
		if(msgType == 11) {
			Intent intent2 = new Intent();
			intent2.putExtra("playtime", -3);
			intent2.setAction("android.intent.action.test");
			sendBroadcast(intent2);
		} else if(msgType == 13) {
			Intent intent2 = new Intent();
			intent2.putExtra("playtime", -4);
			intent2.putExtra("alltime", totalTime);
			if (title != null && title.length() > 0)
				intent2.putExtra("playname", title);
			else
				intent2.putExtra("playname", fileName);
			intent2.putExtra("playdesc", artist+"-"+album);
			intent2.putExtra("playlrc", lrcPath);
			intent2.putExtra("playpic", picPath);
			intent2.putExtra("playfile", mp3Path);
			intent2.setAction("android.intent.action.test");
			sendBroadcast(intent2);
		} else if(msgType == 4) {
			if (playlist != null)
				playlist.clear();
			playlist = (ArrayList) intent.getSerializableExtra("localfilelist");
			playIndex = 0;
			app.setSelectedIndex(playIndex);
		} else if(msgType == 600) {
			if (playlist != null)
				playlist.clear();
			playlist = (ArrayList) intent.getSerializableExtra("localfilelist");
			playIndex = 0;
			app.setSelectedIndex(playIndex);
		} else if(msgType == 20) {
			if (playlist != null)
				playlist.clear();
			playlist = (ArrayList) intent.getSerializableExtra("localfilelist");
			playIndex = 0;
			app.setSelectedIndex(playIndex);
		} else if(msgType == 5) {
			mp3Path = intent.getStringExtra("mp3name");
			lrcPath = intent.getStringExtra("lrcname");
			picPath = intent.getStringExtra("picname");
			app.mp3Path = mp3Path;
			app.lrcPath = lrcPath;
			app.picPath = picPath;
			Intent intent2 = new Intent();
			intent2.putExtra("playtime", -2);
			intent2.setAction("android.intent.action.test");
			sendBroadcast(intent2);
		} else if(msgType == 402 || msgType == 501) {
			mp3Path = intent.getStringExtra("mp3name");
			lrcPath = "";
			picPath = "";
			app.mp3Path = mp3Path;
			app.lrcPath = lrcPath;
			app.picPath = picPath;
			Intent intent2 = new Intent();
			intent2.putExtra("playtime", -2);
			intent2.setAction("android.intent.action.test");
			sendBroadcast(intent2);
		} else if(msgType == 400) {
			mp3Path = intent.getStringExtra("mp3name");
			lrcPath = intent.getStringExtra("lrcname");
			picPath = intent.getStringExtra("picname");
			app.mp3Path = mp3Path;
			app.lrcPath = lrcPath;
			app.picPath = picPath;
			Intent intent2 = new Intent();
			intent2.putExtra("playtime", -2);
			intent2.setAction("android.intent.action.test");
			sendBroadcast(intent2);
		} else if(msgType == 22) {
			mp3Path = intent.getStringExtra("mp3name");
			lrcPath = intent.getStringExtra("lrcname");
			picPath = intent.getStringExtra("picname");
			app.mp3Path = mp3Path;
			app.lrcPath = lrcPath;
			app.picPath = picPath;
			Intent intent2 = new Intent();
			intent2.putExtra("playtime", -2);
			intent2.setAction("android.intent.action.test");
			sendBroadcast(intent2);
		} else if (msgType == 6) {
			selectTrack(-2);
		} else if (msgType == 7) {
			selectTrack(-1);
		} else if (msgType == 16) {
			selectTrack(-3);
		} else if (msgType == 17) {
			// Message 17 plays the given index, but only when it is within range; message 18
			// selects an index without playing it.
			int nextindex = intent.getIntExtra("playid", -1);
			if (playlist != null && nextindex >= 0 && nextindex < playlist.size())
				selectTrack(nextindex);
		} else if (msgType == 18) {
			int nextindex = intent.getIntExtra("playid", -1);
			if (playlist != null && nextindex >= 0 && nextindex < playlist.size())
			{
				playIndex = nextindex;
				app.setSelectedIndex(playIndex);
			}
		} else if(msgType == 23) {
			// Waits up to 20 × 300 ms, about 6 s, for playing to turn false before it loads
			// anything.
			if (stopRequested || playing)
			{
				stopRequested = false;
				for (int i = 0; i < 20 && playing; i++)
				{
					try
					{
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
				
			if (!playing && mp3Path.length() > 3)
			{
				// wait until the file has some data in it
				for (int i = 0; i < 20; i++)
				{
					// Gives a file that is still being written up to 20 × 500 ms, about 10 s, to
					// exceed 1000 bytes; playback then goes ahead whatever the size.
					File file = new File(mp3Path);
					if (file.length() > 1000)
						break;
					try
					{
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				File file = new File(mp3Path);
				filePath = file.getPath();
				fileName = file.getName();
				filePath = getParentDir(mp3Path) + File.separator;
				if (fileName.length() < 3)
					return super.onStartCommand(intent, flags, startId);
				// Unlike message 1, a missing file here shows a centred toast before returning.
				file = new File(filePath + fileName);
				if (!file.exists()) {
					Toast toast = Toast.makeText(getApplicationContext(),
						"打开文件"+fileName+"文件出错,无法播放", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return super.onStartCommand(intent, flags, startId);
				}
				lrcDir = "";
				lrcFileName = "";
				if (lrcPath.length() > 1)
				{
					File lrcFile = new File(lrcPath);
					lrcFileName = lrcFile.getName();
					lrcDir = getParentDir(lrcPath) + File.separator;
				}
				loadTrackInfo();
				if (sampleRate > 0 && channels > 0)
				{
					bufferSize = sampleRate * channels;
					if (bufferSize > 0)
						pcmBuffer = new ShortRingBuffer(bufferSize * 8);
					else
						pcmBuffer = new ShortRingBuffer(90 * 10000);
					positionMs = 0;
					startPlayback(app.getMp3Control());
				}
			}
			Intent intent2 = new Intent();
			intent2.putExtra("playtime", -3);
			intent2.setAction("android.intent.action.test");
			sendBroadcast(intent2);
		} else if(msgType == 401) {
			if (stopRequested || playing)
			{
				stopRequested = false;
				for (int i = 0; i < 20 && playing; i++)
				{
					try
					{
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
				
			// Messages 401 and 500 play mp3Path with no lyric file and no existence check, and
			// pass mode 99 in place of the app's mp3 control value.
			if (mp3Path != null && !playing && mp3Path.length() > 3)
			{
				File file = new File(mp3Path);
				filePath = file.getPath();
				fileName = file.getName();
				filePath = getParentDir(mp3Path) + File.separator;
				if (fileName.length() < 3)
					return super.onStartCommand(intent, flags, startId);
				lrcDir = "";
				lrcFileName = "";
				loadTrackInfo();
				if (sampleRate > 0 && channels > 0)
				{
					bufferSize = sampleRate * channels;
					if (bufferSize > 0)
						pcmBuffer = new ShortRingBuffer(bufferSize * 8);
					else
						pcmBuffer = new ShortRingBuffer(90 * 10000);
					positionMs = 0;
					startPlayback(99);
				}
			}
			Intent intent2 = new Intent();
			intent2.putExtra("playtime", -3);
			intent2.setAction("android.intent.action.test");
			sendBroadcast(intent2);
		} else if(msgType == 119) {
			if (stopRequested || playing)
			{
				stopRequested = false;
				for (int i = 0; i < 20 && playing; i++)
				{
					try
					{
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// Message 119 plays audio dumped by app.toolHelper into a temporary file under
			// storageRoot, using the title and artist from the "namekey" and "mekey" extras
			// instead of tags.
			String namekey = intent.getStringExtra("namekey");
			String nameme = intent.getStringExtra("mekey");
			if (!playing && app.toolHelper != null)
			{
				lrcDir = "";
				lrcFileName = "";
				String filename = AudioTables.storageRoot+"whwnmp3play/tmpmp3.dat";
				int res = -1;
				if (app.toolHelper != null)
				{
					int bytesRead = app.toolHelper.dumpToFile(filename);
					
					// Fewer than 1000 dumped bytes leaves res at -1, which sends the failure
					// broadcast below.
					if (bytesRead >= 1000)
					{
						title = namekey;
						artist = nameme;
						year = "";
						album = "";
						comment = "";
						mp3decode decoder = new mp3decode();
						res = decoder.mp3_get_begin(filename, 0);
						if (res >= 0)
						{
							beginOffset = res;
							sampleRate = decoder.mp3_get_sample(0);
							channels = decoder.mp3_get_ch(0);
							bitrate = decoder.mp3_get_bitrate(0);
							frameSize = decoder.mp3_get_framesize(0);
							mpegType = decoder.mp3_get_type(0);
							channelMode = decoder.mp3_get_mode(0);
							totalTime = decoder.mp3_get_mp3time(0);
							lengthBytes = decoder.mp3_get_mp3length(0);
							channelMode = decoder.mp3_get_mode(0);
						}
					}
				}
				
				if (res >= 0 && sampleRate > 0 && channels > 0)
				{
					bufferSize = sampleRate * channels;
					if (bufferSize > 0)
						pcmBuffer = new ShortRingBuffer(bufferSize * 8);
					else
						pcmBuffer = new ShortRingBuffer(90 * 10000);
					positionMs = 0;
					Intent intent2 = new Intent();
					// Listeners get -3331 and the names before playback starts in mode 888; on
					// failure they get -3332, and pcm running is set to false.
					intent2.putExtra("playtime", -3331);
					intent2.putExtra("namekey", namekey);
					intent2.putExtra("nameme", nameme);
					intent2.setAction("android.intent.action.test");
					sendBroadcast(intent2);
					startPlayback(888);
				}
				else
				{
					app.setPcmRunning(false);
					Intent intent2 = new Intent();
					intent2.putExtra("namekey", namekey);
					intent2.putExtra("nameme", nameme);
					intent2.putExtra("playtime", -3332);
					intent2.setAction("android.intent.action.test");
					sendBroadcast(intent2);
				}
				
			}
		} else if(msgType == 500) {
			if (stopRequested || playing)
			{
				stopRequested = false;
				for (int i = 0; i < 20 && playing; i++)
				{
					try
					{
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
				
			if (mp3Path != null && !playing && mp3Path.length() > 3)
			{
				File file = new File(mp3Path);
				filePath = file.getPath();
				fileName = file.getName();
				filePath = getParentDir(mp3Path) + File.separator;
				if (fileName.length() < 3)
					return super.onStartCommand(intent, flags, startId);
				lrcDir = "";
				lrcFileName = "";
				loadTrackInfo();
				if (sampleRate > 0 && channels > 0)
				{
					bufferSize = sampleRate * channels;
					if (bufferSize > 0)
						pcmBuffer = new ShortRingBuffer(bufferSize * 8);
					else
						pcmBuffer = new ShortRingBuffer(90 * 10000);
					positionMs = 0;
					startPlayback(99);
				}
			}
			Intent intent2 = new Intent();
			intent2.putExtra("playtime", -3);
			intent2.setAction("android.intent.action.test");
			sendBroadcast(intent2);
		} else if (msgType == 1) {
			// Message 1 is the standard play command; it uses the stored lyric path and returns
			// silently when the file is missing.
			if (stopRequested || playing)
			{
				stopRequested = false;
				for (int i = 0; i < 20 && playing; i++)
				{
					try
					{
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			if (!playing && mp3Path.length() > 3)
			{
				File file = new File(mp3Path);
				filePath = file.getPath();
				fileName = file.getName();
				filePath = getParentDir(mp3Path) + File.separator;
				if (fileName.length() < 3)
					return super.onStartCommand(intent, flags, startId);
				file = new File(mp3Path);
				if (!file.exists())
					return super.onStartCommand(intent, flags, startId);
				lrcDir = "";
				lrcFileName = "";
				if (lrcPath.length() > 1)
				{
					File lrcFile = new File(lrcPath);
					lrcFileName = lrcFile.getName();
					lrcDir = getParentDir(lrcPath) + File.separator;
				}
				loadTrackInfo();
				if (sampleRate > 0 && channels > 0)
				{
					bufferSize = sampleRate * channels;
					if (bufferSize > 0)
						pcmBuffer = new ShortRingBuffer(bufferSize * 8);
					else
						pcmBuffer = new ShortRingBuffer(90 * 10000);
					positionMs = 0;
					startPlayback(app.getMp3Control());
				}
			}
			Intent intent2 = new Intent();
			intent2.putExtra("playtime", -3);
			intent2.setAction("android.intent.action.test");
			sendBroadcast(intent2);
		} else if (msgType == 2) {
			// A paused track resumes, and any other state, stopped included, is paused.
			// playbackPaused mirrors the paused state.
			if (audioTrack != null)
			{
				int playstate = audioTrack.getPlayState();
				if (playstate == AudioTrack.PLAYSTATE_PAUSED)
				{
					audioTrack.play();
					app.setPlaybackPaused(false);
				}
				else
				{
					audioTrack.pause();
					app.setPlaybackPaused(true);
				}
				Intent intent2 = new Intent();
				intent2.putExtra("playtime", -3);
				intent2.setAction("android.intent.action.test");
				sendBroadcast(intent2);
			}
		} else if (msgType == 3) {
			// Only resets the three flags; the AudioTrack and the threads are not touched here.
			stopRequested = false;
			app.setPcmRunning(false);
			app.setPlaybackPaused(false);
		} else if (msgType == 12) {
			// The "lrvalue" extra is in thousandths, so 1500 becomes a speed of 1.5f.
			int dprogress = intent.getIntExtra("lrvalue", 0);
			float litSpeed = dprogress/1000.0f;
			app.setSpeed(litSpeed);
		} else if (msgType == 32) {
			applyEffects();
		} else if (msgType == 8) {
			// Pauses without touching playbackPaused, unlike message 2.
			if (audioTrack != null)
				audioTrack.pause();
		} else if (msgType == 9) {
		} else if (msgType == 10) {
			int dprogress = intent.getIntExtra("mp3program", 0);
			// map the per-mille progress to a byte offset; for fixed-size frames align it to a frame start
			seekPos = (int)(beginOffset + (int)(dprogress*(lengthBytes-beginOffset)/1000));
			// Example: with beginOffset 1000, lengthBytes 101000 and dprogress 500, seekPos is
			// 51000; with a frameSize of 417 and mpegType 0, pos = 50000000/417000 = 119, so
			// seekPos = 119×417 + 1000 = 50623.
			if (frameSize > 0 && mpegType == 0)
			{
				int pos = (int)(dprogress*(lengthBytes-beginOffset)/(frameSize*1000));
				seekPos = pos*frameSize + beginOffset;
			}
			if (seekPos < beginOffset)
				seekPos = beginOffset;
			// totalTime is in seconds, so per mille of it is milliseconds.
			positionMs = dprogress*totalTime;
			Intent intent2 = new Intent();
			intent2.putExtra("playtime", positionMs);
			intent2.setAction("android.intent.action.test");
			sendBroadcast(intent2);
			// The seek also resumes output, so a paused track starts playing from the new
			// position.
			if (audioTrack != null)
				audioTrack.play();
		} 
		return super.onStartCommand(intent, flags, startId);
	}

}
