package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.utils.PackedTime;

public final class TimeRange {
    private PackedTime start = null;
    private PackedTime end = null;
    private PackedTime breakStart = null;
    private PackedTime breakEnd = null;

    public final void updateBreakStart(String str) {
        PackedTime packedTime;
        try {
            packedTime = PackedTime.parse(str);
        } catch (IllegalArgumentException e) {
            packedTime = new PackedTime(17, 0, 0);
        }
        if (this.breakStart != null) {
            this.breakEnd = packedTime;
            if (this.breakStart.isAfter(this.breakEnd)) {
                PackedTime packedTime2 = this.breakStart;
                this.breakStart = this.breakEnd;
                this.breakEnd = packedTime2;
                return;
            }
            return;
        }
        this.end = packedTime;
        if (this.start.isAfter(this.end)) {
            PackedTime packedTime3 = this.start;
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

    public TimeRange(String str, String str2, String str3, String str4) {
        this.start = PackedTime.parse(str);
        this.end = PackedTime.parse(str3);
        this.breakStart = PackedTime.parse(str4);
        this.breakEnd = PackedTime.parse(str2);
    }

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
        this.start = PackedTime.parse(str);
        this.end = PackedTime.parse(str2);
    }

    public final void setEnd(String str) {
        try {
            this.start = PackedTime.parse(str);
        } catch (IllegalArgumentException e) {
            this.start = new PackedTime(9, 0, 0);
        }
        if (this.end != null && this.start.isAfter(this.end)) {
            PackedTime packedTime = this.start;
            this.start = this.end;
            this.end = packedTime;
        }
    }

    public final PackedTime getBreakEnd() {
        return this.breakStart != null ? this.end : null;
    }

    public final PackedTime getEnd() {
        return this.breakStart != null ? this.breakEnd : this.end;
    }

    public final PackedTime getStart() {
        return this.start;
    }

    public final PackedTime getBreakStart() {
        return this.breakStart != null ? this.breakStart : null;
    }
}
