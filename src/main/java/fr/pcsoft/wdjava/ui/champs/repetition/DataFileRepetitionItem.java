/*
 * Ties a row to a record position of a data-file binding, so the row can later move the source
 * back to that record.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.binding.datafile.DataFileBindingManager;
import fr.pcsoft.wdjava.ui.champs.SourceBoundItem;

/**
 * A row that shows a record of the data file the control is bound to.
 */
class DataFileRepetitionItem extends RepetitionItem implements SourceBoundItem
{
	final DataFileBindingManager source;
	private int position;

	DataFileRepetitionItem(ListChampBase zone, WDObjet[] valeurs, DataFileBindingManager source)
	{
		super(zone, valeurs);
		this.source = source;
		// Read once here, so the row takes whatever record the source is on at creation; later
		// moves of the source leave it unchanged.
		position = source.getCurrentPosition();
	}

	@Override
	public int getSourcePosition()
	{
		return position;
	}

	@Override
	public void setSourcePosition(int position, boolean majSource)
	{
		this.position = position;
		// A negative position is kept on the row but never sent to the source, and majSource false
		// only updates the row.
		if (majSource && position >= 0)
		{
			source.setCurrentPosition(position, true);
		}
	}
}
