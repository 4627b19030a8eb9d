package fr.pcsoft.wdjava.core.erreur.report;

/**
 * A line of an error report that shows the screenshot taken when the error occurred.
 */
final class ReportScreenshotItem implements ReportItem {

	private final String path;

	ReportScreenshotItem(String path) {
		this.path = path;
	}

	/** Path of the image file. */
	public final String getPath() {
		return path;
	}

	@Override
	public final boolean isHeader() {
		return false;
	}
}
