/*
 * Exposes the header lines of a WDEmail as a collection of WDEmailEntete objects, tied to the
 * owner's header property.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.JniPropertyCollection;

/**
 * The header lines of an e-mail (Email.Entete).
 */
class WDEmailEnteteCollection extends JniPropertyCollection
{
	final WDEmail owner;

	WDEmailEnteteCollection(WDEmail owner)
	{
		super(owner);
		this.owner = owner;
	}

	@Override
	public Class getWDClass()
	{
		return WDEmailEntete.class;
	}

	@Override
	public int getTypeCode()
	{
		return 111;
	}

	@Override
	protected int getFieldId()
	{
		// Looked up on the owner at each call rather than kept in a field.
		return owner.getPropertyIndex(EWDPropriete.PROP_ENTETE);
	}

	@Override
	protected boolean isStatic()
	{
		return true;
	}
}
