/*
 * Callback interface for a widget that is moved, resized, added to or removed from the dashboard.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

public interface WidgetListener2 {
   void onWidgetMoved(DashboardItem widget);

   void onWidgetResized(DashboardItem widget);

   void onWidgetAdded(DashboardItem widget);

   void onWidgetRemoved(DashboardItem widget);
}
