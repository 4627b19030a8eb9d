/*
 * Declares a session type that can also take a boolean flag through setFlag.
 */
package fr.pcsoft.wdjava.core.poo;

public interface Flaggable extends HFSession
{
	void setFlag(boolean val);
}
