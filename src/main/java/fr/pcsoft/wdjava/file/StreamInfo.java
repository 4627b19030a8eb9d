package fr.pcsoft.wdjava.file;

/**
 * What was learnt of a stream by reading it: its length and the MD5 digest of its bytes.
 */
public final class StreamInfo {

	private final long longueur;
	private final String md5;

	public StreamInfo(long longueur, String md5) {
		this.longueur = longueur;
		this.md5 = md5;
	}

	public long getLength() {
		return longueur;
	}

}
