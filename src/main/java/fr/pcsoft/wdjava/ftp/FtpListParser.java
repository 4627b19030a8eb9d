package fr.pcsoft.wdjava.ftp;

public interface FtpListParser {
	/**
	 * Parse one line of data and return the corresponding {@link FtpFileEntry}
	 * object.
	 * @param pathPrefix path of the entry, or null to read the path from the line.
	 * @param line a line of the listing
	 * @return a {@link FtpFileEntry} object or null, if the line did not match
	 * the expected format.
	 */
	FtpFileEntry parseLine(String pathPrefix, String line);

	/**
	 * Releases the resources held by the parser
	 */
	void reset();

	boolean isPartialListing();
}
