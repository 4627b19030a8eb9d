/*
 * Gives access to media playback. magnetoAction forwards a recorder operation and a video name to
 * MagnetoManager and returns success as a WDBooleen, and son plays a sound through the SonManager
 * singleton. Both run inside a WDContexte opened with an entry of lookupStrings and released in
 * finally. On a MediaException, magnetoAction raises an error and returns false, while son drops
 * the exception.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.media.MagnetoManager;
import fr.pcsoft.wdjava.media.MediaException;
import fr.pcsoft.wdjava.media.SonManager;

public class WDAPIMedia {
	private static final String[] lookupStrings = { 
		decodeString(stringToChars("")),
		decodeString(stringToChars("")) };
	
	public static final WDBooleen magnetoAction(int nOperation) {
		// Uses an empty video name when none is given.
		return magnetoAction(nOperation,"");
	}
	
	public static final WDBooleen magnetoAction(int nOperation, String nomVideo){
		WDContexte contexte = WDContexteManager.openContexte(lookupStrings[1], 1);
		try {
			MagnetoManager.executerAction(nOperation, nomVideo);
			return new WDBooleen(true);
		} catch (MediaException e) {
			// Raises the error on the open context before finally releases it; false is returned
			// only if that call returns.
			WDErreurManager.declencherErreur(contexte, e);
			return new WDBooleen(false);
		} finally {
			contexte.liberer();
		}
	}

	public static void son(String p_WXStrNomSon) {
		// Defaults the play mode to 1, which sets neither flag passed to jouer.
		son(p_WXStrNomSon, 1);
	}
	
	public static void son(String p_WXStrNomSon,int p_WXNumJeuSon) {
		WDContexte contexte = WDContexteManager.openContexte(lookupStrings[0]);
		try {
			// The play-mode number becomes two flags: 0 sets the first flag, 8 sets the second,
			// and any other value leaves both false.
			SonManager.getInstance().jouer(p_WXStrNomSon, p_WXNumJeuSon == 0, p_WXNumJeuSon == 8);
		} catch (MediaException e) {
			// les erreurs de lecture du son sont ignorées
		} finally {
			contexte.liberer();
		}
	}
	private static String decodeString(char[] chars) {
		
		// Works like the matrix decoder, with a different set of five constants, cycling by index
		// modulo 5.
		for (int i = 0, l = chars.length; l > i; i++) {
			chars[i] ^= (i % 5) != 0 ? ((i % 5) != 1 ? ((i % 5) != 2 ? ((i % 5) != 3 ? 99
					: 112)
							: 76)
					: 105) : 8;
		}
		return new String(chars).intern();

	}
	
	private static char[] stringToChars(String source) {
		char[] chars = source.toCharArray();
		if (chars.length == 1) {chars[0] ^= 99;}
		return chars;
	}
}
