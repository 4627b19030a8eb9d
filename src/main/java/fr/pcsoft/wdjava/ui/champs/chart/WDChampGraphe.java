/*
 * Chart control built on the image control. It owns a series container that holds the data, the
 * axes and the settings, gives that container to the chart view made in createView, and turns the
 * numeric codes of the chart functions into calls on the settings, the series and the category
 * labels. All settings access goes through getSettings: while the view is drawing, changes collect
 * in a copy, and redraw installs that copy before it redraws. Touches go to the chart view for
 * tooltips. Zoom and scroll, reached through animateZoom and shiftZoomRange, keep a ChartViewport
 * of visible bounds and write it back to the axes as min and max values. The protected setParam
 * and setStyle methods write straight to the live settings, while most public setters go through
 * the drawing-time copy.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import fr.pcsoft.wdjava.api.WDAPIGraphe;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.DateConstants;
import fr.pcsoft.wdjava.core.types.TimeUnit2;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisPosition;
import fr.pcsoft.wdjava.ui.champs.chart.model.ValueSeries;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartAxis;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel2;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartSeriesContainer;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartChangeListener;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;
import fr.pcsoft.wdjava.ui.champs.chart.render.ChartTransform;
import fr.pcsoft.wdjava.ui.champs.chart.render.ChartView;
import fr.pcsoft.wdjava.ui.champs.chart.render.ZoomableChartRenderer;
import fr.pcsoft.wdjava.ui.champs.chart.axis.DateUnit;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.image.ZoomImageView;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

/**
 * terminerInitialisation registers the control as the container's listener, so data changes come
 * back through onDataSetChanged. setChartType also calls onChartTypeChanged directly.
 */
@fr.pcsoft.wdjava.core.annotations.WDAPIClass(api= WDAPIGraphe.class)
public class WDChampGraphe extends WDChampImage implements ChartControl, ChartChangeListener
{
    /**
     * Copy of the settings made by getSettings(true) when the view is drawing. It is non-null only
     * until the next redraw or release. While it exists, setChartType skips onChartTypeChanged.
     */
    private ChartModel2 pendingSettings=null;
    /**
     * Series and point indexes last given to getInfoXY, so a later call may omit them.
     * Integer.MIN_VALUE means none is remembered, and redraw resets both to it.
     */
    private int lastRowIndex=Integer.MIN_VALUE,lastColIndex=Integer.MIN_VALUE;
    /**
     * Visible bounds while zoomed, and null when not zoomed. initZoomState creates it, zoom and
     * scroll move it, and clearZoomState and release drop it.
     */
    ChartViewport zoomState = null;
    /**
     * Created in the constructor and handed to the view in terminerInitialisation. Every series,
     * label and settings operation below goes through it.
     */
    private ChartSeriesContainer chartModel;

    public WDChampGraphe()
    {
        super();
        chartModel= new ChartSeriesContainer();
        setZoneClicage(true);
    }

    @Override
    protected ZoomImageView createView()
    {
        // getChartView casts imageView to ChartView, so the view built here must be one.
        ChartPlotView view= new ChartPlotView(this,ActivityProvider.getCurrentActivity());
        return view;
    }

    final ChartView getChartView()
    {
        // Cast of the view made by createView. Nearly every chart operation in the class goes
        // through this accessor.
        return (ChartView)imageView;
    }

    @Override
    public void terminerInitialisation()
    {
        // The view gets the model before the container is initialized and given its display unit.
        // Registering this control as the listener is what lets container changes reach
        // onDataSetChanged and onChartTypeChanged.
        super.terminerInitialisation();
        getChartView().setModel(chartModel);
        chartModel.setDataSetListener(this);
        chartModel.initialize();
        chartModel.setDisplayUnit(getDisplayUnit());
        // the finger shows the tooltips (onTouch)
        activerEcouteurTouch();
    }

