/*
 * Runnable that refreshes one widget cell in the dashboard content, and skips the refresh if the
 * content is gone when it runs.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

class WidgetViewUpdateTask implements Runnable {
   final DashboardCell widgetView;
   final DashboardLayout layout;

   @Override
   public void run() {
      if (this.layout.content != null) {
         this.layout.content.refreshCell(this.widgetView, false, null);
      }

   }

   WidgetViewUpdateTask(DashboardLayout layout, DashboardCell widgetView) {
      this.layout = layout;
      this.widgetView = widgetView;
   }
}
