package fr.pcsoft.wdjava.ui.champs;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDType;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.FocusableChamp;
import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.font.FontFactory;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnApi;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Base of every control: name and type, position and size in its parent's absolute layout, state, visibility,
 * colours and frame, the events it runs (click, change, focus...) and the named hooks that the generated code
 * overrides. Each control builds its own views; getCompConteneur() is the view placed in the parent.
 */
public abstract class ChampBase extends FocusableChamp implements ObjetParent, ChampInstallable, ChampObservable, Champ, View.OnTouchListener, View.OnLongClickListener
{
	// Event numbers (appelPCode) and the hooks they run
	public static final int PCODE_ENTREE = 11;
	public static final int PCODE_SORTIE = 12;
	public static final int PCODE_ENTREE_DIFFEREE = 15;
	public static final int PCODE_SORTIE_DIFFEREE = 16;
	public static final int PCODE_MODIFICATION = 17;
	public static final int PCODE_CLIC = 18;
	public static final int PCODE_APPUI_GAUCHE = 24;
	public static final int PCODE_RELACHE_DROIT = 28;
	public static final int PCODE_SELECTION_LIGNE = 33;

	protected long quid = 0L;
	protected int typeChamp = 0;
	public String libelle = "";
	protected String bulle = "";
	protected String note = "";

	// position and size in pixels
	protected int x = 0;
	protected int y = 0;
	protected int largeur = 0;
	protected int hauteur = 0;
	protected int xInitial = 0;
	protected int yInitial = 0;
	protected int largeurInitiale = 0;
	protected int hauteurInitiale = 0;
	protected int largeurReference = 0;
	protected int hauteurReference = 0;
	protected int largeurFixe = 0;
	protected int hauteurFixe = 0;
	// the parent's change of size that the anchoring last applied (pixels)
	private int dxAncrage = 0;
	private int dyAncrage = 0;
	protected int largeurMin = 0;
	protected int hauteurMin = 0;
	protected int largeurMax = Integer.MAX_VALUE;
	protected int hauteurMax = Integer.MAX_VALUE;

	// anchoring: type (1 moves right, 2 follows the width, 4 moves down, 8 follows the height), rates in 1/1000
	protected int typeAncrage = 0;
	protected int tauxAncrageX = 1000;
	protected int tauxAncrageY = 1000;
	protected int tauxAncrageLargeur = 1000;
	protected int tauxAncrageHauteur = 1000;

	protected boolean visible = true;
	protected boolean visibleInitial = true;
	protected int couleur = -1;
	protected int couleurFond = -1;
	protected BorderSnapshot cadreExterieur = null;
	protected boolean persistant = false;
	protected boolean navigable = true;
	protected int plan = 0;
	protected int altitude = 0;
	protected int numTab = -1;
	protected int ordreNavigation = -1;
	public int flags = 0;
	protected boolean parentDoNotScrollOnFocusGained = false;
	protected int focusLock = 0;
	private android.graphics.Rect rectCompPrincipal = null;
	protected boolean initialisationTerminee = false;
	protected ChampBase superChamp = null;
	protected WindowInfo fenetre = null;
	/** the table column whose cells this control draws, or null */
	protected ColumnApi colonneTable = null;
	/** an object told of each change of this control's value */
	public WDObjet objetFils = null;
	protected ArrayList<ChampListener> listeners = null;

	public ChampBase()
	{
		super();
	}

	/**
	 * A control that draws the cells of a table column.
	 */
	public ChampBase(ColumnApi colonne)
	{
		super();
		colonneTable = colonne;
	}

	/**
	 * @return the view that shows the control's value
	 */
	public abstract View getCompPrincipal();

	/**
	 * @return the outer view, placed in the parent's layout
	 */
	public View getCompConteneur()
	{
		return getCompPrincipal();
	}

	public View getScrollableView()
	{
		return getCompPrincipal();
	}

	@Override
	public boolean isChamp()
	{
		return true;
	}

	public boolean isConteneur()
	{
		return false;
	}

	public boolean isOnglet()
	{
		return false;
	}

	public int getTypeChamp()
	{
		return typeChamp;
	}

	@Override
	public void onCreateWindow()
	{
	}

	// ---- identity and generated setters ----

	@Override
	public void setFenetre(WindowInfo fenetre)
	{
		super.setFenetre(fenetre);
		this.fenetre = fenetre;
	}

	public void setQuid(long quid)
	{
		this.quid = quid;
	}

	public void setChecksum(String checksum)
	{
	}

	public void setType(int type)
	{
		typeChamp = type;
	}

	@Override
	public void setBulle(String bulle)
	{
		this.bulle = bulle;
		if (getCompPrincipal() != null)
		{
			getCompPrincipal().setContentDescription(bulle.length() > 0 ? bulle : null);
		}
	}

	@Override
	public WDObjet getBulle()
	{
		return new WDChaine(bulle);
	}

	public void setMenuContextuelSysteme()
	{
	}

	public void setNote(String note, String noteAudio)
	{
		this.note = note;
	}

	@Override
	public WDObjet getNote()
	{
		return new WDChaine(note);
	}

	public void setCurseurSouris(int curseur)
	{
	}

	public void setNavigable(boolean navigable)
	{
		this.navigable = navigable;
	}

	public boolean estNavigable(boolean depuisScript)
	{
		return navigable && visible && etat == 0;
	}

	public void setPlan(int plan)
	{
		this.plan = plan;
	}

	public void majPlan(int plan)
	{
		setVisible(visible);
	}

	public void setAltitude(int altitude)
	{
		this.altitude = altitude;
	}

	public int _getAltitude()
	{
		return altitude;
	}

	public void setNumTab(int numTab)
	{
		this.numTab = numTab;
		ordreNavigation = numTab;
	}

