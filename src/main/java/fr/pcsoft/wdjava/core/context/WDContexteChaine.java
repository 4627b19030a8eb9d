/*
 * Holds the state of a chain for one context manager: a running flag, a paused flag, an integer
 * state counter and a list of entries that is built on first add and searched in insertion order.
 * start and pause both set the state to 1, stop sets it to 0, and incrementState counts up from
 * there.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.LinkedList;

public class WDContexteChaine implements WDContexteBase {
	private LinkedList<WDContexteChaineEntry> entries = null;
	private boolean running = false, paused = false;
	private int state = 0;

	public void start() {
		this.running = true;
		this.paused = false;
		this.state = 1;
	}

	public int getState() {
		return state;
	}

	@Override
	public void release() {
		if (entries != null) {
			for (WDContexteChaineEntry ent : entries) {
				ent.free();
			}
			entries.clear();
			entries = null;
		}
	}

	public void pause() {
		this.running = false;
		this.paused = true;
		this.state = 1;
	}

	public boolean isRunning() {
		return running;
	}

	public void removeEntry(WDContexteChaineEntry ent) {
		if (entries != null) {
			entries.remove(ent);
		}
	}

	WDContexteChaine() {
	}

	@Override
	public WDContexteBase derive(boolean shared) {
		return null;
	}

	public boolean isPaused() {
		return paused;
	}

	public void addEntry(WDContexteChaineEntry ent) {
		if (entries == null) {
			entries = new LinkedList<WDContexteChaineEntry>();
		}
		entries.add(ent);
	}

	/**
	 * Pre-increments, so the first call after start returns 2.
	 */
	public int incrementState() {
		return ++state;
	}

	public void stop() {
		this.running = false;
		this.paused = false;
		this.state = 0;
	}

	/**
	 * Returns the first entry, in the order added, whose matches accepts label and shared; returns
	 * null when the list was never created or no entry matches.
	 */
	public WDContexteChaineEntry findEntry(WDObjet label, boolean shared) {
		if (entries != null) {
			for (WDContexteChaineEntry ent : entries) {
				if (ent.matches(label, shared)) {
					return ent;
				}
			}
		}
		return null;
	}

	public static final WDContexteFactory<WDContexteChaine> CREATOR = new WDContexteChaineCreator();
}
