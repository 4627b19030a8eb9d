package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import java.util.ArrayList;

/**
 * The pages of an internal window control that shows pages (WDChampFenetreInterneExt), and the windows they show: a
 * page's window is built when the page comes near the one shown, and released when it goes away.
 */
public abstract class ModeleDonnees
{
	protected final WDChampFenetreInterneExt champ;
	private final ArrayList<Page> pages = new ArrayList<Page>();

	protected ModeleDonnees(WDChampFenetreInterneExt champ)
	{
		this.champ = champ;
	}

	public int getNbPages()
	{
		return pages.size();
	}

	public Page getPage(int position)
	{
		return position >= 0 && position < pages.size() ? pages.get(position) : null;
	}

	protected final int indexOf(Page page)
	{
		return pages.indexOf(page);
	}

	/** Adds a page after the others. */
	protected final void ajouterPage(Page page)
	{
		pages.add(page);
	}

	/** Removes every page (their windows are released). */
	public void viderPages()
	{
		for (Page page : pages)
		{
			page.liberer();
		}
		pages.clear();
		champ.onPagesModifiees();
	}

	/** @return the page shown, or null */
	public Page getPageCourante()
	{
		return getPage(champ.getPositionFenetreInterne());
	}

	/** Builds the internal window that a page shows. */
	protected abstract WDFenetreInterne creerFenetre(Page page);

	/** The first page is shown: a model that reads its pages as they come may add pages before it. */
	public void onPremierePage()
	{
	}

	/** The last page is shown: a model that reads its pages as they come may add pages after it. */
	public void onDernierePage()
	{
	}
}
