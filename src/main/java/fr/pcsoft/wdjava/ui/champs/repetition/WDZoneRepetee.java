package fr.pcsoft.wdjava.ui.champs.repetition;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.champs.ChampBase;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Looper: a scrolling list (or grid, with several columns) of rows. Each row holds copies of the template
 * controls that the generated code registers (ajouterChamp) and a value per attribute; get(n) gives row n
 * (from 1). Its value is the selected row; a tap on a row selects it and runs selectionLigne.
 * The first-commit AbstractZoneRepetee (binding, breaks, swipe, cache rendering) is not its base: it needs
 * some sixty classes that the first commit lacks.
 */
public class WDZoneRepetee extends ChampBase implements ChampRepetition, ConteneurZR
{
	private final LinkedHashMap<String, ChampBase> modeles = new LinkedHashMap<String, ChampBase>();
	private final ArrayList<WDAttributZR> attributs = new ArrayList<WDAttributZR>();
	private final ArrayList<RepetitionItem> lignes = new ArrayList<RepetitionItem>();
	private final GridView grille;
	private final LignesAdapter adapter = new LignesAdapter();
	private int selection = -1;
	private boolean ecouteSelection = false;
	private int largeurCellule = 0;
	private int fondLigne = 0;
	private int fondLigneAlternee = 0;
	private int fondSelection = 0;
	private int epaisseurSeparateur = 0;
	private int couleurSeparateur = 0;
	private int hauteurCellule = 0;

