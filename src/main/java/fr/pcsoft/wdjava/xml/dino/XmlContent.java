package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.xml.WDXMLException;

/**
 * R\u00e9cup\u00e9ration du code XML du document.
 *
 */
public interface XmlContent {
	/**
	 * R\u00e9cup\u00e9ration du contenu du document.
	 * @param includeXmlDeclaration true pour inclure la d\u00e9claration <?xml ?> sinon false.
	 * @return le code XML.
	 */
	public String getXmlContent(boolean includeXmlDeclaration) throws WDXMLException;
}
