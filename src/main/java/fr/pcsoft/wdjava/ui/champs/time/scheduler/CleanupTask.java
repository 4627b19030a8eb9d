/*
 * Unless the planning has been released, this runnable clears the layout's scroll manager,
 * schedules a refresh and drops the layout's pending refreshTask reference.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

class CleanupTask implements Runnable {
    final PlanningLayout layout;

    public void run() {
        if (!this.layout.planning.isReleased()) {
            this.layout.scrollManager.clear();
            this.layout.scrollManager.scheduleRefresh();
            this.layout.refreshTask = null;
        }
    }

    CleanupTask(PlanningLayout layout) {
        this.layout = layout;
    }
}
