/*
 * Reads from a byte array in little-endian order, which matches the reversed bytes
 * BinarySerializer writes; every read advances one shared buffer position, so reads must follow
 * the order of the writes.
 */
package fr.pcsoft.wdjava.core.serialization.binary;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serialization.SerializationException;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads back values written by BinarySerializer.
 */
public class BinaryDeserializer {

	private final ByteBuffer entree;

	public BinaryDeserializer(byte[] octets) {
		entree = ByteBuffer.wrap(octets).order(ByteOrder.LITTLE_ENDIAN);
	}

	/**
	 * Running out of bytes becomes a SerializationException.
	 */
	public int readInt(String nom) throws SerializationException {
		try {
			return entree.getInt();
		} catch (BufferUnderflowException e) {
			throw new SerializationException("Fin des données");
		}
	}

	/** Reads back a value written by BinarySerializer.serialiser into the given variable. */
	public void read(String nom, WDObjet valeur) throws SerializationException {
		// Skips the type code that serialiser writes before the text.
		readInt(nom);
		int longueur = readInt(nom);
		// Checked before allocating, so a length of 10 with only 4 bytes left fails here instead
		// of underflowing in get.
		if (longueur < 0 || longueur > entree.remaining()) {
			throw new SerializationException("Fin des données");
		}
		byte[] texte = new byte[longueur];
		entree.get(texte);
		valeur.setValeur(new String(texte, StandardCharsets.UTF_8));
	}
}
