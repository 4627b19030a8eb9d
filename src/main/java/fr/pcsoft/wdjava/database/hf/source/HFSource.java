package fr.pcsoft.wdjava.database.hf.source;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.HFField;
import fr.pcsoft.wdjava.database.hf.HFRequest;

/**
 * The values an edit control suggests from an HF data file (assisted input): the values of an item of the file, read
 * in the item's order, that start with or contain the text typed.
 */
public class HFSource
{
	private final HFRequest fichier;
	private final HFField rubrique;

	public HFSource(HFRequest fichier, HFField rubrique)
	{
		this.fichier = fichier;
		this.rubrique = rubrique;
	}

	/**
	 * @return true when the file and its item are there to read
	 */
	public boolean isAvailable()
	{
		return fichier != null && rubrique != null;
	}

	/**
	 * @param avant from the first value to the last
	 * @param valeur the text typed (null: every value)
	 * @param mode 2: the values that start with the text, else those that contain it
	 * @param sansCasse the text is compared without case nor accents
	 * @return a loop over the values found (each element: the value as text)
	 */
	public IWDParcours search(boolean avant, String valeur, int mode, boolean sansCasse)
	{
		return new Recherche(avant, valeur, mode, sansCasse);
	}

	private final class Recherche implements IWDParcours
	{
		private final boolean avant;
		private final String texte;
		private final int mode;
		private final int options;
		private int index = -1;
		private String courant = null;

		Recherche(boolean avant, String valeur, int mode, boolean sansCasse)
		{
			this.avant = avant;
			this.mode = mode;
			options = sansCasse ? StringUtils.IGNORE_CASE | StringUtils.IGNORE_ACCENTS : 0;
			texte = valeur != null ? StringUtils.convert(valeur, options, 0) : "";
		}

		@Override
		public boolean testParcours()
		{
			boolean ok = index < 0 ? fichier.debutParcours(rubrique, null, false, null, avant) : fichier.lireSuivant(rubrique, !avant);
			while (ok)
			{
				String v = rubrique.getValeur().getString();
				String compare = StringUtils.convert(v, options, 0);
				if (mode == 2 ? compare.startsWith(texte) : compare.contains(texte))
				{
					courant = v;
					index++;
					return true;
				}
				ok = fichier.lireSuivant(rubrique, !avant);
			}
			return false;
		}

		@Override
		public void finParcours()
		{
			fichier.finParcours();
		}

		@Override
		public WDObjet getVariableParcours()
		{
			return new WDChaine(courant);
		}

		@Override
		public Object getElementCourant()
		{
			return courant;
		}

		@Override
		public WDObjet getSource()
		{
			return fichier;
		}

		@Override
		public int getIndex()
		{
			return index;
		}

		@Override
		public void reset()
		{
			index = -1;
		}

		@Override
		public void release()
		{
			finParcours();
		}
	}
}
