package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * A series of values (several values handed as one, such as the states of a switch's options).
 */
public class WDSerie extends WDObjet implements ObjetCollection
{
	private final WDObjet[] valeurs;

	public WDSerie(WDObjet[] valeurs)
	{
		this.valeurs = valeurs;
	}

	public WDObjet[] getValeurs()
	{
		return valeurs;
	}

	@Override
	public long getNbElements()
	{
		return valeurs.length;
	}

	/**
	 * @param indice from 0
	 */
	@Override
	public WDObjet getElementAt(long indice)
	{
		return valeurs[(int) indice];
	}

	@Override
	public String getNomType()
	{
		return "Série";
	}
}
