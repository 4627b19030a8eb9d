package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.view.ViewGroup;
import android.widget.RadioGroup;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.font.FontImpl;

/**
 * Selector: radio options of which one is checked; its value is the checked option's number (from 1).
 */
public class WDSelecteur extends OptionGroup
{
	private int valeurInitiale = 0;

	@Override
	protected ViewGroup creerConteneur()
	{
		return new SelecteurRadioGroup(this, ActivityProvider.getActivity());
	}

	@Override
	public String getNomType()
	{
		return "Sélecteur";
	}

	/**
	 * The selector's own area in the control.
	 */
	public void setRectCompPrincipal(int x, int y, int largeur, int hauteur)
	{
	}

	public void setStyleLibelle(int couleur, FontImpl police, int couleurFond, int cadrage, int couleurOmbre)
	{
	}

	@Override
	public WDObjet getValeur()
	{
		for (int i = 0; i < optionCount; i++)
		{
			if (options[i].isSelectionnee())
			{
				return new WDEntier4(i + 1);
			}
		}
		return new WDEntier4(0);
	}

	/**
	 * Checks option n (from 1); 0 unchecks them all.
	 */
	@Override
	public void setValeur(WDObjet valeur)
	{
		int n = valeur.getInt();
		bloquerEvenements = true;
		try
		{
			for (int i = 0; i < optionCount; i++)
			{
				options[i].setValeur(i == n - 1);
			}
		}
		finally
		{
			bloquerEvenements = false;
		}
	}

	@Override
	public void setValeurInitiale(WDObjet valeur)
	{
		valeurInitiale = valeur.getInt();
		setValeur(valeur);
	}

	@Override
	public WDObjet getValeurInitiale()
	{
		return new WDEntier4(valeurInitiale);
	}

	@Override
	protected int insertOption(CheckOption option, int index)
	{
		int resultat = super.insertOption(option, index);
		if (optionCount == valeurInitiale)
		{
			// the initial value set by the generated code runs no Modification event
			boolean bloques = bloquerEvenements;
			bloquerEvenements = true;
			try
			{
				option.setValeur(true);
			}
			finally
			{
				bloquerEvenements = bloques;
			}
		}
		return resultat;
	}

	@Override
	public void activerEcouteurModification()
	{
		((RadioGroup) vueOptions).setOnCheckedChangeListener(new SelecteurCheckListener(this));
	}
}
