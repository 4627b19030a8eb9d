package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.hf.HFField;
import fr.pcsoft.wdjava.database.hf.HFRequest;
import fr.pcsoft.wdjava.ui.paging.ListBase;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;

/**
 * The pages of an internal window control bound to a data file: one page a record, in the order of the browsed key,
 * read a few at a time as the user reaches the last page. A page's window is built while the file is on its record.
 */
public class ModeleDonneesFichier extends ModeleDonnees
{
	/** The records read at once. */
	private static final int NB_PAGES_LUES = 10;

	private HFRequest fichier;
	private HFField cle = null;
	private final Parcours parcours = new Parcours();

	public ModeleDonneesFichier(WDChampFenetreInterneFichier champ, HFRequest fichier)
	{
		super(champ);
		this.fichier = fichier;
	}

	/**
	 * The file browsed (its name) and its key (the item whose order the pages follow).
	 *
	 * @param avecRelations the records of linked files are read too (this engine reads the file's own items)
	 */
	public void changerSource(String fen, String fenCle, boolean avecRelations) throws WDException
	{
		HFRequest source = WDHF_Manager.resolveSource(WDHF_Contexte.getContexteCourantPrincipal(), new WDChaine(fen), true);
		setSource(source, ListBase.rubrique(source, fenCle));
	}

	public void setSource(HFRequest fichier, HFField cle)
	{
		this.fichier = fichier;
		this.cle = cle;
		parcours.reinitialiser();
		viderPages();
	}

	/** Reads the first pages. */
	public void initialiser()
	{
		parcours.reinitialiser();
		viderPages();
		onDernierePage();
	}

	public Parcours getParcours()
	{
		return parcours;
	}

	@Override
	public void onDernierePage()
	{
		if (parcours.lireSuite())
		{
			champ.onPagesModifiees();
		}
	}

	@Override
	protected WDFenetreInterne creerFenetre(Page page)
	{
		int courant = parcours.getEnregistrement();
		if (page instanceof PageEnregistrement)
		{
			parcours.setPageCourante((PageEnregistrement) page);
		}
		WDFenetreInterne fenetre = WDFenetreInterne.load(((WDChampFenetreInterneFichier) champ).fenetreNom, champ.getFenetreMere(), new WDObjet[0]);
		if (fenetre != null)
		{
			fenetre.execPCodeInitialisation();
		}
		parcours.lire(courant);
		return fenetre;
	}

	/**
	 * The browse of the file: the records read into pages, and the file's current record.
	 */
	public final class Parcours
	{
		/** The last record read into a page (0: none yet), and whether the browse reached the end of the file. */
		private int dernierLu = 0;
		private boolean fin = false;

		public void reinitialiser()
		{
			dernierLu = 0;
			fin = false;
		}

		/** @return the number of the file's current record, 0 for none */
		int getEnregistrement()
		{
			return fichier != null && cle != null ? Math.max(0, (int) fichier.findRecordIndex(0, null, cle, false)) : 0;
		}

		void lire(int enregistrement)
		{
			if (enregistrement > 0)
			{
				fichier.positionner(enregistrement);
			}
		}

		public boolean isSurEnregistrement()
		{
			return getEnregistrement() > 0;
		}

		/**
		 * @param charger read pages until the current record's one is found
		 * @return the page of the file's current record, -1 when it has none
		 */
		public int getPosition(boolean charger)
		{
			int enregistrement = getEnregistrement();
			for (int i = 0; ; i++)
			{
				if (i == getNbPages() && !(charger && lireSuite()))
				{
					return -1;
				}
				Page page = getPage(i);
				if (page instanceof PageEnregistrement && ((PageEnregistrement) page).enregistrement == enregistrement)
				{
					return i;
				}
			}
		}

		/** The page shown becomes the file's current record. */
		public void setPageCourante(PageEnregistrement page)
		{
			lire(page.enregistrement);
		}

		/**
		 * Reads the next records into pages (the file stays on its current record).
		 *
		 * @return false when there were none left
		 */
		boolean lireSuite()
		{
			if (fin || fichier == null || cle == null)
			{
				return false;
			}
			int courant = getEnregistrement();
			boolean suite = dernierLu > 0 && fichier.positionner(dernierLu);
			int nb = 0;
			boolean lu = fichier.browse(cle, suite, true, 1L, 0L);
			while (lu)
			{
				dernierLu = getEnregistrement();
				ajouterPage(new PageEnregistrement(dernierLu));
				nb++;
				lu = nb < NB_PAGES_LUES && fichier.browse(cle, true, true, 1L, 0L);
			}
			fin = nb < NB_PAGES_LUES;
			lire(courant);
			return nb > 0;
		}
	}
}
