package com.zenranor.whwnmp3play.ipad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

/**
 * 侧滑菜单的 3D 效果：把菜单截图按当前宽度绕 Y 轴旋转后画出。
 */
public class Image3dView extends View {

	private View sourceView;
	private Bitmap sourceBitmap;
	private final Camera camera = new Camera();
	private final Matrix matrix = new Matrix();

	public Image3dView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setSourceView(View view) {
		sourceView = view;
	}

	/** Drops the snapshot so the next draw takes a new one of the menu. */
	public final void resetBitmap() {
		sourceBitmap = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (sourceView == null || sourceView.getWidth() <= 0 || sourceView.getHeight() <= 0) {
			return;
		}
		if (sourceBitmap == null) {
			sourceBitmap = Bitmap.createBitmap(sourceView.getWidth(), sourceView.getHeight(), Bitmap.Config.ARGB_8888);
			sourceView.draw(new Canvas(sourceBitmap));
		}
		float shown = Math.min(1.0F, (float) getWidth() / sourceBitmap.getWidth());
		camera.save();
		camera.rotateY(90.0F * (1.0F - shown));
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-getWidth(), -sourceBitmap.getHeight() / 2.0F);
		matrix.postTranslate(getWidth(), sourceBitmap.getHeight() / 2.0F);
		matrix.preScale(shown, 1.0F);
		canvas.drawBitmap(sourceBitmap, matrix, null);
	}
}
