/*
 * Holds the layout state of one appointment in the scheduler grid: the date it belongs to, its
 * start and end times, an integer start that comparisons check first, the drawn rectangle, a
 * selected flag that doubles as the drag flag, and rank, index and weight integers. Items sort by
 * start and then by start time, and overlaps compares the time ranges of two items with the same
 * start. Other scheduler classes read and write the fields through the static accessors, and
 * release drops the references once an item is done.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.graphics.Rect;

import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.rdv.WDRendezVous;

final class AgendaItem implements Comparable<AgendaItem> {

	PackedDate owner = null;
	TimeOfDay startBound = null;
	TimeOfDay endBound = null;

	int start = 0;

	Rect bounds = null;
	boolean selected = false;
	int rank = 0;
	int index = 0;
	/**
	 * Defaults to 1 for items built from a date, position and appointment; the copy constructor
	 * carries the source's value over.
	 */
	int weight = 1;
	WDRendezVous rendezVous = null;

	/**
	 * Copies field by field, so bounds ends up as the same Rect object as the source's, and
	 * changing one item's rectangle in place changes the other's too.
	 */
	AgendaItem(AgendaItem r) {
		rendezVous = r.rendezVous;
		owner = r.owner;
		startBound = r.startBound;
		endBound = r.endBound;
		start = r.start;
		bounds = r.bounds;
		selected = r.selected;
		rank = r.rank;
		index = r.index;
		weight = r.weight;
	}

	/**
	 * Sets only the date, appointment and start; the time bounds stay null until setStartBound and
	 * setEndBound run, and overlaps calls methods on this item's bounds.
	 */
	AgendaItem(PackedDate date,int position,WDRendezVous rdv) {
		owner = date;
		rendezVous = rdv;
		start = position;
	}

	/**
	 * The marker argument is ignored; both marker constructors just delegate to the plain ones.
	 */
	AgendaItem(AgendaItem r, AccessMarker marker) {
		this(r);
	}

	AgendaItem(PackedDate date, int position, WDRendezVous rdv, AccessMarker marker) {
		this(date, position, rdv);
	}

	/**
	 * Items with different starts never overlap. Otherwise the result is true when this item
	 * starts at or before the other's start and ends after it, or starts before the other's end
	 * and ends at or after it. Example: 9:00–10:00 against 9:30–11:00 meets the first test, while
	 * 9:00–10:00 against 10:00–11:00 meets neither, so back-to-back items do not overlap.
	 */
	public final boolean overlaps(AgendaItem other) {
		if( other.start!=start ) {
			return false;
		}
		if( startBound.isBeforeOrSame(other.startBound) && endBound.isAfter(other.startBound) ) {
			return true;
		}
		if( startBound.isBefore(other.endBound) && endBound.isAfterOrSame(other.endBound) ) {
			return true;
		}
		return false;
	}
	
	/**
	 * Clears the object references but leaves the integer fields and the selected flag as they
	 * were.
	 */
	public void release() {
		owner = null;
		rendezVous = null;
		startBound = null;
		endBound = null;
		bounds = null;
	}

	@Override
	public int compareTo(AgendaItem another) {
		if( start==another.start ) {
			if( another.startBound==null ) {
				return startBound==null?0:1;
			}
			return startBound==null?-1:startBound.compareTo(another.startBound);
		}
		return start<another.start?-1:1;
	}

	// Static accessors used by the other scheduler classes.
	static int getRank(AgendaItem item) {
		return item.rank;
	}

	static TimeOfDay getEndBound(AgendaItem item) {
		return item.endBound;
	}

	/**
	 * Like every setter here, returns the value it stored so the call can sit inside an
	 * expression.
	 */
	static PackedDate setOwner(AgendaItem item, PackedDate date) {
		item.owner = date;
		return date;
	}

	static int setIndex(AgendaItem item, int value) {
		item.index = value;
		return value;
	}

	static int getIndex(AgendaItem item) {
		return item.index;
	}

	static TimeOfDay setStartBound(AgendaItem item, TimeOfDay bound) {
		item.startBound = bound;
		return bound;
	}

	static boolean isSelected(AgendaItem item) {
		return item.selected;
	}

	static TimeOfDay getStartBound(AgendaItem item) {
		return item.startBound;
	}

	static int getStart(AgendaItem item) {
		return item.start;
	}

	static int setStart(AgendaItem item, int value) {
		item.start = value;
		return value;
	}

	static int setWeight(AgendaItem item, int value) {
		item.weight = value;
		return value;
	}

	static int setRank(AgendaItem item, int value) {
		item.rank = value;
		return value;
	}

	static WDRendezVous getRendezVous(AgendaItem item) {
		return item.rendezVous;
	}

	static PackedDate getOwner(AgendaItem item) {
		return item.owner;
	}

	static int getWeight(AgendaItem item) {
		return item.weight;
	}

	static Rect getBounds(AgendaItem item) {
		return item.bounds;
	}

	static TimeOfDay setEndBound(AgendaItem item, TimeOfDay bound) {
		item.endBound = bound;
		return bound;
	}

	static boolean setSelected(AgendaItem item, boolean value) {
		item.selected = value;
		return value;
	}

	static Rect setBounds(AgendaItem item, Rect rect) {
		item.bounds = rect;
		return rect;
	}

	// The names DayGridView uses: the appointment shown, and the drag in progress (the item is selected while dragged)
	final WDRendezVous getAppointment() {
		return rendezVous;
	}

	/**
	 * Reads the same flag as isSelected, so a dragged item is also reported as selected.
	 */
	final boolean isDragging() {
		return selected;
	}

	final void setDragging(boolean dragging) {
		selected = dragging;
	}
}
