package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ConteneurManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;
import fr.pcsoft.wdjava.ui.pulltorefresh.HeaderView;

/**
 * An internal window: a window (generated like one) whose content shows inside another window's view (a dashboard's
 * widget, an appointment of an agenda...). The project registers its internal windows by name as it does its windows
 * (ajouterFenetre); each load makes a new one of that class, built in the host's activity. Its global declaration and
 * its initialisation code run when the host asks (execDeclarationGlobales, execPCodeInitialisation).
 */
public abstract class WDFenetreInterne extends WDFenetre implements HeaderView, WDFenetreInterneHolder
{
	private WindowInfo fenetreHote = null;
	private boolean ancrageLargeur = false;
	private boolean ancrageHauteur = false;
	private boolean keepAlive = false;

	/**
	 * @param parametres the parameters of its global declaration, which then runs, or null to run it later
	 * @return the internal window built in the host's activity, or null when the project has none of that name
	 */
	public static WDFenetreInterne load(String nom, WindowInfo hote, WDObjet[] parametres)
	{
		WDProjet projet = hote != null ? hote.getProjet() : null;
		WindowInfo modele = projet != null ? projet.getFenetre(nom, true) : null;
		if (!(modele instanceof WDFenetreInterne))
		{
			return null;
		}
		WDFenetreInterne fenetre;
		try
		{
			fenetre = ((WDFenetreInterne) modele).getClass().getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			DebugLog.logException(e);
			return null;
		}
		fenetre.fenetreHote = hote;
		Activity activite = hote instanceof WDFenetre && ((WDFenetre) hote).getActivite() != null ? ((WDFenetre) hote).getActivite() : ActivityProvider.getCurrentActivity();
		fenetre.construireContenu(activite);
		fenetre.getCompConteneur().setLayoutParams(new ViewGroup.LayoutParams(fenetre._getLargeur(), fenetre._getHauteur()));
		if (parametres != null)
		{
			fenetre.execDeclarationGlobales(parametres);
		}
		return fenetre;
	}

	public final int getRequestedWidth()
	{
		return _getLargeur();
	}

	public final int getRequestedHeight()
	{
		return _getHauteur();
	}

	/**
	 * The internal window takes the size of the view that holds it, in width and in height.
	 */
	public final void setAutoAnchoring(boolean largeur, boolean hauteur)
	{
		ancrageLargeur = largeur;
		ancrageHauteur = hauteur;
		View contenu = getCompConteneur();
		ViewGroup.LayoutParams params = contenu.getLayoutParams();
		if (params != null)
		{
			params.width = largeur ? ViewGroup.LayoutParams.MATCH_PARENT : _getLargeur();
			params.height = hauteur ? ViewGroup.LayoutParams.MATCH_PARENT : _getHauteur();
			contenu.setLayoutParams(params);
		}
	}

	/** Runs the global declaration of the internal window with its parameters. */
	public final void execDeclarationGlobales(WDObjet[] parametres)
	{
		declarerGlobale(parametres);
		chargee = true;
		for (FenetreInterneListener l : new java.util.ArrayList<FenetreInterneListener>(ecouteurs))
		{
			l.onLoad(this);
		}
	}

	/** Runs the initialisation of the internal window's controls and its own initialisation code, as a window's opening does. */
	public final void execPCodeInitialisation()
	{
		ConteneurManager fils = (ConteneurManager) getConteneurManager();
		fils.init();
		init();
		fils.postInit();
		fils.finInit();
		for (FenetreInterneListener l : new java.util.ArrayList<FenetreInterneListener>(ecouteurs))
		{
			l.onFinInit(this);
		}
	}

	/** An internal window kept alive stays loaded when its host no longer shows it. */
	public final void setKeepAlive(boolean keepAlive)
	{
		this.keepAlive = keepAlive;
	}

	public final boolean isKeepAlive()
	{
		return keepAlive;
	}

	// As the header of a looper's pull to refresh, the internal window shows its own content in every state.

	@Override
	public View getView()
	{
		return getCompConteneur();
	}

	@Override
	public int getStandardViewHeight()
	{
		return getRequestedHeight();
	}

	@Override
	public void onPullToRefresh()
	{
	}

	@Override
	public void onReleaseToRefresh()
	{
	}

	@Override
	public void onRefreshing()
	{
	}

	@Override
	public void onHeightChangedWhilePulling(int hauteur, int ancienneHauteur)
	{
	}

	/** The internal window itself (the generated code of its controls passes it to them). */
	public final WDFenetreInterne getWDFenetreInterneThis()
	{
		return this;
	}

	/** The window was opened with fewer parameters than its declaration asks for. */
	protected void erreurPassageParametreFenetre(int nombreRecus, int nombreAttendus)
	{
		fr.pcsoft.wdjava.core.erreur.WDErreurManager.raiseError("La fenêtre " + getName() + " attend " + nombreAttendus + " paramètre(s) et en a reçu " + nombreRecus + ".");
	}

	/** The window's global declaration run with one parameter (an appointment to show). */
	public final void execDeclarationGlobales(WDObjet parametre)
	{
		execDeclarationGlobales(new WDObjet[] { parametre });
	}

	private boolean chargee = false;
	private final java.util.List<FenetreInterneListener> ecouteurs = new java.util.ArrayList<FenetreInterneListener>();

	@Override
	public boolean isLoaded()
	{
		return chargee;
	}

	@Override
	public void addListener(FenetreInterneListener listener)
	{
		ecouteurs.add(listener);
	}

	@Override
	public void removeListener(FenetreInterneListener listener)
	{
		ecouteurs.remove(listener);
	}

	@Override
	public void release()
	{
		for (FenetreInterneListener l : new java.util.ArrayList<FenetreInterneListener>(ecouteurs))
		{
			l.onRelease(this);
		}
		ecouteurs.clear();
		super.release();
	}

	private ChampFenetreInterne champFenetreInterne = null;

	/** The internal window control that shows this window, or null (a widget, a looper row...). */
	public final ChampFenetreInterne getChampFenetreInterne()
	{
		return champFenetreInterne;
	}

	final void setChampFenetreInterne(ChampFenetreInterne champ)
	{
		champFenetreInterne = champ;
	}

	@Override
	public void updateUI_WL()
	{
		View contenu = getCompConteneur();
		contenu.requestLayout();
		contenu.invalidate();
	}
}
