package fr.pcsoft.wdjava.file;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A stream that can be read once ahead (analyze) to learn its length and MD5 digest, then read from its start.
 */
public final class AnalyzingInputStream extends BufferedInputStream {

	private StreamInfo info = null;

	public AnalyzingInputStream(InputStream in) {
		super(in);
	}

	/** Reads the whole stream to learn its length and digest, then goes back to its start. */
	public void analyze() throws IOException {
		mark(Integer.MAX_VALUE);
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e.getMessage());
		}
		byte[] tampon = new byte[8192];
		long longueur = 0;
		for (int n; (n = read(tampon)) > 0;) {
			md5.update(tampon, 0, n);
			longueur += n;
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : md5.digest()) {
			hex.append(String.format("%02x", b & 0xFF));
		}
		info = new StreamInfo(longueur, hex.toString());
		reset();
	}

	public StreamInfo getInfo() {
		return info;
	}
}
