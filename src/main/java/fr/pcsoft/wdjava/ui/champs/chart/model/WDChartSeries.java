package fr.pcsoft.wdjava.ui.champs.chart.model;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ElementProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.DoubleDeque;
import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.ChartUtils;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.image.ImageLoader;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

public class WDChartSeries 
	extends ObjetFils 
	implements SeriesModel {
	private static final String[] STRINGS={decryptString(toCharArray("")), decryptString(toCharArray("")), decryptString(toCharArray(""))};
	// Label de la série de données
	private String label;
	
	private AbstractSampler dataSampler;
	// Image utilisée pour les barres d'un histogramme
	private Drawable barImage;
	// Type graphique de la série de données
	private ChartType chartType;
	// référence du groupe de série.
	private ChartSeriesContainer group;
	// Permet de déterminer les valeur min et max
	private double minValue=Long.MAX_VALUE,maxValue=Long.MIN_VALUE;
	// Indique que l'on doit créer une courbe avec un traçer lissé
	private int lineSmoothing=-1;
	// Permet de déterminer quelle axe utiliser pour l'affichage de cette série.
	private ChartAxis axis=null;
	// Epaisseur de la ligne dans le cas d'un diagramme en courbe
	private int lineThickness=1;
	// Couleur de la ligne de la série de données si elle est définie
	private ColorInfo color=null;
	// Liste des valeurs de la série de données. Ce dernier contiens les valeurs de la série courante.
	private DoubleDeque values;
	// Liste des valeurs précédentes copiées par copyValues().
	private DoubleDeque previousValues;
	// Style de base des points de la série de données courante.
	private PointMarker pointStyle=PointMarker.NONE;
	// Style de base de la ligne de la série de données courante si elle est définie
	private LineStyleConverter lineStyle=LineStyleConverter.CONTINUOUS;
	// Permet de déterminer si les valeurs contient des valeurs ayant une décimal (format réel ou double)
	private boolean containDecimalValues=false;
	// Indique que la série courante doit être tracé sur l'axe secondaire
	private boolean secondaryAxis=false;
	// Indique que la couleur par défaut est choisie dans une liste de couleurs prédéfinies
	private boolean autoColor;
	// Indique que les données doivent être mises à jour avant le dessin
	private boolean updateDataBeforeDrawing=false;
	// Source de données associée à la série.
	private ChartModel binder;
	// Liste des styles spécifique à chaque point.
	private SparseArray<SeriesStyle> pointStyles=null;
	// Opacité de la série (-1 : opacité par défaut du graphe)
	private int opacity=-1;
	
	@Override
	public void setProp(
			EWDPropriete propriete, 
			int valeur) {		
		switch(propriete) {
			case PROP_COULEUR : {
				setColor(ColorUtils2.fromWL(valeur));
			}break;
			case PROP_EPAISSEUR : {
				setLineThickness(UnitConverter.toPixels(valeur, group.getUnit()));
			}break;
			default : {
				super.setProp(propriete,valeur);
			}break;
		}
	}
	
	public WDChartSeries() {
		this(false);
	}
	
	public WDChartSeries(boolean pbAutoColor) {
		super();
		autoColor=pbAutoColor;
	}

	@Override
	public boolean isContainDecimalValues() {
		return containDecimalValues;
	}
	// Retourne la couleur par défaut à prendre en compte si aucune couleur n'a été défini.
	public final ColorInfo getColor() {
		ColorInfo couleur=color;
		if (couleur==null) {
			int indiceSerie=group.indexOf(this);
			DebugLog.check(indiceSerie, 0L, STRINGS[1]);
			
			int[] palette=group.getChart().getPalette();
			if (palette!=null) {
				int argb=ColorUtils2.getPaletteColor(palette, ValueConverter.convert(indiceSerie), false);
				return ColorUtils2.fromArgb(argb|0xFF000000);
			}
			if (autoColor && getNbValues()>0) {
				switch(indiceSerie % 12) {
					case 0 : {
						return ColorUtils2.fromArgb(0xFF008080);
					}
					case 1 : {
						return ColorUtils2.fromArgb(0xFF9999FF);
					}
					case 2 : {
						return ColorUtils2.fromArgb(0xFF993366);
					}
					case 3 : {
						return ColorUtils2.fromArgb(0xFFFDAB35);
					}
					case 4 : {
						return ColorUtils2.fromArgb(0xFF00CC00);
					}
					case 5 : {
						return ColorUtils2.fromArgb(0xFFFF8080);
					}
					case 6 : {
						return ColorUtils2.fromArgb(0xFF0066CC);
					}
					case 7 : {
						return ColorUtils2.fromArgb(0xFFCCCCFF);
					}
					case 8 : {
						return ColorUtils2.fromArgb(0xFFFF0000);
					}
					case 9 : {
						return ColorUtils2.fromArgb(0xFFFFFF00);
					}
					case 10 : {
						return ColorUtils2.fromArgb(0xFF800080);
					}
					case 11 : {
						return ColorUtils2.fromArgb(0xFF0000FF);
					}
				}
			}
			couleur=ChartUtils.getSeriesColor(indiceSerie);
		}
		return couleur;
	}
	
	public final void setValues(
			double[] newValues) {
		if (binder!=null) {
			binder.release();
			binder=null;
		}
		
		// On efface les données précédente
		clearData();
		// On ajoute les nouvelles valeurs
		for (double currentValue:newValues) {
			add(currentValue);
		}
		
		group.notifyDataChanged();
	}
	
	@Override
	public void add(
			WDObjet poDataToAdd,
			boolean bContainDecimal) {
		// Une valeur NULL est mémorisée sous la forme Double.NEGATIVE_INFINITY.
		double dData=poDataToAdd.getDouble();
		if (dData==0 && poDataToAdd.isValeurNull()) {
			add(Double.NEGATIVE_INFINITY);
		}
		else {
			add(dData);
		}
	}
	
	// Permet de définir l'opacité (de 0 à 255).
	public final void setOpacity(int pnOpacity) {
		if (pnOpacity<0) pnOpacity=0;
		opacity=(pnOpacity>255)?255:pnOpacity;
	}
	
	// Assigne une nouvelle valeur à l'index spécifié.
	// Les valeurs vides (NULL) sont représentées par Double.NEGATIVE_INFINITY.
	public final void setValueAt(
			double value,
			int pnIndex) {
		if (values==null) {
			values=new DoubleDeque(pnIndex+1, Double.NEGATIVE_INFINITY);
		}
		values.setAt(value, pnIndex);
		trackExtremes(value);
	}
	
	private final void trackExtremes(
			double value) {
		// On test si la nouvelle valeur à une incidence sur min et max. 
		if (value<minValue) minValue=value;
		if (value>maxValue) maxValue=value;
			
		// SI ce n'était pas le cas on doit cependant vérifier s'il y a changement dans le type de valeur.
		// (on ne peut passai de decimal vers entière mais on peut passer de entière vers decimal)
		if (!containDecimalValues) {
			// On considère que si la diférence entre la valeur entière et la decimal à une différence de 0 alors
			// c'est une valeur entière. Sinon c'est un décimal.
			containDecimalValues=(Math.rint(value)!=value);
		}
		if (dataSampler!=null) {
			dataSampler.reset();
			dataSampler=null;
		}
	}
	
	public final PointMarker getPointStyle() {
		return pointStyle;
	}
	
	@Override
	public WDObjet getProp(
			EWDPropriete propriete)
	{
		WDObjet oResult;
		switch(propriete) {
			case PROP_COULEUR : {
				oResult=new WDEntier4(getColor().toWL());
			} break;
			case PROP_EPAISSEUR : {
				oResult=new WDEntier4(UnitConverter.fromPixels(getLineThickness(), 1, group.getUnit()));
			} break;
			case PROP_LIBELLE : {
				oResult=new WDChaine(getLabel());
			}break;
			case PROP_AXESECONDAIRE : {
				oResult=new WDBooleen(isOnSecondaryAxis());
			} break;
			case PROP_DPPREALISATION : {
				oResult=new WDBooleen(isUpdateDataBeforeDrawing());
			}break;
			case PROP_SOURCE : {
				oResult=new WDChaine(describeBinder());
			} break;
			default : {
				oResult=super.getProp(propriete);
			}break;
		}
		return oResult;
	}
	
	public final int getAlpha() {
		int nAlpha=opacity;
		if (nAlpha==-1) {
			nAlpha=(int)(group.getChart().getOpacity()*2.55);
		}
		return nAlpha;
	}
	
	protected void setParamSerie(String psLabel, boolean pbAxisSecondaire) {
		secondaryAxis=pbAxisSecondaire;
		setLabel(psLabel);
	}
	
	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		switch(propriete) {
			case PROP_EPAISSEUR:
				setProp(propriete,valeur.getInt());
				break;
			case PROP_COULEUR:
				setProp(propriete,valeur.getInt());
				break;
			case PROP_AXESECONDAIRE:
				setProp(propriete,valeur.getBoolean());
				break;
			case PROP_LIBELLE:
				setProp(propriete,valeur.getString());
				break;
			case PROP_DPPREALISATION : {
				setProp(propriete,valeur.getBoolean());
			} break;
			case PROP_SOURCE : {
				WDErreurManager.signalError(MessageFormatter.formatMessage(STRINGS[0],propriete.getNom()));
			} break;
			default : {
				super.setProp(propriete, valeur);
			} break;
		}
	}
	
	protected final void setStyleSerie(
			int pnEpaisseur, 
			int pNCouleur, 
			int pnTypePoint, 
			int pNNiveauGris, 
			int pnTypeLigne)
	{
		setLineThickness(UnitConverter.toPixels(pnEpaisseur,2));
		color=(pNCouleur!=-1)?ColorUtils2.fromWL(pNCouleur):null;
		pointStyle=PointMarker.fromWL(pnTypePoint);
		lineStyle=LineStyleConverter.fromWL(pnTypeLigne);
		if (pNNiveauGris==-1) {
			opacity=-1;
		}
		else {
			setOpacity(pNNiveauGris);
		}
	}

	
	public final void setPointColors(
			int pnPointIndex,
			ColorInfo pCouleurBk,
			ColorInfo pCouleurBc) {
		SeriesStyle cPointStyle=getPointProperties(pnPointIndex,true);
		cPointStyle.fillPaint=pCouleurBk;
		cPointStyle.linePaint=pCouleurBc;
	}
	
	public final PointMarker getPointStyle(int pnIndexPoint) {
		SeriesStyle pPointStyle=getPointProperties(pnIndexPoint, false);
		PointMarker pointMarker = (pPointStyle!=null)?pPointStyle.marker:null;
		if (pointMarker==null) pointMarker=pointStyle;
		return pointMarker;
	}
	
	@Override
	public void clearData() {
		values=null;
		minValue=Long.MAX_VALUE;
		maxValue=Long.MIN_VALUE;
		containDecimalValues=false;
	}
	
	@Override
	public void setValeur(WDObjet valeur) {
		setLabel(valeur.getString());
	}

	@Override
	public void setAxis(ChartAxis poAxis) {
		axis=poAxis;
	}

	@Override
	public String getName() {
		return getLabel();
	}

	public final void add(
			double dValue) {
		if (values==null) {
			values=new DoubleDeque(8,Double.NEGATIVE_INFINITY);
		}
		
		values.addLast(dValue);
		
		trackExtremes(dValue);
	}
	
	public final ChartType getChartType() {
		if (chartType==null) {
			chartType=group.getChart().getChartType();
		}
		return chartType;
	}
	
	public final int getPointSize(int poIndexPoint, int nDefault)
	{
		SeriesStyle pPointStyle=getPointProperties(poIndexPoint, false);
		int pPointSize=(pPointStyle!=null)?pPointStyle.index:nDefault;
		if (pPointSize<0) pPointSize=nDefault;
		return (pPointSize<lineThickness)?lineThickness:pPointSize;
	}
	
	protected final void setValeursSerie(double[] valeurs)
	{
		int length=valeurs.length;
		values=new DoubleDeque(length, Double.NEGATIVE_INFINITY);
		for (int i=0;i<length;i++) {
			double fdValeur=valeurs[i];
			add(fdValeur);
		}
	}

	@Override
	public void setSource(String source) {
		WDErreurManager.signalError(MessageFormatter.formatMessage(STRINGS[0],EWDPropriete.PROP_SOURCE.getNom()));
	}
	
	@Override
	public final void release() {
		label=null;
		values=null;
		
		if (binder!=null) {
			binder.release();
		}
		group=null;
		axis=null;
		if (pointStyles!=null) {
			pointStyles.clear();
			pointStyles=null;
		}
		if (dataSampler!=null) {
			dataSampler.reset();
			dataSampler=null;
		}
	}
	
	public final void setPointSize(
			int pnIndicePoint,
			int newSize)
	{
		getPointProperties(pnIndicePoint, true).index=Math.max(0, newSize);
	}
	
	public final void setColor(
			ColorInfo newColor)
	{
		color=newColor;
	}
	
	public final void setPointStyle(
			int pnIndicePoint,
			PointMarker pStyle)
	{
		getPointProperties(pnIndicePoint, true).marker=pStyle;
	}
	
	public final void setDataSampler(AbstractSampler sampler)
	{
		if (dataSampler!=null) {
			dataSampler.reset();
		}
		dataSampler=sampler;
	}
	
	public final void setPointTooltipText(
			int pnIndexPoint,
			String psTooltipText)
	{
		getPointProperties(pnIndexPoint, true).name=psTooltipText;
	}
	
	@Override
	public WDObjet getSource() {
		WDObjet oSource;
		if (binder!=null) {
			oSource=new WDEntier4(binder.getKind());
		}
		else {
			oSource=new WDEntier4(0);
		}
		return oSource;
	}
	
	@Override
	public void setValeur(String ps) {
		setLabel(ps);
	}

	@Override
	public void setProp(EWDPropriete propriete, boolean valeur) {
		switch(propriete) {
			case PROP_DPPREALISATION : {
				setUpdateDataBeforeDrawing(valeur);
			} break;
			case PROP_AXESECONDAIRE : {
				setAxeSecondaire(valeur);
			}break;
			default:
				super.setProp(propriete, valeur);
			break;
		}
	}
	
	protected void setImageBarreHistogramme(
			String psPath)
	{
		barImage=ImageLoader.loadDrawable(psPath);
	}
	
	@Override
	public void setProp(EWDPropriete propriete, String valeur) {
		switch(propriete) {
			case PROP_LIBELLE : {
				setLabel(valeur);
			} break;
			default : {
				super.setProp(propriete,valeur);
			}break;
		}
	}

	@Override
	public void setBinder(ChartModel poDataBinder) {
		if (binder!=null) {
			binder.release();
		}
		clearData();
		binder=poDataBinder;
		group.notifyDataChanged();
	}
	
	public final ColorInfo getPointBorderColor(
			int poIndex)
	{
		ColorInfo infoColorBc=null;
		SeriesStyle pPointStyle=getPointProperties(poIndex, false);
		if (pPointStyle!=null) {
			infoColorBc=pPointStyle.linePaint;
		}
		return infoColorBc;
	}

	@Override
	public boolean isOnSecondaryAxis() {
		return secondaryAxis;
	}
	
	protected final void setTypeGraphe(
			int pNTypeGraphe) {
		if (pNTypeGraphe==-1) {
			chartType=null;
		}
		else {
			setChartType(ChartType.fromTypeWL(pNTypeGraphe));
		}
	}
	
	@Override
	public double getMaxValue() {
		return (getNbValues()>0)?maxValue:0;
	}

	@Override
	public final boolean isUpdateDataBeforeDrawing() {
		return updateDataBeforeDrawing;
	}
	
	@Override
	public final void setUpdateDataBeforeDrawing(
			boolean pbSet) {
		updateDataBeforeDrawing=pbSet;
	}
	
	@Override
	public ElementProjet getElementProjet() 
	{
		return null;
	}
	
	private SeriesStyle getPointProperties(
			int point_index,
			boolean autoCreate) {
		SeriesStyle pPointStyle=null;
		
		if (pointStyles==null) {
			if (!autoCreate) return null;
			pointStyles=new SparseArray<SeriesStyle>();
		}
		else {
			pPointStyle=pointStyles.get(point_index);
		}
		
		if (pPointStyle==null && autoCreate) {
			pPointStyle=new SeriesStyle(this);
			pointStyles.put(point_index, pPointStyle);
		}
		
		return pPointStyle;
	}
	
	private final String describeBinder() {
		return (binder!=null)?binder.getName3():"";
	}
	
	public final void copyValues() {
		if (values!=null) previousValues=values.copy();
	}
	
	final void setChartGroup(ChartSeriesContainer poGroup) {
		group=poGroup;
	}
	
	public final boolean isLineSmoothingEnabled() {
		boolean smooth;
		switch(lineSmoothing) {
			default : 
			case -1 : {
				smooth=group.getChart().isLineSmoothing();
			} break;
			case 0 : {
				smooth=false;
			} break;
			case 1 : {
				smooth=true;
			} break;
		}
		return smooth;
	}
	
	public final ColorInfo getPointFillColor(int poIndex) {
		ColorInfo infoColorBk=null;
		SeriesStyle pPointStyle=getPointProperties(poIndex, false);
		if (pPointStyle!=null) {
			infoColorBk=pPointStyle.fillPaint;
		}
		return infoColorBk;
	}
	
	@Override
	public ChartModel getBinder() {
		return binder;
	}
	
	public final void setPointStyle(PointMarker pointStyle) {
		this.pointStyle=pointStyle;
	}
	
	@Override
	public WDObjet getValeur() {
		return new WDChaine(getLabel());
	}
	
	public final double getPreviousValueAt(
			int poIndex) {
		double dValue=0;
		if (previousValues!=null && poIndex<previousValues.size()) {
			dValue=previousValues.get(poIndex);
			if (dValue == Double.NEGATIVE_INFINITY) 
				dValue=0;
		}
		return dValue;
	}
	
	@Override
	public String getNomType() {
		return MessageFormatter.getMessage(STRINGS[2], new String[0]);
	}
	
	public final LineStyleConverter getLineStyle() {
		return lineStyle;
	}
	
	public final String getPointTooltipText(int poIndexPoint)
	{
		String psToolTip=null;
		SeriesStyle pPointStyle=getPointProperties(poIndexPoint, false);
		if (pPointStyle!=null) {
			psToolTip=pPointStyle.name;
		}
		return psToolTip;
	}
	
	protected final void setSourceRemplissage(
			ChartModel poSource,
			boolean pMiseAJour) {
		binder=poSource;
		updateDataBeforeDrawing=pMiseAJour;
	}
	
	public final void setLineSmoothing(int pNLineSmoothingTypeWL) {
		lineSmoothing=pNLineSmoothingTypeWL;
	}
	
	public final void setChartType(ChartType poChartType) {
		chartType=poChartType;
	}
	
	public final void setLineStyle(LineStyleConverter style) {
		lineStyle=style;
	}
	
	public final String getLabel() {
		return label;
	}
	
	public final int getLineThickness() {
		return lineThickness;
	}
	
	public final AbstractSampler getDataSampler() {
		return dataSampler;
	}
	
	@Override
	public int getNbValues() {
		return (values!=null)?values.size():0;
	}
	
	@Override
	public double getMinValue() {
		return (getNbValues()>0)?minValue:0;
	}

	@Override
	public final double getValueAt(
			int index) {
		double dbValue=values.get(index);
		if (dbValue==Double.NEGATIVE_INFINITY) dbValue=0;
		return dbValue;
	}
	
	protected final void setAxeSecondaire(boolean axe) {
		secondaryAxis=axe;
	}
	
	public final void setLineThickness(int width) {
		lineThickness=width;
	}
	
	public final void setLabel(String psLabel) {
		this.label=psLabel;
	}
	
	public final Drawable getImageBars() {
		return barImage;
	}
	
	@Override
	public ChartAxis getAxis() {
		return axis;
	}
	
	public final double getValueAtWithNull(
			int poIndex) {
		return values.get(poIndex);
	}
	private static final String decryptString(final char[] value) {
		final int nLongueur=value.length;
		final int nLook[]=new int[] {38, 127, 53, 92, 101};
		
		for (int i=0;nLongueur>i;i++) {// Déchiffrement
			value[i]^=nLook[i % 5];
		}
		
		return new String(value).intern();
	}
	
	private static final char[] toCharArray(String value) {
		final char []cValue=value.toCharArray();
		if (cValue.length==1) {
			cValue[0]^=101;
		}
		return cValue;
	}

	// Removes the value at the given index (a category removed from the chart)
	final void removeValueAt(int index) {
		if (values!=null && index>=0 && index<values.size()) {
			double[] anciennes=values.toArray();
			clearData();
			for (int i=0;i<anciennes.length;i++) {
				if (i!=index) add(anciennes[i]);
			}
		}
	}
}
