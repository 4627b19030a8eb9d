/*
 * Transform that only encodes and decodes bytes with StringUtils and applies no cipher. Its two
 * file methods do nothing, so any destination file is left untouched.
 */
package fr.pcsoft.wdjava.crypto;

import java.io.File;

import fr.pcsoft.wdjava.core.utils.StringUtils;

class EncodingTransform extends CryptoTransform {
	/**
	 * Constructeur
	 */
	EncodingTransform() {
	}

	@Override
  public byte[] decrypt(byte[] p_contenu) throws Exception {
		return StringUtils.decode(p_contenu);
	}

	@Override
  public byte[] encrypt(byte[] p_contenu) throws Exception {
		return StringUtils.encode(p_contenu);
	}
	
  /**
   * Both file methods return at once without reading the source or creating the destination.
   */
  @Override
  public void decryptFile(File p_fichier, File p_destination) throws Exception {
    // Aucun traitement sur les fichiers
  }

  @Override
  public void encryptFile(File p_fichier, File p_destination) throws Exception {
    // Aucun traitement sur les fichiers
  }
}
