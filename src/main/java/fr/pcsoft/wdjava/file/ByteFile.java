package fr.pcsoft.wdjava.file;

/**
 * A kind of file known by the bytes its content starts with.
 */
public class ByteFile
{
	private final byte[] signature;

	public ByteFile(byte[] signature)
	{
		this.signature = signature;
	}
}
