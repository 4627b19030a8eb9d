package fr.pcsoft.wdjava.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The About window's web links: the browser is started on the URL (navigateurLanceAppli). */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class HtmlUtilsTest {
	@Test
	public void launchesTheBrowserOnTheUrlAddingTheSchemeWhenMissing() {
		HtmlUtils.openUrl("https://www.quebec.ca/ministeres-et-organismes/");
		Intent site = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("https://www.quebec.ca/ministeres-et-organismes/", site.getDataString());
		HtmlUtils.openUrl("www.villages-relais.qc.ca");
		assertEquals("http://www.villages-relais.qc.ca", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
	}
}
