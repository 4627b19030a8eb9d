/*
 * Zoom window for a chart's X, Y and secondary Y2 axes. Each axis keeps a current start and end
 * plus a min and max limit, all set from the constructor arguments. Each clamp method bounds a
 * candidate value on one side only, against one of those limits, and the short-named aliases at
 * the end are the entry points WDChampGraphe uses. copyFromModel fills the initial values of the
 * chart's zoomState from a ChartModel2.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel2;

class ChartViewport
{
	/**
	 * One-sided floor against minY2Limit: -5 with a limit of 0 gives 0. NaN fails the comparison
	 * and is returned unchanged, as in every clamp here.
	 */
	public final double clampToLower( double f )
	{
		if ( f < minY2Limit )
			return minY2Limit;
		return f;
	}

	/**
	 * Returns the viewport's startY.
	 */
	static double accessStartWidth( ChartViewport viewport )
	{
		return viewport.startY;
	}

	public final double clampToUpper( double f )
	{
		if ( f > maxXLimit )
			return maxXLimit;
		return f;
	}

	public final double clampToCeiling( double f )
	{
		if ( f > maxY2Limit )
			return maxY2Limit;
		return f;
	}

	public final double clampToRange( double f )
	{
		if ( f > maxYLimit )
			return maxYLimit;
		return f;
	}

	public final double clampToBase( double f )
	{
		if ( f < minYLimit )
			return minYLimit;
		return f;
	}

	public final double clampToFloor( double f )
	{
		if ( f < minXLimit )
			return minXLimit;
		return f;
	}

	public void copyFromModel( ChartModel2 viewWindowModel )
	{
		// Writes to chart.zoomState, which need not be this object, and throws
		// NullPointerException if zoomState is null; the getters map to the fields in order, so
		// getSecondaryValue feeds initialMinX.
		chart.zoomState.initialMinX = viewWindowModel.getSecondaryValue();
		chart.zoomState.initialMinY = viewWindowModel.getMaxScale();
		chart.zoomState.initialMinY2 = viewWindowModel.getAxisOrigin();
		chart.zoomState.initialMaxX = viewWindowModel.getStartValue();
		chart.zoomState.initialMaxY = viewWindowModel.getTickInterval();
		chart.zoomState.initialMaxY2 = viewWindowModel.getRangeSpan();
	}

	/**
	 * Lower bounds come first: startX, startY and startY2 floor clampToFloor, clampToBase
	 * and clampToLower. endX, endY and endY2 cap clampToUpper, clampToRange and
	 * clampToCeiling.
	 */
	public ChartViewport( WDChampGraphe champgraphe, double startX, double startY, double startY2, double endX, double endY, double endY2 )
	{
		// Every field is zeroed first and then set; each limit starts equal to its start or end,
		// so clamping never moves a value past the initial window.
		chart = champgraphe;
		this.startX = 0.0D;
		minXLimit = 0.0D;
		this.endX = 0.0D;
		maxXLimit = 0.0D;
		this.startY = 0.0D;
		minYLimit = 0.0D;
		this.endY = 0.0D;
		maxYLimit = 0.0D;
		this.startY2 = 0.0D;
		minY2Limit = 0.0D;
		this.endY2 = 0.0D;
		maxY2Limit = 0.0D;
		initialMinX = 0.0D;
		initialMinY = 0.0D;
		initialMinY2 = 0.0D;
		initialMaxX = 0.0D;
		initialMaxY = 0.0D;
		initialMaxY2 = 0.0D;
		this.startX = startX;
		minXLimit = startX;
		this.endX = endX;
		maxXLimit = endX;
		this.startY = startY;
		minYLimit = startY;
		this.endY = endY;
		maxYLimit = endY;
		this.startY2 = startY2;
		minY2Limit = startY2;
		this.endY2 = endY2;
		maxY2Limit = endY2;
	}

	/**
	 * Leaves the Y2 start, end and both Y2 limits at 0, so clampStartY2(-3) gives 0 and
	 * clampEndY2(5) also gives 0.
	 */
	public ChartViewport( WDChampGraphe champgraphe, double startX, double startY, double endX, double endY )
	{
		chart = champgraphe;
		this.startX = 0.0D;
		minXLimit = 0.0D;
		this.endX = 0.0D;
		maxXLimit = 0.0D;
		this.startY = 0.0D;
		minYLimit = 0.0D;
		this.endY = 0.0D;
		maxYLimit = 0.0D;
		startY2 = 0.0D;
		minY2Limit = 0.0D;
		endY2 = 0.0D;
		maxY2Limit = 0.0D;
		initialMinX = 0.0D;
		initialMinY = 0.0D;
		initialMinY2 = 0.0D;
		initialMaxX = 0.0D;
		initialMaxY = 0.0D;
		initialMaxY2 = 0.0D;
		this.startX = startX;
		minXLimit = startX;
		this.endX = endX;
		maxXLimit = endX;
		this.startY = startY;
		minYLimit = startY;
		this.endY = endY;
		maxYLimit = endY;
	}

	/**
	 * The constructors leave the initial* fields at 0; only copyFromModel writes initial values,
	 * and it writes them on chart.zoomState.
	 */
	final WDChampGraphe chart;
	double startX;
	double minXLimit;
	double endX;
	double maxXLimit;
	double startY;
	double minYLimit;
	double endY;
	double maxYLimit;
	double startY2;
	double minY2Limit;
	double endY2;
	double maxY2Limit;
	double initialMinX;
	double initialMinY;
	double initialMinY2;
	double initialMaxX;
	double initialMaxY;
	double initialMaxY2;

	// The names WDChampGraphe calls this zoom state's members by
	final double clampStartX( double f ) { return clampToFloor( f ); }
	final double clampStartY( double f ) { return clampToBase( f ); }
	final double clampStartY2( double f ) { return clampToLower( f ); }
	final double clampEndX( double f ) { return clampToUpper( f ); }
	final double clampEndY( double f ) { return clampToRange( f ); }
	final double clampEndY2( double f ) { return clampToCeiling( f ); }
	/**
	 * Writes to the same target as copyFromModel, which is chart.zoomState.
	 */
	final void update( ChartModel2 settings ) { copyFromModel( settings ); }
}
