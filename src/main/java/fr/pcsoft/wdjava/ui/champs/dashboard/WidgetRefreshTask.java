/*
 * Runnable that asks the dashboard field's layout view to bring the given widget to the front.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

class WidgetRefreshTask implements Runnable {
   final DashboardItem widget;
   final WDChampTDB champ;

   @Override
   public void run() {
      this.champ.layoutView.bringToFront(this.widget);
   }

   WidgetRefreshTask(WDChampTDB tdb, DashboardItem widget) {
      this.champ = tdb;
      this.widget = widget;
   }
}
