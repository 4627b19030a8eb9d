package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampAbsoluteLayout;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampEtatAbstrait;

/**
 * The internal window control: it shows an internal window of the project, loaded when the control's window
 * initialises its controls (its global declaration with its parameters, then its controls and its initialisation),
 * or at once when the code changes the window shown.
 */
public class WDChampFenetreInterne extends ChampEtatAbstrait implements ChampFenetreInterne
{
	private final ViewGroup conteneur;
	private String nomFenetre = "";
	private WDObjet[] parametres = null;
	private WDFenetreInterne fenetreInterne = null;

	public WDChampFenetreInterne()
	{
		conteneur = new ChampAbsoluteLayout(ActivityProvider.getCurrentActivity());
	}

	/**
	 * The internal window to show, with the parameters of its global declaration; once the control is created, it
	 * replaces the one shown.
	 */
	public void setFenetreInterne(String fenetre, WDObjet[] parametres)
	{
		nomFenetre = fenetre != null ? fenetre : "";
		this.parametres = parametres;
		if (isFenetreCree())
		{
			charger();
		}
	}

	@Override
	public void init()
	{
		super.init();
		charger();
	}

	private void charger()
	{
		if (fenetreInterne != null)
		{
			conteneur.removeView(fenetreInterne.getCompConteneur());
			if (!fenetreInterne.isKeepAlive())
			{
				fenetreInterne.release();
			}
			fenetreInterne = null;
		}
		if (nomFenetre.length() > 0)
		{
			WDFenetreInterne fenetre = WDFenetreInterne.load(nomFenetre, getFenetreMere(), parametres != null ? parametres : new WDObjet[0]);
			if (fenetre != null)
			{
				installerFenetreInterne(fenetre);
			}
		}
	}

	/** Shows the loaded internal window in the control and runs its initialisation. */
	protected void installerFenetreInterne(WDFenetreInterne fenetre)
	{
		fenetre.setChampFenetreInterne(this);
		conteneur.addView(fenetre.getCompConteneur());
		setFI(fenetre);
		fenetre.execPCodeInitialisation();
	}

	/** The internal window the control shows (null: it lets go of it without releasing it). */
	public final void setFI(WDFenetreInterne fenetre)
	{
		fenetreInterne = fenetre;
	}

	@Override
	public Object getFenetreInterneChargee()
	{
		return fenetreInterne;
	}

	/** A new control of this kind (a clone's). */
	protected ChampBase newInstance()
	{
		return new WDChampFenetreInterne();
	}

	@Override
	public WDObjet getValeur()
	{
		return new WDChaine(nomFenetre);
	}

	@Override
	public View getCompPrincipal()
	{
		return conteneur;
	}

	@Override
	protected void appliquerCouleur(int couleur)
	{
	}

	@Override
	protected void appliquerTransparent()
	{
	}

	@Override
	public void release()
	{
		if (fenetreInterne != null && !fenetreInterne.isKeepAlive())
		{
			fenetreInterne.release();
		}
		fenetreInterne = null;
		super.release();
	}
}
