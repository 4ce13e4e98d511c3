/*
 * Builds an MP3 from up to five decoded source channels: clips from the channel views (indices
 * 0–4) are collected as an ordered list of Mp3VolumeInfo segments held by outputWave, and each
 * segment carries its own fade, gain and effect settings. applyMixParams pushes one segment's
 * settings into the native mixer. startPlayback, startEncoding and startRecording each replace
 * pcmBuffer and start a pair of worker threads that are handed this activity, and stopPlayback and
 * exitMakeMode stop them by clearing flags and sleeping. Segment lists and file lists are stored
 * with Java object serialization under AudioTables.storageRoot plus "whwnmp3play/". onCreate must
 * run first: it opens the mixer, builds the views and registers the receiver, and exitMakeMode
 * closes and unregisters them once.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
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
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.garmetec.systemset.AudioTables;
import com.garmetec.systemset.WhhyPlayApp;
import com.garmetec.tool.DisplayUtil;
import com.garmetec.tool.FileHelper;
import com.garmetec.tool.ShortRingBuffer;
import com.telnobex.audio.VisualizerView;
import com.telnobex.audio.WaveformView;
import com.telnobex.audio.WaveformView2;
import com.telnobex.audio.audiomixchange;
import com.telnobex.audio.mp3decode;
import com.telnobex.audio.mp3encode;
import com.telnobex.audio.pcmchange;
import com.telnobex.model.EqFrequencies;
import com.telnobex.model.Mp3FileInfo;
import com.telnobex.model.Mp3VolumeInfo;
import com.telnobex.model.PlaylistEntry;
import com.telnobex.model.SongInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

/**
 * mp3制作窗口
 */
