package fr.pcsoft.wdjava.ui.champs.fenetre;

/**
 * The result of opening a window (ChampContainer.ouvrirFenetre): the window opened.
 */
public final class ResultatOuverture
{
	public final WindowInfo fenetre;

	ResultatOuverture(WindowInfo fenetre)
	{
		this.fenetre = fenetre;
	}
}
