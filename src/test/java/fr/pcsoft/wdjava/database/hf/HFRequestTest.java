/*
 * Checks HFRequest.parseFilter. The project is created first, and the file is then looked up by
 * name ignoring case and accents and cast to HFRequest. A simple condition comes back as SQL text.
 */
package fr.pcsoft.wdjava.database.hf;

import static org.junit.Assert.assertEquals;

import ca.lanrafen.voici.quebec.wdgen.GWDPVoiciQuebec;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;

import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A file's filter condition turned into the SQL clause of a file reached through an SQL connection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class HFRequestTest
{
	@Test
	public void aFilterConditionIsCutIntoItsFieldItsOperatorAndItsValue()
	{
		// The file lookup below goes through the project created here.
		ApplicationRuntime2.getInstance().createProject(GWDPVoiciQuebec.class, false);
		HFRequest fichier = (HFRequest) WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics");
		// The field, operator and value of TYPEORG > 1 come back unchanged, with an empty list
		// passed in.
		assertEquals("TYPEORG > 1", fichier.parseFilter("TYPEORG > 1", new LinkedList()));
	}
}
