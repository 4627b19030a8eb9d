/*
 * Hides the toast through ToastHelper.hideToast() when run.
 */
package fr.pcsoft.wdjava.core.utils;

final class TaskRunnable implements Runnable {
	@Override
	public void run() {
		ToastHelper.hideToast();
	}
}
