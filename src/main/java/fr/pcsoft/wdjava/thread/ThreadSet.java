package fr.pcsoft.wdjava.thread;

import java.util.HashSet;

public class ThreadSet extends HashSet<ThreadTarget> {
	/**
	 * Set le type d'event dans tous les threads de la liste.
	 * 
	 * @param typeEvent
	 *            le type d'event.
	 */
	public void dispatch(int typeEvent) {
		ThreadTarget[] cibles;
		int i;
		synchronized (this) {
			int taille = size();
			cibles = new ThreadTarget[taille];
			toArray(cibles);
		}
		for (i = 0; i < cibles.length; i++) {
			ThreadTarget cible = cibles[i];
			if (cible != null) {
				cible.dispatchEvent(typeEvent);
			}
		}
	}

	/**
	 * Supprime une cible de la liste.
	 * 
	 * @param cible
	 *            un thread target
	 */
	public synchronized void unregister(ThreadTarget cible) {
		remove(cible);
	}

	/**
	 * Resets the list of threads.
	 */
	public synchronized void reset() {
		clear();
	}

	/**
	 * Enregistre une cible pour le démarrage par méthode dispatch.
	 * 
	 * @param cible
	 *            le thread target
	 */
	public synchronized void register(ThreadTarget cible) {
		add(cible);
	}

}
