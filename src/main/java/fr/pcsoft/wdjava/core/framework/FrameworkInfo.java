package fr.pcsoft.wdjava.core.framework;

/**
 * The runtime framework the application runs on.
 */
public final class FrameworkInfo {

	private FrameworkInfo() {
	}

	/** The framework's version, as its package declares it ("" when it declares none). */
	public static String getVersion() {
		Package paquet = FrameworkInfo.class.getPackage();
		String version = paquet != null ? paquet.getImplementationVersion() : null;
		return version != null ? version : "";
	}
}
