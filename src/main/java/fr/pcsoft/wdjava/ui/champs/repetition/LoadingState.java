package fr.pcsoft.wdjava.ui.champs.repetition;

/**
 * State of a looper's "load more rows" indicator (the internal window shown under the last row).
 */
public enum LoadingState
{
	/** no loading indicator */
	DISABLED,
	/** waiting for the last row to show */
	IDLE,
	/** loading rows (the load event runs) */
	LOADING,
	/** shown by the program */
	LOADING_MANUAL;

	/**
	 * @return true while the indicator is shown
	 */
	public boolean isLoadingState()
	{
		return this == LOADING || this == LOADING_MANUAL;
	}
}
