package fr.pcsoft.wdjava.ui.champs.table.colonne;

/**
 * Marker interface identifying rating table columns.
 */
public interface RatingColumnApi extends ColumnApi {
}
