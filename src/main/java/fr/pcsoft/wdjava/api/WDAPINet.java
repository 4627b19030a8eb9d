package fr.pcsoft.wdjava.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.types.WDBooleen;

/**
 * Fonctions réseau d'Android (s'ajoutent à celles de WDAPINet_Commun).
 */
public class WDAPINet extends WDAPINet_Commun
{
	/** Vrai si le terminal a une connexion réseau établie. */
	public static WDBooleen internetConnecte()
	{
		ConnectivityManager cm = (ConnectivityManager) ApplicationRuntime2.getInstance().getContext()
			.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo reseau = cm != null ? cm.getActiveNetworkInfo() : null;
		return new WDBooleen(reseau != null && reseau.isConnected());
	}
}
