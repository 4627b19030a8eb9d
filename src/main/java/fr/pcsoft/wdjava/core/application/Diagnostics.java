package fr.pcsoft.wdjava.core.application;

import android.util.Log;

/**
 * Whether the runtime writes the diagnostic messages of a tag at a level: when Android's log lets them through, or
 * by default.
 */
public final class Diagnostics
{
	private Diagnostics()
	{
	}

	public static boolean isEnabled(LogLevel niveau, String tag, boolean parDefaut)
	{
		return parDefaut || (tag.length() > 0 && tag.length() <= 23 && Log.isLoggable(tag, niveau.priorite));
	}
}
