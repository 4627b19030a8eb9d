package fr.pcsoft.wdjava.database.hf.requete.parsing;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.HFField;
import fr.pcsoft.wdjava.database.hf.SqlTypeNames;
import fr.pcsoft.wdjava.database.hf.SqlFormatter;
import fr.pcsoft.wdjava.database.hf.SqlBinaryFormatter;
import fr.pcsoft.wdjava.database.hf.HFRequest;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Clause;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Delete;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Element;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Expression;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Fichier;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.From;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.GroupBy;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Having;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Insert;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Jointure;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Limit;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Literal;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.OrderBy;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Parametre;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Requete;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Rubrique;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Select;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Set;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Update;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Where;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class SqlCodeGenerator
		implements SqlTokenCodes
{
	// /////////////////////////////////////
	// Attributs
	// /////////////////////////////////////

	private static final String prefixeBinaire = dechiffrer(preparerChaine(""));
	private static final String[] chainesSql = new String[]{
			// 0
			dechiffrer(preparerChaine("")),
			// 1
			dechiffrer(preparerChaine("")),
			// 2
			dechiffrer(preparerChaine("")),
			// 3
			dechiffrer(preparerChaine("")),
			// 4
			dechiffrer(preparerChaine("")),
			// 5
			dechiffrer(preparerChaine("")),
			// 6
			dechiffrer(preparerChaine("")),
			// 7
			dechiffrer(preparerChaine("")),
			// 8
			dechiffrer(preparerChaine("")),
			// 9
			dechiffrer(preparerChaine("")),
			// 10
			dechiffrer(preparerChaine("")),
			// 11
			dechiffrer(preparerChaine("")),
			// 12
			dechiffrer(preparerChaine("")),
			// 13
			dechiffrer(preparerChaine("")),
			// 14
			dechiffrer(preparerChaine("")),
			// 15
			dechiffrer(preparerChaine("")),
			// 16
			dechiffrer(preparerChaine("")),
			// 17
			dechiffrer(preparerChaine("")),
			// 18
			dechiffrer(preparerChaine("")),
			// 19
			dechiffrer(preparerChaine("")),
			// 20
			dechiffrer(preparerChaine("")),
			// 21
			dechiffrer(preparerChaine("")),
			// 22
			dechiffrer(preparerChaine("")),
			// 23
			dechiffrer(preparerChaine("")),
			// 24
			dechiffrer(preparerChaine("")),
			// 25
			dechiffrer(preparerChaine("")),
			// 26
			dechiffrer(preparerChaine("")),
			// 27
			dechiffrer(preparerChaine("")),
			// 28
			dechiffrer(preparerChaine("")),
			// 29
			dechiffrer(preparerChaine("")),
			// 30
			dechiffrer(preparerChaine("")),
			// 31
			dechiffrer(preparerChaine("")),
			// 32
			dechiffrer(preparerChaine("")),
			// 33
			dechiffrer(preparerChaine("")),
			// 34
			dechiffrer(preparerChaine("")),
			// 35
			dechiffrer(preparerChaine("")),
			// 36
			dechiffrer(preparerChaine("")),
			// 37
			dechiffrer(preparerChaine("")),
			// 38
			dechiffrer(preparerChaine("")),
			// 39
			dechiffrer(preparerChaine("")),
			// 40
			dechiffrer(preparerChaine("")),
			// 41
			dechiffrer(preparerChaine("")),
			// 42
			dechiffrer(preparerChaine("")),
			// 43
			dechiffrer(preparerChaine("")),
			// 44
			dechiffrer(preparerChaine("")),
			// 45
			dechiffrer(preparerChaine("")),
			// 46
			dechiffrer(preparerChaine("")),
			// 47
			dechiffrer(preparerChaine("")),
			// 48
			dechiffrer(preparerChaine("")),
			// 49
			dechiffrer(preparerChaine("")),
			// 50
			dechiffrer(preparerChaine("")),
			// 51
			dechiffrer(preparerChaine("")),
			// 52
			dechiffrer(preparerChaine("")),
			// 53
			dechiffrer(preparerChaine("")),
			// 54
			dechiffrer(preparerChaine("")),
			// 55
			dechiffrer(preparerChaine("")),
			// 56
			dechiffrer(preparerChaine("")),
			// 57
			dechiffrer(preparerChaine("")),
			// 58
			dechiffrer(preparerChaine("")),
			// 59
			dechiffrer(preparerChaine("")),
			// 60
			dechiffrer(preparerChaine("")),
			// 61
			dechiffrer(preparerChaine("")),
			// 62
			dechiffrer(preparerChaine("")),
			// 63
			dechiffrer(preparerChaine("")),
			// 64
			dechiffrer(preparerChaine("")),
			// 65
			dechiffrer(preparerChaine("")),
			// 66
			dechiffrer(preparerChaine("")),
			// 67
			dechiffrer(preparerChaine("")),
			// 68
			dechiffrer(preparerChaine("")),
			// 69
			dechiffrer(preparerChaine("")),
			// 70
			dechiffrer(preparerChaine("")),
			// 71
			dechiffrer(preparerChaine("")),
			// 72
			dechiffrer(preparerChaine("")),
			// 73
			dechiffrer(preparerChaine("")),
			// 74
			dechiffrer(preparerChaine("")),
			// 75
			dechiffrer(preparerChaine("")),
			// 76
			dechiffrer(preparerChaine("")),
			// 77
			dechiffrer(preparerChaine("")),
			// 78
			dechiffrer(preparerChaine("")),
			// 79
			dechiffrer(preparerChaine("")),
			// 80
			dechiffrer(preparerChaine("")),
			// 81
			dechiffrer(preparerChaine("")),
			// 82
			dechiffrer(preparerChaine("")),
			// 83
			dechiffrer(preparerChaine("")),
			// 84
			dechiffrer(preparerChaine("")),
			// 85
			dechiffrer(preparerChaine("")),
			// 86
			dechiffrer(preparerChaine("")),
			// 87
			dechiffrer(preparerChaine("")),
			// 88
			dechiffrer(preparerChaine("")),
			// 89
			dechiffrer(preparerChaine("")),
			// 90
			dechiffrer(preparerChaine("")),
			// 91
			dechiffrer(preparerChaine("")),
			// 92
			dechiffrer(preparerChaine("")),
			// 93
			dechiffrer(preparerChaine("")),};

	/**
	 * La requête en cours de génération.
	 */
	private Requete requeteCourante = null;

	/**
	 * Le tampon de génération courant
	 */
	private StringBuilder tampon = null;

	/**
	 * La clause en cours de traitement par le générateur
	 */
	private Clause clauseCourante = null;

	/**
	 * Le formateur en charge de l'échappement et la mise en forme du code SQL
	 */
	private SqlFormatter formateur = null;

	/**
	 * Les paramètres associés à la requête
	 */
	private Map<String, WDObjet> parametres = null;

	// /////////////////////////////////////
	// Constructeurs
	// /////////////////////////////////////
	public SqlCodeGenerator(SqlFormatter pFormateur)
	{
		formateur = pFormateur;
	}

	// /////////////////////////////////////
	// Autres méthodes
	// /////////////////////////////////////

	/**
	 * Génère le code SQL de la requête associée aux objets de description
	 * pointés par le paramètre.
	 * 
	 * @param pRequete
	 *            Les objets de description de la requête
	 * @param pParamsReq
	 *            Les paramètres de la requête source.
	 * @return Le code SQL
	 * @throws WDInvalidSQLException
	 */
	public final String genererRequete(Requete pRequete, Map<String, WDObjet> pParamsReq) throws WDInvalidSQLException
	{
		// Si on a des paramètres
		if (pParamsReq != null)
		{
			// On les conserve
			parametres = pParamsReq;
		}
		String result = null;
		// On conserve la requête courante à remonter à la fin du traitement
		Requete old = getRequete();
		try
		{
			// On va mettre à jour la requête en cours
			setRequete(pRequete);
			// On appelle la bonne méthode en fonction de la requête
			switch (pRequete.getType())
			{
				case 1 :
				case 2 :
					result = genererRequeteSelect(pRequete);
					break;
				case 3 :
					result = genererRequeteUpdate(pRequete);
					break;
				case 4 :
					result = genererRequeteInsert(pRequete);
					break;
				case 5 :
					result = genererRequeteDelete(pRequete);
					break;
				default :
					throw new WDInvalidSQLException(chainesSql[54]);
			}
			return result;
		}
		finally
		{
			// On remonte la requête précédente
			setRequete(old);
		}
	}

	/**
	 * Génère le code SQL d'une expression (opérateur ou fonction).
	 * 
	 * @param pExpr
	 *            L'expression à traiter
	 * @return Le code SQL
	 * @throws WDInvalidSQLException
	 */
	public final String genererExpression(Expression pExpr) throws WDInvalidSQLException
	{
		StringBuilder sb = new StringBuilder("");
		int lNbElements = pExpr.getNbElement();
		int lType = pExpr.getTypeOperateurOuFonction();
		// Nombre de paramètres attendus par les fonctions traitées après le
		// switch (0 si l'expression est traitée directement)
		int lNbParamsFonction = 0;
		switch (lType)
		{
			case 1 :
			case 3 :
			{
				if (lNbElements == 1)
				{
					Element lElem = pExpr.getElementAt(0);
					String lCode = lElem.getCodeSQL(this);
					if (lCode != null)
					{
						if (lType == 3 && lElem.isNumerique())
						{
							return "" + lCode;
						}
						return genererElement(lElem, lCode, null);
					}
					return null;
				}
				throw new WDInvalidSQLException(chainesSql[38]);
			}
			case 7 :
			case 8 :
			{
				if (lNbElements >= 1 && lNbElements <= 2)
				{
					if (lNbElements == 1)
					{
						return genererFonction(pExpr, 1);
					}
					pExpr.getExpression();
					Element lElem = pExpr.getElementAt(0);
					String lCode = lElem.getCodeSQL(this);
					Element lElem2 = pExpr.getElementAt(1);
					String lCode2 = lElem2.getCodeSQL(this);
					if (lCode == null)
					{
						return null;
					}
					String lValeur = genererElement(lElem2, lCode2, lElem);
					return sb.append(formateur.getTypeKeyword(lType)).append('(').append(lCode)
							.append(chainesSql[7]).append(lValeur).append(')').toString();
				}
				throw new WDInvalidSQLException(chainesSql[38]);
			}
			case 22 :
			{
				Element lElem = pExpr.getElementAt(0);
				if (lElem == null)
				{
					throw new WDInvalidSQLException(chainesSql[45]);
				}
				sb.append(lElem.getCodeSQL(this));
				sb.append(' ');
				String lNotIn = pExpr.getOption(EWDOptionRequete.NOT_IN);
				if (lNotIn != null && ValueConverter.parseBoolean(lNotIn))
				{
					sb.append(formateur.getTypeKeyword(26));
					sb.append(' ');
				}
				sb.append(formateur.getTypeKeyword(22));
				sb.append(chainesSql[41]);
				int lNbAcc = 0;
				int lNbValeurs = pExpr.getNbElement();
				if (lNbValeurs == 2)
				{
					String lCode = pExpr.getElementAt(1).getCodeSQL(this);
					if (lCode == null)
					{
						return null;
					}
					// On découpe la liste de valeurs sur les séparateurs, les
					// apostrophes sont ignorées
					LinkedList<String> lValeurs = new LinkedList<String>();
					int lLongueur = lCode.length();
					StringBuilder lValeur = new StringBuilder();
					for (int i = 0; i < lLongueur; i++)
					{
						char lCar = lCode.charAt(i);
						if (lCar != '\0')
						{
							if (lCar == '\r')
							{
								if (i >= lLongueur - 1 || lCode.charAt(i + 1) != '\n')
								{
									lValeur.append(lCar);
									continue;
								}
								i++;
							}
							else
							{
								if (lCar == '\'')
								{
									continue;
								}
								if (lCar != ';' && lCar != '\t' && lCar != '\n')
								{
									lValeur.append(lCar);
									continue;
								}
							}
						}
						lValeurs.add(lValeur.toString());
						lValeur.setLength(0);
					}
					if (lValeur.length() > 0 || lValeurs.isEmpty())
					{
						lValeurs.add(lValeur.toString());
					}
					Iterator<String> lIterateur = lValeurs.iterator();
					while (lIterateur.hasNext())
					{
						if (lNbAcc > 0)
						{
							sb.append(chainesSql[7]);
						}
						sb.append(genererElement(pExpr.getElementAt(1), lIterateur.next(), lElem));
						lNbAcc++;
					}
					return sb.append("").toString();
				}
				for (int i = 1; i < lNbValeurs; i++)
				{
					Element lElemValeur = pExpr.getElementAt(i);
					String lCode = lElemValeur.getCodeSQL(this);
					if (lCode != null)
					{
						if (lNbAcc > 0)
						{
							sb.append(chainesSql[7]);
						}
						sb.append(genererElement(lElemValeur, lCode, lElem));
						lNbAcc++;
					}
				}
				if (lNbAcc > 0)
				{
					return sb.append("").toString();
				}
				return null;
			}
			case 23 :
			{
				Element lElem = pExpr.getElementAt(0);
				if (lElem == null)
				{
					throw new WDInvalidSQLException(chainesSql[29]);
				}
				sb.append(lElem.getCodeSQL(this));
				Element lElemMin = pExpr.getElementAt(1);
				if (lElemMin == null)
				{
					throw new WDInvalidSQLException(chainesSql[33]);
				}
				String lCodeMin = lElemMin.getCodeSQL(this);
				if (lCodeMin != null)
				{
					lCodeMin = genererElement(lElemMin, lCodeMin, lElem);
				}
				Element lElemMax = pExpr.getElementAt(2);
				if (lElemMax == null)
				{
					throw new WDInvalidSQLException(chainesSql[33]);
				}
				String lCodeMax = lElemMax.getCodeSQL(this);
				if (lCodeMax != null)
				{
					lCodeMax = genererElement(lElemMax, lCodeMax, lElem);
				}
				if (lCodeMin != null && lCodeMax != null)
				{
					sb.append(' ');
					sb.append(formateur.getTypeKeyword(lType));
					sb.append(' ');
					sb.append(lCodeMin);
					sb.append(' ');
					sb.append(formateur.getTypeKeyword(24));
					sb.append(' ');
					sb.append(lCodeMax);
				}
				else if (lCodeMin != null)
				{
					sb.append(chainesSql[34]);
					sb.append(lCodeMin);
				}
				else
				{
					if (lCodeMax == null)
					{
						return null;
					}
					sb.append(chainesSql[13]);
					sb.append(lCodeMax);
				}
				String lNotBetween = pExpr.getOption(EWDOptionRequete.NOT_BETWEEN);
				if (lNotBetween != null && ValueConverter.parseBoolean(lNotBetween))
				{
					sb.insert(0, formateur.getTypeKeyword(26) + chainesSql[41]).append("");
				}
				return sb.toString();
			}
			case 131 :
			case 132 :
			case 103 :
				return genererFonction(pExpr, 1);
			case 84 :
			case 94 :
				return genererFonction(pExpr, 3);
			case 88 :
				return genererFonction(pExpr, 2);
			case 97 :
				return formateur.getTypeKeyword(lType);
			case 114 :
			{
				if (lNbElements == 1)
				{
					String lCode = pExpr.getElementAt(0).getCodeSQL(this);
					if (lCode != null)
					{
						return "" + lCode + "" + formateur.getTypeKeyword(67) + chainesSql[35];
					}
					return null;
				}
				throw new WDInvalidSQLException(chainesSql[38]);
			}
			case 135 :
			{
				if (lNbElements == 1)
				{
					String lCode = pExpr.getElementAt(0).getCodeSQL(this);
					if (lCode != null)
					{
						return StringUtils.format(chainesSql[31], new String[]{lCode,
								SqlTypeNames.getTypeName(ValueConverter.parseLenientInt(pExpr
										.getOption(EWDOptionRequete.TYPE_CAST)))});
					}
					return null;
				}
				throw new WDInvalidSQLException(chainesSql[38]);
			}
			case 32 :
			{
				if (lNbElements == 2)
				{
					Element lElem = pExpr.getElementAt(0);
					String lCode = lElem.getCodeSQL(this);
					Element lElem2 = pExpr.getElementAt(1);
					String lCode2 = lElem2.getCodeSQL(this);
					if (lCode != null && lCode2 != null)
					{
						String lValeur;
						int lModeLike;
						if (!(lElem2 instanceof Parametre) && !(lElem2 instanceof Literal))
						{
							lValeur = genererElement(lElem2, lCode2, lElem);
							lModeLike = 1;
						}
						else
						{
							String lOption = pExpr.getOption(EWDOptionRequete.LIKE_COMMENCE_PAR);
							boolean lCommencePar = (lOption != null && ValueConverter.parseBoolean(lOption))
									|| lCode2.endsWith("");
							lOption = pExpr.getOption(EWDOptionRequete.LIKE_FINI_PAR);
							boolean lFiniPar = (lOption != null && ValueConverter.parseBoolean(lOption))
									|| lCode2.startsWith("");
							lOption = pExpr.getOption(EWDOptionRequete.LIKE_CONTIENT);
							boolean lContient = (lOption != null && ValueConverter.parseBoolean(lOption))
									|| (lCommencePar && lFiniPar);
							if (lContient)
							{
								lModeLike = 64;
							}
							else if (lCommencePar)
							{
								lModeLike = 2;
							}
							else if (lFiniPar)
							{
								lModeLike = 128;
							}
							else
							{
								lModeLike = 1;
							}
							if (lModeLike != 1)
							{
								if (lCode2.startsWith(""))
								{
									lCode2 = lCode2.substring(1);
								}
								String lMotif = lCode2.endsWith("") ? lCode2.substring(0, lCode2.length() - 1) : lCode2;
								lValeur = formateur.escapeValue(lMotif, lModeLike);
							}
							else
							{
								lValeur = genererElement(lElem2, lCode2, lElem);
							}
						}
						String lNotLike = pExpr.getOption(EWDOptionRequete.NOT_LIKE);
						boolean lNegation = lNotLike != null && ValueConverter.parseBoolean(lNotLike);
						String lCasse = pExpr.getOption(EWDOptionRequete.LIKE_CASE_SENSITIVE);
						boolean lSensibleCasse = lCasse != null && ValueConverter.parseBoolean(lCasse);
						if (lModeLike == 1 && !lSensibleCasse)
						{
							sb.append(lCode);
							sb.append(lNegation ? chainesSql[15] : chainesSql[19]);
							sb.append(lValeur);
						}
						else
						{
							sb.append(lCode);
							sb.append(' ');
							if (lNegation)
							{
								sb.append(formateur.getTypeKeyword(26));
								sb.append(' ');
							}
							sb.append(formateur.getTypeKeyword(32));
							sb.append(' ');
							sb.append(lValeur);
						}
						return sb.toString();
					}
					return null;
				}
				throw new WDInvalidSQLException(chainesSql[21]);
			}
			case 33 :
			{
				if (lNbElements == 1)
				{
					String lCode = pExpr.getElementAt(0).getCodeSQL(this);
					if (lCode != null)
					{
						sb.append(lCode);
						sb.append(chainesSql[40]);
						String lNotNull = pExpr.getOption(EWDOptionRequete.NOT_NULL);
						if (lNotNull != null && ValueConverter.parseBoolean(lNotNull))
						{
							sb.append(formateur.getTypeKeyword(26));
							sb.append(' ');
						}
						return sb.append(formateur.getTypeKeyword(33)).toString();
					}
					return null;
				}
				throw new WDInvalidSQLException(chainesSql[38]);
			}
			case 58 :
				throw new WDInvalidSQLException(chainesSql[14]);
			case 67 :
			{
				String lMotCle = formateur.getTypeKeyword(lType);
				return !lMotCle.endsWith("") ? lMotCle + chainesSql[28] : lMotCle;
			}
			case 73 :
				throw new WDInvalidSQLException(MessageFormatter.getMessage(chainesSql[17], new String[0]), true);
			case 74 :
				return pExpr.getExpression();
			case 105 :
			{
				if (lNbElements >= 2)
				{
					StringBuilder lChaine = new StringBuilder(chainesSql[30]);
					int lNbAcc = 0;
					int lDernier = lNbElements - 1;
					for (int i = 0; i < lDernier; i++)
					{
						if (lNbAcc > 0)
						{
							lChaine.append(chainesSql[7]);
						}
						String lCode = pExpr.getElementAt(i).getCodeSQL(this);
						if (lCode != null)
						{
							lChaine.append(lCode);
							lNbAcc++;
						}
					}
					if (lNbAcc > 0)
					{
						lChaine.append(chainesSql[44]);
						String lOption = pExpr.getOption(EWDOptionRequete.MATCH_AGAINST_ALL);
						if (lOption != null && ValueConverter.parseBoolean(lOption))
						{
							lChaine.append(chainesSql[26]);
						}
						Element lElem = pExpr.getElementAt(lDernier);
						String lCode = lElem.getCodeSQL(this);
						if (lCode != null)
						{
							return lChaine.append("").append(genererElement(lElem, lCode, pExpr)).append("").toString();
						}
					}
					return null;
				}
				throw new WDInvalidSQLException(chainesSql[38]);
			}
			case 106 :
			{
				if (lNbElements >= 3)
				{
					StringBuilder lChaine = new StringBuilder(chainesSql[18]);
					Element lElem = pExpr.getElementAt(0);
					String lCode = lElem.getCodeSQL(this);
					if (lCode != null)
					{
						lChaine.append(' ');
						lChaine.append(lCode);
						int i = 1;
						int lDernier = lNbElements - 1;
						while (i < lDernier)
						{
							Element lElemCas = pExpr.getElementAt(i);
							String lCodeCas = lElemCas.getCodeSQL(this);
							i++;
							if (lCodeCas != null)
							{
								lChaine.append(chainesSql[37]);
								lChaine.append(genererElement(lElemCas, lCodeCas, lElem));
								Element lElemResultat = pExpr.getElementAt(i);
								String lCodeResultat = lElemResultat.getCodeSQL(this);
								if (lCodeResultat != null)
								{
									String lValeur = genererElement(lElemResultat, lCodeResultat, lElem);
									lChaine.append(chainesSql[43]);
									lChaine.append(lValeur);
								}
							}
							i++;
						}
						if (i == lDernier)
						{
							Element lElemDefaut = pExpr.getElementAt(i);
							String lCodeDefaut = lElemDefaut.getCodeSQL(this);
							if (lCodeDefaut != null)
							{
								String lValeur = genererElement(lElemDefaut, lCodeDefaut, lElem);
								lChaine.append(chainesSql[22]);
								lChaine.append(lValeur);
							}
						}
						return lChaine.append(chainesSql[27]).toString();
					}
					return null;
				}
				throw new WDInvalidSQLException(chainesSql[38]);
			}
			case 107 :
			{
				if (lNbElements >= 2)
				{
					StringBuilder lChaine = new StringBuilder(chainesSql[18]);
					int lNbCas = lNbElements / 2;
					int lIndice = 0;
					for (int i = 0; i < lNbCas; i++)
					{
						int lSuivant = lIndice + 1;
						Element lElemCas = pExpr.getElementAt(lIndice);
						String lCodeCas = lElemCas.getCodeSQL(this);
						if (lCodeCas != null)
						{
							lChaine.append(chainesSql[37]);
							lChaine.append(genererElement(lElemCas, lCodeCas, null));
							lIndice = lSuivant + 1;
							Element lElemResultat = pExpr.getElementAt(lSuivant);
							String lCodeResultat = lElemResultat.getCodeSQL(this);
							if (lCodeResultat != null)
							{
								String lValeur = genererElement(lElemResultat, lCodeResultat, null);
								lChaine.append(chainesSql[43]);
								lChaine.append(lValeur);
							}
						}
						else
						{
							lIndice = lSuivant + 1;
						}
					}
					if (lIndice == lNbElements - 1)
					{
						Element lElemDefaut = pExpr.getElementAt(lIndice);
						String lCodeDefaut = lElemDefaut.getCodeSQL(this);
						if (lCodeDefaut != null)
						{
							String lValeur = genererElement(lElemDefaut, lCodeDefaut, null);
							lChaine.append(chainesSql[22]);
							lChaine.append(lValeur);
						}
					}
					return lChaine.append(chainesSql[27]).toString();
				}
				throw new WDInvalidSQLException(chainesSql[38]);
			}
			case 111 :
			{
				if (lNbElements == 1)
				{
					String lCode = pExpr.getElementAt(0).getCodeSQL(this);
					if (lCode != null)
					{
						return formateur.getTypeKeyword(68) + "" + lCode + chainesSql[20];
					}
					return null;
				}
				throw new WDInvalidSQLException(chainesSql[38]);
			}
			case 112 :
			{
				if (lNbElements == 1)
				{
					String lCode = pExpr.getElementAt(0).getCodeSQL(this);
					if (lCode != null)
					{
						return "" + lCode + chainesSql[42] + formateur.getTypeKeyword(67) + chainesSql[36];
					}
					return null;
				}
				throw new WDInvalidSQLException(chainesSql[38]);
			}
			// Fonctions à un paramètre
			case 26 :
			case 27 :
			case 28 :
			case 29 :
			case 30 :
			case 31 :
			case 34 :
			case 35 :
			case 36 :
			case 37 :
			case 38 :
			case 39 :
			case 45 :
			case 46 :
			case 52 :
			case 53 :
			case 54 :
			case 55 :
			case 60 :
			case 61 :
			case 62 :
			case 63 :
			case 64 :
			case 65 :
			case 69 :
			case 71 :
			case 72 :
			case 110 :
				lNbParamsFonction = 1;
				break;
			// Fonctions à deux paramètres
			case 42 :
			case 43 :
			case 56 :
			case 57 :
			case 59 :
			case 66 :
			case 68 :
			case 100 :
			case 144 :
				lNbParamsFonction = 2;
				break;
			// Fonctions à trois paramètres
			case 44 :
			case 50 :
			case 51 :
				lNbParamsFonction = 3;
				break;
			default :
			{
				// Opérateurs de comparaison
				if (lNbElements == 2 && lType >= 9 && lType <= 21)
				{
					String lExpression = pExpr.getExpression();
					if (!StringUtils.isEmpty(lExpression) && lExpression.trim().endsWith(chainesSql[32]))
					{
						throw new WDInvalidSQLException(chainesSql[39]);
					}
					Element lElem = pExpr.getElementAt(0);
					String lCode = lElem.getCodeSQL(this);
					Element lElem2 = pExpr.getElementAt(1);
					String lCode2 = lElem2.getCodeSQL(this);
					if (lCode != null && lCode2 != null)
					{
						String lGauche = genererElement(lElem, lCode, lElem2);
						String lDroite = genererElement(lElem2, lCode2, lElem);
						return sb.append(lGauche).append(" ").append(pExpr.getOperateurOuFonction()).append(" ")
								.append(lDroite).toString();
					}
					return null;
				}
				if (lType == 0 && lNbElements == 2)
				{
					Element lElem = pExpr.getElementAt(0);
					Element lElem2 = pExpr.getElementAt(1);
					if (!(lElem.isNumerique() && lElem2.isNumerique()))
					{
						String lCode = lElem.getCodeSQL(this);
						String lCode2 = lElem2.getCodeSQL(this);
						if (lCode != null && lCode2 != null)
						{
							String lGauche = genererElement(lElem, lCode, pExpr);
							String lDroite = genererElement(lElem2, lCode2, pExpr);
							return new StringBuilder(formateur.getTypeKeyword(88)).append('(').append(lGauche)
									.append(',').append(lDroite).append(')').toString();
						}
						return null;
					}
				}
				int lNbAcc = 0;
				for (int i = 0; i < lNbElements; i++)
				{
					String lCode = pExpr.getElementAt(i).getCodeSQL(this);
					if (lCode == null)
					{
						if (i == 1 && lNbAcc == 0)
						{
							return null;
						}
					}
					else
					{
						if (lNbAcc > 0)
						{
							sb.append(' ');
							sb.append(pExpr.getOperateurOuFonction());
							sb.append(chainesSql[41]);
							sb.append(lCode);
							sb.append("");
						}
						else
						{
							sb.append("");
							sb.append(lCode);
							sb.append("");
						}
						lNbAcc++;
					}
				}
				return sb.toString();
			}
		}

		if (lNbParamsFonction == 3)
		{
			if (lNbElements == 3)
			{
				Element lElem = pExpr.getElementAt(0);
				Element lElem2 = pExpr.getElementAt(1);
				Element lElem3 = pExpr.getElementAt(2);
				String lCode = lElem.getCodeSQL(this);
				String lCode2 = lElem2.getCodeSQL(this);
				String lCode3 = lElem3.getCodeSQL(this);
				if (StringUtils.isEmpty(lCode) || StringUtils.isEmpty(lCode2) || StringUtils.isEmpty(lCode3))
				{
					return null;
				}
				String lValeur = genererElement(lElem, lCode, pExpr);
				return new StringBuilder(lValeur.length() + lCode2.length() + lCode3.length() + 6)
						.append(formateur.getTypeKeyword(lType)).append("").append(lValeur).append("").append(lCode2)
						.append("").append(lCode3).append("").toString();
			}
			// Sinon on traite comme une fonction à deux paramètres
			lNbParamsFonction = 2;
		}

		if (lNbParamsFonction == 1)
		{
			if (lNbElements != 1)
			{
				if (lType != 31)
				{
					throw new WDInvalidSQLException(chainesSql[38]);
				}
				return formateur.getTypeKeyword(31) + chainesSql[24];
			}
			Element lElem = pExpr.getElementAt(0);
			String lCode = lElem.getCodeSQL(this);
			if (lCode != null)
			{
				if (pExpr.isFonctionChaine())
				{
					lCode = genererElement(lElem, lCode, pExpr);
				}
				String lMotCle = formateur.getTypeKeyword(lType);
				StringBuilder lChaine = new StringBuilder(lMotCle.length() + lCode.length() + 2);
				lChaine.append(lMotCle);
				lChaine.append("");
				String lOption = pExpr.getOption(EWDOptionRequete.SELECT);
				if (!StringUtils.isEmpty(lOption) && ValueConverter.parseLenientInt(lOption) == 0)
				{
					lChaine.append(chainesSql[16]);
				}
				return lChaine.append(lCode).append("").toString();
			}
			return null;
		}

		// Fonctions à deux paramètres
		if (lNbElements == 2)
		{
			Element lElem = pExpr.getElementAt(0);
			Element lElem2 = pExpr.getElementAt(1);
			String lCode = lElem.getCodeSQL(this);
			String lCode2 = lElem2.getCodeSQL(this);
			if (StringUtils.isEmpty(lCode) || StringUtils.isEmpty(lCode2))
			{
				return null;
			}
			String lMotCle = formateur.getTypeKeyword(lType);
			if (pExpr.isFonctionChaine())
			{
				lCode = genererElement(lElem, lCode, pExpr);
				if (lType == 42)
				{
					if (lMotCle.startsWith(chainesSql[25]))
					{
						lCode2 = chainesSql[23] + lCode2;
					}
				}
				else
				{
					lCode2 = genererElement(lElem2, lCode2, pExpr);
				}
			}
			return new StringBuilder(lMotCle.length() + lCode.length() + lCode2.length() + 3).append(lMotCle)
					.append("").append(lCode).append("").append(lCode2).append("").toString();
		}
		throw new WDInvalidSQLException(chainesSql[38]);
	}

	/**
	 * Génère le code SQL de la requête SELECT associée aux objets de
	 * description pointés par le paramètre.
	 * 
	 * @param pRequete
	 *            Les objets de description de la requête
	 * @return Le code SQL
	 * @throws WDInvalidSQLException
	 */
	private final String genererRequeteSelect(Requete pRequete) throws WDInvalidSQLException
	{
		StringBuilder sb = new StringBuilder();
		setTampon(sb);
		// On récupère la clause SELECT qui doit forcément être présente
		Select lSelect = pRequete.getClause(Select.class);
		if (lSelect != null)
		{
			sb.append(lSelect.getCodeSQL(this));
			// On récupère la clause FROM qui doit forcément être présente
			From lFrom = pRequete.getClause(From.class);
			if (lFrom != null)
			{
				sb.append(' ');
				sb.append(lFrom.getCodeSQL(this));
				// On génère le code SQL de la clause WHERE
				Where lWhere = pRequete.getClause(Where.class);
				if (lWhere != null)
				{
					String lWhereCode = lWhere.getCodeSQL(this);
					if (lWhereCode != null)
					{
						sb.append(' ');
						sb.append(lWhereCode);
					}
				}
				// On génère le code SQL de la clause GROUP BY
				GroupBy lGroupBy = pRequete.getClause(GroupBy.class);
				if (lGroupBy != null)
				{
					String lGroupByCode = lGroupBy.getCodeSQL(this);
					if (lGroupByCode != null)
					{
						sb.append(' ');
						sb.append(lGroupByCode);
					}
				}
				// On génère le code SQL de la clause HAVING
				Having lHaving = pRequete.getClause(Having.class);
				if (lHaving != null)
				{
					String lHavingCode = lHaving.getCodeSQL(this);
					if (lHavingCode != null)
					{
						sb.append(' ');
						sb.append(lHavingCode);
					}
				}
				// On génère le code SQL de la clause ORDER BY
				OrderBy lOrder = pRequete.getClause(OrderBy.class);
				if (lOrder != null)
				{
					// S'il n'y a pas de requêtes UNION, on génère ici le code
					// de la clause ORDER BY
					if (pRequete.getNbRequetesUnion() == 0)
					{
						String lOrderCode = lOrder.getCodeSQL(this);
						if (lOrderCode != null)
						{
							sb.append(' ');
							lOrder.setPositionDebut(sb.length());
							sb.append(lOrderCode);
							lOrder.setPositionFin(lOrder.getPositionDebut() + lOrderCode.length());
						}
					}
				}
				// On génère le code SQL de la clause LIMIT
				Limit lLimit = pRequete.getClause(Limit.class);
				if (lLimit != null)
				{
					String lLimitCode = lLimit.getCodeSQL(this);
					if (lLimitCode != null && !lLimitCode.trim().startsWith(chainesSql[50]))
					{
						sb.append(' ');
						sb.append(lLimitCode);
					}
				}
				// Sous-requête avec un alias
				if (!StringUtils.isEmpty(pRequete.getAlias()))
				{
					// sb contient déjà l'instruction SELECT !
					sb.insert(0, '(').append(chainesSql[91]).append(pRequete.getAlias());
				}
				//Gère les sous-requêtes
				String typeTest = pRequete.getOption(EWDOptionRequete.TYPE_SOUS_REQUETE);
				if (!StringUtils.isEmpty(typeTest))
				{
					int nTypeSousRequeteTest = ValueConverter.parseLenientInt(typeTest);

					String operateurbloc = null;
					if (nTypeSousRequeteTest != 0)
					{
						switch (nTypeSousRequeteTest)
						{
							case 1 :
								operateurbloc = chainesSql[89];
								break;
							case 2 :
								operateurbloc = chainesSql[90];
								break;
							case 3 :
								operateurbloc = chainesSql[87];
								break;
							case 4 :
								operateurbloc = "";
								break;
							default :
								throw new WDInvalidSQLException(chainesSql[88]);
						}
					}
					String ope = null;
					if (nTypeSousRequeteTest != 0)
					{
						if (pRequete.getOperande() != null)
						{
							ope = pRequete.getOperande().getCodeSQL(this);
						}
						if (ope != null)
						{
							// On ajoute l'opérateur
							String ope2 = pRequete.getOption(EWDOptionRequete.OPERATEUR_SOUS_REQUETE);
							if (StringUtils.isEmpty(ope2))
							{
								ope2 = "";
							}
							if ((nTypeSousRequeteTest == 3) && (ope2.equals("")))
							{
								operateurbloc = formateur.getTypeKeyword(22);
							}
							else if ((nTypeSousRequeteTest == 2) && (ope2.equals(chainesSql[84])))
							{
								operateurbloc = formateur.getTypeKeyword(26) + " " + formateur.getTypeKeyword(22);
							}
							else
							{
								// Dans les autres cas, "ope2" contient
								// l'opérateur
								ope = ope + " " + ope2;
							}
						}

						// On place l'opérande et l'opérateur juste avant la
						// sous-requête
						String latest = sb.toString();
						sb = new StringBuilder(sb.length());

						if (ope != null)
						{
							sb.append(ope);
						}
						sb.append(' ');
						if (!StringUtils.isEmpty(operateurbloc))
						{
							sb.append(operateurbloc);
						}
						sb.append('(');
						sb.append(latest);
						sb.append(')');
					}
				}
				// Requête en union
				else
				{
					int lNbUnion = pRequete.getNbRequetesUnion();
					for (int i = 0; i < lNbUnion; i++)
					{
						StringBuilder sb2 = new StringBuilder();
						sb2.append(sb.toString());
						sb2.append(chainesSql[85]);
						Requete lUnion = pRequete.getRequeteUnionAt(i);
						if (lUnion.isUnionAvecDoublons())
						{
							sb2.append(chainesSql[61]);
						}
						sb2.append(lUnion.getCodeSQL(this));
						sb = sb2;
					}
					// On génère le code SQL de la clause ORDER BY qui doit se
					// trouver à la fin de la requête
					if (lNbUnion > 0)
					{
						if (lOrder != null)
						{
							String lOrderCode = lOrder.getCodeSQL(this);
							if (lOrderCode != null)
							{
								sb.append(' ');
								lOrder.setPositionDebut(sb.length());
								sb.append(lOrderCode);
								lOrder.setPositionFin(lOrder.getPositionDebut() + lOrderCode.length());
							}
						}
					}
				}

				String sFinal = sb.toString().trim();
				// On retire les parenthèses englobantes s'il n'y a pas d'union
				if (sFinal.indexOf('(') == 0 && sFinal.indexOf(')') == (sFinal.length() - 1))
				{
					if (pRequete.getNbRequetesUnion() == 0)
					{
						sFinal = sFinal.substring(1, sFinal.length() - 1);
					}
				}
				return sFinal;
			}
			throw new WDInvalidSQLException(chainesSql[86]);
		}
		throw new WDInvalidSQLException(chainesSql[83]);
	}

	/**
	 * Générère le code SQL de la requête INSERT associée aux objets de
	 * description pointés par le paramètre.
	 * 
	 * @param pRequete
	 *            Les objets de description de la requête
	 * @return Le code SQL
	 * @throws WDInvalidSQLException
	 */
	private final String genererRequeteInsert(Requete pRequete) throws WDInvalidSQLException
	{
		StringBuilder sb = new StringBuilder();
		setTampon(sb);
		// On analyse la clause INSERT qui est obligatoire
		Insert lInsert = pRequete.getClause(Insert.class);
		if (lInsert != null)
		{
			// On génère le code SQL de la clause INSERT
			sb.append(lInsert.getCodeSQL(this));

			// On analyse la clause SET qui est obligatoire
			Set lSet = pRequete.getClause(Set.class);
			if (lSet != null)
			{
				// Les noms de colonne et les valeurs à placer sont stockés
				// deux à deux
				int lNbElements = lSet.getNbElement();
				if (lNbElements % 2 != 0)
				{
					throw new WDInvalidSQLException(chainesSql[80]);
				}
				int lNbLigne = 0;
				// Sert à écrire la liste de colonnes
				StringBuilder sbCol = new StringBuilder();
				// Sert à écrire la liste des valeurs
				StringBuilder sbVal = new StringBuilder();
				for (int i = 0; i < lNbElements; i++)
				{
					// On lit successivement la colonne puis la valeur
					Element lElParam = lSet.getElementAt(i);
					i++;
					Element lElVal = lSet.getElementAt(i);
					// On génère le code du premier paramètre
					setClause(lInsert);
					String lParamCol = lElParam.getCodeSQL(this);
					setClause(lSet);
					// On génère le code du second paramètre
					String lParamVal = lElVal.getCodeSQL(this);
					if (lParamCol != null && lParamVal != null)
					{
						if (lNbLigne > 0)
						{
							sbCol.append(chainesSql[7]);
							sbVal.append(chainesSql[7]);
						}
						else
						{
							sbCol.append('(');
							sbVal.append('(');
						}
						String paramVal = genererElement(lElVal, lParamVal, lElParam);
						sbCol.append(lParamCol);
						sbVal.append(paramVal);
						lNbLigne++;
					}
				}
				if (lNbLigne > 0)
				{
					sb.append(' ');
					sb.append(sbCol);
					sb.append(')');
					sb.append(chainesSql[79]);
					sb.append(sbVal);
					sb.append(')');
				}
				return (sb.length() > 0) ? sb.toString() : null;
			}
			throw new WDInvalidSQLException(chainesSql[60]);
		}
		throw new WDInvalidSQLException(chainesSql[81]);
	}

	/**
	 * Générère le code SQL de la requête UPDATE associée aux objets de
	 * description pointés par le paramètre.
	 * 
	 * @param pRequete
	 *            Les objets de description de la requête
	 * @return Le code SQL
	 * @throws WDInvalidSQLException
	 */
	private final String genererRequeteUpdate(Requete pRequete) throws WDInvalidSQLException
	{
		StringBuilder sb = new StringBuilder();
		setTampon(sb);
		// On analyse la clause UPDATE qui est obligatoire
		Update lUpdate = pRequete.getClause(Update.class);
		if (lUpdate != null)
		{
			// On génère le code SQL de la clause UPDATE
			sb.append(lUpdate.getCodeSQL(this));

			// On analyse la clause SET qui est obligatoire
			Set lSet = pRequete.getClause(Set.class);
			if (lSet != null)
			{
				sb.append(' ');
				// On demande la génération du code de la clause SET
				sb.append(lSet.getCodeSQL(this));

				// On analyse la clause WHERE
				Where lWhere = pRequete.getClause(Where.class);
				if (lWhere != null)
				{
					String whereCode = lWhere.getCodeSQL(this);
					if (whereCode != null)
					{
						sb.append(' ');
						sb.append(whereCode);
					}
				}
				return sb.toString();
			}
			throw new WDInvalidSQLException(chainesSql[60]);
		}
		throw new WDInvalidSQLException(chainesSql[59]);
	}

	/**
	 * Générère le code SQL de la requête DELETE associée aux objets de
	 * description pointés par le paramètre.
	 * 
	 * @param pRequete
	 *            Les objets de description de la requête
	 * @return Le code SQL
	 * @throws WDInvalidSQLException
	 */
	private final String genererRequeteDelete(Requete pRequete) throws WDInvalidSQLException
	{
		StringBuilder sb = new StringBuilder();
		setTampon(sb);
		// On analyse la clause DELETE qui est obligatoire
		Delete lDelete = pRequete.getClause(Delete.class);
		if (lDelete != null)
		{
			// On génère le code SQL de la clause DELETE
			sb.append(lDelete.getCodeSQL(this));

			// On analyse la clause WHERE
			Where lWhere = pRequete.getClause(Where.class);
			if (lWhere != null)
			{
				String whereCode = lWhere.getCodeSQL(this);
				if (whereCode != null)
				{
					sb.append(' ');
					sb.append(whereCode);
				}
			}
			return (sb.length() > 0) ? sb.toString() : null;
		}
		throw new WDInvalidSQLException(chainesSql[82]);
	}

	public final String genererRubrique(Rubrique pOperandeRubrique)
	{
		StringBuilder sb = new StringBuilder("");

		// Dans un ORDER BY, on utilise l'index de colonne ou l'alias
		Clause lClauseCourante = getClause();
		if (lClauseCourante != null && lClauseCourante instanceof OrderBy)
		{
			// Si l'index de la rubrique est renseigné dans les options, on
			// l'utilise
			String rang = pOperandeRubrique.getOption(EWDOptionRequete.INDEX_RUB);
			if (!StringUtils.isEmpty(rang))
			{
				int col = ValueConverter.parseLenientInt(rang) + 1;
				sb.append(col);
			}
			else
			{
				sb.append(formateur.qualify(pOperandeRubrique.getAlias()));
			}
			return sb.toString();
		}

		// On récupère le nom de la rubrique
		String rubrique = pOperandeRubrique.getNom();
		// Si le nom de la rubrique est qualifié, on ne garde que le nom de la
		// rubrique
		if (rubrique.indexOf('.') >= 0)
		{
			String[] mots = StringUtils.split(rubrique, "");
			DebugLog.checkArrayLength(mots.length, 2L, chainesSql[63]);
			rubrique = mots[1];
		}

		// Dans un INSERT ou un SET, la rubrique n'est pas qualifiée
		if (lClauseCourante != null
				&& (lClauseCourante instanceof Insert || lClauseCourante instanceof Set))
		{
			sb.append(formateur.qualify(rubrique));
		}
		else
		{
			// On récupère le nom du fichier auquel appartient la rubrique
			String nomFichier = pOperandeRubrique.getNomFichier();

			// On récupère le contexte HyperFileSQL qui correspond
			HFRequest contexteMetier = WDHF_Contexte.getContexteCourantPrincipal().getOuCreerContexte(nomFichier);

			// On recherche la rubrique dans le fichier
			HFField rubriqueND = null;
			if (contexteMetier != null)
			{
				rubriqueND = (HFField) contexteMetier.getField(rubrique);
				if (rubriqueND != null)
				{
					rubrique = rubriqueND.getName();
				}
			}

			// S'agit-il d'un alias de fichier ?
			String aliasFichier = pOperandeRubrique.getAliasFichier();
			if (StringUtils.isEmpty(aliasFichier))
			{
				// S'il s'agit de la rubrique d'un fichier natif
				if (contexteMetier != null)
				{
					// On ajoute le nom du fichier (ou son chemin complet)
					// avant le nom de la rubrique
					sb.append(formateur.isCheminComplet() ? contexteMetier.getPath(true, formateur) : contexteMetier
							.getNom());
					sb.append('.');
					sb.append(formateur.qualify(rubrique));
				}
				else
				{
					// Rubrique implicite
					sb.append(formateur.qualify(rubrique));
				}
			}
			else if (rubriqueND != null)
			{
				// On ajoute l'alias du fichier avant le nom de la rubrique
				sb.append(formateur.qualify(aliasFichier));
				sb.append('.');
				sb.append(formateur.qualify(rubrique));
			}
			else
			{
				// Rubrique implicite
				sb.append(formateur.qualify(rubrique));
			}
			// S'il s'agit d'un tableau dans lequel on veut la valeur d'un
			// indice précis
			if (rubriqueND != null)
			{
				if (rubriqueND.isTableau())
				{
					if (pOperandeRubrique.getIndice() >= 0)
					{
						sb.append('[');
						sb.append(pOperandeRubrique.getIndice());
						sb.append(']');
					}
				}
			}
		}
		// On a une option ?
		String distinct = pOperandeRubrique.getOption(EWDOptionRequete.SELECT);
		if (!StringUtils.isEmpty(distinct))
		{
			int lTypeSelectDistinct = ValueConverter.parseLenientInt(distinct);
			switch (lTypeSelectDistinct)
			{
				case 0 :
					sb.insert(0, chainesSql[16]);
					break;
				case 1 :
					sb.insert(0, chainesSql[61]);
					break;
				default :
					DebugLog.warn(chainesSql[62]);
					break;
			}
		}
		return sb.toString();
	}

	/**
	 * Génère le code SQL correspondant à la valeur d'un paramètre de la
	 * requête.
	 * 
	 * @param pParametre
	 *            Le paramètre à traiter
	 * @return La valeur du paramètre ou null si elle n'est pas disponible
	 * @throws WDInvalidSQLException
	 */
	public final String genererParametre(Parametre pParametre) throws WDInvalidSQLException
	{
		DebugLog.checkNotNull(parametres, chainesSql[2]);
		if (parametres == null)
		{
			return null;
		}
		String nom = pParametre.getNom();
		WDObjet valeur = parametres.get(nom);
		DebugLog.checkNotNull(valeur, chainesSql[1]);
		if (valeur != null && !valeur.isValeurNull())
		{
			// Valeur binaire : on la préfixe et on l'encode
			if (valeur.isMemoBinaire() && formateur instanceof SqlBinaryFormatter)
			{
				byte[] donnees = valeur.getDonneeBinaire();
				return new StringBuilder(prefixeBinaire).append(chainesSql[0])
						.append(ValueConverter.encodeBinary(donnees)).append(chainesSql[3]).toString();
			}
			return valeur.getString();
		}
		return null;
	}

	/**
	 * Remet le générateur dans un état neutre.
	 */
	public final void reinitialiser()
	{
		requeteCourante = null;
		clauseCourante = null;
		clauseCourante = null;
		formateur = null;
		parametres = null;
	}

	/**
	 * Génère une liste d'éléments séparés par des virgules.
	 * 
	 * @param pExpr
	 *            L'opérateur ou la fonction à traiter
	 * @param pMinElements
	 *            Le nombre minimum d'éléments à prendre en compte
	 * @return Le code SQL correspond
	 * @throws WDInvalidSQLException
	 */
	private final String genererFonction(Expression pExpr, int pMinElements) throws WDInvalidSQLException
	{
		int lNbElements = pExpr.getNbElement();
		if (lNbElements >= pMinElements)
		{
			String[] aCalculer = new String[lNbElements];
			// On tente de générer le code SQL des paramètres
			int lApresCalcul = 0;
			for (int i = 0; i < lNbElements; i++)
			{
				String lParam = pExpr.getElementAt(i).getCodeSQL(this);
				if (lParam != null)
				{
					// On compte le nombre de paramètres calculés
					lApresCalcul++;
					aCalculer[i] = lParam;
				}
			}
			// On a généré suffisamment de paramètres ?
			if (lApresCalcul >= pMinElements)
			{
				StringBuilder sb = new StringBuilder(formateur.getTypeKeyword(pExpr.getTypeOperateurOuFonction()));
				sb.append("");
				int lNbAcc = 0;
				for (int i = 0; i < lNbElements; i++)
				{
					String elem = aCalculer[i];
					if (elem != null)
					{
						if (lNbAcc > 0)
						{
							sb.append(',');
						}
						String suivExpr = elem;
						if (pExpr.isFonctionChaine())
						{
							// On interprète le paramètre qui a été généré
							suivExpr = genererElement(pExpr.getElementAt(i), aCalculer[i], pExpr);
						}
						sb.append(suivExpr);
						lNbAcc++;
					}
				}
				sb.append(')');
				return sb.toString();
			}

		}
		else
		{
			throw new WDInvalidSQLException(chainesSql[93]);
		}
		return null;
	}

	/**
	 * Génère le code SQL d'un élément.
	 * 
	 * Les éléments rencontrés sont des paramètres, des valeurs ou des
	 * rubriques. Selon le moteur cible, la valeur est mise en forme.
	 * 
	 * @param pOper
	 *            L'élément à traiter
	 * @param pVal
	 *            La valeur générée
	 * @param pOperandeAssoc
	 *            L'opérande associée
	 * @return La valeur correcte pour le moteur cible
	 * @throws WDInvalidSQLException
	 */
	private final String genererElement(Element pOper, String pVal, Element pOperandeAssoc) throws WDInvalidSQLException
	{
		if (pOper instanceof Parametre)
		{
			// Valeur binaire d'un paramètre : elle est déjà préfixée et
			// encodée
			if (formateur instanceof SqlBinaryFormatter)
			{
				if (pVal.startsWith(prefixeBinaire))
				{
					// On se contente de ne rien faire
					return pVal;
				}
			}
		}
		if ((pOper instanceof Parametre) || (pOper instanceof Literal))
		{
			if (pOperandeAssoc instanceof Rubrique)
			{
				HFField rubrique = ((Rubrique) pOperandeAssoc).getRubriqueAnalyse();
				DebugLog.checkNotNull(rubrique, chainesSql[78]);
				if (rubrique != null)
				{
					if (!(formateur instanceof SqlBinaryFormatter))
					{
						if (rubrique.isMemo())
						{
							return formateur.formatLiteral(rubrique, rubrique.convertirChaine(new WDChaine(pVal)), 0);
						}
					}
					return formateur.formatLiteral(rubrique, pVal, 0);
				}
				return pVal;
			}
			// S'il s'agit d'une valeur numérique sur laquelle aucune
			// transformation n'a été effectuée
			if (pOper instanceof Literal)
			{
				if (((Literal) pOper).isNumerique())
				{
					return pVal;
				}
			}
			// On vérifie si la partie droite est numérique
			if (pOperandeAssoc instanceof Expression)
			{
				if (((Expression) pOperandeAssoc).isNumerique())
				{
					return pVal;
				}
			}
			return formateur.escapeValue(pVal, 0);
		}
		else
		{
			return pVal;
		}
	}

	public final String genererWhere(Where pWhere) throws WDInvalidSQLException
	{
		// On stocke la clause courante
		setClause(pWhere);
		// On doit obligatoirement avoir une opérande sinon problème
		if (pWhere.getNbElement() == 1)
		{
			// Rien à faire, on retourne directement le code du paramètre
			String lCodeWhere = pWhere.getElementAt(0).getCodeSQL(this);
			return (!StringUtils.isEmpty(lCodeWhere)) ? chainesSql[65] + lCodeWhere : null;
		}
		throw new WDInvalidSQLException(chainesSql[64]);
	}

	public final String genererSelect(Select pSelect) throws WDInvalidSQLException
	{
		setClause(pSelect);
		StringBuilder lChaineGeneree = new StringBuilder(chainesSql[51]);
		int lTypeSelect = pSelect.getType();
		if (lTypeSelect == 0)
		{
			lChaineGeneree.append(chainesSql[16]);
		}
		Limit lLimit = null;
		if (requeteCourante != null)
		{
			lLimit = requeteCourante.getClause(Limit.class);
		}
		if (lLimit != null)
		{
			String lLimitCode = lLimit.getCodeSQL(this);
			if (lLimitCode != null && lLimitCode.trim().startsWith(chainesSql[50]))
			{
				lChaineGeneree.append(lLimitCode);
				lChaineGeneree.append(' ');
			}
		}
		int lNbElements = pSelect.getNbElement();
		if (lNbElements != 0)
		{
			int lNbAcc = 0;
			for (int i = 0; i < lNbElements; i++)
			{
				Element lParam = pSelect.getElementAt(i);
				String lCodeParametre = lParam.getCodeSQL(this);
				DebugLog.checkNotNull(lCodeParametre, chainesSql[8]);
				if (lCodeParametre != null)
				{
					if (lNbAcc > 0)
					{
						lChaineGeneree.append(chainesSql[7]);
					}
					if (lParam instanceof Literal)
					{
						if (!((Literal) lParam).isNumerique())
						{
							lCodeParametre = formateur.escapeValue(lCodeParametre, 0);
						}
					}
					lChaineGeneree.append(lCodeParametre);
					String alias = lParam.getAlias();
					if (!StringUtils.isEmpty(alias))
					{
						lChaineGeneree.append(chainesSql[48]);
						lChaineGeneree.append(formateur.qualify(alias));
					}
					lNbAcc++;
				}
			}
		}
		else
		{
			throw new WDInvalidSQLException(chainesSql[49]);
		}
		return lChaineGeneree.toString();
	}

	public String genererLimit(Limit pLimit) throws WDInvalidSQLException
	{
		setClause(pLimit);
		switch (pLimit.getType())
		{
			case 0 :
				return null;
			case 1 :
			case 3 :
			case 4 :
			{
				// Générer la première partie de la clause LIMIT qui consiste en
				// le nombre d'enregistrements maximum (ou le paramètre qui
				// renvoie à ce nombre!)
				String sParamNum = null;
				Parametre lParamElem= pLimit.getParamNbEnregs();
				if (lParamElem!= null)
				{
					//On va récupérer la valeur du paramètre associé
					sParamNum= lParamElem.getCodeSQL(this);
					if (StringUtils.isEmpty(sParamNum))
					{
						return null;
					}
					sParamNum= String.valueOf(ValueConverter.parseLenientLong(sParamNum));
				}
				else
				{
					//C'est une valeur littérale
					sParamNum=String.valueOf(pLimit.getNbEnregs());
				}
				// Dans le cas d'une plage contigue, il faut récupérer l'offset
				// de départ
				String sOffset = null;
				if (pLimit.getType() == 3 || pLimit.getType() == 4)
				{
					lParamElem= pLimit.getParamOffset();
					if (lParamElem!= null)
					{
						//On va récupérer la valeur du paramètre associé
						sOffset= lParamElem.getCodeSQL(this);
						if (!StringUtils.isEmpty(sOffset))
						{
							sOffset= String.valueOf(ValueConverter.parseLenientLong(sOffset));
						}
					}
					else
					{
						//C'est une valeur littérale
						sOffset=String.valueOf(pLimit.getOffset());
					}
				}
				if (!StringUtils.isEmpty(sOffset))
				{
					return chainesSql[76] + sOffset + "" + sParamNum;
				}
				return chainesSql[76] + sParamNum;

			}
			default :
				throw new WDInvalidSQLException(chainesSql[77]);

		}
	}

	public final String genererFrom(From pFrom) throws WDInvalidSQLException
	{
		// On stocke la clause courante
		setClause(pFrom);
		StringBuilder lChaineGeneree = new StringBuilder(chainesSql[67]);
		// On génère le code SQL des différents éléments
		int lNbElements = pFrom.getNbElement();
		if (lNbElements != 0)
		{
			int lNbAcc = 0;
			for (int i = 0; i < lNbElements; i++)
			{
				Element lParam = pFrom.getElementAt(i);
				String lCodeParametre = lParam.getCodeSQL(this);
				DebugLog.checkNotNull(lCodeParametre, chainesSql[8]);
				if (lCodeParametre != null)
				{
					if (lNbAcc > 0)
					{
						lChaineGeneree.append(chainesSql[7]);
					}
					lChaineGeneree.append(lCodeParametre);
					lNbAcc++;
				}
			}
			return lChaineGeneree.toString();
		}
		throw new WDInvalidSQLException(chainesSql[66]);
	}

	/**
	 * Génère le code SQL correspondant à un fichier.
	 * 
	 * @param pFichier
	 *            Le fichier à traiter
	 * @return Le code SQL du fichier
	 */
	public final String genererFichier(Fichier pFichier)
	{
		String nom = pFichier.getNom();
		HFRequest contexteMetier = WDHF_Contexte.getContexteCourantPrincipal().getContexte(nom);
		String lCode;
		if (contexteMetier != null)
		{
			if (formateur.isCheminComplet())
			{
				lCode = contexteMetier.getPath(true, formateur);
			}
			else
			{
				lCode = contexteMetier.getNom();
			}
		}
		else
		{
			lCode = formateur.qualify(nom);
		}
		String alias = pFichier.getAlias();
		if (!StringUtils.isEmpty(alias))
		{
			// Pas d'alias identique au nom dans un DELETE, INSERT ou UPDATE
			if (alias.equals(pFichier.getNom()))
			{
				Clause lClauseCourante = clauseCourante;
				if (lClauseCourante != null
						&& (lClauseCourante instanceof Delete || lClauseCourante instanceof Insert || lClauseCourante instanceof Update))
				{
					return lCode;
				}
			}
			return lCode + chainesSql[48] + formateur.qualify(alias);
		}
		return lCode;
	}

	public final String genererInsert(Insert pInsert) throws WDInvalidSQLException
	{
		// On stocke la clause courante
		setClause(pInsert);

		StringBuilder lChaineGeneree = new StringBuilder(chainesSql[52]);
		if (pInsert.getNbElement() == 1)
		{
			// Rien à faire, on retourne directement le code du paramètre
			lChaineGeneree.append(pInsert.getElementAt(0).getCodeSQL(this));
		}
		else
		{
			throw new WDInvalidSQLException(chainesSql[53]);
		}
		return lChaineGeneree.toString();
	}

	public final String genererUpdate(Update pUpdate) throws WDInvalidSQLException
	{
		// On stocke la clause courante
		setClause(pUpdate);

		StringBuilder lChaineGeneree = new StringBuilder(chainesSql[46]);
		if (pUpdate.getNbElement() != 1)
		{
			throw new WDInvalidSQLException(chainesSql[47]);
		}
		return lChaineGeneree.append(pUpdate.getElementAt(0).getCodeSQL(this)).toString();
	}

	public final String genererDelete(Delete pDelete) throws WDInvalidSQLException
	{
		// On stocke la clause courante
		setClause(pDelete);

		StringBuilder lChaineGeneree = new StringBuilder(chainesSql[68]);
		if (pDelete.getNbElement() != 1)
		{
			throw new WDInvalidSQLException(chainesSql[69]);
		}
		return lChaineGeneree.append(pDelete.getElementAt(0).getCodeSQL(this)).toString();
	}

	public final String genererSet(Set pSet) throws WDInvalidSQLException
	{
		// On stocke la clause courante
		setClause(pSet);
		StringBuilder lChaineGeneree = new StringBuilder("");
		int lNbElements = pSet.getNbElement();
		if (lNbElements % 2 != 0)
		{
			throw new WDInvalidSQLException(chainesSql[80]);
		}
		int lNbAcc = 0;
		for (int i = 0; i < lNbElements; i++)
		{
			// On lit successivement la rubrique puis la valeur
			Element lParamElem = pSet.getElementAt(i);
			i++;
			Element lParamVal = pSet.getElementAt(i);
			String lParamCodeSQL = lParamElem.getCodeSQL(this);
			String lValCodeSQL = lParamVal.getCodeSQL(this);
			if (lParamCodeSQL != null && lValCodeSQL != null)
			{
				if (lNbAcc > 0)
				{
					lChaineGeneree.append(chainesSql[7]);
				}
				String valeur = genererElement(lParamVal, lValCodeSQL, lParamElem);
				lChaineGeneree.append(lParamCodeSQL);
				lChaineGeneree.append(chainesSql[19]);
				lChaineGeneree.append(valeur);
				lNbAcc++;
			}
		}
		if (lNbAcc > 0)
		{
			lChaineGeneree.insert(0, chainesSql[92]);
		}
		return (lChaineGeneree.length() > 0) ? lChaineGeneree.toString() : null;
	}

	public final String genererOrderBy(OrderBy pOrderBy) throws WDInvalidSQLException
	{
		// On stocke la clause courante
		setClause(pOrderBy);

		Limit lLimit = requeteCourante.getClause(Limit.class);

		StringBuilder lChaineGeneree = new StringBuilder("");
		int lNbElements = pOrderBy.getNbElement();
		if (lNbElements != 0)
		{
			int lNbAcc = 0;
			for (int i = 0; i < lNbElements; i++)
			{
				Element lElem = pOrderBy.getElementAt(i);
				String lParamCodeSQL = lElem.getCodeSQL(this);
				DebugLog.checkNotNull(lParamCodeSQL, chainesSql[8]);
				if (lParamCodeSQL != null)
				{
					if (lNbAcc > 0)
					{
						lChaineGeneree.append(chainesSql[7]);
					}
					lChaineGeneree.append(lParamCodeSQL);
					// On vérifie si la valeur envoyée se termine par un sens de
					// tri
					String paramCodeTrim = lParamCodeSQL.trim();
					if (!(paramCodeTrim.endsWith(chainesSql[11])) && !(paramCodeTrim.endsWith(chainesSql[12])))
					{
						if ((!paramCodeTrim.endsWith(chainesSql[6]))
								&& (!paramCodeTrim.endsWith(chainesSql[10])))
						{
							// On vérifie si l'option est spécifiée
							String optionTri = lElem.getOption(EWDOptionRequete.TRI);
							if (!StringUtils.isEmpty(optionTri))
							{
								int lSensTri = ValueConverter.parseLenientInt(optionTri);
								switch (lSensTri)
								{
									case 0 :
										// Le sens de tri est inversé pour le
										// type de limite 2
										lChaineGeneree
												.append((lLimit != null && lLimit.getType() == 2) ? chainesSql[6]
														: chainesSql[11]);
										break;
									case 1 :
										lChaineGeneree
												.append((lLimit != null && lLimit.getType() == 2) ? chainesSql[11]
														: chainesSql[6]);
										break;
									default :
										DebugLog.warn(chainesSql[5]);
										break;
								}
							}
						}
					}
					lNbAcc++;
				}
			}
			if (lNbAcc > 0)
			{
				lChaineGeneree.insert(0, chainesSql[4]);
			}
			return (lChaineGeneree.length() > 0) ? lChaineGeneree.toString() : null;
		}
		throw new WDInvalidSQLException(chainesSql[9]);
	}

	public final String genererHaving(Having pHaving) throws WDInvalidSQLException
	{
		// On stocke la clause courante
		setClause(pHaving);

		// On doit obligatoirement avoir une opérande sinon problème
		if (pHaving.getNbElement() == 1)
		{
			// Rien à faire, on retourne directement le code du paramètre
			String lCodeParametre = pHaving.getElementAt(0).getCodeSQL(this);
			return (!StringUtils.isEmpty(lCodeParametre)) ? chainesSql[55] + lCodeParametre : null;
		}
		throw new WDInvalidSQLException(chainesSql[56]);
	}

	public final String genererGroupBy(GroupBy pFrom) throws WDInvalidSQLException
	{
		// On stocke la clause courante
		setClause(pFrom);

		StringBuilder lChaineGeneree = new StringBuilder();
		// On commence par générer le code SQL des différents paramètres
		int lNbElements = pFrom.getNbElement();
		if (lNbElements != 0)
		{
			int lNbAcc = 0;
			for (int i = 0; i < lNbElements; i++)
			{
				Element lParam = pFrom.getElementAt(i);
				String lCodeParametre = lParam.getCodeSQL(this);
				DebugLog.checkNotNull(lCodeParametre, chainesSql[8]);
				if (lCodeParametre != null)
				{
					if (lNbAcc > 0)
					{
						lChaineGeneree.append(chainesSql[7]);
					}
					lChaineGeneree.append(lCodeParametre);
					lNbAcc++;
				}
			}
			if (lNbAcc > 0)
			{
				lChaineGeneree.insert(0, chainesSql[57]);
			}
			return (lChaineGeneree.length() > 0) ? lChaineGeneree.toString() : null;
		}
		throw new WDInvalidSQLException(chainesSql[58]);
	}

	/**
	 * Génère le code SQL correspondant à une clause JOIN.
	 * 
	 * @param pJoin
	 *            L'objet de description de la clause à traiter
	 * @return Le code SQL pour la clause JOIN
	 * @throws WDInvalidSQLException
	 */
	public final String genererJointure(Jointure pJoin) throws WDInvalidSQLException
	{
		StringBuilder lChaineGeneree = new StringBuilder();
		String lRight = pJoin.getPartieDroite().getCodeSQL(this);
		// Partie gauche
		String lLeft = pJoin.getPartieGauche().getCodeSQL(this);

		if (!pJoin.isTableDroite())
		{
			lRight = "" + lRight + "";
		}
		if (!pJoin.isTableGauche())
		{
			lLeft = "" + lLeft + "";
		}

		// On place la partie gauche
		lChaineGeneree.append(lLeft).append(' ');

		// Puis le type de jointure
		int lJoinType = pJoin.getType();
		switch (lJoinType)
		{
			case 1 :
				lChaineGeneree.append(chainesSql[75]);
				break;
			case 2 :
				lChaineGeneree.append(chainesSql[71]);
				break;
			case 3 :
				lChaineGeneree.append(chainesSql[72]);
				break;
			case 0 :
				lChaineGeneree.append(chainesSql[70]);
				break;
			default :
				DebugLog.warn(chainesSql[74]);
				lChaineGeneree.append(chainesSql[70]);
				break;
		}

		// Partie droite
		lChaineGeneree.append(lRight);

		// Puis la condition ON
		Element eltON = pJoin.getConditionON();
		if (eltON != null)
		{
			String conditionONCode = eltON.getCodeSQL(this);
			if (conditionONCode != null)
			{
				lChaineGeneree.append(chainesSql[73]);
				lChaineGeneree.append(conditionONCode);
			}
		}
		return lChaineGeneree.toString();
	}

	/**
	 * Déchiffre une chaîne enfouie dans le code (ou exclusif avec la clé).
	 */
	private static String dechiffrer(char[] cryptee)
	{
		final int cles[] = {77, 31, 20, 53, 17};
		int lgCryptee = cryptee.length;

		for (int i = 0; i < lgCryptee; i++)
		{
			cryptee[i] = (char) (cryptee[i] ^ cles[i % 5]);
		}
		return (new String(cryptee)).intern();
	}

	/**
	 * Préparation d'une chaîne chiffrée avant son déchiffrement.
	 */
	private static char[] preparerChaine(String encryptee)
	{
		final int cles[] = {77, 31, 20, 53, 17};
		char zz[] = encryptee.toCharArray();

		// Premier caractère seulement pour les chaines de 1 caractères
		if (zz.length == 1)
		{
			zz[0] ^= cles[4];
		}

		return zz;
	}

	public final StringBuilder getTampon()
	{
		return tampon;
	}

	public final void setTampon(StringBuilder pTampon)
	{
		tampon = pTampon;
	}

	public final Requete getRequete()
	{
		return requeteCourante;
	}

	public final void setRequete(Requete pRequete)
	{
		requeteCourante = pRequete;
	}

	public final Clause getClause()
	{
		return clauseCourante;
	}

	public final void setClause(Clause pClause)
	{
		clauseCourante = pClause;
	}
}
