package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/**
 * An internal window control that shows pages, one internal window each, which the user swipes through. Its data model
 * (ModeleDonnees) says which pages there are and builds the window of a page when the page comes near the one shown;
 * past the pages kept on each side of it, the windows are released (recycled).
 */
public abstract class WDChampFenetreInterneExt extends WDChampFenetreInterne
{
	protected final ModeleDonnees modeleDonnees;
	private final ViewPager pager;

	public WDChampFenetreInterneExt()
	{
		super();
		modeleDonnees = creerModeleDonnees();
		pager = new ViewPager(ActivityProvider.getCurrentActivity());
		pager.setAdapter(new PagerAdapter()
		{
			@Override
			public int getCount()
			{
				return modeleDonnees.getNbPages();
			}

			@Override
			public Object instantiateItem(ViewGroup conteneur, int position)
			{
				Page page = modeleDonnees.getPage(position);
				if (page.fenetre == null)
				{
					page.fenetre = modeleDonnees.creerFenetre(page);
				}
				if (page.fenetre != null)
				{
					conteneur.addView(page.fenetre.getCompConteneur());
				}
				return page;
			}

			@Override
			public void destroyItem(ViewGroup conteneur, int position, Object objet)
			{
				Page page = (Page) objet;
				if (page.fenetre != null)
				{
					conteneur.removeView(page.fenetre.getCompConteneur());
					page.liberer();
				}
			}

			@Override
			public boolean isViewFromObject(View vue, Object objet)
			{
				return ((Page) objet).fenetre != null && ((Page) objet).fenetre.getCompConteneur() == vue;
			}

			@Override
			public int getItemPosition(Object objet)
			{
				int position = modeleDonnees.indexOf((Page) objet);
				return position >= 0 ? position : POSITION_NONE;
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				WDChampFenetreInterneExt.this.onPageSelected(position);
			}
		});
		((ViewGroup) getCompPrincipal()).addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	protected abstract ModeleDonnees creerModeleDonnees();

	/** The number of pages kept built on each side of the page shown. */
	public void setNbFenetreAvantRecyclage(int nbPageAvanceRecyclage)
	{
		pager.setOffscreenPageLimit(Math.max(1, nbPageAvanceRecyclage));
	}

	public int getNbFenetreInterne()
	{
		return modeleDonnees.getNbPages();
	}

	/** @return the page shown (from 0) */
	public int getPositionFenetreInterne()
	{
		return pager.getCurrentItem();
	}

	/**
	 * Shows a page (from 0); a model that reads its pages as they come reads them up to it.
	 *
	 * @param isRafraichissement the pages were read again
	 */
	public void setPositionFenetreInterne(int position, boolean isRafraichissement, boolean isChangementSource)
	{
		for (int nb = -1; position >= modeleDonnees.getNbPages() && nb < modeleDonnees.getNbPages(); )
		{
			nb = modeleDonnees.getNbPages();
			modeleDonnees.onDernierePage();
		}
		onPagesModifiees();
		int avant = pager.getCurrentItem();
		pager.setCurrentItem(position, false);
		if (pager.getCurrentItem() == avant && position < modeleDonnees.getNbPages())
		{
			onPageAffichee(modeleDonnees.getPage(position), false);
		}
	}

	/** The pages changed: the pager shows them again. */
	final void onPagesModifiees()
	{
		pager.getAdapter().notifyDataSetChanged();
	}

	/** The pager shows a new page. */
	public void onPageSelected(int position)
	{
		onPageAffichee(modeleDonnees.getPage(position), true);
	}

	/**
	 * A page shows.
	 *
	 * @param positionChange it took the place of another one
	 */
	protected void onPageAffichee(Page p, boolean positionChange)
	{
	}

	/** The pages follow the source the control browses, after the change that a window of that name made. */
	public abstract void majParcoursAuto(String fenetreNom);

	protected abstract boolean isAvecParcoursAuto();

	@Override
	protected void postInit()
	{
		super.postInit();
		onPagesModifiees();
	}

	@Override
	public void release()
	{
		modeleDonnees.viderPages();
		super.release();
	}
}
