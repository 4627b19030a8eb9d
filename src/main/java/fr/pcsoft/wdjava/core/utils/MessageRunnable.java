/*
 * Runnable that shows its stored message through ToastHelper.showToast, on whatever thread runs
 * it.
 */
package fr.pcsoft.wdjava.core.utils;

final class MessageRunnable implements Runnable {
	final String	message;

	@Override
	public void run() {
		ToastHelper.showToast(message);
	}

	/**
	 * @param message
	 */
	MessageRunnable(String message) {
		super();
		this.message = message;
	}
}
