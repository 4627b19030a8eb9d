package fr.pcsoft.wdjava.ui.champs.table.colonne;

import android.view.View;
import android.widget.AbsListView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.MessageDispatcher;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.repetition.ListChampBase;
import fr.pcsoft.wdjava.ui.champs.repetition.RepetitionChamp;
import fr.pcsoft.wdjava.ui.champs.repetition.RepetitionItem;
import fr.pcsoft.wdjava.ui.champs.repetition.WDAbstractZRRenderer;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

/**
 * Specialised cell renderer used for a single column cell editor. It shares the row level
 * operations of its parent renderer ({@link RepetitionChamp}) but scopes several property
 * getter/setters (background colour and height) to the underlying column.
 */
class ColumnRowRenderer extends RepetitionChamp {

	/**
	 * The column instance to which this specialised editor belongs.
	 */
	private final AbstractTableColumn column;

	/**
	 * @see fr.pcsoft.wdjava.ui.champs.repetition.RepetitionChamp#RepetitionChamp(ListChampBase, ChampBase, int)
	 */
	ColumnRowRenderer(AbstractTableColumn columnImpl, ListChampBase p_listeChamp, ChampBase p_champ, int p_modeItem) {
		super(p_listeChamp, p_champ, p_modeItem);
		column = columnImpl;
	}

	@Override
	protected WDObjet getPropertyValue(EWDPropriete propriete) {
		// The colour is read from the row data keyed by this column.
		if (propriete == EWDPropriete.PROP_COULEURFOND) {
			return new WDEntier4(fr.pcsoft.wdjava.ui.color.ColorUtils2.toWLColor(getRowData().getCellBackgroundColor(column)));
		} else if (propriete == EWDPropriete.PROP_HAUTEUR) {
			// Récupération de la hauteur spécifique d'un élément
			MessageDispatcher.dispatchPendingMessages();
			// Récupération des données de l'élément
			RepetitionItem itemData = getRowData();
			AbsListView listView = column.table.getListView();
			// Children cover only visible rows, so the index is relative to the first visible one.
			// Row 12 with row 10 first visible gives child 2.
			View view = listView.getChildAt(indice - listView.getFirstVisiblePosition());
			// An off-screen row yields no repetition view and is measured without a cell group.
			int hAPX = view instanceof WDAbstractZRRenderer.AbstractRepetitionView
					? column.table.measureRowHeightForItem(itemData, ((WDAbstractZRRenderer.AbstractRepetitionView) view).getCellGroup())
					: column.table.measureRowHeightForItem(itemData, null);

			// The measured height is converted from unit code 1 into the table's display unit.
			return new WDEntier4(UnitConverter.convert(hAPX, 1, column.table.getDisplayUnit()));
		}

		return super.getPropertyValue(propriete);
	}

	@Override
	protected void applyPropertyValue(EWDPropriete propriete, WDObjet valeur) {
		if (propriete == EWDPropriete.PROP_COULEURFOND) {
			// Bit 0x400 is set on the column before the row colour is stored.
			column.flags = column.flags | 0x400;
			// Modification de la couleur de fond d'une ligne
			getRowData().setCellBackgroundColor(column, fr.pcsoft.wdjava.ui.color.ColorUtils2.convertColor(valeur.getInt()));
			// The table is refreshed so the new colour is drawn.
			column.table.updateContenu();
		} else {
			super.applyPropertyValue(propriete, valeur);
		}
	}
}
