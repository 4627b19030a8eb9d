/*
 * Declares a two-column table the way generated code does, with the columns as inner classes, and
 * drives it through WDAPITable_Commun. The window's init fills four rows; the tests then sort,
 * search, select, change, delete and move rows, checking cells by row number and column name. Rows
 * are numbered from 1 in these functions. table() opens, measures and lays out a fresh window for
 * each test and keeps it in fenetre, so the tests can read the selection counter.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;


import fr.pcsoft.wdjava.api.WDAPITable_Commun;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.table.colonne.WDColonneTexteSimple;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The table as the generated code declares it (its columns are inner classes), filled by its window's init, sorted,
 * searched and changed through the Table* functions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDTableTest
{
	static class Fenetre extends FenetreEssai
	{
		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return ouverte;
			}
		}

		Table mWD_TABLE_Lieux;
		/**
		 * Counts calls of selectionLigne; one user tap on a row gives 1.
		 */
		int nbSelections = 0;

		@Override
		protected void creerChamps()
		{
			mWD_TABLE_Lieux = new Table();
		}

		@Override
		public void initialiserObjet()
		{
			super.setNom("FEN_Lieux");
			mWD_TABLE_Lieux.initialiserObjet();
			super.ajouter("TABLE_Lieux", mWD_TABLE_Lieux);
			super.terminerInitialisation();
		}

		/** TableAjoute: a row as its column values separated by tabs; TableAjouteLigne: column by column */
		@Override
		public void init()
		{
			super.init();
			WDAPITable_Commun.tableAjoute(mWD_TABLE_Lieux, "Rocher Percé\tGaspésie");
			// A cell value may be given as a plain String or as a WDChaine.
			WDAPITable_Commun.tableAjouteLigne(mWD_TABLE_Lieux, new Object[] {"Citadelle", new WDChaine("Québec")});
			WDAPITable_Commun.tableAjouteLigne(mWD_TABLE_Lieux, new Object[] {"Mont Tremblant", "Laurentides"});
			// Inserting at 1 pushes the three added rows down, leaving 1 Lac Saint-Jean/Saguenay,
			// 2 Rocher Percé/Gaspésie, 3 Citadelle/Québec, 4 Mont Tremblant/Laurentides.
			WDAPITable_Commun.tableInsereLigne(mWD_TABLE_Lieux, 1, new Object[] {"Lac Saint-Jean", "Saguenay"});
		}

		class Table extends WDTable
		{
			class Nom extends WDColonneTexteSimple
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					setNom("COL_Nom");
					setTitre("Nom");
					setLargeurInitiale(180);
					setTriable(true);
					terminerInitialisation();
				}
			}

			class Region extends WDColonneTexteSimple
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					setNom("COL_Region");
					setTitre("Région");
					setLargeurInitiale(136);
					setTriable(true);
					terminerInitialisation();
				}
			}

			final Nom nom = new Nom();
			final Region region = new Region();

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(Fenetre.this.getWDFenetreThis());
				setNom("TABLE_Lieux");
				setPositionInitiale(0, 0);
				setTailleInitiale(316, 202);
				setModeSelection(3);
				// Each column is added under its name, then initialised.
				ajouterColonne("COL_Nom", nom);
				nom.initialiserObjet();
				ajouterColonne("COL_Region", region);
				region.initialiserObjet();
				activerEcoute();
				terminerInitialisation();
			}

			@Override
			public void activerEcoute()
			{
				// Routes row selection to selectionLigne, which the tap in
				// chercheeSelectionneeEtModifiee counts.
				super.activerEcouteurSelection();
			}

			@Override
			public void selectionLigne()
			{
				super.selectionLigne();
				nbSelections++;
			}

			/**
			 * Header ids and labels are stubbed out, yet the first test still finds the title
			 * "Nom" set by setTitre in the header.
			 */
			@Override
			protected int getIdEnteteAt(int col, int kind)
			{
				return 0;
			}

			@Override
			protected String getLibelleEnteteFromId(int idTitre)
			{
				return "";
			}
		}
	}

	private Fenetre fenetre;

	private Fenetre.Table table()
	{
		Fenetre fenetre = new Fenetre();
		FenetreEssai.ouvrir(fenetre);
		View contenu = fenetre.getCompPrincipal();
		// Lays the window out at 316 by 400 pixels by hand, then idles the looper, so the table's
		// rows exist as child views; the row tap later needs getChildAt(1).
		contenu.measure(View.MeasureSpec.makeMeasureSpec(316, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		contenu.layout(0, 0, 316, 400);
		ShadowLooper.idleMainLooper();
		this.fenetre = fenetre;
		return fenetre.mWD_TABLE_Lieux;
	}

	private static String cellule(Fenetre.Table table, int ligne, String colonne)
	{
		// Reads the cell at row ligne, counted from 1, in the named column.
		return table.getColumnByName(colonne).get(ligne).getValeur().getString();
	}

	@Test
	public void rempliePuisTrieeSurUneColonne()
	{
		Fenetre.Table table = table();
		assertEquals(4, WDAPITable_Commun.tableOccurrence(table).getInt());
		assertEquals(2, WDAPITable_Commun.tableOccurrence(table, 2).getInt());
		assertEquals("Lac Saint-Jean", cellule(table, 1, "COL_Nom"));
		assertEquals("Gaspésie", cellule(table, 2, "COL_Region"));
		// the header shows the columns' titles
		assertEquals("Nom", TableHeader.getColumnView(table.getTableView(), table.nom).getText().toString());

		// TableTrie on the region, then down on the name
		assertTrue(WDAPITable_Commun.tableTrie(table, new String[] {"COL_Region"}).getBoolean());
		// Sorting on COL_Region orders the regions Gaspésie, Laurentides, Québec, Saguenay, so
		// rows 1, 3 and 4 hold Gaspésie, Québec and Saguenay.
		assertEquals("Gaspésie", cellule(table, 1, "COL_Region"));
		assertEquals("Québec", cellule(table, 3, "COL_Region"));
		assertEquals("Saguenay", cellule(table, 4, "COL_Region"));
		assertEquals("COL_Region", WDAPITable_Commun.tableColonnesTriees(table).getString());
		// A leading '-' sorts down: names in reverse order put Rocher Percé first and Citadelle
		// last. tableColonnesTriees returns the sort with its sign.
		assertTrue(WDAPITable_Commun.tableTrie(table, new String[] {"-COL_Nom"}).getBoolean());
		assertEquals("Rocher Percé", cellule(table, 1, "COL_Nom"));
		assertEquals("Citadelle", cellule(table, 4, "COL_Nom"));
		assertEquals("-COL_Nom", WDAPITable_Commun.tableColonnesTriees(table).getString());
	}

	@Test
	public void chercheeSelectionneeEtModifiee()
	{
		Fenetre.Table table = table();
		// TableCherche: a generic search (starts with) from a row, an exact one
		assertEquals(4, WDAPITable_Commun.tableCherche(table.nom, "mont", 1, 1).getInt());
		assertEquals(-1, WDAPITable_Commun.tableCherche(table.nom, "mont", 0, 1).getInt());
		assertEquals(3, WDAPITable_Commun.tableCherche(table.region, "Québec", 0, 1).getInt());
		assertEquals(-1, WDAPITable_Commun.tableCherche(table.nom, "Lac", 1, 2).getInt());

		// the user taps the second row: the table's row selection event
		AbsListView lignes = table.getListView();
		// List position 1 is the second row; tableSelect answers in row numbers from 1, hence 2.
		lignes.performItemClick(lignes.getChildAt(1), 1, 1);
		assertEquals(1, fenetre.nbSelections);
		assertEquals(2, WDAPITable_Commun.tableSelect(table).getInt());

		// After tableSelectMoins and selecting row 3, only one row is selected, and the columns
		// read row 3's values.
		WDAPITable_Commun.tableSelectMoins(table);
		WDAPITable_Commun.tableSelectPlus(table, new int[] {3});
		assertEquals(3, WDAPITable_Commun.tableSelect(table).getInt());
		assertEquals(1, WDAPITable_Commun.tableSelectOccurrence(table).getInt());
		assertEquals("Citadelle", table.nom.getValeur().getString());

		// the current row changed, a row deleted, a row moved
		WDAPITable_Commun.tableModifie(table, "Château Frontenac\tQuébec");
		// tableModifie rewrote the current row, 3, from its tab-separated values.
		assertEquals("Château Frontenac", cellule(table, 3, "COL_Nom"));
		// Deleting row 1 leaves Rocher Percé, Château Frontenac, Mont Tremblant, renumbered from
		// 1.
		WDAPITable_Commun.tableSupprime(table, 1);
		assertEquals(3, WDAPITable_Commun.tableOccurrence(table).getInt());
		assertEquals("Rocher Percé", cellule(table, 1, "COL_Nom"));
		// Moving row 1 to 3 gives Château Frontenac, Mont Tremblant, Rocher Percé.
		WDAPITable_Commun.tableDeplaceLigne(table, 1, new WDEntier4(3));
		assertEquals("Château Frontenac", cellule(table, 1, "COL_Nom"));
		assertEquals("Rocher Percé", cellule(table, 3, "COL_Nom"));
		WDAPITable_Commun.tableSupprimeTout(table);
		assertEquals(0, WDAPITable_Commun.tableOccurrence(table).getInt());
	}

	@Test
	public void uneColonneEnLectureSeuleNeSEditePlus()
	{
		Fenetre.Table table = table();
		// After setEtat(1) on the name column, editCell refuses to edit its cell at index 0.
		table.nom.setEtat(1);
		assertFalse(table.nom.editCell(0));
	}
}
