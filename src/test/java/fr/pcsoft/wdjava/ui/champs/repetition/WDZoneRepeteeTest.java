package fr.pcsoft.wdjava.ui.champs.repetition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WDZoneRepeteeTest
{
	/** A window as the generated code writes one: the looper and its template control are inner classes. */
	class Fenetre
	{
		final Menu menu = new Menu();

	class Menu extends WDZoneRepetee
	{
		class Titre extends ChampBase
		{
			final TextView vue = new TextView(ActivityProvider.getCurrentActivity());

			@Override
			public View getCompPrincipal()
			{
				return vue;
			}

			@Override
			public WDObjet getValeur()
			{
				return new WDChaine(vue.getText().toString());
			}

			@Override
			public void setValeur(WDObjet valeur)
			{
				vue.setText(valeur.getString());
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setNom("LIB_Titre");
				setPositionInitiale(4, 6);
				setTailleInitiale(100, 20);
				terminerInitialisation();
			}
		}

		final Titre titre = new Titre();
	}
	}

	@Test
	public void rowsHoldCopiesOfTheTemplateAndATapSelectsARow()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(activite);
		Fenetre.Menu zone = new Fenetre().menu;
		zone.titre.initialiserObjet();
		zone.ajouterChamp("LIB_Titre", zone.titre);
		zone.setPositionInitiale(0, 0);
		zone.setTailleInitiale(316, 202);
		zone.setParamAffichage(0, 0, 2, 154, 65);
		// as the home window's ZR_Menu: a light grey line under each row, the selected row in blue
		zone.setStyleSeparateurHorizontaux(1, 14737632);
		zone.setCouleurCellule(-1, -1, 2171169, 16098626, 16777215);
		zone.terminerInitialisation();
		FrameLayout racine = new FrameLayout(activite);
		racine.addView(zone.getCompConteneur(), new FrameLayout.LayoutParams(316, 202));
		activite.setContentView(racine);

		String[] libelles = {"Attractions", "Hébergements", "Services", "Organismes", "Outils", "À propos"};
		for (int i = 0; i < libelles.length; i++)
		{
			zone.ajouterLigne();
			zone.get(i + 1).get("LIB_Titre").setValeur(libelles[i]);
		}
		ShadowLooper.idleMainLooper();

		assertEquals(6, zone.getOccurrence().getInt());
		Fenetre.Menu.Titre copie = (Fenetre.Menu.Titre) zone.get(3).get("LIB_Titre");
		assertNotSame(zone.titre, copie);
		assertEquals("Services", copie.vue.getText().toString());
		assertEquals(4, copie.vue.getLeft());
		GridView grille = (GridView) zone.getCompPrincipal();
		assertEquals(2, grille.getNumColumns());
		assertTrue(grille.getChildCount() >= 4);

		grille.performItemClick(grille.getChildAt(2), 2, 2);
		assertTrue(zone.opEgal(3));
		ShadowLooper.idleMainLooper();
		android.graphics.drawable.LayerDrawable fond = (android.graphics.drawable.LayerDrawable) ((RepetitionItem) zone.get(3)).vue.getBackground();
		assertEquals(0xFF42A5F5, ((android.graphics.drawable.ColorDrawable) fond.getDrawable(0)).getColor());
		assertEquals(0xFFE0E0E0, ((android.graphics.drawable.ColorDrawable) fond.getDrawable(1)).getColor());
		android.graphics.drawable.LayerDrawable autre = (android.graphics.drawable.LayerDrawable) ((RepetitionItem) zone.get(1)).vue.getBackground();
		assertEquals(0, ((android.graphics.drawable.ColorDrawable) autre.getDrawable(0)).getColor());

		zone.supprimerTout();
		assertEquals(0, zone.getOccurrence().getInt());
	}
}
