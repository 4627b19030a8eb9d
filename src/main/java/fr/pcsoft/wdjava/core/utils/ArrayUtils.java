package fr.pcsoft.wdjava.core.utils;

import java.lang.reflect.Array;

public class ArrayUtils {
	
	/**
	 * Joins the string representations of a sequence of objects.
	 * @param array The objects to join
	 * @param delimiter The value to insert between each of the objects
	 * @return The resulting string
	 */
	public static String join(Object[] array, String delimiter) {
		StringBuilder output = new StringBuilder();

		for (int cou = 0, size = array.length; cou < size; cou++) {
			if (cou > 0) {
				output.append(delimiter);
			}
			Object elt = array[cou];
			output.append(elt);
		}
		return output.toString();
	}
	
	
	/**
	 * Creates a resized copy of the specified array, trimming or extending it if needed
	 * @param source The array to resize
	 * @param newSize New count of elements
	 * @param ignoreIfLonger Ne rien faire si la taille souhaitée et la taille actuelle du tableau sont équivalentes, ou s'il est de taille plus grande.
	 * @return result
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] resizeArray(T[] source, int newSize, boolean ignoreIfLonger) {
		int oldSize = source.length;
		
		if (newSize == oldSize || (newSize < oldSize && ignoreIfLonger)) {
			return source;
		}
		
		T[] dest = (T[]) Array.newInstance(source.getClass().getComponentType(), newSize);

		System.arraycopy(source, 0, dest, 0, Math.min(oldSize, newSize));
		return dest;
	}
	
	/**
	 * Retourne <code>true</code> si le tableau passé en paramètre est <code>null</code>, ou de taille nulle.
	 * @param array Le tableau à vérifier
	 * @return <code>true</code> si le tableau est <code>null</code>  ou de taille 0, sinon <code>false</code>.
	 */
	public static boolean isNullOrEmpty(byte[] array) {
		return array == null || array.length == 0;
	}
	
	/**
	 * Retourne <code>true</code> si le tableau passé en paramètre est <code>null</code>, ou de taille nulle.
	 * @param array Le tableau à vérifier
	 * @return <code>true</code> si le tableau est <code>null</code>  ou de taille 0, sinon <code>false</code>.
	 */
	public static boolean isNullOrEmpty(Object[] array) {
		return array == null || array.length == 0;
	}
	
}
