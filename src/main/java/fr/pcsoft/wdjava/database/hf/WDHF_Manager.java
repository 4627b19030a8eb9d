package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.types.database.WDSourceDonnees;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.requete.RequeteDataSource;
import fr.pcsoft.wdjava.jni.WDJNIException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class WDHF_Manager
		implements IHFManager
{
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
	private static WDCallback       clientCallback = null;
	private static WDCallback doneCallback   = null;

	public static final String readString(WDObjet dataSourceObj)
	{
		final WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		WDHF_Connexion connexion = getConnection(contexte, dataSourceObj);
		if (connexion.isValid() == false)
		{
			WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(new HFInfo(73001, Messages.getMessage(labels[3], Messages.getMessage(labels[26])), ""));
			return "";
		}

		WDHF session = null;
		try
		{
			session = contexte.getSessionHf();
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

	public static final boolean compareConnexion(WDObjet connexionName, WDObjet dataSourceObj)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();

		return resolveSource(contexte, connexionName, true).hasRubrique(getRubrique(contexte, dataSourceObj, false));
	}

	public static final boolean setNumber(WDObjet dataSourceObj, String keyValue, int numericValue)
	{
		final WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();

		WDHF_Connexion connexion = getConnection(contexte, dataSourceObj);
		if (connexion.isValid() == false)
		{
			WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(new HFInfo(73001, Messages.getMessage(labels[3], WDAppelContexte.getContexte().getProcessName()), ""));
			return false;
		}

		WDHF session = null;
		try
		{
			session = contexte.getSessionHf();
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

	public static final boolean setStringParams(WDObjet dataSourceObj, String keyType, String keyValue1, String keyValue2,
															  String keyValue3, String keyValue4)
	{
		final WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();

		WDHF_Connexion connexion = resolveConnection(contexte, dataSourceObj, true);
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

	public static HFSession getOrCreateCursor(WDHF_Contexte contexte, WDObjet dataSourceObj, boolean creer)
	{
		HFSession session = resolveSource(contexte, dataSourceObj, creer);
		if (session.estConnecte() == false)
			WDErreurManager.raiseErrorDetails(new String[] {Messages.getMessage(labels[3], WDAppelContexte.getContexte().getProcessName()),
					session.getNom()});
		return session;
	}

	public static final String queryValue(WDObjet dataSourceObj, WDObjet expressionObj)
	{
		final WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();
		HFSession source = resolveSource(contexte, dataSourceObj, false);
		HFRubrique rubrique = getRubrique(contexte, expressionObj, false);

		WDHF session = contexte.getSessionHf();
		String value;
		try
		{
			value = session.queryValue(source.getIdentifiant(), rubrique.getExpression());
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

	public static final boolean setConnexion(WDObjet dataSourceObj, WDObjet connexionObj)
	{
		final WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();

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
			if (source.reinitialiser() == true)
			{
				if (reinitialisation == true)
					source.affecterConnexion("");
				else
					source.changerConnexion(((WDHF_Connexion) connexionObj).getName());
				result = true;
			}
		}

		if (connexionObj.isConnexion() == false || ((WDHF_Connexion) connexionObj).isValid() == false)
			return result;

		try
		{
			session = contexte.getSessionHf();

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

	public static final String executeQuery(WDObjet dataSourceObj, String template, String codpag, String charset, int options)
	{
		final WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();

		WDHF_Connexion connexion = resolveConnection(contexte, dataSourceObj, true);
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
				boolean demandePreparation = (queryBuffer.equalsIgnoreCase(source.getQueryText()) == true &&
						template.equalsIgnoreCase(source.getTemplate()) == true);
				if (demandePreparation == true)
				{
					result = source.execute(template, flags, null, true);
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

			result = source.execute(template, flags, null, false);
		}
		finally
		{
			if (dataSourceObj instanceof WDSourceDonnees)
				((WDSourceDonnees) dataSourceObj).setValeur(source);
		}

		return result;
	}

	public static final boolean setValue(WDObjet dataSourceObj, String expressionObj, String valueObj)
	{
		final WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();

		boolean result = true;
		WDHF_Connexion connexion = null;
		if (valueObj != null)
			connexion = resolveConnection(contexte, dataSourceObj, true);
		else
			connexion = contexte.getConnexion(dataSourceObj.getString());

		WDHF session = contexte.getSessionHf();
		try
		{
			if (valueObj != null)
				result = session.setValue(connexion.getHandle(), expressionObj, valueObj);
			else if (connexion != null)
				result = session.setValue(connexion.getHandle(), expressionObj, "");
			else
				session.setValueByName(dataSourceObj.getString(), expressionObj);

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

	public static final String listConnexions(int options)
	{
		final WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();

		StringBuffer listeConnexions = new StringBuffer("");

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

		Object[] connexions = connexionsEnregistrees.toArray();
		if ((options & 0x40) == 0x40)
			Arrays.sort(connexions);
		for (int i = 0, n = connexions.length; i < n; i++)
		{
			if (i > 0)
				listeConnexions.append(labels[21]);
			listeConnexions.append(connexions[i]);
		}

		return listeConnexions.toString();
	}

	public static final boolean openConnexion(WDObjet dataSourceObj, String hfSQLConnectionName, String computerName,
															String serverName, String userName, String password, int timeout, String databasePath,
															int options)
	{
		final WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		contexte.reinitialiser();

		WDHF_Connexion connexion = dataSourceObj.checkType(WDHF_Connexion.class);
		if (connexion == null)
			connexion = new WDHF_Connexion(dataSourceObj.getString(), password);
		else
			connexion.setPassword(password);

		connexion.setSourceName(hfSQLConnectionName);
		connexion.setComputerName(computerName);
		connexion.setServerName(serverName);
		connexion.setUserName(userName);
		connexion.setDatabasePath(databasePath);
		connexion.setOpened(true);

		// Only these two access types are opened right away, the others are only declared
		if (password.equalsIgnoreCase(labels[15])==false &&
				password.equalsIgnoreCase(labels[29])==false
				)
		{
			if (DeviceInfo.getPlatform() != PlatformType.ANDROID && password.toLowerCase().startsWith(labels[28].toLowerCase()) == true)
			{
				contexte.ajouterConnexion(connexion);
				return true;
			}
			if (DeviceInfo.getPlatform() == PlatformType.ANDROID)
			{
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
			WDErreurManager.raiseError(Messages.getMessage(labels[27]));
			contexte.ajouterConnexion(connexion);
			return true;
		}

		WDHF session = contexte.getSessionHf();
		try
		{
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
}
