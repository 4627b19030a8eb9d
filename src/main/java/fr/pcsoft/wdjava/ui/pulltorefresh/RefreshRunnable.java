/*
 * Runs on the main thread when a pull is released past the threshold. It sizes the header to its
 * standard height, enters REFRESHING (which calls the listener synchronously), and then schedules
 * or performs the end of the refresh.
 */
package fr.pcsoft.wdjava.ui.pulltorefresh;

import fr.pcsoft.wdjava.thread.ThreadUtils;

class RefreshRunnable implements Runnable {
    final PullToRefreshLayout layout;

    RefreshRunnable(PullToRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.setHeaderHeight(layout.header.getStandardViewHeight());
        // Times how long the synchronous listener call took.
        long d1 = System.currentTimeMillis();
        layout.setState(RefreshState.REFRESHING);
        // 残留状态保持至少500ms
        long d2 = System.currentTimeMillis() - d1;
        // Keeps the refreshing state for at least 500 ms. If the listener took 120 ms,
        // DelayedRefreshRunnable is posted 380 ms later. Otherwise the layout returns to IDLE at
        // once, but only if nothing has changed the state meanwhile.
        if (d2 < 500) {
            ThreadUtils.getMainHandler().postDelayed(
                    new DelayedRefreshRunnable(RefreshRunnable.this),
                    500 - d2);
        } else if (layout.state == RefreshState.REFRESHING) {
            layout.setState(RefreshState.IDLE);
        }
    }
}
