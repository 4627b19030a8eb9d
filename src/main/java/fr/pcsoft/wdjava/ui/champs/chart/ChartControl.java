package fr.pcsoft.wdjava.ui.champs.chart;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;

/**
 * The properties of a chart control (AxeXMin/Max, AxeYMin/Max, Opacité, DuréeAnimation), read and
 * written by WDChampGraphe.
 */
public interface ChartControl
{
	void setAxeXMin(double dMin);
	WDReel getAxeXMin();
	void setAxeXMax(double dMax);
	WDReel getAxeXMax();
	void setAxeYMin(double dMin);
	WDReel getAxeYMin();
	void setAxeYMax(double dMax);
	WDReel getAxeYMax();
	void setOpacite(int nOpacite);
	WDObjet getOpacite();
	void setDureeAnimation(int nVal);
	WDEntier4 getDureeAnimation();
}
