/*
 * Stacks a header view above a vertically scrolling day grid, and turns the planning's displayed
 * date into the day cells, labels and per-day appointment items that those views draw.
 * setDisplayedDate builds dayCells and the day, week, month and hour label arrays, then calls
 * clear. clear reads every rendezvous from the model, expands repeating ones into occurrences,
 * cuts each into per-day AgendaItems stored in cellAppointments, and has computeColumns lay
 * overlapping items side by side. updateLayoutMetrics runs on measure, on size change and on a
 * date change, and derives columnWidth, gridHeight and pixelsPerMinute from the view sizes and the
 * visible hours. Static access methods expose these fields to the header, grid and time-slot
 * classes.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.utils.DateUtils;
import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.scroll.ScrollListener;
import fr.pcsoft.wdjava.ui.scroll.VerticalScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

final class SchedulerGridLayout extends LinearLayout implements PlanningHost {

    /**
     * Built once at class load by initEncodedStrings. Entry 0 is the format that joins a month
     * label and a day number on a month grid's first day of a month, entry 1 is the mask for that
     * month label, and entry 2 is appended to the day mask for the first column.
     */
    private static final String[] encodedStrings = initEncodedStrings();

    /**
     * Owner that gives access to the planning settings, the model, the organizer flag, the
     * resource row height and the visible hour range.
     */
    final PlanningLayout planningLayout;
    DayGridView gridView;
    HeaderView headerView;
    VerticalScrollView scrollContainer;
    /**
     * One PackedDate per displayed column, or per cell of a month grid, in date order from the
     * displayed date. It is null before the first setDisplayedDate and after scrollToTop, and
     * getDayCount returns 0 then.
     */
    PackedDate[] dayCells = null;
    /**
     * Header texts built by setDisplayedDate. The week and month arrays are null when their header
     * is off or a month grid is shown.
     */
    String[] dayLabels = null;
    String[] monthLabels = null;
    String[] weekNumberLabels = null;
    String[] hourLabels = null;
    /**
     * In organizer mode this is vertical pixels per minute of a day. Otherwise time runs across a
     * day column and this is horizontal pixels per minute.
     */
    float pixelsPerMinute = 0.0F;
    int columnWidth = 0;
    int gridHeight = 0;
    /**
     * Selection or slot currently shown over the grid, or null. releasePendingLayout dismisses it.
     */
    TimeSlot pendingLayout = null;
    /**
     * Keyed by the PackedDate objects held in dayCells, each list holding the items drawn in that
     * day's cell.
     */
    Map<PackedDate, ArrayList<AgendaItem>> cellAppointments = new HashMap<>();
    /**
     * Only set and read through the static accessors below.
     */
    long anchorMillis = 0L;

    /**
     * The header is added before the scroll container, so in this vertical layout it stays on top
     * while only the grid scrolls. Fill-viewport stretches the grid to at least the visible
     * height.
     */
    public SchedulerGridLayout(PlanningLayout planningLayout, Context context) {
        super(context);
        this.planningLayout = planningLayout;
        this.setOrientation(VERTICAL);
        this.headerView = new HeaderView(this, context);
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        this.addView(this.headerView, headerParams);
        this.gridView = new DayGridView(this, context);
        this.scrollContainer = new VerticalScrollView(context);
        this.scrollContainer.setFillViewport(true);
        this.scrollContainer.addView(this.gridView);
        LayoutParams scrollParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(this.scrollContainer, scrollParams);
    }

    /**
     * Three cases. Month grid: 7 columns, and the grid's measured height is shared by 6 rows.
     * Organizer day view: a column is width divided by day count, and the full 24 hours are
     * scrollable at a scale set by the hour height or by fitting the visible hours in the
     * viewport. Resource view: each day column spans the visible minutes across its width, for
     * example width 900, 3 days and 8:00 to 18:00 (600 minutes) give 300 pixels per day and 0.5
     * pixels per minute.
     */
    private final void updateLayoutMetrics() {
        TimeOfDay firstHour = this.planningLayout.model.getTitleFont();
        TimeOfDay lastHour = this.planningLayout.model.getTitleStyleProperties();
        if (this.planningLayout.organizer) {
            if (this.planningLayout.planning.getDisplayMode() == 3) {
                // 7 by 6 cells matches the 42 day cells that setDisplayedDate builds for a month
                // grid.
                this.columnWidth = (int) Math.floor(this.getWidth() / 7);
                this.gridHeight = (int) Math.floor(this.gridView.getMeasuredHeight() / 6.0F);
            } else {
                this.columnWidth = (int) Math.floor((float) this.getWidth() / this.getDayCount());
                // Example: with hour modification enabled and an hour height of 60,
                // pixelsPerMinute is 1 and gridHeight becomes 1440 pixels for the whole day.
                this.pixelsPerMinute = (this.planningLayout.planning.isVisibleHoursModificationEnabled()
                        ? this.planningLayout.planning.getHourHeight()
                        : this.scrollContainer.getMeasuredHeight() / (lastHour.getHour() - firstHour.getHour())) / 60.0F;
                this.gridHeight = (int) Math.floor(this.pixelsPerMinute * 1440);
            }
        } else {
            int minutes = lastHour.getTotalMinutes() - firstHour.getTotalMinutes();
            this.gridHeight = this.gridView.getMeasuredHeight();
            float dayWidth = (float) this.getWidth() / this.getDayCount();
            float minuteCount = minutes;
            this.pixelsPerMinute = dayWidth / minuteCount;
            // Floor of pixelsPerMinute times the minute count equals the day width rounded down,
            // so columnWidth here is the width of one day.
            this.columnWidth = (int) Math.floor(this.pixelsPerMinute * minuteCount);
        }

    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Only in automatic mode does the width decide the mode. For example, width 1000 and a
        // minimum column width of 100 give 10 columns, which selects mode 1 with 7 days. Two
        // columns keep mode 5 with cols left at 2.
        if (this.planningLayout.planning.isAutoDisplayMode()) {
            // Picks the display mode and the number of days that fit in the available width
            int cols = (int) Math.floor(width / this.planningLayout.planning.getMinColumnWidth());
            int mode;
            if (cols >= 31) {
                mode = 3;
                cols = 1;
            } else if (cols >= 14) {
                mode = 5;
                cols = 14;
            } else if (cols >= 7) {
                mode = 1;
                cols = 7;
            } else if (cols >= 5) {
                mode = 1;
                cols = 5;
            } else if (cols >= 3) {
                mode = 5;
                cols = 3;
            } else if (cols >= 2) {
                mode = 5;
            } else {
                mode = 0;
                cols = 1;
            }

            // setDisplayMode is called only when the mode differs, or when modes 5 and 1 would
            // show another number of days, so a resize that changes nothing leaves the planning
            // alone.
            if (this.planningLayout.planning.getDisplayMode() != mode || (mode == 5 || mode == 1) && cols != this.planningLayout.planning.getDisplayedDaysCount()) {
                this.planningLayout.planning.setDisplayMode(mode, cols);
            }
        }

        // Runs after any mode change so the metrics use the new day count.
        this.updateLayoutMetrics();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs after super.onMeasure so the measured heights of the grid and the scroll container
        // used by updateLayoutMetrics are current.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.updateLayoutMetrics();
    }

    @Override
    public TimeSlot getRenderer() {
        // May be null when nothing is selected or after releasePendingLayout.
        return this.pendingLayout;
    }

    /**
     * Clears the field after dismissing, so getRenderer returns null and a later call does not
     * dismiss the same slot again.
     */
    private final void releasePendingLayout() {
        TimeSlot pending = this.pendingLayout;
        if (pending != null) {
            pending.dismiss();
            this.pendingLayout = null;
        }

    }

    @Override
    public void refresh() {
        this.headerView.requestLayout();
    }

    @Override
    public final void invalidateLayout() {
        this.gridView.requestLayout();
    }

    @Override
    public final int getPosition() {
        // Resource view only: the index of the last resource row visible at the bottom of the
        // viewport, limited to the last item. Example: scroll 250, height 300 and row height 100
        // give floor(549 / 100) = 5, which becomes 3 with 4 items. The -1 keeps a row that ends
        // exactly at the bottom edge from counting the next one. With no items it returns -1.
        if (this.planningLayout.organizer) {
            return 0;
        } else {
            int lastRow = (int) Math.floor((double) (this.getVerticalScroll() + this.scrollContainer.getHeight() - 1) / this.planningLayout.resourceHeight);
            int itemCount = this.planningLayout.model.getItemCount();
            return lastRow >= itemCount ? itemCount - 1 : lastRow;
        }
    }

    @Override
    public final int getViewWidth() {
        if (this.planningLayout.organizer) {
            return 0;
        } else {
            // Resource view only: the index of the first resource row at the top of the viewport,
            // never below 0.
            int firstRow = (int) Math.floor((double) this.getVerticalScroll() / this.planningLayout.resourceHeight);
            return firstRow < 0 ? 0 : firstRow;
        }
    }

    @Override
    public final void setListener(ScrollListener listener) {
        this.scrollContainer.setScrollListener(listener);
    }

    @Override
    public int getContentHeight() {
        // Returns the header's height, not the grid's.
        return this.headerView.getHeight();
    }

    @Override
    public final int getVerticalScroll() {
        return this.scrollContainer.getScrollY();
    }

    @Override
    public void setPosition(int position) {
        if (position > this.gridView.getHeight()) {
            // The grid is not tall enough yet: scroll once the pending layout is done
            ThreadUtils.getMainHandler().post(new ScrollRunnable(this, position));
        } else {
            // Keeps the current horizontal scroll and only moves vertically.
            this.scrollContainer.scrollTo(this.scrollContainer.getScrollX(), position);
        }

    }

    @Override
    public final PackedDate getDisplayedDate() {
        // First displayed day, or null when no cells exist.
        return this.dayCells != null && this.dayCells.length > 0 ? this.dayCells[0] : null;
    }

    @Override
    public PackedDate getCurrentDate() {
        // Last displayed day, or null when no cells exist.
        return this.dayCells != null && this.dayCells.length > 0 ? this.dayCells[this.dayCells.length - 1] : null;
    }

    @Override
    public void scrollToTop() {
        this.dayCells = null;
        this.dayLabels = null;
        this.weekNumberLabels = null;
        this.monthLabels = null;
        this.hourLabels = null;
        this.clearAppointments();
        this.cellAppointments = null;
        if (this.gridView != null) {
            this.gridView.clearDrag();
        }

        this.headerView = null;
        if (this.pendingLayout != null) {
            this.pendingLayout.dismiss();
            this.pendingLayout = null;
        }

    }

    public final int getColumnWidth() {
        return this.columnWidth;
    }

    @Override
    public final void setDisplayedDate(PackedDate date, boolean force) {
        PackedDate current = this.getDisplayedDate();
        if (!date.isSameDate(current) || force) {
            GregorianCalendar calendar = ValueConverter.getFrenchCalendar();
            date.copyTo(calendar);
            int dayCount;
            boolean monthGrid = false;
            switch (this.planningLayout.planning.getDisplayMode()) {
                case 1:
                    // Example: 7 displayed days, a date whose getDayOfWeek is 3 and a first week
                    // day of 1 give 7 - 3 + 1 = 5 columns. A result above 7 or below 0 falls back
                    // to a single day.
                    dayCount = this.planningLayout.planning.getDisplayedDaysCount() - date.getDayOfWeek() + this.planningLayout.planning.getFirstDayWeek();
                    if (dayCount > 7 || dayCount < 0) {
                        dayCount = 1;
                    }
                    break;
                case 3:
                    if (this.planningLayout.organizer) {
                        // Six full weeks of a month grid
                        dayCount = 42;
                        monthGrid = true;
                    } else {
                        // Calendar field 5 is DAY_OF_MONTH, so this counts the days left in the
                        // month: from the 12th of a 30-day month it gives 30 - 12 + 1 = 19.
                        dayCount = calendar.getActualMaximum(5) - date.getDay() + 1;
                    }
                    break;
                case 5:
                    dayCount = this.planningLayout.planning.getDisplayedDaysCount();
                    break;
                default:
                    dayCount = 1;
                    break;
            }

            byte month = date.getMonth();
            // Calendar field 3 is WEEK_OF_YEAR of the displayed date, the first week number shown.
            int firstWeek = calendar.get(3);
            String dayMask = this.planningLayout.planning.getDayMask();
            WDDate labelDate = new WDDate(date.getYear(), date.getMonth(), date.getDay());
            this.dayCells = new PackedDate[dayCount];
            this.dayLabels = new String[dayCount];
            int week = firstWeek;
            int weekCount = 1;
            int monthCount = 1;

            for (int i = 0; i < dayCount; ++i) {
                // Each cell takes the calendar's current day before the calendar moves on by one
                // day (field 6, DAY_OF_YEAR).
                PackedDate day = new PackedDate(calendar);
                this.dayCells[i] = day;
                labelDate.setDate(day);
                if (monthGrid) {
                    int dayOfMonth = labelDate.getDay();
                    this.dayLabels[i] = DateUtils.formatDate(labelDate, String.valueOf(dayOfMonth));
                    if (dayOfMonth == 1) {
                        // On the first day of a month the plain day number is combined with the
                        // formatted month text through the format in entry 0.
                        this.dayLabels[i] = StringUtils.format(encodedStrings[0], new String[]{DateUtils.formatDate(labelDate, encodedStrings[1]), this.dayLabels[i]});
                    }
                } else if (i == 0 && this.planningLayout.planning.isDisplayMonthOnFirstDate()) {
                    this.dayLabels[i] = DateUtils.formatDate(labelDate, dayMask + encodedStrings[2]);
                } else {
                    this.dayLabels[i] = DateUtils.formatDate(labelDate, dayMask);
                }

                // Week and month counts grow each time the week number or the month changes from
                // one day to the next. They size the week and month header arrays.
                calendar.add(6, 1);
                int nextWeek = calendar.get(3);
                if (week != nextWeek) {
                    ++weekCount;
                    week = nextWeek;
                }

                byte dayMonth = day.getMonth();
                if (month != dayMonth) {
                    ++monthCount;
                    month = dayMonth;
                }
            }

            if (this.planningLayout.planning.isShowWeekNumbersHeader() && !monthGrid) {
                String weekNumberMask = this.planningLayout.planning.getWeekNumberMask();
                this.weekNumberLabels = new String[weekCount];

                for (int i = 0; i < weekCount; ++i) {
                    // Week numbers are firstWeek, firstWeek + 1 and so on, counted up rather than
                    // read back from the calendar.
                    this.weekNumberLabels[i] = StringUtils.format(weekNumberMask, new String[]{String.valueOf(firstWeek + i)});
                }
            } else {
                this.weekNumberLabels = null;
            }

            if (this.planningLayout.planning.isShowMonthsHeader() && !monthGrid) {
                String monthMask = this.planningLayout.planning.getMonthMask();
                this.monthLabels = new String[monthCount];
                // Month labels start at the displayed date's month and step one month per label.
                labelDate.setDate(date);

                for (int i = 0; i < monthCount; ++i) {
                    this.monthLabels[i] = DateUtils.formatDate(labelDate, monthMask);
                    labelDate.addMonths(1);
                }
            } else {
                this.monthLabels = null;
            }

            if (this.planningLayout.planning.isShowHours() && !monthGrid) {
                String hourMask = this.planningLayout.planning.getHourMask();
                WDHeure hour;
                if (this.planningLayout.organizer) {
                    // Organizer mode always labels the full day from 00 to 23, matching the
                    // 24-hour grid height.
                    hour = new WDHeure(0, 0, 0);
                    this.hourLabels = new String[24];

                    for (int i = 0; i < 24; ++i) {
                        this.hourLabels[i] = DateUtils.formatTime(hour, hourMask, false);
                        hour.addHours(1);
                    }
                } else {
                    TimeOfDay firstHour = this.planningLayout.getDisplayRange();
                    // Example: visible hours 8:30 to 18:00 give 570 minutes, so ceil(9.5) + 1 = 11
                    // labels, starting at 8:00 because the start minutes are dropped.
                    int hourCount = (int) Math.ceil((this.planningLayout.getFooterRange().getTotalMinutes() - firstHour.getTotalMinutes()) / 60.0F) + 1;
                    this.hourLabels = new String[hourCount];
                    hour = new WDHeure(firstHour.getHour(), 0, 0);

                    for (int i = 0; i < hourCount; ++i) {
                        this.hourLabels[i] = DateUtils.formatTime(hour, hourMask, false);
                        hour.addHours(1);
                    }
                }
            }

            // Appointments are rebuilt for the new cells, the metrics follow the new day count,
            // and the pending slot is dropped because it refers to the previous cells.
            this.clear();
            this.updateLayoutMetrics();
            this.releasePendingLayout();
        }
    }

    @Override
    public final void clear() {
        this.clearAppointments();
        int dayCount = this.getDayCount();
        if (dayCount == 0) {
            return;
        }

        int displayGranularity = this.planningLayout.planning.getDisplayGranularity();
        TimeOfDay firstHour = this.planningLayout.getDisplayRange();
        TimeOfDay lastHour = this.planningLayout.getFooterRange();
        boolean continuousAppointment = this.planningLayout.planning.isContinuousAppointment();
        // A UTC calendar has no daylight-saving shifts, so every day is exactly 86400000 ms and
        // the division by that value below gives exact column indexes.
        Calendar calendar = ValueConverter.getUtcCalendar();
        calendar.clear();
        this.dayCells[0].copyTo(calendar);
        long firstDayMillis = calendar.getTimeInMillis();
        this.dayCells[this.dayCells.length - 1].copyTo(calendar);
        long lastDayMillis = calendar.getTimeInMillis();
        long rangeStart;
        long rangeEnd;
        // Below half-day granularity the visible hours bound the displayed period
        if (displayGranularity < 720) {
            // Example: first cell at midnight and visible hours from 8:00 give rangeStart at 8:00
            // of the first day, and rangeEnd is the last visible hour of the last day.
            rangeStart = firstHour.getHour() * 3600000 + firstHour.getMinute() * 60000 + firstDayMillis;
            rangeEnd = lastDayMillis + (lastHour.getHour() * 3600000 + lastHour.getMinute() * 60000);
        } else {
            // 86340000 ms is 23:59, the end of the last displayed day.
            rangeEnd = lastDayMillis + 86340000L;
            rangeStart = firstDayMillis;
        }

        Iterator<WDRendezVous> iterator = this.planningLayout.model.iterateRendezVous();

        while (iterator.hasNext()) {
            WDRendezVous rendezVous = iterator.next();
            WDDateHeure start = (WDDateHeure) rendezVous.getDateDebut();
            WDDateHeure end = (WDDateHeure) rendezVous.getDateFin();
            // An all-day appointment covers 00:00 to 23:59, and its end is set to a copy of its
            // start when it lies before the start.
            if (rendezVous.isAllDay()) {
                if (end.opInf(start)) {
                    end = (WDDateHeure) start.getClone();
                }

                start.setHour(0);
                start.setMinute(0);
                end.setHour(23);
                end.setMinute(59);
            }

            // Seconds and milliseconds are zeroed so every duration and bound is in whole minutes.
            start.setSeconde(0);
            start.setMilliSeconde(0);
            end.setSeconde(0);
            end.setMilliSeconde(0);
            long startMillis = start.toMillis(calendar);
            long endMillis = end.toMillis(calendar);
            long duration = endMillis - startMillis;
            boolean repeating = rendezVous.isRepeating(true);
            long searchFrom;
            if (repeating) {
                // Occurrences are searched from 1000 ms before the later of the range start and
                // the first start. Each found occurrence keeps the original duration, and the next
                // search starts at its end.
                searchFrom = Math.max(rangeStart, startMillis) - 1000L;
            } else {
                searchFrom = 0L;
            }

            // A repeating appointment is placed once per occurrence, a single one only once
            while (true) {
                if (repeating) {
                    Date occurrence = rendezVous.getOccurrence(searchFrom, calendar);
                    if (occurrence == null) {
                        break;
                    }

                    startMillis = occurrence.getTime();
                    endMillis = startMillis + duration;
                    searchFrom = endMillis;
                }

                // An item is kept when it starts at or before rangeStart and ends after it, or
                // when it starts inside the range from rangeStart up to but not including
                // rangeEnd. Example with rangeStart 8:00: 7:00 to 9:00 is kept, 7:00 to 8:00 is
                // dropped. For a repeating appointment, break ends its occurrence search.
                if ((startMillis > rangeStart || endMillis <= rangeStart) && (startMillis < rangeStart || startMillis >= rangeEnd)) {
                    break;
                }

                int resourceIndex;
                // In organizer mode every item uses resource -1. Otherwise the resource is found
                // from the rendezvous description.
                if (this.planningLayout.organizer) {
                    resourceIndex = -1;
                } else {
                    resourceIndex = this.planningLayout.model.indexOfItem(rendezVous.getDescription());
                }

                TimeRange style = this.planningLayout.model.getStyle(this.planningLayout.selectedRange, this.planningLayout.model.getItem(resourceIndex));
                TimeOfDay styleStart = style.getStart();
                TimeOfDay styleEnd = style.getEnd();
                // Index of the cell the item starts in. It is negative when the start lies before
                // the first cell: 2 days and 10 hours after the first midnight gives 2.
                long offset = startMillis - firstDayMillis;
                int firstDay;
                if (offset != 0L) {
                    firstDay = (int) Math.floor(offset / 8.64E07);
                } else {
                    firstDay = 0;
                }

                long span = endMillis - startMillis;
                // Example: 10:00 to 9:00 the next day is 23 hours, so ceil gives 1, and the
                // differing dates with a start hour after the end hour add 1, giving 2. Ending at
                // 00:00 removes a day, so no cell is made for a day the item only touches at
                // midnight.
                int spanDays = Math.max(1, (int) Math.ceil(span / 8.64E07));
                if (start.getYear() != end.getYear() || start.getMonth() != end.getMonth() || start.getDay() != end.getDay()) {
                    if (start.getHour() > end.getHour() || start.getHour() == end.getHour() && start.getMinute() >= end.getMinute()) {
                        ++spanDays;
                    }

                    if (end.getHour() == 0 && end.getMinute() == 0) {
                        --spanDays;
                    }
                }

                for (int dayIndex = 0; dayIndex < spanDays; ++dayIndex) {
                    int cell = firstDay + dayIndex;
                    // Cells past the last column end the loop, and cells before the first one are
                    // skipped.
                    if (cell >= dayCount) {
                        break;
                    }

                    if (cell < 0) {
                        continue;
                    }

                    PackedDate day = this.dayCells[cell];
                    AgendaItem item = new AgendaItem(day, resourceIndex, rendezVous);
                    boolean truncated = false;
                    // weight is the number of columns covered from the first visible one. firstDay
                    // -1 with 3 days gives 2. It is cut to the columns left, and truncated is
                    // marked: firstDay 5, 4 days and 7 columns give 2.
                    if (spanDays > 1) {
                        if (firstDay < 0) {
                            item.weight = firstDay + spanDays;
                        } else {
                            item.weight = spanDays;
                        }

                        if (item.weight + firstDay > dayCount) {
                            item.weight = dayCount - firstDay;
                            truncated = true;
                        }
                    }

                    // Below 720 minutes the exact times are used. The first day starts at the
                    // start time, but not before the first visible hour. For a multi-day item, the
                    // first day ends at the last visible hour, at the end time capped there, or at
                    // the style end, depending on the continuous setting and the mode.
                    if (displayGranularity < 720) {
                        if (dayIndex == 0) {
                            item.startBound = new TimeOfDay(start.getHour(), start.getMinute(), 0);
                            if (firstHour.isAfter(item.startBound)) {
                                item.startBound = firstHour;
                            }

                            if (spanDays > 1) {
                                if (continuousAppointment) {
                                    if (this.planningLayout.organizer) {
                                        item.endBound = lastHour;
                                    } else {
                                        item.endBound = new TimeOfDay(end.getHour(), end.getMinute(), 0);
                                        if (item.endBound.isAfter(lastHour) || truncated) {
                                            item.endBound = lastHour;
                                        }
                                    }
                                } else {
                                    item.endBound = styleEnd;
                                }
                            }
                        }

                        // A single-day item runs through both this block and the one above. The
                        // last day ends at the end time, or at the last visible hour for 00:00,
                        // never past it.
                        if (dayIndex == spanDays - 1) {
                            if (end.getHour() == 0 && end.getMinute() == 0) {
                                item.endBound = lastHour;
                            } else {
                                item.endBound = new TimeOfDay(end.getHour(), end.getMinute(), 0);
                            }

                            if (item.endBound.isAfter(lastHour)) {
                                item.endBound = lastHour;
                            }

                            if (spanDays > 1) {
                                // Unless appointments are continuous and the style start is not
                                // after the end bound, a multi-day item's last day begins at the
                                // style start. In every other case it begins at the first visible
                                // hour.
                                if (!continuousAppointment && !styleStart.isAfter(item.endBound)) {
                                    item.startBound = styleStart;
                                } else {
                                    item.startBound = firstHour;
                                }
                            }
                        } else if (dayIndex > 0) {
                            if (continuousAppointment) {
                                item.startBound = firstHour;
                                item.endBound = lastHour;
                            } else {
                                item.startBound = styleStart;
                                item.endBound = styleEnd;
                            }
                        }
                    } else if (displayGranularity < 1440) {
                        // Half-day granularity: the day is split at the middle of the visible hours
                        int middle = firstHour.getHour() * 60 + firstHour.getMinute() + lastHour.minutesSince(firstHour) / 2;
                        if (spanDays == 1) {
                            if (start.getHour() < 12) {
                                item.startBound = firstHour;
                                if (end.getHour() == 0 && end.getMinute() == 0) {
                                    item.endBound = lastHour;
                                } else {
                                    item.endBound = new TimeOfDay(middle / 60, middle % 60, 0);
                                }
                            } else {
                                item.startBound = new TimeOfDay(middle / 60, middle % 60, 0);
                                item.endBound = lastHour;
                            }
                        } else {
                            if (start.getHour() >= 12 && dayIndex == 0) {
                                item.startBound = new TimeOfDay(middle / 60, middle % 60, 0);
                            } else {
                                item.startBound = firstHour;
                            }

                            if (dayIndex == spanDays - 1) {
                                // A span within one minute of whole days ends at the last visible
                                // hour. Otherwise a last day that ends before noon gets no item at
                                // all, since continue skips adding it.
                                if (Math.abs(span - spanDays * 86400000L) <= 60000L) {
                                    item.endBound = lastHour;
                                } else {
                                    if (end.getHour() < 12) {
                                        continue;
                                    }

                                    item.endBound = new TimeOfDay(middle / 60, middle % 60, 0);
                                }
                            } else {
                                item.endBound = lastHour;
                            }
                        }
                    } else {
                        // At day granularity every item fills the whole visible range.
                        item.startBound = firstHour;
                        item.endBound = lastHour;
                    }

                    // An item whose start bound lies after its end bound is stretched to the last
                    // visible hour.
                    if (item.startBound.isAfter(item.endBound)) {
                        item.endBound = lastHour;
                    }

                    ArrayList<AgendaItem> items = this.cellAppointments.get(day);
                    if (items == null) {
                        items = new ArrayList<>();
                        this.cellAppointments.put(day, items);
                    }

                    items.add(item);
                    // A continuous appointment spanning several days is drawn once from its first day
                    if (item.weight > 1 && continuousAppointment && !this.planningLayout.organizer) {
                        break;
                    }
                }

                // A single appointment passes through the occurrence loop only once.
                if (!repeating) {
                    break;
                }
            }
        }

        // Columns are computed for every displayed day, including days with no items.
        for (int i = 0; i < this.dayCells.length; ++i) {
            this.computeColumns(this.dayCells[i]);
        }
    }

    /**
     * Resets index (column) and rank (highest column of the item's overlap group), then sorts the
     * day's items with AgendaItem's natural order. Each item scans the following items while they
     * share its owner and overlap it, or always on an organizer month grid, and pushes their index
     * past the columns already taken. Example: if A, B and C all overlap pairwise, they get
     * indexes 0, 1 and 2 and each gets rank 2. The scan relies on the sort order, because it stops
     * at the first follower that does not overlap.
     */
    private final void computeColumns(PackedDate day) {
        ArrayList<AgendaItem> items = this.cellAppointments.get(day);
        int size = items != null ? items.size() : 0;

        for (int i = 0; i < size; ++i) {
            AgendaItem item = items.get(i);
            item.rank = 0;
            item.index = 0;
        }

        if (size > 1) {
            Collections.sort(items);
            HashSet<AgendaItem> group = null;
            int maxIndex = 0;

            for (int current = 0; current < size; ++current) {
                AgendaItem item = items.get(current);
                boolean stackAll = this.planningLayout.organizer && this.planningLayout.planning.getDisplayMode() == 3;
                int overlapCount = 0;
                int column = 0;

                for (int other = current + 1; other < size; ++other) {
                    AgendaItem otherItem = items.get(other);
                    // The owner comparison is by reference. Items of different owners never share
                    // a group.
                    if (item.owner != otherItem.owner || !stackAll && !item.overlaps(otherItem)) {
                        break;
                    }

                    ++overlapCount;
                    if (group == null) {
                        group = new HashSet<>();
                    }

                    group.add(item);
                    group.add(otherItem);
                    if (column == item.index) {
                        ++column;
                    } else if (item.index == otherItem.index) {
                        column = item.index + 1;
                    }

                    if (otherItem.index < column) {
                        otherItem.index = column;
                        if (otherItem.index > maxIndex) {
                            maxIndex = otherItem.index;
                        }
                    }

                    ++column;
                }

                // End of an overlapping group: every member gets the group's highest column index
                if (overlapCount == 0 || current == size - 1) {
                    if (group != null) {
                        for (AgendaItem member : group) {
                            member.rank = maxIndex;
                        }

                        group.clear();
                    }

                    maxIndex = 0;
                }
            }
        }

    }

    public final int getDayCount() {
        return this.dayCells != null ? this.dayCells.length : 0;
    }

    /**
     * Selected items are not released, so an item being dragged keeps its resources. Every list
     * and the map are still emptied. A null map, as after scrollToTop, is skipped.
     */
    private final void clearAppointments() {
        if (this.cellAppointments != null && !this.cellAppointments.isEmpty()) {
            Iterator<ArrayList<AgendaItem>> lists = this.cellAppointments.values().iterator();

            while (lists.hasNext()) {
                ArrayList<AgendaItem> items = lists.next();
                Iterator<AgendaItem> itemIterator = items.iterator();

                while (itemIterator.hasNext()) {
                    AgendaItem item = itemIterator.next();
                    if (!item.selected) {
                        item.release();
                    }
                }

                items.clear();
            }

            this.cellAppointments.clear();
        }

    }

    public DayGridView getGridView() {
        return this.gridView;
    }

    /**
     * Returns the month of the middle cell, cell 21 of a 42-cell month grid. It needs at least one
     * day cell.
     */
    public final int getMiddleHour() {
        return this.dayCells[this.dayCells.length / 2].getMonth();
    }

    public final View getScrollContainer() {
        return this.scrollContainer;
    }

    public void invalidateViews() {
        gridView.invalidate();
        headerView.invalidate();
    }

    public final void invalidateGrid() {
        gridView.invalidate();
    }

    /**
     * Static accessors let the companion view classes read and set this layout's state.
     */
    static String[] accessMonthLabels(SchedulerGridLayout layout) {
        return layout.monthLabels;
    }

    static String[] accessWeekNumberLabels(SchedulerGridLayout layout) {
        return layout.weekNumberLabels;
    }

    /**
     * Returns the value just stored, so a caller can assign and use it in one expression.
     */
    static TimeSlot accessSetPendingLayout(SchedulerGridLayout layout, TimeSlot pendingLayout) {
        layout.pendingLayout = pendingLayout;
        return pendingLayout;
    }

    static void accessComputeColumns(SchedulerGridLayout layout, PackedDate day) {
        layout.computeColumns(day);
    }

    static Map<PackedDate, ArrayList<AgendaItem>> accessCellAppointments(SchedulerGridLayout layout) {
        return layout.cellAppointments;
    }

    static TimeSlot accessPendingLayout(SchedulerGridLayout layout) {
        return layout.pendingLayout;
    }

    static String[] accessDayLabels(SchedulerGridLayout layout) {
        return layout.dayLabels;
    }

    static int accessColumnWidth(SchedulerGridLayout layout) {
        return layout.columnWidth;
    }

    static long accessSetAnchorMillis(SchedulerGridLayout layout, long anchorMillis) {
        layout.anchorMillis = anchorMillis;
        return anchorMillis;
    }

    static void accessReleasePendingLayout(SchedulerGridLayout layout) {
        layout.releasePendingLayout();
    }

    static long accessAnchorMillis(SchedulerGridLayout layout) {
        return layout.anchorMillis;
    }

    static float accessPixelsPerMinute(SchedulerGridLayout layout) {
        return layout.pixelsPerMinute;
    }

    static String[] accessHourLabels(SchedulerGridLayout layout) {
        return layout.hourLabels;
    }

    static VerticalScrollView accessScrollContainer(SchedulerGridLayout layout) {
        return layout.scrollContainer;
    }

    static int accessGridHeight(SchedulerGridLayout layout) {
        return layout.gridHeight;
    }

    static PackedDate[] accessDayCells(SchedulerGridLayout layout) {
        return layout.dayCells;
    }

    /**
     * Each entry goes through toCharKey and then decodeString, and the interned results fill
     * encodedStrings.
     */
    private static String[] initEncodedStrings() {
        String[] wrk = new String[] {"", "", ""};

        for (int i = 0; i < wrk.length; ++i) {
            wrk[i] = decodeString(toCharKey(wrk[i]));
        }

        return wrk;
    }

    /**
     * XORs each character in place with a key chosen by its position modulo 5, then returns the
     * interned string.
     */
    private static String decodeString(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] = (char) (c ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Only a one-character string gets an extra XOR before decodeString. Longer strings pass
     * through unchanged.
     */
    private static char[] toCharKey(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x32;
        }
        return chars;
    }

    // The names the other views of the planning use for the members above
    static float getMinuteHeight(SchedulerGridLayout layout) {
        return accessPixelsPerMinute(layout);
    }

    static String[] getHourLabels(SchedulerGridLayout layout) {
        return accessHourLabels(layout);
    }

    /**
     * Same grid view as getGridView.
     */
    final DayGridView getDayGrid() {
        return getGridView();
    }

    /**
     * Same value as getVerticalScroll, the container's vertical scroll offset.
     */
    final int getScrollOffset() {
        return getVerticalScroll();
    }

    /** The period selected on a page is dropped. */
    static void clearPageRange(SchedulerGridLayout layout) {
        accessReleasePendingLayout(layout);
    }

    /** The month a month grid shows (the one of its middle day). */
    final int getDisplayedMonth() {
        return getMiddleHour();
    }

    /** The overlapping appointments of a day are put in columns again. */
    final void refreshDay(PackedDate day) {
        accessComputeColumns(this, day);
    }

    /** The appointments are placed again from the model (after a drag changed one of them). */
    final void initializeDraggedAppointment() {
        clear();
    }

    /** The appointments' rectangles are computed again at the next draw. */
    final void updateAppointmentsUnitRects() {
        invalidateGrid();
    }

    /** The period selected on the grid is dropped. */
    final void clearSelection() {
        // The slot is dismissed and cleared before the grid is invalidated, so the next draw runs
        // with no pending slot.
        releasePendingLayout();
        invalidateGrid();
    }
}
