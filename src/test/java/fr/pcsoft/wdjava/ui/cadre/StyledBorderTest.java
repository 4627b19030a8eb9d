package fr.pcsoft.wdjava.ui.cadre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StyledBorderTest
{
	private static final int ROUGE = 0xFFFF0000, VERT = 0xFF00FF00, BLEU = 0xFF0000FF, NOIR = 0xFF000000, BLANC = 0xFFFFFFFF;

	@Test
	public void eachSideTakesItsColourAndWidthAroundTheBackground()
	{
		// colour, width, (unused) per side: top, right, bottom, left
		int[] cotes = {ROUGE, 2, 0, VERT, 3, 0, BLEU, 2, 0, NOIR, 4, 0};
		StyledBorder bordure = new StyledBorder(BLANC, cotes, new int[8]);
		Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		bordure.drawOutline(canvas, 0, 0, 40, 30, null);
		bordure.draw(canvas, 0, 0, 40, 30);

		assertEquals(ROUGE, image.getPixel(20, 1));
		assertEquals(VERT, image.getPixel(38, 15));
		assertEquals(BLEU, image.getPixel(20, 28));
		assertEquals(NOIR, image.getPixel(2, 15));
		assertEquals(BLANC, image.getPixel(20, 15));

		Rect marges = new Rect();
		assertTrue(bordure.getPadding(marges));
		assertEquals(new Rect(4, 2, 3, 2), marges);
		assertEquals(4, bordure.getMaxWidth());
		StyledBorder copie = (StyledBorder) bordure.copy();
		copie.setBackgroundColor(ROUGE);
		assertEquals(BLANC, bordure.getBackgroundColor());
	}
}
