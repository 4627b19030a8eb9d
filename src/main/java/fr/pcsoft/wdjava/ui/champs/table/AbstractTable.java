package fr.pcsoft.wdjava.ui.champs.table;

/**
 * A table (a looper whose rows are drawn in columns): WDTable.
 */
public interface AbstractTable
{
}
