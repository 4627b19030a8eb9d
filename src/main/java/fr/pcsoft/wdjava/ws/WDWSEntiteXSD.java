/*
 * Wraps one element of a WSDL document's XML schema as a WL value: an ElementDefinition supplies
 * the type, and a DataNode holds the data. getChild reaches children by name. It builds child
 * entities that share the matching child node inside this entity's ComplexDataNode, or builds a
 * sequence entity for repeatable elements, and keeps them in a cache of soft references. setValeur
 * copies the data of a compatible entity from the same document, fills a sequence from a
 * collection, or sets the value of a simple node. binderFichier moves values in either direction
 * between the node's children and the same-named fields of an HF file.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.binding.IWDBindable;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;
import fr.pcsoft.wdjava.database.hf.HFDatabase;
import fr.pcsoft.wdjava.database.hf.HFInfo2;
import fr.pcsoft.wdjava.ws.data.ComplexDataNode;
import fr.pcsoft.wdjava.ws.data.DataNode;
import fr.pcsoft.wdjava.ws.data.SimpleDataNode;
import fr.pcsoft.wdjava.ws.wsdl.DocumentWSDL;
import fr.pcsoft.wdjava.ws.wsdl.schema.ChildElementDefinition;
import fr.pcsoft.wdjava.ws.wsdl.schema.ComplexTypeDefinition;
import fr.pcsoft.wdjava.ws.wsdl.schema.ElementDefinition;
import fr.pcsoft.wdjava.ws.wsdl.schema.TypeDefinition;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.WeakHashMap;

@WDComponentName(nom = "xsdEntité")
public class WDWSEntiteXSD extends WDObjectBase implements IWDBindable, XsdNode
{
  private static final String[]	STRINGS	= new String[] {
                                     decode(toChars("")),
                                     decode(toChars("")),
                                     decode(toChars("")),
                                     decode(toChars("")),
                                     decode(toChars("")),
                                     decode(toChars("")),
                                     decode(toChars("")),
                                     decode(toChars("")),
                                     decode(toChars("")),
                                     decode(toChars("")),
                                     decode(toChars("")) };
  /**
   * Filled in the static block at the end of the class and returned as is by
   * getProprietesSupportees.
   */
  public static final EWDPropriete[]	PROPRIETES;

  /**
   * setValeur compares this field by reference to decide whether another entity's data may be
   * copied directly.
   */
  DocumentWSDL							document			= null;

  ElementDefinition							elementDefinition			= null;

  /**
   * After getChild, this can be the very child node held inside the parent's ComplexDataNode, so
   * writes through it change the parent's data.
   */
  DataNode							dataNode			= null;

  /**
   * Only setResolved changes this flag. setValeur descends through single-child elements only when
   * the source entity is resolved.
   */
  private boolean						resolved			= false;

  /**
   * Maps a child name to a soft reference to the child entity. An entry whose referent has been
   * collected is removed at the next lookup, and setValeur clears the whole map because assigned
   * data replaces the nodes that children point at.
   */
  private Map<String, SoftReference<WDWSEntiteXSD>> cacheFils = null;

  /**
   * Finds the WSDL document by name through WDWSManager, then looks up the element in it.
   */
  public WDWSEntiteXSD(String nomDocument, String nomElement)
  {
    this(WDWSManager.getDocumentWSDL(nomDocument), nomElement);
  }

  /**
   * Creates no data node. The caller must either set dataNode or call initDataNode, as getChild,
   * creerElement and getElementAt do.
   */
  protected WDWSEntiteXSD(DocumentWSDL doc, ElementDefinition elt)
  {
    super();
    this.document = doc;
    this.elementDefinition = elt;
  }

  /**
   * Looks up the element definition by name, raises an error if it is absent, then builds an empty
   * data node from the element's type.
   */
  public WDWSEntiteXSD(DocumentWSDL doc, String nomElement)
  {
    super();
    this.document = doc;
    this.elementDefinition = this.document.findElementDefinition((Object) nomElement);
    if (this.elementDefinition == null)
    {
      WDErreurManager.declencherErreur(MessageFormatter.formatMessage(STRINGS[0], nomElement));
    }
    initDataNode();
  }

  @Override
  public void release()
  {
    document = null;
    elementDefinition = null;
    if (dataNode != null)
    {
      dataNode.release();
      dataNode = null;
    }
    if (cacheFils != null)
    {
      cacheFils.clear();
      cacheFils = null;
    }
  }

  @Override
  public boolean isEvaluable()
  {
    return true;
  }

  @Override
  public WDObjet getProp(EWDPropriete ip)
  {
    switch (ip)
    {
      case PROP_EXISTE:
        // True only when a data node exists and is not nil.
        return new WDBooleen(dataNode != null && !dataNode.isNil());

      case PROP_TYPE:
        return new WDChaine(getNomElement());
    }
    return super.getProp(ip);
  }

  @Override
  public void setProp(EWDPropriete ip, WDObjet nouvelleValeur)
  {
    // These three properties are read-only, and any write to them raises an error.
    switch (ip)
    {
      case PROP_EXISTE:
      case PROP_OCCURRENCE:
      case PROP_TYPE:
        WDErreurManager.declencherErreur(MessageFormatter.formatMessage(STRINGS[4], ip.getNom()));
        break;

      default:
        super.setProp(ip, nouvelleValeur);
        break;
    }
  }

  @Override
  protected int getTypeWL()
  {
    // The same type code is returned by XsdSequenceItemEntity.getTypeWLElement for its
    // occurrences.
    return 2009;
  }

  @Override
  public void razVariable()
  {
    // Rien à faire
  }

  @Override
  public EWDPropriete[] getProprietesSupportees()
  {
    return PROPRIETES;
  }

  @Override
  public WDEntier4 getOccurrence()
  {
    // A plain element counts as a single occurrence; XsdSequenceItemEntity overrides this with its
    // real count.
    return new WDEntier4(1);
  }

  final String getNomElement()
  {
    return elementDefinition.getName();
  }

  public ElementDefinition getElementType()
  {
    return elementDefinition;
  }

  @Override
  public WDObjet get(int numRangElement)
  {
    // Indexing a plain element by number always raises an error; sequence entities override this
    // to give access to occurrences.
    WDErreurManager.declencherErreur(MessageFormatter.formatMessage(STRINGS[1], getNomElement()));
    return null;
  }

  @Override
  public WDObjet get(WDObjet wdIndex)
  {
    // A numeric index is routed to get(int), and any other index is treated as a name.
    if (wdIndex.isNumerique())
    {
      return get(wdIndex.getInt());
    }
    return get(wdIndex.getString());
  }

  @Override
  public WDObjet getValeur()
  {
    // Falls back to an empty WDChaine when there is no node or the node has no value, so this
    // method never returns null.
    WDObjet valeur = dataNode != null ? dataNode.getValue() : null;
    if (valeur == null)
    {
      valeur = new WDChaine();
    }
    return valeur;
  }

  @Override
  public void setValeur(WDObjet nouvelleValeur)
  {
    // Vider le cache si nécessaire
    if (cacheFils != null)
    {
      cacheFils.clear();
    }

    // Cas d'une entité XSD
    WDWSEntiteXSD wsetElement = nouvelleValeur.checkType(WDWSEntiteXSD.class);
    if (wsetElement != null)
    {
      // Dans le cas où les deux élément provienne d'un même document wsdl, si les définition de types sont les même, on affecte directement la donnée.
      if (wsetElement.document == document)
      {
        // The data is copied rather than shared, so the two entities do not alias one node
        // afterwards.
        if (wsetElement.getTypeDefinition().isCompatible(getTypeDefinition()))
        {
          dataNode.putNode(wsetElement.copyDataNode());
          return;
        }
        // Sinon, on descend dans les éléments à fils unique jusqu'à trouver une définition de type compatible.
        if (wsetElement.isResolved())
        {
          ElementDefinition definition = wsetElement.getElementType();
          DataNode data = wsetElement.getDataNode();
          // For example, if source A has the single child B, and B has the single child C whose
          // type is compatible: the first pass moves to B, which does not match, and the second
          // moves to C, which is copied. The loop stops when an element has more or fewer than one
          // child, or when the data is no longer complex.
          while (definition.getChildElementCount() == 1 && data instanceof ComplexDataNode)
          {
            data = ((ComplexDataNode) data).getChildAt(0);
            definition = definition.getChildElement(0);
            if (definition.getType().isCompatible(getTypeDefinition()))
            {
              dataNode.putNode(data.copy());
              return;
            }
          }
        }
      }
      // Reached when the documents differ or no compatible type was found; two errors are raised
      // in turn.
      WDErreurManager.declencherErreur(MessageFormatter.formatMessage(STRINGS[9], wsetElement.getNomElement(), getNomElement()));
      WDErreurManager.declencherErreur(MessageFormatter.formatMessage(STRINGS[8], getNomElement()));
      return;
    }

    // From here the value is not an entity, so this node is expected to be simple; the check is a
    // debug assertion only.
    DebugLog.assertInstanceOf(dataNode, SimpleDataNode.class, STRINGS[7]);

    // Une collection affectée à une séquence définit les fils de cet élément.
    ObjetCollection collection = nouvelleValeur.checkType(ObjetCollection.class);
    // A collection expands into occurrences only when this entity is a sequence; in every other
    // case the collection is stored as a plain value.
    if (collection != null && this instanceof XsdSequenceEntity)
    {
      ((XsdSequenceEntity) this).setCollection(collection);
    }
    else
    {
      dataNode.setValue(nouvelleValeur);
    }
  }

  final TypeDefinition getTypeDefinition()
  {
    return elementDefinition.getType();
  }

  DataNode getDataNode()
  {
    return dataNode;
  }

  private DataNode copyDataNode()
  {
    return dataNode.copy();
  }

  void setDataNode(DataNode noeudCourant)
  {
    dataNode = noeudCourant;
  }

  final void initDataNode()
  {
    // Must be called only while no node is present. A new node is built from the element's type.
    DebugLog.assertNull(dataNode, STRINGS[6]);
    dataNode = elementDefinition.getType().createDataNode();
  }

  @Override
  public WDObjet getClone()
  {
    WDWSEntiteXSD elementClone = (WDWSEntiteXSD) super.getClone();
    // The clone gets a copy of the data node, so edits to the clone do not reach this entity's
    // data.
    elementClone.dataNode = copyDataNode();

    return elementClone;
  }

  @Override
  public String getNomType()
  {
    return MessageFormatter.formatText(STRINGS[5], new String[0]);
  }

  /**
   * With a complex node, each child is matched to the file field that has the child's node name.
   * With a simple node, the node's own name is matched. Loading copies the field value into the
   * node, saving copies the node value into the field, and names without a field are skipped.
   */
  @Override
  public void binderFichier(HFDatabase informationObjectWL, boolean chargerDepuisFichier)
  {
    if (dataNode != null)
    {
      if (dataNode instanceof ComplexDataNode)
      {
        // The property count is used as the bound for getChildAt positions.
        final int fils = ((ComplexDataNode) dataNode).getPropertyCount();
        DataNode noeudFils;
        HFInfo2 result;
        for (int i = 0; i < fils; i++)
        {
          noeudFils = ((ComplexDataNode) dataNode).getChildAt(i);
          result = informationObjectWL.getField(noeudFils.getNodeName());
          if (result != null)
          {
            if (chargerDepuisFichier)
            {
              noeudFils.setValue(((WDObjet) result).getValeur());
            }
            else
            {
              ((WDObjet) result).setValeur(noeudFils.getValue());
            }
          }
        }
      }
      else
      {
        final HFInfo2 r = informationObjectWL.getField(dataNode.getNodeName());
        if (r != null)
        {
          if (chargerDepuisFichier)
          {
            dataNode.setValue(((WDObjet) r).getValeur());
          }
          else
          {
            ((WDObjet) r).setValeur(dataNode.getValue());
          }
        }
      }
    }
  }

  @Override
  public final WDWSEntiteXSD getChild(String nom)
  {
    // Recherche de l'élément dans le cache
    if (cacheFils != null)
    {
      SoftReference<WDWSEntiteXSD> reference;
      reference = cacheFils.get(nom);
      if (reference != null)
      {
        final WDWSEntiteXSD fils = reference.get();
        if (fils != null)
        {
          return fils;
        }
        // The referent was collected, so the stale entry is removed and the child is rebuilt
        // below.
        cacheFils.remove(nom);
      }
    }
    WDWSEntiteXSD fils = null;
    TypeDefinition complexType = getTypeDefinition();
    if (complexType instanceof ComplexTypeDefinition)
    {
      final ComplexTypeDefinition complexDefinition = (ComplexTypeDefinition) complexType;
      final ChildElementDefinition eltDefinition = complexDefinition.findElement(nom);
      if (eltDefinition != null)
      {
        // Dans le cas d'un élément répétitif, on l'encapsule dans une entité de séquence
        if (eltDefinition.getMaxOccurs() <= 1 && eltDefinition.getMaxOccurs() != -1 || !(dataNode instanceof ComplexDataNode))
        {
          fils = new WDWSEntiteXSD(document, eltDefinition);
        }
        else
        {
          fils = createArrayEntity(eltDefinition);
        }
        DebugLog.assertInstanceOf(dataNode, ComplexDataNode.class, STRINGS[10]);
        if (dataNode instanceof ComplexDataNode)
        {
          // The child shares the named node found in this entity's data rather than getting a
          // copy.
          fils.dataNode = ((ComplexDataNode) dataNode).getChild(nom, false);
        }
        else
        {
          // Without a complex node here, the child gets a fresh node of its own that is not linked
          // to this entity's data.
          fils.initDataNode();
        }
      }
      // On gère le cas de la séquence de même type
      else if (complexDefinition.isHomogeneousSequence())
      {
        fils = createArrayEntity((ElementDefinition) complexDefinition.getSequenceElement());
        DebugLog.assertInstanceOf(dataNode, ComplexDataNode.class, STRINGS[10]);
        if (dataNode instanceof ComplexDataNode)
        {
          // The sequence entity works on this same node, which its constructor has already taken
          // from this entity.
          fils.dataNode = (ComplexDataNode) dataNode;
        }
        else
        {
          fils.initDataNode();
        }
      }
    }
    if (fils != null)
    {
      if (cacheFils == null)
      {
        cacheFils = new WeakHashMap<String,SoftReference<WDWSEntiteXSD>>();
      }
      cacheFils.put(nom, new SoftReference<WDWSEntiteXSD>(fils));
      return fils;
    }
    return null;
  }

  private WDWSEntiteXSD createArrayEntity(ElementDefinition definition)
  {
    // The same definition serves both as the entity's element and as the type of each occurrence.
    // The occurrences live in this entity's dataNode.
    return new XsdSequenceItemEntity(this, document, definition, definition);
  }

  /**
   * Marque l'élément comme résolu
   */
  final void setResolved(boolean resolu)
  {
    this.resolved = true;
  }

  /**
   * Permet de savoir si l'elément a déjà été résolu
   */
  final boolean isResolved()
  {
    return resolved;
  }

  @Override
  public WDObjet getElement(String nomElement, boolean exigerExistence)
  {
    // Lookup order: a schema child first, then the name in STRINGS[2] for the value itself, then a
    // property accessor. An error is raised only when exigerExistence is true and nothing matched.
    WDObjet resultat = getChild(nomElement);
    if (resultat == null)
    {
      if (nomElement.equals(STRINGS[2]))
      {
        resultat = getValeur();
      }
      else
      {
        resultat = getPropertyAccessor(nomElement);
        if (resultat == null && exigerExistence)
        {
          WDErreurManager.declencherErreur(MessageFormatter.formatMessage(STRINGS[3], nomElement));
        }
      }
    }
    return resultat;
  }

  @Override
  public WDObjet getElement(String nomElement)
  {
    return getElement(nomElement, true);
  }

  /**
   * The entity of an operation's result (WDWSClient): the response's element, given its value by setValue.
   */
  WDWSEntiteXSD(String nomResultat, ElementDefinition elt)
  {
    // The document comes from the element definition; nomResultat is not read.
    this(elt.getDocument(), elt);
  }

  /** The entity's value as the web service client reads and gives it. */
  DataNode getValue()
  {
    // Returns the node itself, not a copy.
    return dataNode;
  }

  void setValue(DataNode valeur)
  {
    setDataNode(valeur);
  }

  ElementDefinition getDeclaredType()
  {
    return getElementType();
  }

  /** The entity's value was read from a response. */
  void setFilled(boolean rempli)
  {
    // Simply delegates to setResolved.
    setResolved(rempli);
  }

  // Décodage des chaînes du tableau STRINGS
  private static String decode(char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int cle;
      switch (i % 5)
      {
        case 0:
          cle = 118;
          break;
        case 1:
          cle = 104;
          break;
        case 2:
          cle = 8;
          break;
        case 3:
          cle = 4;
          break;
        default:
          cle = 107;
          break;
      }
      chars[i] = (char) (chars[i] ^ cle);
    }
    return new String(chars).intern();
  }

  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1)
    {
      chars[0] ^= 0x6b;
    }
    return chars;
  }

  static
  {
    // Exactly these four properties are returned by getProprietesSupportees, in this order.
    PROPRIETES = new EWDPropriete[] { EWDPropriete.PROP_VALEUR, EWDPropriete.PROP_EXISTE, EWDPropriete.PROP_OCCURRENCE, EWDPropriete.PROP_TYPE };
  }
}
