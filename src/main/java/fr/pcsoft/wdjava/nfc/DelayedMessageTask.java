package fr.pcsoft.wdjava.nfc;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;

/**
 * A task that calls {@link DeviceInfo#vibrateFor} and then displays a message.
 */
class DelayedMessageTask implements Runnable {

	private final static String lookupString = decryptChars(toXoredChars(""));

	private final NdefMessageProvider provider;

	/**
	 * Creates a new instance for the given NDEF message provider.
	 *
	 * @param provider The NDEF message provider that holds the required data.
	 */
	DelayedMessageTask(final NdefMessageProvider provider) {
		this.provider = provider;
	}

	@Override
	public void run() {
		DeviceInfo.vibrateFor(350);
		provider.activity.showMessage(MessageFormatter.getMessage(lookupString));
	}

	private static String decryptChars(final char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			final int key;
			switch (index % 5) {
				case 0:
					key = 92;
					break;
				case 1:
					key = 75;
					break;
				case 2:
					key = 40;
					break;
				case 3:
					key = 32;
					break;
				default:
					key = 13;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toXoredChars(final String lookupString) {
		final char[] result = lookupString.toCharArray();
		if (result.length == 1) {
			result[0] ^= 13;
		}
		return result;
	}
}
