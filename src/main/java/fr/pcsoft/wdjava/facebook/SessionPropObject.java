package fr.pcsoft.wdjava.facebook;

import fr.pcsoft.wdjava.core.types.WDChaine;

/** The Permission property of an fbSession: the permissions asked at sign-in, kept in the session's settings. */
class SessionPropObject extends WDChaine
{
	private WDFBSession session;

	SessionPropObject(WDFBSession session)
	{
		this.session = session;
		if (session.settings.permissions != null)
		{
			super.setValeur(session.settings.permissions);
		}
	}

	@Override
	public void setValeur(String valeur)
	{
		super.setValeur(valeur);
		if (session != null && session.settings != null)
		{
			session.settings.permissions = valeur;
		}
	}

	@Override
	public void release()
	{
		session = null;
		super.release();
	}
}
