/*
 * Stores doubles in a growable array window between a head index and a tail index, where head 0
 * and tail -1 mean empty and size is tail minus head plus one. Appends and indexed writes extend
 * the tail, growing or compacting the array through resize. Removals from either end move head or
 * tail, and both reset once the last element goes. Reads such as get, the peeks, min, max and
 * toArray only touch the slots from head to tail. A non-zero default value is written into every
 * slot past the tail when the array is built or resized.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.util.Arrays;

public class DoubleDeque implements Cloneable {
	/**
	 * Built at class load through decode and toCharKey and used as the log tag when copy fails.
	 */
	private static final String logTag = decode(toCharKey(""));

	/**
	 * Indice de remplissage réel le la deque
	 */
	int			m_nTail	= -1;

	/**
	 * Valeur par défaut dans le tableau enternel
	 */
	double			m_fDefaultValue	= 0.0;

	/**
	 * Indice de lecture réel le la deque
	 */
	int			m_nHead	= 0;

	/**
	 * Tableau interne utilisé par la deque
	 */
	double[]	m_tfBuffer;

	/**
	 * The index is relative to head, so get(0) reads the first element; anything outside 0..size-1
	 * throws ArrayIndexOutOfBoundsException instead of reading a slot outside the window.
	 */
	public double get(final int p_nIndex) {
		try {
			if (p_nIndex < 0 || p_nIndex >= size()) {
				throw new ArrayIndexOutOfBoundsException();
			}
		} catch (final ArrayIndexOutOfBoundsException e) {
			throw e;
		}
		return m_tfBuffer[p_nIndex + m_nHead];
	}

	/**
	 * With two or more elements, reads the head slot, zeroes it and advances head. With exactly
	 * one element (head equal to tail), returns it and resets to the empty state. On an empty
	 * deque (head 0, tail -1) it throws.
	 */
	public double removeFirst() {
		try {
			if(m_nHead<m_nTail){
				final double fFirst = m_tfBuffer[m_nHead];
				m_tfBuffer[m_nHead++]=0.0;
				return fFirst;
			}
		} catch (final ArrayIndexOutOfBoundsException e) {
			throw e;
		}
		if(m_nHead!=m_nTail){
			throw new ArrayIndexOutOfBoundsException();
		}
		final double fValue = m_tfBuffer[m_nHead];
		m_nHead = 0;
		m_nTail = -1;
		return fValue;
	}

	/**
	 * An empty deque fails head <= tail because tail is -1, so it throws instead of reading a
	 * slot.
	 */
	public double peekLast() {
		if (m_nHead <= m_nTail) {
			return m_tfBuffer[m_nTail];
		}
		throw new ArrayIndexOutOfBoundsException();
	}

	public double peekFirst() {
		if (m_nHead <= m_nTail) {
			return m_tfBuffer[m_nHead];
		}
		throw new ArrayIndexOutOfBoundsException();
	}

	/**
	 * Writes at position p_nIndex counted from head and moves the tail up when that position lies
	 * past it, so any slots in between join the deque with their current contents. When head plus
	 * index reaches past the array, resize first compacts to head 0 and grows to the larger of
	 * index+1 and 1.5 times the length. With length 4, head 1 and index 3, the array becomes 6
	 * long and the value lands in slot 3. Negative indices throw.
	 */
	public final void setAt(final double p_fValue, final int p_nIndex) {
		if(p_nIndex>=0){
			try{
				if(m_nHead+p_nIndex>=m_tfBuffer.length){
					resize(Math.max(p_nIndex+1, m_tfBuffer.length+(m_tfBuffer.length/2)));
					m_tfBuffer[p_nIndex]=p_fValue;
					m_nTail=p_nIndex;
				}
				else {
					final int p_nPos = p_nIndex + m_nHead;
					m_tfBuffer[p_nPos]=p_fValue;
					if(p_nPos>m_nTail){
						m_nTail=p_nPos;
					}
				}
			}
			catch(ArrayIndexOutOfBoundsException exception){
				throw exception;
			}
		}
		else {
			throw new ArrayIndexOutOfBoundsException();
		}
	}

	/**
	 * Returns 0 for an empty deque; otherwise scans head to tail from Double.MAX_VALUE, and NaN
	 * elements never win the comparison.
	 */
	public final double min(){
		int nCount;
		try {
			nCount = size();
		} catch (final ArrayIndexOutOfBoundsException exception) {
			throw exception;
		}
		if(nCount==0){
			return 0;
		}
		double fMin = Double.MAX_VALUE;
		for(int nIndex=m_nHead;nIndex<=m_nTail;nIndex++){
			final double fValue = m_tfBuffer[nIndex];
			if(fValue<fMin){
				fMin = fValue;
			}
		}
		return fMin;
	}
	
	/**
	 * Capacity is at least 4 even for smaller or negative requests; the fill only runs for a
	 * non-zero default because a new Java array already holds 0.0.
	 */
	public DoubleDeque(final int p_nInitSize,final double p_fDefaultValue) {
		super();
		
		m_tfBuffer = new double[Math.max(4, p_nInitSize)];
		m_fDefaultValue = p_fDefaultValue;
		if(p_fDefaultValue!=0){
			Arrays.fill(m_tfBuffer, 0, m_tfBuffer.length, p_fDefaultValue);
		}
	}

	/**
	 * Mirrors removeFirst at the tail end: zero the slot and step the tail back, or reset to empty
	 * when it removes the last element.
	 */
	public double removeLast() {
		try {
			if(m_nHead<m_nTail){
				final double fLast = m_tfBuffer[m_nTail];
				m_tfBuffer[m_nTail--]=0.0;
				return fLast;
			}
		} catch (final ArrayIndexOutOfBoundsException e) {
			throw e;
		}
		if(m_nHead!=m_nTail){
			throw new ArrayIndexOutOfBoundsException();
		}
		final double fValue = m_tfBuffer[m_nTail];
		m_nHead = 0;
		m_nTail = -1;
		return fValue;
	}

	public int size() {
		return m_nTail - m_nHead+1;  
	}

	/**
	 * Moves the elements to the start of the array, into a new array when p_nSize exceeds the
	 * current length or in place otherwise, then rebases the tail so head is 0. A size of 0 asks
	 * for 1.5 times the element count. Called from addLast with head 2 and tail 3 on a length-4
	 * array, that gives 3, so the two elements only shift to slots 0 and 1 and the tail becomes 1.
	 */
	private final void resize(final int p_nSize) {
		final int nQte = size();
		int nSize = p_nSize;
		if (nSize == 0) {
			nSize = nQte + (nQte / 2);// Par defaut on ajoute 1/2
		}
		final double[] tfBuffer =m_tfBuffer;
		if (nSize > tfBuffer.length) {
			final double[] tfNew = new double[nSize];
			System.arraycopy(tfBuffer, m_nHead, tfNew, 0, nQte);
			m_tfBuffer = tfNew;
		} else {
			System.arraycopy(tfBuffer, m_nHead, tfBuffer, 0, nQte);
		}
		try {
			m_nTail -= m_nHead;
			m_nHead = 0;
			if (m_fDefaultValue != 0) {
				Arrays.fill(m_tfBuffer, m_nTail + 1, m_tfBuffer.length, m_fDefaultValue);
			}
		} catch (final ArrayIndexOutOfBoundsException e) {
			throw e;
		}
	}

	/**
	 * Returns a new array of exactly size elements, so writing to it does not touch the deque.
	 */
	public final double[] toArray() {
		final int nSize = size();
		final double[] tfData = new double[nSize];
		System.arraycopy(m_tfBuffer, m_nHead, tfData, 0, tfData.length);
		return tfData;
	}

	/**
	 * Only resizes when the tail sits on the last slot; the pre-increment then writes just past
	 * the old tail.
	 */
	public void addLast(final double p_fValue) {
		try {
			if (m_nTail == m_tfBuffer.length - 1) {
				resize(0);
			}
		} catch (final ArrayIndexOutOfBoundsException e) {
			throw e;
		}
		m_tfBuffer[++m_nTail] = p_fValue;
	}

	/**
	 * Clones the fields, then clones the buffer separately so the copy and the original do not
	 * share storage. If cloning fails, the error is logged and this same instance is returned.
	 */
	public DoubleDeque copy() {
		try {
			final DoubleDeque doubleDeque = (DoubleDeque) clone();
			doubleDeque.m_tfBuffer = m_tfBuffer.clone();
			return doubleDeque;
		} catch (final CloneNotSupportedException e) {
			DebugLog.logError(logTag, e);
			return this;
		}
	}

	/**
	 * Only resets the indices; old values stay in the array until later writes overwrite them.
	 */
	public void clear() {
		m_nHead=0;
		m_nTail=-1;
	}

	public DoubleDeque(final int p_nInitSize) {
		this(p_nInitSize, 0);
	}

	public final double max() {
		int nCount;
		try {
			nCount = size();
		} catch (final ArrayIndexOutOfBoundsException exception) {
			throw exception;
		}
		if(nCount==0){
			return 0.0;
		}
		double fMax = -Double.MAX_VALUE;
		for(int nIndex=m_nHead;nIndex<=m_nTail;nIndex++){
			final double fValue = m_tfBuffer[nIndex];
			if(fValue>fMax){
				fMax = fValue;
			}
		}
		return fMax;
	}
	
	/**
	 * XORs each character in place with one of five masks chosen by its position modulo 5 and
	 * returns the interned result.
	 */
	private static String decode(char[] k) {
		int max = k.length;
		char mask;
		int offset;
		for (int i = 0; max > i; i++) {
			offset = i % 5;
			switch (offset) {
				case 0:
					mask = 0x11;
					break;
				case 1:
					mask = 0x4D;
					break;
				case 2:
					mask = 0x75;
					break;
				case 3:
					mask = 0x17;
					break;
				default:
					mask = 0x38;
					break;
			}
			k[i] = (char) (k[i] ^ mask);
		}
		return new String(k).intern();
	}

	/**
	 * Turns the string into a char array, and only for a one-character string XORs that character
	 * with a fixed mask first.
	 */
	private static  char[] toCharKey(String k){
		char[] key = k.toCharArray();
		int keyLength = key.length;
		if(keyLength==1){
			key[0]^=0x38;
		}
		return key;
	}
}
