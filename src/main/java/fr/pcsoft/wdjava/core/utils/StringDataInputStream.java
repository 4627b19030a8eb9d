package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class StringDataInputStream extends DataInputStream {

	private static final String[] texts = { decode(encodeToChars("")), decode(encodeToChars("")) };

	public StringDataInputStream(byte[] data) {
		super(new ByteArrayInputStream(data));
	}
 	public final String readString() throws IOException {
 		final int length = readInt();
 		DebugLog.assertAtLeast(length, 0L, texts[0]);
		if (length <= 0) {
 			return null;
 		} else if (length == 1) {
 			read();// 0 mort
 			return "";
 		} else {
			final byte[] data = new byte[length - 1];
			readFully(data, 0, data.length);
			read();// 0 mort
			return ValueConverter.bytesToStringWithCharset(data, texts[1]);
		}
 	}

	private static String decode(char[] values) {
		for (int i = 0, length = values.length; length > i; i++) {
			char value = values[i];
			values[i] = (char) (value ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? (int) '\u000e' : (int) '3') : (int) ',') : (int) '\u001b') : (int) ','));
		}
		return new String(values).intern();
	}
	private static char[] encodeToChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= (int) '\u000e';
		}
		return chars;
	}
 	
}
