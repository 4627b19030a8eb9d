package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.ui.ObjetFils;

/**
 * An attribute of a looper: a value that each row holds under the attribute's name, besides its controls.
 */
public class WDAttributZR extends ObjetFils
{
	private EWDPropriete proprieteAssociee = EWDPropriete.PROP_VALEUR;

	public void initialiserObjet()
	{
	}

	public void terminerInitialisation()
	{
	}

	public void setProprieteAssocie(EWDPropriete propriete)
	{
		proprieteAssociee = propriete;
	}

	public EWDPropriete getProprieteAssocie()
	{
		return proprieteAssociee;
	}

	@Override
	public String getNomType()
	{
		return "Attribut";
	}
}
