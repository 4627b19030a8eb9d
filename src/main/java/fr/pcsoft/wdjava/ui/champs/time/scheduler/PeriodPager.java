/*
 * Holds three SchedulerGridLayout pages for the previous, current and next period, and acts as a
 * single PlanningHost for the planning. Queries are answered by the current page alone. Most
 * changes (clear, refresh, invalidateLayout, scrollToTop, setZoom) go to all three pages, so a
 * swipe shows a neighbour that is already up to date. setDisplayedDate is the central step: it
 * gives the current page the date, gives the neighbours the periods the planning computes before
 * and after it, and redraws the current page at once while the neighbours' refresh is posted to
 * the handler.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;

import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.scroll.ScrollListener;
import fr.pcsoft.wdjava.ui.utils.PagerView;

final class PeriodPager extends PagerView<SchedulerGridLayout> implements PlanningHost {
    /**
     * The owning planning layout; it supplies the planning used for period arithmetic and the
     * listener told of period changes.
     */
    final PlanningLayout layout;

    @Override
    public void onReset() {
    }

    @Override
    public void invalidateLayout() {
        getPreviousPage().invalidateLayout();
        getCurrentPage().invalidateLayout();
        getNextPage().invalidateLayout();
    }

    @Override
    public void scrollToTop() {
        getPreviousPage().scrollToTop();
        getCurrentPage().scrollToTop();
        getNextPage().scrollToTop();
        super.scrollToTop();
    }

    @Override
    public void nextPeriod() {
        // Moves all three pages forward one period, then notifies the listener when one is set.
        setDisplayedDate(this.layout.planning.getNextPeriodFirstDay(getDisplayedDate()), false);
        if (this.layout.listener != null) {
            this.layout.listener.onPeriodChanged();
        }
    }

    @Override
    public void clear() {
        getPreviousPage().clear();
        getCurrentPage().clear();
        getNextPage().clear();
    }

    @Override
    public int getViewWidth() {
        return getCurrentPage().getViewWidth();
    }

    @Override
    public void refresh() {
        getPreviousPage().refresh();
        getCurrentPage().refresh();
        getNextPage().refresh();
    }

    /**
     * Only the current page receives the scroll listener.
     */
    @Override
    public void setListener(ScrollListener listener) {
        getCurrentPage().setListener(listener);
    }

    @Override
    public int getPosition() {
        return getCurrentPage().getPosition();
    }

    @Override
    public void previousPeriod() {
        // Moves all three pages back one period, then notifies the listener when one is set.
        setDisplayedDate(this.layout.planning.getPreviousPeriodFirstDay(getDisplayedDate()), false);
        if (this.layout.listener != null) {
            this.layout.listener.onPeriodChanged();
        }
    }

    @Override
    public PackedDate getCurrentDate() {
        return getCurrentPage().getCurrentDate();
    }

    @Override
    public int getContentHeight() {
        return getCurrentPage().getContentHeight();
    }

    @Override
    public SchedulerGridLayout createPage(Context context) {
        return new SchedulerGridLayout(this.layout, context);
    }

    @Override
    public void setPosition(int i) {
        getCurrentPage().setPosition(i);
    }

    @Override
    public int getScrollOffset() {
        return getCurrentPage().getScrollOffset();
    }

    @Override
    public PackedDate getDisplayedDate() {
        return getCurrentPage().getDisplayedDate();
    }

    @Override
    public TimeSlot getRenderer() {
        return getCurrentPage().getRenderer();
    }

    /**
     * Invalidates the grid of each of the three pages, not only their layout.
     */
    public final void resetPages() {
        getPreviousPage().invalidateGrid();
        getCurrentPage().invalidateGrid();
        getNextPage().invalidateGrid();
    }

    public PeriodPager(PlanningLayout planningLayout, Context context) {
        super(context);
        this.layout = planningLayout;
    }

    /**
     * Turns a time of day into a scroll position for each page, using that page's own pixels per
     * minute. Example: 90 minutes at 2 px/min gives position 180.
     */
    public void setZoom(TimeOfDay packedTime) {
        int minutes = packedTime.getMinutes();
        SchedulerGridLayout page = getPreviousPage();
        page.setPosition(Math.round(SchedulerGridLayout.accessPixelsPerMinute(page) * minutes));
        page = getCurrentPage();
        page.setPosition(Math.round(SchedulerGridLayout.accessPixelsPerMinute(page) * minutes));
        page = getNextPage();
        page.setPosition(Math.round(SchedulerGridLayout.accessPixelsPerMinute(page) * minutes));
    }

    @Override
    public void setDisplayedDate(PackedDate packedDate, boolean z) {
        SchedulerGridLayout currentPage = getCurrentPage();
        currentPage.setDisplayedDate(packedDate, z);
        SchedulerGridLayout previousPage = getPreviousPage();
        previousPage.setDisplayedDate(this.layout.planning.getPreviousPeriodFirstDay(packedDate), z);
        SchedulerGridLayout nextPage = getNextPage();
        nextPage.setDisplayedDate(this.layout.planning.getNextPeriodFirstDay(packedDate), z);
        // The current page is invalidated right away; the neighbours' refresh waits for a later
        // message on the handler.
        currentPage.invalidateViews();
        ThreadUtils.getHandler().post(new RefreshViewsTask(this, previousPage, nextPage));
    }

    // The names the planning's views use for the current page's members above
    final int getFirstVisibleIndex() {
        return getViewWidth();
    }

    final int getFirstVisibleRow() {
        return getViewWidth();
    }

    final int getLastVisibleIndex() {
        return getPosition();
    }

    final int getLastVisibleRow() {
        return getPosition();
    }

    /** The height of the current page's header (the resources' rows start below it). */
    final int getHeaderHeight() {
        return getContentHeight();
    }

    final int getFirstItemTop() {
        return getContentHeight();
    }

    /** The vertical scroll of the current page, in pixels. */
    final int getScrollPosition() {
        return getCurrentPage().getVerticalScroll();
    }

    final PackedDate getVisibleRange() {
        return getDisplayedDate();
    }

    final PackedDate getFirstVisibleRange() {
        return getDisplayedDate();
    }

    final void selectRange(PackedDate date, boolean force) {
        setDisplayedDate(date, force);
    }

    /** The appointments are laid out again on the three pages. */
    final void reloadVisible(boolean redraw) {
        // All three pages are cleared; refreshPages runs only when redraw is true.
        clear();
        if (redraw) {
            refreshPages();
        }
    }

    final void updateLayout() {
        invalidateLayout();
    }

    final void scheduleRefresh() {
        refresh();
    }

    /**
     * Sets the current page's position to 0.
     */
    final void scrollToStart(boolean animate) {
        setPosition(0);
    }

    /** The pages scroll to a time of day. */
    final void scrollToPosition(TimeOfDay time) {
        setZoom(time);
    }

    final SchedulerGridLayout getPreviousGrid() {
        return getPreviousPage();
    }

    final SchedulerGridLayout getNextGrid() {
        return getNextPage();
    }

    @Override
    public int getVerticalScroll() {
        return getCurrentPage().getVerticalScroll();
    }
}
