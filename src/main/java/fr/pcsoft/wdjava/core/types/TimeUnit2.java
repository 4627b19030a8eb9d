package fr.pcsoft.wdjava.core.types;

/**
 * Units of a duration, with their length in milliseconds.
 */
public enum TimeUnit2 {
	MILLISECOND(1L),
	CENTISECOND(10L),
	SECOND(1000L),
	MINUTE(60000L),
	HOUR(3600000L),
	DAY(86400000L);

	private final long millis;

	TimeUnit2(long millis) {
		this.millis = millis;
	}

	/** Length of one unit in milliseconds. */
	public long toMillis() {
		return millis;
	}
}
