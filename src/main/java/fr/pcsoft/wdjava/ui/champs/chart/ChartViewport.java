package fr.pcsoft.wdjava.ui.champs.chart;

import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel2;

/**
 * Holds three one-sided bound pairs. Start values are kept beside current ones, and both begin
 * equal.
 */
class ChartViewport
{
	/**
	 * Each clamp bounds one side only. NaN passes through unchanged because the comparison is
	 * false.
	 */
	public final double clampToLower( double f )
	{
		if ( f < currentAngle )
			return currentAngle;
		return f;
	}

	/**
	 * Reads the start value, not the current one.
	 */
	static double accessStartWidth( ChartViewport viewport )
	{
		return viewport.startWidth;
	}

	public final double clampToUpper( double f )
	{
		if ( f > currentY )
			return currentY;
		return f;
	}

	public final double clampToCeiling( double f )
	{
		if ( f > currentZoom )
			return currentZoom;
		return f;
	}

	public final double clampToRange( double f )
	{
		if ( f > currentHeight )
			return currentHeight;
		return f;
	}

	public final double clampToBase( double f )
	{
		if ( f < currentWidth )
			return currentWidth;
		return f;
	}

	public final double clampToFloor( double f )
	{
		if ( f < currentX )
			return currentX;
		return f;
	}

	/**
	 * Writes into chart.zoomState, not into this viewport's fields, so zoomState must be non-null.
	 */
	public void copyFromModel( ChartModel2 viewWindowModel )
	{
		chart.zoomState.velocity = viewWindowModel.getSecondaryValue();
		chart.zoomState.limitLow = viewWindowModel.getMaxScale();
		chart.zoomState.limitHigh = viewWindowModel.getAxisOrigin();
		chart.zoomState.offsetX = viewWindowModel.getStartValue();
		chart.zoomState.offsetY = viewWindowModel.getTickInterval();
		chart.zoomState.scaleFactor = viewWindowModel.getRangeSpan();
	}

	/**
	 * Lower bounds come first: startX, startWidth and startAngle floor clampToFloor, clampToBase
	 * and clampToLower. startY, startHeight and startZoom cap clampToUpper, clampToRange and
	 * clampToCeiling.
	 */
	public ChartViewport( WDChampGraphe champgraphe, double startX, double startWidth, double startAngle, double startY, double startHeight, double startZoom )
	{
		chart = champgraphe;
		this.startX = 0.0D;
		currentX = 0.0D;
		this.startY = 0.0D;
		currentY = 0.0D;
		this.startWidth = 0.0D;
		currentWidth = 0.0D;
		this.startHeight = 0.0D;
		currentHeight = 0.0D;
		this.startAngle = 0.0D;
		currentAngle = 0.0D;
		this.startZoom = 0.0D;
		currentZoom = 0.0D;
		velocity = 0.0D;
		limitLow = 0.0D;
		limitHigh = 0.0D;
		offsetX = 0.0D;
		offsetY = 0.0D;
		scaleFactor = 0.0D;
		this.startX = startX;
		currentX = startX;
		this.startY = startY;
		currentY = startY;
		this.startWidth = startWidth;
		currentWidth = startWidth;
		this.startHeight = startHeight;
		currentHeight = startHeight;
		this.startAngle = startAngle;
		currentAngle = startAngle;
		this.startZoom = startZoom;
		currentZoom = startZoom;
	}

	/**
	 * Angle and zoom stay 0 here, so clampToLower raises negatives to 0 and clampToCeiling lowers
	 * positives to 0.
	 */
	public ChartViewport( WDChampGraphe champgraphe, double startX, double startWidth, double startY, double startHeight )
	{
		chart = champgraphe;
		this.startX = 0.0D;
		currentX = 0.0D;
		this.startY = 0.0D;
		currentY = 0.0D;
		this.startWidth = 0.0D;
		currentWidth = 0.0D;
		this.startHeight = 0.0D;
		currentHeight = 0.0D;
		startAngle = 0.0D;
		currentAngle = 0.0D;
		startZoom = 0.0D;
		currentZoom = 0.0D;
		velocity = 0.0D;
		limitLow = 0.0D;
		limitHigh = 0.0D;
		offsetX = 0.0D;
		offsetY = 0.0D;
		scaleFactor = 0.0D;
		this.startX = startX;
		currentX = startX;
		this.startY = startY;
		currentY = startY;
		this.startWidth = startWidth;
		currentWidth = startWidth;
		this.startHeight = startHeight;
		currentHeight = startHeight;
	}

	final WDChampGraphe chart;
	private double startX;
	private double currentX;
	private double startY;
	private double currentY;
	private double startWidth;
	private double currentWidth;
	private double startHeight;
	private double currentHeight;
	private double startAngle;
	private double currentAngle;
	private double startZoom;
	private double currentZoom;
	private double velocity;
	private double limitLow;
	private double limitHigh;
	private double offsetX;
	private double offsetY;
	private double scaleFactor;
}
