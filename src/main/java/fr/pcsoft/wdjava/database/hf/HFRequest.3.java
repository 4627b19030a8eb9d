package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.APIClass;
import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.database.WDSourceDonnees;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

@APIClass(
		api = WDAPIHF.class
)
public class HFRequest extends WDSourceDonnees implements HFDatabase, HFWritable, ConnexionListener
{
  private static final String[] messages;
  protected String connectionName = "";
  protected LinkedHashMap<String, HFField> columns = new LinkedHashMap();
  protected HFField currentColumn = null;
  protected int position = 0;
  protected boolean changed = false;
  protected boolean found = false;
  protected boolean actif = true;
  protected Object[] cachedValues = null;
  protected Object[] currentValues = null;
  protected Object[] keyValues = null;
  protected String connexionDefaut;
	private boolean enCours;
	private int code;
  protected Filtre borne = null;
  protected boolean bornesActives = false;
  protected HFField currentItem = null;
  protected HFField fallbackField = null;
  protected HashMap cache = null;
  protected Boolean cachedFlag = null;
  protected boolean estOuvert = false;
	protected boolean forceCreate = false;
	protected WDHF fichierHF = null;
  protected byte etat = 0;
	protected long handle;
  protected boolean isDirty;
  protected boolean estDefini;
	
