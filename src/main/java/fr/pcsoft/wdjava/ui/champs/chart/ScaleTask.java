/*
 * Deferred zoom step: it holds a gesture's center and scale factor and, when run, passes them with
 * the renderer to the chart's animateZoom.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

import fr.pcsoft.wdjava.ui.champs.chart.render.ChartRenderer;
import fr.pcsoft.wdjava.ui.champs.chart.render.ZoomableChartRenderer;

class ScaleTask implements Runnable {
 		final ChartGestureListener listener;
		final ChartRenderer renderer;
		final float centerX;
		final float centerY;
		final float scaleFactor;

		@Override
		public void run() {
			// The cast relies on the listener's instanceof check; the int casts truncate toward
			// zero, so 12.9 becomes 12 and -0.5 becomes 0.
			listener.chart.animateZoom((ZoomableChartRenderer)renderer,((int)(centerX)),((int)(centerY)),scaleFactor);
		}

		ScaleTask( ChartGestureListener champgraphegesturelistener, ChartRenderer ce, float f, float f1, float f2 )
		{
			listener = champgraphegesturelistener;
			renderer = ce;
			centerX = f;
			centerY = f1;
			scaleFactor = f2;
		}
 	}
