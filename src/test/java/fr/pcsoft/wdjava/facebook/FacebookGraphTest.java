/*
 * Drives WDAPIFacebook's state functions against a Facebook SDK set up in-process with a fixed
 * application id, so the session's state depends only on the current access token. With no token
 * the state is 0, and connecting returns false with ErreurDetectee set. Tokens for another
 * application and then for the session's own application are installed in turn, and signing out
 * ends the test.
 */
package fr.pcsoft.wdjava.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import fr.pcsoft.wdjava.api.WDAPIFacebook;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An fbSession's connection, state and sign-out over Facebook's current access token (fbConnecte, fbEtat, fbDeconnecte). */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class FacebookGraphTest
{
	@Test
	public void connectsOnlyWithATokenOfTheSessionsApplication()
	{
		// what the SDK's provider does from the manifest of a project that has a Facebook application; nothing reaches Facebook
		FacebookSdk.setApplicationId("1234");
		FacebookSdk.setClientToken("client");
		// The executor drops every task, so SDK background work queued by sdkInitialize never
		// runs.
		FacebookSdk.setExecutor(tache -> { });
		FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
		WDFBSession session = new WDFBSession();
		// This id is compared with the current token's application id: the 5678 token below leaves
		// the state at 0, and the 1234 token gives 1.
		session.setProp(EWDPropriete.PROP_APPID, new WDChaine("1234"));

		assertEquals(0, WDAPIFacebook.fbEtat(session).getInt());
		assertFalse("no one can sign in here", WDAPIFacebook.fbConnecte(session).getBoolean());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());

		// The second constructor argument is the token's application id; the optional fields are
		// left null.
		AccessToken.setCurrentAccessToken(new AccessToken("jeton", "5678", "u1", null, null, null, null, null, null, null));
		assertEquals("another application's token", 0, WDAPIFacebook.fbEtat(session).getInt());
		AccessToken.setCurrentAccessToken(new AccessToken("jeton", "1234", "u1", null, null, null, null, null, null, null));
		assertTrue(WDAPIFacebook.fbConnecte(session).getBoolean());
		assertEquals(1, WDAPIFacebook.fbEtat(session).getInt());
		// Signing out clears what fbEtat reads, so the state goes back to 0 with the same session
		// object.
		WDAPIFacebook.fbDeconnecte(session);
		assertEquals(0, WDAPIFacebook.fbEtat(session).getInt());
	}
}
