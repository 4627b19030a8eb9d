/*
 * Body that can write its bytes to a stream and carries an optional part name.
 */
package fr.pcsoft.wdjava.net.http;

import java.io.IOException;
import java.io.OutputStream;

interface WritableContent extends ContentInfo {
	public abstract void writeTo(OutputStream out) throws IOException;
	public abstract String getName();
}
