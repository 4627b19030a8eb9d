package fr.pcsoft.wdjava.ui.champs.jauge;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WDJaugeCirculaireTest
{
	@Test
	public void needlePointsAtTheValueOnTheDial()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(activite);
		WDJaugeCirculaire jauge = new WDJaugeCirculaire();
		jauge.setParamJauge(0, 200, 100, false);
		// a red bar needle on a white dial
		jauge.setStyleAiguille(3, 90, 0, 255, 6);
		jauge.setStyleFond(null, null, 16777215);
		jauge.setValeur(100);
		JaugeCirculaireView cadran = (JaugeCirculaireView) jauge.getCompPrincipal();
		assertEquals(135f, cadran.getAngle(0), 0);
		assertEquals(270f, cadran.getAngle(100), 0);
		assertEquals(405f, cadran.getAngle(250), 0);

		cadran.layout(0, 0, 200, 200);
		Bitmap image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		cadran.draw(new Canvas(image));
		// the middle value points straight up
		assertEquals(Color.RED, image.getPixel(100, 40));
		assertEquals(Color.WHITE, image.getPixel(50, 100));

		jauge.isReversed = true;
		assertEquals(405f, cadran.getAngle(0), 0);
	}
}
