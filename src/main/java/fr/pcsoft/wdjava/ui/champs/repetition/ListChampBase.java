package fr.pcsoft.wdjava.ui.champs.repetition;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.binding.Binding;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.ParentRenderer;
import fr.pcsoft.wdjava.ui.actionbar.ActionBarScrollHandler;
import fr.pcsoft.wdjava.ui.binding.BindingManager;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.champs.AttributeBinding;
import fr.pcsoft.wdjava.ui.champs.BindingItem;
import fr.pcsoft.wdjava.ui.champs.BitSelection;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampInstallable;
import fr.pcsoft.wdjava.ui.champs.ChampVisitor;
import fr.pcsoft.wdjava.ui.champs.IndiceException;
import fr.pcsoft.wdjava.ui.champs.ListControl;
import fr.pcsoft.wdjava.ui.champs.ListField;
import fr.pcsoft.wdjava.ui.champs.RenderingMode;
import fr.pcsoft.wdjava.ui.champs.SelectionListener;
import fr.pcsoft.wdjava.ui.champs.SelectionRange;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.gesture.ScrollGestureDetector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Base of the controls that repeat rows (looper, table): the template controls (champs), the attributes that
 * each row holds a value of (attributs, indexed in their order of creation), the rows (itemModel), the selected
 * rows (selectionModel), the breaks between groups of rows (ruptures) and an optional data binding. A row is
 * shown by copies of the template controls that take the row's attribute values; row n (from 1) is get(n), and
 * get(n).get("NAME") gives the template control NAME or the attribute NAME on that row.
 */
public abstract class ListChampBase extends ChampBase implements ListControl, ListField, ParentRenderer, SelectionListener, AdapterView.OnItemClickListener, ActionBarScrollHandler
{
	protected final ZRDataModel itemModel = new ZRDataModel();
	protected final BitSelection selectionModel = new BitSelection();
	protected final LinkedHashMap<String, ChampBase> champs = new LinkedHashMap<String, ChampBase>();
	protected final LinkedHashMap<String, WDAttributZR> attributs = new LinkedHashMap<String, WDAttributZR>();
	protected final ArrayList<RuptureZRPair> ruptures = new ArrayList<RuptureZRPair>();
	private final ArrayList<WDRuptureZR> listeRuptures = new ArrayList<WDRuptureZR>();
	protected BindingManager binding = null;
	protected Binding valueBinding = null;

	/** 0 fixed column count, 1 fixed column width, 2 both, 3 adaptive (see isFixedColumnCount/Width) */
	protected int columnMode = 0;
	protected int columnWidth = 0;
	protected int columnCount = 1;
	/** the current row (from 0, in the view), -1 for none */
	protected int selectedIndex = -1;
	protected int renderingItemIndex = -1;
	protected boolean renderingInProgress = false;
	protected boolean valueAdjusting = false;
	protected boolean bindingFillMode = false;
	private boolean avecBtnEnrouleDeroule = false;
	private boolean ecouteSelection = false;
	private boolean ecouteAffichageLigne = false;
	/** hides the window's action bar while the rows scroll, when the window asks it */
	ScrollGestureDetector detecteurDefilement = null;

	public ListChampBase()
	{
		super();
		selectionModel.setListener(this);
	}

	// ---- the views, given by the looper or the table ----

	/**
	 * @return the view that lists the rows
	 */
	public abstract ViewGroup getListView();

	public abstract int getFirstVisibleElement();

	public abstract int getLastVisibleElement();

	/**
	 * The rows' views must show the rows again (the rows or their values changed).
	 */
	public void invalidateDrawCache()
	{
	}

	public int getElementHeight()
	{
		return 0;
	}

	public abstract RenderingMode getRenderingMode();

	// ---- the template: controls, attributes and breaks, as the generated code declares them ----

	/**
	 * Registers a template control: each row shows a copy of it.
	 */
	public void ajouterChamp(String nom, ChampBase champ)
	{
		champs.put(nom.toUpperCase(Locale.ROOT), champ);
		champ.setPere(this);
		champ.setChampZR(this);
		View vue = champ.getCompConteneur();
		if (vue != null && vue.getParent() != null)
		{
			((ViewGroup) vue.getParent()).removeView(vue);
		}
	}

