package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertTrue;

import android.util.Log;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Trace: a traced value goes to the trace display (the application's log) until a trace file is configured. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPITraceTest
{
	@Test
	public void tracedValuesReachTheLog()
	{
		WDAPITrace.trace("Bonjour Québec");
		WDAPITrace.trace(42);
		WDAPITrace.traceConstruit("%1 à %2 km", "Lévis", "3");
		boolean text = false, number = false, built = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
		{
			text |= item.type == Log.INFO && item.msg.equals("Bonjour Québec");
			number |= item.type == Log.INFO && item.msg.equals("42");
			built |= item.type == Log.INFO && item.msg.equals("Lévis à 3 km");
		}
		assertTrue(text && number && built);
	}
}
