/*
 * Cell editor for the table that starts, commits and ends in-place editing of one cell.
 * attachEditor either flips a toggle column's boolean value directly, or prepares an edit copy of
 * the column's template control, fills it from the row's values and records the row index,
 * template, copy and column. endEdition writes the copy's value back into the row when the edit is
 * not cancelled. closeEdition clears the column and, once no field is edited, the copy.
 * getCloneFor and fillBounds let other code find that copy and the cell's rectangle. Moving to
 * another cell first ends the current edit without cancelling it.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.ui.champs.AttributeBinding;
import fr.pcsoft.wdjava.ui.champs.BitSelection;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnApi;
import fr.pcsoft.wdjava.ui.champs.repetition.CellEditor;
import fr.pcsoft.wdjava.ui.champs.repetition.WDAbstractZRRenderer;
import fr.pcsoft.wdjava.ui.champs.repetition.RepetitionItem;

import java.util.Iterator;

public class TableEditController extends CellEditor
{
	private static final String debugTag=decode(toChars("")); 
	
	/**
	 * Table being edited; it is set in the constructor and nulled by clearEditedField. The other
	 * methods dereference it without a null check.
	 */
	private WDTable table=null;

	/**
	 * Column of the cell being edited; it is set in attachEditor and cleared in closeEdition.
	 */
	private ColumnApi editedColumn=null;

	/** The copy of the edited column's control that the cell editor shows. */
	private ChampBase editClone=null;

	public TableEditController(WDTable pTable)
	{
		super(pTable);
		table=pTable;
	}

	@Override
	public void clearEditedField()
	{
		super.clearEditedField();
		table=null;
	}

	@Override
	public View getEditorView()
	{
		return null;
	}

	@Override
	public int getEditorType()
	{
		return 2;
	}

	/**
	 * Starts editing cell pIndex (a view index) for template pChamp. It returns early, leaving any
	 * current edit untouched, when the row has no item or the edit copy is not in state 0. It does
	 * nothing when that same cell and template are already being edited.
	 */
	@Override
	protected void attachEditor(int pIndex,WDAbstractZRRenderer.AbstractRepetitionView pCellule,ChampBase pChamp)
	{
		final RepetitionItem lItem=table.getItemAt(table.convertirIndiceVueVersModele(pIndex));
		DebugLog.assertNotNull(lItem,debugTag);
		if(lItem==null) {
			return;
		}
		// Toggle columns are edited without an editor: the boolean value is inverted in the row,
		// the control is notified and the cell is redrawn.
		if(pChamp.getTableColumn().isToggleValueOnClick())
		{
			final int indice=((AbstractTableColumn)pChamp.getTableColumn()).getAttibuteForValue().getIndiceAttribut();
			final WDObjet lValeurCourante=lItem.getValue(indice);
			lItem.setValue(indice,new WDBooleen(!lValeurCourante.getBoolean()));
			container.setValeurInterne(pIndex);
			pChamp.onModifChamp();
			table.redessinerCellule(pIndex,true);
			return;
		}

		final ChampBase lChampSaisie;
		{
			// Reuses the template's existing edit copy. Otherwise it clones the template, and a
			// text field in that clone is limited to 3 lines.
			ChampBase lChampClone=pChamp.getCloneForEdition();
			if(lChampClone==null)
			{
				lChampClone=pChamp.cloneChampForZR(true,true);
				final View lOutil=lChampClone.getCompPrincipal();
				if(lOutil instanceof EditText)
				{
					((EditText)lOutil).setMaxLines(3);
				}
			}
			lChampSaisie=lChampClone;
		}
		if(lChampSaisie._getEtat()!=0) {
			return;
		}

		boolean bChangementIndice=false;
		if(hasCurrentIndex())
		{
			if(pIndex!=currentIndex)
			{
				bChangementIndice=true;
			}
			else if(editedField==pChamp) {
				return;
			}
			// The previous edit is ended without cancelling, so its value is committed before the
			// new cell is loaded. Event 20 is raised only when the row changes.
			endEdition(false);
			if(bChangementIndice) {
				table.appelPCode(20);
			}
		}
		else {
			bChangementIndice=true;
		}

		// Each attribute binding of the template copies the row's value for its attribute into the
		// edit copy. A null iterator binds nothing.
		for(Iterator<AttributeBinding> lIt=pChamp.getIterateurAttributs();lIt!=null&&lIt.hasNext();)
		{
			final AttributeBinding lColonneAssociee=lIt.next();
			lColonneAssociee.affecterValeurChampAssocie(lChampSaisie,lItem.getValue(lColonneAssociee.getIndiceAttribut()));
		}

		this.currentIndex =pIndex;
		editedField =pChamp;
		editClone =lChampSaisie;
		editedColumn =pChamp.getTableColumn();
		// Event 19 is raised on the table for a new row, including the very first edit. Event 15
		// is raised on the edited column whenever that column exists.
		if(bChangementIndice) {
			table.appelPCode(19);
		}
		if(editedColumn!=null) {
			((AbstractTableColumn)editedColumn).appelPCode(15);
		}
		table.redessinerCellule(pIndex,true);
		table.getTableView().ensureSizer();
	}

	@Override
	public boolean validateEdition(boolean pFermerClavier)
	{
		// Only a successful validation hides the overlay and redraws the selected rows, from the
		// lowest to the highest selected index.
		final boolean bOk=super.validateEdition(pFermerClavier);
		if(bOk)
		{
			final TableEditorOverlay lEditeur=table.getTableView().getSizer();
			if(lEditeur!=null)
			{
				lEditeur.hide();
			}
			final BitSelection lSelection=table.getSelectionModel();
			if(!lSelection.isEmpty())
			{
				table.redessinerCellules(lSelection.getMinSelected(),lSelection.getMaxSelected(),true);
			}
		}
		return bOk;
	}

	/**
	 * Fills pRectInit with the edited cell's rectangle, or leaves it empty when nothing is edited
	 * or the row's view is not among the list's children. The child is found at currentIndex minus
	 * the first visible element. For example, with column x 120, width 80 and no separate cell
	 * group, the result is left 120, right 200, top 0 and bottom equal to the row height.
	 */
	@Override
	public void fillBounds(final Rect pRectInit)
	{
		pRectInit.set(0,0,0,0);
		if(editedField!=null&&currentIndex>=0)
		{
			final WDAbstractZRRenderer.AbstractRepetitionView lCelluleEdition=(WDAbstractZRRenderer.AbstractRepetitionView)table.getListView().getChildAt(currentIndex-container.getFirstVisibleElement());
			if(lCelluleEdition!=null)
			{
				View lZoneEdition=lCelluleEdition.getCellGroup();
				// A distinct cell group supplies its own hit rectangle; otherwise the whole row
				// height is used.
				if(lZoneEdition!=null&&lZoneEdition!=lCelluleEdition) {
					lZoneEdition.getHitRect(pRectInit);
				}
				else {
					pRectInit.top=0;
					pRectInit.bottom=lCelluleEdition.getHeight();
				}
				final AbstractTableColumn lColonneAssociee=(AbstractTableColumn)editedField.getTableColumn();
				if(lColonneAssociee!=null)
				{
					pRectInit.left+=lColonneAssociee.getColumnX();
					pRectInit.right=pRectInit.left+lColonneAssociee.getWidth();
				}
			}
		}
	}

	/**
	 * The edit ends: unless it is cancelled, the value typed in the cell's copy goes into the row (and the
	 * column is marked modified).
	 */
	@Override
	protected void endEdition(boolean annuler)
	{
		if(!annuler && editedField!=null && editClone!=null)
		{
			// The value is written under the template's value attribute. The changed model row is
			// then reported to the data model as a one-item range.
			final RepetitionItem lItem=getCurrentItem();
			final AttributeBinding lAttribut=editedField.getAttribut(EWDPropriete.PROP_VALEUR);
			if(lItem!=null && lAttribut!=null)
			{
				lItem.setValue(lAttribut.getIndiceAttribut(),editClone.getValeur());
				final int lModele=table.convertirIndiceVueVersModele(currentIndex);
				table.getDataModel().notifyItemsChanged(lModele,lModele);
				if(editedColumn instanceof AbstractTableColumn)
				{
					((AbstractTableColumn)editedColumn).setModifie(true);
				}
			}
		}
		// The commit runs first, while currentIndex, editedField and editClone still identify the
		// cell being left.
		super.endEdition(annuler);
	}

	@Override
	protected void closeEdition(final boolean pForcerDepart)
	{
		super.closeEdition(pForcerDepart);
		// The column is always cleared, but the copy is kept while the superclass still has an
		// edited field.
		editedColumn =null;
		if(editedField==null)
		{
			editClone=null;
		}
	}

	/**
	 * @return the copy of the template control that edits the current cell (the one the cell editor shows), or
	 *         null
	 */
	public final ChampBase getCloneFor(ChampBase pModele)
	{
		// Matches by identity, so only the exact template instance being edited gets the copy.
		return pModele!=null && pModele==editedField ? editClone : null;
	}

	public final ColumnApi getEditedColumn() {
		return editedColumn;
	}
	
	private static String decode(char[] chars) {int length=chars.length; for(int i=0;length>i;i++) {switch(i%5) {case 0:chars[i]^=44;break;case 1:chars[i]^=59;break;case 2:chars[i]^=92;break;case 3:chars[i]^=114;break;default:chars[i]^=87;}} return new String(chars).intern();}
	private static char[] toChars(String s) {char[] chars=s.toCharArray(); if(chars.length==1) {chars[0]^=87;} return chars;}
}
