package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.WDAPIClass;
import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.resources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.database.DatabaseObject;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

@WDAPIClass(api=WDAPIHF.class)
public class HFRequest extends DatabaseObject implements HFDatabase, HFWritable, ConnexionListener {
	
	private static final String[] messages;
	
	protected String nomSource;
	
	protected String nom = "";
	
	protected String alias = "";
	
	protected LinkedHashMap<String, HFField> items = new LinkedHashMap<String, HFField>();
	
	protected HFField currentItem = null;
	
	protected HFField champEnCours = null;
	
	protected int position = 0;
	
	protected boolean isDirty = false;
	
	protected boolean found = false;
	
	protected boolean parcourir = true;
	
	protected Object[] bufferCourant = null;
	
	protected Object[] bufferAcces = null;
	
	protected Object[] bufferCM = null;
	
	protected Filtre borne = null;
	
	protected boolean flagBornes = false;
	
	protected HFField especeBornes = null;
	
	protected HashMap cacheTableExterne = null;
	
	protected Boolean optionHeritee = null;
	
	protected boolean isTableExterneCompletee = false;
	
	protected boolean estOuvert = false;
	
	protected WDHF fichierHF = null;
	
	/** Connection status */
	protected byte etat = 0;
	
	protected long handle = -1;
	
	protected boolean nullSupporte = false;
	
	private ArrayList requetes = null;
	
	protected HFRequest parent = null;
	
	protected boolean estDefini = true;
	
	protected boolean enCours = true;
	
	private int code = 16;
	
	private int index = -1;
	
	private boolean fermee = true;
	
	private int niveau = 0;
	
	public int getCount(){
		// The value is read once, then kept.
		if (index == -1){
			if (estConnecte()){
				WDHF fichierHFCourant = getHfSession();
				try {
					index = (int)fichierHFCourant.getInfoValue(getIdentifiant(), 97);
				} catch (WDJNIException e) {
					WDHF_Manager.handleException(e, fichierHFCourant);
				}
			} else {
				index = 0;
			}
		}
		return index;
	}

	public HFRequest(String p_nom){
		if (DeviceInfo.getPlatform() == PlatformType.ANDROID) {
			etat = 3;
		}
		nom = p_nom;
	}
	
	public void setPending(final boolean pFlagBornes) {
		if (borne != null)
			flagBornes = pFlagBornes;
	}
	
	public WDObjet copy(boolean copierDonnees){
		HFRequest obj=null;
		try {
			obj = (HFRequest)clone(); 
		}catch(CloneNotSupportedException e){
			DebugLog.logException(messages[6],e);
			return null;
		}
		if (items != null){
			obj.items = new LinkedHashMap<String, HFField>((int)(items.size() / 0.75),(float)0.75); 
		    for (String strNom : items.keySet()){
		    	obj.items.put(strNom,(HFField)items.get(strNom).copyFor(obj,copierDonnees)); 
			}
		    if (currentItem != null){
		    	obj.currentItem = (HFField)obj.getField(currentItem.getName()); 
			}
		    if (champEnCours != null){
		    	obj.champEnCours = (HFField)obj.getField(champEnCours.getName()); 
			}
			if (copierDonnees){
				obj.especeBornes = null;
				obj.champEnCours = null;
				obj.bufferCourant = null;
				obj.bufferAcces = null;
				obj.bufferCM = null;
				obj.cacheTableExterne = null;
				obj.requetes = null;
				obj.borne = null;
				obj.position = 0;
				obj.isDirty = false;
				obj.found = false;
				obj.parcourir = true;
				obj.flagBornes = false;
				obj.isTableExterneCompletee = false;
				obj.estOuvert = false;
				obj.parent = null;
				obj.estDefini = true;
				obj.enCours = true;		
			}else{
				if (especeBornes != null){
					obj.especeBornes = (HFField)obj.getField(especeBornes.getName());
				}
				if (bufferCourant != null){
					obj.bufferCourant = (Object[])bufferCourant.clone();
				}
				if (bufferAcces != null){
					obj.bufferAcces = (Object[])bufferAcces.clone();
				}
				if (bufferCM != null){
					obj.bufferCM = (Object[])bufferCM.clone();
				}
				if (cacheTableExterne != null){
					obj.cacheTableExterne = (HashMap)cacheTableExterne.clone();
				}
				if (requetes != null){
					obj.requetes = (ArrayList)requetes.clone();
				}
			}
			obj.fichierHF = null;
			obj.handle = -1;
		} 
		return obj;
	}
	
