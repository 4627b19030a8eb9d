package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.BindingItem;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

import java.util.Arrays;
import java.util.HashMap;

/**
 * A row of a looper or a table: a value for each of the control's attributes (null: the attribute's default),
 * its own display settings by index (3 background colour, 10 height in pixels), its flags, and for each break
 * level whether its group is rolled up and where the group's header and footer rows are.
 * get("NAME") gives the template control NAME as shown on this row (its properties read and write this row's
 * attributes) or the attribute NAME of this row.
 */
public class RepetitionItem extends WDObjet implements BindingItem
{
	/**
	 * Where the header and the footer of a group of rows are (rows from 0, -1 unknown).
	 */
	public static final class BreakPositions
	{
		public int headerPosition = -1;
		public int footerPosition = -1;
		boolean headerInitialized = false;
		boolean footerInitialized = false;
		boolean enroulee = false;
	}

	final ListChampBase owner;
	private WDObjet[] valeurs;
	private final Object[] attributs = new Object[11];
	private HashMap<String, Object> proprietes = null;
	private int flags = 0;
	private int etat = 0;
	private boolean visible = true;
	private BreakPositions[] ruptures = null;

	public RepetitionItem(ListChampBase owner, WDObjet[] valeurs)
	{
		this.owner = owner;
		int nb = owner != null ? owner.getNbAttribut() : 0;
		this.valeurs = valeurs != null && valeurs.length >= nb ? valeurs : Arrays.copyOf(valeurs != null ? valeurs : new WDObjet[0], nb);
	}

	/**
	 * An attribute was added to the control: the row gets a value for it (its default).
	 */
	final void ajouterValeur()
	{
		valeurs = Arrays.copyOf(valeurs, valeurs.length + 1);
	}

	// ---- attribute values ----

	/**
	 * @return the row's own value of the attribute of that index, or null (the attribute's default applies)
	 */
	public WDObjet getValeurAttribut(int indice)
	{
		return indice >= 0 && indice < valeurs.length ? valeurs[indice] : null;
	}

	public WDObjet getAttributeValue(int indice)
	{
		return getValeurAttribut(indice);
	}

	public WDObjet getValue(int indice)
	{
		return getValeurAttribut(indice);
	}

	public WDObjet getColumnValue(int indice)
	{
		return getValeurAttribut(indice);
	}

	/**
	 * @return the value of the attribute of that index as shown on this row (its default when the row has none)
	 */
	public WDObjet getValeur(int indice)
	{
		WDObjet valeur = getValeurAttribut(indice);
		if (valeur == null && owner != null)
		{
			WDAttributZR attribut = owner.getAttributZRAt(indice);
			valeur = attribut != null ? attribut.getValeurDefautAttribut() : null;
		}
		return valeur != null ? valeur : new WDChaine();
	}

	public void setValeurAttribut(int indice, WDObjet valeur)
	{
		if (indice >= valeurs.length)
		{
			valeurs = Arrays.copyOf(valeurs, indice + 1);
		}
		valeurs[indice] = valeur != null ? valeur.getValeur() : null;
	}

	public void setValue(int indice, WDObjet valeur)
	{
		setValeurAttribut(indice, valeur);
	}

	public void setValeur(int indice, WDObjet valeur)
	{
		setValeurAttribut(indice, valeur);
	}

	// ---- the elements by name ----

	/**
	 * @return the template control of that name as shown on this row, or this row's attribute of that name,
	 *         or null
	 */
	public WDObjet getElement(String nom, boolean recursif)
	{
		if (owner == null)
		{
			return null;
		}
		int indice = owner.getDataModel().indexOf(this);
		ChampBase champ = owner.getChampModele(nom);
		if (champ != null)
		{
			return new RepetitionChamp(owner, champ, indice);
		}
		WDAttributZR attribut = owner.getAttributByName(nom);
		if (attribut != null)
		{
			return new IndexedAttribute(attribut, indice);
		}
		return null;
	}

	@Override
	public WDObjet get(String nom)
	{
		WDObjet element = getElement(nom, true);
		if (element == null)
		{
			throw new WDException("La ligne de " + (owner != null ? owner.getName() : "") + " n'a pas d'élément " + nom);
		}
		return element;
	}

	// ---- the row's own display settings ----

	public Object getAttribut(int indice)
	{
		return attributs[indice];
	}

	public Object getProperty(int indice)
	{
		return getAttribut(indice);
	}

	public Object getProperty(String nom)
	{
		return proprietes != null ? proprietes.get(nom) : null;
	}

	public void setProperty(String nom, Object valeur)
	{
		if (proprietes == null)
		{
			proprietes = new HashMap<String, Object>();
		}
		proprietes.put(nom, valeur);
	}

