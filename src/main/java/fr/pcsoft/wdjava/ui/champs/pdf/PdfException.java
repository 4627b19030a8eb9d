/*
 * Exception carrying a message, thrown when a PDF fails to open.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import fr.pcsoft.wdjava.core.exception.WDBaseException;

public class PdfException extends WDBaseException {
	public PdfException(String message) {
		super(message);
	}
}
