/*
 * Starts an Apache SSHD server on a free loopback port that accepts a single user and password
 * pair and runs every command through Echo. sshCommande is then called with an sshSession built
 * from the address, port, user and password. Echo sends back the command line and its standard
 * input and exits with 3, so the exit code and the output can be told apart in the result array.
 * The server is started before each test and stopped after it; a wrong password gives an empty
 * result and sets ErreurDetectee.
 */
package fr.pcsoft.wdjava.net.ssh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.api.WDAPISSH;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An SSH command on a server of this machine, from an sshSession's properties (SSHCommande). */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class SSHJniHelperTest
{
	private SshServer server;

	/** The server's commands: each answers its command line and what it read, and exits with 3. */
	private static final class Echo implements Command
	{
		/**
		 * The command line as the client sent it; it is echoed before the colon.
		 */
		private final String line;
		/**
		 * The server sets the streams and the exit callback through the setters before it calls
		 * start, which reads them from its own thread.
		 */
		private InputStream in;
		private OutputStream out;
		private ExitCallback exit;

		Echo(String line)
		{
			this.line = line;
		}

		@Override public void setInputStream(InputStream in) { this.in = in; }
		@Override public void setOutputStream(OutputStream out) { this.out = out; }
		@Override public void setErrorStream(OutputStream err) { }
		@Override public void setExitCallback(ExitCallback exit) { this.exit = exit; }
		@Override public void destroy(ChannelSession channel) { }

		@Override
		public void start(ChannelSession channel, Environment env)
		{
			// The work runs on its own thread so start returns at once; readAllBytes blocks until
			// the client ends its input, so the reply comes only after the whole buffer has been
			// sent.
			new Thread(() -> {
				try
				{
					byte[] input = in.readAllBytes();
					out.write((line + ":" + new String(input, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
					out.flush();
					// Status 3 is what result[0] reads back, different from the 1 reported on
					// failure.
					exit.onExit(3);
				}
				catch (Exception e)
				{
					// Any I/O failure ends the command with status 1 and the exception's message.
					exit.onExit(1, e.getMessage());
				}
			}).start();
		}
	}

	@Before
	public void start() throws Exception
	{
		server = SshServer.setUpDefaultServer();
		server.setHost("127.0.0.1");
		// Port 0 picks a free port; getPort gives the bound port once the server has started.
		server.setPort(0);
		// A host key is generated at startup instead of being loaded.
		server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		// Only this exact user and password pair is accepted, so session("mauvais") fails to
		// authenticate.
		server.setPasswordAuthenticator((user, password, session) -> "alice".equals(user) && "secret".equals(password));
		// Each exec request gets a new Echo that holds its own command line.
		server.setCommandFactory((channel, command) -> new Echo(command));
		server.start();
	}

	@After
	public void stop() throws Exception
	{
		// true stops the server at once instead of waiting for open sessions to close.
		server.stop(true);
	}

	private WDSSHSession session(String password)
	{
		WDSSHSession s = new WDSSHSession();
		s.setProp(EWDPropriete.PROP_ADRESSE, new WDChaine("127.0.0.1"));
		// server.getPort is read here, so sessions are built inside tests, after start has bound
		// the port.
		s.setProp(EWDPropriete.PROP_PORT, new WDEntier4(server.getPort()));
		s.setProp(EWDPropriete.PROP_UTILISATEUR, new WDChaine("alice"));
		s.setProp(EWDPropriete.PROP_MOTDEPASSEUTILISATEUR, new WDChaine(password));
		return s;
	}

	@Test
	public void runsACommandAndRefusesAWrongPassword() throws Exception
	{
		WDSSHSession s = session("secret");
		// The buffer becomes the command's standard input; result[0] holds the exit status and
		// result[1] the output.
		WDObjet[] result = WDAPISSH.sshCommande(s, "ls /VoiciQuebec", new WDBuffer("données".getBytes(StandardCharsets.UTF_8)));
		assertEquals(3, result[0].getInt());
		assertEquals("ls /VoiciQuebec:données", result[1].getString());
		// The session stays connected after the command until sshDeconnecteShell closes it.
		assertTrue(SSHJniHelper.isConnected(s));
		WDAPISSH.sshDeconnecteShell(s);
		assertFalse(SSHJniHelper.isConnected(s));

		// Failed authentication returns an empty array instead of a status and reports the error
		// through ErreurDetectee.
		assertEquals(0, WDAPISSH.sshCommande(session("mauvais"), "ls").length);
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}
}
