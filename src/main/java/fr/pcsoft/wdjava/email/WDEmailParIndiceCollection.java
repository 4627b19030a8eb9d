/*
 * Exposes the e-mails of a POP3 session, or of a subclass such as the IMAP session, as a
 * collection of WDEmail objects read by index.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.JniPropertyCollection;

/**
 * The e-mails of a mail session by their index (Session.EmailParIndice).
 */
class WDEmailParIndiceCollection extends JniPropertyCollection
{
	/**
	 * The session whose property index names the collection's field.
	 */
	final WDEmailSessionPOP3 owner;

	WDEmailParIndiceCollection(WDEmailSessionPOP3 owner)
	{
		super(owner);
		this.owner = owner;
	}

	@Override
	public Class getWDClass()
	{
		return WDEmail.class;
	}

	@Override
	public int getTypeCode()
	{
		return 111;
	}

	@Override
	protected int getFieldId()
	{
		return owner.getPropertyIndex(EWDPropriete.PROP_EMAILPARINDICE);
	}

	@Override
	protected boolean isStatic()
	{
		return true;
	}
}
