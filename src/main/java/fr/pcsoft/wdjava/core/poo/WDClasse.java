package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.Visitable;
import fr.pcsoft.wdjava.core.ElementVisitor;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.serialization.SerializationException;
import fr.pcsoft.wdjava.core.serialization.WDSerializable;
import fr.pcsoft.wdjava.core.serialization.binary.BinaryDeserializer;
import fr.pcsoft.wdjava.core.serialization.binary.BinarySerializer;
import fr.pcsoft.wdjava.core.serialization.xml.XmlDeserializer;
import fr.pcsoft.wdjava.core.serialization.xml.XmlSerializer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.WDSerie;
import fr.pcsoft.wdjava.core.utils.DataWriter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.HFContexte;
import fr.pcsoft.wdjava.database.hf.HFDatabase;
import fr.pcsoft.wdjava.ws.XsdNode;
import fr.pcsoft.wdjava.xml.XMLException;
import fr.pcsoft.wdjava.xml.classic.XMLParser;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.UndeclaredThrowableException;

public abstract class WDClasse extends WDObjet implements MembreStringMapper,
    WDSerializable
{

	/**
	 * Built once at class load. Entries are used by position: 0 for the binary refusal message, 1
	 * for identifier conversion, 2 as the XML search target, 3 for XML load errors, 4 for an
	 * unknown element, 5 for a debug check, 6 and 7 as opening and closing tag formats, and 8 for
	 * a failed copy.
	 */
	private static final String[] strings = { decryptChars(toXorChars("")),
											  decryptChars(toXorChars("")),
											  decryptChars(toXorChars("")),
											  decryptChars(toXorChars("")),
											  decryptChars(toXorChars("")),
											  decryptChars(toXorChars("")),
											  decryptChars(toXorChars("")),
											  decryptChars(toXorChars("")),
											  decryptChars(toXorChars("")) };

	/**
	 * Stays null unless the constructor finds a context. release closes it and sets it back to
	 * null.
	 */
	private HFContexte	hfContext	= null;

	protected static void initDeclarationClasse(String nomClasse)
	{
		// Opens a class-declaration call that finDeclarationClasse ends with endCall.
		WDAppelContexte.getContexte().beginClassDeclaration(nomClasse);
	}

	//-------------------------------------------------------------------------

	protected static void finDeclarationClasse()
	{
		WDAppelContexte.getContexte().endCall();
	}

	//-------------------------------------------------------------------------

	protected void initExecConstructeurClasse()
	{
		// Records the constructor call with the full class name and this instance.
		// finExecConstructeurClasse must close it.
		WDAppelContexte.getContexte().beginConstructor(ReflectionUtils.getClassNameOf(this),
				this);
	}

	//-------------------------------------------------------------------------

	protected void finExecConstructeurClasse()
	{
		WDAppelContexte.getContexte().endCall();
	}

	//-------------------------------------------------------------------------

	protected void initExecDestructeurClasse()
	{
		// The destructor call is recorded like the constructor call and closed by
		// finExecDestructeurClasse.
		WDAppelContexte.getContexte().beginDestructor(ReflectionUtils
				.getClassNameOf(this),
				this);
	}

	//-------------------------------------------------------------------------

	protected void finExecDestructeurClasse()
	{
		WDAppelContexte.getContexte().endCall();
	}

	//-------------------------------------------------------------------------

	protected void initExecMethodeClasse(String nomMethode)
	{
		// An instance method passes this and the simple class name. The static variant below
		// passes a null instance and an explicit class name. finExecMethodeClasse closes both.
		WDAppelContexte.getContexte()
				.beginMethod(nomMethode,
						this,
						ReflectionUtils.getSimpleClassName(getClass()));
	}

	//-------------------------------------------------------------------------

	protected static void initExecMethodeStatiqueClasse(String nomMethode,
			String nomClasse)
	{
		WDAppelContexte.getContexte().beginMethod(nomMethode, null, nomClasse);
	}

	//-------------------------------------------------------------------------

	protected static void finExecMethodeClasse()
	{
		WDAppelContexte.getContexte().endCall();
	}

	//-------------------------------------------------------------------------

	protected void initRecuperationValeurPropriete(String nomPropriete)
	{
		// Opens a property read on this instance. finRecuperationValeurPropriete closes it.
		WDAppelContexte.getContexte().beginPropertyGet(nomPropriete,
				this,
				ReflectionUtils.getSimpleClassName(getClass()));
	}

	//-------------------------------------------------------------------------

	protected static void finRecuperationValeurPropriete()
	{
		WDAppelContexte.getContexte().endCall();
	}

	//-------------------------------------------------------------------------

	private final void loadFromXml(XmlDeserializer xmlContext, Class<?> classeVar)
			throws SerializationException
	{
		// The parser must be on an element named after classeVar's normalized name, or loading
		// fails. Each child element is then matched against the members.
		try
		{
			// Navigation dans l'arborescence XML
			XMLParser xmlParser = xmlContext.getParser();

			// Vérifie la classe en lien avec l'élément en cours
			if (!xmlParser.getNodeName()
					.equals(ReflectionUtils
							.getNormalizedClassName(classeVar)))
				throw new SerializationException(MessageFormatter
						.getMessage(strings[3]));

			// Parcoure tous les éléments de l'instance
			if (xmlParser.moveToFirstChild())
			{
				do
				{
					// Only nodes of type 1 are processed. Other sibling nodes are skipped.
					if (xmlParser.getNodeType() == 1)
					{
						// A failure on one child goes to WDErreurManager.handleException instead
						// of leaving the sibling loop here.
						try
						{
							// Nom de l'élément en cours
							String nomElement = xmlParser.getNodeName();

							// Parcoure tous les membres de la classe
							WDObjet objMembre = null;
							// getMembreByIndex overwrites this single record at each index, so
							// after the break its fields describe the matching member.
							Membre membre = getThreadMembre();
							for (int i = 0; getMembreByIndex(i,
									membre); i++)
							{
								// Static members are never matched. A member matches on its
								// serialization name when it has one, otherwise on its WL name.
								// nomElement then becomes the WL name, which the field lookup
								// below uses.
								if (!membre.m_bStatique && (!StringUtils
										.isNullOrEmpty(membre.m_strNomSerialisation)
										? 0 == StringUtils.compare(nomElement,
												membre.m_strNomSerialisation,
												20)
										: 0 == StringUtils.compare(nomElement,
												membre.m_strNomMembreWL,
												20)))
								{
									objMembre = membre.m_refMembre;
									nomElement = membre.m_strNomMembreWL;
									break;
								}
							}

							// Membre non trouvé, on teste si c'est un membre de la super-classe
							if (objMembre == null)
							{
								// Exécution de la désérialisation de la super-classe
								Class<?> classeGen = ReflectionUtils
										.getPrefixedSuperclass(classeVar);
								// An element matching no member but equal (ignoring case) to the
								// superclass's normalized name is loaded recursively as that
								// superclass part. Elements matching neither are ignored.
								if (classeGen != null && ReflectionUtils
										.getNormalizedClassName(
												classeGen)
										.equalsIgnoreCase(nomElement))
								{
									// Désérialisation de la super-classe
									final int pos = xmlParser.getPosition();
									// The recursive call moves the parser through the nested
									// element. Restoring pos lets the sibling loop continue from
									// this element.
									loadFromXml(xmlContext, classeGen);

									// Repositionne l'index du parser
									xmlParser.setPosition(pos, 0);
								}
							}
							else
							{
								// Réinitialise l'objet si nécessaire
								{
									// An allocatable member that is not yet allocated is allocated
									// before being filled.
									final WDAllocatable tableauClasseVar1 = objMembre
											.checkType(WDAllocatable.class);
									if (tableauClasseVar1 != null
											&& !tableauClasseVar1
													.isAllloue())
										tableauClasseVar1.allocate();
								}

								// Class-instance members are not read inline. They are resolved
								// through the identifier stored in the element and
								// xmlContext.getObjectById.
								if (objMembre
										.checkType(MembreStringMapper.class) != null)
								{
									// objMembre est une instance de classe : récupération par identifiant
									final int pos = xmlParser.getPosition();
									// Searches the current element for strings[2]. The first
									// result's text is the identifier.
									xmlParser.find(strings[2],
											false,
											2,
											16,
											false,
											1);
									// With no result the member is left as it was. endFind and the
									// position restore below run in both cases.
									if (xmlParser.moveToNextResult(null))
									{
										// Récupération de l'identifiant
										String strID = xmlParser.getText();

										// Recherche de l'objet correspondant à l'identifiant
										final WDObjet value = xmlContext
												.getObjectById(strID);
										if (value != null)
										{
											// A dynamic instance takes the object through
											// setValeur. Otherwise the Java field found from the
											// WL name receives the referenced object itself. If no
											// field is found, nothing is assigned.
											if (objMembre instanceof WDInstanceDynamique)
											{
												// Assigne la nouvelle valeur
												objMembre.setValeur(value);
											}
											else
											{
												// Récupère le champ membre de la classe et affecte la valeur
												final Field champMembre = ReflectionUtils
														.findField(classeVar,
																ValueConverter.toIdentifier(nomElement,
																		strings[1]),
																15);
												if (champMembre != null)
												{
													champMembre.set(this,
															value);
												}
											}
										}
										else
											throw new SerializationException(MessageFormatter
													.getMessage(strings[3]));
									}

									xmlParser.endFind();
									xmlParser.setPosition(pos,
											0);
								}
								else
								{
									// Tente une désérialisation
									final WDSerializable deserializer = objMembre
											.checkType(WDSerializable.class);
									// Serializable members parse their own subtree. The position
									// is saved and restored so the sibling loop resumes at this
									// element.
									if (deserializer != null)
									{
										final int pos = xmlParser.getPosition();
										deserializer.deserialize(xmlContext);
										xmlParser.setPosition(pos,
												0);
									}
									else
									{
										// Chargement de la valeur depuis le nœud XML
										objMembre.setValeurXMLDeserialisation(xmlParser
												.getText());
									}
								}
							}

						}
						catch (Exception e)
						{
							WDErreurManager.handleException(e);
						}
					}
				} while (xmlParser.moveToNextSibling());
			}
		}
		catch (XMLException e)
		{
			// Parser errors become a SerializationException with the strings[3] message.
			throw new SerializationException(MessageFormatter.getMessage(strings[3]));
		}
	}

	//-------------------------------------------------------------------------

	protected void initAffectationValeurPropriete(String nomPropriete)
	{
		WDAppelContexte.getContexte()
				.beginPropertySet(nomPropriete,
						this,
						ReflectionUtils.getSimpleClassName(getClass()));
	}

	//-------------------------------------------------------------------------

	private WDObjet getMembreByLowerName(String nomMembre)
	{
		// The name is lower-cased, then simplified, before the member lookup.
		return getMembreByName(StringUtils.simplify(nomMembre.toLowerCase()));
	}

	//-------------------------------------------------------------------------

	private WDPropriete findProprieteByLowerName(String nomPropriete)
	{
		// Uses the same lower-case-then-simplify normalization as member lookup.
		return getProprieteByName(StringUtils.simplify(nomPropriete.toLowerCase()));
	}

	//-------------------------------------------------------------------------

	protected static void finAffectationValeurPropriete()
	{
		WDAppelContexte.getContexte().endCall();
	}

	//-------------------------------------------------------------------------

	protected static void initRecuperationValeurProprieteGlobale(String nomPropriete,
			String nomClasse)
	{
		WDAppelContexte.getContexte()
				.beginPropertyGet(nomPropriete, null, nomClasse);
	}

	//-------------------------------------------------------------------------

	protected static void initAffectationValeurProprieteGlobale(String nomPropriete,
			String nomClasse)
	{
		WDAppelContexte.getContexte()
				.beginPropertySet(nomPropriete, null, nomClasse);
	}

	//-------------------------------------------------------------------------

	protected boolean getMembreByIndex(int pos, Membre membre)
	{
		// This version reports no member at any index, so every member loop here ends at index 0
		// unless the method is overridden.
		return false;
	}

	//-------------------------------------------------------------------------

	protected WDPropriete getProprieteByIndex(int pos)
	{
		// This version has no indexed property.
		return null;
	}

	//-------------------------------------------------------------------------

	private static final Membre getThreadMembre()
	{
		// The ThreadLocal holder is created lazily on first use. Each thread then gets its own
		// Membre record, which every member loop reuses instead of allocating one per member.
		if (membreHolder == null)
		{
			membreHolder = new MembreThreadLocal();
		}
		return membreHolder.get();
	}

	private static ThreadLocal<Membre> membreHolder = null;

	/**
	 * Descriptor filled by getMembreByIndex for one member: its names, a reference to its value, a
	 * static flag, a serializable flag, and optional serialization name and mapping. accept passes
	 * the record to a visitor.
	 */
	public static class Membre
			implements
				Visitable<Membre>
	{

		/**
		 * Returned by getMemberNameFromMapping when the mapping matches.
		 */
		public String m_strNomMembre = "";

		/**
		 * Used to match XML elements when no serialization name is set, and as the child name
		 * looked up in an XsdNode source.
		 */
		public String m_strNomMembreWL = null;

		/**
		 * May be null. The series and XsdNode copy paths check for this before assigning.
		 */
		public WDObjet m_refMembre = null;

		public boolean m_bStatique = false;

		public boolean m_bSerialisable = true;

		/**
		 * When non-empty, takes precedence over the WL name when matching XML elements.
		 */
		public String m_strNomSerialisation = null;

		/**
		 * Compared by getMemberNameFromMapping. An empty or null mapping never matches.
		 */
		public String m_strMapping = null;

		@Override
		public void accept(ElementVisitor<Membre> ite)
		{
			ite.visit(this);
		}

	}

	protected WDObjet getMembreByName(String nomMembre)
	{
		return null;
	}

	//-------------------------------------------------------------------------

	protected WDPropriete getProprieteByName(String nomPropriete)
	{
		return null;
	}

	//-------------------------------------------------------------------------

	@Override
	public WDObjet get(String var)
	{
		// get, getElement(String) and getMembre all delegate with the missing-element error
		// enabled.
		return getElement(var, true);
	}

	//-------------------------------------------------------------------------

	@Override
	public WDObjet getElement(String var)
	{
		return getElement(var, true);
	}

	//-------------------------------------------------------------------------

	@Override
	public WDObjet getMembre(String nomMembre)
	{
		return getElement(nomMembre, true);
	}

	//-------------------------------------------------------------------------

	@Override
	public void runAutoProc()
	{
	}

	//-------------------------------------------------------------------------

	@Override
	public WDObjet getElement(String nomVar,
			boolean bVerifInexistance)
	{
		WDObjet objetRetour = null;
		// Lookup order is property, then member, then property accessor, so a property hides a
		// member with the same name.
		String nomVarLowcase = StringUtils.convertCase(nomVar, 20, 0);
		objetRetour = getProprieteByName(nomVarLowcase);
		if (objetRetour == null)
			objetRetour = getMembreByName(nomVarLowcase);
		if (objetRetour == null)
			objetRetour = getPropertyAccessor(nomVarLowcase);

		// message d'erreur si l'élément n'a pas été trouvé
		if (objetRetour == null && bVerifInexistance)
		{
			// The error is raised only when the caller asked for it. Otherwise a missing element
			// yields null.
			WDErreurManager.raiseError(MessageFormatter.getMessage(strings[4],
					ReflectionUtils.getClassNameOf(this),
					nomVarLowcase));
		}
		return objetRetour;
	}

	//-------------------------------------------------------------------------

	@Override
	public final void deserialize(XmlDeserializer xmlContext)
			throws SerializationException
	{
		// Loading starts from the runtime class. Superclass parts load when their nested elements
		// appear.
		loadFromXml(xmlContext, getClass());
	}

	//-------------------------------------------------------------------------

	@Override
	public void dbgWriteInfoType(DataWriter dataWriter)
			throws IOException
	{
		// Appends the type name after the parent's debug type information.
		super.dbgWriteInfoType(dataWriter);
		dataWriter.writeString(getNomType(), 0);
	}

	public WDClasse()
	{
		// For every mode other than 1, an HF context is looked up, with the boolean argument true
		// only for mode 2.
		int modeContexteHF = getModeContexteHF();
		if (modeContexteHF != 1)
		{
			DebugLog.check(this.hfContext,
					strings[5]);
			this.hfContext = WDContexteManager.findContexte(HFContexte.class,
					modeContexteHF == 2);
		}
	}

	//-------------------------------------------------------------------------

	protected void destructeur()
	{
	}

	//-------------------------------------------------------------------------

	@Override
	public String getNomType()
	{
		// getNomType and getName both return the full class name.
		return ReflectionUtils.getClassNameOf(this);
	}

	@Override
	public WDObjet getValeur()
	{
		// An instance is its own value.
		return this;
	}

	@Override
	public void setValeur(WDObjet obj)
	{
		// Assignment passes false for the deep-copy flag, so a class source is copied member by
		// member only when its type code and class name equal this one's.
		copyValues(obj, false);
	}

	//-------------------------------------------------------------------------

	@Override
	public boolean opInstanceOf(Class<?> classe)
	{
		// Uses the Java class hierarchy of the runtime instance.
		return classe.isInstance(this);
	}

	@Override
	public int getTypeVar()
	{
		// Fixed type code. copyValues compares it between source and target.
		return 37;
	}

	@Override
	public WDObjet getClone()
	{
		// The super clone is created first, then MemberCloner visits each non-static member with
		// this instance and the copy.
		final WDObjet retour = super.getClone();
		forEachMembre(new MemberCloner(this, retour));
		return retour;
	}

	//-------------------------------------------------------------------------

	private void forEachMembre(final ElementVisitor<Membre> process)
	{
		// Walks indexes from 0 until getMembreByIndex returns false, skipping static members.
		Membre membre = getThreadMembre();
		for (int i = 0; getMembreByIndex(i, membre); i++)
		{
			if (!membre.m_bStatique)
			{
				membre.accept(process);
			}
		}
	}

	//-------------------------------------------------------------------------

	@Override
	protected void finalize() throws Throwable
	{
	}

	//-------------------------------------------------------------------------

	@Override
	public boolean isEvaluable()
	{
		return false;
	}

	//-------------------------------------------------------------------------

	// Déchiffrement XOR des chaînes de la classe
	private static String decryptChars(char[] chars)
	{
		// XORs each char in place with a mask chosen by position modulo 5. For example, index 7
		// uses intMasks[2], which is 117. The result is interned.
		final int[] intMasks = { 48, 36, 117, 33, 122 };
		final int length = chars.length;
		for (int i = 0; length > i; i++)
		{
			char chr = chars[i];
			chars[i] = (char) (chr ^ intMasks[(i % 5)]);
		}
		return new String(chars).intern();
	}

	private static char[] toXorChars(String value)
	{
		// Only a one-char input is XORed with 122 here. decryptChars then XORs that char with 48,
		// a net XOR of 74.
		final char[] bytes = value.toCharArray();
		if (bytes.length == 1)
			bytes[0] ^= 122;
		return bytes;
	}

	@Override
	public String membresVersChaine(String separateur)
	{
		// The joiner shares a one-element counter array and the buffer across all visits, so state
		// carries over from one member to the next.
		StringBuffer sb = new StringBuffer();
		forEachMembre(new MemberJoiner(this, new int[1], sb, separateur));
		return sb.toString();
	}

	@Override
	public String getMemberNameFromMapping(String strMapping)
	{
		// Returns the Java-side name of the first non-static member whose non-empty mapping
		// matches. Returns an empty string if none does.
		Membre membre = getThreadMembre();
		for (int i = 0; getMembreByIndex(i, membre); i++)
		{
			if (!membre.m_bStatique && !StringUtils.isNullOrEmpty(membre.m_strMapping))
			{
				if (0 == StringUtils.compare(membre.m_strMapping, strMapping, 20))
					return membre.m_strNomMembre;
			}
		}
		return "";
	}

	@Override
	public void opCopie(WDObjet source)
	{
		// The deep-copy flag is set when the runtime classes of source and target differ.
		copyValues(source, source.getClass() != getClass());
	}

	private void copyValues(WDObjet source, boolean useDeepCopy)
	{
		// A class source of the same type code and class name, or any class source when deep
		// copying, is copied by visiting the source's members into this instance. Other sources
		// fall through to the branches below.
		WDClasse sourceClasse = source.checkType(WDClasse.class);
		if (sourceClasse != null)
		{
			if (useDeepCopy || (sourceClasse.getTypeVar() == getTypeVar()
					&& getClass().getName().equals(sourceClasse.getClass().getName())))
			{
				sourceClasse.forEachMembre(new MemberCopier(this, useDeepCopy));
				return;
			}
		}
		if (source.isSerie())
		{
			Membre membre;
			WDObjet[] datas = ((WDSerie) source).getValeurs();
			// Positional copy that stops at the shorter side. For example, 3 series values and 2
			// members copy only the first two values.
			for (int i = 0; i < datas.length && getMembreByIndex(i,
					membre = getThreadMembre()); i++)
			{
				if (membre.m_refMembre != null)
					membre.m_refMembre.setValeur(datas[i]);
			}
		}
		else if (source instanceof XsdNode)
		{
			Membre membre;
			// Each member takes the XsdNode child that has its WL name. Members with no such child
			// are left unchanged.
			for (int i = 0; getMembreByIndex(i,
					membre = getThreadMembre()); i++)
			{
				if (membre.m_refMembre != null)
				{
					XsdNode child = ((XsdNode) source)
							.getChild(membre.m_strNomMembreWL);
					if (child != null)
						membre.m_refMembre.setValeur((WDObjet) child);
				}
			}
		}
		else
			WDErreurManager.raiseError(MessageFormatter.getMessage(strings[8]));
	}

	@Override
	public int getSizeOf()
	{
		// A one-element array lets the visitor accumulate the total across members.
		int[] size = new int[1];
		forEachMembre(new MemberSizeSum(this, size));
		return size[0];
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		if (propriete == EWDPropriete.PROP_CLASSE)
		{
			// PROP_CLASSE returns the normalized simple class name. Every other property is
			// handled by the parent class.
			return new WDChaine(
					ReflectionUtils.normalizeName(getClass()
							.getSimpleName()));
		}
		return super.getProp(propriete);
	}

	public void serialiser_XML(XmlSerializer xmlContext,
			Class<?> classeVar, boolean recursif)
			throws IOException
	{
		// Writes the opening tag with the class name and identifier attribute. When recursif is
		// true, the superclass part is nested before this level's members, then the tag is closed.
		final String nomClasse = ReflectionUtils
				.getNormalizedClassName(classeVar);

		xmlContext.indent();
		xmlContext.write(StringUtils.format(strings[6],
				new String[] { nomClasse,
						xmlContext.getIdAttribute(this, false) }));

		if (recursif)
		{
			// Classe parente
			Class<?> classeGen = ReflectionUtils
					.getPrefixedSuperclass(classeVar);

			// Sérialisation de la classe parente
			if (classeGen != null)
				serialiser_XML(xmlContext, classeGen, true);
		}

		xmlContext.indent();
		// The visitor cannot throw IOException, so it stores the first failure here. The failure
		// is rethrown after the loop, before the closing tag is written.
		final IOException[] throwable = new IOException[1];
		forEachMembre(new MemberSerializer(this,
				recursif,
				classeVar,
				xmlContext,
				throwable));
		if (throwable[0] != null)
			throw throwable[0];
		xmlContext.unindent();
		xmlContext.write(StringUtils.format(strings[7],
				new String[] { nomClasse }));
		xmlContext.unindent();
	}

	@Override
	public void serialize(XmlSerializer xmlContext)
			throws IOException
	{
		Class<?> classeVar = getClass();
		// Recursion into superclass parts happens only when a prefixed superclass exists.
		serialiser_XML(xmlContext,
				classeVar,
				ReflectionUtils.getPrefixedSuperclass(classeVar) != null);
	}

	@Override
	public void serialize(BinarySerializer xmlContext)
			throws SerializationException
	{
		// The binary form refuses any class that has a prefixed superclass.
		if (ReflectionUtils.getPrefixedSuperclass(getClass()) != null)
			throw new SerializationException(MessageFormatter.getMessage(strings[0]));

		xmlContext.beginStructure();
		try
		{
			// Checked exceptions raised by visitors arrive wrapped in
			// UndeclaredThrowableException. A SerializationException cause is rethrown with the
			// same message, and anything else is rethrown as is. On failure endStructure is not
			// reached.
			forEachMembre(new MemberSerializer2(this, xmlContext));
		}
		catch (UndeclaredThrowableException e)
		{
			// Exception contrôlée encapsulée pendant le parcours des membres
			if (e.getCause() instanceof SerializationException)
				throw new SerializationException(e.getCause().getMessage());
			throw e;
		}
		xmlContext.endStructure();
	}

	@Override
	public void deserialize(BinaryDeserializer xmlContext)
			throws SerializationException
	{
		try
		{
			// Unwraps visitor exceptions the same way as binary serialization.
			forEachMembre(new MemberDeserializer(this, xmlContext));
		}
		catch (UndeclaredThrowableException e)
		{
			if (e.getCause() instanceof SerializationException)
				throw new SerializationException(e.getCause().getMessage());
			throw e;
		}
	}

	@Override
	public HFContexte getHFContext()
	{
		return hfContext;
	}

	@Override
	public void binderFichier(HFDatabase hfDatabase, boolean bindRec)
	{
		// MemberFileBinder receives the database and bindRec for each non-static member.
		forEachMembre(new MemberFileBinder(this, hfDatabase, bindRec));
	}

	@Override
	public void chaineVersMembre(String[] values)
	{
		// Assigns values[i] to member i. Once i passes the last member, the remaining values are
		// concatenated without a separator and passed to opPlus on the record as it stands after
		// the failed lookup. For example, values a, b, c, d with two members give a, then b, then
		// "cd".
		for (int i = 0; i < values.length; i++)
		{
			Membre membre = getThreadMembre();
			if (!getMembreByIndex(i, membre))
			{
				if (membre != null)
				{
					StringBuffer sb = new StringBuffer(values[i]);
					for (int j = i + 1; j < values.length; j++)
					{
						sb.append(values[j]);
					}
					membre.m_refMembre.opPlus(sb.toString());
					break;
				}
				break;
			}
			membre.m_refMembre.setValeur(values[i]);
		}
	}

	@Override
	public void razVariable()
	{
		// MemberResetter visits each non-static member.
		forEachMembre(new MemberResetter(this));
	}

	@Override
	public void release()
	{
		// Closes the context at most once. A second call does nothing.
		if (hfContext != null)
		{
			hfContext.close();
			hfContext = null;
		}
	}

	@Override
	public String getName()
	{
		return ReflectionUtils.getClassNameOf(this);
	}

	@Override
	public boolean hasProperty(String propriete)
	{
		// Uses the lower-case-then-simplify normalization, which differs from the convertCase call
		// in getElement.
		return findProprieteByLowerName(propriete) != null;
	}

	@Override
	public WDObjet invoquerMethode(String methodName,
			WDObjet... params)
	{
		// Method calls by name are delegated to ReflectionUtils with this instance and the given
		// parameters.
		return ReflectionUtils.invokeMethod(this,
				methodName,
				params);
	}

}
