package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Canvas;
import android.view.ViewGroup;

/**
 * The group of a row that shows copies of the template controls (recycled from row to row): it takes the row's
 * height and paints the row's background, its selection and its separators under the copies.
 */
class ListCellLayout extends ChampZRLayout implements RepetitionMarker
{
	ListCellLayout(RuptureRenderer owner, Context context)
	{
		super(owner, context);
	}

	@Override
	protected void populate()
	{
		fillChamps(owner.zone.getChampIterator());
	}

	/**
	 * Sizes the group for the row: its own height, else the row height (0 for a hidden row).
	 */
	final void applyLayoutParams(RepetitionItem item, PageSize taille)
	{
		if (!loaded)
		{
			populate();
		}
		Integer hauteurPropre = (Integer) item.getProperty(10);
		int hauteur = !item.isVisible() ? 0 : hauteurPropre != null ? hauteurPropre : taille.pageHeight;
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params != null && params.height != hauteur)
		{
			params.height = hauteur;
			setLayoutParams(params);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		if (getParent() instanceof ListRepetitionView)
		{
			ListRepetitionView ligne = (ListRepetitionView) getParent();
			RepetitionItem item = ligne.getCurrentItem();
			if (item != null)
			{
				owner.dessinerFondCellule(canvas, ligne.getPosition(), ligne.getCellBackgroundColor(item), ligne.isItemSelected(), getWidth(), getHeight());
			}
		}
		super.dispatchDraw(canvas);
		owner.dessinerSeparateurHorizontal(canvas, getWidth(), getHeight());
		owner.dessinerSeparateurVertical(canvas, getWidth(), getHeight());
	}
}