	public int _getNumTab()
	{
		return numTab;
	}

	public void _setNumTab(int numTab)
	{
		this.numTab = numTab;
	}

	public int getOrdreNavigation()
	{
		return ordreNavigation;
	}

	public void setLettreAppel(int lettre)
	{
	}

	public void setTauxParallaxe(int tauxX, int tauxY)
	{
	}

	public void setPresenceLibelle(boolean presence)
	{
		libelleVisible = presence;
	}

	/**
	 * The style of the control's caption (shown above or beside it when present).
	 */
	public void setStyleLibelle(int couleur, FontImpl police, int couleurFond, int cadrage, int couleurOmbre)
	{
	}

	/**
	 * @return a font from its name, size (negative: points) and style flags (1 bold, 2 italic, 4 underline, 8 strike)
	 */
	public FontImpl creerPolice_GEN(String nom, double taille, int style)
	{
		float taillePx = (float) (taille < 0 ? -taille * 4 / 3 : taille);
		return FontFactory.createFontWithSize(nom != null ? nom : "", taillePx, style);
	}

	public void setCouleurTexteAutomatique(int couleur)
	{
	}

	protected void setPersistant(boolean persistant)
	{
		this.persistant = persistant;
	}

	public boolean isPersistant()
	{
		return persistant;
	}

	public void setSuperChamp(ChampBase superChamp)
	{
		this.superChamp = superChamp;
	}

	// ---- the life cycle: the generated code calls initialiserObjet, then the parent init/postInit/finInit ----

	@Override
	public void terminerInitialisation()
	{
		initialisationTerminee = true;
		majLayout();
		appliquerVisibilite(visible);
		applyState(etat);
	}

	public void init()
	{
	}

	protected void postInit()
	{
	}

	public void finInit()
	{
	}

	/**
	 * Runs the control's automatic procedures (after its init).
	 */
	public void runAutoProc()
	{
	}

	public void appliquerAgencement(int indexAgencement)
	{
	}

	public boolean isFenetreCree()
	{
		return fenetreMere != null && fenetreMere.isFenetreCree();
	}

	public boolean isChangementAgencementEnCours()
	{
		return false;
	}

	// ---- position and size ----

	/**
	 * @return the unit of the window's coordinates (UnitConverter): 2 logical units (dp), 1 pixels
	 */
	public int getDisplayUnit()
	{
		return fenetreMere != null && fenetreMere.isUniteAffichageLogique() ? 2 : 1;
	}

	public int getDisplayUnitWL()
	{
		return getDisplayUnit();
	}

	protected final int versPixels(int valeur)
	{
		if (valeur == Integer.MAX_VALUE || valeur <= 0)
		{
			return valeur;
		}
		return UnitConverter.toPixels(valeur, getDisplayUnit());
	}

	protected final int depuisPixels(int pixels)
	{
		return UnitConverter.fromPixels(pixels, getDisplayUnit());
	}

	/**
	 * The main component's area inside the control (the rest holds the caption). Controls whose
	 * main component fills the control (no caption: gauge, switch) only record it; the ones with a
	 * caption beside their component (ChampFenetre: combo, edit field) lay it out.
	 */
	public void setRectCompPrincipal(int x, int y, int largeur, int hauteur)
	{
		rectCompPrincipal = new android.graphics.Rect(versPixels(x), versPixels(y), versPixels(x + largeur), versPixels(y + hauteur));
	}

	public void setPositionInitiale(int x, int y)
	{
		xInitial = versPixels(x);
		yInitial = versPixels(y);
		setPositionChamp(xInitial, yInitial, 0);
	}

	public void setTailleInitiale(int largeur, int hauteur)
	{
		largeurInitiale = versPixels(largeur);
		hauteurInitiale = versPixels(hauteur);
		largeurReference = largeurInitiale;
		hauteurReference = hauteurInitiale;
		largeurFixe = largeurInitiale;
		hauteurFixe = hauteurInitiale;
		dxAncrage = 0;
		dyAncrage = 0;
		setTailleChamp(largeurInitiale, hauteurInitiale, 0);
	}

	public void setTailleMin(int largeur, int hauteur)
	{
		largeurMin = versPixels(largeur);
		hauteurMin = versPixels(hauteur);
	}

	public void setTailleMax(int largeur, int hauteur)
	{
		largeurMax = versPixels(largeur);
		hauteurMax = versPixels(hauteur);
	}

	public void setAncrageInitial(int type, int tauxX, int tauxY, int tauxLargeur, int tauxHauteur, int reserve)
	{
		typeAncrage = type;
		tauxAncrageX = tauxX;
		tauxAncrageY = tauxY;
		tauxAncrageLargeur = tauxLargeur;
		tauxAncrageHauteur = tauxHauteur;
	}

	/**
	 * Moves the control, in pixels.
	 *
	 * @return true when the position changed
	 */
	public boolean setPositionChamp(int x, int y, int origine)
	{
		if (x == this.x && y == this.y && initialisationTerminee)
		{
			return false;
		}
		this.x = x;
		this.y = y;
		majLayout();
		return true;
	}

	/**
	 * Resizes the control, in pixels (bounded by its minimum and maximum sizes).
	 *
	 * @return true when the size changed
	 */
	public boolean setTailleChamp(int largeur, int hauteur, int origine)
	{
		largeur = Math.max(largeurMin, Math.min(largeurMax, largeur));
		hauteur = Math.max(hauteurMin, Math.min(hauteurMax, hauteur));
		if (largeur == this.largeur && hauteur == this.hauteur && initialisationTerminee)
		{
			return false;
		}
		this.largeur = largeur;
		this.hauteur = hauteur;
		majLayout();
		return true;
	}

