/*
 * One segment of a path: a weakly held target object, a property and a list of Steps that
 * PathParser fills during construction. resolve walks the steps from an object, each result
 * feeding the next step. pullProperty and pushProperty use that walk from the target to copy the
 * property between the target and a given object.
 */
package fr.pcsoft.wdjava.core.navigation;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.LinkedList;

public final class PathSegment {
	/**
	 * Held weakly so the bound object can be collected; getTarget clears the reference once the
	 * object is gone or released.
	 */
	WeakReference<WDObjet> target;
	/**
	 * The value property unless the parser sets another.
	 */
	EWDPropriete property = EWDPropriete.PROP_VALEUR;
	LinkedList<Step> steps = null;

	PathSegment(String path) {
		try {
			// A ParseException becomes a thrown WDException whose message is messageKey formatted
			// with the path.
			new PathParser(this, null).parse(path);
		} catch (ParseException e) {
			WDErreurManager.throwMessage(MessageFormatter.formatMessage(messageKey,path));
		}
	}

	public final WDObjet getTarget() {
		WDObjet target = this.target != null ? this.target.get() : null;
		if (target != null && !target.isReleased())
			return target;
		this.target = null;
		return null;
	}

	public void pullProperty(WDObjet source) {
		// Sets the resolved target's value from the source's property; nothing happens when the
		// target is gone.
		WDObjet target = getTarget() != null ? resolve(getTarget()) : null;
		if (target != null)
			target.setValeur(source.getProp(property));
	}

	public void pushProperty(WDObjet target) {
		// Sets the given object's property to the object resolved from the target.
		WDObjet source = getTarget() != null ? resolve(getTarget()) : null;
		if (source != null)
			target.setProp(property,source);
	}

	public final WDObjet resolve(WDObjet source) {
		// With no steps, the source itself is returned.
		if (steps != null)
			for (Step step : steps)
				source = step.resolve(source);
		return source;
	}
	/**
	 * Applies only the step at index; an index out of range, or no steps at all, gives null.
	 */
	public final WDObjet resolveAt(WDObjet source, int index) {
		if (steps == null || index < 0 || index >= steps.size())
			return null;
		return steps.get(index).resolve(source);
	}
	/**
	 * Skips the first depth steps and applies the rest: with three steps and depth 1, steps 1 and
	 * 2 run. Depth 0 is a full resolve, and a depth past the end returns source unchanged.
	 */
	public final WDObjet resolveDepth(WDObjet source, int depth) {
		if (depth == 0)
			return resolve(source);
		if (steps != null) {
			for (int i = depth, c = steps.size(); i < c; i++)
				source = steps.get(i).resolve(source);
		}
		return source;
	}

	/**
	 * Clears the weak reference and releases every step before dropping the list.
	 */
	public final void release() {
		if (target != null) {
			target.clear();
			target = null;
		}
		property = null;
		if (steps != null) {
			for (Step step : steps)
				step.release();
			steps.clear();
			steps = null;
		}
	}

	/**
	 * Message key formatted with the path when parsing fails; built once at class load.
	 */
	private static final String messageKey = decode(prepare(""));

	/**
	 * XORs each char in place with a repeating five-value key chosen by position, then interns the
	 * resulting string.
	 */
	private static String decode(char[] chars) {
		for (int i = 0, c = chars.length; i < c; i++) {
			switch (i % 5) { case 0: chars[i] ^= (char)109; break; case 1: chars[i] ^= (char)44; break; case 2: chars[i] ^= (char)51; break; case 3: chars[i] ^= (char)29; break; default: chars[i] ^= (char)27;}
		}
		return String.valueOf(chars).intern();
	}

	/**
	 * A one-char input is also XORed with 0x1b here, before decode changes it again.
	 */
	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x1b;
		return chars;
	}
}
