/*
 * Runnable that walks the field's widget model in index order, from 0 to the size read at the
 * start, and calls bringToFront on the layout view for each item.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

class WidgetRefreshRunnable implements Runnable {

    final WDChampTDB tdb;

    WidgetRefreshRunnable(final WDChampTDB tdb) {
        this.tdb=tdb;
    }

    @Override
    public void run() {
        final int iCount=tdb.widgetModel.size();
        for(int i=0;i<iCount;i++) {
            tdb.layoutView.bringToFront( tdb.widgetModel.getWidget( i ));
        }
    }

}
