package fr.pcsoft.wdjava.ui.utils;

import android.view.View;

/**
 * Tells whether a point falls in a view's shape.
 */
public final class ShapeUtils
{
	private ShapeUtils()
	{
	}

	/**
	 * @return true when the point (view coordinates) lies in the view's rectangle
	 */
	public static boolean isInsideShape(int x, int y, View vue)
	{
		return x >= 0 && y >= 0 && x < vue.getWidth() && y < vue.getHeight();
	}
}
