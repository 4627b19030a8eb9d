/*
 * Parses a WSDL 1.1 stream into lookup maps of schema elements and types, and into one
 * WSDefinition. The constructor reads every schema first, then indexes the messages, then builds
 * the services, because lirePort and its helpers resolve parts and headers through those maps. For
 * each service, only the first port that has a soap:address and a binding that can be found
 * becomes a WSService. lirePort pairs each binding operation with its abstract operation, takes
 * the element of the first part of its input and output messages, turns the input element's
 * members into parameters and picks the result type.
 */
package fr.pcsoft.wdjava.ws.wsdl;

import fr.pcsoft.wdjava.ws.definition.WSDefinition;
import fr.pcsoft.wdjava.ws.definition.WSHeaderElement;
import fr.pcsoft.wdjava.ws.definition.WSHeaderIn;
import fr.pcsoft.wdjava.ws.definition.WSHeaderOut;
import fr.pcsoft.wdjava.ws.definition.WSMessage;
import fr.pcsoft.wdjava.ws.definition.WSOperation;
import fr.pcsoft.wdjava.ws.definition.WSParameterList;
import fr.pcsoft.wdjava.ws.definition.WSPortType;
import fr.pcsoft.wdjava.ws.definition.WSService;
import fr.pcsoft.wdjava.ws.definition.types.XSDVoid;
import fr.pcsoft.wdjava.ws.wsdl.schema.ChildElementDefinition;
import fr.pcsoft.wdjava.ws.wsdl.schema.ComplexTypeDefinition;
import fr.pcsoft.wdjava.ws.wsdl.schema.ElementDefinition;
import fr.pcsoft.wdjava.ws.wsdl.schema.TypeDefinition;
import fr.pcsoft.wdjava.xml.QualifiedName;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A WSDL 1.1 document: its schema's elements and types, and its definitions (services on SOAP ports, operations in
 * document style, literal: a request's body is the element of its input part, whose members are the parameters).
 */
public class DocumentWSDL
{
	private static final String WSDL = "http://schemas.xmlsoap.org/wsdl/";
	private static final String SOAP = "http://schemas.xmlsoap.org/wsdl/soap/";
	private static final String XSD = "http://www.w3.org/2001/XMLSchema";

	private final Map<QualifiedName, ElementDefinition> elements = new HashMap<QualifiedName, ElementDefinition>();
	private final Map<QualifiedName, TypeDefinition> types = new HashMap<QualifiedName, TypeDefinition>();
	/**
	 * Messages are keyed in the root's targetNamespace, so a message reference whose prefix
	 * resolves to another namespace finds nothing, and its operation gets no input, output or
	 * header element.
	 */
	private final Map<QualifiedName, Element> messages = new HashMap<QualifiedName, Element>();
	private final WSDefinition definition;

	public DocumentWSDL(InputStream flux) throws Exception
	{
		DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
		// Needed because enfants compares getNamespaceURI and getLocalName, which a parser without
		// namespace support leaves null.
		fabrique.setNamespaceAware(true);
		Document document = fabrique.newDocumentBuilder().parse(flux);
		Element racine = document.getDocumentElement();
		String tns = racine.getAttribute("targetNamespace");

		for (Element types : enfants(racine, WSDL, "types"))
		{
			for (Element schema : enfants(types, XSD, "schema"))
			{
				lireSchema(schema);
			}
		}
		for (Element message : enfants(racine, WSDL, "message"))
		{
			messages.put(new QualifiedName(tns, message.getAttribute("name")), message);
		}

		// An absent attribute reads as an empty string, so the first service's name is used
		// instead; with no service at all, the name stays empty.
		String nom = racine.getAttribute("name");
		List<Element> services = enfants(racine, WSDL, "service");
		if (nom.length() == 0 && !services.isEmpty())
		{
			nom = services.get(0).getAttribute("name");
		}
		definition = new WSDefinition(nom, tns);
		for (Element service : services)
		{
			for (Element port : enfants(service, WSDL, "port"))
			{
				List<Element> adresse = enfants(port, SOAP, "address");
				// The binding is matched by its local name only; the namespace of the prefix is
				// not compared.
				Element binding = trouver(racine, "binding", qname(port, port.getAttribute("binding")));
				if (adresse.isEmpty() || binding == null)
				{
					continue;
				}
				definition.addService(new WSService(service.getAttribute("name"), adresse.get(0).getAttribute("location"), lirePort(racine, binding)));
				// Only the first usable port counts. Ports whose address is not in the SOAP 1.1
				// binding namespace are skipped, and a service with no usable port adds no
				// WSService.
				break;
			}
		}
	}

