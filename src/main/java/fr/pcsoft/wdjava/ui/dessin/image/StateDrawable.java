package fr.pcsoft.wdjava.ui.dessin.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A drawable that shows one part (sourceRect) of a bitmap holding several images side by side (the states of a
 * button); a subclass picks the part for the view's state.
 */
public abstract class StateDrawable extends Drawable
{
	private final Bitmap bitmap;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	protected final Rect sourceRect = new Rect();

	public StateDrawable(Bitmap bitmap)
	{
		this.bitmap = bitmap;
		sourceRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	public final int getBitmapWidth()
	{
		return bitmap.getWidth();
	}

	public final int getBitmapHeight()
	{
		return bitmap.getHeight();
	}

	/**
	 * The part of the bitmap shown.
	 */
	public final void setSourceRect(int left, int top, int right, int bottom)
	{
		sourceRect.set(left, top, right, bottom);
	}

	@Override
	public void draw(Canvas canvas)
	{
		canvas.drawBitmap(bitmap, sourceRect, getBounds(), paint);
	}

	@Override
	public int getIntrinsicWidth()
	{
		return sourceRect.width();
	}

	@Override
	public int getIntrinsicHeight()
	{
		return sourceRect.height();
	}

	@Override
	public void setAlpha(int alpha)
	{
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter filtre)
	{
		paint.setColorFilter(filtre);
	}

	@Override
	public int getOpacity()
	{
		return PixelFormat.TRANSLUCENT;
	}
}
