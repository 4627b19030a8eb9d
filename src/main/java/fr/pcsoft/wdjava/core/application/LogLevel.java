package fr.pcsoft.wdjava.core.application;

import android.util.Log;

/**
 * Levels of the runtime's diagnostic messages, as Android's log priorities.
 */
public enum LogLevel
{
	DEBUG(Log.DEBUG);

	final int priorite;

	LogLevel(int priorite)
	{
		this.priorite = priorite;
	}
}
