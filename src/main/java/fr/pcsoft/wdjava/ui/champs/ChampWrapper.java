package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.ParentRenderer;

/**
 * A control as shown on one row (indice, from 0) of the control that repeats it: its value and its properties are
 * those of the row (getPropertyValue/applyPropertyValue), the rest is the control's.
 */
public abstract class ChampWrapper extends ObjetFils
{
	protected final ChampBase champ;
	protected final int indice;

	public ChampWrapper(ChampBase champ, int indice)
	{
		this.champ = champ;
		this.indice = indice;
		nom = champ.getName();
	}

	protected abstract WDObjet getPropertyValue(EWDPropriete propriete);

	protected abstract void applyPropertyValue(EWDPropriete propriete, WDObjet valeur);

	public abstract ParentRenderer getParentRenderer();

	public final ChampBase getChamp()
	{
		return champ;
	}

	public final int getIndice()
	{
		return indice;
	}

	@Override
	public WDObjet getValeur()
	{
		return getPropertyValue(EWDPropriete.PROP_VALEUR);
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		applyPropertyValue(EWDPropriete.PROP_VALEUR, valeur);
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		return getPropertyValue(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		applyPropertyValue(propriete, valeur);
	}

	@Override
	public String getNomType()
	{
		return champ.getNomType();
	}
}
