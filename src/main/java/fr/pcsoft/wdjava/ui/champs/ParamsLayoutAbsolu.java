package fr.pcsoft.wdjava.ui.champs;

import android.widget.AbsoluteLayout;

/**
 * Place of a view in a ChampAbsoluteLayout: x, y, width and height in pixels.
 */
public class ParamsLayoutAbsolu extends AbsoluteLayout.LayoutParams
{
	public ParamsLayoutAbsolu(int x, int y, int largeur, int hauteur)
	{
		super(largeur, hauteur, x, y);
	}
}
