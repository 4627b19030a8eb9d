/*
 * Binds a chart series to one column of a table field. `initialize` resolves the column from the
 * first source object, either directly as a column or by looking up its string through
 * `WDIndirection`. It then builds a traversal over the rows of that column's table. For each
 * traversal step, `getCurrentValue` uses the traversal variable as the index into the column and
 * returns that cell's value. `getSourceName` gives the column's name, or "" while no column is
 * resolved.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.parcours.champ.WDParcoursChamp;
import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.champs.chart.types.ChartValueType;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnApi;

public class ColumnModel extends ChartModel {
   private static final String logTag = unscramble(toScrambledChars(""));
   private ColumnApi column;

   @Override
   public void release() {
      super.release();
      this.column = null;
   }

   @Override
   protected WDObjet getCurrentValue() {
      return ((WDObjet) this.column).get(this.traversal.getVariableParcours()).getValeur();
   }

   ColumnModel(WDObjet... _source) {
      super(_source);
   }

   @Override
   public int getKind() {
      return 5;
   }

   @Override
   public ChartValueType getValueType() {
      return null;
   }

   @Override
   public String getSourceName() {
      ColumnApi _column = this.column;
      return _column == null?"":((ObjetFils) _column).getName();
   }

   @Override
   protected void initialize() {
      // Without a source object nothing is resolved, and `traversal` stays null.
      if(this.sourceObjects == null || this.sourceObjects.length < 1) {
         return;
      }

      try {
         if(this.sourceObjects != null && this.sourceObjects.length > 0) {
            this.column = this.sourceObjects[0].checkType(ColumnApi.class);
            if(this.column == null) {
               this.column = (ColumnApi) WDIndirection.get(this.sourceObjects[0].getString(),4);
            }
         }

         // The traversal walks the whole table, not the column. `getCurrentValue` then picks this
         // column's cell for each row.
         this.traversal = WDParcoursChamp.pourTout((WDObjet)this.column.getTable());
      } catch (Exception e) {
         // Any failure here is only logged. If the traversal was not created, the base
         // `fillSeries` returns without adding values.
         DebugLog.logException(logTag,e);
      }

   }

   private static String unscramble(char[] chars) {
      int i = 0;
      int length = chars.length;

      while(i < length) {
         char key;
         switch(i % 5) {
            case 0:
               key = '{';
               break;
            case 1:
               key = '5';
               break;
            case 2:
               key = 'l';
               break;
            case 3:
               key = 't';
               break;
            default:
               key = '>';
         }

         chars[i] = (char)(chars[i] ^ key);
         ++i;
      }

      return (new String(chars)).intern();
   }

   private static char[] toScrambledChars(String s) {
      char[] chars = s.toCharArray();
      if(chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 62);
      }

      return chars;
   }
}
