package fr.pcsoft.wdjava.ui.champs.jauge;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.ChampAbsoluteLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDJaugeTest
{
	@Test
	public void updateGaugeShowsItsProgressBetweenItsBounds()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(activite);

		WDJauge jauge = new WDJauge();
		jauge.setNom("JAUGE_MajDonnees");
		jauge.setPositionInitiale(10, 300);
		jauge.setTailleInitiale(200, 20);
		jauge.setParamJauge(0, 100, 30, false, false);
		jauge.setStyleJauge(15963681, 4276729, 15963681, 14474460, true);
		jauge.setCadreInterne(WDCadreFactory.creerCadre_GEN(1, -1, -1, 14474460, 2.0, 2.0, 1, 1));
		jauge.terminerInitialisation();
		ChampAbsoluteLayout racine = new ChampAbsoluteLayout(activite);
		racine.addView(jauge.getCompConteneur());
		activite.setContentView(racine);
		ShadowLooper.idleMainLooper();

		JaugeView vue = (JaugeView) jauge.getCompPrincipal();
		assertEquals(30, jauge.getValeur().getInt());
		assertEquals(0.3F, vue.getTaux(), 0.001F);

		jauge.setProp(EWDPropriete.PROP_BORNEMAX, 16);
		jauge.setValeur(0);
		jauge.opInc();
		jauge.opInc();
		assertEquals(2, jauge.getValeur().getInt());
		assertEquals(16, jauge.getProp(EWDPropriete.PROP_BORNEMAX).getInt());
		assertEquals(0.125F, vue.getTaux(), 0.001F);
		assertEquals(200, vue.getWidth());
	}
}
