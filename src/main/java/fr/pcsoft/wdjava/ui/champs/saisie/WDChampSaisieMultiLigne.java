/*
 * Multi-line input control. After the base constructor, both constructors set a transformation
 * that hides carriage returns in the shown text, and setMaxLines limits the editor's height in
 * lines.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.text.method.HideReturnsTransformationMethod;

import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnApi;

public class WDChampSaisieMultiLigne
extends BaseChampSaisie
{
	public WDChampSaisieMultiLigne(ColumnApi col)
	{
		super(col);
		setupMultiLine();
	}
	
	public WDChampSaisieMultiLigne()
	{
		setupMultiLine();
	}
	
	private final void setupMultiLine()
	{
		editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
	}
	
	public void setMaxLines(int lignesMax)
	{
		editText.setMaxLines(lignesMax);
	}

	@Override
	public boolean isChampSaisieMultiLigne()
	{
		return true;
	}
}
