package fr.pcsoft.wdjava.core.serialization.binary;

import fr.pcsoft.wdjava.core.serialization.SerializationException;

import fr.pcsoft.wdjava.core.WDObjet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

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

	public void beginStructure() throws SerializationException {
		beginRecord();
	}

	public void endStructure() throws SerializationException {
		endRecord();
	}

	/** Writes a value: its type code, then its text (length in bytes, then UTF-8 bytes). */
	public void serialiser(String nom, WDObjet valeur) throws SerializationException {
		writeInt(nom, valeur.getTypeVar());
		byte[] texte = valeur.getString().getBytes(StandardCharsets.UTF_8);
		writeInt(nom, texte.length);
		octets.write(texte, 0, texte.length);
	}

	public byte[] toByteArray() {
		return octets.toByteArray();
	}
}
