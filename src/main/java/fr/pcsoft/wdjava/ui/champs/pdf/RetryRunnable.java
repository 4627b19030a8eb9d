/*
 * Delayed task that makes the tooltip retry unless it was cancelled meanwhile.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

class RetryRunnable implements Runnable {
	final PdfTooltip tooltip;
	RetryRunnable(PdfTooltip tooltip) {
		this.tooltip=tooltip;
	}
	
	@Override
	public void run() {
		if (!tooltip.isCancelled()) {
			tooltip.retry();
		}
	}
}
