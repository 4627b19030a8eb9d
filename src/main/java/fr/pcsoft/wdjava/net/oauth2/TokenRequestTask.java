package fr.pcsoft.wdjava.net.oauth2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import fr.pcsoft.wdjava.core.utils.AsyncOperation;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/**
 * Demande d'autorisation OAuth2 : ouvre l'écran d'autorisation (OAuthActivity) et attend son résultat, le code
 * d'autorisation seul ou le jeton d'accès.
 */
final class TokenRequestTask extends AsyncOperation<Object>
{
	final boolean onlyAuthorizationCode;
	private final WDOAuth2Manager.OAuth2Parameters parameters;

	TokenRequestTask(boolean onlyAuthorizationCode, WDOAuth2Manager.OAuth2Parameters parameters)
	{
		this.onlyAuthorizationCode = onlyAuthorizationCode;
		this.parameters = parameters;
	}

	@Override
	protected void doWork()
	{
		Activity activity = ActivityProvider.getCurrentActivity();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			activity.registerReceiver(new AuthResultReceiver(this), new IntentFilter(WDOAuth2Manager.authKey), Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			activity.registerReceiver(new AuthResultReceiver(this), new IntentFilter(WDOAuth2Manager.authKey));
		}
		Intent intent = new Intent(activity, WDOAuth2Manager.OAuthActivity.class);
		intent.putExtra(WDOAuth2Manager.sessionKey, parameters);
		intent.putExtra(WDOAuth2Manager.codeKey, onlyAuthorizationCode);
		activity.startActivityForResult(intent, 4112);
	}

	/** Le résultat de l'écran d'autorisation : une erreur, le code d'autorisation ou le jeton. */
	final void onAuthorizationResult(Object result)
	{
		if (result instanceof Exception)
		{
			postError((Exception) result);
		}
		else
		{
			postResult(result);
		}
	}
}
