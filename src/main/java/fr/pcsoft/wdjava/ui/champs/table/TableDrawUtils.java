/*
 * Static drawing helpers shared by the table's renderers. They paint vertical column separators,
 * the striped filler rows below the last item, and each visible column's background behind a row.
 * Each pass walks the columns in display order, skips hidden ones and adds up their widths to find
 * the edges, so the result follows the table's current column order and widths. Separators use the
 * table's vertical-separator paint and are skipped entirely when that paint is null. The caller
 * supplies the Paint used for fills, and its colour is changed on every fill.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.graphics.Canvas;
import android.graphics.Paint;

import fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn;
import fr.pcsoft.wdjava.ui.champs.repetition.WDAbstractZRRenderer;
import fr.pcsoft.wdjava.ui.champs.repetition.RepetitionItem;

import java.util.Iterator;

public class TableDrawUtils
{
	/**
	 * Draws one line at the right edge of each visible column, walking from x=0. It stops at the
	 * first column whose right edge passes pLargeur, so a column cut off on the right gets no
	 * line.
	 */
	static final void drawVerticalSeparators(Canvas canvas,WDTable table,int pLargeur,int pHauteur)
	{
		final Paint pPainVSeparateur=table.getPaintVerticalSeparator();
		if(pPainVSeparateur==null) {
			return;
		}

		int lEdge = 0;
		int lWidth;
		for(Iterator<AbstractTableColumn> lColonnes = table.getColumnsInDisplayOrderIterator(); lColonnes.hasNext();)
		{
			final AbstractTableColumn lColonne = lColonnes.next();
			if(!lColonne.isVisible()) {
				continue;
			}

			lWidth=lColonne.getWidth();
			lEdge+=lWidth;
			if(lEdge>pLargeur)
			{
				break;
			}
			// Pulls the line left by half the stroke, at least 1 px, so it stays inside the
			// column. A stroke of 3 gives 1.5, cast to 1, so a column ending at 100 gets its line
			// at 99; a stroke of 1 gives max(1,0.5)=1.
			lWidth=lEdge-(int)Math.max(1,pPainVSeparateur.getStrokeWidth()/2f);

			canvas.drawLine(lWidth,0,lWidth,pHauteur,pPainVSeparateur);
		}
	}

	/**
	 * Fills the area from the bottom of the last visible cell down to pHauteur with empty rows of
	 * cell height, alternating the even and odd background colours. It then draws column
	 * separators over that area only. Nothing is drawn when the last cell already reaches
	 * pHauteur.
	 */
	static final void drawBackgroundRows(Canvas canvas,WDTable table,int pUsableWidth,int pHauteur,final Paint pPainViderLesLignesCorps)
	{
		// Filler rows are no wider than the cells and no wider than the usable width.
		final int lFin=Math.min(pUsableWidth,table.getCellWidth());
		final int lCelluleDebut= table.getBottomLastVisibleCell();
		if(lCelluleDebut>= pHauteur) {
			return;
		}
		final int lHauteur=table.getCellHeight();
		int lNbItems = table.getItemCount();
		int lPosY = lCelluleDebut;
		int lCouleur;
		final WDAbstractZRRenderer lRendu= table.getRenderer();
		while(lPosY < pHauteur)
		{
			// Parity continues from the real items. With 5 items the first filler row counts as
			// row 5, which is odd, so it gets the odd colour; the next gets the even colour, and
			// so on.
			lCouleur = (lNbItems%2==0)? table.getEvenCellBackgroundColor(): table.getOddCellBackgroundColor();
			pPainViderLesLignesCorps.setColor(lCouleur);
			// Arguments are evaluated left to right, so the top is the old lPosY and the bottom is
			// the advanced one. The horizontal separator then goes on that bottom edge.
			canvas.drawRect(0,lPosY, lFin,lPosY+=lHauteur,pPainViderLesLignesCorps);
			lRendu.dessinerSeparateurHorizontal(canvas,lFin,lPosY);
			lNbItems++;
		}

		final Paint lPainVSeparateur=table.getPaintVerticalSeparator();
		if(lPainVSeparateur==null) {
			return;
		}

		// Unlike drawVerticalSeparators, edges start at minus the horizontal scroll, so the lines
		// match columns scrolled sideways. Edges at or left of 0 are skipped, and the loop ends at
		// the first edge past lFin.
		int lEdge= table.getTableView().getColumnsScrollX()*-1;
		for(Iterator<AbstractTableColumn> lColonnes = table.getColumnsInDisplayOrderIterator(); lColonnes.hasNext();)
		{
			final AbstractTableColumn lColonneCourante = lColonnes.next();
			if(!lColonneCourante.isVisible()) {
				continue;
			}

			lEdge+=lColonneCourante.getWidth();
			if(lEdge<=0) {continue;}
			if(lEdge>lFin)
			{
				break;
			}
			final int lPos=lEdge-(int)Math.max(1,lPainVSeparateur.getStrokeWidth()/2f);
			canvas.drawLine(lPos,lCelluleDebut,lPos,pHauteur,lPainVSeparateur);
		}
	}

	/**
	 * Paints, for one row of height pHauteurLigne, the background of each visible column that
	 * overlaps the table view horizontally after scrolling. The colour comes from the column, or
	 * from the row item when the column uses per-cell colours. A colour of 0 means nothing is
	 * painted.
	 */
	static final void drawCellBackgrounds(
					Canvas pCanvas,
					WDTable pTable,
					int pNumElement,
					final int pCouleurSelection,
					boolean pElementSelectionne,
					final int pCouleurDefaut,
					int pHauteurLigne,
					Paint pPainCellule)
	{
		final TableHeader lVueTable= pTable.getTableView();
		int lLeft;
		int lAreaStart;
		final int lLimiteDroite= lVueTable.getWidth();
		int lScrollX= lVueTable.getColumnsScrollX();
		int lCouleurCellule;
		for(Iterator<AbstractTableColumn> lColonnes = pTable.getColumnsInDisplayOrderIterator(); lColonnes.hasNext();)
		{
			final AbstractTableColumn lColonneCourante = lColonnes.next();
			if(!lColonneCourante.isVisible()) {
				continue;
			}

			lAreaStart=lColonneCourante.getColumnX();
			lLeft=lAreaStart-lScrollX;
			// Skips columns wholly left of the view (right edge below 0) or starting past its
			// right side. For example, with a scroll of 50, a column at x=20 with width 25 ends at
			// -5 and is skipped.
			if(lLeft+lColonneCourante.getWidth()<0||lLeft>lLimiteDroite)
			{
				continue;
			}
			lCouleurCellule=lColonneCourante.getBackgroundColor();
			if(lColonneCourante.isCustomCellBackgroundColor())
			{
				// pNumElement is a view index, so it is converted to a model index before the item
				// is read.
				final RepetitionItem lItem=pTable.getItemAt(pTable.convertirIndiceVueVersModele(pNumElement));
				if(lItem!=null) {
					lCouleurCellule = lItem.getCellBackgroundColor(lColonneCourante);
				}
			}

			if(pElementSelectionne)
			{
				// In a selected row, columns that draw the selector are left unpainted here. Only
				// columns that do not draw it get a background, and they use the selection colour
				// when their own colour is 0 and the selection colour is not -9999.
				if(!lColonneCourante.isSelectorNotDrawn()) {
					continue;
				}
				else if(lCouleurCellule==0)
				{
					if(pCouleurSelection!= -9999) {
						lCouleurCellule = pCouleurSelection;
					}
					else {
						lCouleurCellule=0;
					}
				}
			}

			if(lCouleurCellule!=0)
			{
				pPainCellule.setColor(lCouleurCellule);
				// The rectangle spans the column's unscrolled x range, from getColumnX to that
				// value plus the column width.
				pCanvas.drawRect(lAreaStart,0,lAreaStart+lColonneCourante.getWidth(),pHauteurLigne,pPainCellule);
			}
			if(lLeft>lVueTable.getWidth()) {
				break;
			}
		}
	}
}
