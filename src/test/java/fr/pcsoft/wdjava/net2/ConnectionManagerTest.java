/*
 * Exercises ConnectionManager's named TCP connections on loopback. A server name listens, waits
 * for a client and accepts it, and the accepted connection gets a generated name that is then used
 * to read and write. The first test covers the three transmission modes set with setMode on both
 * ends, then cleanup by name. The second shows that accept blocks until a client connects, even
 * after a waitForConnection that timed out. Each port comes from briefly opening a ServerSocket on
 * port 0.
 */
package fr.pcsoft.wdjava.net2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** TCP sockets: a server connection accepts a client; both sides exchange messages in the transmission modes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class ConnectionManagerTest
{
	private static byte[] b(String s)
	{
		return s.getBytes(StandardCharsets.UTF_8);
	}

	@Test
	public void clientAndServerExchangeFramedMessages() throws Exception
	{
		int port;
		// Opening and closing a socket on port 0 gives a port that is free at that moment.
		try (ServerSocket libre = new ServerSocket(0))
		{
			port = libre.getLocalPort();
		}
		assertTrue(ConnectionManager.listen("serveur", "127.0.0.1", port, false));
		// A second name on the same port fails because the first listener still holds it.
		assertFalse("a taken port is refused", ConnectionManager.listen("autre", "127.0.0.1", port, false));
		// No client has connected yet, so the wait returns false after 50 ms.
		assertFalse(ConnectionManager.waitForConnection("serveur", 50));

		assertTrue(ConnectionManager.open("client", "127.0.0.1", port, false));
		assertTrue(ConnectionManager.waitForConnection("serveur", 2000));
		// accept returns the name of the new connection; the server side reads and writes under
		// that name, not under serveur.
		String accepte = ConnectionManager.accept("serveur");
		// Value 2 of the listening connection is its port, read as text.
		assertEquals(String.valueOf(port), ConnectionManager.getValue("serveur", 2));

		// size at the beginning: two messages sent back to back are read one by one
		ConnectionManager.setMode("client", 1, "");
		// Both ends are set, because the writer adds the size and the reader expects it.
		ConnectionManager.setMode(accepte, 1, "");
		ConnectionManager.send("client", b("Bonjour"));
		ConnectionManager.send("client", b("Québec"));
		// A size of 0 here reads exactly one framed message.
		assertArrayEquals(b("Bonjour"), ConnectionManager.read(accepte, false, 2000, 0));
		assertArrayEquals(b("Québec"), ConnectionManager.read(accepte, false, 2000, 0));

		// end marker: the reader stops at the marker and drops it
		ConnectionManager.setMode("client", 2, "\r\n");
		ConnectionManager.setMode(accepte, 2, "\r\n");
		// The server writes with write and the client reads with receive, the counterparts of the
		// send and read calls used above.
		ConnectionManager.write(accepte, b("réponse"));
		assertArrayEquals(b("réponse"), ConnectionManager.receive("client", false, 2000, 0));

		// raw: the reader gets the bytes asked for; nothing more to read times out
		ConnectionManager.setMode("client", 0, "");
		ConnectionManager.setMode(accepte, 0, "");
		ConnectionManager.send("client", b("abcdef"));
		// In raw mode the last argument asks for exactly 3 bytes: abc out of abcdef.
		assertArrayEquals(b("abc"), ConnectionManager.receive(accepte, false, 2000, 3));
		// Skipping 2 bytes consumes de and leaves f.
		assertTrue(ConnectionManager.skipBytes(accepte, 2));
		// With size 0 in raw mode the read returns what is there, here the one remaining byte.
		assertArrayEquals(b("f"), ConnectionManager.receive(accepte, false, 2000, 0));
		// With nothing left to read, the 100 ms timeout gives null.
		assertEquals(null, ConnectionManager.receive(accepte, false, 100, 0));

		ConnectionManager.disconnect("client");
		ConnectionManager.close(accepte);
		ConnectionManager.disconnect("serveur");
		// disconnect drops the name, so exists is false afterwards; open with a name alone fails
		// once serveur has been disconnected.
		assertFalse(ConnectionManager.exists("client"));
		assertFalse(ConnectionManager.open("serveur"));
	}

	@Test
	public void acceptWaitsForAClientAfterAWaitThatTimedOut() throws Exception
	{
		int port;
		try (ServerSocket libre = new ServerSocket(0))
		{
			port = libre.getLocalPort();
		}
		assertTrue(ConnectionManager.listen("guichet", "127.0.0.1", port, false));
		assertFalse(ConnectionManager.waitForConnection("guichet", 50));
		// The client connects 300 ms later, well after the 50 ms wait has ended, so accept has to
		// block on its own.
		Thread client = new Thread(() -> {
			try
			{
				Thread.sleep(300);
				ConnectionManager.open("visiteur", "127.0.0.1", port, false);
			}
			catch (Exception e)
			{
				// The checked exception is wrapped so it can leave the Runnable; it ends only this
				// thread.
				throw new RuntimeException(e);
			}
		});
		client.start();
		String accepte = ConnectionManager.accept("guichet");
		// join ensures the client's open has returned before its name is disconnected.
		client.join();
		assertTrue(ConnectionManager.exists(accepte));
		ConnectionManager.disconnect("visiteur");
		ConnectionManager.close(accepte);
		ConnectionManager.disconnect("guichet");
	}
}
