package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.widget.CompoundButton;

import fr.pcsoft.wdjava.ui.ObjetFils;

class InterrupteurCheckListener implements CompoundButton.OnCheckedChangeListener
{

	final WDInterrupteur owner;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// A change made by the code (setValeur/raz: updating) runs no Modification event, a tap does.
		if (!owner.bloquerEvenements && !owner.updating)
		{
			owner.onModifChamp();
			owner.appelPCode_TLM(17, 3);
			if (owner.conteneur != null)
				((ObjetFils) owner.conteneur).appelPCode(17);
		}
	}

	InterrupteurCheckListener(WDInterrupteur pHost)
	{
		owner = pHost;
	}
}
