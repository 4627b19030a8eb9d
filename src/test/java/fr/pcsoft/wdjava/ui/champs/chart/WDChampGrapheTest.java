/*
 * Tests the chart control both on its own and inside a window. The Graphe subclass sets a chart up
 * in its constructor; tests then add values, redraw, and either render to a bitmap or query its
 * state. Positions come from getInfoXY, so pixel checks follow the chart's own layout, not fixed
 * coordinates. The window variant fills its chart in init, lays it out, draws it and sends a touch
 * to check the selected point and its tooltip.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisPosition;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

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
/** A chart filled by its window's code, drawn; the user's finger shows a point's tooltip; its zoom. */
public class WDChampGrapheTest
{
	/** A chart as the generated code declares one: its type, its title, three categories. */
	static class Graphe extends WDChampGraphe
	{
		/**
		 * Shorthand for a chart without zoom.
		 */
		Graphe(int type)
		{
			this(type, false);
		}

		/**
		 * Every chart here has the same name, a 300x200 size, a title and three category labels;
		 * only the type and the zoom flag differ, and terminerInitialisation comes after all
		 * settings.
		 */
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
		// The charts built outside a window have none, so each test first gets a fresh activity
		// set as current.
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(activite);
	}

	@Test
	public void barChartIsDrawnFromValues() throws Exception
	{
		Graphe graphe = new Graphe(1);
		// addValue takes series, category index and value: series 0 gets 10, 30 and 20 for Jan,
		// Fév and Mar.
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
			// First argument 0 asks for x, 1 for y, of series 1's point i+1; series and points are
			// counted from 1 here, while addValue counts from 0.
			x[i] = graphe.getInfoXY(0, 1, i + 1);
			y[i] = graphe.getInfoXY(1, 1, i + 1);
		}
		assertTrue(x[0] < x[1] && x[1] < x[2]);
		// Screen y grows downward, so the tallest bar (30) has the smallest y and the 10 the
		// largest.
		assertTrue(y[1] < y[2] && y[2] < y[0]);
		// the bar is painted below its top, the background above it
		for (int i = 0; i < 3; i++)
		{
			// 3 px below a top is inside the bar and 3 px above it is background.
			assertEquals(couleur, image.getPixel((int) x[i], (int) y[i] + 3));
			assertNotEquals(couleur, image.getPixel((int) x[i], (int) y[i] - 3));
		}
		// Bars share a baseline, so the ratio of the gaps gives the ratio of the values: (y10 −
		// y30)/(y10 − y20) = (30 − 10)/(20 − 10) = 2, within 0.1 for pixel rounding.
		assertEquals(2.0, (y[0] - y[1]) / (y[0] - y[2]), 0.1);
	}

	@Test
	public void aNullValueBreaksTheLineAndKeepsItsFirstPart() throws Exception
	{
		Graphe graphe = new Graphe(2);
		graphe.addValue(0, 0, 10);
		graphe.addValue(0, 1, 30);
		// Category 2 gets no value, which leaves a gap between the 30 and the 20.
		graphe.addValue(0, 3, 20);
		graphe.addValue(0, 4, 40);
		// A 5 px line is thick enough for the truncated midpoint pixel to land on it.
		graphe.getModel().getSeries(0, false).setLineThickness(5);
		graphe.redraw(true);
		Bitmap image = graphe.saveToBitmap(300, 200);
		int couleur = graphe.getModel().getSeries(0, false).getColor().getColor();

		// the middle of the part before the NULL (between the first two points) is drawn in the series' colour
		int x = (int) ((graphe.getInfoXY(0, 1, 1) + graphe.getInfoXY(0, 1, 2)) / 2), y = (int) ((graphe.getInfoXY(1, 1, 1) + graphe.getInfoXY(1, 1, 2)) / 2);
		assertEquals(couleur, image.getPixel(x, y));
	}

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

		GWDGR_Ventes mWD_GR_Ventes;

		class GWDGR_Ventes extends WDChampGraphe
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(Fenetre.this.getWDFenetreThis());
				super.setNom("GR_Ventes");
				super.setPositionInitiale(0, 0);
				super.setTailleInitiale(300, 200);
				super.setTypeGraphe(0);
				super.setParamTitre("Ventes", 3, null);
				super.setEtiquettesCategories("Jan", "Fév", "Mar");
				super.terminerInitialisation();
			}
		}

		@Override
		protected void creerChamps()
		{
			mWD_GR_Ventes = new GWDGR_Ventes();
		}

		@Override
		public void initialiserObjet()
		{
			super.setNom("FEN_Ventes");
			mWD_GR_Ventes.initialiserObjet();
			super.ajouter("GR_Ventes", mWD_GR_Ventes);
			super.terminerInitialisation();
		}

		/** the window's code fills the chart (there is no gr* function in this program) */
		@Override
		public void init()
		{
			super.init();
			// Values 10, 10 and 20 total 40, so the third part is 20/40, half of the pie.
			mWD_GR_Ventes.addValue(0, 0, 10);
			mWD_GR_Ventes.addValue(0, 1, 10);
			mWD_GR_Ventes.addValue(0, 2, 20);
			mWD_GR_Ventes.redraw(true);
		}
	}

	@Test
	public void leCamembertMontreChaquePartEtLeDoigtAfficheSaBulle() throws Exception
	{
		Fenetre fenetre = new Fenetre();
		FenetreEssai.ouvrir(fenetre);
		View contenu = fenetre.getCompPrincipal();
		// The window content is sized to 300x400 px; the chart keeps its own 300x200 at 0,0, the
		// size of the bitmap below.
		contenu.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		contenu.layout(0, 0, 300, 400);
		WDChampGraphe graphe = fenetre.mWD_GR_Ventes;
		View vue = graphe.getChartView();
		Bitmap image = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		vue.draw(new Canvas(image));

		// the middle of the third part (half of the pie) is in its colour, and the finger there shows its tooltip
		int x = (int) graphe.getInfoXY(0, 1, 3), y = (int) graphe.getInfoXY(1, 1, 3);
		// getPointColor(2) is the colour of the third part, counted from 0, while getInfoXY's
		// index 3 counts from 1.
		assertEquals(graphe.getModel().getPointColor(2).getColor(), image.getPixel(x, y));
		long t = SystemClock.uptimeMillis();
		// The touch goes to the main component, while the selection and the drawing are read from
		// getChartView.
		graphe.getCompPrincipal().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The selection is {series 0, point 2}, both counted from 0.
		assertArrayEquals(new int[] { 0, 2 }, graphe.getChartView().getSelection());
		// The tooltip is the category label, a newline, then the value.
		assertEquals("Mar\n20", graphe.getChartView().getRenderer().getTooltipText(0, 2));
	}

	@Test
	public void zoomShowsTheCategoriesAskedAndClearingRestoresThem()
	{
		Graphe graphe = new Graphe(2, true);
		for (int i = 0; i < 5; i++)
			graphe.addValue(0, i, i * i);
		// zoomX(1, 3) reads back as 2 to 4, each axis bound one above its argument.
		graphe.zoomX(1, 3);
		assertEquals(2.0, graphe.getAxeXMin().getDouble(), 0);
		assertEquals(4.0, graphe.getAxeXMax().getDouble(), 0);
		// a range past the data is held to it
		graphe.zoomX(-5, 3);
		// -5 is raised to the first point, axis value 1.
		assertEquals(1.0, graphe.getAxeXMin().getDouble(), 0);
		// Clearing restores the full range, 1 to 5, for the five values.
		graphe.clearZoomState();
		assertEquals(1.0, graphe.getAxeXMin().getDouble(), 0);
		assertEquals(5.0, graphe.getAxeXMax().getDouble(), 0);
	}

	@Test
	public void showingTheCategoryLabelsKeepsTheTooltips()
	{
		Graphe graphe = new Graphe(1);
		graphe.setTooltipEnabled(true);
		// Turning the category labels on after enabling tooltips must leave tooltips enabled.
		graphe.setLabelDisplay(3, true);
		assertTrue(graphe.isTooltipEnabled());
	}

	@Test
	public void aRadarChartIsMadeBeforeItsFirstSeries()
	{
		Graphe graphe = new Graphe(25);
		graphe.addValue(0, 0, 10);
		graphe.redraw(true);
		// One value and one redraw are enough for the axis at AxisPosition.RADAR to exist.
		assertNotNull(graphe.getModel().getAxis(AxisPosition.RADAR));
	}

	@Test
	public void aNegativeDecimalValueKeepsItsDecimals()
	{
		Graphe graphe = new Graphe(1);
		graphe.addValue(0, 0, -2.5);
		// The tooltip is read with no redraw, and -2.5 keeps its decimals.
		assertEquals("Jan\n-2.5", graphe.getChartView().getRenderer().getTooltipText(0, 0));
	}
}
