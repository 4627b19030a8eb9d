/*
 * Callback that TextSelection invokes after its range changes.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

interface ChangeListener {
	void onChanged();
}
