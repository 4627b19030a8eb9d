package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.allocation.Allocator;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;

/**
 * A mail session on an IMAP server: the members of a POP3 session (name, password, port, option, server address,
 * e-mails).
 */
@WDComponentName(name = "emailSessionIMAP")
public class WDEmailSessionIMAP extends WDEmailSessionPOP3
{
	public final static Allocator<WDEmailSessionIMAP> CREATOR = new WDEmailSessionIMAPAllocator();

	public WDEmailSessionIMAP()
	{
		super();
	}

	public WDEmailSessionIMAP(long identifiant)
	{
		super(identifiant);
	}

	@Override
	public String getNomType()
	{
		return "emailSessionIMAP";
	}
}
