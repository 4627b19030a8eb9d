/*
 * Pairs writing and reading for each format, XML or binary, so a value read back must consume
 * exactly what its own serialize wrote, in the same order, from the matching deserializer.
 */
package fr.pcsoft.wdjava.core.serialization;

import fr.pcsoft.wdjava.core.serialization.binary.BinaryDeserializer;
import fr.pcsoft.wdjava.core.serialization.binary.BinarySerializer;
import fr.pcsoft.wdjava.core.serialization.xml.XmlDeserializer;
import fr.pcsoft.wdjava.core.serialization.xml.XmlSerializer;

import java.io.IOException;

/**
 * A value that writes itself in XML or in binary, and reads itself back.
 */
public interface WDSerializable {

	void serialize(XmlSerializer sortie) throws IOException, SerializationException;

	void deserialize(XmlDeserializer entree) throws SerializationException;

	void serialize(BinarySerializer sortie) throws IOException, SerializationException;

	void deserialize(BinaryDeserializer entree) throws SerializationException;
}
