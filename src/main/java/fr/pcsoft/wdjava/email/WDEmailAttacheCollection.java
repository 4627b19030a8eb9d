/*
 * Exposes the attachments of a WDEmail as a collection of WDEmailAttache objects, tied to the
 * owner's attachment property.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.JniPropertyCollection;

/**
 * The attachments of an e-mail (Email.Attache).
 */
class WDEmailAttacheCollection extends JniPropertyCollection
{
	final WDEmail owner;

	WDEmailAttacheCollection(WDEmail owner)
	{
		super(owner);
		this.owner = owner;
	}

	@Override
	public Class getWDClass()
	{
		return WDEmailAttache.class;
	}

	@Override
	public int getTypeCode()
	{
		return 111;
	}

	@Override
	protected int getFieldId()
	{
		// Asked of the owner on each call, so the id follows whatever index the owner gives
		// PROP_ATTACHE.
		return owner.getPropertyIndex(EWDPropriete.PROP_ATTACHE);
	}

	@Override
	protected boolean isStatic()
	{
		return true;
	}
}