  public String resolveExpression(HFField field, WDObjet valeur, WDObjet valeurSiNul, String filtreCourant)
  {
    String idClef = null;
    WDObjet valeurMin = valeur;
    WDObjet valeurMax = valeurSiNul;
    if ((field != null) && (field.isComposite())) {
      valeurMin = convertirValeur(field, valeur);
      valeurMax = convertirValeur(field, valeurSiNul);
    }
    if (estConnecte())
    {
      WDHF handleConnexion = getHfSession();
      if ((valeurMax == null) || (valeurMax.isValeurNull())) {
        valeurMax = valeurMin;
      }
      try
      {
        if (field != null) {
          idClef = comparer(field, valeurMin, valeurMax, filtreCourant);
        } else {
          idClef = handleConnexion.filterExpression(handle, filtreCourant);
        }
        if ((idClef != null) && (!idClef.equals("")))
        {
          field = (HFField)getField(idClef);
          field.setActive(true);
          String chaineMin = "";
          String chaineMax = "";
          if ((valeurMin != null) && (!valeurMin.isValeurNull())) {
            chaineMin = valeurMin.getString();
          }
          if ((valeurMax != null) && (!valeurMax.isValeurNull())) {
            chaineMax = valeurMax.getString();
          }
          borne = new Filtre("", filtreCourant, idClef, chaineMin, chaineMax);
          bornesActives = true;
        }
      }
      catch (WDJNIException erreur)
      {
        WDHF_Manager.handleException(erreur, handleConnexion);
      }
      if ((idClef == null) || (idClef.equals(""))) {
        WDHF_Manager.reportHandleError(handleConnexion);
      }
      return idClef;
    }
    idClef = "";
    StringBuffer clause = new StringBuffer("");
    if ((field != null) && (valeurMin != null) && (!valeurMin.isValeurNull()))
    {
      String chaineMin = valeurMin.getString();
      clause.append("(");
      if (!field.isComposite()) {
        chaineMin = StringUtils.replace(chaineMin, String.valueOf('\000'), field.getValeurMin().toString());
        chaineMin = StringUtils.replace(chaineMin, String.valueOf('\uffff'), field.getValeurMax().toString());
        if (field.needsConversion()) {
          chaineMin = field.convertir(new WDChaine(chaineMin)).toString();
        }
      }
      WDAppelContexte.getContexte().checkInterruption();
      if ((valeurMax != null) && (!valeurMax.isValeurNull()))
      {
        String chaineMax = valeurMax.getString();
        if (chaineMin.startsWith(String.valueOf('\u0002'))) {
          clause.append(construireChaine(chaineMin, 16, true, null));
        } else {
          clause.append(describeItem(field, chaineMin, 16, true, false));
        }
        clause.append(messages[5]);
        if (!field.isComposite())
        {
          chaineMax = StringUtils.replace(chaineMax, String.valueOf('\000'), field.getValeurMin().toString());
          chaineMax = StringUtils.replace(chaineMax, String.valueOf('\uffff'), field.getValeurMax().toString());
          if (field.needsConversion()) {
            chaineMax = field.convertir(new WDChaine(chaineMax)).toString();
          }
        }
        if (chaineMax.startsWith(String.valueOf('\u0002'))) {
          clause.append(construireChaine(chaineMax, 32, true, null));
        } else {
          clause.append(describeItem(field, chaineMax, 32, true, false));
        }
      }
      else if (chaineMin.startsWith(String.valueOf('\u0002')))
      {
        clause.append(construireChaine(chaineMin, 1, true, null));
      }
      else
      {
        clause.append(describeItem(field, chaineMin, 1, true, false));
      }
      clause.append(")");
    }
    else
    {
      field = null;
    }
    if (!filtreCourant.equals(""))
    {
      LinkedList fields = new LinkedList();
      String clauseSql = parseFilter(filtreCourant, fields);
      if (clauseSql.equals("")) {
        return "";
      }
      if (!clause.toString().equals(""))
      {
        clause.append(messages[4]);
        clause.append(clauseSql);
        clause.append(")");
      }
      else
      {
        clause.append("(");
        clause.append(clauseSql);
        clause.append(")");
      }
      Iterator<String> select = fields.iterator();
      while (select.hasNext())
      {
        String rubrique = (String)select.next();
        if (getField(rubrique) == null) {
          signalerErreur(Messages.getMessage(messages[1], rubrique, getNomFichier()));
        }
      }
      WDHF_Connexion connexion = getConnexion2("", true, true);
      if (connexion == null) {
        return "";
      }
      String sql = connexion.getSqlEngine().buildUrl(messages[0], getNomRubrique((HFField)null, true), messages[3] + clause.toString(), "", 1);
      boolean pourLireLaDonne = connexion.getSqlEngine().setAutoCommit(sql, false);
      if (!pourLireLaDonne) {
        signalerErreur(Messages.getMessage(messages[2], new String[0]));
      }
      // without a usable key from the bounds, pick one among the filtered items
      if (field == null)
      {
        if (!fields.isEmpty())
        {
          field = (HFField)getField((String)fields.get(0));
          Iterator<String> liste = fields.iterator();
          while (liste.hasNext())
          {
            String autreIndex = (String)liste.next();
            HFField autreIdx = (HFField)getField(autreIndex);
            if (autreIdx.isAutoId())
            {
              field = autreIdx;
              break;
            }
            if (autreIdx.getWeight() > field.getWeight()) {
              field = autreIdx;
            }
          }
          if (field.isNotSearchable()) {
            field = getIndexCourant();
          }
        }
        else
        {
          field = getIndexCourant();
        }
      }
    }
    if (field != null)
    {
      idClef = field.getIdentifiant();
      field.setActive(true);
      String chaineMin = "";
      String chaineMax = "";
      if ((valeurMin != null) && (!valeurMin.isValeurNull())) {
        chaineMin = valeurMin.getString();
      }
      if ((valeurMax != null) && (!valeurMax.isValeurNull())) {
        chaineMax = valeurMax.getString();
      }
      borne = new Filtre(clause.toString(), filtreCourant, idClef, chaineMin, chaineMax);
      bornesActives = true;
    }
    return idClef;
  }
  
  public final WDHF getHfSession()
  {
    if (fichierHF == null)
    {
      fichierHF = WDHF_Contexte.getInstance().getSessionHf();
      try
      {
        handle = fichierHF.getFileHandle(getNomFichier());
        etat = 1;
      }
      catch (WDJNIException erreur)
      {
        WDHF_Manager.handleException(erreur, fichierHF);
      }
    }
    return fichierHF;
  }
  
