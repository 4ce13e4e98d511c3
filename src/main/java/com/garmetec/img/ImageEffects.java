package com.garmetec.img;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * 图片效果：圆角与调暗。
 */
public class ImageEffects {

	/** Copies the bitmap with its corners rounded by a tenth of the shorter side. */
	public static Bitmap roundCorners(Bitmap source) {
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		float radius = Math.min(source.getWidth(), source.getHeight()) / 10.0F;
		canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, 0, 0, paint);
		return output;
	}

	/** Copies the bitmap at half its brightness, as a pressed look. */
	public static Bitmap dim(Bitmap source) {
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		ColorMatrix matrix = new ColorMatrix();
		matrix.setScale(0.5F, 0.5F, 0.5F, 1.0F);
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(output).drawBitmap(source, 0, 0, paint);
		return output;
	}
}