public class Mp3MakeActivity extends Activity implements
         GestureDetector.OnGestureListener {
	float downX;
	float touchX;
	float touchY;
	float touchScale;
	private NewMyScrollView controlScroll;
	NewMyScrollView paraScroll;
	private NewMyScrollView rfftScroll;
	private GestureDetector listGestureDetector;
	private GestureDetector rfftGestureDetector;
	private GestureDetector paraGestureDetector;
	RadioButton sourceRadio1;
	RadioButton sourceRadio2;
	RadioButton sourceRadio3;
	RadioButton sourceRadio4;
	RadioButton sourceRadio5; 
	RadioButton makeOutRadio;
	RadioButton makeFileRadio;
	RadioGroup modeRadioGroup;
	RadioButton beginRadio;
	RadioButton endRadio;
	private boolean trackingFlag = false;
	/**
	 * onCreate sizes this to 16 and stores i in slot i for i from 1 to 15, so slot 0 keeps its
	 * default of 0.
	 */
	byte[] mixerIndexBytes;
    private RelativeLayout rootLayout=null;

	Button modeButton;
	Button speedButton;
	Button sampleRateButton;
	Button channelButton;
	Button chooseTitleButton;
	// mp3编码、解码 要使用的 本地函数
	mp3encode mp3Encoder;
	mp3decode mp3Decoder;
	pcmchange pcmConverter;
    SeekBar[] findSeekBars;
    SeekBar listSeek;  
    SeekBar playSeek;  
    SeekBar outSeek; 
    ImageButton playButton;
    ImageButton nextButton;
    ImageButton fileMakePlayButton;
    ImageButton fileMakeStopButton;
    ImageButton outPlayButton; 
    ImageButton outChoicePlayButton; 
    ImageButton outStopButton; 
    ImageButton stopButton;
    TextView playFooterName;
    TextView playFooterTime;
	TextView outFooterName;
	TextView outFooterDesc;  
	TextView fileMakeFooterName;
	TextView fileMakeFooterDesc;  
    // 制作文件列表
	ListView makeFileListView; 
	/**
	 * Opened in onCreate with mix_begin("aaa"), loaded per segment by applyMixParams, and closed
	 * by mix_close in exitMakeMode, so it must not be used after exitMakeMode.
	 */
	audiomixchange mp3Mixer;
	/**
	 * Output format taken from appContext.makeSample and makeChannels in onCreate; startEncoding
	 * and startRecording read these fields, while startPlayback uses the format of the chosen
	 * source.
	 */
	int sampleRate;
	int channelCount;
	private RelativeLayout contentLayout;
    /**
     * onCreate fills only indices 0–4 with WaveformView2 instances; the loop builds outputWave
     * when i is 5, so slot 5 of this array stays null.
     */
    WaveformView2[] channelViews;
    // 输出窗口
    WaveformView outputWave;   
    // 5个源通道和1个输出通道的布局
	private LinearLayout[] volLayouts;
	
	/**
	 * Seven panels: 0–4 for the source channels, 5 for the output and 6 for the list of made
	 * files; onCreate shows only slot 5.
	 */
	RelativeLayout[] volDisplays;

	RelativeLayout srcFooter;
	RelativeLayout outFooter;
    RelativeLayout fileFooter;
	
	HorizontalScrollView[] volScrollViews;
    private HorizontalScrollView rgScroll;
	
	/**
	 * screenWidth is the full display width and screenHeight is 45% of the display height; every
	 * waveform view is sized with these, and exitMakeMode resizes the views with them again.
	 */
	int screenWidth;
	int screenHeight;
	
	Mp3MakeThreeDSlidingLayout slidingLayout; 
	
	WhhyPlayApp appContext;
	/**
	 * Set from the made file's getDurationSeconds or the channel view's durationSeconds in
	 * startPlayback, and from outputWave.getTotalWidth in startEncoding and startRecording.
	 */
	int durationMs;
	/**
	 * Only one track exists at a time: createAudioTrack releases the current one before it builds
	 * a new one.
	 */
	AudioTrack audioTrack=null;
	AudioManager audioManager=null;
    /**
     * Holds the minimum track buffer size returned by createAudioTrack, or four times the
     * AudioRecord minimum in startRecording; a value of 0 or less means no usable buffer.
     */
    int audioTrackBufferSize;
    private int recordBufferSize;
    int recordOffset=0;
    int writeOffset;
    /**
     * Run flags for the worker threads: stopPlayback and exitMakeMode clear them and then sleep,
     * and do not join the threads.
     */
    boolean playbackRunning;
    boolean recordingRunning;
    boolean busy;
	int frameCount;
    int maxVolume;
    /**
     * Replaced on every start: capacity is eight times audioTrackBufferSize, or 900000 when that
     * size is not positive.
     */
    ShortRingBuffer pcmBuffer;
    int pendingVolume;
	// 播放、制作和录音线程
	private Thread decodeThread;
	private Thread outputThread;
	private Thread encodeInputThread;
	private Thread encodeOutputThread;
	private Thread recordInputThread;
	private Thread recordOutputThread;
	boolean stopRequested=false;
	
	/**
	 * Each name list runs parallel to its presetFreqListsN list, so index i of both describes the
	 * same preset; the 6- and 10-band lists have eight entries and the 15-, 25- and 31-band lists
	 * have one each.
	 */
	List<String> presetNames6=new ArrayList<String>();
	List<String> presetNames10=new ArrayList<String>();
	List<String> presetNames15=new ArrayList<String>();
	List<String> presetNames25=new ArrayList<String>();
	List<String> presetNames31=new ArrayList<String>();
	List<String> presetFreqLists6;
	List<String> presetFreqLists10;
	List<String> presetFreqLists15;
	List<String> presetFreqLists25;
	List<String> presetFreqLists31;
	
	// 当前使能通道
	int currentChannelIndex=5;
	/**
	 * startPlayback copies currentChannelIndex here (0–4 source, 6 made-file list), while
	 * startEncoding and startRecording set it to 5 for the output.
	 */
	int playbackMode=0;
	int recordMode=0;
	// 输出文件的名称
	String outputFileName="";
	List makeNames=new ArrayList();
	List makeTitles=new ArrayList();
	ItemSelectClickListener presetStore;
	/**
	 * Filled by loadNetFileList and sent to the service by sendServiceCommand(20).
	 */
	ArrayList<SongInfo> rankFileList=null;
    /**
     * Filled by loadLocalFileList; sendServiceCommand uses it for codes 4 and 5, and both do
     * nothing while it is null or empty.
     */
    ArrayList<Mp3FileInfo> localFileList=null;
    int selectedListItem=-1;
    String lastTitle="";
    String lastPath="";
	/**
	 * While set, the back key shows a toast instead of leaving; stopPlayback clears it.
	 */
	boolean encodingActive=false;
	/**
	 * Set by addEffectEntry and cleared by a successful save or open; when set, the back key asks
	 * for confirmation before discarding.
	 */
	boolean outputModified=false;
	// 播放位置(负值为结束标志)、待跳转位置和选区起点
	int playPosition;
	int pendingSeek;
	int seekByteOffset;
	boolean choiceMode;
	boolean fromStart;
	boolean editAllowed;
	float ratio;
	float secondRatio;
	float attackValue;
	float releaseValue;

    private RadioButton controlRadio;
    private RadioButton rfftRadio;	
    private RadioButton paraRadio;	

    private Button  audioCloseButton;
    
    LinearLayout controlPanel;
    LinearLayout rfftPanel;
    
    Button rfftChoiceButton;
    
    LinearLayout rfftSizeLayout; 
    
  	VisualizerView rfftView;	
    
  	SeekBar   preampSeek;
  	/**
  	 * Created with 32 slots but filled lazily by buildBandSliders for at most 31 bands, so a null
  	 * slot is a band row that has never been built; applyPreset skips null bars.
  	 */
  	SeekBar[] bandSeekBars;
  	TextView[] bandFreqTexts;
  	TextView[] bandDbTexts;
  	TextView  preampText;
	
    CheckBox rfftMoreCheck;
    
    CheckBox rfft2OkCheck;
    
    CheckBox mixCheck;
    
  	/**
  	 * Active equalizer band count (6, 10, 15, 25 or 31), 10 after onCreate; closeEditPanel copies
  	 * it into the selected segment when the mix panel closes.
  	 */
  	int bandCount;
  	int currentPreset;
  	int bandIndex;
  	
    CheckBox chorusCheck; 
    
    CheckBox compressCheck; 
	
    CheckBox bassCheck;
    
    CheckBox reverCheck; 
	
    CheckBox reverbCheck;
    
    CheckBox distortCheck;
    
    CheckBox noiseGateCheck;
    
    CheckBox wawaCheck;
    
    CheckBox moloCheck;
    
    CheckBox pitchCheck; 
    
    CheckBox moduCheck;
    
    CheckBox distort2Check; 

    CheckBox phaserCheck;
    
    CheckBox flangCheck;
    
    CheckBox iirCheck;  
    
    CheckBox echoCheck;
    
    SeekBar echoTimeSeek;
    
    SeekBar echoPreSeek;
    
    SeekBar bassFreqSeek;
    
    SeekBar bassValueSeek;
    
  	CheckBox volInCheck;
  	
  	CheckBox volCheck;
  	
  	/**
  	 * At most one edit panel is expected to be open; closeEditPanel tests the mix, fade-in,
  	 * fade-out and gain flags in that order and handles only the first one that is set.
  	 */
  	boolean editingVolIn;
  	boolean editingVolOut;
  	
  	boolean editingMixParams;
  	
  	boolean editingVolMix;
    
  	TextView volPara1Text;
  	TextView volPara2Text;
  	TextView volDescText;
  	
    SeekBar volSeek1;
    SeekBar volSeek2;
    
    private ImageButton volChangeRetButton;
    
    CheckBox volChangeUseCheck;
    
    // 编辑前保存的开关和参数值，用于判断是否发生改变
    boolean savedEnabled;
    int savedParam1;
    int savedParam2;
    /**
     * Segment whose saved values are compared in closeEditPanel; the check boxes there are
     * refreshed from outputWave.selectedSegment instead.
     */
    int editingIndex;
    int editMode;
    /**
     * startEditDelay sets this to 40.
     */
    int editMaxScale;
    
    RelativeLayout volChangeLayout;
    RelativeLayout mixChangeLayout;
    
    CheckBox editCheck;
    
    CheckBox volOutCheck;
    
    boolean paused;
    
    private int volumeStep=1;
    int currentTab=0; 
    
    ListChoiceDialog filecd;
    ListChoiceDialog mp3filecd;
    ListChoiceDialog funccd;
    ListChoiceDialog srccd;
    
    ListFuncChoiceDialog funcChoiceDialog;
    ListChoiceDialog choiceDialog;
  	
    ImageView outFuncButton;
	// 制作文件列表
    ArrayList<Mp3FileInfo> makeFileList=null;
	// 制作文件列表选择位置
	int selectedFileIndex=-1;
	// 输出文件列表选择位置
	int selectedOutputIndex=-1;
	 
	Handler activityHandler = new MakeProgressHandler(this);
	 
	/**
	 * Starts far below -9; onKeyDown posts volumeHideTask only while the value is below -9 and
	 * then sets it to 8, so a key press while it is still above -9 posts no second task.
	 */
	int volumeHideTimer=-1000;	
	Handler uiHandler = new Handler();
	Runnable volumeHideTask = new ServiceStopTask(this);
	
	/**
	 * Registered in onCreate for the action "android.intent.action.test" and unregistered in
	 * exitMakeMode.
	 */
	Mp3MakeActivityReceiver receiver;

	static {
		// All four native libraries load when the class initializes, before any mp3encode,
		// mp3decode, pcmchange or audiomixchange object is created; if one cannot load, the class
		// fails to initialize.
		System.loadLibrary("mp3EncodeJni");
		System.loadLibrary("mp3DecodeJni");
		System.loadLibrary("pcmChangeJni");
		System.loadLibrary("audioMixJni");
	}

	/**
	 * 读取网络mp3文件列表
	 */
	void loadNetFileList() {
		// Reads a serialized ArrayList of SongInfo from netmp3file.txt; every failure is only
		// logged, so rankFileList then stays as it was, already cleared, or still null.
		String path=AudioTables.storageRoot+"whwnmp3play/";
		File fatherFile = new File(path);
		File localFile = new File(fatherFile,"netmp3file.txt");
		FileInputStream fileStream = null;
		try {
			fileStream = new FileInputStream(localFile);
			ObjectInputStream streamObject = new ObjectInputStream(fileStream);
			// The old list object is cleared before it is replaced, so any other holder of that
			// reference sees it empty.
			if (rankFileList!=null) {
				rankFileList.clear();
			}
			rankFileList=(ArrayList<SongInfo>)streamObject.readObject();
			if (rankFileList==null) {
				rankFileList=new ArrayList<SongInfo>();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileHelper.closeQuietly(fileStream);
		}
	}
    
    // 初始化播放
    int createAudioTrack(int sampleRateInHz, int channelCount)
    {
    	// Releasing the current track first keeps only one native track alive.
    	if (audioTrack != null) {
			audioTrack.release();
			audioTrack = null; 
		}
    	// A channel count of 1 selects mono, and any other value selects stereo.
    	if (channelCount==1) {
    		// 定义缓冲区 并创建 AudioTrack实例
        	int bufferSize=AudioTrack.getMinBufferSize(sampleRateInHz,
        			AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT);
        	
        	// getMinBufferSize returns a negative error code for unsupported settings. The track
        	// is built with four times the minimum, but the minimum itself is returned; for
        	// example, a 3528-byte minimum gives a 14112-byte track, and callers size pcmBuffer as
        	// 3528*8 = 28224.
        	if (bufferSize>0) {
        		audioTrack=new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz,
            			AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
            			bufferSize*4,AudioTrack.MODE_STREAM);
        		return bufferSize;
			} 
		}
    	else {
    		// 定义缓冲区 并创建 AudioTrack实例
        	int bufferSize=AudioTrack.getMinBufferSize(sampleRateInHz,
        			AudioFormat.CHANNEL_CONFIGURATION_STEREO,AudioFormat.ENCODING_PCM_16BIT);
        	
        	if (bufferSize>0) {
        		audioTrack=new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz,
            			AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT,
            			bufferSize*4,AudioTrack.MODE_STREAM);
        		return bufferSize;
			} 
		}  
    	// -1 means no track was built and audioTrack stays null.
    	return -1;
    }

    /**
     * 保存输出文件
     * @param fileName
     * @param upStream
     * @return 0成功或SD卡未挂载，小于0不成功。
     */
    int saveOutputFile(String fileName, boolean upStream)
    {
    	// Results are -1 when there is no segment list, -2 when it is empty, -3 for an empty name,
    	// and -4 to -8 for stream failures. When storage is not mounted the result stays 0 even
    	// though nothing is written.
    	int result=0;
    	//如果没有音频输出数据，退出保存
    	if (outputWave.segments==null) {
    		result=-1; 
		} 
    	//如果音频输出数据为空，退出保存
    	else if (outputWave.segments.size()<=0) {
    		result=-2;
		}
    	//如果输出文件名长度为0，退出保存
    	else if (fileName.length()<=0) {
    		result=-3;
		}
        // 判断SD卡准备状态
    	else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String path=AudioTables.storageRoot+"whwnmp3play/out/";
		    File fatherFile = new File(path);
			// Only the file is created here: if the out directory does not exist, FileOutputStream
			// throws FileNotFoundException and the result is -8.
			File localFile = new File(fatherFile,fileName+".out");
			try {
				FileOutputStream fileStream = new FileOutputStream(localFile);
				ObjectOutputStream streamObject;
				try {
					streamObject = new ObjectOutputStream(fileStream);
				} catch (IOException e) { 
					e.printStackTrace();
					FileHelper.closeQuietly(fileStream);
					return -4;
				}
				try { 
					// The whole segment list is serialized as one object; openOutputFile reads it
					// back as one ArrayList.
					streamObject.writeObject(outputWave.segments); //输出序列化的对象
					// Only an upStream save records the name in appContext.outFileNames, and the
					// name is added without checking for one already there.
					if (upStream==true) {
						appContext.outFileNames.add(fileName);
					}
					outputFileName=fileName;
					outFooterName.setText("输出文件:"+fileName);  
					outFooterDesc.setText("保存成功 输出文件:"+"单元数"+Integer.toString(outputWave.segments.size()+1)
							+" 时间"+Integer.toString(outputWave.getTotalDuration()/1000)+"秒");
					// The modified flag and footers are updated before flush and close, so a later
					// flush failure (-6) or close failure (-7) still leaves the output marked as
					// saved.
					outputModified=false;
				} catch (IOException e) {
					e.printStackTrace();
					FileHelper.closeQuietly(fileStream);
					return -5;
				}
				 
				try {
					streamObject.flush();
				} catch (IOException e) {
					e.printStackTrace();
					FileHelper.closeQuietly(fileStream);
					return -6;
				}
				// Once flush has succeeded, a close failure is reported as -7 but does not remove
				// what was written.
				try {
					fileStream.close();
				} catch (IOException e) {
					e.printStackTrace();
					result=-7; 
				}
			}	
			catch(FileNotFoundException e) {
				e.printStackTrace();
				result=-8;
			}
		}
		return result;
    } 

    /**
     * 应用均衡器预设
     * @param bands 频段数
     * @param presetIndex 预设序号
     */
    void applyPreset(int bands, int presetIndex) {
    	// Any band count other than 6, 10, 15 or 25 uses the 31-band lists. presetIndex must fit
    	// the chosen list (0–7 for 6 and 10 bands, only 0 for the others); otherwise get throws.
    	String values;
    	if (bands==6) {
    		values=presetFreqLists6.get(presetIndex);
    	}
    	else if (bands==10) {
    		values=presetFreqLists10.get(presetIndex);
    	}
    	else if (bands==15) {
    		values=presetFreqLists15.get(presetIndex);
    	}
    	else if (bands==25) {
    		values=presetFreqLists25.get(presetIndex);
    	}
    	else {
    		values=presetFreqLists31.get(presetIndex);
    	}
    	rfftView.setLevels(values);
    	StringTokenizer sTokenizer=new StringTokenizer(values,",");
    	List tokens=new ArrayList();
    	while(sTokenizer.hasMoreTokens())
    	{
    		tokens.add(sTokenizer.nextToken());
    	}
    	currentPreset=presetIndex;
    	float[] bandValues=new float[tokens.size()];
    	// Each token is trimmed and parsed, so " 5" works. The slider takes value+10 in its 0–20
    	// range and the band value is doubled; for example, a token of -4 gives progress 6, a
    	// stored band value of -8.0 and the text "-8 db". The value is written into the selected
    	// segment only when a valid segment is selected.
    	for (int i=0;i<tokens.size();i++) {
    		int value=Integer.parseInt(((String)tokens.get(i)).trim());
    		if (bandSeekBars[i]!=null) {
    			bandSeekBars[i].setProgress(value+10);
    		}
    		bandValues[i]=value*2.0F;
    		if (outputWave.segments!=null && outputWave.segments.size()>0 && outputWave.selectedSegment>=0
    				&& outputWave.selectedSegment<outputWave.segments.size()) {
    			outputWave.segments.get(outputWave.selectedSegment).params.windowBuffer[i]=bandValues[i];
    		}
    		int db=value*2;
    		if (bandDbTexts[i]!=null) {
    			bandDbTexts[i].setText(Integer.toString(db)+" db");
    		}
    	}
    	// The display name is chosen with the same branching as the value string, so presetIndex
    	// points at the matching entry in the parallel name list.
    	String presetName;
    	if (bands==6) {
    		presetName=presetNames6.get(presetIndex);
    	}
    	else if (bands==10) {
    		presetName=presetNames10.get(presetIndex);
    	}
    	else if (bands==15) {
    		presetName=presetNames15.get(presetIndex);
    	}
    	else if (bands==25) {
    		presetName=presetNames25.get(presetIndex);
    	}
    	else {
    		presetName=presetNames31.get(presetIndex);
    	}
    	rfftChoiceButton.setText(presetName);
    }

    void startEditDelay() {
    	editMaxScale=40;
    }

    // 停止素材和输出的播放
    final void stopPlayback() {
    	// Clears both flags and sleeps 500 ms on the calling thread so the workers can see the
    	// flags; it does not wait for them to end, and it does nothing when neither flag was set.
    	if (playbackRunning || encodingActive) {
    		playbackRunning=false;
    		encodingActive=false;
    		try {
    			Thread.sleep(500);
    		} catch (InterruptedException e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    /** 从文件名分解出日期
     * @param fileName 文件名
     * @return 日期字符串
     */ 
    private static String formatTitleFromName(String fileName) {
    	// Names of six characters or fewer give an empty title.
    	if (fileName.length()>6) {
    		StringTokenizer sTokenizer=new StringTokenizer(fileName,".");
    		List tokens=new ArrayList();
    		while(sTokenizer.hasMoreTokens())
    		{
    			// 存储单词
    			tokens.add(sTokenizer.nextToken());
    		}
    		// Needs exactly two dot-separated parts with an mp3 extension (any case), and the
    		// first part must parse as yyyyMMdd-HHmmss; the result is then written in the Chinese
    		// date-and-time pattern. A parse failure, or any other name shape, gives an empty
    		// string.
    		if (tokens.size()==2){
    			if (((String)tokens.get(1)).trim().toLowerCase().equals("mp3")) {
    				SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyyMMdd-HHmmss");  
            		SimpleDateFormat sDateFormat2=new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒制作");
            		Date inDate;
    				try {
    					inDate = sDateFormat.parse((String)tokens.get(0));
    					return sDateFormat2.format(inDate);
    				} catch (ParseException e) {
    					e.printStackTrace();
    				}
    			}
    		}
    		return "";
    	}
		return ""; 
	}
    
    
    final void exitMakeMode() {
    	// Sends service command 3 first, then stops playback and recording with a 500 ms sleep
    	// each and unlocks every locked channel view with a 300 ms sleep each, so up to
    	// 500+500+5*300 = 2500 ms can pass on the calling thread. Because the receiver is
    	// unregistered here, this must run only once per onCreate.
    	sendServiceCommand(3);
    	// 如果正在播放，取消播放
    	if (playbackRunning==true) {
    		playbackRunning=false;
    		try {
    			Thread.sleep(500);
    		} catch (InterruptedException e) {
    			e.printStackTrace();
    		}
    	}
    	// 如果是录音状态，退出录音
		if (recordingRunning == true) {
			recordingRunning = false;
			try {
    			Thread.sleep(500);
    		} catch (InterruptedException e) {
    			e.printStackTrace();
    		}
		}
		// Each of the five source views is unlocked if needed and resized, and the output view is
		// then unlocked and resized as well.
		for (int i=0;i<5;i++) {
			if (channelViews[i].touchLocked==true) {
				channelViews[i].touchLocked=false;
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) { 
					e.printStackTrace();
				}
			}
			channelViews[i].setViewSize(screenWidth,screenHeight);
		}
		outputWave.inputLocked=false;
		outputWave.setViewSize(screenWidth,screenHeight); 
		 
		// unregisterReceiver throws if the receiver is not registered, which is why this method
		// must not run a second time.
		unregisterReceiver(this.receiver);
		// 送Intent启动服务 恢复播放列表
		if (appContext.getPlayListSize()>0) { 
			// Message 600 hands the application's play list back to PlayerService as PlaylistEntry
			// items holding the mp3 path, the lyric path (directory plus name) and the album.
			Intent intent= new Intent();
	    	intent.putExtra("MSG", 600);
	    	List items = new ArrayList(); 
	    	for (int i=0;i<appContext.playList.size();i++) {
	    		items.add(new PlaylistEntry(appContext.playList.get(i).getFullPath(),
	    				appContext.playList.get(i).getLrcDirectory()+appContext.playList.get(i).getLrcName(),appContext.playList.get(i).getAlbum()));
	    	}
	    	intent.putExtra("localfilelist", (Serializable)items);
			intent.setClass(this, PlayerService.class);
			startService(intent);
		} 
		// The native mixer is closed just before finish, so nothing may call mp3Mixer after this
		// point.
		mp3Mixer.mix_close();
		this.finish();
    }

    
    /** 设置混音窗口的效果按钮
     * @param itemIndex 序号索引
     */
    void updateMixCheckbox(int itemIndex) {
    	// Turns mixCheck on when the segment has any of the sixteen effect switches enabled. An
    	// index out of range, or a missing or empty list, turns it off.
    	if (outputWave.segments!=null && outputWave.segments.size()>0 && itemIndex>=0 && itemIndex<outputWave.segments.size()) {
	    	 boolean hasLower=outputWave.segments.get(itemIndex).params.iirEnabled|
			 		outputWave.segments.get(itemIndex).params.enableReservoir|
			 		outputWave.segments.get(itemIndex).params.pitchEnabled| 		
			 		outputWave.segments.get(itemIndex).params.flangEnabled|
			 		outputWave.segments.get(itemIndex).params.chorusEnabled|
			 		outputWave.segments.get(itemIndex).params.phaserEnabled|
			 		outputWave.segments.get(itemIndex).params.moduEnabled|
			 		outputWave.segments.get(itemIndex).params.compressEnabled|
			 		outputWave.segments.get(itemIndex).params.reverbEnabled|
			 		outputWave.segments.get(itemIndex).params.distort2Enabled|
			 		outputWave.segments.get(itemIndex).params.distortEnabled|
			 		outputWave.segments.get(itemIndex).params.noiseGateEnabled|
			 		outputWave.segments.get(itemIndex).params.wawaEnabled|
			 		outputWave.segments.get(itemIndex).params.enableBass|
			 		outputWave.segments.get(itemIndex).params.moloEnabled;
	    	 
	    	 // The non-short-circuit | reads every flag, which is harmless here because the reads
	    	 // have no side effects.
	    	 boolean hasUpper=outputWave.segments.get(itemIndex).params.reverEnabled|hasLower;
	    	 
	    	 if (hasUpper==true) {
				mixCheck.setChecked(true);
			} 
			else {
				mixCheck.setChecked(false);
			}
		} 
    	else { 
    		mixCheck.setChecked(false);
		}
    }

    /**
     * 建立均衡器频段滑动条
     * @param rate 采样率
     * @param bands 频段数
     */
    void buildBandSliders(int rate, int bands) {
    	// Each row is 50 dp tall, and the group height is rowHeight times the field bandCount, not
    	// times the bands argument. halfWidth is half the display width and sets the width of
    	// every row.
    	new DisplayUtil();
    	int rowHeight=DisplayUtil.dpToPx(this, 50.0F);
    	DisplayUtil.dpToPx(this, 276.0F);
    	int halfWidth=getWindowManager().getDefaultDisplay().getWidth()/2;
    	LinearLayout sliderGroup=(LinearLayout)findViewById(R.id.cb_rfft_slider_group);
    	LinearLayout.LayoutParams groupParams=new LinearLayout.LayoutParams(halfWidth, rowHeight*bandCount);
    	groupParams.topMargin=DisplayUtil.dpToPx(this, DisplayUtil.dpToPx(this, 1.0F));
    	groupParams.leftMargin=0;
    	sliderGroup.setLayoutParams(groupParams);
    	int rowStep=DisplayUtil.dpToPx(this, 52.0F);
    	// 低采样率只支持10频段
    	if (rate==11025) {
    		// At 11025 and 22050 Hz the count is forced to 10 whatever was requested, and those
    		// rates use their own 10-entry frequency tables.
    		bands=10;
    	}
    	else if (rate==22050) {
    		bands=10;
    	}
    	// Every row already built is hidden first; the loop below then creates or shows only the
    	// first bands rows.
    	for (int i=0;i<31;i++) {
    		if (bandSeekBars[i]!=null) {
    			bandFreqTexts[i].setVisibility(View.INVISIBLE);
    			bandDbTexts[i].setVisibility(View.INVISIBLE);
    			bandSeekBars[i].setVisibility(View.INVISIBLE);
    		}
    	}
    	for (int i=0;i<bands;i++) {
    		// A row is built the first time its index is needed: the frequency label, slider and
    		// dB label take 9/40, 18/40 and 8/40 of halfWidth. For example, a halfWidth of 640
    		// gives 144, 288 and 128 px, plus a 16 px left margin.
    		if (bandSeekBars[i]==null) {
    			bandSeekBars[i]=new SeekBar(this);
    			bandFreqTexts[i]=new TextView(this);
    			bandFreqTexts[i].setTextColor(Color.WHITE);
    			bandFreqTexts[i].setTextSize(20.0F);
    			bandFreqTexts[i].setShadowLayer(1.0F, 1.0F, 1.0F, 0);
    			bandDbTexts[i]=new TextView(this);
    			bandDbTexts[i].setTextColor(Color.WHITE);
    			bandDbTexts[i].setShadowLayer(1.0F, 1.0F, 1.0F, 0);
    			bandDbTexts[i].setTextSize(20.0F);
    			bandDbTexts[i].setText("0 db");
    			// The label comes from the EqFrequencies table for the rate and band count; a rate
    			// outside the four listed ones leaves the label empty.
    			if (rate==11025) {
    				bandFreqTexts[i].setText(String.valueOf(EqFrequencies.BANDS_11025[i])+"Hz");
    			}
    			else if (rate==22050) {
    				bandFreqTexts[i].setText(String.valueOf(EqFrequencies.BANDS_22050[i])+"Hz");
    			}
    			else if (rate==44100) {
    				if (bands==6) {
    					bandFreqTexts[i].setText(String.valueOf(EqFrequencies.BANDS_6[i])+"Hz");
    				}
    				else if (bands==10) {
    					bandFreqTexts[i].setText(String.valueOf(EqFrequencies.BANDS_10_44100[i])+"Hz");
    				}
    				else if (bands==15) {
    					bandFreqTexts[i].setText(String.valueOf(EqFrequencies.BANDS_15_44100[i])+"Hz");
    				}
    				else if (bands==25) {
    					bandFreqTexts[i].setText(String.valueOf(EqFrequencies.BANDS_25_44100[i])+"Hz");
    				}
    				else {
    					bandFreqTexts[i].setText(String.valueOf(EqFrequencies.BANDS_31_44100[i])+"Hz");
    				}
    			}
    			else if (rate==48000) {
    				if (bands==6) {
    					bandFreqTexts[i].setText(String.valueOf(EqFrequencies.BANDS_6[i])+"Hz");
    				}
    				else if (bands==10) {
    					bandFreqTexts[i].setText(String.valueOf(EqFrequencies.BANDS_10_48000[i])+"Hz");
    				}
    				else if (bands==15) {
    					bandFreqTexts[i].setText(String.valueOf(EqFrequencies.BANDS_15_48000[i])+"Hz");
    				}
    				else if (bands==25) {
    					bandFreqTexts[i].setText(String.valueOf(EqFrequencies.BANDS_25_48000[i])+"Hz");
    				}
    				else {
    					bandFreqTexts[i].setText(String.valueOf(EqFrequencies.BANDS_31_48000[i])+"Hz");
    				}
    			}
    			bandSeekBars[i].setThumb(getResources().getDrawable(R.drawable.whwn_seekbar_thumb_footer));
    			bandSeekBars[i].setProgressDrawable(getResources().getDrawable(R.drawable.rfft_seekbar_define_style));
    			// A range of 0–20 with progress 10 puts 0 dB at the middle, which matches
    			// applyPreset's value+10 mapping. The bar's id is i+1, and each bar gets its own
    			// BandSeekBarListener.
    			bandSeekBars[i].setMax(20);
    			bandSeekBars[i].setMinimumHeight(1);
    			bandSeekBars[i].setMinimumWidth(1);
    			bandSeekBars[i].setProgress(10);
    			bandSeekBars[i].setThumbOffset(0);
    			bandSeekBars[i].setId(i+1);
    			bandSeekBars[i].setOnSeekBarChangeListener(new BandSeekBarListener(this));
    			LinearLayout row=new LinearLayout(this);
    			row.setOrientation(LinearLayout.HORIZONTAL);
    			new LinearLayout.LayoutParams(halfWidth, -2);
    			LinearLayout.LayoutParams freqParams=new LinearLayout.LayoutParams(halfWidth*9/40, -2);
    			freqParams.leftMargin=16;
    			row.addView(bandFreqTexts[i], freqParams);
    			LinearLayout.LayoutParams seekParams=new LinearLayout.LayoutParams(halfWidth*18/40, -2);
    			seekParams.topMargin=0;
    			seekParams.leftMargin=0;
    			row.addView(bandSeekBars[i], seekParams);
    			LinearLayout.LayoutParams dbParams=new LinearLayout.LayoutParams(halfWidth*8/40, -2);
    			dbParams.setMargins(1, 0, 1, 1);
    			row.addView(bandDbTexts[i], dbParams);
    			RelativeLayout.LayoutParams rowParams=new RelativeLayout.LayoutParams(halfWidth, rowStep*8/10);
    			// Rows are spaced by margin at i*52 dp and each is 80% of that step tall.
    			rowParams.topMargin=i*rowStep;
    			rowParams.leftMargin=3;
    			sliderGroup.addView(row, rowParams);
    		}
    		else {
    			// A row that already exists only gets a new label (with a space before "Hz",
    			// except for the 6-band labels), a reset to 0 dB and is shown again.
    			bandFreqTexts[i].setTextSize(20.0F);
    			if (rate==11025) {
    				bandFreqTexts[i].setText(String.valueOf(EqFrequencies.BANDS_11025[i])+" Hz");
    			}
    			else if (rate==22050) {
    				bandFreqTexts[i].setText(String.valueOf(EqFrequencies.BANDS_22050[i])+" Hz");
    			}
    			else if (rate==44100) {
    				if (bands==6) {
    					bandFreqTexts[i].setText(String.valueOf(EqFrequencies.BANDS_6[i])+"Hz");
    				}
    				else if (bands==10) {
    					bandFreqTexts[i].setText(String.valueOf(EqFrequencies.BANDS_10_44100[i])+" Hz");
    				}
    				else if (bands==15) {
    					bandFreqTexts[i].setText(String.valueOf(EqFrequencies.BANDS_15_44100[i])+" Hz");
    				}
    				else if (bands==25) {
    					bandFreqTexts[i].setText(String.valueOf(EqFrequencies.BANDS_25_44100[i])+" Hz");
    				}
    				else {
    					bandFreqTexts[i].setText(String.valueOf(EqFrequencies.BANDS_31_44100[i])+" Hz");
    				}
    			}
    			else if (rate==48000) {
    				if (bands==6) {
    					bandFreqTexts[i].setText(String.valueOf(EqFrequencies.BANDS_6[i])+"Hz");
    				}
    				else if (bands==10) {
    					bandFreqTexts[i].setText(String.valueOf(EqFrequencies.BANDS_10_48000[i])+" Hz");
    				}
    				else if (bands==15) {
    					bandFreqTexts[i].setText(String.valueOf(EqFrequencies.BANDS_15_48000[i])+" Hz");
    				}
    				else if (bands==25) {
    					bandFreqTexts[i].setText(String.valueOf(EqFrequencies.BANDS_25_48000[i])+" Hz");
    				}
    				else {
    					bandFreqTexts[i].setText(String.valueOf(EqFrequencies.BANDS_31_48000[i])+" Hz");
    				}
    			}
    			bandDbTexts[i].setText("0 db");
    			// 中间位置对应 0 db
    			bandSeekBars[i].setProgress(10);
    			bandFreqTexts[i].setVisibility(View.VISIBLE);
    			bandDbTexts[i].setVisibility(View.VISIBLE);
    			bandSeekBars[i].setVisibility(View.VISIBLE);
    		}
    	}
    }

    /**
     * 打开保存的输出文件
     * @param fileName 输出文件名(不含扩展名)
     */
    void openOutputFile(String fileName) {
    	// Loads storageRoot/whwnmp3play/out/<fileName>.out; a missing file leaves the current
    	// output untouched.
    	ObjectInputStream streamObject=null;
    	String path=AudioTables.storageRoot+"whwnmp3play/out/"+fileName+".out";
    	File localFile=new File(path);
    	if (localFile.exists()) {
    		FileInputStream fileStream;
    		try {
    			fileStream=new FileInputStream(localFile);
    		} catch (FileNotFoundException e) {
    			e.printStackTrace();
    			fileStream=null;
    		}
    		try {
    			streamObject=new ObjectInputStream(fileStream);
    		} catch (StreamCorruptedException e) {
    			e.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    		// 文件不是输出文件时不打开
    		if (streamObject==null) {
    			FileHelper.closeQuietly(fileStream);
    			return;
    		}
    		ArrayList list=new ArrayList();
    		try {
    			list=(ArrayList)streamObject.readObject();
    			// A null or empty list changes nothing. Otherwise the existing segment list object
    			// is cleared and refilled in place, so anything that holds that list sees the new
    			// content.
    			if (list!=null && list.size()>0) {
    				if (outputWave.segments!=null) {
    					outputWave.segments.clear();
    				}
    				else {
    					outputWave.segments=new ArrayList();
    				}
    				for (int i=0;i<list.size();i++) {
    					outputWave.segments.add((Mp3VolumeInfo)list.get(i));
    				}
    				outputWave.updateLayoutSize();
    				outputFileName=fileName;
    				outFooterName.setText("输出文件:"+fileName);
    				outFooterDesc.setText("打开成功  输出文件:单元数"+(outputWave.segments.size()+1)
    						+" 时间"+outputWave.getTotalDuration()/1000+"秒");
    				// 恢复各源通道的文件信息
    				for (int i=0;i<list.size();i++) {
    					// The segment's bitrate field is used as the source channel index, and the
    					// other fields are copied crosswise (clipCount into the view's sampleRate,
    					// extraCount into frameCount, maxAmplitude into durationSeconds). These
    					// copies must stay the exact inverse of those in addEffectEntry. When
    					// several segments come from the same channel, the last one wins.
    					Mp3VolumeInfo volumeInfo=(Mp3VolumeInfo)list.get(i);
    					int channel=volumeInfo.bitrate;
    					channelViews[channel].startTimeMs=volumeInfo.maxTimeStep;
    					channelViews[channel].sampleCount=volumeInfo.sampleRate;
    					channelViews[channel].channelCount=volumeInfo.channels;
    					channelViews[channel].folderPath=volumeInfo.title;
    					channelViews[channel].songName=volumeInfo.fileName;
    					channelViews[channel].frameCount=volumeInfo.extraCount;
    					channelViews[channel].sampleRate=volumeInfo.clipCount;
    					channelViews[channel].durationSeconds=volumeInfo.maxAmplitude;
    					channelViews[channel].endTimeMs=volumeInfo.frameCount;
    					channelViews[channel].startIndex=volumeInfo.startIndex;
    					channelViews[channel].endIndex=volumeInfo.endIndex;
    					// When a restored channel is the one selected for playback, playback is
    					// flagged to stop and its footer shows the restored song and duration.
    					if (channel==currentChannelIndex) {
    						playbackRunning=false;
    						playFooterName.setText(channelViews[channel].songName);
    						playFooterTime.setText(String.valueOf(channelViews[channel].durationSeconds)+"秒");
    					}
    					channelViews[channel].loadSegments();
    				}
    				// Volume data is rebuilt only after every channel view has loaded its
    				// segments.
    				for (int i=0;i<list.size();i++) {
    					outputWave.segments.get(i).applyVolume();
    				}
    				// The first segment becomes selected, and the fade, gain and mix check boxes
    				// are synced to it.
    				if (list.size()>0) {
    					outputWave.selectedSegment=0;
    					volOutCheck.setChecked(outputWave.segments.get(0).fadeOutEnabled);
    					volInCheck.setChecked(outputWave.segments.get(0).fadeInEnabled);
    					volCheck.setChecked(outputWave.segments.get(0).gainEnabled);
    					updateMixCheckbox(0);
    				}
    				outputWave.redraw();
    				outputModified=false;
    				// The finally block still closes the object stream after this return.
    				return;
    			}
    		} catch (OptionalDataException e) {
    			e.printStackTrace();
    		} catch (ClassNotFoundException e) {
    			e.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
    		} finally {
    			FileHelper.closeQuietly(streamObject);
    		}
    	}
    }
    
    
    /**
     *负责读取list列表中的参数，调用设备sdk播放文件
     */  
    final int startPlayback() { 
		// Channel 6 takes its format from the selected made file; any other channel takes it from
		// its channel view. The method returns -1 on every path, so the return value does not show
		// whether playback started.
		int sampleRate=0;
		int channelCount=0; 
		if (currentChannelIndex==6) { 
			if (selectedFileIndex<0 || selectedFileIndex>=makeFileList.size()) {
				return -1;
			}
			sampleRate=makeFileList.get(selectedFileIndex).getSampleRate();
			channelCount=makeFileList.get(selectedFileIndex).getChannels();
			durationMs=makeFileList.get(selectedFileIndex).getDurationSeconds();
		}
		else { 
			sampleRate = channelViews[currentChannelIndex].sampleCount;
			channelCount = channelViews[currentChannelIndex].channelCount;
			durationMs=channelViews[currentChannelIndex].durationSeconds;
		}
		// With an unknown format (rate or channel count 0) nothing is created or started.
		if (sampleRate>0 && channelCount>0) {
			// 定义缓冲区 并创建 AudioTrack实例
			audioTrackBufferSize=createAudioTrack(sampleRate,channelCount);  
			// The 900000 fallback applies only when createAudioTrack failed, and in that case the
			// threads below are never started.
			if (audioTrackBufferSize>0) {
				pcmBuffer=new ShortRingBuffer(audioTrackBufferSize*8);
			} else {
				pcmBuffer=new ShortRingBuffer(900000);
			}
			//声明解码线程
			decodeThread=new Thread(new Mp3DecodeTask(this));  
		    //声明放音线程 
			outputThread=new Thread(new AudioPlayLoop(this));
			// Both threads are constructed every time but start only when a track exists. The
			// decoder starts first and gets a 200 ms head start before the output thread.
			if (audioTrackBufferSize>0) {
				playbackMode=currentChannelIndex;
				decodeThread.setPriority(Thread.MAX_PRIORITY);
				outputThread.setPriority(Thread.MAX_PRIORITY);
		    	
		    	decodeThread.start();
		    	try {
					Thread.sleep(200);
				} catch (InterruptedException e) { 
					e.printStackTrace();
				} 
		    	// 启用播放线程  
		    	outputThread.start();
			} 
		} 
		return -1;
	}
    
    /**
     *负责读取输出列表和图形显示，调用设备sdk播放文件
     */  
    int startEncoding(int optionValue) {  
		// Uses the output format fields instead of a source's format and passes optionValue on to
		// Mp3MixTask. It follows the same create-track, buffer and two-thread order as
		// startPlayback, and it also always returns -1.
		int sampleRate=this.sampleRate;
		int channelCount=this.channelCount;
		playbackMode=5; 
		durationMs=outputWave.getTotalWidth();
		if (sampleRate>0 && channelCount>0) {
			// 定义缓冲区 并创建 AudioTrack实例
			audioTrackBufferSize=createAudioTrack(sampleRate,channelCount); 
			if (audioTrackBufferSize>0) {
				pcmBuffer=new ShortRingBuffer(audioTrackBufferSize*8);
			} else {
				pcmBuffer=new ShortRingBuffer(900000);
			}
			encodeInputThread=new Thread(new Mp3MixTask(this,optionValue));  
		    //声明放音线程 
			encodeOutputThread=new Thread(new MixPlayLoop(this));
			if (audioTrackBufferSize>0) { 
				encodeInputThread.setPriority(Thread.MAX_PRIORITY);
				encodeOutputThread.setPriority(Thread.MAX_PRIORITY);
				encodeInputThread.start();
		    	try {
					Thread.sleep(200); 
				} catch (InterruptedException e) {  
					e.printStackTrace();
				}
		    	// 启用播放线程
				encodeOutputThread.start();
			}
		} 
		return -1;
	}
    
    // 判断文件结尾是否为 .mp3
    private static String checkMp3Suffix(String fileName) {
    	// Returns "mp3" when there are at least two dot-separated tokens and the last one is mp3
    	// in any case; for example, "song.live.MP3" gives "mp3". A name without a dot gives an
    	// empty string. StringTokenizer drops empty tokens, so ".mp3" is a single token and also
    	// gives an empty string.
    	StringTokenizer sTokenizer=new StringTokenizer(fileName,".");
		List tokens=new ArrayList();
		while(sTokenizer.hasMoreTokens())
		{
			// 存储单词
			tokens.add(sTokenizer.nextToken());
		}
		if (tokens.size()==2){
			if (((String)tokens.get(1)).trim().toLowerCase().equals("mp3")) {
				return "mp3";
			}
		}
		else if (tokens.size()>2){
			if (((String)tokens.get(tokens.size()-1)).trim().toLowerCase().equals("mp3")) {
				return "mp3";
			}
		}
		return "";
	}
    
    /**
     *录音并界面显示  
     */  
    final int startRecording() { 
		// Recording takes its format from the output settings: mono when channelCount is 1 and
		// stereo above that. No AudioTrack is created here.
		int sampleRate=this.sampleRate;
		int channelCount=this.channelCount;
		playbackMode=5; 
		durationMs=outputWave.getTotalWidth();
		if (sampleRate>0 && channelCount>0) { 
			int devicenum=AudioFormat.CHANNEL_CONFIGURATION_MONO; 
    		if (this.channelCount>1) {
    			devicenum=AudioFormat.CHANNEL_CONFIGURATION_STEREO; 
			}
    		recordBufferSize=AudioRecord.getMinBufferSize(this.sampleRate,
        			devicenum,AudioFormat.ENCODING_PCM_16BIT); 
			// The AudioRecord minimum is stored in appContext.bufferCursor and quadrupled; for
			// example, a minimum of 3584 gives 14336, and the ring then gets 14336*8 = 114688.
			appContext.bufferCursor=recordBufferSize;
			audioTrackBufferSize=appContext.bufferCursor*4;
			if (audioTrackBufferSize>0) {
				pcmBuffer=new ShortRingBuffer(audioTrackBufferSize*8);
			} else {
				pcmBuffer=new ShortRingBuffer(900000);
			}
			//声明录音线程
			recordInputThread=new Thread(new Mp3PlayRunnable(this));  
		    //声明制作线程 
			recordOutputThread=new Thread(new Mp3EncodeRunnable(this));
			// The threads start only when the AudioRecord minimum is positive and
			// appContext.isPremiumActive() returns true; the input thread gets a 200 ms head
			// start.
			if (recordBufferSize>0 && appContext.isPremiumActive()==true) { 
				recordInputThread.setPriority(Thread.MAX_PRIORITY);
				recordOutputThread.setPriority(Thread.MAX_PRIORITY);
				recordInputThread.start();
		    	try {
					Thread.sleep(200);
				} catch (InterruptedException e) {  
					e.printStackTrace();
				}
		    	// 启用制作线程 并开始制作
				recordOutputThread.start();
			}
		} 
		return -1;
	}
    
    
    private ArrayList<Mp3FileInfo> sortedMakeFiles(){
		// Each entry's position is stamped with its index in makeFileList before the copy is
		// sorted, so after sorting with SongComparator every entry still knows its original index.
		// The copy holds the same objects, not clones.
		ArrayList<Mp3FileInfo> newmakefiles = new ArrayList<Mp3FileInfo>();
		//复制文件序号
		for (int i=0;i< makeFileList.size();i++){
			makeFileList.get(i).setPosition(i);
			newmakefiles.add(makeFileList.get(i));
		}
		Collections.sort(newmakefiles,new SongComparator(this));
		return newmakefiles;
	}

    /**
     * 读取本地、录音或制作的文件列表
     * @param listType 0本地 2录音 3制作
     */
    void loadLocalFileList(int listType) {
    	// Reads from the whwnmp3play folder: type 0 reads localmp3file.txt, 2 reads
    	// recordmp3file.txt and 3 reads makemp3file.txt.
    	String path=AudioTables.storageRoot+"whwnmp3play/";
    	File fatherFile = new File(path);
    	String listName;
    	if (listType==0) {
    		listName="localmp3file.txt";
    	}
    	else if (listType==2) {
    		listName="recordmp3file.txt";
    	}
    	else {
    		// Any other type, including 1, returns without touching localFileList.
    		if (listType!=3) {
    			return;
    		}
    		listName="makemp3file.txt";
    	}
    	File localFile = new File(fatherFile,listName);
    	FileInputStream fileStream = null;
    	try {
    		fileStream = new FileInputStream(localFile);
    		ObjectInputStream streamObject = new ObjectInputStream(fileStream);
    		if (localFileList!=null) {
    			localFileList.clear();
    		}
    		localFileList=(ArrayList<Mp3FileInfo>)streamObject.readObject();
    		if (localFileList==null) {
    			localFileList=new ArrayList<Mp3FileInfo>();
    		}
    	} catch (Exception e) {
    		// On any failure the list is made non-null; it may already have been cleared by this
    		// time.
    		if (localFileList==null) {
    			localFileList=new ArrayList<Mp3FileInfo>();
    		}
    	} finally {
    		FileHelper.closeQuietly(fileStream);
    	}
    }
    
	/**
	 *读取制作目录中的mp3文件列表
	 */
    private void loadMakeFileList() {
    	// 制作文件目录
		String path=AudioTables.storageRoot+"whwnmp3play/make/";
		// Merges the saved list with the current contents of the make folder. Each non-directory
		// .mp3 file reuses its saved Mp3FileInfo when both the name and the directory match;
		// otherwise a new one is built with addFileWithLyrics, and a negative result skips the
		// file. Saved entries whose files are gone drop out.
		File fatherFile = new File(path);
    	// 序列化文件目录
		String numberPath=AudioTables.storageRoot+"whwnmp3play/"; 
		File numberFatherFile = new File(numberPath);
		File localFile = new File(numberFatherFile,"makemp3file.txt");
		FileInputStream fileStream=null;
		try {
			fileStream = new FileInputStream(localFile);
			ObjectInputStream streamObject=null; 
			streamObject = new ObjectInputStream(fileStream); 
			boolean fileExist;
			// The list object is cleared and reused rather than replaced.
			if (makeFileList!=null) {
				makeFileList.clear();
			}
			else {
				makeFileList=new ArrayList<Mp3FileInfo>();
			}
			ArrayList<Mp3FileInfo> lastList;
			lastList = (ArrayList<Mp3FileInfo>)streamObject.readObject();
			// A null saved list means a full scan, with no reuse of saved entries.
			if (lastList==null) {
				//建立新文件对象 将所有的mp3文件加入列表
				for (File val : fatherFile.listFiles()) {
					if (!val.isDirectory()) {
						if (checkMp3Suffix(val.getName()).equals("mp3")) {
							Mp3FileInfo mp3File=new Mp3FileInfo();
							if (mp3File.addFileWithLyrics(path+val.getName(), "")>=0 ) {
								makeFileList.add(mp3File);
							}
						}
					}
				}
			}
			else {
				// 判断文件是否存在于上次保存的列表中，存在的直接使用，新增的重新建立
				for (File val : fatherFile.listFiles()) {
					if (!val.isDirectory()) {
						String fileType=checkMp3Suffix(val.getName()); 
						String fileFull=val.getName();
						fileExist=false;
						int xx=0;
						// This is a linear search, so the cost grows with files times saved
						// entries. When nothing matches, xx ends at lastList.size(), but it is
						// used only when a match was found.
						for (xx=0;xx<lastList.size();xx++) {
							if (fileFull.equals(lastList.get(xx).getFileName())
								 && path.equals(lastList.get(xx).getDirectory())) {
								fileExist=true;
								break;
							}
						} 
						// The match is looked up for every file, but only .mp3 files are added.
						if (fileType.equals("mp3")) {
							if (fileExist==true) {
								lastList.get(xx).setPosition(makeFileList.size());
								makeFileList.add(lastList.get(xx));
							}
							else {
								Mp3FileInfo mp3File=new Mp3FileInfo();
								if (mp3File.addFileWithLyrics(path+val.getName(), "")>=0 ) {
									makeFileList.add(mp3File);
								}
							}
						}
					} 
				} 
			}
			
			// 重新赋值 列表序号
			for (int i=0;i<makeFileList.size();i++) {
				// Positions are renumbered 0 to n-1 in directory order; sortedMakeFiles and
				// refreshFileListView rely on this.
				makeFileList.get(i).setPosition(i);
			} 
			FileHelper.closeQuietly(fileStream);
		} catch (Exception e) {
			// Any exception, including a missing makemp3file.txt, falls back to a fresh scan of
			// the make folder.
			FileHelper.closeQuietly(fileStream);
			if (makeFileList!=null) {
				makeFileList.clear();
			}
			else {
				makeFileList=new ArrayList<Mp3FileInfo>();
			} 
			//建立新文件对象 将所有的mp3文件加入列表
			for (File val : fatherFile.listFiles()) {
				if (!val.isDirectory()) {
					if (checkMp3Suffix(val.getName()).equals("mp3")) {
						Mp3FileInfo mp3File=new Mp3FileInfo();
						if (mp3File.addFileWithLyrics(path+val.getName(), "")>=0 ) {
							mp3File.setPosition(makeFileList.size());
							makeFileList.add(mp3File);
						}
					}
				}
			}
			// 重新赋值 列表序号
			for (int i=0;i<makeFileList.size();i++) {
				makeFileList.get(i).setPosition(i);
			} 
		}  
	}
    
    final void saveMakeFileList() {
		// 序列化保存制作文件信息  
		if (makeFileList!=null) {
			// Writes makeFileList to makemp3file.txt. Nothing happens when the list is null or
			// storage is not mounted, and each stream error is only logged.
			if (! Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			    return;
		    }
			String numberPath=AudioTables.storageRoot+"whwnmp3play/"; 
			File numberFatherFile = new File(numberPath);
			File localFile = new File(numberFatherFile,"makemp3file.txt");
			FileOutputStream  fileStream=null;
			try {
				fileStream = new FileOutputStream(localFile);
				ObjectOutputStream streamObject=null;
				try {
					streamObject = new ObjectOutputStream(fileStream);
				} catch (IOException e) { 
					e.printStackTrace();
				} 
				try {
					streamObject.writeObject(makeFileList); //输出序列化的对象
				} catch (IOException e) { 
					e.printStackTrace();
				}
				try {
					streamObject.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					fileStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) { 
				e.printStackTrace();
			}
		}
	}

    /**
     * 关闭编辑面板，参数有改变时重新生成音量数据
     */
    void closeEditPanel() {
    	// Acts only while a valid segment is selected. Volume data is rebuilt and redrawn only
    	// when the switch or a parameter differs from the value saved when the panel opened, which
    	// avoids recomputing an unchanged segment.
    	if (outputWave.segments!=null && outputWave.segments.size()>0 && outputWave.selectedSegment>=0
    			&& outputWave.selectedSegment<outputWave.segments.size()) {
    		// Closing the mix panel stores the panel's band count and preset in the selected
    		// segment, then re-enables the output view.
    		if (editingMixParams) {
    			outputWave.segments.get(outputWave.selectedSegment).params.bandCount=bandCount;
    			outputWave.segments.get(outputWave.selectedSegment).params.presetIndex=currentPreset;
    			mixChangeLayout.setVisibility(View.INVISIBLE);
    			editingMixParams=false;
    			outputWave.setEnabled(true);
    			updateMixCheckbox(outputWave.selectedSegment);
    		}
    		else if (editingVolIn) {
    			// The fade-in panel compares fadeInEnabled and fadeInMs against savedEnabled and
    			// savedParam1.
    			if (savedEnabled!=outputWave.segments.get(editingIndex).fadeInEnabled
    					|| savedParam1!=outputWave.segments.get(editingIndex).fadeInMs) {
    				outputWave.segments.get(editingIndex).applyVolume();
    				outputWave.redraw();
    			}
    			volInCheck.setChecked(outputWave.segments.get(outputWave.selectedSegment).fadeInEnabled);
    			volChangeLayout.setVisibility(View.INVISIBLE);
    			mixChangeLayout.setVisibility(View.INVISIBLE);
    			editingVolIn=false;
    			outputWave.setEnabled(true);
    		}
    		else if (editingVolOut) {
    			if (savedEnabled!=outputWave.segments.get(editingIndex).fadeOutEnabled
    					|| savedParam1!=outputWave.segments.get(editingIndex).fadeOutMs) {
    				outputWave.segments.get(editingIndex).applyVolume();
    				outputWave.redraw();
    			}
    			volOutCheck.setChecked(outputWave.segments.get(outputWave.selectedSegment).fadeOutEnabled);
    			volChangeLayout.setVisibility(View.INVISIBLE);
    			mixChangeLayout.setVisibility(View.INVISIBLE);
    			editingVolOut=false;
    			outputWave.setEnabled(true);
    		}
    		else if (editingVolMix) {
    			// The gain panel compares three values: gainEnabled against savedEnabled, bassGain
    			// against savedParam1 and trebleGain against savedParam2.
    			if (savedEnabled!=outputWave.segments.get(editingIndex).gainEnabled
    					|| savedParam1!=outputWave.segments.get(editingIndex).bassGain
    					|| savedParam2!=outputWave.segments.get(editingIndex).trebleGain) {
    				outputWave.segments.get(editingIndex).applyVolume();
    				outputWave.redraw();
    			}
    			volCheck.setChecked(outputWave.segments.get(outputWave.selectedSegment).gainEnabled);
    			volChangeLayout.setVisibility(View.INVISIBLE);
    			editingVolMix=false;
    			mixChangeLayout.setVisibility(View.INVISIBLE);
    			outputWave.setEnabled(true);
    		}
    	}
    }

    /**
     * 将指定输出单元的效果参数设置到混音器
     * @param index 输出单元序号
     */
    void applyMixParams(int index) {
    	// An index out of range, or a missing or empty segment list, leaves the mixer as it is.
    	if (outputWave.segments!=null && outputWave.segments.size()>0 && index>=0 && index<outputWave.segments.size()) {
    		// The sixteen on/off switches go first, in the same set that updateMixCheckbox
    		// combines.
    		mp3Mixer.mix_setiir(outputWave.segments.get(index).params.iirEnabled);
    		mp3Mixer.whwnmix_setecho(outputWave.segments.get(index).params.enableReservoir);
    		mp3Mixer.whwnmix_setpitch(outputWave.segments.get(index).params.pitchEnabled);
    		mp3Mixer.whwnmix_setflang(outputWave.segments.get(index).params.flangEnabled);
    		mp3Mixer.whwnmix_setchorus(outputWave.segments.get(index).params.chorusEnabled);
    		mp3Mixer.whwnmix_setphaser(outputWave.segments.get(index).params.phaserEnabled);
    		mp3Mixer.whwnmix_setmodu(outputWave.segments.get(index).params.moduEnabled);
    		mp3Mixer.whwnmix_setcompress(outputWave.segments.get(index).params.compressEnabled);
    		mp3Mixer.whwnmix_setreverb(outputWave.segments.get(index).params.reverbEnabled);
    		mp3Mixer.whwnmix_setdistort2(outputWave.segments.get(index).params.distort2Enabled);
    		mp3Mixer.whwnmix_setdistort(outputWave.segments.get(index).params.distortEnabled);
    		mp3Mixer.whwnmix_setnoisegate(outputWave.segments.get(index).params.noiseGateEnabled);
    		mp3Mixer.whwnmix_setwawa(outputWave.segments.get(index).params.wawaEnabled);
    		mp3Mixer.whwnmix_setbass(outputWave.segments.get(index).params.enableBass);
    		mp3Mixer.whwnmix_setmolo(outputWave.segments.get(index).params.moloEnabled);
    		mp3Mixer.whwnmix_setrever(outputWave.segments.get(index).params.reverEnabled);
    		// The band count and preset index are set before the values, and the mixer name "aaa"
    		// matches the one used in mix_begin.
    		mp3Mixer.mix_iir_setiirnum(outputWave.segments.get(index).params.bandCount);
    		mp3Mixer.mix_iir_setindex(outputWave.segments.get(index).params.presetIndex);
    		mp3Mixer.mix_iir_setname("aaa");
    		// The array is sized from bandCount, and any count other than 6, 10, 15 or 25 gives 31
    		// slots. Only the first bandCount values of windowBuffer are copied.
    		float[] bandValues;
    		if (outputWave.segments.get(index).params.bandCount==6) {
    			bandValues=new float[6];
    		}
    		else if (outputWave.segments.get(index).params.bandCount==10) {
    			bandValues=new float[10];
    		}
    		else if (outputWave.segments.get(index).params.bandCount==15) {
    			bandValues=new float[15];
    		}
    		else if (outputWave.segments.get(index).params.bandCount==25) {
    			bandValues=new float[25];
    		}
    		else {
    			bandValues=new float[31];
    		}
    		for (int i=0;i<outputWave.segments.get(index).params.bandCount;i++) {
    			bandValues[i]=outputWave.segments.get(index).params.windowBuffer[i];
    		}
    		mp3Mixer.mix_iir_setvalues(bandValues);
    		mp3Mixer.mix_iir_setmore(outputWave.segments.get(index).params.iirMore);
    		mp3Mixer.mix_iir_setpreamp(outputWave.segments.get(index).params.preamp);
    		// Each of these two calls sends a pair of values: attackThreshold with
    		// releaseThreshold, and bassBoost with bassGain.
    		mp3Mixer.mix_echo_setpreamp(outputWave.segments.get(index).params.attackThreshold,
    				outputWave.segments.get(index).params.releaseThreshold);
    		mp3Mixer.mix_echo_setbass(outputWave.segments.get(index).params.bassBoost,
    				outputWave.segments.get(index).params.bassGain);
    	}
    }
   		 
    /**
     * 将源通道的音频片段加入到输出文件对象中。
     * @param indexFlag 插入位置，超出范围时添加到尾部
     * @param channerlIndex 源通道序号
     * @param title 文件名称
     * @return -9
     */
    public final int addEffectEntry(int indexFlag, int channerlIndex,
    		String title, int para1, int para2)
    {
    	// Creates the segment list on first use. channerlIndex must be 0–4, because it indexes
    	// channelViews.
    	if (outputWave.segments==null) {
    		outputWave.segments=new ArrayList();
		}
	    // 暂存原有的输出单元
    	List volListBK=new ArrayList(); 
		int result=0;
		// For an index inside the list, the list is rebuilt with the new segment at that index;
		// for example, with three segments and indexFlag 1 the order becomes old0, new, old1,
		// old2.
		if (indexFlag>=0 && indexFlag<outputWave.segments.size()) {
			for (int i=0;i<outputWave.segments.size();i++) {
				volListBK.add((Mp3VolumeInfo)outputWave.segments.get(i));
			}
			//建立新文件对象
			Mp3VolumeInfo mpVolume=new Mp3VolumeInfo(
					channelViews[channerlIndex].sampleCount, 
					channelViews[channerlIndex].channelCount,
					channerlIndex,
					channelViews[channerlIndex].folderPath, title, para2);
	    	// The view's fields are copied crosswise, and openOutputFile reverses exactly these
	    	// copies, so both places must change together.
	    	mpVolume.maxTimeStep=channelViews[channerlIndex].startTimeMs;
	    	mpVolume.sampleRate=channelViews[channerlIndex].sampleCount;
	    	mpVolume.channels=channelViews[channerlIndex].channelCount;
	    	mpVolume.title=channelViews[channerlIndex].folderPath;
	    	mpVolume.fileName=channelViews[channerlIndex].songName;
	    	mpVolume.frameCount=channelViews[channerlIndex].endTimeMs;
	    	mpVolume.clipCount=channelViews[channerlIndex].sampleRate;
	    	mpVolume.extraCount=channelViews[channerlIndex].frameCount;
	    	mpVolume.maxAmplitude=channelViews[channerlIndex].durationSeconds;
	    	// 保存参数信息
	    	mpVolume.loadVolumeData(para1, para2);
	    	// The list object is cleared and refilled in place from the backup, so other holders
	    	// of outputWave.segments see the new order.
	    	outputWave.segments.clear();
			for (int i=0;i<indexFlag;i++) { 
				outputWave.segments.add((Mp3VolumeInfo)volListBK.get(i));
			}
			outputWave.segments.add(mpVolume);
			for (int i=indexFlag;i<volListBK.size();i++) { 
				outputWave.segments.add((Mp3VolumeInfo)volListBK.get(i));
			}
			// 数据发生改变
			outputModified=true;
			volListBK.clear(); 
    		result=-9;
    		outputWave.updateLayoutSize();
		} 
    	// 插入位置在容器外 直接添加到容器尾部
    	else {
			// Any other index, including a negative one, appends the segment at the end.
			Mp3VolumeInfo mpVolume=new Mp3VolumeInfo(
					channelViews[channerlIndex].sampleCount, 
					channelViews[channerlIndex].channelCount,
					channerlIndex,
					channelViews[channerlIndex].folderPath, title, para2);
	    	mpVolume.maxTimeStep=channelViews[channerlIndex].startTimeMs;
	    	mpVolume.sampleRate=channelViews[channerlIndex].sampleCount;
	    	mpVolume.channels=channelViews[channerlIndex].channelCount;
	    	mpVolume.title=channelViews[channerlIndex].folderPath;
	    	mpVolume.fileName=channelViews[channerlIndex].songName;
	    	mpVolume.frameCount=channelViews[channerlIndex].endTimeMs;
	    	mpVolume.clipCount=channelViews[channerlIndex].sampleRate;
	    	mpVolume.extraCount=channelViews[channerlIndex].frameCount;
	    	mpVolume.maxAmplitude=channelViews[channerlIndex].durationSeconds;
	    	// 保存参数信息
	    	mpVolume.loadVolumeData(para1, para2);
	    	outputWave.segments.add(mpVolume);
	    	outputWave.updateLayoutSize();
	    	// 数据发生改变
	    	outputModified=true;
    		result=-9;
    	}
    	// Both branches set -9, so the result is always -9.
    	return result;
    }
    
    final void refreshFileListView() { 
	    // Builds list rows from the sorted copy. Each row title is the date taken from the file
	    // name, and each row text gives the name, the duration in seconds and the size in
	    // kilobytes (bytes/1024, so 5242880 bytes shows as 5120Kb).
	    List items = new ArrayList();
	    ArrayList<Mp3FileInfo> newmakefiles;
		if (makeFileList!=null && makeFileList.size()>0) {
			// 排序后的列表
			newmakefiles = sortedMakeFiles(); 
			if (newmakefiles!=null) {
				for (int i=0;i< newmakefiles.size();i++){
					HashMap map;
					map = new HashMap();
					map.put("ItemTitle", formatTitleFromName(newmakefiles.get(i).getFileName()));
					map.put("ItemText", newmakefiles.get(i).getFileName() + " 时长"+ newmakefiles.get(i).getDurationSeconds()+"秒 大小"+ newmakefiles.get(i).getFileLength()/1024L+"Kb");
					
					items.add(map);
					// After each row is added, its row index is written back to the original entry
					// found through its stamped position, so every makeFileList entry records
					// which row it is shown in.
					makeFileList.get(newmakefiles.get(i).getPosition()).setLastResult(items.size()-1);
				}
				SimpleAdapter sa=new SimpleAdapter(this,
				   	 		 items,
				   	 		 R.layout.mp3_playlistview_file,
				   	 		 new String[] {"ItemTitle","ItemText"},
				   	 		 new int[] {R.id.ItemTitle,R.id.ItemText});
				makeFileListView.setAdapter(sa);	
			}		
		}
		else {
			// The placeholder row is added after the adapter is built; SimpleAdapter keeps a
			// reference to the same items list, so the row still appears.
			items.clear();
			SimpleAdapter sa=new SimpleAdapter(this,
					items,
					R.layout.mp3_playlistview,
					new String[] {"ItemTitle","ItemText"},
					new int[] {R.id.ItemTitle,R.id.ItemText});
			HashMap map;
			map = new HashMap();
			map.put("ItemTitle", "无制作文件");
			map.put("ItemText", "");
			items.add(map);
			makeFileListView.setAdapter(sa); 
		} 
	}    
   
    public final void sendServiceCommand(int optionValue) {
		// 送Intent启动服务 
  		Intent intent= new Intent(); 
  		// The code travels to PlayerService in the MSG extra. Codes 4, 5 and 20 attach lists or
  		// paths, and every other code, such as the 3 sent from onCreate and exitMakeMode, carries
  		// only the playSeek position.
  		intent.putExtra("MSG", optionValue);
  		// Code 4 sends the local list as PlaylistEntry items built from directory plus file name,
  		// lyric directory plus lyric name, and album.
  		if (optionValue==4) {
			if (localFileList!=null && localFileList.size()>0) {
				List items = new ArrayList(); 
				for(int i=0;i<localFileList.size();i++){
					String mp3FullPath=localFileList.get(i).getDirectory()+localFileList.get(i).getFileName();
			    	String lrcFullPath=localFileList.get(i).getLrcDirectory()+localFileList.get(i).getLrcName();  
			    	String picFullPath=localFileList.get(i).getAlbum();
					items.add(new PlaylistEntry(mp3FullPath,lrcFullPath,picFullPath));                                           
				}
				intent.putExtra("localfilelist", (Serializable)items);
				intent.setClass(this, PlayerService.class);
				startService(intent); 
			}
  		}
  		else  if (optionValue==5) {
			// Code 5 needs a non-empty local list and an mp3Path longer than one character. It
			// also records the name and the current channel's duration on the receiver.
			if (localFileList!=null && localFileList.size()>0 && appContext.mp3Path.length()>1) {
				intent.putExtra("mp3name", appContext.mp3Path);
		    	intent.putExtra("lrcname", appContext.lrcPath);
		    	intent.putExtra("picname", appContext.picPath);
				intent.setClass(this, PlayerService.class);
				startService(intent);
				
				receiver.playName=appContext.mp3Path;
				receiver.playDesc="";
				receiver.duration=channelViews[currentChannelIndex].durationSeconds;
				receiver.playName=appContext.mp3Path;
			}
  		}
  		// 排行文件列表
		else if (optionValue==20) {
			// Code 20 sends rank files under whwnmp3play/rank/, skipping entries whose length is
			// 1000 or less.
			if (rankFileList!=null && rankFileList.size()>0) {
				List items = new ArrayList(); 
				for(int i=0;i<rankFileList.size();i++){
					if (rankFileList.get(i).getLength()>1000) {
						String mp3FullPath=AudioTables.storageRoot+"whwnmp3play/rank/"
				    	+rankFileList.get(i).getFileName();
				    	String lrcFullPath=AudioTables.storageRoot+"whwnmp3play/rank/"
				    	+rankFileList.get(i).getLrcName();
				    	String tagFullPath=AudioTables.storageRoot+"whwnmp3play/rank/"
				    	+rankFileList.get(i).getTagLine();
						items.add(new PlaylistEntry(mp3FullPath,lrcFullPath,tagFullPath));
					}
				}
	    		intent.putExtra("localfilelist", (Serializable)items);
				intent.setClass(this, PlayerService.class);
				startService(intent);
			}
        }
  		else {
  			intent.putExtra("mp3program", playSeek.getProgress());
			intent.setClass(this, PlayerService.class);
			startService(intent);
  		} 
    } 
    
    
    public final void  setAsRingtone(String path) {
         File k=new File(path);

         ContentValues values =new ContentValues();
         values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
         values.put(MediaStore.MediaColumns.TITLE, k.getName());
         values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
         values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
         values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
         values.put(MediaStore.Audio.Media.IS_ALARM, false);
         values.put(MediaStore.Audio.Media.IS_MUSIC, false);

         Uri uri=MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());

         Uri newUri=getContentResolver().insert(uri, values);
         RingtoneManager.setActualDefaultRingtoneUri(this,
            RingtoneManager.TYPE_RINGTONE,newUri);
         Toast.makeText(getApplicationContext(), "设置来电铃声成功！",
            Toast.LENGTH_SHORT).show();
    }
 /**
  * @param requestCode 启动的Activity所设定的值
  * @param resultCode  启动的Activity返回的值 
  * @param data 启动的Activity返回的数据 
  */ 
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Only request 10002 answered with result code 10003 is read; a status of 0 or less only
	    // prints a message.
	    super.onActivityResult(requestCode, resultCode, data); 
   
	    if (requestCode==10002){
		   	if(resultCode==10003){
		   		int status = data.getIntExtra("status",0);
			    if(status<=0){
			    	System.out.println("放弃   无任何修改");
			    }
			}
		}
    }

    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext=((WhhyPlayApp)getApplicationContext());
        // requestWindowFeature must come before setContentView, which is why it is called this
        // early.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        
        //设置为横屏模式
  		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
  		// The screen is kept on only when makeLongDisplay is set.
  		if (appContext.makeLongDisplay==true) {
  			// 保持屏幕常亮
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		}
		setContentView(R.layout.activity_mp3_make);		
        RelativeLayout Virtuallayout = (RelativeLayout)findViewById(R.id.VirtualLayout);
        // skinValue is moved into the alpha byte over black; for example, 128 gives 0x80000000, a
        // half-transparent black.
        Virtuallayout.setBackgroundColor(appContext.skinValue<<24);
		
		//  登记当前的activity
		appContext.registerActivity(this);
		slidingLayout=(Mp3MakeThreeDSlidingLayout)findViewById(R.id.slidingLayout);
		
		Display display = getWindowManager().getDefaultDisplay(); 
        rootLayout=(RelativeLayout)findViewById(R.id.content); 
        
		// Clears all run and modified state for a fresh session.
		recordingRunning=false;
		encodingActive=false;
		busy=false; 
		outputModified=false;
        outputFileName="";
	    
	    // Six slots cover the five sources plus the output; volDisplays has a seventh slot for the
	    // made-file list.
	    findSeekBars=new SeekBar[6];
		volLayouts=new LinearLayout[6];
		channelViews=new WaveformView2[6];
		volScrollViews=new HorizontalScrollView[6];
		
		volDisplays=new RelativeLayout[7];
		
        findSeekBars[0]=(SeekBar) findViewById(R.id.whhy_make_find_seek1);
        findSeekBars[1]=(SeekBar) findViewById(R.id.whhy_make_find_seek2);
        findSeekBars[2]=(SeekBar) findViewById(R.id.whhy_make_find_seek3);
        findSeekBars[3]=(SeekBar) findViewById(R.id.whhy_make_find_seek4);
        findSeekBars[4]=(SeekBar) findViewById(R.id.whhy_make_find_seek5); 
        findSeekBars[5]=(SeekBar) findViewById(R.id.whhy_make_find_seekout);
        
        contentLayout=(RelativeLayout)findViewById(R.id.content);
    	contentLayout.setBackgroundDrawable(appContext.skinDrawable);
        makeFileListView = (ListView) findViewById(R.id.make_mp3file_list);
    	listSeek=(SeekBar) findViewById(R.id.cb_service_list_seek);
    	listSeek.setOnSeekBarChangeListener(new ProgressSeekBarListener2(this)); 
    	// 定位播放条
    	playSeek=(SeekBar) findViewById(R.id.cb_service_play_seek);
    	playSeek.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
    	//定位输出条
    	outSeek=(SeekBar) findViewById(R.id.cb_service_out_seek);
    	outSeek.setOnSeekBarChangeListener(new TimeSeekBarListener(this)); 
    	
    	// 读取配置文件
        appContext.loadMp3MakeSettings();
   	    // The output format must be read after loadMp3MakeSettings, because that call supplies the
   	    // values.
   	    sampleRate=appContext.makeSample;
   	    channelCount=appContext.makeChannels;
   	    
   	    // The mixer is opened here with the name "aaa", which applyMixParams uses again.
   	    mp3Mixer=new audiomixchange();
   	 	mp3Mixer.mix_begin("aaa");
   	    mixerIndexBytes=new byte[16];
		for(byte i=1;i<mixerIndexBytes.length;i++) {
			mixerIndexBytes[i]=i;
		}
	    
		// 选择模式
		modeButton=(Button) findViewById(R.id.whhy_make_mode_bt);
		// 选择速度
		speedButton=(Button) findViewById(R.id.whhy_make_speed_bt);
		// 选择采样率
		sampleRateButton=(Button) findViewById(R.id.whhy_make_sample_bt);
		// 选择声道
		channelButton=(Button) findViewById(R.id.whhy_make_ch_bt);
 	    
		final String []str1={"MPEG-1","MPEG-2","MPEG-2.5"};
	    // 采样率的可选项目
		final ArrayList arr1 = new ArrayList();
		// The three sample rates and the bitrates at indices 1–14 come from the tables for the
		// current makeMode.
		for(int i =0; i<3;i++){
			arr1.add(AudioTables.sampleRateTable[appContext.makeMode][i]);
		}
	    // 速率的可选项目
		final ArrayList arr2 = new ArrayList();
		for(int i =1; i<15;i++){
			arr2.add(AudioTables.bitrateTable[appContext.makeMode][2][i]);
		}
			
		// These placeholder arrays are handed to listeners before they are filled further down;
		// the listeners hold the array references, so they see the final labels.
		final String []str3={"1","1","1","1","1","1","1","1","1","1","1","1","1","1"};
		final String []str4={"1","1","1"};
		// A stored sample rate that is not in the table for this mode is reset to the mode's first
		// rate, and an unknown bitrate is reset to the one at index 1.
		int sampleSign=0;
		for(int i=0; i<3;i++){
			if (appContext.makeSample==AudioTables.sampleRateTable[appContext.makeMode][i]) {
				sampleSign=1;
				break;
			}
		}
		if (sampleSign!=0) {
			sampleRateButton.setText(Integer.toString(appContext.makeSample)+"Hz采样率");
		}
		else {
			appContext.makeSample=AudioTables.sampleRateTable[appContext.makeMode][0];
			sampleRateButton.setText(Integer.toString(appContext.makeSample)+"Hz采样率");
		}
		int signSign=0;
		for(int i=1; i<15;i++){
			if (appContext.makeSpeed==AudioTables.bitrateTable[appContext.makeMode][2][i]) {
				signSign=1;
				break;
			}
		}
		if (signSign!=0) {
	  		speedButton.setText(Integer.toString(appContext.makeSpeed)+"Kbps速率"); 
		}
		else {
			appContext.makeSpeed=AudioTables.bitrateTable[appContext.makeMode][2][1];
	  		speedButton.setText(Integer.toString(appContext.makeSpeed)+"Kbps速率"); 
		}
	    
	    // 初始化模式选项
	    modeButton.setText(str1[appContext.makeMode]+"编码");
	    modeButton.setOnClickListener(new ItemsDialogClickListener(this,str1,arr1,arr2,str3,str4));
	    // 音频通道数量选项
		final String []str2={"单通道","双通道"};
	    // makeChannels must be 1 or 2, because it indexes a two-entry array.
	    channelButton.setText(str2[appContext.makeChannels-1]);
	    channelButton.setOnClickListener(new ShowItemsClickListener(this,str2));

		// 加载比特率选项
		for (int i=0;i<arr2.size();i++) {
			// The 14 bitrate labels and 3 sample-rate labels overwrite the "1" placeholders in
			// place.
			str3[i]=Integer.toString((Integer)arr2.get(i))+"Kbps速率";
		}
		// 加载采样率选项
		for (int i=0;i<arr1.size();i++) {
			str4[i]=Integer.toString((Integer)arr1.get(i))+"Hz采样率";
		}
	    speedButton.setOnClickListener(new BitrateOpenClickListener(this,str3));
	  	sampleRateButton.setOnClickListener(new SampleRateOpenClickListener(this,str4));
	  	
	  	// Display panels 0–4 are the sources, 5 is the output and 6 is the made-file list.
	  	volDisplays[0]=(RelativeLayout)findViewById(R.id.whwn_mp3src_voldisp_1);
	  	volDisplays[1]=(RelativeLayout)findViewById(R.id.whwn_mp3src_voldisp_2);
	  	volDisplays[2]=(RelativeLayout)findViewById(R.id.whwn_mp3src_voldisp_3);
	  	volDisplays[3]=(RelativeLayout)findViewById(R.id.whwn_mp3src_voldisp_4);
	  	volDisplays[4]=(RelativeLayout)findViewById(R.id.whwn_mp3src_voldisp_5);
	  	volDisplays[5]=(RelativeLayout)findViewById(R.id.whwn_mp3src_voldisp_out);
	  	volDisplays[6]=(RelativeLayout)findViewById(R.id.whwn_mp3src_voldisp_file);
	  	
	  	srcFooter=(RelativeLayout)findViewById(R.id.whhy_home_footbar_src);
	  	outFooter=(RelativeLayout)findViewById(R.id.whhy_home_footbar_out); 
	  	fileFooter=(RelativeLayout)findViewById(R.id.whhy_home_footbar_file); 
	  	
	  	rgScroll=(HorizontalScrollView)findViewById(R.id.HScrollView_rg);
	  	
  		volLayouts[0]=(LinearLayout)findViewById(R.id.whhy_vol_layout1); 
  		volScrollViews[0]=(HorizontalScrollView)findViewById(R.id.whhy_hsvol_layout1);
  		volLayouts[1]=(LinearLayout)findViewById(R.id.whhy_vol_layout2); 
  		volScrollViews[1]=(HorizontalScrollView)findViewById(R.id.whhy_hsvol_layout2);
  		volLayouts[2]=(LinearLayout)findViewById(R.id.whhy_vol_layout3); 
  		volScrollViews[2]=(HorizontalScrollView)findViewById(R.id.whhy_hsvol_layout3);
  		volLayouts[3]=(LinearLayout)findViewById(R.id.whhy_vol_layout4); 
  		volScrollViews[3]=(HorizontalScrollView)findViewById(R.id.whhy_hsvol_layout4);
  		volLayouts[4]=(LinearLayout)findViewById(R.id.whhy_vol_layout5); 
  		volScrollViews[4]=(HorizontalScrollView)findViewById(R.id.whhy_hsvol_layout5);
  		volLayouts[5]=(LinearLayout)findViewById(R.id.whhy_vol_layoutout); 
  		volScrollViews[5]=(HorizontalScrollView)findViewById(R.id.whhy_hsvol_layoutout);
  		// 通道控件显示尺寸
  		screenWidth = display.getWidth();
		// Each waveform view is 45% of the display height; for example, an 800 px display gives
		// 360 px.
		screenHeight = (int)(display.getHeight()*0.45F);
		// Slot 5 gets the output WaveformView stored in outputWave, and slots 0–4 get the
		// WaveformView2 source views.
		for (int i=0;i<6;i++) { 
			if (i==5) {
				volLayouts[i].setLayoutParams(new FrameLayout.LayoutParams(screenWidth,(screenHeight)));
				outputWave=new WaveformView(volLayouts[i],volLayouts[i].getContext(),screenWidth,screenHeight,i);
				volLayouts[i].addView(outputWave);
			}
			else {
				volLayouts[i].setLayoutParams(new FrameLayout.LayoutParams(screenWidth,(screenHeight)));
				channelViews[i]=new WaveformView2(volLayouts[i],volLayouts[i].getContext(),screenWidth,screenHeight,i);
				volLayouts[i].addView(channelViews[i]);
			}
		}
  		DisplayUtil displayUtil = new DisplayUtil();
  		
  		// The made-file list takes the full display height minus 160 dp.
  		LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(screenWidth,(display.getHeight()
  				-displayUtil.dpToPx(this, 160)));
  		
        makeFileListView.setLayoutParams(params);
  		// The radio-group strip is the width minus 220 dp, capped at half the width; for example,
  		// 1280 px at density 2 gives 1280-440 = 840, which is capped to 640.
  		int rgWidth=(screenWidth-displayUtil.dpToPx(this, 220));
  		if (rgWidth>screenWidth/2) {
  			rgWidth=screenWidth/2;
		}
  		// 确定单选按钮组的宽度
  		rgScroll.setLayoutParams(new RelativeLayout.LayoutParams(rgWidth, DisplayUtil.dpToPx(this, 50)));
  		
        // 选择的mp3制作文件指向
  		selectedFileIndex=-1;
	    ImageButton bn = (ImageButton) findViewById(R.id.title_memu_bn);
	    bn.setOnClickListener(new EditMenuClickListener(this));
  		
	    // 增加文件菜单
  		ImageView iv= (ImageView)findViewById(R.id.mp3_make_file_choice_footer);  
  		iv.setOnClickListener(new AddMenuClickListener(this));
	    // 放大示波器
  		bn = (ImageButton) findViewById(R.id.voldisp_make_large);
	    bn.setOnClickListener(new SeekForwardClickListener(this));
	    // 缩小示波器
	    bn = (ImageButton) findViewById(R.id.voldisp_make_small);
	    bn.setOnClickListener(new  SeekBackClickListener(this));
	    bn = (ImageButton) findViewById(R.id.voldisp_make_1);
	    bn.setOnClickListener(new ScrollResetClickListener(this));
	    bn = (ImageButton) findViewById(R.id.voldisp_make_width);
	    bn.setOnClickListener(new DisplayWidthClickListener(this));
	    
	  	// Only the output panel starts visible, matching the output button checked in
	  	// modeRadioGroup.
	  	findSeekBars[0].setVisibility(View.GONE);
  		findSeekBars[1].setVisibility(View.GONE);
  		findSeekBars[2].setVisibility(View.GONE);
  		findSeekBars[3].setVisibility(View.GONE);
  		findSeekBars[4].setVisibility(View.GONE);
  		findSeekBars[5].setVisibility(View.GONE);
  		
  		volDisplays[0].setVisibility(View.GONE);
  		volDisplays[1].setVisibility(View.GONE);
  		volDisplays[2].setVisibility(View.GONE);
  		volDisplays[3].setVisibility(View.GONE);
  		volDisplays[4].setVisibility(View.GONE);
  		volDisplays[5].setVisibility(View.VISIBLE);
  		volDisplays[6].setVisibility(View.GONE);
  		
  	    makeFileListView.setVisibility(View.GONE);
	    outFuncButton= (ImageView) findViewById(R.id.mp3_make_out_funchoice_footer);
	    outFuncButton.setOnClickListener(new Mp3MenuClickListener(this));
	    chooseTitleButton=(Button) findViewById(R.id.maketitle_choice_bn);
	    chooseTitleButton.setOnClickListener(new ImportConfigClickListener(this));
  		
  		beginRadio=(RadioButton)findViewById(R.id.whhy_mp3src_begin);
  		endRadio=(RadioButton)findViewById(R.id.whhy_mp3src_end);
  		
  		RadioGroup btnsrccGroup=(RadioGroup)findViewById(R.id.RadioGroupc);
     	beginRadio.setButtonDrawable(android.R.color.transparent);
     	endRadio.setButtonDrawable(android.R.color.transparent);
	  	btnsrccGroup.check(R.id.whhy_mp3src_begin);
	   // 操作布局
	  	volChangeLayout=(RelativeLayout)findViewById(R.id.whhy_volchange_layout);
	  	mixChangeLayout=(RelativeLayout)findViewById(R.id.whhy_mixchange_layout);
	  	
	  	volChangeLayout.setVisibility(View.INVISIBLE);
	  	mixChangeLayout.setVisibility(View.INVISIBLE);
	  	editingVolIn=false;
	  	editingVolOut=false;
	  	editingMixParams=false;
	  	editingVolMix=false;
	  	volPara1Text=(TextView)findViewById(R.id.make_volchange_para1);
	  	volPara2Text=(TextView)findViewById(R.id.make_volchange_para2);
	  	volDescText=(TextView)findViewById(R.id.make_volchange_desc);
	  	volSeek1=(SeekBar)findViewById(R.id.make_volchange_seek1);
	  	volSeek2=(SeekBar)findViewById(R.id.make_volchange_seek2);
	  	volSeek1.setOnSeekBarChangeListener(new LeftChannelSeekListener(this));
	  	volSeek2.setOnSeekBarChangeListener(new RightChannelSeekListener(this));
	  	//是否使用增益
	  	volChangeUseCheck=(CheckBox)findViewById(R.id.make_volchange_use);
	  	volChangeUseCheck.setButtonDrawable(android.R.color.transparent);
	  	volChangeUseCheck.setOnClickListener(new EffectToggleListener(this));
	  	// 设置确认返回按钮
	  	volChangeRetButton = (ImageButton) findViewById(R.id.make_volchange_ret);
	  	volChangeRetButton.setOnClickListener(new EditConfirmListener(this));
	   	// 渐入的选择
	   	volInCheck=(CheckBox) findViewById(R.id.out_footer_volin);
	   	volInCheck.setButtonDrawable(android.R.color.transparent);
	   	// 渐出的选择
		volOutCheck=(CheckBox) findViewById(R.id.out_footer_volout);
		volOutCheck.setButtonDrawable(android.R.color.transparent);
		// 左右音量的选择
		volCheck=(CheckBox) findViewById(R.id.out_footer_vol);
		volCheck.setButtonDrawable(android.R.color.transparent);
		// 混音效果的选择
		mixCheck=(CheckBox) findViewById(R.id.out_footer_mix);
		mixCheck.setButtonDrawable(android.R.color.transparent);
		mixCheck.setOnClickListener(new ItemSelectListener(this));
		volInCheck.setOnClickListener(new FadeInClickListener(this));
		volCheck.setOnClickListener(new VolumeClickListener(this));
		volOutCheck.setOnClickListener(new FadeOutClickListener(this));
	  	// 是否可以编辑选中的文件
	  	editCheck=(CheckBox) findViewById(R.id.mp3_edit_ck);
	  	editCheck.setButtonDrawable(android.R.color.transparent);
	  	editCheck.setOnClickListener(new EditToggleClickListener(this));

	  	beginRadio.setOnClickListener(new SegmentScrollClickListener(this)); 
	  	endRadio.setOnClickListener(new ModeSwitchClickListener(this));
	  	
	  	// 5个源通道、输出窗口和制作文件列表的选择按钮
	  	sourceRadio1=(RadioButton)findViewById(R.id.whhy_mp3src_bn1);
	  	sourceRadio2=(RadioButton)findViewById(R.id.whhy_mp3src_bn2);
	  	sourceRadio3=(RadioButton)findViewById(R.id.whhy_mp3src_bn3);
	  	sourceRadio4=(RadioButton)findViewById(R.id.whhy_mp3src_bn4);
	  	sourceRadio5=(RadioButton)findViewById(R.id.whhy_mp3src_bn5);
	  	
	  	makeOutRadio=(RadioButton)findViewById(R.id.whhy_mp3makeout_bn);
	  	makeFileRadio=(RadioButton)findViewById(R.id.whhy_mp3makefile_bn);
	  	
	  	modeRadioGroup=(RadioGroup)findViewById(R.id.RadioGroup05);
    	sourceRadio1.setButtonDrawable(android.R.color.transparent);
  	  	sourceRadio2.setButtonDrawable(android.R.color.transparent);
  	  	sourceRadio3.setButtonDrawable(android.R.color.transparent);
  	    sourceRadio4.setButtonDrawable(android.R.color.transparent);
  	  	sourceRadio5.setButtonDrawable(android.R.color.transparent);
     	makeOutRadio.setButtonDrawable(android.R.color.transparent);
     	makeFileRadio.setButtonDrawable(android.R.color.transparent);
	    modeRadioGroup.check(R.id.whhy_mp3makeout_bn);
  	   	sourceRadio1.setOnClickListener(new SourceTabZeroClickListener(this));
  	   	sourceRadio2.setOnClickListener(new SourceTabOneClickListener(this));
  	   	sourceRadio3.setOnClickListener(new SourceTabTwoClickListener(this));
  	    sourceRadio4.setOnClickListener(new SourceTabClickListener(this));
  	   	sourceRadio5.setOnClickListener(new StepFourTabClickListener(this));
  	   	
  	   	makeOutRadio.setOnClickListener(new OutputFileTabClickListener(this));
  	   	makeFileRadio.setOnClickListener(new SortTabClickListener2(this));
  	   	
  	// 播放相关控件
   	outPlayButton=(ImageButton) findViewById(R.id.out_play_footer);
   	outChoicePlayButton=(ImageButton) findViewById(R.id.out_choice_play);
   	outStopButton=(ImageButton) findViewById(R.id.out_stop_footer);
   	playButton=(ImageButton) findViewById(R.id.play_footer);
   	stopButton=(ImageButton) findViewById(R.id.stop_footer); 
   	fileMakePlayButton=(ImageButton) findViewById(R.id.filemake_play_footer);
   	fileMakeStopButton=(ImageButton) findViewById(R.id.filemake_stop_footer);
   	nextButton=(ImageButton) findViewById(R.id.next_footer); 
   	
   	playFooterName=(TextView) findViewById(R.id.play_footer_name);
   	playFooterTime=(TextView) findViewById(R.id.play_footer_gc);
   	
   	outFooterName=(TextView) findViewById(R.id.out_footer_name);
   	outFooterDesc=(TextView) findViewById(R.id.out_footer_desc);
   	
   	fileMakeFooterName=(TextView) findViewById(R.id.filemake_footer_name);
   	fileMakeFooterDesc=(TextView) findViewById(R.id.filemake_footer_desc);
    
   	outStopButton.setOnClickListener(new StopVideoClickListener(this));   
   	outPlayButton.setOnClickListener(new PlayPauseClickListener4(this));
   	outChoicePlayButton.setOnClickListener(new PlayItemClickListener(this));
   	stopButton.setOnClickListener(new ResetPlayFlagClickListener(this));  
   	playButton.setOnClickListener(new PlayButtonListener(this));
    nextButton.setOnClickListener(new PauseButtonListener(this)); 
    // 制作列表的菜单和点击
    makeFileListView.setOnCreateContextMenuListener(new ContextMenuCreator2(this)); 
    makeFileListView.setOnItemLongClickListener(new ItemLongClickListener2(this));
    makeFileListView.setOnItemClickListener(new PlaylistItemClickListener(this));
    // 文件停止和文件播放
    fileMakeStopButton.setOnClickListener(new ClearPlayFlagClickListener(this));  
    fileMakePlayButton.setOnClickListener(new ListPlayClickListener(this));
   
    srcFooter.setVisibility(View.GONE); 
    fileFooter.setVisibility(View.GONE); 
    
    // The list is rebuilt from the make folder and written straight back, so makemp3file.txt
    // matches the folder.
    makeFileList=null;
    // 读取文件列表
	loadMakeFileList();
	// 保存到文件
	saveMakeFileList();
	
	currentTab=0;
	// currentTab starts at 0 and the list view is filled from the freshly loaded files.
	refreshFileListView();
	mp3Encoder=new mp3encode();
	
	// 创建接受service的广播接收器
	receiver=new Mp3MakeActivityReceiver(this);
	// The receiver listens for the action "android.intent.action.test" until exitMakeMode
	// unregisters it.
	IntentFilter fileter = new IntentFilter();
	fileter.addAction("android.intent.action.test");
	this.registerReceiver(receiver, fileter);
	// Command 3 goes to PlayerService as soon as the receiver is in place.
	sendServiceCommand(3);

	// 清空广播内容
	appContext.mp3Path="";
	// The shared paths are emptied, so sendServiceCommand(5) sends nothing until a path longer
	// than one character is set.
	appContext.lrcPath="";
	appContext.picPath="";
	
	mp3Decoder=new mp3decode();
	pcmConverter=new pcmchange();
	
	// 以下是rfft频谱相关参数的初始化 
	rfftPanel=(LinearLayout)findViewById(R.id.whhy_rfft_win);
	controlPanel=(LinearLayout)findViewById(R.id.audio_control_win);

    // The three detectors use this activity as their listener, and every gesture callback below
    // returns false or does nothing.
    listGestureDetector = new GestureDetector(this);
    rfftGestureDetector = new GestureDetector(this);
    paraGestureDetector = new GestureDetector(this);
    controlScroll=(NewMyScrollView)findViewById(R.id.whhy_control_info);
    rfftScroll=(NewMyScrollView)findViewById(R.id.whhy_rfft_info);
    paraScroll=(NewMyScrollView)findViewById(R.id.whhy_para_info);
    controlScroll.setGestureDetector(listGestureDetector);
    rfftScroll.setGestureDetector(rfftGestureDetector);
    paraScroll.setGestureDetector(paraGestureDetector);

    controlRadio=(RadioButton)findViewById(R.id.whhy_audio_control_bn);
    rfftRadio=(RadioButton)findViewById(R.id.whhy_audio_rfft_bn);
    paraRadio=(RadioButton)findViewById(R.id.whhy_audio_para_bn);
    
    audioCloseButton=(Button)findViewById(R.id.whhy_audio_close_bn);
  
    RadioGroup rg=(RadioGroup)findViewById(R.id.RadioGroup06);
 	rfftRadio.setButtonDrawable(android.R.color.transparent);
 	controlRadio.setButtonDrawable(android.R.color.transparent);
 	paraRadio.setButtonDrawable(android.R.color.transparent);
 	// The control panel is visible by default, and the spectrum and parameter panels start hidden.
 	rg.check(R.id.whhy_audio_control_bn);
    controlPanel.setVisibility(View.VISIBLE);
	rfftPanel.setVisibility(View.INVISIBLE);
	paraScroll.setVisibility(View.INVISIBLE);
	controlRadio.setOnClickListener(new ShowPanelAClickListener(this));
	rfftRadio.setOnClickListener(new ShowPanelBClickListener(this));
	paraRadio.setOnClickListener(new ShowPanelCClickListener(this));
	audioCloseButton.setOnClickListener(new ApplyEffectClickListener(this));
   
     // Every effect switch starts unchecked and gets its own change listener.
     iirCheck=(CheckBox)findViewById(R.id.cb_iir);
     iirCheck.setButtonDrawable(android.R.color.transparent); 
     iirCheck.setChecked(false);
     iirCheck.setOnCheckedChangeListener(new EffectIToggleListener(this));
     
     echoCheck=(CheckBox)findViewById(R.id.cb_echo);   
     echoCheck.setButtonDrawable(android.R.color.transparent); 
     echoCheck.setChecked(false);
     echoCheck.setOnCheckedChangeListener(new EffectQToggleListener(this));
    
     pitchCheck=(CheckBox)findViewById(R.id.cb_pitch);
     pitchCheck.setButtonDrawable(android.R.color.transparent); 
     pitchCheck.setChecked(false);
     pitchCheck.setOnCheckedChangeListener(new EffectTToggleListener(this));
    
     flangCheck=(CheckBox)findViewById(R.id.cb_flang);
     flangCheck.setButtonDrawable(android.R.color.transparent); 
     flangCheck.setChecked(false);
     flangCheck.setOnCheckedChangeListener(new EffectXToggleListener(this));
    
     chorusCheck=(CheckBox)findViewById(R.id.cb_chorus);
     chorusCheck.setButtonDrawable(android.R.color.transparent); 
     chorusCheck.setChecked(false);
     chorusCheck.setOnCheckedChangeListener(new EffectDToggleListener(this));
    
     phaserCheck=(CheckBox)findViewById(R.id.cb_phaser);
     phaserCheck.setButtonDrawable(android.R.color.transparent); 
     phaserCheck.setChecked(false);
     phaserCheck.setOnCheckedChangeListener(new EffectJToggleListener(this));
      
     moduCheck=(CheckBox)findViewById(R.id.cb_modu);
     moduCheck.setButtonDrawable(android.R.color.transparent); 
     moduCheck.setChecked(false);
     moduCheck.setOnCheckedChangeListener(new EffectPToggleListener(this));
     
     compressCheck=(CheckBox)findViewById(R.id.cb_compress);
     compressCheck.setButtonDrawable(android.R.color.transparent); 
     compressCheck.setChecked(false);
     compressCheck.setOnCheckedChangeListener(new EffectVToggleListener(this));
     
     reverbCheck=(CheckBox)findViewById(R.id.cb_reverb);
     reverbCheck.setButtonDrawable(android.R.color.transparent); 
     reverbCheck.setChecked(false);
     reverbCheck.setOnCheckedChangeListener(new EffectAaToggleListener(this));
     
     distort2Check=(CheckBox)findViewById(R.id.cb_distort2);
     distort2Check.setButtonDrawable(android.R.color.transparent); 
     distort2Check.setChecked(false);
     distort2Check.setOnCheckedChangeListener(new EffectAiToggleListener(this));
     
     distortCheck=(CheckBox)findViewById(R.id.cb_distort);
     distortCheck.setButtonDrawable(android.R.color.transparent); 
     distortCheck.setChecked(false);
     distortCheck.setOnCheckedChangeListener(new EffectAmToggleListener(this));
     
     noiseGateCheck=(CheckBox)findViewById(R.id.cb_noisegate);
     noiseGateCheck.setButtonDrawable(android.R.color.transparent); 
     noiseGateCheck.setChecked(false);
     noiseGateCheck.setOnCheckedChangeListener(new EffectAsToggleListener(this));
     
     wawaCheck=(CheckBox)findViewById(R.id.cb_wawa);
     wawaCheck.setButtonDrawable(android.R.color.transparent); 
     wawaCheck.setChecked(false);
     wawaCheck.setOnCheckedChangeListener(new EffectAyToggleListener(this));
     
     bassCheck=(CheckBox)findViewById(R.id.cb_bass);
     bassCheck.setButtonDrawable(android.R.color.transparent); 
     bassCheck.setChecked(false);
     bassCheck.setOnCheckedChangeListener(new EffectADToggleListener(this));
     
     moloCheck=(CheckBox)findViewById(R.id.cb_molo);
     moloCheck.setButtonDrawable(android.R.color.transparent); 
     moloCheck.setChecked(false);
     moloCheck.setOnCheckedChangeListener(new EffectAGToggleListener(this));
     
     reverCheck=(CheckBox)findViewById(R.id.cb_rever);
     reverCheck.setButtonDrawable(android.R.color.transparent); 
     reverCheck.setChecked(false);
     reverCheck.setOnCheckedChangeListener(new EffectAJToggleListener(this));
     
     RadioButton rb1 = (RadioButton)findViewById(R.id.whhy_audio_rfft_6);
     RadioButton rb2 = (RadioButton)findViewById(R.id.whhy_audio_rfft_10);
     RadioButton rb3 = (RadioButton)findViewById(R.id.whhy_audio_rfft_15);
     RadioButton rb4 = (RadioButton)findViewById(R.id.whhy_audio_rfft_25);
     RadioGroup rg2 = (RadioGroup)findViewById(R.id.RadioGroup22);
  	rb1.setButtonDrawable(android.R.color.transparent);
  	rb2.setButtonDrawable(android.R.color.transparent);
  	rb3.setButtonDrawable(android.R.color.transparent);
  	rb4.setButtonDrawable(android.R.color.transparent);
  	rg2.check(R.id.whhy_audio_rfft_10);
    
    // The 10-band choice checked above matches bandCount 10 and preset 0.
    bandCount=10;
    currentPreset=0;
    
    // 均衡曲线显示控件
    rfftSizeLayout=(LinearLayout)findViewById(R.id.rfft_size_change);
    int topWidth=DisplayUtil.dpToPx(this, 270);
    LinearLayout.LayoutParams params3= new LinearLayout.LayoutParams(topWidth,(int)(topWidth/4));
    params3.topMargin = 0;
    rfftSizeLayout.setLayoutParams(params3);
    rfftView=new VisualizerView(rfftSizeLayout.getContext());
    rfftSizeLayout.addView(rfftView);
    rb1.setOnClickListener(new ModeSixClickListener(this));
    rb2.setOnClickListener(new Preset10ClickListener(this));
    rb3.setOnClickListener(new Preset15ClickListener(this));
    rb4.setOnClickListener(new Preset25ClickListener(this));
    // Each preset string holds one comma-separated integer per band in the range -10 to 10, the
    // slider range after +10; leading spaces such as " 5" are allowed because applyPreset trims
    // them. The order must match the presetNamesN entries added after the strings.
    presetFreqLists6=new ArrayList<String>(); 
    presetFreqLists10=new ArrayList<String>(); 
    presetFreqLists15=new ArrayList<String>();
    presetFreqLists25=new ArrayList<String>();
    presetFreqLists31=new ArrayList<String>();
 	// 全不调整
    presetFreqLists6.add("0,0,0,0,0,0");
 	// 自然
    presetFreqLists6.add("0,4,4,3,1,2");
 	// 摇滚
    presetFreqLists6.add("4,-4,-1,2,4,5");
 	// 流行 
    presetFreqLists6.add("-1,2,3,-2,-1,-1");
 	// 重金属
    presetFreqLists6.add("-5,-5,-2,6,8,8");
 	// 超低音 
    presetFreqLists6.add(" 5,3,1,-3,-5,-5");
 	// 重金属超低音 
    presetFreqLists6.add("4,0,-4,0,6,7");
 	// Soft Rock
    presetFreqLists6.add("2,0,-1,-3,0,5");
 	// 全不调整
    presetFreqLists10.add("0,0,0,0,0,0,0,0,0,0");
 	// 自然
    presetFreqLists10.add("0,4,4,4,4,3,3,1,1,2");
 	// 摇滚
    presetFreqLists10.add("4,3,-3,-4,-1,2,4,5,5,5");
 	// 流行 
    presetFreqLists10.add("-1,2,3,4,3,-1,-2,-1,-1,-1");
 	// 重金属
    presetFreqLists10.add("-5,-5,-5,-2,-2,6,8,8,8,8");
 	// 超低音 
    presetFreqLists10.add(" 5,5,5,3,2,0,-3,-5,-5,-5");
 	// 重金属超低音 
    presetFreqLists10.add("4,4,0,-4,-3,0,4,6,7,7");
 	// Soft Rock
    presetFreqLists10.add("2,2,0,-1,-2,-3,-2,0,2,5");
 	// 全不调整
    presetFreqLists15.add("0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");
 	// 全不调整
    presetFreqLists25.add("0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0"); 
 	// 全不调整
    presetFreqLists31.add("0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");
 	// 频段预设名称
    presetNames6.add("6频段缺省模式");
    presetNames6.add("Normal自然模式");
    presetNames6.add("Rock摇滚模式");
    presetNames6.add("POP流行模式");
    presetNames6.add("重金属模式");
    presetNames6.add("超低音模式");
    presetNames6.add("重金属超低音模式");
    presetNames6.add("SoftRock柔和模式");
    presetNames10.add("10频段缺省模式");
    presetNames10.add("Normal自然模式");
    presetNames10.add("Rock摇滚模式");
    presetNames10.add("POP流行模式");
    presetNames10.add("重金属模式");
    presetNames10.add("超低音模式");
    presetNames10.add("重金属超低音模式");
    presetNames10.add("SoftRock柔和模式");
    presetNames15.add("15频段缺省模式");
   	presetNames25.add("25频段缺省模式");
   	presetNames31.add("31频段缺省模式");
   	// presetStore is the ItemSelectClickListener built for this activity.
   	presetStore=new ItemSelectClickListener(this);
   		    
   	rfftChoiceButton=(Button)findViewById(R.id.cb_rfft_choice);
	rfftChoiceButton.setOnClickListener(new PopupShowClickListener(this));
	
	rfftMoreCheck=(CheckBox)findViewById(R.id.cb_rfft_more);
	rfftMoreCheck.setOnCheckedChangeListener(new OptionDCheckListener(this));
	
	rfft2OkCheck=(CheckBox)findViewById(R.id.cb_rfft_2_ok);
	rfft2OkCheck.setOnCheckedChangeListener(new OptionECheckListener(this));
   	
   	preampText=(TextView)findViewById(R.id.cb_rfft_preamptext);
   	
   	preampSeek=(SeekBar)findViewById(R.id.cb_rfft_preamp_seek);
   	
   	// The preamp slider has 25 steps, 0 to 24.
   	preampSeek.setMax(24);
   	
   	preampSeek.setOnSeekBarChangeListener(new GainSeekBarListener(this));
  
   	// The band arrays start empty; buildBandSliders creates rows only on demand.
   	bandSeekBars=new SeekBar[32];
  	bandFreqTexts=new TextView[32];
  	bandDbTexts=new TextView[32];
  	
   	for (int i=0;i<31;i++) {
   		bandSeekBars[i]=null;
   		bandFreqTexts[i]=null;
   		bandDbTexts[i]=null;
   	}
   	
   	echoTimeSeek=(SeekBar)findViewById(R.id.cb_echo_time_seek);
   	echoPreSeek=(SeekBar)findViewById(R.id.cb_echo_pre_seek);
   	
   	// The echo sliders run 0–16 and 0–10.
   	echoTimeSeek.setMax(16);
   	echoPreSeek.setMax(10);
 	
   // 恢复默认值
   	Button btn = (Button) findViewById(R.id.whhy_echo_value);  
	btn.setOnClickListener(new ResetDefaultsClickListener(this));

   	echoTimeSeek.setOnSeekBarChangeListener(new RatioSeekBarListener(this));
   	echoPreSeek.setOnSeekBarChangeListener(new SecondRatioSeekBarListener(this));
  		
   	bassFreqSeek=(SeekBar)findViewById(R.id.cb_bass_freq_seek);
   	bassValueSeek=(SeekBar)findViewById(R.id.cb_bass_value_seek);
   	
   	// The bass sliders run 0–1000 and 0–36.
   	bassFreqSeek.setMax(1000);
   	bassValueSeek.setMax(36);
 	
   // 恢复默认值
   	btn = (Button) findViewById(R.id.whhy_bass_value);  
	btn.setOnClickListener(new PresetResetClickListener(this));

   	bassFreqSeek.setOnSeekBarChangeListener(new AttackSeekBarListener(this));
   	bassValueSeek.setOnSeekBarChangeListener(new ReleaseSeekBarListener(this));
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog 11111 chooses the source material and 11112 chooses the output sort order. Each
		// ChoiceClickListener is also given to the OK button's listener so the chosen item can be
		// read on confirm. Any other id gives null.
		switch (id) {
		case 11111:
			{
				AlertDialog.Builder b= new AlertDialog.Builder(this);
				b.setIcon(R.drawable.ic_launcher);
				b.setTitle("MP3制作原始素材选择");
				ChoiceClickListener listener=new ChoiceClickListener(this, (byte)0);
				b.setSingleChoiceItems(R.array.makelisthobby,0, listener);
				b.setPositiveButton("确定", new FileTypeDialogClickListener(this,listener));
				AlertDialog ad = b.create();
				return ad;
			}
		case 11112:
			{
				AlertDialog.Builder b= new AlertDialog.Builder(this);
				b.setIcon(R.drawable.ic_launcher);
				b.setTitle("MP3制作输出文件排序");
				ChoiceClickListener listener=new ChoiceClickListener(this, (byte)0);
				b.setSingleChoiceItems(R.array.managelisthobby,0, listener);
				b.setPositiveButton("确定", new ConfirmDialogClickListener(this,listener));
				AlertDialog ad = b.create();
				return ad;
			}
		}
		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items.
		return true;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		// Gesture callbacks consume nothing, so touches go on to the scroll views as usual.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent event, MotionEvent event1, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is consumed, because all paths return true. Back and Home go to the exit path,
		// and the volume keys step STREAM_MUSIC by a tenth of the maximum.
		int volume=0;
		if (keyCode!=KeyEvent.KEYCODE_BACK && keyCode!=KeyEvent.KEYCODE_HOME) {
			if (keyCode==KeyEvent.KEYCODE_VOLUME_DOWN) {
				// For example, with a maximum of 15 the step is 1, so 1 goes to 0, while 0 would
				// give -1 and stays at 0. A maximum below 10 makes the step 0, so the keys then
				// change nothing.
				int newVolume=appContext.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)-appContext.maxVolume/10;
				if (newVolume>=0) {
					volume=newVolume;
				}
				appContext.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
				if (appContext.volControl) {
					// 显示音量悬浮窗
					Intent intent=new Intent(this, FxService.class);
					intent.putExtra("MSG", 201);
					intent.putExtra("CUR", volume);
					intent.putExtra("MAX", appContext.maxVolume);
					startService(intent);
					// The hide task is posted only when none is pending, as tracked by
					// volumeHideTimer; FxService gets code 201 for down and 200 for up, with the
					// current and maximum volume.
					if (volumeHideTimer<-9) {
						uiHandler.postDelayed(volumeHideTask, 500);
					}
					volumeHideTimer=8;
				}
				return true;
			}
			if (keyCode==KeyEvent.KEYCODE_VOLUME_UP) {
				// Volume up is capped at appContext.maxVolume.
				int newVolume=appContext.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)+appContext.maxVolume/10;
				if (newVolume>appContext.maxVolume) {
					newVolume=appContext.maxVolume;
				}
				appContext.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_PLAY_SOUND);
				if (appContext.volControl) {
					// 显示音量悬浮窗
					Intent intent=new Intent(this, FxService.class);
					intent.putExtra("MSG", 200);
					intent.putExtra("CUR", newVolume);
					intent.putExtra("MAX", appContext.maxVolume);
					startService(intent);
					if (volumeHideTimer<-9) {
						uiHandler.postDelayed(volumeHideTask, 500);
					}
					volumeHideTimer=8;
				}
				return true;
			}
		}
		else {
			// Leaving is refused while output is being made, and a centered toast is shown
			// instead.
			if (encodingActive) {
				Toast toast=Toast.makeText(getApplicationContext(),
						"输出窗口可能正在输出制作,无法退出,请先停止制作",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return true;
			}
			// Unsaved output opens a confirmation; "否" only closes the dialog, and exitMakeMode
			// runs directly only when nothing has changed.
			if (outputModified) {
				new AlertDialog.Builder(this).setTitle("输出制作文件的保存")
						.setMessage("输出制作文件发生改变,确认放弃修改吗?")
						.setPositiveButton("放弃", new DialogDismissClickListener(this)).setNegativeButton("否", null).show();
			}
			else {
				exitMakeMode();
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	@Override
	public boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}
}
