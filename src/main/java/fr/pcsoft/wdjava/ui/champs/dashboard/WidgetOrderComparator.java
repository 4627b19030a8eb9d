/*
 * Orders grid cell views by their GridLayoutParams: row first, then column, then row span, then
 * column span, smaller values first. Example: row 1 column 2 comes before row 1 column 3.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.view.View;

import java.util.Comparator;

class WidgetOrderComparator implements Comparator<View> {
   final DashboardContent content;

   @Override
   public int compare(View lhs, View rhs) {
      // The casts assume that every compared view carries GridLayoutParams.
      GridLayoutParams param = (GridLayoutParams) lhs.getLayoutParams();
      GridLayoutParams rhsParam = (GridLayoutParams) rhs.getLayoutParams();
      int lhsRow = param.row;
      int rhsRow = rhsParam.row;
      int lessThan = -1;
      if (lhsRow < rhsRow) {
         return -1;
      }
      if (param.row == rhsParam.row) {
         if (param.column < rhsParam.column) {
            return -1;
         }
         if (param.column == rhsParam.column) {
            if (param.rowSpan < rhsParam.rowSpan) {
               return -1;
            }
            if (param.rowSpan == rhsParam.rowSpan) {
               if (param.columnSpan < rhsParam.columnSpan) {
                  return -1;
               }
               if (param.columnSpan == rhsParam.columnSpan) {
                  // When all four values tie, equal params give 0; otherwise the left view sorts
                  // first.
                  return param.equals(rhsParam) ? 0 : lessThan;
               }
            }
         }
      }
      return 1;
   }

   WidgetOrderComparator(DashboardContent content) {
      this.content = content;
   }
}