	/**
	 * @return the row's height in pixels (its own, else the control's row height)
	 */
	final int getHauteur()
	{
		Integer hauteur = (Integer) attributs[10];
		return hauteur != null ? hauteur : owner instanceof AbstractZoneRepetee ? ((AbstractZoneRepetee) owner).getCellHeight() : 0;
	}

	/**
	 * A row's height, in the control's display unit; its state (4: inactive), its visibility.
	 */
	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_HAUTEUR:
				return new WDEntier4(UnitConverter.fromPixels(getHauteur(), owner.getDisplayUnit()));
			case PROP_ETAT:
				return new WDEntier4(etat);
			case PROP_VISIBLE:
				return new WDBooleen(visible);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch (propriete)
		{
			case PROP_HAUTEUR:
				attributs[10] = UnitConverter.toPixels(valeur.getInt(), owner.getDisplayUnit());
				break;
			case PROP_ETAT:
				etat = valeur.getInt();
				break;
			case PROP_VISIBLE:
				visible = valeur.getBoolean();
				break;
			default:
				super.setProp(propriete, valeur);
				return;
		}
		int indice = owner.getDataModel().indexOf(this);
		owner.getDataModel().notifyItemsChanged(indice, indice);
	}

	public final boolean isVisible()
	{
		return visible;
	}

	public final int _getEtat()
	{
		return etat;
	}

	// ---- flags: 2 the row display event ran, 4 shown (its internal window bound), 16 shown full screen ----

	public final boolean hasFlag(int flag)
	{
		return (flags & flag) != 0;
	}

	public final void setFlag(int flag, boolean valeur)
	{
		flags = valeur ? flags | flag : flags & ~flag;
	}

	public final boolean hasEtat(int flag)
	{
		return hasFlag(flag);
	}

	public final boolean isEtatActif(int flag)
	{
		return hasFlag(flag);
	}

	public final void setEtat(int flag, boolean valeur)
	{
		setFlag(flag, valeur);
	}

	// ---- breaks ----

	public final BreakPositions getBreakPositions(int niveau)
	{
		if (ruptures == null || niveau >= ruptures.length)
		{
			BreakPositions[] nouvelles = new BreakPositions[Math.max(niveau + 1, owner != null ? owner.getNbLiaisonsRupture() : 0)];
			for (int i = 0; i < nouvelles.length; i++)
			{
				nouvelles[i] = ruptures != null && i < ruptures.length ? ruptures[i] : new BreakPositions();
			}
			ruptures = nouvelles;
		}
		return ruptures[niveau];
	}

	/**
	 * @return true when the group of this break level that the row is in is rolled up (the row is hidden)
	 */
	public final boolean isRuptureEnroulee(int niveau)
	{
		return getBreakPositions(niveau).enroulee;
	}

	public final void setRuptureEnroulee(int niveau, boolean enroulee)
	{
		getBreakPositions(niveau).enroulee = enroulee;
	}

	public final boolean isBreakVisible(int niveau)
	{
		return isRuptureEnroulee(niveau);
	}

	public final boolean isRowCollapsed(int niveau)
	{
		return isRuptureEnroulee(niveau);
	}

	/**
	 * @return the row (from 0) of the header of this row's group at that break level, -1 when not known yet
	 */
	public final int getRupturePosition(int niveau)
	{
		return getBreakPositions(niveau).headerPosition;
	}

	public final boolean isBreakHeaderInitialized(int niveau)
	{
		return getBreakPositions(niveau).headerInitialized;
	}

	public final void initBreakHeader(int niveau)
	{
		getBreakPositions(niveau).headerInitialized = true;
	}

	public final boolean isBreakFooterInitialized(int niveau)
	{
		return getBreakPositions(niveau).footerInitialized;
	}

	public final void initBreakFooter(int niveau)
	{
		getBreakPositions(niveau).footerInitialized = true;
	}

	// ---- a bound row ----

	/**
	 * The record (from 1) of the bound source that this row shows (bound rows only).
	 */
	public void setSourcePosition(int position, boolean majSource)
	{
	}

	@Override
	public WDObjet getValeurMemorisee()
	{
		return getValeur();
	}

	@Override
	public String getNomType()
	{
		return "Ligne";
	}

	@Override
	public void release()
	{
		valeurs = new WDObjet[0];
		proprietes = null;
		ruptures = null;
	}

	// ---- a table's cells ----

	private java.util.HashMap<Object, Integer> couleursFondCellules = null;

	/**
	 * @return the background colour (Android) of this row's cell in a table column, 0 when it has none
	 */
	public final int getCellBackgroundColor(Object colonne)
	{
		Integer couleur = couleursFondCellules != null ? couleursFondCellules.get(colonne) : null;
		return couleur != null ? couleur : 0;
	}

	public final void setCellBackgroundColor(Object colonne, int couleur)
	{
		if (couleursFondCellules == null)
		{
			couleursFondCellules = new java.util.HashMap<Object, Integer>();
		}
		couleursFondCellules.put(colonne, couleur);
	}
}
