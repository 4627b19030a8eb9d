/*
 * Runnable queued by the dashboard field on a widget-added event; it calls the field's PCode 194
 * handler, passing a property adapter around the added widget.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

class WidgetAddedRunnable implements Runnable {
    
    final WDChampTDB tdb;
    
    final DashboardItem widget;
    
    WidgetAddedRunnable(final WDChampTDB tdb,final DashboardItem widget) {
        this.tdb=tdb;
        this.widget=widget;
    }
    
    @Override
    public void run() {
        tdb.appelPCode(194,new WidgetPropertyAdapter(tdb,widget));
    }
    
}
