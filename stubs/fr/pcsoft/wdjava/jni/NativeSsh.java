/*
 * Stands in for the SSH part of the runtime's native library (module 10 of fr.pcsoft.wdjava.jni.WDJNIHelper, ids
 * 415-419), which cannot be had: the sshSession object's properties (address, port, user, password, private key and
 * its password, connection timeout, by index 0 to 6) open an SSH session through Apache MINA SSHD's client; a command
 * runs on an exec channel, reads and writes go through a shell channel. The server's key is not checked.
 */
package fr.pcsoft.wdjava.jni;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.time.Duration;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.sshd.client.SshClient;
import org.apache.sshd.client.channel.ChannelExec;
import org.apache.sshd.client.channel.ChannelShell;
import org.apache.sshd.client.channel.ClientChannelEvent;
import org.apache.sshd.client.keyverifier.AcceptAllServerKeyVerifier;
import org.apache.sshd.client.session.ClientSession;
import org.apache.sshd.common.config.keys.FilePasswordProvider;
import org.apache.sshd.common.util.security.SecurityUtils;

final class NativeSsh
{
	private NativeSsh()
	{
	}

	private static final class Connexion
	{
		ClientSession session;
		ChannelShell shell;
		final ByteArrayOutputStream shellOut = new ByteArrayOutputStream();
		int shellRead = 0;
	}

	private static SshClient client = null;
	private static final Map<Long, Connexion> connexions = new ConcurrentHashMap<Long, Connexion>();

	private static synchronized SshClient client()
	{
		if (client == null)
		{
			client = SshClient.setUpDefaultClient();
			client.setServerKeyVerifier(AcceptAllServerKeyVerifier.INSTANCE);
			client.start();
		}
		return client;
	}

	private static int timeout(long handle) throws WDJNIException
	{
		int ms = WDJNIHelper.getIntProperty(handle, 6);
		return ms > 0 ? ms : 20000;
	}

	/** The session of the sshSession object, opened and authenticated from its properties on first use. */
	private static Connexion connect(long handle) throws WDJNIException
	{
		Connexion c = connexions.get(handle);
		if (c != null && c.session.isOpen())
		{
			return c;
		}
		String host = WDJNIHelper.getStringProperty(handle, 0);
		int port = WDJNIHelper.getIntProperty(handle, 1);
		String user = WDJNIHelper.getStringProperty(handle, 2);
		String password = WDJNIHelper.getStringProperty(handle, 3);
		String key = WDJNIHelper.getStringProperty(handle, 4);
		String keyPassword = WDJNIHelper.getStringProperty(handle, 5);
		Duration delay = Duration.ofMillis(timeout(handle));
		try
		{
			ClientSession session = client().connect(user, host, port > 0 ? port : 22).verify(delay).getSession();
			if (!password.isEmpty())
			{
				session.addPasswordIdentity(password);
			}
			if (!key.isEmpty())
			{
				Iterable<KeyPair> keys = SecurityUtils.loadKeyPairIdentities(session, null,
					new ByteArrayInputStream(key.getBytes(StandardCharsets.UTF_8)), FilePasswordProvider.of(keyPassword));
				for (KeyPair pair : keys)
				{
					session.addPublicKeyIdentity(pair);
				}
			}
			session.auth().verify(delay);
			c = new Connexion();
			c.session = session;
			connexions.put(handle, c);
			return c;
		}
		catch (Exception e)
		{
			throw new WDJNIException(e.getMessage() != null ? e.getMessage() : e.toString());
		}
	}

	static boolean isConnected(long handle)
	{
		Connexion c = connexions.get(handle);
		return c != null && c.session.isOpen();
	}

	static void disconnect(long handle)
	{
		Connexion c = connexions.remove(handle);
		if (c != null)
		{
			try
			{
				if (c.shell != null)
				{
					c.shell.close();
				}
				c.session.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	/** Runs the command (with the data as its input): its exit code, its output and its error output. */
	static WDObjet[] command(long handle, String command, byte[] input) throws WDJNIException
	{
		Connexion c = connect(handle);
		ByteArrayOutputStream out = new ByteArrayOutputStream(), err = new ByteArrayOutputStream();
		try (ChannelExec exec = c.session.createExecChannel(command))
		{
			exec.setOut(out);
			exec.setErr(err);
			if (input != null)
			{
				exec.setIn(new ByteArrayInputStream(input));
			}
			exec.open().verify(Duration.ofMillis(timeout(handle)));
			exec.waitFor(EnumSet.of(ClientChannelEvent.CLOSED), 0L);
			Integer status = exec.getExitStatus();
			return new WDObjet[] {new WDEntier4(status != null ? status : -1),
				new WDChaine(out.toString(StandardCharsets.UTF_8)), new WDChaine(err.toString(StandardCharsets.UTF_8))};
		}
		catch (IOException e)
		{
			throw new WDJNIException(e.getMessage());
		}
	}

	private static Connexion shell(long handle) throws WDJNIException
	{
		Connexion c = connect(handle);
		if (c.shell == null)
		{
			try
			{
				c.shell = c.session.createShellChannel();
				c.shell.setOut(c.shellOut);
				c.shell.setErr(c.shellOut);
				c.shell.open().verify(Duration.ofMillis(timeout(handle)));
			}
			catch (IOException e)
			{
				c.shell = null;
				throw new WDJNIException(e.getMessage());
			}
		}
		return c;
	}

	static boolean write(long handle, byte[] data) throws WDJNIException
	{
		try
		{
			Connexion c = shell(handle);
			c.shell.getInvertedIn().write(data);
			c.shell.getInvertedIn().flush();
			return true;
		}
		catch (IOException e)
		{
			throw new WDJNIException(e.getMessage());
		}
	}

	/** What the shell has written, up to max bytes, waiting at most the timeout (ms) for its first bytes. */
	static byte[] read(long handle, int max, int timeout) throws WDJNIException
	{
		try
		{
			Connexion c = shell(handle);
			long end = System.currentTimeMillis() + Math.max(0, timeout);
			while (c.shellOut.size() <= c.shellRead && System.currentTimeMillis() < end)
			{
				Thread.sleep(10);
			}
			byte[] all = c.shellOut.toByteArray();
			int n = Math.min(all.length - c.shellRead, max > 0 ? max : Integer.MAX_VALUE);
			byte[] data = java.util.Arrays.copyOfRange(all, c.shellRead, c.shellRead + n);
			c.shellRead += n;
			return data;
		}
		catch (InterruptedException e)
		{
			throw new WDJNIException(e.getMessage());
		}
	}
}
