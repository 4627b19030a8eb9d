/*
 * Holds one series' drawing style: fill and line colours, display name, point marker and index,
 * all unset at construction.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.ui.color.ColorInfo;

public class SeriesStyle
{
  final WDChartSeries series;
  ColorInfo fillPaint;
  ColorInfo linePaint;
  String name;
  PointMarker marker;
  int index;

  public SeriesStyle(WDChartSeries series)
  {
    this.series = series;
    fillPaint = null;
    linePaint = null;
    name = null;
    marker = null;
    index = -1;
  }
}
