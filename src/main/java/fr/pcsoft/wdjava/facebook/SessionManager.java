package fr.pcsoft.wdjava.facebook;

import com.facebook.AccessToken;
import com.facebook.login.FacebookSignIn;

import fr.pcsoft.wdjava.core.utils.AsyncOperation;
import fr.pcsoft.wdjava.thread.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The application's Facebook connection: sign-in (through Facebook's sign-in, whose answer comes back on the main thread
 * through CallbackRunner), its state and sign-out. The connection is the current access token of Facebook's SDK.
 */
public final class SessionManager
{
	private static final SessionManager instance = new SessionManager();

	private final Map<Long, SignIn> pending = new HashMap<>();
	private long lastHandle = 0;

	public static SessionManager getInstance()
	{
		return instance;
	}

	/** The current token belongs to that application and is still valid. */
	public boolean isAllowed(String appId)
	{
		AccessToken token = AccessToken.getCurrentAccessToken();
		return token != null && !token.isExpired() && token.getApplicationId().equals(appId);
	}

	/**
	 * Connects the session: true when it is (already, or once signed in); a refused sign-in throws.
	 */
	public boolean checkLimit(SessionSettings settings) throws FacebookException
	{
		if (isAllowed(settings.appId))
		{
			return true;
		}
		SignIn signIn;
		synchronized (this)
		{
			signIn = new SignIn(new CallbackOwner(++lastHandle, settings));
			pending.put(CallbackOwner.getHandle(signIn.owner), signIn);
		}
		try
		{
			signIn.execute(AsyncOperation.FLAG_REQUIRE_RESULT, "", 0);
		}
		catch (Exception e)
		{
			throw new FacebookException(e.getMessage());
		}
		if (signIn.owner.token == null)
		{
			throw new FacebookException(signIn.owner.error);
		}
		AccessToken.setCurrentAccessToken(signIn.owner.token);
		return isAllowed(settings.appId);
	}

	/** 1 when the session is connected, else 0. */
	public int getRequestCount(SessionSettings settings)
	{
		return isAllowed(settings.appId) ? 1 : 0;
	}

	/** Signs out. */
	public void resetSession(SessionSettings settings)
	{
		if (isAllowed(settings.appId))
		{
			AccessToken.setCurrentAccessToken(null);
		}
	}

	/** The sign-in of that number has answered: the one waiting for it goes on (mode: how the answer was handed on). */
	public void dispatchRequest(long handle, int mode)
	{
		SignIn signIn;
		synchronized (this)
		{
			signIn = pending.remove(handle);
		}
		if (signIn != null)
		{
			signIn.complete(signIn.owner);
		}
	}

	/** A sign-in: Facebook's sign-in is asked, its answer is posted to the main thread. */
	private static final class SignIn extends AsyncOperation<CallbackOwner>
	{
		final CallbackOwner owner;

		SignIn(CallbackOwner owner)
		{
			this.owner = owner;
		}

		@Override
		protected void doWork()
		{
			SessionSettings settings = CallbackOwner.getConfig(owner);
			FacebookSignIn.signIn(settings.appId, settings.getPermissions(), (token, error) -> {
				owner.token = token;
				owner.error = error;
				ThreadUtils.getMainHandler().post(new CallbackRunner(owner));
			});
		}
	}
}
