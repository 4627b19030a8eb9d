/*
 * Contract for a field drawn inside a widget: the id of its view, its widget provider class, and
 * the RemoteViews it writes into.
 */
package fr.pcsoft.wdjava.widget.ui;

import android.widget.RemoteViews;

import fr.pcsoft.wdjava.ui.champs.ChampInstallable;

public interface IWDChampWidget extends ChampInstallable
{
	public int getViewId();

	public Class getClasseWidgetProvider();

	public RemoteViews getRemoteViews();
}
