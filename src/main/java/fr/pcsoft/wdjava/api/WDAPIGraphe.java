package fr.pcsoft.wdjava.api;

/**
 * The API class of the chart control (the gr* functions of the WL language), named by
 * WDChampGraphe's @WDAPIClass. This program calls none of them: the chart is driven through the
 * control's own members (WDChampGraphe.addValue, redraw, saveToBitmap...).
 */
public class WDAPIGraphe
{
}
