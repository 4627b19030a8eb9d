package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.binding.Binding;
import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.champs.AttributeBinding;
import fr.pcsoft.wdjava.ui.champs.ChampBase;

/**
 * An attribute of a looper: a value that each row holds under the attribute's name, shown by a property
 * (proprieteAssociee) of a template control (champAssocie) when one is given. A row without its own value shows
 * the attribute's default.
 */
public class WDAttributZR extends ObjetFils implements AttributeBinding
{
	private EWDPropriete proprieteAssociee = EWDPropriete.PROP_VALEUR;
	private ChampBase champAssocie = null;
	private int indiceAttribut = -1;
	private WDObjet valeurDefaut = null;
	private Binding liaison = null;
	/** the control whose rows hold this attribute's values (get(n) gives row n) */
	ListChampBase items = null;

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

	/**
	 * The template control (a child of the looper) whose property shows this attribute.
	 */
	public void setChampAssocie(ChampBase champ)
	{
		champAssocie = champ;
	}

	public ChampBase getChampAssocie()
	{
		return champAssocie;
	}

	final void setIndiceAttribut(int indice)
	{
		indiceAttribut = indice;
	}

	@Override
	public int getIndiceAttribut()
	{
		return indiceAttribut;
	}

	@Override
	public WDObjet getValeurDefautAttribut()
	{
		return valeurDefaut;
	}

	@Override
	public void setValeurDefautAttribut(WDObjet valeur)
	{
		valeurDefaut = valeur != null ? valeur.getValeur() : null;
	}

	/**
	 * Shows the value (the default when null) in the property of the control (a copy of the template control).
	 */
	@Override
	public void affecterValeurChampAssocie(ChampBase champ, WDObjet valeur)
	{
		if (valeur == null)
		{
			valeur = valeurDefaut;
		}
		if (champ != null && proprieteAssociee != null && valeur != null)
		{
			champ.affecterPropriete(proprieteAssociee, valeur);
		}
	}

	/**
	 * Sets this attribute on a row and shows it there.
	 */
	public void setItemValue(RepetitionItem item, WDObjet valeur)
	{
		item.setValeurAttribut(indiceAttribut, valeur);
		if (items != null)
		{
			int indice = items.getDataModel().indexOf(item);
			items.notifModifValeurAttribut(this, indice, valeur);
			items.redessinerCellule(indice, true);
		}
	}

	/**
	 * The item (or member) of a bound source that fills this attribute.
	 */
	public Binding getLiaisonDataBinding()
	{
		return liaison;
	}

	public void setLiaisonDataBinding(Binding liaison)
	{
		this.liaison = liaison;
	}

	@Override
	public String getNomType()
	{
		return "Attribut";
	}
}