	/**
	 * Builds the condition string for a value that lists several fields.
	 * 
	 * @param p_valeur Value, its first character is skipped
	 * @param p_operation Operation type
	 * @param p_parcourir Browse direction
	 * @param p_extension Manage the extensions?
	 * @param p_colonnes Columns
	 * @return Condition string
	 */
	public String buildClause(String p_valeur, int p_operation, boolean p_parcourir, boolean p_extension, String[] p_colonnes) {
		StringBuffer chaineProp = new StringBuffer(""); //$NON-NLS-1$
		 
		String valeurProp = p_valeur.substring(1,p_valeur.length());
	    String strCarSpec = ""; //$NON-NLS-1$			
	   		    
		// Trailing special character is kept apart and added back to each value.
	    if (valeurProp.endsWith(String.valueOf('\u0000')) || valeurProp.endsWith(String.valueOf('\uffff'))){
	    	strCarSpec = valeurProp.substring(valeurProp.length() - 1); 
    		valeurProp = valeurProp.substring(0, valeurProp.length() - 1); 
	    }
	    
		// Reset context.
		WDAppelContexte.getContexte().reset();
		
		String[] tabColNom = StringUtils.split(valeurProp,String.valueOf('\u001D')); 
	    for (int i=0;i<tabColNom.length;i++){
	    	String[] tabValeurs = StringUtils.split(tabColNom[i], String.valueOf('\u001F')); 
	    	if (i>0){
	    		chaineProp.append(messages[5]);
	    	}
	    	HFField champ = (HFField)getField(tabValeurs[0]);
	    	Object objValeur =  champ.convertValue(new WDChaine(tabValeurs[1]));

	    	if (!strCarSpec.equals("")){ //$NON-NLS-1$
	    		objValeur = objValeur.toString() + strCarSpec; 
	    	}
	    	chaineProp.append(describeItem(champ, objValeur, p_operation, p_parcourir, p_extension, false));
	    }
		return chaineProp.toString();
	}
	
