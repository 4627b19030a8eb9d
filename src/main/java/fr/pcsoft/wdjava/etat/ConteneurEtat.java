package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ConteneurManager;

import java.util.Iterator;

/**
 * The elements of a report (its blocks and controls), by name and by id.
 */
class ConteneurEtat extends ConteneurManager
{
	final WDEtat etat;

	ConteneurEtat(WDEtat etat)
	{
		this.etat = etat;
	}

	/** A report is not a control. */
	@Override
	public ChampBase getConteneur()
	{
		return null;
	}

	@Override
	public void ajouter(String nom, ObjetFils objet)
	{
		super.ajouter(nom, objet);
		if (objet.getPere() == null)
		{
			objet.setPere(etat);
		}
	}

	@Override
	public ObjetFils getFils(long identifiant, boolean rechercheComplete)
	{
		for (Iterator it = getLstFils(); it.hasNext();)
		{
			Object fils = it.next();
			if (fils instanceof ElementEtat && ((ElementEtat) fils).getQUID() == identifiant)
			{
				return (ObjetFils) fils;
			}
		}
		return null;
	}
}
