package com.zenranor.whwnmp3play.ipad;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetec.model.SongInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the songs found by FileSearchThread ("mp3fileinfo") with a check box each; the checked
 * ones go back to Mp3FileSearchActivity as result 10003, nothing as 10004.
 */
public class LocalSaveActivity extends Activity {
	List<SongInfo> songs = null;
	List<Boolean> checkStates = null;
	TextView statusText;
	ListView listView;
	LocalSaveAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_local_save);
		songs = (List<SongInfo>) getIntent().getSerializableExtra("mp3fileinfo");
		if (songs == null)
			songs = new ArrayList<SongInfo>();
		checkStates = new ArrayList<Boolean>();
		for (int i = 0; i < songs.size(); i++)
			checkStates.add(false);
		statusText = (TextView) findViewById(R.id.local_save_text);
		statusText.setText("搜索到" + songs.size() + "个MP3音频文件");
		listView = (ListView) findViewById(R.id.local_save_list);
		adapter = new LocalSaveAdapter(this, this);
		listView.setAdapter(adapter);
		((Button) findViewById(R.id.local_save_all_bn)).setOnClickListener(new SelectAllClickListener(this));
		((Button) findViewById(R.id.local_save_none_bn)).setOnClickListener(new DeselectAllClickListener(this));
		((Button) findViewById(R.id.local_save_ok_bn)).setOnClickListener(new SaveConfirmClickListener(this));
		((Button) findViewById(R.id.local_save_cancel_bn)).setOnClickListener(new SaveCancelClickListener(this));
	}
}
