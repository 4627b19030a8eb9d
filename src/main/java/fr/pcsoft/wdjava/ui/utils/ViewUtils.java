package fr.pcsoft.wdjava.ui.utils;

import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.ui.champs.ChampBase;

import java.util.List;

/**
 * Helpers on the sizes of views and of the content of containers.
 */
public final class ViewUtils
{
	private ViewUtils()
	{
	}

	/**
	 * Gives the view this size in its parent (pixels).
	 */
	public static void setTaille(View vue, int largeur, int hauteur)
	{
		ViewGroup.LayoutParams params = vue.getLayoutParams();
		if (params == null)
		{
			vue.setLayoutParams(new ViewGroup.LayoutParams(largeur, hauteur));
		}
		else
		{
			params.width = largeur;
			params.height = hauteur;
			vue.setLayoutParams(params);
		}
	}

	/**
	 * Makes the content of a scrolling container at least as wide as the useful width, and no narrower than the
	 * container.
	 */
	public static void ajusterTailleContenu(View conteneur, View contenu, int largeurUtile, int largeur, boolean horizontal)
	{
		if (horizontal)
		{
			contenu.setMinimumWidth(Math.max(largeurUtile, largeur));
		}
	}

	/**
	 * @return the right edge of the rightmost control (pixels)
	 * @param visiblesSeulement only count the visible controls
	 */
	public static int getLargeurContenu(List<ChampBase> champs, boolean visiblesSeulement)
	{
		int largeur = 0;
		for (ChampBase champ : champs)
		{
			if (!visiblesSeulement || champ.isVisible())
			{
				largeur = Math.max(largeur, champ._getX() + champ._getLargeur());
			}
		}
		return largeur;
	}

	/**
	 * @return the bottom edge of the lowest control (pixels)
	 * @param visiblesSeulement only count the visible controls
	 */
	public static int getHauteurContenu(List<ChampBase> champs, boolean visiblesSeulement)
	{
		int hauteur = 0;
		for (ChampBase champ : champs)
		{
			if (!visiblesSeulement || champ.isVisible())
			{
				hauteur = Math.max(hauteur, champ._getY() + champ._getHauteur());
			}
		}
		return hauteur;
	}

	/** The view itself or its nearest parent of that type, or null. */
	public static <T extends View> T getViewOfType(View vue, Class<T> type)
	{
		for (Object v = vue; v != null; v = v instanceof View ? ((View) v).getParent() : null)
		{
			if (type.isInstance(v))
			{
				return type.cast(v);
			}
		}
		return null;
	}

	// The names WDChampGraphe uses: a view's size in pixels
	public static int getWidth(View vue)
	{
		return EditTextUtils.getViewWidth(vue);
	}

	public static int getHeight(View vue)
	{
		return EditTextUtils.getViewHeight(vue);
	}

	/**
	 * Gives the view that size (pixels) in its layout parameters.
	 */
	public static void setSize(View vue, int largeur, int hauteur)
	{
		android.view.ViewGroup.LayoutParams params = vue.getLayoutParams();
		if (params != null)
		{
			params.width = largeur;
			params.height = hauteur;
			vue.setLayoutParams(params);
		}
	}

	/**
	 * Turns a point of one view into the coordinates of another (both in the same window).
	 */
	public static void convertPoint(View depuis, int[] point, View vers)
	{
		int[] a = new int[2];
		int[] b = new int[2];
		depuis.getLocationInWindow(a);
		vers.getLocationInWindow(b);
		point[0] += a[0] - b[0];
		point[1] += a[1] - b[1];
	}
}
