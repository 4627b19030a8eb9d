package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A drawable that paints a frame (its background and border) on its bounds.
 */
public class BorderDrawable extends Drawable
{
	private final BorderSnapshot cadre;

	/**
	 * @param copier true to paint a copy of the frame, so that later changes of the given one don't show
	 */
	public BorderDrawable(BorderSnapshot cadre, boolean copier)
	{
		this.cadre = copier && cadre != null ? cadre.copy() : cadre;
	}

	@Override
	public void draw(Canvas canvas)
	{
		if (this.cadre != null)
		{
			Rect r = getBounds();
			this.cadre.draw(canvas, r.left, r.top, r.width(), r.height(), null);
		}
	}

	@Override
	public void setAlpha(int alpha)
	{
	}

	@Override
	public void setColorFilter(ColorFilter filtre)
	{
	}

	@Override
	public int getOpacity()
	{
		return PixelFormat.TRANSLUCENT;
	}
}
