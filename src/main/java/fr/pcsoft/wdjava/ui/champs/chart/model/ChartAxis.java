/*
 * Holds the value range and data type of one chart axis, computed from the series attached to it
 * and from the chart configuration. The constructor links each given series back to the axis and
 * then calls updateRange. updateRange takes fixed bounds from the configuration according to the
 * axis position. When a configured bound equals -2000000000, it derives that bound from the series
 * instead, first summing stacked-bar values per index on vertical axes. A ValueSeries calls
 * updateRange again through setValue when a value's type no longer matches the axis data type.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.DoubleDeque;
import fr.pcsoft.wdjava.ui.champs.chart.ChartConstants;
import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.types.ChartValueType;
import fr.pcsoft.wdjava.ui.mask.NumericMask;

import java.util.List;

public class ChartAxis implements ChartConstants
{  
  private AxisPosition position;
  private AxisOrientation orientation;
  private ChartSeriesContainer chart;
  private double minValue = Long.MAX_VALUE;
  private double maxValue = -Long.MAX_VALUE;
  private List<SeriesModel> series = null;
  private double offset = 0;
  /**
   * Assigned by updateRange only on the X axis of an inverted chart, and reset to null when the
   * axis has no series; needsDecimals treats any non-null type as needing no decimals.
   */
  private ChartValueType dataType = null;
    
  public ChartAxis(AxisPosition position, List<SeriesModel> s, ChartSeriesContainer chart)
  {
    this.position = position;
    series = s;
    this.chart = chart;
    
    // X and X2 are horizontal; every other position, Z included, is vertical.
    if(isHorizontal())
    {
      orientation = AxisOrientation.HORIZONTAL;
    }
    else
    {
      orientation = AxisOrientation.VERTICAL;
    }
    
    // Each series is linked back before the range is computed, so a series can later reach this
    // axis to call updateRange.
    for(SeriesModel ss : s )
    {
      ss.setAxis(this);
    }
    
    updateRange(chart.getChartConfig());
  }
  
  /**
   * Recomputes minValue, maxValue and, for the X axis of an inverted chart, dataType. With a null
   * or empty series list, both bounds become 0 and the type is cleared.
   */
  public final void updateRange(ChartModel2 config)
  {
    if(series!=null&&!series.isEmpty())
    {
      double newMinValue = 0;
      double newMaxValue = 0;
      
      // Each position reads its own pair of configuration values as min and max; Z always computes
      // both bounds from the series.
      switch( position )
      {
        case X:
        case X2:
          newMinValue = config.getSecondaryValue();
          newMaxValue = config.getStartValue();
          // Recherche d'informations sur le type des données : varibable
          if(position==AxisPosition.X && config.isInverted())
          {
            // Only the first series is inspected; the assertion logs when it is not a ValueSeries,
            // and the type lookup is then skipped.
            SeriesModel sm = series.get(0);
            
            DebugLog.assertInstanceOf(sm, ValueSeries.class, errorMessages[1]);
            if(sm instanceof ValueSeries)
            {
              ValueSeries vs = (ValueSeries)sm;
              
              ChartModel binder = vs.getBinder();
              
              // A bound series takes its type from the binder, as a database column binder does
              // from its field type.
              if(binder!=null)
              {
                dataType = binder.getValueType();
              }
              else
              {
                // Without a binder, the first value's type is kept. When the current type is DATE,
                // DATETIME or TIME and a value of another type follows, it widens to DATETIME:
                // DATE then TIME gives DATETIME. DURATION followed by another type logs a warning
                // and stays DURATION. Any other current type stays unchanged.
                dataType = null;
                for(ChartValue cv : vs)
                {
                  ChartValueType vt = cv.getValueType();
                  
                  if(dataType==null)
                  {
                    dataType = vt;
                  }
                  else if(dataType!=vt)
                  {
                    switch(dataType)
                    {
                      case DATE:
                      case DATETIME:
                      case TIME:    dataType = ChartValueType.DATETIME;break;
                      case DURATION:
                        DebugLog.warning(errorMessages[0]);
                        break;
                    }
                  }
                }             
              }
            }
          }          
          break;
        case Y:
          newMinValue = config.getMaxScale();
          newMaxValue = config.getTickInterval();
          break;
        case Y2:
          newMinValue = config.getAxisOrigin();
          newMaxValue = config.getRangeSpan();
          break;
        case Z:
          newMinValue = -2000000000;
          newMaxValue = -2000000000;
          break;
      }
      
      // A computed minimum starts at 0 and is only lowered, so it never rises above 0: series
      // minima 3 and 5 give 0, while 3 and -1 give -1. A computed maximum starts at
      // -Long.MAX_VALUE, so it is taken from the series.
      minValue = newMinValue==-2000000000?0:newMinValue;
      maxValue = newMaxValue==-2000000000?-Long.MAX_VALUE:newMaxValue;
      
      if(newMinValue==-2000000000||newMaxValue==-2000000000)
      {
        // Gestion des StackedBar
        if(isVertical() && chart.countSeriesOfType(ChartType.STACKED_BAR)>0)
        {
          int count = 0;
          int size = 0;
          double ssValue = 0;
          double stackedValue = 0;
          // Holds one running total per index, shared by all stacked-bar series in list order.
          DoubleDeque ddStackedBar = new DoubleDeque(series.get(0).getNbValues());
          
          for(SeriesModel ss : series )
          {
            if(ss instanceof WDChartSeries) // Cast
            {
              WDChartSeries ser = (WDChartSeries) ss; 
              if(ser.getChartType()==ChartType.STACKED_BAR)
              {
                size = ss.getNbValues();
                for(int u=0;u<size;u++)
                {
                  ssValue = ss.getValueAt(u);
                  
                  // From the second stacked series on, each value extends the running total away
                  // from zero. A total of 5 with a value of -2 becomes 7, and a total of -5 with a
                  // value of 2 becomes -7. A total of exactly 0, or an index past the totals so
                  // far, takes the raw value.
                  if(count>0&&u<ddStackedBar.size())
                  {
                    stackedValue = ddStackedBar.get(u);
                    if(stackedValue>0)
                    {
                      ssValue = Math.abs(ssValue)+stackedValue;
                    }
                    else if(stackedValue<0)
                    {
                      ssValue = stackedValue-Math.abs(ssValue);
                    }
                    
                    ddStackedBar.setAt(ssValue, u);
                  }
                  else
                  {
                    ddStackedBar.setAt(ssValue, u);
                  }
                }
                count++;
              }
            }
          }
          // Mise à jours des bornes
          if(newMinValue==-2000000000)
          {
            ssValue = ddStackedBar.min();
            if(ssValue<minValue)
            {
              minValue = ssValue;
            }
          }
          if(newMaxValue==-2000000000)
          {
            ssValue = ddStackedBar.max();
            if(ssValue>maxValue)
            {
              maxValue = ssValue;
            }
          }
          // Mise à jours des bornes restante
          for(SeriesModel ss : series )
          {
            if(ss instanceof WDChartSeries)
            {
              WDChartSeries ser = (WDChartSeries) ss;
              if(ser.getChartType()==ChartType.STACKED_BAR)
              {
                // Les séries empilées ont déjà été prises en compte ci-dessus
                continue;
              }
            }
            if(newMinValue==-2000000000)
            {
              if(ss.getMinValue()<minValue)
              {
                minValue = ss.getMinValue();
              }
            }
            if(newMaxValue==-2000000000)
            {
              if(ss.getMaxValue()>maxValue)
              {
                maxValue = ss.getMaxValue();
              }
            }
          }
        }
        else
        {
          // Without stacked bars, the computed bounds are just the extremes over all series.
          for(SeriesModel ss : series )
          {
            
            if(newMinValue==-2000000000)
            {
              if(ss.getMinValue()<minValue)
              {
                minValue = ss.getMinValue();
              }
            }
            if(newMaxValue==-2000000000)
            {
              if(ss.getMaxValue()>maxValue)
              {
                maxValue = ss.getMaxValue();
              }
            }
          }          
        }
      }
    }
    else
    {
      minValue = 0;
      maxValue = 0;
      dataType = null;
    }
  }
  
  /**
   * The range is not recomputed here; the new series only counts after the next updateRange call.
   */
  final void addSeries(SeriesModel serie)
  {
    series.add(serie);
    serie.setAxis(this);
  }
    
  /**
   * An axis with a data type never needs decimals. Otherwise decimals are needed when any series
   * reports decimal values. On a vertical axis, a NumericMask title format can then switch them
   * off through its show-decimals setting.
   */
  public final boolean needsDecimals(ChartModel2 config)
  {
    if(dataType!=null)
    {
      return false;
    }
    boolean decimals = false;
    for(SeriesModel serie : series)
    {
      if(serie.isContainDecimalValues())
      {
        decimals = true;
        break;
      }
    }
    if(decimals && isVertical())
    {
      NumericMask tf = config.getTitleFormat();
      if( tf!=null && tf instanceof NumericMask)
      {
        decimals = ((NumericMask)tf).isShowDecimals();
      }  
    }
    return decimals;
  }
  
  
  public final AxisPosition getPosition()
  {
    return position;
  }
  
  public final AxisOrientation getOrientation()
  {
    return orientation;
  }
  
  public final boolean isSecondary()
  {
    return position==AxisPosition.X2||position==AxisPosition.Y2;
  }
  public final boolean isHorizontal()
  {
    return position==AxisPosition.X||position==AxisPosition.X2;
  }
  public final boolean isVertical()
  {
    return position==AxisPosition.Y||position==AxisPosition.Y2;
  }
  public final double getMinValue()
  {
    return minValue;
  }

  public final double getMaxValue()
  {
    return maxValue;
  }
  public final double getOffset()
  {
    return offset;
  }
  
  public final void setOffset(double offset)
  {
    this.offset = offset;
  }
  
  /**
   * Clears the list object itself, so the list passed to the constructor is emptied as well.
   */
  public void release()
  {
    if(series!=null)
    {
      series.clear();
      series = null;
    }
    this.chart = null;
  }

  public final ChartSeriesContainer getChart()
  {
    return chart;
  }

  public final ChartValueType getDataType()
  {
    return dataType;
  }
    
  /**
   * True only with exactly one series that is a ValueSeries; false after release.
   */
  public final boolean isSingleBinder()
  {
    return series!=null&&series.size()==1&&series.get(0) instanceof ValueSeries;
  }

  // Déchiffrement des chaînes constantes (XOR sur une clé de 5 caractères)
  private static String decode(char[] chars)
  {
    for(int i=0;i<chars.length;i++)
    {
      int key;
      switch(i%5)
      {
        case 0: key = 57; break;
        case 1: key = 70; break;
        case 2: key = 123; break;
        case 3: key = 29; break;
        default: key = 90; break;
      }
      chars[i] = (char)(chars[i]^key);
    }
    // Interned, so equal messages share one instance.
    return new String(chars).intern();
  }

  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    if(chars.length==1)
    {
      chars[0] ^= 0x5a;
    }
    return chars;
  }

  /**
   * Index 0 is the text of the DURATION warning and index 1 the text of the first-series assertion
   * in updateRange.
   */
  private final static String[] errorMessages = {
    /*00*/decode(toChars("")),
    /*01*/decode(toChars("")),
  };

  // The names WDChampGraphe uses for the range of the axis
  public final double getMin()
  {
    return getMinValue();
  }

  public final double getMax()
  {
    return getMaxValue();
  }

  /** The X axis of the category labels (its only series is the category series). */
  public final boolean isCategoryAxis()
  {
    return isSingleBinder();
  }
}
