package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * A token as the language handles it (an element of the edit's Jeton property): its value is its text.
 */
public class WDJeton extends WDObjet
{
	private final Tag2 tag;

	public WDJeton()
	{
		this(new Tag2("", false));
	}

	public WDJeton(Tag2 tag)
	{
		this.tag = tag;
	}

	public final Tag2 getTag()
	{
		return tag;
	}

	@Override
	public WDObjet getValeur()
	{
		return new WDChaine(tag.getText());
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		tag.setText(valeur.getString());
	}

	@Override
	public String getNomType()
	{
		return "Jeton";
	}
}
