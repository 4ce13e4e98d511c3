/*
 * Drives a recording screen: it lists the MP3 files in the record folder under
 * AudioTables.storageRoot, keeps a serialized index of them beside that folder, and passes
 * playback to PlayerService through intents that carry an MSG code. onCreate loads the recording
 * preferences, rebuilds and saves the index, sizes the controls from the screen size and wires
 * listeners that call back into this activity. Recording runs on two threads started by
 * startRecordThreads or startRecordThreadsFast, which share the buffers and minBufferSize held
 * here. The end of encoding is reported through onRecordFinished, which posts refreshList to the
 * main thread. Volume keys step the music stream, and Back or Home leave the screen only when no
 * recording is running.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.garmetec.img.AudioDispView;
import com.garmetec.systemset.AudioTables;
import com.garmetec.systemset.WhhyPlayApp;
import com.garmetec.tool.DisplayUtil;
import com.garmetec.tool.FileHelper;
import com.garmetec.tool.RecordTool;
import com.garmetec.tool.ShortRingBuffer;
import com.garmetec.ui.buttonwin.WhhyUseButton;
import com.telnobex.audio.mp3encode;
import com.telnobex.model.Mp3FileInfo;
import com.telnobex.model.PlaylistEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class Mp3RecordActivity 
extends Activity implements GestureDetector.OnGestureListener{
	
	Mp3PlayThreeDSlidingLayout slidingLayout;
	ListView fileListView;
	//录音开关按钮
	WhhyUseButton recordButton,deleteButton,stopButton;
	
	static {
		// Both native libraries load when the class is initialised, so a missing library fails
		// with UnsatisfiedLinkError before any instance exists, not later when the encoder is
		// created.
		System.loadLibrary("mp3EncodeJni");
		System.loadLibrary("AudioRfftJni");
	}
	
	WhhyPlayApp app;
	mp3encode encoder;
	RecordTool recordTool;
	
	private SeekBar volumeSeekBar;
	//播放按钮
	ImageButton playFooterButton;
	
	Mp3RecordActivityReceiver receiver;
	
	TextView recordTimeText,volumeText;
	SeekBar playSeekBar;
	
	private long lastTick = 0;
	
	private boolean fxEnabled = false;
	
	private int screenHeight;
	private RelativeLayout infoMainLayout,contentLayout;
	TextView footerName,footerInfo;
	
	RelativeLayout infoLayout,fileLayout;
	AudioDispView audioView;
	
	/** 音频缓冲区 */
	short[] sampleBuffer;
	/**
	 * Allocated only by startRecordThreads. refreshProgress reads it, so refreshProgress depends
	 * on that method having run first.
	 */
	byte[] byteBuffer;
	boolean playing = false;
	boolean pendingStop = false;
	
	int durationMs;
	
	boolean recording = false;//是否正在录音
	boolean saving = false;
	//录音相关参数
	int minBufferSize;
	int channels;
	int sampleRate;
	int counter;
	long lastTimeMs;
	int screenWidth;
	
	int volumeProgress = 0;
	RecordOptionClickListener recordOptions;
	
	ArrayList recordFiles = null;
	/**
	 * Index into recordFiles in its stored order, not its sorted display order; sendMessage(402)
	 * reads it directly.
	 */
	int selectedRecord = 0;//目前选择的录音文件索引
	private int defaultMode = 1;
	int listMode = RECORD_FILES;
	/**
	 * 录音文件列表
	 */
	static final int RECORD_FILES = 2;
	
	PlaylistAdapter3 recordAdapter = null;
	ArrayList listItems = null;
	String recordTitle = "";
	String recordFilePath = "";
	
	ListChoiceDialog choiceDialog;
	//麦克风选项：
	Button modeButton,speedButton,sampleButton,channelButton;
	/**
	 * 毫秒格式化
	 * @param milliseconds
	 * @return
	 */
	public static String formatDuration(long milliseconds) {
		// Worked example: 125000 ms gives 125 seconds, s = 5 and m = 2, so the result is "02:05".
		// Minutes are capped at 99, so 6000000 ms, which is 100 minutes, shows "99:00".
		int seconds = (int) milliseconds / 1000;
		int s = seconds % 60;
		int m = seconds / 60;
		if (m > 99)
			m = 99;
		return new StringBuffer().append(
				(m < 10) ? "0" + m + ":" : m + ":").append(
				(s < 10) ? "0" + s : s).toString();
	}
	
	final int startRecordThreads()
	{
		// Uses the older CHANNEL_CONFIGURATION constants. Mono is kept unless the stored channel
		// count is above 1.
		int audioChannel = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		// Returns before any buffer or thread is made if the preferences hold no usable rate or
		// channel count.
		if (app.recordSample <= 0 || app.recordChannels <= 0) return -1;
		if (app.recordChannels > 1) {
			audioChannel = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		}
		// AudioRecord.getMinBufferSize returns a negative error code for unsupported parameters.
		// That is why the threads are started only when the result is positive.
		minBufferSize = AudioRecord.getMinBufferSize(app.recordSample, 
				audioChannel, 
				AudioFormat.ENCODING_PCM_16BIT);
		
		app.bufferCursor = minBufferSize;
		// Both buffers are four times the minimum size. For example, a minimum of 3584 gives 14336
		// shorts and 14336 bytes.
		sampleBuffer = new short[app.bufferCursor * 4];
		byteBuffer = new byte[app.bufferCursor * 4];
        // The two threads are created even when minBufferSize is not positive, but in that case
        // they are never started.
        recordThread = new Thread(new RecordingTask(this));
        playThread = new Thread(new RecordFinishRunnable(this));
        if (minBufferSize > 0)
        {
        	 // The recording thread starts first. The caller then sleeps 500 ms on its own thread,
        	 // so the capture side is running before the second task begins.
        	 recordThread.setPriority(Thread.MAX_PRIORITY);
        	 recordThread.start();
             try { Thread.sleep(500); } 
             catch (InterruptedException e) { e.printStackTrace(); }
             playThread.start();
        }			
		// Every path returns -1, so callers cannot tell from the result whether the threads were
		// started.
		return -1;
	}
	
	private static String formatRecordName(String arg1) {
		// Only names longer than six characters with exactly two dot-separated parts, the second
		// being "mp3" in any case, are converted. For example, a name in the form
		// yyyyMMdd-HHmmss.mp3 becomes a readable recording title. Any other name, or a first part
		// that does not parse, yields an empty string.
		if (arg1.length()>6)
		{
			StringTokenizer st  = new StringTokenizer(arg1,".");  	
			List<String> idArray = new ArrayList<String>();  
			while(st.hasMoreTokens()){
				idArray.add(st.nextToken());  
			}
			
			if (idArray.size()==2 && idArray.get(1).trim().toLowerCase().equals("mp3") )
			{	
				SimpleDateFormat sdf1 = new SimpleDateFormat( "yyyyMMdd-HHmmss" );
		        SimpleDateFormat sdf2 = new SimpleDateFormat( "yyyy年MM月dd日 HH时mm分ss秒录音" );
		        Date date;
		        try {
		        	date = sdf1.parse(idArray.get(0));	        
		            return sdf2.format(date);
		        } catch (ParseException e) {
		              e.printStackTrace();
		        }		
			}				
			return "";
		}
		return "";
	}
	/**
	 * A variant of startRecordThreads that pairs a capture task with an encoding task. It does not
	 * allocate byteBuffer and waits 200 ms instead of 500 ms.
	 */
	final int startRecordThreadsFast()
	{
		int audioChannel = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		if (app.recordSample <= 0 || app.recordChannels <= 0) return -1;
		if (app.recordChannels > 1) {
			audioChannel = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		}
		minBufferSize = AudioRecord.getMinBufferSize(app.recordSample, 
				audioChannel, 
				AudioFormat.ENCODING_PCM_16BIT);
		app.bufferCursor = minBufferSize;
		sampleBuffer = new short[app.bufferCursor * 4];
        recordThread = new Thread(new AudioRecordRunnable(this));
        playThreadFast = new Thread(new EncodeRecordRunnable(this));
        if (minBufferSize > 0)
        {
        	// Both threads get maximum priority here, whereas startRecordThreads raises only the
        	// recording thread.
        	playThreadFast.setPriority(Thread.MAX_PRIORITY);
       	 	recordThread.setPriority(Thread.MAX_PRIORITY);
       	 	recordThread.start();
       	 	try { Thread.sleep(200); } 
            catch (InterruptedException e) { e.printStackTrace(); }
       	 	playThreadFast.start();           
        }			
		return -1;
	}
	private Thread recordThread,playThread;
	private Thread playThreadFast;
	
	private static String fileType(String arg1) {
		// StringTokenizer skips empty tokens. So ".mp3" yields one token and returns "",
		// "song.MP3" returns "mp3", and "a.b.mp3" returns "mp3" because the last of three tokens
		// is checked.
		StringTokenizer st  = new StringTokenizer(arg1,".");  	
		List<String> idArray = new ArrayList<String>();  
		while(st.hasMoreTokens()){
			idArray.add(st.nextToken());  
		}
		if (idArray.size()==2)
		{	
			if (idArray.get(1).trim().toLowerCase().equals("mp3") ) 
			{
				return "mp3";
			}
		}else
		if (idArray.size()>2)
		{
			if (idArray.get(idArray.size()-1).trim().toLowerCase().equals("mp3") ) 
			{
				return "mp3";
			}
		}
		return "";
	}
	
	/**
	 * Returns a new list, so sorting never changes the order of recordFiles itself.
	 */
	private ArrayList sortedRecords()
	{
		int i;
		ArrayList records = new ArrayList();	
			
		// Each entry's position is set to its index in recordFiles before sorting. After the sort,
		// refreshList can use it to find the matching entry in recordFiles.
		for (i = 0 ; i < recordFiles.size() ; i++ )
		{
	    	((Mp3FileInfo)recordFiles.get(i)).setPosition(i);
			records.add((Mp3FileInfo)recordFiles.get(i));
		}
	    // The order comes from PlaylistComparator, which receives this activity.
	    Collections.sort(records, new PlaylistComparator(this));
	    
	    return records;
	}
	/**
	 * 加载录音文件目录
	 */
	private void loadRecordList()
	{
		File recFile;
		// The record files live in the record subfolder, and the index file sits one level up.
		// saveRecordList writes to the same path.
		String recDir = AudioTables.storageRoot + "whwnmp3play/record/";
		recFile = new File(recDir);
		String configFileName = "recordmp3file.txt";
    	String directory = AudioTables.storageRoot + "whwnmp3play/";
    	File baseFile = new File(directory);
    	File recordFile = new File(baseFile,configFileName);
    	FileInputStream fis = null;
    	//查看是否已有索引文件存在：
    	try
    	{    		
    		// A missing index file throws here and is handled by the catch block, which rebuilds
    		// the list from the folder alone.
    		fis = new FileInputStream(recordFile);
			ObjectInputStream ois = new ObjectInputStream(fis);			
			// Reuses the existing list object when there is one, so references that others hold to
			// recordFiles stay valid.
			if (recordFiles != null) recordFiles.clear();
			else recordFiles = new ArrayList();
			
			boolean find = false;
			// The list is rebuilt from the folder contents, not from the index. Index entries
			// whose file is no longer on disk are dropped, and new files on disk are added.
			ArrayList perfFiles = (ArrayList)ois.readObject();
			if (perfFiles == null) {
				//数据无法读取，重新建立
				for (File current : recFile.listFiles()) {
					if(current.isDirectory()){
					} else {			
						String curName = current.getName();
						if (fileType(curName).equals("mp3") )
						{
							Mp3FileInfo newFile = new Mp3FileInfo();
					    	int err = newFile.addFileWithLyrics(recDir + current.getName(),"");
					    	if ( err >= 0 ) recordFiles.add(newFile);
						}
					}
				}
			}
			else
			{
				for (File current : recFile.listFiles()) {
					if(current.isDirectory()){
					} else {	
						String testName = fileType(current.getName());
						String name = current.getName();
						find = false;
						int k;
						// An index entry matches only when both the file name and the directory
						// string are equal, so a changed storage root creates new entries.
						for (k = 0 ; k < perfFiles.size() ; k++) {
							if (name.equals(((Mp3FileInfo) perfFiles.get(k)).getFileName()) && 
									recDir.equals(((Mp3FileInfo) perfFiles.get(k)).getDirectory()) ) {
								find = true;
								break;
							}
						}
						if (testName.equals("mp3") )
						{
							// A matched entry is reused with its stored metadata and gets its new
							// position. An unmatched file is read fresh and kept only when
							// addFileWithLyrics returns a value of 0 or more.
							if (find)
							{
								((Mp3FileInfo) perfFiles.get(k)).setPosition(recordFiles.size());
								recordFiles.add((Mp3FileInfo) perfFiles.get(k));
							}
							else
							{
								Mp3FileInfo newFile = new Mp3FileInfo();
						    	int err = newFile.addFileWithLyrics(recDir + current.getName(),"");
						    	if ( err >= 0 ) recordFiles.add(newFile);
							}
						}
					}
				}
			}
			// Positions are renumbered so that each one equals the entry's index. sortedRecords
			// and refreshList rely on this.
			for (int i = 0; i < recordFiles.size(); i++) {	
				((Mp3FileInfo)recordFiles.get(i)).setPosition(i);
			}
    	}catch(Exception ee)
		{
    		// Fallback for any failure while reading the index, including an unreadable or
    		// incompatible stream: every .mp3 file in the folder is scanned again.
    		if (recordFiles != null) recordFiles.clear();
			else recordFiles = new ArrayList();
			for (File current : (recFile.listFiles() != null ? recFile.listFiles() : new File[0])) {
				if(current.isDirectory()){
				} else {			
					String curName = current.getName();
					if (fileType(curName).equals("mp3") )
					{
						Mp3FileInfo newFile = new Mp3FileInfo();
				    	int err = newFile.addFileWithLyrics(recDir + current.getName(),"");
				    	if ( err >= 0 ) 
				    	{
				    		newFile.setPosition(recordFiles.size());
				    		recordFiles.add(newFile);
				    	}
					}
				}
			}
			for (int i = 0; i < recordFiles.size(); i++) {	
				((Mp3FileInfo)recordFiles.get(i)).setPosition(i);
			}
    	}finally
		{
    		// Closes only the file stream, whether or not reading succeeded.
    		FileHelper.closeQuietly(fis);
		}
	}
	
	/**
	 * 保存目前文件播放列表索引
	 */
	final void saveRecordList()
	{
		// Writes only when a list exists and external storage reports MEDIA_MOUNTED. Otherwise the
		// previous index file is left as it was.
		if (recordFiles != null)
		{
			String state;
			FileOutputStream fos;
			ObjectOutputStream oos = null;
			String configFileName = "recordmp3file.txt";
	    	String directory = AudioTables.storageRoot + "whwnmp3play/";
	    	File file;
			state = Environment.getExternalStorageState();
			if(state.equals(Environment.MEDIA_MOUNTED)){
				file = new File(directory);
		   	 	file = new File(file,configFileName);
		   	 	try {
		   	 		// FileOutputStream truncates the existing index, so a later write failure can
		   	 		// leave an empty or partial file. loadRecordList treats such a file as
		   	 		// unreadable and rescans.
		   	 		fos = new FileOutputStream(file);
		   	 		try {
		   	 			// If the object stream cannot be created, the file stream is closed and
		   	 			// nothing is written.
		   	 			oos = new ObjectOutputStream(fos);
		   	 		} catch (IOException e) {
		   	 			e.printStackTrace();
		   	 			try { fos.close(); } catch (IOException e2) { e2.printStackTrace(); }
		   	 			return;
		   	 		}
		   	 		try {
						// The whole ArrayList is serialized, so Mp3FileInfo and anything it holds
						// must be Serializable for the write to succeed.
						oos.writeObject(recordFiles);  	 			
		   	 		} catch (IOException e) {
		   	 			e.printStackTrace();
		   	 		}
		   	 		try {
						oos.flush();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
		   	 	} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
			}
		}		
	}
	
	/**
	 * 刷新列表，以符合新标题
	 */
	final void refreshList()
	{
		int i;
		Map item=null;
	    SimpleAdapter adpt  = null;
			
		// listItems is created once and cleared on every call, so an adapter holding it sees the
		// new rows.
		if (listItems == null)
		{
			listItems=new ArrayList<Map<String,Object>>(); //存放行信息
		}
	    listItems.clear();
	    if (recordFiles != null && recordFiles.size() > 0)
		{
			// Rows are built in sorted order. Each entry in recordFiles records, through
			// setLastResult, the row index where it appears.
			ArrayList recordSorted = sortedRecords();			
			for (i = 0; i < recordSorted.size() ; i++)
			{			
				item=new HashMap<String, Object>();
				// The title comes from formatRecordName, so names outside the timestamp pattern
				// show an empty title while the detail line still shows the file name.
				item.put("ItemTitle", formatRecordName(((Mp3FileInfo) recordSorted.get(i)).getFileName()));		 
				// The size is in whole kilobytes by integer division. For example, 5000 bytes
				// shows as 4Kb.
				item.put("ItemText", 
						((Mp3FileInfo) recordSorted.get(i)).getFileName() + 
						" 时长" + ((Mp3FileInfo) recordSorted.get(i)).getDurationSeconds() + "秒"
						+ " 大小" + ((Mp3FileInfo) recordSorted.get(i)).getFileLength() / 1024 + "Kb");
				item.put("LiveImage", 0);
				item.put("ColImage", 0);
				listItems.add(item);
				((Mp3FileInfo)recordFiles.get(((Mp3FileInfo) recordSorted.get(i)).getPosition())).setLastResult(listItems.size()-1);				
			}
			// The PlaylistAdapter3 is created once and reused. It is given this activity, not the
			// row list.
			if (recordAdapter == null)
				recordAdapter = new PlaylistAdapter3(this,this);
	        fileListView.setAdapter(recordAdapter);
		}
	    else
	    {//存放行信息
	       listItems.clear();
	       // With no recordings, a plain SimpleAdapter shows a single placeholder row. Its
	       // "Mp3name" key is not among the mapped columns, so it is not displayed.
	       adpt = new SimpleAdapter(this,listItems,R.layout.mp3_playlistview,
	        		new String[]{"ItemTitle","ItemText"},
	               	new int[]{R.id.ItemTitle,R.id.ItemText});
	       item=new HashMap<String, Object>();
	       item.put("ItemTitle", "无录音文件");		 
	       item.put("ItemText", "");
	       item.put("Mp3name", "*");
	       listItems.add(item);
	       fileListView.setAdapter(adpt);
	    }
	}
	
	public final void sendMessage(int msg) {

		Intent intent = new Intent();
		intent.putExtra("MSG", msg);
		// Each branch sends an intent to PlayerService with the code in "MSG". The branches differ
		// only in the extras they add and in the receiver fields they set.
		if (msg == 4)
		{	//增加刷新列表消息
			// With no recordings, code 4 sends nothing at all.
			if (recordFiles == null || recordFiles.size() <= 0) {
				return;
			}
			List<PlaylistEntry> list = new ArrayList<PlaylistEntry>();
			for (int k = 0; k < recordFiles.size(); k++) {
				// The service gets each recording's directory plus file name, with empty lyric and
				// picture paths.
				String mp3File = ((Mp3FileInfo) recordFiles.get(k))
						.getDirectory()
						+ ((Mp3FileInfo) recordFiles.get(k))
								.getFileName();
								
				PlaylistEntry entry = new PlaylistEntry(
						mp3File,
						"",
						"");
				list.add(entry);
			}
			intent.putExtra("localfilelist", (Serializable) list);
			intent.setClass(this, PlayerService.class);
			startService(intent);
		} else
		//播放录音文件
		if (msg==400)
		{
			// Uses recordFilePath and recordTitle as they are at call time, so both must be set
			// before sending 400.
			intent.putExtra("mp3name", recordFilePath);
			intent.putExtra("lrcname", "");
			intent.putExtra("picname", "");
			intent.setClass(this, PlayerService.class);
			startService(intent);
			
			receiver.playName = recordTitle;
			receiver.playDesc = "录音文件";
			// Divides durationMs by 1000 before storing it on the receiver.
			receiver.durationMs = durationMs / 1000;
		}else
		//播放选中的录音文件：
		if (msg==402)
		{
			if (recordFiles == null || recordFiles.size() <= 0) {
				return;
			}
			// selectedRecord must be a valid index into recordFiles. A stale value throws
			// IndexOutOfBoundsException.
			int pos = selectedRecord;
			String mp3File;
			String picFile;
			int recBuffRate;
			//录音文件：
			mp3File = ((Mp3FileInfo) recordFiles.get(pos))
					.getDirectory()
					+ ((Mp3FileInfo) recordFiles.get(pos)).getFileName();
			picFile = ((Mp3FileInfo) recordFiles.get(pos)).getAlbum();
			recBuffRate = ((Mp3FileInfo) recordFiles.get(pos)).getSampleRate() * ((Mp3FileInfo) recordFiles.get(pos)).getChannels();			
			// The sample buffer is resized from the file's format. For example, 44100 Hz and 2
			// channels give 88200 / 4 = 22050 shorts.
			sampleBuffer = new short[recBuffRate/4];
			//播放本地文件
			intent.putExtra("mp3name", mp3File);
			intent.putExtra("lrcname", "");
			intent.putExtra("picname", picFile);
			intent.setClass(this, PlayerService.class);
			startService(intent);
			
			receiver.playName = formatRecordName(((Mp3FileInfo) recordFiles.get(pos))
				.getFileName());
			receiver.playDesc = "时长" + ((Mp3FileInfo) recordFiles.get(pos)).getDurationSeconds() + "秒"
				+ " 大小" + ((Mp3FileInfo) recordFiles.get(pos)).getFileLength() / 1024 + "Kb";
			// Stores the file's duration in seconds on the receiver.
			receiver.durationMs = ((Mp3FileInfo) recordFiles.get(pos)).getDurationSeconds();
		}else{
			// Any other code carries only the current playSeekBar position as "mp3program".
			intent.putExtra("mp3program", playSeekBar.getProgress());
			intent.setClass(this, PlayerService.class);
			startService(intent);
		}
	}
	
	/**
	 * Created during field initialisation, which happens on the thread that builds the activity.
	 * Posts to it therefore run on that thread.
	 */
	Handler mainHandler = new Handler();
    Runnable timeRunnable = new RecordTimerRunnable(this);
    Handler progressHandler = new Handler();
    Runnable progressRunnable = new UpdateRunnable(this);
    boolean visible = false;
    boolean paused = false;
    Handler uiHandler = null;
    int pcmCount = 0;
    Runnable tickRunnable = new WaveUpdateRunnable(this);
    ShortRingBuffer ringBuffer;
    /**
     * Wraps refreshList so that worker threads can request a list refresh through mainHandler
     * instead of touching the ListView directly.
     */
    Runnable finishRunnable = new Runnable() {
    	public void run() {
    		refreshList();
    	}
    };
    
    /**
     * 录音编码结束（工作线程调用），在界面线程刷新列表
     */
    final void onRecordFinished() {
    	mainHandler.post(finishRunnable);
    }
    
    /**
     * 分块录音时显示刚读入的音波
     */
    final void refreshProgress() {
    	// Draws from byteBuffer using pcmCount and channels. All three must have been set by the
    	// recording side before this is called.
    	audioView.processByteSamples(byteBuffer, pcmCount, channels);
    	audioView.redraw();
    }
    
    /**
     * Starts far below -9, so the first volume key press schedules volumeResetRunnable. onKeyDown
     * then sets it to 8, and no further reset is posted until it drops below -9 again.
     */
    int volumeTimer = - 1000;
	Handler volumeHandler = new Handler();
	Runnable volumeResetRunnable = new ServiceStopRunnable(this);
	/**
	 * 设置为来电铃声。
	 * 
	 */
	public final void setRingtone(String fileName){
		// Registers the file in MediaStore as a ringtone only, not as notification, alarm or
		// music. The new content URI then becomes the default ringtone.
		File sdfile = new File(fileName);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		// The content table is picked from the file path, so internal and external storage files
		// go to their own media tables.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdfile
				.getAbsolutePath());
		Uri newUri = this.getContentResolver().insert(uri, values);
		RingtoneManager.setActualDefaultRingtoneUri(this,
		RingtoneManager.TYPE_RINGTONE, newUri);
		// The success toast is shown regardless of what insert returned.
		Toast.makeText(this.getApplicationContext(), "设置来电铃声成功！", Toast.LENGTH_SHORT).show();		
	}
		
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object is cast to WhhyPlayApp. It holds the recording settings, volume
        // data and playlist that this screen reads and changes.
        app = (WhhyPlayApp)this.getApplicationContext();
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The keep-screen-on flag is set only when the app's long-display option is enabled, and
        // it must be set before setContentView.
        if (app.recordLongDisplay)
			this.getWindow().setFlags(
        			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
        			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_mp3_record);  
        app.registerActivity(this);
        
        slidingLayout = (Mp3PlayThreeDSlidingLayout) findViewById(R.id.slidingLayout);
        fileListView = (ListView) this.findViewById(R.id.mp3_record_filelist);
    	infoMainLayout = (RelativeLayout)findViewById(R.id.whwn_record_info_main);
        infoLayout = (RelativeLayout)findViewById(R.id.whwn_record_info);
        fileLayout = (RelativeLayout)findViewById(R.id.whwn_record_file);

        recordTimeText = (TextView)findViewById(R.id.recordTimeText);
        volumeText = (TextView) findViewById(R.id.record_volchange_para1);
        volumeSeekBar = (SeekBar)findViewById(R.id.record_volchange_seek1);
        volumeProgress = 0;
        // The seek bar is centred at 50, so progress values from 0 to 100 map to an offset of -50
        // to +50 around volumeProgress.
        volumeSeekBar.setProgress(volumeProgress + 50);
		volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener2(this));
        
        RelativeLayout leftView = (RelativeLayout)findViewById(R.id.VirtualLayout);
        // skinValue becomes the alpha byte over black. For example, 128 gives 0x80000000, a
        // half-transparent black.
        leftView.setBackgroundColor(0x00000000 | (app.skinValue << 24 ));
        slidingLayout.setTouchView(infoMainLayout);
        
        /** 初始化handler(和UI相关处理) */
		uiHandler = new Handler();
        contentLayout = (RelativeLayout)findViewById(R.id.content);
        contentLayout.setBackgroundDrawable(app.skinDrawable);
        
        ImageButton playFormImag = (ImageButton)findViewById(R.id.title_memu_bn);
        playFormImag.setOnClickListener(new ToggleClickListener(this));
        RadioButton listButton = (RadioButton)findViewById(R.id.whhy_mp3record_bn);        
        RadioButton infoButton = (RadioButton)findViewById(R.id.whhy_mp3info_bn);
        RadioGroup rg = (RadioGroup)findViewById(R.id.RadioGroup05);  
        
        listButton.setButtonDrawable(android.R.color.transparent);
        infoButton.setButtonDrawable(android.R.color.transparent);
        
        rg.check(R.id.whhy_mp3record_bn);
        listButton.setOnClickListener(new ShowPanelClickListener(this));
        infoButton.setOnClickListener(new HidePanelClickListener(this));
		Display display = getWindowManager().getDefaultDisplay();         
        new DisplayUtil();
        
        //首先，读入默认的录音格式：
		app.loadRecordPrefs();
		// These copies are taken after loadRecordPrefs and before the checks below. If the sample
		// rate is corrected later, only app.recordSample changes, not sampleRate.
		sampleRate = app.recordSample;
		channels = app.recordChannels;
		// The usable height is the display height minus 120 dp. For example, 1280 px at density 2
		// gives 1280 - 240 = 1040 px.
		int halfHeight = display.getHeight() - DisplayUtil.dpToPx(this, 120);
		int halfWidth = display.getWidth();
		screenWidth = display.getWidth();		
		screenHeight = display.getHeight();	

		RelativeLayout.LayoutParams picParams = new RelativeLayout.LayoutParams(halfWidth,
				halfHeight );
		fileListView.setLayoutParams(picParams);	
		
		fileLayout.setVisibility(View.GONE);
		
		findViewById(R.id.record_volchange_layout);

		recordButton = (WhhyUseButton)findViewById(R.id.bt_aaa);
		deleteButton = (WhhyUseButton)findViewById(R.id.bt_bbb);
		stopButton = (WhhyUseButton)findViewById(R.id.bt_ccc);
		
		audioView = (AudioDispView)findViewById(R.id.mp3play_picdraw);
		audioView.displayMode = 6;
        
        int bdWidth = halfWidth;
        // The wave view takes one seventh of the usable height. With 1040 px that is 148 px.
        int bdHeight = (screenHeight - DisplayUtil.dpToPx(this, 120)) / 7;
        picParams = new RelativeLayout.LayoutParams(halfWidth, 
        		bdHeight);
        picParams.topMargin = DisplayUtil.dpToPx(this, 4);
        picParams.leftMargin = DisplayUtil.dpToPx(this, 4);
        audioView.setLayoutParams(picParams);
        
		// The record button is a square five twelfths of the usable height, 433 px for 1040.
		// Subtracting half of it, 216, from half the width centres it before the 10 dp shift.
		picParams = new RelativeLayout.LayoutParams((screenHeight-DisplayUtil.dpToPx(this, 120))*5/12, 
				(screenHeight-DisplayUtil.dpToPx(this, 120))*5/12 );
		picParams.topMargin = DisplayUtil.dpToPx(this, 1);
		picParams.leftMargin = bdWidth / 2 - ((screenHeight-DisplayUtil.dpToPx(this, 120))*5/24) - DisplayUtil.dpToPx(this, 10);
		recordButton.setLayoutParams(picParams);	
		recordButton.setSize((screenHeight-DisplayUtil.dpToPx(this, 120))*5/12, (screenHeight-DisplayUtil.dpToPx(this, 120))*5/12);
		
		// The delete and stop buttons are each a quarter of the screen wide and a sixth of the
		// usable height tall. They are pinned to opposite sides at mid height.
		picParams = new RelativeLayout.LayoutParams(display.getWidth()/4, 
				(screenHeight-DisplayUtil.dpToPx(this, 120))/6 );
		picParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		picParams.topMargin = (screenHeight-DisplayUtil.dpToPx(this, 120))/2 - DisplayUtil.dpToPx(this, 10);
		picParams.leftMargin = 4;
		deleteButton.setLayoutParams(picParams);	
		deleteButton.setSize(display.getWidth()/4, (screenHeight-DisplayUtil.dpToPx(this, 120))/6);
		
		picParams = new RelativeLayout.LayoutParams(display.getWidth()/4, 
				(screenHeight-DisplayUtil.dpToPx(this, 120))/6 );
		picParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		picParams.topMargin = (screenHeight-DisplayUtil.dpToPx(this, 120))/2 - DisplayUtil.dpToPx(this, 10);
		picParams.rightMargin = 4;
		stopButton.setLayoutParams(picParams);	
		stopButton.setSize(display.getWidth()/4, (screenHeight-DisplayUtil.dpToPx(this, 120))/6);
				
		recordButton.setShapeType(2);
		deleteButton.setBaseColor(0x7FFFD266);
		stopButton.setBaseColor(0x7F7F8FFF);
		
		deleteButton.setBgAlpha(0);
		stopButton.setBgAlpha(0);
		
		recordButton.updatePressState(false);
		deleteButton.updatePressState(false);
		stopButton.updatePressState(false);
		
		recordButton.setBaseColor(0xFFFFFFFF);
    	recordButton.setIconAlignCenter();		
    	recordButton.setIconRes(R.drawable.record_no);
    	recordButton.setBgAlpha(53);

    	stopButton.setIconAlignCenter();	
    	stopButton.setIconRes(R.drawable.record_stop);
    	
    	deleteButton.setIconAlignCenter();
    	deleteButton.setIconRes(R.drawable.record_delete);
        
		// The index is rebuilt from disk and written back at once, so the saved file matches the
		// folder before anything else reads it.
		recordFiles = null;
		loadRecordList();
		saveRecordList();
		
		app.limit = 999998;
		// Sends the record list to the service. This happens before the receiver is created, which
		// is fine because code 4 does not touch the receiver.
		sendMessage(4);
		
		playing = false;
		pendingStop = false;
		recording = false;
		saving = false;

		// Overrides the RECORD_FILES initial value.
		listMode = 0;
		
		refreshList();
		
		encoder = new mp3encode();
		
		stopButton.setOnClickListener(new StopRecordClickListener(this));
		deleteButton.setOnClickListener(new DeleteRecordClickListener(this));
		recordButton.setOnClickListener(new RecordPauseClickListener(this));

		modeButton = (Button)findViewById(R.id.whhy_record_mode_bt);				
		speedButton = (Button)findViewById(R.id.whhy_record_speed_bt);			 
		sampleButton = (Button)findViewById(R.id.whhy_record_sample_bt);		 	
		channelButton = (Button)findViewById(R.id.whhy_record_ch_bt);
		
		//显示音频法案和编码格式、采样频率、输入通道等：
		String[] formats = { "MPEG-1","MPEG-2" , "MPEG-2.5" } ;
		// Collects the three sample rates for the current mode, and below, the bitrates at indices
		// 1 to 14 of row 2 for that mode.
		ArrayList<Integer> srsDatas = new ArrayList<Integer>();	
	    for(int i = 0; i < 3; i++){ 	    	 	
	    	srsDatas.add(AudioTables.sampleRateTable[app.recordMode][i]);
	    }
		ArrayList<Integer> brsDatas = new ArrayList<Integer>();	
	    for(int i = 1; i < 15; i++){ 	    	 	
	    	brsDatas.add(AudioTables.bitrateTable[app.recordMode][2][i]);
	    }
	    
	    // These arrays are placeholders handed to the listeners first and filled below. A listener
	    // that keeps the array references sees the final labels.
	    String[] bitrates = { "1","1","1","1","1","1","1","1","1","1","1","1","1","1" };

		String[] sampleRates = { "1","1","1" };
		
		boolean find = false;
		// A stored sample rate that is not in the mode's table falls back to the first rate. A
		// stored bitrate that is not in the table falls back to the entry at index 1.
		for (int k = 0 ; k < 3 ; k++)
		{
			if (app.recordSample == AudioTables.sampleRateTable[app.recordMode][k]) {
				find = true;
				break;
			}
		}
		if (find)
		{
			sampleButton.setText(app.recordSample + "Hz采样率");
		}else
		{
			app.recordSample = AudioTables.sampleRateTable[app.recordMode][0];
			sampleButton.setText(app.recordSample + "Hz采样率");
		}
		find = false;
		for (int k = 1 ; k < 15 ; k++)
		{
			if (app.recordSpeed == AudioTables.bitrateTable[app.recordMode][2][k]) {
				find = true;
				break;
			}
		}
		if (find)
		{
			speedButton.setText(app.recordSpeed + "Kbps速率");
		}else
		{
			app.recordSpeed  = AudioTables.bitrateTable[app.recordMode][2][1];
			speedButton.setText(app.recordSpeed + "Kbps速率");
		}
				
		modeButton.setText( formats[app.recordMode] + "编码");			
		modeButton.setOnClickListener(new EncodingPickerClickListener(this, formats, srsDatas,	brsDatas,	bitrates, sampleRates));			
		
		String[] channelsDatas = { "单通道","双通道" } ;
		// recordChannels must be 1 or 2. Any other value goes outside this two-element array.
		channelButton.setText(channelsDatas[app.recordChannels - 1]);			
		channelButton.setOnClickListener(new ChannelPickerClickListener(this,channelsDatas));			
		
	    for(int i = 0; i < brsDatas.size(); i++){
	    	bitrates[i] = Integer.toString(brsDatas.get(i)) +"Kbps速率";
	    }
	    for(int i = 0; i < srsDatas.size(); i++){
	    	sampleRates[i] = Integer.toString(srsDatas.get(i)) +"Hz采样率";
	    }

		speedButton.setOnClickListener(new BitratePickerClickListener(this,bitrates));			
		sampleButton.setOnClickListener(new SampleRatePickerClickListener(this,sampleRates));					
					
		playFooterButton = (ImageButton)findViewById(R.id.play_footer);
		ImageButton nextFooterButton = (ImageButton)findViewById(R.id.next_footer );
				
		LinearLayout gcLayout = (LinearLayout)findViewById(R.id.whhy_home_footer_gc_layout);
		footerName = (TextView)findViewById(R.id.play_footer_name);
		footerInfo = (TextView)findViewById(R.id.play_footer_gc);
		
		playFooterButton.setOnClickListener(new PlayPauseClickListener6(this));	
		nextFooterButton.setOnClickListener(new NextTrackClickListener(this));
		
		playSeekBar = (SeekBar)this.findViewById(R.id.cb_service_play_seek);
		playSeekBar.setOnSeekBarChangeListener(new ProgressSeekBarListener3(this));		
		List<String> popMenuItems = new ArrayList<String>();
		popMenuItems.add("录音时间排序");
		popMenuItems.add("录音时长排序");
		popMenuItems.add("录音文件大小排序");
		popMenuItems.add("清空录音列表");
		popMenuItems.add("清空录音文件");

		recordOptions = new RecordOptionClickListener(this);
		ImageButton titleSetButton = (ImageButton)findViewById(R.id.title_set_bn);
		// The menu offers sorting by time, duration and size, and clearing the list or the files.
		// RecordOptionClickListener handles the choices.
		titleSetButton.setOnClickListener(new ListPopupClickListener(this,popMenuItems,titleSetButton));
		
		fileListView.setOnCreateContextMenuListener(new RecordContextMenuListener(this));
		fileListView.setOnItemLongClickListener(new RecordLongClickListener(this));
		
		fileListView.setOnItemClickListener(new RecordItemClickListener(this));
		gcLayout.setOnClickListener(new OpenPlayerClickListener(this));
		
        // The receiver must exist before sendMessage(400) or sendMessage(402) runs, because both
        // write its fields.
        receiver = new Mp3RecordActivityReceiver(this);
		
        // Only broadcasts with the action "android.intent.action.test" reach the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.test");
        registerReceiver(receiver, filter);
        
        sendMessage(3);

		footerName.setText("欢迎使用MP3音乐宝");
		footerInfo.setText("示例工作室 版权所有..." + Integer.toString(app.bufferIndex));
    }

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			// already unregistered when leaving by key
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Every gesture callback returns false or does nothing, so no gesture is consumed here.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
  	  int index = 0;
		
  	  boolean returnValue = false;
  	  // Volume keys change STREAM_MUSIC by a tenth of maxVolume, clamped to 0 and maxVolume. For
  	  // example, with a maximum of 15 the step is 1, so 7 becomes 6. A maximum below 10 gives a
  	  // step of 0.
  	  if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			index = this.app.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
					- this.app.maxVolume / 10;
			if (index < 0) index = 0;
			this.app.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index,
				AudioManager.FLAG_PLAY_SOUND);
			// When volume control is enabled, FxService receives the new and maximum volume, with
			// code 201 for down and 200 for up.
			if (this.app.volControl) 
			{
				Intent intent = new Intent(this, FxService.class);
				intent.putExtra("MSG", 201);
				intent.putExtra("CUR", index);
				intent.putExtra("MAX", app.maxVolume);
				startService(intent);
				if (volumeTimer < -9)
					volumeHandler.postDelayed(volumeResetRunnable, 500);
				volumeTimer = 8;
			}
			returnValue = true;
		} else
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			index = this.app.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
					+ this.app.maxVolume / 10;
			if (index > this.app.maxVolume) index = this.app.maxVolume;
			this.app.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index,
				AudioManager.FLAG_PLAY_SOUND);
			if (this.app.volControl) 
			{
				Intent intent = new Intent(this, FxService.class);
				intent.putExtra("MSG", 200);
				intent.putExtra("CUR", index);
				intent.putExtra("MAX", app.maxVolume);
				startService(intent);
				if (volumeTimer < -9)
					volumeHandler.postDelayed(volumeResetRunnable, 500);
				volumeTimer = 8;
			}
			returnValue = true;
		} else
		{
			if (keyCode == KeyEvent.KEYCODE_BACK
					|| keyCode == KeyEvent.KEYCODE_HOME ) {
				// While a recording runs, leaving is refused with a centred toast and the method
				// returns false.
				if (this.recording) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"录音窗口可能正在录音,无法退出,请先停止录音",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return returnValue;
				}
	        	playing = false;
	        	pendingStop = false;
				System.out.println("---------------record mp3 win quit begin");
				// The receiver is unregistered here, which is why onDestroy tolerates an
				// IllegalArgumentException.
				this.sendMessage(3);
				unregisterReceiver(receiver);
				// Before finishing, the app's own playlist is sent back to the service with full
				// path, lyric path and album picture for each entry. This replaces the record list
				// sent during onCreate.
				if (this.app.getPlayListSize() > 0)
				{
					Intent intent = new Intent();
					intent.putExtra("MSG", 600);
					List<PlaylistEntry> list = new ArrayList<PlaylistEntry>();
					for (int k = 0; k < this.app.playList.size(); k++) {
						String mp3File = ((Mp3FileInfo) this.app.playList.get(k))
								.getFullPath();
						String mp3lrc = ((Mp3FileInfo) this.app.playList.get(k))
								.getLrcDirectory()
								+ ((Mp3FileInfo) this.app.playList.get(k)).getLrcName();
						String mp3pic = ((Mp3FileInfo) this.app.playList.get(k))
								.getAlbum();
						PlaylistEntry entry = new PlaylistEntry(
								mp3File,
								mp3lrc,
								mp3pic);
						list.add(entry);
					}
					intent.putExtra("localfilelist", (Serializable) list);
					intent.setClass(this, PlayerService.class);
					startService(intent);
				}       	
				finish();
			} else {
				// All other keys go to the default Activity handling.
				return super.onKeyDown(keyCode, event);
			}
			returnValue = true;
		}
		return returnValue;
  }

}
