package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.math.MathElement;

import java.util.HashMap;

public class WDContexteMath implements WDContexteBase {

	private static final String messageKey = decrypt(decrypt(""));

	private HashMap entries = null;
	private int depth = 0, index = 0;

	WDContexteMath() {
	}

	@Override
	public WDContexteBase derive(boolean shared) {
		return null;
	}

	public void add(MathElement element) {
		if (entries == null) {
			entries = new HashMap();
		}
		entries.put(element.getName().toLowerCase(), element);
	}

	public final int getDepth() {
		return depth;
	}

	@Override
	public void release() {
		if (entries!=null) {
			entries.clear();
			entries = null;
		}
	}

	public void remove(String label) {
		if (entries != null) {
			MathElement element = (MathElement) entries.remove(label.toLowerCase());
			if (element != null) {
				element.dispose();
			}
		}
	}

	public final void setDepth(int depth) {
		this.depth = depth;
	}

	public final int getIndex() {
		return index;
	}

	public MathElement find(String label, boolean throwExc) {
		MathElement element = null;
		if (entries != null && !entries.isEmpty()) {
			element = (MathElement) entries.get(label.toLowerCase());
		}
		if (element == null && throwExc) {
			WDErreurManager.raiseError(MessageFormatter.format(messageKey, new String[0]));
		}
		return element;
	}

	public final void resetIndex() {
		this.index = 0;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final void resetDepth() {
		this.depth = 0;
	}

	public static final WDContexteFactory<WDContexteMath> CREATOR = new WDContexteMathCreator();

	private static final String decrypt(char[] buffer) {
		int length = buffer.length;
		for (int i = 0; i < length; i++) {
			switch (i % 5) {
			case 0:
				buffer[i] ^= ':';
				break;
			case 1:
				buffer[i] ^= 's';
				break;
			case 2:
				buffer[i] ^= '\u007f';
				break;
			case 3:
				buffer[i] ^= '\u000f';
				break;
			default:
				buffer[i] ^= '\u0014';
				break;
			}
		}
		return new String(buffer).intern();
	}

	private static final char[] decrypt(String src) {
		char[] chars = src.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= '\u0014';
		}
		return chars;
	}
}
