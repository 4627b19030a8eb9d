/*
 * Encodes a byte array as Base64 text bytes, using the standard alphabet and '=' padding. encode
 * streams the input through a 1024-byte buffer and turns each complete 3-byte group into four
 * alphabet indices with the four index helpers. Leftover bytes are kept at the start of the buffer
 * for the next read. Once input ends, a switch on the leftover count writes the last group with
 * its padding.
 */
package fr.pcsoft.wdjava.core.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

class Base64Encoder {

	/**
	 * Padding character
	 */
	private static final char PAD_CHAR = '=';

	/**
	 * Filled once at class load: indices 0-25 are A-Z, 26-51 are a-z, 52-61 are 0-9, 62 is '+' and
	 * 63 is '/'.
	 */
	private static byte[]	ENCODE_TABLE	= new byte[64];
	static {
		int j = 0;
		for (char i = 'A'; i <= 'Z'; i++)
			ENCODE_TABLE[j++] = (byte) i;
		for (char i = 'a'; i <= 'z'; i++)
			ENCODE_TABLE[j++] = (byte) i;
		for (char i = '0'; i <= '9'; i++)
			ENCODE_TABLE[j++] = (byte) i;
		ENCODE_TABLE[j++] = '+';
		ENCODE_TABLE[j++] = '/';
	}

	public static byte[] encode(byte[] in) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(in);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			byte[] bytes = new byte[1024];
			byte[] work = new byte[3];
			int available = 0;
			int cb = 0;
			// Each read is appended after the leftover bytes, so one 3-byte group can span two
			// reads.
			while ((cb = bais.read(bytes, available, bytes.length - available)) > 0) {
				if (cb >= 3) {
					// il faut appliquer notre algo
					int nb = cb + available;
					int l;
					for (l = 0; l + 3 <= nb; l += 3) {
						int i1 = firstIndex(bytes, l);
						int i2 = secondIndex(bytes, l);
						int i3 = thirdIndex(bytes, l);
						int i4 = fourthIndex(bytes, l);
						baos.write(ENCODE_TABLE[i1]);
						baos.write(ENCODE_TABLE[i2]);
						baos.write(ENCODE_TABLE[i3]);
						baos.write(ENCODE_TABLE[i4]);
					}
					// les octets restants sont ramenés au debut du tampon
					int to = nb - l;
					// Copies the 0 to 2 unconsumed bytes into work, zero-padded to three, and then
					// back to the start of the buffer.
					for (int i = 0; i < 3; i++) {
						work[i] = (byte) (i < to ? bytes[l + i] : 0);
					}
					System.arraycopy(work, 0, bytes, 0, 3);
					available = to;
				} else
					available += cb;
			}
			// available counts the bytes not yet encoded. Two bytes give three characters plus one
			// '=', and one byte gives two characters plus '=='.
			switch (available) {
			case 3:
				baos.write(ENCODE_TABLE[firstIndex(bytes, 0)]);
				baos.write(ENCODE_TABLE[secondIndex(bytes, 0)]);
				baos.write(ENCODE_TABLE[thirdIndex(bytes, 0)]);
				baos.write(ENCODE_TABLE[fourthIndex(bytes, 0)]);
				break;
			case 2:
				baos.write(ENCODE_TABLE[firstIndex(bytes, 0)]);
				baos.write(ENCODE_TABLE[secondIndex(bytes, 0)]);
				baos.write(ENCODE_TABLE[thirdIndex(bytes, 0)]);
				baos.write(PAD_CHAR);
				break;
			case 1:
				baos.write(ENCODE_TABLE[firstIndex(bytes, 0)]);
				baos.write(ENCODE_TABLE[secondIndex(bytes, 0)]);
				baos.write(PAD_CHAR);
				baos.write(PAD_CHAR);
				break;
			case 0:
				break;
			}
		} finally {
			bais.close();
			baos.close();
		}
		return baos.toByteArray();
	}

	/**
	 * Example: for 'M','a','n' (0x4D, 0x61, 0x6E) the four helpers return 19, 22, 5 and 46, which
	 * the table maps to "TWFu".
	 */
	private static final int fourthIndex(byte[] bytes, int l) {
		return bytes[l + 2] & 0x3f;
	}

	private static final int secondIndex(byte[] bytes, int l) {
		return (bytes[l] & 0x3) << 4 | ((bytes[l + 1] & 0xf0) >>> 4);
	}

	private static final int firstIndex(byte[] bytes, int l) {
		return (bytes[l] & 0xfc) >> 2;
	}

	private static final int thirdIndex(byte[] bytes, int l) {
		return (bytes[l + 1] & 0x0f) << 2 | ((bytes[l + 2] & 0xc0) >>> 6);
	}
}
