/*
 * Runnable that runs appelPCode(196) on the dashboard field and passes a WidgetPropertyAdapter
 * that wraps the widget.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

class WidgetPCode196Task implements Runnable {
   final DashboardItem widget;
   final WDChampTDB champ;

   @Override
   public void run() {
      WDChampTDB tdb = this.champ;
      tdb.appelPCode(196, new WidgetPropertyAdapter(tdb, this.widget));
   }

   WidgetPCode196Task(WDChampTDB tdb, DashboardItem widget) {
      this.champ = tdb;
      this.widget = widget;
   }
}
