package fr.pcsoft.wdjava.core.erreur.report;

/**
 * The sections of an error report.
 */
public enum ReportType {
	APPLICATION,
	ERROR,
	SYSTEM,
	DEVICE,
	SCREENSHOT
}