	/** The definitions of that name (ignoring case), or null. */
	public WSDefinition getDefinition(String nom)
	{
		// A document holds one definition, and a null name never matches it, since
		// equalsIgnoreCase(null) is false.
		return definition.getName().equalsIgnoreCase(nom) ? definition : null;
	}

	/**
	 * @param nom a QualifiedName, or the element's name (in any namespace, ignoring case)
	 * @return the schema's top element of that name, or null
	 */
	public ElementDefinition findElementDefinition(Object nom)
	{
		if (nom instanceof QualifiedName)
		{
			return elements.get(nom);
		}
		// Any other argument, null included, is compared by its String.valueOf text. The map's
		// order is not fixed, so when two namespaces share a name, either element may be returned.
		for (ElementDefinition element : elements.values())
		{
			if (element.getName().equalsIgnoreCase(String.valueOf(nom)))
			{
				return element;
			}
		}
		return null;
	}

	// Schema --------------------------------------------------------------------------------------

	private void lireSchema(Element schema)
	{
		String tns = schema.getAttribute("targetNamespace");
		// Decides the namespace of local members: the schema's own namespace when qualified,
		// otherwise empty.
		boolean qualifie = "qualified".equals(schema.getAttribute("elementFormDefault"));
		// the named types first: the members and elements refer to them in any order
		for (Element type : enfants(schema, XSD, "complexType"))
		{
			QualifiedName nom = new QualifiedName(tns, type.getAttribute("name"));
			types.put(nom, new ComplexTypeDefinition(nom));
		}
		for (Element type : enfants(schema, XSD, "simpleType"))
		{
			QualifiedName nom = new QualifiedName(tns, type.getAttribute("name"));
			types.put(nom, new TypeDefinition(nom, base(type)));
		}
		// Members are filled into the instances already stored in types, so a reference to a
		// complex type taken before its members were read sees them once this loop ends.
		for (Element type : enfants(schema, XSD, "complexType"))
		{
			lireMembres(type, (ComplexTypeDefinition) types.get(new QualifiedName(tns, type.getAttribute("name"))), tns, qualifie);
		}
		for (Element element : enfants(schema, XSD, "element"))
		{
			String nom = element.getAttribute("name");
			// Each top element is stored under the schema's namespace, whatever elementFormDefault
			// says.
			elements.put(new QualifiedName(tns, nom), new ElementDefinition(this, tns, nom, typeElement(element, tns, qualifie)));
		}
	}

	/** The type of an element: named by its type attribute, or written inside it. */
	private TypeDefinition typeElement(Element element, String tns, boolean qualifie)
	{
		if (element.hasAttribute("type"))
		{
			// Unknown names fall back through type(); for example, xsd:int gives a new type with
			// the base int.
			return type(qname(element, element.getAttribute("type")));
		}
		List<Element> complexe = enfants(element, XSD, "complexType");
		if (!complexe.isEmpty())
		{
			// An anonymous complex type takes the element's own name in the schema's namespace,
			// and it is not stored in types.
			ComplexTypeDefinition type = new ComplexTypeDefinition(new QualifiedName(tns, element.getAttribute("name")));
			lireMembres(complexe.get(0), type, tns, qualifie);
			return type;
		}
		List<Element> simple = enfants(element, XSD, "simpleType");
		// With neither a type attribute nor an inline complexType, the type is named xsd:string
		// and takes the inline simpleType's base, or string, so an element with only a name reads
		// as string.
		return new TypeDefinition(new QualifiedName(XSD, "string"), simple.isEmpty() ? "string" : base(simple.get(0)));
	}

