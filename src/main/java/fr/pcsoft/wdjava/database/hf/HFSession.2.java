package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.annotation.AssociatedApi;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.texte.format.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.database.BaseDataSource;
import fr.pcsoft.wdjava.database.hf.util.NameEncoder;
import fr.pcsoft.wdjava.jni.WDJNIException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;

@AssociatedApi(api = WDAPIHF.class)
public class HFSession extends BaseDataSource
    implements HFDatabase, HFWritable, ConnexionListener
{
  // _ Liste des messages générés dans la classe HFSession
  private static final String[] messages;
  protected String defaultName = ""; //$NON-NLS-1$
  private String alias2 = ""; //$NON-NLS-1$
  private String alias = null;
  // _ Nom de la connexion sur laquelle se connecter.
  protected String connectionName = ""; //$NON-NLS-1$
  private String abreviation = null;
  // _ Liste des rubriques de la table
  protected LinkedHashMap<String, HFField> columns = new LinkedHashMap<>();
  // _ Position courante d'exploration de la table
  protected int position = 0;
  protected boolean changed = false;
  protected boolean found = false;
  protected boolean actif = true;
  protected Object[] cachedValues = null;
  protected Object[] currentValues = null;
  protected Object[] keyValues = null;
  // _ Filtre ou borne
  protected Filtre borne = null;
  protected boolean bornesActives = false;
  protected boolean estOuvert = false;
  // _ Manager du fichier HF associé
  protected WDHF fichierHF = null;
  // _ Id du fichier HF
  protected long handle;
  // _ Liste des requêtes pour cette session.
  private ArrayList requetes;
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
  private void releaseHandles()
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
  private boolean fetchItem(HFField hfField, boolean courante, boolean fetchPartiel,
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
      percent = (int)Math.round(((double)(memoDatasLus*1000)/memoDatas));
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
  private void markChanged(boolean changed)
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


}
