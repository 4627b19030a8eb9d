package fr.pcsoft.wdjava.config;

import fr.pcsoft.wdjava.ui.ObjetFils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Where the project's persisted values live (SauveParamètre / ChargeParamètre, and the values of the
 * controls that keep theirs): named text values, read from and written to its store at once.
 * A control's value is kept under the control's full name (and a key of its own when it gives one).
 */
public abstract class SessionHandle
{
	/** The value of a parameter, or null when there is none. */
	public abstract String getValue(String nom);

	public abstract void putValue(String nom, String valeur);

	/** Removes a parameter; false when there was none. */
	public abstract boolean remove(String nom);

	/** Removes every parameter. */
	public abstract boolean clear();

	/** Ends the session (the store has every value already). */
	public void close()
	{
	}

	public final String loadValue(ObjetFils champ)
	{
		return getValue(champ.getNomComplet().getString());
	}

	public final void saveValue(ObjetFils champ, String valeur)
	{
		putValue(champ.getNomComplet().getString(), valeur);
	}

	public final String readValue(ObjetFils champ, String cle)
	{
		return getValue(champ.getNomComplet().getString() + "." + cle);
	}

	public final void writeValue(ObjetFils champ, String cle, String valeur)
	{
		putValue(champ.getNomComplet().getString() + "." + cle, valeur);
	}

	public final String readState(ObjetFils champ) { return loadValue(champ); }
	public final void writeState(ObjetFils champ, String valeur) { saveValue(champ, valeur); }
	public final String lireValeur(ObjetFils champ) { return loadValue(champ); }
	public final void ecrireValeur(ObjetFils champ, String valeur) { saveValue(champ, valeur); }

	/** The values of a session kept in memory (they can be mirrored in a WL variable, see SessionCreator). */
	static class MemorySession extends SessionHandle
	{
		final Map<String, String> values = new TreeMap<String, String>();

		@Override
		public synchronized String getValue(String nom)
		{
			return values.get(nom);
		}

		@Override
		public synchronized void putValue(String nom, String valeur)
		{
			values.put(nom, valeur);
			changed();
		}

		@Override
		public synchronized boolean remove(String nom)
		{
			boolean existed = values.remove(nom) != null;
			changed();
			return existed;
		}

		@Override
		public synchronized boolean clear()
		{
			values.clear();
			changed();
			return true;
		}

		/** The values changed. */
		void changed()
		{
		}
	}
}
