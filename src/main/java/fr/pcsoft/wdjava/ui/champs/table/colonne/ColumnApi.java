package fr.pcsoft.wdjava.ui.champs.table.colonne;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.UiHost;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.table.TableCellSource;

/**
 * Common contract shared by all table columns.
 */
public interface ColumnApi extends UiHost {

    /**
     * Allows us to clone the column.
     */
    ColumnApi cloneColumn(String columnIdentifier);

    /**
     * Builds a new field for this column.
     */
    ChampBase createChampForColumn();

    /**
     * Edits the cell at the given position; returns whether it could be edited.
     */
    boolean editCell(int position);

    /**
     * Gets the reference of the column.
     */
    ChampBase getChamp();

    /**
     * Returns the column's proxy for the given display value.
     */
    WDObjet getProxy(int affichage);

    /**
     * Returns the table the column belongs to.
     */
    TableCellSource getTable();

    /**
     * Initialises a field created for a cloned column.
     */
    void initColumnForClone(ChampBase composant);

    /**
     * Tells whether the cells of this column are editable.
     */
    boolean isEditable();

    /**
     * Tells whether a tap on this column cell should toggle the underlying value.
     */
    boolean isToggleValueOnClick();
}
