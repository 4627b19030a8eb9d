/*
 * Provides hardware functions for a window's physical-button volume, stream volume, screen
 * brightness level and auto mode, and user identity checks. Each full overload opens a WDContexte
 * named from TEXTS, delegates to VolumeManager, BrightnessControl or IdentityVerifier, and
 * releases the context in a finally block even if the delegate throws. Caught VolumeException and
 * WDBaseException go to WDErreurManager, and the method returns false, -1 or nothing instead of
 * rethrowing. The static initializer fills TEXTS once, before any of these methods can run.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.version.MinAndroidVersion;
import fr.pcsoft.wdjava.core.exception.ObjectLookupException;
import fr.pcsoft.wdjava.core.exception.WDBaseException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.hardware.BrightnessControl;
import fr.pcsoft.wdjava.hardware.IdentityVerifier;
import fr.pcsoft.wdjava.hardware.VolumeException;
import fr.pcsoft.wdjava.hardware.VolumeManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;
import fr.pcsoft.wdjava.ui.utils.WindowLookup;

public class WDAPIHardware {

	/**
	 * Context names and message keys, looked up by index; both volumeBoutonPhysique overloads
	 * share index 0 and both luminositeAuto overloads share index 4.
	 */
	private static final String[] TEXTS;
	public static final WDEntier4 volumeBoutonPhysique(WDObjet wdobjet) {
		WDContexte wdcontexte = WDContexteManager.openContexteWithFlag(TEXTS[0], true);
		try {
			// If the lookup fails, resolveWindow reports the error and returns null, and that null
			// is still passed to getWindowVolume; the 1 is inserted into resolveWindow's error
			// message.
			WindowInfo temp = resolveWindow(wdobjet, 1, true, true);
			return new WDEntier4(VolumeManager.getWindowVolume(temp));
		} finally {
			wdcontexte.release();
		}
	}
	
	public static final WDEntier4 volumeBoutonPhysique() {
		// Passing null leaves the choice of window entirely to WindowLookup.getWindow.
		return volumeBoutonPhysique(null);
	}

	public static final WDBooleen volumeBoutonPhysique(WDObjet wdobjet, int volume) {
		WDContexte wdcontexte = WDContexteManager.openContexteWithFlag(TEXTS[0], true);
		try {
			WindowInfo temp = resolveWindow(wdobjet, 1, true, true);
			VolumeManager.setWindowVolume(temp, volume);
			// True means setWindowVolume returned without throwing.
			return new WDBooleen(true); 
		} catch (VolumeException e) {
			// The exception's code is reported with its message, and the caller gets false rather
			// than an exception.
			WDErreurManager.reportError(wdcontexte, e.getMessage(), e.getCode());
			return new WDBooleen(false); 
		} finally {
			wdcontexte.release();
		}
	}

	public static final WDEntier4 volumeRecupere(int streamType) {
		// Flag 0 is the default shared with volumeModifie(int, int).
		return volumeRecupere(streamType, 0);
	}
	
	public static final WDEntier4 volumeRecupere(int streamType, int flag) {
		WDContexte wdcontexte = WDContexteManager.openContexteWithFlag(TEXTS[6], false);
		try {
			return new WDEntier4(VolumeManager.getVolume(streamType, flag));
		} catch (VolumeException e) {
			WDErreurManager.reportError(wdcontexte, e.getMessage(), e.getCode());
			// -1 is the failure value; the error has already been reported through the context.
			return new WDEntier4(-1); 
		} finally {
			wdcontexte.release();
		}
	}
	
	public static final WDEntier4 volumeRecupere() {
		// Stream type 2 is the default, matching volumeModifie(int).
		return volumeRecupere(2);
	}
	
	public static WDEntier4 volumeModifie(int volume, int streamType) {
		return volumeModifie(volume, streamType, 0);
	}

	public static WDEntier4 volumeModifie(int volume) {
		return volumeModifie(volume, 2, 0);
	}

	public static WDEntier4 volumeModifie(int volume, int streamType, int flag) {
		WDContexte wdcontexte = WDContexteManager.openContexteWithFlag(TEXTS[2], true);
		try {
			// The return value is whatever setVolume yields, passed through unchanged.
			return new WDEntier4(VolumeManager.setVolume(volume, streamType, flag));
		} catch (VolumeException e) {
			WDErreurManager.reportError(wdcontexte, e.getMessage(), e.getCode());
			return new WDEntier4(-1); 
		} finally {
			wdcontexte.release();
		}
	}
	
	public static final WDEntier4 luminositeRecupere() {
		WDContexte wdcontexte = WDContexteManager.openContexteWithFlag(TEXTS[3],true);
		try {
			return new WDEntier4( BrightnessControl.getLevel() );
		} finally {
			wdcontexte.release();
		}
	}
	
	public static final void luminositeModifie(int luminosity) {
		WDContexte wdcontexte = WDContexteManager.openContexteWithFlag(TEXTS[1],true);
		try {
			BrightnessControl.setLevel( luminosity );
		} catch (WDBaseException e) {
			// Unlike the volume methods, the whole exception is reported with reportException and
			// not as a message and code.
			WDErreurManager.reportException(e);
		} finally {
			wdcontexte.release();
		}
	}	
	
	public static final void verifieIdentiteUtilisateur(String pszTitle, WDCallback2 callback) {
		// The default prompt text is the message MessageFormatter resolves for TEXTS[5].
		verifieIdentiteUtilisateur(pszTitle, callback, MessageFormatter.getMessage(TEXTS[5]));
	}
	
	public static final void verifieIdentiteUtilisateur(String pszTitle, WDCallback2 callback, String pszText) {
		// This context is opened against a minimum Android version, Marshmallow's number, not a
		// flag; the outcome reaches the caller only through callback.
		WDContexte wdcontexte = WDContexteManager.openContexteForVersion(TEXTS[7], 13, AndroidVersion.MARSHMALLOW.getNumero());
		try {
			IdentityVerifier.getInstance().verify(callback, pszTitle, pszText);
		} finally {
			wdcontexte.release();
		}
	}
	
	
	@MinAndroidVersion(minVersion=AndroidVersion.FROYO)
	public static final WDBooleen luminositeAuto() {
		WDContexte wdcontexte = WDContexteManager.openContexteWithFlag(TEXTS[4], false);
		try {
			return new WDBooleen(BrightnessControl.isAuto());
		} finally {
			wdcontexte.release();
		}
	}
	
	@MinAndroidVersion(minVersion=AndroidVersion.FROYO)
	public static final void luminositeAuto(boolean auto) {
		WDContexte wdcontexte = WDContexteManager.openContexteWithFlag(TEXTS[4],true);
		try {
			BrightnessControl.setAuto(auto);
		} catch (WDBaseException e) {
			WDErreurManager.reportException(e);
		} finally {
			wdcontexte.release();
		}
	}

	/**
	 * Looks up a window by exactMatch and ignoreCase; on ObjectLookupException it reports two
	 * messages, the TEXTS[8] template filled with param and the exception's own message, then
	 * returns null.
	 */
	protected static final WindowInfo resolveWindow(WDObjet wdobjet, int param, boolean exactMatch, boolean ignoreCase) {
		WindowInfo temp = null;
		try {
			temp = WindowLookup.getWindow(wdobjet, exactMatch, ignoreCase);
		}
		catch (ObjectLookupException e) {
			WDErreurManager.reportMessages(new String[] { 
				MessageFormatter.formatMessage(TEXTS[8],String.valueOf(param)),
				e.getMessage()
			});
		}
		return temp;		
	}
	
	/**
	 * Rewrites the array in place, XORing each char with a key chosen by index mod 5, then returns
	 * the interned result; for example, index 7 gives 7 % 5 = 2, so key 63.
	 */
	private static String decode(char[] a) {
		int c, i, length = a.length;
		for (i = 0; length > i; i++) {
			switch (i % 5) {
				case 0:
					c = 68;
					break;
				case 1:
					c = 87;
					break;
				case 2:
					c = 63;
					break;
				case 3:
					c = 23;
					break;
				default:
					c = 55;
					break;
			}
			a[i] = (char) (a[i] ^ c);
		}
		return new String(a).intern();
	}

	/**
	 * Only a one-char input is XORed with 55 here, before decode applies its index-0 key; longer
	 * inputs pass through unchanged.
	 */
	private static char[] prepareChars(String data) {
		char[] chars = data.toCharArray();
		if (1 == chars.length) {
			chars[0] = (char) (chars[0] ^ 55);
		}
		return chars;
	}
	
	static {
		// The order of entries fixes every TEXTS index used above, so inserting or reordering
		// entries changes which name each method uses.
		TEXTS = new String[] { 
			decode(prepareChars("")), //$NON-NLS-1$
			decode(prepareChars("")), //$NON-NLS-1$
			decode(prepareChars("")), //$NON-NLS-1$
			decode(prepareChars("")), //$NON-NLS-1$
			decode(prepareChars("")), //$NON-NLS-1$
			decode(prepareChars("")), //$NON-NLS-1$
			decode(prepareChars("")), //$NON-NLS-1$
			decode(prepareChars("")), //$NON-NLS-1$
			decode(prepareChars("")) //$NON-NLS-1$
		};
	}
}