	public final Iterator<ChampBase> getChampIterator()
	{
		return champs.values().iterator();
	}

	public final ChampBase getChampModele(String nom)
	{
		return champs.get(nom.toUpperCase(Locale.ROOT));
	}

	/**
	 * Registers an attribute declared by the generated code (bound to a property of one of the template controls).
	 */
	public void ajouterAttributZR(WDAttributZR attribut)
	{
		ajouterAttribut(attribut);
	}

	private void ajouterAttribut(WDAttributZR attribut)
	{
		attribut.setIndiceAttribut(attributs.size());
		attribut.setPere(this);
		attribut.items = this;
		attributs.put(attribut.getName().toUpperCase(Locale.ROOT), attribut);
		ChampBase champ = attribut.getChampAssocie();
		if (champ != null)
		{
			champ.ajouterAttribut(attribut);
		}
		for (int i = 0, n = getModelItemCount(); i < n; i++)
		{
			getItemAt(i).ajouterValeur();
		}
	}

	/**
	 * The automatic attributes: one for each template control that has none for its value, bound to that value.
	 */
	public void creerAttributAuto()
	{
		for (ChampBase champ : champs.values())
		{
			EWDPropriete propriete = champ.getProprietePourAttributAuto();
			if (propriete != null && champ.getAttribut(propriete) == null)
			{
				creerAttribut(champ.getName(), propriete, champ);
			}
		}
	}

	/**
	 * Creates an attribute bound to that property of the control (both may be null: a plain value of the row).
	 */
	public WDAttributZR creerAttribut(String nom, EWDPropriete propriete, ChampBase champ)
	{
		WDAttributZR attribut = new WDAttributZR();
		attribut.setNom(nom);
		attribut.setProprieteAssocie(propriete);
		attribut.setChampAssocie(champ);
		if (champ != null && propriete != null)
		{
			attribut.setValeurDefautAttribut(champ.getValeurPropriete(propriete));
		}
		ajouterAttribut(attribut);
		return attribut;
	}

	public final WDAttributZR getAttributByName(String nom)
	{
		return attributs.get(nom.toUpperCase(Locale.ROOT));
	}

	public final int getNbAttribut()
	{
		return attributs.size();
	}

	public final WDAttributZR getAttributZRAt(int indice)
	{
		for (WDAttributZR attribut : attributs.values())
		{
			if (attribut.getIndiceAttribut() == indice)
			{
				return attribut;
			}
		}
		return null;
	}

	/**
	 * Declares a break: its header and footer (either may be null), on the attribute (or template control) named.
	 */
	public void ajouterRupture(WDRuptureZR haut, WDRuptureZR bas, String nomAttribut)
	{
		for (WDRuptureZR rupture : new WDRuptureZR[] {haut, bas})
		{
			if (rupture != null)
			{
				rupture.setZoneRepetee(this);
				listeRuptures.add(rupture);
			}
		}
		ruptures.add(creerLiaisonRupture(haut, bas, nomAttribut));
	}

	protected RuptureZRPair creerLiaisonRupture(WDRuptureZR haut, WDRuptureZR bas, String nomAttribut)
	{
		WDAttributZR attribut = getAttributByName(nomAttribut);
		if (attribut == null)
		{
			ChampBase champ = getChampModele(nomAttribut);
			AttributeBinding a = champ != null ? champ.getPremierAttribut() : null;
			attribut = a instanceof WDAttributZR ? (WDAttributZR) a : null;
		}
		if (attribut == null)
		{
			throw new WDException("La rupture de " + getName() + " porte sur " + nomAttribut + ", qui n'est ni un attribut ni un champ de la zone");
		}
		return new AttributRuptureZR(this, haut, bas, attribut);
	}

	public final boolean isAvecRupture()
	{
		return !ruptures.isEmpty();
	}

	public final int getNbLiaisonsRupture()
	{
		return ruptures.size();
	}

	public final RuptureZRPair getLiaisonRuptureAt(int indice)
	{
		return ruptures.get(indice);
	}

