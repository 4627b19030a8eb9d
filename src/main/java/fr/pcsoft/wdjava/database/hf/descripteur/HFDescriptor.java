package fr.pcsoft.wdjava.database.hf.descripteur;

import java.util.ArrayList;
import java.util.List;

/**
 * The description of an HF context element given as text: its parts, separated by tabs.
 */
public abstract class HFDescriptor
{
	protected final List<String> parties = new ArrayList<String>();

	/** Reads the parts of a description. */
	public void parse(String descripteur)
	{
		parties.clear();
		for (String p : descripteur.split("\t", -1))
			parties.add(p);
	}

	public String getPartie(int i)
	{
		return i < parties.size() ? parties.get(i) : "";
	}

	@Override
	public String toString()
	{
		return String.join("\t", parties);
	}
}
