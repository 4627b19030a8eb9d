package fr.pcsoft.wdjava.ui.contexte;

import android.view.View;

import java.lang.ref.WeakReference;

import fr.pcsoft.wdjava.ui.FocusableChamp;
import fr.pcsoft.wdjava.ui.champs.ChampBase;

/**
 * The UI session: which control holds the focus (the "current control" the WL functions read,
 * e.g. ChampEnCours / RepriseSaisie), set by the controls' focus listeners.
 */
public final class ContexteUiManager
{
	private static final ContexteUiManager instance = new ContexteUiManager();

	private WeakReference<FocusableChamp> champCourant = null;

	private ContexteUiManager()
	{
	}

	public static ContexteUiManager getInstance()
	{
		return instance;
	}

	public synchronized void setChampCourant(FocusableChamp champ)
	{
		champCourant = champ == null ? null : new WeakReference<FocusableChamp>(champ);
	}

	/**
	 * The control that last took the focus, or null (none yet, or released since).
	 */
	public synchronized FocusableChamp getChampEnCours()
	{
		FocusableChamp champ = champCourant == null ? null : champCourant.get();
		if (champ != null && champ.isReleased())
		{
			champCourant = null;
			return null;
		}
		return champ;
	}

	public FocusableChamp getChampCourant()
	{
		return getChampEnCours();
	}

	/**
	 * Moves the focus from the current control to the next focusable view, as the "Enter goes to
	 * the next field" of an edit field does.
	 */
	public void transferFocus()
	{
		FocusableChamp champ = getChampEnCours();
		if (!(champ instanceof ChampBase))
			return;
		View vue = ((ChampBase) champ).getCompPrincipal();
		if (vue == null)
			return;
		View suivante = vue.focusSearch(View.FOCUS_FORWARD);
		if (suivante != null)
			suivante.requestFocus(View.FOCUS_FORWARD);
	}
}
