package fr.pcsoft.wdjava.ui.image;

import android.graphics.BitmapFactory;

/**
 * How an image is decoded (scaling to a target density...): the options of Android's BitmapFactory, and how it
 * is displayed.
 */
public class ImageOptions extends BitmapFactory.Options
{
	/** how the image fills its area (a background mode) */
	public int fond = 0;
	/** where the image stands in its area */
	public int alignement = 0;
	/** the display options above apply */
	public boolean optionsActives = false;

	/** the largest size asked (0: the image's own) */
	public int largeurMax = 0, hauteurMax = 0;

	public void setMutable(boolean modifiable)
	{
		inMutable = modifiable;
	}

	/**
	 * The image is decoded no larger than this size (halved as long as it exceeds it).
	 */
	public void setSize(int largeur, int hauteur, boolean proportions)
	{
		largeurMax = largeur;
		hauteurMax = hauteur;
	}

	/**
	 * @param mode how the image fills its area
	 * @param options where the image stands in it
	 * @param actives the display options apply
	 */
	public void init(int mode, int options, boolean actives)
	{
		fond = mode;
		alignement = options;
		optionsActives = actives;
	}
}
