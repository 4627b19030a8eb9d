package fr.pcsoft.wdjava.contact;

import android.accounts.Account;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * The WL type ContactSource: an account of the device that holds contacts (its name and type).
 */
@WDComponentName(name = "ContactSource")
public class WDContactSource extends WDObjectBase
{
	private static final EWDPropriete[] PROPRIETES = { EWDPropriete.PROP_NOM, EWDPropriete.PROP_TYPE };

	String accountName = "";
	String accountType = "";

	public WDContactSource()
	{
	}

	public WDContactSource(Account account)
	{
		accountName = account.name != null ? account.name : "";
		accountType = account.type != null ? account.type : "";
	}

	@Override
	public boolean isValeurNull()
	{
		return accountName.length() == 0 && accountType.length() == 0;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_NOM:
				return new WDChaine(accountName);
			case PROP_TYPE:
				return new WDChaine(accountType);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch (propriete)
		{
			case PROP_NOM:
				accountName = valeur.getString();
				break;
			case PROP_TYPE:
				accountType = valeur.getString();
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		WDContactSource source = valeur.checkType(WDContactSource.class);
		if (source != null)
		{
			accountName = source.accountName;
			accountType = source.accountType;
		}
		else
		{
			super.setValeur(valeur);
		}
	}

	@Override
	public EWDPropriete[] getTabProp()
	{
		return PROPRIETES;
	}

	@Override
	public void razVariable()
	{
		accountName = "";
		accountType = "";
	}
}
