package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ParamsLayoutAbsolu;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnApi;

import java.util.Arrays;

/**
 * A control made of options (selector, switch): the options' views stand in the group's view, in rows of
 * columns (setParamOptions); a change of option runs the modification event.
 */
public abstract class OptionGroup extends ChampBase
{
	/** the table column that holds the group, or null */
	protected ColumnApi conteneur = null;
	private View.OnFocusChangeListener focusListener = null;
	private boolean groupeAFocus = false;
	protected CheckOption[] options = new CheckOption[0];
	protected int optionCount = 0;
	protected boolean updating = false;
	boolean bloquerEvenements = false;
	protected Object dataPath = null;
	BorderSnapshot fond = null;
	BorderSnapshot backgroundPainter = null;
	protected final ViewGroup vueOptions;
	private int nbColonnes = 1;
	private boolean cocheADroite = false;
	private boolean imagesPersonnalisees = false;

	public OptionGroup()
	{
		vueOptions = creerConteneur();
	}

	public OptionGroup(ColumnApi colonne)
	{
		conteneur = colonne;
		vueOptions = creerConteneur();
	}

	/**
	 * @return the view that holds the options' views
	 */
	protected abstract ViewGroup creerConteneur();

	@Override
	public View getCompPrincipal()
	{
		return vueOptions;
	}

	/**
	 * Adds an option: the generated code declares each option with its own initialiserObjet (caption,
	 * style) but does not call it; the group does, then adds the option.
	 */
	public void ajouterOption(CheckOption option)
	{
		option.initialiserObjet();
		insertOption(option, optionCount);
	}

	/**
	 * @return the option's index in the group
	 */
	protected int insertOption(CheckOption option, int index)
	{
		options = Arrays.copyOf(options, optionCount + 1);
		System.arraycopy(options, index, options, index + 1, optionCount - index);
		options[index] = option;
		optionCount++;
		option.groupe = this;
		option.setPere(this);
		vueOptions.addView(option.getComposant(), index);
		if (focusListener != null)
			option.getComposant().setOnFocusChangeListener(focusListener);
		return index;
	}

	/**
	 * entreeChamp/sortieChamp fire when the focus enters or leaves the group as a whole, not when it
	 * moves from one option to another.
	 */
	@Override
	public void activerEcouteurFocus()
	{
		focusListener = new OptionGroupFocusListener(this);
		for (int i = 0; i < optionCount; i++)
			options[i].getComposant().setOnFocusChangeListener(focusListener);
	}

	/**
	 * @param cocheADroite the check mark stands right of the caption
	 * @param nbColonnes number of options side by side
	 */
	public void setParamOptions(boolean cocheADroite, int nbColonnes, boolean a, boolean b, boolean c)
	{
		this.cocheADroite = cocheADroite;
		this.nbColonnes = Math.max(1, nbColonnes);
	}

	public void setImageCoche(String image, int nbEtats)
	{
		imagesPersonnalisees = image != null && image.length() > 0;
	}

	public void setValeurRenvoyeeParProgrammation(boolean parProgrammation)
	{
	}

	boolean isCocheADroite()
	{
		return cocheADroite;
	}

	boolean isUseCustomImageForOptions()
	{
		return imagesPersonnalisees;
	}

	public void positionnerOptions()
	{
		positionnerOptions(null);
	}

	/**
	 * Places the options in rows of nbColonnes, each row sharing the group's height unless the options give
	 * their own height.
	 */
	public void positionnerOptions(int[] largeursColonnes)
	{
		int nbLignes = Math.max(1, (optionCount + nbColonnes - 1) / nbColonnes);
		int largeurColonne = largeur / nbColonnes;
		int y = 0;
		int hauteurLigne = 0;
		for (int i = 0; i < optionCount; i++)
		{
			int colonne = i % nbColonnes;
			int hauteurOption = options[i].getHauteurOption() > 0 ? versPixels(options[i].getHauteurOption()) : hauteur / nbLignes;
			if (colonne == 0 && i > 0)
			{
				y += hauteurLigne;
				hauteurLigne = 0;
			}
			View vue = options[i].getComposant();
			int x = colonne * largeurColonne;
			vue.setLayoutParams(new ParamsLayoutAbsolu(x, y, largeurColonne, hauteurOption));
			vue.measure(View.MeasureSpec.makeMeasureSpec(largeurColonne, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(hauteurOption, View.MeasureSpec.EXACTLY));
			vue.layout(x, y, x + largeurColonne, y + hauteurOption);
			hauteurLigne = Math.max(hauteurLigne, hauteurOption);
		}
	}

	@Override
	public boolean setTailleChamp(int largeur, int hauteur, int origine)
	{
		boolean change = super.setTailleChamp(largeur, hauteur, origine);
		if (change && optionCount > 0)
		{
			positionnerOptions();
		}
		return change;
	}

	/**
	 * Selects the next visible and active option (the selected one was hidden or greyed).
	 */
	public void selectionnerOptionSuivante()
	{
		int courante = -1;
		for (int i = 0; i < optionCount; i++)
		{
			if (options[i].isSelectionnee())
			{
				courante = i;
			}
		}
		for (int k = 1; k <= optionCount; k++)
		{
			CheckOption option = options[(courante + k) % optionCount];
			if (option.getComposant().getVisibility() == View.VISIBLE && option._getEtat() != 4)
			{
				option.setValeur(true);
				return;
			}
		}
	}

	@Override
	protected void applyState(int etat)
	{
		for (int i = 0; i < optionCount; i++)
		{
			options[i].applyState(etat == 0 ? options[i]._getEtat() : etat);
		}
	}

	/**
	 * Whether the focus is in the group (set when it enters, cleared when it leaves it).
	 */
	boolean hasFocus()
	{
		return groupeAFocus;
	}

	void notifPerteFocus()
	{
		groupeAFocus = false;
	}

	void notifPriseFocusOption()
	{
		groupeAFocus = true;
	}

	@Override
	public void release()
	{
		for (int i = 0; i < optionCount; i++)
		{
			options[i].release();
		}
		options = new CheckOption[0];
		optionCount = 0;
		super.release();
	}
}
