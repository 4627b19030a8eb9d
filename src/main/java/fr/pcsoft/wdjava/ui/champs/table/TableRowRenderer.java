/*
 * Cached row renderer for the table. It draws the same separators, filler rows and cell
 * backgrounds as TableRenderer. When binding a row, it also sets each visible text column's colour
 * and can highlight a search prefix. The text colour comes from the column first, then the row's
 * even or odd default, then the selected-cell colour for selected rows. The highlight applies only
 * with selection mode 99, while the table's editor view is shown in mode 1.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.BitSelection;
import fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnApi;
import fr.pcsoft.wdjava.ui.champs.repetition.CachedRepetitionRenderer;
import fr.pcsoft.wdjava.ui.champs.repetition.WDAbstractZRRenderer;
import fr.pcsoft.wdjava.ui.champs.repetition.RepetitionItem;
import fr.pcsoft.wdjava.ui.text.TextUtils2;
import fr.pcsoft.wdjava.ui.text.TextConverter;

import java.util.Iterator;

public class TableRowRenderer extends CachedRepetitionRenderer
{
	private WDTable table		= null;
	private Paint backgroundPaint = null;

	public TableRowRenderer(WDTable pTable,boolean pCelluleSaisie)
	{
		super(pTable,pCelluleSaisie);
		table = pTable;
		backgroundPaint = new Paint();
		backgroundPaint.setStyle(Paint.Style.FILL);
	}

	public void release()
	{
		super.release();
		backgroundPaint = null;
		table=null;
	}

	protected void dessinerSeparateurVertical(Canvas canvas,int pLargeur,int pHauteur)
	{
		TableDrawUtils.drawVerticalSeparators(canvas,table,pLargeur,pHauteur);
	}

	protected void dessinerDecoration(Canvas canvas, int pLargeur, int pHauteur)
	{
		TableDrawUtils.drawBackgroundRows(canvas,table,pLargeur,pHauteur,backgroundPaint);
	}

	@Override
	protected void dessinerFondCellule(Canvas canvas,int pIndice,final int pCouleurSelection,boolean pSelectionne,final int pCouleurDefaut,int pHauteur)
	{
		super.dessinerFondCellule(canvas,pIndice,pCouleurSelection,pSelectionne,pCouleurDefaut,pHauteur);
		TableDrawUtils.drawCellBackgrounds(canvas,table,pIndice,pCouleurSelection,pSelectionne,pCouleurDefaut,pHauteur,backgroundPaint);
	}

	/**
	 * Runs after the superclass binding, so the colours and text set here replace what the
	 * superclass set.
	 */
	@Override
	protected void bindItemAttribute(RepetitionItem pItem,int pIndex,WDAbstractZRRenderer.AbstractRepetitionView pView)
	{
		super.bindItemAttribute(pItem,pIndex,pView);

		final BitSelection lSelection=table.getSelectionModel();
		final int lTypeSelection=lSelection.getMode();

		boolean bSelectionnee=false;
		// Modes 3 and 4 read the selection model, and mode 99 reads the row view's pressed or
		// selected state. Any other mode leaves the row unselected.
		if(lTypeSelection==3||lTypeSelection==4)
			bSelectionnee=lSelection.isSelected(pIndex);
		else if(lTypeSelection==99)
			bSelectionnee=(pView.isPressed()||pView.isSelected());


		final TableHeader lTableVue=table.getTableView();
		int lCouleur= controle.getEvenCellTextColor();
		// Odd row indexes use the odd text colour; even ones keep the even colour.
		if(pIndex%2!=0) {
			lCouleur= controle.getOddCellTextColor();
		}

		TableEditorView lEditeurOn;
		AbstractTableColumn lAssociationColonne = null;
		String lValeurRecherchee=null;
		// The search text is lowercased so that the match below ignores case.
		if(lTypeSelection==99&&(lEditeurOn=lTableVue.getEditor())!=null&&lEditeurOn.isShown()&&lEditeurOn.getMode()==1)
		{
			lValeurRecherchee=lEditeurOn.getTextValue(true).toLowerCase();
			lAssociationColonne=lEditeurOn.getColumn();
		}
		final boolean lCelluleEnCoursEdition=table.isEditingCell(pIndex);
		ColumnApi lColonneEditee=null;
		if(lCelluleEnCoursEdition) {
			lColonneEditee = table.getEditor().getEditedField().getTableColumn();
		}
		AbstractTableColumn lColonneCourante;
		for(Iterator<AbstractTableColumn> lColonnes=table.getColumnsInDisplayOrderIterator();lColonnes.hasNext();)
		{
			lColonneCourante=lColonnes.next();
			if(!lColonneCourante.isVisible()) {
				continue;
			}

			final View lVueCellule=lColonneCourante.getView();
			if(lVueCellule instanceof TextView) {
				int lCelluleCouleur=lColonneCourante.getTextColor();
				if(lCelluleCouleur== -9999) {
					lCelluleCouleur = lCouleur;
				}
				// In the row being edited, columns other than the edited one keep their normal
				// colour. Otherwise, a selected row switches to the selected text colour when a
				// selection background exists and the column draws the selector.
				if(lCelluleEnCoursEdition&&lColonneCourante!=lColonneEditee) {
					// Rien à faire
				}
				else if(bSelectionnee&&fondDrawable!=null&&!lColonneCourante.isSelectorNotDrawn()) {
					lCelluleCouleur =controle.getSelectedCellTextColor();
				}
				final TextView lTextView=(TextView)lVueCellule;
				lTextView.setTextColor(lCelluleCouleur);
				if(lAssociationColonne==lColonneCourante&&!StringUtils.isEmpty(lValeurRecherchee)) {
					final String lChaine = pItem.getValue(lColonneCourante.getAttibuteForValue().getIndiceAttribut()).getString();
					CharSequence sequence = lChaine;
					final int index=lChaine.toLowerCase().indexOf(lValeurRecherchee);
					// Only a match at the very start of the value is highlighted. For example,
					// typing "mar" marks the first three characters of "Market" with an opaque
					// yellow background. Other values keep the text the superclass set.
					if(index==0)
					{
						// Rich text is converted to styled text before the span is added.
						if(TextUtils2.isRichText(lChaine)) {
							sequence = TextConverter.convert(lChaine);
						}
						final SpannableString lPlaqueEditable=new SpannableString(sequence);
						lPlaqueEditable.setSpan(new BackgroundColorSpan(0xFFFFFF00),index,index+lValeurRecherchee.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						lTextView.setText(lPlaqueEditable);
					}
				}
			}
		}
	}
}
