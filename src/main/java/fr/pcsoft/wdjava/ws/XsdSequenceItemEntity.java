/*
 * Presents the repeated occurrences of one element as a WL collection with no storage of its own.
 * The occurrences are the children of the parent entity's ComplexDataNode that carry the element's
 * name, and they are counted and located by name on each access. Reading an occurrence wraps the
 * matching child node in a new WDWSEntiteXSD and keeps it in an array of soft references indexed
 * by position. ajouter, setCollection, vider and a 1-based write one past the end change the
 * parent's node directly. Sorting, moving, removing, inserting, searching, shuffling, reversing,
 * browsing and indexed assignment raise an error instead.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;
import fr.pcsoft.wdjava.ws.data.ComplexDataNode;
import fr.pcsoft.wdjava.ws.data.DataNode;
import fr.pcsoft.wdjava.ws.wsdl.DocumentWSDL;
import fr.pcsoft.wdjava.ws.wsdl.schema.ElementDefinition;

import java.lang.ref.SoftReference;

/**
 * Séquence d'éléments de même type.<br>
 * Les éléments sont stockés dans le noeud de donnée de l'entité parente.
 *
 */
class XsdSequenceItemEntity extends XsdSequenceEntity
{
	private static final String[]																 STRINGS				= new String[] {
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars(""))
	};

	/**
	 * The entity whose data node holds the occurrences; creerElement and getElementAt take its
	 * document for new occurrences.
	 */
	final WDWSEntiteXSD                                                 parent;
	/**
	 * The definition of each occurrence; its name selects which children of noeudsSequence belong
	 * to the sequence.
	 */
	final ElementDefinition                                                             elementType;
	
	/**
	 * Taken from the parent's node at construction. The cast requires that node to be null or a
	 * ComplexDataNode.
	 */
	private ComplexDataNode                                         noeudsSequence							= null;
	/**
	 * Position-indexed soft references to wrapper entities. setCollection and vider reset it
	 * because they shift or replace occurrences.
	 */
	private SoftReference<WDWSEntiteXSD>[]                 cache					= null;
	
	XsdSequenceItemEntity(WDWSEntiteXSD parent, DocumentWSDL doc, ElementDefinition elt, ElementDefinition typeElement)
	{
		super(doc, elt);
		this.parent = parent;
		this.elementType = typeElement;
		// Les valeurs sont stockées dans le noeud parent
		noeudsSequence = (ComplexDataNode) parent.dataNode;
	}
	
	@Override
	public WDObjet creerElement()
	{
		// The new occurrence gets a fresh node that is not attached to the parent, so a FOR EACH
		// variable or a new element is not added to the sequence.
		WDWSEntiteXSD wdWSEntiteXSD = new WDWSEntiteXSD(parent.document, elementType);
		wdWSEntiteXSD.initDataNode();
		return wdWSEntiteXSD;
	}
	
	@Override
	public int ajouter(WDObjet valeur, int indice)
	{
		WDWSEntiteXSD elem;
		// A null value adds an empty occurrence of the element's type.
		if (valeur == null)
		{
			elem = new WDWSEntiteXSD(parent.document, elementType);
		}
		else
		{
			elem = valeur.checkType(WDWSEntiteXSD.class);
			// The value must be an XSD entity whose type is compatible with the occurrence type;
			// otherwise an error is raised.
			if (elem == null || !elem.getTypeDefinition().isCompatible(elementType.getType()))
			{
				String type = elem != null ? elem.getNomElement() : valeur.getNomType();
				WDErreurManager.declencherErreur(MessageFormatter.formatMessage(STRINGS[1], type, elementType.getName()));
			}
		}
		DataNode noeudCourant = elem.getDataNode();
		if (noeudCourant == null)
		{
			elem.initDataNode();
			noeudCourant = elem.getDataNode();
		}
		else
		{
			// The caller's node is copied, so the added occurrence is not shared with the entity
			// it came from.
			noeudCourant = noeudCourant.copy();
		}
		// On initialise le nom de la donnée
		noeudCourant.setNodeName(elementType.getName());
		
		// Dans le cas d'une séquence vide, on cherche un élément dont le nom correspond à la séquence
		if (getNbElements() == 0L)
		{
			DataNode ancienNoeud = noeudsSequence.getChild(elementType.getName(), false);
			if (ancienNoeud != null)
			{
				DebugLog.assertTrue(ancienNoeud.isNil(), STRINGS[2]);
				ancienNoeud.putNode(noeudCourant);
			}
			else
			{
				noeudsSequence.putNode(noeudCourant);
			}
		}
		else
		{
			noeudsSequence.putNode(noeudCourant);
		}
		
		// Returns the count after the addition, read back from the parent node.
		return (int) getNbElements();
	}

	@Override
	public int ajouterValeurs(WDObjet... ajoutMultiple)
	{
		if (ajoutMultiple.length > 0)
		{
			// Every value but the last is added in turn, and the count returned for the last is
			// the result; an empty argument list returns -1.
			for (int i = 0; i < ajoutMultiple.length - 1; i++)
			{
				ajouter(ajoutMultiple[i], 0);
			}
			return ajouter(ajoutMultiple[ajoutMultiple.length - 1], 0);
		}
		return -1;
	}

	@Override
	public Class getElementClass()
	{
		return ElementDefinition.class;
	}

	@Override
	public void trier(int index, WDCallback2 methode)
	{
		WDErreurManager.declencherErreur(new String[] { MessageFormatter.formatMessage(STRINGS[0], new String[0]), getNomType() });
	}

	@Override
	public void deplacer(int valeur1, int valeur2)
	{
		WDErreurManager.declencherErreur(new String[] { MessageFormatter.formatMessage(STRINGS[0], new String[0]), getNomType() });
	}

	@Override
	public void supprimerPlage(int indice, int nbElements)
	{
		WDErreurManager.declencherErreur(new String[] { MessageFormatter.formatMessage(STRINGS[0], new String[0]), getNomType() });
	}

	@Override
	public int parcourir(WDCallback2 f2, int valeurParcourue, int nbElementCollection, WDObjet[] parametresCallback)
	{
		WDErreurManager.declencherErreur(MessageFormatter.formatMessage(STRINGS[0], getNomType()));
		return 0;
	}

	@Override
	public int insererValeurs(int indice, WDObjet[] valeurs)
	{
		WDErreurManager.declencherErreur(new String[] { MessageFormatter.formatMessage(STRINGS[0], new String[0]), getNomType() });
		return 0;
	}

	@Override
	public IWDParcours creerParcours(WDObjet w10, WDObjet w11, WDObjet w12, WDObjet w13, boolean sens, boolean recalculer)
	{
		return new XsdSequenceParcours(this, this, w10, w11, w12, sens, recalculer);
	}

	@Override
	public void inserer(WDObjet valeur, WDObjet collection, int indice)
	{
		WDErreurManager.declencherErreur(new String[] { MessageFormatter.formatMessage(STRINGS[0], new String[0]), getNomType() });
	}

	@Override
	public void supprimer(WDObjet valeur)
	{
		WDErreurManager.declencherErreur(new String[] { MessageFormatter.formatMessage(STRINGS[0], new String[0]), getNomType() });
	}

	@Override
	public WDObjet lireElement(long index)
	{
		// Reading never creates an occurrence, because exigerExistence is false here.
		return getElementAt(index, false);
	}

	@Override
	public long getNbElements()
	{
		// Counts the same-named children on each call, and returns 0 once released.
		return (noeudsSequence!=null) ? noeudsSequence.countChildren(elementType.getName(),true) : 0L;
	}

	@Override
	public WDEntier4 getOccurrence()
	{
		return new WDEntier4(getNbElements());
	}

	@Override
	public boolean isHomogene()
	{
		return true;
	}

	@Override
	public int getTypeWLElement()
	{
		return 2009;
	}
	
	@Override
	public void vider()
	{
		cache = null;
		// Removes every occurrence, then adds one fresh node of the type under the element's name,
		// so the parent keeps a child for this element.
		noeudsSequence.removeChildren(elementType.getName());
		DataNode noeudCourant = elementType.getType().createDataNode();
		noeudCourant.setNodeName(elementType.getName());
		noeudsSequence.putNode(noeudCourant);
	}

	/**
	 * Permet d'affecter plusieurs valeurs à la séquence.
	 */
	@Override
	public void setCollection(ObjetCollection collection)
	{
		// The first value goes into the first existing child with the name, and each further value
		// goes into a new node inserted at indexDepart + i. For example, with the first occurrence
		// at child 3 and three values, nodes 3, 4 and 5 receive them. Nothing is assigned when no
		// child with the name exists.
		int size = (int) collection.getNbElements();
		cache = null;

		if (size > 0)
		{
			// On récupère le nom de l'élement
			final String nomElement = elementType.getName();
			// Mise en place de la première donnée
			int indexDepart = noeudsSequence.indexOf(nomElement, 0, false);
			if (indexDepart >= 0)
			{
				noeudsSequence.getChildAt(indexDepart).setValue(collection.lireElement(0L));
				// Ajout des autres données
				for (int i = 1; i < size; i++)
				{
					DataNode dataElement = elementType.getType().createDataNode();
					dataElement.setValue(collection.lireElement(i));
					dataElement.setNodeName(nomElement);
					noeudsSequence.insertChild(dataElement, indexDepart + i);
				}
			}
		}
	}

	@Override
	public WDObjet get(int indiceOccurrence)
	{
		// Indices are 1-based: get(1) reads position 0. get(0) maps to -1, finds nothing and
		// raises the out-of-range error below.
		if (indiceOccurrence < 0)
		{
			WDErreurManager.declencherErreur(MessageFormatter.formatMessage(STRINGS[4], new String[0]));
		}
		// With exigerExistence true, an index one past the count appends a new occurrence; for
		// example, with two occurrences, get(3) creates a third.
		WDObjet element = getElementAt(indiceOccurrence - 1, true);
		if (element == null)
		{
			WDErreurManager.declencherErreur(MessageFormatter.formatMessage(STRINGS[3], String.valueOf(indiceOccurrence), String.valueOf(getNbElements())));
		}
		return element;
	}

	/**
	 * Permet de récupérer l'élément à l'index précisé
	 */
	private WDObjet getElementAt(long index, boolean exigerExistence)
	{
		// Vérification de la présence de l'élement en cache
		if (cache != null)
		{
			// Only positions inside the current cache array are looked up. An entry whose referent
			// has been collected is cleared and rebuilt below.
			if (index >= 0 && index < cache.length)
			{
				SoftReference<WDWSEntiteXSD> reference = cache[(int) index];
				if (reference != null)
				{
					final WDWSEntiteXSD fils = reference.get();
					if (fils != null)
					{
						return fils;
					}
					cache[(int) index] = null;
				}
			}
		}

		WDWSEntiteXSD resultat = null;
		WDWSEntiteXSD fils = null;

		// Mémorisation des informations
		final String nomElement = elementType.getName();
		final int taille = (int) getNbElements();

		// Recherche de l'élément directement dans le noeud de donnée (s'il est existant)
		if (index >= 0 && index < taille)
		{
			// Recherche du bon offset
			int numElement = 0;
			// Walks the children with this name, counting matches until the wanted position. For
			// example, with children named x, a, x, b, x, index 2 goes through offsets 0, 2 and 4
			// and stops at 4.
			int offset = noeudsSequence.indexOf(nomElement, 0, false);
			while (offset >= 0)
			{
				if (numElement == index)
				{
					fils = new WDWSEntiteXSD(parent.document, elementType);
					fils.dataNode = noeudsSequence.getChildAt(offset);
					break;
				}
				// Recherche du prochain élément
				numElement++;
				offset = noeudsSequence.indexOf(nomElement, offset + 1, false);
			}
		}
		else if (exigerExistence && index == taille)
		{
			// Appends a new named node to the parent, so a read one past the end through get grows
			// the sequence.
			fils = new WDWSEntiteXSD(parent.document, elementType);
			fils.initDataNode();
			DataNode noeudFils = fils.getDataNode();
			noeudFils.setNodeName(elementType.getName());
			noeudsSequence.putNode(noeudFils);
		}

		if (fils != null)
		{
			if (cache == null)
			{
				// Sized to the count at this moment, which already includes a node just appended.
				cache = new SoftReference[(int) getNbElements()];
			}
			// Augmenter la capacité du cache si l'index à dépassé les capacités de celle-ci
			if ((cache.length - 1) < index)
			{
				SoftReference<WDWSEntiteXSD>[] nouvelartbleau = new SoftReference[(int) index + 1];
				System.arraycopy(cache, 0, nouvelartbleau, 0, cache.length);
				cache = nouvelartbleau;
			}
			cache[(int) index] = new SoftReference<WDWSEntiteXSD>(fils);

			resultat = fils;
		}

		return resultat;
	}

	@Override
	public void release()
	{
		// The parent class releases the shared data node; this class also drops its own view of
		// the occurrences and the wrapper cache.
		super.release();
		noeudsSequence = null;
		cache = null;
	}

	@Override
	public void inverser()
	{
		WDErreurManager.declencherErreur(new String[] { MessageFormatter.formatMessage(STRINGS[0], new String[0]), getNomType() });
	}

	@Override
	public void affecterElement(WDObjet nouvelElement, WDObjet... indices)
	{
		WDErreurManager.declencherErreur(new String[] { MessageFormatter.formatMessage(STRINGS[0], new String[0]), getNomType() });
	}
	
	@Override
	public int chercher(WDObjet elementAChercher)
	{
		WDErreurManager.declencherErreur(new String[] { MessageFormatter.formatMessage(STRINGS[0], new String[0]), getNomType() });
		return 0;
	}

	@Override
	public void melanger()
	{
		WDErreurManager.declencherErreur(new String[] { MessageFormatter.formatMessage(STRINGS[0], new String[0]), getNomType() });
	}

	@Override
	public WDObjet getMembre(String elementAChercher, boolean declancherErreurEchec)
	{
		// Member access uses the same lookup as getElement, and raises an error only when the flag
		// asks for one.
		return getElement(elementAChercher, declancherErreurEchec);
	}

	// Décodage des chaînes du tableau STRINGS
	private static String decode(char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			int cle;
			switch (i % 5)
			{
				case 1:
					cle = 46;
					break;
				case 3:
					cle = 56;
					break;
				case 4:
					cle = 13;
					break;
				default:
					cle = 85;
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
			chars[0] ^= 0xd;
		}
		return chars;
	}
}
