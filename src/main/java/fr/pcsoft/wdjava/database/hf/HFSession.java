package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.WDAPIClass;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;
import fr.pcsoft.wdjava.core.types.database.DatabaseSource;
import fr.pcsoft.wdjava.core.types.database.WDSourceDonnees;
import fr.pcsoft.wdjava.core.utils.ListUtils;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringDataInputStream;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.util.NameEncoder;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

@WDAPIClass(api = WDAPIHF.class)
public abstract class HFSession extends WDSourceDonnees implements HFDatabase, HFWritable, ConnexionListener
{
  private static final String marqueChemin = dechiffrer(prepareCaracteres(""));

  /**
   * <pre>
   * Liste des messages utilis&eacute;s dans la classe
   * </pre>
   */
  private final static String[] messages = {dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres("")), dechiffrer(prepareCaracteres(""))};


  protected long handle = -1;
  protected String defaultName = "";
  private String alias2 = "";
  protected String alias = null;
  protected LinkedHashMap<String, HFField> columns = new LinkedHashMap<String, HFField>();
  protected Object[] cachedValues = null;
  protected boolean enCours;
  protected Filtre borne = null;
  protected boolean bornesActives = false;

  /**
   * Copie dans les rubriques de ce fichier les valeurs des rubriques correspondantes de l'autre fichier.
   * <p>
   * Lorsque aucune rubrique n'est pr&eacute;cis&eacute;e et que <i>enregistrement</i> n'est pas <code>null</code>, les valeurs sont lues
   * dans cet enregistrement.
   *
   * @param autreFichier
   *          le fichier d'o&ugrave; proviennent les valeurs.
   * @param enregistrement
   *          l&rsquo;enregistrement source, ou <code>null</code>.
   * @param colSource
   *          les rubriques de ce fichier (si vide, toutes les rubriques).
   * @param colDest
   *          les rubriques correspondantes de l'autre fichier (si vide, les rubriques de m&ecirc;me nom).
   * @param mode
   *          les options du transfert.
   * @return <code>true</code> si au moins une rubrique a &eacute;t&eacute; copi&eacute;e, <code>false</code> sinon.
   */
  public boolean transferValues(HFSession autreFichier, WDEnregistrement enregistrement, String colSource, String colDest, int mode) {
    final boolean isValid = ((mode & 0x800) == 0x800);
    final boolean isDepuis = ((mode & 0x20) == 0x20);

    boolean retour = false;
    if (StringUtils.isEmpty(colSource) && StringUtils.isEmpty(colDest)) {
      ArrayList<HFField> cols = new ArrayList<HFField>();
      for (final HFField src : columns.values()) {
        final HFField dest = (HFField) autreFichier.getField(src.getNom());
        if (dest == null) {
          if (isDepuis) {
            cols.add(src);
          }
          continue;
        }
        if (src.isAutoIncrement() && !isValid) {
          continue;
        }
        if (src.isCalculated()) {
          continue;
        }
        WDObjet valeur = enregistrement != null ? dest.wrapValue(dest.extractValue(enregistrement.getValues())) : dest.getValeur();
        if (valeur.isValeurNull() && !isNullSupporte()) {
          if (src.isNumeric()) {
            valeur = new WDEntier4();
          } else {
            valeur = new WDChaine();
          }
        }
        src.setValeur(valeur);
        retour = true;
      }

      if (!retour) {
        WDErreurManager.raiseError(new StringBuffer().append(MessageFormatter.format(messages[31], MessageFormatter.format(messages[36]))).append("\n").append(MessageFormatter.format(messages[33], getNom(), autreFichier.getNom())).toString());
      }

      if (isDepuis) {
        // Remet &agrave; leur valeur par d&eacute;faut les rubriques qui n'ont pas &eacute;t&eacute; remplies depuis l'autre fichier.
        for (HFField src : cols) {
          src.setValeur(src.getDefaultValue().toString());
        }
      }
    } else {
      final ArrayList<HFField> cols1;
      if (StringUtils.isEmpty(colSource)) {
        cols1 = new ArrayList<HFField>(columns.values());
      } else {
        final String[] src = StringUtils.split(colSource, messages[34]);
        cols1 = new ArrayList<HFField>(src.length);
        for (int i = 0; i < src.length; i++) {
          cols1.add(getRubrique(StringUtils.cleanName(src[i].trim().toLowerCase())));
        }
      }
      final ArrayList<HFField> cols2;
      if (!StringUtils.isEmpty(colDest)) {
        final String[] dest = StringUtils.split(colDest, messages[34]);
        cols2 = new ArrayList<HFField>(dest.length);
        for (int i = 0; i < dest.length; i++) {
          cols2.add(autreFichier.getRubrique(StringUtils.cleanName(dest[i].trim().toLowerCase())));
        }
        if (cols1.size() != cols2.size()) {
          WDErreurManager.raiseError(new StringBuffer().append(MessageFormatter.format(messages[31], MessageFormatter.format(messages[36]))).append("\n").append(MessageFormatter.format(messages[35], String.valueOf(cols1.size()), String.valueOf(cols2.size()))).toString());
        }
      } else {
        cols2 = null;
      }

      for (int i = 0; i < cols1.size(); i++) {
        final HFField src = (HFField) cols1.get(i);
        if (src.isAutoIncrement() && !isValid) {
          WDErreurManager.raiseError(new StringBuffer().append(MessageFormatter.format(messages[31], MessageFormatter.format(messages[36]))).append("\n").append(MessageFormatter.format(messages[32], getNom(), src.getNom())).toString());
        }

        if (src.isMemo()) {
          WDErreurManager.raiseError(new StringBuffer().append(MessageFormatter.format(messages[31], MessageFormatter.format(messages[36]))).append("\n").append(MessageFormatter.format(messages[30], src.getNom())).toString());
        }

        final HFField dest = cols2 == null ? (HFField) autreFichier.getField(src.getNom()) : (HFField) cols2.get(i);
        if (dest != null) {
          WDObjet valeur = dest.getValeur();
          if (valeur.isValeurNull() && !isNullSupporte()) {
            if (src.isNumeric()) {
              valeur = new WDEntier4();
            } else {
              valeur = new WDChaine();
            }
          }
          src.setValeur(valeur);
          retour = true;
        } else if (isDepuis) {
          // Remet &agrave; sa valeur par d&eacute;faut la rubrique qui n'a pas &eacute;t&eacute; remplie depuis l'autre fichier.
          src.setValeur(src.getDefaultValue().toString());
        }
      }

      if (!retour) {
        WDErreurManager.raiseError(new StringBuffer().append(MessageFormatter.format(messages[31], MessageFormatter.format(messages[36]))).append("\n").append(MessageFormatter.format(messages[33], getNom(), autreFichier.getNom())).toString());
      }

      if (isDepuis) {
        for (final HFField src : columns.values()) {
          if (!cols1.contains(src)) {
            src.setValeur(src.getDefaultValue().toString());
          }
        }
      }
    }

    return retour;
  }

  /**
   * &Eacute;crit l'enregistrement courant : par l'acc&egrave;s natif si la source est connect&eacute;e, sinon par requ&ecirc;tes SQL sur
   * la connexion.
   */
  public boolean saveRecord(String colonnes, String valeurs, String types, int nombre, boolean creation) {
    if (!creation) {
      if (!reinitialiser()) {
        return false;
      }
    }
    
    if (estConnecte()) {
      final WDHF hfsession = getHfSession();
      boolean ok = false;        
      try {
        ok = (creation)
            ? hfsession.addRecord(getIdentifiant(), colonnes, valeurs, types, nombre)
            : hfsession.writeRecord(getIdentifiant(), colonnes, valeurs, types, nombre);
        if (!ok) {
          WDHF_Manager.reportHandleError(hfsession);
        }
      } catch (WDJNIException e) {
        WDHF_Manager.handleException(e, hfsession);
      }
      return ok;
    }
    
    final WDHF_Connexion connexion = getConnexion2("", true, false);
    if (connexion == null) {
      return false;
    }
    
    final SqlFormatter sql = connexion.getSqlFormatter();
    if (!creation) {
      final String requete = sql.buildTableQuery(getPath(true, sql));
      if (!sql.execute(requete, false)) {
        handleError(connexion, "");
        return false;
      }
    } else if (sql.execute(sql.buildQuery(messages[0], getPath(true, sql), "", "", 0), false)) {
      return true;
    }
    
    if (!sql.executeStatement(sql.buildRecordStatement(this))) {
      handleError(connexion, "");
      return false;
    }
    cachedValues = null;

    return true;
  }

  /**
   * &Eacute;crit la valeur fournie dans une rubrique m&eacute;mo.
   * <p>
   * Un m&eacute;mo binaire d'une source connect&eacute;e est &eacute;crit directement ; sinon la cha&icirc;ne d'appel correspondante est
   * construite.
   *
   * @return l'identifiant du m&eacute;mo &eacute;crit, ou la cha&icirc;ne d'appel.
   */
  public String writeMemo(HFField memo, int column, WDObjet valeur) {
    if (memo != null && memo.isMemo()) {
      // Rubrique memo : conversion de la valeur
      valeur = convertirValeur(memo, valeur);
    }

    if (memo.isMemo() && valeur.isMemoBinaire() && estConnecte()) {
      final WDHF hf = getHfSession();
      
      String id = null;
      try {
        final long sessionField = memo.getFieldId();
        switch (column) {
          case 1:
            id = hf.setMemoBinary(handle, sessionField, valeur.getDonneeBinaire());
            break;
          case 2:
            id = hf.appendMemoBinary(handle, sessionField, valeur.getDonneeBinaire());
            break;
          default:
            return buildCallString(memo, column, new String[] {
              valeur.getString()
            });
        }
      } catch (WDJNIException e) {
        WDHF_Manager.handleException(e, hf);
      }
      if (id == null || id.equals("")) {
        WDHF_Manager.reportHandleError(hf);
      } else {
        borne = new Filtre("", "", id, null, null);
        bornesActives = true;
      }
      return id;
    }

    final String param = valeur.getString();
    WDAppelContexte.getContexte().checkCall();
    if (param.startsWith("\2")) {
      return buildCallString(memo, column, splitFilter(param));
    }
    
    return buildCallString(memo, column, new String[] {
      valeur.getString()
    });
  }

	/**
	 * Appelle la fonction associ&eacute;e &agrave; une rubrique avec les param&egrave;tres fournis.
	 * <p>
	 * Si la source n'est pas connect&eacute;e, la cha&icirc;ne d'appel est construite.
	 *
	 * @return le r&eacute;sultat de l'appel, ou la cha&icirc;ne d'appel.
	 */
	public WDChaine callFunction(HFField hfSessionField, String[] params)
	{
		if (estConnecte())
		{
			final WDHF hfSession = getHfSession();
			
			WDChaine wdRetour = null;
			try
			{
				long session = hfSessionField.getFieldId();
				wdRetour = hfSession.callFieldFunction(handle,session,params);
			}
			catch (final WDJNIException e)
			{
				WDHF_Manager.handleException(e,hfSession);
			}			

			if (wdRetour == null)
			{
				WDHF_Manager.reportHandleError(hfSession);
				return new WDChaine();
			}	
			
			return wdRetour;
		}
		
		final fr.pcsoft.wdjava.core.context.WDContexte wdAppel = WDAppelContexte.getContexte();
		wdAppel.checkCall();
    final int taille = hfSessionField.getParameterCount();    
    
    final StringBuffer sAppel = new StringBuffer(String.valueOf('\u0002'));
    int n = Math.min(params.length, taille);
    final Iterator iter = hfSessionField.getParameterNames();
    for (int i = 0; i < n; i++)
    {
      if (i > 0)
      {
        sAppel.append('\u001d');
      }
      final HFField coln = (HFField) getField((String) iter.next());
      // '\0' et '\uffff' sont remplac&eacute;s par les valeurs minimale et maximale de la rubrique
      params[i] = params[i].replaceAll(String.valueOf('\0'), coln.getMinValue().toString());
      params[i] = params[i].replaceAll(String.valueOf('\uffff'), coln.getMaxValue().toString());
      sAppel.append(coln.getQualifiedName(false, null));
      sAppel.append('\u001f');
      sAppel.append(params[i]);
    }

    return new WDChaine(sAppel.toString());
  }

  /**
   * R&eacute;cup&egrave;re les valeurs des rubriques sous la forme d&rsquo;une cha&icirc;ne, s&eacute;par&eacute;es par le s&eacute;parateur
   * fourni.
   * <p>
   * Les rubriques de type 30 sont ignor&eacute;es.
   * 
   * @param columnsValue
   *          les valeurs de l'enregistrement (si <code>null</code>, les valeurs courantes).
   * @param delimiter
   *          le s&eacute;parateur &agrave; mettre entre les valeurs.
   * @return la cha&icirc;ne contenant l&rsquo;ensemble des valeurs.
   */
  public final String joinValues(Object[] columnsValue, String delimiter)
  {
    if (columnsValue==null) {columnsValue=getRecords();}
    
    final String[] cols = StringUtils.splitList(listItems("","",22));

    final StringBuilder sRes = new StringBuilder();
    int nb = 0;
    for (String col : cols)
    {
      final HFField coln=(HFField) getField(col);
      if (coln!=null && coln.getType()!=30)
      {
        if (nb>0)
        {
          sRes.append(delimiter);
        }
        Object val = coln.extractValue(columnsValue);
        if (val==null) {sRes.append("");}
        else {sRes.append(coln.wrapValue(val));}
        nb++;
      }
    }

    return sRes.toString();
  }

  /**
   * Indique si l&rsquo;enregistrement courant est un nouvel enregistrement.
   * <p>
   * 
   * @return <code>true</code> si l&rsquo;enregistrement courant est un nouvel enregistrement.
   */
  @Override
  public WDBooleen getNouvelEnregistrement()
  {
    boolean ben = enCours;
    
    if (estConnecte())
    {      
      final WDHF hfSession = getHfSession();
      try
      {
        ben = hfSession.isNewRecord(handle);
      }
      catch (final WDJNIException e)
      {
        WDHF_Manager.handleException(e,hfSession);
      }
    }
    
    return new WDBooleen(ben);
  }

  /**
   * Retourne le nom de la source de donn&eacute;es.
   * <p>
   * En mode complet, le nom est mis en forme par le formateur SQL de la connexion.
   * 
   * @return String
   */
  public String getPath(boolean fullMode, SqlFormatter sql)
  {
    if (estConnecte())
    {
      final WDHF hfSession = getHfSession();
      
      String nom = null;
      try
      {
        nom = hfSession.getFileName(handle);
      }
      catch (final WDJNIException e)
      {
        WDHF_Manager.handleException(e,hfSession);
        nom = "";
      }
      if (nom!=null)
      {
        return nom;
      }
    }
		  
    String nom = alias;
    if (alias==null)
    {
	    final boolean isSansALias=alias2.equals("");
	    
      if (isSansALias)
      {
        nom=defaultName;
      }
      else
      {
        nom=alias2;
      }
    }
    else
    {
      int pos = alias.indexOf(marqueChemin);
      if (pos!=-1)
      {
        nom = alias.substring(0, pos);
      }
    }

    if (fullMode)
    {
      if (sql==null)
      {
        WDHF_Connexion conn = getConnexion2("", true, false);
        if (conn!=null)
        {
          sql = conn.getSqlFormatter();
        }
      }
      
      DebugLog.assertNotNull(sql, messages[24]);

      if (sql!=null)
      {
        nom=sql.formatName(nom);
      }
    }

    return nom;
  }
  // _ Nom de la connexion sur laquelle se connecter.
  protected String connectionName = ""; //$NON-NLS-1$
  private String abreviation = null;
  // _ Position courante d'exploration de la table
  protected int position = 0;
  protected boolean changed = false;
  protected boolean found = false;
  protected boolean actif = true;
  protected Object[] currentValues = null;
  protected Object[] keyValues = null;
  protected boolean estOuvert = false;
  // _ Manager du fichier HF associé
  protected WDHF fichierHF = null;
  // _ Liste des requêtes pour cette session.
  protected ArrayList requetes;
  protected HFSession parent;

  public String describeItem(HFField hfField, Object valeur, int typeRetour, boolean afficherNulVide, boolean aliasComme)
  {
    String nom = aliasComme?hfField.getNomQualifie(true,null):hfField.getNom();
    StringBuffer result = new StringBuffer(nom);

    // A null value in this mode returns without calling the formatter.
    if (valeur==null && afficherNulVide)
    {
      if (typeRetour==1)
        result.append(messages[16]);
      else
        result.append(messages[20]);
      return result.toString();
    }
    else
    {
      switch (typeRetour)
      {
        case 1:
          result.append(messages[22]);
          break;

        case 2:
        case 64:
          if (hfField.estValeurImplicite())
            result.append(messages[22]);
          else if (valeur!=null)
          {
            // For a Unicode field on a non-native connection in format 3, the encoded name
            // replaces the plain name.
            if (hfField.estUnicode() && !estHFNatif() && getConnection().getFormat()==3)
              result = new StringBuffer(NameEncoder.encode(nom,hfField.getTypeCodage()));
            result.append(messages[19]);
            result.append(getFormateur().formater(hfField,valeur.toString(),typeRetour));
            return result.toString();
          }
          else
          {
            result.append(messages[16]);
            return result.toString();
          }
          // This break is reached only for an implicit value. Other values return above.
          break;

        case 4:
          result.append(messages[15]);
          break;

        case 8:
          result.append(messages[18]);
          break;

        case 16:
          result.append(messages[21]);
          break;

        case 32:
          result.append(messages[17]);
          break;
      }
    }
    result.append(getFormateur().formater(hfField,valeur,typeRetour));
    return result.toString();
  }

  public final boolean checkState(long idRubrique, int etat)
  {
    if (estHFNatif())
    {
      WDHF manager = getWDHF();

      try
      {
        return manager.j(handle,idRubrique,etat);
      }
      catch (WDJNIException e)
      {
        WDHF_Manager.traiterException(e,manager);
      }
    }
    // Non-native sessions always end here. Native calls that throw also fall through to this info
    // and return false.
    WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(new HFInfo(
        73001,MessageFormatter.format(messages[11],WDAppelContexte.getContexte().getNomFonction()),getNomFichier()));
    return false;
  }

  public boolean tryConnect(String pathFichier, WDHF_Connexion connexion, boolean modeOuverture)
  {
    if (!connexion.getPilote().ouvrir(pathFichier,modeOuverture))
    {
      // On failure, found is reset to false and actif to true.
      handleError(connexion,""); //$NON-NLS-1$
      found = false;
      actif = true;
      return false;
    }
    return true;
  }

  public boolean releaseItem(HFField hfField)
  {
    // A null field returns false without any call.
    if (hfField==null)
      return false;
    if (estHFNatif())
    {
      boolean bOk = false;
      WDHF manager = getWDHF();

      try
      {
        bOk = manager.l(handle,hfField.getId());
        if (!bOk)
          WDHF_Manager.traiterErreur(manager);
      }
      catch (WDJNIException e)
      {
        WDHF_Manager.traiterException(e,manager);
      }
      return bOk;
    }
    DbRecordSet memoInfo = hfField.getInfoMemo();
    if (memoInfo!=null)
    {
      // Non-native sessions clear the memo value and mark it modified at the current position.
      memoInfo.setValeur((String) null);
      memoInfo.setPosition(position);
      memoInfo.setModifie(true);
    }
    return true;
  }

  /*
  * Libère les ressources associées à la session (dont le fichier HF)
  */
  protected void releaseHandles()
  {
    if (fichierHF==null) return;
    if (handle==-1) return;

    long[] handles = new long[columns.size()];
    HFField field;
    int i = 0;

    // On libère les éventuels mémos de la table
    for (Iterator iter = columns.values().iterator(); iter.hasNext();)
    {
      field = (HFField) iter.next();
      if (field.getHandleMemo() != -1)
      {
        handles[i] = field.getId();
        field.setHandleMemo(-1);
        i++;
      }
    }
    // The array is cut down to the number of memos actually open. For example, 5 columns with 2
    // open memos pass an array of 2 ids, so no zero ids reach the release call.
    if (i < handles.length)
    {
      long[] longTab = new long[i];
      System.arraycopy(handles,0,longTab,0,i);
      handles = longTab;
    }

    WDHF manager = getWDHF();

    try
    {
      // On libère les rubriques mémos
      manager.a(handles);
      // La table elle même
      manager.p(handle);
    }
    catch (WDJNIException e)
    {
      WDHF_Manager.traiterException(e,manager);
    }
    finally
    {
      // The handle is set to -1 even when a release call throws, so a second call returns early at
      // the check above.
      handle = -1;
    }
  }

  public int locateItem(HFField hfField, int opCode)
  {
    if (estHFNatif())
    {
      long idChamp = 0;
      int result = -1;
      WDHF manager = getWDHF();
      try
      {
        if (hfField == null)
          result = manager.z(handle, opCode);
        else
        {
          idChamp = hfField.getId();
          result = manager.b(handle, idChamp, opCode);
        }
        // -1 means failure. Any other number is registered with an empty result.
        if (result != -1)
        {
          Integer numeroRequete = new Integer(result);
          ajouterRequete(numeroRequete, QueryResult.getInstanceVide());
        }
        else
          WDHF_Manager.traiterErreur(manager);
      }
      catch (WDJNIException e)
      {
        WDHF_Manager.traiterException(e, manager);
      }
      return result;
    }
    else
    {
      // The snapshot keeps the current found, actif, cached values and bounds under a new number
      // from the context counter.
      QueryResult result = new QueryResult(this, found, actif, cachedValues,
          borne, bornesActives);
      int compteurRequete = WDHF_Contexte.getContexteCourantPrincipal()
          .incrementerCompteur();

      Integer numeroRequete = new Integer(compteurRequete);

      ajouterRequete(numeroRequete, result);
      // A null field tags every column with the new query number.
      if (hfField != null)
      {
        hfField.setNumeroRequete(numeroRequete);
      }
      else
      {
        for (Iterator iter = columns.values().iterator(); iter.hasNext();)
        {
          ((HFField) iter.next()).setNumeroRequete(numeroRequete);
        }
      }
      return compteurRequete;
    }
  }

  public final boolean isOpened()
  {
    if (estHFNatif())
    {
      WDHF manager = getWDHF();
      try
      {
        return manager.d(handle);
      }
      catch (WDJNIException e)
      {
        WDHF_Manager.traiterException(e, manager);
      }
    }
    WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(
        new HFInfo(73001, MessageFormatter.format(
            messages[11], WDAppelContexte
            .getContexte().getNomFonction()), getNomFichier()));
    return false;
  }

  /*
  * Effectue les premières lectures à la bonne position dans la table
  */
  protected boolean fetchItem(HFField hfField, boolean courante, boolean fetchPartiel,
          long datas, int optionE2)
  {
    WDHF manager = getWDHF();
    boolean bOk = false;

    try
    {
      long idChamp = hfField.getId();
      // A datas value of 1 selects the partial or full single read. Any other value is passed
      // through to the generic read.
      if (datas == 1)
        bOk = fetchPartiel ? manager.d(courante, handle, idChamp, optionE2)
            : manager.c(courante, handle, idChamp, optionE2);
      else
        bOk = manager.a(courante, handle, idChamp, datas, optionE2);
      found = manager.l(handle);
      actif = manager.N(handle);
      if (!bOk)
        WDHF_Manager.traiterErreur(manager);
    }
    catch (WDJNIException e)
    {
      WDHF_Manager.traiterException(e, manager);
    }
    // found and actif are refreshed even when the read fails. The result is true only if the read
    // succeeded and a record was found.
    return bOk && found;
  }

  public boolean applyFilter(String filtre)
  {
    boolean bOk = true;
    if (estHFNatif())
    {
      WDHF manager = getWDHF();
      try
      {
        bOk = manager.h(handle, filtre);
      }
      catch (WDJNIException e)
      {
        WDHF_Manager.traiterException(e, manager);
      }
      if (!bOk)
        WDHF_Manager.traiterErreur(manager);
    }
    else
    {
      // On a non-native session that is already open, the call returns here and the alias stays
      // unchanged.
      if (estOuvert)
        return true;
    }
    // The alias changes even when the native filter call failed. An empty filter restores alias2.
    if (filtre.equals("")) //$NON-NLS-1$
      ajouterAlias(alias2);
    else
      ajouterAlias(filtre);
    return bOk;
  }

  @Override
  public WDChaine getConditionFiltre()
  {
    return new WDChaine(estFiltreActif()?borne.getCondition():""); //$NON-NLS-1$
  }

  /*
  * Extrait le critère associé à un filtre HFSQL
  */
  private String[] splitFilter(String filter)
  {
    String filter2 = ""; //$NON-NLS-1$
    WDAppelContexte.getContexte().actualiser();
    // Only a filter whose first character is 2 is parsed. The rest is split on character 29 into
    // entries, and each entry is split on character 31. The second part of each entry is kept, and
    // the kept parts are joined again with character 31. Entries with no second part are skipped.
    if (!filter.equals("") && filter.charAt(0) == 2) //$NON-NLS-1$
    {
      String[] filterTab = fr.pcsoft.wdjava.core.utils.StringUtils.split(filter.substring(1, filter.length()), String.valueOf((char) 29));
      String[] filter2Tab;
      for (int i = 0; i < filterTab.length; i++)
      {
        filter2Tab = fr.pcsoft.wdjava.core.utils.StringUtils.split(filterTab[i], String.valueOf((char) 31));
        if (filter2Tab.length > 1)
        {
          if (filter2.equals(""))//$NON-NLS-1$
            filter2 = filter2Tab[1];
          else
            filter2 += ((char) 31) + filter2Tab[1];
        }
      }
    }
    return fr.pcsoft.wdjava.core.utils.StringUtils.split(filter2, String.valueOf((char) 31));
  }

  @Override
  public void release()
  {
    // clearItems runs before columns is set to null, because it skips a null map.
    super.release();
    reset(true);
    defaultName = null;
    alias2 = null;
    alias = null;
    abreviation = null;
    fichierHF = null;
    parent = null;

    if (requetes != null)
    {
      requetes.clear();
      requetes = null;
    }
    clearItems();
    columns = null;
  }

  protected WDHF_Connexion getConnection()
  {
    WDHF_Connexion connexion = WDHF_Contexte.getContexteCourantPrincipal()
        .getConnexion(connectionName);
    // When no connection has this name, an error is signalled and null is returned.
    if (connexion != null)
      return connexion;
    else
      signalerErreur(MessageFormatter.format(
          messages[10],
          connectionName));
    return null;
  }

  /*
  * Se replace dans la requête à la position voulue
  */
  public boolean positionAt(long idEnreg, long idRequete)
  {
    if (estHFNatif())
      return definirFiltre(idEnreg,(int) idRequete);
    else if (idEnreg != 0)
    {
      signalerErreur(MessageFormatter.format(
          messages[9],
          String.valueOf(idEnreg)));
      return false;
    }
    else if (cachedValues == null)
    {
      signalerErreur(MessageFormatter.format(
          messages[8],
          getNomFichier()));
      return false;
    }
    currentValues = copierValeurs(cachedValues);
    return true;
  }

  public String listItems(String debutDeListe, String finDeListe, int sens)
  {
    String result = ""; //$NON-NLS-1$
    if (estHFNatif())
    {
      WDHF manager = getWDHF();
      try
      {
        result = manager.e(handle, debutDeListe, finDeListe, sens);
      }
      catch (WDJNIException e)
      {
        WDHF_Manager.traiterException(e, manager);
      }
    }
    else
    {

      int i = 0;
      boolean bCle = (sens & 0x04) == 0x04;
      boolean bMemo = (sens & 0x08) == 0x08;
      boolean bQualifie = (sens & 0x80) == 0x80;
      boolean bAlias = (sens & 0x2000) == 0x2000;
      boolean bCleUnique = (sens & 0x10) == 0x10;
      boolean bAutres = (sens & 0x02) == 0x02;
      boolean bToutes = (sens & 0x20) == 0x20;
      boolean bTrie = (sens & 0x40) == 0x40;
      boolean bDefaut = (sens & 0x100) == 0x100;

      // Sans critère de sélection, on retient la sélection par défaut
      if (!bDefaut && !bCleUnique && !bCle && !bMemo && !bAutres && !bToutes)
      {
        bDefaut = true;
      }

      ArrayList fields = new ArrayList();
      HFField hfField;
      for (Iterator iter = columns.values().iterator(); iter.hasNext();)
      {
        hfField = (HFField) iter.next();
        // The checks run in this order, so a memo is listed only with the memo or all bits, even
        // under the default selection. A unique key is tested before a plain key.
        if (hfField.estMemo())
        {
          if (bMemo | bToutes)
            fields.add(hfField.getLibelle(bQualifie, bAlias));
        }
        else if (hfField.estCleUnique())
        {
          if (bCleUnique | bToutes | bDefaut)
            fields.add(hfField.getLibelle(bQualifie, bAlias));
        }
        else if (hfField.estCle())
        {
          if (bCle | bToutes | bDefaut)
            fields.add(hfField.getLibelle(bQualifie, bAlias));
        }
        else if (bDefaut | bToutes | bAutres)
          fields.add(hfField.getLibelle(bQualifie, bAlias));
      }

      if (bTrie)
        Collections.sort(fields);
      for (Iterator iter = fields.iterator(); iter.hasNext(); i++)
      {
        // The separator goes between items only, never before the first.
        if (i > 0)
          result += messages[23];
        result += iter.next();
      }
    }
    return result;
  }

  /*
  * Libère les rubriques de la table
  */
  public final void clearItems()
  {
    if (columns != null)
    {
      for (HFField hfField : columns.values())
        if (hfField != null)
          hfField.release();
      columns.clear();
    }
  }

  public int getProgress(HFField hfField, int optionE2)
  {
    if (hfField == null)
      return -1;
    long idChamp = 0;
    int percent = -1;
    if (estHFNatif())
    {
      WDHF manager = getWDHF();

      try
      {
        idChamp = hfField.getId();
        percent = manager.d(handle,idChamp,optionE2);
        if (percent==-1)
          WDHF_Manager.traiterErreur(manager);
      }
      catch (WDJNIException e)
      {
        WDHF_Manager.traiterException(e,manager);
      }
    }
    else
    {
      if (cachedValues == null)
      {
        signalerErreur(MessageFormatter.format(
            messages[8],
            getNomFichier()));
        return -1;
      }
      else if (hfField.getInfoMemo() == null)
      {
        signalerErreur(MessageFormatter.format(
            messages[12],hfField.getNom(),getNomFichier()));
      }

      // On récupère la taille totale du mémo
      long memoDatas = getTailleMemo(0,"", hfField, true); //$NON-NLS-1$
      // A zero total size returns -1 here, which also keeps the division below from dividing by
      // zero.
      if (memoDatas==0)
        return -1;
      int memoDatasLus = getTailleMemoLue(hfField,cachedValues,true,null);
      if (memoDatasLus==-1)
        return -1;

      // The result is in thousandths, not percent. For example, 512 of 2048 memo bytes read gives
      // round(512000 / 2048) = 250.
      percent = (int)Math.round((((double)memoDatasLus*1000)/memoDatas));
    }
    return percent;
  }

  public String joinValues(Object[] requestParamValue,boolean separatorOut)
  {
    // A null or empty array returns an empty string without the leading prefix.
    if (requestParamValue==null || requestParamValue.length==0)
      return ""; //$NON-NLS-1$
    StringBuffer separator = new StringBuffer();

    separator.append(messages[26]);
    int nbr = requestParamValue.length;
    String sTmp;
    for (int i = 0; i < requestParamValue.length; i++)
    {
      nbr--;
      // Every entry must be an HFField, or the cast throws.
      sTmp = ((HFField) requestParamValue[i]).getValeurParametre(separatorOut);
      separator.append(sTmp);
      // The separator is added only after a non-empty value that is not the last one.
      if (nbr>0 && !sTmp.equals("")) separator.append(messages[25]); //$NON-NLS-1$
    }
    return separator.toString();
  }

  /*
  * Mémorise le changement de valeurs puis mémorise les valeurs courantes de la table
  */
  protected void markChanged(boolean changed)
  {
    // The position increases on every call. releaseItem stores this position in the memo
    // descriptor.
    position++;
    this.changed = changed;
    // This shares the cached array itself, so later changes to that array show through keyValues.
    keyValues = cachedValues;
  }

  public final String getItemKey(HFField hfField)
  {
    if (estHFNatif())
    {
      WDHF manager = getWDHF();

      try
      {
        // A null field is passed as id 0.
        return manager.g(handle,hfField == null?0:hfField.getId());
      }
      catch (WDJNIException e)
      {
        WDHF_Manager.traiterException(e,manager);
      }
    }
    WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(new HFInfo(73001,
            MessageFormatter.format(messages[11],WDAppelContexte.getContexte().getNomFonction()),getNomFichier()));
    return "";
  }

	protected HFField currentColumn = null, fallbackField = null;

	protected HashMap cache = null;

	protected byte etat = 0;

	protected int code;

	/**
	 * found and actif are refreshed from the session even when the search fails.
	 */
	public boolean rechercher(HFField column, int borneInf, int borneSup) {
		if (estConnecte()) {
			boolean result = false;
			WDHF session = getHfSession();
			try {
				result = session.rechercher(handle, column.getId(), borneInf, borneSup);

				found = session.estTrouve(handle);
				actif = session.estActif(handle);

				if (result == false) {
					WDHF_Manager.reportHandleError(session);
				}

			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, session);
			}

			return result;
		} else {
			WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(
					new HFInfo(73001, MessageFormatter.format(messages[11], WDAppelContexte.getContexte().getNomFonction()), getNom()));
		}

		return false;
	}

	public final QueryResult getChamp(Integer i) {
		// Without a cache every lookup yields null.
		if (cache == null)
			return null;
		return (QueryResult) cache.get(i);
	}

	public int calculerProgression(HFField rubrique, WDJaugeJNI jauge) {
		if (estConnecte()) {
			WDHF session = getHfSession();
			try {
				// A null field is sent as id 0. A JNI exception falls through and also records
				// info 73001.
				return session.calculerProgression(handle, (rubrique != null) ? rubrique.getId() : 0L, jauge);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, session);
			}
		}
		
		WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo( new HFInfo(73001, MessageFormatter.format(messages[11],WDAppelContexte.getContexte().getNomFonction()),getNom()));
		
		return 0;
	}

	/**
	 * When disconnected with bounds defined but not active, closing switches the bounds on and
	 * reapplies the filter, then reports success.
	 */
	public boolean fermer() {
		if (estConnecte()) {
			boolean result = false;
			WDHF session = getHfSession();
			try {
				if ((result = session.fermer(handle)) == false) {
					WDHF_Manager.reportHandleError(session);
				}
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, session);
			}
			return result;
		} else if (borne != null && !hasBornes()) {
			bornesActives = true;
			appliquerFiltre();
		}
		return true;
	}

	public boolean rechercherChamp(int nCCAPage, int type) {
		Integer nCCA = new Integer(nCCAPage);
		QueryResult resultat = getChamp(nCCA);
		if (resultat != null)
			return rechercherValeur(nCCA, resultat, type);
		else
			return false;
	}

	public final boolean positionner(long iPos) {
		boolean retour = true;
		if (estConnecte()) {
			WDHF session = getHfSession();
			try {
				// iPos -1 resets the position instead of moving to an index. While disconnected
				// the method returns true.
				retour = (iPos != -1) ? session.positionner(getIdentifiant(), iPos)
						: session.reinitialiserPosition(getIdentifiant());
				found = session.estTrouve(getIdentifiant());
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, session);
			}

			if (retour == false) {
				WDHF_Manager.reportHandleError(session);
			}
			// A record number that holds no record reads nothing, without error.
			if (iPos != -1)
				return retour && found;
		}
		
		return retour;
	}

	public final String lireChaine(long iPos) {
		if (estConnecte()) {
			String valeur = null;
			WDHF session = getHfSession();
			try {
				valeur = session.lireChaine(getIdentifiant(), iPos);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, session);
			}

			// A null or empty string counts as a failed read. While disconnected "" is returned.
			if (StringUtils.estVide(valeur)) {
				WDHF_Manager.reportHandleError(session);
			}

			return valeur;
		} else
			return "";
	}

	/**
	 * Returns false at once for a null or empty list. With resetCache true every known entry is
	 * processed; otherwise only the first whose name matches nom, ignoring case.
	 */
	protected boolean traiterRequetes(boolean resetCache, String nom) {
		if (requetes == null || requetes.size() <= 0)
			return false;

		if (nom.equals("") == false)
			nom = StringUtils.normaliser(nom).toLowerCase();
		WDHF_Contexte context = WDHF_Contexte
				.getContexteCourantPrincipal();

		if (!requetes.isEmpty()) {
			boolean found = false;
			String name;
			HFSession req;
			for (Iterator i = requetes.iterator(); i.hasNext();) {
				name = i.next().toString();

				if ((req = context.getContexteBrut(name)) != null) {
					if (resetCache == true
							|| name.equalsIgnoreCase(nom) == true) {
						if (context.isSessionOuverte()) {
							// An early false here leaves entries already removed in this loop
							// removed.
							if (!verifierHf(name))
								return false;
						}

						// Nested queries are cleared completely before this entry's own context is
						// removed.
						req.traiterRequetes(true, "");

						if (req.isRequete()) {
							context.supprimerRequete(name);
						} else {
							context.supprimerContexte(name);
						}

						// Removal goes through the iterator so the loop can continue over the same
						// list.
						i.remove();

						found = true;

						if (resetCache == false) {
							break;
						}
					}
				}
			}
			return found;
		}

		return true;
	}

	public boolean definirValeur(long nCCALocal, int valeur) {
		if (estConnecte()) {
			WDHF session = getHfSession();
			try {
				return session.definirValeur(handle, nCCALocal, valeur);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, session);
			}
		}
		WDHF_Contexte
				.getContexteCourantPrincipal()
				.setContexteInfo(
						new HFInfo(73001, MessageFormatter.format(
								messages[11],
								MessageFormatter.getMessage(messages[27])), getNom()));
		return false;
	}

	public final boolean supprimer() {
		if (estConnecte()) {
			WDHF session = getHfSession();
			try {
				return session.supprimer(handle);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, session);
			}
		}
		
		WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(
				new HFInfo(73001, MessageFormatter.format(messages[11], MessageFormatter
						.getMessage(messages[29])), getNom()));
		return false;
	}

	protected final boolean valider() {
		boolean result = false;
		WDHF session = getHfSession();

		try {
			if ((result = session.valider(getIdentifiant())) == false) {
				WDHF_Manager.reportHandleError(session);
			}
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, session);
		}
		
		return result;
	}

	@Override
	public WDChaine getAbreviation() {
		// A missing abbreviation is returned as an empty string.
		String retour = ((abreviation != null) ? abreviation : "");
		return new WDChaine(retour);
	}

	public boolean activerOption(int option) {
		if (estConnecte()) {
			WDHF session = getHfSession();
			try {
				return session.activerOption(handle, option);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, session);
			}
		}
		WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(
				new HFInfo(73001, MessageFormatter.format(messages[11], WDAppelContexte.getContexte().getNomFonction()), getNom()));
		return false;
	}

	/**
	 * Returns -1 when no connection is available, the query fails or column 1 gives no result. The
	 * condition, filter and bounds are appended only when the field has linked items.
	 */
	public int executerRequete(HFField rubrique, Object[] valeurs,
			boolean chemin, Object filtrer) {
		WDHF_Connexion connexion = obtenirConnexion("", true, true);
		if (connexion == null) {
			return -1;
		}

		StringBuffer requete = new StringBuffer(messages[14]);
		requete.append(rubrique.getNomSQL(true, connexion.getPilote()));
		requete.append(messages[13]);
		requete.append(getNomRubrique((HFField) null, chemin));

		Object[] rubriques = getLinkedItems(rubrique);
		if (rubriques != null && rubriques.length > 0) {
			requete.append(construireCondition(rubriques, !chemin, valeurs));
			if (filtrer != null) {
				requete.append(messages[5]);
				requete.append(construireFiltre(rubrique, filtrer, 2, true, true, false));
			}

			// Bounds apply only when they are active and the field itself is bounded.
			if (hasBornes() && rubrique.estBornee()) {
				requete.append(messages[5]);
				requete.append(borne.getCondition());
			}
		}

		if (connexion.getPilote().executer(requete.toString(), true)) {
			Integer retour = connexion.getPilote().lireResultat(1, true);

			if (retour == null) {
				handleError(connexion, "");
				retour = -1;
			}

			return retour;
		} else
			handleError(connexion, "");
		return -1;
	}

	protected void setParent(HFSession contexte) {
		parent = contexte;
	}

	protected String comparer(HFField rubrique, WDObjet valeur1,
			WDObjet valeur2, String collat) throws WDJNIException {
		WDHF session = getHfSession();
		if (valeur1.isMemoBinaire()) {
			if (valeur2.isMemoBinaire()) {
				return session.comparer(handle, rubrique.getId(), valeur1
						.getDonneeBinaire(), valeur2.getDonneeBinaire(),
						collat);
			} else {
				return session.comparer(handle, rubrique.getId(), valeur1
						.getDonneeBinaire(), valeur2.getString(), collat);
			}
		} else {
			if (valeur2.isMemoBinaire()) {
				return session.comparer(handle, rubrique.getId(), valeur1.getString(),
						valeur2.getDonneeBinaire(), collat);
			} else {
				return session.comparer(handle, rubrique.getId(), valeur1.getString(),
						valeur2.getString(), collat);
			}
		}
	}

	/**
	 * An empty name falls back to connexionDefaut, or "" if that is null. The file leaves its
	 * previous connection before connectionName changes.
	 */
	public void setBaseDeDonnees(String nom) {
		WDHF_Contexte context = WDHF_Contexte
				.getContexteCourantPrincipal();

		if (StringUtils.estVide(nom)) {
			nom = (connexionDefaut != null)?connexionDefaut:"";
		}

		// desactivation de la connexion precedente
		if (StringUtils.estVide(connectionName) == false) {
			WDHF_Connexion connexion = context
					.getConnexion(connectionName);
			if (connexion != null) {
				connexion.retirerFichier(this);
			}
		}

		connectionName = nom;

		if (connectionName.equals("")) {
			// With no connection name the state becomes 1 and the code 16. A name with no matching
			// connection leaves the file attached to none.
			etat = 1;
			code = 16;
		} else {
			WDHF_Connexion connexion = context
					.getConnexion(connectionName);
			if (connexion != null) {
				connexion.ajouterFichier(this);
				initConnection(connexion);
			}			
		}
	}

	protected WDObjet lireEntier(int nCCAPage) {
		WDHF session = getHfSession();
		try {
			return new WDEntier4(session.lireEntier(getIdentifiant(), nCCAPage));
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, session);
		}
		return new WDEntier4(0);
	}

	private boolean definirFiltre(long nCCAPage, int type) {
		boolean retour = false;

		WDHF session = getHfSession();
		try {
			retour = session.definirFiltre(handle, nCCAPage, type);
			found = session.estTrouve(handle);
			actif = session.estActif(handle);
			if (retour == false) {
				WDHF_Manager.reportHandleError(session);
			}
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, session);
		}

		// True only when the filter succeeded and the record is no longer active.
		if (retour && !actif)
			return true;
		else
			return false;
	}

	@Override
	public WDChaine getBaseDeDonnees() {
		WDHF_Connexion connexion = obtenirConnexion(connectionName,
				false, false);
		String retour = ((connexion != null) ? connexion.getNomBase() : "");
		return new WDChaine(retour);
	}

	@Override
	public WDObjet getBorneMax() {
		String nom = "";

		if (borne != null) {
			nom = borne.getValeurMax();
		}

		return new WDChaine(nom);
	}

	public int compterEnregistrements() {
		if (estConnecte()) {
			int compteur = -1;
			WDHF session = getHfSession();
			try {
				compteur = session.compterEnregistrements(handle);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, session);
			}

			// Any negative count is reported. While disconnected the count is 0.
			if (compteur < 0) {
				WDHF_Manager.reportHandleError(session);
			}

			return compteur;
		} else
			return 0;
	}

	public final long getIdentifiant(boolean force) {
		WDHF session = null;
		// A handle of -1 means no identifier yet; it is requested only when force is set. After a
		// JNI exception it stays -1.
		if (handle == -1 && force) {
			try {
				session = getHfSession();
				// Tested again after getHfSession(); an identifier present at this point is kept.
				if (handle == -1) {
					handle = session.obtenirIdentifiant(getNom());
				}
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, session);
			}
		}
		return handle;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final <T extends HFInfo2> T getRelation(String alias) {
		return (T) columns.get(alias);
	}

	public boolean lire(long options) {
		// Bits 0x100 and 0x400 each turn the trigger on, and bit 0x40 sets the flag passed to
		// markChanged. For example, options 0x140 gives runTrigger true and getning true.
		boolean runTrigger = ((options & 0x100L) == 256L || (options & 0x400L) == 1024L);
		boolean getning = (options & 0x40L) == 64L;

		if (estConnecte()) {
			return unlockRecord((int)options, runTrigger);
		} else {
			// Filled once on the first disconnected call; later calls reuse the same array.
			if (currentValues == null) {
				currentValues = getValues();
			}

			if (forceCreate) {
				signalerErreur(MessageFormatter.format(messages[7], 
						getNom()));
			}

			boolean retour = executeWithValues(currentValues, runTrigger);

			// setValeurs and markChanged run only when executeWithValues returned true.
			if (retour == true)
				setValeurs(copierValeurs(currentValues), false);
			if (retour == true)
				markChanged(getning);

			return retour;
		}
	}

	/**
	 * Lookup order is the cached fallbackField, then currentColumn, then the column with the
	 * highest getRang. The strict comparison keeps the first such column in insertion order on
	 * ties. With no columns the result is null and nothing is cached.
	 */
	public HFField getIndexCourant() {
		if (fallbackField != null) {
			return fallbackField;
		}

		if (currentColumn != null) {
			fallbackField = currentColumn;

			return fallbackField;
		}

		for (HFField candidat : columns.values()) {
			if (fallbackField == null) {
				fallbackField = candidat;
			} else if (candidat.getRang() > fallbackField.getRang()) {
				fallbackField = candidat;
			}
		}

		return fallbackField;
	}

	public boolean estVide() {
		if (estConnecte()) {
			WDHF session = getHfSession();
			try {
				return session.estVide(handle);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, session);
			}
		}
		WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(
				new HFInfo(73001, MessageFormatter.format(messages[11], WDAppelContexte.getContexte().getNomFonction()), getNom()));
		return false;
	}

	/**
	 * Reports estOuvert, not the actif flag set by searches.
	 */
	public final boolean estActif() {
		return estOuvert;
	}

	public int compterResultats(long nCCATetiere) {
		// While disconnected this always returns 1. When connected, zero or less is reported as an
		// error.
		if (!estConnecte())
			return 1;
		int retour = 0;
		WDHF session = getHfSession();
		try {
			retour = session.compterResultats(getIdentifiant(), nCCATetiere);
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, session);
		}
		if (retour <= 0) {
			WDHF_Manager.reportHandleError(session);
		}
		return retour;
	}

	protected WDObjet convertirValeur(HFField rubrique, WDObjet valeur) {
		ObjetCollection collection = (valeur != null)?valeur.checkType(ObjetCollection.class):null;
		// Only a multi-valued field given a collection is converted into a string array; anything
		// else is returned unchanged.
		if (rubrique.estMultiple() && collection != null) {
			return WDHF_Manager.creerValeur(this,rubrique,
					ValueConverter.toStringArray(ListUtils.toObjetArray(collection)));
		}

		return valeur;
	}

	/**
	 * Permet d'ajouter un alias hf à la session.
	 */
	public void ajouterAlias(String name) {
		// On an open session, names accumulate with marqueChemin between them, and the first is
		// prefixed with getNom(). For example, "a" then "b" on session N gives N, marqueChemin, a,
		// marqueChemin, b. On a closed session the alias is replaced.
		if (estOuvert) {
			if (alias == null) {
				alias = getNom() + marqueChemin + name;
			} else {
				alias += marqueChemin + name;
			}
		} else {
			alias = name;
		}
	}

	/*
	 * Description d'un fichier HF : rubriques, connexion et enregistrement courant.
	 */
	private static final String MARKER = dechiffrer(prepareCaracteres(""));

	protected String connexionDefaut;
	protected boolean lectureSeule = false;
	protected HFField currentItem = null;
	protected boolean forceCreate = false;
	protected boolean isDirty;
	protected boolean fermee;
	protected int niveau;

	@Override
	public String getNomSourceDonnees() {
		return getDefaultName();
	}

	/**
	 * Retourne l'objet définissant la rubrique du fichier dont le nom est donnée
	 * en paramètre.
	 * 
	 * @param libelle le nom de la rubrique dont il faut retourner l'objet
	 *                descripteur.
	 * @return l'objet descripteur de la rubrique ou
	 *         <code>null<code> si elle n'existe pas.
	 */
	public HFField getRubrique(String libelle) {
		HFField val = (HFField) getRelation(libelle);
		if (val == null)
			WDErreurManager.declencher(MessageFormatter.format(messages[1], libelle, getDefaultName()));
		return val;
	}

	protected void appliquerFiltre() {
		if (borne != null) {
			HFField rub = (HFField) getField(borne.getRubrique());
			if (rub != null) {
				if (rub.isCle()) {
					if (rub.getCurseur() != null) {
						rub.getCurseur().setPosition(this.position);
						rub.getCurseur().setActif(true);
					}
				}
			}
		}
	}

	static final HFRequest chargerSource(StringDataInputStream dis) throws IOException {
		String nomInitial = dis.readString();
		HFRequest retour = new HFRequest(nomInitial);
		retour.setNomPhysiqueDecrit(dis.readString());
		retour.setNomPhysique(dis.readString());
		retour.setNullSupporte(dis.readBoolean());

		int nbRubriques = dis.readInt();
		for (int i = 0; i < nbRubriques; i++) {
			HFField champ = HFField.charger(dis);
			retour.registerItem(champ);
		}
		// On indique que l'HFSession est "chargée"
		retour.fermee = false;
		retour.onConnexion(new WDHF_Connexion("", WDHF_Connexion.CODE_HF_CLASSIC));
		return retour;
	}

	public int lireBloc(int offset) {
		if (!estConnecte())
			return 524288;

		int statut = -1;

		WDHF dll = getHfSession();
		try {
			statut = dll.B(handle, offset);
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, dll);
		}

		if (statut < 0) {
			WDHF_Manager.reportHandleError(dll);
		} else {
			setNiveau(offset);
		}

		return statut;
	}

	/**
	 * Initialise l'ensemble des attributs de la source de données sans pour autant
	 * les fermer.
	 * 
	 * @return vrai
	 */
	public boolean reinitialiser() {
		for (HFField rub : columns.values()) {
			rub.reinitialiser();
			rub.setModifiee(false);
		}
		forceCreate = false;
		position = 0;
		changed = false;
		keyValues = null;
		borne = null;
		bornesActives = false;
		if (alias != null) {
			int index = alias.indexOf(MARKER);
			if (index != -1)
				alias = alias.substring(index + MARKER.length(), alias.length());
		}
		estOuvert = false;
		return true;
	}

	/**
	 * Retourne <code>true</code> si le fichier supporte les valeurs nulles.
	 * 
	 * @return <code>true</code> ou <code>false</code>
	 */
	public final boolean isNullSupporte() {
		return isDirty;
	}

	@Override
	public void setValeur(WDObjet valeur) {
		WDEnregistrement objChampEnregistrement = valeur.checkType(WDEnregistrement.class);
		if (objChampEnregistrement != null)
			objChampEnregistrement.copierVers(this);
		else
			WDErreurManager.declencher(MessageFormatter.format(messages[38], getDefaultName()));
	}

	@Override
	public WDChaine getNomDecrit() {
		return new WDChaine(hasParent() && parent != null ? parent.getDefaultName() : getDefaultName());
	}

	public static final HFRequest chargerDepuisOctets(byte[] contenu) {
		HFRequest retour = null;
		StringDataInputStream dis = null;

		try {
			dis = new StringDataInputStream(contenu);
			retour = chargerSource(dis);
		} catch (IOException e) {
			DebugLog.log(messages[74], e);
		} finally {
			StreamUtils.closeQuietly(dis);
		}
		return retour;
	}

	@Override
	public WDObjet getBorneMin() {
		return new WDChaine(borne != null ? borne.getBorneMin() : "");
	}

	/**
	 * Valide l'enregistrement en cours des rubriques précisées en paramètre. Si
	 * aucune rubrique n'est précisée alors, toutes les données sont prises en
	 * compte.
	 *
	 * @param parametre la rubrique à valider ou <code>null</code>.
	 * @return la réussite de l'opération.
	 */
	public boolean sauverValeur(HFField parametre) {
		if (estConnecte())
			return modifierRubrique(parametre);
		if (parametre == null)
			currentValues = getValues();
		else {
			// Duplication des valeurs si besoin
			if (currentValues == null)
				currentValues = getValues();
			currentValues[parametre.getRang()] = parametre.getValeurInterne();
		}
		enCours = true;
		return true;
	}

	public void sauvegarder() {
		if (!estConnecte())
			return;

		WDHF dll = getHfSession();
		try {
			dll.w(handle);
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, dll);
		}
	}

	@Override
	public WDObjet getElement(String _sMembre, boolean erreur) {
		WDObjet element = chercherSousElement(_sMembre);
		if (element != null)
			return element;
		WDObjet accesseur = getPropertyAccessor(_sMembre);
		if (accesseur == null && erreur)
			WDErreurManager.declencher(MessageFormatter.format(messages[1], _sMembre, getDefaultName()));
		return accesseur;
	}

	/**
	 * Retourne l'élément WL permettant la création, modification et la suppression
	 * une HFSession.
	 * 
	 * @param _sNom nom du fichier HF
	 * @return l'élément permettant de travailler sur la HFSession.
	 * @throws WDException
	 */
	public HFRequest creerSource(String _sNom) throws WDException {
		if (WDHF_Contexte.getContexteCourantPrincipal().trouverContexteNormalise(_sNom) != null) {
			WDErreurManager.declencher(MessageFormatter.format(messages[47], _sNom));
		}
		HFRequest d = createChild(_sNom);
		d.setParent(this);

		ajouterEnfant(d);

		return d;
	}

	@Override
	public WDChaine getNomPhysique() {
		return new WDChaine(getPath(false, (SqlFormatter) null));
	}

	/**
	 * Lecture d'une valeur entière sur le buffer.
	 *
	 * @param pos premier paramètre de la lecture
	 * @param off second paramètre de la lecture
	 * @return la valeur lue, ou 1031 en cas d'échec
	 */
	public int lireValeurEntiere(int pos, int off) {
		if (estConnecte()) {
			WDHF dll = getHfSession();
			try {
				return dll.b(handle, pos, off);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, dll);
			}
		}
		return 1031;
	}

	/**
	 * Définit l'actif du fichier.
	 *
	 * @param p_bActif actif
	 */
	public void setActif(boolean p_bActif) {
		actif = p_bActif;
	}

	/**
	 * Reconstruit la chaine stockée dans HF.<br>
	 *
	 * @param p_sNull   chaine à décoder, dont le premier caractère est ignoré
	 * @param nbAsterix transmis à la description de chaque rubrique
	 * @param gauche    transmis à la description de chaque rubrique
	 * @param cars      non utilisé
	 * @return retourne la chaine reconstruite de HF
	 */
	public String construireChaine(String p_sNull, int nbAsterix, boolean gauche, String[] cars) {
		StringBuffer sRetour = new StringBuffer("");

		String sChaine = p_sNull.substring(1, p_sNull.length());
		// Caractère final à reporter sur chaque valeur
		String sInc = "";
		if (sChaine.endsWith(new String(new char[] { '\u0000' })) || sChaine.endsWith(new String(new char[] { '\uffff' }))) {
			// Alors on le récupère
			sInc = sChaine.substring(sChaine.length() - 1);
			sChaine = sChaine.substring(0, sChaine.length() - 1);
		}

		WDAppelContexte.getContexte().reinitialiserErreur();
		// Récupération de la liste des index
		String[] tabIndex = StringUtils.split(sChaine, new String(new char[] { '\u001d' }));
		// Parcours des index
		for (int i = 0; i < tabIndex.length; i++) {
			// Nom de la rubrique et valeur
			String[] tabInst = StringUtils.split(tabIndex[i], new String(new char[] { '\u001f' }));
			if (i > 0) {
				sRetour.append(messages[5]);
			}
			// Ajout de la description de la rubrique
			sRetour.append(describeItem((HFField) getField(tabInst[0]), tabInst[1] + sInc, nbAsterix, gauche, false));
		}
		return sRetour.toString();
	}

	protected final void signalerErreur(String message) {
		signalerErreurSource(message, "", 0, "");
	}

	/**
	 * Indexe les valeurs en cours par l'objet.
	 * <p>
	 * Méthode <b>interne</b>
	 * 
	 * @param val       la nouvelle valeur.
	 * @param confirmer <code>true</code> pour copier aussi les valeurs dans les
	 *                  valeurs courantes.
	 */
	public void setValeurs(Object[] val, boolean confirmer) {
		// On indexe les valeurs en cours
		cachedValues = val;
		// On considère que l'enregistrement n'est pas
		// en cours de saisie
		enCours = false;
		// On modifie la valeur des rubriques
		if (confirmer) {
			currentValues = copierValeurs(val);
		}
	}

	@Override
	public WDChaine getRubriqueFiltree() {
		return new WDChaine(borne != null ? borne.getRubrique() : "");
	}

	@Override
	public WDEntier4 getNbRubrique() {
		return new WDEntier4(columns.size());
	}

	/**
	 * Fixe le nom par lequel la source de données est connue dans l'analyse.
	 *
	 * @param p_nom le nom de la source de données.
	 */
	public void setNomSource(String p_nom) {
		// On positionne la connexion par défaut
		if (connectionName.equals(""))
			connexionDefaut = p_nom;

		// On positionne le nom logique
		setBaseDeDonnees(p_nom);
	}

	/**
	 * Retourne la rubrique dont le nom symbolique est donné en paramètre.
	 * <p>
	 * <b>Note :</b> si la chaine est égale à "" alors on renvoie la rubrique
	 * courante et à défaut, la rubrique représentant l'index courant.
	 * 
	 * @param _sNomRub le nom symbolique de la rubrique à retourner.
	 * @return la rubrique dont le nom symbolique est donné en paramètre.
	 */
	public HFField getRubriqueOuCourante(String _sNomRub) {
		if (!_sNomRub.equals("")) {
			return (HFField) getField(_sNomRub);
		}
		if (currentItem != null) {
			return currentItem;
		}
		return getIndexCourant();
	}

	/**
	 * Associe une requête à une position.
	 * 
	 * @param _position la position du curseur sur laquelle le
	 *                  {@link QueryResult} est associé.
	 * @param requete   les informations sur le déroulement de la requête.
	 */
	private final void ajouterEvenement(Integer _position, QueryResult requete) {
		if (cache == null) {
			cache = new HashMap();
		}
		cache.put(_position, requete);
	}

	private final HFSession getParentSource() {
		return parent;
	}

	/**
	 * Signale une erreur HF avec les informations de la connexion courante.
	 */
	protected final void signalerErreurHf(int code, String hExplic, String hFonction) {
		WDHF_Connexion wih = getConnexion2("", false, false);

		String erreurs;
		String session;
		if (wih != null) {
			erreurs = wih.getErreurs();
			session = wih.getSession();
		} else {
			erreurs = "";
			session = "";
		}
		WDHF_Manager.raiseError(code, hExplic, getDefaultName(), hFonction, erreurs, session);
	}

	/**
	 * Copie le tableau. Renvoie {@code null} si le tableau fourni est {@code null}.
	 *
	 * @param source à copier.
	 * @return le tableau résultant.
	 */
	Object[] copierValeurs(Object[] source) {
		if (source == null)
			return null;
		Object[] resultat = new Object[source.length];
		System.arraycopy(source, 0, resultat, 0, source.length);
		return resultat;
	}

	/**
	 * Se positionne sur un enregistrement particulier par rapport à son
	 * identifiant.
	 * 
	 * @param npos l'identifiant de l'enregistrement.
	 * @return <code>true</code> si la position a été modifié.
	 */
	public boolean verifierEnregistrement(long npos) {
		if (getNouvelEnregistrement().getBoolean()) {
			return lire(npos);
		}
		return executeRequete(0L, npos);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends HFInfo2> T getField(String name) {
		String sNomSans = StringUtils.normalize(name.toLowerCase());
		return (T) columns.get(sNomSans);
	}

	protected boolean testerEtat() {
		if (estConnecte()) {
			WDHF dll = getHfSession();
			try {
				return dll.e(getIdentifiant(), 140);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, dll);
			}
		}

		return false;
	}

	/**
	 * Transmet l'appel à HF et signale l'erreur en cas d'échec.
	 */
	private boolean verifierHf(String hFonction) {
		WDHF dll = getHfSession();
		boolean statut = true;
		try {
			statut = dll.e(hFonction);
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, dll);
		}

		if (!statut) {
			WDHF_Manager.reportHandleError(dll);
		}

		return statut;
	}

	@Override
	public WDObjet chercherSousElement(String _sMembre) {
		return (WDObjet) getField(_sMembre);
	}

	/**
	 * Retourne la position courante dans l'enregistrement courant.
	 * <p>
	 * <b>Attention :</b> Cet entier est dépendant du curseur. S'il y a besoin, se
	 * référer à {@link HFSession#getIdentifiant()} et à
	 * {@link HFSession#verifierEnregistrement(long)}.
	 * 
	 * @return la position courante dans l'enregistrement.
	 */
	public final int getPosition() {
		return position;
	}

	/**
	 * Déplace le pointeur d'enregistrement.
	 *
	 * @param nbPos   nombre d'enregistrement à parcourir.
	 * @param absolue mode de déplacement.
	 * @return la réussite de l'opération.
	 */
	private boolean verifierPosition(long nbPos, int absolue) {
		WDHF dll = getHfSession();
		boolean statut = false;
		try {
			statut = dll.i(handle, nbPos, absolue);
			if (!statut)
				WDHF_Manager.reportHandleError(dll);
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, dll);
		}

		return statut;
	}

	/**
	 * Retourne un booléen indiquant si le fichier est affilié à un filtre, et donc
	 * possède des bornes.
	 * 
	 * @return <code>true</code> si le fichier est filtré.
	 */
	@Override
	public WDBooleen getFiltreAvecBornes() {
		return new WDBooleen(borne != null && borne.isAvecBornes());
	}

	@Override
	public WDObjet getValeur() {
		return new WDChaine(getDefaultName());
	}

	public DatabaseSource getRubriqueSansCasseNiAccent(String libelle) {
		HFField val = (HFField) getRelation(libelle);
		if (val == null)
			WDErreurManager.declencher(MessageFormatter.format(messages[1], libelle, getDefaultName()));
		return val;
	}

	@Override
	public WDChaine getNomPhysiqueDecrit() {
		return new WDChaine(alias2);
	}

	protected WDObjet lireChaineHf(int offset) {
		WDHF dll = getHfSession();
		try {
			return new WDChaine(dll.o(getIdentifiant(), offset));
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, dll);
		}

		return new WDChaine();
	}

	public void sauverEnregistrement(Object[] valeurs) {
		// On vérifie que l'on est bien sur un fichier ouvert
		if (estConnecte()) {
			WDHF dll = getHfSession();
			try {
				dll.a(this, columns.values().toArray(), valeurs);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, dll);
			}
		} else
			currentValues = copierValeurs(valeurs);
	}

	/**
	 * Met à jour la rubrique donnée, ou tout l'enregistrement si elle vaut
	 * <code>null</code>.
	 *
	 * @param p_item Rubrique à mettre à jour
	 * @return Réussite de l'opération.
	 */
	private boolean modifierRubrique(HFField p_item) {
		WDHF dll = getHfSession();
		boolean statut = false;
		try {
			if (p_item == null) {
				statut = dll.j(handle);
			} else {
				long nPos = p_item.getNumeroRubrique();
				try {
					statut = dll.s(handle, nPos);
				} catch (WDHF_Exception e) {
				}
			}
			if (!statut)
				WDHF_Manager.reportHandleError(dll);
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, dll);
		}

		return statut;
	}

	public void setNom(String nom) {
		setNomSource(nom);
	}

	public final boolean isLectureSeule() {
		return lectureSeule;
	}

	/**
	 * Indique si le fichier est borné ou filtré.
	 *
	 * @return <code>true</code> si le fichier est borné.
	 */
	protected final boolean hasBornes() {
		return borne != null && bornesActives;
	}

	/**
	 * Définit le support des valeurs nulles.
	 *
	 * @param valeursNull <code>true</code> si on autorise le support des valeurs
	 *                    nulles.
	 */
	public void setNullSupporte(boolean valeursNull) {
		isDirty = valeursNull;
	}

	/**
	 * Indique si la source de données possède un parent ou non.
	 *
	 * @return <code>true</code> si la source possède un parent.
	 */
	public final boolean hasParent() {
		return parent != null;
	}

	/**
	 * Indique si la source est connectée à la source de données.
	 *
	 * @return <code>true</code> si le lien est fait entre le fichier et la
	 *         définition faite.
	 */
	public final boolean estConnecte() {
		return etat == 1;
	}

	private final void signalerErreurSource(String hExplic, String action, int code, String hFonction) {
		WDHF_Connexion wih = getConnexion2("", false, false);

		String erreurs;
		String session;
		if (wih != null) {
			erreurs = wih.getErreurs();
			session = wih.getSession();
		} else {
			erreurs = "";
			session = "";
		}
		WDHF_Manager.raiseError(hExplic, code, hFonction, getDefaultName(), action, erreurs, session);
	}

	@Override
	public IWDParcours getParcours(boolean debutVersFin) {
		return WDParcoursFichier.pourTout(this, getIndexCourant(), debutVersFin);
	}

	public SqlFormatter getDescriptionHf() {
		return getConnexion2("", false, false).getSqlFormatter();
	}

	/**
	 * Définit la rubrique courante.
	 *
	 * @param _oRubrique la rubrique actuellement active.
	 */
	public void setRubriqueCourante(HFField _oRubrique) {
		currentItem = _oRubrique;
	}

	/**
	 * Indique si un fichier HF est associé à cet objet descripteur.
	 * 
	 * @return <code>true</code> si l'objet descripteur est bien lié à un fichier.
	 */
	public boolean hasConnexion() {
		return fichierHF != null;
	}

	/**
	 * Retourne les valeurs en cours de consultation.
	 * 
	 * @return les valeurs.
	 */
	public Object[] getValeursInitiales() {
		return cachedValues;
	}

	/**
	 * Retourne le nom logique complet du fichier.
	 *
	 * @return le nom logique complet de la rubrique ou du fichier.
	 */
	public String getNomComplet() {
		return getPath(true, (SqlFormatter) null);
	}

	/**
	 * Indique si la liste des requêtes du fichier n'est pas vide.
	 * 
	 * @return <code>true</code> si la liste n'est pas vide.
	 */
	public boolean hasEnregistrements() {
		return requetes != null && !requetes.isEmpty();
	}

	/**
	 * Retourne la rubrique courante.
	 *
	 * @return la rubrique courante.
	 */
	public HFField getRubriqueCourante() {
		return currentItem;
	}

	public void setNomPhysique(String p_sNomLogiqueComplet) {
		abreviation = p_sNomLogiqueComplet;
	}

	public String getNomRubrique(HFField rub, boolean complet) {
		return getPath(true, (SqlFormatter) null);
	}

	/**
	 * Retourne l'état de la source de données.
	 * 
	 * @return l'état de la connexion.
	 */
	public final int getEtat() {
		return etat;
	}

	@Override
	public WDBooleen getNullSupporte() {
		return new WDBooleen(isNullSupporte());
	}

	/**
	 * Retourne l'identificateur de l'enregistrement.
	 * 
	 * @return l'identificateur de l'enregistrement.
	 */
	public final long getIdentifiant() {
		return getIdentifiant(true);
	}

	@Override
	public WDObjet getElement(String membre) {
		return getElement(membre, true);
	}

	/**
	 * Indique si le type du fichier vaut 17.
	 * 
	 * @return <code>true</code> pour ce type de fichier.
	 */
	public final boolean isTypeSpecial() {
		return code == 17;
	}

	/**
	 * Définit le nom de la connexion utilisée par cette source de données. Ce nom
	 * doit correspondre au nom d'une connexion précédemment décrite.
	 *
	 * @param connexion nom de la connexion.
	 */
	@Override
	public void setConnexion(String connexion) {
		WDHF_Connexion i = WDHF_Contexte.getContexteCourantPrincipal().getConnexion(connexion);
		if (i == null) {
			WDErreurManager.declencher(MessageFormatter.format(messages[10], connexion));
		} else {
			reinitialiser();
			WDHF_Manager.setConnexion(this, i);
		}
	}

	@Override
	public String getMessageAccesPropieteInterdite(String nomMembre) {
		return MessageFormatter.format(messages[41], nomMembre, getDefaultName());
	}

	/**
	 * Retourne le nom logique complet.
	 *
	 * @return le nom logique complet.
	 */
	public String getNomLogique() {
		return getPath(true, (SqlFormatter) null);
	}

	public void setLectureSeule(boolean lectureSeule) {
		this.lectureSeule = lectureSeule;
	}

	public boolean existeRubrique(String libelle) {
		HFSession parent = getParentSource();
		return parent != null ? parent.traiterRequetes(false, libelle) : false;
	}

	/**
	 * Retourne la collection des rubriques de ce fichier.
	 * 
	 * @return une liste de rubriques.
	 */
	public final LinkedHashMap<String, HFField> getRubriques() {
		return columns;
	}

	public final void setNiveau(int niveau) {
		this.niveau = niveau;
	}

	public void setNomPhysiqueDecrit(String p_sNomLogiqueDecrit) {
		alias2 = p_sNomLogiqueDecrit;
	}

	/**
	 * Indique si la source de données est active.
	 * 
	 * @return état.
	 */
	public final boolean isActif() {
		return actif;
	}

	@Override
	public final String getDefaultName() {
		return defaultName;
	}

	public final int getNiveau() {
		return niveau;
	}

	@Override
	public void onConnexion(WDHF_Connexion connection) {
		initConnection(connection);
	}

	/**
	 * Décode un tableau de caractères chiffré par XOR.
	 */
	protected static String dechiffrer(char[] tCrypt) {
		int i = 0;
		int n = tCrypt.length;
		while (n > i) {
			int nCar = tCrypt[i];
			int nModulo = i % 5;
			tCrypt[i] = (char) (nCar ^ ((nModulo == 0) ? 0x37 : ((nModulo == 1) ? 0x0E : ((nModulo == 2) ? 0x4E : ((nModulo == 3) ? 0x21 : 0x13)))));
			i++;
		}
		return new String(tCrypt).intern();
	}

	protected static char[] prepareCaracteres(String s) {
		char[] retour = s.toCharArray();
		if (retour.length == 1)
			retour[0] ^= 0x13;
		return retour;
	}

	@Override
	public HFSession getSourceDonnees(boolean reference) {
		return this;
	}

	@Override
	public boolean isFichier() {
		return true;
	}

	@Override
	public boolean isSourceDonnees() {
		return true;
	}

	// ---- members that the HF classes call under these names ----

	/** The logical name of the file or query. */
	public String getNom() {
		return getFileName();
	}

	@Override
	public String getName() {
		return getNom();
	}

	public String getNomFichier() {
		return getNom();
	}

	/** Read through the HF engine (the synonym of estConnecte that the native helpers use). */
	public final boolean estHFNatif() {
		return estConnecte();
	}

	public final WDHF getWDHF() {
		return getHfSession();
	}

	/** A query (RequeteDataSource) rather than a file. */
	public boolean isRequete() {
		return false;
	}

	/** The SQL driver that writes this source's values (that of its connection). */
	protected SqlFormatter getFormateur() {
		return getConnexion2("", false, false).getSqlFormatter();
	}

	protected WDHF_Connexion obtenirConnexion(String nom, boolean modification, boolean ouvrirTable) {
		return getConnexion2(nom, modification, ouvrirTable);
	}

	protected final void ajouterRequete(Integer numero, QueryResult resultat) {
		ajouterEvenement(numero, resultat);
	}

	protected final boolean estFiltreActif() {
		return hasBornes();
	}

	/** Goes back to a saved state of the source (its values, found and active flags, bounds). */
	protected boolean rechercherValeur(Integer numero, QueryResult resultat, int type) {
		if (resultat == null || resultat.isEmpty())
			return false;
		found = resultat.isFound();
		actif = resultat.isActif();
		borne = resultat.getBorne();
		bornesActives = resultat.isBornesActives();
		if (resultat.getValeurs() != null)
			setValeurs(resultat.getValeurs(), false);
		return found;
	}

	/** The size of the memo of the field (its value's length in bytes). */
	protected long getTailleMemo(int offset, String nom, HFField rubrique, boolean total) {
		WDObjet v = rubrique.getValeur();
		if (v == null)
			return 0;
		return v.isMemoBinaire() ? v.getDonneeBinaire().length : v.getString().length();
	}

	/** The part of the memo already read (-1 when the memo isn't in the values). */
	protected int getTailleMemoLue(HFField rubrique, Object[] valeurs, boolean total, Object option) {
		Object v = rubrique.extractValue(valeurs);
		if (v == null)
			return -1;
		return v instanceof byte[] ? ((byte[]) v).length : v.toString().length();
	}

	/** "A = v1 AND B = v2..." over the fields and values given (the source's current values by default). */
	protected String construireCondition(Object[] rubriques, boolean qualifie, Object[] valeurs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rubriques.length; i++) {
			HFField f = (HFField) rubriques[i];
			Object v = valeurs != null && i < valeurs.length ? valeurs[i] : f.getValeurInterne();
			sb.append(i > 0 ? " AND " : "").append(f.getNomQualifie(qualifie, null)).append(" = ").append(getFormateur().formatLiteral(f, v, 0));
		}
		return sb.toString();
	}

	/** The condition of a filter on a field: its value, or a range [min, max] given as two values. */
	protected String construireFiltre(HFField rubrique, Object filtre, int type, boolean qualifie, boolean avecMin, boolean avecMax) {
		String nom = rubrique.getNomQualifie(qualifie, null);
		if (filtre instanceof Object[] && ((Object[]) filtre).length == 2) {
			Object[] bornes = (Object[]) filtre;
			return nom + " >= " + getFormateur().formatLiteral(rubrique, bornes[0], type) + " AND " + nom + " <= "
					+ getFormateur().formatLiteral(rubrique, bornes[1], type);
		}
		return nom + " = " + getFormateur().formatLiteral(rubrique, filtre, type);
	}

	/** The text of a call of a field's function: the marker \2, then the parameters separated by \u001d. */
	public String buildCallString(HFField rubrique, int colonne, String[] parametres) {
		StringBuilder sb = new StringBuilder(String.valueOf('\u0002'));
		sb.append(rubrique.getNomQualifie(true, null)).append('\u001f').append(colonne);
		for (String p : parametres)
			sb.append('\u001d').append(p);
		return sb.toString();
	}

	public WDChaine buildStringValue(HFField rubrique, String[] valeurs) {
		return new WDChaine(buildCallString(rubrique, 0, valeurs));
	}

	/** A child source (a sub-file created from this one) joins the context. */
	protected void ajouterEnfant(HFSession enfant) {
		WDHF_Contexte.getContexteCourantPrincipal().ajouterContexte(enfant);
	}

	/** The file takes this connection (an empty name: its default one). */
	public void affecterConnexion(String connexion) {
		setBaseDeDonnees(connexion);
	}

	public void changerConnexion(String connexion) {
		setBaseDeDonnees(connexion);
		connexionDefaut = connexion;
	}

	/** Detaches a field from the rows it was linked to (a lookup or a key's block of rows). */
	public void unlink(HFField rubrique) {
		rubrique.setRecordSet(null);
	}

	// ---- members of the file class (HFRequest) that this part calls ----

	public abstract WDHF getHfSession();

	public abstract WDHF_Connexion getConnexion2(String connectionName, boolean modification, boolean ouvrirTable);

	public abstract void handleError(WDHF_Connexion conn, String message);

	public abstract Object[] getRecords();

	public abstract void reset(boolean restaurerConnexion);

	public abstract Object[] getLinkedItems(HFField rubrique);

	protected abstract void initConnection(WDHF_Connexion connexion);

	protected abstract boolean unlockRecord(int id, boolean declencheur);

	public abstract Object[] getValues();

	public abstract boolean executeWithValues(Object[] parametres, boolean creer);

	public abstract void registerItem(HFField colonne);

	protected abstract HFRequest createChild(String nom);

	public abstract boolean executeRequete(long idEnreg, long options);

	public abstract String getFileName();

	public abstract WDObjet copy(boolean copierDonnees);

	public abstract boolean reportLock(int type, String erreur, String erreurUtilisateur);

	public abstract boolean openTable();
}
