package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.ArrayList;
import java.util.List;

/**
 * A sequence of reports printed as one document (iEnchaînementAjoute, then iEnchaînementImprime).
 */
public final class EnchainementEtats
{
	private static EnchainementEtats instance = null;

	private final List<WDEtat> etats = new ArrayList<WDEtat>();
	private final List<WDObjet[]> parametres = new ArrayList<WDObjet[]>();

	public static synchronized EnchainementEtats getInstance()
	{
		if (instance == null)
		{
			instance = new EnchainementEtats();
		}
		return instance;
	}

	public synchronized void ajouter(WDEtat etat, WDObjet... params)
	{
		etats.add(etat);
		parametres.add(params);
	}

	/** Prints the reports added since the last sequence, in their order, then empties the sequence. */
	public synchronized void imprimer()
	{
		try
		{
			for (int i = 0; i < etats.size(); i++)
			{
				etats.get(i).print(parametres.get(i));
			}
		}
		finally
		{
			etats.clear();
			parametres.clear();
		}
	}
}
