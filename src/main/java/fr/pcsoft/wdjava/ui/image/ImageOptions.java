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
}
