package fr.pcsoft.wdjava.ui.champs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;

/**
 * EnumèreChamp: the names of the controls directly under a window or container, in creation order.
 * The list is kept between calls (index 1, 2, 3... walk the same list) until a new enumeration
 * starts or the window closes.
 */
public class ChampWindowHandler
{
	static ChampWindowHandler current = null;

	private final ObjetFils parent;
	private final int options;
	private final List<String> noms = new ArrayList<String>();
	private WindowInfo fenetre = null;
	private FenetreCloseListener ecouteur = null;

	private ChampWindowHandler(ObjetFils parent, int options)
	{
		this.parent = parent;
		this.options = options;
		if (parent instanceof ChampConteneurBase)
		{
			Iterator it = ((ChampConteneurBase) parent).getLstFils();
			while (it != null && it.hasNext())
			{
				Object fils = it.next();
				if (fils instanceof ObjetFils)
					noms.add(((ObjetFils) fils).getName());
			}
		}
		fenetre = parent.getFenetreMere();
		if (fenetre != null)
		{
			ecouteur = new FenetreCloseListener(this);
			fenetre.ajouterEcouteurFenetre(ecouteur);
		}
	}

	/**
	 * @param recommencer true to start a new enumeration (index 1)
	 */
	public static synchronized ChampWindowHandler creer(ObjetFils parent, int options, boolean recommencer)
	{
		if (recommencer || current == null || current.parent != parent || current.options != options)
		{
			if (current != null)
				current.detach();
			current = new ChampWindowHandler(parent, options);
		}
		return current;
	}

	public int getNombre()
	{
		return noms.size();
	}

	/**
	 * @param index from 0
	 * @throws IndexOutOfBoundsException past the last control
	 */
	public String getNom(int index)
	{
		return noms.get(index);
	}

	void detach()
	{
		if (fenetre != null && ecouteur != null)
			fenetre.supprimerEcouteurFenetre(ecouteur);
		fenetre = null;
		ecouteur = null;
	}
}
