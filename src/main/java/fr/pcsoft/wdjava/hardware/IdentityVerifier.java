package fr.pcsoft.wdjava.hardware;

import android.app.Activity;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/**
 * Checks the user's identity with the device's biometric or lock screen prompt; the WL procedure receives the
 * result (True when the user is recognised).
 */
public class IdentityVerifier
{
	private static IdentityVerifier instance = null;

	public static synchronized IdentityVerifier getInstance()
	{
		if (instance == null)
		{
			instance = new IdentityVerifier();
		}
		return instance;
	}

	/** The procedure is looked up now, in the code that calls (a procedure of its window is found there). */
	public void verify(WDCallback2 procedure, String titre, String texte)
	{
		final WDCallback callback = WDCallback.getCallbackWithBoolean(procedure, -1, true);
		Activity activite = ActivityProvider.getCurrentActivity();
		if (activite == null)
		{
			notifier(callback, false);
			return;
		}
		BiometricPrompt prompt = new BiometricPrompt.Builder(activite).setTitle(titre).setDescription(texte)
			.setNegativeButton(activite.getString(android.R.string.cancel), activite.getMainExecutor(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					notifier(callback, false);
				}
			}).build();
		prompt.authenticate(new CancellationSignal(), activite.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
			@Override
			public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result)
			{
				notifier(callback, true);
			}

			@Override
			public void onAuthenticationError(int errorCode, CharSequence errString)
			{
				notifier(callback, false);
			}
		});
	}

	private static void notifier(WDCallback callback, boolean reconnu)
	{
		if (callback != null)
		{
			callback.execute(WDCallback.createBooleanObjet(reconnu));
		}
	}
}
