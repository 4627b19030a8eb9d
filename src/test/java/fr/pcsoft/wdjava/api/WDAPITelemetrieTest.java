package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Telemetry: TélémétrieActive describes the device and looks for the server in the settings; with no server address
 * (its setting's key is hidden) the telemetry stays off and its calls record nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPITelemetrieTest {
	@Test
	public void withoutAServerTheTelemetryStaysOff() {
		WDAPITelemetrie.telemetrieActive("Accueil");
		assertFalse(WDAPITelemetrie.telemetrieEstActive().getBoolean());
		WDAPITelemetrie.telemetrieAjouteMesure("Recherches", 3);
		assertEquals("", WDAPITelemetrie.telemetrieParametre(1).getString());
	}
}
