/*
 * Keeps a set of selected row indexes in a BitSet, along with the lowest and highest selected
 * index, so that scans only cover that span. Every bit change goes through select(int) or
 * deselect(int), which widen the changedMin/changedMax span. The range operations that change bits
 * end with notifyChanged, which sends that span to the listener as one SelectionRange and, while
 * the multiple flag is on, also adds it to a pending span. setMultiple sends the pending span as
 * one more event when the flag flips. Only mode 4 counts as single mode, and the mode decides how
 * two-index calls are narrowed.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.util.BitSet;

public class BitSelection implements SelectionModel {
	private static final int NONE = -1;
	private static final int MAX_INDEX = Integer.MAX_VALUE;
	/**
	 * Tag passed to DebugLog.assertionFailed when setMode meets a current mode it has no case for.
	 */
	private static final String debugTag = decryptString(toXorChars(""));
	private SelectionListener listener;
	private BitSet selectedBits;
	protected int mode;
	/**
	 * Bounds of the set bits; Integer.MAX_VALUE and -1 mark an empty set, so isEmpty reduces to
	 * minSelected > maxSelected.
	 */
	private int minSelected;
	private int maxSelected;
	/**
	 * Span gathered by notifyChanged while multiple is true, sent and reset by flushPending;
	 * pendingMax == -1 means nothing is waiting.
	 */
	private int pendingMin;
	private int pendingMax;
	/**
	 * Span of indexes whose bit actually flipped since the last notifyChanged; a no-op select or
	 * deselect leaves it untouched.
	 */
	private int changedMin;
	private int changedMax;
	private boolean multiple;
	public BitSelection() {
		// The starting mode 99 is not single mode, so two-index calls start out in the multi-row
		// branch.
		this.mode = 99;
		this.minSelected = Integer.MAX_VALUE;
		this.maxSelected = -1;
		this.pendingMin = Integer.MAX_VALUE;
		this.pendingMax = -1;
		this.changedMin = Integer.MAX_VALUE;
		this.changedMax = -1;
		this.multiple = false;
		this.selectedBits = new BitSet(32);
	}

	/**
	 * Walks the union of the current and new ranges, selecting indexes only in the new one and
	 * deselecting those only in the current one. An empty range is passed as (Integer.MAX_VALUE,
	 * -1), so the min and max here reduce to the other range. For example, current 2..4, new 3..6,
	 * preserveEdges true: 2 is deselected and 3..6 are selected.
	 */
	private void applyRange(int currentStart, int currentEnd, int newStart, int newEnd, boolean preserveEdges) {
		int iStart = Math.min(newStart, currentStart);
		int iEnd = Math.max(newEnd, currentEnd);
		for (int iTemp = iStart; iTemp <= iEnd; iTemp++) {
			boolean previouslySelected = (iTemp >= currentStart) && (iTemp <= currentEnd);
			boolean newSelected = (iTemp >= newStart) && (iTemp <= newEnd);
			// preserveEdges decides the overlap: true keeps those indexes selected, false clears
			// them.
			if (newSelected && previouslySelected) {
				if (preserveEdges) {
					previouslySelected = false;
				} else {
					newSelected = false;
				}
			}

			if (newSelected) {
				this.select(iTemp);
			} else if (previouslySelected) {
				this.deselect(iTemp);
			}
		}

		this.notifyChanged();
	}

	@Override
	public void extendSelection(int from, int to) {
		if (from != -1 && to != -1) {
			int iStart = Math.min(from, to);
			int iEnd = Math.max(from, to);
			// Outside single mode, when the start lies above the lowest selected index, the end
			// grows to maxSelected. For example, with 2..8 selected, (5,6) becomes 5..8. That
			// range is then passed as the current range with an empty new range, so it is
			// deselected.
			if (!this.isSingleMode() && (iStart > minSelected)) {
				iEnd = maxSelected >= iEnd ? maxSelected : iEnd;
			}

			applyRange(iStart, iEnd, 2147483647, -1, false);
		}

	}

	/**
	 * A negative index makes BitSet.get throw IndexOutOfBoundsException.
	 */
	private void deselect(int index) {
		if (!this.selectedBits.get(index)) {
			return;
		}
		this.selectedBits.clear(index);
		this.markChanged(index);
		// When a bound is cleared, it is moved inward to the next set bit. For example, with
		// {2,5}, clearing 2 moves minSelected through 3 and 4 to 5.
		if (index == this.minSelected) {
			this.minSelected++;

			while ((this.minSelected <= this.maxSelected) && !this.selectedBits.get(this.minSelected)) {
				this.minSelected++;
			}
		}

		if (index == this.maxSelected) {
			this.maxSelected--;

			while ((this.minSelected <= this.maxSelected) && !this.selectedBits.get(this.maxSelected)) {
				this.maxSelected--;
			}
		}

		// The scans leave min > max but not at the sentinels, so they are reset here to keep the
		// empty encoding exact.
		if (this.isEmpty()) {
			this.minSelected = Integer.MAX_VALUE;
			this.maxSelected = -1;
		}

	}

	/**
	 * Moves each bit at or above index up by count, then clears the count slots starting at index.
	 * For example, {3,4} with (2,2) gives {5,6}.
	 */
	@Override
	public void shiftSelection(int index, int count) {
		// The loop runs from the top down, so each source bit is read before a lower move can
		// overwrite it.
		for (int iTemp = maxSelected; iTemp >= index; iTemp--) {
			if (selectedBits.get(iTemp)) {
				select(iTemp + count);
			} else {
				deselect(iTemp + count);
			}
		}
		for (int iTemp = index; iTemp <= index + count - 1; iTemp++) {
			deselect(iTemp);
		}
		notifyChanged();
	}

	/**
	 * Does nothing unless a pending span exists. It clears the pending span before firing, so the
	 * event reports the gathered span only once.
	 */
	protected void flushPending(boolean multiple) {
		if (this.pendingMax == -1) {
			return;
		}
		int iStart = this.pendingMin;
		int iEnd = this.pendingMax;
		this.pendingMin = Integer.MAX_VALUE;
		this.pendingMax = -1;
		fireSelectionChanged(iStart, iEnd, multiple);
	}

	/**
	 * Scans only minSelected..maxSelected. For example, {2,4,7} fills 3 of a 6-slot array, which
	 * is then trimmed to [2,4,7]. An empty set returns a zero-length array, never null.
	 */
	@Override
	public final int[] getSelectedIndices() {
		int min = this.getMinSelected();
		int max = this.getMaxSelected();
		int[] selection = null;
		if (min != -1 && max != -1) {
			selection = new int[max - min + 1];
			int selectionCount = 0;

			for (int iTemp = min; iTemp <= max; iTemp++) {
				if (this.isSelected(iTemp)) {
					selection[selectionCount] = iTemp;
					++selectionCount;
				}
			}

			if (selectionCount < selection.length) {
				int[] newSelection = new int[selectionCount];
				System.arraycopy(selection, 0, newSelection, 0, selectionCount);
				selection = newSelection;
			}
		} else {
			selection = new int[0];
		}

		return selection;
	}

	/**
	 * An event always fires when bits flipped; multiple mode also adds the span to the pending
	 * one.
	 */
	protected final void notifyChanged() {
		if(this.changedMax == -1) {
			return;
		}
		boolean fMultiple = this.isMultiple();
		if(this.isMultiple()) {
			this.pendingMin = Math.min(this.pendingMin, this.changedMin);
			this.pendingMax = Math.max(this.pendingMax, this.changedMax);
		}

		int fromIndex = this.changedMin;
		int toIndex = this.changedMax;
		// The span is reset before firing, so any change the listener makes during the callback
		// starts a new span.
		this.changedMin = Integer.MAX_VALUE;
		this.changedMax = -1;
		this.fireSelectionChanged(fromIndex, toIndex, fMultiple);
	}

	public final void setListener(SelectionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * The listener is read once into a local variable; nothing is fired when it is null.
	 */
	protected void fireSelectionChanged(int fromIndex, int toIndex, boolean multiple) {
		SelectionListener listener = this.listener;
		if (listener != null) {
			SelectionRange avent = new SelectionRange(this, fromIndex, toIndex, multiple);
			listener.onSelectionChanged(avent);
		}

	}

	/**
	 * Copies the bit that lies (iEnd - iStart + 1) positions higher into each index from iStart
	 * upward, shifting the selection down over the range. For example, {1,5,6} with (2,3) gives
	 * {1,3,4}.
	 */
	@Override
	public void toggleRange(int index1, int index2) {
	    int iStart = Math.min(index1, index2);
	    int iEnd = Math.max(index1, index2);
	    
		// maxSelected is re-read on every pass, so the loop stops early once deselect shrinks it.
		for (int iTemp = iStart; iTemp <= maxSelected; iTemp++) {
			if (selectedBits.get(iEnd - iStart + 1 + iTemp)) {
				select(iTemp);
			} else {
				deselect(iTemp);
			}
		}
		notifyChanged();
	}

	/**
	 * After this, any call that reads selectedBits throws NullPointerException.
	 */
	public void release() {
		this.selectedBits = null;
		this.listener = null;
	}

	private final void markChanged(int index) {
		this.changedMin = Math.min(this.changedMin, index);
		this.changedMax = Math.max(this.changedMax, index);
	}

	/**
	 * Outside single mode the start is replaced by index2, so only index2 is selected; in single
	 * mode the whole index1..index2 span is selected. The old span is passed as the current range,
	 * so everything else is cleared and the overlap is kept.
	 */
	@Override
	public void setRangeSelected(int index1, int index2) {
		int iMin = index1;
		int iMax = index2;
		if (index1 != -1 && index2 != -1) {
			if (!this.isSingleMode()) {
				iMin = index2;
			} else {
				iMin = index1;
			}

			applyRange(minSelected, maxSelected, Math.min(iMin, iMax), Math.max(iMin, iMax), true);
		}
	}

	@Override
	public final int getMinSelected() {
		return isEmpty() ? -1 : minSelected;
	}

	/**
	 * The switch tests the current mode, not newMode. From modes 3, 5 and 99, more than one
	 * selected row collapses to the lowest one, because those modes are not single mode and
	 * setRangeSelected keeps only index2. Any other current mode except 4 only logs an assertion
	 * and leaves the mode unchanged.
	 */
	public final void setMode(int newMode) {
		switch (this.mode) {
			case 3:
			case 5:
			case 99:
				if (this.getSelectionCount() > 1) {
					int selectedIndex = this.getMinSelected();
					this.setRangeSelected(selectedIndex, selectedIndex);
				}

				this.mode = newMode;
				break;
			case 4:
				this.mode = newMode;
				break;
			default:
				DebugLog.assertionFailed(debugTag);
		}

	}

	/**
	 * The range is applied as the new range against an empty current range, so its indexes become
	 * selected. Outside single mode that range is index2 alone.
	 */
	@Override
	public void deselectRange(int index1, int index2) {
		if (index1 != -1 && index2 != -1) {
			int iMin;
			int iMax;
			if (!this.isSingleMode()) {
				iMin = index2;
			} else {
				iMin = index1;
			}
			iMax = index2;

			applyRange(2147483647, -1, Math.min(iMin, iMax), Math.max(iMin, iMax), true);
		}
	}

	@Override
	public final int getMode() {
		return mode;
	}

	/**
	 * Only a real flip marks a change and widens the bounds.
	 */
	private final void select(int index) {
		if (selectedBits.get(index)) {
			return;
		}

		selectedBits.set(index);
		markChanged(index);

		minSelected = Math.min(minSelected, index);
		maxSelected = Math.max(maxSelected, index);
	}

	/**
	 * When the set is empty the loop runs once with -1, and isSelected rejects it before touching
	 * the BitSet, so the result is 0.
	 */
	@Override
	public final int getSelectionCount() {
		int min = this.getMinSelected();
		int max = this.getMaxSelected();
		int selectionCount = 0;

		for (int iTemp = min; iTemp <= max; iTemp++) {
			if (this.isSelected(iTemp)) {
				++selectionCount;
			}
		}
		return selectionCount;
	}

	@Override
	public final int getMaxSelected() {
		return maxSelected;
	}

	public final SelectionListener getListener() {
		return listener;
	}

	/**
	 * Only a real change of the flag sends the pending span, tagged with the new value.
	 */
	public void setMultiple(boolean multiple) {
		if (multiple != this.multiple) {
			this.multiple = multiple;
			this.flushPending(multiple);
		}
	}

	@Override
	public final boolean isEmpty() {
		return minSelected > maxSelected;
	}

	@Override
	public final boolean isSingleMode() {
		return mode == 4;
	}

	/**
	 * When the set is empty, maxSelected is -1, so extendSelection does nothing.
	 */
	@Override
	public void reselectCurrent() {
		extendSelection(minSelected, maxSelected);
	}

	public boolean isMultiple() {
		return multiple;
	}

	/**
	 * The bounds are checked first, so an index outside the span, even a negative one, never
	 * reaches BitSet.get.
	 */
	@Override
	public final boolean isSelected(int index) {
		return index >= minSelected && index <= maxSelected && selectedBits.get(index);
	}

	/**
	 * XORs each char in place with a key picked by its position modulo 5, then interns the result.
	 */
	private static String decryptString(final char[] data) {
		int length = data.length;
		for (int i = 0; length > i; i++) {
			char c = data[i];
			int key = i % 5;
			data[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 108 : 42 : 93 : 53 : 74));
		}
		return new String(data).intern();
	}

	/**
	 * Only a one-char array has its char XORed; other lengths pass through unchanged.
	 */
	private static char[] toXorChars(final String data) {
		char[] chars = data.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x6c;
		}
		return chars;
	}

	// ---- the names its callers also use ----

	/** Selects the rows from index1 to index2 and only them. */
	public final void setSelection(int index1, int index2) {
		// Follows setRangeSelected's mode rule, so outside single mode only index2 ends up
		// selected.
		setRangeSelected(index1, index2);
	}

	/** Adds the rows from index1 to index2 to the selection. */
	public final void select(int index1, int index2) {
		// The current range is empty, so other rows stay as they are.
		applyRange(Integer.MAX_VALUE, -1, Math.min(index1, index2), Math.max(index1, index2), true);
	}

	/** Removes the rows from index1 to index2 from the selection. */
	public final void deselect(int index1, int index2) {
		applyRange(Math.min(index1, index2), Math.max(index1, index2), Integer.MAX_VALUE, -1, false);
	}

	/** Deselects every row. */
	public final void clear() {
		// Passes the whole span as the current range with an empty new range, which deselects
		// every set bit and fires one event.
		if (!isEmpty()) {
			applyRange(minSelected, maxSelected, Integer.MAX_VALUE, -1, false);
		}
	}

	public final int getSelectionMode() {
		return getMode();
	}

	public final int getModeSelection() {
		return getMode();
	}

	/**
	 * Returns -1 when nothing is selected.
	 */
	public final int getFirstSelected() {
		return getMinSelected();
	}

	public final boolean isSelectionne(int index) {
		return isSelected(index);
	}

	public final int getSelectedCount() {
		return getSelectionCount();
	}
}
