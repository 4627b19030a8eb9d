package fr.pcsoft.wdjava.thread;

/**
 * Interface d'écoute de l'enregistrement des threads dans le registre des threads.
 */
public interface ThreadListener {
	/**
	 * Enregistre un thread pour suivre son exécution.
	 * @param cible un thread éligible au suivi.
	 */
	void enregistrerThread(ThreadTarget cible);

	/**
	 * Supprime un thread du suivi.
	 * @param cible un thread.
	 */
	void supprimerThread(ThreadTarget cible);
}
