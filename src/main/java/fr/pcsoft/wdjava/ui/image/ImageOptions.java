package fr.pcsoft.wdjava.ui.image;

import android.graphics.BitmapFactory;

/**
 * How an image is decoded (scaling to a target density...): the options of Android's BitmapFactory.
 */
public class ImageOptions extends BitmapFactory.Options
{
}
