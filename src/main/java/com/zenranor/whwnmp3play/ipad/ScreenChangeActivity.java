package com.zenranor.whwnmp3play.ipad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garmetec.systemset.AudioTables;
import com.garmetec.systemset.WhhyPlayApp;
import com.garmetec.tool.DisplayUtil;
import com.garmetec.ui.buttonwin.WhhyUseButton;
import com.telnobex.model.SongRef;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 背景设置: built-in skins (SongRef id 0), own pictures (id 1) and downloaded ones (id 2), at most 14 buttons.
 */
public class ScreenChangeActivity extends Activity {

	class SkinReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int playtime = intent.getIntExtra("playtime", 0);
			if (playtime == -111111) {
				String path = AudioTables.storageRoot + "whwnmp3play/skin/" + intent.getStringExtra("skinname");
				int id = Integer.parseInt(intent.getStringExtra("idstr"));
				app.addNetSkinId(id);
				addSkin(new SongRef(2, -1, path, id, path));
			} else if (playtime == -111112) {
				Toast.makeText(context, "下载背景失败", Toast.LENGTH_LONG).show();
			} else if (playtime == -111113) {
				Toast.makeText(context, "没有新的背景", Toast.LENGTH_LONG).show();
			}
		}
	}

	WhhyPlayApp app;
	TextView transparencyLabel;
	View virtualLayout;
	ViewGroup listLayout;
	List skinButtons = new ArrayList();
	View.OnClickListener itemClickListener;
	int selectedIndex = -1;
	BroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_screen_change);
		app = (WhhyPlayApp) getApplicationContext();
		app.registerActivity(this);
		((TextView) findViewById(R.id.setup_disp_name)).setText("背景设置");
		((ImageButton) findViewById(R.id.back_memu_bn)).setOnClickListener(new ExitClickListener2(this));
		virtualLayout = findViewById(R.id.VirtualLayout);
		virtualLayout.setBackgroundColor(app.skinValue << 24);
		getWindow().setBackgroundDrawable(app.skinDrawable);
		transparencyLabel = (TextView) findViewById(R.id.skin_alpha_txt);
		transparencyLabel.setText("透明度" + " " + app.skinValue);
		SeekBar seekBar = (SeekBar) findViewById(R.id.skin_alpha_seek);
		seekBar.setProgress(app.skinValue * 5);
		seekBar.setOnSeekBarChangeListener(new AlphaSeekListener(this));
		listLayout = (ViewGroup) findViewById(R.id.skin_list_layout);
		itemClickListener = new SkinButtonListener(this);
		int width = DisplayUtil.dpToPx(this, 240);
		int height = DisplayUtil.dpToPx(this, 135);
		for (int i = 0; i < 14; i++) {
			WhhyUseButton button = new WhhyUseButton(this);
			button.setSize(width, height);
			listLayout.addView(button, new LinearLayout.LayoutParams(width, height));
			skinButtons.add(button);
			showSkinButton(i);
		}
		receiver = new SkinReceiver();
		registerReceiver(receiver, new IntentFilter("android.intent.action.test"));
	}

	// Button i shows skin i, the add button right after the last skin, or nothing
	final void showSkinButton(int i) {
		WhhyUseButton button = (WhhyUseButton) skinButtons.get(i);
		button.setId(90000 + i);
		button.setOnClickListener(itemClickListener);
		button.setVisibility(View.VISIBLE);
		if (i < app.skins.size()) {
			SongRef skin = app.skins.get(i);
			button.clearIcon();
			button.setDrawMode(1);
			if (skin.getId() == 0) {
				button.setImageResources(new int[] { skin.getPriority() });
			} else {
				button.setImagePaths(new String[] { skin.getUrl() });
			}
			button.setTitle(i == app.skinIndex ? "选择" : "");
		} else if (i == app.skins.size()) {
			button.setDrawMode(0);
			button.setTitle("添加背景");
			button.resetTitleMargin();
			button.setIconRes(R.drawable.whhy_mainmenu_dl);
		} else {
			button.setVisibility(View.GONE);
		}
	}

	final void addSkin(SongRef skin) {
		if (app.skins.size() >= skinButtons.size()) {
			return;
		}
		app.skins.add(skin);
		showSkinButton(app.skins.size() - 1);
		if (app.skins.size() < skinButtons.size()) {
			showSkinButton(app.skins.size());
		}
		app.saveSkins();
	}

	final void showClearConfirmDialog() {
		new AlertDialog.Builder(this).setTitle("清除背景").setMessage("确定清除所有添加的背景吗?")
				.setPositiveButton("确定", new ResetSkinsDialogListener(this))
				.setNegativeButton("放弃", new CancelDialogListener2(this)).show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ChoiceIndexListener choice = new ChoiceIndexListener(this, (byte) 0);
		if (id == 11112) {
			return new AlertDialog.Builder(this).setTitle("添加背景")
					.setSingleChoiceItems(new String[] { "从相册选择图片", "从网络下载背景" }, 0, choice)
					.setPositiveButton("确定", new ImageSourceDialogListener(this, choice))
					.setNegativeButton("放弃", new CancelDialogListener2(this)).create();
		}
		if (id == 11113) {
			return new AlertDialog.Builder(this).setTitle("背景操作")
					.setSingleChoiceItems(new String[] { "使用背景", "更换背景", "删除背景", "清除所有背景" }, 0, choice)
					.setPositiveButton("确定", new BackgroundItemListener(this, choice))
					.setNegativeButton("放弃", new CancelDialogListener2(this)).create();
		}
		return super.onCreateDialog(id);
	}

	// 1: a new picture from the gallery; 2: a new picture for the own skin at selectedIndex
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		String path = AudioTables.storageRoot + "whwnmp3play/skin/" + System.currentTimeMillis() + ".jpg";
		if (requestCode == 2) {
			path = app.skins.get(selectedIndex).getTitle();
		}
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			try {
				FileOutputStream out = new FileOutputStream(new File(path));
				try {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) > 0) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_LONG).show();
			return;
		}
		if (requestCode == 1) {
			addSkin(new SongRef(1, -1, path, -1, path));
		} else if (requestCode == 2) {
			showSkinButton(selectedIndex);
			if (selectedIndex == app.skinIndex) {
				app.skinDrawable = Drawable.createFromPath(path);
				getWindow().setBackgroundDrawable(app.skinDrawable);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new ExitClickListener2(this).onClick(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
