/*
 * Animates the sliding layout by stepping the content view's right margin from a background
 * thread. doInBackground adds the step given as the first parameter until the margin would leave
 * the layout's min–max range, publishing each value on the way. onProgressUpdate applies each
 * value on the UI thread and sizes the 3D image view to the negated margin. The step's sign sets
 * the opened flag, and onPostExecute applies the clamped end margin, hiding the image and showing
 * the menu when opened.
 */
package com.zenranor.whwnmp3play.ipad;

import android.os.AsyncTask;
import android.view.View;

/**
 *	滑动动画任务对象；
 */
final class SlideAnimationTask extends AsyncTask<Integer, Integer, Object>
{

	final MainThreeDSlidingLayout layout;
	
	SlideAnimationTask(MainThreeDSlidingLayout layout)
	{
		this.layout = layout;
	}

	@Override
	protected final Object doInBackground(Integer... paramsArrObj)
	{
		Integer[] arrInteger = (Integer[])paramsArrObj;//取得每步移动距离
		
		int setRightMargin = this.layout.contentParams.rightMargin;
		while(true)
		{
			setRightMargin += arrInteger[0];
			// The step must be non-zero or the loop never ends. For example, start -300, step 60,
			// max 0 publishes -240 through 0, then clamps 60 back to 0 and returns it.
			if (setRightMargin < this.layout.minRightMargin)
			{
				setRightMargin = this.layout.minRightMargin;
				break;
			}
			if (setRightMargin > this.layout.maxRightMargin)
			{
				setRightMargin = this.layout.maxRightMargin;
				break;
			}
			//按照指定的位移速度逐步调整内容显示的右边缘位置
			publishProgress(setRightMargin);
			MainThreeDSlidingLayout.sleepBriefly();
		}
		// A positive step ends closed, a negative one ends open.
		if(arrInteger[0] > 0) this.layout.opened = false;
		else this.layout.opened = true;
		MainThreeDSlidingLayout.stopDragging(this.layout);
		return setRightMargin;
	}

	@Override
	protected final void onPostExecute(Object rightMarginObj)
	{
		Integer integer = (Integer)rightMarginObj;//最终停止时的内容右边缘位置
		this.layout.contentParams.rightMargin = integer.intValue();
		this.layout.contentView.setLayoutParams(this.layout.contentParams);
		//同步调整3D图像视图的宽度
		layout.imageParams = layout.image3dView.getLayoutParams();
		// Width is the negated margin, so a margin of -300 gives the image 300.
		layout.imageParams.width = -layout.contentParams.rightMargin;
		layout.image3dView.setLayoutParams(layout.imageParams);
		
		//打开状态下隐藏3D图像视图并显示菜单
		if(this.layout.opened)
		{
			this.layout.image3dView.setVisibility(View.INVISIBLE);
			this.layout.menuView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected final void onProgressUpdate(Integer... paramsArrInteger)
	{
		Integer[] rightMarginArr = (Integer[])paramsArrInteger;
		layout.contentParams.rightMargin = rightMarginArr[0];
		layout.contentView.setLayoutParams(layout.contentParams);
		//同步调整3D图像视图的宽度
		layout.imageParams = layout.image3dView.getLayoutParams();
		layout.imageParams.width = -layout.contentParams.rightMargin;
		layout.image3dView.setLayoutParams(layout.imageParams);
		layout.resetTouchedView();
		layout.showImageHideMenu();
	}
}
