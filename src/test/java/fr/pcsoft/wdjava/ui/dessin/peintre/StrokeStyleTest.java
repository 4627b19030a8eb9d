package fr.pcsoft.wdjava.ui.dessin.peintre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The pen of the drawing layer on an image: its dashes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StrokeStyleTest
{
	/** A dashed pen whose drawing finished draws the next line dashed too (18 pixels drawn, 6 left blank). */
	@Test
	public void unStyloEnTiretsLeResteApresUnDessin()
	{
		BitmapCanvas image = BitmapCanvas.create(60, 10, 160, 0, true);
		PaintContext contexte = new PaintContext(image, false);
		PaintState etat = new PaintState();
		etat.setColor(0xFF000000);
		etat.setRenderer(contexte.createPaint(3, DashStyle.DASH, LineCap.BUTT, LineJoin.MITER, 10f));
		contexte.drawLine(0, 2, 60, 2, etat);
		etat.getPen().finish();
		contexte.drawLine(0, 7, 60, 7, etat);
		Bitmap pixels = image.getBitmap();
		assertNotEquals(0, pixels.getPixel(10, 7));
		assertEquals(0, pixels.getPixel(21, 7));
	}
}
