package fr.pcsoft.wdjava.facebook;

import java.util.ArrayList;
import java.util.List;

/** What an fbSession variable holds: the Facebook application (identifier, secret), the user's e-mail, the permissions asked. */
public class SessionSettings
{
	/** How a sign-in's end is handed on: posted to the main thread. */
	public final int MODE_POST = 1;

	public String appId;
	public String appSecret;
	public String email;
	/** The permissions asked at sign-in, separated by commas or blanks. */
	public String permissions;

	public SessionSettings()
	{
	}

	public SessionSettings(SessionSettings other)
	{
		appId = other.appId;
		appSecret = other.appSecret;
		email = other.email;
		permissions = other.permissions;
	}

	public List<String> getPermissions()
	{
		List<String> liste = new ArrayList<>();
		if (permissions != null)
		{
			for (String permission : permissions.split("[,;\\s]+"))
			{
				if (!permission.isEmpty())
				{
					liste.add(permission);
				}
			}
		}
		return liste;
	}

	public void clear()
	{
		appId = null;
		appSecret = null;
		email = null;
		permissions = null;
	}
}
