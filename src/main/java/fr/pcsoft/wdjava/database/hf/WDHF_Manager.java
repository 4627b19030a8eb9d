/*
 * Static entry points for the data-access functions. Almost every method takes the principal
 * WDHF_Contexte and calls reinitialiser. It then resolves a connection (resolveConnection or
 * getConnection), or a source and a field (resolveSource, resolveConnectedSource, getRubrique).
 * Finally it either delegates to the resolved HFRequest or calls the native WDHF session with a
 * handle or identifier. Most native calls share one pattern: a failure value (false, null, empty,
 * -1 or 0, depending on the call) goes to reportHandleError, which stops the context and raises
 * the session's error text, and a WDJNIException goes to handleException. resolveSource also makes
 * the source the current and default context, and text field names are looked up in that context.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime;
import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;
import fr.pcsoft.wdjava.core.types.collection.tableau.TableauSource;

import fr.pcsoft.wdjava.core.types.database.WDSourceDonnees;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.requete.RequeteDataSource;
import fr.pcsoft.wdjava.file.RuptureLiaison;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.champs.jauge.ProgressIndicator;
import fr.pcsoft.wdjava.ui.dialogue.MsgBoxManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class WDHF_Manager
		implements IHFManager
{
	/**
	 * Message table, built once at class load by passing each entry through toLabelChars and then
	 * toLabel. Methods use it by fixed index, for example labels[3] or messages[15]. Its entries
	 * are passed to MessageFormatter or compared with caller strings. The order of entries
	 * therefore matters: inserting or removing one shifts every index used in this class. The
	 * fields messages and m_messages refer to this same array.
	 */
	private static final String[] labels = {toLabel(toLabelChars("")),
			toLabel(toLabelChars("")),
			toLabel(toLabelChars("")),
			toLabel(toLabelChars("")),
			toLabel(toLabelChars("")),
			toLabel(toLabelChars("")), toLabel(toLabelChars("")),
			toLabel(toLabelChars("")),
			toLabel(toLabelChars("")),
			toLabel(toLabelChars("")), toLabel(toLabelChars("")),
			toLabel(toLabelChars("")),
			toLabel(toLabelChars("")),
			toLabel(toLabelChars("")),
			toLabel(toLabelChars("")), toLabel(toLabelChars("")),
			toLabel(toLabelChars("")),
			toLabel(toLabelChars("")),
			toLabel(toLabelChars("")),
			toLabel(toLabelChars("")),
			toLabel(toLabelChars("")), toLabel(toLabelChars("")),
			toLabel(toLabelChars("")), toLabel(toLabelChars("")),
			toLabel(toLabelChars("")),
			toLabel(toLabelChars("")), toLabel(toLabelChars("")),
			toLabel(toLabelChars("")), toLabel(toLabelChars("")),
			toLabel(toLabelChars("")), toLabel(toLabelChars("")),
			toLabel(toLabelChars(""))};
	/**
	 * Starts null. onActionClient chooses it when the action is 1073741825 and hands it to the
	 * ClientActionTask it posts.
	 */
	private static WDCallback       clientCallback = null;
	/**
	 * Starts null. onActionClient chooses it for every action other than 1073741825.
	 */
	private static WDCallback doneCallback   = null;

	/**
	 * Returns the connection information string. An invalid connection does not raise: it stores
	 * HFInfo 73001 in the principal context and returns "", so getErrorCode later reports 73001.
	 * This method skips the reinitialiser call that most entry points make first.
	 */
	public static final String readString(WDObjet connexionObj)
	{
		final WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		// getConnection resolves without requiring an open connection, so the isValid test below
		// is the only state check on this path.
		WDHF_Connexion connexion = getConnection(contexte, connexionObj);
		if (connexion.isValid() == false)
		{
			WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(new HFInfo(73001, MessageFormatter.getMessage(labels[3], MessageFormatter.getMessage(labels[26])), ""));
			return "";
		}

		// Declared outside the try so handleException receives whatever session was obtained. If
		// the exception comes before assignment, handleException gets null and takes its
		// generic-message branch.
		WDHF session = null;
		try
		{
			session = contexte.getSessionHf();
			// A null answer is reported, but it is still returned as null, not converted to "".
			// Only the exception path yields "".
			String value = session.getConnectionInfo(connexion.getHandle());
			if (value == null)
				reportHandleError(session);
			return value;
		}
		catch (WDJNIException e)
		{
			handleException(e, session);
		}

		return "";
	}

	/**
	 * Asks the native session to verify itself. A false answer is reported and returned, and an
	 * exception also ends in false.
	 */
	public static final boolean checkConnection()
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();

		WDHF session = contexte.getSessionHf();
		try
		{
			boolean result = session.verify();
			if (result == false)
				reportHandleError(session);
			return result;
		}
		catch (WDJNIException e)
		{
			handleException(e, session);
		}
		return false;
	}

	/**
	 * resolveSource with openFile true executes a request source before the field test. The field
	 * is resolved without unlinking it from its owner.
	 */
	public static final boolean hasRubrique(WDObjet dataSourceObj, WDObjet rubriqueObj)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();

		return resolveSource(contexte, dataSourceObj, true).hasRubrique(getRubrique(contexte, rubriqueObj, false));
	}

	/**
	 * Writes a numeric parameter on a connection. The invalid-connection case matches readString,
	 * except that the HFInfo message is formatted with the running process name instead of another
	 * label.
	 */
	public static final boolean setNumber(WDObjet connexionObj, String keyValue, int numericValue)
	{
		final WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();

		WDHF_Connexion connexion = getConnection(contexte, connexionObj);
		if (connexion.isValid() == false)
		{
			WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(new HFInfo(73001, MessageFormatter.getMessage(labels[3], WDAppelContexte.getContexte().getProcessName()), ""));
			return false;
		}

		WDHF session = null;
		try
		{
			session = contexte.getSessionHf();
			// A false answer is reported through the session and then returned. An exception is
			// handled and ends in the false at the bottom.
			boolean result = session.setNumberParam(connexion.getHandle(), keyValue, numericValue);
			if (result == false)
				reportHandleError(session);
			return result;
		}
		catch (WDJNIException e)
		{
			handleException(e, session);
		}
		return false;
	}

	/**
	 * resolveConnection with mustBeOpen true raises before any native call when a name does not
	 * resolve or the connection is closed. A connection object passed directly skips that check.
	 */
	public static final boolean setStringParams(WDObjet connexionObj, String keyType, String keyValue1, String keyValue2,
															  String keyValue3, String keyValue4)
	{
		final WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();

		WDHF_Connexion connexion = resolveConnection(contexte, connexionObj, true);
		WDHF session = contexte.getSessionHf();
		try
		{
			boolean result = session.setStringParams(connexion.getHandle(), keyType, keyValue1, keyValue2, keyValue3, keyValue4);
			if (result == false)
				reportHandleError(session);
			return result;
		}
		catch (WDJNIException e)
		{
			handleException(e, session);
		}
		return false;
	}

	/**
	 * Same as resolveSource, plus a connectivity check. A source whose estConnecte is false raises
	 * an error detail made of the message formatted with the process name and the source's name.
	 */
	public static HFRequest resolveConnectedSource(WDHF_Contexte contexte, WDObjet dataSourceObj, boolean openFile)
	{
		HFRequest session = resolveSource(contexte, dataSourceObj, openFile);
		if (session.estConnecte() == false)
			WDErreurManager.raiseErrorDetails(new String[] {MessageFormatter.getMessage(labels[3], WDAppelContexte.getContexte().getProcessName()),
					session.getNom()});
		return session;
	}

	/**
	 * Evaluates a field expression against a source. The source is resolved without executing a
	 * request (openFile false), and the text comes from the field's getExpression.
	 */
	public static final String queryValue(WDObjet dataSourceObj, WDObjet expressionObj)
	{
		final WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		HFSession source = resolveSource(contexte, dataSourceObj, false);
		HFField rubrique = getRubrique(contexte, expressionObj, false);

		WDHF session = contexte.getSessionHf();
		String value;
		try
		{
			value = session.queryValue(source.getIdentifiant(), rubrique.getExpression());
			// A null or empty string counts as a failure and is reported. The exception path
			// replaces the value with "".
			if (StringUtils.isNullOrEmpty(value))
				reportHandleError(session);
		}
		catch (WDJNIException e)
		{
			handleException(e, session);
			value = "";
		}
		return value;
	}

	/**
	 * Assigns a connection to one source, or to every source of the context when the source name
	 * is "". A connection name of "" resets the sources to no connection instead. Example:
	 * setConnexion("", "CNX") resets each source and gives it CNX's name. It then closes every
	 * open request and asks the session to switch all connections to CNX's handle.
	 */
	public static final boolean setConnexion(WDObjet dataSourceObj, WDObjet connexionObj)
	{
		final WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();

		// When the connection argument is "", connexionObj is left as the original object. The
		// later isConnexion test then decides whether the native step runs.
		boolean reinitialisation = (connexionObj.getString().equals("") == true);
		if (reinitialisation == false)
			connexionObj = getConnection(contexte, connexionObj);

		boolean flagReinitialiser = (dataSourceObj.getString().equals("") == true);
		boolean result           = false;
		HFSession source = null;
		WDHF session           = null;

		if (flagReinitialiser == true)
		{
			// Every source of the context: stops at the first one that cannot be reset
			result = true;
			for (Iterator iterator = contexte.getSourcesIterator(); iterator.hasNext() == true; )
			{
				source = (HFSession) iterator.next();
				// A source that refuses reinitialiser sets the result to false and ends the loop.
				// Sources after it keep their old connection.
				if (source.reinitialiser() == false)
				{
					result = false;
					break;
				}

				if (reinitialisation == true)
					source.affecterConnexion("");
				else
					source.affecterConnexion(((WDHF_Connexion) connexionObj).getName());
			}

			// After the sources are switched, every open request of the context is closed with
			// close(true).
			for (Iterator iterator = contexte.getRequetesIterator(); iterator.hasNext() == true; )
			{
				RequeteDataSource requete = (RequeteDataSource) iterator.next();
				if (requete.isOpened() == true)
					requete.close(true);
			}
		}
		else
		{
			source = resolveSource(contexte, dataSourceObj, true);
			// A single source uses changerConnexion, while the all-sources branch uses
			// affecterConnexion. A source that refuses reinitialiser leaves result false.
			if (source.reinitialiser() == true)
			{
				if (reinitialisation == true)
					source.affecterConnexion("");
				else
					source.changerConnexion(((WDHF_Connexion) connexionObj).getName());
				result = true;
			}
		}

		// The || short-circuit guards the cast: isValid is reached only when isConnexion is true.
		// Without a valid connection object, the result from the source loop is returned without
		// any native call.
		if (connexionObj.isConnexion() == false || ((WDHF_Connexion) connexionObj).isValid() == false)
			return result;

		try
		{
			session = contexte.getSessionHf();

			// The all-sources case switches every connection at once. The single-source case needs
			// the resolved source's identifier, hence the null guard.
			if (flagReinitialiser == true)
				result = session.changeAllConnections(((WDHF_Connexion) connexionObj).getHandle());
			else if (source != null)
				result = session.changeConnection(source.getIdentifiant(), ((WDHF_Connexion) connexionObj).getHandle());

			if (result == false)
				reportHandleError(session);
		}
		catch (WDJNIException e)
		{
			handleException(e, session);
		}

		return result;
	}

	/**
	 * The first argument may name either a connection or a source. A known connection name reads
	 * through its handle with the expression. Otherwise the name is resolved as a source and the
	 * record is read by position alone, so expressionObj is not used.
	 */
	public static final String readAtPosition(WDObjet objetHyperFile, String expressionObj, long currentRecord)
	{
		final WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();

		WDHF_Connexion connexion = contexte.getConnexion(objetHyperFile.getString());
		HFSession source = null;
		if (connexion == null)
			source = resolveSource(contexte, objetHyperFile, false);

		String value;
		WDHF session = contexte.getSessionHf();

		try
		{
			if (connexion != null)
				value = session.readAtPosition(connexion.getHandle(), expressionObj, currentRecord);
			else
				value = session.readSourceAtPosition(source.getIdentifiant(), currentRecord);

			// A null or empty string counts as a failure on both paths.
			if (StringUtils.isNullOrEmpty(value))
				reportHandleError(session);
		}
		catch (WDJNIException e)
		{
			handleException(e, session);
			value = "";
		}

		return value;
	}

	/**
	 * Runs a query through a connection that must be open. The template, code page, charset and
	 * options go unchanged to the session, and a null or empty result is reported.
	 */
	public static final String executeQuery(WDObjet connexionObj, String template, String codpag, String charset, int options)
	{
		final WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();

		WDHF_Connexion connexion = resolveConnection(contexte, connexionObj, true);
		WDHF session = contexte.getSessionHf();
		try
		{
			String value = session.executeQuery(connexion.getHandle(), template, codpag, charset, options);
			if (StringUtils.isNullOrEmpty(value))
				reportHandleError(session);
			return value;
		}
		catch (WDJNIException e)
		{
			handleException(e, session);
		}

		return "";
	}

	/**
	 * Reuses the named request when both its query text and template match, ignoring case. It is
	 * executed with its last argument true and returned straight away. A mismatch closes and
	 * resets the request. An unknown name creates, adds and declares a new one. The new text is
	 * then set and executed with its last argument false.
	 */
	public static final boolean prepareRequest(WDObjet dataSourceObj, String template, int flags, String queryBuffer)
	{
		final WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();

		RequeteDataSource source = contexte.getRequete(dataSourceObj.getString());

		boolean result;
		try
		{
			if (source != null)
			{
				// Both comparisons must match. Example: the same text with a different template
				// still goes down the close-and-reset path.
				boolean demandePreparation = (queryBuffer.equalsIgnoreCase(source.getQueryText()) == true &&
						template.equalsIgnoreCase(source.getTemplate()) == true);
				if (demandePreparation == true)
				{
					result = source.execute(template, flags, (java.util.Map<String, WDObjet>) null, true);
					return result;
				}
				else
				{
					source.close(true);
					source.reset();
				}
			}
			else
			{
				source = new RequeteDataSource(dataSourceObj.getString());
				contexte.ajouterRequete(source);
				contexte.declarerRequete(source, true);
			}

			source.setQueryText(queryBuffer);

			result = source.execute(template, flags, (java.util.Map<String, WDObjet>) null, false);
		}
		finally
		{
			// The finally block also runs on the early return and when execute throws. The
			// caller's data source variable therefore always ends up pointing at the request.
			if (dataSourceObj instanceof WDSourceDonnees)
				((WDSourceDonnees) dataSourceObj).setValeur(source);
		}

		return result;
	}

	/**
	 * Writes a value on a connection. With a value, the connection must resolve and be open.
	 * Without one (valueObj null), the name is only looked up, so the connection may be null.
	 */
	public static final boolean setValue(WDObjet connexionObj, String expressionObj, String valueObj)
	{
		final WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();

		boolean result = true;
		WDHF_Connexion connexion = null;
		if (valueObj != null)
			connexion = resolveConnection(contexte, connexionObj, true);
		else
			connexion = contexte.getConnexion(connexionObj.getString());

		WDHF session = contexte.getSessionHf();
		try
		{
			// There are three cases. With a value, it is written. With no value and a known
			// connection, "" is written. With neither, the name and expression go to
			// setValueByName, whose answer is not kept, so that branch returns true unless it
			// throws.
			if (valueObj != null)
				result = session.setValue(connexion.getHandle(), expressionObj, valueObj);
			else if (connexion != null)
				result = session.setValue(connexion.getHandle(), expressionObj, "");
			else
				session.setValueByName(connexionObj.getString(), expressionObj);

			if (result == false)
				reportHandleError(session);
		}
		catch (WDJNIException e)
		{
			handleException(e, session);
			result = false;
		}
		return result;
	}

	/**
	 * Builds a separator-joined list of the context's connections. Without option 0x20, closed
	 * connections are skipped, or, with 0x10000, those not added are skipped; with 0x20 all are
	 * listed. Option 0x80 gives each name followed by its source, database and provider, separated
	 * by tabs. Option 0x40 sorts the list.
	 */
	public static final String listConnexions(int options)
	{
		final WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();

		StringBuffer listeConnexions = new StringBuffer("");

		// Example: options 0xC0 (0x80 | 0x40, without 0x20 or 0x10000) gives detailed, sorted
		// entries for the connections that are not closed.
		boolean optDetail              = ((options & 0x80) == 0x80);
		boolean listeConnexionOuvertePartageSeulement     = ((options & 0x20) == 0x20);
		boolean listeConnexionOuverteAjouterSeulement         = ((options & 0x10000) == 0x10000);

		ArrayList connexionsEnregistrees = new ArrayList();

		WDHF_Connexion connexion;

		Iterator iterator = contexte.getConnexionsIterator();
		while (iterator.hasNext() == true)
		{
			connexion = (WDHF_Connexion) iterator.next();
			// Without option 0x20 only the connections matching the selected filter are listed
			if (listeConnexionOuvertePartageSeulement == false &&
					((listeConnexionOuverteAjouterSeulement == false && connexion.isClosed() == true) ||
							(listeConnexionOuverteAjouterSeulement == true && connexion.isAdded() == false)))
				continue;

			if (optDetail == true)
				connexionsEnregistrees.add(new StringBuffer(connexion.getName()).append("\t")
						.append(connexion.getSource()).append("\t").append(connexion.getDatabase()).append("\t")
						.append(connexion.getProvider()).toString());
			else
				connexionsEnregistrees.add(connexion.getName());
		}

		// Arrays.sort on these String elements uses their natural order, which is case-sensitive.
		Object[] connexions = connexionsEnregistrees.toArray();
		if ((options & 0x40) == 0x40)
			Arrays.sort(connexions);
		for (int i = 0, n = connexions.length; i < n; i++)
		{
			// labels[21] is written between entries only, so one connection gives no separator and
			// none gives "".
			if (i > 0)
				listeConnexions.append(labels[21]);
			listeConnexions.append(connexions[i]);
		}

		return listeConnexions.toString();
	}

	/**
	 * Declares a connection and, for two access types, opens it natively. The password argument is
	 * what is compared with the labels to choose the path.
	 */
	public static final boolean openConnexion(WDObjet connexionObj, String hfSQLConnectionName, String computerName,
															String serverName, String userName, String password, int timeout, String databasePath,
															int options)
	{
		final WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();

		// checkType gives back an existing WDHF_Connexion to update. Otherwise a new one is built
		// from the object's string and the password.
		WDHF_Connexion connexion = connexionObj.checkType(WDHF_Connexion.class);
		if (connexion == null)
			connexion = new WDHF_Connexion(connexionObj.getString(), password);
		else
			connexion.setPassword(password);

		connexion.setSourceName(hfSQLConnectionName);
		connexion.setComputerName(computerName);
		connexion.setServerName(serverName);
		connexion.setUserName(userName);
		connexion.setDatabasePath(databasePath);
		// The connection is marked opened before any native call. This holds on every path below,
		// including those that never call the session.
		connexion.setOpened(true);

		// Only these two access types are opened right away, the others are only declared
		if (password.equalsIgnoreCase(labels[15])==false &&
				password.equalsIgnoreCase(labels[29])==false
				)
		{
			// Outside Android, a password that starts with labels[28] (compared in lower case) is
			// accepted as declared-only: the connection is added and true returned without a
			// native call.
			if (DeviceInfo.getPlatform() != PlatformType.ANDROID && password.toLowerCase().startsWith(labels[28].toLowerCase()) == true)
			{
				contexte.ajouterConnexion(connexion);
				return true;
			}
			if (DeviceInfo.getPlatform() == PlatformType.ANDROID)
			{
				// On Android, the accepted declared-only values are labels[31] and labels[30],
				// compared ignoring case.
				if (password.equalsIgnoreCase(labels[31]))
				{
					contexte.ajouterConnexion(connexion);
					return true;
				}
				if (password.equalsIgnoreCase(labels[30]))
				{
					contexte.ajouterConnexion(connexion);
					return true;
				}
			}
			// Any other value raises the labels[27] error first. If that call returns, the
			// connection is still added and true returned.
			WDErreurManager.raiseError(MessageFormatter.getMessage(labels[27]));
			contexte.ajouterConnexion(connexion);
			return true;
		}

		WDHF session = contexte.getSessionHf();
		try
		{
			// The native result only drives error reporting. The connection is added and true is
			// returned even after a failure or an exception.
			boolean result = session.openConnection(connexion.getName(), hfSQLConnectionName, computerName, serverName, userName,
					password, timeout, databasePath, options);
			if (result == false)
				reportHandleError(session);
		}
		catch (WDJNIException e)
		{
			handleException(e, session);
		}

		contexte.ajouterConnexion(connexion);

		return true;
	}

   /**
    * Sends data with progress between two optional connections. A null gauge object passes null to
    * the session. Otherwise it is wrapped by WDJaugeJNI.create.
    */
   public static final boolean sendWithGauge(WDObjet connexion1, String chemin, WDObjet connexion2, String jetons, int typeJeton, WDObjet jauge, String transfert) {
      WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
      ctx.reinitialiser();
      long handle1 = -1L;
      // A blank connection name passes handle -1. A non-blank name must resolve to an open connection,
      // or the engine is never called.
      if (!StringUtils.isBlank(connexion1.getString())) {
         WDHF_Connexion cnx = getConnection(ctx, connexion1);
         // isOpen is the test here, and failure stores HFInfo 73001 instead of raising. The same
         // rule is applied to the second connection below.
         if (!cnx.isOpen()) {
            WDHF_Contexte.getContexteCourantPrincipal()
               .setContexteInfo(new HFInfo(73001, MessageFormatter.format(messages[3], MessageFormatter.format(messages[22])), ""));
            return false;
         }

         handle1 = cnx.getHandle();
      }

      long handle2 = -1L;
      if (!StringUtils.isBlank(connexion2.getString())) {
         WDHF_Connexion cnx = getConnection(ctx, connexion2);
         if (!cnx.isOpen()) {
            WDHF_Contexte.getContexteCourantPrincipal()
               .setContexteInfo(new HFInfo(73001, MessageFormatter.format(messages[3], MessageFormatter.format(messages[22])), ""));
            return false;
         }

         handle2 = cnx.getHandle();
      }

      WDHF hf = null;

      try {
         hf = ctx.getSessionHf();
         WDJaugeJNI gauge = jauge != null ? WDJaugeJNI.create(jauge) : null;
         // A false answer is reported and returned, and an exception ends in false.
         boolean rv = hf.sendWithProgress(handle1, chemin, handle2, jetons, typeJeton, gauge, transfert);
         if (!rv) {
            reportHandleError(hf);
         }

         return rv;
      } catch (WDJNIException e) {
         handleException(e, hf);
         return false;
      }
   }

   /**
    * Resolves the source with openFile true, which executes request sources. The key field is
    * resolved with unlinking, so it is detached from its owner before resolveExpression uses it.
    */
   public static final String setFilter(WDObjet source, WDObjet cle, WDObjet valeurMin, WDObjet valeurMax, String condition) {
      WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
      ctx.reinitialiser();
      HFRequest request = resolveSource(ctx, source, true);
      // Without a key, the expression is resolved with a null field.
      HFField field = cle != null ? getRubrique(ctx, cle, true) : null;
      return request.resolveExpression(field, valeurMin, valeurMax, condition);
   }

   /**
    * Loads a source from bytes produced by the session and installs it as the current and default
    * context. A known but closed connection stores HFInfo 73001 and returns false.
    */
   public static final boolean loadSource(String chemin, WDObjet destination, String nomConnexion) {
      WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
      ctx.reinitialiser();
      WDHF_Connexion cnx_source = null;
      if (!StringUtils.isBlank(nomConnexion)) {
         cnx_source = ctx.getConnexion(nomConnexion);
      }

      // A blank name or an unknown name leaves cnx_source null. That path fetches by name and
      // passes nomConnexion through unchanged.
      if (cnx_source != null && !cnx_source.isOpen()) {
         WDHF_Contexte.getContexteCourantPrincipal()
            .setContexteInfo(new HFInfo(73001, MessageFormatter.format(messages[3], WDAppelContexte.getContexte().getElementName()), ""));
         return false;
      } else {
         WDHF hf = null;
         try {
            String id = destination.getString();
            hf = ctx.getSessionHf();
            byte[] octets;
            if (cnx_source != null) {
               octets = hf.fetchBytes(chemin, id, cnx_source.getHandle());
            } else {
               // Only a non-blank path goes through RuptureLiaison. A blank or null path is passed
               // as given.
               octets = hf.fetchBytesByName(!StringUtils.isBlank(chemin) ? RuptureLiaison.resolve(chemin).getPath() : chemin, id, nomConnexion);
            }

            // null bytes are a session failure and are reported. A null from chargerDepuisOctets
            // is a local failure: it returns false without reporting.
            if (octets == null) {
               reportHandleError(hf);
               return false;
            } else {
               HFRequest request = HFSession.chargerDepuisOctets(octets);
               if (request == null) {
                  return false;
               } else {
                  // The source name is the connection's description, or "" when the bytes were
                  // fetched by name.
                  request.setNomSource(cnx_source != null ? cnx_source.getDescription() : "");
                  // Registering the request before binding it and making it current means later
                  // name lookups in this context find it.
                  ctx.ajouterContexte(request);
                  if (destination instanceof WDSourceDonnees) {
                     ((WDSourceDonnees)destination).setValeur(request);
                  }

                  ctx.setContexteCourantEtDefaut(request, true);
                  return true;
               }
            }
         } catch (WDJNIException e) {
            handleException(e, hf);
            return false;
         }
      }
   }

   /**
    * Asks the resolved source, with openFile true so requests are executed first, for
    * findRecordIndex with the attribute and fixed arguments "", null and false.
    */
   public static final long getNumericAttribute(WDObjet source, int attribut) {
      WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
      ctx.reinitialiser();
      HFRequest request = resolveSource(ctx, source, true);
      return request.findRecordIndex(attribut, "", null, false);
   }

   /**
    * Removes the filters that registerCallbackRequest added, for one source or for all of them. It
    * skips reinitialiser and always returns true.
    */
   public static final boolean unregisterCallbackRequests(WDObjet source, int attribut) {
      WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
      // "*" targets every source
      boolean tous = source.getString().equals("*");
      ctx.supprimerFiltres(attribut, tous ? null : source.getString());
      return true;
   }

   /**
    * Reads a string from an open connection by handle. A blank result (null, empty or whitespace)
    * counts as a failure and is reported, but it is still returned.
    */
   public static final String getConnectionString(WDObjet connexion) {
      WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
      ctx.reinitialiser();
      WDHF_Connexion cnx = resolveConnection(ctx, connexion, true);
      WDHF hf = ctx.getSessionHf();

      try {
         String rv = hf.readString(cnx.getHandle());
         if (StringUtils.isBlank(rv)) {
            reportHandleError(hf);
         }

         return rv;
      } catch (WDJNIException e) {
         handleException(e, hf);
         return "";
      }
   }

   /**
    * Sets a flag value on an open connection by handle. A false answer is reported, and an
    * exception ends in false.
    */
   public static final boolean setOption(WDObjet connexion, String option) {
      WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
      ctx.reinitialiser();
      WDHF_Connexion cnx = resolveConnection(ctx, connexion, true);
      WDHF hf = ctx.getSessionHf();

      try {
         boolean rv = hf.setFlagValue(cnx.getHandle(), option);
         if (!rv) {
            reportHandleError(hf);
         }

         return rv;
      } catch (WDJNIException e) {
         handleException(e, hf);
         return false;
      }
   }

   /**
    * Counts entries for a source and field, either of which may be absent. null or "*" sends
    * identifier 0 for that argument. Example: countRows(null, "*", t) calls countEntries(0, 0, t).
    */
   public static final int countRows(WDObjet source, WDObjet rubrique, int terminateur) {
      WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
      ctx.reinitialiser();
      HFRequest request = null;
      if (source != null && !source.getString().equals("*")) {
         request = resolveSource(ctx, source, false);
      }

      HFField field = null;
      if (rubrique != null && !rubrique.getString().equals("*")) {
         field = getRubrique(ctx, rubrique, false);
      }

      WDHF hf = ctx.getSessionHf();

      try {
         int rv = hf.countEntries(
            request != null ? request.getIdentifiant() : 0L, field != null ? field.getId() : 0L, terminateur
         );
         // Zero is treated as the failure value and reported, and it is also returned.
         if (rv == 0) {
            reportHandleError(hf);
         }

         return rv;
      } catch (WDJNIException e) {
         handleException(e, hf);
         return 0;
      }
   }

   /**
    * Variant of checkConnection that tests the session with isValid instead of verify. It follows
    * the same reporting rules.
    */
   public static final boolean checkConnection2() {
      WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
      ctx.reinitialiser();
      WDHF hf = ctx.getSessionHf();

      try {
         boolean valid = hf.isValid();
         if (!valid) {
            reportHandleError(hf);
         }

         return valid;
      } catch (WDJNIException e) {
         handleException(e, hf);
         return false;
      }
   }

   /**
    * With "*", every top-level source (no parent) that has records gets setLookupValue(null),
    * stopping at the first false. When none qualify, the result is true. Any other name applies
    * the call to that one resolved source.
    */
   public static final boolean isAllDone(WDObjet source) {
      WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
      ctx.reinitialiser();
      boolean rv = true;
      if (source.getString().equals("*")) {
         // The candidates are collected before any call, so setLookupValue never runs while
         // iterateurContextes is being walked.
         ArrayList<HFRequest> list = new ArrayList<>(ctx.getNombreContextes());
         Iterator<HFRequest> iterator = ctx.iterateurContextes();

         while (iterator.hasNext()) {
            HFRequest request = iterator.next();
            if (!request.hasParent() && request.hasEnregistrements()) {
               list.add(request);
            }
         }

         if (!list.isEmpty()) {
            for (HFRequest request : list) {
               if (!request.setLookupValue(null)) {
                  rv = false;
                  break;
               }
            }
         }
      } else {
         rv = resolveSource(ctx, source, true).setLookupValue(null);
      }

      return rv;
   }

   /**
    * Resolves the source without executing it and saves through saveRecord with its last flag
    * false. linkRecord makes the same call with true.
    */
   public static final boolean applyFilter(WDObjet source, String nomRubrique, String clef, String valeur, int typeModif) {
      WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
      ctx.reinitialiser();
      HFRequest request = resolveSource(ctx, source, false);
      return request.saveRecord(nomRubrique, clef, valeur, typeModif, false);
   }

   /**
    * Clears an option value on an open connection. A false answer is reported, and an exception
    * ends in false.
    */
   public static final boolean removeOption(WDObjet connexion, String option) {
      WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
      contexte.reinitialiser();
      WDHF_Connexion cnx = resolveConnection(contexte, connexion, true);
      WDHF hf = contexte.getSessionHf();

      try {
         boolean rv = hf.clearOptionValue(cnx.getHandle(), option);
         if (!rv) {
            reportHandleError(hf);
         }

         return rv;
      } catch (WDJNIException e) {
         handleException(e, hf);
         return false;
      }
   }

   /**
    * Reads text from a table and field through an open connection. A blank result is reported and
    * then returned as it is.
    */
   public static final String readValue(WDObjet connexion, String table, String champ, String pars) {
      WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
      ctx.reinitialiser();
      WDHF_Connexion cnx = resolveConnection(ctx, connexion, true);
      WDHF hf = ctx.getSessionHf();

      try {
         String rv = hf.readText(cnx.getHandle(), table, champ, pars);
         if (StringUtils.isBlank(rv)) {
            reportHandleError(hf);
         }

         return rv;
      } catch (WDJNIException e) {
         handleException(e, hf);
         return "";
      }
   }

   /**
    * Positions on a record by its rank. The position must be at least 1: 0 or a negative value
    * raises the messages[1] error before the source is resolved.
    */
   public static final boolean positionAt(WDObjet source, WDObjet rubrique, long position, int terminateur) {
      WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
      contexte.reinitialiser();
      if (position <= 0L) {
         WDErreurManager.raiseError(MessageFormatter.format(messages[1]));
      }

      HFRequest request = resolveSource(contexte, source, true);
      // The field is unlinked from its owner before fetchItem uses it. fetchItem also receives the
      // fixed flags false and true.
      return request.fetchItem(getRubrique(contexte, rubrique, true), false, true, position, terminateur);
   }

   /**
    * Turns a connection object or name into a WDHF_Connexion. A connection object is returned
    * as-is, without the open check. A name is read through getValeur() and looked up in the
    * context.
    */
   public static final WDHF_Connexion resolveConnection(WDHF_Contexte contexte, WDObjet connexion, boolean mustBeOpen) {
      if (connexion.isConnexion()) {
         return (WDHF_Connexion)connexion;
      } else {
         String aliasCnx = connexion.getValeur().getString();
         WDHF_Connexion cnx = contexte.getConnexion(aliasCnx);
         if (cnx == null) {
            // An unknown alias raises messages[24] with the alias. When mustBeOpen is true, a
            // known but closed connection raises messages[3]. getConnection calls this with false,
            // so it only gets the first check.
            WDErreurManager.raiseError(MessageFormatter.format(messages[24], aliasCnx));
         }

         if (mustBeOpen && !cnx.isOpen()) {
            WDErreurManager.raiseError(MessageFormatter.format(messages[3]));
         }

         return cnx;
      }
   }

   /**
    * Reads a field of the current record by source identifier and field id. The source is resolved
    * without execution, and a blank result is reported.
    */
   public static final String readRecordValue(WDObjet source, WDObjet rubrique) {
      WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
      ctx.reinitialiser();
      HFRequest request = resolveSource(ctx, source, false);
      HFField field = getRubrique(ctx, rubrique, false);
      WDHF hf = ctx.getSessionHf();

      try {
         String rv = hf.readField(request.getIdentifiant(), field.getId());
         if (StringUtils.isBlank(rv)) {
            reportHandleError(hf);
         }

         return rv;
      } catch (WDJNIException e) {
         handleException(e, hf);
         return "";
      }
   }

   /**
    * Deletes matching entries in the given mode. A null source or "*" sends identifier 0. The
    * obsolete value and the force flag go to the session unchanged.
    */
   public static final boolean clearMatching(String mode, WDObjet source, int obsolete, boolean forcerSuppressionSiEnregistrementUtilise) {
      WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
      ctx.reinitialiser();
      HFRequest request = null;
      if (source != null && !source.getString().equals("*")) {
         request = resolveSource(ctx, source, false);
      }

      WDHF hf = ctx.getSessionHf();

      try {
         boolean rv = hf.clearEntries(mode, request != null ? request.getIdentifiant() : 0L, obsolete, forcerSuppressionSiEnregistrementUtilise);
         if (!rv) {
            reportHandleError(hf);
         }

         return rv;
      } catch (WDJNIException e) {
         handleException(e, hf);
         return false;
      }
   }

   /**
    * Keeps asking, through a native dialog, until the engine is loaded. It returns
    * Integer.MIN_VALUE as soon as isLoaded is true, either before the first dialog or after the
    * user picks the first button.
    */
   private static final int askRetry(WDHF_Contexte ctx) {
      String page = ctx.getInfo(1093);
      if (isLoaded()) {
         return Integer.MIN_VALUE;
      }

      // Asks again until a retry finds the engine loaded
      while (true) {
         ApplicationRuntime runtime = ApplicationRuntime.getInstance();
         // When the active-session flag reads 0, the wait time is raised to 12000 for the dialog.
         // The saved flag value is written back through setWaitTime at the end of each pass.
         int oldSession = runtime.getActiveSessionFlag();
         if (oldSession == 0) {
            runtime.setWaitTime(12000);
         }

         MsgBoxManager msgBox = MsgBoxManager.getInstance();
         String message;
         // Android uses messages[8] as the prompt and other platforms use messages[5]. In both
         // cases the text is formatted with the context information 1093.
         if (DeviceInfo.getPlatform() == PlatformType.ANDROID) {
            message = messages[8];
         } else {
            message = messages[5];
         }

         String s = MessageFormatter.formatMessage(message, page);
         int answer = msgBox
            .showNative(
               s,
               null,
               new String[]{MessageFormatter.getMessage(messages[9]), MessageFormatter.getMessage(messages[7])},
               new int[]{1, 2},
               0,
               1,
               48,
               "",
               0,
               0
            );
         // Answer 1 is the first button, labelled messages[9]. Any other answer calls
         // runtime.terminate(false).
         if (answer == 1) {
            if (isLoaded()) {
               return Integer.MIN_VALUE;
            }

            // retryConnection waits up to 2000 ms and returns 0 or 75100. 75100 to 75105 show
            // messages[4] with information 1070 and terminate. Any other code, such as 0, shows
            // messages[6] and the loop asks again.
            int rétour = retryConnection(2000);
            String msg = ctx.getInfo(1070);
            switch (rétour) {
               case 75100:
               case 75101:
               case 75102:
               case 75103:
               case 75104:
               case 75105:
                  MsgBoxManager.getInstance().showDialog(0, MessageFormatter.formatMessage(messages[4], msg), null, 0);
                  runtime.terminate(false);
                  break;
               default:
                  MsgBoxManager.getInstance().showDialog(0, MessageFormatter.formatMessage(messages[6], msg), null, 0);
            }
         } else {
            runtime.terminate(false);
         }

         runtime.setWaitTime(oldSession);
      }
   }

   /**
    * Reads memo text by source identifier. resolveConnectedSource raises first when the source is
    * not connected, and a blank answer is reported.
    */
   public static final String readTextValue(WDObjet source, String nomRubrique, int type) {
      WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
      ctx.reinitialiser();
      HFRequest request = resolveConnectedSource(ctx, source, false);
      WDHF hf = ctx.getSessionHf();

      try {
         String rv = hf.readMemo(request.getIdentifiant(), nomRubrique, type);
         if (StringUtils.isBlank(rv)) {
            reportHandleError(hf);
         }

         return rv;
      } catch (WDJNIException e) {
         handleException(e, hf);
         return "";
      }
   }

   /**
    * Creates a connection from its parts and opens it. Unlike openConnexion, the connection is
    * added to the context only when the result is true.
    */
   public static final boolean createConnection(
      WDObjet connexion, String user, String password, String nomBase, String serveur, String driver, int action, String chemin, int timeOut
   ) {
      WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
      contexte.reinitialiser();
      // An existing WDHF_Connexion is updated with the driver as its type. Otherwise a new one is
      // built with the object's string and the driver.
      WDHF_Connexion cnx = connexion.checkType(WDHF_Connexion.class);
      if (cnx == null) {
         cnx = new WDHF_Connexion(connexion.getString(), driver);
      } else {
         cnx.setType(driver);
      }

      boolean rv = false;
      cnx.setUser(user);
      cnx.setPassword(password);
      cnx.setDatabase(nomBase);
      cnx.setServer(serveur);
      cnx.setPath(chemin);
      cnx.setReady(true);
      // Two drivers open through the HF session; the others open the connection directly when the platform supports them
      if (!driver.equalsIgnoreCase(messages[15]) && !driver.equalsIgnoreCase(messages[29])) {
         // A driver accepted for the platform opens through the connection's own
         // openConnection(true, null). Any other driver raises messages[27] and leaves rv false.
         if (DeviceInfo.getPlatform() != PlatformType.ANDROID && driver.toLowerCase().startsWith(messages[28].toLowerCase())
            || DeviceInfo.getPlatform() == PlatformType.ANDROID && (driver.equalsIgnoreCase(messages[31]) || driver.equalsIgnoreCase(messages[30]))) {
            rv = cnx.openConnection(true, null);
         } else {
            WDErreurManager.raiseError(MessageFormatter.format(messages[27]));
         }
      } else {
         WDHF hf = contexte.getSessionHf();
         try {
            long hCnx = cnx.getHandle();
            // On a native failure, the error is reported and the handle taken just before is
            // released through the session.
            rv = hf.openSession(hCnx, user, password, nomBase, serveur, driver, action, chemin, timeOut);
            if (!rv) {
               reportHandleError(hf);
               hf.releaseHandle(hCnx);
            }
         } catch (WDJNIException e) {
            handleException(e, hf);
         }
      }

      if (rv) {
         contexte.ajouterConnexion(cnx);
      }

      return rv;
   }

	/*
	 * Gestionnaire de HyperFileSQL pour WinDev
	 */
	/**
	 * Récupère une chaîne liée à une connexion ; une chaîne vide signale une erreur.
	 */
	public static final String getConnexionString(WDObjet connexion, int numChaine)
	{
		// The connection must resolve and be open. An empty result is reported but still returned,
		// and an exception gives "".
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();

		WDHF_Connexion contexteConnexion = resolveConnection(ctx,connexion,true);

		WDHF hf = ctx.getSessionHf();
		try {
			String toReturn = hf.getConnexionString(contexteConnexion.getHandle(), numChaine);
			if (StringUtils.isEmpty(toReturn)) {
				reportHandleError(hf);
			}
			return toReturn;
		}
		catch (WDJNIException e) {
			handleException(e,hf);
			return "";
		}
	}


	/**
	 * Finds the field registered under numRubrique, first among the contexts and then among the
	 * requests. It attaches an event of the given variant type to the owner found. Example: 7 is
	 * boxed as Integer 7 and used as the getChamp key in both searches.
	 */
	public static final boolean setRecordValue(int numRubrique, int variantTypeValeur) {
		WDHF_Contexte ctx =WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		Integer filterKey = new Integer(numRubrique);
		QueryResult rubrique = null;
		HFRequest contexte=null;
		Iterator contextesIterateur = ctx.iterateurContextes();
		while(contextesIterateur.hasNext()){
			contexte = (HFRequest) contextesIterateur.next();
			rubrique = contexte.getChamp(filterKey);
			// The first context that knows the key wins, and the search in requests only runs when
			// no context matched.
			if(rubrique!=null){
				break;
			}
		}
		if(rubrique==null){
			Iterator iterateurRequetes = ctx.iterateurRequetes();
			while(iterateurRequetes.hasNext()){
				contexte = (RequeteDataSource) iterateurRequetes.next();
				rubrique = contexte.getChamp(filterKey);
				if(rubrique!=null){
					break;
				}
			}
		}

		// When neither search finds the key, the messages[13] error is signalled before
		// ajouterEvenement.
		if(rubrique == null || contexte==null)
		{
			WDErreurManager.signalerErreur(MessageFormatter.format(messages[13], new String[0]));
		}

		return contexte.ajouterEvenement(filterKey, rubrique, variantTypeValeur);
	}


	/**
	 * Récupère une chaîne liée à une connexion, sans contrôle du résultat.
	 */
	public static final String getConnexionValue(WDObjet connexion, int numChaine)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();

		// The session result is returned unchecked. Only an exception is handled, and it leaves
		// "".
		WDHF_Connexion contexteConnexion = resolveConnection( ctx,connexion,true);

		String toReturn = "";
		WDHF hf = ctx.getSessionHf();
		try {
			toReturn = hf.getConnexionValue(contexteConnexion.getHandle(),numChaine);
		}
		catch (WDJNIException e)
		{
			handleException(e,hf);
		}
		return toReturn;
	}

	/**
	 * Récupère (ou crée) la requête nommée et en fait le contexte courant.
	 */
	public final static RequeteDataSource openRequete(String nomRequete){
		// Does not reset the context. An existing request of that name is reused, otherwise one is
		// created. The request becomes the current context, so later field lookups by name use it.
		// If neither exists, messages[0] is signalled with the name.
		WDHF_Contexte manager = WDHF_Contexte.getContexteCourantPrincipal();
		RequeteDataSource r = manager.getRequete(nomRequete);
		if(r==null){
			r = manager.creerRequete(nomRequete);
		}
		if(r!=null){
			manager.setContexteCourant(r);
		}else{
			WDErreurManager.signalerErreur(MessageFormatter.format(messages[0], nomRequete));
		}
		return r;
	}

	/**
	 * "*" ou null pour la source ou la rubrique : aucun identifiant (0) n'est transmis.
	 * Un résultat nul signale une erreur.
	 */
	public final static int computeRowIndex(int rang, WDObjet source, WDObjet rubrique, int numSegment)
	{
		// Source and field are resolved only when they are given. The source is resolved without
		// execution, and the field without unlinking.
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();

		HFRequest contexte=null;
		HFField rub = null;
		if(source!=null && !source.getString().equals("*"))
		{
			contexte = resolveSource(ctx,source,false);
		}

		if(rubrique!=null  && !rubrique.getString().equals("*"))
		{
			rub = getRubrique(ctx,rubrique,false);
		}

		int toReturn = 0;

		WDHF hf = ctx.getSessionHf();
		try {
			// The field is identified here by getIdentifiantRubrique, unlike countRows, which uses
			// getId.
			toReturn = hf.computeRowIndex(rang, contexte!=null?contexte.getIdentifiant():0L, rub!=null?rub.getIdentifiantRubrique():0L, numSegment);
			if (toReturn == 0)
			{
				reportHandleError(hf);
			}
		} catch (WDJNIException ex)
		{
			handleException(ex,hf);
			return 0;
		}
		return toReturn;
	}

	/**
	 * Transmet une jauge (facultative) pour la connexion donnée.
	 */
	public final static boolean setJaugeProperty(WDObjet connexion, String uri, WDObjet valeurOuJauge){
		// The connection must be open. A null third argument passes null instead of a WDJaugeJNI
		// wrapper, and a false answer is reported.
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();

		WDHF_Connexion contexteConnexion = resolveConnection(ctx,connexion,true);
		WDHF hf = ctx.getSessionHf();
		boolean toReturn = false;
		try {
			toReturn = hf.setJaugeProperty(contexteConnexion.getHandle(), uri, valeurOuJauge!=null?WDJaugeJNI.create(valeurOuJauge):null);
			if(!toReturn)
				reportHandleError(hf);
		} catch (WDJNIException ex)
		{
			handleException(ex,hf);
		}
		return toReturn;
	}
	/**
	 * Ajoute une opération au contexte, avec un callback si une procédure non vide est fournie.
	 */
	public static final boolean registerCallbackRequest(WDObjet contexte, int variantType, fr.pcsoft.wdjava.core.types.WDProcedure procedure)
	{
		// Does not reset the context. "*" registers the filter for every context, represented as
		// null. Filters are later found by onErreurHF through trouverFiltre, which returns their
		// action to the native caller.
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		String contextTmp = contexte.getString().equals("*")?null:contexte.getString();
		HFOperation filter = null;
		// A null procedure or one whose string is empty gives an HFNoOpOperation. Any other
		// procedure is wrapped by getCallbackWithBoolean(procedure, -1, true) inside a
		// CallbackOperation.
		if(procedure==null || StringUtils.isEmpty(procedure.toString())) {
			filter = new HFNoOpOperation(variantType, contextTmp);
		}
		else {
			WDCallback callback = WDCallback.getCallbackWithBoolean(procedure,-1,true);
			filter = new CallbackOperation(variantType, contextTmp, callback);
		}
		ctx.ajouterFiltre(filter);
		return true;
	}

	/**
	 * Runs a named session command. A false answer is reported, and an exception leaves false.
	 */
	public static final boolean executeCommand(String nomSession)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		boolean toReturn = false;
		WDHF hf = ctx.getSessionHf();
		try {
			toReturn = hf.executeCommand(nomSession);
			if(!toReturn)
				reportHandleError(hf);
		}
		catch (WDJNIException e)
		{
			handleException(e,hf);
		}
		return toReturn;
	}

	/**
	 * Teste si une fichier est ouvert
	 */
	public static final boolean isTableOpen(WDObjet nomFichier){
		// Asks the session whether the source's table is open. The source is resolved without
		// execution, so a request is not run just to be tested.
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		HFRequest contexte = resolveSource(ctx,nomFichier,false);
		WDHF hf = ctx.getSessionHf();
		boolean toReturn = false;
		try {
			toReturn = hf.isTableOpen(contexte.getIdentifiant());

			if(!toReturn)
				reportHandleError(hf);
		}
		catch (WDJNIException e)
		{
			handleException(e,hf);
		}
		return toReturn;
	}

	/**
	 * Sans nom de connexion : appel global ; nom vide ou générique : connexion -1 ;
	 * sinon la connexion nommée, qui doit exister.
	 */
	public static boolean runNamedQuery(String nomConnexion,String uri, String statement)
	{
		// Example: with a name that is unknown in the context, the method returns false at once.
		// That early return skips reportHandleError.
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();

		WDHF hf = ctx.getSessionHf();
		boolean toReturn = false;
		try {
			if (nomConnexion != null && !nomConnexion.equals("") && !nomConnexion.equals(messages[15]))
			{
				WDHF_Connexion connexion = ctx.getConnexion(nomConnexion);
				if (connexion == null)
				{
					return false;
				}

				toReturn = hf.runNamedQuery(connexion.getHandle(), uri, statement);
			}
			else if (nomConnexion != null && (nomConnexion.equals("") || nomConnexion.equals(messages[15])))
			{
				toReturn = hf.runNamedQuery(-1L, uri, statement);
			}
			else
			{
				toReturn = hf.runNamedQueryLocal(uri, statement);
			}
			if(!toReturn)
				reportHandleError(hf);
		}
		catch (WDJNIException e)
		{
			handleException(e,hf);
		}
		return toReturn;
	}

	/**
	 * Le chemin est résolu avant l'appel s'il n'est pas vide ; un résultat null signale une erreur.
	 */
	public static final String runWithFile(WDObjet contexte, String chemin, String param, int modeExecution)
	{
		// The source must be connected, since resolveConnectedSource raises otherwise. The result
		// is null-checked only: an empty string is accepted and returned.
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();

		HFRequest contextetmp = resolveConnectedSource(ctx, contexte, false);
		WDHF hf = ctx.getSessionHf();
		try {
			if(!StringUtils.isEmpty(chemin)){
				chemin = RuptureLiaison.resolve(chemin).getPath();
			}
			String toReturn = hf.runWithFile(contextetmp.getIdentifiant(), chemin, param, modeExecution);
			if (toReturn == null)
			{
				reportHandleError(hf);
			}
			return toReturn;
		}
		catch (WDJNIException e)
		{
			handleException(e,hf);
			return "";
		}
	}

	/**
	 * Builds the call string for one value of an unlinked field, using mode 1. A binary memo value
	 * goes through writeMemo. Any other value goes through buildCallString as a one-element array
	 * holding its string.
	 */
	public final static String getRecordFieldString(WDObjet fichier, WDObjet rubrique, WDObjet valeur){
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		if(valeur.isMemoBinaire()){
			return resolveSource(ctx,fichier,true).writeMemo(getRubrique(ctx,rubrique,true), 1,valeur);
		}
		return resolveSource(ctx,fichier,true).buildCallString(getRubrique(ctx,rubrique,true),1,new String[]{valeur.getString()});
	}
	/**
	 * null or "*" sends identifier 0 for the source or the field. The flag f goes to the session
	 * unchanged, and a false answer is reported.
	 */
	public final static boolean setCurrentRecord(WDObjet nomFichier, WDObjet nomRubrique, boolean f)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();

		HFRequest contexte=null;
		HFField rubrique = null;
		if(nomFichier!=null && !nomFichier.getString().equals("*"))
		{
			contexte = resolveSource(ctx,nomFichier,false);
		}

		if(nomRubrique!=null && !nomRubrique.getString().equals("*"))
		{
			rubrique = getRubrique(ctx,nomRubrique,false);
		}

		boolean toReturn = false;

		WDHF hf = ctx.getSessionHf();
		try {
			toReturn = hf.setCurrentRecord(contexte!=null?contexte.getIdentifiant():0L, rubrique!=null?rubrique.getIdentifiantRubrique():0L, f);
			if (!toReturn)
				reportHandleError(hf);
		}
		catch(WDJNIException e) {
			handleException(e,hf);
		}
		return toReturn;
	}


	/**
	 * Sur un enregistrement, la rubrique lui est appliquée directement ;
	 * sinon elle est transmise à la source.
	 */
	public final static boolean modifyRecord(WDObjet fichier, WDObjet nomRubrique)
	{
		// The field must be resolved before the record test. A WDEnregistrement is positioned on
		// the field directly, with no source lookup.
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		HFField rubrique = null;
		// nomRubrique is dereferenced directly, so it must not be null. "*" means no field.
		if(!nomRubrique.getString().equals("*")){
			rubrique = getRubrique(ctx,nomRubrique,false);
		}
		WDEnregistrement enregistrement = null;
		if(fichier != null){
			enregistrement = fichier.checkType(WDEnregistrement.class);
		}
		if ( enregistrement != null ) {
			enregistrement.positionnerRubrique(rubrique);
			return true;
		}
		// A non-record target is resolved with openFile true, so a request is executed before
		// sauverValeur.
		HFRequest contexte = resolveSource(ctx,fichier,true);
		return contexte.sauverValeur(rubrique);
	}

	/**
	 * Retrouve la source (session courante si null), en fait le contexte courant,
	 * et exécute une requête si demandé.
	 */
	public static HFRequest resolveSource(WDHF_Contexte ctx,WDObjet source,boolean openFile) {
		// A null source falls back to getCurrentSession, which signals messages[23] when the
		// context has no session.
		WDObjet nomFichierOrSource = source==null?getCurrentSession(ctx):source;
		HFRequest contexte = null;
		// A data source object is accepted only when the source it carries is an HFRequest.
		// Anything else, such as a name, is looked up by its string through trouverContexte.
		if(nomFichierOrSource.isSourceDonnees()){
			WDSourceDonnees sourceDonnees = ((WDSourceDonnees) nomFichierOrSource).getSourceDonnees(true);
			if(sourceDonnees!=null && sourceDonnees instanceof HFRequest){
				contexte = (HFRequest) sourceDonnees;
			}
		}else{
			contexte = (HFRequest) ctx.trouverContexte(nomFichierOrSource.getString(),false);
		}
		if(contexte!=null){
			// Each successful resolution becomes the current and default context, so
			// getFieldByName resolves text field names against it afterwards.
			ctx.setContexteCourantEtDefaut(contexte,true);
		}else{
			// For an unknown source, HFInfo 70018 is stored with the formatted name before the
			// error is signalled. getErrorCode can then report 70018.
			HFInfo info = new HFInfo(70018,MessageFormatter.format(messages[0], nomFichierOrSource.getString()),0,"","","","","");
			ctx.setContexteInfo(info);
			WDErreurManager.signalerErreurCode(70018, new String[]{info.getName()});
		}
		// With openFile true, a request source is executed here, before the caller uses it.
		if(contexte.isRequete() && openFile){
			((RequeteDataSource)contexte).executer();
		}
		return contexte;
	}

	/**
	 * Teste une information sur la source.
	 */
	public final static boolean hasSourceProperty(WDObjet contexte, String paramLibelle)
	{
		// Queries a source property by identifier, with the source resolved without execution. A
		// false answer is reported.
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();

		HFRequest requete = resolveSource(ctx,contexte,false);

		boolean toReturn = false;
		WDHF hf = ctx.getSessionHf();
		try {
			toReturn = hf.hasSourceProperty(requete.getIdentifiant(), paramLibelle);
			if(!toReturn)
				reportHandleError(hf);
		} catch (WDJNIException e)
		{
			handleException(e,hf);
		}
		return toReturn;
	}

	/**
	 * Session ouverte : interroge HF d'abord ; sinon l'état du contexte décide.
	 */
	public static final boolean isAnyConnected()
	{
		// Does not reset the context. An exception in the native test is handled, and control then
		// falls through to isModeLecture.
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		if(ctx.isSessionOuverte()){
			WDHF hf = ctx.getSessionHf();
			try {
				if (hf.isAnyConnected())
					return true;
			} catch (WDJNIException e)
			{
				handleException(e,hf);
			}
		}
		return ctx.isModeLecture();
	}

	public final static boolean setConnexionOption(WDObjet connexion, String nomOption, String uneValeur, String serveur)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		// The connection must be open. The option name, value and server go to the session
		// unchanged, and a false answer is reported.
		WDHF_Connexion contexteConnexion = resolveConnection(ctx,connexion,true);
		boolean toReturn = false;
		WDHF hf = ctx.getSessionHf();
		try {
			toReturn = hf.setConnexionOption(contexteConnexion.getHandle(),nomOption,uneValeur,serveur);
			if(!toReturn)
				reportHandleError(hf);
		} catch (WDJNIException e)
		{
			handleException(e,hf);
		}
		return toReturn;
	}

	/**
	 * Change un paramètre d'une base de données ; sans valeur, la connexion est cherchée
	 * par son nom et, à défaut, le nom est transmis tel quel.
	 */
	public static final boolean setDatabaseParameter(WDObjet connexion, String databaseParam, String value)
	{
		// With a value, the connection must resolve and be open. Without one, a name lookup alone
		// is used, and the result may be null.
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		WDHF_Connexion contexteConnexion = null;
		if(value != null)
		{
			contexteConnexion = resolveConnection(ctx,connexion,true);
		}
		else
		{
			contexteConnexion = ctx.getConnexion(connexion.getString());
		}
		boolean isOK = false;
		WDHF hf = ctx.getSessionHf();
		try {
			if(value!=null){
				// The three branches mirror setValue: write the value, write "" on a known
				// connection, or pass the name when there is no connection.
				isOK = hf.setDatabaseParameter(contexteConnexion.getHandle(),databaseParam,value);
			}else{
				if(contexteConnexion!=null){
					isOK = hf.setDatabaseParameter(contexteConnexion.getHandle(), databaseParam, "");
				}else{
					isOK = hf.setDatabaseParameterByName(connexion.getString(), databaseParam);
				}
			}
			if(!isOK)
				reportHandleError(hf);
		} catch (WDJNIException e)
		{
			handleException(e,hf);
		}
		return isOK;
	}

	/**
	 * Récupère une chaîne liée à une connexion ; une chaîne vide signale une erreur.
	 */
	public final static String getFieldString(WDObjet connexion, int numChaine)
	{
		// The connection must be open. An empty string from the session is reported and returned,
		// and an exception gives "".
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		WDHF_Connexion contexteConnexion = resolveConnection(ctx,connexion,true);
		WDHF hf = ctx.getSessionHf();
		try {
			String toReturn = hf.getFieldString(contexteConnexion.getHandle(),numChaine);
			if(StringUtils.isEmpty(toReturn))
				reportHandleError(hf);
			return toReturn;
		} catch (WDJNIException e)
		{
			handleException(e,hf);
			return "";
		}
	}

	/**
	 * Resolves the source with openFile true and answers from its hasFlag. There is no native call
	 * here.
	 */
	public final static boolean hasFieldFlag(WDObjet fichier, int flag)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		return resolveSource(ctx,fichier,true).hasFlag(flag);
	}

	/**
	 * Sans connexion de ce nom, le nom est transmis avec la connexion -1.
	 */
	public final static boolean setStringParams(WDObjet nomConnexionOuConnexion, String databaseParam, String value, int param, String param3, String param4)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		// The name is only looked up, so a closed but known connection still passes its handle.
		WDHF_Connexion contexteConnexion = ctx.getConnexion(nomConnexionOuConnexion.getString());
		boolean toReturn = false;
		WDHF hf = ctx.getSessionHf();
		try {
			if(contexteConnexion!=null)
			{
				toReturn = hf.setStringParams(contexteConnexion.getHandle(), databaseParam, value, param, param3, param4);
			}else
			{
				// Without a connection, the connection's own name replaces databaseParam in the
				// call. Example: unknown "X" calls setStringParams(-1, "X", value, ...).
				toReturn = hf.setStringParams(-1L, nomConnexionOuConnexion.getString(), value, param, param3, param4);
			}
			if(!toReturn)
				reportHandleError(hf);
		}
		catch (WDJNIException e)
		{
			handleException(e,hf);
		}
		return toReturn;
	}

	/**
	 * Si la connexion n'est pas ouverte, l'erreur est mémorisée dans le contexte et "" est renvoyé.
	 */
	public final static String getRecordString(WDObjet connexion, int numChampvaleur,String separateur)
	{
		String nomContexte = null;
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		WDHF_Connexion toUse = getConnection(ctx,connexion);
		// Uses isOuverte as the test. The HFInfo message is formatted with the calling context's
		// name.
		if(!toUse.isOuverte()){
			fr.pcsoft.wdjava.core.context.WDContexte ctxApplication = WDAppelContexte.getContexte();
			nomContexte = ctxApplication.getNom();
			WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(new HFInfo(73001,MessageFormatter.format(messages[3],nomContexte),""));
			return "";
		}
		WDHF hf = null;
		try {
			hf = ctx.getSessionHf();
			// The session result is returned without any failure check.
			return hf.getRecordString(toUse.getHandle(), numChampvaleur, separateur);
		}
		catch (WDJNIException e)
		{
			handleException(e,hf);
			return "";
		}
	}

	/**
	 * Avec "*", appliqué à tous les contextes, en s'arrêtant au premier échec.
	 */
	public final static boolean linkRecord(WDObjet contexte,String cleA, String cleB, String s, int param)
	{
		// Example: with "*" and no contexts, the loop does not run and the result is true.
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		HFRequest contexteTmp = null;
		if(contexte!=null && contexte.getString().equals("*")){
			Iterator tables = ctx.iterateurContextes();
			boolean toReturn = false;
			while(tables.hasNext()){
				contexteTmp = (HFRequest) tables.next();
				toReturn = contexteTmp.saveRecord(cleA, cleB , s , param, true);
				if(!toReturn){
					return toReturn;
				}
			}
			return true;
		}
		// A single named source is resolved without execution and saved with the last flag true.
		contexteTmp = resolveSource(ctx,contexte,false);
		return contexteTmp.saveRecord(cleA, cleB , s , param, true);
	}

	/**
	 * -1 signale une erreur.
	 */
	public final static long getRecordOffset(WDObjet fichier, WDObjet rubrique)
	{
		// The field is identified by getIdentifiantRubrique. -1 is both the reported failure and
		// the value returned after an exception.
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		HFRequest contexte = resolveSource(ctx,fichier,false);
		HFField rub = getRubrique(ctx,rubrique,false);
		WDHF hf = ctx.getSessionHf();
		try {
			long toReturn = hf.getRecordOffset(contexte.getIdentifiant(), rub.getIdentifiantRubrique());
			if(toReturn==-1)
			{
				reportHandleError(hf);
			}
			return toReturn;
		}
		catch (WDJNIException ex)
		{
			handleException(ex,hf);
			return -1L;
		}
	}

	/**
	 * Sans connexion : appel global ; nom générique : connexion -1 ; sinon la connexion donnée.
	 */
	public final static boolean clearRecord(WDObjet connexionClientServeur)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		boolean toReturn = false;
		WDHF hf = ctx.getSessionHf();
		try {
			// The nested ternary is checked in order. null calls clearAllRecords. A name equal to
			// messages[15] uses handle -1. Anything else goes through getConnection, which raises
			// for an unknown name but does not require the connection to be open.
			toReturn = connexionClientServeur!=null?connexionClientServeur.getString().equals(messages[15])?
					hf.clearRecord(-1L):hf.clearRecord(getConnection(ctx,connexionClientServeur).getHandle()):hf.clearAllRecords();
			if(!toReturn){
				reportHandleError(hf);
			}
		}
		catch (WDJNIException e)
		{
			handleException(e,hf);
		}
		return toReturn;
	}

	/**
	 * Supprime une connexion.
	 */
	public final static boolean removeConnexion(String connexionClientServeur)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		boolean toReturn = false;
		WDHF hf = null;
		try {
			hf = ctx.getSessionHf();
			// The name goes to the session as given, without a lookup in the context. The context
			// keeps its own WDHF_Connexion entry, if one exists.
			toReturn = hf.removeConnexion(connexionClientServeur);
			if(!toReturn){
				reportHandleError(hf);
			}
		}
		catch (WDJNIException e)
		{
			handleException(e,hf);
		}
		return toReturn;

	}

	/**
	 * Resolves the source with openFile true and browses on the unlinked field. It passes false as
	 * the second flag, the caller's flag as the third, then 1 and the occurrence.
	 */
	public final static boolean setRecordRange(WDObjet fichier, WDObjet rubrique, boolean browseForOrFilter, long occurrence)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		HFRequest contexte = resolveSource(ctx,fichier,true);
		return contexte.browse(getRubrique(ctx,rubrique,true), false, browseForOrFilter, 1L, occurrence);
	}

	/*
	 * Gestionnaire des fonctions HF, qui s'appuie sur le natif via JNI.
	 */
	public static final boolean checkStructure(WDObjet pNomFichier, String pMode)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		String nomFichier = pNomFichier.getString();
		// An empty file name is replaced by the current session's directory. The name "*" then
		// checks every file through isRecordPresent.
		if (nomFichier.equals("")) 
			nomFichier = getCurrentSession(ctx).getDirectory();
		boolean bOK = false;
		WDHF session = null;
		try
		{
			session = ctx.getSessionHf();
			if (nomFichier.equals("*")) 
				bOK = session.isRecordPresent(pMode);
			else
				bOK = session.isRecordPresentIn(nomFichier, pMode);
			if (!bOK) 
				reportHandleError(session);
		}
		catch (WDJNIException exceptionNative)
		{
			handleException(exceptionNative, session);
		}
		return bOK;
	}

	public static final boolean positionRecord(WDObjet pWDObjetCollection, WDObjet pWDObjetRubrique, int pFilePosition)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		
		ctx.reinitialiser();
		
		// The collection argument is dereferenced directly, so it must not be null. The field may
		// be null, and both "*" and null send identifier 0.
		HFRequest cursor = null;
		if (!pWDObjetCollection.getString().equals("*")) 
		{
			cursor = resolveSource(ctx, pWDObjetCollection, false);
		}
		
		HFField field = null;
		if ((pWDObjetRubrique != null) && (!pWDObjetRubrique.getString().equals("*"))) 
		{
			field = getRubrique(ctx, pWDObjetRubrique, false);
		}
		
		boolean bResult = false;
		WDHF session = ctx.getSessionHf();
		try
		{
			// The field is identified by getId. Example: "*" for both arguments gives
			// seekPosition(0, 0, position).
			long cursorId = (cursor != null) ? cursor.getIdentifiant() : 0;
			long fieldId = (field != null) ? field.getId() : 0;
			bResult = session.seekPosition(cursorId, fieldId, pFilePosition);
			if (!bResult) 
				WDHF_Manager.reportHandleError(session);
		} 
		catch (WDJNIException exceptionNative)
		{
			WDHF_Manager.handleException(exceptionNative, session);
		}
		return bResult;
	}

	public static final long findKeyPosition(WDObjet pWDObjetCollection, 
											 WDObjet pWDRubrique, 
											 WDObjet pWDDebutPosition, 
											 WDObjet pWDFinPosition)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		HFRequest cursor = resolveSource(ctx, pWDObjetCollection, false);
		HFField field = getRubrique(ctx, pWDRubrique, false);
		
		WDHF session = ctx.getSessionHf();
		long nPos = 0;
		try
		{
			long cursorID = cursor.getIdentifiant();
			long fieldID = field.getId();
			
			// The two arguments are expanded only when both are collections. If only one is a
			// collection, both are passed as they are to the single-object overload.
			ObjetCollection wdCollDebutPosition = null;
			if (pWDDebutPosition != null) 
				wdCollDebutPosition = pWDDebutPosition.checkType(ObjetCollection.class);
			
			ObjetCollection wdCollFinPosition = null;
			if (pWDFinPosition != null)
				wdCollFinPosition = pWDFinPosition.checkType(ObjetCollection.class);
			
			if ((wdCollDebutPosition != null) && (wdCollFinPosition != null))
			{
				// Each collection is copied element by element into a WDObjet array of its
				// getNbElements size. Example: two collections of 2 elements give two arrays of
				// length 2.
				WDObjet[] pWDDebutPositionTab = new WDObjet[(int) wdCollDebutPosition.getNbElements()]; 
				for (int i = 0; i < pWDDebutPositionTab.length; i++) 
					pWDDebutPositionTab[i] = wdCollDebutPosition.getElement(i);
				
				WDObjet[] pWDFinPositionTab = new WDObjet[(int) wdCollFinPosition.getNbElements()]; 
				for (int i = 0; i < pWDFinPositionTab.length; i++) 
					pWDFinPositionTab[i] = wdCollFinPosition.getElement(i);
				
				nPos = session.findKeyPosition(cursorID, fieldID, pWDDebutPositionTab, pWDFinPositionTab);
			}
			else
			{
				nPos = session.findKeyPosition(cursorID, fieldID, pWDDebutPosition, pWDFinPosition);
			}
			
			// -1 is the failure value. It is reported here and is also what the exception path
			// returns.
			if (nPos == -1) 
				reportHandleError(session);
		} 
		catch (WDJNIException exceptionNative)
		{
			handleException(exceptionNative, session);
			return -1;
		}
		return nPos;
	}

	public static final void setArrayValue(WDObjet pWDTableau, WDObjet pWDObjetCollection, WDObjet pWDRubrique)
	{
		// Only a TableauSource target is filled. For any other object the method returns without
		// resetting the context or resolving the source.
		TableauSource wdTableau = pWDTableau.checkType(TableauSource.class);
		if (wdTableau != null)
		{
			WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
			ctx.reinitialiser();
			HFRequest cursor = resolveSource(ctx, pWDObjetCollection, true);
			HFField field = null;
			if (pWDRubrique != null)
				field = getRubrique(ctx, pWDRubrique, false);
			cursor.loadTable(wdTableau, field);
		}
	}

	public static HFField getRubrique(final WDHF_Contexte pContexte,
									  WDObjet pWDObjetRubrique,
									  boolean pbUnlink)
	{
		// A null field argument falls back to the current key of the current context. When there
		// is no current context, the fallback itself is null.
		if (pWDObjetRubrique == null)
			pWDObjetRubrique = getDefaultBuffer(pContexte);
		
		HFField field = null;
		// A field object is used directly. Text is looked up in the current context by
		// getFieldByName, which raises when the name is unknown.
		if (pWDObjetRubrique.isRubrique())
		{
			field = (HFField) pWDObjetRubrique;
		}
		else
		{
			field = getFieldByName(pContexte, pWDObjetRubrique.getString());
		}
		
		if ((field != null) && pbUnlink)
		{
			try
			{
				// With pbUnlink, the field is detached from its owner before the caller uses it.
				// The catch rethrows the same WDException unchanged.
				field.getOwner().unlink(field);
			} 
			catch (WDException e)
			{
				throw e;
			}
		}
		return field;
	}

	public static final int getFieldIndex(WDObjet pWDObjetCollection, long handleRubrique)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		// Resolves the source with openFile true and maps the field handle to its index through
		// the source.
		return resolveSource(ctx, pWDObjetCollection, true).getFieldIndex(handleRubrique);
	}
	
	public static final boolean closeConnection(String pNomConnexion)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		WDHF_Connexion connexion = null;
		boolean bOK = false;
		WDHF session = null;
		try
		{
			session = ctx.getSessionHf();
			// The name equal to m_messages[15] closes through handle -1. A known name closes by
			// its handle. An unknown name is passed to the session as text.
			if (pNomConnexion.equals(m_messages[15]))
			{
				bOK = session.closeConnectionById(-1);
			}
			else
			{
				connexion = ctx.getConnexion(pNomConnexion);
				if (connexion != null) 
					bOK = session.closeConnectionById(connexion.getHandle());
				else
					bOK = session.closeConnectionByName(pNomConnexion);
			}
			if (!bOK) 
				reportHandleError(session);
		}
		catch (WDJNIException exceptionNative)
		{
			handleException(exceptionNative, session);
		}
		return bOK;
	}

	/**
	 * Set or cleared by setCallback when the state is 1073741825.
	 */
	private static WDCallback pCallback = null;

	/**
	 * Set or cleared by setCallback for every other state.
	 */
	private static WDCallback pRedirCallback = null;

	/**
	 * Always returns true. A non-empty callback replaces the stored one. An empty or null callback
	 * clears the stored one through clear() and sets it to null.
	 */
	public static final boolean setCallback(int pNumEtat,
											WDCallback2 pNomCallbackClient,
											int nContexte) 
	{
		boolean bOK = true;
		if (pNumEtat == 1073741825)
		{
			// A replaced callback is overwritten without clear() being called on it. Only the
			// clearing branch calls clear().
			if ((pNomCallbackClient != null) && (!pNomCallbackClient.toString().equals("")))
				pCallback = WDCallback.getCallbackWithBoolean(pNomCallbackClient, -1, true);
			else
				if (pCallback != null)
				{
					pCallback.clear();
					pCallback = null;
				}
		}
		else
		{
			if ((pNomCallbackClient != null) && (!pNomCallbackClient.toString().equals("")))
				pRedirCallback = WDCallback.getCallbackWithBoolean(pNomCallbackClient, -1, true);
			else
				if (pRedirCallback != null)
				{
					pRedirCallback.clear();
					pRedirCallback = null;
				}
		}
		return bOK;
	}

	public static final boolean executeQuery(WDObjet pNomConnexion, String pNomTable, String pDansFichier, String pOrderBy)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		// The connection must be open. The table, file and ordering strings go to the session
		// unchanged, and a false answer is reported.
		WDHF_Connexion connexion = resolveConnection(ctx, pNomConnexion, true);
		boolean r = false;
		WDHF session = ctx.getSessionHf();
		try
		{
			r = session.executeQuery(connexion.getHandle(), pNomTable, pDansFichier, pOrderBy);
			if (!r)
				reportHandleError(session);
		} catch (WDJNIException exceptionNative)
		{
			handleException(exceptionNative, session);
			return r;
		}
		return r;
	}

	public static final void resetTable(WDObjet pWDObjetCollection)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		
		// "*" resets every table through the session with -1, without checking its answer. Any
		// other value, including null, resets the resolved source. null falls back to the current
		// session.
		if ((pWDObjetCollection != null) && (pWDObjetCollection.getString().equals("*")))
		{
			WDHF session = null;
			try
			{
				session = ctx.getSessionHf();
				session.resetAllTables(-1);
			}
			catch (WDJNIException exceptionNative)
			{
				handleException(exceptionNative, session);
			}
		}
		else
		{
			HFRequest requete = resolveSource(ctx, pWDObjetCollection, true);
			requete.reinitialiser();
		}
	}

	public static final int countRecords(WDObjet pWDObjetCollection)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		// Resolves the source with openFile true, so a request is executed before its records are
		// counted.
		return resolveSource(ctx, pWDObjetCollection, true).compterEnregistrements();
	}

	public static final boolean removeIndex(WDObjet pNomConnexion, String pIndexName)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		// The connection must be open. A false answer from removeIndex is reported, and false is
		// returned on any failure.
		WDHF_Connexion connexion = resolveConnection(ctx, pNomConnexion, true);
		WDHF session = ctx.getSessionHf();
		boolean r = false;
		try
		{
			r = session.removeIndex(connexion.getHandle(), pIndexName);
			if (!r)
				WDHF_Manager.reportHandleError(session);
		} 
		catch (WDJNIException exceptionNative)
		{
			WDHF_Manager.handleException(exceptionNative, session);
		}
		return r;
	}

	public static final boolean setGaugeProgress(WDObjet pNomConnexion, 
												 String pTitre, 
												 String pLabel,
												 WDObjet pWDObjetJauge)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		
		boolean r = false;
		
		WDHF_Connexion connexion = resolveConnection(ctx, pNomConnexion, true);
		WDHF session = ctx.getSessionHf();
		try
		{
			// A null gauge object passes null, otherwise it is wrapped for the native side. Title
			// and label go to the session unchanged.
			WDJaugeJNI wdJauge = (pWDObjetJauge != null) ? WDJaugeJNI.create(pWDObjetJauge) : null;
			r = session.setGaugeProgress(connexion.getHandle(), pTitre, pLabel, wdJauge);
			if (!r)
				WDHF_Manager.reportHandleError(session);
		}
		catch (WDJNIException exceptionNative)
		{
			handleException(exceptionNative, session);
		}
		return r;
	}
	
	public static final boolean setFieldSize(WDObjet pWDObjetCollection, long handle, int pTaille)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		// Resolves the source with openFile true and sets the size of the field identified by its
		// handle.
		HFRequest requete = resolveSource(ctx, pWDObjetCollection, true);
		return requete.setFieldSize(handle, pTaille);
	}

	public static final int getConnectionState(WDObjet pNomConnexion)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		WDHF_Connexion connexion = resolveConnection(ctx, pNomConnexion, true);
		WDHF session = ctx.getSessionHf();
		int r = 0;
		try
		{
			// The state is returned without a failure check. An exception is handled and leaves 0.
			r = session.getConnectionState(connexion.getHandle());
		} 
		catch (WDJNIException exceptionNative)
		{
			handleException(exceptionNative, session);
		}
		return r;
	}

	public static final String readValue(WDObjet pNomConnexion, String pNomTable, String pChemin, String pChampAffecter, String pOrderBy, int pOption)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		WDHF_Connexion connexion = resolveConnection(ctx, pNomConnexion, true);
		WDHF session = ctx.getSessionHf();
		String r = "";
		try
		{
			// The connection must be open. An empty result is reported, and after an exception the
			// initial "" is returned.
			r = session.readValue(connexion.getHandle(), pNomTable, pChemin, pChampAffecter, pOrderBy, pOption);
			if (StringUtils.isEmpty(r))
				reportHandleError(session);
		}
		catch (WDJNIException exceptionNative)
		{
			handleException(exceptionNative, session);
		}
		return r;
	}

	public static final boolean isTransactionActive()
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		// Does not reset the context. Without an open session it returns false without asking the
		// session.
		if (ctx.isSessionOuverte())
		{
			WDHF session = ctx.getSessionHf();
			try
			{
				return session.isTransactionActive();
			}
			catch (WDJNIException exceptionNative)
			{
				handleException(exceptionNative, session);
			}
		}
		return false;
	}

	public static final boolean checkIndex(WDObjet pNomConnexion, String pFieldName)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		// The connection must be open. A false answer is reported and returned, and an exception
		// leaves false.
		WDHF_Connexion connexion = resolveConnection(ctx, pNomConnexion, true);
		WDHF session = ctx.getSessionHf();

		boolean r = false;
		try
		{
			r = session.checkIndex(connexion.getHandle(), pFieldName);
			if (!r)
				WDHF_Manager.reportHandleError(session);
		} catch (WDJNIException exceptionNative)
		{
			WDHF_Manager.handleException(exceptionNative, session);
		}
		return r;
	}

	public static final boolean existsSource(WDObjet pNomConnexion, String pSourceName)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		// Asks the session whether the named source exists on an open connection. false is
		// reported as a failure.
		WDHF_Connexion connexion = resolveConnection(ctx, pNomConnexion, true);
		WDHF session = ctx.getSessionHf();
		
		boolean bOK = false;
		try
		{
			bOK = session.sourceExists(connexion.getHandle(), pSourceName);
			if (!bOK)
				reportHandleError(session);
		}
		catch (WDJNIException exceptionNative)
		{
			handleException(exceptionNative, session);
		}
		return bOK;
	}

	public static final WDObjet readObject(WDObjet pNomConnexion, String pChemin, WDObjet pWDObjetRead)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		// The connection must be open. A null object from the session is reported and returned as
		// null.
		WDHF_Connexion connexion = resolveConnection(ctx, pNomConnexion, true);
		WDHF session = ctx.getSessionHf();
		WDObjet wdObjet = null;
		try
		{
			wdObjet = session.readObject(connexion.getHandle(), pChemin, pWDObjetRead);
			if (wdObjet == null)
				reportHandleError(session);
		}
		catch (WDJNIException exceptionNative)
		{
			handleException(exceptionNative, session);
		}
		return wdObjet;
	}

	public static final boolean writeRecord(WDObjet pNomConnexion, 
											 String pWhere, 
											 String pChemin, 
											 String pChampAffecter, 
											 String pValeur, 
											 String pOrderBy)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		// All the where, path, field, value and ordering strings go to the session unchanged
		// through the connection handle.
		WDHF_Connexion connexion = resolveConnection(ctx, pNomConnexion, true);
		WDHF session = ctx.getSessionHf();
		boolean r = false;
		try
		{
			r = session.writeRecord(connexion.getHandle(), pWhere, pChemin, pChampAffecter, pValeur, pOrderBy);
			if (!r)
				WDHF_Manager.reportHandleError(session);
		}
		catch (WDJNIException exceptionNative)
		{
			handleException(exceptionNative, session);
		}
		return r;
	}

	public static final String getNameAt(WDObjet pNomConnexion, int pIdx)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		// A null name at that index is reported and returned. An exception also leaves null.
		WDHF_Connexion connexion = resolveConnection(ctx, pNomConnexion, true);
		WDHF session = ctx.getSessionHf();
		String r = null;
		try
		{
			r = session.getNameAt(connexion.getHandle(), pIdx);
			if (r == null)
				WDHF_Manager.reportHandleError(session);
		} 
		catch (WDJNIException exceptionNative)
		{
			WDHF_Manager.handleException(exceptionNative, session);
		}
		return r;
	}

	public static final boolean isNull(WDObjet pNomConnexion, String pSourceName)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		// A false answer is treated as a failure and reported, like the other boolean queries of
		// this class.
		WDHF_Connexion connexion = resolveConnection(ctx, pNomConnexion, true);
		boolean bOK = false;
		WDHF session = ctx.getSessionHf();
		try
		{
			bOK = session.isNull(connexion.getHandle(), pSourceName);
			if (!bOK)
				WDHF_Manager.reportHandleError(session);
		}
		catch (WDJNIException exceptionNative)
		{
			WDHF_Manager.handleException(exceptionNative, session);
		}
		return bOK;
	}

	/**
	 * Resolves a request data source without executing it. A data source object must carry a
	 * RequeteDataSource. A name is fetched or created through getOuCreerRequete.
	 */
	public static RequeteDataSource getDataSource(final WDHF_Contexte pContexte, WDObjet pWDObjetCollection)
	{
		RequeteDataSource reqDataSource = null;
		if (pWDObjetCollection.isSourceDonnees())
		{
			WDSourceDonnees dataSource = ((WDSourceDonnees) pWDObjetCollection).getSourceDonnees(true);
			if (dataSource instanceof RequeteDataSource) 
				reqDataSource = (RequeteDataSource) dataSource;
		}
		else
		{
			reqDataSource = pContexte.getOuCreerRequete(pWDObjetCollection.getString());
		}
		
		if (reqDataSource != null)
		{
			try
			{
				// The request is registered in the context with true before it is returned. The
				// catch rethrows the WDException unchanged.
				pContexte.ajouterRequete(reqDataSource, true);
			}
			catch (WDException e)
			{
				throw e;
			}
		}
		else
		{
			// Without a request, HFInfo 70018 is stored first, so getErrorCode can report it, and
			// then error 70018 is raised with the formatted name.
			HFInfo errInfo = new HFInfo(70018, MessageFormatter.format(m_messages[0], pWDObjetCollection.getString()), 0, "", "", "", "", "");
			pContexte.setContexteInfo(errInfo);
			WDErreurManager.raiseError(70018, new String[]
			{ errInfo.getName() });
		}
		return reqDataSource;
	}

	public static final String getPathValue(String nPath, int nOptions)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		WDHF session = ctx.getSessionHf();
		String r = "";
		try
		{
			// Queries the session for a path value with the options. An empty result is reported,
			// and after an exception the initial "" is returned.
			r = session.getPathValue(nPath, nOptions);
			if (StringUtils.isEmpty(r)) 
				reportHandleError(session);
		} 
		catch (WDJNIException exceptionNative)
		{
			handleException(exceptionNative, session);
		}
		return r;
	}

	public static final boolean removeField(String nomRubrique)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		// The context is searched by the field name itself. The removal is delegated only when
		// that context is reading.
		HFRequest cursor = ctx.trouverContexteNormalise(nomRubrique);
		boolean bResult = false;
		if (cursor != null)
		{
			boolean bLecture = false;
			try
			{
				bLecture = cursor.isReading();
			} 
			catch (WDException e)
			{
				throw e;
			}
			if (bLecture)
			{
				return cursor.removeField(nomRubrique);
			}
		}
		String nomTable = "";
		// In every other case, HFInfo 70500 is stored with the formatted name and an empty table
		// name. false is returned without raising.
		ctx.setContexteInfo(new HFInfo(70500, MessageFormatter.format(m_messages[10], nomRubrique), 0, "", "", nomTable, "", ""));
		return bResult;
	}

	public static final String getChainValue(	WDObjet pWDObjetCollection,
												WDObjet pWdObjetRubrique,
												WDObjet[] pOptions)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		// The source is resolved without execution and the field without unlinking. The options
		// array goes to the session as it is.
		HFRequest cursor = resolveSource(ctx, pWDObjetCollection, false);
		HFField field = getRubrique(ctx, pWdObjetRubrique, false);
		WDHF session = ctx.getSessionHf();
		String r = "";
		try
		{
			r = session.getChainValue(cursor.getIdentifiant(), field.getId(), pOptions);
			if (StringUtils.isEmpty(r)) 
				reportHandleError(session);
		}
		catch (WDJNIException exceptionNative)
		{
			handleException(exceptionNative, session);
		}
		return r;
	}

	public static final WDObjet getFieldValue(WDObjet pWDObjetCollection,
											  int pWDTypeExpression,
											  WDObjet pWdObjetRubrique)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		WDHF session = ctx.getSessionHf();
		try
		{
			// Rubrique désignée par son indice ou par son nom
			if (pWdObjetRubrique.checkType(NumericValue.class) != null)
			{
				HFRequest cursor = resolveConnectedSource(ctx, pWDObjetCollection, false);
				int nIdx = pWdObjetRubrique.getInt();
				return session.getFieldValue(cursor.getIdentifiant(), pWDTypeExpression, nIdx);
			}
			else
			{
				HFRequest cursor = resolveConnectedSource(ctx, pWDObjetCollection, false);
				String nameField = pWdObjetRubrique.getString();
				return session.getFieldValueByName(cursor.getIdentifiant(), pWDTypeExpression, nameField);
			}
		}
		catch (WDJNIException exceptionNative)
		{
			handleException(exceptionNative, session);
		}
		// The native value is returned without a null check. Only an exception leads here, giving
		// null.
		return null;
	}

	public static final boolean setRecordRange(WDObjet pWDObjetCollection,
											   WDObjet pWDObjetRubrique, 
											   long nNbEnrOuTaille,
											   int nType)
	{
		boolean bOK = false;
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		try
		{
			ctx.reinitialiser();
			// A count or size of 0 or less raises messages[1] before the source is resolved.
			// Example: 0 raises, 1 passes.
			if (nNbEnrOuTaille <= 0)
				WDErreurManager.raiseError(MessageFormatter.format(m_messages[1], new String[0])); // Valeur >0 requise
		}
		catch (WDException e)
		{
			throw e;
		}
		
		HFRequest requete = resolveSource(ctx, pWDObjetCollection, true);
		// The field is unlinked, and setRecordRange receives the fixed flags true and true with
		// the count and type.
		bOK = requete.setRecordRange(getRubrique(ctx, pWDObjetRubrique, true), true, true, nNbEnrOuTaille, nType);
		
		return bOK;
	}

	public static final String exportToFile(WDObjet pWDObjetCollection,
											String pNomFichier,
											String pChemin,
											String pOptions)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		HFRequest cursor = resolveConnectedSource(ctx, pWDObjetCollection, false);
		WDHF session = ctx.getSessionHf();
		String r = "";
		try
		{
			// Only a non-empty path goes through RuptureLiaison. An empty or null path is passed on
			// unchanged.
			r = session.exportToFile(cursor.getIdentifiant(), pNomFichier,
					!StringUtils.isEmpty(pChemin) ? RuptureLiaison.resolve(pChemin).getPath() : pChemin, pOptions);
			// Only null counts as a failure. An empty path string is still accepted.
			if (r == null)
				WDHF_Manager.reportHandleError(session);
		} catch (WDJNIException exceptionNative)
		{
			handleException(exceptionNative, session);
		}
		return r;
	}

	public static final boolean setAttribute(WDObjet pNomConnexion, String pSourceName, int pMode)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		// The connection must be open. A false answer is reported, and the initial false is kept
		// after an exception.
		WDHF_Connexion connexion = resolveConnection(ctx, pNomConnexion, true);
		WDHF session = ctx.getSessionHf();

		boolean bOK = false;
		try
		{
			bOK = session.setAttribute(connexion.getHandle(), pSourceName, pMode);
			if (!bOK)
				WDHF_Manager.reportHandleError(session);
		} 
		catch (WDJNIException exceptionNative)
		{
			WDHF_Manager.handleException(exceptionNative, session);
		}
		return bOK;
	}

	public static final boolean setRecordFilter(WDObjet pWDObjetCollection, long lLenContexte, WDObjet pWDObjetJauge)		
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		try
		{
			ctx.reinitialiser();
			// Resolves with openFile true, so a request is executed before the filter is set.
			HFRequest requete = resolveSource(ctx, pWDObjetCollection, true);
			// The gauge is wrapped for the native side before being passed to the filter.
			// A null gauge passes null.
			WDJaugeJNI jni = (pWDObjetJauge != null) ? WDJaugeJNI.create(pWDObjetJauge) : null;
			return requete.setRecordFilter(lLenContexte, jni);
		}
		catch (WDException e)
		{
			throw e;
		}
	}

   public final static boolean setColumnValue(WDObjet nomRequete, int indice, WDObjet valeur, WDObjet jauge) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      HFRequest hfRequest = resolveSource(contexteCourant, nomRequete,false);
      WDHF wdHf = contexteCourant.getSessionHf();
      boolean success = false;
      try {
         // A null value calls setColumn. A numeric value selects the by-index variant. Anything
         // else is passed by its string. The jauge object is passed unwrapped in every branch.
         if (valeur == null) {
            success = wdHf.setColumn(hfRequest.getIdentifiant(),indice,jauge);
         } else if (valeur.checkType(NumericValue.class) != null) {
            success = wdHf.setColumnByIndex(hfRequest.getIdentifiant(),indice,valeur.getInt(),jauge);
         } else {
            success = wdHf.setColumnByName(hfRequest.getIdentifiant(),indice,valeur.getString(),jauge);
         }
         if (!success) {
            reportHandleError(wdHf);
         }
      } catch (WDJNIException e) {
         handleException(e, wdHf);
      }
      return success;
   }

   public final static long findIndex(WDObjet nomRequete, WDObjet nomRubrique) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      HFRequest hfRequest = resolveSource(contexteCourant, nomRequete,false);
      HFField rubrique = getRubrique(contexteCourant, nomRubrique,false);
      WDHF wdHf = contexteCourant.getSessionHf();
      long indice = -1;
      try {
         // The field is identified by getIdRubrique. -1 is the failure value, reported and also
         // kept after an exception.
         indice = wdHf.findIndex(hfRequest.getIdentifiant(),rubrique.getIdRubrique());
         if (indice == -1) {
            reportHandleError(wdHf);
         }
      } catch (WDJNIException e) {
         handleException(e, wdHf);
      }
      return indice;
   }

   public final static int countFields(WDObjet nomRequete, WDObjet nomIndex, int numIndex) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();

      HFField rubriqueFichier = null;

      // The index is optional. A null index passes null to locateItem, and the index is resolved
      // before the request.
      if (nomIndex != null) {
         rubriqueFichier = getRubrique(contexteCourant, nomIndex,false);
      }
      HFRequest hfRequest = resolveSource(contexteCourant, nomRequete,true);

      return hfRequest.locateItem(rubriqueFichier, numIndex);
   }

   public final static String formatValue(WDObjet nomRequete, WDObjet nomChamp, String[] valeurs) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      // Builds the call string in mode 1 for an unlinked field and the given values, after
      // executing a request source.
      return resolveSource(contexteCourant, nomRequete,true).buildCallString(getRubrique(contexteCourant, nomChamp, true), 1, valeurs);
   }

   public final static boolean lockRecord(WDObjet nomRequete, WDObjet clefRecord, boolean valueLock, long timeOut) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      // Uses the same browse call as setRecordRange with 1 as the fourth argument, but with true
      // as the second flag and the lock value as the third.
      return resolveSource(contexteCourant, nomRequete,true).browse(getRubrique(contexteCourant, clefRecord,true), true, valueLock,1L,timeOut);
   }

   public final static boolean execute(WDObjet nomConnexion, String statement) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      WDHF_Connexion cx = resolveConnection(contexteCourant, nomConnexion, true);
      WDHF wdhf = contexteCourant.getSessionHf();
      boolean success = false;
      try {
         // The connection is identified by getIdConnexion here, not getHandle. A false answer is
         // reported.
         success = wdhf.execute(cx.getIdConnexion(), statement);
         if (!success) {
            reportHandleError(wdhf);
         }
      } catch (WDJNIException e) {
         handleException(e, wdhf);
      }
      return success;
   }

   public final static boolean matchesValue(WDObjet nomRequete, WDObjet nomRubrique, String relativePath) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      HFRequest requete = resolveSource(contexteCourant, nomRequete, true);

      HFField rubrique = getRubrique(contexteCourant, nomRubrique, false);

      try {
         // Only fields of type 30 are accepted. Any other type raises messages[2] with the field
         // and source names. The catch rethrows unchanged.
         if (rubrique.getTypeRubrique() != 30) {
            WDErreurManager
                  .declencherErreur(MessageFormatter.getMessage(messages[2], rubrique.getNom(), requete.getNom()));
         }
      } catch (WDException e) {
         throw e;
      }

      // The comparison is done locally against the file content. There is no native call.
      return matchMemoValue(rubrique.getValeur(), relativePath);
   }

   public final static String readString(WDObjet nomConnexion, String hfValue) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      WDHF_Connexion connexion = resolveConnection(contexteCourant, nomConnexion, true);
      WDHF wdhf = contexteCourant.getSessionHf();
      String readValue = "";
      try {
         // Reads a string by connection identifier. An empty result is reported, and after an
         // exception the initial "" is returned.
         readValue = wdhf.readString(connexion.getIdConnexion(), hfValue);
         if (StringUtils.isEmpty(readValue)) {
            reportHandleError(wdhf);
         }
      } catch (WDJNIException e) {
         handleException(e, wdhf);
      }
      return readValue;
   }

   public final static boolean searchRecord(WDObjet nomRequete, WDObjet clefRecord, WDObjet valeur, boolean keepLock, long options) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      // Browses from a value on the unlinked field, with true as the first flag. keepLock and the
      // options go through unchanged.
      return resolveSource(contexteCourant, nomRequete, true).browseFrom(getRubrique(contexteCourant, clefRecord, true), valeur,true, keepLock,options);
   }

   public final static boolean setParameter(WDObjet nomConnexion, String hfValue, WDObjet parametreValue) {

      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      WDHF_Connexion connexion = resolveConnection(contexteCourant, nomConnexion, true);
      WDHF wdhf = contexteCourant.getSessionHf();
      boolean success = false;
      try {
         // Sets a connection parameter from a WDObjet. A false answer is reported, and the initial
         // false is kept after an exception.
         success = wdhf.setParameter(connexion.getIdConnexion(), hfValue, parametreValue);
         if (!success) {
            reportHandleError(wdhf);
         }
      } catch (WDJNIException e) {
         handleException(e, wdhf);
      }
      return success;
   }

   public final static String[] listNames(WDObjet nomRequete, String typeProcOuTable) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      HFRequest hfRequest = resolveConnectedSource(contexteCourant, nomRequete, false);
      WDHF wdHf = contexteCourant.getSessionHf();
      String[] names = null;
      try {
         // The names are returned without a null check, and an exception leaves null. The source
         // must be connected.
         names = wdHf.listNames(hfRequest.getIdentifiant(),typeProcOuTable);
      } catch (WDJNIException e) {
         handleException(e, wdHf);
      }
      return names;
   }

   public final static boolean setAutoCommit(WDObjet nomRequete, boolean value) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      // "*" s'applique à toute la session
      if (nomRequete != null && nomRequete.getString().equals("*")) {
         WDHF wdHf = null;
         try {
            wdHf = contexteCourant.getSessionHf();
            return wdHf.setAutoCommit(value);
         } catch (WDJNIException e) {
            handleException(e, wdHf);
            return true;
         }
      } else {
         return resolveSource(contexteCourant, nomRequete,true).setAutoFlush(value);
      }
   }

   public final static boolean linkRecord(WDObjet la_requete, WDObjet requeteSource,
                                          String colSource, String colDest,
                                          int mode) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      // The source may be a record, in which case its request is used and the record is passed on.
      // Otherwise the source is resolved and the record is null.
      WDEnregistrement record = requeteSource.checkType(WDEnregistrement.class);

      HFRequest resultatRequete =
            record !=
            null ? record.getRequete() :
             resolveSource(contexteCourant, requeteSource,true);

      // The target is resolved after the source, so the target ends up as the current context.
      return resolveSource(contexteCourant, la_requete,true).transferValues(resultatRequete,
                                                          record, colSource,
                                                          colDest, mode);
   }

   public final static boolean seekRecord(WDObjet nomRequete, long idFichier, long clefRecord) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      // Resolves with openFile true, then seeks by file identifier and key value on the source.
      return resolveSource(contexteCourant, nomRequete,true).seekRecord(idFichier, clefRecord);
   }

   public final static int getCount(WDObjet la_requete, int type) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      HFRequest hfRequest = null;
      // A null request sends identifier 0. Unlike the "*" cases elsewhere, a "*" string here is
      // resolved as a source name.
      if (la_requete != null) {
         hfRequest = resolveSource(contexteCourant, la_requete,false);
      }
      WDHF wdHf = contexteCourant.getSessionHf();
      int recordCount = 0;
      try {
         recordCount = wdHf.getCount(hfRequest != null ? hfRequest.getIdentifiant() : 0L,type);
         // A negative count is reported and clamped to 0. Example: -1 is returned as 0.
         if (recordCount < 0) {
            reportHandleError(wdHf);
            recordCount = 0;
         }
      } catch (WDJNIException e) {
         handleException(e, wdHf);
      }
      return recordCount;

   }

   public static final void reportHandleError(WDHF wdHf) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      // arreter runs first, so the context is marked stopped. getErrorCode then asks the session
      // for the last error when no HFInfo is stored.
      contexteCourant.arreter();
      try {
         // With details, the session's code (2000), label (1089) and text (1070) feed
         // declencherErreurHF. Otherwise only text 1070 is raised against the calling context.
         if (wdHf.hasErrorDetails()) {
            WDErreurManager
                  .declencherErreurHF(wdHf
                        .getErrorCode(2000),
                        wdHf.getErrorText(1089),
                        new String[] { wdHf.getErrorText(1070)
                        });

         } else {
            WDErreurManager.declencherErreurContexte(WDAppelContexte.getContexte(),
             wdHf.getErrorText(1070), true);
         }
      } catch (WDJNIException e) {
         // A WDHF_Exception raised while reading the error goes through handleException, which
         // calls this method again with the same session.
         handleException(e, wdHf);
      }
   }

   public final static boolean setFieldFlag(WDObjet nomRequete, long type, int extension) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      // Resolves with openFile true and delegates to checkState with the type and extension.
      return resolveSource(contexteCourant, nomRequete,true).checkState(type, extension);
   }

   public final static String queryString(WDObjet nomConnexion, String hfValue,
                                          String hfClause) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      WDHF_Connexion connexion = resolveConnection(contexteCourant, nomConnexion, true);
      WDHF wdhf = contexteCourant.getSessionHf();
      String readValue = "";
      try {
         // Queries a string with a clause by connection identifier. An empty result is reported.
         readValue = wdhf.queryString(connexion.getIdConnexion(), hfValue, hfClause);
         if (StringUtils.isEmpty(readValue)) {
            reportHandleError(wdhf);
         }
      } catch (WDJNIException e) {
         handleException(e, wdhf);
      }
      return readValue;
   }

   public final static WDObjet callProcedure(WDObjet afNomConnexion, String afHfName, WDObjet[] afHfValues) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      WDHF_Connexion connexion = resolveConnection(contexteCourant, afNomConnexion, true);
      WDHF wdhf = contexteCourant.getSessionHf();
      WDObjet result = null;
      try {
         // Calls a procedure with the values array as given. A null result is reported and
         // returned as null.
         result = wdhf.callProcedure(connexion.getIdConnexion(), afHfName, afHfValues);
         if (result == null) {
            reportHandleError(wdhf);
         }
      } catch (WDJNIException e) {
         handleException(e, wdhf);
      }
      return result;
   }

   public static final void handleException(WDJNIException e, WDHF wdHf) {
      // A WDHF_Exception with a known session is reported through the session's own error details.
      // Any other exception, or a null session, raises messages[16] followed by a newline and the
      // exception message.
      if ((e instanceof WDHF_Exception) && (wdHf != null)) {
         reportHandleError(wdHf);
      } else {
         WDErreurManager
               .declencherErreur(MessageFormatter.getMessage(messages[16], new String[0]) + "\n" +
                     e.getMessage());
      }
   }

   /**
    * Removes the entry registered under the key. It searches the contexts first, then the
    * requests, and then removes the key from every field link of the owner found. Returns true
    * when it completes.
    */
   public final static boolean removeRecordById(int clefRecord) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      Integer cle = new Integer(clefRecord);
      // Cherche le champ dans les contextes, puis dans les requêtes
      Iterator hfCtxtsList = contexteCourant.iterateurContextes();
      QueryResult rubriqueContexte = null;
      HFRequest eachContexte = null;
      while (hfCtxtsList.hasNext()) {
         eachContexte = (HFRequest) hfCtxtsList.next();
         rubriqueContexte = eachContexte.getChamp(cle);
         if (rubriqueContexte != null) {
            break;
         }
      }
      if (rubriqueContexte == null) {
         Iterator requetesList = contexteCourant.iterateurRequetes();
         while (requetesList.hasNext()) {
            eachContexte = (RequeteDataSource) requetesList.next();
            rubriqueContexte = eachContexte.getChamp(cle);
            if (rubriqueContexte != null) {
               break;
            }
         }
      }
      // When no owner knows the key, messages[13] is raised. The catch rethrows unchanged.
      if ( (rubriqueContexte == null) || (eachContexte == null)) {
         try {
            WDErreurManager
                  .declencherErreur(MessageFormatter.getMessage(messages[13], new String[0]));
         } catch (WDException e) {
            throw e;
         }
      }
      // The owner's estConnecte value is passed on, together with true.
      eachContexte.removeEntry(cle, eachContexte.estConnecte(), true);

      // Retire aussi l'entrée des liaisons des rubriques
      Iterator iterator = eachContexte.getRubriques().values().iterator();
      HFField champFormuleConcerne = null;
      while (iterator.hasNext()) {
         try {
            champFormuleConcerne =
                  (HFField) iterator.next();
            if (champFormuleConcerne.getLiaison() !=
                null) {
               champFormuleConcerne.getLiaison().supprimer(cle);
            }
         } catch (WDException e) {
            throw e;
         }
      }
      return true;
   }

   public final static boolean closeCursor(WDObjet nomConnexion, int idContexte) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      WDHF_Connexion cx = resolveConnection(contexteCourant, nomConnexion, true);
      WDHF wdhf = contexteCourant.getSessionHf();
      boolean success = false;
      try {
         // Closes the cursor with the given identifier on an open connection. A false answer is
         // reported.
         success = wdhf.closeCursor(cx.getIdConnexion(),idContexte);
         if (!success) {
            reportHandleError(wdhf);
         }
      } catch (WDJNIException e) {
         handleException(e, wdhf);
      }
      return success;
   }

   public final static boolean insertRecord(WDObjet nomRequete, WDEnregistrement data, long options) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      HFRequest requete = resolveSource(contexteCourant, nomRequete, true);
      // The record is associated with the request before reading, so remplir can fill it from that
      // request's records.
      if (data != null) {
         try {
            data.associer(requete);
         } catch (WDException e1) {
            throw e1;
         }
      }
      boolean readOccured = false;
      try {
         // Returns false when no read occurred. The record is only filled after a successful read.
         readOccured = requete.lire(options);
         if (readOccured) {
            if (data != null) {
               data.remplir(requete.getRecords(), requete);
            }
            return true;
         } else {
            return false;
         }
      } catch (WDException e) {
         throw e;
      }
   }

   public final static int getGaugeValue(WDObjet source, WDObjet rubrique,
                                         WDObjet jauge) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      HFField rubriqueFichier = null;
      try {
         contexteCourant.reinitialiser();
         // The source is resolved with execution. Field and gauge are both optional and passed as
         // null when absent.
         HFRequest requete = resolveSource(contexteCourant, source, true);
         if (rubrique != null) {
            rubriqueFichier = getRubrique(contexteCourant, rubrique, false);
         }
         WDJaugeJNI jaugeJNI = null;
         if (jauge != null) {
            jaugeJNI =
                  WDJaugeJNI.create(jauge);
         }
         return requete.calculerProgression(rubriqueFichier, jaugeJNI);
      } catch (WDException e) {
         throw e;
      }
   }

   public static HFField getFieldByName(WDHF_Contexte contexteCourant,
                                      String nomChamp) {
      // Looks the name up in the current context, as set by resolveSource or setContexteCourant.
      // Without a current context, the error names an empty request.
      HFRequest contexteHFActif = contexteCourant.getContexteCourant();
      String nomRequeteEnCours = "";
      if (contexteHFActif != null) {
         nomRequeteEnCours = contexteHFActif.getNom();
         HFField rubrique =
                   contexteHFActif.getRubriqueOuCourante(
                   nomChamp);
         if (rubrique != null) {
            return rubrique;
         }
      }
      // An unknown name raises messages[14] with the field and request names. null is returned
      // only if that call returns.
      WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[14],
            nomChamp, nomRequeteEnCours));
      return null;
   }

   public final static boolean bindParameter(WDObjet nomConnexion, WDObjet nomParametre, WDObjet valeur) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      WDHF_Connexion connexion = resolveConnection(contexteCourant, nomConnexion, true);
      WDHF wdhf = contexteCourant.getSessionHf();
      try {
         boolean success = false;
         // A numeric parameter is bound by index, with the value passed as a WDJaugeJNI wrapper,
         // or null.
         if (nomParametre.checkType(NumericValue.class) != null) {
            success =
                  wdhf.bindParameterByIndex(connexion.getIdConnexion(),
                  nomParametre.getInt(),
                  valeur != null ?
                  WDJaugeJNI.create(valeur) :
                  null);
         } else if (valeur != null &&
                    valeur.checkType(ProgressIndicator.class) == null) {
            success =
                  wdhf.bindParameterValue(connexion.getIdConnexion(),
                  nomParametre.getString(),
                  valeur.getString(),
                  (WDJaugeJNI) null);
         } else {
            success =
                  wdhf.bindParameterByName(connexion.getIdConnexion(),
                  nomParametre.getString(),
                  valeur != null ?
                  WDJaugeJNI.create(valeur) :
                  null);
         }
         if (!success) {
            reportHandleError(wdhf);
         }
         return success;
      } catch (WDJNIException e) {
         handleException(e, wdhf);
         return false;
      }
   }

   public static boolean testFlag(WDObjet nomRequete, long type, int extension) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      // Resolves with openFile true and delegates to definirValeur with the type and extension.
      return resolveSource(contexteCourant, nomRequete, true).definirValeur(type, extension);
   }

   public final static boolean containsRecord(WDObjet nomRequete, WDObjet valeur) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      // Resolves with execution and calls setLookupValue with the given value. isAllDone uses the
      // same call with null.
      return resolveSource(contexteCourant, nomRequete, true).setLookupValue(valeur);
   }
   public final static boolean closeFile(WDObjet nomRequete) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      // Resolves with openFile true, so a request is executed before fermer is called on it.
      return resolveSource(contexteCourant, nomRequete, true).fermer();
   }   
   
   public final static boolean createFile(WDObjet nomRequete, String directory, String absolutePath, String format, int createMode, WDObjet jauge) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      // The source must be connected. A null gauge passes null, and a false answer is reported.
      HFRequest hfRequest = resolveConnectedSource(contexteCourant, nomRequete, false);
      WDHF wdHf = contexteCourant.getSessionHf();
      try {
         boolean success = false;
         String path;
         // An empty directory, null or "", is passed on unchanged. Otherwise the path goes through
         // RuptureLiaison.getFile before being given to the session.
         if (StringUtils.isEmpty(directory)) {
            path = directory;
         } else {
            path = RuptureLiaison.getFile(directory).getPath();
         }
         success = wdHf.createFile(hfRequest.getIdentifiant(),path,absolutePath,format,createMode, jauge != null ? WDJaugeJNI.create(jauge) : null);
         if (!success) {
            reportHandleError(wdHf);
         }
         return success;
      } catch (WDJNIException e) {
         handleException(e, wdHf);
         return false;
      }
   }

   public final static String readProperty(WDObjet afNomConnexion, String afHfName, String afDescriptor) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      WDHF_Connexion connexion = resolveConnection(contexteCourant, afNomConnexion, true);
      WDHF wdhf = contexteCourant.getSessionHf();
      String readValue = "";
      try {
         // Reads a property of a named object by connection identifier. An empty result is
         // reported.
         readValue = wdhf.readProperty(connexion.getIdConnexion(), afHfName, afDescriptor);
         if (StringUtils.isEmpty(readValue)) {
            reportHandleError(wdhf);
         }
      } catch (WDJNIException e) {
         handleException(e, wdhf);
      }
      return readValue;
   }

   public final static String readStringValue(WDObjet nomConnexion, String nomRubrique,
                                              String fichierRubiqueSource,
                                              String rubriqueSource,
                                              String fichierRubiqueDestination,
                                              int valeurIndice) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      WDHF_Connexion connexion = resolveConnection(contexteCourant, nomConnexion, true);
      WDHF wdhf = contexteCourant.getSessionHf();
      String readValue = "";
      try {
         // All the field, source and destination strings and the index go to the session
         // unchanged. An empty result is reported.
         readValue = wdhf.readStringValue(connexion.getIdConnexion(), nomRubrique, fichierRubiqueSource, rubriqueSource, fichierRubiqueDestination, valeurIndice);
         if (StringUtils.isEmpty(readValue)) {
            reportHandleError(wdhf);
         }
      } catch (WDJNIException e) {
         handleException(e, wdhf);
      }
      return readValue;

   }

   public final static boolean setOption(WDObjet afNomConnexion, String afHfName, boolean afHfValue) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      WDHF_Connexion connexion = resolveConnection(contexteCourant, afNomConnexion, true);
      WDHF wdhf = contexteCourant.getSessionHf();
      boolean success = false;
      try {
         // Sets a boolean option by connection identifier. A false answer is reported, and the
         // initial false is kept after an exception.
         success = wdhf.setOption(connexion.getIdConnexion(), afHfName, afHfValue);
         if (!success) {
            reportHandleError(wdhf);
         }
      } catch (WDJNIException e) {
         handleException(e, wdhf);
      }
      return success;

   }

   public final static String formatRecordValue(WDObjet requeteConcernee,  String format,
                                                String nomChampFormule) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      // For a record, its data is joined through its own request. A record without data gives "".
      // Any other object is resolved and joined with null data.
      WDEnregistrement rec = requeteConcernee.checkType(WDEnregistrement.class);
      if (rec != null) {
         Object[] donnees = rec.getDonnees();
         String resultat = "";
         if (donnees != null) {
            try {
               resultat =
                     rec.getRequete().joinValues((Object[]) donnees, format);
            } catch (WDException e) {
               throw e;
            }
         }
         return resultat;
      }

      HFRequest requete = resolveSource(contexteCourant, requeteConcernee, true);
      return requete.joinValues((Object[]) null, format);
   }

   public final static void raiseError(String context, int erreurNumeroErreur,
                                       String erreurLibelle, String erreurRequete,
                                       String erreurOperation,
                                       String erreurHFLibelle,
                                       String erreurSystemeHF) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      // Stores HFInfo 73001 with all the details, then raises 73001 with only the context string
      // as parameter.
      contexteCourant.setContexteInfo(new HFInfo(73001,
                                 context, erreurNumeroErreur, erreurLibelle,
                                 erreurRequete, erreurOperation, erreurHFLibelle,
                                 erreurSystemeHF));
      WDErreurManager.declencherErreurNumero(73001, new String[] { context });
   }

   public final static boolean readRecord(WDObjet nomRequete, long numEnreg) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      // Resolved with false, then the source is positioned on the given record number.
      return resolveSource(contexteCourant, nomRequete,false).positionner(numEnreg);
   }

   public final static long getRecordCount(WDObjet nomRequete) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      // Resolves with openFile true, so the count comes from an executed request.
      return resolveSource(contexteCourant, nomRequete,true).getCount();
   }

  
  public static final String requestText(WDObjet source, String query, String error, int mask)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    // "*" means no source, and identifier 0 is sent. Any other value must be a connected source.
    HFSession referenceRequest = source.getString().equals("*") ? null : resolveConnectedSource(context, source, false);
    
    WDHF adapter = context.getSessionHf();
    
    String result;
    try
    {
      // An empty error argument makes the query string be tried as a connection name. Example:
      // "CNX" known gives getConnectionInfo. Otherwise getFileInfo is used with the query resolved
      // as a path when it is non-empty.
      WDHF_Connexion connexion = StringUtils.isEmpty(error) ? context.getConnexion(query) : null;
      if (connexion != null) {
        result = adapter.getConnectionInfo(referenceRequest != null ? referenceRequest.getIdentifiant() : 0L, connexion.getIdConnexion(), mask);
      } else {
        result = adapter.getFileInfo(referenceRequest != null ? referenceRequest.getIdentifiant() : 0L, !StringUtils.isEmpty(query) ? RuptureLiaison.getFile(query).getPath() : query, error, mask);
      }
      // Only null counts as a failure. An exception also sets the result to null.
      if (result == null) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = null;
      handleException(e, adapter);
    }
    return result;
  }
  


  public static final boolean isEnabled(WDObjet connection)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    // getConnection does not require the connection to be open. The answer comes from the
    // connection object, with no native call.
    return getConnection(context, connection).getPosition();
  }
  


  public static final boolean saveRecord(WDObjet source, long numEnreg)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    // Resolves with execution and checks the record number through verifierEnregistrement.
    return resolveSource(context, source, true).verifierEnregistrement(numEnreg);
  }
  


  public static final String getStringAt2(WDObjet connection, int field)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    String result;
    // A known connection is queried by identifier, even when closed. An unknown name is passed to
    // the session by name.
    WDHF_Connexion connexion = context.getConnexion(connection.getString());
    
    WDHF adapter = context.getSessionHf();
    try
    {
      if (connexion != null) {
        result = adapter.getConnectionString(connexion.getIdConnexion(), field);
      } else {
        result = adapter.getNamedConnectionString(connection.getString(), field);
      }
      if (StringUtils.isEmpty(result)) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = "";
      handleException(e, adapter);
    }
    return result;
  }
  


  public static final boolean isAvailable(WDObjet connection)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    // The connection must be open. A false answer is reported, and the exception path sets false.
    WDHF_Connexion connexion = resolveConnection(context, connection, true);
    boolean result;
    WDHF adapter = context.getSessionHf();
    try
    {
      result = adapter.isConnectionAvailable(connexion.getIdConnexion());
      if (!result) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = false;
      handleException(e, adapter);
    }
    return result;
  }
  


  public static final boolean setValueWithFlag(WDObjet source, WDObjet field, boolean value, long options)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    // Resolves with execution and browses on the unlinked field with false as the first flag.
    return resolveSource(context, source, true).browseFlagged(getRubrique(context, field, true), false, value, options);
  }
  


  public static final boolean openDatabase(WDObjet request, int options, String source, String path)
  {
    // The path is normalised only when non-empty, so null or "" reach the native call as
    // given.
    path = StringUtils.isEmpty(path) ? path : RuptureLiaison.getFile(path).getPath();
    
    if (source != null)
    {
      // Passing a source forces bit 1 of options. For example, options 4 with a source becomes 5.
      options |= 1;
    }
    else
    {
      source = "";
    }
    
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    
    boolean result = false;
    // "*" opens everything through the session. Any other name resolves the source and delegates
    // to reportLock with the adjusted options and path.
    if (request.getString().equals("*")) {
      WDHF ptrHF = null;
      try
      {
        ptrHF = context.getSessionHf();
        result = ptrHF.openAll(options, source, path);
        if (!result)
        {
          reportHandleError(ptrHF);
        }
      }
      catch (WDJNIException e) {
        handleException(e, ptrHF);
      }
    }
    else {
      HFSession file = resolveSource(context, request, true);
      result = file.reportLock(options, source, path);
    }
    return result;
  }
  


  public static final boolean isOpened(WDObjet connection)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    // The connection must be resolvable and open before isConnectionOpened is asked. A false
    // answer is reported.
    WDHF_Connexion connexion = resolveConnection(context, connection, true);
    boolean result;
    WDHF adapter = context.getSessionHf();
    try
    {
      result = adapter.isConnectionOpened(connexion.getIdConnexion());
      if (!result) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = false;
      handleException(e, adapter);
    }
    return result;
  }
  


  public static final int getIntAt(WDObjet connection, int field)
  {
    int result;
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    WDHF_Connexion connexion = resolveConnection(context, connection, true);
    WDHF adapter = context.getSessionHf();
    try {
      // The integer is returned without a failure check, and an exception sets 0.
      result = adapter.getConnectionInt(connexion.getIdConnexion(), field);
    }
    catch (WDJNIException e)
    {
      result = 0;
      handleException(e, adapter);
    }
    return result;
  }
  


  public static final boolean executeProcedure(WDObjet request, String name, int count, WDObjet[] parameters)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    
    RequeteDataSource normalized = context.getRequeteNormalisee(request.getString());
    RequeteDataSource dataSource;
    // A stored normalised request is reused only when it says it is reusable, and it is marked as
    // reused before it runs. Otherwise a data source is fetched for the request.
    if (normalized == null)
    {
      dataSource = getDataSource(context, request);
    }
    else if (normalized.isReusable())
    {
      normalized.setReused(true);
      dataSource = normalized;
    }
    else
    {
      dataSource = getDataSource(context, request);
    }
    
    // Runs the named procedure with the count and parameters, with the last flag false.
    return dataSource.execute(name, count, parameters, false);
  }
  


  public static final boolean isSourceEmpty(WDObjet request)
  {
    WDHF_Contexte cont = WDHF_Contexte.getContexteCourantPrincipal();
    cont.reinitialiser();
    // Resolves with openFile true before estVide, so an empty result reflects an executed request.
    return resolveSource(cont, request, true).estVide();
  }
  


  public static final boolean isFlagSet(WDObjet connection, int flag)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    WDHF_Connexion connexion = resolveConnection(context, connection, true);
    boolean result;
    WDHF adapter = context.getSessionHf();
    try
    {
      // Tests a flag by connection identifier. false is treated as a failure and reported.
      result = adapter.isConnectionFlagSet(connexion.getIdConnexion(), flag);
      if (!result) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = false;
      handleException(e, adapter);
    }
    return result;
  }
  


  public static boolean cancelDeclaration(WDObjet request)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    
    HFSession source = null;
    try
    {
      // A source that cannot be resolved is taken as nothing to cancel: the WDException is
      // swallowed and true is returned.
      source = resolveSource(context, request, false);
    }
    catch (WDException err)
    {
      return true;
    }
    return source.openTable();
  }
  


  public static final int getIndexOf(WDObjet request, WDObjet index, int value)
  {
    WDHF_Contexte cntxt = WDHF_Contexte.getContexteCourantPrincipal();
    cntxt.reinitialiser();
    // Resolves with execution and asks the source for getProgress on the unlinked index.
    return resolveSource(cntxt, request, true).getProgress(getRubrique(cntxt, index, true), value);
  }
  


  public static final String getNameOf(WDObjet request, WDObjet field)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    HFSession source = resolveConnectedSource(context, request, false);
    String result;
    WDHF adapter = context.getSessionHf();
    try
    {
      // The field is resolved after the source, so a text field name is looked up in that source.
      // A null name is reported.
      result = adapter.getItemName(source.getIdentifiant(), getRubrique(context, field, false).getIdentifiant());
      if (result == null) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = null;
      handleException(e, adapter);
    }
    return result;
  }
  


  public static final boolean writeBlob(WDObjet request, WDObjet field, String filename, int position, String password)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    // Resolves with execution and writes the file into the field, which is resolved without
    // unlinking.
    return resolveSource(context, request, true).writeBlob(getRubrique(context, field, false), filename, position, password);
  }
  


  public static final boolean isStatusSet(WDObjet connection, int status)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    // Without a connection, the native call receives -1.
    WDHF_Connexion connexion = connection != null ? resolveConnection(context, connection, true) : null;
    
    boolean result;
    WDHF adapter = context.getSessionHf();
    try
    {
      // Example: isStatusSet(null, s) sends checkConnectionStatus(-1, s). A false answer is
      // reported.
      result = adapter.checkConnectionStatus(connexion != null ? connexion.getIdConnexion() : -1L, status);
      if (!result) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = false;
      handleException(e, adapter);
    }
    return result;
  }
  


  public static final int getCount(WDObjet request, int line, int level)
  {
    int result;
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    
    // "*" reads the integer from the session, with no failure check, giving 0 after an exception.
    // Any other name reads from the resolved source.
    if (!request.getString().equals("*")) {
      result = resolveSource(context, request, true).lireValeurEntiere(line, level);
    }
    else {
      WDHF adapter = null;
      try
      {
        adapter = context.getSessionHf();
        result = adapter.readIntValue(line, level);
      }
      catch (WDJNIException e)
      {
        result = 0;
        handleException(e, adapter);
      }
    }
    return result;
  }
  


  public static final boolean hasKey(WDObjet connection, String key)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    WDHF_Connexion connexion = resolveConnection(context, connection, true);
    boolean result;
    WDHF adapter = context.getSessionHf();
    try
    {
      // Tests a key by connection identifier. false is reported as a failure.
      result = adapter.hasConnectionKey(connexion.getIdConnexion(), key);
      if (!result) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = false;
      handleException(e, adapter);
    }
    return result;
  }
  


  public static final boolean containsName(WDObjet connection, String name)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    WDHF_Connexion connexion = resolveConnection(context, connection, true);
    boolean result;
    WDHF adapter = context.getSessionHf();
    try
    {
      // Tests a name by connection identifier. A false answer is reported, and an exception sets
      // false.
      result = adapter.containsConnectionName(connexion.getIdConnexion(), name);
      if (!result) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = false;
      handleException(e, adapter);
    }
    return result;
  }
  


  public static final int getLength(WDObjet request, int code)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    // A null request or "*" reads the block through the session with identifier -1.
    if ((request == null) || (request.getString().equals("*"))) {
      WDHF adapter = null;
      try
      {
        adapter = context.getSessionHf();
        int length = adapter.readBlock(-1L, code);
        // A negative length is reported. A non-negative one is stored as the context mode before
        // being returned.
        if (length < 0) {
          reportHandleError(adapter);
        }
        else
        {
          context.setMode(code);
        }
        return length;
      }
      catch (WDJNIException e)
      {
        // after handling the error, falls back to the data source
        handleException(e, adapter);
      }
    }
    // A named source is read here. After a handled exception, a null request also reaches this
    // line and resolves to the current session.
    return resolveSource(context, request, true).lireBloc(code);
  }
  


  public static boolean runNamedQuery(String query, String statement)
  {
    boolean result;
    WDHF_Contexte ctContexte = WDHF_Contexte.getContexteCourantPrincipal();
    
    // A known connection name, "" or messages[15] runs as a connection with an empty URI. Anything
    // else becomes the URI with a null connection, which selects runNamedQueryLocal. Example: null
    // runs locally with "".
    if ((query != null) && ((ctContexte.getConnexion(query) != null) || query.equals("") || query.equals(messages[15])))
    {
      result = runNamedQuery(query, "", statement);
    } else
      result = runNamedQuery(null, query == null ? "" : query, statement);
    return result;
  }
  


  public static final boolean setNameValue(WDObjet connection, String name, String value)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    // Without a value, the connection is only looked up, not forced, so it may be null.
    WDHF_Connexion connexion = value != null ? resolveConnection(context, connection, true) : context.getConnexion(connection.getString());
    
    boolean result;
    WDHF adapter = context.getSessionHf();
    try
    {
      // There are three cases. With a value, it is written to the connection. With no value
      // but a known connection, "" is written. With no connection, -1 is used and the connection
      // name and the name shift one place.
      result = value != null ? adapter.setConnectionValue(connexion.getIdConnexion(), name, value) : connexion != null ? adapter.setConnectionValue(connexion.getIdConnexion(), name, "") : adapter.setConnectionValue(-1L, connection.getString(), name);
      if (!result) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = false;
      handleException(e, adapter);
    }
    return result;
  }
  


  public static final void raiseError(int code, String message, String nomFichier, String fonction, String erreurs, String session)
  {
    // Stores the details with error number 0, then raises the given code with the message as its
    // only parameter.
    HFInfo info = new HFInfo(code, message, 0, "", nomFichier, fonction, erreurs, session);
    
    WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(info);
    WDErreurManager.raiseErrorCode(code, new String[] { message });
  }
  


  public static final boolean hasIndex(WDObjet connection, int level)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    WDHF_Connexion connexion = resolveConnection(context, connection, true);
    boolean result;
    WDHF adapter = context.getSessionHf();
    try
    {
      // Tests an index level by connection identifier. false is reported as a failure.
      result = adapter.hasConnectionIndex(connexion.getIdConnexion(), level);
      if (!result) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = false;
      handleException(e, adapter);
    }
    return result;
  }
  


  /**
   * Does not reset the context, so it reads what the previous call left. A stored HFInfo gives its
   * code. A stopped context asks the session. Otherwise the result is 0.
   */
  public static final int getErrorCode(int numInfo)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    
    HFInfo info = context.getContexteInfo();
    int result;
    if (info != null) {
      result = info.getCode();
    } else {
      int code = 0;
      if (context.isArrete()) {
        WDHF adapter = null;
        try {
          adapter = context.getSessionHf();
          code = adapter.getLastErrorCode(numInfo);
        }
        catch (WDJNIException e)
        {
          handleException(e, adapter);
        }
        result = code;
      } else {
        result = 0;
      }
    }
    return result;
  }
  


  public static final boolean checkValue(WDObjet connection, String query, int length)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    WDHF_Connexion connexion = resolveConnection(context, connection, true);
    boolean result;
    WDHF adapter = context.getSessionHf();
    try
    {
      // Checks a query value with its length by connection identifier. A false answer is reported.
      result = adapter.checkConnectionValue(connexion.getIdConnexion(), query, length);
      if (!result) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = false;
      handleException(e, adapter);
    }
    return result;
  }
  


  public static final String getMemoText(WDObjet request, WDObjet field, WDObjet value)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    
    // Same split as getRecordFieldString, but in mode 2 and through processMemo or
    // processMemoStrings.
    if (value.isMemoBinaire()) {
      return resolveSource(context, request, true).processMemo(getRubrique(context, field, true), 2, value);
    }
    return resolveSource(context, request, true).processMemoStrings(getRubrique(context, field, true), 2, new String[] { value.getString() });
  }
  



  public static final String getValueOf(WDObjet connection)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    WDHF_Connexion connexion = resolveConnection(context, connection, true);
    String result;
    WDHF adapter = context.getSessionHf();
    try
    {
      // A null value is reported and returned, and an exception also gives null.
      result = adapter.getConnectionValue(connexion.getIdConnexion());
      if (result == null) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = null;
      handleException(e, adapter);
    }
    return result;
  }
  


  public static final boolean updateProgress(WDObjet connection, WDObjet target, String table, WDObjet gauge)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    WDHF_Connexion connexion = resolveConnection(context, connection, true);
    boolean result;
    WDHF adapter = context.getSessionHf();
    try
    {
      // A numeric target argument selects the call by identifier, and anything else selects it by
      // name. A gauge wrapper is built only when a gauge is given.
      result = (target.checkType(NumericValue.class) != null) ? adapter.executeWithProgressById(connexion.getIdConnexion(), target.getInt(), table, gauge != null ? WDJaugeJNI.create(gauge) : null) : adapter.executeWithProgressByName(connexion.getIdConnexion(), target.getString(), table, gauge != null ? WDJaugeJNI.create(gauge) : null);
      
      if (!result) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = false;
      handleException(e, adapter);
    }
    return result;
  }
  


  public static final boolean addEntry(WDObjet connection, String subRequest, String entry, String list, String request)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    WDHF_Connexion connexion = resolveConnection(context, connection, true);
    boolean result;
    WDHF adapter = context.getSessionHf();
    try
    {
      // All four strings go to the session unchanged by connection identifier. A false answer is
      // reported.
      result = adapter.addConnectionEntry(connexion.getIdConnexion(), subRequest, entry, list, request);
      if (!result) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = false;
      handleException(e, adapter);
    }
    return result;
  }
  


  public static final boolean applyOption(WDObjet request, String option)
  {
    WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
    ctx.reinitialiser();
    boolean result;
    // Any name other than "*" applies the option to the executed source. "*" applies it to
    // everything through the session and reports false.
    if (!request.getString().equals("*")) {
      result = resolveSource(ctx, request, true).applyOption(option);
    }
    else {
      WDHF adapter = null;
      result = false;
      
      try
      {
        adapter = ctx.getSessionHf();
        result = adapter.applyOptionToAll(option);
        if (!result)
        {
          reportHandleError(adapter);
        }
      }
      catch (WDJNIException e)
      {
        handleException(e, adapter);
      }
    }
    return result;
  }
  


  public static final boolean isPresent(WDObjet connection, String query)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    WDHF_Connexion connexion = resolveConnection(context, connection, true);
    boolean result;
    WDHF adapter = context.getSessionHf();
    try
    {
      // Asks whether the query is present by connection identifier. A false answer is reported.
      result = adapter.isPresentInConnection(connexion.getIdConnexion(), query);
      if (!result) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = false;
      handleException(e, adapter);
    }
    return result;
  }
  

  public static WDChaine getChainValue(WDObjet request, WDObjet nomRubrique, String[] values)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    HFSession source = resolveSource(context, request, true);
    HFField field = getRubrique(context, nomRubrique, false);
    // A non-array field takes exactly one value: {"a"} gives the WDChaine "a" directly. Any other
    // count raises messages[25] with the field and source names and "1".
    if (!field.isArray())
    {
      if (values.length == 1)
        return new WDChaine(values[0]);
      WDErreurManager.raiseErrorMessage(MessageFormatter.format(messages[25], field.getNom(), resolveSource(context, source, true).getNom(), "1"));
    }
    // Array fields, and any non-array case that continues after the raise, build the value through
    // the source.
    return source.buildStringValue(field, values);
  }


	public static final boolean setConnectionFlag(WDObjet nomConnexion, String name, boolean flag)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		WDHF_Connexion connexion = resolveConnection(contexte,nomConnexion,true);
		WDHF wdhf = contexte.getSessionHf();
		try
		{
			// checkHFError is an alias of reportHandleError, so the reporting is the same as in
			// the other entry points.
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
		// Resolves with execution and sets the two bounds on the source.
		return resolveSource(contexte,source,true).setBounds(first,second);
	}

	public static boolean deleteRecord(WDObjet source, long numEnreg)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		// Resolves with openFile true and deletes the record with that number from the source.
		return resolveSource(contexte,source,true).deleteRecord(numEnreg);
	}

	public static final String getStringValue2(WDObjet nomConnexion, String wdClef)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		WDHF_Connexion connexion = resolveConnection(contexte,nomConnexion,true);
		WDHF wdhf = contexte.getSessionHf();
		try
		{
			// The value is returned without a failure check. Only an exception is handled, and it
			// gives "".
			return wdhf.getStringValue(connexion.getHandle(),wdClef);
		}
		catch (WDJNIException e)
		{
			handleException(e,wdhf);
			return "";
		}
	}

	public static final boolean executeConnectionCommand(WDObjet nomConnexion, String first, String second, String third,
			String fourth)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		WDHF_Connexion connexion = resolveConnection(contexte,nomConnexion,true);
		WDHF wdhf = contexte.getSessionHf();
		try
		{
			// All four strings go to the session unchanged with the connection handle. A false
			// answer is reported.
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

	public static final String getRecordString(WDObjet source, String separateurRubrique, String separateurEnregistrement, int option)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		// A record uses its own request. Any other object is resolved with execution before the
		// separators and option are applied.
		WDEnregistrement enregistrement = source.checkType(WDEnregistrement.class);
		return (enregistrement != null ? enregistrement.getRequest() : resolveSource(contexte,source,true))
				.getString(separateurRubrique,separateurEnregistrement,option);
	}

	public static final String getConnectionName(WDObjet nomConnexion)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		WDHF_Connexion connexion = null;

		// A null argument sends handle 0 instead of resolving a connection. A null name from the
		// session is reported.
		if (nomConnexion != null)
			connexion = resolveConnection(contexte,nomConnexion,true);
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

	public static final boolean runConnectionGaugeCommand(WDObjet nomConnexion, WDObjet target, String first, String second,
			WDObjet gauge)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		WDHF_Connexion connexion = resolveConnection(contexte,nomConnexion,true);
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
		// Without an initialised context it returns false without calling the session, and it
		// never resets the context.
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

	public static final boolean applyFieldValueWithOption(WDObjet source, WDObjet field, WDObjet value, boolean verrou,
			long options)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		// Clears the 0x80000 bit when set, otherwise adds 4096 to the options.
		long adjustedOptions = (options & 0x80000L) == 524288L ? options - 524288L : options + 4096L;
		// The third flag is true here. applyFieldValue makes the same call with false and
		// unadjusted options. Example: options 0x80001 becomes 1, options 1 becomes 4097.
		return resolveSource(contexte,source,true).applyFieldValue(getRubrique(contexte,field,true),value,true,verrou,
				adjustedOptions);
	}

	public static final String getFieldString(WDObjet source, WDObjet field, WDObjet value)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		// Builds the field string in mode 64 from the single value, for an unlinked field of an
		// executed source.
		return resolveSource(contexte,source,true).getFieldString(getRubrique(contexte,field,true),64,
				new String[]{value.getString()});
	}

	public static final boolean runGaugeOperation(WDObjet source, int operation, WDObjet gauge, int option)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		HFRequest request = resolveSource(contexte,source,true);
		// A null gauge passes null. Otherwise it is wrapped before the source runs the operation.
		WDJaugeJNI jni = gauge != null ? WDJaugeJNI.create(gauge) : null;
		return request.runGaugeOperation(operation,jni,option);
	}

	public static final boolean runFileOperation(WDObjet source, String path, String name, int option, WDObjet gauge)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		HFRequest request = resolveConnectedSource(contexte,source,false);
		WDHF wdhf = contexte.getSessionHf();
		try
		{
			// The source must be connected. Its handle comes from getHandle, and a false answer is
			// reported.
			long handle = request.getHandle();
			// Only a non-empty path goes through RuptureLiaison. A null or empty path reaches the
			// native call unchanged.
			String resolvedPath = !StringUtils.isEmpty(path) ? RuptureLiaison.resolve(path).getPath() : path;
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

	public static final boolean setConnectionMode(WDObjet nomConnexion, int mode)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		WDHF_Connexion connexion = resolveConnection(contexte,nomConnexion,true);
		WDHF wdhf = contexte.getSessionHf();
		try
		{
			// Sets the mode on an open connection. A false answer is reported, and an exception
			// ends in false.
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

	public static final boolean setLongOption(WDObjet source, WDObjet field, boolean verrou, long options)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		// Resolves with execution and sets the long option on the unlinked field with true as the
		// first flag.
		return resolveSource(contexte,source,true).setLongOption(getRubrique(contexte,field,true),true,verrou,
				options);
	}

	public static final boolean querySessionState()
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		// Like querySessionFlag: no reset, and false without asking when the context is not
		// initialised.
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

	public static final boolean isInitialized(WDObjet source)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		// Resolves with openFile true, so a request is executed before isInitialized is asked.
		return resolveSource(contexte,source,true).isInitialized();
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
		// The context is found by the identifier sent from the native side. A null context skips
		// everything and answers 0.
		WDHF_Contexte contexte = WDHF_Contexte.trouverParId(contexteID);

		DebugLog.traceContext(contexte,messages[12]);

		if (contexte != null)
		{
			// The context is stopped before the filter lookup, so getErrorCode then reads the
			// session's last error.
			contexte.arreter();
			// A filter matching the flags and message decides the action, and this takes
			// precedence over automatic assistance.
			HFOperation operation = contexte.trouverFiltre(flags,messageErrr);
			if (operation != null)
				return operation.getAction();

			// Without a filter, and with automatic assistance off in the calling context's
			// parameters, the answer is 0.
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

	public static final boolean flushPending(WDObjet nomConnexion)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		// getConnection does not require the connection to be open. The flush is done on the
		// connection object with true and null.
		return getConnection(contexte,nomConnexion).flush(true,null);
	}

	public static final WDObjet getConnectionValue(WDObjet nomConnexion, String name, int option)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		WDHF_Connexion connexion = resolveConnection(contexte,nomConnexion,true);
		WDHF wdhf = contexte.getSessionHf();
		try
		{
			// A null value from the session is reported and returned, and an exception gives null.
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
		// Resolves with execution and passes the two long values to the source.
		return resolveSource(contexte,source,true).setLongValues(first,second);
	}

	public static final boolean runSessionCommand()
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		WDHF wdhf = contexte.getSessionHf();
		try
		{
			// Runs a command on the session without any connection. A false answer is reported.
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

	public static final boolean isOpen(WDObjet source)
	{
		// Skips reinitialiser and resolves with execution before asking isOpen.
		return resolveSource(WDHF_Contexte.getContexteCourantPrincipal(),source,true).isOpen();
	}

	public static final int runConnectionGaugeCount(WDObjet nomConnexion, String first, String second, boolean flag,
			String third, WDObjet gauge)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		WDHF_Connexion connexion = resolveConnection(contexte,nomConnexion,true);
		WDHF wdhf = contexte.getSessionHf();
		try
		{
			// A null gauge passes null. Zero is the reported failure value and also what an
			// exception returns.
			int retour = wdhf.runConnectionGaugeCount(connexion.getHandle(),first,second,flag,third,
					gauge != null ? WDJaugeJNI.create(gauge) : null);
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
		// Returns the context's session source. When there is none, messages[23] is signalled and
		// null is returned.
		HFRequest retour = context.getSessionHf2();
		if (retour != null)
			return retour;
		WDErreurManager.signalerErreur(MessageFormatter.format(messages[23],new String[0]));
		return null;
	}

	public static final WDHF_Connexion getConnection(WDHF_Contexte contexte, WDObjet nomConnexion)
	{
		// Resolves a connection without requiring it to be open. A connection object is returned
		// as it is, and an unknown name raises messages[24].
		return resolveConnection(contexte,nomConnexion,false);
	}

	public static final boolean setConnectionOption(WDObjet nomConnexion, int option)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		WDHF_Connexion connexion = resolveConnection(contexte,nomConnexion,true);
		WDHF wdhf = contexte.getSessionHf();
		try
		{
			// Sets an integer option on an open connection. A false answer is reported.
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
		// Resolves with execution and sets the option on the unlinked field.
		return resolveSource(contexte,source,true).setFieldOption(getRubrique(contexte,field,true),option);
	}

	public static final HFRequest useRequest(String name)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		// The lookup order is: find the request, then load it, then create it with false. The
		// request found becomes the current request.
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
		// When all three attempts give null, messages[0] is signalled with the name and null is
		// returned.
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
			// A non-empty path is resolved through RuptureLiaison, and a null or empty one is
			// passed as given. The result is not checked.
			return wdhf.getFileInfo(!StringUtils.isEmpty(path) ? RuptureLiaison.resolve(path).getPath() : path,name);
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
		// The field is optional. null is passed to getFieldDescription, and a given field is
		// resolved without unlinking.
		HFField rubrique = field != null ? getRubrique(contexte,field,false) : null;
		return request.getFieldDescription(rubrique);
	}

	public static final boolean querySessionStatus()
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		WDHF wdhf = null;
		try
		{
			// Neither resets the context nor checks that it is initialised before asking the
			// session.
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
		// Resolves with execution and asks the source whether it has the named item.
		return resolveSource(contexte,source,true).hasItem(name);
	}

	public static final String getCursorString(WDObjet source, int option)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		HFRequest request = resolveConnectedSource(contexte,source,false);
		WDHF wdhf = contexte.getSessionHf();
		try
		{
			// The source must be connected. A null string is reported and returned, and an
			// exception also gives null.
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
		// Delegates to getFieldByName with an empty name, so the current context's
		// getRubriqueOuCourante decides the result.
		return getFieldByName(contexte,"");
	}

	public static final int getIntValue(WDObjet source, WDObjet gauge)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		HFRequest request = resolveSource(contexte,source,true);
		// A null gauge passes null. Otherwise it is wrapped before the executed source computes
		// the value.
		WDJaugeJNI jni = gauge != null ? WDJaugeJNI.create(gauge) : null;
		return request.getIntValue(jni);
	}

	public static final void onActionClient(int action, String[] names, WDObjet... objets)
	{
		// Action 1073741825 goes to the client callback, every other one to the done callback.
		boolean clientAction = action == 1073741825;
		WDCallback callback = clientAction ? clientCallback : doneCallback;
		// The callback, names, objects and action are packed into a ClientActionTask and handed to
		// ThreadUtils.post instead of being run inline.
		ThreadUtils.post(new ClientActionTask(callback,names,objets,action,clientAction));
	}

	public static final String runCursorFileCommand(WDObjet source, String name, String path, String option)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		HFRequest request = resolveConnectedSource(contexte,source,false);
		WDHF wdhf = contexte.getSessionHf();
		try
		{
			// The source must be connected. A null result is reported, while an exception gives
			// "".
			String retour = wdhf.runCursorFileCommand(request.getHandle(),name,
					!StringUtils.isEmpty(path) ? RuptureLiaison.resolve(path).getPath() : path,option);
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

	public static final boolean applyFieldValue(WDObjet source, WDObjet field, WDObjet value, boolean verrou,
			long options)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		// Passes false as the third flag and the options unchanged, unlike
		// applyFieldValueWithOption.
		return resolveSource(contexte,source,true).applyFieldValue(getRubrique(contexte,field,true),value,false,verrou,
				options);
	}

	public static final boolean setFieldOptions(WDObjet source, WDObjet field, int option, int value)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		// Resolves with execution and sets both option and value on the unlinked field.
		return resolveSource(contexte,source,true).setFieldOptions(getRubrique(contexte,field,true),option,value);
	}

	public static final boolean isRequestValid(WDObjet source)
	{
		// Skips reinitialiser and resolves without execution before asking isValid.
		return resolveSource(WDHF_Contexte.getContexteCourantPrincipal(),source,false).isValid();
	}

	public static final WDHF_Connexion findConnection(String name)
	{
		// Searches the principal context by name. When none matches, messages[24] is signalled and
		// null is returned.
		WDHF_Connexion connexion = WDHF_Contexte.getContexteCourantPrincipal().trouverConnexion(name);
		if (connexion != null)
			return connexion;
		WDErreurManager.signalerErreur(MessageFormatter.format(messages[24],name));
		return null;
	}

	public static final boolean isSecure(WDObjet source)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		// Resolves with openFile true before asking isSecure on the source.
		return resolveSource(contexte,source,true).isSecure();
	}

	public static final boolean isRequestActive(WDObjet source)
	{
		// Like isRequestValid: no reset, no execution, and the answer comes from isActive.
		return resolveSource(WDHF_Contexte.getContexteCourantPrincipal(),source,false).isActive();
	}

	public static final boolean AsyncUnsupported(WDObjet wdObjet, String wdProprieto2, String wdSensRecherche,
			int wdAdresseFichier, WDObjet wdcObjet)
	{
		// Always returns false without touching the context or any argument.
		return false;
	}

	public static final boolean AsyncUnsupportedExtended(WDObjet wdObjet, String wdProprieto2, String wdNomRubrique,
			String wdCleRurrorcurrées, int wdTypeRequête, WDObjet wdProprieto6)
	{
		// Always returns false, in the same way as AsyncUnsupported.
		return false;
	}

	public static final String getString(WDObjet wdObjet, String wdPropriété)
	{
		// Always returns "", whatever the arguments.
		return "";
	}

	// XOR with a 5-character repeating key.
	private static String xorDecode(char[] string)
	{
		// The array is overwritten in place. The index modulo 5 picks the character each position
		// is combined with.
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
		// The result is interned, so equal labels share one String instance.
		return new String(string).intern();
	}

	private static char[] toXorChars(String string)
	{
		// A one-character input gets one extra XOR before xorDecode applies its own key. Longer
		// inputs pass through as they are.
		char[] out = string.toCharArray();
		if(out.length == 1)
			out[0] ^= '+';
		return out;
	}

	// ---- names under which the HF classes reach the manager's members ----

	private static final String[] messages = labels;
	/**
	 * Second alias of labels, used by several methods. Both aliases are assigned after labels in
	 * textual order, so they point at the filled array.
	 */
	private static final String[] m_messages = labels;

	private static String toLabel(char[] chaine)
	{
		// Thin wrapper so the label table initialiser reads as toLabel(toLabelChars(...)).
		return xorDecode(chaine);
	}

	private static char[] toLabelChars(String chaine)
	{
		return toXorChars(chaine);
	}

	public static final void traiterErreur(WDHF wdHf)
	{
		// Alias of reportHandleError with identical behaviour.
		reportHandleError(wdHf);
	}

	public static final void checkHFError(WDHF wdHf)
	{
		// Alias of reportHandleError, used by the entry points in the later part of this class.
		reportHandleError(wdHf);
	}

	public static final void traiterException(WDJNIException e, WDHF wdHf)
	{
		// Alias of handleException with identical behaviour.
		handleException(e, wdHf);
	}

	public static final void handleJNIError(WDJNIException e, WDHF wdHf)
	{
		// Another alias of handleException.
		handleException(e, wdHf);
	}

	// ---- helpers that the entry points call ----

	/** An HF operation (help, import, export, compaction) that the replacement engine does not run. */
	private static boolean operationNonDisponible(WDObjet operation)
	{
		// Stores HFInfo 73001 with messages[11] formatted with the operation's string, or "" for
		// null. The method does not raise, so the caller gets false and getErrorCode reports
		// 73001.
		WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(
				new HFInfo(73001, MessageFormatter.format(messages[11], operation != null ? operation.getString() : ""), ""));
		return false;
	}

	public static final boolean executerAide(WDObjet operation, WDObjet param, boolean attendre, long options)
	{
		// The parameters after the operation are not used. The result is always false from
		// operationNonDisponible.
		return operationNonDisponible(operation);
	}

	public static final boolean executerImportation(WDObjet operation, WDObjet param, boolean attendre, long options)
	{
		// Same as executerAide: it records the unavailable operation and returns false.
		return operationNonDisponible(operation);
	}

	public static final boolean executerExportation(WDObjet operation, WDObjet param, boolean attendre, long options)
	{
		// Same as executerAide: it records the unavailable operation and returns false.
		return operationNonDisponible(operation);
	}

	public static final boolean executerCompactage(WDObjet operation, WDObjet param, boolean attendre, long options)
	{
		// Same as executerAide: it records the unavailable operation and returns false.
		return operationNonDisponible(operation);
	}

	/** The HF engine of the context is loaded. */
	private static boolean isLoaded()
	{
		// Loaded means that the principal context's session is open. askRetry tests this before
		// and after each dialog.
		return WDHF_Contexte.getContexteCourantPrincipal().isSessionOuverte();
	}

	/** Tries the connections again after the given delay: 0 when they answer, else the error 75100. */
	private static int retryConnection(int delai)
	{
		WDHF hf = WDHF_Contexte.getContexteCourantPrincipal().getSessionHf();
		try
		{
			// The delay is capped at 2000 ms. Example: 5000 waits 2000. An interruption or a
			// native error counts as 75100.
			Thread.sleep(Math.min(delai, 2000));
			return hf.isAnyConnected() ? 0 : 75100;
		}
		catch (InterruptedException | WDJNIException e)
		{
			return 75100;
		}
	}

	/** The field used when none is given: the current key of the current file. */
	private static WDObjet getDefaultBuffer(WDHF_Contexte contexte)
	{
		HFRequest courant = contexte.getContexteCourant();
		// Null when the context has no current source. getRubrique then receives null as the
		// field.
		return courant != null ? courant.getIndexCourant() : null;
	}

	/** The value of a memo is the content of the file at that path. */
	private static boolean matchMemoValue(WDObjet memo, String chemin)
	{
		try
		{
			// The whole file is read into memory. A binary memo is compared byte for byte, and any
			// other memo through its string's bytes in the platform default charset.
			byte[] fichier = java.nio.file.Files.readAllBytes(RuptureLiaison.getFile(chemin).toPath());
			return java.util.Arrays.equals(fichier, memo.isMemoBinaire() ? memo.getDonneeBinaire() : memo.getString().getBytes());
		}
		catch (java.io.IOException e)
		{
			// An unreadable file counts as no match instead of raising.
			return false;
		}
	}

	/** The value of a multi-valued field from several values (they are joined by tabulations). */
	public static final WDObjet creerValeur(HFSession source, HFField rubrique, String[] valeurs)
	{
		// Example: {"a", "b"} gives "a\tb". The source and field arguments do not affect the
		// result.
		return new WDChaine(String.join("\t", valeurs));
	}

	/** The automatic assistance of an HF error (a dialog that the user answers): none here, the error stays. */
	private static int runAutoAssistance(WDHF_Contexte contexte)
	{
		// Always answers 0. onErreurHF therefore returns 0 for type 1024 errors that reach this
		// point.
		return 0;
	}
}
