/*
 * Represents an XML document for the runtime, keeping its DOM nodes under an internal wrapper
 * element that is never written out. load parses a file, a string or another object into a DOM
 * Document and passes it to replaceContent, which moves the parsed nodes under a fresh wrapper
 * node; getClone, and through it setValeur, use the same method in copy mode. Navigation, search,
 * indexed access and insertion are delegated to the wrapper node, which getRootNode creates on
 * demand, just as getDocument creates an empty DOM document on demand. getXmlContent serializes
 * each top-level node under the wrapper, and saveToFile writes that text to a path remembered from
 * the last load or save. release drops the document, the wrapper, the encoding and the path
 * together.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.api.WDAPIXml;
import fr.pcsoft.wdjava.api.WDAPIXmlDINO;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotations.WDAPIClasses;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;
import fr.pcsoft.wdjava.file.FileStorage;
import fr.pcsoft.wdjava.file.NumberedFile;
import fr.pcsoft.wdjava.xml.WDXMLException;
import fr.pcsoft.wdjava.xml.XmlParser;
import fr.pcsoft.wdjava.xml.XmlSerializer;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Type document XML.
 *
 */
@WDComponentName(name = "xmlDocument")
@WDAPIClasses(classes = {WDAPIXml.class, WDAPIXmlDINO.class})
public class WDXMLDocument 
extends WDObjectBase 
implements WDXMLContainer, ObjetCollection, XmlContent {
	// Messages are picked by position. 0 is used when the value is read, 1 is the separator
	// between serialized top-level nodes, 2 is for a serialization failure and 3 for unsupported
	// operations. 4 gives the type name, 5 is for the read-only root property, 6 for a rejected
	// version, 7 for a load failure, 8 for a missing save path, 9 for a document copy failure and
	// 10 for the null-source check.
	private static final String[] messages = new String[]
		{
		    decrypt(toChars(""))
		    ,decrypt(toChars(""))
		    ,decrypt(toChars(""))
		    ,decrypt(toChars(""))
		    ,decrypt(toChars(""))
		    ,decrypt(toChars(""))
		    ,decrypt(toChars(""))
		    ,decrypt(toChars(""))
		    ,decrypt(toChars(""))
		    ,decrypt(toChars(""))
				,decrypt(toChars(""))
		};
	
	/**
	 * Param\u00e8tres du constructeur \u00e0 partir d'une source d'information.
	 */
	public static final int SOURCE_OBJECT = 1;
	// Source kinds understood by load: SOURCE_FILE reads a path and SOURCE_STRING parses text. Any
	// other value, including SOURCE_OBJECT, is parsed as an object.
	public static final int SOURCE_STRING = 3;
	public static final int SOURCE_FILE = 2;
	
	
	
	
	static final String defaultName = decrypt(toChars(""));
	/**
	 * Nom de l'\u00e9l\u00e9ment racine du document (l'enveloppe interne des noeuds du document, jamais \u00e9crite) :
	 * le nom de la classe.
	 */
	private static final String rootElementName = WDXMLDocument.class.getSimpleName();

	
	

	
	/**
	 * Liste des propri\u00e9t\u00e9s du type.
	 */
	public static final EWDPropriete[] properties = {
		EWDPropriete.PROP_VERSION
		,EWDPropriete.PROP_ENCODAGE

		,EWDPropriete.PROP_NOEUDRACINE
	};

	/**
	 * Description de la classe.
	 */
	public static final ObjectCreator<WDXMLDocument> CREATOR = new DocumentFactory();
	
	/**
	 * Document source du type "Document".
	 */
	private Document document = null;
	
	/**
	 * Noeud racine du document.
	 */
	private WDXMLNoeud rootNode = null;

	/**
	 * Encodage.
	 */
	private String encoding = null;
	
	/**
	 * Chemin d'acc\u00e8es \u00e0 un fichier XML. 
	 */
	private String filePath = null;
	
	/**
	 * Constructeur par d\u00e9faut.
	 */
	public WDXMLDocument() {
		
	}
	// Like the other unsupported hooks of this type, this reports message 3 with the translated
	// type name.
	@Override
	public void throwUnsupported() {
		WDErreurManager.reportError(
			MessageFormatter.format(WDXMLDocument.messages[3]
					, getNomType()
			));
	}
	
	
	
	// Parses the source into a temporary DOM document, then replaces this object's content with
	// it. If parsing yields null, the current content and encoding are left as they were.
	public final void load(WDObjet source,int sourceType)throws WDXMLException {
		Document document = null;
		try {
			DocumentBuilder documentBuilder = XmlParser.newBuilder();
			switch(sourceType) {
			case SOURCE_FILE : {
				// Chargement du chemin d'acc\u00e8es
				final String xmlFilePath = source.getString();
				// The path is stored only after a successful parse, so a failed load keeps the
				// previously remembered path.
				try {
					document = XmlParser.parseFile(documentBuilder, xmlFilePath);
				} catch (NumberedFile e) {
					// This exception is raised inside the outer try block. It is therefore caught
					// again below and rewrapped with the load failure message.
					throw new WDXMLException(e.getMessage());
				}
				// Sauvegarde du chemin d'acc\u00e8es
				this.filePath = xmlFilePath;
			} break;
			case SOURCE_STRING : {
				// chargement 
				document = XmlParser.parseString(documentBuilder, source.getString());
			} break;
			default : {
				document = XmlParser.parseObject(documentBuilder, source,null);
			} break;
			}
			if (document!=null) {
				// Nodes are adopted rather than copied, since the parsed document is not kept
				// afterwards.
				replaceContent(document,false);
				
				// This is the encoding declared by the parsed source and may be null. When it is
				// null, getEncoding falls back to the held document.
				this.encoding = document.getXmlEncoding();
			}
		} catch (WDXMLException e) {
			// Keeps the details of the original exception while giving it the load failure
			// message.
			throw new WDXMLException(MessageFormatter.format(WDXMLDocument.messages[7]),e.getDetails());
		}
	}
	
	/**
	 * Duplication du document.
	 * @param document
	 * @param importNode true pour r\u00e9aliser une copie des \u00e9l\u00e9ments via importNode, false pourr des \u00e9l\u00e9ments
	 * via adoptNode.
	 */
	private void replaceContent(Document document,boolean importNode) {
		// Only document-level settings are copied here, because the content flag is false. The
		// nodes are transferred below, under the wrapper root node, so the new document never
		// holds the source element directly.
		final Document newDocument = copyDocument(document,false);
		this.document = newDocument;
		// Releases any previous wrapper node and creates an empty one named after this class.
		createRootNode();
		
		// The element is read from the source document, not from the new one.
		final Element xmlDocumentElement = document.getDocumentElement();
		if (xmlDocumentElement != null) {
			final Node rootNode = getRootNode().getDomNode();
			
			// L'\u00e9l\u00e9ment racine du document source porte le nom du noeud racine...
			if (WDXMLDocument.rootElementName.equals(xmlDocumentElement.getNodeName())) {
				// Copie des noeuds enfants...
				final NodeList nodesList = xmlDocumentElement.getChildNodes();
				// The count is taken once, before the loop, because adopting a node removes it
				// from the live child list.
				final int count = (nodesList!=null ? nodesList.getLength() : 0);
				Node node = null;
				// Copie du contenu
				for (int i=0;i<count;i++) {
					// adoptNode retire le noeud de la liste : le suivant passe en t\u00eate
					node = nodesList.item(importNode ? i : 0);
					if (importNode) {
						// importNode makes a deep copy and leaves the source document intact;
						// getClone relies on this. adoptNode moves the node out of the source
						// instead, which load uses.
						node = this.document.importNode(node, true);
					} else {
						node = this.document.adoptNode(node);
					}
					rootNode.appendChild(node);
				}
			} else { // Sinon l'\u00e9l\u00e9ment racine est ajout\u00e9 sous le noeud racine
				Node node;
				if (importNode) {
					node = this.document.importNode(xmlDocumentElement, true);
				} else {
					node = this.document.adoptNode(xmlDocumentElement);
				}
				rootNode.appendChild(node);
			}
		}
	}
	
	// Builds an empty document that carries the source's URI, strict error checking, standalone
	// flag and XML version.
	final private Document copyDocument(Document source,boolean copyContent) {
		// A null source is reported by the debug check, and the method then returns null.
		DebugLog.checkNotNull(source,WDXMLDocument.messages[10]);
		Document newDocument = null;
		if (source!=null) {
			try {
				newDocument = XmlParser.newDocument();
				// URI du document
				newDocument.setDocumentURI(source.getDocumentURI());
				// Gestion stricte des erreurs
				newDocument.setStrictErrorChecking(source.getStrictErrorChecking());
				// XML standalone
				newDocument.setXmlStandalone(source.getXmlStandalone());
				// XML version
				newDocument.setXmlVersion(source.getXmlVersion());
				
				if (copyContent) {
					final Element element = source.getDocumentElement();
					if (element!=null) {
						final Node node = source.importNode(element, true);
						// Appel de la m\u00e9thode appendChild \u00e0 la fin
						newDocument.appendChild(node);
					}
				}
			} catch (Exception e) {
				// Failures are reported rather than thrown. The returned document is then null if
				// it could not be created, or only partly configured.
				WDErreurManager.reportError(
					e.getMessage(),
					new String[]{
						MessageFormatter.format(WDXMLDocument.messages[9])
					}
				);
			}
		}
		return newDocument;
	}

	
	// Setting the encoding changes only the stored field used when saving, not the DOM
	// declaration. The version is written into the DOM document. The root node property is
	// read-only, so an attempt to set it is reported as an error.
	@Override
	public void setProp(EWDPropriete property,WDObjet value) {
		try {
			switch(property) {
			case PROP_ENCODAGE : {
				setEncoding(value.getString());
			} break;
			case PROP_VERSION : {
				setXmlVersion(value.getString());
			} break;
			case PROP_NOEUDRACINE : {
				WDErreurManager.reportError(
						MessageFormatter.format(WDXMLDocument.messages[5]
								, property.getNom()
						));
			} break;				
			default: {
				super.setProp(property, value);
			} break;
			}
		} catch (DOMException e) {
			throw e;
		}
	}
	
	/**
	 * Red\u00e9cuperer la valeur d'une propri\u00e9t\u00e9.
	 */
	@Override
	public WDObjet getProp(EWDPropriete property) {
		try {
			switch(property) {
			case PROP_ENCODAGE : {
				return getEncodingString();
			}
			case PROP_VERSION : {
				return getVersionString();
			}
			// Returns the children of the wrapper node, that is, the document's top-level nodes.
			case PROP_NOEUDRACINE : {
				return getRootObject();
			}
			}
		} catch (DOMException e) {
			throw e;
		}
		return super.getProp(property);
	}
	
	/**
	 * Red\u00e9cup\u00e7re la liste des propri\u00e9t\u00e9s du document.
	 */
	@Override
	public EWDPropriete[] getPropertyList() {
		return WDXMLDocument.properties;
	}
	
	@Override
	protected void setPropString(EWDPropriete propertyEnum,String strValue) {
		try {
			switch (propertyEnum) {
					
				case PROP_ENCODAGE : {
					setEncoding(strValue);
				} return;
				case PROP_VERSION : {
					setXmlVersion(strValue);
				} return;
			}
		} catch (DOMException e) {
			throw e;
		}
		super.setPropString(propertyEnum, strValue);
	}
	
	
	
	
	
	// An encoding set by load or by the property takes precedence over the DOM declaration. The
	// fallback may create an empty document through getDocument.
	final String getEncoding() {
		if (this.encoding!=null) {
			return this.encoding;
		}
		return getDocument().getXmlEncoding();
	}
	private void setEncoding(String encoding) {
		this.encoding = encoding;
	}
	
	/**
	 * Version XML du contenu du document.
	 * @return
	 */
	final private WDChaine getVersionString()  {
		// getDocument creates an empty document when none is held, so the version can be read
		// before any load.
		Document document = getDocument();
		return new WDChaine(document.getXmlVersion());
	}
	final private void setXmlVersion(String version) {
		Document document = getDocument();
		try {
			// The DOM rejects versions it does not support. That rejection is reported here
			// instead of being thrown to the caller.
			document.setXmlVersion(version);
		} catch (DOMException e) {
			WDErreurManager.reportError(
				MessageFormatter.format(WDXMLDocument.messages[6]
				));
		}
	}
	
	/**
	 * Encodage.
	 * @return
	 */
	final private WDChaine getEncodingString() {
		return new WDChaine(this.getEncoding());
	}
	
	final private WDObjet getRootObject() {
		return getRootNode().getEnfants();
	}
	
	
	// A null or empty path means the path remembered from the last load or save. A missing
	// remembered path is reported as an error.
	public void saveToFile(String pathFile,boolean generateDeclaration) throws WDXMLException {
		if (pathFile==null || pathFile.equals("")) {
			pathFile = this.filePath;
			if (pathFile==null) {
				WDErreurManager.reportError(
					MessageFormatter.format(WDXMLDocument.messages[8])
				);
			}
		}
		try {
			// G\u00e9n\u00e9ration du code XML
			final String xmlString = getXmlContent(generateDeclaration);
			// Passes the stored encoding field as it is, not the DOM fallback that getEncoding
			// uses.
			FileStorage.write(xmlString,pathFile,this.encoding,true);
			// The path is remembered only after a successful write.
			this.filePath = pathFile;
		} catch (NumberedFile e) {
			throw new WDXMLException(e.getMessage());
		}
	}
	
	// Each top-level node under the wrapper is serialized on its own, so the wrapper element
	// itself never appears in the output. A document with no content gives an empty string.
	@Override
	public String getXmlContent(boolean generateDeclaration) throws WDXMLException {
		StringBuffer xmlSource = new StringBuffer();
		try {
			final Node node = getRootNode().getDomNode();
			Node child = node.getFirstChild();
			int count = 0;
			while (child!=null) {
				// Starting with the second node, the separator is inserted and the declaration is
				// turned off. With two nodes and the declaration requested, the result is: first
				// node with declaration, separator, second node without.
				if (count>0) {
					xmlSource.append(WDXMLDocument.messages[1]);
					generateDeclaration = false;
				}
				xmlSource.append(XmlSerializer.serialize(getDocument(), child, generateDeclaration, this.encoding));
				child = child.getNextSibling();
				count++;
			}
		} catch (Exception e) {
			// Any failure during serialization, including an unchecked one, becomes a
			// WDXMLException carrying the original message.
			throw new WDXMLException(
				MessageFormatter.format(WDXMLDocument.messages[2])
				,e.getMessage()
				);
		}
		return xmlSource.toString();
	}
	
	// A document has no scalar value, so reading one is reported as an error and returns null.
	@Override
	public WDObjet getValeur() {
		WDErreurManager.reportError(
			MessageFormatter.format(WDXMLDocument.messages[0]
				,getNomType()
			));
		return null;
	}
	
	
	// checkType gives null for anything that is not a document, and the base class handles those
	// objects. For a document, the current state is released first, and a clone's wrapper node,
	// DOM document and encoding are taken over, so the two objects share no nodes. filePath stays
	// null after release.
	@Override
	public void setValeur(WDObjet objet) {
		final WDXMLDocument source = (WDXMLDocument)objet.checkType(WDXMLDocument.class);
		if (source!=null) {
			release();
			final WDXMLDocument xmlSource = (WDXMLDocument)source.getClone();
			this.rootNode = xmlSource.rootNode;
			this.document = xmlSource.document;
			this.encoding = xmlSource.encoding;
		} else {
			super.setValeur(objet);
		}
	}
	// The clone gets its own deep copy of the nodes through importNode, which leaves this object's
	// nodes in place.
	@Override
	public WDObjet getClone() {
		final WDXMLDocument xmlDocument = (WDXMLDocument)super.getClone();
		if (this.document!=null) {
			// Copie du document et \u00e9l\u00e9ments du noeud racine.
			xmlDocument.replaceContent(this.document,true);
		}
		// The clone has no remembered path, so saving it without a path has nothing to fall back
		// on.
		xmlDocument.filePath = null;
		return xmlDocument;
	}

	@Override
	public String getNomType() {
		return MessageFormatter.translate(WDXMLDocument.messages[4]);
	}

	@Override
	protected int getTypeCode() {
		return 2004;
	}
	
	@Override
	public WDObjet findElement(String name,boolean deep) {
		return getRootNode().findElement(name, deep);
	}
	
	
	
	// Creates the wrapper node on first use, so delegating callers never receive null.
	final private WDXMLNoeud getRootNode() {
		try {
			if (this.rootNode==null) {
				createRootNode();
			}
		} catch (DOMException e) {
			throw e;
		}
		return this.rootNode;
	}
	// The previous wrapper node, if any, is released before the new one replaces it.
	private void createRootNode() {
		try {
			if (this.rootNode!=null) {
				this.rootNode.release();
			}
		} catch (DOMException e) {
			throw e;
		}
		this.rootNode = new WDXMLNoeud(WDXMLDocument.rootElementName,this,false);
	}
	// After release, later calls rebuild an empty document and wrapper node on demand through
	// getDocument and getRootNode.
	@Override
	public void release() {
		try {
			if (this.rootNode!=null) {
				this.rootNode.release();
				this.rootNode = null;
			}
		} catch (DOMException e) {
			throw e;
		}
		this.document = null;
		this.encoding = null;
		this.filePath = null;
	}
	/**
	 * Obtenir la classe repr\u00e9sentant un n\u0153ud.
	 */
	@Override
	public Class getNodeClass() {				
		// Gives the runtime class of the wrapper node, creating the node if needed.
		return getRootNode().getClass();
	}
	
	@Override
	public int indexOfFirst(WDObjet... elements) {
		// Only the first element is searched for, starting at index 0. An empty argument list
		// gives -1.
		return (elements.length>0 ? indexOf(elements[0], 0) : -1);		
	}
	
	@Override
	public int indexOf(WDObjet element, int startIndex) {
		return getRootNode().indexOf(element,startIndex);
	}
	
	/**
	 * Chercher des noeuds sous le noeud racine.
	 * 
	 * @param elementPath
	 * @param attribute
	 * @param attributeValue
	 * @param prefix
	 * @param deep
	 * @param isContentMatch
	 * @return 
	 */
	@Override
	public IWDParcours findNodes(WDObjet elementPath,WDObjet attribute,WDObjet attributeValue,WDObjet prefix,boolean deep,boolean isContentMatch) {
		return getRootNode().findNodes(elementPath,attribute,attributeValue,prefix,deep,isContentMatch);
	}

	/**
	 * Indique si le noeud est un noeud racine du document XML.
	 * @return
	 */
	
	@Override
	public boolean isNodeRoot() {
		return true;
	}

	/**
	 * R\u00e9initialiser l'indice du noeud courant.
	 */
	@Override
	public void resetNode() {
		getRootNode().resetNode();
	}
	
	@Override
	public WDObjet getCurrentValue() {
		return getRootNode().getCurrentValue();
	}

	// Unlike most accessors, this does not create the wrapper node: it returns 0 when none exists
	// yet.
	@Override
	public long getNodeId() {
		try {
			return (this.rootNode!=null ? this.rootNode.getNodeId() : 0);
		} catch (DOMException e) {
			throw e;
		}
	}
	
	/**
	 * Ajouter un \u00e9l\u00e9ment sous le noeud racine.
	 *  
	 * @see fr.pcsoft.wdjava.core.types.collection.ObjetCollection#addChild(fr.pcsoft.wdjava.core.WDObjet, fr.pcsoft.wdjava.core.WDObjet[])
	 */
	@Override
	public void addChild(WDObjet element , WDObjet... options) {
		// When options are given, the first one is used as the parent and the element is inserted
		// at index 0. Without options, the element is appended under the wrapper node.
		if (options.length>0) {
			insertChild(element, options[0], 0);
		} else {
			addItem(element);
		}
	}
	
	@Override
	public void insertChild(WDObjet element,WDObjet parent, int index) {
		getRootNode().insertChild(element, parent, index);
	}
	
	
	
	
	/**
	 * Getter.<br>
	 * <br>
	 */
	@Override
	public WDObjet get(WDObjet elementID) {
		try {
			// Numeric identifiers are used as an index. Any other identifier is looked up by its
			// string form.
			if ( elementID.isNumerique() ) {
				return get(elementID.getInt());		
			}
		} catch (DOMException e) {
			throw e;
		}
		return get(elementID.getString());
	}
	
	@Override
	public WDObjet get(int index) {
		return getItem(index);
	}
	
	@Override
	public WDObjet getItem(long index) {
		return getRootNode().getItem(index);
	}

	
	@Override
	public WDObjet getElement(String name) {
		// The lookup by name searches deeply by default.
		return getElement(name, true);
	}
	
	@Override
	public WDObjet getElement(String name,boolean deep) {
		return findElement(name,deep);
	}

	
	/**
	 * Ajouter un \u00e9l\u00e9ment sous le noeud racine.
	 */
	
	@Override
	public int addItem(WDObjet content) {
		// Always returns 1, whatever the wrapper node does with the content.
		getRootNode().addItem(content);
		return 1;
	}
	/**
	 * M\u00e9thode setter sous forme de collection type.<br>
	 * <br>
	 * D\u00e9finir les diff\u00e9rents <b>\u00e9l\u00e9ments</b> d'une collection.
	 */
	@Override
	public void setValue(WDObjet content) {
		// Assigning content to the collection appends it and keeps the existing nodes.
		addItem(content);
	}
	@Override
	public void throwUnsupportedIndex(int index, int nbParam) {
		WDErreurManager.reportError(
			MessageFormatter.format(WDXMLDocument.messages[3]
				, getNomType()
		));
	}
	
	
	@Override
	public int callIndexed(int index, WDObjet[] parameters) {
		// Reports the operation as unsupported and returns 0. invokeMethod does the same.
		WDErreurManager.reportError(
				MessageFormatter.format(WDXMLDocument.messages[3]
					, getNomType()
			));
		return 0;
	}
	
	@Override
	public void throwUnsupportedMethod(int indexReturn, WDCallback2 callback) {
		WDErreurManager.reportError(
				MessageFormatter.format(WDXMLDocument.messages[3]
					, getNomType()
			));
	}
	@Override
	public int invokeMethod(WDCallback2 callback, int indexReturn,int index, WDObjet[] parameters) {
		WDErreurManager.reportError(
				MessageFormatter.format(WDXMLDocument.messages[3]
					, getNomType()
			));
		return 0;
		
	}

	@Override
	public int getCount() {
		return getRootNode().getCount();
	}
	
	@Override
	public void throwUnsupportedIndexed(int index, int nbParam) {
		WDErreurManager.reportError(
				MessageFormatter.format(WDXMLDocument.messages[3]
					, getNomType()
			));
	}

	@Override
	public void throwUnsupportedAction() {
		WDErreurManager.reportError(
				MessageFormatter.format(WDXMLDocument.messages[3]
					, getNomType()
			));
	}
	
	@Override
	public final Node getDomNode() {
		// The DOM node of a document is the Document itself, created on demand.
		return getDocument();
	}
	
	/**
	 * Getter sur le document.
	 * @return
	 */
	private final Document getDocument() {
		try {
			if(this.document==null) {			
				this.document = XmlParser.newDocument();
			}
		} catch (DOMException e) {
			throw e;
		}
		return this.document;
	}
	
	@Override
	public boolean isEvaluable() {
		return false;
	}

	@Override
	public WDXMLContainer getContainer() {
		// A document is the top of the container chain, so it has no container.
		return null;
	}

	@Override
	public void razVariable() {
		
	}
	
	// Each character is XORed with one of five keys chosen by its position modulo 5: at position
	// 7, 7 % 5 = 2, so the key is 19. The resulting string is interned.
	private static String decrypt(char[] chars) {
		{
			for (int n=0,len=chars.length;len>n;n++) {
				char ch = chars[n];
				switch(n%5) {
					case 0:
						ch ^= 'F';
						break;
					case 1:
						ch ^= 8;
						break;
					case 2:
						ch ^= 19;
						break;
					case 3:
						ch ^= 'T';
						break;
					default:
						ch ^= 'k';
				}
				chars[n] = ch;
			}
			return (new String(chars)).intern();
		}
	}
	private static char[] toChars(String str) {
		char[] chars = str.toCharArray();
		// A single character is first XORed with 107. Longer or empty inputs are returned as they
		// are.
		if (chars.length==1) {
			chars[0] ^= 107;
		}
		return chars;
	}

	@Override
	public long getNbElements() {
		// The number of top-level nodes under the wrapper.
		return getCount();
	}

	@Override
	public WDObjet getElementAt(long index) {
		return getItem(index);
	}
}
