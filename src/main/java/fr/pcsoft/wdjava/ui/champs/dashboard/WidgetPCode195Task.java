/*
 * Runnable that runs appelPCode(195) on the dashboard field and passes a WidgetPropertyAdapter
 * that wraps the widget.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

class WidgetPCode195Task implements Runnable {
   final DashboardItem widget;
   final WDChampTDB champ;

   @Override
   public void run() {
      WDChampTDB tdb = this.champ;
      tdb.appelPCode(195, new WidgetPropertyAdapter(tdb, this.widget));
   }

   WidgetPCode195Task(WDChampTDB tdb, DashboardItem widget) {
      this.champ = tdb;
      this.widget = widget;
   }
}
