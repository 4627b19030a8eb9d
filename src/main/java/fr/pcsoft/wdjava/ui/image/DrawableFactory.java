package fr.pcsoft.wdjava.ui.image;

import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/**
 * Drawables from the image names that the code gives (see ImageLoader).
 */
public final class DrawableFactory
{
	private DrawableFactory()
	{
	}

	public static Drawable load(String image)
	{
		return ImageLoader.loadDrawable(ActivityProvider.getContext(), image);
	}

	public static Drawable create(String image)
	{
		return load(image);
	}
}
