package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.widget.AbsListView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDVariant;
import fr.pcsoft.wdjava.ui.champs.ChampAbsoluteLayout;
import fr.pcsoft.wdjava.ui.champs.ChampBase;

import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * A row of a looper: copies of the looper's template controls, laid out in the row's view as in the template,
 * and a value for each attribute. get("NAME") gives the copy (or the attribute value) of that name.
 */
public class RepetitionItem extends WDObjet
{
	private final LinkedHashMap<String, WDObjet> elements = new LinkedHashMap<String, WDObjet>();
	final ChampAbsoluteLayout vue;
	private int hauteur;

	RepetitionItem(Context context, int largeur, int hauteur)
	{
		vue = new ChampAbsoluteLayout(context);
		this.hauteur = hauteur;
		vue.setLayoutParams(new AbsListView.LayoutParams(largeur, hauteur));
	}

	void ajouterChamp(String nom, ChampBase copie)
	{
		elements.put(nom.toUpperCase(Locale.ROOT), copie);
		vue.addView(copie.getCompConteneur());
	}

	void ajouterAttribut(String nom)
	{
		elements.put(nom.toUpperCase(Locale.ROOT), new WDVariant());
	}

	@Override
	public WDObjet get(String nom)
	{
		WDObjet element = elements.get(nom.toUpperCase(Locale.ROOT));
		if (element == null)
		{
			throw new WDException("La ligne de zone répétée n'a pas d'élément " + nom);
		}
		return element;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		if (propriete == EWDPropriete.PROP_HAUTEUR)
		{
			return new WDEntier4(hauteur);
		}
		return super.getProp(propriete);
	}

	/**
	 * A row's height is in pixels.
	 */
	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		if (propriete == EWDPropriete.PROP_HAUTEUR)
		{
			hauteur = valeur.getInt();
			vue.getLayoutParams().height = hauteur;
			vue.setLayoutParams(vue.getLayoutParams());
			return;
		}
		super.setProp(propriete, valeur);
	}

	@Override
	public String getNomType()
	{
		return "Ligne de zone répétée";
	}

	@Override
	public void release()
	{
		for (WDObjet element : elements.values())
		{
			element.release();
		}
		elements.clear();
	}
}
