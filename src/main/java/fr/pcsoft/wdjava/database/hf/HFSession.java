package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.ApiLink;
import fr.pcsoft.wdjava.core.message.format.MessageFormatter;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.database.WDSourceDonnees;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

@ApiLink(api = WDAPIHF.class)
public class HFSession extends WDSourceDonnees implements HFDatabase, HFWritable, ConnexionListener
{
  private static final String marqueChemin;

  /**
   * <pre>
   * Liste des messages utilis&eacute;s dans la classe
   * </pre>
   */
  private final static String[] messages;


  protected long handle;
  protected String defaultName = "";
  private String alias2 = "";
  private String alias = null;
  protected LinkedHashMap<String, HFField> columns = new LinkedHashMap<String, HFField>();
  protected Object[] cachedValues = null;
  private boolean enCours;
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
		
		final WDAppelContexte wdAppel = WDAppelContexte.getContexte();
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
}