	public final RuptureZRPair getLiaisonRupture(WDRuptureZR rupture)
	{
		for (RuptureZRPair liaison : ruptures)
		{
			if (liaison.getRuptureStart() == rupture || liaison.getRuptureEnd() == rupture)
			{
				return liaison;
			}
		}
		return null;
	}

	public final int getIndiceLiaisonRupture(WDRuptureZR rupture)
	{
		return ruptures.indexOf(getLiaisonRupture(rupture));
	}

	public final Iterator<WDRuptureZR> getRuptureIterator()
	{
		return listeRuptures.iterator();
	}

	/**
	 * @return the row (from 0) where the group of that break around the given row starts
	 */
	public final int getIndiceHautRupture(RuptureZRPair liaison, int position)
	{
		while (position > 0 && !liaison.isBreakBefore(getItemAt(position), position, true))
		{
			position--;
		}
		return position;
	}

	/**
	 * @return the row (from 0) where the group of that break around the given row ends
	 */
	public final int getIndiceBasRupture(RuptureZRPair liaison, int position)
	{
		int dernier = getModelItemCount() - 1;
		while (position < dernier && !liaison.isBreakAfter(getItemAt(position), position, true))
		{
			position++;
		}
		return position;
	}

	/**
	 * Rolls up (or unrolls) the rows of the group of break liaison that the given row (from 0) is in.
	 */
	public void basculerEnroulementRupture(int liaison, int position, boolean enrouler)
	{
		if (liaison < 0 || position < 0 || position >= getModelItemCount())
		{
			return;
		}
		RuptureZRPair paire = ruptures.get(liaison);
		boolean enroulee = getItemAt(position).isRuptureEnroulee(liaison);
		for (int i = getIndiceHautRupture(paire, position), fin = getIndiceBasRupture(paire, position); i <= fin; i++)
		{
			getItemAt(i).setRuptureEnroulee(liaison, !enroulee);
		}
		updateContenu();
	}

	public final void setBtnEnrouleDeroule(boolean bouton)
	{
		avecBtnEnrouleDeroule = bouton;
	}

	public final boolean isAvecBtnEnrouleDeroule()
	{
		return avecBtnEnrouleDeroule;
	}

	// ---- the copies of the template controls in the rows ----

	/**
	 * A copy of a template control is going to show rows.
	 */
	public void initChampPourAffichageDansZR(ChampBase copie)
	{
		copie.setPere(this);
		copie.setChampZR(this);
	}

	/**
	 * A copy of a template control shows that row now.
	 */
	public void bindChampToItem(ChampBase copie, RepetitionItem item, boolean edition)
	{
		copie.setItemZR(item);
		if (this instanceof AbstractZoneRepetee)
		{
			((AbstractZoneRepetee) this).onChampBound(copie, item, edition);
		}
	}

	/**
	 * Gives the template controls the attribute values of the row (all of them, or only champ).
	 */
	public void affecterAttributVersPropChamp(RepetitionItem item, ChampBase champ)
	{
		for (WDAttributZR attribut : attributs.values())
		{
			ChampBase associe = attribut.getChampAssocie();
			if (associe != null && (champ == null || associe == champ))
			{
				attribut.affecterValeurChampAssocie(associe, item.getValeurAttribut(attribut.getIndiceAttribut()));
			}
		}
	}

	/**
	 * The property of a template control changed (a program set it on the template).
	 */
	public void onChampPropertyValueChanged(ChampBase champ, EWDPropriete propriete, WDObjet valeur)
	{
	}

