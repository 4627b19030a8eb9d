/*
 * Listener for widget additions, removals and visibility changes, plus a general change notice
 * with no arguments.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

public interface WidgetListener {
    public void onWidgetAdded(DashboardItem i_item);

    public void onWidgetRemoved(DashboardItem i_item);

    public void onWidgetVisibilityChanged(DashboardItem i_item,boolean visible);

    public void onChanged();
}
