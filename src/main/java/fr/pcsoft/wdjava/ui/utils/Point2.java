/*
 * Holds a mutable integer x/y pair that can be built from two coordinates, left at the origin, or
 * decoded from a byte array. It prints as x, a separator, then y.
 */
package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.LittleEndianInputStream;
import fr.pcsoft.wdjava.core.utils.StreamUtils;

import java.io.Closeable;
import java.io.IOException;

public class Point2
{
	/**
	 * Decoded once at class load: the message logged when decoding fails and the separator used by
	 * toString.
	 */
	private static final String[] strings = new String[] { decryptString(toXorChars("")), decryptString(toXorChars("")) };
	public int x;
	public int y;

	public final void setLocation(int px,int py)
	{
		x=px;
		y=py;
	}
	
	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	/**
	 * Reads two little-endian ints, x first because arguments are evaluated left to right; if
	 * either read throws, setLocation is skipped, the point stays at (0, 0), and the stream is
	 * closed either way.
	 */
	public Point2(byte[] data)
	{
		x = 0;
		y = 0;
		// Déclaration
		LittleEndianInputStream flux=null;
		
		try
		{
			// On extrait les données
			flux=new LittleEndianInputStream(data);
			setLocation(flux.readInt(),flux.readInt());
		}
		catch (IOException e)
		{
			DebugLog.logError(strings[0], e);
		}
		finally
		{
			StreamUtils.closeQuietly((Closeable) flux);
		}
	}
	
	public Point2(int px,int py)
	{
		x = 0;
		y = 0;
		x=px;
		y=py;
	}

	public Point2()
	{
		x = 0;
		y = 0;
	}


	@Override
	public String toString()
	{
		return x+strings[1]+y;
	}


	/**
	 * XORs each char in place with a five-char key chosen by index modulo 5, then interns the
	 * result.
	 */
	private static String decryptString(char[] chars) {
		final int taille = chars.length;
		final char xor[]= {'k', 'B', '\030', 'V', '*' };
		for (int i = 0; taille > i; i++) {
			final char c = chars[i] ;
			chars[i] = (char) (c ^ xor[i%5] );
		}
		return new String(chars).intern();
	}

	private static char[] toXorChars(String chars) {
		char[] ret = chars.toCharArray();
		if(ret.length == 1) {
			ret[0] ^= '*';
		}
		return ret;
	}
}
