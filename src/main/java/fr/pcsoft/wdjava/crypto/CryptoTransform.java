/*
 * Common contract for the transforms: byte arrays are converted in memory, while files are
 * streamed from a source file into a destination file.
 */
package fr.pcsoft.wdjava.crypto;

import java.io.File;

abstract class CryptoTransform {

  abstract public byte[] decrypt(byte[] p_contenu) throws Exception;

  abstract public void decryptFile(File p_fichier, File p_destination) throws Exception;

  abstract public byte[] encrypt(byte[] p_contenu) throws Exception;

  abstract public void encryptFile(File p_fichier, File p_destination) throws Exception;

}
