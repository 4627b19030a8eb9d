/*
 * Password-based transform: each call derives a key from the password, salt and iteration count
 * through SecretKeyFactory. It then builds a cipher from that key's algorithm. Array results of
 * encrypt are passed through StringUtils.encode, and decrypt expects that encoded form. Files are
 * streamed raw, without that encoding step. No cipher or key is kept between calls, so instances
 * hold only the password.
 */
package fr.pcsoft.wdjava.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import fr.pcsoft.wdjava.core.utils.StringUtils;

class PasswordTransform extends CryptoTransform {

  /**
   * Used both in the key spec and in the PBEParameterSpec; encryption and decryption must use the
   * same value, or decryption fails.
   */
  private final static int    iterationCount = 19;
  /**
   * Resolved once at class load: toMaskedChars prepares the chars, then decodeString unmasks them.
   */
  private final static String algorithm      = decodeString(toMaskedChars(""));
  private final static byte[] salt           =  {};

  private final String        password;

  /**
   * Constructeur
   */
  PasswordTransform(String p_motDePasse) {
    this.password = p_motDePasse;
  }

  @Override
  public byte[] decrypt(byte[] p_contenu) throws Exception {
    // The key is derived again on every call; nothing is cached, so each call pays for the full
    // derivation.
    PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt, iterationCount);
    SecretKey pbeKey = SecretKeyFactory.getInstance(algorithm).generateSecret(pbeKeySpec);
    // Undo StringUtils.encode from encrypt before deciphering; passing raw cipher bytes here would
    // not round-trip.
    byte[] donnees = StringUtils.decode(p_contenu);
    Cipher cipher = Cipher.getInstance(pbeKey.getAlgorithm());
    cipher.init(Cipher.DECRYPT_MODE, pbeKey, new PBEParameterSpec(salt, iterationCount));
    return cipher.doFinal(donnees);
  };

  @Override
  public void decryptFile(File p_fichier, File p_destination) throws Exception {
    PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt, iterationCount);
    SecretKey pbeKey = SecretKeyFactory.getInstance(algorithm).generateSecret(pbeKeySpec);
    Cipher cipher = Cipher.getInstance(pbeKey.getAlgorithm());
    cipher.init(Cipher.DECRYPT_MODE, pbeKey, new PBEParameterSpec(salt, iterationCount));

    CipherInputStream ins = null;
    FileOutputStream out = null;
    try {
      // The CipherInputStream deciphers as bytes are read, so the destination receives plain data.
      ins = new CipherInputStream(new FileInputStream(p_fichier), cipher);
      out = new FileOutputStream(p_destination);
      int nb;
      byte[] buf = new byte[1024];
      // read returns -1 at end of stream; a zero-length read still loops.
      while ((nb = ins.read(buf)) >= 0) {
        out.write(buf, 0, nb);
      }
    } finally {
      if (ins != null)
        ins.close();
      // Closing the streams releases the underlying file handles.
      if (out != null)
        out.close();
    }
  }

  @Override
  public byte[] encrypt(byte[] p_contenu) throws Exception {
    PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt, iterationCount);
    SecretKey pbeKey = SecretKeyFactory.getInstance(algorithm).generateSecret(pbeKeySpec);
    Cipher cipher = Cipher.getInstance(pbeKey.getAlgorithm());
    cipher.init(Cipher.ENCRYPT_MODE, pbeKey, new PBEParameterSpec(salt, iterationCount));
    byte[] donnees = cipher.doFinal(p_contenu);
    // The ciphertext is encoded so that decrypt can take it back.
    return StringUtils.encode(donnees);
  }

  @Override
  public void encryptFile(File p_fichier, File p_destination) throws Exception {
    PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt, iterationCount);
    SecretKey pbeKey = SecretKeyFactory.getInstance(algorithm).generateSecret(pbeKeySpec);
    Cipher cipher = Cipher.getInstance(pbeKey.getAlgorithm());
    cipher.init(Cipher.ENCRYPT_MODE, pbeKey, new PBEParameterSpec(salt, iterationCount));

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
      // Closing the CipherOutputStream calls doFinal and writes the last padded block; without
      // close the destination would be truncated.
      if (out != null)
        out.close();
    }
  }

  // Décode une chaîne masquée par XOR avec une clé tournante de 5 valeurs
  private static String decodeString(char[] p_caracteres) {
    int length = p_caracteres.length;
    // Each char is XORed with a mask chosen by i % 5: index 0 uses 78, 1 uses 111, 2 uses 3, 3
    // uses 106, 4 uses 75; index 7 wraps to key index 2. The array is modified in place and the
    // interned result is returned.
    for (int i = 0; length > i; i++) {
      char c = p_caracteres[i];
      int keyIndex = i % 5;
      int mask = 3;
      if (keyIndex != 0) {
        if (keyIndex != 1) {
          if (keyIndex != 2) {
            mask = keyIndex != 3 ? 75 : 106;
          }
        } else {
          mask = 111;
        }
      } else {
        mask = 78;
      }
      p_caracteres[i] = (char) (c ^ mask);
    }
    return new String(p_caracteres).intern();
  }

  private static char[] toMaskedChars(String p_chaine) {
    char[] caracteres = p_chaine.toCharArray();
    // Only a one-char input is XORed with 0x4b; longer or empty input is returned unchanged.
    if (caracteres.length == 1) {
      caracteres[0] ^= 0x4b;
    }
    return caracteres;
  }
}
