/*
 * Feeds a list view with one row per entry of two parallel lists: dirList holds display keys and
 * pathList the filesystem paths at the same positions. The constructor decodes and enlarges the
 * folder and file icons once. getView reuses rows through FileListViewHolder and picks name, icon
 * and description from the key or from what the path is on disk.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * 文件列表适配器
 */
public final class FileListAdapter extends BaseAdapter {
	/**
	 * 文件列表
	 */
	private ArrayList dirList = null;
	/**
	 * 文件目录路径列表
	 */
	private ArrayList pathList = null;
	/**
	 * 文件夹图标
	 */
	private Bitmap dirBitmap;
	/**
	 * 文件图标
	 */
	private Bitmap fileBitmap;
	/**
	 * 布局加载器
	 */
	private LayoutInflater inflater;

	/**
	 * list and list1 must have matching lengths, because getView indexes both by position while
	 * getCount uses only list.
	 */
	public FileListAdapter(Context context, ArrayList list, ArrayList list1) {
		dirList = list;
		pathList = list1;
		dirBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.whhy_dir_disp);
		fileBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.whhy_file_dir);
		dirBitmap = scaleBitmap(dirBitmap, (float) 1.16);
		fileBitmap = scaleBitmap(fileBitmap, (float) 1.1);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 拉伸图片
	 * 
	 * @param bitmap
	 *            源图
	 * @param multiple
	 *            拉伸倍率
	 * @return 图像
	 */
	private static Bitmap scaleBitmap(Bitmap bitmap, float multiple) {
		// postScale scales both axes by the same factor, so a 40×40 icon with multiple 1.16
		// becomes about 46×46; the final true asks for filtering while resampling.
		Matrix matrix = new Matrix();
		matrix.postScale(multiple, multiple);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	@Override
	public final int getCount() {
		return dirList.size();
	}

	@Override
	public final Object getItem(int i) {
		return dirList.get(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewgroup) {
		FileListViewHolder holder = null;
		// A null view means no row is available for reuse, so one is inflated and its holder
		// stored as the tag; otherwise the holder from an earlier call is read back.
		if (view == null) {
			view = inflater.inflate(R.layout.filelist, null);
			holder = new FileListViewHolder(this, (byte) 0);
			holder.nameView = (TextView) view.findViewById(R.id.file_textView);
			holder.iconView = (ImageView) view.findViewById(R.id.file_imageView);
			holder.descView = (TextView) view.findViewById(R.id.file_ItemDescText);
			view.setTag(holder);
		} else
			holder = (FileListViewHolder)view.getTag();
		File file = new File(((String) pathList.get(position)).toString());
		// The @1 and @2 keys are checked before the file, so those rows show the fixed labels
		// whatever path sits at that position.
		if (((String) dirList.get(position)).equals("@1")) {
			holder.nameView.setText("/");
			holder.iconView.setImageBitmap(dirBitmap);
			holder.descView.setText("根目录");
		} else if (((String) dirList.get(position)).equals("@2")) {
			holder.nameView.setText("..");
			holder.iconView.setImageBitmap(dirBitmap);
			holder.descView.setText("上级目录");
		} else if (file.isDirectory()) {
			holder.nameView.setText(file.getName());
			holder.descView.setText(file.getPath());
			holder.iconView.setImageBitmap(dirBitmap);
		} else if (file.isFile()) {
			holder.nameView.setText("文件:" + file.getName());
			holder.descView.setText(file.getPath());
			holder.iconView.setImageBitmap(fileBitmap);
		} else {
			System.out.println(file.getName());
			holder.nameView.setText(file.getName());
			holder.descView.setText(file.getPath());
			holder.iconView.setImageBitmap(null);
		}
		return view;
	}
}
