package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.binding.BindingManager;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.font.FontImpl;

import java.util.Comparator;

/**
 * Base of the list controls (combo): items shown by an adapter view, one selected; its value is the selected
 * item's number (from 1, 0 for none). The control shows its caption (when present) beside the list, in the
 * areas setRectLibelle and setRectCompPrincipal give.
 */
public abstract class ChampFenetre extends ChampBase implements ListControl, ListField, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	/**
	 * Display values by index (2 text colour, 3 background or selection colour, 4 font, 10 alignment or item
	 * height).
	 */
	public static final class Attributs
	{
		private final Object[] valeurs = new Object[16];

		public Object getAttribute(int indice)
		{
			return valeurs[indice];
		}

		public void setAttribute(int indice, Object valeur)
		{
			valeurs[indice] = valeur;
		}

		public Object getStyle(int indice)
		{
			return valeurs[indice];
		}

		public Object getDimension(int indice)
		{
			return valeurs[indice];
		}
	}

	/**
	 * Options of the list, one bit each.
	 */
	public static final class Options
	{
		private int bits = 0;

		public void enable(int bit)
		{
			bits |= 1 << bit;
		}

		public boolean isEnabled(int bit)
		{
			return (bits & (1 << bit)) != 0;
		}
	}

	public AdapterView composantPrincipal;
	/** The source the list is bound to (a data file: see createBindingManager), null for a list filled by code. */
	public BindingManager source = null;
	protected BindingManager bindingManager = null;
	protected final Attributs styles = new Attributs();
	protected final Attributs dimensions = new Attributs();
	public final Attributs defaultItemAttributes = new Attributs();
	public final Attributs fieldAttributes = new Attributs();
	protected final Options options = new Options();
	public BindingManager suiviDefilement = null;
	public int textOptions = 0;
	protected int state = 0;
	public AdapterView.OnItemClickListener itemClickListener = null;
	protected int selectedIndex = -1;
	protected final ComboListAdapter adapter;
	private final ChampAbsoluteLayout conteneur;
	private final TextView vueLibelle;
	private boolean ecouteSelection = false;
	private boolean triee = false;

	public ChampFenetre()
	{
		super();
		Context context = ActivityProvider.getActivity();
		composantPrincipal = creerComposantPrincipal();
		conteneur = new ChampAbsoluteLayout(context);
		vueLibelle = new TextView(context);
		vueLibelle.setVisibility(View.GONE);
		conteneur.addView(vueLibelle);
		conteneur.addView(composantPrincipal);
		defaultItemAttributes.setAttribute(2, new ColorInfo(0xFF000000));
		defaultItemAttributes.setAttribute(3, new ColorInfo(0));
		dimensions.setAttribute(10, versPixels(48));
		createBindingManager();
		source = suiviDefilement = bindingManager;
		adapter = new ComboListAdapter(this, context, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		composantPrincipal.setAdapter(adapter);
		composantPrincipal.setOnTouchListener(this);
		composantPrincipal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View vue, int position, long id)
			{
				selectionUtilisateur(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
	}

	/**
	 * @return the view that shows the items
	 */
	protected abstract AdapterView creerComposantPrincipal();

	/**
	 * @return the view of one item
	 */
	protected abstract ItemRenderer creerRenderer(Context context);

	public Object creerItem(String libelle, String image)
	{
		return new ListItem(this, libelle, image);
	}

	public boolean isCombo()
	{
		return false;
	}

	protected boolean isMaterialDesign()
	{
		return false;
	}

	public int getMaxItemCountPerRow()
	{
		return 1;
	}

	@Override
	public View getCompPrincipal()
	{
		return composantPrincipal;
	}

	@Override
	public View getCompConteneur()
	{
		return conteneur;
	}

	@Override
	protected void majLayout()
	{
		super.majLayout();
		if (composantPrincipal != null && !(composantPrincipal.getLayoutParams() instanceof ParamsLayoutAbsolu))
		{
			composantPrincipal.setLayoutParams(new ParamsLayoutAbsolu(0, 0, largeur, hauteur));
		}
	}

	/**
	 * The caption's area in the control.
	 */
	public void setRectLibelle(int x, int y, int largeur, int hauteur)
	{
		vueLibelle.setLayoutParams(new ParamsLayoutAbsolu(versPixels(x), versPixels(y), versPixels(largeur), versPixels(hauteur)));
	}

	/**
	 * The list's area in the control.
	 */
	public void setRectCompPrincipal(int x, int y, int largeur, int hauteur)
	{
		composantPrincipal.setLayoutParams(new ParamsLayoutAbsolu(versPixels(x), versPixels(y), versPixels(largeur), versPixels(hauteur)));
	}

	@Override
	public void setPresenceLibelle(boolean presence)
	{
		vueLibelle.setVisibility(presence ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setLibelle(String libelle)
	{
		super.setLibelle(libelle);
		vueLibelle.setText(libelle);
	}

	@Override
	public void setStyleLibelle(int couleur, FontImpl police, int couleurFond, int cadrage, int couleurOmbre)
	{
		if (police != null)
		{
			police.applyToTextView(vueLibelle);
		}
		if (!ColorUtils2.isDefault(couleur))
		{
			vueLibelle.setTextColor(ColorUtils2.convertColor(couleur));
		}
		vueLibelle.setGravity(android.view.Gravity.CENTER_VERTICAL);
	}

	/**
	 * @param couleur text colour of the items (WL)
	 * @param couleurFond background colour of the items (WL, -1 none)
	 * @param hauteur height of an item
	 */
	public void setStyleElement(int couleur, int couleurFond, FontImpl police, int hauteur)
	{
		defaultItemAttributes.setAttribute(2, new ColorInfo(ColorUtils2.isDefault(couleur) ? 0xFF000000 : ColorUtils2.convertColor(couleur)));
		defaultItemAttributes.setAttribute(3, new ColorInfo(ColorUtils2.convertColor(couleurFond)));
		defaultItemAttributes.setAttribute(4, police);
		dimensions.setAttribute(10, versPixels(hauteur));
	}

	/**
	 * @param couleurFond background colour of the selected item (WL)
	 */
	public void setStyleSelection(int couleur, int couleurFond, FontImpl police)
	{
		styles.setAttribute(3, new ColorInfo(ColorUtils2.convertColor(couleurFond)));
	}

	public void setCadrageHorizontal(int cadrage)
	{
	}

	public void setRetourneValeurProgrammation(boolean parProgrammation)
	{
	}

	public void setTriee(boolean triee)
	{
		this.triee = triee;
	}

	/**
	 * The items the list starts with, one a line.
	 */
	public void setContenuInitial(String contenu)
	{
		supprimerTout();
		if (contenu != null && contenu.length() > 0)
		{
			for (String ligne : contenu.split("\r\n|\n"))
			{
				ajouterElement(ligne);
			}
		}
	}

	// ---- items ----

	/**
	 * @return the new item's number (from 1)
	 */
	public int ajouterElement(String libelle)
	{
		ListItem element = (ListItem) creerItem(libelle, null);
		adapter.add(element);
		if (selectedIndex < 0 && isCombo() && adapter.getAdapterCount() == 1)
		{
			// a combo always shows an item: the first one until another is chosen
			selectedIndex = 0;
		}
		if (triee)
		{
			adapter.sort(new Comparator<ListItem>()
			{
				@Override
				public int compare(ListItem a, ListItem b)
				{
					return a.getText(false).compareToIgnoreCase(b.getText(false));
				}
			});
		}
		for (int i = 0; i < adapter.getAdapterCount(); i++)
		{
			if (adapter.getItem(i) == element)
			{
				return i + 1;
			}
		}
		return -1;
	}

	/**
	 * @param exacte the caption must be the whole text (otherwise it starts with it)
	 * @return the number (from 1) of the first item whose caption matches, or -1
	 */
	public int chercher(String texte, boolean exacte)
	{
		for (int i = 0; i < adapter.getAdapterCount(); i++)
		{
			String libelle = adapter.getItem(i).getText(false);
			if (exacte ? libelle.equals(texte) : libelle.toLowerCase().startsWith(texte.toLowerCase()))
			{
				return i + 1;
			}
		}
		return -1;
	}

	public void supprimerTout()
	{
		adapter.clear();
		selectedIndex = -1;
	}

	@Override
	public int getItemCount()
	{
		return adapter.getCount();
	}

	@Override
	public void setFirstVisibleElement(int indice)
	{
		composantPrincipal.setSelection(indice);
	}

	protected int convertirIndiceVueVersModele(int indice)
	{
		return indice;
	}

	/**
	 * Shows the item of that index (from 0) as the selected one.
	 */
	protected void positionnerSurIndice(int indice)
	{
		if (indice >= 0 && indice < getItemCount())
		{
			composantPrincipal.setSelection(indice);
		}
	}

	// ---- value ----

	/**
	 * @return the selected item's number (from 1), or 0
	 */
	@Override
	public WDObjet getValeur()
	{
		return new WDEntier4(selectedIndex + 1);
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		int n = valeur.getInt();
		selectedIndex = n >= 1 && n <= getItemCount() ? n - 1 : -1;
		onValueChanged();
	}

	@Override
	public WDObjet getValeurAffichee()
	{
		return new WDChaine(selectedIndex >= 0 && selectedIndex < getItemCount() ? adapter.getItem(selectedIndex).getText(false) : "");
	}

	/**
	 * The item of that number (from 1), as COMBO[n] reads it: its caption, which is also its displayed value.
	 */
	@Override
	public WDObjet get(int indice)
	{
		if (indice < 1 || indice > getItemCount())
		{
			throw new IndiceException(indice);
		}
		return new WDChaine(adapter.getItem(indice - 1).getText(false))
		{
			@Override
			public WDObjet getProp(EWDPropriete propriete)
			{
				return propriete == EWDPropriete.PROP_VALEURAFFICHEE ? this : super.getProp(propriete);
			}
		};
	}

	@Override
	public WDEntier4 getOccurrence()
	{
		return new WDEntier4(getItemCount());
	}

	/**
	 * The selected item changed (its index is in selectedIndex).
	 */
	public void onValueChanged()
	{
	}

	// ---- user selection ----

	@Override
	public void activerEcouteurSelection()
	{
		ecouteSelection = true;
	}

	/**
	 * The user chose the item at that position: it becomes the value (a list bound to a file reads its record), and
	 * selectionLigne runs when listened to.
	 */
	final void selectionUtilisateur(int position)
	{
		if (position == selectedIndex)
		{
			return;
		}
		selectedIndex = position;
		if (bindingManager != null && position >= 0)
		{
			// a list bound to a file reads the chosen row's record
			int indice = convertirIndiceVueVersModele(position);
			bindingManager.updateSelection(indice, indice, true);
		}
		onModifChamp();
		if (ecouteSelection)
		{
			appelPCode(PCODE_SELECTION_LIGNE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View vue, int position, long id)
	{
		selectionUtilisateur(position);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View vue, int position, long id)
	{
		return false;
	}

	@Override
	protected void applyState(int etat)
	{
		state = etat;
		super.applyState(etat);
	}

	// ---- a list bound to a source ----

	/**
	 * Creates the list's binding manager (the lists bound to a data file: WDComboFichierEnMemoire...).
	 */
	protected void createBindingManager()
	{
	}

	@Override
	protected void postInit()
	{
		super.postInit();
		if (bindingManager != null)
		{
			bindingManager.initialize();
		}
	}

	@Override
	public int getModelItemCount()
	{
		return adapter.getAdapterCount();
	}

	@Override
	public Object getItemAt(int indice)
	{
		return adapter.getItem(indice);
	}

	@Override
	public void invalidateDrawCache()
	{
	}

	/**
	 * Adds a row whose caption is the value of the bound source's item for its current record.
	 */
	@Override
	public BindingItem addBindingItem(int indice)
	{
		adapter.insert((ListItem) creerItem(bindingManager.getValue(null).getString(), null), indice);
		return null;
	}

	@Override
	public void removeBindingItemAt(int indice)
	{
		adapter.remove(adapter.getItem(indice));
	}

	@Override
	public void notifModificationModele(int premier, int dernier)
	{
		adapter.notifyDataSetChanged();
	}

	@Override
	public void listeAffiche(int indice)
	{
		if (bindingManager != null)
		{
			bindingManager.display(indice - 1);
		}
	}
}
