/*
 * A tab control. It keeps its panes in a VoletList model that a VoletPager tab view displays, and
 * it delegates child controls, lifecycle steps, saving, restoring and resizing to an
 * OngletFilsManager. Its value is the 1-based number of the selected pane, while the tab view
 * works with 0-based indices. The selectionEnCours flag marks selections made by code, so
 * onSelectionVolet posts a modification event only for the others. After release, the view, the
 * model and the manager are null, and most methods dereference them.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.view.View;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.FilsManager;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampInstallable;
import fr.pcsoft.wdjava.ui.champs.ChampVisitor;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.style.StyleDescriptor;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

import java.util.Iterator;

public class WDOnglet extends ChampBase implements VoletProvider, VoletSelectionListener {

   /**
    * Decoded once, when the class loads. Index 0 is the type name, and index 1 is the message for
    * an out-of-range pane number.
    */
   private static final String[] chaines = {
		   decodeString(toCharKey("")),
		   decodeString(toCharKey(""))
   };

   /**
    * The initial value, 1-based. Once the pane count reaches it, ajouterVolet selects that pane.
    */
   private int indiceInitial = 0;
   private String libelle = "";
   protected FilsManager conteneurManager = null;
   private VoletList modele;
   /**
    * True while a selection comes from code. It is cleared by onSelectionVolet and at the end of
    * ajouterVolet.
    */
   private boolean selectionEnCours = false;
   /**
    * Kept at zero or above by setImageEtat.
    */
   private int etatImage = 1;
   private VoletTabView tabView;

   public WDOnglet() {
      super();
      // The manager and the model are built before initTabs, which hands the model to the tab
      // view.
      conteneurManager = new OngletFilsManager(this);
      modele = new VoletList();
      initTabs();
   }

   private final void initTabs() {
      // Declared as a VoletTabView but built as a VoletPager. canScroll, terminerInitialisation
      // and getScrollableView cast it back to reach its scroll view.
      tabView = new VoletPager(ActivityProvider.getActivity());
      tabView.setModele(modele);
   }

   public WDOnglet getWDOngletThis() {
      return this;
   }

   @Override
   protected void setPersistant(boolean persistant) {
      this.persistant = persistant;
   }

   @Override
   protected boolean canScroll(int dx, int dy) {
      // When the base refuses, only a mostly horizontal move is offered to the pager's scroll
      // view. For example, dx=30 and dy=10 asks whether it can scroll by 30, while a mostly
      // vertical move returns false.
      if (!super.canScroll(dx, dy)) {
         if (Math.abs(dx) > Math.abs(dy)) {
            return ((VoletPager) tabView).getScrollView().canScrollHorizontally(dx);
         }
         return false;
      } else {
         return true;
      }
   }

   @Override
   protected void applyState(int etat) {
      // States 1 and 4 disable the tab view; every other state enables it.
      tabView.setEnabled(etat != 1 && etat != 4);
   }

   protected void setImage(String image,boolean persistant) {
      // The persistant argument is not used; the image goes straight to the tab view.
      tabView.setImage(image);
   }

   @Override
   public WDChaine getLibelle() {
      return new WDChaine(libelle);
   }

	@Override
	public void setLibelle(final String chrLibelleOnglet)
	{
		libelle = chrLibelleOnglet;
	}

	@Override
	public WDObjet get(final int n) {
      // n is 1-based. With 3 panes, n from 1 to 3 returns model entries 0 to 2. Any other n
      // signals an error naming n and the total, then returns null.
      if (n > 0 && n <= getNbVoletTotal()) {
		return modele.get(n - 1);
	}
	WDErreurManager.signalerErreur(MessageFormatter.format(chaines[1], "" + n,getName(),"",String.valueOf(getNbVoletTotal())));
	return null;
}

   @Override
   protected void postInit() {
      // In postInit, init and finInit the manager runs before the base class, so the children are
      // handled first.
      conteneurManager.postInit();
      super.postInit(); 
   }

   @Override
   public void init() {
      conteneurManager.init();
	   super.init();
	}

   @Override
   public void finInit() {
      conteneurManager.finInit();
      super.finInit();
   }

   @Override
   public void release() {
      super.release();
      if (tabView != null) {
         // The listener is removed before the view is released, so the view no longer calls back
         // into this control.
         tabView.removeSelectionListener(this);
         tabView.release();   
         tabView = null;
      }
      libelle = null;
      if (modele != null) {
         // The panes are released together with the model, then the manager releases the children.
         modele.releaseVolets();
         modele = null;
      }
      if (conteneurManager!=null) {
         conteneurManager.release();
         conteneurManager = null;
      }
   }

   @Override
   public void terminerInitialisation() {
      // The tab view finishes first, since the scroll-by-finger setting it reports decides which
      // view listens to touches; the model finishes last.
      tabView.terminerInitialisation();
      if (tabView.isScrollAuDoigt()) {
         // touch events are handled by the scrollable view instead of the tab view
         tabView.setOnTouchListener(null);
         ((VoletPager) tabView).getScrollView().setOnTouchListener(this);
      }
      modele.terminerInitialisation();
   }
   
   @Override
   public FilsManager getConteneurManager() {
      return conteneurManager;
   }

   @Override
   public boolean isConteneur() {
      return true;
   }

   @Override
   public View getCompPrincipal() {
      return tabView;
   }

   @Override
   public View getCompConteneur() {
      return tabView;
   }

   @Override
   public ObjetFils getFils(String identifiant) {
      // getFils passes true to the manager and getFilsDirect passes false; the lookup itself is
      // the manager's.
      return conteneurManager.getFils(identifiant,true);
   }

   @Override
   public ObjetFils getFils(long idChampFils) {
      return conteneurManager.getFils(idChampFils,true);
   }

   @Override
   public Iterator getLstFils() {
      return conteneurManager.getLstFils();
   }

   @Override
   public ObjetFils getFilsDirect(String identifiant) {
      return conteneurManager.getFils(identifiant,false);
   }

   @Override
   public void ajouter(String identifiant,ObjetFils of) {
      conteneurManager.ajouter(identifiant,of);
   }

   @Override
   public void parcourirChamp(ChampVisitor visiteur,boolean parcourirFils) {
      conteneurManager.parcourirChamp(visiteur,parcourirFils);
   }

   @Override
   public void parcourirObjetAPCode(ChampVisitor visiteur,boolean parcourirFils) {
      conteneurManager.parcourirObjetAPCode(visiteur,parcourirFils);
   }

   @Override
   public void removeObjAPCode(ObjetFils objetFils) {
      conteneurManager.removeObjAPCode(objetFils);
   }

   @Override
   public void majPlan(int plan) {
      // The base updates its own plane first, then the children get the same plane.
      super.majPlan(plan);
      conteneurManager.majPlan(plan);
   }

   @Override
   public void majOrdreNavigation(WindowInfo fp) {
      conteneurManager.majOrdreNavigation(fp);
   }

   @Override
   public void appliquerAncrage(int dx,int dy,int ancrageApp,int ancrageFen,int typeDimension) {
      // the tab follows its own anchoring; setTailleChamp hands its own change of size to the panes' controls
      super.appliquerAncrage(dx,dy,ancrageApp,ancrageFen,typeDimension);
   }

   @Override
   public boolean restaurerValeur() {
      // The modification processing 17 runs only when the base restored a stored value, but the
      // children are restored in every case.
      boolean fromStorage = super.restaurerValeur();
      if (fromStorage) {
         appelPCode(17);
      }
      conteneurManager.restaurerValeur();
      return fromStorage;
   }

   @Override
   public void sauverValeur() {
      super.sauverValeur();
      conteneurManager.sauverValeur();
   }

   @Override
   public void screenToSource(String source) {
      super.screenToSource(source);
      conteneurManager.screenToSource(source);
   }

   @Override
   public void sourceToScreen(String source) {
      super.sourceToScreen(source);
      conteneurManager.sourceToScreen(source);
   }

   @Override
   public void raz(boolean reellementEffectue) {
      super.raz(reellementEffectue);
      conteneurManager.raz(reellementEffectue);
   }

   @Override
   public boolean isOnglet() {
      return true;
   }

   public BorderSnapshot getCadreExterieur() {
      return cadreExterieur;
   }

   @Override
   public boolean setPositionChamp(int x,int y,int decalageChamp) {
      return super.setPositionChamp(x,y,decalageChamp);
   }

   @Override
   public boolean setTailleChamp(int w,int h,int decalageChamp) {
      // the panes' controls follow the tab's change from its size in the layout, as the anchoring gives it
      int _w = w - largeurFixe;
      int _h = h - hauteurFixe;
      // For example, w=500 with largeurFixe=20 gives the children 480, while the base still
      // receives the full 500.
      conteneurManager.setTailleChamp(_w,_h,decalageChamp);
      return super.setTailleChamp(w,h,decalageChamp);
   }

   int getIndiceCourant() {
      // The 0-based index of the selected pane, as the tab view reports it.
      return tabView.getSelectedIndice();
   }

	public int getNbVoletTotal()
	{
      return modele.getCount();
   }

   public final VoletList getModele() {
      return modele;
   }

   protected void setStyleVoletInactif(int couleur,int couleurFond,FontImpl police,int cadrage,int position,int p6) {
      // During a layout change, only the font in slot 4 of the current style is replaced and the
      // control repainted. Otherwise a whole style is rebuilt, with a border colour derived from
      // the background colour.
      if (isChangementAgencementEnCours()) {
         tabView.getInactiveStyle().setFontAt(4, police);
         repeindreChamp();
      } else {
         tabView.setInactiveStyle(new StyleDescriptor(WDCadreFactory.create(1,0,0,ColorUtils2.getBorderColor(couleurFond),0,0),police,ColorUtils2.getColor(couleur),ColorUtils2.getColor(couleurFond),cadrage,1));
      }
   }

   protected final void setParamTabs(int largeur,int hauteur,int gravite) {
      // The width is converted from the display unit using its absolute value; the height and
      // gravity are passed as given.
      tabView.setTabWidth(UnitConverter.convert(Math.abs(largeur),getDisplayUnit()));
      tabView.setTabHeight(hauteur);
      tabView.setTabGravity(gravite);
   }

   // maps the position code of the tabs to the flags of the tab view
   private final void appliquerPosition(int position) {
      // Codes 1, 2 and 3 each get their own flag; any other code, including 0, gets 16384.
      switch (position) {
         case 1:
            tabView.setPositionFlags(32768);
            break;
         case 2:
            tabView.setPositionFlags(4096);
            break;
         case 3:
            tabView.setPositionFlags(8192);
            break;
         default:
            tabView.setPositionFlags(16384);
            break;
      }
   }

   protected void setStyleVoletActif(int couleur,int couleurFond,FontImpl police,int cadrage,int position,int p6) {
      if (isChangementAgencementEnCours()) {
         tabView.getActiveStyle().setFontAt(4, police);
         repeindreChamp();
      } else {
         tabView.setActiveStyle(new StyleDescriptor(WDCadreFactory.create(1,0,0,ColorUtils2.getBorderColor(couleurFond),0,0),police,ColorUtils2.getColor(couleur),ColorUtils2.getColor(couleurFond),cadrage,1));
         // Only the active style sets the tab position, and only outside a layout change.
         appliquerPosition(position);
      }
   }

   @Override
   public void setImageEtat(int etatImg) {
      // Negative values are stored as 0; for example, -3 becomes 0.
      etatImage = Math.max(0,etatImg);
   }

   final int getEtatImageBrut() {
      return etatImage;
   }

   @Override
   protected void appliquerCouleur(int couleur) {
      // The colour goes to the outer frame only when there is one.
      if (cadreExterieur != null) {
         cadreExterieur.setCouleur(couleur);
      }
   }

   @Override
   protected void appliquerTransparent() {
   }

   @Override
   public void installerChamp(final ChampInstallable action)
   {
	}

   @Override
   public String getNomType() {
      return MessageFormatter.formatTexte(chaines[0], new String[0]);
   }

   @Override
   public WDVoletOnglet getVoletFromChamp(Champ identifier) {
      return modele.findVoletFromChamp(identifier);
   }

   public void ajouterVolet(WDVoletOnglet volet) {
      // Set for the whole addition, so a selection made while adding is not reported as a
      // modification. The finally block clears it even if adding fails.
      selectionEnCours = true;
      try {
         modele.add(volet);
         int newCount = getNbVoletTotal();
         // 0-based: the first pane added gets 0.
         volet.setIndice(newCount - 1);
         // Fires when the count reaches the 1-based initial value and the pane starts visible. For
         // example, an indiceInitial of 2 selects index 1 when the second pane is added, while an
         // indiceInitial of 0 never matches.
         if (newCount == indiceInitial && volet.visibleInitial) {
            tabView.selectVolet(indiceInitial - 1,false);
         }
         volet.setEtat(volet.getInitalState());
         if (!volet.visibleInitial) {
            volet.setVisible(false);
         }
      } finally {
         selectionEnCours = false;
      }
   }

	@Override
	public void setValeur(final WDObjet valeur)
	{
		setValeur(valeur.getInt());
	}

   @Override
   public void setValeur(int valeur) {
      // ValueConverter turns the 1-based value into the index that is checked against the pane
      // count. An out-of-range index, or the pane already selected, changes nothing.
      int valToSet = ValueConverter.decrementIfPositive(valeur);
      if (valToSet >= 0 && valToSet < getNbVoletTotal()) {
         if (valToSet != getIndiceCourant()) {
            // Set before selecting, so onSelectionVolet does not post a modification for this
            // change made by code.
            selectionEnCours = true;
            tabView.selectVolet(valToSet,false);
         }
      }
   }

	@Override
	public WDObjet getValeur()
	{
      return new WDEntier4(ValueConverter.incrementIfNonNegative(getIndiceCourant()));
   }

	@Override
	public WDEntier4 getOccurrence()
	{
      return new WDEntier4(getNbVoletTotal());
   }

	@Override
	public WDObjet getValeurInitiale()
	{
      return new WDEntier4(indiceInitial);
   }

   @Override
   public void setValeurInitiale(final WDObjet valeur)
	{
		setValeurInitiale(valeur.getInt());
	}

   @Override
   public void setValeurInitiale(int valeur) {
      indiceInitial = valeur;
      // Applied at once as well. Before any pane exists, the range check in setValeur rejects it,
      // and ajouterVolet selects the pane later.
      setValeur(indiceInitial);
   }

	@Override
	public WDObjet getScrollAuDoigt()
	{
      return new WDBooleen(tabView.isScrollAuDoigt());
   }

   @Override
   public final void setScrollAuDoigt(boolean auDoigt) {
      tabView.setScrollAuDoigt(auDoigt);
   }

	@Override
	public WDEntier4 getImageEtat()
	{
      return new WDEntier4(getEtatImageBrut());
   }

   @Override
   protected boolean isInterceptTouchEventForScroll() {
      // Touches are also intercepted for scrolling when the state is 0 and scroll by finger is on.
      return super.isInterceptTouchEventForScroll() || (_getEtat()==0 && tabView.isScrollAuDoigt());
   }

   @Override
   public void activerEcouteurModification() {
      tabView.setSelectionListener(this,-1);
   }

   @Override
   public boolean isChampFocusable() {
      return true;
   }

   @Override
   public void onSelectionVolet(int indice) {
      if (!selectionEnCours) {
         // Only a selection not made by code posts a ModifChampRunnable through ThreadUtils. The
         // flag is cleared in both cases, so the next selection is judged on its own.
         ThreadUtils.post(new ModifChampRunnable(this));
      }
      selectionEnCours = false;
   }

   @Override
   public boolean isSauverValeurEnFinEditionZR() {
      return true;
   }

   @Override
   public View getScrollableView() {
      return ((VoletPager) tabView).getScrollView();
   }

   private static char[] toCharKey(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         // Only a one-character input is XORed with 0x77 first.
         chars[0] ^= 0x77;
      }
      return chars;
   }

   // XOR decoding of the string constants, with a key cycling over 5 positions
   private static String decodeString(char[] chars) {
      int len = chars.length;
      for (int i = 0; len > i; i++) {
         char c = chars[i];
         int key;
         // Key by i % 5 is 18, 61, 123, then 119 for both positions 3 and 4; for example, index 9
         // uses 119.
         switch (i % 5) {
            case 0:
               key = 18;
               break;
            case 1:
               key = 61;
               break;
            case 2:
               key = 123;
               break;
            default:
               key = 119;
               break;
         }
         chars[i] = (char) (c ^ key);
      }
      return new String(chars).intern();
   }
}
