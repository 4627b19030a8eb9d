package fr.pcsoft.wdjava.net.oauth2;

import android.view.View;

/** Le bouton Annuler de l'écran d'attente de l'autorisation. */
final class CancelClickListener implements View.OnClickListener
{
	private final WDOAuth2Manager.OAuthActivity activity;

	CancelClickListener(WDOAuth2Manager.OAuthActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.cancelAuthorization();
	}
}
