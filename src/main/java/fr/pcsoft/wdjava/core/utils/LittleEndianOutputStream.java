package fr.pcsoft.wdjava.core.utils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class LittleEndianOutputStream extends FilterOutputStream implements DataWriter {
	private byte buffer[] = new byte[8];

	public final boolean writeString(String str, int maxLength) throws IOException {
		byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
		int nb = bytes.length;
		
		if (maxLength > 0 && nb > maxLength) {
			writeByte(maxLength);
			byte[] newTab = new byte[maxLength];
			System.arraycopy(bytes, 0, newTab, 0, maxLength);
			write(newTab);
			return false;
		} else {
			writeByte(nb);
			write(bytes);
		}
		return true;
	}

	public final void writeByte(int val) throws java.io.IOException {
		out.write(val & 0xff);
		out.write((val >>> 8) & 0xff);
		out.write((val >>> 16) & 0xff);
		out.write((val >>> 24) & 0xff);
	}

	public final void writeLong(long val) throws java.io.IOException {
		buffer[0] = (byte) (val);
		buffer[1] = (byte) (val >>> 8);
		buffer[2] = (byte) (val >>> 16);
		buffer[3] = (byte) (val >>> 24);
		buffer[4] = (byte) (val >>> 32);
		buffer[5] = (byte) (val >>> 40);
		buffer[6] = (byte) (val >>> 48);
		buffer[7] = (byte) (val >>> 56);
		out.write(buffer, 0, 8);
	}

	public final void writeDouble(double val) throws java.io.IOException {
		writeLong(Double.doubleToLongBits(val));
	}

	public final void writeInt(int val) throws java.io.IOException {
		out.write(val);
	}

	public final void writeBoolean(boolean val) throws java.io.IOException {
		writeInt(val ? 1 : 0);
	}

	/**
	 * Creates a new stream with little endian ordering for output.
	 * 
	 * @param out
	 *            the output stream Little endian ordering is used when converting the total number of bytes for the block.
	 */
	public LittleEndianOutputStream(java.io.OutputStream out, int lengthHead) throws IOException {
		this(out, -1, lengthHead);
	}

	/**
	 * @param out
	 * @param typeContainer
	 * @param lengthHead
	 * @throws IOException
	 */
	public LittleEndianOutputStream(OutputStream out, int typeContainer, int lengthHead) throws IOException {
		super(out);
		if (typeContainer >= 0) {
			//on écrit son rang, incrementé de 8
			writeByte(typeContainer + 8);
		}
		// on écrit la taille sur 32 bits
		writeByte(lengthHead);
	}
}
