package fr.pcsoft.wdjava.ui.champs;

/**
 * A control whose changes of size, position, visibility or value its listeners follow.
 */
public interface ChampObservable
{
	void addChampListener(ChampListener listener);

	/** The control's anchoring options. */
	int getAnchorOptions();
}
