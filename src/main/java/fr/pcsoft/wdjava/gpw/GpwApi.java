/*
 * Runs procedures of a project collection, looked up by name, and turns that collection's own
 * error state into a GpwException. Every call goes through _invokeGpwCollection, which starts
 * GpwBootstrap, looks up and caches the collection, then picks a WDCallback by procedure name and
 * argument count. Most public methods are synchronized on the class and call _checkError in a
 * finally block, which asks two more procedures for an error code and message. invokeCollection is
 * not synchronized and does not check errors. Procedure names come from a table decoded when the
 * class loads.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class GpwApi {

	/**
	 * Procedure and message names, each decoded once at class load by decrypt; the methods below
	 * refer to them by fixed index.
	 */
	private static final String[] _tcDcw = {
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
	};

	/**
	 * Holds the collection between calls; it stays null while no current project exists, so each
	 * later call tries the lookup again.
	 */
	private static WDCollProc _cDcw = null;

	/**
	 * 
	 * @return WDObjet
	 * @throws GpwException
	 */
	public static synchronized WDObjet fetchDefault() throws GpwException {
		// The finally block checks for errors even when the call throws; if _checkError also
		// throws, its exception replaces the first one.
		try {
			return _invokeGpwCollection(_tcDcw[2]);
		}finally {
			_checkError();
		}
	}

	/**
	 * Throws a GpwException when the last call reported an error code or an error message.
	 */
	private static void _checkError()throws GpwException {
		// Reading the code and the message are themselves collection calls, so they can throw a
		// GpwException before any check is made.
		int i1 = _invokeGpwCollection(_tcDcw[17]).getInt();
		String s1 = _invokeGpwCollection(_tcDcw[16]).getString();
		// Either a non-zero code or a non-empty message counts as a failure, so a message with
		// code 0 still throws.
		if(i1 != 0 || !StringUtils.isEmpty(s1)) {
			throw new GpwException(i1, s1);
		}
	}

	/**
	 * 
	 * @return List
	 * @throws GpwException
	 */
	public static synchronized List<WDGPWOAuthParametres> listOAuthParameters() throws GpwException {
		List<WDGPWOAuthParametres> listTmp = new LinkedList<WDGPWOAuthParametres>();
		// Gets the row count first, then fetches each row by its 1-based index; for example, nb =
		// 3 fetches rows 1, 2 and 3.
		int nb = _invokeGpwCollection(_tcDcw[18]).getInt();
		_checkError();
		if(nb>0) {
			String iData;
			int i=1;
			while(i<=nb) {
				// Errors are checked after each row, so the first failing row aborts the whole
				// list.
				iData = _invokeGpwCollection(_tcDcw[19],new WDEntier4(i)).getString();
				_checkError();
				String [] tmp = StringUtils.split(iData);
				// Rows with fewer than five split fields are skipped; extra fields are ignored.
				// The first field is read as a long, the second as an int, and the next three are
				// passed as strings.
				if(tmp != null && tmp.length >= 5) {
					listTmp.add(new WDGPWOAuthParametres(ValueConverter.parseLenientLong(tmp[0]),
						ValueConverter.parseLenientInt(tmp[1]), tmp[2], tmp[3], tmp[4]));
				}
				i++;
			}
		}
		return listTmp;
	}

	public static synchronized WDObjet requestWithObjet(WDObjet objet) throws GpwException {
		try {
			return _invokeGpwCollection(_tcDcw[14],objet);
		}finally {
			_checkError();
		}
	}

	public static synchronized void requestVoid() throws GpwException {
		try {
			_invokeGpwCollection(_tcDcw[11]);
		}finally {
			_checkError();
		}
	}

	public static synchronized WDObjet requestByObjet(WDObjet objet) throws GpwException {
		try {
			return _invokeGpwCollection(_tcDcw[3],objet);
		}finally {
			_checkError();
		}
	}

	public static synchronized WDObjet requestWithThree(WDObjet objet, WDObjet objet2, WDObjet objet3) throws GpwException {
		try {
			return _invokeGpwCollection(_tcDcw[12],objet,objet2,objet3);
		}finally {
			_checkError();
		}
	}

	public static synchronized WDObjet requestOther(WDObjet objet) throws GpwException {
		try {
			return _invokeGpwCollection(_tcDcw[0],objet);
		}finally {
			_checkError();
		}
	}

	public static synchronized WDObjet requestWithUser(WDObjet objet, WDGPWUtilisateur utilisateur) throws GpwException {
		try {
			return _invokeGpwCollection(_tcDcw[10],objet,utilisateur);
		}finally {
			_checkError();
		}
	}

	public static synchronized WDObjet requestWithPair(WDObjet objet, WDObjet objet2) throws GpwException {
		try {
			return _invokeGpwCollection(_tcDcw[1],objet,objet2);
		}finally {
			_checkError();
		}
	}

	public static synchronized WDObjet requestSingle(WDObjet objet) throws GpwException {
		try {
			return _invokeGpwCollection(_tcDcw[15],objet);
		}finally {
			_checkError();
		}
	}

	/**
	 * 
	 * @param iNomProcedure String
	 * @param parametres WDObjet[]
	 * @return WDObjet
	 * @throws GpwException
	 */
	static WDObjet _invokeGpwCollection(String iNomProcedure, WDObjet... parametres) throws GpwException {
		// Bootstrap runs on every call, before the cached collection is used.
		GpwBootstrap.initialize();
		if(_cDcw == null) {
			final WDProjet wdProjet = GpwBootstrap.getCurrentProjet();
			if(wdProjet != null) {
				_cDcw = wdProjet.getCollectionByName(_tcDcw[9]);
			}
		}
		WDCallback wdCallback = null;
		iNomProcedure = ValueConverter.toIdentifier(iNomProcedure, _tcDcw[8]);
		if((_cDcw!=null)) {
			// The callback must match both the name and the number of parameters, so passing a
			// different argument count finds nothing.
			wdCallback = WDCallback.getCallbackFromCollProc(_cDcw, iNomProcedure, parametres.length);
		}
		if(wdCallback != null) {
			return wdCallback.execute(parametres);
		}
		// Reached when there is no project, no collection or no matching procedure.
		throw new GpwException(MessageFormatter.format(_tcDcw[7]));
	}

	public static synchronized WDObjet requestWithUserAndTwo(WDObjet objet, WDObjet objet2, WDGPWUtilisateur utilisateur) throws GpwException {
		try {
			return _invokeGpwCollection(_tcDcw[4],objet,objet2,utilisateur);
		}finally {
			_checkError();
		}
	}

	public static synchronized WDObjet requestOtherWithUser(WDObjet objet, WDObjet objet2, WDGPWUtilisateur utilisateur) throws GpwException {
		try {
			return _invokeGpwCollection(_tcDcw[20],objet,objet2,utilisateur);
		}finally {
			_checkError();
		}
	}

	public static synchronized WDObjet requestUserOnly(WDGPWUtilisateur utilisateur) throws GpwException {
		try {
			return _invokeGpwCollection(_tcDcw[13],utilisateur);
		}finally {
			_checkError();
		}
	}

	public static synchronized WDObjet requestOtherPair(WDObjet objet, WDObjet objet2) throws GpwException {
		try {
			return _invokeGpwCollection(_tcDcw[5],objet,objet2);
		}finally {
			_checkError();
		}
	}

	public static synchronized WDObjet requestThirdPair(WDObjet objet, WDObjet objet2) throws GpwException {
		try {
			return _invokeGpwCollection(_tcDcw[6],objet,objet2);
		}finally {
			_checkError();
		}
	}
	
	private static String decrypt(final char[] chars){
		final int iNbChars = chars.length;
		for (int i = 0; iNbChars>i; i++) {
			// XORs each char with a five-value key chosen by position; for example, index 7 gives
			// 7 % 5 = 2, so key 0x37.
			chars[i] ^= (char) (i%5==0 ? 0x3a : i%5==1 ? 0x75 : i%5==2 ? 0x37 : i%5==3 ? 0x70 : 0x26);
		}
		// Interning lets equal decoded names share a single String instance.
		return new String(chars).intern();
	}
	
	private static char[] toChars(String iString){
		char[] chars = iString.toCharArray();
		// A one-char input is XORed with 0x26 first, and decrypt then applies its own key for
		// position 0.
		if (chars.length==1){
			chars[0] ^= 0x26;
		}
		return chars;
	}

	/** Runs a procedure of the groupware's collection by its name. */
	public static WDObjet invokeCollection(String nomProcedure, WDObjet... parametres) throws GpwException {
		// Calls the collection directly, with no class lock and no _checkError step afterwards.
		return _invokeGpwCollection(nomProcedure, parametres);
	}

	/** The states that the groupware gives to the controls under a window (one "name TAB state" a call). */
	public static WDObjet enumerateControlStates(WDObjet nom, WDObjet etat) throws GpwException {
		return requestWithPair(nom, etat);
	}

	/** Whether the groupware lets the current user open the window. */
	public static WDObjet isWindowAllowed(WDObjet nom, WDObjet resultat) throws GpwException {
		return requestOtherPair(nom, resultat);
	}
}
