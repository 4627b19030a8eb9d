package fr.pcsoft.wdjava.net;

import android.content.Intent;
import android.net.Uri;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;

/**
 * Ouverture d'une page web dans le navigateur du terminal.
 */
public class HtmlUtils
{
	/** Lance le navigateur sur l'URL (sans protocole, "http://" est ajouté). */
	public static void openUrl(String url)
	{
		String adresse = url.trim();
		if (Uri.parse(adresse).getScheme() == null)
		{
			adresse = "http://" + adresse;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adresse));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ApplicationRuntime2.getInstance().getContext().startActivity(intent);
	}
}
