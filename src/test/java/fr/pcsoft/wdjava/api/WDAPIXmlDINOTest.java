package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.xml.dino.WDXMLDocument;
import fr.pcsoft.wdjava.xml.dino.WDXMLNoeud;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** XML documents: xmlOuvre reads a file into nodes that the code reads, changes and adds to; xmlSauve writes it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIXmlDINOTest {

	private static String lit(File fichier) throws Exception {
		return new String(Files.readAllBytes(fichier.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void opensReadsChangesAndSavesADocument() throws Exception {
		File fichier = new File(RuntimeEnvironment.getApplication().getFilesDir(), "regions.xml");
		Files.write(fichier.toPath(), "<regions><region code=\"03\">Capitale-Nationale</region><region>Gaspésie</region></regions>"
			.getBytes(StandardCharsets.UTF_8));
		WDXMLDocument doc = WDAPIXmlDINO.xmlOuvre(new WDChaineU(fichier.getPath()));
		WDObjet region = doc.getElement("regions").getElement("region");
		assertEquals("Capitale-Nationale", region.getString());
		assertEquals("03", region.getProp(EWDPropriete.PROP_ATTRIBUT).getElement("code").getString());
		assertEquals(2, region.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		assertEquals("Gaspésie", region.get(2).getString());

		region.setValeur(new WDChaineU("Québec"));
		doc.getElement("regions").getElement("mrc", true).setValeur(new WDChaineU("Lévis"));
		WDAPIXmlDINO.xmlSauve(doc);
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><regions><region code=\"03\">Québec</region>"
			+ "<region>Gaspésie</region><mrc>Lévis</mrc></regions>", lit(fichier));
	}

	@Test
	public void opensEveryNodeUnderTheDocumentsOwnRoot() throws Exception {
		File fichier = new File(RuntimeEnvironment.getApplication().getFilesDir(), "noeuds.xml");
		String racine = WDXMLDocument.class.getSimpleName();
		Files.write(fichier.toPath(), ("<" + racine + "><a>1</a><b>2</b><c>3</c></" + racine + ">").getBytes(StandardCharsets.UTF_8));
		WDXMLDocument doc = WDAPIXmlDINO.xmlOuvre(new WDChaineU(fichier.getPath()));
		assertEquals("123", doc.getElement("a").getString() + doc.getElement("b").getString() + doc.getElement("c").getString());
	}

	@Test
	public void refusesToInsertANodeBeyondTheChildren() throws Exception {
		WDXMLDocument doc = new WDXMLDocument();
		WDXMLNoeud liste = (WDXMLNoeud) doc.getElement("liste", true);
		liste.getElement("a", true).setValeur(new WDChaineU("1"));
		try {
			liste.inserer(liste.getElement("a"), new WDEntier4(3));
			fail();
		} catch (WDException e) {
			assertEquals("<liste><a>1</a></liste>", doc.getXmlContent(false));
		}
	}

	@Test
	public void anAttributeTakesTheAttributeOfAnotherDocument() throws Exception {
		WDXMLDocument doc = new WDXMLDocument();
		WDXMLDocument autre = new WDXMLDocument();
		doc.getElement("r", true).setValeur(new WDChaineU("x"));
		autre.getElement("r", true).setValeur(new WDChaineU("y"));
		WDObjet code = doc.getElement("r").getProp(EWDPropriete.PROP_ATTRIBUT).getElement("code");
		code.setValeur(new WDChaineU("03"));
		WDObjet codeAutre = autre.getElement("r").getProp(EWDPropriete.PROP_ATTRIBUT).getElement("code");
		codeAutre.setValeur(new WDChaineU("11"));
		code.setValeur(codeAutre);
		assertEquals("<r code=\"11\">x</r>", doc.getXmlContent(false));
	}

	@Test
	public void savesANewDocumentUnderTheGivenNameOnly() throws Exception {
		WDXMLDocument doc = new WDXMLDocument();
		doc.getElement("vqmaj", true).getElement("date", true).setValeur(new WDChaineU("20190501"));
		File fichier = new File(RuntimeEnvironment.getApplication().getFilesDir(), "vqmaj.xml");
		WDAPIXmlDINO.xmlSauve(doc, fichier.getPath(), 2);
		assertEquals("<vqmaj><date>20190501</date></vqmaj>", lit(fichier));
		assertFalse(WDAPIXmlDINO.xmlOuvre(new WDChaineU(new File(fichier.getParent(), "absent.xml").getPath()))
			.getElement("vqmaj").getProp(EWDPropriete.PROP_EXISTE).getBoolean());
	}
}