  @Override
  public void setProp(EWDPropriete propriete, WDObjet valeur)
  {
    switch (PropertyIndexMap.ordinalMap[propriete.ordinal()])
    {
    case 1: 
    case 2: 
    case 3: 
    case 4: 
    case 5: 
      WDErreurManager.declencherErreur(Messages.getMessage(messages[73], propriete.getNom()));
      return;
    }
    super.setProp(propriete, valeur);
  }
  
  public void reset(boolean restaurerConnexion)
  {
    releaseHandles();
    if (restaurerConnexion)
    {
      connexionDefaut = null;
      connectionName = "";
    }
    position = 0;
    changed = false;
    found = false;
    actif = true;
    bornesActives = false;
    etat = (byte)(DeviceInfo.getPlatform() == PlatformType.ANDROID ? 3 : 0);
    code = 16;
    isDirty = false;
    estOuvert = false;
    forceCreate = false;
		estDefini = false;
		enCours = true;
		if (columns != null) {
      Iterator colonnes = columns.values().iterator();
      while (colonnes.hasNext())
      {
        HFField colonne = (HFField)colonnes.next();
        if (colonne != null) {
          colonne.reinit();
        }
      }
    }
    currentColumn = null;
    if (cachedValues != null)
    {
      int i = 0;
      for (int max = cachedValues.length; i < max; i++) {
        cachedValues[i] = null;
      }
      cachedValues = null;
    }
    if (currentValues != null)
    {
      int i = 0;
      for (int max = currentValues.length; i < max; i++) {
        currentValues[i] = null;
      }
      currentValues = null;
    }
    if (keyValues != null)
    {
      int i = 0;
      for (int max = keyValues.length; i < max; i++) {
        keyValues[i] = null;
      }
      keyValues = null;
    }
    borne = null;
    currentItem = null;
    fallbackField = null;
    if (cache != null)
    {
      cache.clear();
      cache = null;
    }
    cachedFlag = null;
  }

  private boolean updateState(HFField colonne, boolean enregistrement, boolean precedent, int type)
  {
    boolean resultat = false;
    WDHF fichier = getHfSession();
    try
    {
      long colHandle = colonne.getHandle();
      if (precedent) {
        resultat = fichier.readPrevious(enregistrement, handle, colHandle, type);
      } else {
        resultat = fichier.readNext(enregistrement, handle, colHandle, type);
      }
      found = fichier.isFound(handle);
      actif = fichier.isActif(handle);
      if (!resultat) {
        WDHF_Manager.reportHandleError(fichier);
      }
    }
    catch (WDJNIException erreur)
    {
      WDHF_Manager.handleException(erreur, fichier);
    }
    if ((resultat) && (found)) {
      return true;
    }
    return false;
  }
	
