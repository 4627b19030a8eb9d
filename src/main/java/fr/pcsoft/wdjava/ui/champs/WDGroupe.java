package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.ObjetFils;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of controls: what is asked of the group is done to each of its controls; its ..Occurrence is their number.
 */
public class WDGroupe extends ObjetFils
{
	private final List<ChampBase> champs = new ArrayList<ChampBase>();

	public void ajouter(ChampBase champ)
	{
		champs.add(champ);
	}

	/** Gives each control its initial value (or its default value when asked). */
	public void raz(boolean chargeDefaut)
	{
		for (ChampBase champ : champs)
		{
			champ.raz(chargeDefaut);
		}
	}

	@Override
	public WDEntier4 getOccurrence()
	{
		return new WDEntier4(champs.size());
	}
}
