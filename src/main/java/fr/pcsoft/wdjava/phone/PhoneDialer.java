/*
 * Opens a dialer activity for a phone number. The flag chooses between two intent actions and,
 * when set, first requests a permission. The number is stripped of spaces and dashes, checked for
 * dialable characters, URL-encoded and given a scheme prefix if it lacks one before becoming the
 * intent data. An empty number is allowed only when the flag is false, and the intent then carries
 * no data.
 */
package fr.pcsoft.wdjava.phone;

import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import fr.pcsoft.wdjava.core.application.ApplicationException;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The Class PhoneDialer.
 */
public class PhoneDialer {
	private final static String[] texts = {
		decrypt(prepare("")),
		decrypt(prepare("")),
		decrypt(prepare("")),
		decrypt(prepare("")),
		decrypt(prepare("")),
		decrypt(prepare("")),
		decrypt(prepare("")),
		decrypt(prepare("")) };

	public static void dial(String numero, boolean emulationDEV) throws PhoneException {
		String action = null;
		try {
			if (emulationDEV) {
				ApplicationRuntime2.getInstance().requestPermissions(new String[] {
					texts[5]
				});
			}
		}
		catch (ApplicationException error) {
			// A failed permission request surfaces as a PhoneException with a fixed code and the
			// runtime's message.
			throw new PhoneException(690046, error.getMessage());
		}
		if (emulationDEV) {
			action = texts[6];
		}
		else {
			action = texts[7];
		}
		Intent dialer = new Intent(action);

		if (!numero.equals("")) { //$NON-NLS-1$
			int length = numero.length();
			StringBuilder sb = new StringBuilder(numero);
			// The scan runs backwards so deleting a character never shifts the indices still to be
			// visited; for "01 23-45" the result is "012345".
			for (int idxCarac = length - 1; idxCarac >= 0; idxCarac--) {
				char charCourant = sb.charAt(idxCarac);
				if (charCourant == ' ' || charCourant == '-') {
					sb.deleteCharAt(idxCarac);
					continue;
				}
				if (!PhoneNumberUtils.isDialable(charCourant)) {
					// The error quotes the number as passed in, not the stripped one.
					String msg = MessageFormatter.formatError(texts[1], numero);
					throw new PhoneException(msg);
				}
			}
			String numeroEncode = sb.toString();
			try {
				numeroEncode = URLEncoder.encode(numeroEncode, texts[0]);
			}
			catch (UnsupportedEncodingException e) {
				// If the charset is not supported, the failure is only logged and the unencoded
				// digits are used.
				DebugLog.logException(texts[3], e);
			}

			// The prefix test ignores case, so a number that already starts with the prefix in any
			// case is not prefixed twice.
			if (!numeroEncode.toLowerCase().startsWith(texts[2])) {
				numeroEncode = texts[2] + numeroEncode;
			}
			dialer.setData(Uri.parse(numeroEncode));
		}
		else if (emulationDEV) {
			String msg = MessageFormatter.formatError(texts[4]);
			throw new PhoneException(msg);
		}
		ActivityProvider.getCurrentActivity().startActivity(dialer);
	}

	/**
	 * Decodes an obfuscated string with a five-character XOR key.
	 */
	private static String decrypt(char[] chars) {
		int length = chars.length;
		for (int index = 0; length > index; index++) {
			char current = chars[index];
			char key;
			switch (index % 5) {
				case 0:
					key = 53;
				break;
				case 1:
					key = 89;
				break;
				case 2:
					key = 111;
				break;
				case 3:
					key = 73;
				break;
				default:
					key = 33;
				break;
			}
			chars[index] = (char) (current ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= '!';
		}
		return chars;
	}
}
