package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.ChampAbsoluteLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * FEN_Criteres_Etablissements' INT_Periode ("Toutes" / "À venir"), set up with the window's calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDInterrupteurABasculeTest
{
	private static BorderSnapshot glissiere()
	{
		return WDCadreFactory.creerCadre_GEN(27, 14803425, 6381921, -1, 16., 16., 1, 1);
	}

	private static BorderSnapshot curseur()
	{
		return WDCadreFactory.creerCadre_GEN(27, 14803425, 6381921, 15963681, 12., 12., 1, 1);
	}

	@Test
	public void toggleTakesAndReturnsItsOnOffValues()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(activite);

		WDInterrupteurABascule bascule = new WDInterrupteurABascule()
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setNom("INT_Periode");
				super.setType(132);
				super.setEtatInitial(0);
				super.setPositionInitiale(91, 410);
				super.setTailleInitiale(221, 36);
				super.setValeurInitiale("0");
				super.setVisibleInitial(true);
				super.setModeAffichage(0, 2, false);
				super.setOptionOnOff("À venir", "1", "Toutes", "0");
				super.setStyleGlissiere("", glissiere(), glissiere(), glissiere(), glissiere(), glissiere(), "", glissiere(), glissiere(), glissiere(), glissiere(), glissiere(), 0, 0, 56, 28, 6);
				super.setStyleCurseur("", curseur(), curseur(), curseur(), curseur(), curseur(), "", curseur(), curseur(), curseur(), curseur(), curseur(), 24, 24, -2);
				super.setStyleLibelleOn(16777215, 8421504, creerPolice_GEN("Roboto", -8., 0));
				super.setStyleLibelleOff(16777215, 8421504, creerPolice_GEN("Roboto", -8., 0));
				initialiserSousObjets();
				super.terminerInitialisation();
			}
		};
		bascule.initialiserObjet();

		ChampAbsoluteLayout racine = new ChampAbsoluteLayout(activite);
		racine.addView(bascule.getCompConteneur());
		activite.setContentView(racine);
		ShadowLooper.idleMainLooper();

		ToggleSwitch vue = bascule.switchView;
		assertEquals("0", bascule.getValeur().getString());
		assertFalse(vue.isChecked());
		assertEquals("Toutes", vue.getOffText().toString());
		assertEquals("À venir", ((BasculeValueProxy) bascule.get(2)).getLibelle().getString());
		assertEquals(fr.pcsoft.wdjava.ui.utils.UnitConverter.toPixels(221, bascule.getDisplayUnit()), vue.getWidth());
		assertEquals(fr.pcsoft.wdjava.ui.utils.UnitConverter.toPixels(36, bascule.getDisplayUnit()), vue.getHeight());

		// As the window's opening code: INT_Periode = vqparametres.avenir
		bascule.setValeur(new WDChaine("1"));
		assertTrue(vue.isChecked());
		assertEquals("1", bascule.getValeur().getString());

		Bitmap image = Bitmap.createBitmap(vue.getWidth(), vue.getHeight(), Bitmap.Config.ARGB_8888);
		vue.draw(new Canvas(image));

		bascule.setValeur(new WDChaine("0"));
		assertFalse(vue.isChecked());
		assertEquals("0", bascule.getValeur().getString());
	}
}