	private void lireMembres(Element complexType, ComplexTypeDefinition type, String tns, boolean qualifie)
	{
		for (Element groupe : enfants(complexType, XSD, null))
		{
			// Only group children of the complexType itself are read, so attributes,
			// complexContent and simpleContent add no member; members of a choice are added like
			// those of a sequence.
			if (!"sequence".equals(groupe.getLocalName()) && !"all".equals(groupe.getLocalName()) && !"choice".equals(groupe.getLocalName()))
			{
				continue;
			}
			for (Element membre : enfants(groupe, XSD, null))
			{
				if ("any".equals(membre.getLocalName()))
				{
					// Keeps isImplicit false even when the type names no member.
					type.setExtensible(true);
				}
				else if ("element".equals(membre.getLocalName()))
				{
					String max = membre.getAttribute("maxOccurs");
					// An absent value gives 1 and unbounded gives -1; any other text is parsed, so
					// "5" gives 5, and a non-numeric value throws NumberFormatException out of the
					// constructor.
					int maxOccurs = max.length() == 0 ? 1 : "unbounded".equals(max) ? -1 : Integer.parseInt(max);
					if (membre.hasAttribute("ref"))
					{
						ElementDefinition ref = elements.get(qname(membre, membre.getAttribute("ref")));
						// A ref resolves only to elements already in elements, which this schema
						// fills after reading its members; a ref that resolves to nothing adds no
						// member.
						if (ref != null)
						{
							type.addMember(new ChildElementDefinition(this, ref.getNamespace(), ref.getName(), ref.getType(), maxOccurs));
						}
					}
					else
					{
						// Unlike a ref, a local member's inline or named type is read here,
						// recursing into nested anonymous types.
						type.addMember(new ChildElementDefinition(this, qualifie ? tns : "", membre.getAttribute("name"), typeElement(membre, tns, qualifie), maxOccurs));
					}
				}
			}
		}
	}

	/** The XML Schema type whose texts a simple type restricts. */
	private static String base(Element simpleType)
	{
		for (Element restriction : enfants(simpleType, XSD, "restriction"))
		{
			QualifiedName base = qname(restriction, restriction.getAttribute("base"));
			// Only the first restriction counts. A base outside XML Schema, such as another simple
			// type, is not followed and reads as string, while xsd:int gives int.
			return XSD.equals(base.getNamespace()) ? base.getName() : "string";
		}
		// Lists, unions and types without a restriction read as string.
		return "string";
	}

	private TypeDefinition type(QualifiedName nom)
	{
		TypeDefinition type = types.get(nom);
		if (type == null)
		{
			// The fallback is not stored, so each lookup of an unknown name makes a new instance.
			type = new TypeDefinition(nom, XSD.equals(nom.getNamespace()) ? nom.getName() : "string");
		}
		return type;
	}

	// Definitions ---------------------------------------------------------------------------------

	private WSPortType lirePort(Element racine, Element binding)
	{
		WSPortType port = new WSPortType(definition);
		// Found by its local name; when it is missing, no operation below finds its abstract
		// counterpart and the port is left empty.
		Element portType = trouver(racine, "portType", qname(binding, binding.getAttribute("type")));
		for (Element operation : enfants(binding, WSDL, "operation"))
		{
			String nom = operation.getAttribute("name");
			List<Element> soap = enfants(operation, SOAP, "operation");
			// Empty when the binding operation has no soap:operation.
			String action = soap.isEmpty() ? "" : soap.get(0).getAttribute("soapAction");
			Element abstraite = null;
			for (Element o : portType != null ? enfants(portType, WSDL, "operation") : new ArrayList<Element>())
			{
				// There is no break, so when several abstract operations share the name, the last
				// one wins.
				if (nom.equals(o.getAttribute("name")))
				{
					abstraite = o;
				}
			}
			if (abstraite == null)
			{
				// A binding operation with no matching abstract operation is dropped.
				continue;
			}
			ElementDefinition entree = elementPartie(enfants(abstraite, WSDL, "input"));
			ElementDefinition sortie = elementPartie(enfants(abstraite, WSDL, "output"));

			WSParameterList parametres = new WSParameterList();
			// The parameters are the input element's members, in order; an input element with a
			// simple type, or no input element, gives no parameter.
			if (entree != null && entree.getType() instanceof ComplexTypeDefinition)
			{
				ComplexTypeDefinition type = (ComplexTypeDefinition) entree.getType();
				for (int i = 0; i < type.getMemberCount(); i++)
				{
					parametres.add(type.getMember(i).getName(), type.getMember(i).getType());
				}
			}
			Object resultat = XSDVoid.INSTANCE;
			// An output element with no member gives void, and one with a single scalar member
			// gives that member's type, as for a response that wraps one double. Anything else,
			// even a simple-typed element, gives the element itself.
			if (sortie != null)
			{
				TypeDefinition type = sortie.getType();
				if (type instanceof ComplexTypeDefinition && ((ComplexTypeDefinition) type).getMemberCount() == 0)
				{
					resultat = XSDVoid.INSTANCE;
				}
				else if (type instanceof ComplexTypeDefinition && ((ComplexTypeDefinition) type).getMemberCount() == 1 && ((ComplexTypeDefinition) type).getMember(0).getType().isScalar())
				{
					resultat = ((ComplexTypeDefinition) type).getMember(0).getType();
				}
				else
				{
					resultat = sortie;
				}
			}
			// The result name falls back to the operation's name when there is no output element.
			WSMessage message = new WSMessage(nom, parametres, resultat, sortie != null ? sortie.getName() : nom);
			// Headers come from the binding's input and output, not from the abstract operation;
			// the input's header is sent and the output's is received.
			WSHeaderElement envoye = entete(enfants(operation, WSDL, "input"));
			WSHeaderElement recu = entete(enfants(operation, WSDL, "output"));
			// Without an input element, the body is named after the operation, in the target
			// namespace.
			port.addOperation(new WSOperation(port, nom, action, entree != null ? entree.getNamespace() : definition.getTargetNamespace(),
					entree != null ? entree.getName() : nom, message, envoye != null ? new WSHeaderOut(envoye) : null,
					recu != null ? new WSHeaderIn(recu) : null));
		}
		return port;
	}

