package fr.pcsoft.wdjava.trace;

import static org.junit.Assert.assertTrue;

import android.util.Log;

import fr.pcsoft.wdjava.api.WDAPITrace;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Trace: a traced value goes to the trace display (the application's log) until a trace file is configured. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class FileLoggerTest
{
	@Test
	public void tracedValuesReachTheLog()
	{
		WDAPITrace.trace("Bonjour Québec");
		WDAPITrace.trace(42);
		boolean text = false, number = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
		{
			text |= item.type == Log.INFO && item.msg.equals("Bonjour Québec");
			number |= item.type == Log.INFO && item.msg.equals("42");
		}
		assertTrue(text && number);
	}
}
