/*
 * Builds random strings, either uniformly from a given alphabet or, without one, from a mix of
 * formatted segments, letter-plus-char pairs and a short run of digits. The lookup strings and
 * segments are filled once by the static initializer through decrypt.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.Random;

public class RandomTextGenerator {
	private static final String[] segments;
	private static final String[] lookupKeys;

	/**
	 * Génère une string aléatoire.
	 * 
	 * @param _nLength Longeur de la string à générer.
	 * @param _sAlphabet Alphabet sur lequel la valeure sera générée. Ou <code>null</code>.
	 * @return Valeure générée.
	 */
	public static final String randomString(int _nLength, String _sAlphabet) {
		// A zero or negative length gives an empty string.
		if (_nLength <= 0) {
			return "";
		}

		Random rnd_nu = new Random();
		if (!StringUtils.isEmpty(_sAlphabet)) {
			int nLen_nu = _sAlphabet.length();
			if (nLen_nu == 1) {
				return "";
			}

			StringBuilder sOut_nu = new StringBuilder(_nLength);

			for (int i_nu = 0; i_nu < _nLength; i_nu++) {
				// Math.abs(nextInt()) % nLen picks an index from 0 to nLen-1; for example, with
				// nLen 26 a draw of 53 gives index 1.
				sOut_nu.append(_sAlphabet.charAt(Math.abs(rnd_nu.nextInt()) % nLen_nu));
			}

			return sOut_nu.toString();
		} else {
			// A one-char result is a randomLetter or a randomChar, with even odds.
			if (_nLength == 1) {
				if (Math.abs(rnd_nu.nextInt()) % 2 == 0) {
					return String.valueOf(randomLetter(rnd_nu));
				}
				return String.valueOf(randomChar(rnd_nu));
			}

			StringBuilder sOut_nu = new StringBuilder(_nLength);
			// on va d'abord positioné l'erreur...
			int nPosError_nu = Math.abs(rnd_nu.nextInt()) % (_nLength);

			// The digit-run length is a draw below half the length, then capped to 0..4. For
			// example, with length 20 and draw 7: 7 % 10 = 7, then 7 % 5 = 2.
			int nLen_nu = Math.abs(rnd_nu.nextInt()) % (_nLength / 2);

			// on ne dépasse jamais 5 de long...
			nLen_nu = (nLen_nu % 5);

			for (int i_nu = 0; i_nu < _nLength;) {
				String valueOfChar_nu;
				// Only positions strictly between nPosError and nPosError + nLen get a single
				// digit from '2' to '9' (char codes 50 to 57).
				if (i_nu > nPosError_nu && i_nu < (nPosError_nu + nLen_nu)) {
					// dans ce cas on est positionné dans l'erreur : un chiffre aléatoire
					valueOfChar_nu = String.valueOf((char) ((Math.abs(rnd_nu.nextInt()) % 8) + 50));
				} else {
					// i_nu_0 counts the chars still to write. A segment is tried only when exactly
					// 3 or at least 5 remain, and then only on a coin flip.
					int i_nu_0 = _nLength - i_nu;
					if ((i_nu_0 == 3 || i_nu_0 >= 5) && (Math.abs(rnd_nu.nextInt()) % 2 == 0)) {
						// un segment choisi au hasard
						String sFrench_nu = segments[Math.abs(rnd_nu.nextInt()) % segments.length];

						// complété par un caractère aléatoire
						valueOfChar_nu = StringUtils.format(sFrench_nu,
														new String[]{String.valueOf(randomChar(rnd_nu))});
					} else {
						// un simple caractère précédé d'une lettre
						valueOfChar_nu = (String.valueOf(randomLetter(rnd_nu)) + String.valueOf(randomChar(rnd_nu)));
					}
				}

				sOut_nu.append(valueOfChar_nu);
				// Advances by the appended piece's length, because pieces can be longer than one
				// char.
				i_nu += valueOfChar_nu.length();
			}

			return sOut_nu.toString();
		}
	}

	// ----------------------------------------------------- Outils privés -----------------------------------------------------
	private static final char randomLetter(Random _rnd_nu) {
		// Only the first 39 chars of lookupKeys[0] can be drawn.
		String sLetter_nu = lookupKeys[0];
		return sLetter_nu.charAt(Math.abs(_rnd_nu.nextInt()) % 39);
	}

	private static final char randomChar(Random _rnd_nu) {
		// Only the first 11 chars of lookupKeys[1] can be drawn.
		String sKeyboard_nu = lookupKeys[1];
		return sKeyboard_nu.charAt(Math.abs(_rnd_nu.nextInt()) % 11);
	}

	/**
	 * XORs each char in place with the five-entry mask, cycled by index, and interns the result.
	 */
	private static String decrypt(char[] chars) {
		char cMask[] = {92, 40, 4, 23, 111};

		for (int i=0,_nSize=chars.length;_nSize>i;i++)
			chars[i] = (char)(chars[i] ^ cMask[i%cMask.length]);
		return new String(chars).intern();
	}

	/**
	 * Only a one-char input gets an extra XOR with 111.
	 */
	private static char[] toXorChars(String _sInput) {
		char[] ___cChars = _sInput.toCharArray();
		if (___cChars.length==1)___cChars[0]^=111;
		return ___cChars;
	}

	/**
	 * Runs at class load: lookupKeys[0] feeds randomLetter and lookupKeys[1] feeds randomChar. The
	 * twelve segments are format patterns that randomString fills with one random char.
	 */
	static
	{
		final String[] a = {
				decrypt(toXorChars("")),
				decrypt(toXorChars(""))
		};
		
		lookupKeys = a;

		segments = new String[]{
				decrypt(toXorChars("")),
				decrypt(toXorChars("")),
				decrypt(toXorChars("")),
				decrypt(toXorChars("")),
				decrypt(toXorChars("")),
				decrypt(toXorChars("")),
				decrypt(toXorChars("")),
				decrypt(toXorChars("")),
				decrypt(toXorChars("")),
				decrypt(toXorChars("")),
				decrypt(toXorChars("")),
				decrypt(toXorChars(""))
		};
	}
}
