/*
 * Runs WDHTTPManager's static request and form calls against a JDK HttpServer on a free loopback
 * port. The /echo handler answers with the method, the raw query, the Authorization and
 * Content-Type headers and the body, joined by vertical bars, so each assertion reads exactly what
 * the client sent. /ancienne answers with a redirect to /echo, which shows that redirects are
 * followed. The server is created before each test and stopped after it.
 */
package fr.pcsoft.wdjava.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDChaineA;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** HTTP requests and forms (HTTPRequête, HTTPDonneRésultat, HTTPCréeFormulaire...) against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDHTTPManagerTest
{
	private HttpServer server;
	private String base;

	@Before
	public void start() throws Exception
	{
		// Port 0 lets the system pick a free port; a backlog of 0 takes the default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// echoes the method, the query, the authorization, the content type and the body
		server.createContext("/echo", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = exchange.getRequestBody())
			{
				in.transferTo(body);
			}
			String auth = exchange.getRequestHeaders().getFirst("Authorization");
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			// A missing query or header prints as the string null, as in GET|suivi=1|null|null|
			// for a plain GET.
			byte[] reply = (exchange.getRequestMethod() + "|" + exchange.getRequestURI().getRawQuery() + "|" + auth + "|" + type
				+ "|" + body.toString(StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			// The length counts the bytes of the UTF-8 reply, so accented bodies get their full
			// length.
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(reply);
			}
		});
		server.createContext("/ancienne", exchange -> {
			// base is read when a request arrives, after start has assigned it, even though this
			// handler is registered before that assignment.
			exchange.getResponseHeaders().add("Location", base + "/echo?suivi=1");
			// A length of -1 means no response body is sent.
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
		});
		server.start();
		// The port is read from the bound address, since port 0 was requested.
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop()
	{
		server.stop(0);
	}

	private static String body() throws Exception
	{
		// getBody gives the bytes of the last response; decoding them as UTF-8 matches how the
		// handler encoded its reply.
		return new String(WDHTTPManager.getBody(), StandardCharsets.UTF_8);
	}

	@Test
	public void requestsAndFormsReachTheServer() throws Exception
	{
		// With no body the request is a GET, and the 302 is followed, so both the body and
		// getCurrentUrl come from /echo?suivi=1.
		assertTrue(WDHTTPManager.sendRequest(base + "/ancienne", "VoiciQuebec", null, null, null, null, null));
		assertEquals("GET|suivi=1|null|null|", body());
		assertEquals(base + "/echo?suivi=1", WDHTTPManager.getCurrentUrl());

		// A body makes the request a POST with the given content type, and the user and password
		// go out as a Basic Authorization header.
		assertTrue(WDHTTPManager.sendRequest(base + "/echo", "", null, new WDChaineA("{\"a\":1}"), "application/json", "alice", "secret"));
		assertEquals("POST|null|Basic YWxpY2U6c2VjcmV0|application/json|{\"a\":1}", body());

		// Forms are kept by name: the fields added under Avis build up in order, and submitForm
		// finds them by that name.
		WDHTTPManager.createForm("Avis");
		WDHTTPManager.addFormParam("Avis", "ville", new WDChaineA("Gaspé"));
		WDHTTPManager.addFormParam("Avis", "note", new WDChaineA("5"));
		// Mode 2 posts the fields url-encoded in the body, with é sent as its UTF-8 bytes %C3%A9.
		assertTrue(WDHTTPManager.submitForm("Avis", base + "/echo", 2, "", null, null, null, null));
		assertEquals("POST|null|null|application/x-www-form-urlencoded|ville=Gasp%C3%A9&note=5", body());
		// Mode 1 sends the same fields as the query of a GET, with no body or content type; the
		// form still holds its fields after the first submit.
		assertTrue(WDHTTPManager.submitForm("Avis", base + "/echo", 1, "", null, null, null, null));
		assertEquals("GET|ville=Gasp%C3%A9&note=5|null|null|", body());
	}
}
