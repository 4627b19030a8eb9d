/*
 * Compresses and decompresses byte arrays in GZIP format entirely in memory. Both methods return
 * null or empty input unchanged and return null when the stream work throws. Both close their
 * streams through StreamUtils.closeQuietly.
 */
package fr.pcsoft.wdjava.core.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Outils pour compresser/décompresser des données au format GZIP.
 */
public class GzipUtils
{
	/**
	 * Reads the inflated stream in 4096-byte chunks until read returns a non-positive count. The
	 * output buffer starts with the compressed length as its capacity and grows as needed.
	 */
	public static final byte[] decompress(byte[] p_tbCompressed) {
		byte[] tbData = p_tbCompressed;
		if(tbData!=null && tbData.length>0){
			final ByteArrayInputStream oBuffer = new ByteArrayInputStream(tbData);
			final ByteArrayOutputStream oOut = new ByteArrayOutputStream(tbData.length);
			GZIPInputStream oUnzipper = null;
			try {
				oUnzipper = new GZIPInputStream(oBuffer);
				final byte[] tcBuffer = new byte[4096];
				int nLength;
				while ((nLength = oUnzipper.read(tcBuffer)) > 0) {
					oOut.write(tcBuffer, 0, nLength);
				}
				oOut.flush();
				tbData = oOut.toByteArray();
			} catch (final Exception e) {
				tbData=null;
			}
			finally{
				StreamUtils.closeQuietly(oOut);
				StreamUtils.closeQuietly((Closeable) oUnzipper);
			}
		}
		return tbData;
	}

	public static final byte[] compress(byte[] p_tbData) {
		byte[] tbData = p_tbData;
		if (tbData!=null && tbData.length>0) {
			final ByteArrayOutputStream oBuffer = new ByteArrayOutputStream(tbData.length/2);
			GZIPOutputStream oZipper = null;
			try {
				oZipper = new GZIPOutputStream(oBuffer);
				oZipper.write(p_tbData);
				oBuffer.flush();
			} catch (final Exception e) {
				tbData=null;
			}
			finally{
				StreamUtils.closeQuietly(oZipper);
			}
			// The bytes are taken from oBuffer only after the zipper is closed, because
			// GZIPOutputStream writes its remaining data and trailer on close.
			if(tbData!=null){
				tbData = oBuffer.toByteArray();
			}
			StreamUtils.closeQuietly(oBuffer);
		}
		return tbData;
	}
}
