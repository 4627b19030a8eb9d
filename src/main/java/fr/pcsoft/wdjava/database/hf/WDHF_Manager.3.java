package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.messages.format.MessageFormatter;
import fr.pcsoft.wdjava.core.types.database.SourceDonnees;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.requete.RequeteDataSource;
import fr.pcsoft.wdjava.file.FileResolver;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;
import java.util.Iterator;

/**
 * Gestionnaire de HyperFileSQL pour WinDev
 */
public class WDHF_Manager implements HFWritable
{
	/**
	 * Récupère une chaîne liée à une connexion ; une chaîne vide signale une erreur.
	 */
	public static final String getConnexionString(WDObjet connexion, int numChaine)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();

		WDHF_Connexion contexteConnexion = resolveConnection(ctx,connexion,true);

		WDHF hf = ctx.getSessionHf();
		try {
			String toReturn = hf.getConnexionString(contexteConnexion.getHandle(), numChaine);
			// An empty string counts as failure here, unlike getConnexionValue.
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


	public static final boolean setRecordValue(int numRubrique, int variantTypeValeur) {
		WDHF_Contexte ctx =WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		Integer filterKey = new Integer(numRubrique);
		QueryResult rubrique = null;
		HFRequest contexte=null;
		// Declared contexts are searched before queries, and the first one holding the field key
		// wins. A field found in both is therefore bound to the context, not the query.
		Iterator contextesIterateur = ctx.iterateurContextes();
		while(contextesIterateur.hasNext()){
			contexte = (HFRequest) contextesIterateur.next();
			rubrique = contexte.getChamp(filterKey);
			if(rubrique!=null){
				break;
			}
		}
		if(rubrique==null){
			Iterator iterateurRequetes = ctx.iterateurRequetes();
			while(iterateurRequetes.hasNext()){
				// Query sources are assigned to an HFRequest, so they go through the same
				// getChamp/ajouterEvenement path as contexts.
				contexte = (RequeteDataSource) iterateurRequetes.next();
				rubrique = contexte.getChamp(filterKey);
				if(rubrique!=null){
					break;
				}
			}
		}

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

		WDHF_Connexion contexteConnexion = resolveConnection( ctx,connexion,true);

		String toReturn = "";
		WDHF hf = ctx.getSessionHf();
		try {
			// No result check here: an empty string is returned without reporting an error.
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
		// No reset here. The query is created on first use and becomes the current context only if
		// it exists or was created.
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
			// An identifier of 0 means no source or no field. This happens for null or "*"
			// arguments.
			toReturn = hf.computeRowIndex(rang, contexte!=null?contexte.getIdentifiant():0L, rub!=null?rub.getIdentifiantRubrique():0L, numSegment);
			// 0 is the failure value. The exception path also returns 0, so callers see both cases
			// alike.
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
	public final static boolean setJaugeProperty(WDObjet source, String uri, WDObjet valeurOuJauge){
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();

		WDHF_Connexion contexteConnexion = resolveConnection(ctx,source,true);
		WDHF hf = ctx.getSessionHf();
		boolean toReturn = false;
		try {
			// Without a value or gauge, null is passed as the gauge.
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
	public static final boolean registerCallbackRequest(WDObjet contexte, int variantType, fr.pcsoft.wdjava.core.ProcedureReference r)
	{
		// Unlike the other entry points, this method does not reset the context before adding the
		// filter. It always returns true.
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		// "*" is passed on as a null context name.
		String contextTmp = contexte.getString().equals("*")?null:contexte.getString();
		HFOperation filter = null;
		// A null or empty procedure reference gives an operation without a callback.
		if(r==null || StringUtils.isEmpty(r.toString())) {
			filter = new HFNoOpOperation(variantType, contextTmp);
		}
		else {
			WDCallback callback = WDCallback.getCallbackWithBoolean(r,-1,true);
			filter = new CallbackOperation(variantType, contextTmp, callback);
		}
		ctx.ajouterFiltre(filter);
		return true;
	}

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
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		HFRequest contexte = resolveSource(ctx,nomFichier,false);
		WDHF hf = ctx.getSessionHf();
		boolean toReturn = false;
		try {
			// A closed table is reported as an HF error as well as returned false.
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
	public static boolean runNamedQuery(String warehouse,String uri, String statement)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();

		WDHF hf = ctx.getSessionHf();
		boolean toReturn = false;
		try {
			// A null name calls the local variant. An empty name or the messages[15] value uses
			// connection -1. Any other name must be a known connection.
			if (warehouse != null && !warehouse.equals("") && !warehouse.equals(messages[15]))
			{
				WDHF_Connexion wdhf = ctx.getConnexion(warehouse);
				if (wdhf == null)
				{
					// An unknown connection name returns false without calling reportHandleError,
					// so no HF error is recorded for it.
					return false;
				}

				toReturn = hf.runNamedQuery(wdhf.getHandle(), uri, statement);
			}
			else if (warehouse != null && (warehouse.equals("") || warehouse.equals(messages[15])))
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
	public static final String runWithFile(WDObjet contexte, String callback, String param, int modeExecution)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();

		HFRequest contextetmp = getOrCreateCursor(ctx, contexte, false);
		WDHF hf = ctx.getSessionHf();
		try {
			// A non-empty path is replaced by its resolved form before it reaches HF.
			if(!StringUtils.isEmpty(callback)){
				callback = FileResolver.resolve(callback).getPath();
			}
			String toReturn = hf.runWithFile(contextetmp.getIdentifiant(), callback, param, modeExecution);
			// Failure from HF is null, but the exception path returns "". Callers must check for
			// both.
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

	public final static String getRecordFieldString(WDObjet fichier, WDObjet source, WDObjet champ){
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		// Binary memos go through writeMemo. Anything else is passed as its string value. Both
		// resolve the source with openFile true, so a query source is executed first.
		if(champ.isMemoBinaire()){
			return resolveSource(ctx,fichier,true).writeMemo(getRubrique(ctx,source,true), 1,champ);
		}
		return resolveSource(ctx,fichier,true).buildCallString(getRubrique(ctx,source,true),1,new String[]{champ.getString()});
	}
	public final static boolean setCurrentRecord(WDObjet nomFichier, WDObjet source, boolean f)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();

		HFRequest contexte=null;
		HFField rubrique = null;
		if(nomFichier!=null && !nomFichier.getString().equals("*"))
		{
			contexte = resolveSource(ctx,nomFichier,false);
		}

		if(source!=null && !source.getString().equals("*"))
		{
			rubrique = getRubrique(ctx,source,false);
		}

		boolean toReturn = false;

		WDHF hf = ctx.getSessionHf();
		try {
			// 0 identifiers mean no source or no field, as in computeRowIndex.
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
	public final static boolean locateRecord(WDObjet fichier, WDObjet source)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		HFField rubrique = null;
		// source is dereferenced directly, so it must not be null. "*" means no field.
		if(!source.getString().equals("*")){
			rubrique = getRubrique(ctx,source,false);
		}
		WDEnregistrement enregistrement = null;
		if(fichier != null){
			enregistrement = fichier.checkType(WDEnregistrement.class);
		}
		// A record object takes the field directly and returns true without resolving any source.
		if ( enregistrement != null ) {
			enregistrement.positionnerRubrique(rubrique);
			return true;
		}
		// fichier may be null here, which resolves to the current session.
		HFRequest contexte = resolveSource(ctx,fichier,true);
		return contexte.sauverValeur(rubrique);
	}

	/**
	 * Retrouve la source (session courante si null), en fait le contexte courant,
	 * et exécute une requête si demandé.
	 */
	public static HFRequest resolveSource(WDHF_Contexte ctx,WDObjet source,boolean openFile) {
		// A null source falls back to the current session. A data-source object is used only if it
		// yields an HFRequest; anything else is looked up by its string name.
		WDObjet nomFichierOrSource = source==null?getCurrentSession(ctx):source;
		HFRequest contexte = null;
		if(nomFichierOrSource.isSourceDonnees()){
			SourceDonnees sourceDonnees = ((SourceDonnees) nomFichierOrSource).getSourceDonnees(true);
			if(sourceDonnees!=null && sourceDonnees instanceof HFRequest){
				contexte = (HFRequest) sourceDonnees;
			}
		}else{
			contexte = ctx.trouverContexte(nomFichierOrSource.getString(),false);
		}
		if(contexte!=null){
			ctx.setContexteCourantEtDefaut(contexte,true);
		}else{
			// The 70018 info is stored in the context before the error is signalled, so it can be
			// read after the signal.
			HFInfo info = new HFInfo(70018,MessageFormatter.format(messages[0], nomFichierOrSource.getString()),0,"","","","","");
			ctx.setContexteInfo(info);
			WDErreurManager.signalerErreurCode(70018, new String[]{info.getName()});
		}
		// A query is executed only when openFile is true. Callers that pass false get the query
		// without running it.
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
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		// HF is queried only with an open session. A false answer or an exception falls through to
		// the read-mode state of the context.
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
		WDHF_Connexion contexte = resolveConnection(ctx,connexion,true);
		boolean toReturn = false;
		WDHF hf = ctx.getSessionHf();
		try {
			toReturn = hf.setConnexionOption(contexte.getHandle(),nomOption,uneValeur,serveur);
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
	public static final boolean setDatabaseParameter(WDObjet databaseName, String databaseParam, String value)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		WDHF_Connexion contexteConnexion = null;
		if(value != null)
		{
			contexteConnexion = resolveConnection(ctx,databaseName,true);
		}
		else
		{
			// Without a value, the lookup by name does not go through resolveConnection. If no
			// connection matches, the name is passed as is further down.
			contexteConnexion = ctx.getConnexion(databaseName.getString());
		}
		boolean isOK = false;
		WDHF hf = ctx.getSessionHf();
		try {
			if(value!=null){
				isOK = hf.setDatabaseParameter(contexteConnexion.getHandle(),databaseParam,value);
			}else{
				if(contexteConnexion!=null){
					// The empty string stands in for the missing value when the connection exists.
					isOK = hf.setDatabaseParameter(contexteConnexion.getHandle(), databaseParam, "");
				}else{
					isOK = hf.setDatabaseParameterByName(databaseName.getString(), databaseParam);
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

	public final static boolean hasFieldFlag(WDObjet rubrique, int flag)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		// Resolving with openFile true executes a query source before the flag is tested.
		return resolveSource(ctx,rubrique,true).hasFlag(flag);
	}

	/**
	 * Sans connexion de ce nom, le nom est transmis avec la connexion -1.
	 */
	public final static boolean setStringParams(WDObjet nomConnexionOuConnexion, String databaseParam, String value, int param, String param3, String param4)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		WDHF_Connexion contexteConnexion = ctx.getConnexion(nomConnexionOuConnexion.getString());
		boolean toReturn = false;
		WDHF hf = ctx.getSessionHf();
		try {
			if(contexteConnexion!=null)
			{
				toReturn = hf.setStringParams(contexteConnexion.getHandle(), databaseParam, value, param, param3, param4);
			}else
			{
				// With no connection of that name, the name itself is sent with handle -1, in the
				// place databaseParam takes otherwise.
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
		// A closed connection is not reported through reportHandleError. Error 73001 is stored in
		// the context with the calling context's name, and "" is returned.
		if(!toUse.isOuverte()){
			WDAppelContexte ctxApplication = WDAppelContexte.getContexte();
			nomContexte = ctxApplication.getNom();
			WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(new HFInfo(73001,MessageFormatter.format(messages[3],nomContexte),""));
			return "";
		}
		WDHF hf = null;
		try {
			hf = ctx.getSessionHf();
			// An empty result here is returned as is and is not treated as an error.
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
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		HFRequest contexteTmp = null;
		// With "*", contexts are processed in iteration order and the loop stops at the first
		// failure. Contexts already handled keep their change. With no contexts at all, the result
		// is true.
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
		// A null contexte resolves to the current session.
		contexteTmp = resolveSource(ctx,contexte,false);
		return contexteTmp.saveRecord(cleA, cleB , s , param, true);
	}

	/**
	 * -1 signale une erreur.
	 */
	public final static long getRecordOffset(WDObjet fichier, WDObjet rubrique)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		HFRequest contexte = resolveSource(ctx,fichier,false);
		HFField rub = getRubrique(ctx,rubrique,false);
		WDHF hf = ctx.getSessionHf();
		try {
			long toReturn = hf.getRecordOffset(contexte.getIdentifiant(), rub.getIdentifiantRubrique());
			// -1 signals failure both from HF and from the exception path.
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
			// A null connection clears all records. The messages[15] value uses handle -1.
			// Otherwise the handle of the resolved connection is used.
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
			// The session is fetched inside try, so a failure to obtain it goes through
			// handleException.
			hf = ctx.getSessionHf();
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

	public final static boolean setRecordRange(WDObjet fichier, WDObjet source, boolean browseForOrFilter, long occurrence)
	{
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.reinitialiser();
		HFRequest contexte = resolveSource(ctx,fichier,true);
		// The scan starts at 1 and covers the given number of occurrences. The source is opened,
		// so a query is executed first.
		return contexte.browse(getRubrique(ctx,source,true), false, browseForOrFilter, 1L, occurrence);
	}
}
