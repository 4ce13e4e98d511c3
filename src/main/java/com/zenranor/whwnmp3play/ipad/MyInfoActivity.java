/*
 * Message screen that filters the application-wide list app.sysTalkList by status into tabs, shows
 * the chosen tab in a ListView, and saves the whole list to external storage. onCreate loads the
 * list when it is null, wires the tab and send listeners, then calls refreshTalkList.
 * refreshTalkList calls buildMessageList to filter and sort, builds one row map per message, and
 * rewrites each shown message's index to its row position. messageFilter is the tab state both
 * methods read, and saveMessages writes the list as a single serialized object.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garmetec.systemset.AudioTables;
import com.garmetec.systemset.WhhyPlayApp;
import com.garmetec.tool.DisplayUtil;
import com.telnobex.model.MessageItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class MyInfoActivity extends Activity {
	WhhyPlayApp app;
	int backgroundAlpha;
	ListView talkList;
	RelativeLayout systemInfoLayout;
	RelativeLayout talkSendLayout;
	/**
	 * Tab selector: 0 keeps statuses 1 and 3, 2 keeps status 5, and any other value keeps statuses
	 * 2 and 4. The empty-list placeholder title uses the same split.
	 */
	int messageFilter;
	EditText sendTitleEdit;
	EditText sendInfoEdit;
	EditText recvNameEdit;
	Button sendButton;
	
	int selectedIndex;
	String pendingRecipient;
	String pendingSubject;
	String pendingBody;
	/**
	 * Used in onCreate to reset the three pending strings.
	 */
	String emptyText;
	
	Handler handler = new Handler();
	Runnable reloadTask = new SendResultRunnable(this);
	Runnable saveTask = new SendMessageTask(this);
	
	public MyInfoActivity() {
		messageFilter = 0;
		selectedIndex = -1;
		emptyText = "";
	}
	
	/**
	 * Returns the current tab's messages sorted with MessageDateComparator. Each kept item's index
	 * is its position in app.sysTalkList, and each dropped item's index becomes -1. For example,
	 * statuses [1, 2, 3] with messageFilter 0 keep positions 0 and 2, and the middle item gets -1.
	 * A null app.sysTalkList throws here, so refreshTalkList checks it before calling.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private ArrayList buildMessageList() {
		ArrayList filtered = new ArrayList();
		// Index every message by its position in the app list, then keep only those of the current tab
		for (int i = 0; i < app.sysTalkList.size(); i++) {
			((MessageItem) app.sysTalkList.get(i)).setIndex(i);
		}
		if (messageFilter == 0) {
			for (int i = 0; i < app.sysTalkList.size(); i++) {
				if (((MessageItem) app.sysTalkList.get(i)).getStatus() == 1
						|| ((MessageItem) app.sysTalkList.get(i)).getStatus() == 3) {
					MessageItem item = (MessageItem) app.sysTalkList.get(i);
					item.setIndex(i);
					filtered.add(item);
				} else {
					((MessageItem) app.sysTalkList.get(i)).setIndex(-1);
				}
			}
		} else if (messageFilter != 2) {
			for (int i = 0; i < app.sysTalkList.size(); i++) {
				if (((MessageItem) app.sysTalkList.get(i)).getStatus() == 2
						|| ((MessageItem) app.sysTalkList.get(i)).getStatus() == 4) {
					MessageItem item = (MessageItem) app.sysTalkList.get(i);
					item.setIndex(i);
					filtered.add(item);
				} else {
					((MessageItem) app.sysTalkList.get(i)).setIndex(-1);
				}
			}
		} else {
			for (int i = 0; i < app.sysTalkList.size(); i++) {
				if (((MessageItem) app.sysTalkList.get(i)).getStatus() == 5) {
					MessageItem item = (MessageItem) app.sysTalkList.get(i);
					item.setIndex(i);
					filtered.add(item);
				} else {
					((MessageItem) app.sysTalkList.get(i)).setIndex(-1);
				}
			}
		}
		// Sorting after indexing leaves each item's index pointing at its app-list position rather
		// than its sorted position.
		Collections.sort(filtered, new MessageDateComparator(this));
		return filtered;
	}
    
	/**
	 * Serializes the whole app.sysTalkList, every tab included, into systalk.txt under
	 * AudioTables.storageRoot plus whwnmp3play/, replacing the file's contents. It does nothing
	 * when the list is null or external storage isn't mounted. Failures are printed, not thrown.
	 * If the folder is missing, FileOutputStream throws FileNotFoundException and nothing is
	 * written.
	 */
	public final void saveMessages() {
		if (app.sysTalkList == null) {
			return;
		}
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File baseDir = new File(AudioTables.storageRoot + "whwnmp3play/");
            File messageFile = new File(baseDir, "systalk.txt");
            try {
				FileOutputStream fos = new FileOutputStream(messageFile);
				try {
				ObjectOutputStream oos = null;
				try {
					oos = new ObjectOutputStream(fos);
				} catch (IOException e) {
					e.printStackTrace();
					// The finally block below still closes the file stream on this early return.
					return;
				}
				try {
					oos.writeObject(app.sysTalkList);
				} catch (IOException e) {
					e.printStackTrace();
				}
				System.out.println("write talkinfo  ok " + "size="+ app.sysTalkList.size());
				try {
					oos.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				} finally {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
        }
	}
    
	/**
	 * Rebuilds the adapter for the current tab. Afterwards each shown message's index is its
	 * ListView row, which lets a row position map back to a message. For example, if sorting puts
	 * app item 2 first and item 0 second, their indexes become 0 and 1, while other tabs' items
	 * stay -1. Needs talkList to be set first.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	final void refreshTalkList() {
    	System.out.print(" app size=" + (app.sysTalkList == null ? 0 : app.sysTalkList.size()));
		ArrayList items = new ArrayList();
    	if (app.sysTalkList != null && app.sysTalkList.size() > 0) {
    		ArrayList filtered = buildMessageList();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        	for (int i = 0; i < filtered.size(); i++) {
        		// Always true for items from buildMessageList, since it keeps only items it gave a
        		// non-negative index.
        		if (((MessageItem) filtered.get(i)).getIndex() >= 0) {
	                HashMap row = new HashMap();
	                row.put("ItemTitle", ((MessageItem) filtered.get(i)).getTitle());
	                row.put("ItemText", ((MessageItem) filtered.get(i)).getText());
	                row.put("ItemUser", ((MessageItem) filtered.get(i)).getUser());
	                row.put("ItemDate", dateFormat.format(((MessageItem) filtered.get(i)).getDate()));
	                // Adding first makes items.size() - 1 this row's position. The next line looks
	                // the message up by its app-list index and overwrites that index with the row.
	                items.add(row);
	                ((MessageItem) app.sysTalkList.get(((MessageItem) filtered.get(i)).getIndex())).setIndex(items.size() - 1);
        		}
        	}
        	SimpleAdapter listAdapter = new SimpleAdapter(this, items, R.layout.talklist, 
        			new String[] { "ItemTitle", "ItemText", "ItemUser", "ItemDate" },
        			new int[] { R.id.list_titleView, R.id.list_infoView, R.id.list_userView, R.id.list_dateView });
        	talkList.setAdapter(listAdapter);          
    	} else {
    		// With no messages at all, the list shows one placeholder row whose title depends on
    		// the tab: 0, 2, or any other value.
    		items.clear();
        	SimpleAdapter listAdapter = new SimpleAdapter(this, items, R.layout.talklist, 
        			new String[] { "ItemTitle", "ItemText", "ItemUser", "ItemDate" },
        			new int[] { R.id.list_titleView, R.id.list_infoView, R.id.list_userView, R.id.list_dateView });
            // The row goes into the same list the adapter was built over, before setAdapter is
            // called.
            HashMap row = new HashMap();
            if (messageFilter == 0) {
            	row.put("ItemTitle", "无系统消息");
            } else if (messageFilter == 2) {
            	row.put("ItemTitle", "无发送消息");
            } else {
            	row.put("ItemTitle", "无用户消息");
            }
            row.put("ItemText", "");
            items.add(row);
        	talkList.setAdapter(listAdapter);
    	}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_info);
		// The cast requires the application class to be WhhyPlayApp.
		app = (WhhyPlayApp)getApplicationContext();
		app.registerActivity(this);
		pendingRecipient = emptyText;
		pendingSubject = emptyText;
		pendingBody = emptyText;
		TextView title = (TextView) findViewById(R.id.setup_disp_name);
		title.setText("消息管理");
		
		// Saved messages load only when none are in memory yet. A missing file gives an empty
		// list.
		if (app.sysTalkList == null) {
    		try {
				app.loadSysTalk();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		recvNameEdit = (EditText) findViewById(R.id.whhy_msg_recvname);
		sendTitleEdit = (EditText) findViewById(R.id.whhy_msg_sendtitle);
		sendInfoEdit = (EditText) findViewById(R.id.whhy_msg_sendinfo);
		LinearLayout lay = (LinearLayout) findViewById(R.id.VirtualLayout);
		// Shifting puts skinValue's low byte into the alpha channel over black. For example, 0x80
		// gives 0x80000000, a half-transparent black; higher bits shift out.
		lay.setBackgroundColor(app.skinValue << 24);
        getWindow().setBackgroundDrawable(app.skinDrawable);
		ImageButton backButton = (ImageButton) findViewById(R.id.back_memu_bn);
		backButton.setOnClickListener(new CloseClickListener2(this));
		systemInfoLayout = (RelativeLayout) findViewById(R.id.whwn_system_info);
		talkList = (ListView) findViewById(R.id.mp3_system_talklist);
		// Starts on the system tab, matching the radio button checked below.
		messageFilter = 0;
        talkSendLayout = (RelativeLayout) findViewById(R.id.whwn_talk_send);
        RadioButton rd0 = (RadioButton) findViewById(R.id.whhy_systalk_bn);
        RadioButton rd1 = (RadioButton) findViewById(R.id.whhy_usrtalk_bn);
        RadioButton rd2 = (RadioButton) findViewById(R.id.whhy_sendmsg_bn);
        RadioButton rd3 = (RadioButton) findViewById(R.id.whhy_sendtalk_bn);
        RadioGroup group = (RadioGroup) findViewById(R.id.RadioGroup05);
        // A transparent button drawable hides the radio indicator on all four tab buttons.
        rd0.setButtonDrawable(android.R.color.transparent);
        rd1.setButtonDrawable(android.R.color.transparent);
        rd3.setButtonDrawable(android.R.color.transparent);
        rd2.setButtonDrawable(android.R.color.transparent);
        group.check(R.id.whhy_systalk_bn);
        rd0.setOnClickListener(new SystemTabClickListener(this));
        rd1.setOnClickListener(new UserTabClickListener(this));
        rd2.setOnClickListener(new SentTabClickListener(this));
        rd3.setOnClickListener(new ComposeTabClickListener(this));
        // The compose panel starts hidden and the message list panel starts shown.
        talkSendLayout.setVisibility(View.GONE);
        systemInfoLayout.setVisibility(View.VISIBLE);
        
        Display displayer = getWindowManager().getDefaultDisplay();
        DisplayUtil displayUtil = new DisplayUtil();
        // The list fills the screen height minus what dpToPx returns for 120, and sits below a top
        // margin of dpToPx(115).
        int height = displayer.getHeight() - DisplayUtil.dpToPx(this, 120.0f);
        int width = displayer.getWidth();
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(width, height);
        rp.topMargin = DisplayUtil.dpToPx(this, 115.0f);
        talkList.setLayoutParams(rp);
        selectedIndex = -1;
    	
        // Runs after talkList and messageFilter are set and the list is loaded, since
        // refreshTalkList uses all three.
        refreshTalkList();
        talkList.setOnCreateContextMenuListener(new MessageContextMenuListener(this));
        talkList.setOnItemLongClickListener(new MessageLongClickListener(this));
        sendButton = (Button) findViewById(R.id.whhy_msg_sendbegin);
        sendButton.setOnClickListener(new SendMessageClickListener(this));
	}

	/**
	 * Returns true without adding items, so the options menu has no entries.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
