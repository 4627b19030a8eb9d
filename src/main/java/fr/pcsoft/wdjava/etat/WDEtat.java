package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ElementProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.FontLoader;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.KeyLengthMap;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.WeakValueCache;
import fr.pcsoft.wdjava.gpw.GpwBootstrap;
import fr.pcsoft.wdjava.gpw.GpwException;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.print.PrintManager;
import fr.pcsoft.wdjava.thread.ThreadSet;
import fr.pcsoft.wdjava.thread.ThreadTarget;
import fr.pcsoft.wdjava.ui.champs.ConteneurManager;
import fr.pcsoft.wdjava.ui.ObjetFils;

import java.io.IOException;
import java.util.Iterator;

public abstract class WDEtat
  extends ElementEtat
  implements IWDEtat
{
  private fr.pcsoft.wdjava.database.hf.WDContexte hfContext = null;

  /**
   * Indique si l'impression est en cours (pour l'appel des propriétés également).
   */
  private boolean printing = false;

  /**
   * Le Conteneur d'éléments.
   */
  protected ConteneurManager conteneurManager = null;

  /**
   * Les variables globales
   */
  protected KeyLengthMap<WDObjet> globalVariables = null;

  /**
   * Les threads associés à l'état.
   */
  protected ThreadSet threads = null;

  /**
   * Le cache des éléments fils (optimisation pour l'accès par id)
   */
  private WeakValueCache<Long, ObjetFils> filsCache = null;

  /**
   * Les paramètres de l'état
   */
  protected WDObjet[] parameters = null;

  /**
   * Le type de l'origine des données.
   */
  private int typeSourceDonnees = 0;


  /**
   * la valeur renvoyée par l'état.
   */
  protected WDObjet returnValue = null;


  private static final String[] messages = {
    decrypt(prepareKey("")),
    decrypt(prepareKey("")),
    decrypt(prepareKey("")),
    decrypt(prepareKey("")),
    decrypt(prepareKey("")),
    decrypt(prepareKey("")),
    decrypt(prepareKey("")),
    decrypt(prepareKey("")),
    decrypt(prepareKey("")),
    decrypt(prepareKey("")),
    decrypt(prepareKey("")),
    decrypt(prepareKey(""))
  };


  /**
   * <code><u> Description : </u>
   * <p>
   * Retourne l'origine des données de l'état.
   * </p>
   * </code>
   * @return le type.
   */
  final int getTypeSourceDonnees()
  {
    return typeSourceDonnees;
  }


  /**
   * <code><u> Description : </u>
   * <p>
   * Fixe l'origine des données de l'état.
   * </p>
   * </code>
   * @param type
   *          le type.
   */
  protected final void setTypeSourceDonnees(int type)
  {
    typeSourceDonnees = type;
  }


  /**
   * <code><u> Description : </u>
   * <p>
   * Indique si l'état est en cours d'impression.
   * </p>
   * </code>
   * @return <code>true</code> si l'état est en cours d'impression, <code>false</code> sinon.
   */
  @Override
  public final boolean isPrinting()
  {
    return printing;
  }


  /**
   * <code><u> Description : </u>
   * <p>
   * Indique si la borne min doit être passée à l'appel.
   * </p>
   * <p>
   * Par défaut, la borne min n'est pas passée.
   * </p>
   * @return <code>true</code> si la borne min doit être passée, <code>false</code> sinon.
   */
  protected boolean isAvecBorneMin()
  {
    return false;
  }


  /**
   * <code><u> Description : </u>
   * <p>
   * Indique si la borne max doit être passée à l'appel.
   * </p>
   * <p>
   * Par défaut, la borne max n'est pas passée.
   * </p>
   * @return <code>true</code> si la borne max doit être passée, <code>false</code> sinon.
   */
  protected boolean isAvecBorneMax()
  {
    return false;
  }


  /**
   * <code><u> Description : </u>
   * <p>
   * Permet de créer les blocs de l'état.
   * </p>
   * <p>
   * Par défaut, ne fait rien.
   * </p>
   * </code>
   */
  protected void creerBlocs()
  {
    // A surcharger si besoin ...
  }


  /**
   * <code><u> Description : </u>
   * <p>
   * Retourne l'identifiant WDE.
   * </p>
   * </code>
   * @return l'identifiant.
   */
  protected abstract int getIdWDE();


  /**
   * Initialisation de l'objet
   */
  void initialize()
  {
    if (conteneurManager != null) {
      return;
    }
    libere = false;
    WDContexte c=WDAppelContexte.getContexte();
    c.entrer(this);
    // Recherche du contexte HF a associer à l'état
    int modeContexteHF=getModeContexteHF();
    if (modeContexteHF!=1) {
      DebugLog.verifier(hfContext == null, messages[2]);
      boolean forceUniqueContext=modeContexteHF==2;
      hfContext=WDContexteManager.findContexte(fr.pcsoft.wdjava.database.hf.WDContexte.class,forceUniqueContext);
    }
    try
    {
      conteneurManager = new ConteneurEtat(this);

      // Création des blocs fils
      creerBlocs();

      // Init des propriétés & initialisation
      // les éléments fils
      initialiserObjet();
      // Contrôle le mode d'utilisation.
      if (typeSourceDonnees != 0
          && typeSourceDonnees != 5
          && typeSourceDonnees != 6
          && typeSourceDonnees != 1)
      {
        WDErreurManager.traiterErreur(MessageFormatter.formater(messages[1],getName()));
      }
    }
    finally
    {
      c.sortir();
    }
  }

  @Override
  public boolean isEvaluable() {
    return true;
  }


  @Override
  public String getNomType() {
    return MessageFormatter.getMessage(messages[5], new String[0]);
  }


  /**
   * <code><u> Description : </u>
   * <p>
   * Retourne la liste des fils.
   * </p>
   * </code>
   * @return la liste d'itérateurs sur les éléments fils.
   */
  @Override
  public Iterator getLstFils()
  {
    return conteneurManager.iterateurFils();
  }


  /**
   * <code><u> Description : </u>
   * <p>
   * Retourne l'élément fils dont le nom est passé en paramètre.
   * </p>
   *
   * @param nomElem
   *          le nom de l'élément fils à renvoyer.
   * @param b
   *          transmis à la recherche de la classe parente.
   * @return l'élément fils ou <code>null</code>.
   */
  @Override
  public WDObjet getElement(final String nomElem, final boolean b)
  {
    // Recherche du fils
    final ObjetFils fils = getFilsDirect(nomElem);
    if (fils != null) {
      return fils;
    }
    // On demande à l'élément courant ...
    return super.getElement(nomElem, b);
  }


  /**
   * <code><u> Description : </u>
   * <p>
   * Renvoie l'élément fils dont le nom est passé en paramètre.
   *
   * NB : la recherche n'est effectuée que parmi les éléments directs de l'état.
   * </p>
   *
   * @param nomElem
   *          le nom de l'élément fils à renvoyer.
   * @return l'élément fils ou <code>null</code>.
   */
  @Override
  public ObjetFils getFilsDirect(final String nomElem)
  {
    return conteneurManager.chercherFilsParNom(nomElem, false);
  }


  /**
   * <code><u> Description : </u>
   * <p>
   * Renvoie l'élément fils dont l'id est passé en paramètre.
   *
   * NB : la recherche est effectuée parmi les éléments fils.
   * </p>
   *
   * @param idFils
   *          l'identifiant de l'élément fils à renvoyer.
   * @return l'élément fils ou <code>null</code>.
   */
  @Override
  public ObjetFils getFils(final long idFils)
  {
    return conteneurManager.chercherFilsParId(idFils, true);
  }


  /**
   * Indique si le traitement de l'élément fils est vide.
   *
   * @return true/false
   */
  @Override
  public final boolean isTraitementVide(final long idfils, final int tra)
  {
    final ObjetFils fils = getFilsById(idfils);
    DebugLog.verifierNonNul(fils, messages[7]);
    if (fils instanceof ElementEtat) {
      return ((ElementEtat) fils).isTraitementVide(decodeIndex(tra));
    }
    // Si le fils n'est pas évaluable alors pas de pcode
    return false;
  }


  /**
   * <code><u> Description : </u>
   * <p>
   * Exécute le traitement dont l'idfils et l'index sont passés en paramètre.
   * </p>
   * </code>
   * @param idfils
   *          l'id de l'élément dont on veut executer un traitement.
   * @param tra
   *          l'index du traitement.
   * @param params
   *          les paramètres.
   * @param hfContextId
   *          le contexte HF à utiliser pendant l'appel.
   * @return la valeur de retour.
   */
  @Override
  public final WDObjet executerTraitement(final long idfils, final int tra,final WDObjet[] params, long hfContextId)
  {
    final ObjetFils of = getFilsById(idfils);
    DebugLog.verifierNonNul(of, messages[11] + idfils);
    WDObjet retour = null;
    if (of != null)
    {
      long otherHf=WDJNIHelper.changerContexteHF(hfContextId);
      try
      {
        // Appel au code
        final int ii = decodeIndex(tra);
        retour = of.appelPCode(ii, params);
      }
      finally
      {
        // Restauration du contexte HF précédent
        if (otherHf!=0L) {
          WDJNIHelper.changerContexteHF(otherHf);
        }
      }
    }
    return retour;
  }


  /**
   * <code><u> Description : </u>
   * <p>
   * Retourne l'ObjetFils correspondant à l'idobjet passé en paramètre.
   * </p>
   * </code>
   * @param idobjet
   *          l'id de l'objet à récupérer.
   * @return l'objet ou <code>null</code>.
   */
  private final ObjetFils getFilsById(final long idobjet)
  {
    if(getQUID()==idobjet) {
      return this;
    }
    if (filsCache == null) {
      filsCache = new FilsCache(this);
    }
    return filsCache.get(idobjet);
  }


  /**
   * <code><u> Description : </u>
   * <p>
   * Retourne l'élément fils dont le nom est passé en paramètre.
   * </p>
   * </code>
   * @param nomFils
   *          le nom de l'élément.
   * @return le fils ou <code>null</code>.
   */
  @Override
  public ObjetFils getFils(final String nomFils)
  {
    return conteneurManager.chercherFilsParNom(nomFils, true);
  }


  /**
   * <code><u> Description : </u>
   * <p>
   * Enregistrement du thread associé à l'état.
   * </p>
   * </code>
   * @param thread
   *          le thread à associer à l'état.
   */
  @Override
  public void enregistrerThread(final ThreadTarget thread)
  {
    if (threads == null) {
      threads = new ThreadSet();
    }
    threads.add(thread);
  }


  /**
   * <code><u> Description : </u>
   * <p>
   * Décodage de l'index.
   * </p>
   *
   * @param tra
   *          l'index du traitement.
   * @return l'index.
   */
  private int decodeIndex(final int tra)
  {
    // Les 16 bits de poids fort doivent valoir 5, les 16 bits de poids faible donnent l'index
    DebugLog.verifierEgalite((~0xffff & tra) >> 16, 5L, messages[3]);
    return (short) (tra & 0xffff);
  }


  /**
   * <code><u> Description : </u>
   * <p>
   * Retourne l'identifiant du contexte HF.
   * </p>
   * </code>
   * @return l'id.
   */
  @Override
  public final long getIdHFContext()
  {
    if (hfContext!=null) {
      return hfContext.getId();
    }
    return WDAppelContexte.getOrCreateContexte(fr.pcsoft.wdjava.database.hf.WDContexte.class).getId();
  }


  /**
   * <code><u> Description : </u>
   * <p>
   * Retourne le contexte HF.
   * </p>
   * </code>
   * @return le contexte.
   */
  @Override
  public fr.pcsoft.wdjava.database.hf.WDContexte getHFContext()
  {
    return hfContext;
  }


  @Override
  public void release()
  {
    super.release();

    // déclarations
    if (globalVariables != null) {
      globalVariables.clear();
      globalVariables = null;
    }

    // threads
    if (threads != null)
    {
      DebugLog.verifier(threads, messages[4]);
      threads.reset();
      threads = null;
    }

    // conteneur
    if (conteneurManager != null)
    {
      conteneurManager.liberer();
      conteneurManager = null;
    }

    // HF
    if (hfContext != null)
    {
      hfContext.fermer();
      hfContext = null;
    }

    // cache
    if (filsCache!=null)
    {
      filsCache.clear();
      filsCache = null;
    }


    parameters=null;
    returnValue=null;

  }


  /**
   * <code><u> Description : </u>
   * <p>
   * Ajoute une variable globale avec la valeur passée.
   * </p>
   * </code>
   * @param var
   *          le nom de la variable.
   * @param val
   *          la valeur de la variable.
   */
  @Override
  public void ajouterVariableGlobale(final String var, final WDObjet val)
  {
    if (globalVariables == null) {
      globalVariables = new KeyLengthMap<WDObjet>(20);
    }
    globalVariables.put(var, val);
  }


  /**
   * <code><u> Description : </u>
   * <p>
   * Permet de récupérer une variable globale.
   * </p>
   * </code>
   * @param var
   *          le nom de la valeur.
   * @return la valeur ou <code>null</code>.
   */
  @Override
  public WDObjet chercherVariableGlobale(final String var)
  {
    return globalVariables != null ? globalVariables.get(var) : null;
  }


  /**
   * Traitement d'initialisation du code
   *
   * @param aParams
   *          les paramètres.
   */
  public void declarerGlobale(final WDObjet[] aParams)
  {
  }


  /**
   * Contrôle du nombre de paramètres passés à l'état.
   *
   * @param params
   *          les paramètres passés.
   * @param nmin
   *          le nombre min.
   * @param nmax
   *          le nombre max.
   */
  public void declarerGlobale(final WDObjet[] params, int nmin, int nmax)
  {
    final int nn = params != null ? params.length : 0;
    if (nn<nmin) {
      if (nmin==nmax) {
        WDErreurManager.traiterErreur(MessageFormatter.formater(messages[9], getName(), String.valueOf(nmin), String.valueOf(nn)));
      }
      else {
        WDErreurManager.traiterErreur(MessageFormatter.formater(messages[8], getName(), String.valueOf(nmin), String.valueOf(nmax), String.valueOf(nn)));
      }
    }
  }



  /**
   * Indique si ce ressource est groupable.
   *
   * @return toujours <code>false</code>.
   */
  @Override
  protected boolean isGroupable()
  {
    return false;
  }



  /**
   * <code><u> Description : </u>
   * <p>
   * Traitement d'exécution de l'état en mode évaluation.
   * </p>
   * </code>
   * @param pParametres
   *          les paramètres.
   */
  @Override
  public WDObjet print(final WDObjet ... pParametres)
  {
    if (isPrinting())
    {
      WDErreurManager.traiterErreur(MessageFormatter.formater(messages[10], getName()));
    }
    WDObjet wdObjet=null;
    try
    {
      // Contrôle des autorisations
      try
      {
        GpwBootstrap.checkAllowed((ElementProjet) this);
      }
      catch (GpwException e)
      {
        WDErreurManager.traiterErreur(e);
      }
      final PrintManager mpa = PrintManager.getInstance();
      onStartPrinting();
      setParameters(pParametres);
      mpa.preparer();

      WDObjet curValeur;
      int nbDefinidArgs=0;
      WDObjet startParam=getBorneMin();
      WDObjet stopParam=getBorneMax();
      if (startParam!=null) {
        nbDefinidArgs++;
      }
      if (stopParam!=null) {
        nbDefinidArgs++;
        if (startParam==null) {
          // Seule la borne max est définie : on la passe comme premier paramètre
          startParam=stopParam;
          stopParam=null;
        }
      }
      // 1> on rempli les global
      curValeur=WDJNIHelper.appelerFonction(21,43,this,getName(),nbDefinidArgs,startParam,stopParam);
      // 2> On demande l'exécution
      mpa.demarrer();
      mpa.imprimer(WDJNIHelper.appelerFonction(9, 52), true);
      wdObjet=returnValue!=null?returnValue:curValeur;
    }
    catch (final WDJNIException e)
    {
      WDErreurManager.traiterErreur((Throwable) e);
    }
    finally
    {
      onStopPrinting();
    }
    return wdObjet;
  }

  /**
   * Retourne le paramètre BorneMin
   *
   * @return l'élément ou <code>null</code>
   */
  public WDObjet getBorneMin()
  {
    return isAvecBorneMin() && parameters != null && parameters.length > 0 ? parameters[0] : null;
  }


  /**
   * Retourne le paramètre BorneMax
   *
   * @return l'élément ou <code>null</code>
   */
  public WDObjet getBorneMax()
  {
    if (isAvecBorneMax())
    {
      if (isAvecBorneMin())
      {
        return parameters != null && parameters.length > 1 ? parameters[1] : null;
      }
      return parameters != null && parameters.length > 0 ? parameters[0] : null;
    }
    return null;
  }


  /**
   * <code><u> Description : </u>
   * <p>
   * Traitement de lecture des données pour l'impression.
   * </p>
   * </code>
   */
  protected WDObjet trtLectureDonnees() {
    return null;
  }
  /**
   * <code><u> Description : </u>
   * <p>
   * Traitement de fermeture.
   * </p>
   * </code>
   */
  protected WDObjet trtFermeture() {
    return null;
  }
  /**
   * <code><u> Description : </u>
   * <p>
   * Traitement de filtre de l'état.
   * </p>
   * </code>
   * @return par défaut <code>null</code>.
   */
  protected WDObjet trtFiltre()
  {
    return null;
  }

  /**
   * <code><u> Description : </u>
   * <p>
   * Retourne la valeur de la propriété. La valeur renvoyée par l'état est retournée si elle a été fixée.
   * </p>
   * </code>
   * @param prop
   *          l'identifiant de la propriété.
   * @return la valeur de la propriété.
   */
  @Override
  public WDObjet getProp(final EWDPropriete prop)
  {
    if (prop==EWDPropriete.PROP_VALEURRENVOYEE && returnValue!=null ) {
      return returnValue;
    }
    return super.getProp(prop);
  }

  @Override
  public void setProp(final EWDPropriete errProp, final WDObjet val)
  {
    if (errProp==EWDPropriete.PROP_VALEURRENVOYEE)
    {
      returnValue=val.getClone();
    }
    else
    {
      super.setProp(errProp, val);
    }
  }

  /**
   * Interface d'appel du code pour une requête
   *
   * @param params
   */
  @Override
  public final void setQueryParam(final WDObjet ... params)
  {
    initialize();
    try {
      WDJNIHelper.appelerFonction(21, 44, this, getName(), params);
    }
    catch (WDJNIException e) {
      WDErreurManager.traiterErreur((Throwable) e);
    }
  }


  @Override
  public final void setQueryParamWithConnection(int connectionMode,
                                                String connectionName,
                                                WDObjet ... queryParams)
  {
    initialize();
    try {
      WDJNIHelper.appelerFonction(21,
                                  45,
                                  this,
                                  getName(),
                                  connectionMode,
                                  connectionName,
                                  queryParams);
    }
    catch (WDJNIException e) {
      WDErreurManager.traiterErreur((Throwable) e);
    }
  }


  /**
   * <code><u> Description : </u>
   * <p>
   * Déclaration des paramètres globaux.
   * </p>
   * </code>
   * @param params
   *          les paramètres.
   */
  public void setParameters(final WDObjet[] params)
  {
    DebugLog.verifier(this.parameters, messages[6]);
    this.parameters = params;
  }

  /**
   * <code><u> Description : </u>
   * <p>
   * Traitement exécuté juste avant l'impression.
   * </p>
   * </code>
   */
  @Override
  public void onStartPrinting()
  {
    printing=true;
    initialize();
  }

  /**
   * <code><u> Description : </u>
   * <p>
   * Traitement exécuté juste après l'impression.
   * </p>
   * </code>
   */
  @Override
  public final void onStopPrinting()
  {
    printing=false;
    release();
  }

  /**
   * <code><u> Description : </u>
   * <p>
   * Déclenche l'auto-proc.
   * </p>
   * </code>
   *
   */
  @Override
  public void runAutoProc() {
  }

  /**
   * Contrôle si une impression est en cours.
   */
  public final void checkImpression() {
    if (!isPrinting()) {
      WDErreurManager.traiterErreur(MessageFormatter.formater(messages[0],getName()));
    }
  }


  /**
   * <code><u> Description : </u>
   * <p>
   * Exécution de l'état dans l'interpréteur.
   * </p>
   * </code>
   * @param index
   *          l'index du traitement.
   * @return le résultat ou <code>null</code>.
   */
  @Override
  protected WDObjet executerTraitement(final int index)
  {
    WDObjet retour = null;
    switch (index)
    {
      // Initialisation
      case 0 :
        {
          WDObjet[] cache;
          final int nPrm = parameters != null ? parameters.length : 0;
          if (nPrm>0) {
            // Fabrication du tableau
            int nOffset = nPrm;
            if (isAvecBorneMin()) {
              nOffset--;
            }
            if (isAvecBorneMax()) {
              nOffset--;
            }
            if (nOffset==parameters.length || nOffset<0) {
              cache = parameters;
            }
            else {
              cache = new WDObjet[nOffset];
              System.arraycopy(parameters, parameters.length - nOffset, cache, 0, nOffset);
            }
          }
          else {
            cache=new WDObjet[0];
          }
          // init des global
          declarerGlobale(cache);
        }
        // (retour est à null)
        break;
      // Fermeture
      case 2 :
        retour = trtFermeture();
        if (retour!=null && !retour.isVoid()) {
          returnValue=retour;
        }
        retour=null;
        break;

      case 15 :
        // lecture des données
        retour = trtLectureDonnees();
        break;

      case 16 :
        // Filtre
        retour = trtFiltre();
        break;
      // Les autres traitements ->
      default :
        retour = super.executerTraitement(index);
        break;
    }
    return retour;
  }

  @Override
  public ElementProjet getElementProjet()
  {
    return this;
  }

  @Override
  public WDEtat getEtatParent()
  {
    return this;
  }

  @Override
  public ConteneurManager getConteneurManager() {
    return conteneurManager;
  }

  @Override
  public byte[] getExecWDE() throws IOException {
    return StreamUtils.readAllBytes(FontLoader.ouvrir(getIdWDE()));
  }

  @Override
  public void ajouter(String name,ObjetFils fils) {
    conteneurManager.ajouterFils(name, fils);
  }

  @Override
  public void supprimerThread(ThreadTarget threadTarget) {
    if (threads!=null) {
      threads.remove(threadTarget);
    }
  }

  @Override
  public WDObjet getValeur() {
    return new WDChaine(getName());
  }


  @Override
  public void removeObjAPCode(ObjetFils objFils) {
    conteneurManager.supprimerFils(objFils);
  }

  private final static String decrypt(char[] msgArray)
  {
    final int len=msgArray.length;
    char msgKey;
    for (int n=0;len>n;n++) {
      msgKey=0x14;
      switch(n%5) {
        case 0:msgKey=0x06;break;
        case 1:msgKey=0x29;break;
        case 2:msgKey=0x34;break;
        case 3:msgKey=0x44;break;
      }
      msgArray[n]=(char) (msgArray[n] ^ msgKey);
    }
    return new String(msgArray).intern();
  }

  private static char[] prepareKey( String s )
  {
    final char[] ca = s.toCharArray();
    if (ca.length==1) {
      ca[0]^=0x14;
    }
    return ca;
  }
}
