/*
 * Runnable that puts back a saved value of the control's parent do-not-scroll-on-focus flag.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

class ParentScrollRestorer
implements Runnable
{
	final BaseChampSaisie champ;
	final boolean oldValue;
	
	public void run()
	{
		champ.setParentDoNotScrollOnFocusGained(oldValue);
	}
	
	ParentScrollRestorer(BaseChampSaisie _pcsft, boolean _flag)
	{
		champ = _pcsft;
		oldValue = _flag;
	}
}