	public boolean appendCondition(HFField p_table, WDObjet p_valeur, boolean p_parcourir, boolean p_extension, long p_param) {
		boolean supprimer = (p_param & 4096)!=4096;
		boolean varier = (p_param & 2097152)==2097152;
		
		WDObjet oValeurFinale = p_valeur;
		if (p_table!=null){
			if (p_table.isLookup()){
				oValeurFinale = convertirValeur(p_table, p_valeur);
			}
		}
		if (!supprimer && oValeurFinale.opEgal("")) { //$NON-NLS-1$
			if (varier)
				p_param-=2097152;
			return basculerSansRequete(p_table,p_parcourir,p_extension,p_param-4096);
		}

		// La valeur ne correspond pas à un champ de la table
		if (p_table == null)
			return false;

		// Est connecté ?
		if (estConnecte()){
			return executerRequete(p_table,oValeurFinale,p_parcourir,p_extension, (int)p_param);
		}
		// Non connecté donc on utilise le buffer
		Object oValeurGeree = p_table.convertValue(oValeurFinale);
		boolean bMaj = (p_param & 8192) == 8192;
		boolean bFlage = (p_param & 16384) == 16384;
		DbRecordSet pListeRecherche = p_table.getRecordSet(); 
		if (pListeRecherche!=null){
			if (bMaj){
				if ((pListeRecherche.getText().equalsIgnoreCase(oValeurGeree.toString())) && pListeRecherche.isOpen()){
					// La requete est encore exploitable alors on l'exploite
					if (pListeRecherche.isExplicit() == supprimer){
						if (p_parcourir == pListeRecherche.isReverse() || pListeRecherche.isCompleted()){
							Object[] datas;
							if (p_parcourir == pListeRecherche.isReverse()){
								datas=pListeRecherche.getRecords(this);
							}else{
								datas=pListeRecherche.getRecordsReverse(this);
							}
							if (datas!=null){
								setValeurs(datas,p_extension);
								return true;
							}else{
								return false;
							}
						}
					}
				}
			}else{
				pListeRecherche.setPosition(position);
				p_table.setRecordSet(null);
			}
		}
		
		WDHF_Connexion cnx=getConnexion("",true,true); 
		if (cnx==null){
			return false;	
		}
		
		String struct = cnx.getFormatter().getColumnList(this);
		String strNomTable = getTableName(p_table, p_parcourir);
		StringBuffer cond = new StringBuffer(messages[42]);
		if (p_table.isLookup()){
			WDAppelContexte.getContexte().reset();
			if (oValeurGeree.toString().startsWith(String.valueOf('\u0002'))){ 
				if (supprimer){
					cond.append("(").append( //$NON-NLS-1$
							buildClause(oValeurGeree.toString(), 1, p_parcourir, true, null)).
								append(")"); //$NON-NLS-1$
				}else{
					cond.append("(").append( //$NON-NLS-1$
							buildClause(oValeurGeree.toString(), 2, p_parcourir, true, null)).
								append(")"); //$NON-NLS-1$
				}
			}else{
				HFField ptrChampOrigin = (HFField)getField(p_table.getParentName());
				if (supprimer){
					// Requête inverse
					cond.append(describeItem(ptrChampOrigin, oValeurGeree, 1, p_parcourir, true, false));
				}else{
					// Requête directe
					cond.append(describeItem(ptrChampOrigin, oValeurGeree, 2, p_parcourir, true, false));
				}
				cond.append(messages[43]);
				cond.append(describeItem(ptrChampOrigin, oValeurGeree, 4, p_parcourir, true, false));
			}
		}else{
			if (supprimer){
				cond.append(describeItem(p_table, oValeurGeree, 1, p_parcourir, true, false));
			}else{
				cond.append(describeItem(p_table, oValeurGeree, 2, p_parcourir, true, false));
			}
			cond.append(messages[43]);
			cond.append(describeItem(p_table, oValeurGeree, 4, p_parcourir, true, false));
		}
		cond.append(")"); //$NON-NLS-1$

		// Ajout de bornes.
		if (hasBornes() && (p_table.getName().equals(borne.getName()) || bFlage)){
			p_table.setFlagged(true);
			cond.append(messages[5]).append(borne.getValue());
		}else if (borne != null && (!p_table.getName().equals(borne.getName())))
			p_table.setFlagged(false);
		
		// Gestion des éventuelles tables externes.
		Object[] liens = getLinkedItems(p_table);
		String strClauseExterne = "";//$NON-NLS-1$
		if (liens != null)
			strClauseExterne = joinValues(liens,p_parcourir);
		
		// Crée un lien.
		DbRecordSet liaison = new DbRecordSet(p_table,position,oValeurGeree.toString(),supprimer,varier);
		int nNbRec=liaison.getSize();
		if (!estDefini)
			nNbRec=-1;
		// On sauvegarde la liaison dans le champ
		p_table.setRecordSet(liaison);
		liaison.setCurrent(p_parcourir);
		
		String strRequete = cnx.getFormatter().buildUrl(struct, strNomTable, cond.toString(), strClauseExterne, nNbRec);
		// On joue la requête
		if(!tryConnect(strRequete,cnx,true)){
			return false;
		}
		
		// On compte les enregistrements de la liaison
		int nTailleLiaison = liaison.getSize();
		int nVraiePosition = 0;
		// On récupère le vrai numéro de l'enregistrement
		nVraiePosition = cnx.getFormatter().indexOfColumn(this, liaison);
		if (nVraiePosition>=nTailleLiaison || nVraiePosition>0){
			liaison.setReverse(!estDefini);
			Object[] buffer=liaison.getRecords(this);
			if (buffer == null)
				return false;
			setValeurs(buffer,p_extension);
		}else{
			if (nVraiePosition==-1){
				// On a probablement une erreur
				handleError(cnx, ""); //$NON-NLS-1$
			}
			found=false;
			parcourir=true;
			return false;
		}
		return found;
	}
	
	protected final String getName2(){
		return alias;
	}
	
