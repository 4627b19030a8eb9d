/*
 * Keeps one Stopwatch per integer id in a list that is created on the first start. start reuses
 * the watch of a known id or appends a new one, then starts it. stop, pause, updateTime and
 * getTime look the id up and report error 1125 with the formatted id when it is unknown. release
 * empties and drops the list, and a later start builds a new one.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.Stopwatch;

import java.util.ArrayList;

public class WDContexteVM implements WDContexteBase {

	private static final String decrypt(char[] buffer) {
		int length = buffer.length;
		for (int i = 0; i < length; i++) {
			switch (i % 5) {
			case 0:
				buffer[i] ^= '\u0017';
				break;
			case 1:
				buffer[i] ^= '1';
				break;
			case 2:
				buffer[i] ^= '^';
				break;
			case 3:
				buffer[i] ^= '\u0015';
				break;
			default:
				buffer[i] ^= '`';
				break;
			}
		}
		return new String(buffer).intern();
	}
	private static final char[] decrypt(String src) {
		char[] chars = src.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= '\u0060';
		}
		return chars;
	}
	private static final String messageKey = decrypt(decrypt(""));
	public static final WDContexteFactory<WDContexteVM> CREATOR = new WDContexteVMCreator();

	private ArrayList entries = null;

	WDContexteVM() {
	}

	@Override
	public WDContexteBase derive(boolean shared) {
		return null;
	}

	@Override
	public void release() {
		if (entries!=null) {
			entries.clear();
			entries = null;
		}
	}

	public void stop(int id) {
		int index = indexOf(id);
		if (index < 0) {
			WDErreurManager.raiseErrorCode(1125, new String[] { MessageFormatter.format(messageKey, String.valueOf(id)) });
		}
		((Stopwatch) entries.get(index)).stop();
	}

	public void pause(int id) {
		int index = indexOf(id);
		if (index < 0) {
			WDErreurManager.raiseErrorCode(1125, new String[] { MessageFormatter.format(messageKey, String.valueOf(id)) });
		}
		((Stopwatch) entries.get(index)).pause();
	}

	/**
	 * Linear search in insertion order that returns the first watch with the id, or -1 when the
	 * list is absent or has none; start adds a watch only when this returns -1, so each id appears
	 * once.
	 */
	private final int indexOf(int id) {
		if (entries != null) {
			int index = 0;
			for (Stopwatch sw : (ArrayList<Stopwatch>) entries) {
				if (sw.getId() == id) {
					return index;
				}
				index++;
			}
		}
		return -1;
	}

	/**
	 * A known id calls start on its existing watch rather than adding a second watch.
	 */
	public void start(int id) {
		int index = indexOf(id);
		Stopwatch sw;
		if (index >= 0) {
			sw = (Stopwatch) entries.get(index);
		} else {
			sw = new Stopwatch(id);
			if (entries == null) {
				entries = new ArrayList();
			}
			entries.add(sw);
		}
		if (sw != null) {
			sw.start();
		}
	}

	/**
	 * Unlike getTime, refreshes the watch with update before it reads the elapsed value.
	 */
	public long updateTime(int id) {
		int index = indexOf(id);
		if (index < 0) {
			WDErreurManager.raiseErrorCode(1125, new String[] { MessageFormatter.format(messageKey, String.valueOf(id)) });
		}
		Stopwatch sw = (Stopwatch) entries.get(index);
		sw.update();
		return sw.getElapsed();
	}

	public long getTime(int id) {
		int index = indexOf(id);
		if (index < 0) {
			WDErreurManager.raiseErrorCode(1125, new String[] { MessageFormatter.format(messageKey, String.valueOf(id)) });
		}
		return ((Stopwatch) entries.get(index)).getElapsed();
	}
}
