/*
 * Runnable that runs appelPCode(197) on the dashboard field and passes a WidgetPropertyAdapter
 * that wraps the widget.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

class WidgetPCode197Task implements Runnable {
   final DashboardItem widget;
   final WDChampTDB champ;

   @Override
   public void run() {
      WDChampTDB tdb = this.champ;
      tdb.appelPCode(197, new WidgetPropertyAdapter(tdb, this.widget));
   }

   WidgetPCode197Task(WDChampTDB tdb, DashboardItem widget) {
      this.champ = tdb;
      this.widget = widget;
   }
}
