/*
 * Holds the per-slot states of a rating control and converts between one float rating value and
 * those slots, each slot holding a fill from 0 to 1. updateNotes spreads a value over the slots
 * and tells the control about each slot that changed, sumNotes adds the fills back up, and setSize
 * grows or shrinks the array while keeping the existing states.
 */
package fr.pcsoft.wdjava.ui.champs.rating;

final class NoteArray
{
	final WDChampRating rating;

	private RatingState[] notes;

	public final RatingState getNote(int n) {
		return this.notes[n];
	}
	public final int indexOf(RatingState note) {
		RatingState[] ns = this.notes;
		for (int i = 0, len = ns.length; i < len; i++) {
			if (ns[i] == note)
				return i;
		}
		return -1;
	}
	public final boolean isNoteAt(RatingState note, float val) {
		int n = this.rating.model.indexOf(note);
		// True only when the slot's 1-based position equals the truncated value: val 3.7 truncates
		// to 3 and matches the slot at index 2. A note that is not found has index -1, so it never
		// matches.
		return n + 1 > 0 && n + 1 >= (int) val && n + 1 <= (int) val;
	}

	public final int size() {return this.notes != null ? this.notes.length : 0;}

	NoteArray(WDChampRating rating) {
		this.rating = rating;
		this.notes = null;
	}

	NoteArray(WDChampRating rating, NoteStateMap marker) {
		this(rating);
	}

	public float sumNotes(boolean submitted) {
		RatingState[] ns = this.notes;
		float n = 0;
		// Stops after the first slot below 1, so fills of 1, 1, 0.5, 0 sum to 2.5.
		for (RatingState s: ns) {
			float nn = submitted ? s.getCommittedValue() : s.getValue();
			n += nn;
			if (nn < 1)
				break;
		}
		return n;
	}
	public boolean updateNotes(float value, boolean submitted) {
		boolean change = false;
		int i = 0;
		for (RatingState s : this.notes) {
			// Slot i takes what is left of the value after i full slots. With 2.3 and mode 1 the
			// slots get 1, 1, 0.5 and 0.
			float n = value - i;
			if (n >= 1)
				n = 1;
			else if (n > 0) {
				// rounding mode held in the two low bits of the flags
				switch (this.rating.flags & 3) {
				case 0:
					n = 1;
					break;
				case 1:
					n = (float) (Math.ceil(n * 2) / 2);
					break;
				default:
					break;
				}
			} else
				n = 0;

			// Only slots whose setter reports a change go to onStateChanged, and any such change
			// makes the method return true.
			if (submitted ? s.setCommittedValue(n) : s.setValue(n)) {
				this.rating.onStateChanged(s);
				change = true;
			}
			i++;
		}
		return change;
	}
	public final void setSize(int size) {
		// A size below two is raised to two, and an unchanged size returns before the view is
		// refreshed.
		if (size < 2)
			size = 2;
		int oldsize = this.size();
		if (oldsize == size)
			return;

		RatingState[] notes = new RatingState[size];
		if (oldsize > 0)
			System.arraycopy(this.notes, 0, notes, 0, Math.min(this.notes.length, notes.length));

		// the new slots get fresh states
		int i = oldsize;
		for (; i < size; i++)
			notes[i] = new RatingState();

		this.notes = notes;
		this.rating.refreshView();
	}

	public void reset() {
		// Makes size() return 0, so the next setSize builds every slot fresh.
		this.notes = null;
	}
}
