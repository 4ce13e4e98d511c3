/*
 * Manages download preferences and the stored network song list. onCreate loads the download
 * settings, applies the skin, shows the save directory with total and free external space in
 * megabytes, and labels four download-mode buttons from the app's codes. It attaches listeners to
 * those buttons, the Wi-Fi checkbox and two clear buttons. The static helpers serialize the song
 * list to netmp3file.txt and read it back through a class allowlist.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.Menu;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetec.systemset.AudioTables;
import com.garmetec.systemset.WhhyPlayApp;
import com.garmetec.tool.FileHelper;
import com.telnobex.model.SongInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.InvalidClassException;
import java.util.ArrayList;

public class DownSetupActivity extends Activity {
	
	WhhyPlayApp app;
	
	Button mp3DownButton;
	Button picDownButton;
	Button gcDownButton;
	Button rankDownButton;
	Button clearNetButton;
	Button clearMakeButton;
	CheckBox wifiCheck;
	
	TextView savePathText;
	TextView totalSizeText;
	TextView availableSizeText;

	/**
	 * readNetFileList swaps in a new list object, so code must re-read this field after a load
	 * instead of caching the list.
	 */
	ArrayList<SongInfo>  netFileList = new ArrayList<SongInfo>();
	
	// Serializes the network file list to netmp3file.txt on external storage
	static void writeNetFileList(ArrayList list) {
		// Does nothing and reports nothing when the list is null or external storage isn't
		// mounted. The directory is not created here, so a missing folder ends in the
		// FileNotFoundException catch.
		if (list != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File dir = new File(AudioTables.storageRoot + "whwnmp3play/");
			File file = new File(dir, "netmp3file.txt");
			try {
				FileOutputStream fos = new FileOutputStream(file);
				ObjectOutputStream oos;
				try {
					// If the header or the object can't be written, the file stream is closed and
					// the method returns. The success message is logged only after writeObject
					// succeeds.
					oos = new ObjectOutputStream(fos);
				} catch (IOException e) {
					e.printStackTrace();
					try {
						fos.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
					return;
				}
				try {
					oos.writeObject(list);
				} catch (IOException e) {
					e.printStackTrace();
					try {
						fos.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
					return;
				}
				System.out.println("writenetmp3fileinfo ok size=" + list.size());
				try {
					// This flush is what moves the object stream's buffered bytes into the file,
					// because only fos is closed below.
					oos.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Free space is available blocks times block size, multiplied as longs. For example, 1,000,000
	 * blocks of 4096 bytes gives 4,096,000,000 bytes, which would overflow an int.
	 */
	public static long getAvailableStorageBytes() { 
		File path = Environment.getExternalStorageDirectory(); 
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize; 
	} 
	
	/**
	 * The allowlist applied during deserialization. Number is needed because the stream also
	 * carries the superclass descriptor of Integer, Long, Float and Double. A two-character name
	 * starting with '[' matches primitive arrays such as "[B" only, since object arrays are
	 * "[L...;". Any new field type in SongInfo must be added here, or loading fails.
	 */
	private static boolean isNetFileListClass(String name) {
		return name.equals("java.util.ArrayList")
				|| name.equals(SongInfo.class.getName())
				|| name.startsWith(SongInfo.class.getName() + "$")
				|| name.equals("java.lang.String")
				|| name.equals("java.lang.Number")
				|| name.equals("java.lang.Integer")
				|| name.equals("java.lang.Long")
				|| name.equals("java.lang.Float")
				|| name.equals("java.lang.Double")
				|| name.equals("java.lang.Boolean")
				|| (name.length() == 2 && name.charAt(0) == '[');
	}
	
	// Loads the network file list from netmp3file.txt and renumbers its entries
	static void readNetFileList(DownSetupActivity activity) {
		System.out.println("readfileinfo begin");
		String path = AudioTables.storageRoot + "whwnmp3play/";
		File dir = new File(path);
		File file = new File(dir, "netmp3file.txt");
		FileInputStream fis = null;
		try {
			// A missing file or a bad stream header throws here, before the clear below, so the
			// current list is left untouched.
			fis = new FileInputStream(file);
			ObjectInputStream ois = new ObjectInputStream(fis) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if (!isNetFileListClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "unexpected class in net file list");
					}
					return super.resolveClass(desc);
				}
			};
			// Empties the old list object in place, so every other holder of that reference sees
			// it empty. If the read then fails, netFileList stays as that emptied list.
			if (activity.netFileList != null) {
				activity.netFileList.clear();
			}
			// A stream holding null yields a fresh empty list, so after a read that returns the
			// field is non-null.
			activity.netFileList = (ArrayList) ois.readObject();
			if (activity.netFileList == null) {
				activity.netFileList = new ArrayList();
			} else {
				// Renumbers entries so each index equals its list position. The cast assumes every
				// element is a SongInfo. A String element passes the allowlist but throws
				// ClassCastException, which the catch below logs.
				for (int i = 0; i < activity.netFileList.size(); i++) {
					((SongInfo) activity.netFileList.get(i)).setIndex(i);
				}
			}
			System.out.println("readnetinfo ok size=" + activity.netFileList.size() + path + "netmp3file.txt");
		} catch (Exception e) {
			System.out.println("readnetinfo=" + e.getMessage());
		} finally {
			FileHelper.closeQuietly(fis);
		}
	}
	
	/**
	 * Total size is block count times block size in long arithmetic.
	 */
	public static long getTotalStorageBytes() { 
		File path = Environment.getExternalStorageDirectory(); 
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
		
	} 
	
	/**
	 * Stores the four download mode codes and the Wi-Fi flag in the private "downsetup"
	 * preferences, and commit writes them before returning.
	 */
	public final void saveSettings() {
		SharedPreferences sp = this.getSharedPreferences("downsetup", 0); 
		SharedPreferences.Editor   editor   =  sp.edit();  
		editor.putInt("gcdown", app.gcDownload);
		editor.putInt("mp3down", app.mp3Download);
		editor.putInt("picdown", app.picDownload);
		editor.putInt("rankdown", app.rankDownload);
		editor.putBoolean("wifi_flag", app.wifiOnly);
		editor.commit();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_down_setup);
		
		app = (WhhyPlayApp)DownSetupActivity.this.getApplicationContext(); 
		app.registerActivity(this);
		
		TextView tv_disp_name = (TextView)findViewById(R.id.setup_disp_name);
		tv_disp_name.setText("下载参数设置");
		
		ImageButton back_menu_bn = (ImageButton)findViewById(R.id.back_memu_bn);
		back_menu_bn.setOnClickListener(new FinishClickListener(this));
		
		// Runs before the mode codes and wifiOnly are read below to label the buttons and set the
		// checkbox.
		app.loadDownloadSettings();
		
		LinearLayout view = (LinearLayout)findViewById(R.id.VirtualLayout);
		view.setBackgroundColor(app.skinValue<<24); 
		this.getWindow().setBackgroundDrawable(app.skinDrawable);
		
		clearNetButton = (Button) this.findViewById(R.id.clear_net_bt);
		clearMakeButton = (Button) this.findViewById(R.id.clear_make_bt);
		gcDownButton = (Button) this.findViewById(R.id.whhy_gc_downtype_bt);
		rankDownButton = (Button) this.findViewById(R.id.whhy_rank_downtype_bt);
		mp3DownButton = (Button) this.findViewById(R.id.whhy_mp3_downtype_bt);
		picDownButton = (Button) this.findViewById(R.id.whhy_pic_downtype_bt);
		wifiCheck = (CheckBox) this.findViewById(R.id.whhy_wifi_netflag_bt);
		savePathText = (TextView) this.findViewById(R.id.whhy_save_path);
	    totalSizeText = (TextView) this.findViewById(R.id.whhy_all_size);
	    availableSizeText = (TextView) this.findViewById(R.id.whhy_last_size);
		
	    // Integer division truncates to whole megabytes: 5,000,000,000 bytes shows as 4768 M.
	    int total = (int)(getTotalStorageBytes()/1024/1024);
	    int avail = (int)(getAvailableStorageBytes()/1024/1024);
		savePathText.setText(AudioTables.storageRoot+"whwnmp3play/");
		totalSizeText.setText(total+" M byte");
		availableSizeText.setText(avail+" M byte");
		
		// The mode code picks the label: 0 means no download, 1 means Wi-Fi download, and any
		// other value (not only 2) shows the any-network label. All four buttons use the same
		// mapping.
		if (app.gcDownload == 0) {
			gcDownButton.setText("不下载");
		}
		else if (app.gcDownload == 1) {
			gcDownButton.setText("WIFI下载");
		} else {
			gcDownButton.setText("任意下载");
		}
		if (app.mp3Download == 0) {
			mp3DownButton.setText("不下载");
		}
		else if (app.mp3Download == 1) {
			mp3DownButton.setText("WIFI下载");
		} else {
			mp3DownButton.setText("任意下载");
		}
		if (app.picDownload == 0) {
			picDownButton.setText("不下载");
		}
		else if (app.picDownload == 1) {
			picDownButton.setText("WIFI下载");
		} else {
			picDownButton.setText("任意下载");
		}
		if (app.rankDownload == 0) {
			rankDownButton.setText("不下载");
		}
		else if (app.rankDownload == 1) {
			rankDownButton.setText("WIFI下载");
		} else {
			rankDownButton.setText("任意下载");
		}
		
		// The checkbox is set before its listener is attached, so loading the saved state does not
		// trigger the listener.
		wifiCheck.setChecked(app.wifiOnly);
		wifiCheck.setOnCheckedChangeListener(new WifiCheckListener(this));
		// Index i of this array is the label that the code above shows for mode i, and all four
		// button listeners share the same array.
		final String[] choices = {"不下载", "WIFI下载", "任意下载"};
		gcDownButton.setOnClickListener(new FirstChoiceClickListener(this, choices));
		rankDownButton.setOnClickListener(new SecondChoiceClickListener(this, choices));
		picDownButton.setOnClickListener(new ThirdChoiceClickListener(this, choices));
		mp3DownButton.setOnClickListener(new FourthChoiceClickListener(this, choices));
		
		clearNetButton.setOnClickListener(new DeleteDownloadClickListener(this));
		clearMakeButton.setOnClickListener(new DeleteTempClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
