package fr.pcsoft.wdjava.ui;

/**
 * An image could not be read, written or changed.
 */
public class ImageException extends Exception {

	private final String detail;

	public ImageException(String message) {
		this(message, null);
	}

	/** @param detail the cause as the system gave it (may be null) */
	public ImageException(String message, String detail) {
		super(message);
		this.detail = detail;
	}

	public String getDetail() {
		return detail;
	}
}