	/** The element of the (first) part of an operation's input or output message. */
	private ElementDefinition elementPartie(List<Element> entreeSortie)
	{
		if (entreeSortie.isEmpty())
		{
			return null;
		}
		Element message = messages.get(qname(entreeSortie.get(0), entreeSortie.get(0).getAttribute("message")));
		List<Element> parties = message != null ? enfants(message, WSDL, "part") : new ArrayList<Element>();
		// Only the first part is looked at, and it must name an element; a part given with a type
		// attribute, as in RPC style, gives null.
		if (parties.isEmpty() || !parties.get(0).hasAttribute("element"))
		{
			return null;
		}
		return elements.get(qname(parties.get(0), parties.get(0).getAttribute("element")));
	}

	/** The element of the header of a binding's input (sent) or output (received), or null. */
	private WSHeaderElement entete(List<Element> entreeSortie)
	{
		for (Element e : entreeSortie)
		{
			for (Element header : enfants(e, SOAP, "header"))
			{
				Element message = messages.get(qname(header, header.getAttribute("message")));
				for (Element partie : message != null ? enfants(message, WSDL, "part") : new ArrayList<Element>())
				{
					// The first header whose part is found and names an element wins; later
					// headers are ignored.
					if (partie.getAttribute("name").equals(header.getAttribute("part")) && partie.hasAttribute("element"))
					{
						return new WSHeaderElement(qname(partie, partie.getAttribute("element")));
					}
				}
			}
		}
		return null;
	}

	// XML helpers ---------------------------------------------------------------------------------

	/** The element children of that namespace (and local name, unless null). */
	private static List<Element> enfants(Element parent, String namespace, String nom)
	{
		List<Element> liste = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
		{
			// Only direct children are looked at, and the namespace must not be null, since equals
			// is called on it.
			if (n instanceof Element && namespace.equals(n.getNamespaceURI()) && (nom == null || nom.equals(n.getLocalName())))
			{
				liste.add((Element) n);
			}
		}
		return liste;
	}

	private static Element trouver(Element racine, String type, QualifiedName nom)
	{
		for (Element e : enfants(racine, WSDL, type))
		{
			// Compares the name attribute with the local name only and returns the first match.
			if (e.getAttribute("name").equals(nom.getName()))
			{
				return e;
			}
		}
		return null;
	}

	/** A prefixed name of an attribute's value, with the namespace its prefix stands for there. */
	private static QualifiedName qname(Element contexte, String valeur)
	{
		int deuxPoints = valeur.indexOf(':');
		String prefixe = deuxPoints >= 0 ? valeur.substring(0, deuxPoints) : null;
		// For "tns:Foo", the prefix tns is looked up and the name is Foo. With no colon, the index
		// is -1, so the null prefix asks for the default namespace and substring(0) keeps the
		// whole value. An undeclared prefix gives a null namespace.
		return new QualifiedName(contexte.lookupNamespaceURI(prefixe), valeur.substring(deuxPoints + 1));
	}
}
