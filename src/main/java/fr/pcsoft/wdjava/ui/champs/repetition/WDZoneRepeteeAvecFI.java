package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;

public class WDZoneRepeteeAvecFI
  extends WDZoneRepetee
{
  private InnerWindowField fenetreInterneChamp;

  /**
   * Constante permettant de conserver en vie la fenêtre interne chargée. 
   */
  private static final int MODE_CONSERVER = 1;

  /**
   * Constante permettant de déterminer selon le contenu de la fenêtre interne s'il faut la conserver en vie. 
   */
  private static final int MODE_AUTO = 0;

  /**
   * Constante permettant de ne pas conserver en vie une fenêtre interne quel que soit son contenu. 
   */
  private static final int MODE_DECHARGER = 2;

  /**
   * Mode de déchargement de la fenêtre interne (MODE_AUTO par défaut). 
   */
  private int modeDechargementFenetreInterne = MODE_AUTO;

  /**
   * Fixe la manière de libérer une fenêtre interne dans la zone répétée. 
   * <br>
   * @param p_keepAlive mode de déchargement (MODE_AUTO, MODE_CONSERVER ou MODE_DECHARGER). 
   */
  protected void setModeDechargementFenetreInterne(int p_keepAlive)
  {
    modeDechargementFenetreInterne = p_keepAlive;
  }

  @Override
  public void terminerInitialisation()
  {
    super.terminerInitialisation();
    fenetreInterneChamp = new InnerWindowField(this, null);
    fenetreInterneChamp.initialiserObjet();
    ajouterChamp(fenetreInterneChamp.getName(), fenetreInterneChamp);
    // On fixe la hauteur de base du champ à sa hauteur initiale
    hauteurBase = _getHauteurInitiale();
  }

  @Override
  public int getMinCellHeight()
  {
    return 0;
  }

  @Override
  void majChampClone(fr.pcsoft.wdjava.ui.champs.ChampBase p_champClone, RepetitionItem p_valeur, boolean p_isFullRedraw)
  {
    if (p_champClone.getChampSourceClone() != fenetreInterneChamp)
      return;
    
    InnerWindowField champFI = (InnerWindowField)p_champClone;
    // Si le champ simule une fenêtre interne et que :
    // - le redessin n'est pas complet
    // - l'item est dans l'état 4 (fenêtre interne liée)
    // - l'item n'a pas changé
    // on ne fait rien car on n'a aucune raison de rafraichir le contenu du simulateur
    if (!p_isFullRedraw && p_valeur.isEtatActif(4) && champFI.getCurrentItem() == p_valeur)
      return;
    
    fr.pcsoft.wdjava.ui.champs.AttributeBinding attrFI = getAttributByName(attributeNameWindow);
    fr.pcsoft.wdjava.ui.champs.AttributeBinding attrNbParam = getAttributByName(attributeNameCount);
    
    if (attrFI != null && attrNbParam != null)
    {
      champFI.setCurrentItem(p_valeur);
      
      InternalWindowElement win = (InternalWindowElement)p_valeur;      
      WDFenetreInterne fi = win.getInternalWindow();
      if (fi != null)
      {
        champFI.setFI(fi);
      }
      else
      {
        boolean fiKeepAlive = false;
        String nomFenetre = p_valeur.getValeur(attrFI.getIndiceAttribut()).getString();
        int nbParam = p_valeur.getValeur(attrNbParam.getIndiceAttribut()).getInt();
        WDObjet[] tabParam = new WDObjet[nbParam];
        for (int i = 0; i < nbParam; i++)
          tabParam[i] = p_valeur.getValeur(getAttributByName(attributePrefixParam+i).getIndiceAttribut());
        
        champFI.setFenetreInterne(nomFenetre, tabParam);
        
        WDFenetreInterne fenetreInterne = (WDFenetreInterne)champFI.getFenetreInterneChargee();
        if (fenetreInterne != null)
        {
          switch(modeDechargementFenetreInterne)
          {
            case MODE_CONSERVER:
              fiKeepAlive = true;
            break;            
            case MODE_DECHARGER:
            break;
            default: // MODE_AUTO
              boolean[] b = new boolean[1];
              fenetreInterne.parcourirChamp(new KeepAliveFilter(this, b), true);            
              fiKeepAlive = b[0];
            break;           
          }
          
          if (fiKeepAlive)
          {
            fenetreInterne.setKeepAlive(true);
            win.setInternalWindow(fenetreInterne);
          }
        }
      }
    }
  }
  
  /**
   * Nom de la constante représentant le nombre de paramètre pour la fenêtre interne. 
   */
  private static final String attributeNameCount = decodeChars(toCharArray(""));

  /**
   * Nom d'attribut pour le préfixe de paramètre pour les fenêtres internes. 
   */
  private static final String attributePrefixParam = decodeChars(toCharArray(""));

  /**
   * Nom d'attribut pour la fenêtre interne. 
   */
  private static final String attributeNameWindow = decodeChars(toCharArray(""));

  @Override
  public void modifyFI(String p_id, int p_index, WDObjet ... p_fenetreInterneEtParametres)
  {
    int position;
    try
    {
      position = checkIndice(p_index, true);      
    }
    catch(fr.pcsoft.wdjava.ui.champs.IndiceException e)
    {
      return;
    }
    RepetitionItem element = getItemAt(position);
    if (element instanceof InternalWindowElement)
    {
      WDObjet[] tab = buildObjets(p_id, p_fenetreInterneEtParametres);
      for(int i=0; i<tab.length; i++)
        if (tab[i] != null)
        {
          element.setValeur(i, tab[i]);
        }
      
      ((InternalWindowElement)element).releaseInternalWindow();
      element.setEtat(4, false);
    }
  }
  
  /**
   * Ajoute un élément dans la zone répétée connécté à la fenêtre interne.
   *
   * @param p_id nom de la fenêtre interne.
   * @param p_fenetreInterneEtParametres paramètres de la fenêtre interne.
   * @return l'identifiant de l'élément.
   */
  @Override
  public final int addFI(String p_id, WDObjet ... p_fenetreInterneEtParametres)
  {
    return ajouterElement(buildObjets(p_id, p_fenetreInterneEtParametres));
  }

  private WDObjet[] buildObjets(String p_id, WDObjet ... p_fenetreInterneEtParametres)
  {
    WDObjet[] tabValeur = p_fenetreInterneEtParametres;
    
    int nbParam = tabValeur.length;
    String nomAttribut;
    for(int i = 0; i < nbParam; i++)
    {
      nomAttribut = attributePrefixParam + i;
      if (getAttributByName(nomAttribut) == null)
        creerAttribut(nomAttribut, null, null);
    }
    
    WDObjet[] retour = new WDObjet[getNbAttribut()];

    retour[0] = new WDChaine(p_id);
    retour[1] = new WDEntier4(nbParam);
    
    for(int i = 0; i < nbParam; i++)
      retour[getAttributByName(attributePrefixParam + i).getIndiceAttribut()] = tabValeur[i];

    return retour;
  }

  /**
   * Insertion d'un élément dans la zone répétée connécté à la fenêtre interne.
   *
   * @param p_id nom de la fenêtre interne.
   * @param p_position position d'insertion dans la zone répétée.
   * @param p_fenetreInterneEtParametres paramètres de la fenêtre interne.
   */
  @Override
  public void insertFI(String p_id, int p_position, WDObjet ... p_fenetreInterneEtParametres)
  {
    insererElement(buildObjets(p_id, p_fenetreInterneEtParametres), p_position);
  }

  @Override
  public void ajouterChamp(String p_nomChamp, fr.pcsoft.wdjava.ui.champs.ChampBase p_champ)
  {
    if (p_champ != fenetreInterneChamp)
      return;
    
    super.ajouterChamp(p_nomChamp, p_champ);
  }

  @Override
  public void release()
  {
    super.release();
    InnerWindowField champFI = fenetreInterneChamp;
    if (champFI != null)
      champFI.release();
  }

  @Override
  protected RepetitionItem creerItem(WDObjet[] p_tabValeur)
  {
    return new InternalWindowElement(this, p_tabValeur);
  }

  public WDZoneRepeteeAvecFI()
  {
    super();
    renderingMode = fr.pcsoft.wdjava.ui.champs.RenderingMode.VIEWS_RECYCLING;
    
    // Liste des attributs autorisés
    // - Fenêtre interne
    // - Nombre de paramètres
    // (La liste des paramètres est générée lors de l'appel d'AJouter, InsererFI, ModifierFI)

    creerAttribut(attributeNameWindow, null, null);
    creerAttribut(attributeNameCount, null, null);
  }

  private static String decodeChars(char[] p_chars)
  {
    int nbChar = p_chars.length;
    for(int i = 0; nbChar > i; i++)
      p_chars[i] ^= new char[] { 'l', 'C', ']', '&', '!', }[i % 5];
    return new String(p_chars).intern();
  }

  private static char[] toCharArray(String source)
  {
    char[] tab =  source.toCharArray();
    if (tab.length == 1)
      tab[0] ^= '!';    
    return tab;
  }
}
