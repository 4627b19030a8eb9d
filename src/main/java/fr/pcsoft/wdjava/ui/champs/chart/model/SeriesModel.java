/*
 * Defines what a chart data series offers: its values and min/max range, axis placement, data
 * binder, and teardown.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDObjet;

public interface SeriesModel {

	ChartAxis getAxis();
	boolean isContainDecimalValues();
	boolean isOnSecondaryAxis();
	void clearData();
	double getValueAt(int index);
	double getMaxValue();
	double getMinValue();
	int getNbValues();
	boolean isUpdateDataBeforeDrawing();
	/**
	 * WDChartSeries ignores the flag and stores a null value as negative infinity.
	 */
	void add(WDObjet value,boolean flag);
	void setAxis(ChartAxis axis);
	void setUpdateDataBeforeDrawing(boolean flag);
	void setBinder(ChartModel model);
	ChartModel getBinder();
	void release();
	
}
