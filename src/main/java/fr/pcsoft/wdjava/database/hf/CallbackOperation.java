/*
 * Wraps a WDCallback as an HF operation: execute runs the callback and turns its integer result
 * into the operation's return code, and cleanup clears and drops the callback. Results are checked
 * against a few reserved codes and 0. Any other value, or a null or WDVoid result, is reported as
 * an error and yields 0. The error texts come from the static messages table, built once at class
 * load by the two private key helpers.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDVoid;

final class CallbackOperation extends HFOperation {
	/**
	 * Index 1 is the heading of both error reports; index 0 describes a missing result and index 2
	 * an unaccepted code, each formatted with the callback's method name.
	 */
	private static final String[] messages = new String[] { endKeyVerification(startKeyVerification("")),
			endKeyVerification(startKeyVerification("")),
			endKeyVerification(startKeyVerification("")),
	};

	private WDCallback callback = null;

	public CallbackOperation(int code, String description, WDCallback callback) {
		super(code, description);
		this.callback = callback;
	}

	@Override
	public void cleanup() {
		super.cleanup();
		if (callback != null) {
			callback.clear();
			callback = null;
		}
	}

	@Override
	public int execute() {
		// Read into a local so every later step, including the error messages, uses one reference.
		final var callback = this.callback;
		if (callback != null) {
			final var result = callback.execute();
			if (result != null && !(result instanceof WDVoid)) {
				final var code = result.getInt();
				// only the reserved codes and 0 are accepted as results
				switch (code) {
				case Integer.MIN_VALUE:
				case -2147483647:
					break;
				// This reserved code also ends the application through terminate(false) before it
				// is returned. For example, a callback answering -2147483644 stops the run, and
				// execute still returns -2147483644.
				case -2147483644:
					ApplicationRuntime2.getInstance().terminate(false);
					break;
				case 0:
					break;
				// Any other value, for example 5, is reported with messages[1] and messages[2] and
				// the callback's method name, and the operation answers 0 instead of that value.
				default:
					WDErreurManager.signalErrors(new String[] { MessageFormatter.getMessage(messages[1]),
							MessageFormatter.getMessage(messages[2],
									callback.getMethodName()) });
					return 0;
				}
				return code;
			}
			// Reached when the callback returned null or a WDVoid. The error is reported with
			// messages[0], and execution then falls through to return 0.
			WDErreurManager.signalErrors(new String[] { MessageFormatter.getMessage(messages[1]),
					MessageFormatter.getMessage(messages[0],
							callback.getMethodName()) });
		}
		return 0;
	}

	private static char[] startKeyVerification(String privateKey) {
		char[] cArray = privateKey.toCharArray();
		if (cArray.length == 1)
		{
			cArray[0] ^= 'a';
		}
		return cArray;
	}

	/**
	 * XORs each character in place with one of five fixed characters, chosen by its position
	 * modulo 5, and returns the interned result.
	 */
	private static String endKeyVerification(char[] privateKey) {
		char[] cArray = privateKey;
		int iMax = cArray.length;
		for (int iLoop = 0; iMax > iLoop; iLoop++) {
			char cChar = cArray[iLoop];
			cChar = (char) (cChar
					^ (iLoop % 5 != 0 ? (iLoop % 5 != 1 ? (iLoop % 5 != 2 ? (iLoop % 5 != 3 ? 'a' : 'L') : 'o') : ']')
							: '}'));
			cArray[iLoop] = cChar;
		}

		return new String(cArray).intern();
	}
}
