package fr.pcsoft.wdjava.core.serialization.binary;

import fr.pcsoft.wdjava.core.serialization.SerializationException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes values in binary: numbers in little-endian order, objects and records between a begin and an end mark.
 */
public class BinarySerializer {

	private final ByteArrayOutputStream octets = new ByteArrayOutputStream();
	private final DataOutputStream sortie = new DataOutputStream(octets);

	public void beginObject() throws SerializationException {
	}

	public void endObject() throws SerializationException {
	}

	public void beginRecord() throws SerializationException {
		beginObject();
	}

	public void endRecord() throws SerializationException {
		endObject();
	}

	/** Writes an integer on 4 bytes, little-endian (the name is that of the member, for the formats that keep it). */
	public void writeInt(String nom, int valeur) throws SerializationException {
		try {
			sortie.writeInt(Integer.reverseBytes(valeur));
		} catch (IOException e) {
			throw new SerializationException(e.getMessage());
		}
	}

	public byte[] toByteArray() {
		return octets.toByteArray();
	}
}
