/*
 * Measures elapsed wall-clock milliseconds. While running, elapsed holds the start timestamp;
 * otherwise it holds the measured duration, and elapsedMillis reads it accordingly.
 */
package fr.pcsoft.wdjava.core.utils;

public class Stopwatch {
	
	private int baseValue = 0;	
	private long elapsed = 0;
	private boolean running = false;
	
	public final int getBaseValue() {
		return baseValue;
	}

	public long elapsedMillis() {
		return running ? (System.currentTimeMillis() - elapsed) : elapsed;
	}

	public void reset() {
		running = false;
		elapsed = 0;
	}

	public Stopwatch(int baseValue) {
		super();
		this.baseValue = baseValue;
	}

	public void start() {
		running = true;
		elapsed = System.currentTimeMillis();
	}
	
	/**
	 * Resumes a stopped watch by backdating the start: 500 ms stored at time T becomes T-500, so a
	 * read at T+200 gives 700. A running watch is untouched.
	 */
	public void pause() {
		if (!running) {
			running = true;
			elapsed = System.currentTimeMillis() - elapsed;
		}
	}
	
	public void stop() {
		elapsed = elapsedMillis();
		running = false;
	}
	
	
	public final int getId() {
		return getBaseValue();
	}

	public long getElapsed() {
		return elapsedMillis();
	}

	/** Brings the measure up to date (a running stopwatch measures up to now when read). */
	public void update() {
		if (!running) {
			elapsed = elapsedMillis();
		}
	}
}
