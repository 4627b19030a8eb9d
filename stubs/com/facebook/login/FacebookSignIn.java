// Stand-in for Facebook sign-in (the Facebook app's or the web sign-in screen, in Facebook's login library, which can't run
// here): no user can sign in, so every sign-in answers without an access token, with the reason.
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.List;

public final class FacebookSignIn
{
	/** What a sign-in answers: the user's token, or null and the reason. */
	public interface Callback
	{
		void onAnswer(AccessToken token, String error);
	}

	private FacebookSignIn()
	{
	}

	public static void signIn(String appId, List<String> permissions, Callback callback)
	{
		callback.onAnswer(null, "Facebook sign-in is not available on this device");
	}
}
