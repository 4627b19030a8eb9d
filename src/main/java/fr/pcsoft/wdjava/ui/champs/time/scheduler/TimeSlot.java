/*
 * A grid position: a date, a time of day, a minute offset added to that time, and an index.
 * getDate and getTime fold the sum into a day: each full 1440 minutes moves the date forward, and
 * the remainder gives the time.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import java.util.GregorianCalendar;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;

public final class TimeSlot {
    public PackedDate date = null;
    public TimeOfDay time = null;
    public int offsetMinutes = 0;
    public int index = -1;

    public TimeSlot(PackedDate packedDate, TimeOfDay packedTime, int i, int i2) {
        this.date = packedDate;
        this.time = packedTime;
        this.offsetMinutes = i;
        this.index = i2;
    }

    public final PackedDate getDate() {
        // Example: 23:00 (1380 minutes) plus 120 gives 1500; 1500 / 1440 = 1, so the date moves
        // one day ahead, and getTime gives 1500 % 1440 = 60, which is 01:00.
        int days = (this.time.getMinutes() + this.offsetMinutes) / 1440;
        if (days > 0) {
            GregorianCalendar calendar = ValueConverter.getFrenchCalendar();
            this.date.copyTo(calendar);
            // Field 6 is DAY_OF_YEAR; add carries over into the next year when needed.
            calendar.add(6, days);
            return new PackedDate(calendar);
        }
        return this.date;
    }

    public void clear() {
        this.date = null;
        this.time = null;
    }

    public final TimeOfDay getTime() {
        return new TimeOfDay((this.time.getMinutes() + this.offsetMinutes) % 1440);
    }

    // The name SchedulerGridLayout uses
    public void dismiss() {
        clear();
    }
}
