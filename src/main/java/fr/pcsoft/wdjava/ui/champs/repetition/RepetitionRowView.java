package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Canvas;
import android.view.ViewGroup;

/**
 * The group of a row that shows copies of the template controls (recycled from row to row): it takes the row's
 * height and paints the row's background, its selection and its separators under the copies. A table's row
 * (TableRowView) places its copies in the columns (layoutFields).
 */
public class RepetitionRowView extends ChampZRLayout implements RepetitionMarker
{
	public RepetitionRowView(RuptureRenderer owner, Context context)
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

	/** The row shows an item: its copies take the item's values. */
	public void bind(RepetitionItem item, boolean changement)
	{
		bindItem(item, changement);
	}

	/** The row takes the item's height. */
	protected void refresh(RepetitionItem item, PageSize taille)
	{
		applyLayoutParams(item, taille);
	}

	/** Places the copies in the row (a table puts them in its columns); the looper's copies keep their places. */
	protected void layoutFields(int position, int hauteur)
	{
	}

	/** A table's row. */
	protected boolean isTableRow()
	{
		return false;
	}

	public final java.util.Iterator<fr.pcsoft.wdjava.ui.champs.ChampBase> getFieldIterator()
	{
		return champIterator();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		layoutFields(0, b - t);
		super.onLayout(changed, l, t, r, b);
	}
}
