package fr.pcsoft.wdjava.ui.champs.potentiometre;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.SeekBar;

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
public class WDPotentiometreTest
{
	/** A slider as the generated code declares one. */
	static class Potar extends WDPotentiometre
	{
		Potar()
		{
			setNom("POTAR_Distance");
			setPositionInitiale(0, 0);
			setTailleInitiale(300, 60);
			setParamPotar(0, 200, 50, false, 20, false);
			setParamGraduation(true, false);
			terminerInitialisation();
		}
	}

	/** The native slider (a SeekBar) from 10 to 100. */
	static class Natif extends WDPotentiometreNatif
	{
		Natif()
		{
			setNom("POTAR_Natif");
			setPositionInitiale(0, 80);
			setTailleInitiale(300, 40);
			setParamPotar(10, 100, 40, false);
			terminerInitialisation();
		}
	}

	@Test
	public void slidersKeepTheirValueWithinTheirBounds()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(activite);
		Potar potar = new Potar();
		ChampAbsoluteLayout racine = new ChampAbsoluteLayout(activite);
		racine.addView(potar.getCompConteneur());
		activite.setContentView(racine);
		ShadowLooper.idleMainLooper();

		assertEquals(50, potar.getValeur().getInt());
		potar.setValeur(500);
		assertEquals(200, potar.getValeur().getInt());


		Natif natif = new Natif();
		racine.addView(natif.getCompConteneur());
		ShadowLooper.idleMainLooper();
		SeekBar barre = (SeekBar) natif.getCompPrincipal();
		assertEquals(90, barre.getMax());
		assertEquals(30, barre.getProgress());
		natif.setValeur(75);
		assertEquals(65, barre.getProgress());
		barre.setProgress(20);
		assertEquals(30, natif.getValeur().getInt());
	}
}
