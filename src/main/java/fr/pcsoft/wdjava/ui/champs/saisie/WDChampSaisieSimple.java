/*
 * Single-line input control. After the base constructor, both constructors switch the editor to
 * single-line and pass IME mode 1 to EditTextUtils.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnApi;
import fr.pcsoft.wdjava.ui.utils.EditTextUtils;

public class WDChampSaisieSimple
extends BaseChampSaisie
implements SaisieSimple
{			
	public WDChampSaisieSimple()
	{
		setupSingleLine();
	}
	
	public WDChampSaisieSimple(ColumnApi col)
	{
		super(col);
		setupSingleLine();
	}
	
	private final void setupSingleLine()
	{
		editText.setSingleLine();
		EditTextUtils.setImeMode(editText, 1);		
	}

	@Override
	public void afficherPopupCalendrier()
	{
		//NOP
	}
}
