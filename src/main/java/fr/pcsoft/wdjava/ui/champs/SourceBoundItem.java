package fr.pcsoft.wdjava.ui.champs;

/**
 * A row that shows a record of a bound source.
 */
public interface SourceBoundItem
{
	/**
	 * @return the record's position in the source, -1 when the row shows none
	 */
	int getSourcePosition();
}
