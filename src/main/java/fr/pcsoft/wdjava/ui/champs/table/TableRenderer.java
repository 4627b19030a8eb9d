/*
 * Renderer for the table's list. It builds each row as a TableRowContainer and draws the table's
 * decoration through TableDrawUtils: vertical separators, filler rows below the items and
 * per-column cell backgrounds. One FILL Paint is created here and reused for all those fills;
 * release drops it along with the table reference.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import fr.pcsoft.wdjava.ui.champs.repetition.ListRepetitionView;
import fr.pcsoft.wdjava.ui.champs.repetition.RuptureRenderer;

public class TableRenderer extends RuptureRenderer
{
	WDTable table;

	private Paint backgroundPaint = null;

	public TableRenderer(WDTable pTable)
	{
		super(pTable);
		table = pTable;
		backgroundPaint = new Paint();
		backgroundPaint.setStyle(Paint.Style.FILL);
	}

	public void release()
	{
		super.release();
		table = null;
		backgroundPaint=null;
	}

	@Override
	public ListRepetitionView creerVue(Context context,boolean pCelluleSaisie)
	{
		// A TableRowContainer is built whatever the value of pCelluleSaisie.
		return new TableRowContainer(this,context);
	}

	@Override
	protected void dessinerSeparateurVertical(Canvas pCanvas,int pLargeur,int pHauteur)
	{
		TableDrawUtils.drawVerticalSeparators(pCanvas,table,pLargeur,pHauteur);
	}

	@Override
	protected void dessinerDecoration(Canvas canvas, int pLargeur, int pHauteur)
	{
		TableDrawUtils.drawBackgroundRows(canvas,table,pLargeur,pHauteur,backgroundPaint);
	}

	@Override
	protected void dessinerFondCellule(Canvas canvas,int pIndice,final int pCouleurSelection,boolean pSelectionne,final int pCouleurDefaut,int pHauteur)
	{
		// The superclass background is drawn first, then the column backgrounds on top of it.
		super.dessinerFondCellule(canvas,pIndice,pCouleurSelection,pSelectionne,pCouleurDefaut,pHauteur);
		TableDrawUtils.drawCellBackgrounds(canvas,table,pIndice,pCouleurSelection,pSelectionne,pCouleurDefaut,pHauteur,backgroundPaint);
	}
}
