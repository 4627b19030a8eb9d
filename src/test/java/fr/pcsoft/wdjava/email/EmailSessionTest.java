/*
 * Runs mail sessions against a GreenMail server with one user account, started before each test on
 * local ports the system picks. The first test drives session objects directly: it sends over
 * SMTP, reads over POP3 and IMAP, deletes over POP3, and checks that a wrong password fails. The
 * second test goes through the shared Email variable and sessions named by user name, so each call
 * after the open passes that name. A session is opened before use and closed after, and the server
 * stops after each test.
 */
package fr.pcsoft.wdjava.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import fr.pcsoft.wdjava.api.WDAPIEmail;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.poo.JniClassHandle;
import fr.pcsoft.wdjava.core.poo.JniPropertyCollection;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Mail sessions on a mail server of this machine: an Email sent over SMTP is read back over POP3 and IMAP, then deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class EmailSessionTest
{
	/**
	 * Created in start and stopped in stop, so each test begins with an empty mailbox.
	 */
	private GreenMail serveur;

	@Before
	public void start()
	{
		// Port 0 lets the system choose a free port. The tests read the chosen port back from the
		// server.
		serveur = new GreenMail(new ServerSetup[] { new ServerSetup(0, "127.0.0.1", "smtp"), new ServerSetup(0, "127.0.0.1", "pop3"),
			new ServerSetup(0, "127.0.0.1", "imap") });
		serveur.start();
		// The account's login is the user name the sessions send as PROP_NOM.
		serveur.setUser("info@exemplia.example", "info", "secret");
	}

	@After
	public void stop()
	{
		serveur.stop();
	}

	/**
	 * Sets the server, port, user name and password on any session type and returns the same
	 * object, so a session is built and configured in one expression.
	 */
	private static <T extends JniClassHandle> T session(T s, int port, String motDePasse)
	{
		s.setProp(EWDPropriete.PROP_ADRESSESERVEUR, new WDChaine("127.0.0.1"));
		s.setProp(EWDPropriete.PROP_PORT, new WDEntier4(port));
		s.setProp(EWDPropriete.PROP_NOM, new WDChaine("info"));
		s.setProp(EWDPropriete.PROP_MOTDEPASSE, new WDChaine(motDePasse));
		return s;
	}

	@Test
	public void sendsOverSmtpAndReadsOverPop3AndImap()
	{
		WDEmailSessionSMTP smtp = session(new WDEmailSessionSMTP(), serveur.getSmtp().getPort(), "secret");
		assertTrue(WDAPIEmail.emailOuvreSession(smtp).getBoolean());
		WDEmail envoi = new WDEmail();
		envoi.setProp(EWDPropriete.PROP_EXPEDITEUR, new WDChaine("voiciquebec@exemplia.example"));
		((JniPropertyCollection) envoi.getProp(EWDPropriete.PROP_DESTINATAIRE)).add(new WDChaine("info@exemplia.example"));
		envoi.setProp(EWDPropriete.PROP_SUJET, new WDChaine("Nouvel attrait à Percé"));
		envoi.setProp(EWDPropriete.PROP_MESSAGE, new WDChaine("Le rocher est ouvert."));
		assertTrue(WDAPIEmail.emailEnvoieMessage(smtp, envoi, 0).getBoolean());
		WDAPIEmail.emailFermeSession(smtp);

		WDEmailSessionPOP3 pop3 = session(new WDEmailSessionPOP3(), serveur.getPop3().getPort(), "secret");
		assertTrue(WDAPIEmail.emailOuvreSession(pop3).getBoolean());
		// The mailbox holds the one message sent above.
		assertEquals(1, WDAPIEmail.emailNbMessage(pop3).getInt());
		WDEmail lu = new WDEmail();
		assertTrue(WDAPIEmail.emailLitPremier(pop3, lu).getBoolean());
		assertEquals("Nouvel attrait à Percé", lu.getProp(EWDPropriete.PROP_SUJET).getString());
		assertEquals("voiciquebec@exemplia.example", lu.getProp(EWDPropriete.PROP_ADRESSEEXPEDITEUR).getString());
		// The body is trimmed before comparing, so only its text is checked.
		assertEquals("Le rocher est ouvert.", lu.getProp(EWDPropriete.PROP_MESSAGE).getString().trim());
		assertEquals("info@exemplia.example", lu.getProp(EWDPropriete.PROP_DESTINATAIRE).get(1).getString());
		// PROP_ENDEHORS is false while a message has been read.
		assertFalse(lu.getProp(EWDPropriete.PROP_ENDEHORS).getBoolean());
		WDAPIEmail.emailLitSuivant(pop3, lu);
		// Reading past the only message sets PROP_ENDEHORS to true.
		assertTrue("past the last message", lu.getProp(EWDPropriete.PROP_ENDEHORS).getBoolean());

		WDEmailSessionIMAP imap = session(new WDEmailSessionIMAP(), serveur.getImap().getPort(), "secret");
		assertTrue(WDAPIEmail.emailOuvreSession(imap).getBoolean());
		// IMAP reads the same message, this time from the end.
		WDAPIEmail.emailLitDernier(imap, lu);
		assertEquals("Nouvel attrait à Percé", lu.getProp(EWDPropriete.PROP_SUJET).getString());
		WDAPIEmail.emailFermeSession(imap);

		// deleted when the session closes
		WDAPIEmail.emailLitPremier(pop3, lu);
		// The POP3 session opened earlier is still open and marks the message deleted.
		assertTrue(WDAPIEmail.emailSupprimeMessage(pop3, lu).getBoolean());
		WDAPIEmail.emailFermeSession(pop3);
		// The reopened session sees 0 messages, so the deletion took effect when the session
		// closed.
		assertTrue(WDAPIEmail.emailOuvreSession(pop3).getBoolean());
		assertEquals(0, WDAPIEmail.emailNbMessage(pop3).getInt());
		WDAPIEmail.emailFermeSession(pop3);

		// A wrong password makes the open fail, and the failure sets ErreurDetectee.
		assertFalse(WDAPIEmail.emailOuvreSession(session(new WDEmailSessionPOP3(), serveur.getPop3().getPort(), "mauvais")).getBoolean());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}

	@Test
	public void theEmailVariableGoesThroughTheSessionsOpenedByUserName()
	{
		// The SMTP session is known by its user name, and later calls pass that name as a
		// WDChaine.
		assertTrue(WDAPIEmail.emailOuvreSessionSMTP("info", "secret", "127.0.0.1", serveur.getSmtp().getPort(), false, 0).getBoolean());
		// The shared Email variable is filled here, then sent through the named session.
		WDVariableEmail.getExpediteur().setValeur("voiciquebec@exemplia.example");
		WDVariableEmail.getDestinataire().get(1).setValeur("info@exemplia.example");
		WDVariableEmail.getNbDestinataire().setValeur(1);
		WDVariableEmail.getSujet().setValeur("Avis");
		assertTrue(WDAPIEmail.emailEnvoieMessage(new WDChaine("info")).getBoolean());
		// a POP3 session sees the messages there when it opens
		assertTrue(WDAPIEmail.emailOuvreSessionPOP3("info", "secret", "127.0.0.1", serveur.getPop3().getPort(), 0).getBoolean());

		// The subject is cleared so that the next check proves emailLitPremier refilled it from
		// the server.
		WDVariableEmail.getSujet().setValeur("");
		assertTrue(WDAPIEmail.emailLitPremier(new WDChaine("info")).getBoolean());
		assertEquals("Avis", WDVariableEmail.getSujet().getString());
		assertEquals("info@exemplia.example", WDVariableEmail.getDestinataire().get(1).getString());
		WDAPIEmail.emailFermeSession(new WDChaine("info"));
		// Sending through the name after its session closed fails and sets ErreurDetectee.
		WDAPIEmail.emailEnvoieMessage(new WDChaine("info"));
		assertTrue("a closed session", WDObjet.ErreurDetectee.getBoolean());
	}
}
