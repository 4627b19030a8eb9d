/*
 * Stores a day's hours as start and end times with an optional break, each parsed by
 * TimeOfDay.parse. With a break, the fields are expected in the order start < end < breakStart <
 * breakEnd, which isInRange checks. The getters read the fields in that order. updateBreakStart
 * and setEnd parse text with fixed fallbacks of 17:00 and 9:00, then swap values so the earlier
 * time comes first.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.utils.TimeOfDay;

public final class TimeRange {
    private TimeOfDay start = null;
    private TimeOfDay end = null;
    private TimeOfDay breakStart = null;
    private TimeOfDay breakEnd = null;

    /**
     * Parses str, using 17:00 if it is invalid. With a break set, the value becomes breakEnd and
     * is swapped with breakStart if reversed; otherwise it becomes end and is swapped with start.
     */
    public final void updateBreakStart(String str) {
        TimeOfDay packedTime;
        try {
            packedTime = TimeOfDay.parse(str);
        } catch (IllegalArgumentException e) {
            packedTime = new TimeOfDay(17, 0, 0);
        }
        if (this.breakStart != null) {
            this.breakEnd = packedTime;
            if (this.breakStart.isAfter(this.breakEnd)) {
                TimeOfDay packedTime2 = this.breakStart;
                this.breakStart = this.breakEnd;
                this.breakEnd = packedTime2;
                return;
            }
            return;
        }
        this.end = packedTime;
        if (this.start.isAfter(this.end)) {
            TimeOfDay packedTime3 = this.start;
            this.start = this.end;
            this.end = packedTime3;
        }
    }

    public final void clear() {
        this.start = null;
        this.end = null;
        this.breakStart = null;
        this.breakEnd = null;
    }

    /**
     * The arguments do not follow the field order: the second string fills breakEnd, the third end
     * and the fourth breakStart.
     */
    public TimeRange(String str, String str2, String str3, String str4) {
        this.start = TimeOfDay.parse(str);
        this.end = TimeOfDay.parse(str3);
        this.breakStart = TimeOfDay.parse(str4);
        this.breakEnd = TimeOfDay.parse(str2);
    }

    /**
     * Returns false when breakStart is set without breakEnd, when breakEnd is not after
     * breakStart, or when breakStart is not after end; otherwise true only if end is after start.
     * Example: start 8:00, end 12:00, breakStart 14:00, breakEnd 18:00 gives true.
     */
    public final boolean isInRange() {
        if (this.breakStart != null && this.breakEnd == null) {
            return false;
        }
        if (this.breakStart != null && (!this.breakEnd.isAfter(this.breakStart) || !this.breakStart.isAfter(this.end))) {
            return false;
        }
        if (this.end.isAfter(this.start)) {
            return true;
        }
        return false;
    }

    public TimeRange(String str, String str2) {
        this.start = TimeOfDay.parse(str);
        this.end = TimeOfDay.parse(str2);
    }

    /**
     * Parses str into start, using 9:00 if it is invalid, then swaps it with end when it falls
     * after end.
     */
    public final void setEnd(String str) {
        try {
            this.start = TimeOfDay.parse(str);
        } catch (IllegalArgumentException e) {
            this.start = new TimeOfDay(9, 0, 0);
        }
        if (this.end != null && this.start.isAfter(this.end)) {
            TimeOfDay packedTime = this.start;
            this.start = this.end;
            this.end = packedTime;
        }
    }

    /**
     * With a break, the break begins where the first span ends, so that time is held in end.
     */
    public final TimeOfDay getBreakEnd() {
        return this.breakStart != null ? this.end : null;
    }

    /**
     * With a break, the day ends at breakEnd; without one, it ends at end.
     */
    public final TimeOfDay getEnd() {
        return this.breakStart != null ? this.breakEnd : this.end;
    }

    public final TimeOfDay getStart() {
        return this.start;
    }

    public final TimeOfDay getBreakStart() {
        return this.breakStart != null ? this.breakStart : null;
    }

    /** The day has working hours. */
    public final boolean isWorkingDay() {
        // Uses getEnd, so with a break the check compares breakEnd against start.
        TimeOfDay fin = getEnd();
        return this.start != null && fin != null && fin.isAfter(this.start);
    }
}
