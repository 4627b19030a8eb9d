package fr.pcsoft.wdjava.core.serialization.binary;

import fr.pcsoft.wdjava.core.serialization.SerializationException;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads back values written by BinarySerializer.
 */
public class BinaryDeserializer {

	private final ByteBuffer entree;

	public BinaryDeserializer(byte[] octets) {
		entree = ByteBuffer.wrap(octets).order(ByteOrder.LITTLE_ENDIAN);
	}

	public int readInt(String nom) throws SerializationException {
		try {
			return entree.getInt();
		} catch (BufferUnderflowException e) {
			throw new SerializationException("Fin des données");
		}
	}
}
