package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampAbsoluteLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The row switch of FEN_Criteres_Etablissements (INT_bMarque: a WDInterrupteur holding one native
 * check box), set up with the calls the generated window makes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDInterrupteurTest
{
	@Test
	public void switchTakesAndReturnsItsValue()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(activite);

		final WDInterrupteur interrupteur = new WDInterrupteur();
		interrupteur.initialiserObjet();
		interrupteur.setRectCompPrincipal(0, 0, 94, 33);
		interrupteur.setNom("INT_bMarque");
		interrupteur.setType(5);
		interrupteur.setLibelle("&Interrupteur");
		interrupteur.setEtatInitial(0);
		interrupteur.setPositionInitiale(54, 3);
		interrupteur.setTailleInitiale(94, 33);
		interrupteur.setValeurInitiale("0");
		interrupteur.setVisibleInitial(true);
		interrupteur.setParamOptions(false, 1, true, true, false);
		interrupteur.setPresenceLibelle(false);
		interrupteur.setStyleLibelle(2171169, interrupteur.creerPolice_GEN("Roboto", -8., 0), -1, 0, 8421504);
		interrupteur.setImageCoche("D:\\Mes Projets Mobile\\VoiciQuébec\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_CBox@dpi160.png?E12_8O", 1);
		WDCaseACocherNatif option = new WDCaseACocherNatif()
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setLibelle("");
				super.setHauteurOption(0);
				super.setStyleLibelleOption(2171169, interrupteur.creerPolice_GEN("Roboto", -8., 0));
				super.terminerInitialisation();
			}
		};
		interrupteur.initialiserSousObjets();
		interrupteur.ajouterOption(option);
		interrupteur.positionnerOptions();
		interrupteur.terminerInitialisation();

		ChampAbsoluteLayout racine = new ChampAbsoluteLayout(activite);
		racine.addView(interrupteur.getCompConteneur());
		activite.setContentView(racine);
		ShadowLooper.idleMainLooper();

		CompoundButton vue = option.getComposant();
		assertTrue(vue instanceof Switch);
		assertFalse(interrupteur.getValeur().getBoolean());
		assertEquals(View.VISIBLE, interrupteur.getCompConteneur().getVisibility());

		// As the row's selectionLigne does: setValeur(!getBoolean())
		interrupteur.setValeur(new WDBooleen(!interrupteur.getBoolean()));
		assertTrue(vue.isChecked());
		assertTrue(interrupteur.getValeur().getBoolean());

		interrupteur.setValeur(false);
		assertFalse(vue.isChecked());
		assertFalse(interrupteur.getBoolean());
	}
}
