/*
 * Exposes the recipients of a WDEmail as a collection of plain strings, tied to the owner's
 * recipient property rather than to objects of their own.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.JniPropertyCollection;

/**
 * The recipients of an e-mail (Email.Destinataire).
 */
class WDEmailDestinataireCollection extends JniPropertyCollection
{
	final WDEmail owner;

	WDEmailDestinataireCollection(WDEmail owner)
	{
		super(owner);
		this.owner = owner;
	}

	@Override
	public Class getWDClass()
	{
		return fr.pcsoft.wdjava.core.types.WDChaine.class;
	}

	@Override
	public int getTypeCode()
	{
		// The type code comes from WDChaine, matching the element class returned above.
		return fr.pcsoft.wdjava.core.types.WDChaine.getStringTypeCode();
	}

	@Override
	protected int getFieldId()
	{
		return owner.getPropertyIndex(EWDPropriete.PROP_DESTINATAIRE);
	}

	@Override
	protected boolean isStatic()
	{
		return true;
	}
}
