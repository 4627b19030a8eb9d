package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.ErrorCodeException;
import fr.pcsoft.wdjava.core.utils.ListUtils;
import fr.pcsoft.wdjava.ui.champs.chart.ChartConstants;
import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.ChartUtils;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Classe chargée de recenser toutes les séries d'un graphiques.
 *  
 */
public class ChartSeriesContainer implements ChartConstants {

	private static final String[] encodedMessages;
	static {
		encodedMessages = new String[]{decodeString(toCharArray("")),decodeString(toCharArray("")),decodeString(toCharArray("")),decodeString(toCharArray("")),decodeString(toCharArray(""))};
	}

	protected int displayMode = 1;

	private ChartChangeListener listener;

	private ChartModel2 config = null;
	private List<WDChartSeries> seriesList = null;

	private ValueSeries primarySeries = null;
	private LinkedList<ChartAxis> axes = null;

	private int[] typeCounts = new int[ChartType.values().length];

	// Gestion de l'épaisseur à appliquer sur toutes les nouvelles courbes
	private int defaultLineThickness = UnitConverter.DEFAULT_THICKNESS;

	/**
	 * Constructeur interne du gestionnaire de séries.
	 * <p>
	 */
	public ChartSeriesContainer() {
		config = new ChartModel2();
	}

	/**
	 * Retourne un itérateur sur toutes les séries (hors série primaire).
	 * <p>
	 * 
	 * @return un itérateur sur les séries, ou null s'il n'y a aucune série.
	 */
	public final Iterator<WDChartSeries> seriesIterator() {
		return (seriesList != null) ? seriesList.iterator() : null;
	}

	/**
	 * Permet de connaitre le nombre d'axes applicables
	 */
	public final int getAxisCount() {
		return (axes != null) ? axes.size() : 0;
	}

	/**
	 * Permet de connaitre le nombre de series d'un type donné.
	 */
	public final int countSeriesOfType(ChartType type) {
		return typeCounts[type.ordinal()];
	}

	public final void setDisplayMode(int mode) {
		displayMode = mode;
	}

	public final int getDisplayMode() {
		return displayMode;
	}

	public final Iterator<ChartAxis> axesIterator() {
		return (axes != null) ? axes.iterator() : null;
	}

	public final WDChartSeries getSeries(int index, boolean create) {
		int size = getSeriesCount();
		WDChartSeries result = null;
		if (index >= size && create) {
			for (; index >= size; size++) {
				result = new WDChartSeries(true);
				addSeries(result);
				// Lors de la création d'une série, on transmet l'épaisseur par défaut.
				result.setLineThickness(defaultLineThickness);
				// Ajout de la série comme étant à gérer pour un axe Y de certains types de graphique (par défaut).
				final ChartAxis axis = getAxis(AxisPosition.Y);
				if (axis != null) {
					axis.addSeries(result);
				}
			}
		} else if (!(index < 0 || index >= size)) {
			result = (WDChartSeries) seriesList.get(index);
		}
		return result;
	}

	public final int getMaxValueCount() {
		int result = 0;
		if (seriesList != null) {
			final Iterator<WDChartSeries> i = seriesList.iterator();
			WDChartSeries ser;
			int nb;
			while (i.hasNext()) {
				ser = (WDChartSeries) i.next();				
				nb = ser.getNbValues();
				if (nb > result) {
					result = nb;
				}
			}
		}
		return result;
	}

	public final WDChartSeries findSeriesOfType(int index, ChartType type, boolean create) {
		int cpt = index + 1;
		WDChartSeries serie = getSeries(index, create);
		while (serie != null && serie.getChartType() != type) {
			serie = getSeries(cpt++, create);
		}
		return serie;
	}

	/**
	 * Permet d'ajouter une nouvelle série.
	 * 
	 * @param serie
	 *            La série à ajouter.
	 */
	public final void addSeries(WDChartSeries serie) {
		if (seriesList == null) {
			seriesList = new ArrayList<WDChartSeries>();
		}
		seriesList.add(serie);
		serie.setChartGroup(this);

		// On calcule le nombre de série par type de graphique
		int index = serie.getChartType().ordinal();
		typeCounts[index]++;
	}

