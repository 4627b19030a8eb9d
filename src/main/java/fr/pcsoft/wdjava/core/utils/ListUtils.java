/*
 * Copies collection elements into arrays, swaps or moves list elements by index, and sorts a list
 * in place with a heap sort. swap and move throw ErrorCodeException carrying the first
 * out-of-range index. heapSort builds a max-heap through siftDown, which swaps through the same
 * checked swap, and it logs a failed check instead of throwing it.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListUtils
{
	/**
	 * Tag for the errors logged by heapSort.
	 */
	private static final String logTag = decode(toCharKey(""));
	
	/**
	 * Reads the elements by position, up to getElementCount narrowed to int.
	 */
	public final static WDObjet[] toObjetArray(final ObjetCollection p_collection){
		final int length = (int) p_collection.getElementCount();
		final WDObjet[] array = new WDObjet[length];
		for(int index=0;index<length;index++){
			array[index]=p_collection.getElementAt(index);
		}
		return array;
	}
	
	public final static String[] toStringArray(final ObjetCollection p_collection){
		final int length = (int) p_collection.getElementCount();
		final String[] array = new String[length];
		for(int index=0;index<length;index++){
			array[index]=p_collection.getElementAt(index).getString();
		}
		return array;
	}
	
	/**
	 * Equal indices return before any range check, so swap(list, 5, 5) succeeds even on an empty
	 * list. Otherwise an index outside 0..size-1 throws with that index as the code.
	 */
	public final static void swap(final List p_collection,final int p_nIndex1,final int p_nIndex2) throws ErrorCodeException{
		if (p_nIndex1 == p_nIndex2) {
			return;
		}
		try {
			if (p_nIndex1 < 0 || p_nIndex1 >= p_collection.size()) {
				throw new ErrorCodeException(p_nIndex1);
			}
		} catch (final ErrorCodeException exception) {
			throw exception;
		}
		try {
			if (p_nIndex2 < 0 || p_nIndex2 >= p_collection.size()) {
				throw new ErrorCodeException(p_nIndex2);
			}
		} catch (final ErrorCodeException exception) {
			throw exception;
		}
		Collections.swap(p_collection, p_nIndex1, p_nIndex2);
	}
	
	/**
	 * Restores the max-heap rule for the subtree at rootPos within the first n elements. The
	 * children of i are at 2i+1 and 2i+2. The larger child swaps with the root when it is greater,
	 * and the sift then continues from that child's position.
	 */
	private static <T> void siftDown(List<T> arr, Comparator<T> comp, int n, int rootPos) throws ErrorCodeException {
        int maxPos = rootPos;

        int leftPos = (2 * rootPos) + 1;
        int rightPos = (2 * rootPos) + 2;
        
        if (leftPos < n  && comp.compare(arr.get(leftPos), arr.get(maxPos)) > 0) {
            maxPos = leftPos;
        }
        
        if (rightPos < n && comp.compare(arr.get(rightPos), arr.get(maxPos)) > 0) {
            maxPos = rightPos;
        }
        
        if (maxPos != rootPos) {
            swap(arr, rootPos, maxPos);
            siftDown(arr, comp, n, maxPos);
        }
    }

	/**
	 * Sorts in ascending order of comp. The first loop builds the heap from the last parent, n/2-1
	 * (index 1 for five elements). The second moves the maximum at index 0 to the end and shrinks
	 * the heap by one each pass. Like any heap sort, equal elements may change their relative
	 * order.
	 */
	public static <T> void heapSort(List<T> arr, Comparator<T> comp) {
		try {
	        int n = arr.size();
	        for(int i = (n / 2) - 1; i >= 0; i--) {
	            siftDown(arr, comp, n, i);
	        }
	        for(int i = n - 1; i >= 0; i--) {
	            swap(arr, 0, i);
	            siftDown(arr, comp, i, 0);
	        }
		} catch (final ErrorCodeException exception) {
			DebugLog.logError(logTag, exception);
		}
    }
	
	/**
	 * Both indices are checked against the size before removal. The element is then removed and
	 * reinserted, so moving index 0 to 2 in [a,b,c] gives [b,c,a].
	 */
	public final static void move(final List p_collection,final int p_nOldIndex,final int p_nNewIndex) throws ErrorCodeException{
		if (p_nOldIndex == p_nNewIndex) {
			return;
		}
		try {
			if (p_nOldIndex < 0 || p_nOldIndex >= p_collection.size()) {
				throw new ErrorCodeException(p_nOldIndex);
			}
		} catch (final ErrorCodeException exception) {
			throw exception;
		}
		try {
			if (p_nNewIndex < 0 || p_nNewIndex >= p_collection.size()) {
				throw new ErrorCodeException(p_nNewIndex);
			}
		} catch (final ErrorCodeException exception) {
			throw exception;
		}
		p_collection.add(p_nNewIndex, p_collection.remove(p_nOldIndex));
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
                    mask = 0x69;
                    break;
                case 1:
                    mask = 0x7D;
                    break;
                case 2:
                    mask = 0x09;
                    break;
                case 3:
                    mask = 0x5C;
                    break;
                default:
                    mask = 0x7b;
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
            key[0]^=0x7B;
        }
        return key;
    }
}
