/*
 * Handles a pick in a dialog of hidden widgets. The chosen widget is placed at the grid column and
 * row captured at construction, made visible and focused, and then the dashboard's hidden-widget
 * flag and callback are updated.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.content.DialogInterface;

class HiddenWidgetDialogListener implements DialogInterface.OnClickListener {
   /**
    * Maps each dialog item position to the widget's index in the model, so which = 0 reads the
    * first entry.
    */
   final int[] tabHiddenWidgetIndex;
   final int nRow;
   final int nColumn;
   final DashboardContent content;

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // getWidget returns null for an index outside the list, and the null check below turns that
      // into a no-op.
      DashboardItem widget = this.content.layout.model.getWidget(this.tabHiddenWidgetIndex[which]);
      if (widget != null) {
         widget.setPosition(this.nColumn, this.nRow);
         widget.setSelected(true);
         DashboardCell cell = this.content.layout.findCellView(widget);
         // The cell is laid out from the widget's new left, top, width and height, so the position
         // must be set before this call.
         this.content.layout.content.placeCell(widget.getLeft(), widget.getTop(), widget.getWidth(), widget.getHeight(), cell);
         this.content.layout.focusedView = cell;
         DashboardContent current = this.content;
         // Recomputed after the widget is selected, so it becomes false once the last hidden
         // widget is shown.
         current.hasHiddenWidgets = current.layout.model.getHiddenCount() > 0;
         if (this.content.layout.callback != null) {
            this.content.layout.callback.onWidgetAdded(widget);
         }

      }
   }

   HiddenWidgetDialogListener(DashboardContent content, int[] tabHiddenWidgetIndex, int nColumn, int nRow) {
      this.content = content;
      this.tabHiddenWidgetIndex = tabHiddenWidgetIndex;
      this.nColumn = nColumn;
      this.nRow = nRow;
   }
}
