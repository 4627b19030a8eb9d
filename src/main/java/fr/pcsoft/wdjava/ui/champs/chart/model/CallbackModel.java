/*
 * Fills a chart series by calling a user callback over and over, rather than by walking a
 * traversal. `initialize`, run through `close`, takes the chart field from the first source object
 * and builds the callback from the second source object's string, or from an empty name if there
 * is no second one. `fillSeries` passes the callback up to three arguments: the chart name, the
 * series position, and a call counter. Each returned value is appended to the series until the
 * callback signals the end. `release` drops the chart and clears the callback.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.chart.WDChampGraphe;
import fr.pcsoft.wdjava.ui.champs.chart.types.ChartValueType;

public class CallbackModel extends ChartModel {
   private WDCallback callback;
   private WDChampGraphe chart;

   @Override
   public void release() {
      super.release();
      this.chart = null;
      if(this.callback != null) {
         this.callback.clear();
         this.callback = null;
      }


   }

   @Override
   public final void initialize() {
      this.chart = (WDChampGraphe)this.sourceObjects[0];
      this.callback = WDCallback.getCallbackWithBoolean(this.sourceObjects != null && this.sourceObjects.length >= 2?this.sourceObjects[1].getString():"",-1,true);
   }

   @Override
   protected void fillSeries(SeriesModel _series) {
      if(this.callback == null) {
         return;
      }

      // The argument array is sized to the callback's own parameter count. A callback with no
      // parameters is called with an empty array and gets no context.
      int nparam = this.callback.getParameterCount();
      WDObjet[] params = new WDObjet[nparam];
      if(nparam > 0) {
         params[0] = new WDChaine(this.chart.getName());
      }

      boolean more = true;
      int count = 1;
      if(nparam > 1) {
         if(_series instanceof WDChartSeries) {
            // The series position comes from the chart's own model and goes through
            // incrementIfNonNegative. A series that is not a `WDChartSeries` gets -1.
            params[1] = new WDEntier4(ValueConverter.incrementIfNonNegative(this.chart.getModel().getSeriesIndex((WDChartSeries)_series)));
         } else {
            params[1] = new WDEntier4(-1);
         }
      }

      do {
         if(nparam > 2) {
            // The counter starts at 1 and goes up on every call (1, 2, 3, ...). It is only passed
            // when the callback declares at least three parameters, and the loop runs either way.
            params[2] = new WDEntier4(count++);
         }

         WDObjet e = this.callback.execute(params);
         // A non-boolean result, or a boolean true, is added and the loop goes on. Null or a
         // boolean false ends it. For example, returns of 5, 7 and then False add two values and
         // stop on the third call.
         if(e != null && (e.checkType(WDBooleen.class) == null || e.getBoolean())) {
            _series.add(e, true);
         } else {
            more = false;
         }
      } while(more);

   }

   CallbackModel(WDObjet... _sources) {
      super(_sources);
   }

   @Override
   public int getKind() {
      return 1;
   }

   @Override
   public ChartValueType getValueType() {
      return null;
   }

   @Override
   public String getSourceName() {
      WDCallback _callback = this.callback;
      return _callback != null?_callback.getMethodName():"";
   }

   @Override
   protected WDObjet getCurrentValue() {
      return null;
   }
}
