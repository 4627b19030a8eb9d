/*
 * Keeps a container's children by upper-cased name in insertion order and hands each life step on
 * to them. ajouter registers a child, gives it this container as parent when it has none, and asks
 * the container to install a control's view. Lookups try the direct name first, then ask each
 * child control in turn. The loops for init, anchoring, values and sources reach only the children
 * that are ChampBase, in creation order. Many public methods are other names that forward to
 * these.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.ElementUI;
import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The children of a container, in their order of creation, by name. It hands each step of the container's life
 * (init, anchoring, saving values, release...) on to them.
 */
public abstract class ConteneurManager implements IConteneurManager
{
	/**
	 * Keys are upper-cased, so lookups ignore case; adding under a name already present replaces
	 * that child but keeps the key's original position.
	 */
	private final LinkedHashMap<String, ObjetFils> fils = new LinkedHashMap<String, ObjetFils>();

	/**
	 * @return the container whose children these are
	 */
	public abstract ChampBase getConteneur();

	@Override
	public void ajouter(String nom, ObjetFils objet)
	{
		fils.put(nom.toUpperCase(), objet);
		ChampBase conteneur = getConteneur();
		// A child that already has a parent keeps it; only an orphan is attached here.
		if (objet.getPere() == null)
		{
			objet.setPere(conteneur);
		}
		// Only controls get their views installed; other child objects are just registered.
		if (objet instanceof ChampBase && conteneur != null)
		{
			conteneur.installerChamp((ChampInstallable) objet);
		}
	}

	/**
	 * @param rechercheComplete also search in the children of the children
	 */
	@Override
	public ObjetFils getFils(String nom, boolean rechercheComplete)
	{
		// A null name skips the direct lookup. With rechercheComplete each child control is then
		// searched in creation order and the first hit wins, e.g. "btn" is tried as "BTN" here,
		// then through each child's getFils.
		ObjetFils trouve = nom != null ? fils.get(nom.toUpperCase()) : null;
		if (trouve == null && rechercheComplete)
		{
			for (ObjetFils f : fils.values())
			{
				if (f instanceof ChampBase)
				{
					trouve = ((ChampBase) f).getFils(nom);
					if (trouve != null)
					{
						break;
					}
				}
			}
		}
		return trouve;
	}

	public ObjetFils getFils(long identifiant, boolean rechercheComplete)
	{
		return null;
	}

	@Override
	public Iterator getLstFils()
	{
		return fils.values().iterator();
	}

	/**
	 * @return the children that are controls
	 */
	public ArrayList<ChampBase> getChamps()
	{
		// A fresh list on each call, so a loop over it is not disturbed when children are added or
		// removed during it.
		ArrayList<ChampBase> champs = new ArrayList<ChampBase>();
		for (ObjetFils f : fils.values())
		{
			if (f instanceof ChampBase)
			{
				champs.add((ChampBase) f);
			}
		}
		return champs;
	}

	public void removeObjAPCode(ObjetFils objet)
	{
		// Drops the first entry whose value equals the object, and its name key with it.
		fils.values().remove(objet);
	}

	public void init()
	{
		for (ChampBase champ : getChamps())
		{
			champ.init();
		}
	}

	public void postInit()
	{
		for (ChampBase champ : getChamps())
		{
			champ.postInit();
		}
	}

	public void finInit()
	{
		for (ChampBase champ : getChamps())
		{
			champ.finInit();
		}
	}

	public void majPlan(int plan)
	{
		for (ChampBase champ : getChamps())
		{
			champ.majPlan(plan);
		}
	}

	public void majOrdreNavigation(WindowInfo fenetre)
	{
	}

	public void appliquerAncrage(int dx, int dy, int ancrageApp, int ancrageFen, int typeDimension)
	{
		for (ChampBase champ : getChamps())
		{
			champ.appliquerAncrage(dx, dy, ancrageApp, ancrageFen, typeDimension);
		}
	}

	/**
	 * The container grew by dx, dy pixels: its children follow their anchoring.
	 */
	public void setTailleChamp(int dx, int dy, int origine)
	{
		// Zero anchoring options are passed to every child control.
		appliquerAncrage(dx, dy, 0, 0, 0);
	}

	public void adapterTaille(int dx, int dy, int origine)
	{
		setTailleChamp(dx, dy, origine);
	}

	public void raz(boolean chargeDefaut)
	{
		for (ChampBase champ : getChamps())
		{
			champ.raz(chargeDefaut);
		}
	}

