package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.ui.menu.MenuContainer;
import fr.pcsoft.wdjava.tlm.ProfileTimerGroup;
import fr.pcsoft.wdjava.ui.actionbar.ActionBarScrollHandler;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;

import fr.pcsoft.wdjava.core.ProcedureContainer;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.ElementProjet;
import fr.pcsoft.wdjava.core.application.ExecutionElement;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.ActivityLifecycleListener;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.tlm.WDTelemetrie;
import fr.pcsoft.wdjava.ui.ElementUI;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampInstallable;
import fr.pcsoft.wdjava.ui.champs.ChampVisitor;
import fr.pcsoft.wdjava.ui.champs.IConteneurManager;
import fr.pcsoft.wdjava.ui.theme.ThemeManager;
import fr.pcsoft.wdjava.ui.utils.Point2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A window of the project. The project keeps one object per window; opening it starts the
 * window's activity (its nested WDActiviteFenetre), which builds the controls, runs the window's
 * global declaration with the opening parameters and its initialisation, then shows it. Closing
 * it runs its closing code, finishes the activity and tells the window that opened it.
 */
public abstract class WDFenetre extends ChampContainer implements ElementProjet, ProcedureContainer
{
	// Read by the content view and the runnables of this package
	Activity activite = null;
	Point2 derniereTaille = null;
	int largeurContenu = 0;
	int hauteurContenu = 0;
	int largeurReference = 0;
	int hauteurReference = 0;
	int largeurMinimale = 0;
	int hauteurMinimale = 0;
	List<ChangementTailleListener> ecouteursTaille = null;
	MesureListener ecouteurMesure = null;
	List<FermetureListener> ecouteursFermeture = null;
	ChampBase boutonDefaut = null;
	boolean toucheBloquee = false;
	boolean layoutEffectue = false;
	boolean ancrageEnCours = false;
	boolean demandeFermetureFaite = false;
	boolean appel1130EnAttente = false;

	private FenetreContentView contentView = null;
	private FenetreAccessor fils = null;
	private WDObjet[] parametres = null;
	private WDFenetre fenetreAppelante = null;
	private boolean affichee = false;
	private int idTheme = 0;
	private int positionFenetre = 0;
	private int indexAgencement = -1;
	private final List<int[]> agencements = new ArrayList<int[]>();
	private final Map<String, WDObjet> variablesGlobales = new HashMap<String, WDObjet>();
	private final List<FenetreListener> ecouteursFenetre = new ArrayList<FenetreListener>();

	/**
	 * @return the window whose code runs (the active window), or null
	 */
	public static WDFenetre getFenetreCourante()
	{
		WindowInfo fenetre = WDAppelContexte.getContexte().getFenetreEnCours();
		return fenetre instanceof WDFenetre ? (WDFenetre) fenetre : null;
	}

	public final WDFenetre getWDFenetreThis()
	{
		return this;
	}

	public abstract WDProjet getProjet();

	public abstract IWDEnsembleElement getEnsemble();

	/**
	 * Creates the window's controls (generated code).
	 */
	protected abstract void creerChamps();

	public String getNomFenetre()
	{
		return getName();
	}

	/**
	 * A window is its own parent window.
	 */
	@Override
	public WindowInfo getFenetreMere()
	{
		return this;
	}

	public Activity getActivite()
	{
		return activite;
	}

	@Override
	public Object getSupport()
	{
		return activite;
	}

	@Override
	public boolean isFenetreCree()
	{
		// built: its controls are initialised (they test this while the generated code sets them up)
		return contentView != null && contenuConstruit;
	}

	private boolean contenuConstruit = false;

	@Override
	public boolean estOuverteEtAffichee()
	{
		return ouverte && affichee;
	}

	@Override
	public void checkOuverture()
	{
		if (!ouverte)
		{
			WDErreurManager.raiseError(getNomFenetre());
		}
	}

	// Opening --------------------------------------------------------------------------------

