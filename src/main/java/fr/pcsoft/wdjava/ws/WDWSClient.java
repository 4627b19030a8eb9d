package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.Flaggable;
import fr.pcsoft.wdjava.core.poo.MembreStringMapper;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ws.definition.WSDefinition;
import fr.pcsoft.wdjava.ws.definition.WSHeaderElement;
import fr.pcsoft.wdjava.ws.definition.WSHeaderIn;
import fr.pcsoft.wdjava.ws.definition.WSHeaderOut;
import fr.pcsoft.wdjava.ws.definition.WSMessage;
import fr.pcsoft.wdjava.ws.definition.WSOperation;
import fr.pcsoft.wdjava.ws.definition.WSParameterList;
import fr.pcsoft.wdjava.ws.definition.WSService;
import fr.pcsoft.wdjava.ws.data.ComplexDataNode;
import fr.pcsoft.wdjava.ws.data.DataNode;
import fr.pcsoft.wdjava.ws.definition.types.XSDVoid;
import fr.pcsoft.wdjava.ws.soap.SoapRequest;
import fr.pcsoft.wdjava.ws.soap.SoapTransport;
import fr.pcsoft.wdjava.ws.wsdl.DocumentWSDL;
import fr.pcsoft.wdjava.ws.wsdl.schema.ChildElementDefinition;
import fr.pcsoft.wdjava.ws.wsdl.schema.ComplexTypeDefinition;
import fr.pcsoft.wdjava.ws.wsdl.schema.ElementDefinition;
import fr.pcsoft.wdjava.ws.wsdl.schema.TypeDefinition;
import fr.pcsoft.wdjava.xml.QualifiedName;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.ServiceConnection;
import org.kxml2.kdom.Element;

/**
 * Conteneur WD de manipulation d'un webservice.
 */
