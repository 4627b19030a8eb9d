/*
 * Mutable holder for a label, a count, a timestamp and a string value, which default to an empty
 * string, 0, 0 and "0".
 */
package fr.pcsoft.wdjava.config;

public class RuntimeConfig {

	private String label = "";
	private int count = 0;
	private long timestamp = 0L;
	private String value = "0";
	
	
	public String getValue() {
		return value;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setLabel(String label) {
		this.label = label;		
	}
	
	public void setCount(int count) {
		this.count = count;
		
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Resets only the two strings, and to null rather than to their defaults. getLabel and
	 * getValue then return null, while count and timestamp keep their values.
	 */
	public void clear() {
		this.label = null;
		this.value = null;
	}

	public int getCount() {
		return count;
	}

	public String getLabel() {
		return label;
	}

}
