/*
 * Exposes phone dialing as two calls. Each opens a named context, passes the number to
 * PhoneDialer.dial with a flag saying whether to place the call, and returns a true WDBooleen on
 * success. A PhoneException is reported against the open context, and the context is released in
 * finally on every path.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.phone.PhoneDialer;
import fr.pcsoft.wdjava.phone.PhoneException;

/**
 * Fonctions de numérotation téléphonique.
 */
public class WDAPITel {
	/**
	 * Affiche le numéroteur avec le numéro de téléphone donné, sans l'appeler.
	 */
	public static WDBooleen telDialerAffiche(String numeroTel) {
		WDContexte ctx = WDContexteManager.openContexte(strings[1], true);
		try {
			// false only shows the dialer with the number filled in, without placing the call.
			PhoneDialer.dial(numeroTel, false);
			return new WDBooleen(true);
		} catch (PhoneException e) {
			WDErreurManager.reportError(ctx, e.getMessage(), e.getDetail());
		} finally {
			ctx.release();
		}
		// Reached only after a caught PhoneException, since the try block returns on success;
		// release has already run by then.
		return new WDBooleen(false);
	}

	/**
	 * Compose automatiquement un numéro de téléphone.
	 */
	public static WDBooleen telDialerCompose(String numeroTel) {
		WDContexte ctx = WDContexteManager.openContexte(strings[0], 1);
		try {
			PhoneDialer.dial(numeroTel, true);
			return new WDBooleen(true);
		} catch (PhoneException e) {
			WDErreurManager.reportError(ctx, e);
			// On failure the returned value comes from the exception's getResult rather than a
			// fixed false.
			return new WDBooleen(e.getResult());
		} finally {
			ctx.release();
		}
	}

	private static final String strings[] = {
		decodeString(prepareChars("")),
		decodeString(prepareChars(""))
	};

	// Déchiffrement XOR avec une clé de 5 valeurs
	private static String decodeString(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int position = i % 5;
			int key = 66;
			if (position != 0) {
				if (position != 1) {
					if (position != 2) {
						if (position != 3) {
							key = 64;
						}
					} else {
						key = 50;
					}
				} else {
					key = 13;
				}
			}
			chars[i] = (char) (c ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x40;
		}
		return chars;
	}
}
