/*
 * Category series of a chart: a list of ChartValue entries that gives the labels or, on an
 * inverted chart, typed values along the X axis. Values come from strings, from a ChartModel
 * binder, or one at a time through add and setValue. setValues and setBinder release the previous
 * binder and notify the chart. For ranges, each value sits at its own index, and an optional
 * colour can be kept per index.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.color.ColorInfo;

import java.util.ArrayList;

/**
 * Série de valeurs
 */
public class ValueSeries extends ArrayList<ChartValue> implements SeriesModel
{
  /**
   * Null for string-based series; setValues and setBinder release the current binder before
   * replacing it.
   */
  private ChartModel binder = null;
  private ChartAxis axis = null;
  private ChartSeriesContainer chart;
  /**
   * Created on the first setColor call; can be shorter than the value list when later indexes have
   * no colour.
   */
  private ArrayList<ColorInfo> colors = null;

  private boolean updateBeforeDrawing = false;
  
  /**
   * Constructeur à partir d'un tableau de vaeurs de chaine 
   */
  public ValueSeries(ChartSeriesContainer chart, String...values)
  {
    this.chart = chart;
    // chart must be assigned first, because setValues ends by notifying it.
    setValues(values);
  }

  /**
   * Constructeur à partir d'un binder
   */
  public ValueSeries(ChartSeriesContainer chart, ChartModel binder, boolean updateDataBeforeDrawing )
  {
    this.binder = binder;
    this.chart = chart;
    this.updateBeforeDrawing = updateDataBeforeDrawing;
  }

  public final void setColor(int pos, ColorInfo c)
  {
    // Pads the values with empty entries up to pos, then pads the colours with nulls. Example:
    // with 2 values and pos 4, three empty values are added and five colour slots exist, with only
    // slot 4 holding c.
    int tailleMaxValeur = getNbValues();

      // Remplissage des données si l'indice pointé n'existe pas
    while( pos>= tailleMaxValeur)
    {
      add(new ChartValue(""));
      tailleMaxValeur++;
    }

    if (colors == null)
    {
      colors = new ArrayList<>(tailleMaxValeur);
    }
    
    int tailleColor = colors!=null?colors.size():0;
    
    while( pos>= tailleColor)
    {
      colors.add(null);
      tailleColor++;
    }
    
	  colors.set( pos , c );
  }

  public final ColorInfo getColor( int pos)
  {
    int tailleColor = colors!=null?colors.size():0;
    
	  // Returns null for an index out of range or with no colour.
	  return( pos >= 0 && pos < tailleColor ) ? colors.get( pos ): null;
  }
  
  public long getRawValue(int index)
  {
    return index>=0&&index<size()?get(index).getTicks():0;
  }

  @Override
  public final void setUpdateDataBeforeDrawing(boolean update)
  {
    this.updateBeforeDrawing = update;
  }
  
  @Override
  public final boolean isUpdateDataBeforeDrawing()
  {
    return updateBeforeDrawing;
  }  
  
  public final void setValues(String[] valeurs)
  {
    // Any binder is detached, so the data afterwards comes only from these strings.
    if(binder!=null)
    {
      binder.release();
      binder = null;
    }
    clear();
    
    for(String valeur : valeurs)
    {
      add(new ChartValue(valeur));
    }

    chart.notifyDataChanged();
  }
  public final void setValue(int index, WDObjet valeur)
  {
    int taille = getNbValues();
    
    // Adds empty values until index is valid.
    for(int i=taille;index>=i;i++)
    {
      add(new ChartValue());
    }
    
    ChartModel2 config = chart.getChartConfig();
    
    ChartValue cv = get(index);
    // On an inverted chart, the value keeps its type, and a type that differs from the axis type
    // triggers a recomputation of the axis range and type. Otherwise only its text is stored. The
    // chart is not notified here.
    if(config.isInverted())
    {
      cv.setValue(valeur);
      if(axis!=null)
      {
        if(cv.getValueType()!=axis.getDataType())
        {
          // Possible changement de type donc de kind d'axe 
          axis.updateRange(config);
        }
      }
    }
    else
    {
      cv.setText(valeur.getString());
    } 
  }

  
  @Override
  public void setAxis(ChartAxis a)
  {
    axis = a;
  }
  
  @Override
  public void add(WDObjet value, boolean xAxis)
  {
    ChartValue cv = null;
    
    // Typed values are kept only on the X-axis side of an inverted chart; every other case stores
    // the value's text.
    if(xAxis && chart.getChartConfig().isInverted())
    {
      cv = new ChartValue();
      cv.setValue(value);
    }
    add(cv!=null?cv:new ChartValue(value.getString()));
  }

  @Override
  public double getMaxValue()
  {
    // The end is taken from the chart's getMaxValueCount, not from this series' size: a count of 5
    // gives 4.
    return chart.getMaxValueCount() - 1;
  }
  
  @Override
  public double getValueAt(int index)
  {
    // Category i is plotted at position i.
    return index;
  }

  @Override
  public double getMinValue()
  {
    return 0;
  }

  @Override
  public ChartAxis getAxis()
  {
    return axis;
  }
    
  @Override
  public boolean isOnSecondaryAxis()
  {
    return false;
  }

  @Override
  public ChartModel getBinder()
  {
    return binder;
  }
  
  @Override
  public void release()
  {
    // Empties the values, then releases and drops the binder and forgets the chart.
    this.clear();
    if(binder!=null)
    {
      binder.release();
      binder = null;
    }
    this.chart = null;
  }

  @Override
  public int getNbValues()
  {
    return size();
  }

  @Override
  public boolean isContainDecimalValues()
  {
    // Category values never count as decimals in needsDecimals.
    return false;
  }

  public final long getMaxRawValue()
  {
    // An empty series reports 0 rather than Long.MIN_VALUE.
    if(size()==0)
    {
      return 0;
    }
    long maxValue = Long.MIN_VALUE;
    long ticks;
    for(ChartValue cv : this)
    {
      ticks = cv.getTicks();
      if(ticks>maxValue)
      {
        maxValue = ticks;
      }
    }
    return maxValue;
  }
  
  public final long getMinRawValue()
  {
    // An empty series reports 0 rather than Long.MAX_VALUE.
    if(size()==0)
    {
      return 0;
    }
    long minValue = Long.MAX_VALUE;
    long ticks;
    for(ChartValue cv : this)
    {
      ticks = cv.getTicks();
      if(ticks<minValue)
      {
        minValue = ticks;
      }
    }
    return minValue;
  }
  
  @Override
  public void setBinder(ChartModel b)
  {
    // The old binder is released and the values cleared before the new binder, which may be null,
    // is stored; the chart is then told the data changed.
    if(binder!=null)
    {
      binder.release();
    }
    clearData();
    binder = b;
    chart.notifyDataChanged();
  }

  @Override
  public void clearData()
  {
    clear();    
  }


  // The names WDChampGraphe uses for the category labels' members
  public final long getPosition(int index)
  {
    return getRawValue(index);
  }

  public final void setLabels(String[] labels)
  {
    setValues(labels);
  }
}