	/**
	 * Fixe la série primaire.
	 * <p>
	 * 
	 * @param series
	 *            séries à référencer comme primaire.
	 */
	public final void setPrimarySeries(ValueSeries series) {
		primarySeries = series;
	}

	/**
	 * Retourne la série primaire.
	 * <p>
	 * 
	 * @return la série primaire.
	 */
	public final ValueSeries getPrimarySeries() {
		return primarySeries;
	}

	public final void removeAllSeries() {
		if (seriesList != null) {
			final Iterator<WDChartSeries> i = seriesList.iterator();
			WDChartSeries ser;
			while (i.hasNext()) {
				ser = (WDChartSeries) i.next();
				ser.release();
				i.remove();
			}
			typeCounts = new int[ChartType.values().length];
			rebuildAxes();
			notifyDataChanged();
		}
	}

	/**
	 * Fixe l'axe de la série passée en paramètres.
	 * <p>
	 * 
	 * @param index
	 *            l'index de la série dont on veut fixer l'axe.
	 * @param isSecondary
	 *            axe secondaire ?
	 */
	public final void setSecondaryAxis(int index, boolean isSecondary) {
		final WDChartSeries serie = getSeries(index, true);
		if (serie == null) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(encodedMessages[0], new String[0]));
		}
		if (serie.getAxis() == null || serie.getAxis().isSecondary() != isSecondary) {
			serie.setAxeSecondaire(isSecondary);
			rebuildAxes();
			notifyDataChanged();
		}
	}

	/**
	 * Efface une des séries de mesures du graphique passée en paramètres.
	 * <p>
	 * 
	 * @param index
	 *            index de la série à supprimer.
	 */
	public final void removeSeries(int index) {
		if (seriesList != null && index >= 0 && index < seriesList.size()) {

			WDChartSeries ser = (WDChartSeries) seriesList.remove(index);
			if (ser != null) {
				typeCounts[ser.getChartType().ordinal()]--;
				ser.release();
				rebuildAxes();
				notifyDataChanged();
			}
		}
	}

	/**
	 * Retourne l'étiquette du point dont l'index est passé en paramètres.
	 * <p>
	 * Si l'index est incorrect une chaîne vide est retournée.
	 * 
	 * @param index
	 *            index du point.
	 * @return l'étiquette du point.
	 */
	public final String getLabel(int index) {
		String result = "";
		int num = primarySeries.getNbValues();
		if (index >= 0 && index < num) {
			result = primarySeries.get(index).getText();
		}
		return result;
	}

	/**
	 * Fixe le libellé de la série dont l'index est passé en paramètres.
	 * <p>
	 * La série est créée si elle n'existe pas encore.
	 * 
	 * @param index
	 *            index de la série.
	 * @param text
	 *            le libellé de la série.
	 */
	public final void setLabel(int index, String text) {
		WDChartSeries serie = getSeries(index, true);
		if (serie == null) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(encodedMessages[0], new String[0]));
		}
		serie.setLabel(text);
		notifyDataChanged();
	}

	/**
	 * Retourne l'index parmis les courbes du type spécifié, de la courbe dont
	 * l'index est passé en paramètres.
	 * <p>
	 * 
	 * @param globalIndex
	 *            index de la courbe concernée.
	 * @param type
	 *            type de graphiques.
	 * @return -1 si le type de la courbe ne correspond pas à celui passé en
	 *         paramètres.
	 */
	public final int getTypeIndex(int globalIndex, ChartType type) {
		int cpt = 0;
		WDChartSeries serie;
		int size = seriesList.size();
		for (int i = 0; i < size; i++) {
			serie = (WDChartSeries) seriesList.get(i);
			if (serie.getChartType() == type) {
				if (i == globalIndex) {
					return cpt;
				}
				cpt++;
			}
		}
		return -1;
	}

	/**
	 * Permet de retrouver l'index global d'une série parmis les séries d'un type spécifié,
	 * dont l'index est passé en paramètres.
	 * 
	 * @param typeIndex
	 *            index local sur le type de graphiques.
	 * @param type
	 *            type de graphiques.
	 * @return -1 si non trouvé / type inapplicable.
	 */
	public final int findSeriesIndex(int typeIndex, ChartType type) {
		int cpt = 0;
		WDChartSeries serie;
		int size = seriesList.size();
		for (int i = 0; i < size; i++) {
			serie = (WDChartSeries) seriesList.get(i);
			if (serie.getChartType() == type) {
				if (typeIndex == cpt) {
					return i;
				}
				cpt++;
			}
		}
		return -1;
	}

	/**
	 * Permet d'indiquer au modèle des graphiques que les données ont été mises
	 * à jour.
	 * <p>
	 * 
	 */
	final void notifyDataChanged() {
		if (listener != null) {
			listener.onDataSetChanged();
		}
	}

	/**
	 * Permet de marquer une position pour une série donnée.
	 * <p>
	 * 
	 * @param serieIndex
	 *            index de la série.
	 * @param seriePointIndex
	 *            index du point dans la série (Integer.MIN_VALUE pour ajouter à la fin).
	 * @param number
	 *            valeur de la série.
	 * @param cumul
	 *            ajout de la valeur à la valeur existante ?
	 */
	public final void addValue(int serieIndex, int seriePointIndex, double number, boolean cumul) {
		DebugLog.assertAtLeast(serieIndex, 0L, encodedMessages[1]);
		final WDChartSeries serie = getSeries(serieIndex, true);
		final ChartAxis axis = serie.getAxis();
		boolean notifierAxes = true;

		if (seriePointIndex == Integer.MIN_VALUE) {
			serie.add(number);
		} else {
			DebugLog.assertAtLeast(seriePointIndex, 0L, encodedMessages[2]);
			if (seriePointIndex < serie.getNbValues()) {
				if (cumul) {
					number += serie.getValueAt(seriePointIndex);
				}
				notifierAxes = false;
			}

			serie.setValueAt(number, seriePointIndex);
		}
		if (axis != null) {
			axis.updateRange(config);
		}
		if (notifierAxes) {
			final ChartAxis xAxis = primarySeries.getAxis();
			if (xAxis != null) {
				xAxis.updateRange(config);
			}
		}
		notifyDataChanged();
	}

	/**
	 * Retourne l'épaisseur de la courbe dont l'index est passé en paramètres.
	 * <p>
	 * 
	 * @param serieNum
	 *            index de la courbe.
	 * @return l'épaisseur de la courbe.
	 */
	public final int getLineThickness(int serieNum) {
		final WDChartSeries serie = getSeries(serieNum, false);
		return (serie != null) ? serie.getLineThickness() : 0;
	}

	/**
	 * Fixe l'épaisseur de la courbe dont l'index est passé en paramètres.
	 * <p>
	 * Si l'index vaut Integer.MIN_VALUE, l'épaisseur est appliquée à toutes les courbes.
	 * 
	 * @param serieNum
	 *            index de la courbe concernée.
	 * @param thickness
	 *            épaisseur.
	 */
	public final void setLineThickness(int serieNum, int thickness) {
		if (serieNum == Integer.MIN_VALUE) {
			if (seriesList != null) {
				final Iterator<WDChartSeries> i = seriesList.iterator();
				while (i.hasNext()) {
					i.next().setLineThickness(thickness);
				}
			}
			defaultLineThickness = thickness;
		} else {
			final WDChartSeries serie = getSeries(serieNum, true);
			if (serie == null) {
				WDErreurManager.raiseError(MessageFormatter.getMessage(encodedMessages[0], new String[0]));
			}
			serie.setLineThickness(thickness);
		}
		notifyDataChanged();
	}

	public final void setLineStyle(int serieNum, int lineStyle) {
		final WDChartSeries serie = getSeries(serieNum, true);
		if (serie == null) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(encodedMessages[0], new String[0]));
		}
		serie.setLineStyle(LineStyleConverter.fromWL(lineStyle));
		notifyDataChanged();
	}

	/**
	 * Fixe le type du graphiques de la série dont l'index est passé en
	 * paramètres.
	 * <p>
	 * 
	 * @param chartIndex
	 *            index de la série.
	 * @param chartType
	 *            type de séries.
	 */
	public final void setSeriesChartType(int chartIndex, ChartType chartType) {
		WDChartSeries serie = getSeries(chartIndex, true);
		if (serie == null) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(encodedMessages[0], new String[0]));
		}
		if (serie.getChartType() != chartType) {
			typeCounts[serie.getChartType().ordinal()]--;
			typeCounts[chartType.ordinal()]++;
		}
		serie.setChartType(chartType);
	}

	/**
	 * Fixe l'opacité de la série dont l'index est passé en paramètres.
	 * <p>
	 * Les valeurs possibles sont entre 0 (transparent) et 100 (opaque).
	 * <p>
	 * 
	 * @param serieIndex
	 *            index de la série.
	 * @param value
	 *            opacité.
	 */
	public final void setOpacity(int serieIndex, int value) {
		WDChartSeries serie = getSeries(serieIndex, true);
		if (serie == null) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(encodedMessages[0], new String[0]));
		}
		serie.setOpacity((int) (value * 2.55));
		notifyDataChanged();
	}

	/**
	 * Vide les données de la série dont l'index est passé en paramètres.
	 * <p>
	 * 
	 * @param index
	 *            index de la série.
	 */
	public final void clearSeries(int index) {
		final WDChartSeries serie = getSeries(index, false);
		if (serie != null) {
			serie.clearData();
			final ChartAxis axis = serie.getAxis();
			if (axis != null) {
				axis.updateRange(config);
			}
			notifyDataChanged();
		}
	}

	/**
	 * 
	 * Fixe la couleur de la série dont l'index est passé en paramètres.
	 * <p>
	 * 
	 * @param serieIndex
	 *            index de la série.
	 * @param color
	 *            couleur.
	 */
	public final void setSeriesColor(int serieIndex, ColorInfo color) {
		WDChartSeries serie = getSeries(serieIndex, true);
		if (serie == null) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(encodedMessages[0], new String[0]));
		}
		serie.setColor(color);
		notifyDataChanged();
	}
	
	/**
	 * Fixe le style des points de la série dont l'index est passé en paramètres.
	 * <p>
	 * 
	 * @param serieVal
	 *            index de la série.
	 * @param pointStyle
	 *            style des points.
	 */
	public final void setPointStyle2(int serieVal, int pointStyle) {
		WDChartSeries serie = getSeries(serieVal, true);
		if (serie == null) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(encodedMessages[0], new String[0]));
		}
		serie.setPointStyle(PointMarker.fromWL(pointStyle));
		notifyDataChanged();
	}

	/**
	 * Fixe le style d'un point pour la série dont l'index est passé en
	 * paramètres, ou pour toutes les séries si cet index est négatif.
	 * <p>
	 * 
	 * @param pointIndex
	 *            index du point.
	 * @param serieIndex
	 *            index de la série.
	 * @param pointStyle
	 *            style du point.
	 */
	public void setValuePointStyle(int pointIndex, int serieIndex, int pointStyle) {
		if (serieIndex < 0) {
			int size = getSeriesCount();
			for (int i = 0; i < size; i++) {
				getSeries(i, false).setPointStyle(pointIndex, PointMarker.fromWL(pointStyle));
			}
		} else {
			getSeries(serieIndex, false).setPointStyle(pointIndex, PointMarker.fromWL(pointStyle));
		}
		notifyDataChanged();
	}

	/**
	 * 
	 * Fixe la couleur de la valeur de la série dont l'index est passé en
	 * paramètres.
	 * <p>
	 * 
	 * @param pointIndex
	 *            index de la valeur.
	 * @param color
	 *            couleur.
	 */
	public final void setPointValueColor(int pointIndex, ColorInfo color) {
		if (pointIndex < 0) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(encodedMessages[0], new String[0]));
		}
		if (primarySeries != null) {
			primarySeries.setColor(pointIndex, color);
			notifyDataChanged();
		}
	}

	/**
	 * Fixe la valeur du point de la série primaire dont l'index est passé en
	 * paramètres.
	 * <p>
	 * 
	 * @param pointIndex
	 *            index du point.
	 * @param value
	 *            valeur.
	 */
	public final void setPointValue(int pointIndex, WDObjet value) {
		if (pointIndex < 0) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(encodedMessages[0], new String[0]));
		}
		if (primarySeries != null) {
			primarySeries.setValue(pointIndex, value);
			notifyDataChanged();
		}
	}

	/**
	 * Retourne la couleur d'une série donnée.
	 * <p>
	 * 
	 * @param serieNum
	 *            index de la couleur.
	 * @return la couleur.
	 */
	public final ColorInfo getSeriesColor(int serieNum) {
		ColorInfo result = null;
		WDChartSeries serie = getSeries(serieNum, false);
		if (serie != null) {
			result = serie.getColor();
		}
		return result;
	}

	/**
	 * Retourne la couleur du point d'index passé en paramètres.
	 * <p>
	 * La couleur d'un point sera la couleur affectée à la valeur, sinon la
	 * couleur de la série si elle a été modifiée, sinon une couleur de la palette.
	 * <p>
	 * 
	 * @param index
	 *            index du point.
	 * @return la couleur du point.
	 */
	public final ColorInfo getPointColor(int index) {
		ColorInfo result = null;
		// La couleur du point a été affectée à la valeur
		if (primarySeries != null) {
			result = primarySeries.getColor(index);
		}

		if (result == null) {
			// Couleur de la série
			result = getSeriesColor(index);
			if (result == null) {
				int[] colors = config.getIndexes();
				if (colors != null) {
					result = ColorUtils2.toBrush(ColorUtils2.getPaletteColor(colors, index + 1, false)
							| 255 << 24);
				} else {
					result = ChartUtils.getSeriesColor(index + 1);
				}
			}
		}
		return result;
	}

	/**
	 * Fixe la taille des points.
	 * <p>
	 * 
	 * @param seriesIndex
	 *            index de la série.
	 * @param pointIndex
	 *            index du point.
	 * @param size
	 *            taille.
	 */
	public void setPointSize(int seriesIndex, int pointIndex, int size) {
		WDChartSeries serie = getSeries(seriesIndex, false);
		if (serie != null) {
			serie.setPointSize(pointIndex, size);
		}
		notifyDataChanged();
	}

	/**
	 * Fixe l'infobulle associée au point.
	 * <p>
	 * 
	 * @param seriesIndex
	 *            index de la série.
	 * @param pointIndex
	 *            index du point.
	 * @param tooltip
	 *            infobulle.
	 */
	public void setPointTooltip(int seriesIndex, int pointIndex, String tooltip) {
		WDChartSeries serie = getSeries(seriesIndex, false);
		if (serie != null) {
			serie.setPointTooltipText(pointIndex, tooltip);
		}
	}

	/**
	 * Fixe la couleur de fond (arrière plan) et la couleur de police pour le
	 * point d'index passé en paramètres de la série passée en paramètres.
	 * <p>
	 * 
	 * @param indexSerie
	 *            l'index de la série du point.
	 * @param indexPoint
	 *            l'index du point.
	 * @param couleurArrierePlan
	 *            couleur de fond.
	 * @param couleurPolice
	 *            la couleur de la police (-9999 : aucune).
	 */
	public void setPointColors(int indexSerie, int indexPoint, int couleurArrierePlan, int couleurPolice) {
		WDChartSeries serie = getSeries(indexSerie, false);
		if (serie != null) {
			serie.setPointColors(indexPoint, ColorUtils2.fromWL(couleurArrierePlan),
					couleurPolice != -9999 ? ColorUtils2.fromWL(couleurPolice) : null);
		}
		notifyDataChanged();
	}

	/**
	 * Permet de recalculer l'intervalle de chaque axe en fonction des données
	 * courantes.
	 * <p>
	 * 
	 */
	public final void notifyAxes() {
		if (axes != null) {
			final Iterator<ChartAxis> i = axes.iterator();
			while (i.hasNext()) {
				i.next().updateRange(config);
			}
		}
	}

	/**
	 * Retourne l'axe dont la position est passée en paramètres.
	 * <p>
	 * Si aucun axe n'existe à cette position la méthode retourne null.
	 * 
	 * @param axePos
	 *            position de l'axe.
	 * @return l'axe recherché /null.
	 */
	public final ChartAxis getAxis(AxisPosition axePos) {
		if (axes != null) {
			final Iterator<ChartAxis> i = axes.iterator();
			ChartAxis axe;
			while (i.hasNext()) {
				axe = (ChartAxis) i.next();
				if (axe.getPosition() == axePos) {
					return axe;
				}
			}
		}
		return null;
	}

	/**
	 * Permet de déterminer les axes applicables pour le type de graphiques courant.
	 * 
	 */
	public final void rebuildAxes() {
		if (axes != null) {
			clearAxes();
		} else {
			axes = new LinkedList<ChartAxis>();
		}

		final ChartType chartType = config.getChartType();

		switch (ChartTypeMap.ordinalToIndex[chartType.ordinal()]) {
		default:
			DebugLog.fail(encodedMessages[3]);
			// pas de break : un type inconnu est traité avec des axes X/Y
		case 1:
		case 2:
		case 3:
		case 4:
			List<SeriesModel> xValues = new LinkedList<SeriesModel>();
			xValues.add(primarySeries);
			axes.add(new ChartAxis(AxisPosition.X, xValues, this));

			List<SeriesModel> yValues = new LinkedList<SeriesModel>();
			List<SeriesModel> yValues2 = null;

			WDChartSeries ser;
			if (seriesList != null) {
				Iterator<WDChartSeries> i = seriesList.iterator();
				while (i.hasNext()) {
					ser = (WDChartSeries) i.next();
					if (ser.isOnSecondaryAxis() && chartType != ChartType.STACKED_BAR) {
						if (yValues2 == null) {
							yValues2 = new LinkedList<SeriesModel>();
						}
						yValues2.add(ser);
					} else {
						yValues.add(ser);
					}
				}
			}
			axes.add(new ChartAxis(AxisPosition.Y, yValues, this));

			if (yValues2 != null) {
				axes.add(new ChartAxis(AxisPosition.Y2, yValues2, this));
			}

			break;
		case 5:
			List<SeriesModel> all = new LinkedList<SeriesModel>();
			if (seriesList != null) {
				all.addAll(seriesList);
			}
			axes.add(new ChartAxis(AxisPosition.RADAR, all, this));
			break;
		case 6:
			break;

		case 7:
			break;
		}
	}

	/**
	 * Efface tous les axes.
	 * <p>
	 * 
	 */
	private void clearAxes() {
		if (axes != null) {
			final Iterator<ChartAxis> i = axes.iterator();
			ChartAxis axe;
			while (i.hasNext()) {
				axe = (ChartAxis) i.next();
				axe.release();
			}
			axes.clear();
		}
	}

	/**
	 * Fixe les informations de configuration du graphiques.
	 * <p>
	 * 
	 * @param config
	 *            les informations de configuration.
	 */
	public final void setChartConfig(ChartModel2 config) {
		ChartType lastType = null;
		if (this.config != null) {
			lastType = this.config.getChartType();
			this.config.reset();
		}
		this.config = config;

		if (lastType != null && lastType != this.config.getChartType()) {
			int size = getSeriesCount();
			for (int i = 0; i < size; i++) {
				setSeriesChartType(i, this.config.getChartType());
			}
			rebuildAxes();
			notifyChartTypeChanged();
		}
	}

	/**
	 * Retourne les informations de configuration du graphiques.
	 * <p>
	 * 
	 * @return les informations de configuration du graphiques.
	 */
	public final ChartModel2 getChartConfig() {
		return config;
	}

	/**
	 * Fixe le listener qui sera à notifier en cas de changement du modèle de
	 * données.
	 * <p>
	 * 
	 * @param listener
	 *            le listener.
	 */
	public final void setListener(ChartChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Retourne le nombre de courbes de résultats.
	 * <p>
	 * 
	 * @return le nombre de courbes de résultats.
	 */
	public final int getSeriesCount() {
		return (seriesList != null) ? seriesList.size() : 0;
	}

	/**
	 * Retourne le nombre total de points de la série primaire.
	 * <p>
	 * 
	 * @return le nombre total de points de la série primaire.
	 */
	public final int getPointCount() {
		return (primarySeries != null) ? primarySeries.size() : 0;
	}

	/**
	 * Permet de notifier le listener courant, que le modèle du graphiques a été modifié.
	 * <p>
	 * 
	 */
	final void notifyChartTypeChanged() {
		if (listener != null) {
			listener.onChartTypeChanged();
		}
	}

	/**
	 * Retourne l'index de la série concernée.
	 * <p>
	 * 
	 * @param serie
	 *            la série concernée.
	 * @return l'index de la série.
	 */
	public final int indexOfSeries(WDChartSeries serie) {
		return (seriesList != null) ? ValueConverter.incrementIfNonNegative(seriesList.indexOf(serie)) : -1;
	}

	/**
	 * Effectue un tri par tas de la série primaire selon les ticks de ses valeurs.
	 */
	public void heapSort() {
		try {
			int n = primarySeries.size();
			for (int i = n / 2 - 1; i >= 0; i--) {
				siftDown(primarySeries, n, i);
			}
			for (int i = n - 1; i >= 0; i--) {
				ListUtils.swap(primarySeries, 0, i);
				siftDown(primarySeries, i, 0);
			}
		} catch (ErrorCodeException e) {
			DebugLog.logError(encodedMessages[4], e);
		}
	}

	/**
	 * Utilisé par le tri par tas (voir heapSort).
	 */
	private void siftDown(List<ChartValue> list, int size, int root) throws ErrorCodeException {
		int left = 2 * root + 1;
		int right = 2 * root + 2;

		int greater;
		if (left < size && list.get(left).getTicks() > list.get(root).getTicks()) {
			greater = left;
		} else {
			greater = root;
		}

		if (right < size && list.get(right).getTicks() > list.get(greater).getTicks()) {
			greater = right;
		}

		if (greater != root) {
			ListUtils.swap(primarySeries, root, greater);
			siftDown(primarySeries, size, greater);
		}
	}

	/**
	 * Renvoie l'index du point dont la valeur est passée en paramètres.
	 * <p>
	 * 
	 * @param value
	 *            valeur du point.
	 * @return l'index du point.
	 */
	public final int indexOfPointValue(long value) {
		Iterator<ChartValue> i = primarySeries.iterator();
		int cpt = 0;
		ChartValue val;
		while (i.hasNext()) {
			val = (ChartValue) i.next();
			if (val.getTicks() == value) {
				return cpt;
			}
			cpt++;
		}
		return -1;
	}

	/**
	 * Effectue une copie des valeurs de toutes les séries.
	 * <p>
	 * 
	 */
	public void copyAllValues() {
		if (seriesList != null) {
			final Iterator<WDChartSeries> i = seriesList.iterator();
			while (i.hasNext()) {
				i.next().copyValues();
			}
		}
	}

	/**
	 * Permet de retourner l'index du point le plus proche avant la valeur spécifiée.
	 */
	public final int findPointIndexBefore(long value) {
		Iterator<ChartValue> itValues = primarySeries.iterator();
		int index = 0;
		int tmpIndex = 0;
		while (itValues.hasNext() && itValues.next().getTicks() <= value) {
			index = tmpIndex++;
		}
		return index;
	}

	public void releaseAll() {
		if (seriesList != null) {
			final Iterator<WDChartSeries> i = seriesList.iterator();
			WDChartSeries ser;
			while (i.hasNext()) {
				ser = (WDChartSeries) i.next();
				ser.release();
			}
			seriesList.clear();
			seriesList = null;
		}
		if (primarySeries != null) {
			primarySeries.release();
		}
		if (config != null) {
			config.reset();
		}
		clearAxes();
		axes = null;
		listener = null;
	}

	/**
	 * Permet de mettre à jour les données issues des liaisonneurs.
	 * <p>
	 * 
	 * @return <code>true</code> si des données ont été modifiées.
	 */
	public final boolean updateBinders() {
		boolean result = false;

		if (primarySeries != null && updateBinder(primarySeries)) {
			result = true;
		}
		if (seriesList != null) {
			for (SeriesModel binder : seriesList) {
				if (updateBinder(binder)) {
					result = true;
				}
			}
		}
		if (result) {
			notifyAxes();
		}
		return result;
	}

	private final boolean updateBinder(SeriesModel pSerie) {
		boolean result = false;
		final ChartModel binder = pSerie.getBinder();
		if (binder != null && (!binder.isDone() || pSerie.isUpdateDataBeforeDrawing())) {
			binder.load(pSerie);
			result = true;
		}
		return result;
	}

	///////////////////////////////////
	// CRYPTAGE LITTÉRAUX /////////////
	///////////////////////////////////
	private static String decodeString(char[] tableauCCrypte) {
        final int taille = tableauCCrypte.length;
        for (int i=0; taille>i; i++) {
            switch (i % 5) {
                case 0: tableauCCrypte[i] = (char)(tableauCCrypte[i] ^ 67); break;
                case 1: tableauCCrypte[i] = (char)(tableauCCrypte[i] ^ 123);break;
                case 2: tableauCCrypte[i] = (char)(tableauCCrypte[i] ^ 3); break;
                case 3: tableauCCrypte[i] = (char)(tableauCCrypte[i] ^ 65); break;
                default: tableauCCrypte[i] = (char)(tableauCCrypte[i] ^ 24);  break;
            }
        }
        return new String(tableauCCrypte).intern();
	}

	private static char[] toCharArray(String chaineACrypter) {
        final char[] tableau = chaineACrypter.toCharArray();
        if (tableau.length == 1) tableau[0] = (char)(tableau[0] ^ 24);
        return tableau;
}

	/**
	 * Prepares the model once the control is initialised: the category series (empty unless the
	 * control gave its labels) and the axes of the chart type.
	 */
	public final void initialize() {
		if (primarySeries == null) {
			primarySeries = new ValueSeries(this);
		}
		rebuildAxes();
	}

	/**
	 * Removes a category: its label and the value of each series at that index.
	 */
	public final void removeCategory(int index) {
		if (primarySeries != null && index >= 0 && index < primarySeries.size()) {
			primarySeries.remove(index);
		}
		if (seriesList != null) {
			for (WDChartSeries serie : seriesList) {
				serie.removeValueAt(index);
			}
		}
		notifyAxes();
		notifyDataChanged();
	}

	// The names WDChampGraphe, WDChartSeries and CallbackModel use for the members above
	public final void setDataSetListener(ChartChangeListener listener) { setListener(listener); }
	public final void setDisplayUnit(int unit) { setDisplayMode(unit); }
	public final int getUnit() { return getDisplayMode(); }
	public final ValueSeries getCategoryLabels() { return getPrimarySeries(); }
	public final void setCategoryLabels(ValueSeries labels) { setPrimarySeries(labels); }
	public final void setSeriesLineThickness(int serieNum, int thickness) { setLineThickness(serieNum, thickness); }
	public final int getSeriesLineThickness(int serieNum) { return getLineThickness(serieNum); }
	public final void setCategoryColor(int index, ColorInfo color) { setPointValueColor(index, color); }
	public final void setSeriesLabel(int index, String text) { setLabel(index, text); }
	public final void setSeriesOnSecondaryAxis(int index, boolean secondary) { setSecondaryAxis(index, secondary); }
	public final void setCategoryLabel(int index, WDObjet value) { setPointValue(index, value); }
	public final String getCategoryLabel(int index) { return getLabel(index); }
	public final int snapToCategory(long ticks) { return findPointIndexBefore(ticks); }
	public final int findCategory(long ticks) { return indexOfPointValue(ticks); }
	public final int getCategoryCount() { return getPointCount(); }
	public final void setSettings(ChartModel2 settings) { setChartConfig(settings); }
	public final ChartModel2 getSettings() { return getChartConfig(); }
	public final ChartModel2 getChart() { return getChartConfig(); }
	public final void release() { releaseAll(); }
	public final int indexOf(WDChartSeries serie) { return indexOfSeries(serie); }
	public final int getSeriesIndex(WDChartSeries serie) { return ValueConverter.decrementIfPositive(indexOfSeries(serie)); }
}
