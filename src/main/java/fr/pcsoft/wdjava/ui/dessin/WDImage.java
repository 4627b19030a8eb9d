package fr.pcsoft.wdjava.ui.dessin;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * An Image variable: a bitmap (a map's snapshot...).
 */
public class WDImage extends WDObjet
{
	private final Bitmap bitmap;

	public WDImage(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	public final Bitmap getBitmap()
	{
		return bitmap;
	}

	@Override
	public String getNomType()
	{
		return "Image";
	}
}
