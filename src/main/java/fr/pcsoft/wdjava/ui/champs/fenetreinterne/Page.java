package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

/**
 * A page of an internal window control that shows pages (WDChampFenetreInterneExt): the internal window it shows while
 * it is near the page shown (null once recycled).
 */
public class Page
{
	WDFenetreInterne fenetre = null;

	/** Lets go of the page's window. */
	final void liberer()
	{
		if (fenetre != null)
		{
			fenetre.release();
			fenetre = null;
		}
	}
}
