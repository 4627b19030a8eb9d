/*
 * Interface for combo controls: adds item creation and opening and closing the list.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import fr.pcsoft.wdjava.ui.champs.ListControl;

public interface WDComboControl
		extends ListControl
{
	Object creerItem(String libelle, String image);
	void deroule();
	void enroule();
}
