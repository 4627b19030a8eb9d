package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;
import fr.pcsoft.wdjava.core.types.collection.tableau.TableauSource;
import fr.pcsoft.wdjava.core.types.database.WDSourceDonnees;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.requete.RequeteDataSource;
import fr.pcsoft.wdjava.file.PathResolver;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;

/**
 * Gestionnaire des fonctions HF, qui s'appuie sur le natif via JNI.
 */
public class WDHF_Manager
		implements HFWritable
{
	public static final boolean checkRecordExists(WDObjet pNomFichier, String pNomRubrique)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		// The main context is reset before any lookup or native call, as in every entry point
		// except isTransactionActive.
		ctx.reinitialiser();
		String nomFichier = pNomFichier.getString();
		// An empty file name is replaced by the current session's directory. A name of "*" checks
		// the whole session rather than one file.
		if (nomFichier.equals("")) 
			nomFichier = getCurrentSession(ctx).getDirectory();
		boolean bOK = false;
		WDHF session = null;
		try
		{
			session = ctx.getSessionHf();
			if (nomFichier.equals("*")) 
				bOK = session.isRecordPresent(pNomRubrique);
			else
				bOK = session.isRecordPresentIn(nomFichier, pNomRubrique);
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
			// A "*" collection or a "*" or null field is sent to the native side as id 0.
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
			
			ObjetCollection wdCollDebutPosition = null;
			if (pWDDebutPosition != null) 
				wdCollDebutPosition = pWDDebutPosition.checkType(ObjetCollection.class);
			
			ObjetCollection wdCollFinPosition = null;
			if (pWDFinPosition != null)
				wdCollFinPosition = pWDFinPosition.checkType(ObjetCollection.class);
			
			// Bounds are flattened into arrays only when both are collections. If only one is a
			// collection, or either is null, both are passed to the native call as they are.
			if ((wdCollDebutPosition != null) && (wdCollFinPosition != null))
			{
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
			
			// -1 is the failure value both from the native call and from the exception path below.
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
		// Does nothing unless the first argument is a TableauSource. With no field given,
		// loadTable receives null.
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

	/**
	 * Resolves a field from a field object or from its name. A null argument falls back to the
	 * context's default buffer. With pbUnlink true, the field is detached from its owner before it
	 * is returned, so the caller gets it already unlinked.
	 */
	public static HFField getRubrique(final WDHF_Contexte pContexte,
									  WDObjet pWDObjetRubrique,
									  boolean pbUnlink)
	{
		if (pWDObjetRubrique == null)
			pWDObjetRubrique = getDefaultBuffer(pContexte);
		
		HFField field = null;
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
			// A name equal to m_messages[15] is closed by id -1, without a connection lookup.
			if (pNomConnexion.equals(m_messages[15]))
			{
				bOK = session.closeConnectionById(-1);
			}
			else
			{
				// A connection known to the context is closed by its handle. Other names are
				// handed to the native side by name.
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

	private static WDCallback pCallback = null;

	private static WDCallback pRedirCallback = null;

	/**
	 * Keeps two separate slots: pNumEtat equal to 1073741825 sets pCallback, any other value sets
	 * pRedirCallback. A null or empty name clears and drops the existing callback in that slot.
	 * The method always returns true, and nContexte is not read.
	 */
	public static final boolean setCallback(int pNumEtat,
											WDCallback2 pNomCallbackClient,
											int nContexte) 
	{
		boolean bOK = true;
		if (pNumEtat == 1073741825)
		{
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
			// Returns the value r had before the exception, which is false.
			return r;
		}
		return r;
	}

	public static final void resetTable(WDObjet pWDObjetCollection)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		
		// Only "*" resets every table through the session. Any other value, including null, goes
		// through resolveSource and resets that one query.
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
		return resolveSource(ctx, pWDObjetCollection, true).compterEnregistrements();
	}

	public static final boolean removeIndex(WDObjet pNomConnexion, String pIndexName)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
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
			// The gauge is wrapped for the native side only when given; otherwise null is passed.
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
			// No error report for any state value. 0 is returned if the native call throws.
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
			r = session.readValue(connexion.getHandle(), pNomTable, pChemin, pChampAffecter, pOrderBy, pOption);
			// An empty string counts as failure, so an empty stored value is reported as an error.
			if (StringUtils.isEmpty(r))
				reportHandleError(session);
		}
		catch (WDJNIException exceptionNative)
		{
			handleException(exceptionNative, session);
		}
		return r;
	}

	/**
	 * Unlike the other entry points, this does not reset the context. It returns false without
	 * touching the native side when no session is open, and also when the native call throws.
	 */
	public static final boolean isTransactionActive()
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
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
		WDHF_Connexion connexion = resolveConnection(ctx, pNomConnexion, true);
		WDHF session = ctx.getSessionHf();

		boolean r = false;
		try
		{
			// A false result is reported as an error, the same as a failure.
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
		WDHF_Connexion connexion = resolveConnection(ctx, pNomConnexion, true);
		WDHF session = ctx.getSessionHf();
		
		boolean bOK = false;
		try
		{
			// A false result is passed to reportHandleError, the same as a failure.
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
		WDHF_Connexion connexion = resolveConnection(ctx, pNomConnexion, true);
		WDHF session = ctx.getSessionHf();
		WDObjet wdObjet = null;
		try
		{
			wdObjet = session.readObject(connexion.getHandle(), pChemin, pWDObjetRead);
			// A null object means the native read failed.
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
		WDHF_Connexion connexion = resolveConnection(ctx, pNomConnexion, true);
		WDHF session = ctx.getSessionHf();
		String r = null;
		try
		{
			r = session.getNameAt(connexion.getHandle(), pIdx);
			// A null name means the native call failed. An empty name is returned without an error
			// report.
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
		WDHF_Connexion connexion = resolveConnection(ctx, pNomConnexion, true);
		boolean bOK = false;
		WDHF session = ctx.getSessionHf();
		try
		{
			// A false result is reported as an error, the same as a failure.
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
	 * A data source object yields its source only when that source is a RequeteDataSource.
	 * Anything else is looked up or created by its string name. A found query is always registered
	 * with the context before it is returned.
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
				pContexte.ajouterRequete(reqDataSource, true);
			}
			catch (WDException e)
			{
				throw e;
			}
		}
		else
		{
			// The error info is stored in the context before the error is raised, so it is already
			// there when the error is handled.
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
			r = session.getPathValue(nPath, nOptions);
			// An empty result is reported as an error, the same as in readValue.
			if (StringUtils.isEmpty(r)) 
				reportHandleError(session);
		} 
		catch (WDJNIException exceptionNative)
		{
			handleException(exceptionNative, session);
		}
		return r;
	}

	/**
	 * The field is removed only when a cursor matching the name exists and is reading. Otherwise
	 * error info 70500 is stored in the context and false is returned.
	 */
	public static final boolean removeField(String nomRubrique)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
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
		ctx.setContexteInfo(new HFInfo(70500, MessageFormatter.format(m_messages[10], nomRubrique), 0, "", "", nomTable, "", ""));
		return bResult;
	}

	public static final String getChainValue(	WDObjet pWDObjetCollection,
												WDObjet pWdObjetRubrique,
												WDObjet[] pOptions)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		HFRequest cursor = resolveSource(ctx, pWDObjetCollection, false);
		HFField field = getRubrique(ctx, pWdObjetRubrique, false);
		WDHF session = ctx.getSessionHf();
		String r = "";
		try
		{
			r = session.getChainValue(cursor.getIdentifiant(), field.getId(), pOptions);
			// An empty result is reported as an error. cursor and field are dereferenced directly
			// here.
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
				HFRequest cursor = getOrCreateCursor(ctx, pWDObjetCollection, false);
				int nIdx = pWdObjetRubrique.getInt();
				return session.getFieldValue(cursor.getIdentifiant(), pWDTypeExpression, nIdx);
			}
			else
			{
				HFRequest cursor = getOrCreateCursor(ctx, pWDObjetCollection, false);
				String nameField = pWdObjetRubrique.getString();
				return session.getFieldValueByName(cursor.getIdentifiant(), pWDTypeExpression, nameField);
			}
		}
		catch (WDJNIException exceptionNative)
		{
			handleException(exceptionNative, session);
		}
		// Reached only after a native exception was handled.
		return null;
	}

	public static final boolean setRecordRange(WDObjet pWDObjetCollection,
											   WDObjet pWDObjetRubrique, 
											   long nNbEnrOuTaille,
											   int nType)
	{
		// The count or size must be greater than zero. This is checked before the source is
		// resolved, so an invalid value never touches the query.
		boolean bOK = false;
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		try
		{
			ctx.reinitialiser();
			if (nNbEnrOuTaille <= 0)
				WDErreurManager.raiseError(MessageFormatter.format(m_messages[1], new String[0])); // Valeur >0 requise
		}
		catch (WDException e)
		{
			throw e;
		}
		
		HFRequest requete = resolveSource(ctx, pWDObjetCollection, true);
		// The field is fetched with unlinking on, so it is detached from its owner before the
		// range is set.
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
		HFRequest cursor = getOrCreateCursor(ctx, pWDObjetCollection, false);
		WDHF session = ctx.getSessionHf();
		String r = "";
		try
		{
			// Only a non-empty path goes through PathResolver. An empty or null path is passed on
			// unchanged.
			r = session.exportToFile(cursor.getIdentifiant(), pNomFichier,
					!StringUtils.isEmpty(pChemin) ? PathResolver.resolve(pChemin).getPath() : pChemin, pOptions);
			// Only null counts as failure here; an empty string is returned as a result.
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

	public static final boolean setRecordFilter(WDObjet pWDObjetCollection, long lLenContexte, WDObjet pWdObjetExpression)		
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		try
		{
			ctx.reinitialiser();
			HFRequest requete = resolveSource(ctx, pWDObjetCollection, true);
			// The expression is wrapped the same way as a gauge before being passed to the filter.
			// A null expression passes null.
			WDJaugeJNI jni = (pWdObjetExpression != null) ? WDJaugeJNI.create(pWdObjetExpression) : null;
			return requete.setRecordFilter(lLenContexte, jni);
		}
		catch (WDException e)
		{
			throw e;
		}
	}
}
