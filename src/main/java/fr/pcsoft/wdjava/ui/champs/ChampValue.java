/*
 * Contract for objects that expose an integer value and take boolean flags set by integer code.
 */
package fr.pcsoft.wdjava.ui.champs;

public interface ChampValue
{
	void setFlag(int p_code, boolean p_etat);

	int getValue();
}
