package fr.pcsoft.wdjava.facebook;

import com.facebook.AccessToken;

/** A sign-in waiting for its end: its number, the session's settings, and what the sign-in answered (a token or an error). */
class CallbackOwner
{
	private final long handle;
	private final SessionSettings config;
	AccessToken token;
	String error;

	CallbackOwner(long handle, SessionSettings config)
	{
		this.handle = handle;
		this.config = config;
	}

	static long getHandle(CallbackOwner owner)
	{
		return owner.handle;
	}

	static SessionSettings getConfig(CallbackOwner owner)
	{
		return owner.config;
	}
}
