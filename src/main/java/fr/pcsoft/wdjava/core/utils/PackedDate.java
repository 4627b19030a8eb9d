/*
 * Holds a calendar date as bit fields of one long: day in bits 0–7, month in 8–15, year in 16–31,
 * day of week in 32–39, week of the month in 40–47 and a cached holiday flag in 48–55. Getters
 * extract each field by shifting and masking, while equality, hashing and ordering use only day,
 * month and year. now() shares one instance for up to a minute, and isFlagged fills the holiday
 * field on first use.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.types.WDDate;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class PackedDate implements Comparable {
    private long       packedDate  = 0;
    private static long       cachedTimeMillis= 0;
    private static PackedDate cachedNow       = null;


    public PackedDate( Calendar calendar) {
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        // The week of the month is ceil(day / 7), so day 9 gives 2 and day 28 gives 4. Month and
        // weekday go through DateUtils into the numbering the other fields use.
        packedDate =(long) ((short) dayOfMonth & 0xFFL) | ((long)((short) DateUtils.toWdMonth(calendar.get(Calendar.MONTH)) & 0xFF)) << 8 | (long)((short) calendar.get(Calendar.YEAR) & 0xFFFF ) << 16 | ((long)((short) DateUtils.toWdDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK)) & 0xFFL)) << 32  | ((long)((byte) (int) Math.ceil(dayOfMonth / 7.0) & 0xFFL)) << 40;
    }

    private PackedDate( byte  dayOfMonth,  byte  month,  short year) {
        // Sets only day, month and year; the public WDDate constructor adds the remaining fields.
        packedDate = (long) (dayOfMonth | (long) (((month & 0xFF) << 8) | (long) ((year & 0xFFFF) << 16)));
    }

    public PackedDate( WDDate wdDate) {
        this((byte) wdDate.getDay(), (byte) wdDate.getMonth(), (short) wdDate.getYear());
        // The weekday is taken from WDDate as is, without the DateUtils conversion that the
        // Calendar constructor applies.
        packedDate |= ((long)(wdDate.getDayOfWeek() & 0xFF))<<32 | ((long)((byte) (int) Math.ceil(wdDate.getDay() / 7.0) & 0xFF))<<40;
    }

    public final byte getDay() {
        return (byte) (packedDate & 255);
    }

    public final byte getMonth() {
        return (byte) ((packedDate >> 8) & 255);
    }

    public final short getYear() {
        return (short) ((packedDate >> 16) & 0xffff);
    }

    public final byte getDayOfWeek() {
        return (byte) ((packedDate >> 32) & 255);
    }

    public final byte getWeekOfMonth() {
        return (byte) ((packedDate >> 40) & 255);
    }

    public boolean isFlagged() {
        // 0 in bits 48–55 means not yet computed. The first call stores 1 (no) or 2 (yes) from
        // HolidayRules.matchesRule, and later calls return the cached answer without asking again.
        byte flags = (byte) ((packedDate>>48)&0xFFL);
        if (flags==0) {
            flags = ((byte) (HolidayRules.matchesRule(this) ? 2 : 1));
            flags &= 0xFF;
            packedDate |= ((long)flags)<<48;
        }
        return 2==flags;
    }

    public static final PackedDate now () {
        long millis = System.currentTimeMillis();
        // The cached instance is rebuilt only when none exists or more than 60,000 ms have passed,
        // so near midnight it can still return the previous day for up to a minute. All callers
        // share the returned object.
        if (cachedNow==null || millis - cachedTimeMillis > 60000){
            GregorianCalendar calendar = ValueConverter.getFrenchCalendar();
            calendar.setTimeInMillis(millis);
            cachedNow = new PackedDate(calendar);
            cachedTimeMillis = millis;
        }
        return cachedNow;
    }

    public int hashCode(){
        // Uses the same three fields as equals, so dates that isSameDate treats as equal get the
        // same hash.
        return (getYear()&0xFFFF)<<16 | (getMonth()&0xFF)<<8 | (getDay()&0xFF);
    }


    public int compareDates( PackedDate date1) {
        // Returns 1 when this date is later, 0 for the same day and -1 when it is earlier.
        return this.isAfter(date1) ? 1 : (this.isSameDate(date1) ? 0 : -1);
    }


    public boolean isAfter( PackedDate dateToCompare) {
        short currentYear = getYear();
        byte currentMonth = getMonth();
        return currentYear > dateToCompare.getYear()
                || (currentYear == dateToCompare.getYear() && (currentMonth > dateToCompare.getMonth() || (currentMonth == dateToCompare.getMonth() && getDay() > dateToCompare.getDay())));
    }

    public boolean isSameDate( PackedDate targetDate) {
        if (targetDate == null) {
            return false;
        } else {
            return getDay() == targetDate.getDay() && getMonth() == targetDate.getMonth() && getYear() == targetDate.getYear();
        }
    }

    public boolean equals( Object obj) {
        // An argument that is not a PackedDate falls back to identity comparison.
        return obj instanceof PackedDate ? isSameDate((PackedDate) obj) : super.equals(obj);
    }

    public int compareTo( Object obj) {
        // An argument that is not a PackedDate fails the cast with a ClassCastException.
        return this.compareDates((PackedDate) obj);
    }


    public final boolean isOutside( PackedDate rangeStart,  PackedDate rangeEnd) {
        // Example: with only rangeEnd set, any date after it is outside; a null bound leaves that
        // side open.
        return rangeStart != null && rangeStart.isAfter(this) || rangeEnd != null && this.isAfter(rangeEnd);
    }

    public String toString() {
        // Day comes first, with no padding, unlike toSortableString.
        return getDay() + "/" + getMonth() + "/" + getYear();
    }

    public String toSortableString() {
        // Year, then month, then day, each passed through ValueConverter.padNumber with widths 4,
        // 2 and 2.
        return new StringBuffer(8).append(ValueConverter.padNumber(getYear(), 4)).append(ValueConverter.padNumber(getMonth(), 2)).append(ValueConverter.padNumber(getDay(), 2)).toString();
    }

    public final void copyTo( Calendar calendar) {
        // Only year, month and day are set; other calendar fields, such as the time of day, keep
        // their values.
        calendar.set(getYear(),  DateUtils.toCalendarMonth(getMonth()), getDay());
    }

    public boolean isSaturday() {
        // In the stored weekday numbering, 6 is Saturday and 7 is Sunday.
        return getDayOfWeek() == 6;
    }


    public boolean isSunday() {
        return getDayOfWeek() == 7;
    }

    // The names the agenda and the planning use for the members above
    public boolean isSameDay( PackedDate date) {
        return isSameDate(date);
    }

    public int compare( PackedDate date) {
        return compareDates(date);
    }

    /** The date as "YYYYMMDD". */
    public String toDateString() {
        return toSortableString();
    }

    public String getDateString() {
        return toSortableString();
    }

    public boolean isHoliday() {
        // Returns the same lazily cached value as isFlagged.
        return isFlagged();
    }
}
