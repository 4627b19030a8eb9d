package fr.pcsoft.wdjava.ui.champs.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.table.colonne.WDColonneTexteSimple;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The table as the generated code declares it (its columns are inner classes), filled, sorted, searched and changed
 * through the members the Table* functions call (TableContract: the functions themselves open a context, which the
 * hidden context lookup stops; so do a cell edited by the user and a column's filter, which run the table's events).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDTableTest
{
	class Fenetre extends WDFenetre
	{
		final Table table = new Table();

		@Override
		public WDProjet getProjet()
		{
			return null;
		}

		@Override
		public IWDEnsembleElement getEnsemble()
		{
			return null;
		}

		@Override
		protected void creerChamps()
		{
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
				setFenetre(Fenetre.this);
				setNom("TABLE_Lieux");
				setPositionInitiale(0, 0);
				setTailleInitiale(316, 202);
				setModeSelection(3);
				ajouterColonne("COL_Nom", nom);
				nom.initialiserObjet();
				ajouterColonne("COL_Region", region);
				region.initialiserObjet();
				terminerInitialisation();
			}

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

	private Activity activite;

	@Before
	public void activite()
	{
		activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(activite);
	}

	private Fenetre.Table table()
	{
		Fenetre.Table table = new Fenetre().table;
		table.initialiserObjet();
		FrameLayout racine = new FrameLayout(activite);
		racine.addView(table.getCompConteneur(), new FrameLayout.LayoutParams(316, 202));
		activite.setContentView(racine);
		// TableAjoute: a row as its column values separated by tabs; TableAjouteLigne: column by column
		assertTrue(table._tableAjoute("Rocher Percé\tGaspésie").getBoolean());
		assertEquals(2, table._tableAjouteLigne(new Object[] {"Citadelle", new WDChaine("Québec")}).getInt());
		table._tableAjouteLigne(new Object[] {"Mont Tremblant", "Laurentides"});
		table._tableInsereLigne(1, new Object[] {"Lac Saint-Jean", "Saguenay"});
		ShadowLooper.idleMainLooper();
		return table;
	}

	private static String cellule(Fenetre.Table table, int ligne, String colonne)
	{
		return table.getColumnByName(colonne).get(ligne).getValeur().getString();
	}

	@Test
	public void filledThenSortedOnAColumn()
	{
		Fenetre.Table table = table();
		assertEquals(4, table._tableOccurrence(1).getInt());
		assertEquals(2, table._tableOccurrence(2).getInt());
		assertEquals("Lac Saint-Jean", cellule(table, 1, "COL_Nom"));
		assertEquals("Gaspésie", cellule(table, 2, "COL_Region"));
		// the header shows the columns' titles
		assertEquals("Nom", TableHeader.getColumnView(table.getTableView(), table.nom).getText().toString());

		// TableTrie on the region, then down on the name (a column number, negative to sort down)
		assertTrue(table.sort(new int[] {2}));
		assertEquals("Gaspésie", cellule(table, 1, "COL_Region"));
		assertEquals("Québec", cellule(table, 3, "COL_Region"));
		assertEquals("Saguenay", cellule(table, 4, "COL_Region"));
		assertEquals("COL_Region", table.getSortedColumnsList());
		assertTrue(table.sort(new int[] {-1}));
		assertEquals("Rocher Percé", cellule(table, 1, "COL_Nom"));
		assertEquals("Citadelle", cellule(table, 4, "COL_Nom"));
		assertEquals("-COL_Nom", table.getSortedColumnsList());
	}

	@Test
	public void searchedSelectedAndChanged()
	{
		Fenetre.Table table = table();
		// TableCherche: a generic search (starts with) from a row, an exact one
		assertEquals(4, table.nom.seek("mont", 1, 1));
		assertEquals(-1, table.nom.seek("mont", 0, 1));
		assertEquals(3, table.region.seek("Québec", 0, 1));
		assertEquals(-1, table.nom.seek("Lac", 1, 2));

		// TableSelectPlus / TableSelect
		table._tableSelectPlus(new int[] {3});
		assertEquals(3, table._tableSelect());
		assertEquals(1, table._tableSelectOccurrence().getInt());
		assertEquals("Citadelle", table.nom.getValeur().getString());

		// TableModifie on the current row, TableSupprime, TableEchangeLigne
		table._tableModifie("Château Frontenac\tQuébec", -1);
		assertEquals("Château Frontenac", cellule(table, 3, "COL_Nom"));
		table._tableSupprime(1, false);
		assertEquals(3, table._tableOccurrence(1).getInt());
		assertEquals("Rocher Percé", cellule(table, 1, "COL_Nom"));
		try
		{
			table._tableDeplaceLigne(1, new WDEntier4(3), Integer.MIN_VALUE);
		}
		catch (fr.pcsoft.wdjava.ui.champs.ChampException e)
		{
			throw new AssertionError(e);
		}
		assertEquals("Mont Tremblant", cellule(table, 1, "COL_Nom"));
		assertEquals("Rocher Percé", cellule(table, 3, "COL_Nom"));
		table._tableSupprimeTout();
		assertEquals(0, table._tableOccurrence(1).getInt());
	}
}
