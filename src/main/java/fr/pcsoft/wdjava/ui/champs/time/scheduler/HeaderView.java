/*
 * Draws the header strip above one scheduler grid page and reports the strip's height. onDraw
 * stacks up to four bands, each headersHeight tall: month labels, week-number labels, day labels,
 * and, outside organizer mode, hour labels at the bottom. Labels, day cells, column width and
 * pixels per minute come from the owning SchedulerGridLayout. Font, colour, alignment and border
 * come from the planning's styles. Every band draws with the layout's shared textPaint and
 * clipRect and overwrites them. onMeasure adds up the same bands, so its height must be changed
 * whenever a band is added to onDraw.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import fr.pcsoft.wdjava.core.utils.DateUtils;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.style.StyleConstants;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.ComposantLayout;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

final class HeaderView extends View {
    /**
     * Looked for in the planning's day mask by both drawHeaders and onMeasure; each occurrence
     * found adds one headersHeight to the day band.
     */
    private static final String DAY_MARK = decryptChars(toKeyChars(""));
    /**
     * The page this header serves; every label array, the day cells, the column width, the shared
     * paint and the clip rectangle are reached through it.
     */
    final SchedulerGridLayout grid;

    /**
     * Paints the hour row once per day column. It skips when there are no days or no hour labels,
     * or when the layout is an organizer. Labels are thinned out when a one-hour cell is narrower
     * than a label.
     */
    private final void drawTimeGrid(Canvas canvas) {
        int dayCount = this.grid.getDayCount();
        if (dayCount != 0 && SchedulerGridLayout.accessHourLabels(this.grid) != null && SchedulerGridLayout.accessHourLabels(this.grid).length != 0 && !this.grid.planningLayout.organizer) {
            Style stylePlageHoraire = this.grid.planningLayout.planning.getStylePlageHoraire();
            FontImpl font = (FontImpl) stylePlageHoraire.getProperty(4, true);
            if (font != null) {
                font.applyToPaint(this.grid.planningLayout.textPaint);
            }
            this.grid.planningLayout.textPaint.setColor(this.grid.planningLayout.getTextColor(stylePlageHoraire));
            BorderSnapshot border = (BorderSnapshot) stylePlageHoraire.getProperty(1, true);
            // Minimum cell width: the first hour label's measured width, rounded up, plus
            // cellPadding on both sides.
            int textWidth = ((int) Math.ceil((double) this.grid.planningLayout.textPaint.measureText(SchedulerGridLayout.accessHourLabels(this.grid)[0]))) + (PlanningLayout.cellPadding * 2);
            int hourStep = 1;
            // Doubles the step through 1, 2, 4 and 8 hours until one step of pixels is at least
            // textWidth, and stops at 8. Example: at 0.5 px/min with textWidth 50, one hour gives
            // 30 px and two hours give 60 px, so every second label is drawn.
            while (hourStep * 60 * SchedulerGridLayout.accessPixelsPerMinute(this.grid) < textWidth && hourStep < 8) {
                hourStep *= 2;
            }
            int step = hourStep * 60;
            int columnWidth = this.grid.getColumnWidth();
            int length = SchedulerGridLayout.accessHourLabels(this.grid).length;
            // The row takes the bottom headersHeight pixels of the view; left starts at 0 and is
            // then moved to each cell's right edge.
            this.grid.planningLayout.clipRect.bottom = getHeight();
            this.grid.planningLayout.clipRect.top = this.grid.planningLayout.clipRect.bottom - this.grid.planningLayout.planning.getHeadersHeight();
            this.grid.planningLayout.clipRect.left = 0;
            // i is the x where the current day column starts; i2 counts minutes from that column's
            // left edge to the current cell's right edge.
            int i = 0;
            int i2 = 0;
            for (int i3 = 0; i3 < dayCount; i3++) {
                for (int i4 = 0; i4 < length; i4 += hourStep) {
                    if (i4 == 0) {
                        // The first cell runs to the next full hour after the display start, plus
                        // the rest of the step. Example: an 8:30 start with a 2-hour step gives 30
                        // + 60 = 90 minutes.
                        i2 = (60 - this.grid.planningLayout.getDisplayRange().getMinuteOfHour()) + ((hourStep - 1) * 60);
                    } else if (i4 != length - 1) {
                        i2 += step;
                    } else {
                        // Reached only when the index lands exactly on the last label. That label
                        // gets a partial cell ending at the footer's minutes; if the footer falls
                        // on a full hour, the label is not drawn.
                        TimeOfDay footerRange = this.grid.planningLayout.getFooterRange();
                        if (footerRange.getMinuteOfHour() == 0) {
                            break;
                        }
                        i2 += (hourStep - 1) * 60;
                        i2 += footerRange.getMinuteOfHour();
                    }
                    this.grid.planningLayout.clipRect.right = ((int) Math.ceil((double) (i2 * SchedulerGridLayout.accessPixelsPerMinute(this.grid)))) + i;
                    // Clamped to the day column so the rounded pixel edge cannot run into the next
                    // day.
                    if (this.grid.planningLayout.clipRect.right > i + columnWidth) {
                        this.grid.planningLayout.clipRect.right = i + columnWidth;
                    }
                    if (border != null) {
                        border.draw(canvas, this.grid.planningLayout.clipRect, null);
                    }
                    ComposantLayout.drawText(canvas, SchedulerGridLayout.accessHourLabels(this.grid)[i4], this.grid.planningLayout.clipRect, PlanningLayout.cellPadding, 0, 1, this.grid.planningLayout.textPaint, false);
                    this.grid.planningLayout.clipRect.left = this.grid.planningLayout.clipRect.right;
                }
                // The next day's cells start at the last right edge drawn, which the clamp keeps
                // within this column.
                i = this.grid.planningLayout.clipRect.right;
            }
        }
    }

    /**
     * Paints the month, week-number and day bands from top to bottom. top moves down by
     * headersHeight after each band that is present. Nothing is drawn when there are no days.
     */
    private final void drawHeaders(Canvas canvas) {
        int dayCount = this.grid.getDayCount();
        if (dayCount == 0) {
            return;
        }
        int headersHeight = this.grid.planningLayout.planning.getHeadersHeight();
        int columnWidth = this.grid.getColumnWidth();
        boolean weekDayNames = true;
        int top;
        if ((SchedulerGridLayout.accessMonthLabels(this.grid) != null ? SchedulerGridLayout.accessMonthLabels(this.grid).length : 0) > 0) {
            Style styleEnteteMois = this.grid.planningLayout.planning.getStyleEnteteMois();
            FontImpl font = (FontImpl) styleEnteteMois.getProperty(4, true);
            if (font != null) {
                font.applyToPaint(this.grid.planningLayout.textPaint);
            }
            this.grid.planningLayout.textPaint.setColor(this.grid.planningLayout.getTextColor(styleEnteteMois));
            int alignH = ((Integer) styleEnteteMois.getProperty(6, StyleConstants.DEFAULT_ALIGN_H)).intValue();
            int alignV = ((Integer) styleEnteteMois.getProperty(7, StyleConstants.DEFAULT_ALIGN_V)).intValue();
            BorderSnapshot border = (BorderSnapshot) styleEnteteMois.getProperty(1, true);
            // The first day cell's month starts the comparison; dayCells is read for indexes up to
            // dayCount - 1.
            byte month = SchedulerGridLayout.accessDayCells(this.grid)[0].getMonth();
            int width = 0;
            int left = 0;
            int day = 0;
            int labelIndex = 0;
            // A month cell is drawn only when the month changes or on the last day; labelIndex
            // moves to the next month label only after a cell is drawn.
            while (day < dayCount) {
                width += columnWidth;
                int nextLabelIndex;
                if (SchedulerGridLayout.accessDayCells(this.grid)[day].getMonth() == month && day != dayCount - 1) {
                    nextLabelIndex = labelIndex;
                } else {
                    month = SchedulerGridLayout.accessDayCells(this.grid)[day].getMonth();
                    int right = left + width;
                    this.grid.planningLayout.clipRect.set(left, 0, right, 0 + headersHeight);
                    if (border != null) {
                        border.draw(canvas, this.grid.planningLayout.clipRect, null);
                    }
                    String[] labels = SchedulerGridLayout.accessMonthLabels(this.grid);
                    nextLabelIndex = labelIndex + 1;
                    ComposantLayout.drawText(canvas, labels[labelIndex], this.grid.planningLayout.clipRect, PlanningLayout.cellPadding, alignH, alignV, this.grid.planningLayout.textPaint, false);
                    left = right;
                }
                day++;
                labelIndex = nextLabelIndex;
            }
            top = 0 + headersHeight;
        } else {
            top = 0;
        }
        int weekCount;
        if (SchedulerGridLayout.accessWeekNumberLabels(this.grid) != null) {
            weekCount = SchedulerGridLayout.accessWeekNumberLabels(this.grid).length;
        } else {
            weekCount = 0;
        }
        if (weekCount > 0) {
            Style styleEnteteNumSemaine = this.grid.planningLayout.planning.getStyleEnteteNumSemaine();
            FontImpl font = (FontImpl) styleEnteteNumSemaine.getProperty(4, true);
            if (font != null) {
                font.applyToPaint(this.grid.planningLayout.textPaint);
            }
            this.grid.planningLayout.textPaint.setColor(this.grid.planningLayout.getTextColor(styleEnteteNumSemaine));
            int alignH = ((Integer) styleEnteteNumSemaine.getProperty(6, StyleConstants.DEFAULT_ALIGN_H)).intValue();
            int alignV = ((Integer) styleEnteteNumSemaine.getProperty(7, StyleConstants.DEFAULT_ALIGN_V)).intValue();
            BorderSnapshot border = (BorderSnapshot) styleEnteteNumSemaine.getProperty(1, true);
            // A week cell covers 7 columns, or the displayed day count for period type 1, and
            // never more than dayCount columns. Example: 5 days with another period type gives
            // min(5, 7) = 5 columns.
            int weekWidth = Math.min(dayCount, this.grid.planningLayout.planning.getPeriodType() == 1 ? this.grid.planningLayout.planning.getDisplayedDaysCount() : 7) * columnWidth;
            int firstWeekWidth = columnWidth;
            // The first week may be partial: it grows while each following day's day-of-week is
            // greater than day 0's, and stops where the week wraps around.
            for (int day = 1; day < dayCount && SchedulerGridLayout.accessDayCells(this.grid)[day].getDayOfWeek() > SchedulerGridLayout.accessDayCells(this.grid)[0].getDayOfWeek(); day++) {
                firstWeekWidth += columnWidth;
            }
            // The right edge of the last day column; the last week cell is clipped to it.
            int maxRight = this.grid.getDayCount() * SchedulerGridLayout.accessColumnWidth(this.grid);
            int left = 0;
            int week = 0;
            while (week < weekCount) {
                int width = week == 0 ? firstWeekWidth : weekWidth;
                int right = width + left;
                this.grid.planningLayout.clipRect.set(left, top, right, top + headersHeight);
                if (this.grid.planningLayout.clipRect.right > maxRight) {
                    this.grid.planningLayout.clipRect.right = maxRight;
                }
                if (border != null) {
                    border.draw(canvas, this.grid.planningLayout.clipRect, null);
                }
                ComposantLayout.drawText(canvas, SchedulerGridLayout.accessWeekNumberLabels(this.grid)[week], this.grid.planningLayout.clipRect, PlanningLayout.cellPadding, alignH, alignV, this.grid.planningLayout.textPaint, false);
                week++;
                left = right;
            }
            top += headersHeight;
        }
        // Each DAY_MARK found in the day mask makes the day band one headersHeight taller;
        // markFound is then passed to drawText for these labels.
        String dayMask = this.grid.planningLayout.planning.getDayMask();
        int index = -1;
        int dayHeight = headersHeight;
        boolean markFound = false;
        while (true) {
            index = dayMask.indexOf(DAY_MARK, index + 1);
            // an empty mark (hidden) is found everywhere: it counts no line
            if (index < 0 || DAY_MARK.isEmpty()) {
                break;
            }
            dayHeight += headersHeight;
            markFound = true;
        }
        Style styleEnteteJourSemaine = this.grid.planningLayout.planning.getStyleEnteteJourSemaine();
        FontImpl font = (FontImpl) styleEnteteJourSemaine.getProperty(4, true);
        if (font != null) {
            font.applyToPaint(this.grid.planningLayout.textPaint);
        }
        this.grid.planningLayout.textPaint.setColor(this.grid.planningLayout.getTextColor(styleEnteteJourSemaine));
        int alignH = ((Integer) styleEnteteJourSemaine.getProperty(6, StyleConstants.DEFAULT_ALIGN_H)).intValue();
        int alignV = ((Integer) styleEnteteJourSemaine.getProperty(7, StyleConstants.DEFAULT_ALIGN_V)).intValue();
        BorderSnapshot border = (BorderSnapshot) styleEnteteJourSemaine.getProperty(1, true);
        // Seven weekday names replace the per-day labels only in an organizer layout with period
        // type 3.
        if (!this.grid.planningLayout.organizer || this.grid.planningLayout.planning.getPeriodType() != 3) {
            weekDayNames = false;
        }
        if (weekDayNames) {
            dayCount = 7;
        }
        int left = 0;
        int day = 0;
        while (day < dayCount) {
            int right = left + columnWidth;
            this.grid.planningLayout.clipRect.set(left, top, right, top + dayHeight);
            if (border != null) {
                border.draw(canvas, this.grid.planningLayout.clipRect, null);
            }
            String label;
            if (weekDayNames) {
                // Counted from the planning's first day of the week and wrapped into 1 to 7.
                // Example: first day 2 with column 6 gives 8, which becomes 1.
                int dayOfWeek = this.grid.planningLayout.planning.getFirstDayWeek() + day;
                if (dayOfWeek > 7) {
                    dayOfWeek -= 7;
                }
                // The full day name is used when the column is at least the widest day name plus
                // SHORT_NAME_THRESHOLD; otherwise the upper-cased initial is used.
                if (SchedulerGridLayout.accessColumnWidth(this.grid) >= this.grid.planningLayout.maxDayNameWidth + UnitConverter.SHORT_NAME_THRESHOLD) {
                    label = DateUtils.getDayName(dayOfWeek);
                } else if (SchedulerGridLayout.accessColumnWidth(this.grid) >= this.grid.planningLayout.maxDayNameWidth + UnitConverter.SHORT_NAME_THRESHOLD) {
                    label = DateUtils.getShortDayName(dayOfWeek, false);
                } else {
                    label = DateUtils.getDayInitial(dayOfWeek).toUpperCase();
                }
            } else {
                // When there are fewer day labels than columns, the extra columns get empty text.
                label = day < SchedulerGridLayout.accessDayLabels(this.grid).length ? SchedulerGridLayout.accessDayLabels(this.grid)[day] : "";
            }
            ComposantLayout.drawText(canvas, label, this.grid.planningLayout.clipRect, PlanningLayout.cellPadding, alignH, alignV, this.grid.planningLayout.textPaint, markFound);
            day++;
            left = right;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawHeaders(canvas);
        drawTimeGrid(canvas);
    }

    @Override
    protected void onMeasure(int i, int i2) {
        int i3;
        int headersHeight = this.grid.planningLayout.planning.getHeadersHeight();
        if (SchedulerGridLayout.accessMonthLabels(this.grid) == null || SchedulerGridLayout.accessMonthLabels(this.grid).length <= 0) {
            i3 = 0;
        } else {
            i3 = 0 + headersHeight;
        }
        if (SchedulerGridLayout.accessWeekNumberLabels(this.grid) != null && SchedulerGridLayout.accessWeekNumberLabels(this.grid).length > 0) {
            i3 += headersHeight;
        }
        i3 += headersHeight;
        String dayMask = this.grid.planningLayout.planning.getDayMask();
        int i4 = -1;
        do {
            i4 = dayMask.indexOf(DAY_MARK, i4 + 1);
            if (i4 < 0 || DAY_MARK.isEmpty()) {
                break;
            }
            i3 += headersHeight;
        } while (true);
        if (!(this.grid.planningLayout.organizer || SchedulerGridLayout.accessHourLabels(this.grid) == null || SchedulerGridLayout.accessHourLabels(this.grid).length <= 0)) {
            i3 += headersHeight;
        }
        setMeasuredDimension(View.MeasureSpec.getSize(i), i3);
    }

    HeaderView(SchedulerGridLayout schedulerGridLayout, Context context) {
        super(context);
        this.grid = schedulerGridLayout;
    }

    // Decodes the obfuscated string constant with a rotating XOR key.
    private static String decryptChars(char[] cArr) {
        int length = cArr.length;
        int i = 0;
        while (length > i) {
            int i2;
            char c = cArr[i];
            switch (i % 5) {
                case 0:
                    i2 = 124;
                    break;
                case 1:
                    i2 = 16;
                    break;
                case 2:
                    i2 = 88;
                    break;
                case 3:
                    i2 = 51;
                    break;
                default:
                    i2 = 95;
                    break;
            }
            cArr[i] = (char) (i2 ^ c);
            i++;
        }
        return new String(cArr).intern();
    }

    /**
     * Only a one-character input is XORed with 95 before decoding; longer or empty input is
     * returned unchanged.
     */
    private static char[] toKeyChars(String str) {
        char[] toCharArray = str.toCharArray();
        if (toCharArray.length == 1) {
            toCharArray[0] = (char) (toCharArray[0] ^ 95);
        }
        return toCharArray;
    }
}
