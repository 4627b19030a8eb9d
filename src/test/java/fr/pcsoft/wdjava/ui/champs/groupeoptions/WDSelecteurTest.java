package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampAbsoluteLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDSelecteurTest
{
	@Test
	public void selectorTakesAndReturnsTheCheckedOption()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(activite);

		final WDSelecteur selecteur = new WDSelecteur();
		selecteur.setNom("SEL_Sélecteur_2_colonnes");
		selecteur.setPositionInitiale(52, 425);
		selecteur.setTailleInitiale(212, 48);
		selecteur.setValeurInitiale("1");
		selecteur.setParamOptions(false, 3, true, true, false);
		WDBoutonRadio[] options = new WDBoutonRadio[3];
		for (int i = 0; i < options.length; i++)
		{
			// as the generated code: each option sets its caption in its own initialiserObjet, which
			// the group calls when the option is added
			final String libelle = String.valueOf(i + 1);
			options[i] = new WDBoutonRadio()
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setLibelle(libelle);
					super.setStyleLibelleOption(3322355, selecteur.creerPolice_GEN("Tahoma", -8.0, 0));
					super.terminerInitialisation();
				}
			};
			selecteur.ajouterOption(options[i]);
		}
		selecteur.positionnerOptions();
		selecteur.terminerInitialisation();
		ChampAbsoluteLayout racine = new ChampAbsoluteLayout(activite);
		racine.addView(selecteur.getCompConteneur());
		activite.setContentView(racine);
		ShadowLooper.idleMainLooper();

		CompoundButton deuxieme = options[1].getComposant();
		assertEquals(1, selecteur.getValeur().getInt());
		assertTrue(options[0].getComposant().isChecked());
		assertEquals("2", deuxieme.getText().toString());
		assertEquals(70, deuxieme.getLeft());

		selecteur.setValeur(3);
		assertEquals(3, selecteur.getValeur().getInt());
		assertFalse(options[0].getComposant().isChecked());

		deuxieme.performClick();
		assertEquals(2, selecteur.getValeur().getInt());
		assertTrue(selecteur.opEgal(2));
	}
}
