/*
 * Runs the Modification event of a WDSelecteur when its radio selection changes, unless the owner
 * blocks events: onModifChamp, p-code 17, then p-code 17 on the container.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.widget.RadioGroup;

import fr.pcsoft.wdjava.ui.ObjetFils;

class SelecteurCheckListener implements RadioGroup.OnCheckedChangeListener
{
	final WDSelecteur owner;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		if (!owner.bloquerEvenements)
		{
			owner.onModifChamp();
			owner.appelPCode_TLM(17, 3);
			if (owner.conteneur != null)
				((ObjetFils) owner.conteneur).appelPCode(17);
		}
	}

	SelecteurCheckListener(WDSelecteur host)
	{
		owner = host;
	}
}
