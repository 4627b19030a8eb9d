package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Implémentation d'un flux d'entrée fourni par le code natif
 */
public final class NativeInputStream
    extends
        InputStream
{
	/**
	 * Handle natif du flux d'entrée
	 */
	private long m_nHndNativeStream=0;

	/**
	 * Constructeur du buffer de saisie à partir du handle natif fournit
	 * @param p_nHandle le handle natif généré par le code natif
	 */
	public NativeInputStream(final long p_nHandle){
		super();
		m_nHndNativeStream=p_nHandle;
	}

	@Override
	public int read() throws IOException {
		final byte b[]=new byte[1];
		int nRetour;
		try {
			nRetour=read(b,0,1);
			if(nRetour!=-1){
				nRetour=b[0] & 0xFF;
			}
		} 
		catch (IOException e) {
			throw e;
		}
		return nRetour;
	}
	
	/**
	 * Implémentation de la classe {@link InputStream}
	 */
	@Override
	public int read(final byte[] p_tbData, final int p_nOffset, final int p_nSize) throws IOException {
		int nRetour;
		try {
			nRetour = WDJNIHelper.readStream(m_nHndNativeStream,p_tbData,p_nOffset,p_nSize);
			if(nRetour==0){
				return -1;
			}
		} catch (final WDJNIException e) {
			throw new IOException(e.getMessage());
		}
		return nRetour;
	}
}
