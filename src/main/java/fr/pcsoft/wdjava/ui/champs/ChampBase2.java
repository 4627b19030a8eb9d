package fr.pcsoft.wdjava.ui.champs;

import android.graphics.Canvas;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnApi;

/**
 * A control whose views sit in a ContourLayout that paints its decor and outer contour, and clips its content
 * to the frame. The control adds its main view to getCompConteneur(); that view fills the control.
 */
public abstract class ChampBase2 extends ChampBase
{
	public BorderSnapshot decor = null;
	public int typeContour = 0;
	private ContourLayout conteneur;

	public ChampBase2()
	{
		super();
		conteneur = new ContourLayout(this, ActivityProvider.getCurrentActivity());
	}

	public ChampBase2(ColumnApi colonne)
	{
		super(colonne);
		conteneur = new ContourLayout(this, ActivityProvider.getCurrentActivity());
	}

	@Override
	public View getCompConteneur()
	{
		return conteneur;
	}

	@Override
	protected void majLayout()
	{
		super.majLayout();
		ViewGroup vue = conteneur;
		if (vue == null)
		{
			return;
		}
		for (int i = 0; i < vue.getChildCount(); i++)
		{
			View fils = vue.getChildAt(i);
			fils.setLayoutParams(new ParamsLayoutAbsolu(0, 0, largeur, hauteur));
		}
	}

	/**
	 * @return the path the content is clipped to, or null to draw it whole
	 */
	public Path getBorderClipPath()
	{
		return null;
	}

	/**
	 * Paints the outer frame over the content.
	 */
	public void dessinerContourCadreExterieur(Canvas canvas, int typeContour)
	{
	}

	public void updateLabelTextColor()
	{
	}

	@Override
	public void release()
	{
		super.release();
		conteneur = null;
		decor = null;
	}
}
