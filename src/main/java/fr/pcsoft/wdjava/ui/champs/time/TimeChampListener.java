package fr.pcsoft.wdjava.ui.champs.time;

/**
 * The view of a time control (agenda, planning): released with its control.
 */
public interface TimeChampListener
{
	void release();
}
