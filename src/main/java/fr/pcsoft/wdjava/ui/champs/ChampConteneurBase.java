package fr.pcsoft.wdjava.ui.champs;

import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.ui.ObjetFils;

import java.util.Iterator;

/**
 * A control that holds controls (control group, window...). Its children live in its ConteneurManager; each
 * subclass hands the steps of its life (init, anchoring, values, release) on to that manager.
 */
public abstract class ChampConteneurBase extends ChampBase
{
	@Override
	public abstract IConteneurManager getConteneurManager();

	private ConteneurManager manager()
	{
		return (ConteneurManager) getConteneurManager();
	}

	@Override
	public boolean isConteneur()
	{
		return true;
	}

	@Override
	public void ajouter(String nom, ObjetFils fils)
	{
		manager().ajouter(nom, fils);
	}

	/**
	 * Puts the child's outer view in this container's main view.
	 */
	@Override
	public void installerChamp(ChampInstallable champ)
	{
		View vue = getCompPrincipal();
		View vueFils = ((ChampBase) champ).getCompConteneur();
		if (vue instanceof ViewGroup && vueFils != null && vueFils.getParent() == null)
		{
			((ViewGroup) vue).addView(vueFils);
		}
	}

	@Override
	public ObjetFils getFils(String nom)
	{
		return manager().getFils(nom, true);
	}

	@Override
	public ObjetFils getFils(long identifiant)
	{
		return manager().getFils(identifiant, true);
	}

	@Override
	public ObjetFils getFilsDirect(String nom)
	{
		return manager().getFils(nom, false);
	}

	@Override
	public Iterator getLstFils()
	{
		return manager().getLstFils();
	}

	@Override
	public void parcourirChamp(ChampVisitor visiteur, boolean parcourirFils)
	{
		manager().parcourirChamp(visiteur, parcourirFils);
	}

	@Override
	public void parcourirObjetAPCode(ChampVisitor visiteur, boolean parcourirFils)
	{
		manager().parcourirObjetAPCode(visiteur, parcourirFils);
	}

	@Override
	public void removeObjAPCode(ObjetFils objet)
	{
		manager().removeObjAPCode(objet);
	}
}