    public final ChartSeriesContainer getModel()
    {
        return chartModel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        boolean retour= false;

        // The base class sees the event first. If it consumes it, the chart view gets nothing, and
        // only then does the method return true. Chart handling itself always leaves the result
        // false.
        if (super.onTouch(v, event))
            retour= true;
        else
        {
            ChartView cv= getChartView();

            // On fait le necessaire pour les gestures
            int action= event.getAction() & MotionEvent.ACTION_MASK;

            // With more than one pointer the view drops any gesture it is tracking, so the
            // multi-finger movement is not also read as a single touch.
            if (event.getPointerCount()>1) // On a deux doigts, on annule si on etait en zoom
                cv.cancelGesture();

            switch (action)
            {
                case MotionEvent.ACTION_CANCEL:
                {
                    cv.cancelGesture();
                    break;
                }
                // A down event starts tracking at the touch point. A move is handled only while
                // the view still tracks, so after a cancel the moves are ignored until the next
                // down.
                case MotionEvent.ACTION_DOWN:
                {
                    cv.handleTouch((int) event.getX(),(int) event.getY());
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                {
                    if (cv.isTouchTracking())
                        cv.handleTouch((int) event.getX(),(int) event.getY());
                    break;
                }
            }
        }
        return retour;
    }

    /**
     * Sans sous-indice ou numero, les derniers utilises sont repris.
     * @throws WDException
     */
    public final double getInfoXY(int nPropriete, int sousIndice, int numero) throws WDException
    {
        // Integer.MIN_VALUE marks an omitted index. For example, getInfoXY(1,2,5) stores 2 and 5,
        // and a following getInfoXY(1,MIN_VALUE,MIN_VALUE) reads series 2, point 5 again. If
        // nothing is remembered, a WDException is thrown.
        if (sousIndice==Integer.MIN_VALUE)
            if (lastRowIndex!=Integer.MIN_VALUE)
                sousIndice=lastRowIndex;
            else
                throw new WDException(MessageFormatter.format(errorMessages[8]));
        else
            lastRowIndex=sousIndice;

        if (numero==Integer.MIN_VALUE)
            if (lastColIndex!=Integer.MIN_VALUE)
                numero=lastColIndex;
            else
                throw new WDException(MessageFormatter.format(errorMessages[8]));
        else
            lastColIndex=numero;

        double retour;

        // Both indexes are stored before the property code is checked. An unknown code still
        // updates them before it throws.
        switch (nPropriete)
        {
            case 0: // InfoX
            {
                retour= getChartView().getRenderer().getInfoX(sousIndice,numero);
                break;
            }
            case 1: // InfoY
            {
                retour= getChartView().getRenderer().getInfoY(sousIndice,numero);
                break;
            }
            case 2: // InfoZ
            {
                retour= getChartView().getRenderer().getInfoZ(sousIndice,numero);
                break;
            }
            default:
            {
                throw new WDException(MessageFormatter.format(errorMessages[7]));
            }
        }

        return retour;
    }

    public final int getInfoPoint(int nPropriete,int sousIndice,int numero)
    {
        return 0;
    }
    /**
     * Source 0 reads the first parameter as a list string, splits it with StringUtils.splitList,
     * parses each element to a double, replaces the series values and invalidates the view model.
     * Any other source builds a ChartModel binder from the parameters, loads it and attaches it to
     * the series.
     */
    public final boolean setSeriesValueSource(int nIndiceSerie,int nSource,WDObjet... wdParams)
    {
        boolean btest= true;

        WDChartSeries serie= chartModel.getSeries(nIndiceSerie,true);
        if (serie!=null)
        {
            if (nSource==0)
            {
                // With no parameter at all, an empty string is split instead of reading
                // wdParams[0].
                final String[] donnees= StringUtils.splitList(wdParams.length>=1?wdParams[0].getString():"");
                final double[] valeurs= new double[donnees.length];

                int i= 0;
                // The array is sized to the element count, so each parsed value lands at the same
                // position as its element.
                for (String elt:donnees)
                    valeurs[i++]=ValueConverter.parseDouble(elt);

                serie.setValues(valeurs);

                // Mise a jour du modele
                getChartView().invalidateModel(true);
            } else
            {
                final ChartModel binder;

                if (nSource==1)
                {
                    // Le champ est passe en tete des parametres
                    WDObjet[] wdpetendues= new WDObjet[wdParams.length+1];
                    System.arraycopy(wdParams, 0, wdpetendues, 1, wdParams.length);
                    wdpetendues[0]=this;

                    binder= ChartModel.create(nSource,wdpetendues);
                } else
                    binder=ChartModel.create(nSource,wdParams);

                // The binder is loaded before it is attached, so the series receives it already
                // filled.
                binder.load();
                serie.setBinder(binder);
            }
        } else
        {
            WDErreurManager.reportError(MessageFormatter.format(errorMessages[4]));
        }

        return btest;
    }
    /**
     * Same source scheme as setSeriesValueSource, applied to the category labels. When the
     * container has no label series, the call does nothing.
     */
    public final boolean setCategoryLabelSource(int nSource,WDObjet... wdParams)
    {
        boolean btest= true;
        ValueSeries categoryLabels= chartModel.getCategoryLabels();
        if (categoryLabels!=null)
        {
            if (nSource==0)
            {
                categoryLabels.setLabels(StringUtils.splitList(wdParams.length>=1?wdParams[0].getString():""));

                // Mise a jour du modele
                getChartView().invalidateModel(true);
            } else
            {
                final ChartModel binder;

                if (nSource==1)
                {
                    // Le champ est passe en tete des parametres
                    WDObjet[] wdpetendues= new WDObjet[wdParams.length+1];
                    System.arraycopy(wdParams, 0, wdpetendues, 1, wdParams.length);
                    wdpetendues[0]=this;

                    binder= ChartModel.create(nSource,wdpetendues);
                } else
                    binder=ChartModel.create(nSource,wdParams);

                binder.load();
                categoryLabels.setBinder(binder);
            }
        }

        return btest;
    }
    public final void setUpdateCategoriesBeforeDrawing(boolean bFlag)
    {
        // Without a label series the flag is silently not stored.
        ValueSeries categoryLabels= chartModel.getCategoryLabels();
        if (categoryLabels!=null)
            categoryLabels.setUpdateDataBeforeDrawing(bFlag);
    }
    public final boolean isUpdateCategoriesBeforeDrawing()
    {
        // Answers false when there is no label series, whatever was requested earlier.
        boolean flag= false;
        ValueSeries categoryLabels= chartModel.getCategoryLabels();
        if (categoryLabels!=null)
            flag= categoryLabels.isUpdateDataBeforeDrawing();
        return flag;
    }
    public final void setUpdateSeriesBeforeDrawing(int nIndiceSerie,boolean bFlag)
    {
        // The setter asks getSeries with true and reports errorMessages[4] on null, while
        // isUpdateSeriesBeforeDrawing passes false and answers false on null.
        WDChartSeries serie= chartModel.getSeries(nIndiceSerie,true);
        if (serie!=null)
            serie.setUpdateDataBeforeDrawing(bFlag);
        else
            WDErreurManager.reportError(MessageFormatter.format(errorMessages[4]));
    }
    public final boolean isUpdateSeriesBeforeDrawing(int nIndiceSerie)
    {
        boolean flag= false;
        WDChartSeries serie= chartModel.getSeries(nIndiceSerie,false);
        if (serie!=null)
            flag= serie.isUpdateDataBeforeDrawing();
        return flag;
    }
    public final void setSeriesLineTickness(int nIndiceSerie, int nEpaisseur)
    {
        // A thickness of zero or less is reported unless the series index is Integer.MIN_VALUE.
        // Either way the value is still handed to the model.
        if (nEpaisseur<=0&&nIndiceSerie!=Integer.MIN_VALUE)
            WDErreurManager.reportError(MessageFormatter.format(errorMessages[3],String.valueOf(nEpaisseur)));
        chartModel.setSeriesLineThickness(nIndiceSerie,nEpaisseur);
    }
    public final int getSeriesLineTickness(int nIndiceSerie)
    {
        return chartModel.getSeriesLineThickness(nIndiceSerie);
    }
    public final void setSeriesColor(int nIndiceSerie, ColorInfo color)
    {
        chartModel.setSeriesColor(nIndiceSerie,color);
    }
    public final void setCategoryColor(int nIndiceSerie, ColorInfo color)
    {
        chartModel.setCategoryColor(nIndiceSerie,color);
    }
    public final void removeSeries(int nIndiceSerie,int nTypeCategorie)
    {
        // -2 removes a category and -1 a series. Any other type code does nothing.
        if (nTypeCategorie==-2)
            chartModel.removeCategory(nIndiceSerie);
        else if (nTypeCategorie==-1)
            chartModel.removeSeries(nIndiceSerie);
    }
    public final void removeAllSeries()
    {
        chartModel.removeAllSeries();
    }
    public final void setSeriesLabel(int nIndiceSerie,String sLabel)
    {
        chartModel.setSeriesLabel(nIndiceSerie,sLabel);
    }
    /**
     * Rebinds the container to the view so the view picks up the new chart type. The container
     * calls this, and so does setChartType.
     */
    @Override
    public void onChartTypeChanged()
    {
        ChartView cv= getChartView();
        cv.setModel(chartModel);
    }
    public void setChartTitle(String sTitre,int nStyleTitre)
    {
        // A null title leaves the current one in place. Style -1, which setTitre passes, changes
        // only the text.
        ChartModel2 settings= getSettings(true);

        if (sTitre!=null)
            settings.setTitle(sTitre);
        // Styles 0, 3 and 4 write 0, 256 or 512, all bits inside 1792 (256+512+1024). When the
        // title position equals the remaining bit 1024, the style is left untouched.
        if (settings.getTitlePosition()!=1024&&nStyleTitre!=-1)
        {
            switch (nStyleTitre)
            {
                case 0:
                    settings.setFlags(0L,1792L);
                    break;
                case 3:
                    settings.setFlags(256L,1792L);
                    break;
                case 4:
                    settings.setFlags(512L,1792L);
                    break;
                default:
                    WDErreurManager.reportError(MessageFormatter.format(errorMessages[0]));
                    break;
            }
        }
    }
    public void setAxisGraduationStep(int nAxe,double dPas)
    {
        ChartModel2 settings= getSettings(true);

        // The step is made positive first, so -5 becomes 5, and zero is replaced by -2E09. Axis 0
        // is Y, 1 is X, 2 is Y2; any other axis code is ignored without a report.
        if ((dPas= Math.abs(dPas))==0.0d) dPas= -2E09;
        switch (nAxe)
        {
            case 0: settings.setYStep(dPas); break;
            case 1: settings.setXStep(dPas); break;
            case 2: settings.setY2Step(dPas); break;
        }
    }
    public void setAxisTitle(int nAxe,String sTitre)
    {
        ChartModel2 settings= getSettings(true);

        switch (nAxe)
        {
            case 0: settings.setYAxisTitle(sTitre); break;
            case 1: settings.setXAxisTitle(sTitre); break;
            case 2: settings.setY2AxisTitle(sTitre); break;
        }
    }
    public void setAxisVisible(int nAxe,boolean bFlag)
    {
        ChartModel2 settings= getSettings(true);

        // Every non-zero axis code, including 2, sets X visibility. Only 0 reaches Y.
        if (nAxe!=0)
            settings.setXAxisVisible(bFlag);
        else
            settings.setYAxisVisible(bFlag);
    }
    protected final void setTypeGraphe(int nTypeGraphe)
    {
        // Writes to the live settings even during drawing and never calls onChartTypeChanged.
        // STACKED_BAR also sets bit 268435456, the same bit setChartType sets for code 9 and
        // clears for code 1.
        ChartType defaultChartView= ChartType.fromTypeWL(nTypeGraphe);
        ChartModel2 settings= getSettings(false);

        settings.setChartType(defaultChartView);
        if (defaultChartView==ChartType.STACKED_BAR)
            settings.addFlags(268435456L);
    }
    public final void setChartType(int nTypeGraphe)
    {
        ChartModel2 settings= getSettings(true);
        ChartType defaultChartView=null;
        ChartType oldView= settings.getChartType();

        // Codes map as 0 PIE, 23 DONUT, 2 LINE, 24 AREA, 1 BAR, 9 STACKED_BAR, 25 RADAR.
        switch (nTypeGraphe)
        {
            case 0: defaultChartView= ChartType.PIE; break;
            case 23: defaultChartView= ChartType.DONUT; break;
            case 2: defaultChartView= ChartType.LINE; break;
            case 24: defaultChartView= ChartType.AREA; break;
            case 1: defaultChartView= ChartType.BAR; settings.setFlag(268435456L,false); break;
            case 9: defaultChartView= ChartType.STACKED_BAR; settings.setFlag(268435456L,true); break;
            case 25: defaultChartView= ChartType.RADAR; break;
            default:
                WDErreurManager.reportError(MessageFormatter.format(errorMessages[0]));
                break;
        }
        settings.setChartType(defaultChartView);
        // The view is rebound only when the type changed and the settings are not buffered. A
        // change made while drawing waits in pendingSettings, and this call is skipped for it.
        if (pendingSettings==null&&oldView!=settings.getChartType())
            onChartTypeChanged();
    }
    public final int getChartType()
    {
        int retour= 0;

        ChartModel2 settings= getSettings(false);
        // Reverse of the mapping in setChartType. PIE, and any type not listed, leaves the result
        // at 0.
        switch (settings.getChartType())
        {
            case BAR:
            {
                retour=1;
                break;
            }
            case STACKED_BAR:
            {
                retour=9;
                break;
            }
            case LINE:
            {
                retour=2;
                break;
            }
            case AREA:
            {
                retour=24;
                break;
            }
            case PIE:
            {
                break;
            }
            case DONUT:
            {
                retour=23;
                break;
            }
            case RADAR:
            {
                retour=25;
                break;
            }
        }

        return retour;
    }
    public final void setAxisMin(int nAxe,double dMin,boolean bZoom)
    {
        ChartModel2 settings= getSettings(true);

        switch (nAxe)
        {
            case 0: settings.setYMin(dMin); break;
            case 1: settings.setXMin(dMin); break;
            case 2: settings.setY2Min(dMin); break;
            default:
                WDErreurManager.reportError(MessageFormatter.format(errorMessages[0]));
                break;
        }

        // bZoom false marks a call from the program: the viewport is refreshed from the settings
        // so a later zoom starts from the new bounds. The zoom code passes true so its own writes
        // do not feed back into the viewport.
        if (!bZoom&&zoomState!=null)
            zoomState.update(settings);

        // The view model is invalidated on every call, including calls with an unknown axis code.
        getChartView().invalidateModel(true);
    }
    public final void setAxisMax(int nAxe,double dMax,boolean bZoom)
    {
        ChartModel2 settings= getSettings(true);

        switch (nAxe)
        {
            case 0: settings.setYMax(dMax); break;
            case 1: settings.setXMax(dMax); break;
            case 2: settings.setY2Max(dMax); break;
            default:
                WDErreurManager.reportError(MessageFormatter.format(errorMessages[0]));
                break;
        }

        // Same rule as setAxisMin: only calls with bZoom false refresh the viewport.
        if (!bZoom&&zoomState!=null)
            zoomState.update(settings);

        getChartView().invalidateModel(true);
    }
    public final void setSeriesOnSecondaryAxis(int nIndice,boolean bFlag)
    {
        chartModel.setSeriesOnSecondaryAxis(nIndice,bFlag);
    }
    public final void setCategoryLabel(int nIndice,WDObjet wdLabel)
    {
        chartModel.setCategoryLabel(nIndice,wdLabel);
    }
    public final WDObjet getCategoryLabel(int nIndice)
    {
        // The label from the container is wrapped in a WDChaine.
        return new WDChaine(chartModel.getCategoryLabel(nIndice));
    }

   /**
    * Builds a binder with source 2 from a category name, a series name and an optional label. A
    * null label is passed as a null parameter, not as an empty string.
    */
   protected final ChartModel creerBinderFichier_GEN(String sNomCategorie,
            String sNomSerie,
            String sLibelleSerie)
    {
        return ChartModel.create(2,
                new WDChaine(sNomCategorie),
                new WDChaine(sNomSerie),
                sLibelleSerie!=null?new WDChaine(sLibelleSerie):null);
    }
    protected final ChartModel creerBinderTableauClasse_GEN(String sNomTableau,
            String sNomCategorie)
    {
        // If the project has no global variable of that name, the parent window's name is
        // prefixed. For window W and array T, the binder gets "WT"; for a global T, it gets "T".
        String sNomComplet= getElementProjet().getProjet().chercherVariableGlobale(sNomTableau)==null?getFenetreMere().getNomFenetre()+""+sNomTableau:sNomTableau;

        return ChartModel.create(3,
                new WDChaine(sNomComplet),
                new WDChaine(sNomCategorie));
    }
    protected final ChartModel creerBinderTableau_GEN(String sNom)
    {
        String sNomComplet= getElementProjet().getProjet().chercherVariableGlobale(sNom)==null?getFenetreMere().getNomFenetre()+""+sNom:sNom;

        return ChartModel.create(3,new WDChaine(sNomComplet));
    }
    protected final ChartModel creerBinderColonneTable_GEN(String sNomColonne)
    {
        // Table columns are always prefixed with the window name, with no global lookup.
        String sNomComplet= getFenetreMere().getNomFenetre()+""+sNomColonne;
        return ChartModel.create(5,new WDChaine(sNomComplet));
    }
    protected final ChartModel creerBinderTableau2D_GEN(String sNom,
            int nColonne)
    {
        // Same global-or-window name rule as creerBinderTableau_GEN, with the column number added
        // as a second parameter.
        String sNomComplet= getElementProjet().getProjet().chercherVariableGlobale(sNom)==null?getFenetreMere().getNomFenetre()+""+sNom:sNom;

        return ChartModel.create(3,
                new WDChaine(sNomComplet),
                new WDEntier4(nColonne));
    }
    protected final ChartModel creerBinderChampListe_GEN(String sNom)
    {
        // List controls are always prefixed with the window name, like table columns.
        String sNomComplet= getFenetreMere().getNomFenetre()+""+sNom;
        return ChartModel.create(4,new WDChaine(sNomComplet));
    }

    public final void setLabelMask(int labelType,String mask)
    {
        ChartModel2 settings= getSettings(true);

        // Label type 0 sets the value mask, 1 the part mask and 2 the axis mask.
        switch (labelType)
        {
        	case 0:settings.setValueLabelMask(mask);break;
        	case 1:settings.setPartLabelMask(mask);break;
        	case 2:settings.setAxisLabelMask(mask);break;
        	default:
                WDErreurManager.reportError(MessageFormatter.format(errorMessages[0]));
        		break;
        }
    }

    public final void setTimeScaleLevelMask(int nLevel,String sMask)
    {
        // The level code goes through DateUnit.fromWL before it reaches the settings.
        getSettings(true).setTimeScaleLevelMask(DateUnit.fromWL(nLevel),sMask);
    }

    public final void redraw(boolean bReinit)
    {
        // Settings changed during a draw are installed first, so this redraw shows them. After
        // this, getSettings(true) starts again from the live settings.
        if (pendingSettings!=null)
        {
            chartModel.setSettings(pendingSettings);
            pendingSettings=null;
        }

        ChartView cv= getChartView();
        cv.refresh();
        cv.cancelGesture();
        cv.redraw(bReinit);
        // Remembered getInfoXY indexes are cleared, so the first getInfoXY after a redraw must
        // give both indexes or it throws.
        lastColIndex=Integer.MIN_VALUE;
        lastRowIndex=Integer.MIN_VALUE;
    }

    public final void clearChartDrawing()
    {
        // The view is cleared and then the control is repainted.
        getChartView().clear();
        repeindreChamp();
    }

    public final void zoomX(double startX,double endX)
    {
        ChartModel2 settings= getSettings(false);
        // The viewport is created from the current axis bounds if needed. The requested range is
        // then clamped to its limits and applied with bZoom true, and setAxisMin and setAxisMax
        // invalidate the view.
        initZoomState(settings);

        zoomState.startX= zoomState.clampStartX(startX);
        zoomState.endX= zoomState.clampEndX(endX);

        setAxisMin(1,zoomState.startX,true);
        setAxisMax(1,zoomState.endX,true);
    }

    public final void zoomY(double startY,double endY)
    {
        // Same as zoomX for the primary Y axis. Y2 is left unchanged.
        ChartModel2 settings= getSettings(false);
        initZoomState(settings);

        zoomState.startY= zoomState.clampStartY(startY);
        zoomState.endY= zoomState.clampEndY(endY);

        setAxisMin(0,zoomState.startY,true);
        setAxisMax(0,zoomState.endY,true);
    }

    public final void setTooltipEnabled(boolean flag)
    {
        ChartModel2 settings= getSettings(true);
        // The flag goes to the buffered copy when the view is drawing.
        settings.setFlag(274877906944L,flag);
    }
    public final boolean isTooltipEnabled()
    {
        // Reading through getSettings(true) also creates the buffered copy if the view is drawing.
        return getSettings(true).isTooltipEnabled();
    }

    public final void setTooltipFormat(int nPropriete,String sMask)
    {
        ChartModel2 settings= getSettings(true);

        // Codes 1, 2 and 6 select the category, series and value formats. Other codes are reported
        // and nothing is changed.
        switch (nPropriete)
        {
            case 1: settings.setTooltipCategoryFormat(sMask); break;
            case 2: settings.setTooltipSeriesFormat(sMask); break;
            case 6: settings.setTooltipValueFormat(sMask); break;
            default:
                WDErreurManager.reportError(MessageFormatter.format(errorMessages[1]));
                break;
        }
    }
    /**
     * Returns null for an unknown code, after reporting errorMessages[1].
     */
    public final String getTooltipFormat(int nPropriete)
    {
        String retour= null;

        ChartModel2 settings= getSettings(true);

        switch (nPropriete)
        {
            case 1: retour= settings.getTooltipCategoryFormat(); break;
            case 2: retour= settings.getTooltipSeriesFormat(); break;
            case 6: retour= settings.getTooltipValueFormat(); break;
            default:
                WDErreurManager.reportError(MessageFormatter.format(errorMessages[1]));
                break;
        }

        return retour;
    }

    private final void initZoomState(ChartModel2 settings)
    {
        // The viewport is built once, from the axis bounds at the time of the first zoom. The X
        // and Y axes must exist, since both are dereferenced. Without a Y2 axis, the shorter
        // constructor is used.
        if (zoomState==null)
        {
            ChartAxis ax= chartModel.getAxis(AxisPosition.X);
            ChartAxis ay= chartModel.getAxis(AxisPosition.Y);
            ChartAxis ay2= chartModel.getAxis(AxisPosition.Y2);

            if (ay2==null)
                zoomState= new ChartViewport(this,ax.getMin(),ay.getMin(),ax.getMax(),ay.getMax());
            else
                zoomState= new ChartViewport(this,ax.getMin(),ay.getMin(),ay2.getMin(),ax.getMax(),ay.getMax(),ay2.getMax());

            // Takes the current settings into the new viewport, as setAxisMin and setAxisMax do
            // for program changes.
            zoomState.update(settings);
        }
    }

    // Zoom centre sur le point (x,y) de l'ecran
    final void zoom(ChartTransform transform, int x, int y, float fZoom)
    {
        // Does nothing unless zoom is enabled. The zoom centres on the value under pixel (x,y):
        // each bound b becomes b/f + p(1-1/f). For X from 0 to 100, pivot 50 and factor 2, the
        // start becomes 0/2+25 = 25 and the end 100/2+25 = 75, which halves the range around 50.
        ChartModel2 settings= getSettings(false);

        if (settings.isZoomEnabled())
        {
            initZoomState(settings);

            double fDeltaX,fDeltaY,fDeltaY2;

            fDeltaX=transform.toXValue(x,false);
            // On a time scale the pivot is snapped to a category, so zooming keeps whole
            // categories.
            if (settings.isTimeScale())
                fDeltaX= chartModel.snapToCategory((long) Math.floor(fDeltaX));

            fDeltaY=transform.toYValue(y);
            fDeltaY2=transform.toY2Value(y);

            // A factor of 2 gives a ratio of 0.5 and a factor of 1 gives 0, which leaves the
            // bounds unchanged. A factor below 1 makes the ratio negative and widens the range.
            double fRatio= 1.0-1.0/(double)fZoom;
            double fdx1= fDeltaX*fRatio;
            double fdy1= fDeltaY*fRatio;
            double fdy21= fRatio*fDeltaY2;

            double fdx= zoomState.startX/fZoom+fdx1;
            double fdy= fdy1+zoomState.startY/fZoom;
            double fdy2= zoomState.startY2/fZoom+fdy21;

            double fdx2= fdx1+zoomState.endX/fZoom;
            double fdy3= fdy1+zoomState.endY/fZoom;
            double fdy4= fdy21+zoomState.endY2/fZoom;

            // Each new bound is clamped to the viewport's limits before it is stored.
            zoomState.startX= zoomState.clampStartX(fdx);
            zoomState.endX= zoomState.clampEndX(fdx2);
            zoomState.startY= zoomState.clampStartY(fdy);
            zoomState.endY= zoomState.clampEndY(fdy3);
            zoomState.startY2= zoomState.clampStartY2(fdy2);
            zoomState.endY2= zoomState.clampEndY2(fdy4);

            // When zooming out brings X and Y back to their limits, the zoom is dropped entirely.
            // Y2 is not part of this test.
            if (zoomState.startX==zoomState.minXLimit&&zoomState.endX==zoomState.maxXLimit&&zoomState.startY==zoomState.minYLimit&&zoomState.endY==zoomState.maxYLimit)
                clearZoomState();
            else
            {
                // Only axes with zoom enabled get the new bounds. Y and Y2 move together.
                if (settings.isZoomXEnabled())
                {
                    setAxisMin(1,zoomState.startX,true);
                    setAxisMax(1,zoomState.endX,true);
                }
                if (settings.isZoomYEnabled())
                {
                    setAxisMin(0,zoomState.startY,true);
                    setAxisMin(2,zoomState.startY2,true);
                    setAxisMax(0,zoomState.endY,true);
                    setAxisMax(2,zoomState.endY2,true);
                }
                redraw(false);
            }
        }
    }

    // Deplacement de la zone zoomee de (dx,dy) pixels
    final void scroll(ChartTransform transform, int dx, int dy)
    {
        // Scrolling has no effect unless a zoom is in place.
        if (zoomState==null)
            return;

        double fdx,fdy,fdy2;

        fdx=fdy=fdy2=0;

        // Pixel moves smaller than MIN_SCROLL_DISTANCE are ignored on that axis, which leaves its
        // delta at 0.
        if (Math.abs(dx)>= UnitConverter.MIN_SCROLL_DISTANCE)
        {
            if (getSettings(false).isTimeScale())
            {
                // On a time scale the start category is turned into a pixel, shifted by dx, turned
                // back into a value and snapped to a category. The delta is the snapped value
                // minus the current start.
                int x=transform.toXPixel(chartModel.getCategoryLabels().getPosition((int)zoomState.startX))+dx;
                fdx=transform.toXValue(x,false);
                fdx= chartModel.snapToCategory((long) Math.floor(fdx))-zoomState.startX;
            } else
                fdx=transform.toXValue(transform.toXPixel(zoomState.startX)+dx,false)-zoomState.startX;
        }

        if (Math.abs(dy)>= UnitConverter.MIN_SCROLL_DISTANCE)
        {
            // Y and Y2 are shifted by the same pixel distance, each through its own transform, so
            // each gets its own value delta.
            int y= transform.toYPixel(zoomState.startY)+dy;
            fdy=transform.toYValue(y)-zoomState.startY;

            y= transform.toY2Pixel(zoomState.startY2)+dy;
            fdy2=transform.toY2Value(y)-zoomState.startY2;
        }

        double startX= zoomState.clampStartX(zoomState.startX+fdx);
        double endX= zoomState.clampEndX(zoomState.endX+fdx);
        double startY= zoomState.clampStartY(zoomState.startY+fdy);
        double endY= zoomState.clampEndY(zoomState.endY+fdy);
        double startY2= zoomState.clampStartY2(zoomState.startY2+fdy2);
        double endY2= zoomState.clampEndY2(zoomState.endY2+fdy2);

        // La largeur de la zone visible doit etre conservee
        if ((endX-startX)!=(zoomState.endX -zoomState.startX))
        {
            endX= zoomState.clampEndX(zoomState.endX - zoomState.startX +startX);
            if ((endX-startX)!=(zoomState.endX - zoomState.startX))
                startX= endX - (zoomState.endX - zoomState.startX);
        }
        if ((endY-startY)!=(zoomState.endY -zoomState.startY))
        {
            endY= zoomState.clampEndY(zoomState.endY - zoomState.startY +startY);
            if ((endY-startY)!=(zoomState.endY - zoomState.startY))
                startY= endY - (zoomState.endY - zoomState.startY);
        }
        if ((endY2-startY2)!=(zoomState.endY2 -zoomState.startY2))
        {
            endY2= zoomState.clampEndY2(startY2+(zoomState.endY2 - zoomState.startY2));
            if ((endY2-startY2)!=(zoomState.endY2 - zoomState.startY2))
                startY2= endY2 - (zoomState.endY2 - zoomState.startY2);
        }

        // The new bounds are committed only after all six have been clamped and width-corrected.
        zoomState.startX= startX;
        zoomState.startY= startY;
        zoomState.startY2= startY2;
        zoomState.endX= endX;
        zoomState.endY= endY;
        zoomState.endY2= endY2;

        // Only axes that moved are written back. redraw runs when X or Y moved.
        if (fdx!=0) // Maj de l'axe X
        {
            setAxisMin(1,zoomState.startX,true);
            setAxisMax(1,zoomState.endX,true);
        }
        if (fdy!=0) // Maj de l'axe Y
        {
            setAxisMin(0,zoomState.startY,true);
            setAxisMax(0,zoomState.endY,true);
        }
        if (fdy2!=0) // Maj de l'axe Y2
        {
            setAxisMin(2,zoomState.startY2,true);
            setAxisMax(2,zoomState.endY2,true);
        }

        if (fdx!=0||fdy!=0)
            redraw(false);
    }

    public final void setTimeScaleParameters(int nNiveau, int nUnite)
    {
        // The unit code goes through DateUnit.fromWL, and the level is stored as given.
        ChartModel2 settings= getSettings(true);
        settings.setTimeScaleUnit(DateUnit.fromWL(nUnite));
        settings.setTimeScaleLevel(nNiveau);
    }

    final void clearZoomState()
    {
        // Without a zoom there is nothing to restore, and no redraw happens.
        if (zoomState==null) return;

        ChartModel2 settings= getSettings(false);

        // Restores the bounds recorded when the viewport was created, for the zoom-enabled axes.
        // The viewport is then dropped and the chart redrawn.
        if (settings.isZoomXEnabled())
        {
            setAxisMin(1,zoomState.initialMinX,true);
            setAxisMax(1,zoomState.initialMaxX,true);
        }
        if (settings.isZoomYEnabled())
        {
            setAxisMin(0,zoomState.initialMinY,true);
            setAxisMin(2,zoomState.initialMinY2,true);
            setAxisMax(0,zoomState.initialMaxY,true);
            setAxisMax(2,zoomState.initialMaxY2,true);
        }

        zoomState=null;
        redraw(false);
    }

    public final void setDonutHoleSize(int nSize)
    {
        ChartModel2 settings= getSettings(true);
        // Negative sizes are stored as 0.
        settings.setDonutHoleSize(Math.max(0,nSize));
    }

    public final void setLegendPosition(int nPosition)
    {
        ChartModel2 settings= getSettings(true);
        // While the legend position is 16, the position cannot be changed here.
        if (settings.getLegendPosition()==16) return;

        // Codes 0 to 4 write 0, 2, 1, 4 or 8, all bits inside the mask 31 (1+2+4+8+16).
        switch (nPosition)
        {
            case 0: settings.setFlags(0L,31L); break;
            case 1: settings.setFlags(2L,31L); break;
            case 2: settings.setFlags(1L,31L); break;
            case 3: settings.setFlags(4L,31L); break;
            case 4: settings.setFlags(8L,31L); break;
            default:
                WDErreurManager.reportError(MessageFormatter.format(errorMessages[0]));
                break;
        }
    }

    /**
     * Overload taking a fixed offset and a maximum. The single-argument overload below sets only
     * the fixed offset.
     */
    public final void setPartOffset(int nOffsetFixe,int nMax)
    {
        ChartModel2 settings= getSettings(true);
        settings.setPartOffset(nOffsetFixe,nMax);
    }
    public final void setPartOffset(int nOffset)
    {
        ChartModel2 settings= getSettings(true);
        settings.setFixedPartOffset(nOffset);
    }
    public final void setStartAngle(double dAngle)
    {
        ChartModel2 settings= getSettings(true);
        // The angle is truncated by the int cast, so 45.9 becomes 45.
        settings.setStartAngle((int) dAngle);
    }
    public final void setBarSpacing(int nSpacing)
    {
        // Negative spacing is stored as 0.
        getSettings(true).setBarSpacing(Math.max(0,nSpacing));
    }
    public final void setTimeScaleInterval(int nInterval)
    {
        getSettings(true).setTimeScaleInterval((long) nInterval);
    }
    /**
     * Property 3 stores the inverse of bFlag. Properties 0, 1 and 2 store it as given.
     */
    public final void setLabelDisplay(int nPropriete,boolean bFlag)
    {
        ChartModel2 settings= getSettings(true);

        switch (nPropriete)
        {
            case 3: settings.setFlag(2147483648L,!bFlag); break;
            case 2: settings.setFlag(536870912L,bFlag); break;
            case 1: settings.setFlag(1073741824L,bFlag); break;
            case 0: settings.setFlag(134217728L,bFlag); break;
            default:
                WDErreurManager.reportError(MessageFormatter.format(errorMessages[0]));
                break;
        }
    }
    public final void setChartGradientEnabled(boolean bFlag)
    {
        ChartModel2 settings= getSettings(true);
        // The mask 3145728 is 1048576+2097152. Enabling sets only bit 2097152, and disabling
        // clears both bits.
        if (bFlag)
            settings.setFlags(2097152L,3145728L);
        else
            settings.setFlags(0L,3145728L);
    }
    public final void setGridDisplay(int nGrille,boolean bFlag)
    {
        ChartModel2 settings= getSettings(true);

        switch (nGrille)
        {
            // Grid 0 uses bit 65536 and grid 1 uses bit 131072, the same bits setParamRendu sets
            // for gradient and line display.
            case 0: settings.setFlag(65536L,bFlag); break;
            case 1: settings.setFlag(131072L,bFlag); break;
            default:
                WDErreurManager.reportError(MessageFormatter.format(errorMessages[0]));
                break;
        }
    }
    public final void setLineSmoothingEnabled(int nIndiceSerie,boolean bFlag)
    {
        // Per-series smoothing is stored as 1 or 0.
        chartModel.getSeries(nIndiceSerie,true).setLineSmoothing(bFlag?1:0);
    }
    public final void setLineSmoothingEnabled(boolean bFlag)
    {
        // Bit 67108864 is also the one setParamCourbe sets for soft lines. Every series is then
        // reset to -1, which setLineSmoothingEnabled(int,boolean) never stores, so an earlier
        // per-series choice is dropped.
        getSettings(true).setFlag(67108864L,bFlag);
        // Les series reprennent le lissage global
        int nNbSeries= chartModel.getSeriesCount();
        for (int i= 0; i<nNbSeries; i++)
            chartModel.getSeries(i,false).setLineSmoothing(-1);
    }

    public final ColorInfo getChartColor(int nProp)
    {
        // Reads the live settings, so a color set with setChartColor while the view is drawing is
        // not seen here until redraw installs the copy.
        ChartModel2 settings= getSettings(false);
        ColorInfo retour= null;

        // Codes 0, 2, 4, 5 and 6 select the background, grid, alternate, fill and border colors.
        // Other codes are reported and return null.
        switch (nProp)
        {
            case 0: retour= settings.getBackgroundColor(); break;
            case 2: retour= settings.getGridColor(); break;
            case 4: retour= settings.getAlternateColor(); break;
            case 5: retour= settings.getFillColor(); break;
            case 6: retour= settings.getBorderColor(); break;
            default:
                WDErreurManager.reportError(MessageFormatter.format(errorMessages[3],String.valueOf(nProp)));
                break;
        }

        return retour;
    }
      public final void setChartColor(int nProp,ColorInfo wdcouleur)
      {
        // Uses the same codes as getChartColor, but writes through getSettings(true).
        ChartModel2 settings= getSettings(true);

        switch (nProp)
        {
            case 0: settings.setBackgroundColor(wdcouleur); break;
            case 2: settings.setGridColor(wdcouleur); break;
            case 4: settings.setAlternateColor(wdcouleur); break;
            case 5: settings.setFillColor(wdcouleur); break;
            case 6: settings.setBorderColor(wdcouleur); break;
            default:
                WDErreurManager.reportError(MessageFormatter.format(errorMessages[3],String.valueOf(nProp)));
                break;
        }
    }
    protected final void setEtiquettesCategories(String... lbl)
    {
        // Replaces the category labels with fixed strings. setSourceRemplissageCategories replaces
        // them with a binder instead.
        ValueSeries labels= new ValueSeries(chartModel,lbl);
        chartModel.setCategoryLabels(labels);
    }
    protected final void setSourceRemplissageCategories(ChartModel binder,boolean isAutoLoadDone)
    {
        ValueSeries labels= new ValueSeries(chartModel,binder,isAutoLoadDone);
        chartModel.setCategoryLabels(labels);
    }
    protected final void ajouterSerie(WDChartSeries serie)
    {
        chartModel.addSeries(serie);
    }

    // Pendant un dessin, les modifications sont faites sur une copie des parametres
    private final ChartModel2 getSettings(boolean useCopyWhileDrawing)
    {
        ChartModel2 retour;
        if (useCopyWhileDrawing&&getChartView().isDrawing())
        {
            if (pendingSettings==null)
                pendingSettings= chartModel.getSettings().copy();
            retour=pendingSettings;
        } else
            retour=chartModel.getSettings();
        return retour;
    }

    public final void addValue(int nIndexSerie,int nCategorie,double dValue)
    {
        // Integer.MIN_VALUE is accepted as a category, which addTimeValue uses. Any other negative
        // index is reported.
        if (nIndexSerie<0 || (nCategorie<0&&nCategorie!=Integer.MIN_VALUE))
            WDErreurManager.reportError(MessageFormatter.format(errorMessages[0]));
        chartModel.addValue(nIndexSerie,nCategorie,dValue,false);
    }
    public final void incrementValue(int nIndexSerie,int nCategorie,double dValue)
    {
        if (nIndexSerie<0 || nCategorie<0)
            WDErreurManager.reportError(MessageFormatter.format(errorMessages[0]));
        // Same model call as addValue, with true in place of false. Here, unlike in addValue,
        // Integer.MIN_VALUE as the category is reported as well.
        chartModel.addValue(nIndexSerie,nCategorie,dValue, true);
    }
    public final void addTimeValue(int nIndexSerie, WDObjet wdDate, double dValue)
    {
        if (nIndexSerie<0)
            WDErreurManager.reportError(MessageFormatter.format(errorMessages[0]));
        // The value goes in with Integer.MIN_VALUE as its category. The label is then placed
        // separately.
        addValue(nIndexSerie,Integer.MIN_VALUE,dValue);

        // Ajout de la categorie
        int nIndexCategorie=-1;
        // A date that matches an existing category's timestamp reuses that category. Otherwise the
        // label goes at index getCategoryCount, one past the last.
        if (wdDate instanceof DateConstants)
            nIndexCategorie=chartModel.findCategory(((DateConstants)wdDate).getTimestamp());
        if (nIndexCategorie<0)
            nIndexCategorie=chartModel.getCategoryCount();
        setCategoryLabel(nIndexCategorie,wdDate);
    }

    protected final void setParamAxeX(String titre, double dPas, double dMin, double dMax, int nStyle, int nEspacement, boolean bScroll)
    {
        int nFlagStyle= 0;
        ChartModel2 settings = getSettings(false);

 		settings.setXAxisTitle(titre);
 		settings.setXStep(dPas);
 		settings.setXMin(dMin);
 		settings.setXMax(dMax);
 		// Style 1 writes 8192, style 2 writes 4096, and any other style writes 0. The mask 12288
 		// is 4096+8192.
 		switch (nStyle)
 		{
			case 1:
                nFlagStyle= 8192;break;
			case 2:
                nFlagStyle= 4096;break;
 		}
		settings.setFlags(nFlagStyle,12288L);
        // Spacing is converted with UnitConverter.toPixels(n,2) before it is stored.
        settings.setBarSpacing(UnitConverter.toPixels(nEspacement,2));
        // The scroll flag is written both ways. When it is on, the view is scrolled to its end at
        // once.
        settings.setFlag(4294967296L,bScroll);
        if (bScroll)
            getChartView().scrollToEnd();
     }

    protected final void setParamAxeY(String titre, double dPas, double dMin, double dMax, int nStyle, String sMasque)
    {
        int nFlagStyle= 0;
        ChartModel2 settings = getSettings(false);

        settings.setYAxisTitle(titre);
        settings.setYStep(dPas);
        settings.setYMin(dMin);
        settings.setYMax(dMax);

        // Style 1 writes 32768, style 2 writes 16384, and any other style writes 0, inside the
        // mask 49152 (16384+32768).
        switch (nStyle)
        {
            case 1:
                nFlagStyle= 32768;break;
            case 2:
                nFlagStyle= 16384;break;
        }
        settings.setFlags(nFlagStyle,49152L);
        settings.setAxisLabelMask(sMasque);
    }

     protected final void setParamTitre(String sTitle, int nTitleAlign, ColorInfo titleColor)
     {
        int nTitleStyle= 256;
        ChartModel2 settings = getSettings(false);

        if (sTitle!=null)
            settings.setTitle(sTitle);

        // Alignments -1 and 3 keep the default 256, 0 gives 0 and 4 gives 512. Any other value,
        // including 1024, is traced and also keeps 256.
        switch (nTitleAlign)
        {
             case -1:
             case 3:
                 break;
             case 0:
                 nTitleStyle= 0;
                 break;
             case 4:
                 nTitleStyle= 512;
                 break;
             default:
                 DebugLog.trace(errorMessages[10]);
        }
        settings.setFlags(nTitleStyle,1792L);
        // For 1024 the custom title color is applied after that default style.
        if (nTitleAlign==1024)
            settings.setTitleCustomColor(titleColor);
    }

     protected final void setParamLegende(boolean bVisible,boolean bItalic,boolean bNewLine,int nStyle,ColorInfo color)
     {
        int nLegendAlign= 4;
        ChartModel2 settings = getSettings(false);

        // The visibility, italic and new-line bits are only added, never cleared here.
        if (bVisible)
            settings.addFlags(32L);
        if (bItalic)
            settings.addFlags(64L);
        if (bNewLine)
            settings.addFlags(128L);
        // Styles -1 and 3 keep 4, 0 gives 0, 1 gives 2, 2 gives 1 and 4 gives 8. Any other style
        // is traced and set to 2; style 16 takes that path and then also gets the custom color.
        switch (nStyle)
        {
             case -1:
             case 3:
                 break;
             case 0:
                 nLegendAlign= 0;
                 break;
             case 1:
                 nLegendAlign= 2;
                 break;
             case 2:
                 nLegendAlign= 1;
                 break;
             case 4:
                 nLegendAlign= 8;
                 break;
             default:
                 DebugLog.trace(errorMessages[5]);
                 nLegendAlign= 2;
        }
         settings.setFlags(nLegendAlign,31L);
         if (nStyle==16)
             settings.setLegendCustomColor(color);
     }

     protected final void setParamCourbe(int nEpaisseur, int nStyle,boolean bSoftLine)
     {
         int nCourbeAlign= 0;

         ChartModel2 settings = getSettings(false);
         // Thickness is converted with UnitConverter.toPixels(n,2). Style 1 writes 4194304 and
         // style 2 writes 8388608, inside the mask 12582912, which is their sum.
         settings.setCurveThickness(UnitConverter.toPixels(nEpaisseur,2));
         switch (nStyle)
         {
             case 1:
                 nCourbeAlign= 4194304;
                 break;
             case 2:
                 nCourbeAlign= 8388608;
                 break;
         }
         settings.setFlags(nCourbeAlign,12582912L);

         // Soft lines add bit 67108864, the same bit the global setLineSmoothingEnabled writes.
         if (bSoftLine)
             settings.addFlags(67108864L);
     }

     protected final void setParamRendu(boolean bAfficherDegrade,
            boolean bAfficherLigne,
            boolean bAfficherAutreCouleur,
            boolean bEffet3D,
            boolean bCouleurCamembert,
            int[] pnCouleurs)
     {
         ChartModel2 settings = getSettings(false);
         // Each option only adds a bit. Gradient and line display use 65536 and 131072, the same
         // bits as setGridDisplay.
         if (bAfficherDegrade)
             settings.addFlags(65536L);
         if (bAfficherLigne)
             settings.addFlags(131072L);
         if (bAfficherAutreCouleur)
             settings.addFlags(524288L);
         // The 3D option sets 2097152 when bCouleurCamembert is true and 1048576 otherwise, the
         // two bits of setChartGradientEnabled's mask.
         if (bEffet3D)
             settings.addFlags(bCouleurCamembert?2097152L:1048576L);
         // The colors are converted in the caller's array itself, then that array is passed to
         // setCustomColors.
         if (pnCouleurs!=null)
         {
             for (int i= 0; i<pnCouleurs.length; i++)
                 pnCouleurs[i]= ColorUtils2.toAndroidColor(pnCouleurs[i]);
             settings.setCustomColors(pnCouleurs);
         }
     }

     protected final void setParamSecteur(int nAngle,
            int nDecalage,
            boolean bAfficherValeur,
            String sMaskValeur,
            int nTailleTrou)
     {
         ChartModel2 settings = getSettings(false);
         settings.setStartAngle(nAngle);
         // The offset is converted with UnitConverter.toPixels(n,2). Bits 536870912 and 1073741824
         // match setLabelDisplay's properties 2 and 1.
         settings.setFixedPartOffset(UnitConverter.toPixels(nDecalage,2));
         if (bAfficherValeur)
             settings.addFlags(536870912L);
         // A non-empty mask both turns on the part labels and sets their mask.
         if (!StringUtils.isEmpty(sMaskValeur))
         {
             settings.addFlags(1073741824L);
             settings.setPartLabelMask(sMaskValeur);
         }
         settings.setDonutHoleSize(nTailleTrou);
     }

     protected final void setParamZoom(boolean bFlag,
            boolean bPinchZoom)
     {
         ChartModel2 settings = getSettings(false);
         // Pinch and plain zoom bits are added first, so isZoomEnabled below sees them.
         if (bPinchZoom)
             settings.addFlags(33554432L);
         if (bFlag)
             settings.addFlags(16777216L);
         if (settings.isZoomEnabled())
         {
             // The gesture listener and zoom and scroll handling are installed on the view only
             // when zoom ends up enabled.
             ChartView cv= getChartView();
             cv.setZoomListener(new ChartGestureListener(this));
             cv.enableZoom();
             cv.enableScroll();
         }
     }

     protected final void setParamRadar(boolean bGrille)
     {
         ChartModel2 settings = getSettings(false);
         // Grid display adds bit 536870912, the same bit as setLabelDisplay's property 2.
         if (bGrille)
             settings.addFlags(536870912L);
     }

   protected final void setStyleGraphe(Font wdpoliceLigne,
       									int nLigneCouleur,
       									Font wdpolicebHaut,
      									int nCouleurBHaut,
      									Font wdpolicebEchelle,
		    							int nCouleurBEchelle,
		    							int nCouleurFond,
		    							int nCouleurBordure,
		    							int nCouleurGrille)
    {
    ChartModel2 settings = getSettings(false);

   	 	// During a layout change only the three fonts are set. Label, value and axis colors, and
   	 	// the border, grid and background colors, keep their values.
   	 	if (isChangementAgencementEnCours()) {
        	 settings.setLabelFont(wdpoliceLigne);
        	 settings.setValueFont(wdpolicebHaut);
        	 settings.setAxisFont(wdpolicebEchelle);

        } else {

	       	//Les 3 polices
		    settings.setLabelFont(wdpoliceLigne);
		    settings.setLabelColor(ColorUtils2.toCouleur(nLigneCouleur));
		    settings.setValueFont(wdpolicebHaut);
		    settings.setValueColor(ColorUtils2.toCouleur(nCouleurBHaut));
		    settings.setAxisFont(wdpolicebEchelle);
		    settings.setAxisColor(ColorUtils2.toCouleur(nCouleurBEchelle));

		    //Les couleurs
		    settings.setBorderColor(ColorUtils2.toCouleur(nCouleurBordure));
		    settings.setGridColor(ColorUtils2.toCouleur(nCouleurGrille));
		    settings.setBackgroundColor(ColorUtils2.toCouleur(nCouleurFond));

        }
   }
     protected final void setParamValeurs(String sFormatValeur)
     {
        ChartModel2 settings = getSettings(false);
        // A non-empty format turns on bit 134217728, setLabelDisplay's property 0, and becomes the
        // value label mask.
        if (!StringUtils.isEmpty(sFormatValeur))
        {
            settings.addFlags(134217728L);
            settings.setValueLabelMask(sFormatValeur);
        }
     }
     protected final void setParamAnimation(boolean bon)
     {
         ChartModel2 settings = getSettings(false);
         // Animation only adds its bit here and never clears it.
         if (bon)
         settings.addFlags(8589934592L);
    }

     protected final void setStyleTitre(Font police,int nCouleur)
    {
    // Fonts are set in both branches. Only the color is skipped during a layout change.
    ChartModel2 settings = getSettings(false);
   	 // Pendant un changement d'agencement, la couleur n'est pas modifiee
   	 if (isChangementAgencementEnCours()) {
   		settings.setTitleFont(police);
   	 } else {
	 	 settings.setTitleFont(police);
	 	 //Puis la couleur
	     settings.setTitleColor(ColorUtils2.toCouleur(nCouleur));
   	 }
     }
     protected final void setStyleLegende(Font police,int nCouleur,int nCouleurAlternee,int nCouleurRemplissage)
  	{
	 // Only the font is set during a layout change. The legend, alternate and fill colors are set
	 // outside one.
	 ChartModel2 settings = getSettings(false);
	   	// Pendant un changement d'agencement, les couleurs ne sont pas modifiees
	   	if (isChangementAgencementEnCours()) {
	   	    settings.setLegendFont(police);
	   	} else {
	   	    settings.setLegendFont(police);
	   	    //Puis les couleurs
	   		settings.setLegendColor(ColorUtils2.toCouleur(nCouleur));
	   		settings.setAlternateColor(ColorUtils2.toCouleur(nCouleurAlternee));
	   		settings.setFillColor(ColorUtils2.toCouleur(nCouleurRemplissage));
	   	}
  	}
     protected final void setParamBulle(int nBulleStyle)
     {
         ChartModel2 settings = getSettings(false);

         // Bubble style 2 selects crosshairs and 3 multiple crosshairs. Every other value,
         // including unknown ones, gives the simple style.
         switch (nBulleStyle)
         {
             case 2:
                 settings.setTooltipStyle(TooltipStyle.CROSSHAIRS);
                 break;
             case 3:
                 settings.setTooltipStyle(TooltipStyle.MULTIPLE_CROSSHAIRS);
                 break;
             default:
                 settings.setTooltipStyle(TooltipStyle.SIMPLE);
                 break;
         }
     }
     protected final void setParamEchelleTemporelle(int niveauLabel)
     {
         // Uses an interval of 0 and no combined scale.
         setParamEchelleTemporelle(niveauLabel,0,false);
     }
     protected final void setParamEchelleTemporelle(int niveauLabel,int nBase, boolean bSpecial)
     {
         ChartModel2 settings = getSettings(false);
         settings.setTimeScaleLevel(niveauLabel);

         // The base is widened to long for the interval.
         settings.setTimeScaleInterval((long) nBase);
         settings.setTimeScaleCombined(bSpecial);
     }

    public final Bitmap saveToBitmap(int width,int height)
    {
        ChartView cv=getChartView();

        // Sans taille fournie, on reprend la taille de la vue
        if (width==Integer.MIN_VALUE&&height==Integer.MIN_VALUE)
        {
            width= ViewUtils.getWidth(cv);
            height= ViewUtils.getHeight(cv);
        }

        if (width>0&&height>0)
        {
            // ARGB_8888 uses four bytes per pixel, so a 100 by 50 chart takes 20000 bytes.
            Bitmap bmp= Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
            Canvas c =new Canvas(bmp);

            // Dessin du graphe a la taille du bitmap
            cv.getRenderer().draw(c,bmp.getWidth(),bmp.getHeight());
            return bmp;
        } else
            return null;
    }
    @Override
    public void onDataSetChanged()
    {
        // The view is refreshed on each data change. On a time scale it also scrolls to the end so
        // the newest values are shown.
        ChartView cv= getChartView();
        cv.refresh();
        if (getSettings(true).isTimeScale())
            cv.scrollToEnd();
    }

    //////////////////////////////////////////////// Methodes propriete
    @Override
    public void setAxeXMin(double dMin)
    {
        // The axis bounds cannot be set through this property; the call only reports
        // errorMessages[2] with the property name.
        WDErreurManager.reportError(MessageFormatter.format(errorMessages[2], EWDPropriete.PROP_AXEXMIN.getNom()));
    }
    @Override
    public WDReel getAxeXMin()
    {
        // Answers 0 without an X axis. A category axis reports its minimum plus one, so a minimum
        // of 0 is shown as 1.
        ChartAxis ax= chartModel.getAxis(AxisPosition.X);
        double dValue= ax!=null?ax.getMin():0;
        if (ax!=null&& ax.isCategoryAxis())
            dValue++;
        return new WDReel(dValue);
    }
    @Override
    public void setAxeXMax(double dMax)
    {
        WDErreurManager.reportError(MessageFormatter.format(errorMessages[2], EWDPropriete.PROP_AXEXMAX.getNom()));
    }
    @Override
    public WDReel getAxeXMax()
    {
        // Same adjustment as getAxeXMin: a category axis maximum of 4 is reported as 5.
        ChartAxis ax= chartModel.getAxis(AxisPosition.X);
        double dValue= ax!=null?ax.getMax():0;
        if (ax!=null&& ax.isCategoryAxis())
            dValue++;
        return new WDReel(dValue);
    }
    @Override
    public void setAxeYMin(double dMin)
    {
        WDErreurManager.reportError(MessageFormatter.format(errorMessages[2], EWDPropriete.PROP_AXEYMIN.getNom()));
    }
    @Override
    public WDReel getAxeYMin()
    {
        // Y bounds are returned as they are, with 0 when there is no Y axis.
        ChartAxis ay= chartModel.getAxis(AxisPosition.Y);
        double dValue= ay!=null?ay.getMin():0;
        return new WDReel(dValue);
    }
    @Override
    public void setAxeYMax(double dMax)
    {
        WDErreurManager.reportError(MessageFormatter.format(errorMessages[2], EWDPropriete.PROP_AXEYMAX.getNom()));
    }
    @Override
    public WDReel getAxeYMax()
    {
        ChartAxis ay= chartModel.getAxis(AxisPosition.Y);
        double dValue= ay!=null?ay.getMax():0;
        return new WDReel(dValue);
    }

    @Override
    public void setOpacite(int nOpacite)
    {
        // Clamped to 0 to 100, so 150 is stored as 100 and -5 as 0.
        getSettings(true).setOpacity(Math.min(Math.max(0,nOpacite),100));
    }
    @Override
    public WDObjet getOpacite()
    {
        return new WDEntier4(getSettings(true).getOpacity());
    }

    @Override
    public void setTitre(String sTitre)
    {
        // Style -1 makes setChartTitle change only the text.
        setChartTitle(sTitre,-1);
    }

    @Override
    public WDChaine getTitre()
    {
        return new WDChaine(getSettings(true).getTitle());
    }

    @Override
    public void setDureeAnimation(int nVal)
    {
        // The value is multiplied by 10, so 25 is stored as 250.
        getChartView().setAnimationDuration(nVal *10);
    }

    @Override
    public WDEntier4 getDureeAnimation()
    {
        // Integer division reverses the setter, so 250 gives 25, but a stored 255 also gives 25.
        return new WDEntier4(getChartView().getAnimationDuration()/10);
    }

    @Override
    public WDObjet get(int nIndice)
    {
        // Indexes start at 1. Zero or less is reported with the valid range from 1 to the series
        // count, and the lookup still runs.
        if (nIndice<=0)
            WDErreurManager.reportError(MessageFormatter.format(errorMessages[6],String.valueOf(nIndice),getName(),String.valueOf(1),String.valueOf(chartModel.getSeriesCount())));
        return chartModel.getSeries(ValueConverter.toIndex(nIndice),true);
    }

    @Override
    public WDObjet getValeur()
    {
        // The control's value is its name.
        return new WDChaine(getName());
    }

    @Override
    public String getNomType()
    {
        return MessageFormatter.getText(errorMessages[9]);
    }

    @Override
    protected void appliquerCouleur(int nCouleur)
    {
        // Couleur de fond du libelle
        getCompLibelle().setBackgroundColor(ColorUtils2.toAndroidColor(nCouleur));
    }
    @Override
    protected void appliquerTransparent()
    {
        // Pas de fond pour le libelle
        getCompLibelle().setBackgroundDrawable(null);
    }

    @Override
   	public void setProp(EWDPropriete wdPropriete,WDObjet wdValeur)
   {
		//Duree d'animation
		if (wdPropriete==EWDPropriete.PROP_DUREEANIMATION)
			setDureeAnimation(ValueConverter.toDuration(wdValeur,TimeUnit2.CENTISECOND));
		else
            super.setProp(wdPropriete,wdValeur);
   }

    @Override
    public void release()
    {
        // The base class is released first. The container and any buffered settings copy are then
        // released, and the viewport is dropped.
        super.release();
        if (chartModel!=null)
            chartModel.release();
        if (pendingSettings!=null)
        {
            pendingSettings.release();
            pendingSettings=null;
        }
        zoomState=null;
    }

    // The chart's size and plot area in pixels, as the view last laid them out (ChartPlotView draws in them)
    int chartWidth, chartHeight;
    /**
     * When the renderer is null at draw time, the four plot values keep their previous values.
     */
    float plotLeft, plotTop, plotWidth, plotHeight;

    /**
     * Before the view draws: the chart takes the view's size and the renderer lays out the plot
     * area. Returns false: the view then draws the chart.
     */
    final boolean onDrawInternal(Canvas canvas)
    {
        ChartView cv= getChartView();
        chartWidth= cv.getWidth();
        chartHeight= cv.getHeight();
        if (cv.getRenderer()!=null)
        {
            // The plot area is laid out again on every draw from the current view size. width()
            // and height() are right minus left and bottom minus top.
            android.graphics.RectF plot= cv.getRenderer().layout(chartWidth,chartHeight);
            plotLeft= plot.left;
            plotTop= plot.top;
            plotWidth= plot.width();
            plotHeight= plot.height();
        }
        return false;
    }

    // The names ChartGestureListener's tasks call zoom and scroll by
    final void animateZoom(ZoomableChartRenderer renderer, int x, int y, float fZoom)
    {
        // The renderer is passed as the transform, so pixels are converted against its current
        // layout.
        zoom(renderer,x,y,fZoom);
    }

    final void shiftZoomRange(ZoomableChartRenderer renderer, int dx, int dy)
    {
        // Same adapter for scroll. Pixel deltas go through the renderer's layout.
        scroll(renderer,dx,dy);
    }

    /**
     * Messages for reportError, WDException and DebugLog. Methods above index them from 0 to 10,
     * and each entry goes through toChars and then decode when the class loads.
     */
    private static final String[] errorMessages=
      {
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))
       };

    // Decodage des chaines de ressources
    private static String decode(char[] chars)
    {
        // Each character is XORed in place with a key that cycles over five values by position, so
        // character 7 uses the key chosen for 7 % 5 = 2. The result is interned.
        int length= chars.length;
        for (int i= 0; length>i; i++)
        {
            char c= chars[i];
            int key= i%5;
            chars[i]=(char)(c^(key!=0?key!=1?key!=2?key!=3?6:12:43:112:104));
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String s)
    {
        // A one-character array gets an extra XOR with 6 before decode applies its own key.
        char[] chars= s.toCharArray();
        if (chars.length==1)
            chars[0]^=6;
        return chars;
    }

}