	public WDZoneRepetee()
	{
		super();
		grille = new GridView(ActivityProvider.getCurrentActivity());
		grille.setNumColumns(1);
		grille.setAdapter(adapter);
		grille.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View vue, int position, long id)
			{
				selectionnerLigne(position);
			}
		});
	}

	@Override
	public View getCompPrincipal()
	{
		return grille;
	}

	@Override
	public String getNomType()
	{
		return "Zone répétée";
	}

	// ---- the template, as the generated code declares it ----

	/**
	 * Registers a template control: every row gets a copy of it.
	 */
	public void ajouterChamp(String nom, ChampBase modele)
	{
		modeles.put(nom, modele);
		modele.setPere(this);
	}

	public void ajouterAttributZR(WDAttributZR attribut)
	{
		attributs.add(attribut);
		attribut.setPere(this);
	}

	/**
	 * The automatic attributes (one for each control's value) are the row's copies themselves.
	 */
	public void creerAttributAuto()
	{
	}

	/**
	 * @param x position of the template's area
	 * @param largeur width of a row
	 * @param hauteur height of a row
	 */
	public void setRectCompPrincipal(int x, int y, int largeur, int hauteur)
	{
		largeurCellule = versPixels(largeur);
		hauteurCellule = versPixels(hauteur);
	}

	/**
	 * @param nbColonnes number of rows side by side
	 * @param largeur width of a row
	 * @param hauteur height of a row
	 */
	public void setParamAffichage(int sens, int mode, int nbColonnes, int largeur, int hauteur)
	{
		grille.setNumColumns(Math.max(1, nbColonnes));
		largeurCellule = versPixels(largeur);
		hauteurCellule = versPixels(hauteur);
	}

	public void setModeAscenseur(int vertical, int horizontal)
	{
	}

	public void setModeSelection(int mode)
	{
	}

	public void setSaisieEnCascade(boolean cascade)
	{
	}

	public void setEnregistrementSortieLigne(boolean enregistrement)
	{
	}

	public void setBtnEnrouleDeroule(boolean bouton)
	{
	}

	public void setScrollRapide(boolean rapide, Object image)
	{
		grille.setFastScrollEnabled(rapide);
	}

	public void setDeplacementParDnd(int mode)
	{
	}

	public void setSwipe(int mode, String fenetreGauche, boolean a, boolean b, String fenetreDroite, boolean c, boolean d)
	{
	}

	public void setRecyclageChamp(boolean recyclage)
	{
	}

	public void setStyleSeparateurVerticaux(boolean visible, int couleur)
	{
	}

	/**
	 * A line of the given thickness (display units) and WL colour at the bottom of each row.
	 */
	public void setStyleSeparateurHorizontaux(int epaisseur, int couleur)
	{
		epaisseurSeparateur = epaisseur > 0 ? Math.max(1, versPixels(epaisseur)) : 0;
		couleurSeparateur = ColorUtils2.isDefault(couleur) ? 0 : ColorUtils2.convertColor(couleur);
		adapter.notifyDataSetChanged();
	}

	public void setDessinerLigneVide(boolean dessiner)
	{
	}

	/**
	 * Row colours (WL colours, -1 for the default): a row's background is couleurFond (every other
	 * row couleurAlternee), the selected row's background couleurFondSelection. (The text colours
	 * stay those of the row's controls.)
	 */
	public void setCouleurCellule(int couleur, int couleurFond, int couleurSelection, int couleurFondSelection, int couleurAlternee)
	{
		fondLigne = couleurAndroid(couleurFond);
		fondLigneAlternee = couleurAndroid(couleurAlternee);
		fondSelection = couleurAndroid(couleurFondSelection);
		adapter.notifyDataSetChanged();
	}

	private static int couleurAndroid(int couleurWL)
	{
		return couleurWL == -1 || ColorUtils2.isDefault(couleurWL) ? 0 : ColorUtils2.convertColor(couleurWL);
	}

	/**
	 * The row's background: its colour (selected, alternate or plain) and the separator line.
	 */
	private void appliquerFondLigne(int position, View vue)
	{
		int fond = position == selection && fondSelection != 0 ? fondSelection : position % 2 == 1 && fondLigneAlternee != 0 ? fondLigneAlternee : fondLigne;
		if (fond == 0 && epaisseurSeparateur == 0)
		{
			vue.setBackground(null);
			return;
		}
		android.graphics.drawable.ColorDrawable couleurFondDrawable = new android.graphics.drawable.ColorDrawable(fond);
		if (epaisseurSeparateur == 0)
		{
			vue.setBackground(couleurFondDrawable);
			return;
		}
		android.graphics.drawable.ColorDrawable ligne = new android.graphics.drawable.ColorDrawable(couleurSeparateur);
		android.graphics.drawable.LayerDrawable couches = new android.graphics.drawable.LayerDrawable(new android.graphics.drawable.Drawable[] { couleurFondDrawable, ligne });
		couches.setLayerGravity(1, android.view.Gravity.BOTTOM | android.view.Gravity.FILL_HORIZONTAL);
		couches.setLayerHeight(1, epaisseurSeparateur);
		vue.setBackground(couches);
	}

	public void setImagePlusMoins(String image)
	{
	}

	protected boolean isModeMultiColonne()
	{
		return grille.getNumColumns() > 1;
	}

	// ---- rows ----

	/**
	 * Adds a row of copies of the template controls.
	 *
	 * @return the row's number (from 1)
	 */
	@Override
	public int ajouterLigne()
	{
		RepetitionItem ligne = new RepetitionItem(grille.getContext(), largeurCellule > 0 ? largeurCellule : largeur, hauteurCellule > 0 ? hauteurCellule : hauteur);
		for (String nom : modeles.keySet())
		{
			ligne.ajouterChamp(nom, copier(modeles.get(nom)));
		}
		for (WDAttributZR attribut : attributs)
		{
			ligne.ajouterAttribut(attribut.getName());
		}
		lignes.add(ligne);
		adapter.notifyDataSetChanged();
		return lignes.size();
	}

	/**
	 * @return a new control of the template's class, initialised by the generated code as the template was
	 */
	private ChampBase copier(ChampBase modele)
	{
		ChampBase copie = ChampBase.creerCopie(modele);
		copie.setPere(this);
		return copie;
	}

	public void supprimerTout()
	{
		for (RepetitionItem ligne : lignes)
		{
			ligne.release();
		}
		lignes.clear();
		selection = -1;
		adapter.notifyDataSetChanged();
	}

	/**
	 * @return row n (from 1)
	 */
	@Override
	public WDObjet get(int n)
	{
		if (n < 1 || n > lignes.size())
		{
			throw new WDException("La ligne " + n + " n'existe pas dans " + getName() + " (" + lignes.size() + " lignes)");
		}
		return lignes.get(n - 1);
	}

	@Override
	public WDObjet get(WDObjet n)
	{
		return get(n.getInt());
	}

	@Override
	public WDEntier4 getOccurrence()
	{
		return new WDEntier4(lignes.size());
	}

	/**
	 * @return the selected row (from 1), or -1
	 */
	@Override
	public WDObjet getValeur()
	{
		return new WDEntier4(selection >= 0 ? selection + 1 : -1);
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		int n = valeur.getInt();
		selection = n >= 1 && n <= lignes.size() ? n - 1 : -1;
		if (selection >= 0)
		{
			grille.setSelection(selection);
		}
		adapter.notifyDataSetChanged();
	}

	public void activerEcouteurSelection()
	{
		ecouteSelection = true;
	}

	/**
	 * The user tapped a row: it becomes the selected row and, when listened to, selectionLigne runs.
	 */
	final void selectionnerLigne(int position)
	{
		selection = position;
		adapter.notifyDataSetChanged();
		if (ecouteSelection)
		{
			appelPCode(PCODE_SELECTION_LIGNE);
		}
	}

	@Override
	public void release()
	{
		supprimerTout();
		super.release();
	}

	private final class LignesAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return lignes.size();
		}

		@Override
		public Object getItem(int position)
		{
			return lignes.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View recyclee, ViewGroup parent)
		{
			View vue = lignes.get(position).vue;
			appliquerFondLigne(position, vue);
			return vue;
		}
	}
}