	public void sauverValeur()
	{
		for (ChampBase champ : getChamps())
		{
			champ.sauverValeur();
		}
	}

	public void sauverValeurs()
	{
		sauverValeur();
	}

	public void restaurerValeur()
	{
		for (ChampBase champ : getChamps())
		{
			champ.restaurerValeur();
		}
	}

	public void restaurerValeurs()
	{
		restaurerValeur();
	}

	public void screenToSource(String source)
	{
		for (ChampBase champ : getChamps())
		{
			champ.screenToSource(source);
		}
	}

	public void sourceToScreen(String source)
	{
		for (ChampBase champ : getChamps())
		{
			champ.sourceToScreen(source);
		}
	}

	/**
	 * Visits the controls, and their own children when parcourirFils.
	 */
	public void parcourirChamp(ChampVisitor visiteur, boolean parcourirFils)
	{
		for (ChampBase champ : getChamps())
		{
			// A false from the visitor ends this level's loop; the nested call returns nothing, so
			// a stop inside a child container does not end the parent's loop.
			if (!visiteur.visitChamp(champ))
			{
				return;
			}
			if (parcourirFils && champ instanceof ChampConteneurBase)
			{
				((ChampConteneurBase) champ).parcourirChamp(visiteur, true);
			}
		}
	}

	/**
	 * Visits every child object, and their own children when parcourirFils.
	 */
	public void parcourirObjetAPCode(ChampVisitor visiteur, boolean parcourirFils)
	{
		// Walks a copy, so a visitor may remove children (removeObjAPCode) without breaking the
		// iteration.
		for (ObjetFils f : new ArrayList<ObjetFils>(fils.values()))
		{
			if (!visiteur.visitFils((ElementUI) f))
			{
				return;
			}
			if (parcourirFils && f instanceof ChampConteneurBase)
			{
				((ChampConteneurBase) f).parcourirObjetAPCode(visiteur, true);
			}
		}
	}

	public void onScrollChanged(int x, int y)
	{
	}

	public void release()
	{
		// A copy again, so a child that leaves the map while it is released does not break the
		// loop; the map is emptied after.
		for (ObjetFils f : new ArrayList<ObjetFils>(fils.values()))
		{
			f.release();
		}
		fils.clear();
	}

	// ---------------------------------------------------------------- the names a report's container is called by

	public Iterator iterateurFils()
	{
		return getLstFils();
	}

	public ObjetFils chercherFilsParNom(String nom, boolean rechercheComplete)
	{
		return getFils(nom, rechercheComplete);
	}

	public ObjetFils chercherFilsParId(long identifiant, boolean rechercheComplete)
	{
		return getFils(identifiant, rechercheComplete);
	}

	public void ajouterFils(String nom, ObjetFils objet)
	{
		ajouter(nom, objet);
	}

	public void supprimerFils(ObjetFils objet)
	{
		removeObjAPCode(objet);
	}

	public void liberer()
	{
		release();
	}

	// The names the layout control calls (DispositionManager)

	public void addFils(String nom, ObjetFils objet)
	{
		ajouter(nom, objet);
	}

	public ObjetFils findFils(String nom, boolean rechercheComplete)
	{
		return getFils(nom, rechercheComplete);
	}

	public ObjetFils findFils(long identifiant, boolean rechercheComplete)
	{
		return getFils(identifiant, rechercheComplete);
	}

	public void removeFils(ObjetFils objet)
	{
		removeObjAPCode(objet);
	}

	/** @return true when a child took back a saved value */
	public boolean restoreValue()
	{
		boolean restauree = false;
		for (ChampBase champ : getChamps())
		{
			// The |= still calls every child after one has returned true.
			restauree |= champ.restaurerValeur();
		}
		return restauree;
	}

	public void saveValue()
	{
		sauverValeur();
	}

	public Iterator iterator()
	{
		return getLstFils();
	}

	public void destroy()
	{
		release();
	}

	public void visitObjetAPCode(ChampVisitor visiteur, boolean parcourirFils)
	{
		parcourirObjetAPCode(visiteur, parcourirFils);
	}

	public void visitChamp(ChampVisitor visiteur, boolean parcourirFils)
	{
		parcourirChamp(visiteur, parcourirFils);
	}

	public void initFils()
	{
		init();
	}

	public void postInitFils()
	{
		postInit();
	}

	public void applyScreenToSource(String source)
	{
		screenToSource(source);
	}

	public void applySourceToScreen(String source)
	{
		sourceToScreen(source);
	}
}
