/*
 * Declares a window holding one circular gauge with bounds 0 and 200, whose init sets the gauge to
 * 100. The test checks the angles the dial view computes for several values, then the pixels it
 * draws. NATIVE graphics mode makes Robolectric draw real pixels, so the colours read from the
 * bitmap come from the needle and the dial.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A circular gauge of a window: the needle points at the value its window's code gives it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WDJaugeCirculaireTest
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

		GWDJAUGE_Vitesse mWD_JAUGE_Vitesse;

		class GWDJAUGE_Vitesse extends WDJaugeCirculaire
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(Fenetre.this.getWDFenetreThis());
				super.setNom("JAUGE_Vitesse");
				super.setPositionInitiale(0, 0);
				super.setTailleInitiale(200, 200);
				super.setParamJauge(0, 200, 0, false);
				// a red bar needle on a white dial
				super.setStyleAiguille(3, 90, 0, 255, 6);
				super.setStyleFond(null, null, 16777215);
				super.terminerInitialisation();
			}
		}

		@Override
		protected void creerChamps()
		{
			mWD_JAUGE_Vitesse = new GWDJAUGE_Vitesse();
		}

		@Override
		public void initialiserObjet()
		{
			super.setNom("FEN_Vitesse");
			mWD_JAUGE_Vitesse.initialiserObjet();
			super.ajouter("JAUGE_Vitesse", mWD_JAUGE_Vitesse);
			super.terminerInitialisation();
		}

		@Override
		public void init()
		{
			// The value is set after super.init(), once the window's own initialisation has run.
			super.init();
			mWD_JAUGE_Vitesse.setValeur(100);
		}
	}

	@Test
	public void lAiguilleMontreLaValeurSurLeCadran()
	{
		Fenetre fenetre = new Fenetre();
		FenetreEssai.ouvrir(fenetre);
		WDJaugeCirculaire jauge = fenetre.mWD_JAUGE_Vitesse;
		JaugeCirculaireView cadran = (JaugeCirculaireView) jauge.getCompPrincipal();
		// The dial sweeps 270 degrees from 135 at the lower bound. 100, halfway to 200, gives 135
		// + 135 = 270. 250, past the upper bound, gives 405, the angle of 200.
		assertEquals(135f, cadran.getAngle(0), 0);
		assertEquals(270f, cadran.getAngle(100), 0);
		assertEquals(405f, cadran.getAngle(250), 0);

		// Laid out at its declared 200 by 200 so the drawing fills a bitmap of the same size.
		cadran.layout(0, 0, 200, 200);
		Bitmap image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		cadran.draw(new Canvas(image));
		// the middle value points straight up
		assertEquals(Color.RED, image.getPixel(100, 40));
		// A point left of the middle, away from the needle, shows the white dial.
		assertEquals(Color.WHITE, image.getPixel(50, 100));

		// Reversing the gauge puts the lower bound at the far end, 405 degrees.
		jauge.isReversed = true;
		assertEquals(405f, cadran.getAngle(0), 0);
	}
}
