package fr.pcsoft.wdjava.database.hf;

/**
 * An SQL driver that takes binary values in its statements (hexadecimal literals) rather than as text.
 */
public interface SqlBinaryFormatter
{
}
