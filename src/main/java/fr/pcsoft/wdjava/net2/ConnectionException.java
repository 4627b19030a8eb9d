package fr.pcsoft.wdjava.net2;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Exception soulevée lors des opérations de connexion.
 * 
 */
public class ConnectionException extends WDException {

	/**
	 * Constructeur.
	 * 
	 * @param libErreur
	 *            : message de l'exception.
	 */
	public ConnectionException(String libErreur) {
		super(libErreur);
	}

	/**
	 * Constructeur.
	 * 
	 * @param libErreur
	 *            : message de l'exception.
	 * @param libErreurDetail
	 *            : détail supplémentaire sur l'exception.
	 */
	public ConnectionException(String libErreur, String libErreurDetail) {
		super(libErreur, libErreurDetail);
	}

}
