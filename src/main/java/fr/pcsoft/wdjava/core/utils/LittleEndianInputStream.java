package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.ValueConverter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;

public final class LittleEndianInputStream extends FilterInputStream {
	private static final String	KEY		= decode(toChars(""));

	private byte				buffer[]	= new byte[8];

	/**
	 * Creates a new stream with little endian ordering for input.
	 * 
	 * @param in
	 *            the bytes to read
	 * @exception IOException
	 * 
	 */
	public LittleEndianInputStream(byte[] in) throws IOException {
		super(new ByteArrayInputStream(in));
		skip(8); // skip head info (8 bytes)
	}

	/**
	 * see the general contract of the <code>readInt</code> method of <code>DataInput</code>.
	 * 
	 * @return the next four bytes of this input stream, interpreted as an <code>int</code>.
	 * @exception EOFException
	 *                if this stream reaches the end before reading all the four bytes.
	 * @exception IOException
	 *                the stream has been closed and the contained input stream does not support reading after close, or another I/O error occurs.
	 * @see java.io.FilterInputStream#in
	 */
	public int readInt() throws IOException {
		readFully(buffer, 0, 4);
		return ((int) (buffer[0] & 0xff) + ((int) (buffer[1] & 0xff) << 8) + ((int) (buffer[2] & 0xff) << 16) + ((int) (buffer[3] & 0xff) << 24));
	}

	/**
	 * see the general contract of the <code>readByte</code> method of <code>DataInput</code>.
	 * 
	 * @return the next byte of this input stream, interpreted as a <code>byte</code>.
	 * @exception EOFException
	 *                if this stream reaches the end before reading all the bytes.
	 * @exception IOException
	 *                the stream has been closed and the contained input stream does not support reading after close, or another I/O error occurs.
	 * @see java.io.FilterInputStream#in
	 */
	public byte readByte() throws IOException {
		int ch = in.read();
		if (ch < 0) {
			throw new EOFException();
		}
		return (byte) ch;
	}

	/**
	 * lit un tableau d'octets
	 */
	public void readFully(byte[] b, int off, int len) throws IOException {
		if (len >= 0) {
			for (int n = off; n < len;) {
				int count = in.read(b, n, len - n);
				if (count < 0) {
					throw new EOFException();
				}
				n += count;
			}
		} else {
			throw new IndexOutOfBoundsException();
		}
	}

	/**
	 * lit une chaine terminée par un octet nul
	 */
	public final String readString() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte b;
		for (int n = read(); n > 0; n = read()) {
			b = (byte) n;
			baos.write(b);
		}
		return ValueConverter.bytesToStringWithCharset(baos.toByteArray(), KEY);
	}

	/**
	 * lit un booléen
	 */
	public final boolean readBoolean() throws IOException {
		int ch = in.read();
		if (ch < 0) {
			throw new EOFException();
		}
		return !(ch == 0);
	}

	/**
	 * Reads a <code>long</code> value.
	 * 
	 * @return the next eight bytes of this input stream, interpreted as a <code>long</code>.
	 * @exception EOFException
	 *                if this stream reaches the end before reading all the eight bytes.
	 * @exception IOException
	 *                the stream has been closed and the contained input stream does not support reading after close, or another I/O error occurs.
	 * @see java.io.FilterInputStream#in
	 */
	public final long readLong() throws IOException {
		readFully(buffer, 0, 8);
		return (((long) buffer[0] & 0xff) + ((long) (buffer[1] & 0xff) << 8) + ((long) (buffer[2] & 0xff) << 16)
				+ ((long) (buffer[3] & 0xff) << 24) + ((long) (buffer[4] & 0xff) << 32) + ((long) (buffer[5] & 0xff) << 40)
				+ ((long) (buffer[6] & 0xff) << 48) + ((long) (buffer[7] & 0xff) << 56));
	}

	/**
	 * Reads a <code>double</code> value.
	 * 
	 * @return the next eight bytes of this input stream, interpreted as a <code>double</code>.
	 * @exception EOFException
	 *                if this stream reaches the end before reading all the eight bytes.
	 * @exception IOException
	 *                the stream has been closed and the contained input stream does not support reading after close, or another I/O error occurs.
	 * @see java.io.FilterInputStream#in
	 */
	public final double readDouble() throws IOException {
		return Double.longBitsToDouble(readLong());
	}

	/**
	 * If <code>n</code> is negative, nothing is skipped.
	 * 
	 * @param n
	 *            the number of bytes to be skipped.
	 * @return the actual number of bytes skipped.
	 * @exception IOException
	 *                if the contained input stream does not support seek, or the stream has been closed and the contained input stream does not support reading after close, or another I/O
	 *                error occurs.
	 */
	public int skipBytes(int n) throws IOException {
		int total = 0;
		int cur = 0;

		while ((total < n) && ((cur = (int) in.skip(n - total)) > 0)) {
			total += cur;
		}

		return total;
	}

	private static String decode(char[] chars) {

		for (int i = 0, j = chars.length; i < j;) {
			switch (i % 5) {

			case 0:
				chars[i] ^= 'E';
				break;

			case 1:
				chars[i] ^= 20;
				break;

			case 2:
				chars[i] ^= 'w';
				break;

			case 3:
				chars[i] ^= 28;
				break;

			default:
				chars[i] ^= 65;
				break;
			}
			i++;
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ 65);
		return chars;
	}

}