	/**
	 * Moves and resizes the control when its parent grows by dx, dy pixels, as its anchoring says.
	 */
	public void appliquerAncrage(int dx, int dy, int ancrageApp, int ancrageFen, int typeDimension)
	{
		int nx = x, ny = y, nl = largeur, nh = hauteur;
		dxAncrage = dx;
		dyAncrage = dy;
		// Anchoring bits, as the generated windows use them: 4 the control follows the right edge (x),
		// 8 it stretches with the width, 1 it follows the bottom edge (y), 2 it stretches with the height
		// (the title bars are 8, their right-hand icons 4, the full-page controls 8|2, bottom bars 1).
		if ((typeAncrage & 4) != 0)
		{
			nx = xInitial + dx * tauxAncrageX / 1000;
		}
		if ((typeAncrage & 8) != 0)
		{
			nl = largeurReference + dx * tauxAncrageLargeur / 1000;
		}
		if ((typeAncrage & 1) != 0)
		{
			ny = yInitial + dy * tauxAncrageY / 1000;
		}
		if ((typeAncrage & 2) != 0)
		{
			nh = hauteurReference + dy * tauxAncrageHauteur / 1000;
		}
		setPositionChamp(nx, ny, 2);
		setTailleChamp(nl, nh, 2);
	}

	/**
	 * Places the outer view at the control's position and size in its parent's absolute layout.
	 */
	protected void majLayout()
	{
		View vue = getCompConteneur();
		if (vue == null)
		{
			return;
		}
		if (vue.getLayoutParams() instanceof ParamsLayoutAbsolu)
		{
			ParamsLayoutAbsolu params = (ParamsLayoutAbsolu) vue.getLayoutParams();
			params.x = x;
			params.y = y;
			params.width = largeur;
			params.height = hauteur;
			vue.setLayoutParams(params);
		}
		else
		{
			vue.setLayoutParams(new ParamsLayoutAbsolu(x, y, largeur, hauteur));
		}
	}

	public int _getX()
	{
		return x;
	}

	public int _getY()
	{
		return y;
	}

	public int _getLargeur()
	{
		return largeur;
	}

	public int _getHauteur()
	{
		return hauteur;
	}

	public int _getLargeurInitiale()
	{
		return largeurInitiale;
	}

	public int _getHauteurInitiale()
	{
		return hauteurInitiale;
	}

	public int _getLargeurMin()
	{
		return largeurMin;
	}

	public int _getHauteurMin()
	{
		return hauteurMin;
	}

	public int _getLargeurMax()
	{
		return largeurMax;
	}

	public int _getHauteurMax()
	{
		return hauteurMax;
	}

	public int _getLargeurUtile()
	{
		return largeur;
	}

	public int _getHauteurUtile()
	{
		return hauteur;
	}

	@Override
	public WDObjet getX()
	{
		return new WDEntier4(depuisPixels(x));
	}

	@Override
	public void setX(int valeur)
	{
		setPositionChamp(versPixels(valeur), y, 0);
	}

	@Override
	public WDObjet getY()
	{
		return new WDEntier4(depuisPixels(y));
	}

	@Override
	public void setY(int valeur)
	{
		setPositionChamp(x, versPixels(valeur), 0);
	}

	@Override
	public WDObjet getLargeur()
	{
		return new WDEntier4(depuisPixels(largeur));
	}

	@Override
	public void setLargeur(int valeur)
	{
		// a size the program sets is kept by the anchoring that follows: it becomes the reference, less what the
		// anchoring added
		largeurReference = versPixels(valeur) - ((typeAncrage & 8) != 0 ? dxAncrage * tauxAncrageLargeur / 1000 : 0);
		setTailleChamp(versPixels(valeur), hauteur, 0);
	}

	@Override
	public WDObjet getHauteur()
	{
		return new WDEntier4(depuisPixels(hauteur));
	}

	@Override
	public void setHauteur(int valeur)
	{
		hauteurReference = versPixels(valeur) - ((typeAncrage & 2) != 0 ? dyAncrage * tauxAncrageHauteur / 1000 : 0);
		setTailleChamp(largeur, versPixels(valeur), 0);
	}

	@Override
	public WDObjet getXInitial()
	{
		return new WDEntier4(depuisPixels(xInitial));
	}

	@Override
	public WDObjet getYInitial()
	{
		return new WDEntier4(depuisPixels(yInitial));
	}

	@Override
	public WDObjet getLargeurInitiale()
	{
		return new WDEntier4(depuisPixels(largeurInitiale));
	}

	@Override
	public WDObjet getHauteurInitiale()
	{
		return new WDEntier4(depuisPixels(hauteurInitiale));
	}

	/**
	 * Sets the size of the area a container scrolls over (pixels).
	 */
	public void setTailleUtile(int largeur, int hauteur)
	{
	}

	/**
	 * A child of this container grew by dx, dy pixels.
	 */
	protected void adaptSizeFromChildSizeChange(int dx, int dy)
	{
	}

	public boolean canHandleWidthAnchoredToContentChildren()
	{
		return false;
	}

	public boolean canHandleHeightAnchoredToContentChildren()
	{
		return false;
	}

	public void setNestedScrollingEnabled(boolean actif)
	{
		if (getScrollableView() != null)
		{
			getScrollableView().setNestedScrollingEnabled(actif);
		}
	}

	/**
	 * @return the width the content wants (pixels)
	 */
	protected int measureContentWidth()
	{
		return largeur;
	}

	/**
	 * @return the height the content wants (pixels)
	 */
	protected int measureContentHeight()
	{
		return hauteur;
	}

	public void wrapSizeToContent()
	{
		setTailleChamp(computePreferredWidth(), computePreferredHeight(), 0);
	}

