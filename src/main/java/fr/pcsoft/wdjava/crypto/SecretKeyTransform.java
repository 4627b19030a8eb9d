/*
 * Transform using a secret key built directly from the first 16 chars of the password. The same
 * algorithm name serves both for the key spec and as the Cipher transformation. Array encryption
 * encodes the ciphertext with StringUtils, and decryption decodes it first. File methods stream
 * raw bytes through Cipher streams.
 */
package fr.pcsoft.wdjava.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

class SecretKeyTransform extends CryptoTransform {

  /**
   * Decoded once at class load through toMaskedChars then decodeString.
   */
  private final static String  algorithm         = decodeString(toMaskedChars(""));

  private final String         key;

 
  /**
   * Constructeur
   * La clé est limitée à 16 caractères.
   */
  SecretKeyTransform(String p_motDePasse) {
    // Only the first 16 chars are kept: a 20-char password keeps chars 0 to 15. A null password
    // throws at length().
    key = p_motDePasse.length() > 16 ? p_motDePasse.substring(0, 16) : p_motDePasse;
  }

  @Override
  public byte[] decrypt(byte[] p_contenu) throws Exception {
    // The key bytes come from the app charset, so 16 chars can give more than 16 bytes if a char
    // encodes to several bytes.
    SecretKeySpec secretKeySpec = new SecretKeySpec(ValueConverter.getBytesInAppCharset(key), algorithm);
    // The input is the encoded form produced by encrypt, so it is decoded before deciphering.
    byte[] donnees = StringUtils.decode(p_contenu);
    Cipher cipher = Cipher.getInstance(algorithm);
    cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
    return cipher.doFinal(donnees);
  };

  @Override
  public void decryptFile(File p_fichier, File p_destination) throws Exception {
    SecretKeySpec secretKeySpec = new SecretKeySpec(ValueConverter.getBytesInAppCharset(key), algorithm);
    Cipher cipher = Cipher.getInstance(algorithm);
    cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

    CipherInputStream ins = null;
    FileOutputStream out = null;

    try {
      ins = new CipherInputStream(new FileInputStream(p_fichier), cipher);
      out = new FileOutputStream(p_destination);
      int nb;
      byte[] buf = new byte[1024];
      // The copy loop ends when read returns -1.
      while ((nb = ins.read(buf)) >= 0) {
        out.write(buf, 0, nb);
      }
    } finally {
      if (ins != null)
        ins.close();
      if (out != null)
        out.close();
    }

  }

  @Override
  public byte[] encrypt(byte[] p_contenu) throws Exception {
    SecretKeySpec secretKeySpec = new SecretKeySpec(ValueConverter.getBytesInAppCharset(key), algorithm);
    Cipher cipher = Cipher.getInstance(algorithm);
    cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
    byte[] donnees = cipher.doFinal(p_contenu);
    // Encoding the ciphertext lets decrypt reverse it with StringUtils.decode.
    return StringUtils.encode(donnees);
  }

  @Override
  public void encryptFile(File p_fichier, File p_destination) throws Exception {
    SecretKeySpec secretKeySpec = new SecretKeySpec(ValueConverter.getBytesInAppCharset(key), algorithm);
    Cipher cipher = Cipher.getInstance(algorithm);
    cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);

    FileInputStream ins = null;
    CipherOutputStream out = null;
    try {
      ins = new FileInputStream(p_fichier);
      out = new CipherOutputStream(new FileOutputStream(p_destination), cipher);
      int nb;
      byte[] buf = new byte[1024];
      while ((nb = ins.read(buf)) >= 0) {
        out.write(buf, 0, nb);
      }
    } finally {
      if (ins != null)
        ins.close();
      // Closing the CipherOutputStream flushes the final block through doFinal.
      if (out != null)
        out.close();
    }
  }

  // Décode une chaîne masquée par XOR avec une clé tournante de 5 valeurs
  private static String decodeString(char[] p_caracteres) {
    int length = p_caracteres.length;
    for (int i = 0; length > i; i++) {
      char c = p_caracteres[i];
      int keyIndex = i % 5;
      // The XOR mask follows i % 5: 0 gives 72, 1 gives 99, 2 gives 97, 3 gives 16, 4 gives 107;
      // index 5 uses 72 again.
      p_caracteres[i] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 107 : 16 : 97 : 99 : 72));
    }
    return new String(p_caracteres).intern();
  }

  private static char[] toMaskedChars(String p_chaine) {
    char[] caracteres = p_chaine.toCharArray();
    // Only a single-char string is XORed with 0x6b; any other length passes through as is.
    if (caracteres.length == 1) {
      caracteres[0] ^= 0x6b;
    }
    return caracteres;
  }
}
