/*
 * The contract a planning view implements so that callers can read and set its scroll position and
 * displayed date, attach a scroll listener, and trigger a refresh, a clear or a relayout.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.ui.scroll.ScrollListener;

interface PlanningHost {
	int getPosition();

	void setPosition(int position);

	void setDisplayedDate(PackedDate date, boolean flag);

	void setListener(ScrollListener listener);

	PackedDate getDisplayedDate();

	TimeSlot getRenderer();

	void refresh();

	void scrollToTop();

	void clear();

	int getVerticalScroll();

	int getContentHeight();

	void invalidateLayout();

	PackedDate getCurrentDate();

	int getViewWidth();
}