	public boolean isPropNeedUpdateLayout(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_X:
			case PROP_Y:
			case PROP_LARGEUR:
			case PROP_HAUTEUR:
			case PROP_VISIBLE:
				return true;
			default:
				return false;
		}
	}

	/**
	 * The value of an attribute changed on row indice (from 0).
	 */
	public void notifModifValeurAttribut(WDAttributZR attribut, int indice, WDObjet valeur)
	{
	}

	/**
	 * The value of a control in a row changed (the user edited it): the row keeps it.
	 */
	public void notifModifChamp(ChampBase champ)
	{
		RepetitionItem item = champ.getItemZR();
		AttributeBinding attribut = champ.getChampSourceClone().getAttribut(EWDPropriete.PROP_VALEUR);
		if (item != null && attribut != null && champ.getChampSourceClone() != champ)
		{
			item.setValeurAttribut(attribut.getIndiceAttribut(), champ.getValeur());
		}
	}

	public void notifFinFocus(ChampBase champ)
	{
	}

	public final void redessinerCellule(int indice, boolean cache)
	{
		if (this instanceof AbstractZoneRepetee)
		{
			((AbstractZoneRepetee) this).redessinerCellules(indice, indice, cache);
		}
	}

	@Override
	public void setHideActionBarOnScrollGestureDetector(ScrollGestureDetector detecteur)
	{
		detecteurDefilement = detecteur;
	}

	public void giveFocus(ChampBase champ)
	{
	}

	/**
	 * @return the copy of that template control that edits the current cell, or null
	 */
	public ChampBase getCloneForEdition(ChampBase modele)
	{
		return null;
	}

	// ---- rows ----

	public final ZRDataModel getDataModel()
	{
		return itemModel;
	}

	public final int getModelItemCount()
	{
		return itemModel.getItemCount();
	}

	@Override
	public int getItemCount()
	{
		return getModelItemCount();
	}

	/**
	 * @return the row at that index (from 0), or null
	 */
	public final RepetitionItem getItemAt(int indice)
	{
		return itemModel.getItem(indice);
	}

	public final RepetitionItem getItemCourant()
	{
		int indice = getIndiceElementCourant();
		return indice > 0 ? getItemAt(convertirIndiceVueVersModele(indice - 1)) : null;
	}

	public final boolean isVide()
	{
		return getItemCount() == 0;
	}

	public final boolean isMemoire()
	{
		return binding == null;
	}

	protected RepetitionItem creerItem(WDObjet[] valeurs)
	{
		return new RepetitionItem(this, valeurs);
	}

	/**
	 * Adds a row with these attribute values (in the attributes' order; null: the attribute's default).
	 *
	 * @return the row's number (from 1)
	 */
	public int ajouterElement(WDObjet[] valeurs)
	{
		return ValueConverter.incrementIfNonNegative(_insererItem(creerItem(valeurs), getModelItemCount(), true, false));
	}

	/**
	 * Inserts a row at that number (from 1).
	 */
	public int insererElement(WDObjet[] valeurs, int position)
	{
		int indice = Math.max(0, Math.min(ValueConverter.decrementIfPositive(position), getModelItemCount()));
		return ValueConverter.incrementIfNonNegative(_insererItem(creerItem(valeurs), indice, true, false));
	}

	/**
	 * Adds an empty row (each attribute with its default).
	 *
	 * @return the row's number (from 1)
	 */
	public int ajouterLigne()
	{
		return ajouterElement(new WDObjet[attributs.size()]);
	}

	/**
	 * @return the index (from 0) where the row went
	 */
	protected int _insererItem(RepetitionItem item, int indice, boolean majAffichage, boolean depuisBinding)
	{
		itemModel.insertItem(item, indice, majAffichage);
		return indice;
	}

	protected void _supprimerItem(int indice)
	{
		itemModel.removeItem(indice, true);
	}

	/**
	 * Deletes the row of that number (from 1; -1: the selected row).
	 */
	public void supprimerElementA(int indice, boolean garderValeur) throws WDException
	{
		if (indice == -1)
		{
			supprimerElementSelectionne(garderValeur);
			return;
		}
		int position = checkIndice(indice, false);
		_supprimerItem(convertirIndiceVueVersModele(position));
		updateIndiceItem(position);
	}

	public void supprimerElementSelectionne(boolean garderValeur)
	{
		int courant = getIndiceElementCourant();
		if (courant > 0)
		{
			supprimerElementA(courant, garderValeur);
		}
	}

	public void supprimerTout()
	{
		itemModel.removeAllItems();
		selectionModel.clear();
		selectedIndex = -1;
	}

	/**
	 * Checks a row number (from 1).
	 *
	 * @return the row's index (from 0)
	 */
	public final int checkIndice(int indice, boolean silencieux) throws IndiceException
	{
		if (!isIndiceValide(indice))
		{
			if (silencieux)
			{
				throw new IndiceException(indice);
			}
			throw new WDException("La ligne " + indice + " n'existe pas dans " + getName() + " (" + getItemCount() + " lignes)");
		}
		return indice - 1;
	}

	public final boolean isIndiceValide(int indice)
	{
		return indice >= 1 && indice <= getItemCount();
	}

	protected void updateIndiceItem(int depuis)
	{
	}

	public void echangerLigne(int indice1, int indice2, boolean majAffichage)
	{
		itemModel.swapItems(indice1, indice2);
	}

	public void deplacerLigne(int indice1, int indice2, boolean majAffichage)
	{
		itemModel.moveItem(indice1, indice2);
	}

	/**
	 * Sorts the rows on the attributes of those indexes (from 0; a negative index -(i+1) sorts down).
	 */
	public boolean trierZR(int[] criteres, boolean majAffichage, boolean garderSelection)
	{
		RepetitionItem courant = garderSelection ? getItemCourant() : null;
		boolean trie = itemModel.sort(criteres);
		if (courant != null)
		{
			int indice = itemModel.indexOf(courant);
			selectionModel.setSelection(indice, indice);
		}
		return trie;
	}

	public boolean isSorted()
	{
		return false;
	}

	/**
	 * @return the index (from 0) of the first row, from debut, whose attribute starts with (typeRecherche 0),
	 *         contains (2) or equals the value; -1 when none
	 */
	public int chercherElementSurAttribut(WDAttributZR attribut, String valeur, int typeRecherche, int debut)
	{
		return itemModel.findItem(new int[] {attribut.getIndiceAttribut()}, valeur, typeRecherche, debut);
	}

	/**
	 * @return row n (from 1)
	 */
	@Override
	public WDObjet get(int indice)
	{
		return getItemAt(convertirIndiceVueVersModele(checkIndice(indice, false)));
	}

	/**
	 * The looper itself as the index is its current row.
	 */
	@Override
	public WDObjet get(WDObjet indice)
	{
		return get(indice == this ? getIndiceElementCourant() : indice.getInt());
	}

	/**
	 * @return a template control or an attribute of the current row
	 */
	@Override
	public WDObjet get(String nom)
	{
		RepetitionItem courant = getItemCourant();
		if (courant != null)
		{
			WDObjet element = courant.getElement(nom, true);
			if (element != null)
			{
				return element;
			}
		}
		return super.get(nom);
	}

	@Override
	public ObjetFils getFilsDirect(String nom)
	{
		ChampBase champ = getChampModele(nom);
		return champ != null ? champ : getAttributByName(nom);
	}

	@Override
	public ObjetFils getFils(String nom)
	{
		ObjetFils fils = getFilsDirect(nom);
		if (fils == null)
		{
			for (ChampBase champ : champs.values())
			{
				fils = champ.getFils(nom);
				if (fils != null)
				{
					break;
				}
			}
		}
		return fils;
	}

	@Override
	public Iterator getLstFils()
	{
		return champs.values().iterator();
	}

	@Override
	public void parcourirChamp(ChampVisitor visiteur, boolean parcourirFils)
	{
		for (ChampBase champ : champs.values())
		{
			if (!visiteur.visitChamp(champ))
			{
				return;
			}
			if (parcourirFils)
			{
				champ.parcourirChamp(visiteur, true);
			}
		}
	}

	@Override
	public void installerChamp(ChampInstallable champ)
	{
	}

	@Override
	public WDEntier4 getOccurrence()
	{
		return new WDEntier4(getItemCount());
	}

	// ---- the current row (the control's value) ----

	/**
	 * @return the current row's number (from 1), or -1
	 */
	public int getIndiceElementCourant()
	{
		return selectedIndex >= 0 ? selectedIndex + 1 : -1;
	}

	@Override
	public WDObjet getValeur()
	{
		return new WDEntier4(getIndiceElementCourant());
	}

	/**
	 * Selects row n (from 1; 0 or -1 selects none).
	 */
	public void setValeur(int valeur)
	{
		int indice = ValueConverter.decrementIfPositive(valeur);
		if (indice < 0 || indice >= getItemCount())
		{
			selectionModel.clear();
		}
		else
		{
			selectionModel.setSelection(indice, indice);
		}
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		setValeur(valeur.getInt());
	}

	/**
	 * Makes the row at that index (from 0) the current one, without running the selection event.
	 */
	public final void setValeurInterne(int indice)
	{
		valueAdjusting = true;
		try
		{
			selectionModel.setSelection(indice, indice);
		}
		finally
		{
			valueAdjusting = false;
		}
	}

	public final boolean isValeurEnAjustement()
	{
		return valueAdjusting;
	}

	public final BitSelection getSelectionModel()
	{
		return selectionModel;
	}

	protected void setModeSelection(int mode)
	{
		selectionModel.setMode(mode);
	}

	public void ajouterSelection(int[] indices) throws WDException
	{
		for (int indice : indices)
		{
			int i = checkIndice(indice, false);
			selectionModel.select(i, i);
		}
	}

	/**
	 * The selection changed: the first selected row becomes the current one.
	 */
	@Override
	public void onSelectionChanged(SelectionRange selection)
	{
		int premier = selectionModel.isEmpty() ? -1 : selectionModel.getMinSelected();
		if (premier != selectedIndex)
		{
			selectedIndex = premier;
			onValueChanged();
		}
	}

	@Override
	public void onValueChanged()
	{
	}

	protected final void majSelectionApresInsertion(int indice)
	{
		if (selectedIndex >= indice && getItemCount() > 1)
		{
			selectionModel.shiftSelection(indice, 1);
		}
	}

	protected final void majSelectionApresSuppression(int indice)
	{
		if (selectionModel.isSelected(indice))
		{
			selectionModel.clear();
		}
		else if (selectedIndex > indice)
		{
			selectionModel.setSelection(selectedIndex - 1, selectedIndex - 1);
		}
	}

	public final void activerEcouteurSelection()
	{
		ecouteSelection = true;
	}

	/**
	 * The user tapped the row at that index (from 0): it becomes the current row and selectionLigne runs.
	 */
	public void onItemClick(int position)
	{
		if (position < 0 || position >= getItemCount())
		{
			return;
		}
		selectionModel.setSelection(position, position);
		if (ecouteSelection)
		{
			appelPCode(PCODE_SELECTION_LIGNE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View vue, int position, long id)
	{
		onItemClick(position);
	}

	public void onItemLongClick(int position)
	{
		if (position >= 0 && position < getItemCount())
		{
			selectionModel.setSelection(position, position);
			appelPCode(PCODE_RELACHE_DROIT);
		}
	}

	// ---- model and view indexes (the same unless a bound source is read directly) ----

	protected int convertirIndiceModeleVersVue(int indice)
	{
		return indice;
	}

	public int convertirIndiceVueVersModele(int indice)
	{
		return indice;
	}

	protected final void setRenderingItemIndex(int indice)
	{
		renderingItemIndex = indice;
	}

	public final boolean isRenderingItem()
	{
		return renderingInProgress;
	}

	public final boolean isPCodeAffichageLigne()
	{
		return ecouteAffichageLigne;
	}

	public void affichageLigne()
	{
	}

	@Override
	protected WDObjet executerTraitement(int traitement)
	{
		if (traitement == 21)
		{
			affichageLigne();
			return null;
		}
		return super.executerTraitement(traitement);
	}

	// ---- display ----

	public boolean isEditable()
	{
		return etat == 0;
	}

	public boolean isEditingCell(int indice)
	{
		return false;
	}

	public void updateContenu()
	{
		updateContenu(true);
	}

	public void updateContenu(boolean majEditeur)
	{
		invalidateDrawCache();
	}

	public void listeAffiche(String contexte)
	{
		updateContenu();
	}

	public void listeAffiche(int indice)
	{
		updateContenu();
	}

	/**
	 * Scrolls so that row typeGet (from 1; -1 the current row) shows.
	 */
	public void getPosition(int typeGet) throws WDException
	{
		if (typeGet == -1)
		{
			typeGet = getIndiceElementCourant();
		}
		if (isIndiceValide(typeGet))
		{
			setFirstVisibleElement(typeGet - 1);
		}
	}

	/**
	 * @param nbColonnes rows side by side (mode 0)
	 * @param largeur width of a row (modes 1 and 2)
	 * @param hauteur height of a row
	 */
	public void setParamAffichage(int sens, int mode, int nbColonnes, int largeur, int hauteur)
	{
		columnMode = mode;
		columnCount = Math.max(1, nbColonnes);
		columnWidth = versPixels(largeur);
		setHauteurLigne(hauteur);
	}

	public void setHauteurLigne(int hauteur)
	{
	}

	protected int getLargeurColonneZR()
	{
		return columnWidth;
	}

	protected int getNbColonneZR()
	{
		return columnCount;
	}

	public int getMaxItemCountPerRow()
	{
		return getNbColonneZR();
	}

	protected boolean isSaisieEnCascadeAutorisee()
	{
		return false;
	}

	protected boolean isScrollerHorizontalVisible()
	{
		return false;
	}

	public boolean isVertical()
	{
		return true;
	}

	public boolean isChangeSourcePositionOnSelection()
	{
		return false;
	}

	public void setSaisieEnCascade(boolean cascade)
	{
	}

	public void setDessinerLigneVide(boolean dessiner)
	{
	}

	protected void setEnregistrementSortieLigne(boolean enregistrer)
	{
	}

	protected void setCadreCelluleSelection(BorderSnapshot cadre)
	{
	}

	public WDObjet getImageFondLigne()
	{
		return new WDChaine();
	}

	public void setImageFondLigne(String image)
	{
	}

	/**
	 * @param couleurFond background of the selected row (WL colour)
	 */
	protected void setStyleSelection(int couleur, int couleurFond, FontImpl police)
	{
	}

	public WDEntier4 getHauteurLigne()
	{
		return new WDEntier4(0);
	}

	public WDEntier4 getHauteurLigneMax()
	{
		return new WDEntier4(0);
	}

	public void setHauteurLigneMax(int hauteur)
	{
	}

	public WDBooleen getEnSaisie()
	{
		return new WDBooleen(isEditable());
	}

	public void setEnSaisie(boolean enSaisie)
	{
	}

	public int getNbLigneAffichee()
	{
		return getLastVisibleElement() - getFirstVisibleElement() + 1;
	}

	public int getInfoLigneXY(int x, int y, boolean absolue)
	{
		return -1;
	}

	public String getInfoChampXY(int x, int y, boolean absolue)
	{
		return "";
	}

	public WDObjet getValeurAffichee()
	{
		return getValeur();
	}

	public void _tableRafraichissementVisible(boolean visible)
	{
	}

	public WDBooleen _tableRafraichissementVisible()
	{
		return new WDBooleen(false);
	}

	public boolean isLoadingViewVisible()
	{
		return false;
	}

	public void setLoadingViewVisible(boolean visible)
	{
	}

	// ---- rows that are internal windows (WDZoneRepeteeAvecFI) ----

	public void insertFI(String nomFI, int indice, WDObjet... parametres)
	{
	}

	public int addFI(String nomFI, WDObjet... parametres)
	{
		return -1;
	}

	public void modifyFI(String nomFI, int indice, WDObjet... parametres)
	{
	}

	// ---- data binding ----

	@SuppressWarnings("unchecked")
	public final <T extends BindingManager> T getBindingManager(Class<T> classe)
	{
		return classe.isInstance(binding) ? (T) binding : null;
	}

	public void initLiaisonsBinding()
	{
	}

	public BindingItem createBindingItem()
	{
		return null;
	}

	public WDObjet[] buildBindingItemData()
	{
		return new WDObjet[getNbAttribut()];
	}

	public void notifModificationModele(int premier, int dernier)
	{
	}

	public BindingItem addBindingItem(int indice)
	{
		return null;
	}

	public void removeBindingItemAt(int indice)
	{
	}

	public void removeAllBindingItem()
	{
		supprimerTout();
	}

	@Override
	public void release()
	{
		super.release();
		itemModel.release();
		selectionModel.release();
		for (ChampBase champ : champs.values())
		{
			champ.release();
		}
		champs.clear();
		attributs.clear();
		ruptures.clear();
		listeRuptures.clear();
	}
}