	/**
	 * Initialize the status according to the connection.
	 * 
	 * @param p_cnx Connection
	 */
	private final void initConnection(WDHF_Connexion p_cnx){
		if (!p_cnx.isLocal()){
			releaseHandles();
			fichierHF = null;
			handle = -1;
			if (DeviceInfo.getPlatform() == PlatformType.ANDROID) {
				if (p_cnx.getCode() == 17) {
					etat = 3;
					code = 17;
				} else  
					etat = -1;
			} else
				etat = 0;
			code = p_cnx.getCode();			
		} else {
			etat = 1;
			code = p_cnx.getCode();
		}
	}
	
	/**
	 * Crée une copie de cette HFRequest enfant
	 */
	protected HFRequest createChild(final String pNom) {
		final HFRequest pEnfant = new HFRequest(pNom);
		pEnfant.setNomSource(nomSource);
		if (optionHeritee != null)
			pEnfant.optionHeritee = optionHeritee;
		pEnfant.setNullSupporte(nullSupporte);
		for (final Iterator<HFField> pIt = this.items.values().iterator();pIt.hasNext();) {
			final HFField pChamp = pIt.next(); 
			pEnfant.registerItem(pChamp.duplicate());
		}
		return pEnfant;
	}
	
	/**
	 * Write the changes.
	 * 
	 * @return {@code true} if the write was valid
	 */
	public boolean writeChanges() {
		StringBuffer where = new StringBuffer(messages[44]).append(getNomComplet()); //$NON-NLS-1$
		StringBuffer keyCheckCond = new StringBuffer(messages[42]); //$NON-NLS-1$
		int iCpt = 0;
		HFField e = null;
		for (Iterator iter = items.values().iterator(); iter.hasNext();){
			e = (HFField)iter.next();
			
			// Lookup field
			if (e.isLookup()) {
				continue;
			}
			
			// Hidden field
			if (e.isHidden()) {
				continue;
			}
			
			if (!e.isUniqueKey() && !e.isAutoId()){
				if (iCpt != 0)
					keyCheckCond.append(messages[5]);
				iCpt++;
				keyCheckCond.append(describeItem(e, bufferCourant[e.getIndex()], 1, true, true, true));
			}else{
				// This field alone makes the condition.
				keyCheckCond = new StringBuffer(messages[42]); //$NON-NLS-1$
				keyCheckCond.append(describeItem(e, bufferCourant[e.getIndex()], 1, true, true, true));
				break;
			}
		}
		
		// Build the final query.
		StringBuffer sqlQuery = where.append(keyCheckCond.toString()).append(")"); //$NON-NLS-1$
		// Get the connection that does the query.
		WDHF_Connexion ptrCnx = getConnexion("", true, true); //$NON-NLS-1$
		
		// An error has occurred.
		if (ptrCnx == null)
			return false;
		
		if (!ptrCnx.getFormatter().supportsFeature(sqlQuery.toString(),1)) {
			handleError(ptrCnx, ""); //$NON-NLS-1$
			return false;
		}
		return true;
	}
	
	/**
	 * Returns all the values currently loaded into the cache.
	 * 
	 * @return Content of the buffer
	 */
	public Object[] getRecords() {
		if (estConnecte()) {
			WDHF fichier = getHfSession();
			try {
				return fichier.fetchRecords(this, items.values().iterator(), items.size());
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, fichier);
			}
			return null;
		} else {
			if (bufferAcces == null && isRequete()){ 
				// On n'a pas d'accés en cours on prend le premier du paquet courant
				basculerSansRequete(getIndexCourant(),true,true,8192L);
			}
			if (bufferAcces == null){
				// Il reste null on s'appuie alors sur le buffer de travail
				bufferAcces = getValues();
			}
			return bufferAcces;
		}
	}
	
	/**
	 * Removes a field.
	 * 
	 * @param p_nom Field name
	 * @return {@code true} if removed
	 */
	public boolean removeItem(String p_nom) {
		if (estConnecte()) {
			WDHF fichier = getHfSession();
			try {
				boolean ret = fichier.removeField(handle, p_nom);
				if (!ret) {
					WDHF_Manager.reportHandleError(fichier);
				}
				return ret;
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, fichier);
			}
		}
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.setContexteInfo(new HFInfo(73001,MessageFormatter.format(messages[11],MessageFormatter.getMessage(messages[76])),getLabel()));
		return false;
	}
}
