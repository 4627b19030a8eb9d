/*
 * Receiver of a checked state change, given the new state as actif.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

interface ToggleListener
{
	public void setChecked(boolean actif);
}
