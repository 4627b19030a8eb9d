package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.text.format.MessageFormatter;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileResolver;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;
import fr.pcsoft.wdjava.thread.ThreadUtils;

/**
 * Static entry points over the HF layer, all working on the main current context. Native calls
 * follow one rule: a false, null or 0 result is passed to checkHFError, and a WDJNIException goes
 * to handleException, after which the method returns a neutral value (false, null, "" or 0).
 */
public class WDHF_Manager
		implements
			HFWritable
{

	/**
	 * Both callbacks start null and stay null until assigned, so onActionClient can hand a null
	 * callback to its task.
	 */
	private static WDCallback	clientCallback					= null;
	private static WDCallback	doneCallback					= null;

	public static final boolean setConnectionFlag(WDObjet source, String name, boolean flag)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		// Most entry points call reinitialiser on the context before resolving the source. isOpen,
		// isRequestValid, isRequestActive and the querySession methods do not.
		contexte.reinitialiser();
		WDHF_Connexion connexion = resolveConnection(contexte,source,true);
		WDHF wdhf = contexte.getSessionHf();
		try
		{
			boolean retour = wdhf.setConnectionFlag(connexion.getHandle(),name,flag);
			if (!retour)
				checkHFError(wdhf);
			return retour;
		}
		catch (WDJNIException e)
		{
			handleException(e,wdhf);
			return false;
		}
	}

	public static final boolean setRequestBounds(WDObjet source, long first, long second)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		return resolveSource(contexte,source,true).setBounds(first,second);
	}

	public static boolean checkLong(WDObjet wdObjet, long wdvalue)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		return resolveSource(contexte,wdObjet,true).deleteRecord(wdvalue);
	}

	public static final String getStringValue2(WDObjet wdObjet, String wdClef)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		WDHF_Connexion connexion = resolveConnection(contexte,wdObjet,true);
		WDHF wdhf = contexte.getSessionHf();
		try
		{
			// The result is returned as is, without checkHFError. Only a native exception is
			// handled, and it yields "".
			return wdhf.getStringValue(connexion.getHandle(),wdClef);
		}
		catch (WDJNIException e)
		{
			handleException(e,wdhf);
			return "";
		}
	}

	public static final boolean executeConnectionCommand(WDObjet source, String first, String second, String third,
			String fourth)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		WDHF_Connexion connexion = resolveConnection(contexte,source,true);
		WDHF wdhf = contexte.getSessionHf();
		try
		{
			boolean retour = wdhf.executeConnectionCommand(connexion.getHandle(),first,second,third,fourth);
			if (!retour)
				checkHFError(wdhf);
			return retour;
		}
		catch (WDJNIException e)
		{
			handleException(e,wdhf);
			return false;
		}
	}

	public static final String getRecordString(WDObjet source, String first, String second, int option)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		WDEnregistrement enregistrement = source.checkType(WDEnregistrement.class);
		// A record delegates to its own request. Any other object is resolved as a source.
		return (enregistrement != null ? enregistrement.getRequest() : resolveSource(contexte,source,true))
				.getString(first,second,option);
	}

	public static final String getConnectionName(WDObjet wdObjet)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		WDHF_Connexion connexion = null;

		// A null object skips resolution and sends handle 0L to the native call.
		if (wdObjet != null)
			connexion = resolveConnection(contexte,wdObjet,true);
		WDHF wdhf = contexte.getSessionHf();
		try
		{
			String retour = wdhf.getConnectionName(connexion != null ? connexion.getHandle()
					: 0L);
			if (retour == null)
				checkHFError(wdhf);
			return retour;
		}
		catch (WDJNIException e)
		{
			handleException(e,wdhf);
			return null;
		}
	}

	public static final boolean runConnectionGaugeCommand(WDObjet source, WDObjet target, String first, String second,
			WDObjet gauge)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		WDHF_Connexion connexion = resolveConnection(contexte,source,true);
		WDHF wdhf = contexte.getSessionHf();
		try
		{
			boolean retour;
			// A numeric target is passed by its identifier, anything else by its name.
			if (target.checkType(NumericValue.class) != null)
			{
				long handle = connexion.getHandle();
				int id = target.getInt();
				WDJaugeJNI jni = gauge != null ? WDJaugeJNI.create(gauge) : null;
				retour = wdhf.runGaugeCommandById(handle,id,first,second,jni);
			}
			else
			{
				long handle = connexion.getHandle();
				String targetName = target.getString();
				WDJaugeJNI jni = gauge != null ? WDJaugeJNI.create(gauge) : null;
				retour = wdhf.runGaugeCommandByName(handle,targetName,first,second,jni);
			}
			if (!retour)
				checkHFError(wdhf);
			return retour;
		}
		catch (WDJNIException e)
		{
			handleException(e,wdhf);
			return false;
		}
	}

	public static final boolean querySessionFlag()
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		// Before the context is initialised the native layer is not called and the result is
		// false.
		if (contexte.estInitialise())
		{
			WDHF wdhf = contexte.getSessionHf();
			try
			{
				return wdhf.querySessionFlag();
			}
			catch (WDJNIException e)
			{
				handleException(e,wdhf);
			}
		}
		return false;
	}

	public static final boolean applyFieldValueWithOption(WDObjet source, WDObjet field, WDObjet value, boolean flag,
			long options)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		// Clears the 0x80000 bit when set, otherwise adds 4096 to the options.
		long adjustedOptions = (options & 0x80000L) == 524288L ? options - 524288L : options + 4096L;
		// For example, options 0x80001 becomes 0x1, and options 3 becomes 4099. This variant
		// passes true where applyFieldValue passes false.
		return resolveSource(contexte,source,true).applyFieldValue(getRubrique(contexte,field,true),value,true,flag,
				adjustedOptions);
	}

	public static final String getFieldString(WDObjet source, WDObjet field, WDObjet value)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		return resolveSource(contexte,source,true).getFieldString(getRubrique(contexte,field,true),64,
				new String[]{value.getString()});
	}

	public static final boolean runGaugeOperation(WDObjet source, int operation, WDObjet gauge, int option)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		HFRequest request = resolveSource(contexte,source,true);
		WDJaugeJNI jni = gauge != null ? WDJaugeJNI.create(gauge) : null;
		return request.runGaugeOperation(operation,jni,option);
	}

	public static final boolean runFileOperation(WDObjet source, String path, String name, int option, WDObjet gauge)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		HFRequest request = getOrCreateCursor(contexte,source,false);
		WDHF wdhf = contexte.getSessionHf();
		try
		{
			long handle = request.getHandle();
			// Only a non-empty path goes through FileResolver. A null or empty path reaches the
			// native call unchanged.
			String resolvedPath = !StringUtils.isEmpty(path) ? FileResolver.resolve(path).getPath() : path;
			WDJaugeJNI jni;
			if (gauge != null)
				jni = WDJaugeJNI.create(gauge);
			else
				jni = null;
			boolean retour = wdhf.runFileOperation(handle,resolvedPath,name,option,jni);
			if (!retour)
				checkHFError(wdhf);
			return retour;
		}
		catch (WDJNIException e)
		{
			handleException(e,wdhf);
			return false;
		}
	}

	public static final boolean setConnectionMode(WDObjet source, int mode)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		WDHF_Connexion connexion = resolveConnection(contexte,source,true);
		WDHF wdhf = contexte.getSessionHf();
		try
		{
			boolean retour = wdhf.setConnectionMode(connexion.getHandle(),mode);
			if (!retour)
				checkHFError(wdhf);
			return retour;
		}
		catch (WDJNIException e)
		{
			handleException(e,wdhf);
			return false;
		}
	}

	public static final boolean setLongOption(WDObjet wdObjet, WDObjet wdProprieto3, boolean wdMascot, long wdLong)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		return resolveSource(contexte,wdObjet,true).setLongOption(getRubrique(contexte,wdProprieto3,true),true,wdMascot,
				wdLong);
	}

	public static final boolean querySessionState()
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		if (contexte.estInitialise())
		{
			WDHF wdhf = contexte.getSessionHf();
			try
			{
				return wdhf.querySessionState();
			}
			catch (WDJNIException e)
			{
				handleException(e,wdhf);
			}
		}
		return false;
	}

	public static final boolean isInitialized(WDObjet wdObjet)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		return resolveSource(contexte,wdObjet,true).isInitialized();
	}

	/**
	 * Appelée lors d'une erreur en provenance du HF.
	 * 
	 * @param contexteID
	 *            l'identifiant du contexte.
	 * @param erreurCode
	 *            le code d'erreur
	 * @param flags
	 *            le type d'erreur
	 * @param messageErrr
	 *            le message d'erreur
	 * 
	 * @return une valeur représentant l'action à realiser pour gérer cette erreur HF.
	 */
	public static final int onErreurHF(long contexteID, int erreurCode, int flags, String messageErrr)
	{
		// The trace runs even when no context matches the id. In that case the result is 0.
		WDHF_Contexte contexte = WDHF_Contexte.trouverParId(contexteID);

		DebugLog.traceContext(contexte,messages[12]);

		if (contexte != null)
		{
			// The context is stopped before any filter is looked up, whatever action is returned
			// afterwards.
			contexte.arreter();
			// A registered filter takes precedence over automatic assistance, and its action is
			// returned as is.
			HFOperation operation = contexte.trouverFiltre(flags,messageErrr);
			if (operation != null)
				return operation.getAction();

			// With automatic assistance turned off, every unfiltered error returns 0.
			if (!WDAppelContexte.getContexte()
					.getParametres()
					.isAssistanceAutoHFActive())
				return 0;

			// Only errors of type 1024 get the automatic assistance.
			if (flags != 1024)
			{
				DebugLog.trace(messages[11]);
				return 0;
			}
			return runAutoAssistance(contexte);
		}
		return 0;
	}

	public static final boolean flushPending(WDObjet wdObjet)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		// Goes through getConnection, so the connection is resolved with false rather than true.
		return getConnection(contexte,wdObjet).flush(true,null);
	}

	public static final WDObjet getConnectionValue(WDObjet source, String name, int option)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		WDHF_Connexion connexion = resolveConnection(contexte,source,true);
		WDHF wdhf = contexte.getSessionHf();
		try
		{
			WDObjet retour = wdhf.getConnectionValue(connexion.getHandle(),name,option);
			if (retour == null)
				checkHFError(wdhf);
			return retour;
		}
		catch (WDJNIException e)
		{
			handleException(e,wdhf);
			return null;
		}
	}

	public static final boolean setRequestLongValues(WDObjet source, long first, long second)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		return resolveSource(contexte,source,true).setLongValues(first,second);
	}

	public static final boolean runSessionCommand()
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		WDHF wdhf = contexte.getSessionHf();
		try
		{
			boolean retour = wdhf.runSessionCommand();
			if (!retour)
				checkHFError(wdhf);
			return retour;
		}
		catch (WDJNIException e)
		{
			handleException(e,wdhf);
			return false;
		}
	}

	public static final boolean isOpen(WDObjet wdObjet)
	{
		// No reinitialiser here, so the context is used in its current state.
		return resolveSource(WDHF_Contexte.getContexteCourantPrincipal(),wdObjet,true).isOpen();
	}

	public static final int runConnectionGaugeCount(WDObjet source, String first, String second, boolean flag,
			String third, WDObjet gauge)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		WDHF_Connexion connexion = resolveConnection(contexte,source,true);
		WDHF wdhf = contexte.getSessionHf();
		try
		{
			int retour = wdhf.runConnectionGaugeCount(connexion.getHandle(),first,second,flag,third,
					gauge != null ? WDJaugeJNI.create(gauge) : null);
			// A count of 0 is treated as a failure and triggers checkHFError.
			if (retour == 0)
				checkHFError(wdhf);
			return retour;
		}
		catch (WDJNIException e)
		{
			handleException(e,wdhf);
			return 0;
		}
	}

	private static final HFRequest getCurrentSession(WDHF_Contexte context)
	{
		HFRequest retour = context.getSessionHf2();
		if (retour != null)
			return retour;
		// When no session exists the error is signalled and null is returned, so callers must
		// check for null.
		WDErreurManager.signalerErreur(MessageFormatter.format(messages[23],new String[0]));
		return null;
	}

	public static final WDHF_Connexion getConnection(WDHF_Contexte contexte, WDObjet wdObjet)
	{
		// Unlike the public entry points, this resolves with false.
		return resolveConnection(contexte,wdObjet,false);
	}

	public static final boolean setConnectionOption(WDObjet source, int option)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		WDHF_Connexion connexion = resolveConnection(contexte,source,true);
		WDHF wdhf = contexte.getSessionHf();
		try
		{
			boolean retour = wdhf.setConnectionOption(connexion.getHandle(),option);
			if (!retour)
				checkHFError(wdhf);
			return retour;
		}
		catch (WDJNIException e)
		{
			handleException(e,wdhf);
			return false;
		}
	}

	public static final boolean setFieldOption(WDObjet source, WDObjet field, int option)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		return resolveSource(contexte,source,true).setFieldOption(getRubrique(contexte,field,true),option);
	}

	public static final HFRequest useRequest(String name)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		// Lookup order is: existing request, then a loaded one, then a newly created one. The
		// first non-null result becomes the current request.
		HFRequest request = contexte.trouverRequete(name);
		if (request == null)
		{
			request = contexte.chargerRequete(name);
			if (request == null)
				request = contexte.creerRequete(name,false);
		}
		if (request != null)
		{
			contexte.setRequeteCourante(request);
			return request;
		}
		// Reached only when all three attempts return null.
		WDErreurManager.signalerErreur(MessageFormatter.format(messages[0],name));
		return null;
	}

	public static final String getFileInfo(String path, String name)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		WDHF wdhf = contexte.getSessionHf();
		try
		{
			return wdhf.getFileInfo(!StringUtils.isEmpty(path) ? FileResolver.resolve(path).getPath() : path,name);
		}
		catch (WDJNIException e)
		{
			handleException(e,wdhf);
			return "";
		}
	}

	public static final String getFieldDescription(WDObjet source, WDObjet field)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		HFRequest request = resolveSource(contexte,source,true);
		// A null field gives a null field descriptor. A non-null one is resolved with false.
		HFField rubrique = field != null ? getRubrique(contexte,field,false) : null;
		return request.getFieldDescription(rubrique);
	}

	public static final boolean querySessionStatus()
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		// Declared outside the try so the catch can use it. It is still null there if getSessionHf
		// throws.
		WDHF wdhf = null;
		try
		{
			// Unlike querySessionFlag and querySessionState, this does not check estInitialise
			// before calling the native layer.
			wdhf = contexte.getSessionHf();
			return wdhf.querySessionStatus();
		}
		catch (WDJNIException e)
		{
			handleException(e,wdhf);
			return false;
		}
	}

	public static final boolean hasRequestItem(WDObjet source, String name)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		return resolveSource(contexte,source,true).hasItem(name);
	}

	public static final String getCursorString(WDObjet source, int option)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		HFRequest request = getOrCreateCursor(contexte,source,false);
		WDHF wdhf = contexte.getSessionHf();
		try
		{
			String retour = wdhf.getCursorString(request.getHandle(),option);
			if (retour == null)
				checkHFError(wdhf);
			return retour;
		}
		catch (WDJNIException e)
		{
			handleException(e,wdhf);
			return null;
		}
	}

	private static final HFField getDefaultField(WDHF_Contexte contexte)
	{
		return getFieldByName(contexte,"");
	}

	public static final int getIntValue(WDObjet wdObjet, WDObjet wdProprieto2)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		HFRequest session = resolveSource(contexte,wdObjet,true);
		// A null gauge object gives a null wrapper.
		WDJaugeJNI jni = wdProprieto2 != null ? WDJaugeJNI.create(wdProprieto2) : null;
		return session.getIntValue(jni);
	}

	public static final void onActionClient(int action, String[] names, WDObjet... objets)
	{
		// Action 1073741825 goes to the client callback, every other one to the done callback.
		boolean clientAction = action == 1073741825;
		// The callback is read now and handed to the task. A later change to the static fields
		// does not affect a task that is already posted.
		WDCallback callback = clientAction ? clientCallback : doneCallback;
		ThreadUtils.post(new ClientActionTask(callback,names,objets,action,clientAction));
	}

	public static final String runCursorFileCommand(WDObjet source, String name, String path, String option)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		HFRequest request = getOrCreateCursor(contexte,source,false);
		WDHF wdhf = contexte.getSessionHf();
		try
		{
			String retour = wdhf.runCursorFileCommand(request.getHandle(),name,
					!StringUtils.isEmpty(path) ? FileResolver.resolve(path).getPath() : path,option);
			if (retour == null)
				checkHFError(wdhf);
			return retour;
		}
		catch (WDJNIException e)
		{
			handleException(e,wdhf);
			return "";
		}
	}

	public static final boolean applyFieldValue(WDObjet source, WDObjet field, WDObjet value, boolean flag,
			long options)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		// Options are passed unchanged, and the third argument is false. Compare
		// applyFieldValueWithOption.
		return resolveSource(contexte,source,true).applyFieldValue(getRubrique(contexte,field,true),value,false,flag,
				options);
	}

	public static final boolean setFieldOptions(WDObjet source, WDObjet field, int first, int second)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		return resolveSource(contexte,source,true).setFieldOptions(getRubrique(contexte,field,true),first,second);
	}

	public static final boolean isRequestValid(WDObjet source)
	{
		// Resolves with false and skips reinitialiser, like isRequestActive.
		return resolveSource(WDHF_Contexte.getContexteCourantPrincipal(),source,false).isValid();
	}

	public static final WDHF_Connexion findConnection(String name)
	{
		WDHF_Connexion connexion = WDHF_Contexte.getContexteCourantPrincipal().trouverConnexion(name);
		if (connexion != null)
			return connexion;
		// The error is signalled and null is returned when the name is unknown in the current
		// context.
		WDErreurManager.signalerErreur(MessageFormatter.format(messages[24],name));
		return null;
	}

	public static final boolean isSecure(WDObjet wdObjet)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		return resolveSource(contexte,wdObjet,true).isSecure();
	}

	public static final boolean isRequestActive(WDObjet source)
	{
		return resolveSource(WDHF_Contexte.getContexteCourantPrincipal(),source,false).isActive();
	}

	public static final boolean AsyncUnsupported(WDObjet wdObjet, String wdProprieto2, String wdSensRecherche,
			int wdAdresseFichier, WDObjet wdcObjet)
	{
		return false;
	}

	public static final boolean AsyncUnsupportedExtended(WDObjet wdObjet, String wdProprieto2, String wdNomRubrique,
			String wdCleRurrorcurrées, int wdTypeRequête, WDObjet wdProprieto6)
	{
		return false;
	}

	public static final String getString(WDObjet wdObjet, String wdPropriété)
	{
		return "";
	}

	// XOR with a 5-character repeating key.
	private static String xorDecode(char[] string)
	{
		// The array is changed in place. Position i uses key character i % 5, so with 7
		// characters, positions 5 and 6 reuse key characters 0 and 1. Applying it twice gives back
		// the input.
		final int l = string.length;
		for(int i=0;l>i;++i)
		{
			char val = string[i];
			switch(i%5)
			{
				case 0:
					val ^= 'm';
					break;
				case 1:
					val ^= 'N';
					break;
				case 2:
					val ^= ':';
					break;
				case 3:
					val ^= 'h';
					break;
				default:
					val ^= '+';
					break;
			}
			string[i] = val;
		}
		// The result is interned, so equal decoded strings share one instance.
		return new String(string).intern();
	}

	private static char[] toXorChars(String string)
	{
		char[] out = string.toCharArray();
		// Only a single-character input is changed, by XOR with '+'. Longer inputs come back as
		// plain chars. The input must hold at least one character, since out[0] is accessed.
		if(out.length == 1)
			out[0] ^= '+';
		return out;
	}
}
