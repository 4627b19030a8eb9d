/*
 * Growable sequence of floats, stored in one array between readIndex and lastIndex. It supports
 * removal at both ends, append at the end, indexed get and set, and min/max. Removing from the
 * front only advances readIndex. When an append reaches the end of the array, compact shifts the
 * live elements back to index 0 and enlarges the array if needed. Slots outside the live range get
 * fillValue from the constructor and from compact when that value is non-zero.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.util.Arrays;

public class FloatDeque implements Cloneable {
	private static final String	TAG			= decode(toChars(""));
	int			readIndex	= 0;
	/**
	 * Index of the last element, so size() is lastIndex - readIndex + 1. The empty state is
	 * readIndex 0 with lastIndex -1.
	 */
	int			lastIndex	= -1;
	float				fillValue	= 0f;
	float[]	data;

	/**
	 * ramene les elements au debut du tableau, en l'agrandissant si necessaire<br>
	 * on remplit le reste avec la valeur de remplissage
	 */
	private final void compact(int newSize) {
		// 0 asks for growth by half the current size, so 8 elements give 12 slots. If that still
		// fits in the array, the elements are only shifted down.
		if (newSize == 0) {
			int _int = size();
			newSize = _int + _int / 2;
		}
		if (newSize > data.length) {
			//on utilise de la mémoire en plus
			float[] _floats = new float[newSize];
			System.arraycopy(data, readIndex, _floats, 0, size());
			data = _floats;
		} else
			System.arraycopy(data, readIndex, data, 0, size());
		try {
			lastIndex -= readIndex;
			readIndex = 0;
			if (fillValue != 0)
				Arrays.fill(data, lastIndex + 1, data.length, fillValue);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw e;
		}
	}

	public final float max() {
		float maxValue = -Float.MAX_VALUE;
		try {
			int size = size();
			// An empty deque reports 0 rather than the starting sentinel.
			if (size == 0)
				return 0;
			for (int i = readIndex; i <= lastIndex; i++) {
				float val = data[i];
				if (val > maxValue)
					maxValue = val;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw e;
		}
		return maxValue;
	}

	public final float min() {
		float minValue = Float.MAX_VALUE;
		try {
			int size = size();
			if (size == 0)
				return 0;
			for (int i = readIndex; i <= lastIndex; i++) {
				float val = data[i];
				if (val < minValue)
					minValue = val;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw e;
		}
		return minValue;
	}

	public float get(final int index) {
		final int _index;
		try {
			_index = index;
			if (_index < 0 || _index >= size())
				throw new ArrayIndexOutOfBoundsException();
		} catch (ArrayIndexOutOfBoundsException e) {
			throw e;
		}
		return data[_index + readIndex];
	}

	public final void set(float value, final int index) {
		try {
			if (index >= 0) {
				// l'index depasse la fin du tableau
				if (readIndex + index >= data.length) {
					compact(Math.max(index + 1, data.length + data.length / 2));
					data[index] = value;
					// attention lastindex est l'index du dernier element
					lastIndex = index;
					return;
				}
				int position = index + readIndex;
				data[position] = value;
				// Setting past the last element extends the size, and the skipped slots keep
				// whatever they held.
				if (position > lastIndex)
					lastIndex = position;
				return;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw e;
		}
		// Negative indices end here.
		throw new ArrayIndexOutOfBoundsException();
	}

	/**
	 * Retourne une copie
	 */
	public FloatDeque copy() {
		try {
			FloatDeque cloned = (FloatDeque) this.clone();
			// clone copies only the fields, so the array is cloned separately to keep the two
			// deques from sharing storage.
			cloned.data = this.data.clone();
			return cloned;
		} catch (CloneNotSupportedException e) {
			DebugLog.log(TAG, e);
		}
		// Falls back to returning this same instance when cloning fails.
		return this;
	}

	public FloatDeque(final int size, final float initValue) {
		super();
		// Capacity is at least 4. New arrays start at 0, so filling is only needed for a non-zero
		// initValue.
		data = new float[Math.max(4, size)];
		fillValue = initValue;
		if (fillValue != 0)
			Arrays.fill(data, 0, data.length, fillValue);
	}

	public float peekLast() {
		try {
			if (readIndex <= lastIndex)
				return data[lastIndex];
		} catch (ArrayIndexOutOfBoundsException e) {
			throw e;
		}
		throw new ArrayIndexOutOfBoundsException();
	}

	public void addLast(float value) {
		try {
			// est-on au bout du tableau?
			if (lastIndex == data.length - 1)
				compact(0);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw e;
		}
		// il reste de la place, tant mieux
		data[++lastIndex] = value;
	}

	public int size() {
		return lastIndex - readIndex + 1;
	}

	public float removeLast() {
		// est-on a la fin du tableau
		try {
			if (readIndex < lastIndex) {
				// oui, mais le readIndex est encore plus bas
				float retValue = data[lastIndex];
				// Vacated slots are reset to 0, not to fillValue.
				data[lastIndex--] = 0;
				return retValue;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw e;
		}

		// Removing the only element resets both indices to the empty state, and an empty deque
		// throws.
		if (readIndex == lastIndex) {
			float retValue = data[lastIndex];
			// la liste est vide
			readIndex = 0;
			lastIndex = -1;
			return retValue;
		} else
			throw new ArrayIndexOutOfBoundsException();
	}

	public final float[] toArray() {
		float[] tableau = new float[size()];
		System.arraycopy(data, readIndex, tableau, 0, tableau.length);
		return tableau;
	}

	public float removeFirst() {
		try {
			if (readIndex < lastIndex) {
				float retValue = data[readIndex];
				data[readIndex++] = 0;
				return retValue;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw e;
		}
		if (readIndex == lastIndex) {
			float retValue = data[readIndex];
			readIndex = 0;
			lastIndex = -1;
			return retValue;
		} else
			throw new ArrayIndexOutOfBoundsException();
	}

	public float peekFirst() {
		try {
			if (readIndex <= lastIndex)
				return data[readIndex];
		} catch (ArrayIndexOutOfBoundsException e) {
			throw e;
		}
		throw new ArrayIndexOutOfBoundsException();
	}

	/**
	 * @param initialCapacity
	 */
	public FloatDeque(int initialCapacity) {
		this(initialCapacity, 0f);
	}

	private static String decode(char[] chars) {
		for (int i = 0, j = chars.length; j > i; i++)
			switch (i % 5) {
			case 1:
				chars[i] ^= 'S';
				break;
			case 0:
				chars[i] ^= 'L';
				break;
			case 2:
				chars[i] ^= '2';
				break;
			case 3:
				chars[i] ^= '2';
				break;
			default:
				chars[i] ^= 'r';
			}
		return new String(chars).intern();
	}

	private static char[] toChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ 'r');
		return chars;
	}
}