	/**
	 * Opens the window: starts its activity, which builds it. A window already open stays as it is.
	 */
	@Override
	public void ouvre(WindowOpenMode mode, WDObjet... parametres)
	{
		if (ouverte)
		{
			return;
		}
		this.parametres = parametres;
		this.fenetreAppelante = getFenetreCourante();
		Class<?> classeActivite;
		try
		{
			classeActivite = Class.forName(getClass().getName() + "$WDActiviteFenetre");
		}
		catch (ClassNotFoundException e)
		{
			WDErreurManager.raiseError(getNomFenetre());
			return;
		}
		ouverte = true;
		Activity appelante = ActivityProvider.getCurrentActivity();
		Context context = appelante != null ? appelante : ApplicationRuntime2.getInstance().getContext();
		Intent intent = new Intent(context, classeActivite);
		if (appelante == null)
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Builds the window in its activity: controls, layout, global declaration, initialisation.
	 */
	public final void creerFenetre(Activity activite)
	{
		this.activite = activite;
		ouverte = true;
		affichee = false;
		WDAppelContexte.getContexte().setFenetreEnCours(this);
		if (!isAvecBarreDeTitre())
		{
			activite.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		ThemeManager.applyTheme(activite, this);
		construireContenu(activite);
		if (isAvecAscenseurAuto())
		{
			ScrollView defilement = new ScrollView(activite);
			defilement.setFillViewport(true);
			defilement.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			activite.setContentView(defilement);
		}
		else
		{
			activite.setContentView(contentView);
		}
		majLayout();
		activite.setTitle(getTitreFenetre());
		ApplicationRuntime2.getInstance().addWindow(this);
		if (WDTelemetrie.getInstance().isActive())
		{
			infosTelemetrie = new InfosTelemetrie(getNomFenetre(), getNomComplet().getString());
		}
		for (FenetreListener l : new ArrayList<FenetreListener>(ecouteursFenetre))
		{
			l.onWindowCreated(this);
		}
		WDObjet[] p = parametres;
		parametres = null;
		declarerGlobale(p);
		fils.init();
		init();
		runAutoProc();
		fils.postInit();
		fils.finInit();
		for (FenetreListener l : new ArrayList<FenetreListener>(ecouteursFenetre))
		{
			l.onWindowOpened(this);
		}
	}

	/**
	 * Called by the activity when it shows.
	 */
	public final void onActiviteAffichee(Activity activite)
	{
		if (activite == this.activite && ouverte)
		{
			WDAppelContexte.getContexte().setFenetreEnCours(this);
		}
		if (activite == this.activite && ouverte && !affichee)
		{
			affichee = true;
			for (FenetreListener l : new ArrayList<FenetreListener>(ecouteursFenetre))
			{
				l.onWindowShown(this);
			}
		}
	}

	/**
	 * Called by the activity when the orientation or the screen size changes.
	 */
	public final void onChangementConfiguration(Activity activite)
	{
		if (activite != this.activite || !ouverte)
		{
			return;
		}
		final int index = choisirAgencement();
		if (index != indexAgencement)
		{
			appliquerAgencement(index);
			fils.parcourirChamp(new ChampVisitor()
			{
				@Override
				public boolean visitChamp(ChampInstallable champ)
				{
					((ChampBase) champ).appliquerAgencement(index);
					return true;
				}

				@Override
				public boolean visitFils(ElementUI element)
				{
					return true;
				}
			}, true);
			derniereTaille = new Point2(_getLargeur(), _getHauteur());
			contentView.requestLayout();
		}
		changementOrientation();
	}

	// Hooks of the generated windows ---------------------------------------------------------------

	/**
	 * Global declaration of the window with its opening parameters (generated code).
	 */
	public void declarerGlobale(WDObjet[] parametres)
	{
	}

	/**
	 * @param nbMin number of parameters the window declares without default value
	 * @param nbMax number of parameters the window declares
	 */
	protected void declarerGlobale(WDObjet[] parametres, int nbMin, int nbMax)
	{
		if (parametres != null && parametres.length > nbMax)
		{
			WDErreurManager.raiseError(getNomFenetre());
		}
	}

	public void runAutoProc()
	{
	}

	public void changementOrientation()
	{
	}

	public void fermetureFenetre()
	{
	}

	public void fermetureFenetreFille()
	{
	}

	public int getModeContexteHF()
	{
		return 0;
	}

	public int getModeActionBar()
	{
		return 0;
	}

	public int getModeBarreSysteme()
	{
		return 0;
	}

	public boolean isAvecAscenseurAuto()
	{
		return false;
	}

	public boolean isAvecBarreDeTitre()
	{
		return true;
	}

	public boolean isUniteAffichageLogique()
	{
		return false;
	}

	@Override
	public boolean isThemeDark()
	{
		return false;
	}

	public boolean isMasquageAutomatiqueActionBar()
	{
		return false;
	}

	@Override
	public boolean isMaximisee()
	{
		return true;
	}

	public boolean isAvecChampCarteV2()
	{
		return false;
	}

	@Override
	public String getNomGabarit()
	{
		return "";
	}

	@Override
	public boolean isAvecActionBarExt()
	{
		return isAvecBarreDeTitre();
	}

	@Override
	public void setIdThemeActivity(int idTheme)
	{
		this.idTheme = idTheme;
	}

	// Local procedures ----------------------------------------------------------------------------

	protected final void initExecProcLocale(String nom)
	{
		WDAppelContexte.getContexte().empilerElement(new ExecutionElement(nom, getEnsemble(), this));
	}

	protected final void finExecProcLocale()
	{
		WDAppelContexte.getContexte().release();
	}

	public void ajouterVariableGlobale(String nom, WDObjet valeur)
	{
		variablesGlobales.put(nom, valeur);
	}

	public WDObjet chercherVariableGlobale(String nom)
	{
		return variablesGlobales.get(nom);
	}

	// Layouts ---------------------------------------------------------------------------------------

	/**
	 * Declares a layout: the window's size for a screen of the given size, density and orientation.
	 *
	 * @param orientation 0 portrait, 1 landscape
	 */
	protected final void declarerAgencement(int options, int largeur, int hauteur, int largeurEcran, int hauteurEcran, int dpi, int orientation)
	{
		agencements.add(new int[] { largeur, hauteur, largeurEcran, hauteurEcran, dpi, orientation });
	}

	protected final void setAgencementEnEdition(int index)
	{
	}

	/**
	 * @return the layout chosen for the current screen (0 when the window declares none)
	 */
	public final int getIndexAgencement()
	{
		if (indexAgencement < 0)
		{
			indexAgencement = choisirAgencement();
		}
		return indexAgencement;
	}

	@Override
	public void appliquerAgencement(int index)
	{
		indexAgencement = index;
	}

	/**
	 * Among the layouts of the screen's orientation, the widest one that fits the screen's width
	 * (in density-independent units), else the narrowest.
	 */
	private int choisirAgencement()
	{
		Context context = activite != null ? activite : ActivityProvider.getCurrentContext();
		Configuration config = context.getResources().getConfiguration();
		int orientation = config.orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
		int meilleur = -1;
		int plusEtroit = -1;
		for (int pass = 0; pass < 2 && meilleur < 0; pass++)
		{
			for (int i = 0; i < agencements.size(); i++)
			{
				int[] a = agencements.get(i);
				if (pass == 0 && a[5] != orientation)
				{
					continue;
				}
				int largeurDp = largeurEcranDp(a);
				if (largeurDp <= config.screenWidthDp && (meilleur < 0 || largeurDp > largeurEcranDp(agencements.get(meilleur))))
				{
					meilleur = i;
				}
				if (plusEtroit < 0 || largeurDp < largeurEcranDp(agencements.get(plusEtroit)))
				{
					plusEtroit = i;
				}
			}
			if (meilleur < 0)
			{
				meilleur = plusEtroit;
			}
		}
		return Math.max(meilleur, 0);
	}

	private static int largeurEcranDp(int[] a)
	{
		int largeur = a[5] == 1 ? Math.max(a[2], a[3]) : Math.min(a[2], a[3]);
		return a[4] > 0 ? largeur * DisplayMetrics.DENSITY_DEFAULT / a[4] : largeur;
	}

	// Window settings ------------------------------------------------------------------------------

	public void setPositionFenetre(int position)
	{
		positionFenetre = position;
	}

	public void setAnimationFenetre(int animation)
	{
	}

	public void setImageFond(String image, int mode, int x, int y)
	{
	}

	public void setCouleurBarreSysteme(int couleur)
	{
		if (activite != null && couleur >= 0)
		{
			activite.getWindow().setStatusBarColor(0xFF000000 | couleur);
		}
	}

	@Override
	protected void appliquerTitreFenetre(String titre)
	{
		if (activite != null)
		{
			activite.setTitle(titre);
		}
	}

	@Override
	public View getCompPrincipal()
	{
		return contentView;
	}

	@Override
	public IConteneurManager getConteneurManager()
	{
		return fils;
	}

	@Override
	public void appliquerAncrage(int dx, int dy, int ancrageApp, int ancrageFen, int typeDimension)
	{
		fils.appliquerAncrage(dx, dy, ancrageApp, ancrageFen, typeDimension);
	}

	/**
	 * The activity sizes a maximised window; a window that is not maximised keeps its own size, centred
	 * (position 5) or where it is placed.
	 */
	@Override
	protected void majLayout()
	{
		if (activite == null || contentView == null || isMaximisee())
		{
			return;
		}
		WindowManager.LayoutParams attributs = activite.getWindow().getAttributes();
		attributs.width = _getLargeur();
		attributs.height = _getHauteur();
		if (positionFenetre == 5)
		{
			attributs.gravity = Gravity.CENTER;
		}
		else
		{
			attributs.gravity = Gravity.TOP | Gravity.LEFT;
			attributs.x = _getX();
			attributs.y = _getY();
		}
		activite.getWindow().setAttributes(attributs);
	}

	/**
	 * The window's width: its content's once laid out, the screen's for a maximised window, else the
	 * width its layout declares.
	 */
	@Override
	public WDObjet getLargeur()
	{
		return new WDEntier4(depuisPixels(_getLargeurFenetre()));
	}

	@Override
	public WDObjet getHauteur()
	{
		return new WDEntier4(depuisPixels(_getHauteurFenetre()));
	}

	private int _getLargeurFenetre()
	{
		if (contentView != null && contentView.getWidth() > 0)
		{
			return contentView.getWidth();
		}
		return isMaximisee() && activite != null ? getVisibleDisplayArea().x : _getLargeur();
	}

	private int _getHauteurFenetre()
	{
		if (contentView != null && contentView.getHeight() > 0)
		{
			return contentView.getHeight();
		}
		return isMaximisee() && activite != null ? getVisibleDisplayArea().y : _getHauteur();
	}

	/**
	 * @return the size of the screen area the window can use
	 */
	final Point2 getVisibleDisplayArea()
	{
		DisplayMetrics mesures = activite.getResources().getDisplayMetrics();
		return new Point2(mesures.widthPixels, mesures.heightPixels);
	}

	final boolean isAncrageActif()
	{
		return true;
	}

	final void focusInitial()
	{
		contentView.requestFocus();
	}

	// Listeners ----------------------------------------------------------------------------------

	@Override
	public void ajouterEcouteurFenetre(FenetreListener ecouteur)
	{
		if (!ecouteursFenetre.contains(ecouteur))
		{
			ecouteursFenetre.add(ecouteur);
		}
	}

	@Override
	public void supprimerEcouteurFenetre(FenetreListener ecouteur)
	{
		ecouteursFenetre.remove(ecouteur);
	}

	public void ajouterEcouteurActivite(ActivityLifecycleListener ecouteur)
	{
		if (activite instanceof WDActivite)
		{
			((WDActivite) activite).getActivityListeners().ajouterEcouteurActivite(ecouteur);
		}
	}

	public void supprimerEcouteurActivite(ActivityLifecycleListener ecouteur)
	{
		if (activite instanceof WDActivite)
		{
			((WDActivite) activite).getActivityListeners().supprimerEcouteurActivite(ecouteur);
		}
	}

	// Closing -------------------------------------------------------------------------------------

	/**
	 * Closes the window: runs its closing code (unless sansEvenement), finishes its activity, frees
	 * its controls and runs the closing code of the window that opened it.
	 */
	@Override
	public boolean ferme(boolean accepterDesactivation, boolean sansEvenement, WDException erreur)
	{
		if (!ouverte)
		{
			return false;
		}
		if (!sansEvenement)
		{
			fermetureFenetre();
		}
		Activity a = activite;
		libererFenetre();
		if (a != null && !a.isFinishing())
		{
			a.finish();
		}
		WDFenetre mere = fenetreAppelante;
		fenetreAppelante = null;
		if (WDAppelContexte.getContexte().getFenetreEnCours() == this)
		{
			WDAppelContexte.getContexte().setFenetreEnCours(mere != null && mere.ouverte ? mere : null);
		}
		if (mere != null && mere.ouverte)
		{
			mere.fermetureFenetreFille();
		}
		return true;
	}

	/**
	 * The back key: clicks the window's cancel button when it shows one, else closes the window.
	 */
	public final void onRetour()
	{
		new AbandonRunnable(this).run();
	}

	/**
	 * @return the window's cancel button: none, the project's buttons are all plain buttons (type 0)
	 */
	final ChampBase getBoutonAbandon()
	{
		return null;
	}

	/**
	 * Called by the activity when it is destroyed: a window whose activity the system ends is closed.
	 */
	public final void onActiviteDetruite(Activity activite)
	{
		if (activite == this.activite && ouverte)
		{
			ferme(true, true, null);
		}
	}

	private void libererFenetre()
	{
		ouverte = false;
		affichee = false;
		ApplicationRuntime2.getInstance().removeWindow(this);
		for (FenetreListener l : new ArrayList<FenetreListener>(ecouteursFenetre))
		{
			l.onWindowClosed(this);
		}
		if (contentView != null && contentView.getParent() instanceof ViewGroup)
		{
			// the activity, which ends after the window, lays out none of the controls freed here
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		if (fils != null)
		{
			fils.release();
		}
		fils = null;
		barreAction = null;
		variablesGlobales.clear();
		contentView = null;
		activite = null;
		indexAgencement = -1;
		libererFenetresInternes();
	}

	/**
	 * Shows or hides the window's progress bar (a page that loads); the window shows none.
	 */
	public void setProgressBarVisible(boolean visible)
	{
	}

	/**
	 * A scrolling control asks the window to hide its action bar while it scrolls; the window shows none.
	 */
	public void requestActionBarVisibilityControlOnScroll(ActionBarScrollHandler controle)
	{
	}

	/**
	 * Builds the window's content in an activity: its view and its controls (an internal window is built so in
	 * its host's activity, see WDFenetreInterne).
	 */
	protected final void construireContenu(Activity activite)
	{
		this.activite = activite;
		contentView = new FenetreContentView(this, activite);
		fils = new FenetreAccessor(this);
		creerChamps();
		contenuConstruit = false;
		initialiserObjet();
		contenuConstruit = true;
		largeurReference = largeurContenu = _getLargeur();
		hauteurReference = hauteurContenu = _getHauteur();
		derniereTaille = new Point2(largeurReference, hauteurReference);
	}

	public int getIdThemeActivity()
	{
		return idTheme;
	}

	/**
	 * The timer that measures the window for the telemetry (made on first use).
	 */
	public ProfileTimerGroup getMonitor()
	{
		if (monitor == null)
		{
			monitor = new ProfileTimerGroup(0L);
			monitor.startAll();
		}
		return monitor;
	}

	private ProfileTimerGroup monitor;

	/** The project's windows declare no main menu. */
	public MenuContainer getMenuPrincipal()
	{
		return null;
	}

	/** Shows or hides the indeterminate progress indicator of the current window (in its title bar). */
	public static void setIndeterminateProgressBarVisible(boolean visible)
	{
		WDFenetre fenetre = getFenetreCourante();
		Activity activite = fenetre != null ? fenetre.getActivite() : null;
		if (activite != null)
		{
			activite.setProgressBarIndeterminateVisibility(visible);
		}
	}

	/**
	 * Opens the window's main menu (the options menu of its activity).
	 */
	public void ouvrirMenuPrincipal()
	{
		if (activite != null)
		{
			activite.openOptionsMenu();
		}
	}

	WDActionBar barreAction = null;

	/**
	 * @return the action bar of the window's activity, or null when it shows none
	 */
	public WDActionBar getActionBar()
	{
		if (barreAction == null && activite != null && activite.getActionBar() != null)
		{
			barreAction = new WDActionBar(this, activite);
		}
		return barreAction;
	}

	/**
	 * @return true once the window's view was laid out at its size
	 */
	public boolean isTailleInitialeFixee()
	{
		return contentView != null && contentView.isLaidOut();
	}

	/** What the telemetry keeps of the window while it is open (its names), null when the telemetry is off. */
	InfosTelemetrie infosTelemetrie = null;

	static final class InfosTelemetrie
	{
		private final String nom;
		private final String nomComplet;

		InfosTelemetrie(String nom, String nomComplet)
		{
			this.nom = nom;
			this.nomComplet = nomComplet;
		}

		String getNom()
		{
			return nom;
		}

		String getNomComplet()
		{
			return nomComplet;
		}
	}

	/**
	 * @return true while the window's activity is being finished
	 */
	final boolean isEnDestruction()
	{
		return activite != null && activite.isFinishing();
	}
}
