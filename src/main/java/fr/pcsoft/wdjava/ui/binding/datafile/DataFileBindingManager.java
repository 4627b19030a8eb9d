package fr.pcsoft.wdjava.ui.binding.datafile;

import fr.pcsoft.wdjava.ui.binding.BindingManager;

/**
 * A binding to a data file: its rows are the file's records.
 */
public abstract class DataFileBindingManager extends BindingManager
{
	/**
	 * @return the name of the data file
	 */
	public abstract String getSourceName();

	public abstract int getCurrentPosition();

	public abstract void setCurrentPosition(int position, boolean lire);

	/**
	 * @return the index (from 0) of the first record, from debut, whose item matches the value; -1
	 */
	public abstract int search(String rubrique, String valeur, int typeRecherche, int debut);
}
