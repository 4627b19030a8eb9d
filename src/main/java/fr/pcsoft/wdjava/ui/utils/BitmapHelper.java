package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Bitmap;

/**
 * Copies of images that can be drawn on.
 */
public final class BitmapHelper
{
	private BitmapHelper()
	{
	}

	/** @return the image itself when it can be drawn on, else a copy that can */
	public static Bitmap ensureMutable(Bitmap image)
	{
		return image.isMutable() ? image : copy(image, -1, -1);
	}

	/**
	 * @param largeur the copy's width (-1: the image's)
	 * @param hauteur the copy's height (-1: the image's)
	 * @return a copy that can be drawn on, scaled to the size asked
	 */
	public static Bitmap copy(Bitmap image, int largeur, int hauteur)
	{
		Bitmap.Config config = image.getConfig() != null ? image.getConfig() : Bitmap.Config.ARGB_8888;
		Bitmap copie = image.copy(config, true);
		if ((largeur > 0 && largeur != copie.getWidth()) || (hauteur > 0 && hauteur != copie.getHeight()))
		{
			copie = Bitmap.createScaledBitmap(copie, largeur > 0 ? largeur : copie.getWidth(), hauteur > 0 ? hauteur : copie.getHeight(), true);
		}
		return copie;
	}
}