@WDComponentName(DEFAULT_FLAG_MASK = "wsClient")
public class WDWSClient extends WDObjectBase
{
	private static final String[] strings = {decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")) };
	public static final EWDPropriete[] supportedProps = {EWDPropriete.PROP_ADRESSE, EWDPropriete.PROP_UTILISATEUR, EWDPropriete.PROP_MOTDEPASSE, EWDPropriete.PROP_PORT, EWDPropriete.PROP_IGNOREERREUR};

	private DocumentWSDL	wsManager			= null;
	private WSDefinition	wsDefinition	= null;
	private WSService	service				= null;
	private String methodName		= null;
	private String utilisateur		= null;
	private String motDePasse		= null;
	private int port					= 0;

	/**
	 * Répertoire de stockage des résultats d'entete de sortie du WS.<br>
	 * C'est ici qu'est conservé, si besoin, les résultats d'entete de sortie du WS.<br>
	 */
	private HashMap<QualifiedName, Element>	headerElements	= null;

	/**
	 * Constructeur de prototype du WS.
	 * 
	 */
	public WDWSClient(String pDocumentWSDL, String pServiceName)
	{
		this(WDWSManager.getDocumentWSDL(pDocumentWSDL), pServiceName);
	}

	public WDWSClient(DocumentWSDL pWSManager, String pUtilisateur)
	{
		if (pUtilisateur.equals(""))
			WDErreurManager
					.declencherErreur(MessageFormatter.getMessage(strings[0], new String[0]));

		wsManager = pWSManager;
		initDefinition(pUtilisateur);

		// Valeur spéciale lorsque les erreurs de certificat HTTPS sont ignorées
		if (ApplicationRuntime2.getInstance().getConfiguration().isIgnoreErreurCertificatHTTPS())
			port = 39;
	}

	/**
	 * Modifie la définition WS associée au web service.<br>
	 * Attention, si le nom est le même que celui utilisé, alors rien ne se passe.
	 * 
	 * @param pDocumentWSDL
	 *          Nom de la nouvelle définition.
	 */
	public final void initDefinition(String pDocumentWSDL)
	{
		if (wsDefinition != null && wsDefinition.getDescription().getName()
																							.equals(pDocumentWSDL))
			return;

		wsDefinition = wsManager.getDefinition(pDocumentWSDL);
		if (wsDefinition == null)
			WDErreurManager.declencherErreur(MessageFormatter.getMessage(strings[13], new String[0]));

		service = wsDefinition.getDefaultService();

		if (service == null)
			WDErreurManager.declencherErreur(MessageFormatter.getMessage(strings[14], new String[0]));
	}

	@Override
	protected int getTypeCode()
	{
		return 2008;
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getLibelle(strings[6], new String[0]);
	}

	@Override
	public EWDPropriete[] getSupportedProperties()
	{
		return supportedProps;

	}

	@Override
	public WDObjet getProp(EWDPropriete pPropriete)
	{
		WDObjet retour = null;

		switch (pPropriete)
		{
			case PROP_ADRESSE:
				retour = getMethodName();
				break;
			case PROP_UTILISATEUR:
				retour = getServiceName();
				break;
			case PROP_PORT:
				retour = new WDEntier4(port);
				break;
			default:
				retour = super.getProp(pPropriete);
				break;
		}

		return retour;
	}

	/**
	 * Modifie une propriété du webservice :
	 * <ul>
	 * <li>L'adresse à appeler.
	 * <li>Le service à invoquer.
	 * <li>Le port.
	 * </ul>
	 * 
	 * @param pPropriete
	 * @param pParam
	 */
	@Override
	public void setProp(EWDPropriete pPropriete, WDObjet pParam)
	{
		switch (pPropriete)
		{
			case PROP_ADRESSE:
				setMethodName(pParam.getString());
				break;
			case PROP_UTILISATEUR:
				setServiceName(pParam.getString());
				break;
			case PROP_PORT:
				setProp(pPropriete, pParam.getInt());
				break;
			default:
				super.setProp(pPropriete, pParam);
				break;
		}
	}

	/**
	 * Modifie le port.
	 */
	@Override
	public void setProp(EWDPropriete pPropriete, int param)
	{
		switch (pPropriete)
		{
			case PROP_PORT:
				port = param;
				break;
			default:
				super.setProp(pPropriete, param);
		}
	}

	@Override
	public WDObjet getMotDePasse()
	{
		return new WDChaine(motDePasse);
	}

	@Override
	public void setMotDePasse(WDObjet pMotDePasse)
	{
		motDePasse = pMotDePasse.getString();
	}

	@Override
	public WDChaine getUtilisateur()
	{
		return new WDChaine(utilisateur);
	}

	@Override
	public void setUtilisateur(String pUtilisateur)
	{
		utilisateur = pUtilisateur;
	}

	/**
	 * Assigne le nom du service à invoquer.
	 * 
	 * @param pServiceName
	 */
	public final void setServiceName(String pServiceName)
	{
		WSService s = null

		;
		if (wsDefinition != null)
			s = wsDefinition.getService(pServiceName);

		if (s != null)
			service = s;
		else WDErreurManager.declencherErreur(MessageFormatter.getMessage(strings[1], pServiceName));
	}

	/**
	 * Assigne l'adresse du webservice.
	 * 
	 * @param pMethodName
	 */
	private final void setMethodName(String pMethodName)
	{
		methodName = pMethodName;
	}

	/**
	 * Retourne le nom du service spécifiée (ou à invoquée).
	 * 
	 * @return
	 */
	public final WDChaine getServiceName()
	{
		return new WDChaine(service != null ? service.getName() : "");
	}

	/**
	 * Retourne l'adresse du webservice.
	 * 
	 * @return
	 */
	private final WDChaine getMethodName()
	{
		return new WDChaine(methodName);
	}

	/**
	 * Retourne le document WSDL associé.
	 * 
	 * @return
	 */
	public final DocumentWSDL getWsManager()
	{
		return wsManager;
	}

	/**
	 * Invoque la bonne méthode en fonction du nombre de paramètre.
	 * 
	 * @param pParametres
	 * @return
	 */
	@Override
	public WDObjet invoquerMethode(String pMethodeInvoquee, WDObjet... pParametres)
	{
		String point = methodName;
		if (point == null || point.equals("")) point = service.getAddress();

		if (point == null || point.equals(""))
			WDErreurManager.declencherErreur(MessageFormatter.getMessage(strings[3], new String[0]));

		SoapTransport tr = null;
		try
		{
			WSOperation operation = findOperation(pMethodeInvoquee, pParametres != null ? pParametres.length : 0);

			SoapRequest request = new SoapRequest(operation, utilisateur, motDePasse);
			// Récupération des paramètres
			WSMessage snatchuResponse = operation.getMessage();
			WSParameterList parameters = snatchuResponse.getParameters();
			int iParam = 0;
			for (int i = 0, size = parameters.getCount(); i < size; i++)
			{
				DebugLog.checkNotNull(pParametres, strings[5]);
				TypeDefinition param = parameters.getParameter(i);

				PropertyInfo prop = new PropertyInfo();
				prop.setName(parameters.getName(i));

				DataNode objetXSD = null;
				String namespace = null;

				// Le paramètre consomme un ou plusieurs arguments de l'appel
				if (!param.isImplicit())
				{
					// Plus d'argument : on invoque avec les paramètres déjà renseignés
					if (iParam >= pParametres.length)
						break;

					int iNext = iParam + 1;
					WDObjet param1 = pParametres[iParam];

					if (param.isScalar())
					{
						objetXSD = param.createValue();
						objetXSD.setValue(param1);
					}
					else
					{
						WDWSEntiteXSD entite = param1.checkType(WDWSEntiteXSD.class);
						if (entite != null)
						{
							boolean bXSDHandled = true;
							if (!entite.getTypeDefinition().getTypeName().equals(param.getTypeName()))
							{
								// On descend le long du premier membre tant que le type n'a qu'un seul membre
								// jusqu'à trouver un sous membre compatible avec l'entité
								objetXSD = param.createValue();
								TypeDefinition subParam = param;
								while (true)
								{
									if (!(subParam instanceof ComplexTypeDefinition) || ((ComplexTypeDefinition) subParam).getMemberCount() != 1)
									{
										bXSDHandled = false;
										break;
									}
									subParam = ((ComplexTypeDefinition) subParam).getMember(0).getType();
									if (subParam.isCompatible(entite.getTypeDefinition()))
									{
										((ComplexDataNode) objetXSD).setPropertyAt(entite.getValue(), 0);
										bXSDHandled = true;
										break;
									}
									objetXSD = ((ComplexDataNode) objetXSD).getPropertyAt(0);
								}
							}
							else objetXSD = entite.getValue();

							if (!bXSDHandled)
								throw new WSException(MessageFormatter.getMessage(strings[2], entite.getDeclaredType().getName(), param.getName()));
						}
						else
						{
							// Transformation en modèle WebService
							//
							objetXSD = param.createValue();

							if (objetXSD instanceof ComplexDataNode && ((ComplexDataNode) objetXSD).getPropertyCount() > 1)
							{
								ComplexDataNode objDom = (ComplexDataNode) objetXSD;
								boolean isMembre;
								// Un membre : chaque propriété est lue dans l'argument
								// Sinon : chaque propriété reçoit un argument successif
								if (param1.checkType(MembreStringMapper.class) != null)
									isMembre = true;
								else if (param1.checkType(Flaggable.class) != null)
									isMembre = true;
								else isMembre = false;

								int count = objDom.getPropertyCount();
								for (int k = 0; k < count; k++)
								{
									if (!isMembre && k >= 1)
									{
										if (k != 1)
										{
											iNext++;
											if (iNext >= pParametres.length) break;
										}
										param1 = pParametres[iNext];
									}

									DataNode data = objDom.getPropertyAt(k);
									DebugLog.checkNotNull(data, strings[4]);

									if (data == null) break;

									if (isMembre)
									{
										WDObjet elt1 = param1.getElement(data.getName());
										if (elt1 instanceof ObjetCollection)
										{
											int max = (int) ((ObjetCollection) elt1).getCount();
											for (int i1 = 0; i1 < max; i1++)
												if (i1 == 0) data.setValue(((ObjetCollection) elt1).getAt(0L));
												else
												{
													// Nouvelle occurrence après la précédente : la boucle des propriétés la passe
													DataNode occurrence = data.newInstance();
													occurrence.setValue(((ObjetCollection) elt1).getAt(i1));
													objDom.addValue(occurrence);
													k++;
													count++;
												}
										}
										else data.setValue(elt1);
									}
									else data.setValue(param1);
								}
							}
							else
							{
								objetXSD.setValue(param1);
							}
						}
					}

					prop.setType(objetXSD.getType());

					prop.setValue(objetXSD.getSoapValue());

					namespace = objetXSD.getNamespace();

					iParam = iNext;
				}
				else
				{
					namespace = request.getBody().getNamespace();
				}

				// Ajout du type au paramètre
				if (StringUtils.isNullOrEmpty(namespace)) namespace = operation.getParent()
																														.getDefinition()
																														.getTargetNamespace();
				prop.setNamespace(namespace);

				request.getBody()
								.addProperty(prop);
			}

			// Invoque le WS
			//
			tr = new SoapTransport(point);

			tr.setPort(port);

			// Gestion du "Header" en entrée (le header de sortie entre les méthodes)
			addHeaderOut(request, operation);

			// Invocation du webservice et récupération du résultat
			try
			{
				tr.call(request);
			}
			catch (WSException e)
			{
				WDErreurManager.declencherErreurContexte(WDAppelContexte.getContexte(), e.getMessage(), e.getDetail());
			}

			// Ajouter les info associés aux entêtes de sortie.
			collectHeaderIn(request.getEnvelope().headerIn, operation);

			// Gestion du résultat
			//
			return decodeResponse(request, operation.getMessage());

		}
		catch (WSException inRE)
		{
			WDErreurManager.traiterException(inRE);
		}
		finally
		{
			// Libère la connection HTTP
			if (tr != null)
			{
				ServiceConnection connection = tr.getConnection();
				if (connection != null)
					try
					{
						connection.disconnect();
					}
					catch (IOException e)
					{}
			}
		}

		return null;
	}

	/**
	 * Ajoute dans l'entête les éléments que la méthode indique en sortie.
	 * 
	 * @param pRequest
	 *          L'objet SOAP contenant les informations.
	 * @param pOperation
	 *          L'opération courante.
	 */
	private final void addHeaderOut(SoapRequest pRequest, WSOperation pOperation)
	{
		if (headerElements != null)
		{
			// HeaderOut
			WSHeaderOut headerOut = pOperation.getHeaderOut();
			if (headerOut != null)
			{
				WSHeaderElement elt = headerOut.getElement();
				if (elt != null)
				{
					Element headerElt = headerElements.get(elt.getQName());
					if (headerElt != null)
					{
						Element headerArray[] = pRequest.getEnvelope().headerOut;

						if (headerArray == null) pRequest.getEnvelope().headerOut = new Element[] {headerElt};
						else
						{
							Element newHeader[] = new Element[headerArray.length + 1];
							System.arraycopy(headerArray, 0, newHeader, 0, headerArray.length);
							newHeader[newHeader.length - 1] = headerElt;

							pRequest.getEnvelope().headerOut = newHeader;
						}

					}
				}
			}
		}
	}

	/**
	 * Récupère les informations d'entête décrit en entrée si elles sont présente.
	 * 
	 * @param pHeaderIn
	 *          La liste des headers en entrée
	 * @param pOperation
	 *          L'opération courante.
	 */
	private final void collectHeaderIn(Element[] pHeaderIn, WSOperation pOperation)
	{
		int nb = pHeaderIn != null ? pHeaderIn.length : 0;
		if (nb > 0)
		{
			WSHeaderIn headerIn = pOperation.getHeaderIn();
			if (headerIn != null)
			{
				WSHeaderElement elt = headerIn.getElement();
				if (elt != null)
				{
					for (int i = 0; i < nb; i++)
					{
						Element header = pHeaderIn[i];
						if (header != null)
						{
							QualifiedName nom = new QualifiedName(header.getNamespace(),
																																													header.getName());
							if (elt.getQName()
											.equals(nom))
							{
								if (headerElements == null) headerElements = new HashMap<QualifiedName, Element>();
								headerElements.put(nom, header);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Décode la réponse SOAP eu sein d'une entité WD.
	 * 
	 * @param pSoapEnvelope
	 *          L'enveloppe SOAP de la réponse.
	 * @param pElementSnatchu
	 *          L'élément snatchu décrivant la réponse en sortie.
	 * @return
	 */
	private final WDObjet decodeResponse(SoapRequest pSoapEnvelope, WSMessage pElementSnatchu)
	{
		WDObjet ColReturnObj = null;

		Object ValRetour = null;
		SoapSerializationEnvelope pSSE = pSoapEnvelope
																						.getEnvelope();
		if (pSSE.bodyIn
						instanceof SoapPrimitive)
		{
			ValRetour = pSSE.bodyIn;
		}
		else
		{
			try
			{
				ValRetour = pSSE.getResponse();
			}
			catch (SoapFault e)
			{
				WDErreurManager.declencherErreurContexte(WDAppelContexte.getContexte(),
													MessageFormatter.getMessage(strings[9], e.getMessage()),
													"");
			}
		}

		// Parcours le sous noeuds pour regarder ce qui est attendu.
		Object obj = pElementSnatchu.getResultType();

		// Map vers WDObjet
		if (obj == XSDVoid.INSTANCE)
		{
			// Transformer en WDVoid
			ColReturnObj = new WDVoid(pElementSnatchu.getName());
		}
		else if (obj instanceof ElementDefinition)
		{
			ElementDefinition elt = (ElementDefinition) obj;

			t: {
			}
			DataNode entiteXSD = elt.getType()
																										.createValue();

			// Création de l'entité XSD en objet
			WDWSEntiteXSD entiteBidon = new WDWSEntiteXSD(pElementSnatchu.getResultName(), elt);

			// Affecter les données
			if (ValRetour != null)
			{
				// Le corps complet de la réponse est décodé dans l'entité
				entiteXSD.decode(pSSE.bodyIn);
				entiteBidon.setFilled(true);
			}

			entiteBidon.setValue(entiteXSD);

			ColReturnObj = entiteBidon;
		}
		else if (obj instanceof TypeDefinition)
		{
			TypeDefinition param = (TypeDefinition) obj;

			// Récupérer le modèle XSD et décoder ce qui est retourné
			//
			DataNode data = param.createValue();
			if (ValRetour != null) data.decode(ValRetour);
			ColReturnObj = data.toWDObjet();

			DebugLog.checkNotNull(ColReturnObj, strings[10]);

			if (ColReturnObj == null)
			{
				// On fournit une chaine vide
				ColReturnObj = new WDChaine();
			}
		}
		else
		// Type de résultat non géré
		{
			DebugLog.warning(strings[11]);
			ColReturnObj = new WDChaine();
		}

		return ColReturnObj;
	}

	/**
	 * Permet de trouver l'opération à invoquer.
	 * 
	 * @param methodName
	 *          Le nom de la méthode WSDL.
	 * @param nbArgument
	 *          Le nombre d'argument en entrée.
	 * @return L'operation correspondant à la méthode.
	 */
	private final WSOperation findOperation(String methodName, int nbArgument) throws WSException
	{
		WSOperation operation = null;
		if (service != null && service.getPortType() != null)
		{
			Iterator<WSOperation> operations = service.getPortType()
																																			.getOperations();
			if (operations != null)
			{
				while (operations.hasNext())
				{
					operation = operations.next();
					if (operation.getName()
													.equalsIgnoreCase(methodName))

					{
						WSMessage snatchResponse = operation.getMessage();
						if (snatchResponse != null)
						{

							WSParameterList params = snatchResponse.getParameters();

							// Il n'y a pas de paramètre en entrée
							// OU
							// un unique paramètre qui ne consomme pas d'argument
							if (params.getCount() == 0 || params.getCount() == 1 && params.getParameter(0)
																															.isImplicit())
								return operation;

							// Le nombre de paramètre est le bon ?
							else if (params.getCount() == nbArgument) return operation;
							else if (params.getCount() == 1)
							{
								TypeDefinition param = params.getParameter(0);

								// Alors, on regarde si c'est un Membre dont chaque propriété correspond à un argument
								if (param != null && param instanceof ComplexTypeDefinition)
								{
									boolean bTrouve = true;
									ComplexTypeDefinition membre = (ComplexTypeDefinition) param;
									int nbParam = membre.getMemberCount();
									if (nbParam == nbArgument && !membre.isExtensible())
									{
										// Chaque propriété du membre doit être un scalaire unique
										for (int i = 0; i < nbParam && bTrouve; i++)
										{
											ChildElementDefinition member = membre.getMember(i);
											bTrouve = member != null && member.getOccurrences() == 1
																												&& member.getType()
																																	.isScalar();
										}

										if (bTrouve) return operation;
									}
								}
							}
						}
					}
				}
			}
		}

		if (operation == null) { throw new WSException(MessageFormatter.getMessage(strings[8], methodName)); }

		throw new WSException(MessageFormatter.getMessage(strings[7], methodName, String.valueOf(nbArgument)));
	}

	@Override
	public boolean isEvaluable()
	{
		return false;
	}

	@Override
	public WDObjet getValeur()
	{
		WDErreurManager.declencherErreur(MessageFormatter.getMessage(strings[12], getNomType()));
		return null;
	}

	@Override
	public void setValeur(WDObjet pValeur)
	{
		WDErreurManager.declencherErreur(MessageFormatter.getMessage(strings[12], getNomType()));
	}

	@Override
	public void razVariable()
	{
		if (headerElements != null)
		{
			headerElements.clear();
			headerElements = null;
		}
	}

	@Override
	public void release()
	{
		this.wsManager = null;
		this.wsDefinition = null;
		this.service = null;

		if (headerElements != null)
		{
			headerElements.clear();
			headerElements = null;
		}
	}

	private static String decrypt(char[] p)
	{
		for (int i = 0, j = p.length; i < j; i++)
			p[i] ^= i % 5 == 0 ? 107 : i % 5 == 1 ? 104 : i % 5 == 2 ? 124 : i % 5 == 3 ? 1 : 15;
		return new String(p).intern();
	}

	private static char[] toCharArray(String p)
	{
		char[] chars = p.toCharArray();
		if (chars.length == 1) chars[0] ^= 15;
		return chars;
	}
}
