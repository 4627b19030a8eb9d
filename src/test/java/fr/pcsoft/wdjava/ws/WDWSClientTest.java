/*
 * Serves a small SOAP weather service over HTTP on the loopback address and checks that WDWSClient
 * reads its WSDL, sends the parameters and reads the results and faults. Before each test, setUp
 * starts the server on a free port. repondre answers a GET with the WSDL and any other request by
 * parsing the SOAP body. It stores the request's text in texteRequete so a test can check what the
 * client sent. Each test creates the project through ApplicationRuntime2 before building a client,
 * and tearDown stops the server.
 */
package fr.pcsoft.wdjava.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.poo.WDStructure;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A web service client (wsClient) calls a SOAP service that the test serves on this machine: the WSDL is read from
 * the service's address, the parameters go in the request's body, a simple result comes back as a value and a
 * structured one as an XSD entity, whose repeated element is a sequence; a SOAP fault is the call's error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDWSClientTest
{
	/**
	 * The project each test passes to createProject: a fixed project name, an empty first-window
	 * name and the application's name resource.
	 */
	public static class Projet extends WDProjet
	{
		@Override
		public String getNomProjet()
		{
			return "VoiciQuebec";
		}

		@Override
		public String getNomPremiereFenetre()
		{
			return "";
		}

		@Override
		public int getIdNomApplication()
		{
			return ca.lanrafen.voici.quebec.R.string.app_name;
		}
	}

	/**
	 * The WSDL uses a document/literal SOAP 1.1 binding. GetForecasts reuses GetForecastOut as its
	 * output. In Cities, the repeated city comes before days, and a Forecast holds zero or more
	 * Day elements. ADDRESS is replaced by the server's address when the WSDL is served.
	 */
	private static final String WSDL = "<definitions name=\"Meteo\" targetNamespace=\"urn:meteo\" xmlns=\"http://schemas.xmlsoap.org/wsdl/\""
			+ " xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:tns=\"urn:meteo\">"
			+ "<types><xs:schema targetNamespace=\"urn:meteo\" elementFormDefault=\"qualified\">"
			+ "<xs:element name=\"GetTemperature\"><xs:complexType><xs:sequence><xs:element name=\"city\" type=\"xs:string\"/></xs:sequence></xs:complexType></xs:element>"
			+ "<xs:element name=\"GetTemperatureResponse\"><xs:complexType><xs:sequence><xs:element name=\"GetTemperatureResult\" type=\"xs:double\"/></xs:sequence></xs:complexType></xs:element>"
			+ "<xs:element name=\"GetForecast\"><xs:complexType><xs:sequence><xs:element name=\"city\" type=\"xs:string\"/><xs:element name=\"days\" type=\"xs:int\"/></xs:sequence></xs:complexType></xs:element>"
			+ "<xs:element name=\"GetForecastResponse\"><xs:complexType><xs:sequence><xs:element name=\"GetForecastResult\" type=\"tns:Forecast\"/></xs:sequence></xs:complexType></xs:element>"
			+ "<xs:element name=\"GetForecasts\"><xs:complexType><xs:sequence><xs:element name=\"request\" type=\"tns:Cities\"/></xs:sequence></xs:complexType></xs:element>"
			+ "<xs:complexType name=\"Cities\"><xs:sequence><xs:element name=\"city\" type=\"xs:string\" maxOccurs=\"unbounded\"/><xs:element name=\"days\" type=\"xs:int\"/></xs:sequence></xs:complexType>"
			+ "<xs:complexType name=\"Forecast\"><xs:sequence><xs:element name=\"city\" type=\"xs:string\"/><xs:element name=\"Day\" type=\"tns:Day\" minOccurs=\"0\" maxOccurs=\"unbounded\"/></xs:sequence></xs:complexType>"
			+ "<xs:complexType name=\"Day\"><xs:sequence><xs:element name=\"rank\" type=\"xs:int\"/><xs:element name=\"high\" type=\"xs:int\"/></xs:sequence></xs:complexType>"
			+ "</xs:schema></types>"
			+ "<message name=\"GetTemperatureIn\"><part name=\"parameters\" element=\"tns:GetTemperature\"/></message>"
			+ "<message name=\"GetTemperatureOut\"><part name=\"parameters\" element=\"tns:GetTemperatureResponse\"/></message>"
			+ "<message name=\"GetForecastIn\"><part name=\"parameters\" element=\"tns:GetForecast\"/></message>"
			+ "<message name=\"GetForecastOut\"><part name=\"parameters\" element=\"tns:GetForecastResponse\"/></message>"
			+ "<message name=\"GetForecastsIn\"><part name=\"parameters\" element=\"tns:GetForecasts\"/></message>"
			+ "<portType name=\"MeteoPort\">"
			+ "<operation name=\"GetTemperature\"><input message=\"tns:GetTemperatureIn\"/><output message=\"tns:GetTemperatureOut\"/></operation>"
			+ "<operation name=\"GetForecast\"><input message=\"tns:GetForecastIn\"/><output message=\"tns:GetForecastOut\"/></operation>"
			+ "<operation name=\"GetForecasts\"><input message=\"tns:GetForecastsIn\"/><output message=\"tns:GetForecastOut\"/></operation></portType>"
			+ "<binding name=\"MeteoSoap\" type=\"tns:MeteoPort\"><soap:binding style=\"document\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>"
			+ "<operation name=\"GetTemperature\"><soap:operation soapAction=\"urn:meteo/GetTemperature\"/><input><soap:body use=\"literal\"/></input><output><soap:body use=\"literal\"/></output></operation>"
			+ "<operation name=\"GetForecast\"><soap:operation soapAction=\"urn:meteo/GetForecast\"/><input><soap:body use=\"literal\"/></input><output><soap:body use=\"literal\"/></output></operation>"
			+ "<operation name=\"GetForecasts\"><soap:operation soapAction=\"urn:meteo/GetForecasts\"/><input><soap:body use=\"literal\"/></input><output><soap:body use=\"literal\"/></output></operation></binding>"
			+ "<service name=\"Meteo\"><port name=\"MeteoSoap\" binding=\"tns:MeteoSoap\"><soap:address location=\"ADDRESS\"/></port></service></definitions>";

	private HttpServer serveur;
	private String adresse;
	/**
	 * The concatenated text of the last request's operation element. repondre sets it on the
	 * server's side, and a test reads it after its call returns.
	 */
	private String texteRequete;

	@Before
	public void setUp() throws IOException
	{
		// Port 0 lets the system pick a free port, so the real port has to be read back on the
		// next line.
		serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		adresse = "http://127.0.0.1:" + serveur.getAddress().getPort() + "/meteo";
		// The WSDL is fetched with a "?wsdl" query, which still matches this context because the
		// query is not part of the path.
		serveur.createContext("/meteo", this::repondre);
		serveur.start();
	}

	@After
	public void tearDown()
	{
		// A delay of 0 stops the server without waiting for open exchanges.
		serveur.stop(0);
	}

	/** The service: the temperature of a city is its name's length plus a half; a forecast lists the days asked. */
	private void repondre(HttpExchange echange) throws IOException
	{
		String reponse;
		// Only a GET gets the WSDL; any other method is handled as a SOAP call.
		if ("GET".equals(echange.getRequestMethod()))
		{
			reponse = WSDL.replace("ADDRESS", adresse);
		}
		else
		{
			try
			{
				DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
				fabrique.setNamespaceAware(true);
				// Takes the first Body in the SOAP 1.1 envelope namespace. If no such Body exists,
				// the next line throws, and the catch turns that into an IOException.
				Element corps = (Element) fabrique.newDocumentBuilder().parse(echange.getRequestBody())
						.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
				// The first urn:meteo element in the Body in document order, which is the
				// operation's wrapper element.
				Element requete = (Element) corps.getElementsByTagNameNS("urn:meteo", "*").item(0);
				// getTextContent joins all descendant text with no separator, so a GetForecasts
				// request for Gaspé and Percé over 2 days gives "GaspéPercé2".
				texteRequete = requete.getTextContent();
				// For GetForecasts this is only the first city.
				String ville = requete.getElementsByTagNameNS("urn:meteo", "city").item(0).getTextContent();
				String action = echange.getRequestHeaders().getFirst("SOAPAction");
				String contenu;
				// An empty city name is answered with a client fault, which
				// callsTheServiceAndReadsItsResults expects to become the call's error.
				if (ville.isEmpty())
				{
					contenu = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Ville inconnue</faultstring></soap:Fault>";
				}
				else if (requete.getLocalName().equals("GetTemperature") && action.equals("\"urn:meteo/GetTemperature\""))
				{
					// The temperature is the name's length plus a half: "Percé" has 5 characters,
					// so the answer is 5.5. Only a GetTemperature whose SOAPAction is the quoted
					// value from the WSDL reaches this branch; every other request is answered as
					// a forecast.
					contenu = "<GetTemperatureResponse xmlns=\"urn:meteo\"><GetTemperatureResult>" + (ville.length() + 0.5) + "</GetTemperatureResult></GetTemperatureResponse>";
				}
				else
				{
					// The request must carry a days element, or item(0) is null and the call fails
					// as an IOException.
					int jours = Integer.parseInt(requete.getElementsByTagNameNS("urn:meteo", "days").item(0).getTextContent());
					StringBuilder liste = new StringBuilder();
					for (int i = 1; i <= jours; i++)
					{
						// Day i gets rank i and high 20 + i, so 3 days give highs 21, 22 and 23.
						liste.append("<Day><rank>").append(i).append("</rank><high>").append(20 + i).append("</high></Day>");
					}
					contenu = "<GetForecastResponse xmlns=\"urn:meteo\"><GetForecastResult><city>" + ville + "</city>" + liste + "</GetForecastResult></GetForecastResponse>";
				}
				reponse = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + contenu + "</soap:Body></soap:Envelope>";
			}
			catch (Exception e)
			{
				throw new IOException(e);
			}
		}
		byte[] octets = reponse.getBytes(StandardCharsets.UTF_8);
		echange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		// A fault is also sent with status 200, so the client can only tell it from the body. The
		// length is the byte count, not the character count, because é takes two bytes in UTF-8.
		echange.sendResponseHeaders(200, octets.length);
		// Closing the body stream ends the exchange.
		try (OutputStream sortie = echange.getResponseBody())
		{
			sortie.write(octets);
		}
	}

	/** A structure whose member city holds two cities, its members found by their names. */
	public static class STVilles extends WDStructure
	{
		/**
		 * The two cities fill the city array member, and getMembreByName finds them by the element
		 * names in the WSDL's Cities type.
		 */
		public WDObjet mWD_city = new WDTableauSimple(Arrays.asList(new WDChaine("Gaspé"), new WDChaine("Percé")), 0);
		public WDObjet mWD_days = new WDEntier4(2);

		@Override
		protected WDObjet getMembreByName(String nom)
		{
			// Any other name gives null.
			return nom.equals("city") ? mWD_city : nom.equals("days") ? mWD_days : null;
		}
	}

	@Test
	public void sendsEachItemOfAnArrayMemberAndTheMembersAfterIt()
	{
		ApplicationRuntime2.getInstance().createProject(Projet.class, false);
		WDWSClient meteo = new WDWSClient(adresse + "?wsdl", "Meteo");
		meteo.invoquerMethode("GetForecasts", new STVilles());
		// Each city must be sent as its own element, in order, followed by days; if they were not,
		// the joined text would not read "GaspéPercé2".
		assertEquals("GaspéPercé2", texteRequete);
	}

	@Test
	public void addsEveryValueGivenToASequence()
	{
		ApplicationRuntime2.getInstance().createProject(Projet.class, false);
		// With 1 day, the Day sequence holds one item with rank 1 and high 21.
		WDObjet jours = new WDWSClient(adresse + "?wsdl", "Meteo").invoquerMethode("GetForecast", new WDChaine("Gaspé"), new WDEntier4(1))
				.getElement("GetForecastResult", true).getElement("Day", true);
		// ajouterValeurs appends both values and returns the new count, here 1 + 2 = 3.
		assertEquals(3, ((XsdSequenceEntity) jours).ajouterValeurs(jours.get(1), jours.get(1)));
		// Items are numbered from 1, and item 3 is a copy of item 1, so its high is 21.
		assertEquals(21, jours.get(3).getElement("high", true).getValeur().getInt());
	}

	@Test
	public void callsTheServiceAndReadsItsResults()
	{
		ApplicationRuntime2.getInstance().createProject(Projet.class, false);
		WDObjet.setErreurDetectee(false); // an error that an earlier test left is not this call's
		WDWSClient meteo = new WDWSClient(adresse + "?wsdl", "Meteo");

		WDObjet temperature = meteo.invoquerMethode("GetTemperature", new WDChaine("Percé"));
		// 5.5 is exact in binary, so a delta of 0 is enough.
		assertEquals(5.5, temperature.getDouble(), 0);

		WDObjet prevision = meteo.invoquerMethode("GetForecast", new WDChaine("Gaspé"), new WDEntier4(3));
		WDObjet resultat = prevision.getElement("GetForecastResult", true);
		assertEquals("Gaspé", resultat.getElement("city", true).getValeur().getString());
		WDObjet jours = resultat.getElement("Day", true);
		// getOccurrence counts the Day items the response carried: 3 days gives 3.
		assertEquals(3, jours.getOccurrence().getInt());
		// The high of day 3 is 20 + 3.
		assertEquals(23, jours.get(3).getElement("high", true).getValeur().getInt());
		assertEquals(2, jours.get(2).getElement("rank", true).getValeur().getInt());
		assertFalse(WDObjet.ErreurDetectee.getBoolean());

		// the service's fault is the call's error
		WDObjet inconnue = meteo.invoquerMethode("GetTemperature", new WDChaine(""));
		// The empty city makes the service reply with a fault.
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
		// A call that ends in a fault returns an empty string.
		assertEquals("", inconnue.getString());
	}
}
