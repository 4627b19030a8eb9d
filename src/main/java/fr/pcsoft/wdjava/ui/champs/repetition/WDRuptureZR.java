package fr.pcsoft.wdjava.ui.champs.repetition;

import android.view.View;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.champs.ChampBase;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * A break of a looper: the band (header or footer) shown before or after each group of rows that share the value of
 * an attribute. Its controls are templates, like the looper's: each band shows copies of them that take the values
 * of the group's first (or last) row. Its height comes from setTailleInitiale; a break that stays visible sticks at
 * the top of the list while its group scrolls.
 */
public class WDRuptureZR extends ChampBase
{
	private final LinkedHashMap<String, ChampBase> champs = new LinkedHashMap<String, ChampBase>();
	private ListChampBase zone = null;
	private boolean toujoursVisible = false;

	/**
	 * The band has no view of its own: the looper's rows show copies of its controls.
	 */
	@Override
	public View getCompPrincipal()
	{
		return null;
	}

	/**
	 * Registers a control of the band.
	 */
	public void ajouterChamp(String nom, ChampBase champ)
	{
		champs.put(nom.toUpperCase(Locale.ROOT), champ);
		champ.setPere(this);
	}

	public final Iterator<ChampBase> getChampIterator()
	{
		return champs.values().iterator();
	}

	final void setZoneRepetee(ListChampBase zone)
	{
		this.zone = zone;
		setPere(zone);
	}

	public final WDZoneRepetee getZoneRepetee()
	{
		return (WDZoneRepetee) zone;
	}

	public final boolean isAlwayVisible()
	{
		return toujoursVisible;
	}

	public final boolean isRuptureVisible()
	{
		return isVisible();
	}

	/**
	 * @return the band's height in pixels
	 */
	public final int getHauteurRupture()
	{
		return hauteur;
	}

	public final BorderSnapshot getCadre()
	{
		return cadreExterieur;
	}

	/**
	 * Event 21: the band is about to show a group for the first time.
	 */
	@Override
	protected WDObjet executerTraitement(int traitement)
	{
		if (traitement == 21)
		{
			affichageRupture();
			return null;
		}
		return super.executerTraitement(traitement);
	}

	public void affichageRupture()
	{
	}

	@Override
	public String getNomType()
	{
		return "Rupture";
	}

	@Override
	public void release()
	{
		super.release();
		for (ChampBase champ : champs.values())
		{
			champ.release();
		}
		champs.clear();
		zone = null;
	}
}
