package fr.pcsoft.wdjava.ui.utils;

import android.graphics.drawable.Drawable;

/**
 * Helpers on drawables.
 */
public final class UtilDrawable
{
	private UtilDrawable()
	{
	}

	/**
	 * @return a copy of the drawable that can be changed on its own, with bounds (its own size when it had none)
	 */
	public static Drawable preparer(Drawable drawable)
	{
		if (drawable == null)
		{
			return null;
		}
		Drawable copie = drawable.mutate();
		if (copie.getBounds().isEmpty())
		{
			copie.setBounds(0, 0, Math.max(0, copie.getIntrinsicWidth()), Math.max(0, copie.getIntrinsicHeight()));
		}
		return copie;
	}
}
