package fr.pcsoft.wdjava.ui.image;

import android.graphics.drawable.Drawable;

/**
 * Drawables of the images the code names (see ImageLoader).
 */
public final class DrawableLoader
{
	private DrawableLoader()
	{
	}

	public static Drawable charger(String image, ImageOptions options)
	{
		return ImageLoader.loadDrawable(image, options);
	}

	public static Drawable load(String image)
	{
		return ImageLoader.getDrawable(image);
	}
}
