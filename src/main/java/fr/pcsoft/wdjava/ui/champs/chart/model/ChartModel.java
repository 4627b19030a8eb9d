/*
 * Base class for the sources that feed a chart series. `create` maps kind codes 1 to 5 to the
 * matching subclass; any other code reports an error and yields null. The constructor only stores
 * the source objects. `load` calls `close`, which runs the subclass `initialize` and then clears
 * `sourceObjects`, so later loads skip setup. `load(series)` then rewinds the traversal if an
 * earlier fill finished, empties the series, and fills it again. The default `fillSeries` adds one
 * `getCurrentValue` result per traversal step.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.ui.champs.chart.ChartConstants;
import fr.pcsoft.wdjava.ui.champs.chart.types.ChartValueType;

public abstract class ChartModel implements ChartConstants {
   private static final String[] messages = new String[]{unscramble(toScrambledChars("")), unscramble(toScrambledChars(""))};
   protected WDObjet[] sourceObjects = null;
   protected IWDParcours traversal;
   protected boolean done = false;

   /**
    * The order matters: open the source if not yet done, rewind, clear the series, then fill.
    */
   public final void load(SeriesModel _series) {
      try {
         if(sourceObjects != null) {
            close();
         }
      } catch (WDException e) {
         throw e;
      }

      try {
         // The first load has `done` false and so skips the reset. Each later load rewinds the
         // traversal so that values are read again from the first element.
         if(done && traversal != null) {
            traversal.reset();
         }
      } catch (WDException e) {
         throw e;
      }

      this.done = false;

      try {
         _series.clearData();
         this.fillSeries(_series);
      } catch (WDException e) {
         // A `WDException` raised while filling is logged rather than thrown. The series keeps
         // whatever values were added before the failure.
         DebugLog.logException(messages[0], e);
      } finally {
         // This is set in `finally`, so a failed fill still counts as done, and the next load will
         // reset the traversal.
         this.done = true;
      }

   }

   public void release() {
      try {
         if(traversal != null) {
            traversal.release();
         }
      } catch (WDException e) {
         throw e;
      }
   }

   protected void fillSeries(SeriesModel _series) {
      if(traversal == null) {
         return;
      }

      try {
         while(this.traversal.testParcours()) {
            WDObjet e = this.getCurrentValue();
            _series.add(e, true);
         }
      } catch (Throwable throwable) {
         try {
            if(this.traversal != null) {
               this.traversal.finParcours();
            }
         } catch (WDException e) {
            throw e;
         }

         throw throwable;
      }

      try {
         if(this.traversal != null) {
            this.traversal.finParcours();
         }
      } catch (WDException e) {
         throw e;
      }

   }

   /**
    * For example, `create(3, src)` returns a `TableModel` built over `src`. The subclass is not
    * initialized until it is loaded.
    */
   public static final ChartModel create(int _kind, WDObjet... _sources) {
      switch(_kind) {
         default:
            WDErreurManager.reportError(MessageFormatter.format(messages[1], String.valueOf(_kind)));
            return null;
         case 2:
            return new DatabaseColumnBinder(_sources);
         case 3:
            return new TableModel(_sources);
         case 4:
            return new ListFieldBinder(_sources);
         case 5:
            return new ColumnModel(_sources);
         case 1:
            return new CallbackModel(_sources);
      }
   }

   ChartModel(WDObjet... _sources) {
      this.sourceObjects = _sources;
   }

   protected abstract void initialize();

   /**
    * `sourceObjects` is cleared after `initialize`. Both `load` methods only call this while it is
    * non-null, so through them initialization runs once per instance.
    */
   public final void close() {
      this.initialize();
      this.sourceObjects = null;
   }

   public final boolean isDone() {
      return this.done;
   }

   protected abstract WDObjet getCurrentValue();

   public abstract int getKind();

   public abstract ChartValueType getValueType();

   public abstract String getSourceName();

   private static String unscramble(char[] chars) {
      int i = 0;
      int length = chars.length;

      while(length > i) {
         char key;
         switch(i % 5) {
            case 0:
               key = '*';
               break;
            case 1:
               key = 'u';
               break;
            case 2:
               key = '#';
               break;
            case 3:
               key = '\u0011';
               break;
            default:
               key = 'D';
         }

         chars[i] = (char)(chars[i] ^ key);
         ++i;
      }

      return new String(chars).intern();
   }

   private static char[] toScrambledChars(String s) {
      char[] chars = s.toCharArray();
      if(chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 68);
      }

      return chars;
   }

   /**
    * Opens the source (the binder then fills the series it is given when the chart is drawn).
    */
   public final void load() {
      if(this.sourceObjects != null) {
         close();
      }
   }

   /**
    * Returns the same text as `getSourceName`.
    */
   public final String getName3() {
      return getSourceName();
   }
}
