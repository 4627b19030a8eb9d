/*
 * Receives two chart notifications: data set changes and chart type changes.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

public interface ChartChangeListener
{
  void onDataSetChanged();
  void onChartTypeChanged();
}
