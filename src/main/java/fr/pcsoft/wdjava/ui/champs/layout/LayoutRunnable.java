/*
 * Task posted to the layout view's message queue that runs the owning field's layoutCells pass
 * when it is reached.
 */
package fr.pcsoft.wdjava.ui.champs.layout;

class LayoutRunnable implements Runnable {
    final WDChampDisposition disposition;
    @Override
    public void run() {
        disposition.layoutCells();
    }

    LayoutRunnable(WDChampDisposition disposition) {
        this.disposition = disposition;
    }
}
