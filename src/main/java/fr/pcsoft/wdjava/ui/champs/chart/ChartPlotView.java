/*
 * Chart view that hands drawing and geometry to its WDChampGraphe, reading the chart's size and
 * plot fields again on each call.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import fr.pcsoft.wdjava.ui.champs.chart.render.ChartView;

class ChartPlotView extends ChartView {
 	final WDChampGraphe chart;

    @Override
    protected RectF getContentRect() {
        // Returns a new RectF on each call, anchored at 0,0 with the chart's width and height.
        return new RectF(0, 0, chart.chartWidth, chart.chartHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When onDrawInternal returns true, the chart drew the canvas itself; the base ChartView
        // draws only otherwise.
        if (!chart.onDrawInternal(canvas))
            super.onDraw(canvas);
    }

    @Override
    protected RectF getPlotRect() {
    	// Right and bottom are left plus width and top plus height, so left 10 with width 100
    	// gives right 110.
    	return new RectF(chart.plotLeft, chart.plotTop, chart.plotLeft + chart.plotWidth, chart.plotTop + chart.plotHeight);
    }
    
	ChartPlotView(WDChampGraphe champGraphe, Context context) {
		super(context);
        chart = champGraphe;
	}
}
