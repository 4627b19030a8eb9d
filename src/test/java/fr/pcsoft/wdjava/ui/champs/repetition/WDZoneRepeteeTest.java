package fr.pcsoft.wdjava.ui.champs.repetition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The looper as the generated code declares and fills it: template controls and attributes, rows added and reached by
 * get(n).get("NAME"), shown by copies of the templates; breaks between the groups of rows that share an attribute's
 * value. (A break's band runs its display event when it shows: events stop at the hidden context lookup, so the
 * bands are not drawn here.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDZoneRepeteeTest
{
	/** A window as the generated code writes one: the looper and its templates are inner classes. */
	class Fenetre extends WDFenetre
	{
		boolean recyclage = true;
		final Liste liste = new Liste();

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

		class Liste extends WDZoneRepetee
		{
			class Titre extends WDLibelle
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					setFenetre(Fenetre.this);
				setNom("LIB_Titre");
					setPositionInitiale(4, 6);
					setTailleInitiale(100, 20);
					setLibelle("?");
					terminerInitialisation();
				}
			}

			class Region extends WDAttributZR
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					setNom("ATT_Region");
					setProprieteAssocie(EWDPropriete.PROP_VALEUR);
					terminerInitialisation();
				}
			}

			class Entete extends WDRuptureZR
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					setNom("RUPT_Region");
					setTailleInitiale(154, 24);
					terminerInitialisation();
				}
			}

			final Titre titre = new Titre();
			final Region region = new Region();
			final Entete entete = new Entete();

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(Fenetre.this);
				setNom("ZR_Liste");
				setPositionInitiale(0, 0);
				setTailleInitiale(316, 202);
				setModeSelection(3);
				setRecyclageChamp(recyclage);
				setParamAffichage(0, 0, 2, 154, 65);
				setStyleSeparateurHorizontaux(1, 14737632);
				setCouleurCellule(-1, -1, 2171169, 16098626, 16777215);
				region.initialiserObjet();
				ajouterAttributZR(region);
				titre.initialiserObjet();
				ajouterChamp("LIB_Titre", titre);
				creerAttributAuto();
				terminerInitialisation();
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

	private static final String[][] LIGNES = {{"Rocher Percé", "Gaspésie"}, {"Phare", "Gaspésie"}, {"Mont Tremblant", "Laurentides"}, {"Lac", "Laurentides"}, {"Citadelle", "Québec"}};

	private Fenetre.Liste remplir(Fenetre.Liste zone)
	{
		for (String[] ligne : LIGNES)
		{
			int n = zone.ajouterLigne();
			zone.get(n).get("LIB_Titre").setValeur(ligne[0]);
			zone.get(n).get("ATT_Region").setValeur(ligne[1]);
		}
		return zone;
	}

	@Test
	public void rowsShowCopiesOfTheTemplatesWithTheirValues()
	{
		Fenetre.Liste zone = new Fenetre().liste;
		zone.initialiserObjet();
		FrameLayout racine = new FrameLayout(activite);
		racine.addView(zone.getCompConteneur(), new FrameLayout.LayoutParams(316, 202));
		activite.setContentView(racine);
		remplir(zone);
		ShadowLooper.idleMainLooper();

		assertEquals(5, zone.getOccurrence().getInt());
		assertEquals("Mont Tremblant", zone.get(3).get("LIB_Titre").getValeur().getString());
		assertEquals("Laurentides", zone.get(4).get("ATT_Region").getValeur().getString());
		// a row without its own value shows the template's
		zone.ajouterLigne();
		assertEquals("?", zone.get(6).get("LIB_Titre").getValeur().getString());

		GridView grille = (GridView) zone.getCompPrincipal();
		assertEquals(2, grille.getNumColumns());
		ShadowLooper.idleMainLooper();
		TextView copie = libelle(grille.getChildAt(2));
		assertNotSame(zone.titre.getCompPrincipal(), copie);
		assertEquals("Mont Tremblant", copie.getText().toString());
		assertEquals(4, ((View) copie.getParent()).getLeft() + copie.getLeft());

		// a tap makes the row current: the looper's value, and the templates show that row
		grille.performItemClick(grille.getChildAt(2), 2, 2);
		assertTrue(zone.opEgal(3));
		assertEquals("Mont Tremblant", zone.titre.getValeur().getString());

		zone.supprimerElementA(1, false);
		assertEquals(5, zone.getOccurrence().getInt());
		assertEquals("Phare", zone.get(1).get("LIB_Titre").getValeur().getString());
		assertTrue(zone.opEgal(2));
		zone.supprimerTout();
		assertEquals(0, zone.getOccurrence().getInt());
	}

	/** the first TextView under a row's view */
	private static TextView libelle(View vue)
	{
		if (vue instanceof TextView)
		{
			return (TextView) vue;
		}
		for (int i = 0; vue instanceof ViewGroup && i < ((ViewGroup) vue).getChildCount(); i++)
		{
			TextView t = libelle(((ViewGroup) vue).getChildAt(i));
			if (t != null)
			{
				return t;
			}
		}
		return null;
	}

	@Test
	public void breaksGroupTheRowsThatShareTheAttributeAndRollThemUp()
	{
		Fenetre.Liste zone = new Fenetre().liste;
		zone.initialiserObjet();
		zone.entete.initialiserObjet();
		zone.ajouterRupture(zone.entete, null, "ATT_Region");
		remplir(zone);

		assertTrue(zone.isAvecRupture());
		RuptureZRPair liaison = zone.getLiaisonRuptureAt(0);
		assertTrue(liaison.isBreakBefore(zone.getItemAt(0), 0, false));
		assertFalse(liaison.isBreakBefore(zone.getItemAt(1), 1, false));
		assertTrue(liaison.isBreakAfter(zone.getItemAt(1), 1, false));
		assertTrue(liaison.isBreakBefore(zone.getItemAt(2), 2, false));
		assertEquals(2, zone.getIndiceHautRupture(liaison, 3));
		assertEquals(3, zone.getIndiceBasRupture(liaison, 2));
		assertEquals(4, zone.getIndiceBasRupture(liaison, 4));

		// the header's button rolls up the group of the row it shows: the Laurentides rows only
		zone.basculerEnroulementRupture(0, 3, true);
		assertFalse(zone.getItemAt(1).isRuptureEnroulee(0));
		assertTrue(zone.getItemAt(2).isRuptureEnroulee(0));
		assertTrue(zone.getItemAt(3).isRuptureEnroulee(0));
		assertFalse(zone.getItemAt(4).isRuptureEnroulee(0));
		zone.basculerEnroulementRupture(0, 2, false);
		assertFalse(zone.getItemAt(3).isRuptureEnroulee(0));
	}

	/** Without recycling, the rows are painted from the templates, their pictures kept in the cache. */
	@Test
	public void rowsPaintedFromTheTemplatesAreCached()
	{
		Fenetre fenetre = new Fenetre();
		fenetre.recyclage = false;
		Fenetre.Liste zone = fenetre.liste;
		zone.initialiserObjet();
		FrameLayout racine = new FrameLayout(activite);
		racine.addView(zone.getCompConteneur(), new FrameLayout.LayoutParams(316, 202));
		activite.setContentView(racine);
		remplir(zone);
		ShadowLooper.idleMainLooper();
		GridView grille = (GridView) zone.getCompPrincipal();
		assertTrue(grille.getChildAt(2) instanceof CachedRepetitionView);
		racine.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(316, 202, android.graphics.Bitmap.Config.ARGB_8888)));
		fr.pcsoft.wdjava.ui.cache.RepetitionCache cache = ((CachedRepetitionRenderer) zone.getRenderer()).getCache();
		assertTrue(cache.getEntry(2).isReady());
		// a changed row is painted again
		zone.get(3).get("LIB_Titre").setValeur("Mont Orford");
		assertFalse(cache.getEntry(2).isReady());
		assertEquals("Mont Orford", zone.get(3).get("LIB_Titre").getValeur().getString());
	}
}
