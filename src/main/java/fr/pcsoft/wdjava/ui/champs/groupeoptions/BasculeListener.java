package fr.pcsoft.wdjava.ui.champs.groupeoptions;

/**
 * A toggle switch's state change: a tap runs the control's Modification event (17); a change made
 * by the code (setValeur) runs none.
 */
final class BasculeListener implements ToggleListener
{
	final WDInterrupteurABascule owner;

	BasculeListener(WDInterrupteurABascule pHost)
	{
		owner = pHost;
	}

	@Override
	public void setChecked(boolean actif)
	{
		if (owner.enMiseAJour)
			return;
		owner.onModifChamp();
		owner.appelPCode_TLM(17, 3);
	}
}
