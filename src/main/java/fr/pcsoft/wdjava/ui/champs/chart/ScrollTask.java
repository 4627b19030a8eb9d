/*
 * Deferred pan step: when run, it passes the stored renderer and scroll distances unchanged to the
 * chart's shiftZoomRange.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

import fr.pcsoft.wdjava.ui.champs.chart.render.ChartRenderer;
import fr.pcsoft.wdjava.ui.champs.chart.render.ZoomableChartRenderer;

class ScrollTask implements Runnable {
		 	final ChartGestureListener listener;
 			final ChartRenderer renderer;
 			final int distanceX;
 			final int distanceY;

			@Override
			public void run() {
				// Reached only through onScroll, which checks the renderer type before posting.
				listener.chart.shiftZoomRange((ZoomableChartRenderer)renderer,distanceX,distanceY);
			}

			ScrollTask( ChartGestureListener champgraphegesturelistener, ChartRenderer ce, int i, int j ) {
				listener = champgraphegesturelistener;
				renderer = ce;
				distanceX = i;
				distanceY = j;
			}
			
		}
