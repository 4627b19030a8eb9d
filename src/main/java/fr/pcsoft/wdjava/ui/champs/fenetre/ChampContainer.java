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
}
