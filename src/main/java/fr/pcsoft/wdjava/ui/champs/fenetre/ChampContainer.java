package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.ui.champs.ParamsLayoutAbsolu;
import android.widget.ProgressBar;
import android.view.ViewGroup;
import android.view.View;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.champs.ChampConteneurBase;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.FilsManager;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.IConteneurManager;
import fr.pcsoft.wdjava.ui.champs.jauge.ProgressGauge;

/**
 * What windows have in common (the application's windows, the home-screen widget): controls
 * installed in a container, a title, an open state.
 */
public abstract class ChampContainer extends ChampConteneurBase implements WindowInfo
{
	protected boolean ouverte = false;

	private String titre = "";

	@Override
	public void setTitre(String titre)
	{
		this.titre = titre;
		appliquerTitreFenetre(titre);
	}

	@Override
	public WDObjet getTitre()
	{
		return new WDChaine(titre);
	}

	@Override
	public String getTitreFenetre()
	{
		return titre;
	}

	protected abstract void appliquerTitreFenetre(String titre);

	@Override
	public boolean isFenetre()
	{
		return true;
	}

	@Override
	public boolean estOuverte()
	{
		return ouverte;
	}

	@Override
	public boolean ferme(boolean accepterDesactivation, boolean sansEvenement, WDException erreur)
	{
		return estOuverte();
	}

	/**
	 * @return the name of the control that had the focus before the current one, or null when none is known
	 */
	public String getChampPrecedent()
	{
		return null;
	}

	/** The internal windows loaded in this window (a dashboard's widgets...): released with it. */
	private final java.util.List<fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne> fenetresInternes = new java.util.ArrayList<>();

	public void ajouterFenetreInterne(fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne fenetre)
	{
		if (!fenetresInternes.contains(fenetre))
		{
			fenetresInternes.add(fenetre);
		}
	}

	public void supprimerFenetreInterne(fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne fenetre)
	{
		if (fenetresInternes.remove(fenetre))
		{
			fenetre.release();
		}
	}

	@Override
	public void release()
	{
		libererFenetresInternes();
		super.release();
	}

	protected final void libererFenetresInternes()
	{
		java.util.List<fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne> aLiberer = new java.util.ArrayList<>(fenetresInternes);
		fenetresInternes.clear();
		for (fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne fenetre : aLiberer)
		{
			fenetre.release();
		}
	}

	private ProgressBar jauge = null;

	/** Shows the window's progress gauge across its top, at valeur out of max (Jauge). */
	public void afficherJauge(String message, int max, int valeur)
	{
		View vue = getCompPrincipal();
		if (!(vue instanceof ViewGroup))
		{
			return;
		}
		if (jauge == null)
		{
			jauge = new ProgressBar(vue.getContext(), null, android.R.attr.progressBarStyleHorizontal);
			((ViewGroup) vue).addView(jauge, new ParamsLayoutAbsolu(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		jauge.setContentDescription(message);
		jauge.setMax(max);
		jauge.setProgress(valeur);
		jauge.setVisibility(View.VISIBLE);
	}

	public void masquerJauge()
	{
		if (jauge != null)
		{
			jauge.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens a window with the parameters of its global declaration; from another thread, the opening runs on the main
	 * thread, which the caller waits for.
	 *
	 * @return the result of the opening, null when the object is no window
	 */
	public static ResultatOuverture ouvrirFenetre(WDObjet obj, WindowOpenMode modeOuverture, WDObjet[] params)
	{
		if (!ThreadUtils.isMainThread())
		{
			return ThreadUtils.execute(new OuvertureFenetreCallable(obj, modeOuverture, params));
		}
		WDFenetre fenetre = obj != null ? obj.checkType(WDFenetre.class) : null;
		if (fenetre == null)
		{
			return null;
		}
		fenetre.ouvre(modeOuverture, params);
		return new ResultatOuverture(fenetre);
	}

	// A window that opens without an activity (the home-screen widget) --------------------------------

	/** The PCode of the window's init event. */
	public static final int PCODE_INIT = 14;

	/** The window's controls are loaded (initialise), its opening code ran (demarree). */
	protected boolean initialise = false;
	protected boolean demarree = false;
	protected final ChargeurFenetre chargeur = new ChargeurFenetre(this);
	private FenetreAccessor champs = null;
	private boolean gfi = false;

	@Override
	public IConteneurManager getConteneurManager()
	{
		if (champs == null)
		{
			champs = new FenetreAccessor(this);
		}
		return champs;
	}

	@Override
	public void ouvre(WindowOpenMode mode, WDObjet... parametres)
	{
		ouvre((OptionsOuverture) mode);
	}

	/** Opens the window: it counts among the application's open windows. */
	public void ouvre(OptionsOuverture options)
	{
		ouverte = true;
		ApplicationRuntime2.getInstance().addWindow(this);
	}

	/** Creates the window's controls (generated code). */
	protected void creerChamps()
	{
	}

	/** Global declaration of the window with its opening parameters (generated code). */
	public void declarerGlobale(WDObjet[] parametres)
	{
	}

	/** The window has opened: its controls run their init code. */
	protected void ouvertureFenetre()
	{
		((FilsManager) getConteneurManager()).init();
	}

	@Override
	protected WDObjet executerTraitement(int traitement)
	{
		if (traitement == PCODE_INIT)
		{
			init();
			return null;
		}
		return super.executerTraitement(traitement);
	}

	@Override
	public String getNomFenetre()
	{
		return getName();
	}

	@Override
	public boolean isFenetreCree()
	{
		return initialise;
	}

	@Override
	public boolean isMaximisee()
	{
		return false;
	}

	@Override
	public boolean isThemeDark()
	{
		return false;
	}

	@Override
	public boolean isUniteAffichageLogique()
	{
		return false;
	}

	@Override
	public boolean isAvecActionBarExt()
	{
		return false;
	}

	public boolean isAvecBarreDeTitre()
	{
		return false;
	}

	@Override
	public void checkOuverture()
	{
		if (!estOuverte())
		{
			WDErreurManager.raiseError(getNomFenetre());
		}
	}

	@Override
	public void ajouterEcouteurFenetre(FenetreListener ecouteur)
	{
	}

	@Override
	public void supprimerEcouteurFenetre(FenetreListener ecouteur)
	{
	}

	@Override
	public void setIdThemeActivity(int idTheme)
	{
	}

	/** Greys the windows behind this one out (GFI) or not: the previous state. */
	public boolean setGFI(boolean active)
	{
		boolean avant = gfi;
		gfi = active;
		return avant;
	}

	public boolean getGFI()
	{
		return gfi;
	}

	public void activerGFI()
	{
	}

	public void desactiverGFI()
	{
	}

	public void setBloqueTouchEvent(boolean bloque)
	{
	}

	public boolean isHardwareAccelerated()
	{
		return false;
	}

	/** The first control in the navigation order, or null. */
	public ChampBase getPremierChamp()
	{
		return null;
	}

	public void maximise()
	{
	}

	public void iconise()
	{
	}

	public void restaure()
	{
	}

	public void afficherPremierPlan()
	{
	}

	/** A picture of the window to the clipboard: false when it can't be taken. */
	public boolean captureEcran()
	{
		return false;
	}

	public void changerCouleurJauge(int couleur)
	{
	}

	/** The gauge of the window's progression, or null. */
	public ProgressGauge getProgressBar()
	{
		return null;
	}
}
