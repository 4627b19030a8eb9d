package fr.pcsoft.wdjava.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Writes a node of a document as XML text.
 */
public class XmlSerializer {

	/**
	 * @param declaration true to begin with the &lt;?xml ?&gt; declaration
	 * @param encodage the encoding the declaration names (null: UTF-8)
	 */
	public static String serialize(Document document, Node noeud, boolean declaration, String encodage) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, declaration ? "no" : "yes");
		t.setOutputProperty(OutputKeys.ENCODING, encodage != null ? encodage : "UTF-8");
		if (declaration && document.getXmlVersion() != null) {
			t.setOutputProperty(OutputKeys.VERSION, document.getXmlVersion());
		}
		StringWriter texte = new StringWriter();
		t.transform(new DOMSource(noeud), new StreamResult(texte));
		return texte.toString();
	}

	public static String serialiser(Document document, Node noeud, boolean declaration, String encodage) throws Exception {
		return serialize(document, noeud, declaration, encodage);
	}
}