	protected int computePreferredWidth()
	{
		return largeur;
	}

	protected int computePreferredHeight()
	{
		return hauteur;
	}

	// ---- visibility, state, caption ----

	@Override
	public void setVisibleInitial(boolean visible)
	{
		visibleInitial = visible;
		setVisible(visible);
	}

	@Override
	public WDObjet getVisibleInitial()
	{
		return new WDBooleen(visibleInitial);
	}

	@Override
	public void setVisible(boolean visible)
	{
		this.visible = visible;
		appliquerVisibilite(visible);
		for (ChampListener l : listeners != null ? new ArrayList<ChampListener>(listeners) : new ArrayList<ChampListener>())
		{
			l.onVisibilityChanged(this, visible);
		}
	}

	/**
	 * Shows or hides the control's views.
	 */
	public void appliquerVisibilite(boolean visible)
	{
		View vue = getCompConteneur();
		if (vue != null)
		{
			vue.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public WDObjet getVisible()
	{
		return new WDBooleen(isVisible());
	}

	public boolean isVisible()
	{
		return visible;
	}

	@Override
	protected void applyState(int etat)
	{
		View vue = getCompPrincipal();
		if (vue != null)
		{
			vue.setEnabled(etat != 4 && etat != 1);
		}
	}

	@Override
	public void setLibelle(String libelle)
	{
		this.libelle = libelle;
	}

	@Override
	public WDObjet getLibelle()
	{
		return new WDChaine(libelle);
	}

	// ---- colours and frame (WL colours: 0xBBGGRR, -1 and the theme values above 0xFFFFFF mean "default") ----

	@Override
	public void setCouleur(int couleur)
	{
		this.couleur = couleur;
		if (ColorUtils2.isDefault(couleur))
		{
			appliquerTransparent();
		}
		else
		{
			appliquerCouleur(couleur);
		}
	}

	@Override
	public WDEntier4 getCouleur()
	{
		return new WDEntier4(couleur);
	}

	@Override
	public void setCouleurFond(int couleurFond)
	{
		this.couleurFond = couleurFond;
		if (ColorUtils2.isDefault(couleurFond))
		{
			appliquerCouleurFondTransparent();
		}
		else
		{
			appliquerCouleurFond(couleurFond);
		}
	}

	@Override
	public WDEntier4 getCouleurFond()
	{
		return new WDEntier4(couleurFond);
	}

	/**
	 * Shows the text colour (a WL colour).
	 */
	protected void appliquerCouleur(int couleur)
	{
		if (getCompPrincipal() instanceof TextView)
		{
			((TextView) getCompPrincipal()).setTextColor(ColorUtils2.convertColor(couleur));
		}
	}

	protected void appliquerTransparent()
	{
	}

	/**
	 * Shows the background colour (a WL colour).
	 */
	protected void appliquerCouleurFond(int couleur)
	{
		if (getCompConteneur() != null)
		{
			getCompConteneur().setBackgroundColor(ColorUtils2.convertColor(couleur));
		}
	}

	protected void appliquerCouleurFondTransparent()
	{
	}

	public void setCadreExterieur(BorderSnapshot cadre)
	{
		setCadreExterieur(cadre, 0, 0, 0, 0);
	}

	/**
	 * Sets the outer frame and the margins (left, top, right, bottom) that it takes.
	 */
	public void setCadreExterieur(BorderSnapshot cadre, int margeGauche, int margeHaut, int margeDroite, int margeBas)
	{
		cadreExterieur = cadre;
		appliquerCadreExterieur(cadre);
	}

	/** Shows the outer frame on the control's view (a control that draws its frame itself overrides it). */
	protected void appliquerCadreExterieur(BorderSnapshot cadre)
	{
		View vue = getCompConteneur();
		if (vue != null && cadre != null)
		{
			Drawable fond = cadre.creerDrawable(vue.getContext());
			if (fond != null)
			{
				vue.setBackground(fond);
			}
		}
	}

	public BorderSnapshot getCadreExterieur()
	{
		return cadreExterieur;
	}

	public void setCadreInterne(BorderSnapshot cadre)
	{
		appliquerCadreInterne(cadre);
	}

	protected void appliquerCadreInterne(BorderSnapshot cadre)
	{
	}

	/**
	 * Repaints the control on the UI thread.
	 */
	public void repaintInUIThread()
	{
		ThreadUtils.runOnMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				repeindreChamp();
			}
		});
	}

	/**
	 * @param type the animation's kind
	 * @param active 0 for none
	 * @param duree milliseconds
	 */
	protected void setParamAnimationChamp(int type, int active, int duree)
	{
	}

	/**
	 * @return the view on which a move gesture starts a scroll or a swipe of the control, or null
	 */
	protected View findViewInterceptMoveMotionEvent()
	{
		return null;
	}

	public void repeindreChamp()
	{
		if (getCompPrincipal() != null)
		{
			getCompPrincipal().invalidate();
		}
	}

	// ---- value ----

	public void setValeurInitiale(WDObjet valeur)
	{
		setValeur(valeur);
	}

	public void setValeurInitiale(String valeur)
	{
		setValeurInitiale(new WDChaine(valeur));
	}

	public void setValeurInitiale(int valeur)
	{
		setValeurInitiale(new WDEntier4(valeur));
	}

	public void setValeurInitiale(boolean valeur)
	{
		setValeurInitiale(new WDBooleen(valeur));
	}

	/**
	 * ++ on a control adds 1 to its value (the control keeps the new value).
	 */
	@Override
	public WDType opInc()
	{
		WDObjet valeur = getValeur();
		WDType resultat = valeur.opInc();
		setValeur(valeur);
		return resultat;
	}

	@Override
	public WDType opDec()
	{
		WDObjet valeur = getValeur();
		WDType resultat = valeur.opDec();
		setValeur(valeur);
		return resultat;
	}

	public void raz(boolean chargeDefaut)
	{
	}

	public void sauverValeur()
	{
	}

	public boolean restaurerValeur()
	{
		return false;
	}

	public void screenToSource(String source)
	{
	}

	public void sourceToScreen(String source)
	{
	}

	/**
	 * @return true when a looper row's copy of this control can be changed in place (a switch)
	 */
	public boolean isChampEditableDansZR()
	{
		return false;
	}

	/**
	 * @return the property a looper's automatic attribute binds to for this control
	 */
	public fr.pcsoft.wdjava.core.EWDPropriete getProprietePourAttributAuto()
	{
		return fr.pcsoft.wdjava.core.EWDPropriete.PROP_VALEUR;
	}

	public boolean isSauverValeurEnFinEditionZR()
	{
		return false;
	}

	// ---- events ----

	/**
	 * Runs an event with a telemetry tag.
	 */
	public WDObjet appelPCode_TLM(int traitement, int tlm)
	{
		return appelPCode(traitement);
	}

	@Override
	protected WDObjet executerTraitement(int traitement)
	{
		if (champZR != null && itemZR != null && champSourceClone != this)
		{
			// an event of a control shown in a looper's row: that row becomes the current one (no selection event)
			int indice = champZR.getDataModel().indexOf(itemZR);
			if (indice >= 0)
			{
				champZR.setValeurInterne(indice);
			}
		}
		switch (traitement)
		{
			case PCODE_ENTREE:
			case PCODE_ENTREE_DIFFEREE:
				entreeChamp();
				break;
			case PCODE_SORTIE:
			case PCODE_SORTIE_DIFFEREE:
				sortieChamp();
				break;
			case PCODE_MODIFICATION:
				modification();
				break;
			case PCODE_CLIC:
				clicSurBoutonGauche();
				break;
			case PCODE_APPUI_GAUCHE:
				appuiSurBoutonGauche();
				break;
			case PCODE_RELACHE_DROIT:
				relacheBoutonDroit();
				break;
			case PCODE_SELECTION_LIGNE:
				selectionLigne();
				break;
			default:
				return super.executerTraitement(traitement);
		}
		return null;
	}

	public void activerEcoute()
	{
	}

	/**
	 * Listens to taps on the control: a tap runs clicSurBoutonGauche, a press appuiSurBoutonGauche and a long
	 * press (the right button's release on a touch screen) relacheBoutonDroit.
	 */
	public void activerEcouteurClic()
	{
		View vue = getCompPrincipal();
		vue.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!isBloqueTouchEvent())
				{
					appelPCode_TLM(PCODE_CLIC, 1);
				}
			}
		});
		activerEcouteurAppui(vue);
	}

	protected final void activerEcouteurAppui(View vue)
	{
		activerEcouteurLongPress();
		if (vue == getCompPrincipal())
		{
			activerEcouteurTouch();
		}
		else
		{
			vue.setOnTouchListener(this);
		}
	}

	/**
	 * Listens to the touches on the control's view (a control whose view handles its touches itself overrides it).
	 */
	protected void activerEcouteurTouch()
	{
		getCompPrincipal().setOnTouchListener(this);
	}

	/**
	 * Listens to long presses on the control's view.
	 */
	protected void activerEcouteurLongPress()
	{
		getCompPrincipal().setOnLongClickListener(this);
	}

	/**
	 * A long press (the right button's release on a touch screen) runs relacheBoutonDroit.
	 */
	@Override
	public boolean onLongClick(View vue)
	{
		appelPCode(PCODE_RELACHE_DROIT);
		return true;
	}

	/**
	 * A press on the control runs appuiSurBoutonGauche; the touch goes on to the view.
	 */
	@Override
	public boolean onTouch(View vue, MotionEvent event)
	{
		sourisX = (int) event.getX();
		sourisY = (int) event.getY();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && !isBloqueTouchEvent())
		{
			appelPCode(PCODE_APPUI_GAUCHE);
		}
		return false;
	}

	/**
	 * The control's value changed (before its modification event runs): a looper's row keeps the value its copy of a
	 * template control shows.
	 */
	public void onModifChamp()
	{
		if (champZR != null && itemZR != null)
		{
			champZR.notifModifChamp(this);
		}
	}

	public void activerEcouteurModification()
	{
	}

	public void activerEcouteurSelection()
	{
	}

	public void activerEcouteurFocus()
	{
		// Focus in: this control becomes the session's current control, then entreeChamp (11/15);
		// focus out: sortieChamp (12/16). Both only once the window has finished opening.
		getCompPrincipal().setOnFocusChangeListener(new FocusChangeListener(this));
	}

	/**
	 * @param pasDeDefilement the scrolling parent does not scroll to the control when it takes the focus
	 */
	public void setParentDoNotScrollOnFocusGained(boolean pasDeDefilement)
	{
		parentDoNotScrollOnFocusGained = pasDeDefilement;
	}

	public boolean isBloqueTouchEvent()
	{
		return false;
	}

	@Override
	public void prendreFocus()
	{
		View vue = getCompPrincipal();
		if (vue != null)
		{
			vue.setFocusableInTouchMode(true);
			vue.requestFocus();
		}
	}

	@Override
	public void addChampListener(ChampListener listener)
	{
		if (listeners == null)
		{
			listeners = new ArrayList<ChampListener>();
		}
		listeners.add(listener);
	}

	public void clicSurBoutonGauche()
	{
	}

	public void appuiSurBoutonGauche()
	{
	}

	public void relacheBoutonDroit()
	{
	}

	public void modification()
	{
	}

	public void entreeChamp()
	{
	}

	public void sortieChamp()
	{
	}

	public void selectionLigne()
	{
	}

	protected boolean canScroll(int dx, int dy)
	{
		return false;
	}

	protected boolean isInterceptTouchEventForScroll()
	{
		return false;
	}

	// ---- children (containers override these) ----

	public IConteneurManager getConteneurManager()
	{
		return null;
	}

	public void ajouter(String nom, ObjetFils fils)
	{
	}

	/**
	 * Puts a child control's views in this container's views.
	 */
	public void installerChamp(ChampInstallable champ)
	{
	}

	public ObjetFils getFils(String nom)
	{
		return null;
	}

	public ObjetFils getFils(long identifiant)
	{
		return null;
	}

	public ObjetFils getFilsDirect(String nom)
	{
		return null;
	}

	public Iterator getLstFils()
	{
		return Collections.emptyIterator();
	}

	public WDObjet getElement(String nom, boolean rechercheComplete)
	{
		return getFils(nom);
	}

	public void parcourirChamp(ChampVisitor visiteur, boolean parcourirFils)
	{
	}

	public void parcourirObjetAPCode(ChampVisitor visiteur, boolean parcourirFils)
	{
	}

	public void removeObjAPCode(ObjetFils objet)
	{
	}

	public void majOrdreNavigation(WindowInfo fenetre)
	{
	}

	@Override
	public void release()
	{
		super.release();
		if (listeners != null)
		{
			listeners.clear();
			listeners = null;
		}
		cadreExterieur = null;
		superChamp = null;
	}

	/**
	 * @return true when the control and the containers it is in are visible
	 */
	public boolean isVisibleExt()
	{
		return isVisible() && (!(getPere() instanceof ChampBase) || ((ChampBase) getPere()).isVisibleExt());
	}

	/** The background colour that the generated code gives as a style (WL colour), applied by the controls that take it. */
	protected int backgroundStyle = -1;

	public void setStyleFond(int style)
	{
		backgroundStyle = style;
	}

	// ---- what the WL control functions (WDAPIDivers) ask of a control ----

	private int sourisX = -1;
	private int sourisY = -1;

	@Override
	public int getSourisPosX()
	{
		return sourisX;
	}

	@Override
	public int getSourisPosY()
	{
		return sourisY;
	}

	/**
	 * AscenseurPosition: the scroll position of the control's main view (pixels), or -1 when it
	 * does not scroll.
	 */
	public int getScrollPosition(boolean vertical)
	{
		View vue = getCompPrincipal();
		if (vue == null || !(vertical ? vue.canScrollVertically(1) || vue.canScrollVertically(-1) : vue.canScrollHorizontally(1) || vue.canScrollHorizontally(-1)))
			return -1;
		return vertical ? vue.getScrollY() : vue.getScrollX();
	}

	/**
	 * @return the position reached, or -1 when the view does not scroll
	 */
	public int setScrollPosition(boolean vertical, int position)
	{
		View vue = getCompPrincipal();
		if (getScrollPosition(vertical) < 0)
			return -1;
		if (vertical)
			vue.scrollTo(vue.getScrollX(), Math.max(0, position));
		else
			vue.scrollTo(Math.max(0, position), vue.getScrollY());
		return getScrollPosition(vertical);
	}

	/**
	 * Animates X, Y, Largeur, Hauteur or Opacité from the current value to the given one.
	 */
	@Override
	public void jouerAnimation(String propriete, int valeurFinale, int typeAnimation, int dureeMs)
	{
		String nom = propriete == null ? "" : java.text.Normalizer.normalize(propriete, java.text.Normalizer.Form.NFD).replaceAll("[^A-Za-z]", "").toLowerCase();
		final EWDPropriete cible;
		switch (nom)
		{
			case "x":
				cible = EWDPropriete.PROP_X;
				break;
			case "y":
				cible = EWDPropriete.PROP_Y;
				break;
			case "largeur":
			case "width":
				cible = EWDPropriete.PROP_LARGEUR;
				break;
			case "hauteur":
			case "height":
				cible = EWDPropriete.PROP_HAUTEUR;
				break;
			case "opacite":
			case "opacity":
				cible = EWDPropriete.PROP_OPACITE;
				break;
			default:
				return;
		}
		int depart = getProp(cible).getInt();
		android.animation.ValueAnimator animation = android.animation.ValueAnimator.ofInt(depart, valeurFinale);
		animation.setDuration(Math.max(0, dureeMs));
		animation.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(android.animation.ValueAnimator a)
			{
				if (!isReleased())
					setProp(cible, new fr.pcsoft.wdjava.core.types.WDEntier4((Integer) a.getAnimatedValue()));
			}
		});
		animation.start();
	}

	/**
	 * ChampClone: a new control of this control's class, initialised by the generated code as this
	 * one was, named nom, put in the same parent. (The destination window and the new type are not
	 * supported: the copy goes where this control is.)
	 */
	public ChampBase clonerChamp(String nom, int fenetreDestination, int type)
	{
		ChampBase copie = creerCopie(this);
		copie.setNom(nom);
		copie.setFlags(copie.getFlags() | FLAG_CREE_PAR_CODE);
		WDObjet pere = getPere();
		if (pere instanceof ChampConteneurBase)
		{
			ChampConteneurBase conteneur = (ChampConteneurBase) pere;
			conteneur.ajouter(nom, copie);
			conteneur.installerChamp(copie);
		}
		else if (pere instanceof fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre)
		{
			((fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre) pere).ajouter(nom, copie);
		}
		return copie;
	}

	/**
	 * @return a new control of the model's class built and initialised by the generated code as the
	 *         model was (an inner class gets the model's enclosing instance, this$N)
	 */
	public static ChampBase creerCopie(ChampBase modele)
	{
		try
		{
			Class<?> classe = modele.getClass();
			java.lang.reflect.Constructor<?> constructeur = classe.getDeclaredConstructors()[0];
			constructeur.setAccessible(true);
			Object[] parametres = new Object[constructeur.getParameterCount()];
			if (parametres.length == 1)
			{
				for (java.lang.reflect.Field champ : classe.getDeclaredFields())
				{
					if (champ.isSynthetic() && champ.getName().startsWith("this$"))
					{
						champ.setAccessible(true);
						parametres[0] = champ.get(modele);
					}
				}
			}
			ChampBase copie = (ChampBase) constructeur.newInstance(parametres);
			copie.initialiserObjet();
			return copie;
		}
		catch (ReflectiveOperationException e)
		{
			throw new fr.pcsoft.wdjava.core.erreur.WDException("Impossible de copier le champ " + modele.getName() + " : " + e);
		}
	}

	private TextView compLibelle = null;

	/**
	 * The view of the control's caption, showing its text (libelle). The layouts of this runtime place
	 * no caption view beside the control (see setPresenceLibelle): the view keeps the caption's colours.
	 */
	public TextView getCompLibelle()
	{
		if (compLibelle == null)
		{
			compLibelle = new TextView(fr.pcsoft.wdjava.ui.activite.ActivityProvider.getCurrentActivity());
		}
		compLibelle.setText(libelle);
		return compLibelle;
	}

	/**
	 * Opens the control's popup menu (the context menu of its view).
	 */
	public void showContextMenu()
	{
		View vue = getCompPrincipal();
		if (vue != null)
		{
			vue.showContextMenu();
		}
	}

	/** A note of the control, with no spoken note. */
	public void setNote(String note)
	{
		setNote(note, "");
	}

	/** The vertical alignment of the control's text (the controls that show a text apply it). */
	public void setCadrageVertical(int cadrage)
	{
	}

	/** The control shows its caption (setPresenceLibelle). */
	protected boolean libelleVisible = false;

	public boolean _isVisible()
	{
		return isVisible();
	}

	// ---- a template control of a looper or a table (see repetition.ListChampBase) ----

	/** the control that repeats this one in rows, or null */
	private fr.pcsoft.wdjava.ui.champs.repetition.ListChampBase champZR = null;
	/** the row a copy of a template control shows */
	private fr.pcsoft.wdjava.ui.champs.repetition.RepetitionItem itemZR = null;
	/** the template control this control is a copy of (itself for a control that is no copy) */
	private ChampBase champSourceClone = this;
	/** the attributes that show their rows' values in the properties of this control */
	private ArrayList<AttributeBinding> attributsZR = null;

	public final void setChampZR(fr.pcsoft.wdjava.ui.champs.repetition.ListChampBase champ)
	{
		champZR = champ;
	}

	public final void setItemZR(fr.pcsoft.wdjava.ui.champs.repetition.RepetitionItem item)
	{
		itemZR = item;
	}

	public final fr.pcsoft.wdjava.ui.champs.repetition.RepetitionItem getItemZR()
	{
		return itemZR;
	}

	public final ChampBase getChampSourceClone()
	{
		return champSourceClone;
	}

	/**
	 * @return a copy of this template control to show rows (a copy of this control's class, initialised by the
	 *         generated code as this one was)
	 */
	public ChampBase cloneChampForZR(boolean edition, boolean affichage)
	{
		ChampBase copie;
		if (colonneTable != null)
		{
			// the control of a table column: the column makes its copies (its cells)
			copie = colonneTable.createChampForColumn();
			colonneTable.initColumnForClone(copie);
		}
		else
		{
			copie = creerCopie(this);
		}
		copie.champSourceClone = this;
		copie.attributsZR = attributsZR;
		return copie;
	}

	/**
	 * @return the copy of this template control that edits the current cell, or null
	 */
	public ChampBase getCloneForEdition()
	{
		return champZR != null ? champZR.getCloneForEdition(this) : null;
	}

	public final void ajouterAttribut(AttributeBinding attribut)
	{
		if (attributsZR == null)
		{
			attributsZR = new ArrayList<AttributeBinding>();
		}
		attributsZR.add(attribut);
	}

	/**
	 * @return the attribute that shows its rows' values in that property of this control, or null
	 */
	public final AttributeBinding getAttribut(fr.pcsoft.wdjava.core.EWDPropriete propriete)
	{
		if (attributsZR != null)
		{
			for (AttributeBinding attribut : attributsZR)
			{
				if (attribut instanceof fr.pcsoft.wdjava.ui.champs.repetition.WDAttributZR && ((fr.pcsoft.wdjava.ui.champs.repetition.WDAttributZR) attribut).getProprieteAssocie() == propriete)
				{
					return attribut;
				}
			}
		}
		return null;
	}

	public final java.util.Iterator<AttributeBinding> getIterateurAttributs()
	{
		return attributsZR != null ? attributsZR.iterator() : null;
	}

	public final int getNbAttributs()
	{
		return attributsZR != null ? attributsZR.size() : 0;
	}

	public final AttributeBinding getAttributAt(int indice)
	{
		return attributsZR.get(indice);
	}

	public final AttributeBinding getPremierAttribut()
	{
		return getNbAttributs() > 0 ? attributsZR.get(0) : null;
	}

	/**
	 * @return the value of that property of this control
	 */
	public WDObjet getValeurPropriete(fr.pcsoft.wdjava.core.EWDPropriete propriete)
	{
		return propriete == fr.pcsoft.wdjava.core.EWDPropriete.PROP_VALEUR ? getValeur() : getProp(propriete);
	}

	/**
	 * Gives that property of this control a value (a row's attribute value shown by a copy).
	 */
	public void affecterPropriete(fr.pcsoft.wdjava.core.EWDPropriete propriete, WDObjet valeur)
	{
		if (propriete == fr.pcsoft.wdjava.core.EWDPropriete.PROP_VALEUR)
		{
			setValeur(valeur);
		}
		else
		{
			setProp(propriete, valeur);
		}
	}

	public final void addFlag(int flag)
	{
		flags |= flag;
	}

	public final void removeFlag(int flag)
	{
		flags &= ~flag;
	}

	/**
	 * @return the column of a table this control draws the cells of, or null
	 */
	public ColumnApi getTableColumn()
	{
		return colonneTable;
	}

	/**
	 * Lays the control out again from its position and size.
	 */
	public void updateLayout()
	{
		majLayout();
	}

	/**
	 * Applies a layout (agencement) to the control.
	 */
	public void setAgencement(int indexAgencement)
	{
		appliquerAgencement(indexAgencement);
	}

	// ---- what a layout control asks of its controls and its container ----

	/** The anchoring of the control (see appliquerAncrage). */
	public int getAnchorOptions()
	{
		return typeAncrage;
	}

	/** Shows or hides the control's views without changing its Visible property. */
	public void setVisibleInternal(boolean visible)
	{
		appliquerVisibilite(visible);
	}

	/**
	 * A child wants to grow (or shrink) by delta pixels in width.
	 *
	 * @return the change the container grants: its children are placed freely, so all of it
	 */
	public int adjustChildWidthChange(ChampBase fils, int delta)
	{
		return delta;
	}

	public int adjustChildHeightChange(ChampBase fils, int delta)
	{
		return delta;
	}

	/** The control grows: the other controls keep their places (containers place their children freely). */
	public void makeRoom(int dx, int dy)
	{
	}

	public void ancrer(int dx, int dy, int ancrageApp, int ancrageFen, int typeDimension)
	{
		appliquerAncrage(dx, dy, ancrageApp, ancrageFen, typeDimension);
	}

	/** A multiline zone of this container changed its height; a plain control holds none. */
	public void adapterHauteurPourZML(fr.pcsoft.wdjava.ui.champs.zml.ChampZML champ, int hauteur)
	{
	}

	// ---- what the home-screen widget's controls override (they draw into the widget's views) ----

	/** The caption's '&' shortcut markers are dropped when it is shown. */
	protected boolean labelConversion = false;
	/** How the control's image is shown: its mode (low byte: 1 centred, 2 stretched...) and its alignment. */
	protected int modeAffichageImage = 0;
	protected int optionsAffichageImage = 0;

	public void setParamImage(int mode, int alignement, boolean hauteQualite, int opacite)
	{
		modeAffichageImage = mode;
		optionsAffichageImage = alignement;
	}

	public boolean isBouton()
	{
		return false;
	}

	/**
	 * @param avecFenetre preceded by the name of the control's window
	 * @return the control's name, preceded by its containers' names ("SC_Titre.BTN_Retour")
	 */
	public String getFullName(boolean avecFenetre)
	{
		String nom = getNomComplet().getString();
		if (!avecFenetre && fenetreMere instanceof ObjetFils && fenetreMere != this)
		{
			String prefixe = ((ObjetFils) fenetreMere).getNomComplet().getString() + ".";
			if (nom.startsWith(prefixe))
			{
				nom = nom.substring(prefixe.length());
			}
		}
		return nom;
	}

	public WDObjet getClicDroit()
	{
		return nonDisponible("CLICDROIT");
	}

	public void setClicDroit(String action)
	{
		nonDisponible("CLICDROIT");
	}

	public WDObjet getMenuContextuel()
	{
		return nonDisponible("MENUCONTEXTUEL");
	}

	public void setMenuContextuel(WDObjet menu)
	{
		nonDisponible("MENUCONTEXTUEL");
	}

	public WDObjet getImageFondEtat()
	{
		return nonDisponible("IMAGEFONDETAT");
	}

	public void setImageFondEtat(int etat)
	{
		nonDisponible("IMAGEFONDETAT");
	}

	public WDObjet getPoliceNom()
	{
		return nonDisponible("POLICENOM");
	}

	public void setPoliceNom(String nom)
	{
		nonDisponible("POLICENOM");
	}

	/**
	 * The font properties, through their accessors, which the controls with a text override.
	 */
	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		return propriete == EWDPropriete.PROP_POLICETAILLE ? getPoliceTaille() : super.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		if (propriete == EWDPropriete.PROP_POLICETAILLE)
			setPoliceTaille(valeur.getInt());
		else
			super.setProp(propriete, valeur);
	}

	public WDObjet getPoliceTaille()
	{
		return nonDisponible("POLICETAILLE");
	}

	public void setPoliceTaille(int taille)
	{
		nonDisponible("POLICETAILLE");
	}

	public WDObjet getPoliceGras()
	{
		return nonDisponible("POLICEGRAS");
	}

	public void setPoliceGras(boolean gras)
	{
		nonDisponible("POLICEGRAS");
	}

	public WDObjet getPoliceItalique()
	{
		return nonDisponible("POLICEITALIQUE");
	}

	public void setPoliceItalique(boolean italique)
	{
		nonDisponible("POLICEITALIQUE");
	}

	public WDObjet getPoliceSoulignee()
	{
		return nonDisponible("POLICESOULIGNEE");
	}

	public void setPoliceSoulignee(boolean soulignee)
	{
		nonDisponible("POLICESOULIGNEE");
	}

	public WDObjet getPoliceBarree()
	{
		return nonDisponible("POLICEBARREE");
	}

	public void setPoliceBarree(boolean barree)
	{
		nonDisponible("POLICEBARREE");
	}
}
