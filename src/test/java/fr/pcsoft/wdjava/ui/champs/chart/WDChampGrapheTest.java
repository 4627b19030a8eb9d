package fr.pcsoft.wdjava.ui.champs.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WDChampGrapheTest
{
	/** A chart as the generated code declares one: its type, its title, three categories. */
	static class Graphe extends WDChampGraphe
	{
		Graphe(int type)
		{
			this(type, false);
		}

		Graphe(int type, boolean zoom)
		{
			setNom("GR_Ventes");
			setTailleInitiale(300, 200);
			setTypeGraphe(type);
			setParamTitre("Ventes", 3, null);
			setEtiquettesCategories("Jan", "Fév", "Mar");
			setParamZoom(zoom, false);
			terminerInitialisation();
		}
	}

	@Before
	public void activite()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(activite);
	}

	@Test
	public void barChartIsDrawnFromValues() throws Exception
	{
		Graphe graphe = new Graphe(1);
		graphe.addValue(0, 0, 10);
		graphe.addValue(0, 1, 30);
		graphe.addValue(0, 2, 20);
		graphe.redraw(true);
		Bitmap image = graphe.saveToBitmap(300, 200);
		int couleur = graphe.getModel().getSeries(0, false).getColor().getColor();

		// the tops of the bars: the 30 higher than the 20, higher than the 10, left to right
		double[] x = new double[3], y = new double[3];
		for (int i = 0; i < 3; i++)
		{
			x[i] = graphe.getInfoXY(0, 1, i + 1);
			y[i] = graphe.getInfoXY(1, 1, i + 1);
		}
		assertTrue(x[0] < x[1] && x[1] < x[2]);
		assertTrue(y[1] < y[2] && y[2] < y[0]);
		// the bar is painted below its top, the background above it
		for (int i = 0; i < 3; i++)
		{
			assertEquals(couleur, image.getPixel((int) x[i], (int) y[i] + 3));
			assertNotEquals(couleur, image.getPixel((int) x[i], (int) y[i] - 3));
		}
		assertEquals(2.0, (y[0] - y[1]) / (y[0] - y[2]), 0.1);
	}

	@Test
	public void pieShowsEachCategoryAsAPartWithItsTooltip() throws Exception
	{
		Graphe graphe = new Graphe(0);
		graphe.addValue(0, 0, 10);
		graphe.addValue(0, 1, 10);
		graphe.addValue(0, 2, 20);
		graphe.redraw(true);
		// the view laid out in its window draws the chart
		View vue = graphe.getChartView();
		vue.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		vue.layout(0, 0, 300, 200);
		Bitmap image = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		vue.draw(new Canvas(image));

		// the middle of the third part (half of the pie) is in its colour, and a touch there shows its tooltip
		int x = (int) graphe.getInfoXY(0, 1, 3), y = (int) graphe.getInfoXY(1, 1, 3);
		assertEquals(graphe.getModel().getPointColor(2).getColor(), image.getPixel(x, y));
		graphe.getChartView().handleTouch(x, y);
		assertArrayEquals(new int[] { 0, 2 }, graphe.getChartView().getSelection());
		assertEquals("Mar\n20", graphe.getChartView().getRenderer().getTooltipText(0, 2));
	}

	@Test
	public void zoomShowsTheCategoriesAskedAndClearingRestoresThem()
	{
		Graphe graphe = new Graphe(2, true);
		for (int i = 0; i < 5; i++)
			graphe.addValue(0, i, i * i);
		graphe.zoomX(1, 3);
		assertEquals(2.0, graphe.getAxeXMin().getDouble(), 0);
		assertEquals(4.0, graphe.getAxeXMax().getDouble(), 0);
		// a range past the data is held to it
		graphe.zoomX(-5, 3);
		assertEquals(1.0, graphe.getAxeXMin().getDouble(), 0);
		graphe.clearZoomState();
		assertEquals(1.0, graphe.getAxeXMin().getDouble(), 0);
		assertEquals(5.0, graphe.getAxeXMax().getDouble(), 0);
	}
}
