/*
 * Reads and sets a progress value and its minimum and maximum; one setter also takes a zone's
 * bounds with the value.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

/**
 * Something that shows a progression between bounds.
 */
public interface ProgressIndicator
{
	void setProgressValue(int valeur);

	void setProgressValue(int valeur, int zoneMinimum, int zoneMaximum);

	int getProgressValue();

	void setMinProgress(int minimum);

	int getMinProgress();

	void setMaxProgress(int maximum);

	int getMaxProgress();
}
