/*
 * Holds a barcode's content, its type number and the kind of its content, exposes them as WL
 * properties, and resets them in razVariable. PROP_VALEUR is a second name for the content in
 * getProp and setProp, although getTabProp lists only the three properties in PROPRIETES.
 */
package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * The WL type CodeBarres: a barcode's content, its type (BarcodeUtils' type numbers) and the kind of its content.
 */
@WDComponentName(name = "CodeBarres")
public class WDCodeBarres extends WDObjectBase
{
	private static final EWDPropriete[] PROPRIETES = { EWDPropriete.PROP_CONTENU, EWDPropriete.PROP_TYPECODEBARRES, EWDPropriete.PROP_TYPECONTENU };

	private String content = "";
	private int type = 0;
	private int contentType = 0;

	public WDCodeBarres()
	{
	}

	public WDCodeBarres(String content, int type, int contentType)
	{
		this.content = content;
		this.type = type;
		this.contentType = contentType;
	}

	public final String getContent()
	{
		return content;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_CONTENU:
			case PROP_VALEUR:
				// Each read builds a new WDChaine, so changing the returned object leaves content
				// unchanged.
				return new WDChaine(content);
			case PROP_TYPECODEBARRES:
				return new WDEntier4(type);
			case PROP_TYPECONTENU:
				return new WDEntier4(contentType);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch (propriete)
		{
			case PROP_CONTENU:
			case PROP_VALEUR:
				content = valeur.getString();
				break;
			case PROP_TYPECODEBARRES:
				type = valeur.getInt();
				break;
			case PROP_TYPECONTENU:
				contentType = valeur.getInt();
				break;
			default:
				super.setProp(propriete, valeur);
				break;
		}
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// Assigning another CodeBarres copies all three of its fields. Any other value sets only
		// the content, from its string, and keeps the current type and content kind.
		WDCodeBarres code = valeur.checkType(WDCodeBarres.class);
		if (code != null)
		{
			content = code.content;
			type = code.type;
			contentType = code.contentType;
		}
		else
		{
			content = valeur.getString();
		}
	}

	@Override
	public String getString()
	{
		return content;
	}

	@Override
	public EWDPropriete[] getTabProp()
	{
		return PROPRIETES;
	}

	@Override
	public void razVariable()
	{
		// Returns to the same values the no-argument constructor leaves.
		content = "";
		type = 0;
		contentType = 0;
	}
}