  public boolean executeWithValues(Object[] parametres, boolean creer)
  {
    WDHF_Connexion conn = getConnexion2("", true, true);
    if (conn == null) {
      return false;
    }
    SqlEngine dbm = conn.getSqlEngine();
    StringBuffer requete = new StringBuffer(messages[72]);
    requete.append(getNomComplet());
    StringBuffer combineBrut = new StringBuffer();
    StringBuffer chaineDePruneNettoyee = new StringBuffer(messages[71]);
    HFField colonneType = null;
    LinkedList bigDataParams = new LinkedList();
    int isFirst = 0;
    Iterator<HFField> ite = columns.values().iterator();
    HFField colonne;
    while (ite.hasNext())
    {
      colonne = ite.next();
      if (colonne.isComposite()) {
        continue;
      }
      if (colonne.isAutoId())
      {
        long position = (parametres[colonne.getIndex()] instanceof Number) ? 
            ((Number)parametres[colonne.getIndex()]).longValue() : 
            ValueConverter.parseLenientLong(parametres[colonne.getIndex()].toString());
        if ((!creer) || (position == 0L))
        {
          if (columns.size() == 1) {
            chaineDePruneNettoyee.append(messages[70]);
          }
          colonneType = colonne;
          continue;
        }
        if (position < 0L) {
          signalerErreur(Messages.getMessage(messages[64], String.valueOf(position), getNomFichier()));
          return false;
        }
        colonneType = colonne;
      }
      if (isFirst > 0)
      {
        combineBrut.append(messages[25]);
        chaineDePruneNettoyee.append(messages[25]);
      }
      isFirst++;
      combineBrut.append(colonne.getSqlName(true, dbm));
      int champType = colonne.getType();
      if ((champType != 30) && (champType != 28))
      {
        chaineDePruneNettoyee.append(dbm.formatLiteral(colonne, parametres[colonne.getIndex()], 0));
        continue;
      }
      // text values of these item types are sent as query parameters
      Object valeurCourante = currentValues[colonne.getIndex()];
      if (valeurCourante instanceof WDChaine)
      {
        bigDataParams.add(valeurCourante);
        chaineDePruneNettoyee.append("?");
        continue;
      }
      chaineDePruneNettoyee.append(messages[70]);
    }
    if (combineBrut.length() > 0) {
      requete.append('(').append(combineBrut).append(')');
    }
    requete.append(chaineDePruneNettoyee.toString()).append(")");
    String requeteAExecuter;
    if (creer) {
      requeteAExecuter = dbm.buildName(requete.toString(), getPath(true, dbm));
    } else {
      requeteAExecuter = requete.toString();
    }
    if (!dbm.executeQuery(requeteAExecuter, bigDataParams.toArray()))
    {
      handleError(conn, "");
      return false;
    }
    Object retour = null;
    if (isCurrentValid(conn)) {
      retour = dbm.getConnection();
    }
    if ((!creer) && (colonneType != null))
    {
      if (retour != null) {
        currentValues[colonneType.getIndex()] = retour;
      } else {
        currentValues[colonneType.getIndex()] = new Long(dbm.getColumnSize(this, colonneType));
      }
    }
    return true;
  }
  
  public String filterByValues(HFField colonne, int posParam, String[] valeurs)
  {
    String idElement = null;
    WDHF fichier = null;
    StringBuffer filterBuffer = new StringBuffer("(");
    Object champCourant = null;
    if (colonne.isComposite())
    {
      int nbDescriptions = Math.min(valeurs.length, colonne.getComponentCount());
      Iterator ite = colonne.getComponents();
      for (int i = 0; i < nbDescriptions; i++)
      {
        if (i > 0) {
          filterBuffer.append(messages[5]);
        }
        champCourant = getField((String)ite.next());
        filterBuffer.append(describeItem((HFField)champCourant, valeurs[i], posParam, true, false));
      }
    }
    else
    {
      filterBuffer.append(describeItem(colonne, valeurs[0], posParam, true, false));
    }
    if (estConnecte())
    {
      fichier = getHfSession();
      try
      {
        long colHandle = colonne.getHandle();
        if (posParam == 1) {
          idElement = fichier.filterEqual(handle, colHandle, valeurs);
        } else if (posParam == 2) {
          idElement = fichier.filterLike(handle, colHandle, valeurs);
        } else {
          idElement = fichier.filterExpression(handle, filterBuffer.append(")").toString());
        }
      }
      catch (WDJNIException erreur)
      {
        WDHF_Manager.handleException(erreur, fichier);
      }
      if ((idElement == null) || (idElement.equals(""))) {
        WDHF_Manager.reportHandleError(fichier);
      } else {
        borne = new Filtre("", "", idElement, null, null);
        bornesActives = true;
      }
    }
    else
    {
      filterBuffer.append(")");
      borne = new Filtre(filterBuffer.toString(), "", colonne.getIdentifiant(), null, null);
      bornesActives = true;
      idElement = colonne.getIdentifiant();
    }
    return idElement;
  }
  
  // number of whitespace characters right after the given index
  private int countWhitespace(String clause, int debut)
  {
    int index = debut + 1;
    int nbEspaces = 0;
    int fin = clause.length();
    while ((index >= 0) && (index < fin) && (Character.isWhitespace(clause.charAt(index)))) {
      index++;
      nbEspaces++;
    }
    return nbEspaces;
  }
}
