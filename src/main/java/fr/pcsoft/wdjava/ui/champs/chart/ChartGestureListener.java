/*
 * Turns pinch, scroll and double-tap gestures on a WDChampGraphe into zoom and pan actions.
 * Gestures are ignored while the chart's _getEtat() is nonzero or while its renderer is not a
 * ZoomableChartRenderer. Pinch and scroll post a ScaleTask or ScrollTask to the ThreadUtils
 * handler, while a double tap acts at once.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.champs.chart.render.ChartRenderer;
import fr.pcsoft.wdjava.ui.champs.chart.render.ZoomableChartRenderer;
import fr.pcsoft.wdjava.ui.gesture.GestureListener;

final class ChartGestureListener implements GestureListener {
		final WDChampGraphe chart;

		@Override
		public void onScale(final float minimum, final float maximum, final float gap, final float dim) {
			if (chart._getEtat() != 0) {
				return;
			}

			final ChartRenderer renderer = chart.getChartView().getRenderer();
			// Scale factors of 0 and 1 are dropped here, before anything is posted.
			if ((!(renderer instanceof ZoomableChartRenderer)) || (dim == 0) || (dim == 1)) {
				return;
			}

			// Posted rather than run inline, and the renderer checked above travels with the task;
			// maximum and gap become the task's center X and Y, and dim becomes its scale factor.
			ThreadUtils.getHandler().post(new ScaleTask(this, renderer, maximum, gap, dim));
		}

		@Override
		public void onFling(int i, int j) {
		}

		@Override
		public void onScroll(final int i, final int j) {
			if (chart._getEtat() != 0) {
				return;
			}

			final ChartRenderer renderer = chart.getChartView().getRenderer();
			if (!(renderer instanceof ZoomableChartRenderer)) {
				return;
			}

			ThreadUtils.getHandler().post(new ScrollTask(this, renderer, i, j));
		}

		@Override
		public void onDoubleTap(final int i, final int j) {
			if (chart._getEtat() != 0) {
				return;
			}

			// A double tap toggles: an existing zoomState is cleared, otherwise a 2x zoom is
			// animated around the tap point.
			if (chart.zoomState != null) {
				chart.clearZoomState();

			} else {
				final ChartRenderer renderer = chart.getChartView().getRenderer();
				if (!(renderer instanceof ZoomableChartRenderer)) {
					return;
				}

				chart.animateZoom((ZoomableChartRenderer) renderer, i, j, 2.0F);
			}
		}

		ChartGestureListener(final WDChampGraphe pChart) {
			chart = pChart;
		}
	}
