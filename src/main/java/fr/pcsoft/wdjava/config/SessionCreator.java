/*
 * Chooses the SessionHandle subclass that matches a persistence mode. The overload that takes a
 * WDObjet adds the memory session mirrored in a WL variable for mode 4, and otherwise uses the
 * variable's text as the location. File sessions read their file once, when they are built. After
 * that they rewrite the whole file from memory each time MemorySession calls changed().
 */
package fr.pcsoft.wdjava.config;

import android.content.Context;
import android.content.SharedPreferences;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

/**
 * Makes the session of a persistence mode (ProjectContext):
 * 1 = the application's preferences under the given name, 2 = an XML file, 3 = a text file (key=value),
 * 4 = memory only, mirrored as key=value lines in the given WL variable when there is one.
 */
final class SessionCreator
{
	private SessionCreator()
	{
	}

	static SessionHandle create(int kind, String location)
	{
		switch (kind)
		{
			case 1:
				return new PreferenceSession(location);
			case 2:
				return new FileSession(new File(location), true);
			case 3:
				return new FileSession(new File(location), false);
			// Any other mode, including 4 and unknown numbers, gets a plain memory session, and
			// the location is ignored.
			default:
				return new SessionHandle.MemorySession();
		}
	}

	static SessionHandle create(int kind, WDObjet liaison)
	{
		// For modes other than 4, or when no variable is given, the variable's text serves as the
		// location.
		if (kind != 4 || liaison == null)
			return create(kind, liaison != null ? liaison.getString() : null);
		final WDObjet variable = liaison;
		return new SessionHandle.MemorySession()
		{
			@Override
			void changed()
			{
				StringBuilder sb = new StringBuilder();
				// values is a TreeMap, so the lines come out in key order: {b=2, a=1} becomes
				// "a=1\r\nb=2\r\n". The whole text is rebuilt after each change.
				for (Map.Entry<String, String> e : values.entrySet())
					sb.append(e.getKey()).append('=').append(e.getValue()).append("\r\n");
				variable.setValeur(sb.toString());
			}
		};
	}

	/** The values in the application's preferences. */
	private static final class PreferenceSession extends SessionHandle
	{
		private final SharedPreferences preferences;

		PreferenceSession(String name)
		{
			preferences = ApplicationRuntime2.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
		}

		@Override
		public String getValue(String nom)
		{
			return preferences.getString(nom, null);
		}

		@Override
		public void putValue(String nom, String valeur)
		{
			// commit writes the value before returning.
			preferences.edit().putString(nom, valeur).commit();
		}

		@Override
		public boolean remove(String nom)
		{
			// The key is tested before removal, so the result tells whether the parameter existed.
			boolean existed = preferences.contains(nom);
			preferences.edit().remove(nom).commit();
			return existed;
		}

		@Override
		public boolean clear()
		{
			// The result is the success reported by commit.
			return preferences.edit().clear().commit();
		}
	}

	/** The values in a file, written at each change. */
	private static final class FileSession extends SessionHandle.MemorySession
	{
		private final File file;
		private final boolean xml;

		FileSession(File file, boolean xml)
		{
			this.file = file;
			this.xml = xml;
			// A missing file gives an empty session, and the file is first written at the first
			// change.
			if (file.isFile())
			{
				Properties p = new Properties();
				try (InputStream in = new FileInputStream(file))
				{
					if (xml)
						p.loadFromXML(in);
					else
						p.load(in);
				}
				catch (IOException e)
				{
					// A read error is only logged, and the session starts from whatever p holds.
					DebugLog.logError(file.getPath(), e);
				}
				for (String nom : p.stringPropertyNames())
					values.put(nom, p.getProperty(nom));
			}
		}

		@Override
		void changed()
		{
			Properties p = new Properties();
			// Every value is written each time, so the file always mirrors the whole map.
			p.putAll(values);
			File parent = file.getParentFile();
			// The parent folders are created so a path in a new folder can be written.
			if (parent != null)
				parent.mkdirs();
			try (OutputStream out = new FileOutputStream(file))
			{
				if (xml)
					p.storeToXML(out, null);
				else
					p.store(out, null);
			}
			catch (IOException e)
			{
				// A write error is only logged, and the change stays in memory.
				DebugLog.logError(file.getPath(), e);
			}
		}
	}
}
