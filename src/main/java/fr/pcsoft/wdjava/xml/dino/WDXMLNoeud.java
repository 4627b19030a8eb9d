/*
 * Wraps a DOM node as a scripting-level XML node that acts as a collection of its element children
 * and exposes name, namespace, text, type, source XML, children and attributes as properties. A
 * node may be virtual, known only by name, until an operation needs a DOM node; insererNoeud then
 * creates one in the parent container's document, or in a new document when there is no parent,
 * and appends it there, materializing virtual parents recursively. Wrapper and DOM node are linked
 * through DOM user data under CLE_NOEUD, so wrapNode returns the same wrapper for the same Node.
 * The class is also the UserDataHandler that refreshes the name on rename and detaches the wrapper
 * on delete. Removal goes through viderNoeud, which strips attributes and children depth-first and
 * detaches their wrappers, so stale objects report errors through estInvalide.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.api.WDAPIXml;
import fr.pcsoft.wdjava.api.WDAPIXmlDINO;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotations.WDExcluded;
import fr.pcsoft.wdjava.core.annotations.WDAPIClasses;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDType;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;
import fr.pcsoft.wdjava.xml.XMLException;
import fr.pcsoft.wdjava.xml.XmlSerializer;
import fr.pcsoft.wdjava.xml.XMLUtil;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;

@WDComponentName(nom = "xmlNoeud")
@WDAPIClasses(classes={WDAPIXml.class,WDAPIXmlDINO.class})
public class WDXMLNoeud
       extends WDObjectBase
       implements WDXMLContainer , ObjetCollection , UserDataHandler
{
	// Codes reported by getType and accepted by insererNoeud and creerNoeud. getNode and setNom
	// pass Node.ELEMENT_NODE, which is 1 in DOM and so lands on the TYPE_ELEMENT case. Other DOM
	// type constants do not line up with these codes and must not be passed in their place.
	private static final int TYPE_CDATA   = 4;
	private static final int TYPE_TEXTE   = 8;
	private static final int TYPE_ELEMENT = 1;
	/**
	 * Clés des données utilisateur associant un noeud XML DOM à son objet WDXMLNoeud, à ses attributs et à ses enfants :
	 * le nom de la classe de la donnée.
	 */
	private static final String CLE_NOEUD               =WDXMLNoeud.class.getName();
	// Key under which getAttributs caches the XmlAttributeAccessor on the DOM node; releaseNode
	// releases and clears it.
	private static final String CLE_ATTRIBUTS           =XmlAttributeAccessor.class.getName();
	// Key under which getDonneesEnfants caches the XmlChildrenData on the DOM node; releaseNode
	// releases and clears it.
	private static final String CLE_DONNEES             =XmlChildrenData.class.getName();
	
	// Texts referenced by index throughout the class, so the order must be kept. They serve as
	// MessageFormatter message identifiers, as texts for DebugLog checks, as the default encoding
	// (10) and as the user-data key read for attributes (15). Each entry is built once at class
	// load through chaineEnChars and then decrypter.
	private static final String[] MESSAGES={
		decrypter(chaineEnChars("")) //0
		,decrypter(chaineEnChars("")) // 1
		,decrypter(chaineEnChars("")) // 2
		,decrypter(chaineEnChars("")) // 3
		,decrypter(chaineEnChars("")) // 4
		,decrypter(chaineEnChars("")) // 5
		,decrypter(chaineEnChars("")) // 6
		,decrypter(chaineEnChars("")) // 7
		,decrypter(chaineEnChars("")) // 8
		,decrypter(chaineEnChars("")) // 9
		,decrypter(chaineEnChars("")) // 10
		
		,decrypter(chaineEnChars("")) // 11
		,decrypter(chaineEnChars("")) // 12
		,decrypter(chaineEnChars("")) // 13
		,decrypter(chaineEnChars("")) // 14
		,decrypter(chaineEnChars("")) // 15
		,decrypter(chaineEnChars("")) // 16
		,decrypter(chaineEnChars("")) // 17
		,decrypter(chaineEnChars("")) // 18
		,decrypter(chaineEnChars("")) // 19
		,decrypter(chaineEnChars("")) // 20
		
		,decrypter(chaineEnChars("")) // 21
		,decrypter(chaineEnChars("")) // 22
		,decrypter(chaineEnChars("")) // 23
		,decrypter(chaineEnChars("")) // 24
		,decrypter(chaineEnChars(""))  // 25
	};
	
	// Returned by getProprietes. Occurrence and Texte have no case in getProp, so they go to the
	// superclass.
	public static final EWDPropriete[] PROPRIETES={
		EWDPropriete.PROP_EXISTE              // xmlNoeud.Existe
		,EWDPropriete.PROP_NAMESPACE          // xmlNoeud.Namespace
		,EWDPropriete.PROP_NOM                // xmlNoeud.Nom
		,EWDPropriete.PROP_OCCURRENCE         // xmlNoeud.Occurrence
		,EWDPropriete.PROP_SOURCEXML          // xmlNoeud.SourceXML
		,EWDPropriete.PROP_TEXTE              // xmlNoeud.Texte
		,EWDPropriete.PROP_TYPE               // xmlNoeud.Type
		,EWDPropriete.PROP_NOEUDFILS          // xmlNoeud:NoeudFils
		,EWDPropriete.PROP_NAMESPACEDECLARE   // xmlNoeud.NamespaceDeclare
		,EWDPropriete.PROP_ATTRIBUT           // xmlNoeud.Attribut
	};
	
	public static final ObjectCreator<WDXMLNoeud> CREATOR=new XmlNoeudCreator();
	
	
	// Container whose DOM node receives this node's DOM node when insererNoeud creates it. When it
	// is null, insererNoeud creates a fresh document, or reports an error if auto-adding is off.
	@WDExcluded
	private WDXMLContainer parent;
	/**
	 * Nom du noeud XML (Possible si le noeud est virtuel) 
	 */
	private String nom="";
	/**
	 * Element XML DOM correspondant au noeud XML (pourra être <code>null</code> si le noeud est virtuel)
	 */
	Node      node             =null;
	// True for a node known only by name, such as the one getEnfantParNom or getChildAt returns
	// for a missing child. setNode clears it once a real DOM node is attached. While it is true,
	// Existe is false, Occurrence is 0 and SourceXML is empty.
	private boolean   estVirtuel     =false;
	// Set by detacher. While it is true, every estInvalide call reports an error. setNode resets
	// it.
	private boolean   estSupprime    =false;
	
	// Builds a node from a name. A virtual node only stores the normalized name and gets no DOM
	// node. A non-virtual node goes through setNom, which creates the element at once, because
	// node is still null here.
	WDXMLNoeud(String pNom,WDXMLContainer pParent,boolean pEstVirtuel)
	{
		parent=pParent;
		estVirtuel=pEstVirtuel;

		if (pNom!=null)
		{
			// Only the part after the last dot is kept, so "doc.racine.client" gives "client".
			int pos=pNom.lastIndexOf('.');
			if (pos>=0)
			{
				pNom=pNom.substring(pos+1);
			}

			if (pEstVirtuel)
			{
				nom=XMLUtil.normaliserNom(pNom);
			} 
			else
			{
				setNom(pNom);
			}
		}
	}
	
	// With a null name no DOM node is created. The node stays invalid until a name, text, type or
	// value is assigned.
	public WDXMLNoeud()
	{
		this(null);
	}
	
	public WDXMLNoeud(String pNom)
	{
		this(pNom,null,false);
	}
	
	// Counts children through XMLUtil.getNbEnfants with the same flag that XMLUtil.getEnfant uses
	// for indexing. Text, CDATA and invalid nodes count 0. ajouterElement and insererElement rely
	// on this count for the end position and the range check.
	@Override
	public long getNbElements()
	{
		return !estInvalide() && node.getNodeType()==Node.ELEMENT_NODE?XMLUtil.getNbEnfants(node,true):0L;
	}
	
	// Wraps an existing DOM node. It is only reached through wrapNode, which first looks for a
	// wrapper already attached. It registers itself as user data with itself as handler, so handle
	// receives rename and delete events for that node. The debug check enforces that a DOM node
	// carries at most one wrapper.
	WDXMLNoeud(String pNom,WDXMLContainer pParent,Node pNode)
	{
		nom=pNom;
		parent=pParent;
		node=pNode;
		// On vérifie qu'il n'y a pas déjà un noeud associé au noeud
		DebugLog.verifierNull(node.getUserData(CLE_NOEUD),MESSAGES[21]);
		// On mémorise le noeud dans le noeud XML DOM
		node.setUserData(CLE_NOEUD,this,this);
	}
	
	@Override
	public final WDXMLContainer getContainer()
	{
		return parent;
	}
	
	@Override
	public boolean isCollection()
	{
		return true;
	}

	@Override
	public boolean isEvaluable()
	{
		return true;
	}

	@Override
	public int ajouter(WDObjet... pParams)
	{
		// Only the first argument is used, and it is appended after the last child. An empty call
		// returns -1.
		return pParams.length>0?ajouterElement(pParams[0],0):-1;
	}

	/**
	 * <p>Retourne le nom du type de l'expression à l'exécution</p>
	 * @return Le nom du type de l'expression à l'exécution
	 */
	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage(MESSAGES[14]);
	}
	
	private WDBooleen getExiste()
	{
		return new WDBooleen(!estVirtuel && !estSupprime);
	}
	
	// Reached through getMembre, so member syntax on a node reads an attribute. A DOM attribute
	// that already has a wrapper keeps it. When the attribute is missing or the node has no DOM
	// node, a placeholder attribute bound to this node is returned instead of null. A non-element
	// node reports an error.
	private WDXMLAttribut getAttribut(String pNom)
	{
		WDXMLAttribut vAttribut=null;
		if (!estInvalide())
		{
			if (node.getNodeType()==Node.ELEMENT_NODE)
			{
				Attr attribut=((Element)node).getAttributeNode(pNom);
				if (attribut!=null)
				{
					vAttribut=wrapAttribut(attribut,true);
				}
			} 
			else
			{
				WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[16],pNom));
			}
		}
		
		if (vAttribut==null)
		{
			// L'attribut n'existe pas, on le crée avec un objet "faux" juste pour travailler sur la référence vers l'attribut.
			vAttribut=new WDXMLAttribut(pNom,this,true);
		}
		
		return vAttribut;
	}
	
	// Uses the DOM name through XMLUtil.getNom when a DOM node exists, and the stored name
	// otherwise.
	private String getNomQualifie()
	{
		String vNom="";
		if (!estInvalide())
		{
			vNom=XMLUtil.getNom(node,false);
		} 
		else
		{
			vNom=nom;
		}
		return vNom;
	}
	
	// Materializes the element on demand with auto-adding off. A parentless node therefore reports
	// an error here instead of creating a new document.
	public final Node getNode()
	{
		if (estInvalide())
		{
			insererNoeud(Node.ELEMENT_NODE,nom,false);
		}
		return node;
	}

	@Override
	public Node getDomNode()
	{
		return getNode();
	}
	
	// A null or empty name keeps the current one. Three cases follow: no DOM node yet, so create
	// and attach one; a detached temporary node, so wrap it; or a plain rename.
	private void setNom(String pNom)
	{
		if (pNom==null || pNom.equals(""))
		{
			pNom=nom;
		}
		nom=XMLUtil.normaliserNom(pNom);
		if (estInvalide())
		{
			insererNoeud(Node.ELEMENT_NODE,nom,true);
		} 
		else if (this.node.getParentNode()==null && XMLUtil.estTemporaire(node))
		{
			// Noeud sans parent : on crée un nouvel élément et on y ajoute une copie de l'ancien noeud
			Node oldNode=node;
			node=null;
			insererNoeud(Node.ELEMENT_NODE,nom,true);
			// On clone
			Node cloneXmlNode=this.node.getOwnerDocument().importNode(oldNode,true);
			// On ajoute le clone au nouveau noeud
			this.node.appendChild(cloneXmlNode);
		} 
		else
		{
			// On renomme le noeud
			node=this.node.getOwnerDocument().renameNode(node,"",nom);
		}
	}
	
	// The value must be a WDXMLNamespace, and the element is created first if needed. An empty
	// prefix changes nothing. A non-empty prefix is applied only if it already resolves in scope,
	// through lookupNamespaceURI, to the same URI compared without case. Otherwise an error is
	// reported.
	private final void setPrefixe(WDObjet pObjetValeur)
	{
		WDObjet vValeur=pObjetValeur.getValeur();
		if (vValeur instanceof WDXMLNamespace)
		{
			if (estInvalide())
			{
				insererNoeud(TYPE_ELEMENT,nom,true);
			}
			WDXMLNamespace vNamespace=(WDXMLNamespace)vValeur;
			String vPrefixe=vNamespace.getPrefixe();
			if (!vPrefixe.equals(""))
			{
				// Le préfixe doit correspondre à un namespace déjà déclaré avec la même URI
				String vUri=node.lookupNamespaceURI(vPrefixe);
				if (vUri!=null && vUri.equalsIgnoreCase(vNamespace.getUri()))
				{
					node.setPrefix(vPrefixe);
				}
				else
				{
					WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[18]));
				}
			}
		}
		else
		{
			WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[17],vValeur.getNomType(),getNomType()));
		}
	}
	
	@Override
	public WDObjet getProp(EWDPropriete pPropriete)
	{
		WDObjet vRetour=null;
		switch(pPropriete)
		{
			case PROP_EXISTE:
				vRetour=getExiste();
				break;
			case PROP_NAMESPACE:
				vRetour=getNamespace();
				break;
			case PROP_NOM:
				vRetour=new WDChaine(getNomQualifie());
				break;
			case PROP_SOURCEXML:
				vRetour=getXml();
				break;
			case PROP_TYPE:
				vRetour=new WDEntier4(getType());
				break;
			case PROP_NAMESPACEDECLARE:
				// NamespaceDeclare is served by the XmlChildrenData cached on the DOM node.
				vRetour=getDonneesEnfants();
				break;
			case PROP_NOEUDFILS:
				vRetour=getEnfants();
				break;
			case PROP_ATTRIBUT:
				vRetour=getAttributs();
				break;
			default:
				vRetour=super.getProp(pPropriete);
				break;
		}
		return vRetour;
	}
	
	@Override
	protected void setPropInt(EWDPropriete pPropriete,int pInt)
	{
		switch(pPropriete)
		{
			case PROP_TYPE:
				// Assigning Type creates a DOM node of that code; see creerNoeud.
				creerNoeud(pInt);
				break;
			default:
			{
				super.setPropInt(pPropriete,pInt);
				break;
			}
		}
	}
	
	@Override
	protected void setPropString(EWDPropriete pPropriete,String pString)
	{
		switch(pPropriete)
		{
			case PROP_NOM:
				setNom(pString);
				break;
			default:
			{
				super.setPropString(pPropriete,pString);
				break;
			}
		}
	}
	
	@Override
	public void setProp(EWDPropriete pPropriete,WDObjet pObjetValeur)
	{
		switch(pPropriete)
		{

			case PROP_TYPE:
				creerNoeud(pObjetValeur.getInt());
				break;

			case PROP_NOM:
				setNom(pObjetValeur.getString());
				break;

			case PROP_NAMESPACE:
				setPrefixe(pObjetValeur);
				break;

			case PROP_SOURCEXML:
			case PROP_NOEUDFILS:
			case PROP_NAMESPACEDECLARE:
			case PROP_EXISTE:
			case PROP_ATTRIBUT:
				// Propriétés en lecture seule
				WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[2],pPropriete.getNom()));
				break;

			default:
				super.setProp(pPropriete,pObjetValeur);
				break;
		}
	}
	
	@Override
	public EWDPropriete[] getProprietes()
	{
		return PROPRIETES;
	}
	
	/**
	 * <p>Supprime les attributs et tous les noeuds fils du noeud.</p>
	 */
	@Override
	public void supprimerTout()
	{
		if (!estInvalide())
		{
			viderNoeud(node);
		}
	}
	
	WDObjet getEnfants()
	{
		if (estInvalide())
		{
			WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[7]));
		}
		// A collection view is returned even after the error is reported for a node without a DOM
		// node.
		return new XmlNodeCollection(this);
	}

	// Returns the DOM prefix and URI as they are; a node without a DOM node gets an empty prefix
	// and URI.
	private WDObjet getNamespace()
	{
		WDXMLNamespace vNamespace=null;
		if (!estInvalide())
		{
			String vPrefix=node.getPrefix();
			String vUri=node.getNamespaceURI();
			vNamespace=new WDXMLNamespace(vPrefix,vUri);
		} 
		else
		{
			vNamespace=new WDXMLNamespace("","");
		}
		return vNamespace;
	}

	public WDXMLNamespace getNamespaceParPrefixe(String pPrefix) throws XMLException
	{
		WDXMLNamespace vNamespace=null;

		if (!estInvalide())
		{
			// lookupNamespaceURI resolves the prefix against declarations on this node and its
			// ancestors. An unresolved prefix reports an error and returns an empty namespace.
			String vURI=node.lookupNamespaceURI(pPrefix);
			if (vURI!=null)
			{
				vNamespace=new WDXMLNamespace(pPrefix,vURI);
			} 
			else
			{
				WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[1]));
			}
		}

		if (vNamespace==null)
		{
			vNamespace=new WDXMLNamespace();
		}

		return vNamespace;
	}

	public WDXMLNamespace getNamespaceParUri(String pURI) throws XMLException
	{
		WDXMLNamespace vNamespace=null;

		if (!estInvalide())
		{
			// Reverse lookup of the prefix bound to the URI in scope. Failure is handled as in
			// getNamespaceParPrefixe.
			String vPrefix=node.lookupPrefix(pURI);
			if (vPrefix!=null)
			{
				vNamespace=new WDXMLNamespace(vPrefix,pURI);
			} 
			else
			{
				WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[1]));
			}
		}

		if (vNamespace==null)
		{
			vNamespace=new WDXMLNamespace();
		}

		return vNamespace;
	}

	@Override
	public int ajouterElement(WDObjet pObjetValeur,int pInd)
	{
		// Position count+1 means append. The result is always 0.
		insererElement(pObjetValeur,new WDEntier4(getNbElements()+1),pInd);
		return 0;
	}
	
	@Override
	public void inserer(WDObjet pObjetValeur,WDObjet... pPos)
	{
		if (pPos.length>0)
		{
			insererElement(pObjetValeur,pPos[0],0);
		}
	}
	
	// pPos is 1-based and valid from 1 to count+1. With 3 element children, position 4 appends and
	// position 2 inserts before XMLUtil.getEnfant(node,1,true). The inserted object is a clone
	// imported into this node's document, so the caller's node object stays where it was. The
	// clone is the wrapper that gets this node as parent.
	@Override
	public void insererElement(WDObjet pObjetValeur,WDObjet pPos,int pInd)
	{
		WDXMLNoeud vNeoudATraiter=pObjetValeur.checkType(WDXMLNoeud.class);
		if (vNeoudATraiter!=null)
		{
			Node vNoeudConteneur=getNode();

			if (vNoeudConteneur.getNodeType()!=Node.ELEMENT_NODE)
			{
				WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[20]));
			}

			int pos=pPos.getInt()-1;

			long vNbElements=getNbElements();

			if (pos<0 || pos>vNbElements)
			{
				WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[4],String.valueOf(pos+1)));
			}
			// Clonage du noeud dans le document du conteneur
			vNeoudATraiter=(WDXMLNoeud)vNeoudATraiter.cloneVers(vNoeudConteneur.getOwnerDocument());

			if (pos==vNbElements)
			{
				// On insère le nouveau noeud
				vNoeudConteneur.appendChild(vNeoudATraiter.getNode());
			} 
			else
			{
				// On recherche la position d'insertion dans la liste des éléments DOM
				Node p_NoeudSuivant=XMLUtil.getEnfant(vNoeudConteneur,pos,true);
				DebugLog.verifierNonNull(p_NoeudSuivant,MESSAGES[19]);
				// On insère le nouveau noeud
				vNoeudConteneur.insertBefore(vNeoudATraiter.getNode(),p_NoeudSuivant);
			}
			vNeoudATraiter.parent=this;
		} 
		else
		{
			WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[3],pObjetValeur.getNomType()));
		}
	}
	
	// Sorting, swapping, moving, procedure traversal, reversing and shuffling are not supported on
	// XML nodes. Each of these only reports an error, and returns 0 where a value is required.
	@Override
	public int trier(int pPosition,WDObjet[] pWDParams)
	{
		WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[3],getNomType()));
		return 0;
	}
	
	@Override
	public void echangerElements(int pInd1,int pInd2)
	{
		WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[3],getNomType()));
	}
	
	@Override
	public void deplacerElement(int pInd1,int pInd2)
	{
		WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[3],getNomType()));
	}
	
	@Override
	public void parcourirParProcedure(int pPosition,WDCallback2 pCallback)
	{
		WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[3],getNomType()));
	}
	
	@Override
	public void supprimer(WDObjet pPos)
	{
		supprimerElement(pPos);
	}
	
	// pPos is 1-based. The target child is emptied first, so the wrappers of its descendants are
	// detached. It is then removed from the DOM and its own wrapper, if it has one, is detached.
	// The result is always 1.
	@Override
	public int supprimerElement(WDObjet pPos)
	{
		int pos=pPos.getInt()-1;

		// On récupère le noeud DOM
		Node vNoeudATraiter=getNode();
		// On recherche l'élément DOM à supprimer
		Node p_NoeudSuppr=XMLUtil.getEnfant(vNoeudATraiter,pos,true);
		if (p_NoeudSuppr==null)
		{
			WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[4],String.valueOf(pos+1)));
		}
		// On vide le noeud à supprimer
		viderNoeud(p_NoeudSuppr);
		// On supprimer l'élément du document DOM
		WDXMLNoeud vNoeudSuppr=wrapNode(vNoeudATraiter.removeChild(p_NoeudSuppr),this,false);
		// On le fait passer à l'état détaché du parent
		if (vNoeudSuppr!=null)
		{
			vNoeudSuppr.detacher();
		}
		return 1;
	}
	
	@Override
	public void inverser()
	{
		WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[3],getNomType()));
	}
	
	@Override
	public void melanger()
	{
		WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[3],getNomType()));
	}
	
	@Override
	public Class getClasseElements()
	{
		return WDXMLNoeud.class;
	}
	
	@Override
	public int getTypeElements()
	{
		return getTypeVar();
	}
	
	// Counts same-named elements found by getNodesHomonymes. A text or CDATA node counts 1. A
	// virtual node or one without a DOM node counts 0.
	@Override
	public WDEntier4 getOccurrence()
	{
		int vNbOccurence=1;
		if (!estInvalide() && !estVirtuel)
		{
			if (node.getNodeType()==Node.ELEMENT_NODE)
			{
				NodeList vListeNoeud=getNodesHomonymes();

				DebugLog.verifierNonNull(vListeNoeud,MESSAGES[9]);

				if (vListeNoeud!=null)
				{
					vNbOccurence=vListeNoeud.getLength();
				} 
				else
				{
					WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[7]));
					vNbOccurence=0;
				}
			}
		}
		else
		{
			vNbOccurence=0;
		}

		return new WDEntier4(vNbOccurence);
	}
	
	// Finds the elements that share this node's name under the DOM parent. getElementsByTagName
	// searches all descendants, not only direct children. Names containing ':' are matched as
	// qualified names, other names by local name in the empty namespace. The result is null when
	// there is no parent or the parent is neither an element nor a document.
	private NodeList getNodesHomonymes()
	{
		NodeList vListeHomonyme=null;
		if (!estInvalide())
		{
			// This local shadows the parent field: it is the DOM parent, not the container.
			Node parent=node.getParentNode();
			DebugLog.verifierNonNull(parent,MESSAGES[0]);
			if (parent!=null)
			{
				switch (parent.getNodeType())
				{
					case Node.ELEMENT_NODE:
						if (nom.indexOf(':')>=0)
						{
							vListeHomonyme=((Element)parent).getElementsByTagName(nom);
						} 
						else
						{
							vListeHomonyme=((Element)parent).getElementsByTagNameNS("",nom);
						}
						break;
					case Node.DOCUMENT_NODE:
						if (nom.indexOf(':')>=0)
						{
							vListeHomonyme=((Document)parent).getElementsByTagName(nom);
						} 
						else
						{
							vListeHomonyme=((Document)parent).getElementsByTagNameNS("",nom);
						}
						break;
				}
			}
		}
		return vListeHomonyme;
	}
	
	// pIndice is 0-based, and get(int) subtracts 1 from the caller's 1-based position. With 2
	// homonyms on a real node, get(3) gives index 2, which returns a new virtual node with the
	// same name and container; assigning to it creates the third occurrence. Higher indexes report
	// an error. On a node without a DOM node, only index 0 is valid and returns this node itself.
	private final WDXMLNoeud getChildAt(int pIndice)
	{
		if (pIndice<0)
		{
			WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[8]));
		}
		if (!estInvalide())
		{
			NodeList vListeHomonymes=getNodesHomonymes();
			if (vListeHomonymes!=null)
			{
				if (pIndice>=0 && pIndice<vListeHomonymes.getLength())
				{
					// Homonyms are siblings, so they are wrapped with this node's container rather
					// than with this node.
					return wrapNode(vListeHomonymes.item(pIndice),getContainer(),true);
				}
				if (estVirtuel)
				{
					WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[4],String.valueOf(pIndice+1)));
				}
				else
				{
					// L'occurrence qui suit la dernière est créée comme noeud virtuel
					if (pIndice==vListeHomonymes.getLength())
					{
						return new WDXMLNoeud(nom,parent,true);
					}
					WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[5],String.valueOf(pIndice+1),String.valueOf(vListeHomonymes.getLength())));
				}
			}
			else
			{
				WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[7]));
			}
		}
		else
		{
			if (pIndice==0)
			{
				return this;
			}
			WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[7]));
		}
		DebugLog.signalerEchec(MESSAGES[6]);
		return null;
	}
	
	// Maps the DOM node type to this class's codes. A missing DOM node, or any other DOM type,
	// gives -1.
	public final int getType()
	{
		int vType=-1;
		if (!estInvalide())
		{
			switch(node.getNodeType())
			{
				case Node.ELEMENT_NODE:
					vType=TYPE_ELEMENT;
					break;
				case Node.TEXT_NODE:
					vType=TYPE_TEXTE;
					break;
				case Node.CDATA_SECTION_NODE:
					vType=TYPE_CDATA;
					break;
			}
		}
		return vType;
	}
	
	private void supprimerAttributs(Node pNode)
	{
		if (pNode.getNodeType()==Node.ELEMENT_NODE)
		{
			NamedNodeMap vMapAttributs=pNode.getAttributes();
			Attr vAttribut=null;
			// Iterates backwards because removing from the live NamedNodeMap shifts the later
			// indexes. Removed attributes that already have wrappers are marked deleted.
			for (int i=vMapAttributs.getLength()-1;i>=0;i--)
			{
				vAttribut=(Attr)vMapAttributs.item(i);
				if (vAttribut!=null)
				{
					WDXMLAttribut wrapAttribut=wrapAttribut(((Element)pNode).removeAttributeNode(vAttribut),false);
					if (wrapAttribut!=null)
					{
						wrapAttribut.markDeleted();
					}
				}
			}
		}
	}
	
	// Depth-first: an element child is emptied before it is removed. The first child is read again
	// after each removal because removeChild changes the child list. The loop ends when pNode has
	// no children.
	private final void viderNoeud(Node pNode)
	{
		// On supprime les attributs du noeud
		supprimerAttributs(pNode);

		Node vNodeEnfant=pNode.getFirstChild();
		while (vNodeEnfant!=null)
		{
			if (vNodeEnfant.getNodeType()==Node.ELEMENT_NODE)
			{
				viderNoeud((Element)vNodeEnfant);
			}
			// Empeche l'élément de travail de récupérer son élément DOM
			WDXMLNoeud wrapNode=wrapNode(pNode.removeChild(vNodeEnfant),this,false);
			if (wrapNode!=null)
			{
				// On détache l'objet du noeud supprimé
				wrapNode.detacher();
			}
			// Passe au prochain élément
			vNodeEnfant=pNode.getFirstChild();
		}
	}
	
	// Reports an error if a DOM node already exists. It then creates a node of the given type with
	// empty content through insererNoeud.
	public final void creerNoeud(int pTypeNoeud)
	{
		if (!estInvalide())
		{
			WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[13]));
		}
		insererNoeud(pTypeNoeud,"",true);
	}
	
	// Precondition: node is null. The parent's DOM node comes from the container's getDomNode,
	// which may itself materialize a virtual container. For example, setting text on the virtual
	// "b" obtained from getElement("b") on the virtual "a" creates "a" and then "b" under it.
	// Elements take the field nom as their name, while pValeur is the content of text and CDATA
	// nodes. Unknown codes report an error.
	private final void insererNoeud(int pTypeNoeud,String pValeur,boolean autoAjout)
	{
		DebugLog.verifierNull(node,MESSAGES[24]);
		
		// On récupère le noeud parent
		Node p_NoeudParent=null;
		WDXMLContainer vParent=getContainer();
		
		if (vParent==null)
		{
			// Cas où le noeud n'a pas de parent : on crée un nouveau document
			if (autoAjout)
			{
				p_NoeudParent=XMLUtil.creerDocument();
			} 
			else
			{
				p_NoeudParent=null;
				WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[7]));
			}
		} 
		else
		{
			p_NoeudParent=vParent.getDomNode();
		}
		
		boolean p_NoeudParentEstDoc=(p_NoeudParent instanceof Document);
		
		Document p_DocParent=null;
		// On récupère le parent et sa racine
		if (!p_NoeudParentEstDoc)
		{
			p_DocParent=p_NoeudParent.getOwnerDocument();
		} 
		else
		{
			p_DocParent=(Document)p_NoeudParent;
		}
		DebugLog.verifierNonNull(p_DocParent,MESSAGES[22]);
		
		Node noeud=null;
		switch (pTypeNoeud)
		{
			case TYPE_CDATA: // CDATA
				noeud=p_DocParent.createCDATASection(pValeur);
				break;
			case TYPE_TEXTE: // Cas du texte
				noeud=p_DocParent.createTextNode(pValeur);
				break;
			case TYPE_ELEMENT: // Cas de l'élément
				if (pValeur==null || pValeur.equals(""))
				{
					WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[23]));
				}
				noeud=p_DocParent.createElementNS(null,nom);
				break;
			default:
				WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[25]));
				break;
		}
		setNode(noeud);
		
		// The node is not appended when the parent is a document and XMLUtil.estTemporaire marks
		// the new node as temporary.
		if (!(p_NoeudParentEstDoc && XMLUtil.estTemporaire(node)))
		{
			p_NoeudParent.appendChild(node);
		}
	}
	
	// Without a DOM node, an unnamed node becomes a text node holding pValeur. A named node is
	// first created as an element through setNom. The children are then replaced by a single text
	// node, and an empty string leaves the element empty.
	@Override
	public void setTexte(String pValeur)
	{
		if (estInvalide())
		{
			if (nom==null || nom.equals(""))
			{
				insererNoeud(TYPE_TEXTE,pValeur,true);
				return;
			}
			
			setNom(nom);
		}

		XMLUtil.supprimerEnfants(node);
		// On crée un noeud texte s'il n'y a pas de chaïne vide
		if (!pValeur.equals(""))
		{
			node.appendChild(node.getOwnerDocument().createTextNode(pValeur));
		}
	}
	
	@Override
	public WDObjet getTexte()
	{
		String vChaineTexte="";
		if (!estInvalide())
		{
			// The content is read through XMLUtil.getTexte, and getValeur returns this same text.
			vChaineTexte=XMLUtil.getTexte(node,true);
		}
		return new WDChaine(vChaineTexte);
	}
	
	/**
	 * <p>Retourne l'objet associé au noeud pour la propriété NamespaceDeclare (créé au premier accès).</p>
	 */
	private WDObjet getDonneesEnfants()
	{
		if (estInvalide())
		{
			insererNoeud(TYPE_ELEMENT,nom,true);
		}
		
		// Created on first access and then reused for the life of the DOM node. handle acts only
		// on CLE_NOEUD entries, so DOM events leave this cache untouched.
		XmlChildrenData vDataEnfants=(XmlChildrenData)node.getUserData(CLE_DONNEES);
		if (vDataEnfants==null)
		{
			vDataEnfants=new XmlChildrenData(this,node);
			node.setUserData(CLE_DONNEES,vDataEnfants,this);
		}
		return vDataEnfants;
	}

	// Serializes only this node. It uses the encoding of the nearest enclosing WDXMLDocument, or
	// MESSAGES[10] when there is none. Serialization exceptions are logged and an empty string is
	// returned.
	private WDChaine getXml()
	{
		String vChaineXml="";
		if (!estInvalide() && !estVirtuel)
		{
			String vEncoding=MESSAGES[10];
			WDXMLDocument vDoc=getDocument();
			if (vDoc!=null)
			{
				vEncoding=vDoc.getEncoding();
			}
			try
			{
				vChaineXml=XmlSerializer.serialiser(node.getOwnerDocument(),node,false,vEncoding);
			} 
			catch (Exception e)
			{
				DebugLog.signalerException(MESSAGES[11],e);
			}
		}

		return new WDChaine(vChaineXml);
	}
	
	// Walks up the container chain and stops at the first WDXMLDocument. It returns null when the
	// chain has none.
	private final WDXMLDocument getDocument()
	{
		WDXMLDocument vParent=null;
		
		WDXMLContainer vContainer=getContainer();
		
		while (vContainer!=null)
		{
			if (vContainer instanceof WDXMLDocument)
			{
				vParent=(WDXMLDocument)vContainer;
				break;
			}
			vContainer=vContainer.getContainer();
		}
		
		return vParent;
	}
	
	/**
	 * <p>Retourne l'accesseur aux attributs du noeud (créé au premier accès).</p>
	 * @return L'accesseur aux attributs du noeud XML
	 */
	private WDObjet getAttributs()
	{
		if (estInvalide())
		{
			WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[7]));
		}
		// The accessor is cached on the DOM node exactly as in getDonneesEnfants.
		XmlAttributeAccessor vCollAttributs=(XmlAttributeAccessor)node.getUserData(CLE_ATTRIBUTS);
		if (vCollAttributs==null)
		{
			vCollAttributs=new XmlAttributeAccessor(this,node);
			node.setUserData(CLE_ATTRIBUTS,vCollAttributs,this);
		}
		return vCollAttributs;
	}

	@Override
	public WDObjet getElement(String pNom)
	{
		// Lookup by name auto-adds by default.
		return getElement(pNom,true);
	}

	@Override
	public WDObjet getElement(String pNom,boolean autoAjout)
	{
		return getEnfantParNom(pNom,autoAjout);
	}
	
	@Override
	public int trierParProcedure(WDCallback2 pWDParams,int pNbCallbackColl,int pNbCallbackSupp,WDObjet[] pWDParamsSupp)
	{
		WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[3],getNomType()));
		return 0;
	}
	
	// pIndice is 0-based here, while the error message shows pIndice+1. Index 0 gives the first
	// child as counted by XMLUtil.getEnfant.
	@Override
	public final WDObjet getElementParIndice(long pIndice)
	{
		if (!estInvalide())
		{
			if (node.getNodeType()==Node.ELEMENT_NODE)
			{
				Node vNodeEnfant=XMLUtil.getEnfant(node,(int)pIndice,true);
				if (vNodeEnfant!=null)
				{
					return wrapNode(vNodeEnfant,this,true);
				}
			}
			WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[4],String.valueOf(pIndice+1L)));
			return null;
		}
		WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[7]));
		return null;
	}
	
	@Override
	public IWDParcours getParcours(WDObjet pVariable,WDObjet pCle,WDObjet pDebut,WDObjet pFin,boolean pSensInverse,boolean pParIndice)
	{
		// Parcours des attributs : délégué à l'accesseur aux attributs
		if (pVariable instanceof WDXMLAttribut)
		{
			return ((XmlAttributeAccessor)getAttributs()).getParcours(pVariable,pCle,pDebut,pFin,pSensInverse,pParIndice);
		}
		return new XmlNodeParcours(this,pVariable,pCle,pDebut,pFin,pSensInverse,pParIndice);
	}
	
	@Override
	public WDObjet getValeur()
	{
		return getTexte();
	}
	
	@Override
	public WDObjet get(int pPos)
	{
		return getChildAt(pPos-1);
	}
	
	@Override
	public WDObjet get(WDObjet pPos)
	{
		// A numeric position selects an occurrence; any other value is looked up by name.
		return pPos.isNumerique() ? get(pPos.getInt()) : get(pPos.getString());
	}
	
	// From another node, this node takes that node's name and a deep copy of its DOM node. setNode
	// then swaps the copy into this node's place in the tree. Simple values become the node's
	// text.
	@Override
	public void setValeur(WDObjet pObjet)
	{
		WDXMLNoeud noeud = pObjet.checkType(WDXMLNoeud.class);
		if (noeud!=null)
		{
			nom=noeud.nom;
			Node peerNode=noeud.node;
			setNode(peerNode!=null?peerNode.cloneNode(true):null);
		} 
		else 
		{
			if (pObjet instanceof WDType) 
			{
				setTexte(pObjet.getString());
			} 
			else 
			{
				super.setValeur(pObjet);
			}
		}
	}
	
	// Keeps the node's position in the tree. When the old node has a DOM parent, the new node is
	// imported into its document if needed and replaces the old one in place. The old node's user
	// data and cached accessors are then released. A null replacement leaves the virtual flag
	// unchanged.
	private final void setNode(Node nouveauNoeud)
	{
		if (node!=null)
		{
			Node parent=node.getParentNode();
			if (parent!=null && nouveauNoeud!=null)
			{
				if (node.getOwnerDocument()!=nouveauNoeud.getOwnerDocument())
				{
					// On importe le nouveau noeud vers une autre arbo
					nouveauNoeud=node.getOwnerDocument().importNode(nouveauNoeud,true);
				}
				// On remplace l'ancien noeud dans son parent
				parent.replaceChild(nouveauNoeud,node);
			}
			// Libère ce qui concerne l'ancien noeud
			releaseNode();
		}
		node=nouveauNoeud;
		estSupprime=false;
		estVirtuel=nouveauNoeud==null?estVirtuel:false;
	}

	// Reports an error for a detached node, but still returns whether a DOM node is missing.
	// detacher clears the DOM node, so it returns true in that case.
	final boolean estInvalide()
	{
		if (estSupprime)
		{
			WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[12]));
		}
		return node==null;
	}

	/**
	 * <p>Crée un nouveau noeud XML vide.</p>
	 * @return Le nouveau noeud.
	 */
	@Override
	public WDObjet creerElement()
	{
		return new WDXMLNoeud();
	}
	
	@Override
	public WDObjet getClone()
	{
		// Without a target document, cloneVers deep-clones the DOM node within its own document.
		return cloneVers(null);
	}
	
	// Clears the name and the container as well as the DOM link. The object then reports errors on
	// use until setNode gives it a new DOM node.
	private void detacher()
	{
		// Le noeud est supprimé
		estSupprime=true;
		// On vide le NOM
		nom="";
		// Et clean de la référence de l'objet
		parent=null;
		// On libère tout le reste concernant l'objet
		releaseNode();
	}

	// Clears the three user-data entries and releases the cached attribute accessor and namespace
	// data. A later wrapNode on the same DOM node therefore builds a new wrapper.
	private void releaseNode()
	{
		if (node!=null)
		{
			// Libère les données utilisateurs
			if (node.getUserData(CLE_NOEUD)!=null)
			{
				node.setUserData(CLE_NOEUD,null,null);
			}
			// Libère l'accesseur aux attributs
			WDObjet vAttribut=(WDObjet)node.getUserData(CLE_ATTRIBUTS);
			if (vAttribut!=null)
			{
				vAttribut.release();
				node.setUserData(CLE_ATTRIBUTS,null,null);
			}
			// Libère les données associées
			vAttribut=(WDObjet)node.getUserData(CLE_DONNEES);
			if (vAttribut!=null)
			{
				vAttribut.release();
				node.setUserData(CLE_DONNEES,null,null);
			}
			node=null;
		}
	}
	
	@Override
	public void release()
	{
		releaseNode();
		nom=null;
		parent=null;
	}
	
	@Override
	public WDObjet getMembre(String pMembre)
	{
		return getAttribut(pMembre);
	}
	
	@Override
	protected int getCodeType()
	{
		return 2003;
	}
	
	@Override
	public void razVariable()
	{
	}
	
	/**
	 * Décrypte une chaîne fournie sous forme de tableau de chars.
	 * <p>Chaque caractère est décrypté par XOR avec une clé qui dépend de sa position,
	 * puis la chaîne obtenue est internalisée.</p>
	 * @param pChaineCryptee Chaine de caractère à décrypter.
	 * @return la chaîne décryptée
	 */
	private static String decrypter(char[] pChaineCryptee)
	{
		int p_tailleBoucle=pChaineCryptee.length;
		for (int i=0;p_tailleBoucle>i;i++)
		{
			int p_rang=i%5;
			int p_cle=p_rang==0?0x03:p_rang==1?0x45:p_rang==2?0x1C:p_rang==3?0x6B:0x46;
			// The array is overwritten in place, so each call needs its own array; toCharArray in
			// chaineEnChars supplies a fresh one.
			pChaineCryptee[i]=(char)(pChaineCryptee[i]^p_cle);
		}
		return new String(pChaineCryptee).intern();
	}
	
	/**
	 * Convertit une chaîne en tableau de chars.
	 * <p>Si la chaîne contient moins de 2 caractères, son premier caractère est combiné par XOR avec 'F'.</p>
	 * @param pMessage Chaîne à convertir.
	 * @return le tableau de chars correspondant
	 */
	private static char[] chaineEnChars(String pMessage)
	{
		char[] p_message=pMessage.toCharArray();
		if (p_message.length == 1)
		{
			p_message[0]=(char)((int)p_message[0]^'F');
		}
		return p_message;
	}
	
	/* (non-Javadoc)
	 * @see org.w3c.dom.UserDataHandler#handle(short, java.lang.String, java.lang.Object, org.w3c.dom.Node, org.w3c.dom.Node)
	 */
	@Override
	public void handle(short pOperation,String key,Object pData,Node src,Node dst)
	{
		switch(pOperation)
		{
			case UserDataHandler.NODE_RENAMED:
				if (key.equals(CLE_NOEUD))
				{
					if (pData!=null && pData instanceof WDXMLNoeud)
					{
						WDXMLNoeud vData=(WDXMLNoeud)pData;
						vData.nom=XMLUtil.getNom(dst!=null?dst:src,false);
					}
				}
				break;
			case UserDataHandler.NODE_DELETED:
				if (key.equals(CLE_NOEUD))
				{
					if (pData!=null && pData instanceof WDXMLNoeud)
					{
						WDXMLNoeud vData=(WDXMLNoeud)pData;
						vData.detacher();
					}
				}
				break;
		}
	}
	
	// Returns the wrapper already attached to the DOM node. Otherwise it creates one only when
	// pbTranTypage is true, and returns null when it is false. The removal paths rely on that null
	// so that they detach only existing wrappers.
	private final WDXMLNoeud wrapNode(Node pNode,WDXMLContainer pParent,boolean pbTranTypage)
	{
		WDXMLNoeud vNoeudXML=null;
		Object vData=pNode.getUserData(CLE_NOEUD);
		if (vData!=null)
		{
			vNoeudXML=(WDXMLNoeud)vData;
		} 
		else
		{
			if (pbTranTypage)
			{
				vNoeudXML=new WDXMLNoeud(XMLUtil.getNom(pNode,false),pParent,pNode);
			}
		}
		return vNoeudXML;
	}
	
	// Same pattern as wrapNode, looking up the attribute's wrapper under MESSAGES[15]. A new
	// wrapper takes this node as its owner.
	private final WDXMLAttribut wrapAttribut(Attr pAttr,boolean pbTranstype)
	{
		WDXMLAttribut vRetour=null;
		Object vData=pAttr.getUserData(MESSAGES[15]);
		if (vData!=null)
		{
			vRetour=(WDXMLAttribut)vData;
		} 
		else
		{
			if (pbTranstype)
			{
				vRetour=new WDXMLAttribut(XMLUtil.getNom(pAttr,false),this,pAttr);
			}
		}
		return vRetour;
	}
	
	// Copies the object through the superclass clone, then replaces its DOM node with a deep copy.
	// With a target document the copy is imported, so it can be appended into that document.
	WDObjet cloneVers(Document pNouveauDoc)
	{
		WDXMLNoeud vNoeudClone=(WDXMLNoeud)super.getClone();
		Node vNewNode=node;
		if (vNewNode!=null)
		{
			vNewNode=pNouveauDoc!=null?pNouveauDoc.importNode(vNewNode,true):vNewNode.cloneNode(true);
		}
		vNoeudClone.node=vNewNode;
		return vNoeudClone;
	}
	
	// On an element, it returns the first descendant with that name in document order;
	// getElementsByTagName searches all depths, so this may be a grandchild. On a text or CDATA
	// node, it tries the property accessor of that name and reports an error if there is none and
	// auto-adding is on. When nothing is found, the result is a virtual node under this one, and a
	// later write materializes it there.
	@Override
	public final WDObjet getEnfantParNom(String nomEnfant,boolean autoAjout)
	{
		WDObjet vEnfant=null;
		
		if (!estInvalide())
		{
			if (node.getNodeType()!=Node.ELEMENT_NODE)
			{
				vEnfant=getPropertyAccessor(nomEnfant);
				if (vEnfant==null && autoAjout)
				{
					WDErreurManager.signalerErreur(MessageFormatter.formater(MESSAGES[7]));
				}
				return vEnfant;
			} 
			else
			{
				NodeList vListeEnfants=null;
				if (nomEnfant.indexOf(':')>=0)
				{
					vListeEnfants=((Element)node).getElementsByTagName(nomEnfant);
				} else 
				{
					vListeEnfants=((Element)node).getElementsByTagNameNS("",nomEnfant);
				}

				Node vNodeEnfant=null;
				if (vListeEnfants!=null)
				{
					if (vListeEnfants.getLength()>0)
					{
						vNodeEnfant=vListeEnfants.item(0);
						vEnfant=wrapNode(vNodeEnfant,this,true);
					}
				}
			}
		} 

		if (vEnfant==null)
		{
			vEnfant=new WDXMLNoeud(nomEnfant,this,true);
		}
		return vEnfant;
	}

	@Override
	public WDObjet getElementAt(long pIndice)
	{
		return getElementParIndice(pIndice);
	}

	/** The XML node of a DOM node under this one (the one it already has, else a new one). */
	final WDXMLNoeud envelopper(Node pNode)
	{
		return wrapNode(pNode,this,true);
	}

	/** The XML attribute of a DOM attribute of this node. */
	final WDXMLAttribut attribut(Attr pAttr)
	{
		return wrapAttribut(pAttr,true);
	}
}
