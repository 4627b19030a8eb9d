package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;
import fr.pcsoft.wdjava.core.annotations.WDAPIClass;
import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.poo.MembreStringMapper;
import fr.pcsoft.wdjava.core.poo.ReflectionUtils;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.TableauSource;
import fr.pcsoft.wdjava.core.types.database.WDSourceDonnees;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.requete.RequeteDataSource;
import fr.pcsoft.wdjava.database.hf.sql.ChampFormatter;
import fr.pcsoft.wdjava.file.NumberedFile;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

@WDAPIClass(api = WDAPIHF.class)
public class HFRequest extends HFSession implements HFDatabase, HFWritable,
		ConnexionListener {

	private static final String DEFAULT_TEXT = dechiffrer(prepareCaracteres(""));

	private static final String[] MESSAGES = new String[]{dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
	};

	private static final char[] WORD_DELIMITERS = new char[]{' ', '\'', '(', ')', '<', '=', '>', ']', '~'};

	private static final String[] DEFAULT_KEYS = new String[]{
			MESSAGES[49],
			MESSAGES[54],
			MESSAGES[48],
			MESSAGES[50],
	};

	private static WDHF_Connexion defaultConnection = new WDHF_Connexion(dechiffrer(prepareCaracteres("")), 16);

	protected String name;

	private String label = "";

	private String extraInfo = null;

	private String sourceName = null;

	protected int mode = 0;

	protected boolean enabled = true;

	protected Object[] savedValues = null;

	protected Object[] previousValues = null;

	protected boolean filtered = false;

	protected HFField startItem = null;

	protected HFField endItem = null;

	protected Boolean cachedFlag = null;

	protected boolean locked = false;

	protected boolean readOnly = false;

	protected byte status = 0;

	protected boolean active;

	protected boolean temporary;

	private int count;

	private boolean initialized;

	@Override
	public WDEntier4 getNbRubriqueCle()
	{
		int result = 0;
		for(HFField colonne : columns.values())
		{
			if(colonne.isKey())
				result++;
		}

		return new WDEntier4(result);
	}

	public void handleError(WDHF_Connexion conn,
	                        String erreurInitiale)
	{
		String erreur = null;
		String extended = null;
		HFInfo contexteInfo;
		SqlFormatter infos = conn.getErrorInfo();

		switch(infos.getPrecision()){
			case 1:
				WDHF_Contexte.getContexteCourantPrincipal().setModeLecture(
						true);

				contexteInfo = new HFInfo(infos.getPrecision(),
						MessageFormatter.format(MESSAGES[83], getFileName()),
						infos.getIndex(), MessageFormatter.format(MESSAGES[82],
								infos.getAlias(),
								String.valueOf(infos.getIndex()),
								infos.getCurrentName()),
						getFileName(), "", conn.getName(),
						conn.getDatabase());

				WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(
						contexteInfo);

				break;
			case 3:
				contexteInfo = new HFInfo(infos.getPrecision(),
						MessageFormatter.format(MESSAGES[81], getFileName()), infos.getIndex(), MessageFormatter.format(MESSAGES[82],
								infos.getAlias(),
								String.valueOf(infos.getIndex()),
								infos.getCurrentName()),
						getFileName(), "", conn.getName(),
						conn.getDatabase());

				WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(
						contexteInfo);

				break;
			case 70018:
				contexteInfo = new HFInfo(infos.getPrecision(),
						MessageFormatter.format(MESSAGES[78], getFileName()),
						infos.getIndex(), MessageFormatter.format(MESSAGES[82],
								infos.getAlias(),
								String.valueOf(infos.getIndex()),
								infos.getCurrentName()),
						getFileName(), "", conn.getName(),
						conn.getDatabase());

				WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(
						contexteInfo);

				break;
			default:

				extended = infos.getCurrentName();

				if(!erreurInitiale.equals(""))
					erreur = MessageFormatter.format(MESSAGES[77],
							erreurInitiale);
				else
				{

					if(DeviceInfo.getPlatform() == PlatformType.ANDROID)
						erreur = MessageFormatter.format(MESSAGES[79], new String[0]);
					else
						erreur = MessageFormatter.format(MESSAGES[80], new String[0]);
				}

				if(extended != null
						&& !extended.equals(""))
					erreur = StringUtils.concat(new String[]{erreur,
							extended});

				contexteInfo = new HFInfo(73001, erreur,
						infos.getIndex(), MessageFormatter.format(MESSAGES[82],
								infos.getAlias(), String.valueOf(infos.getIndex()), extended),
						getFileName(), "", conn.getName(),
						conn.getDatabase());

				WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(
						contexteInfo);
				break;

		}
	}

	public final void fillArray(TableauSource tableau,
	                 HFField colonne)
	{
		// only simple one-dimensional, non-associative arrays are filled
		if(tableau.getDimensionCount() > 1
				|| tableau.isTableauAssociatif())
			return;

		IWDAllocateur allocateur = tableau.getAllocator();
		if(allocateur == null)
			return;

		tableau.clear();

		if(colonne == null)
			colonne = getIndexCourant();

		IWDParcours parcours = WDParcoursFichier.pourTout(this, colonne,
				true);

		try
		{
			Collection<HFField> columnList = columns.values();
			while(parcours.testParcours()) // parcours des enregistrements pour l'ajout dans le tableau
			{
				WDObjet rec = WDObjectFactory.createAllocated(
						tableau.getElementType(), allocateur,
						3);

				MembreStringMapper mapper = null;
				for(HFField coLn : columnList)
				{

					String coLnName = coLn.getName();

					WDObjet membre = rec.getElement(coLnName, false);
					if(membre == null)
					{

						mapper = rec.checkType(MembreStringMapper.class);
						if(mapper != null)
						{

							String realName = mapper
									.getMemberNameFromMapping(coLnName);
							if(realName != null)
							{

								membre = rec.getElement(
										ReflectionUtils
												.toElementName(realName), false);
							}
						}
					}

					if(membre != null)
						membre.setValeur(coLn.getValeur());
				}

				tableau.add(rec);
			}
		}
		finally
		{
			if(parcours != null)
				parcours.finParcours();
		}
	}
    private static final String[] messages = MESSAGES;
    private static final char[] caracteresVides = WORD_DELIMITERS;
    private static final String[] clesMessages = DEFAULT_KEYS;

    /**
     * Convertit une expression (ex. Code=1) en clause SQL.
     *
     * @param pExpr -  Expression.
     * @param llMots - Noms des champs lus, complétée au fil de la lecture.
     * @return La clause SQL contenant l'expression.
     */
    private String convertWhereClause(String pExpr, LinkedList llMots) {
        // bLeftMember is true from a left operand until its operator is read. bRightMember is true
        // from a right operand until the next keyword. bAttenteMembreDroit flips with each operand
        // read, so operands alternate between left and right.
        StringBuffer sbTemp = new StringBuffer("");
        int iLongueur = pExpr.length();
        SqlFormatter fmt = getDescriptionHf();
        String sDernierSymbole = "";
        String sDernierMotSansLitteral = "";
        String sDernierMotTemp = "";
        int iParentheseOuv = 0;
        int iParentheseFer = 0;
        boolean bLeftMember = false;
        boolean bRightMember = false;
        boolean bAttenteMembreDroit = false;
        boolean bAttenteCondition = false;
        // Operators end with break and so reach the bLeftMember reset after the switch. Blanks,
        // parentheses, literals and words use continue and keep the flag.
        for (int i = 0; i < iLongueur; i++) {
            char cChar = pExpr.charAt(i);
            // Etudier le caractère
            switch (cChar) {
                case ' ':
                    sbTemp.append(' ');
                    continue;
                case '(':
                    sbTemp.append('(');
                    iParentheseOuv++;
                    continue;
                case ')':
                    sbTemp.append(')');
                    iParentheseFer++;
                    continue;
                // L'opérateur symbolique ] (ou ]=)
                case ']': {
                    sDernierSymbole = String.valueOf(cChar);
                    int nbBlancs = countBlanksAfter(pExpr, i);
                    // The lookahead looks past any blanks. When an operator ends the expression,
                    // the index passes the end and charAt throws StringIndexOutOfBoundsException
                    // before any signalerErreur call.
                    char cSuivant = pExpr.charAt(i + 1 + nbBlancs);
                    if (cSuivant == '=') {
                        nbBlancs++;
                        // This skips the blanks and lands on the second symbol, which the loop's
                        // i++ then passes. For "> =" with '>' at index 4, nbBlancs is 1 and
                        // becomes 2, so i moves to 6 (the '=') and resumes at 7.
                        i += nbBlancs;
                        sDernierSymbole += cSuivant;
                    }
                    sbTemp.append(messages[19]);
                    if (!bLeftMember) {
                        signalerErreur(MessageFormatter.format(messages[59], sDernierSymbole));
                    }
                    break;
                }
                // L'opérateur symbolique ~
                case '~': {
                    sDernierSymbole = String.valueOf(cChar);
                    int nbBlancs = countBlanksAfter(pExpr, i);
                    char cSuivant = pExpr.charAt(i + 1 + nbBlancs);
                    // After "~", only '=', '~' or ']' is accepted. Only "~]" produces output, and
                    // it is written like "]".
                    if (cSuivant != '=' && cSuivant != '~' && cSuivant != ']') {
                        signalerErreur(MessageFormatter.format(messages[59], sDernierSymbole));
                    } else {
                        nbBlancs++;
                        i += nbBlancs;
                        sDernierSymbole += cSuivant;
                    }
                    if (cSuivant == ']') {
                        sbTemp.append(messages[19]);
                    } else if (cSuivant == '=' || cSuivant == '~') {
                        signalerErreur(MessageFormatter.format(messages[51], sDernierSymbole));
                    }
                    if (!bLeftMember) {
                        signalerErreur(MessageFormatter.format(messages[59], sDernierSymbole));
                    }
                    break;
                }
                // L'opérateur symbolique = (ou ==)
                case '=': {
                    sDernierSymbole = String.valueOf(cChar);
                    int nbBlancs = countBlanksAfter(pExpr, i);
                    char cSuivant = pExpr.charAt(i + 1 + nbBlancs);
                    if (cSuivant == '=') {
                        nbBlancs++;
                        i += nbBlancs;
                        sDernierSymbole += cSuivant;
                    }
                    sbTemp.append(messages[22]);
                    if (!bLeftMember) {
                        signalerErreur(MessageFormatter.format(messages[59], sDernierSymbole));
                    }
                    break;
                }
                // L'opérateur symbolique > (ou >=)
                case '>': {
                    sbTemp.append(cChar);
                    sDernierSymbole = String.valueOf(cChar);
                    int nbBlancs = countBlanksAfter(pExpr, i);
                    char cSuivant = pExpr.charAt(i + 1 + nbBlancs);
                    if (cSuivant == '=') {
                        sbTemp.append(cSuivant);
                        nbBlancs++;
                        i += nbBlancs;
                        sDernierSymbole += cSuivant;
                    }
                    if (!bLeftMember) {
                        signalerErreur(MessageFormatter.format(messages[59], sDernierSymbole));
                    }
                    break;
                }
                // L'opérateur symbolique < (ou <=, <>)
                case '<': {
                    sbTemp.append(cChar);
                    sDernierSymbole = String.valueOf(cChar);
                    int nbBlancs = countBlanksAfter(pExpr, i);
                    char cSuivant = pExpr.charAt(i + 1 + nbBlancs);
                    if (cSuivant == '=' || cSuivant == '>') {
                        sbTemp.append(cSuivant);
                        nbBlancs++;
                        i += nbBlancs;
                        sDernierSymbole += cSuivant;
                    }
                    if (!bLeftMember) {
                        signalerErreur(MessageFormatter.format(messages[59], sDernierSymbole));
                    }
                    break;
                }
                // Littéral entre apostrophes
                case '\'': {
                    StringBuffer sbLitteral = new StringBuffer("");
                    i++;
                    // Lève une exception si l'expression se termine par l'apostrophe
                    pExpr.charAt(i);
                    // Lecture du littéral
                    while (i < iLongueur && pExpr.charAt(i) != '\'') {
                        sbLitteral.append(pExpr.charAt(i));
                        i++;
                    }
                    if (i >= iLongueur) {
                        signalerErreur(MessageFormatter.format(messages[53], new String[0]));
                        continue;
                    }
                    if (bLeftMember || bRightMember) {
                        signalerErreur(MessageFormatter.format(messages[59], sbLitteral.toString()));
                    }
                    // Like a word, a literal counts as an operand and toggles the left/right
                    // expectation.
                    bAttenteMembreDroit = !bAttenteMembreDroit;
                    // Cas du membre de droite
                    if (!bAttenteMembreDroit) {
                        if ((sDernierSymbole.equals("]")) || (sDernierSymbole.equals(messages[57]))) {
                            sbTemp.append(messages[52]);
                            sbTemp.append(sbLitteral.toString());
                            sbTemp.append(messages[58]);
                        } else if (sDernierSymbole.equals(messages[55])) {
                            sbTemp.append('\'');
                            sbTemp.append(sbLitteral.toString());
                            sbTemp.append(messages[58]);
                            bRightMember = true;
                            continue;
                        } else {
                            // Le littéral est converti selon le dernier champ lu s'il le demande
                            String sLitteral = sbLitteral.toString();
                            // The conversion uses the last field name read. With no field read
                            // yet, the empty name is looked up.
                            String sDernierMotFinal = llMots.size() > 0 ? (String) llMots.getLast() : "";
                            HFField f1 = (HFField) getField(sDernierMotFinal);
                            if ((f1 != null) && (f1.isConvertible())) {
                                sbTemp.append(fmt.formatLiteral(f1, f1.convertValue(new WDChaine(sLitteral)), 0));
                            }
                            // Dans le cas général, le littéral reste entre apostrophes
                            else {
                                sbTemp.append('\'');
                                sbTemp.append(sbLitteral.toString());
                                sbTemp.append('\'');
                            }
                        }
                        bRightMember = true;
                    }
                    // Cas du membre de gauche
                    else {
                        sbTemp.append('\'');
                        sbTemp.append(sbLitteral.toString());
                        sbTemp.append('\'');
                        bLeftMember = true;
                        bAttenteCondition = false;
                    }
                    sDernierMotSansLitteral = sbLitteral.toString();
                    continue;
                }
                default: { // les mots-clés ou les noms de champs
                    StringBuffer sbMot = new StringBuffer("");
                    // Arrays.binarySearch requires caracteresVides to be sorted. Every character
                    // in it must have its own case above. Otherwise the word would be empty, the
                    // i-- below would return to the same character, and the loop would never
                    // advance.
                    while (i < iLongueur && Arrays.binarySearch(caracteresVides, pExpr.charAt(i)) < 0) {
                        sbMot.append(pExpr.charAt(i));
                        i++;
                    }
                    String sDernierMot = sbMot.toString();
                    // clesMessages must be sorted and hold upper-case entries, because the lookup
                    // uses binarySearch on the upper-cased word.
                    if (Arrays.binarySearch(clesMessages, sDernierMot.toUpperCase()) >= 0) {
                        // A keyword is accepted only right after a complete condition, meaning
                        // once a right member has been read.
                        if (!bRightMember) {
                            signalerErreur(MessageFormatter.format(messages[59], sDernierMot));
                        }
                        // Each pair of spellings is written as a single form. Any other keyword is
                        // checked but appends nothing.
                        if (sDernierMot.equalsIgnoreCase(messages[54]) || sDernierMot.equalsIgnoreCase(messages[49])) {
                            sbTemp.append(messages[49]);
                        } else if (sDernierMot.equalsIgnoreCase(messages[48]) || sDernierMot.equalsIgnoreCase(messages[50])) {
                            sbTemp.append(messages[48]);
                        }
                        bRightMember = false;
                        bAttenteCondition = true;
                        sDernierMotTemp = sDernierMot;
                    } else {
                        if (bLeftMember || bRightMember) {
                            signalerErreur(MessageFormatter.format(messages[59], sDernierMot));
                        }
                        bAttenteMembreDroit = !bAttenteMembreDroit;
                        if (bAttenteMembreDroit) {
                            bLeftMember = true;
                            bAttenteCondition = false;
                        } else {
                            bRightMember = true;
                        }
                        boolean bNombre = false;
                        try {
                            // Double.parseDouble also accepts forms such as "1e3", "2f" or "NaN".
                            // These are written as numbers, unescaped, and are not recorded in
                            // llMots.
                            Double.parseDouble(sDernierMot);
                            bNombre = true;
                        } catch (NumberFormatException e) {
                        }
                        // Ecriture du mot
                        if (!bNombre) {
                            // Off Android the name is always escaped. On Android it is escaped
                            // only when isTypeSpecial() is false.
                            sbTemp.append((DeviceInfo.getPlatform() == PlatformType.ANDROID ? isTypeSpecial()==false : true) ? StringUtils.escapeName(sDernierMot) : sDernierMot);
                            int iPos = sDernierMot.indexOf('.');
                            String mot = sDernierMot;
                            // Only the first dot splits the name. For "T.Code", the prefix "T" is
                            // compared with this request's name, and only "Code" is recorded as
                            // the field.
                            if (iPos >= 0) {
                                mot = sDernierMot.substring(0, iPos);
                                if (StringUtils.compare(getName(), mot, 20) != 0) {
                                    signalerErreur(MessageFormatter.format(messages[56], mot));
                                }
                                mot = sDernierMot.substring(iPos + 1, sDernierMot.length());
                            }
                            llMots.add(mot);
                        }
                        // Sinon, nombre
                        else {
                            sbTemp.append(sDernierMot);
                        }
                        sDernierMotSansLitteral = sDernierMot;
                    }
                    // Le caractère qui a terminé le mot est étudié au tour suivant
                    i--;
                    continue;
                }
            } // switch
            // Un opérateur a été lu
            bLeftMember = false;
        } // for
        // Only the totals of opening and closing parentheses are compared here.
        if (iParentheseOuv < iParentheseFer) {
             signalerErreur(MessageFormatter.format(messages[59], ")"));
        } else if (iParentheseOuv > iParentheseFer) {
             signalerErreur(MessageFormatter.format(messages[59], "("));
        }
        // The expression ended on a left operand with no operator after it.
        if (bLeftMember) {
            signalerErreur(MessageFormatter.format(messages[59], sDernierMotSansLitteral));
        }
        // An odd number of operands means the last condition has no right member.
        if (bAttenteMembreDroit) {
            signalerErreur(MessageFormatter.format(messages[59], sDernierSymbole));
        }
        // A keyword was the last thing read, so the condition it introduces is missing.
        if (bAttenteCondition) {
            signalerErreur(MessageFormatter.format(messages[59], sDernierMotTemp));
        }
        return sbTemp.toString();
    }
  protected boolean estDefini;
	
  public String resolveExpression(HFField field, WDObjet borneMin, WDObjet borneMax, String filtreCourant)
  {
    String idClef = null;
    WDObjet valeurMin = borneMin;
    WDObjet valeurMax = borneMax;
    if ((field != null) && (field.isComposite())) {
      valeurMin = convertirValeur(field, borneMin);
      valeurMax = convertirValeur(field, borneMax);
    }
    if (estConnecte())
    {
      WDHF handleConnexion = getHfSession();
      if ((valeurMax == null) || (valeurMax.isValeurNull())) {
        valeurMax = valeurMin;
      }
      try
      {
        if (field != null) {
          idClef = comparer(field, valeurMin, valeurMax, filtreCourant);
        } else {
          idClef = handleConnexion.filterExpression(handle, filtreCourant);
        }
        if ((idClef != null) && (!idClef.equals("")))
        {
          field = (HFField)getField(idClef);
          field.setActive(true);
          String chaineMin = "";
          String chaineMax = "";
          if ((valeurMin != null) && (!valeurMin.isValeurNull())) {
            chaineMin = valeurMin.getString();
          }
          if ((valeurMax != null) && (!valeurMax.isValeurNull())) {
            chaineMax = valeurMax.getString();
          }
          borne = new Filtre("", filtreCourant, idClef, chaineMin, chaineMax);
          bornesActives = true;
        }
      }
      catch (WDJNIException erreur)
      {
        WDHF_Manager.handleException(erreur, handleConnexion);
      }
      if ((idClef == null) || (idClef.equals(""))) {
        WDHF_Manager.reportHandleError(handleConnexion);
      }
      return idClef;
    }
    idClef = "";
    StringBuffer clause = new StringBuffer("");
    if ((field != null) && (valeurMin != null) && (!valeurMin.isValeurNull()))
    {
      String chaineMin = valeurMin.getString();
      clause.append("(");
      if (!field.isComposite()) {
        chaineMin = StringUtils.replace(chaineMin, String.valueOf('\000'), field.getValeurMin().toString());
        chaineMin = StringUtils.replace(chaineMin, String.valueOf('\uffff'), field.getValeurMax().toString());
        if (field.needsConversion()) {
          chaineMin = field.convertir(new WDChaine(chaineMin)).toString();
        }
      }
      WDAppelContexte.getContexte().checkInterruption();
      if ((valeurMax != null) && (!valeurMax.isValeurNull()))
      {
        String chaineMax = valeurMax.getString();
        if (chaineMin.startsWith(String.valueOf('\u0002'))) {
          clause.append(construireChaine(chaineMin, 16, true, null));
        } else {
          clause.append(describeItem(field, chaineMin, 16, true, false));
        }
        clause.append(messages[5]);
        if (!field.isComposite())
        {
          chaineMax = StringUtils.replace(chaineMax, String.valueOf('\000'), field.getValeurMin().toString());
          chaineMax = StringUtils.replace(chaineMax, String.valueOf('\uffff'), field.getValeurMax().toString());
          if (field.needsConversion()) {
            chaineMax = field.convertir(new WDChaine(chaineMax)).toString();
          }
        }
        if (chaineMax.startsWith(String.valueOf('\u0002'))) {
          clause.append(construireChaine(chaineMax, 32, true, null));
        } else {
          clause.append(describeItem(field, chaineMax, 32, true, false));
        }
      }
      else if (chaineMin.startsWith(String.valueOf('\u0002')))
      {
        clause.append(construireChaine(chaineMin, 1, true, null));
      }
      else
      {
        clause.append(describeItem(field, chaineMin, 1, true, false));
      }
      clause.append(")");
    }
    else
    {
      field = null;
    }
    if (!filtreCourant.equals(""))
    {
      LinkedList fields = new LinkedList();
      String clauseSql = parseFilter(filtreCourant, fields);
      if (clauseSql.equals("")) {
        return "";
      }
      if (!clause.toString().equals(""))
      {
        clause.append(messages[4]);
        clause.append(clauseSql);
        clause.append(")");
      }
      else
      {
        clause.append("(");
        clause.append(clauseSql);
        clause.append(")");
      }
      Iterator<String> select = fields.iterator();
      while (select.hasNext())
      {
        String rubrique = (String)select.next();
        if (getField(rubrique) == null) {
          signalerErreur(MessageFormatter.getMessage(messages[1], rubrique, getNomFichier()));
        }
      }
      WDHF_Connexion connexion = getConnexion2("", true, true);
      if (connexion == null) {
        return "";
      }
      String sql = connexion.getSqlEngine().buildUrl(messages[0], getNomRubrique((HFField)null, true), messages[3] + clause.toString(), "", 1);
      boolean pourLireLaDonne = connexion.getSqlEngine().setAutoCommit(sql, false);
      if (!pourLireLaDonne) {
        signalerErreur(MessageFormatter.getMessage(messages[2], new String[0]));
      }
      // without a usable key from the bounds, pick one among the filtered items
      if (field == null)
      {
        if (!fields.isEmpty())
        {
          field = (HFField)getField((String)fields.get(0));
          Iterator<String> liste = fields.iterator();
          while (liste.hasNext())
          {
            String autreIndex = (String)liste.next();
            HFField autreIdx = (HFField)getField(autreIndex);
            if (autreIdx.isAutoId())
            {
              field = autreIdx;
              break;
            }
            if (autreIdx.getWeight() > field.getWeight()) {
              field = autreIdx;
            }
          }
          if (field.isNotSearchable()) {
            field = getIndexCourant();
          }
        }
        else
        {
          field = getIndexCourant();
        }
      }
    }
    if (field != null)
    {
      idClef = field.getIdentifiant();
      field.setActive(true);
      String chaineMin = "";
      String chaineMax = "";
      if ((valeurMin != null) && (!valeurMin.isValeurNull())) {
        chaineMin = valeurMin.getString();
      }
      if ((valeurMax != null) && (!valeurMax.isValeurNull())) {
        chaineMax = valeurMax.getString();
      }
      borne = new Filtre(clause.toString(), filtreCourant, idClef, chaineMin, chaineMax);
      bornesActives = true;
    }
    return idClef;
  }
  
  public final WDHF getHfSession()
  {
    if (fichierHF == null)
    {
      fichierHF = WDHF_Contexte.getInstance().getSessionHf();
      try
      {
        handle = fichierHF.getFileHandle(getNomFichier());
        etat = 1;
      }
      catch (WDJNIException erreur)
      {
        WDHF_Manager.handleException(erreur, fichierHF);
      }
    }
    return fichierHF;
  }
  
  @Override
  public void setProp(EWDPropriete propriete, WDObjet valeur)
  {
    switch (PropertyIndexMapA.ordinalMap[propriete.ordinal()])
    {
    case 1: 
    case 2: 
    case 3: 
    case 4: 
    case 5: 
      WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[73], propriete.getNom()));
      return;
    }
    super.setProp(propriete, valeur);
  }
  
  public void reset(boolean restaurerConnexion)
  {
    releaseHandles();
    if (restaurerConnexion)
    {
      connexionDefaut = null;
      connectionName = "";
    }
    position = 0;
    changed = false;
    found = false;
    actif = true;
    bornesActives = false;
    etat = (byte)(DeviceInfo.getPlatform() == PlatformType.ANDROID ? 3 : 0);
    code = 16;
    isDirty = false;
    estOuvert = false;
    forceCreate = false;
		estDefini = false;
		enCours = true;
		if (columns != null) {
      Iterator colonnes = columns.values().iterator();
      while (colonnes.hasNext())
      {
        HFField colonne = (HFField)colonnes.next();
        if (colonne != null) {
          colonne.reinit();
        }
      }
    }
    currentColumn = null;
    if (cachedValues != null)
    {
      int i = 0;
      for (int max = cachedValues.length; i < max; i++) {
        cachedValues[i] = null;
      }
      cachedValues = null;
    }
    if (currentValues != null)
    {
      int i = 0;
      for (int max = currentValues.length; i < max; i++) {
        currentValues[i] = null;
      }
      currentValues = null;
    }
    if (keyValues != null)
    {
      int i = 0;
      for (int max = keyValues.length; i < max; i++) {
        keyValues[i] = null;
      }
      keyValues = null;
    }
    borne = null;
    currentItem = null;
    fallbackField = null;
    if (cache != null)
    {
      cache.clear();
      cache = null;
    }
    cachedFlag = null;
  }

  private boolean updateState(HFField colonne, boolean enregistrement, boolean precedent, int type)
  {
    boolean resultat = false;
    WDHF fichier = getHfSession();
    try
    {
      long colHandle = colonne.getHandle();
      if (precedent) {
        resultat = fichier.readPrevious(enregistrement, handle, colHandle, type);
      } else {
        resultat = fichier.readNext(enregistrement, handle, colHandle, type);
      }
      found = fichier.isFound(handle);
      actif = fichier.isActif(handle);
      if (!resultat) {
        WDHF_Manager.reportHandleError(fichier);
      }
    }
    catch (WDJNIException erreur)
    {
      WDHF_Manager.handleException(erreur, fichier);
    }
    if ((resultat) && (found)) {
      return true;
    }
    return false;
  }
	
  public boolean executeWithValues(Object[] parametres, boolean creer)
  {
    WDHF_Connexion conn = getConnexion2("", true, true);
    if (conn == null) {
      return false;
    }
    SqlFormatter dbm = conn.getSqlEngine();
    StringBuffer requete = new StringBuffer(messages[72]);
    requete.append(getNomComplet());
    StringBuffer combineBrut = new StringBuffer();
    StringBuffer chaineDePruneNettoyee = new StringBuffer(messages[71]);
    HFField colonneType = null;
    LinkedList bigDataParams = new LinkedList();
    int isFirst = 0;
    Iterator<HFField> ite = columns.values().iterator();
    HFField colonne;
    while (ite.hasNext())
    {
      colonne = ite.next();
      if (colonne.isComposite()) {
        continue;
      }
      if (colonne.isAutoId())
      {
        long position = (parametres[colonne.getIndex()] instanceof Number) ? 
            ((Number)parametres[colonne.getIndex()]).longValue() : 
            ValueConverter.parseLenientLong(parametres[colonne.getIndex()].toString());
        if ((!creer) || (position == 0L))
        {
          if (columns.size() == 1) {
            chaineDePruneNettoyee.append(messages[70]);
          }
          colonneType = colonne;
          continue;
        }
        if (position < 0L) {
          signalerErreur(MessageFormatter.getMessage(messages[64], String.valueOf(position), getNomFichier()));
          return false;
        }
        colonneType = colonne;
      }
      if (isFirst > 0)
      {
        combineBrut.append(messages[25]);
        chaineDePruneNettoyee.append(messages[25]);
      }
      isFirst++;
      combineBrut.append(colonne.getSqlName(true, dbm));
      int champType = colonne.getType();
      if ((champType != 30) && (champType != 28))
      {
        chaineDePruneNettoyee.append(dbm.formatLiteral(colonne, parametres[colonne.getIndex()], 0));
        continue;
      }
      // text values of these item types are sent as query parameters
      Object valeurCourante = currentValues[colonne.getIndex()];
      if (valeurCourante instanceof WDChaine)
      {
        bigDataParams.add(valeurCourante);
        chaineDePruneNettoyee.append("?");
        continue;
      }
      chaineDePruneNettoyee.append(messages[70]);
    }
    if (combineBrut.length() > 0) {
      requete.append('(').append(combineBrut).append(')');
    }
    requete.append(chaineDePruneNettoyee.toString()).append(")");
    String requeteAExecuter;
    if (creer) {
      requeteAExecuter = dbm.buildName(requete.toString(), getPath(true, dbm));
    } else {
      requeteAExecuter = requete.toString();
    }
    if (!dbm.executeQuery(requeteAExecuter, bigDataParams.toArray()))
    {
      handleError(conn, "");
      return false;
    }
    Object retour = null;
    if (isCurrentValid(conn)) {
      retour = dbm.getConnection();
    }
    if ((!creer) && (colonneType != null))
    {
      if (retour != null) {
        currentValues[colonneType.getIndex()] = retour;
      } else {
        currentValues[colonneType.getIndex()] = new Long(dbm.getColumnSize(this, colonneType));
      }
    }
    return true;
  }
  
  public String filterByValues(HFField colonne, int posParam, String[] valeurs)
  {
    String idElement = null;
    WDHF fichier = null;
    StringBuffer filterBuffer = new StringBuffer("(");
    Object champCourant = null;
    if (colonne.isComposite())
    {
      int nbDescriptions = Math.min(valeurs.length, colonne.getComponentCount());
      Iterator ite = colonne.getComponents();
      for (int i = 0; i < nbDescriptions; i++)
      {
        if (i > 0) {
          filterBuffer.append(messages[5]);
        }
        champCourant = getField((String)ite.next());
        filterBuffer.append(describeItem((HFField)champCourant, valeurs[i], posParam, true, false));
      }
    }
    else
    {
      filterBuffer.append(describeItem(colonne, valeurs[0], posParam, true, false));
    }
    if (estConnecte())
    {
      fichier = getHfSession();
      try
      {
        long colHandle = colonne.getHandle();
        if (posParam == 1) {
          idElement = fichier.filterEqual(handle, colHandle, valeurs);
        } else if (posParam == 2) {
          idElement = fichier.filterLike(handle, colHandle, valeurs);
        } else {
          idElement = fichier.filterExpression(handle, filterBuffer.append(")").toString());
        }
      }
      catch (WDJNIException erreur)
      {
        WDHF_Manager.handleException(erreur, fichier);
      }
      if ((idElement == null) || (idElement.equals(""))) {
        WDHF_Manager.reportHandleError(fichier);
      } else {
        borne = new Filtre("", "", idElement, null, null);
        bornesActives = true;
      }
    }
    else
    {
      filterBuffer.append(")");
      borne = new Filtre(filterBuffer.toString(), "", colonne.getIdentifiant(), null, null);
      bornesActives = true;
      idElement = colonne.getIdentifiant();
    }
    return idElement;
  }
  
  // number of whitespace characters right after the given index
  private int countWhitespace(String clause, int debut)
  {
    int index = debut + 1;
    int nbEspaces = 0;
    int fin = clause.length();
    while ((index >= 0) && (index < fin) && (Character.isWhitespace(clause.charAt(index)))) {
      index++;
      nbEspaces++;
    }
    return nbEspaces;
  }
	
	protected String nomSource;
	
	protected String nom = "";
	
	protected HFField champEnCours = null;
	
	protected boolean parcourir = true;
	
	protected Object[] bufferCourant = null;
	
	protected Object[] bufferAcces = null;
	
	protected Object[] bufferCM = null;
	
	protected boolean flagBornes = false;
	
	protected HFField especeBornes = null;
	
	protected HashMap cacheTableExterne = null;
	
	protected Boolean optionHeritee = null;
	
	protected boolean isTableExterneCompletee = false;
	
	protected boolean nullSupporte = false;
	
	private int index = -1;
	
	public int getCountInfo(){
		// The value is read once, then kept.
		if (index == -1){
			if (estConnecte()){
				WDHF fichierHFCourant = getHfSession();
				try {
					index = (int)fichierHFCourant.getInfoValue(getIdentifiant(), 97);
				} catch (WDJNIException e) {
					WDHF_Manager.handleException(e, fichierHFCourant);
				}
			} else {
				index = 0;
			}
		}
		return index;
	}

	public HFRequest(String p_nom){
		if (DeviceInfo.getPlatform() == PlatformType.ANDROID) {
			etat = 3;
		}
		nom = p_nom;
		defaultName = p_nom;
	}
	
	public void setPending(final boolean pFlagBornes) {
		if (borne != null)
			flagBornes = pFlagBornes;
	}
	
	public WDObjet copy(boolean copierDonnees){
		HFRequest obj=null;
		try {
			obj = (HFRequest)clone(); 
		}catch(CloneNotSupportedException e){
			DebugLog.logException(messages[6],e);
			return null;
		}
		if (columns != null){
			obj.columns = new LinkedHashMap<String, HFField>((int)(columns.size() / 0.75),(float)0.75); 
		    for (String strNom : columns.keySet()){
		    	obj.columns.put(strNom,(HFField)columns.get(strNom).copyFor(obj,copierDonnees)); 
			}
		    if (currentItem != null){
		    	obj.currentItem = (HFField)obj.getField(currentItem.getName()); 
			}
		    if (champEnCours != null){
		    	obj.champEnCours = (HFField)obj.getField(champEnCours.getName()); 
			}
			if (copierDonnees){
				obj.especeBornes = null;
				obj.champEnCours = null;
				obj.bufferCourant = null;
				obj.bufferAcces = null;
				obj.bufferCM = null;
				obj.cacheTableExterne = null;
				obj.requetes = null;
				obj.borne = null;
				obj.position = 0;
				obj.isDirty = false;
				obj.found = false;
				obj.parcourir = true;
				obj.flagBornes = false;
				obj.isTableExterneCompletee = false;
				obj.estOuvert = false;
				obj.parent = null;
				obj.estDefini = true;
				obj.enCours = true;		
			}else{
				if (especeBornes != null){
					obj.especeBornes = (HFField)obj.getField(especeBornes.getName());
				}
				if (bufferCourant != null){
					obj.bufferCourant = (Object[])bufferCourant.clone();
				}
				if (bufferAcces != null){
					obj.bufferAcces = (Object[])bufferAcces.clone();
				}
				if (bufferCM != null){
					obj.bufferCM = (Object[])bufferCM.clone();
				}
				if (cacheTableExterne != null){
					obj.cacheTableExterne = (HashMap)cacheTableExterne.clone();
				}
				if (requetes != null){
					obj.requetes = (ArrayList)requetes.clone();
				}
			}
			obj.fichierHF = null;
			obj.handle = -1;
		} 
		return obj;
	}
	
	/**
	 * Builds the condition string for a value that lists several fields.
	 * 
	 * @param p_valeur Value, its first character is skipped
	 * @param p_operation Operation type
	 * @param p_parcourir Browse direction
	 * @param p_extension Manage the extensions?
	 * @param p_colonnes Columns
	 * @return Condition string
	 */
	public String buildClause(String p_valeur, int p_operation, boolean p_parcourir, boolean p_extension, String[] p_colonnes) {
		StringBuffer chaineProp = new StringBuffer(""); //$NON-NLS-1$
		 
		String valeurProp = p_valeur.substring(1,p_valeur.length());
	    String strCarSpec = ""; //$NON-NLS-1$			
	   		    
		// Trailing special character is kept apart and added back to each value.
	    if (valeurProp.endsWith(String.valueOf('\u0000')) || valeurProp.endsWith(String.valueOf('\uffff'))){
	    	strCarSpec = valeurProp.substring(valeurProp.length() - 1); 
    		valeurProp = valeurProp.substring(0, valeurProp.length() - 1); 
	    }
	    
		// Reset context.
		WDAppelContexte.getContexte().reset();
		
		String[] tabColNom = StringUtils.split(valeurProp,String.valueOf('\u001D')); 
	    for (int i=0;i<tabColNom.length;i++){
	    	String[] tabValeurs = StringUtils.split(tabColNom[i], String.valueOf('\u001F')); 
	    	if (i>0){
	    		chaineProp.append(messages[5]);
	    	}
	    	HFField champ = (HFField)getField(tabValeurs[0]);
	    	Object objValeur =  champ.convertValue(new WDChaine(tabValeurs[1]));

	    	if (!strCarSpec.equals("")){ //$NON-NLS-1$
	    		objValeur = objValeur.toString() + strCarSpec; 
	    	}
	    	chaineProp.append(describeItem(champ, objValeur, p_operation, p_parcourir, p_extension, false));
	    }
		return chaineProp.toString();
	}
	
	public boolean appendCondition(HFField p_table, WDObjet p_valeur, boolean p_parcourir, boolean p_extension, long p_param) {
		boolean supprimer = (p_param & 4096)!=4096;
		boolean varier = (p_param & 2097152)==2097152;
		
		WDObjet oValeurFinale = p_valeur;
		if (p_table!=null){
			if (p_table.isLookup()){
				oValeurFinale = convertirValeur(p_table, p_valeur);
			}
		}
		if (!supprimer && oValeurFinale.opEgal("")) { //$NON-NLS-1$
			if (varier)
				p_param-=2097152;
			return basculerSansRequete(p_table,p_parcourir,p_extension,p_param-4096);
		}

		// La valeur ne correspond pas à un champ de la table
		if (p_table == null)
			return false;

		// Est connecté ?
		if (estConnecte()){
			return executerRequete(p_table,oValeurFinale,p_parcourir,p_extension, (int)p_param);
		}
		// Non connecté donc on utilise le buffer
		Object oValeurGeree = p_table.convertValue(oValeurFinale);
		boolean bMaj = (p_param & 8192) == 8192;
		boolean bFlage = (p_param & 16384) == 16384;
		DbRecordSet pListeRecherche = p_table.getRecordSet(); 
		if (pListeRecherche!=null){
			if (bMaj){
				if ((pListeRecherche.getText().equalsIgnoreCase(oValeurGeree.toString())) && pListeRecherche.isOpen()){
					// La requete est encore exploitable alors on l'exploite
					if (pListeRecherche.isExplicit() == supprimer){
						if (p_parcourir == pListeRecherche.isReverse() || pListeRecherche.isCompleted()){
							Object[] datas;
							if (p_parcourir == pListeRecherche.isReverse()){
								datas=pListeRecherche.getRecords(this);
							}else{
								datas=pListeRecherche.getRecordsReverse(this);
							}
							if (datas!=null){
								setValeurs(datas,p_extension);
								return true;
							}else{
								return false;
							}
						}
					}
				}
			}else{
				pListeRecherche.setPosition(position);
				p_table.setRecordSet(null);
			}
		}
		
		WDHF_Connexion cnx=getConnexion("",true,true); 
		if (cnx==null){
			return false;	
		}
		
		String struct = cnx.getFormatter().getColumnList(this);
		String strNomTable = getTableName(p_table, p_parcourir);
		StringBuffer cond = new StringBuffer(messages[42]);
		if (p_table.isLookup()){
			WDAppelContexte.getContexte().reset();
			if (oValeurGeree.toString().startsWith(String.valueOf('\u0002'))){ 
				if (supprimer){
					cond.append("(").append( //$NON-NLS-1$
							buildClause(oValeurGeree.toString(), 1, p_parcourir, true, null)).
								append(")"); //$NON-NLS-1$
				}else{
					cond.append("(").append( //$NON-NLS-1$
							buildClause(oValeurGeree.toString(), 2, p_parcourir, true, null)).
								append(")"); //$NON-NLS-1$
				}
			}else{
				HFField ptrChampOrigin = (HFField)getField(p_table.getParentName());
				if (supprimer){
					// Requête inverse
					cond.append(describeItem(ptrChampOrigin, oValeurGeree, 1, p_parcourir, true, false));
				}else{
					// Requête directe
					cond.append(describeItem(ptrChampOrigin, oValeurGeree, 2, p_parcourir, true, false));
				}
				cond.append(messages[43]);
				cond.append(describeItem(ptrChampOrigin, oValeurGeree, 4, p_parcourir, true, false));
			}
		}else{
			if (supprimer){
				cond.append(describeItem(p_table, oValeurGeree, 1, p_parcourir, true, false));
			}else{
				cond.append(describeItem(p_table, oValeurGeree, 2, p_parcourir, true, false));
			}
			cond.append(messages[43]);
			cond.append(describeItem(p_table, oValeurGeree, 4, p_parcourir, true, false));
		}
		cond.append(")"); //$NON-NLS-1$

		// Ajout de bornes.
		if (hasBornes() && (p_table.getName().equals(borne.getName()) || bFlage)){
			p_table.setFlagged(true);
			cond.append(messages[5]).append(borne.getValue());
		}else if (borne != null && (!p_table.getName().equals(borne.getName())))
			p_table.setFlagged(false);
		
		// Gestion des éventuelles tables externes.
		Object[] liens = getLinkedItems(p_table);
		String strClauseExterne = "";//$NON-NLS-1$
		if (liens != null)
			strClauseExterne = joinValues(liens,p_parcourir);
		
		// Crée un lien.
		DbRecordSet liaison = new DbRecordSet(p_table,position,oValeurGeree.toString(),supprimer,varier);
		int nNbRec=liaison.getSize();
		if (!estDefini)
			nNbRec=-1;
		// On sauvegarde la liaison dans le champ
		p_table.setRecordSet(liaison);
		liaison.setCurrent(p_parcourir);
		
		String strRequete = cnx.getFormatter().buildUrl(struct, strNomTable, cond.toString(), strClauseExterne, nNbRec);
		// On joue la requête
		if(!tryConnect(strRequete,cnx,true)){
			return false;
		}
		
		// On compte les enregistrements de la liaison
		int nTailleLiaison = liaison.getSize();
		int nVraiePosition = 0;
		// On récupère le vrai numéro de l'enregistrement
		nVraiePosition = cnx.getFormatter().indexOfColumn(this, liaison);
		if (nVraiePosition>=nTailleLiaison || nVraiePosition>0){
			liaison.setReverse(!estDefini);
			Object[] buffer=liaison.getRecords(this);
			if (buffer == null)
				return false;
			setValeurs(buffer,p_extension);
		}else{
			if (nVraiePosition==-1){
				// On a probablement une erreur
				handleError(cnx, ""); //$NON-NLS-1$
			}
			found=false;
			parcourir=true;
			return false;
		}
		return found;
	}
	
	protected final String getName2(){
		return alias;
	}
	
	/**
	 * Initialize the status according to the connection.
	 * 
	 * @param p_cnx Connection
	 */
	protected final void initConnection(WDHF_Connexion p_cnx){
		if (!p_cnx.isLocal()){
			releaseHandles();
			fichierHF = null;
			handle = -1;
			if (DeviceInfo.getPlatform() == PlatformType.ANDROID) {
				if (p_cnx.getCode() == 17) {
					etat = 3;
					code = 17;
				} else  
					etat = -1;
			} else
				etat = 0;
			code = p_cnx.getCode();			
		} else {
			etat = 1;
			code = p_cnx.getCode();
		}
	}
	
	/**
	 * Crée une copie de cette HFRequest enfant
	 */
	protected HFRequest createChild(final String pNom) {
		final HFRequest pEnfant = new HFRequest(pNom);
		pEnfant.setNomSource(nomSource);
		if (optionHeritee != null)
			pEnfant.optionHeritee = optionHeritee;
		pEnfant.setNullSupporte(nullSupporte);
		for (final Iterator<HFField> pIt = this.columns.values().iterator();pIt.hasNext();) {
			final HFField pChamp = pIt.next(); 
			pEnfant.registerItem(pChamp.duplicate());
		}
		return pEnfant;
	}
	
	/**
	 * Write the changes.
	 * 
	 * @return {@code true} if the write was valid
	 */
	public boolean writeChanges() {
		StringBuffer where = new StringBuffer(messages[44]).append(getNomComplet()); //$NON-NLS-1$
		StringBuffer keyCheckCond = new StringBuffer(messages[42]); //$NON-NLS-1$
		int iCpt = 0;
		HFField e = null;
		for (Iterator iter = columns.values().iterator(); iter.hasNext();){
			e = (HFField)iter.next();
			
			// Lookup field
			if (e.isLookup()) {
				continue;
			}
			
			// Hidden field
			if (e.isHidden()) {
				continue;
			}
			
			if (!e.isUniqueKey() && !e.isAutoId()){
				if (iCpt != 0)
					keyCheckCond.append(messages[5]);
				iCpt++;
				keyCheckCond.append(describeItem(e, bufferCourant[e.getIndex()], 1, true, true, true));
			}else{
				// This field alone makes the condition.
				keyCheckCond = new StringBuffer(messages[42]); //$NON-NLS-1$
				keyCheckCond.append(describeItem(e, bufferCourant[e.getIndex()], 1, true, true, true));
				break;
			}
		}
		
		// Build the final query.
		StringBuffer sqlQuery = where.append(keyCheckCond.toString()).append(")"); //$NON-NLS-1$
		// Get the connection that does the query.
		WDHF_Connexion ptrCnx = getConnexion("", true, true); //$NON-NLS-1$
		
		// An error has occurred.
		if (ptrCnx == null)
			return false;
		
		if (!ptrCnx.getFormatter().supportsFeature(sqlQuery.toString(),1)) {
			handleError(ptrCnx, ""); //$NON-NLS-1$
			return false;
		}
		return true;
	}
	
	/**
	 * Returns all the values currently loaded into the cache.
	 * 
	 * @return Content of the buffer
	 */
	public Object[] getRecords() {
		if (estConnecte()) {
			WDHF fichier = getHfSession();
			try {
				return fichier.fetchRecords(this, columns.values().iterator(), columns.size());
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, fichier);
			}
			return null;
		} else {
			if (bufferAcces == null && isRequete()){ 
				// On n'a pas d'accés en cours on prend le premier du paquet courant
				basculerSansRequete(getIndexCourant(),true,true,8192L);
			}
			if (bufferAcces == null){
				// Il reste null on s'appuie alors sur le buffer de travail
				bufferAcces = getValues();
			}
			return bufferAcces;
		}
	}
	
	/**
	 * Removes a field.
	 * 
	 * @param p_nom Field name
	 * @return {@code true} if removed
	 */
	public boolean removeItem(String p_nom) {
		if (estConnecte()) {
			WDHF fichier = getHfSession();
			try {
				boolean ret = fichier.removeField(handle, p_nom);
				if (!ret) {
					WDHF_Manager.reportHandleError(fichier);
				}
				return ret;
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, fichier);
			}
		}
		WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
		ctx.setContexteInfo(new HFInfo(73001,MessageFormatter.format(messages[11],MessageFormatter.getMessage(messages[76])),getLabel()));
		return false;
	}

	/*
	 * Classe de gestion des requêtes HF.
	 */
	
	protected Object[] anciennesValeurs = null;
	protected Object[] nouvellesValeurs = null;
	
	protected Object[] cleUnique = null;

	/**
	 * Fonction interne appelée par l'API pour fermer une requête HF
	 * @return Vrai en cas de succès.
	 */
	public boolean release2()
	{
	  boolean rc = false;
  	if( estConnecte())
  	{
      WDHF hf = getHfSession();
  		try
  		{
  			rc = getHfSession().releaseQuery( handle);
  			if( !rc)
  			{
  				WDHF_Manager.reportHandleError( hf);
  			}
  		}
  		catch(WDJNIException e)
  		{
  			WDHF_Manager.handleException(e,hf);
  		}
  	}
  	else
	  {
			// In disconnected mode, closing only switches bounds off and re-applies the filter.
			// This always succeeds.
			if(	(borne != null) &&
					hasBornes())
			{
				// Bounds are turned off before re-applying the filter so that the bound is no
				// longer taken into account.
				bornesActives = false;
				appliquerFiltre();
			}
			rc = true;
	  }
  	return rc;
	}

	/**
	 * Procedure interne à l'API permettant d'écrire un blob
	 */
	public boolean writeBlob(HFField poBlob,String fileName,int position,String password)
	{
		File file = null;
		boolean rc = false;
		// An empty file name leaves file null, so the blob value is taken from the field itself.
		if(!fileName.equals(""))
		{
			file = fr.pcsoft.wdjava.file.RuptureLiaison.getFile(fileName);
		}
		if(poBlob.getType()!=30)
		{
			WDErreurManager.declencherErreur(MessageFormatter.format(messages[39],poBlob.getName(),getName()));
		}
		if( estConnecte())
		{
	    WDHF hf = getHfSession();
			try
			{
				rc = hf.setBlob(handle,poBlob.getNativeId(),fileName,position,password);
				if(!rc)
				{
					WDHF_Manager.reportHandleError( hf);
				}
			}
			catch(WDJNIException e)
			{
				WDHF_Manager.handleException(e,hf);
			}			
		}
		else
		{
			// The first disconnected write snapshots the current values, and later writes update
			// that pending copy.
			if(nouvellesValeurs == null)
			{
				nouvellesValeurs = getValues();
			}
			if(file==null)
			{
				nouvellesValeurs[poBlob.getIndex()] = poBlob.getValue();
			}
			else
			{
				// on lit le contenu du fichier pour en faire un champ Blob
				try {
          nouvellesValeurs[poBlob.getIndex()] = new WDChaine(StreamUtils.openInputStream(file,null));
        } catch (NumberedFile e1) {
          WDErreurManager.declencherErreur(e1.getMessage());
          return false;
        }
			}
			rc = true;
		}
		return rc;
	}

	/**
	 * Suppréssion de la donnée en cours
	 */
	public final boolean removeEntry(Integer piDataID,boolean pbSupHF,boolean pbTraceExc)
	{
	  boolean bOk;
	  // The id -1 is rejected before the session or the cache is touched.
	  if(piDataID==-1) return false;
	  bOk = true;

	  // When pbSupHF is false, only the cache entry is dropped and the result is true.
	  if( pbSupHF)
	  {
	    WDHF hf = getHfSession();
			try
			{
				bOk = hf.deleteEntry(piDataID);
				if(!bOk)
				{
					if(pbTraceExc)
					{
						WDHF_Manager.reportHandleError( hf);
					}
				}
			}
			catch(WDJNIException e)
			{
				WDHF_Manager.handleException(e,hf);
			}			
	  }
	  
	  // The cache entry is removed even when the deletion failed.
	  if(cache!=null)
	  {
	    cache.remove(piDataID);
	  }
	  return( bOk);
	}

	/**
	 * Parcours de la requête à partir d'une rubrique
	 * @param poChampMere Rubrique de parcours
	 * @param pbRechercheCourant Sens de parcours demandé
	 * @param pbRazRelatives Transmis lors de l'affectation des valeurs lues
	 * @param lNombre_enreg Nombre d'enregistrements à avancer
	 * @param plOffset Transmis au parcours en mode connecté
	 * @return Vrai si un enregistrement a été lu
	 */
	public boolean browse(HFField poChampMere,boolean pbRechercheCourant,
				boolean pbRazRelatives, long lNombre_enreg,long plOffset)
	{
		if(poChampMere == null) return false;

		if(estConnecte())
		{
			// In connected mode, browsing is delegated, and the offset is narrowed to int.
			return( fetchItem( poChampMere,pbRechercheCourant,
		                     pbRazRelatives, lNombre_enreg,(int)plOffset));
		}
		
		DbRecordSet recordSet = poChampMere.getRecordSet();
		
		if(recordSet == null)
		{
			signalerErreur(MessageFormatter.format(messages[12], poChampMere.getName(), this.getName()));
		}
			
		final boolean branchASC = recordSet.isAscending();
		// Direction is taken relative to the record set's stored order, so a forward request on a
		// descending set reads backward in it.
		boolean browseReq = (branchASC)?pbRechercheCourant:!pbRechercheCourant;
	
		updatePosition: 
		{		
			// The record set is behind this request's position, so its loaded rows are skipped.
			// The block is left to rebuild the query from the reference values set here.
			if(recordSet.getPosition()<position)
			{
				recordSet.setPosition(position);
				recordSet.setCursor(-1);
				recordSet.setAscending(pbRechercheCourant);
				
				// After a change, the reload is anchored on the unique key when there is one, and
				// otherwise on the values read before the change.
				if(this.changed)
				{
					if(cleUnique!=null)
					{
						recordSet.setReferenceValues(cleUnique);
					}
					else
					{
						recordSet.setReferenceValues(anciennesValeurs);
					}
				}
				break updatePosition;
			}

			// Lecture dans les lignes déjà chargées
			Object[] rows = null;

			if(lNombre_enreg == 1)
			{
				if(browseReq)
				{
					rows = recordSet.nextRow(this);
				}
				else
				{
					rows = recordSet.previousRow(this);
				}
			}
			else
			{
				if(browseReq)
				{
					rows = recordSet.skipForward((int)lNombre_enreg, this);
				}
				else
				{
					rows = recordSet.skipBackward((int)lNombre_enreg, this);
				}
			}

			if(rows != null)
			{				
				setValeurs(rows, pbRazRelatives);
				
				return true;
			}

			// Everything has been loaded and the end is reached, so no query is needed.
			if( recordSet.isComplete() && ( recordSet.isAtEnd()))
			{
				return false;
			}

			if( ((browseReq) && ( recordSet.isAtEnd()))
			    ||
			    ((!browseReq) && (recordSet.getCurrentIndex()==0))
			    ||
			    ((recordSet.isPartial()) && (!recordSet.canFetchMore()))
			  )
			{
				// At a boundary of the loaded rows, stop only if there is no condition and no more
				// partial fetch is possible. Otherwise fall through and query again.
				if( (recordSet.getCondition() == null) &&
				    !((recordSet.isPartial()) && (recordSet.canFetchMore())) )
				{
					return false;
				}
			}

			recordSet.setPosition( this.position);
			recordSet.setCursor( -1);
			recordSet.setAscending( pbRechercheCourant);
		}

		// The set is marked incomplete before it is filled again by the new query.
		recordSet.setComplete(false);
		WDHF_Connexion connexion = getConnexion2("",true,true); 

		if(connexion == null) return false;

		String tableName = connexion.getSqlFormatter().getTableName(this);
		String whereClause = getClauseRubrique(poChampMere, recordSet.isAscending());
		Object[] order = getRubriquesCle(poChampMere);
		String column = "";
		String where = "";
		
		if((order != null) && (order.length>0))
		{
		  Object[] values = null;
			if(recordSet.getKeyValues() == null)
			{
			  values = anciennesValeurs;
			}
			else
			{
			  values = recordSet.getKeyValues();
			}

			// No key values can anchor the WHERE clause, so there is nothing to browse from.
			if(values == null) return false;
			
			where = getClauseValeurs(order, recordSet.isAscending(), values);
			
			if( hasBornes() && poChampMere.isFiltered())
			{
				where+=messages[5]+borne.getSqlCondition();
			}
      column = getClauseTri(order,recordSet.isAscending());
		}

		// Nombre maximal d'enregistrements avancés par requête
		final long IN_NB = 100;
    long cursorAvance = 0;
		if(lNombre_enreg > 1)
		{
			recordSet.setBuffered(false);
      // Worked example: 5 records gives cursorAvance 4, and 250 records gives cursorAvance 100, so
      // one query never advances more than IN_NB records.
      cursorAvance = (lNombre_enreg > IN_NB)? IN_NB: lNombre_enreg-1;
		}

    String sSqlRequest;
		if(lNombre_enreg > 1)
		{
			// Number of rows to skip before the fetched block: 250 - 100 - 1 = 149, while 5 - 4 -
			// 1 = 0. With 0, no skip query is needed.
			long lOffsetFirst = lNombre_enreg - cursorAvance - 1;
			long lOffsetLast  = recordSet.getSize();

			SqlFormatter formatter = connexion.getSqlFormatter();
			if( formatter.supportsOffset())
			{
			  HFField poField;
			  
			  poField = getIndexCourant();
			  sSqlRequest = formatter.buildSelect( tableName,whereClause,where,column,
			                       lOffsetFirst,lOffsetLast,
			                       poField.getSqlName(true, formatter),
			                       pbRechercheCourant);
			}
			else
			{
        // Without offset support, a non-zero skip is done in two queries. The first reads only the
        // key columns to find the starting row, and the second filters on that row's key.
        if(lOffsetFirst != 0)
			  {
			    StringBuffer colList = new StringBuffer(" ");
			    for(int i=0;i<order.length;i++)
			    {
			      if(i>0)
			      {
			        colList.append(messages[25]);
			      }
			      colList.append(((HFField)order[i]).getSqlName(true, formatter));
			    }
			    String sSelectList = colList.toString();
		      String sSubSqlRequest = formatter.buildSelect(sSelectList,whereClause,where,column,(int)lOffsetFirst);
		      // On dégroupe en 2 requêtes.
		      // 1ère requête : on ne projette que la clé.
		      if( tryConnect(sSubSqlRequest,connexion,true) )
		      {
		        // Reconstitue le tableau de résultat
		        Object[] oRow = formatter.readKeyRow( order,columns.size(),(int)lOffsetFirst);

		        if(oRow!=null)
		        {
		          // Passe à la 2eme requête ... avec clause supplementaire
		          sSqlRequest = formatter.buildSelect(tableName,whereClause,
		                               getClauseValeurs(order,pbRechercheCourant,oRow),
		                               column,(int)lOffsetLast);
		        }
		        else
		        {
		          found = false;
		          actif = true;
		          if(formatter.getErrorCode() != 0)
		          {
		            handleError(connexion,"");
		          }
		          return false;
		        }
		      }
		      else
			    {
				    return( false);
			    }
			  }
			  else
			  {
          sSqlRequest = formatter.buildSelect(tableName,whereClause,where,column,(int)lOffsetLast);
			  }
			}
		}
		else
		{
		  sSqlRequest = connexion.getSqlFormatter().buildSelect(tableName,whereClause,where,column,recordSet.getSize());
		}

		if( tryConnect(sSqlRequest,connexion,true) )
		{					
			int nbUpdate = recordSet.getSize();

			// Recherche des données et sauvegarde en cache des valeurs recuperer pour
			// ne pas avoir à les relire une seconde fois avec NextRec
			int j = connexion.getSqlFormatter().fetchRows(this,recordSet);
			if(j < nbUpdate)
			{
				// A count of 0 or less means no row was read. Only -1 is reported as an error.
				if(j<=0)
				{
					if(j == -1)
					{
						handleError(connexion,"");
					}
					found = false;
					actif = true;
					return false;
				}

				if(cursorAvance == 0)
				{
					if(j <= 0)
					{
						actif = true;
						return false;
					}
				}
				else if(j < cursorAvance+1)
				{
					actif = true;
					return false;
				}
			}

			if(cursorAvance > 0)
			{
				// The cursor is placed one before row index cursorAvance so that the following
				// nextRow call reads that row; for example, cursorAvance 4 gives cursor 3.
				recordSet.setCursor((int)(cursorAvance - 1));
			}
			Object[] rows = recordSet.nextRow(this);
			if(rows == null) return false;

			setValeurs(rows,pbRazRelatives);

			// setValeurs decides the result through found, so a row can be read and still yield
			// false.
			return this.found;
		}
		
		return false;
	}

	  /**
	   * Parcours de la requête à partir d'une rubrique, avec prise en compte
	   * des options de sélection transmises dans plLigne.
	   * @param poChampAuto Rubrique de parcours
	   * @param pbDirectionASC Sens de parcours
	   * @param pbMemoFlag Transmis lors de l'affectation des valeurs lues
	   * @param plLigne Options de parcours
	   * @return Vrai si un enregistrement a été lu
	   */
	  public boolean browseFlagged(HFField poChampAuto, boolean pbDirectionASC,
	                            boolean pbMemoFlag, long plLigne)
	  {
   	if(poChampAuto == null) return false;
   	
   	if(estConnecte())
   	  return updateState(poChampAuto, pbDirectionASC, pbMemoFlag, (int)plLigne);
   	
   	// Both option bits are tested independently in plLigne.
   	boolean bSelection         = ((plLigne & 0x2000L) == 0x2000L);
   	boolean bSelectionFiltreToo= ((plLigne & 0x4000L) == 0x4000L);

   	if( (poChampAuto.getRecordSet() != null) )
   	{
   		DbRecordSet retour = poChampAuto.getRecordSet();
   		
   		if(bSelection)
   		{
   			// Already loaded rows are reused only without a condition, in the same direction and
   			// once the set is at its end.
   			if((retour.getCondition()==null) &&
   			   (pbDirectionASC == retour.isAscending()) &&
   			   (retour.isAtEnd()))
   			{
   				Object[] rowFlag = null;

   				if(pbDirectionASC == retour.isAscending())
   				{
   					rowFlag = retour.firstRow(this);
   				}
   				else
   				{
   					rowFlag = retour.lastRow(this);
   				}

   				if(rowFlag != null)
   				{
   					setValeurs(rowFlag,pbMemoFlag);
   					return true;
   				}
   				else return false;
	      	}
	      }
	      else
	      {
	      	// Otherwise the set is detached from the item so that a new one is built by the query
	      	// below.
	      	retour.setPosition(this.position);
	      	poChampAuto.setRecordSet(null);
	      }
	   }


	   WDHF_Connexion connexion = getConnexion2("",true,true);
	   if(connexion == null) return false;
	   String sSqlRequest = null;

	   String tableName   = connexion.getSqlFormatter().getTableName(this);
	   String whereClause = getClauseRubrique(poChampAuto,pbDirectionASC);
	   Object[] rRa     = getRubriquesCle(poChampAuto);
	   String column    = "";
	   String where     = "";

	   if((rRa != null) && (rRa.length>0))
	   {
	  	// The filter is applied when the bound is on this item, or when bit 0x4000 asks for it on
	  	// any item.
	  	if( hasBornes() &&
	  	    (borne.getItemName().equals(poChampAuto.getName()) || bSelectionFiltreToo) )
	  	{
	  		poChampAuto.setFiltered(true);
	  		where = messages[3]+borne.getSqlCondition();
	  	}
	  	else if( (borne != null) && !poChampAuto.getName().equals(borne.getItemName()) )
	  	{
	  		poChampAuto.setFiltered(false);
	  	}
	  	column = getClauseTri(rRa,pbDirectionASC);
	   }

	   DbRecordSet newRecordSet = new DbRecordSet(poChampAuto,this.position);
	   int nbLigne = newRecordSet.getSize();
	   // When the request is not defined, the row limit is -1 and the set is marked unlimited
	   // below.
	   if(!estDefini)
	   {
	   	nbLigne = -1;
	   }

	   sSqlRequest = connexion.getSqlFormatter().buildSelect(tableName,whereClause,where,column,nbLigne);
	   if( tryConnect(sSqlRequest,connexion,true) )
	   {
	  	poChampAuto.setRecordSet(newRecordSet);
	  	newRecordSet.setAscending(pbDirectionASC);

		  int nbUpdate = newRecordSet.getSize();
		  // Recherche des données et sauvegarde en cache des valeurs recuperer pour
		  // ne pas avoir à les relire une seconde fois avec NextRec
		  int j = connexion.getSqlFormatter().fetchRows(this,newRecordSet);

		  if(j < nbUpdate)
		  {
		  	if(j<=0)
		  	{
		  		if(j==-1)
		  		{
		  			handleError(connexion,"");
		  		}
		  		found = false;
		  		actif = true;
		  		return false;
		  	}
		  }
		  newRecordSet.setUnlimited(!estDefini);
		  Object[] rows = newRecordSet.firstRow(this);
		  if(rows == null) return false;
		  setValeurs(rows,pbMemoFlag);

		  return this.found;
	   }
	   
	   return false;
	}

	/**
	 * Liste des rubriques, indexées par nom.
	 */
	protected LinkedHashMap<String, HFField> rubs			 = new LinkedHashMap<String, HFField>();

	/** Rubrique primaire */
	protected HFField						 primaryItem		 = null;

	/** Rubrique sélectionnée pour la lecture ou la recherche */
	protected HFField						 rubCurrent			 = null;

	/** Indique si l'ouverture a été demandée avec le mode 1 */
	protected boolean						 byForce			 = false;

  private boolean executeOperation(final HFField hfField, final WDObjet wdObjet2, final boolean locked, final boolean secondVariant, final int mode) {
    boolean result = false;
    final WDHF h = getHfSession();
    try {
      final long address = hfField.getHandle();
      if (secondVariant) {
        // secondVariant selects the alternative search call. Both calls take the same arguments.
        result = h.rechercherAlternatif(locked, handle, address, wdObjet2, mode);
      } else {
        result = h.rechercher(locked, handle, address, wdObjet2, mode);
      }
      found = h.isTrouve(handle);
      actif = h.isActif(handle);
      if (!result) {
        WDHF_Manager.traiterErreur(h);
      }
    } catch (WDJNIException e) {
      WDHF_Manager.traiterException(e, h);
    }
    // Success requires both a completed native search and a found record. The found and active
    // flags are refreshed after any completed call, but they keep their old values if the call
    // throws.
    return result && found;
  }

  public final boolean hasPrimaryItem() {
    return this.primaryItem != null;
  }

  @Override
  public WDChaine getConnexion() {
    return new WDChaine(this.getName2());
  }

  public boolean applyItemOption(final HFField _colum, int _option) {
    if (estConnecte()) {
      WDHF h = getHfSession ();
      boolean bResult;
      try {
        bResult = h.activerRubrique(handle, _colum.getHandle(), _option);
      } catch (WDJNIException e) {
        WDHF_Manager.traiterException(e, h);
        bResult = false;
      }
      if (bResult == false)
        WDHF_Manager.traiterErreur(h);
      return bResult;
    } else {
      // When not connected, the option is applied locally by saving the current position on the
      // field. Option 16384 marks the field as filtered, but only while a bound is set.
      if (_colum.getCurseur() != null)
        _colum.getCurseur().setPosition(position);
      final PositionRubrique memo = new PositionRubrique(_colum,
          position);
      _colum.setPositionRubrique(memo);
      memo.setValide(true);
      if (_option == 16384 && borne != null)
        _colum.setFiltree(true);
      return true;
    }
  }

  public boolean reportProgress(long _size, WDJaugeJNI _progress) {
    if (estConnecte()) {
      WDHF h = getHfSession ();
      try {
        boolean bResult = h.traiterAvecJauge( handle , _size , _progress );
        if (bResult == false)
          WDHF_Manager.traiterErreur(h);
        return bResult;
      } catch (WDJNIException e) {
        WDHF_Manager.traiterException(e, h);
      }
    }

    // This is reached both when not connected and when the native call threw. Either way error
    // 73001 is recorded and false is returned.
    WDHF_Contexte.getInstance()
        .ajouterErreur(new HFInfo(
            73001,
            MessageFormatter.formater(messages[11], WDAppelContexte.getContexte().getNomTraitement()), getNomLogique()));
    return false;
  }

  public final boolean setAutoFlush(final boolean b) {
    boolean resultat = true;
    if (estConnecte()) {
      final WDHF h = getHfSession();
      try {
        resultat = h.setOption(handle, b);
        if (!resultat) {
          WDHF_Manager.traiterErreur(h);
        }
      } catch (WDJNIException e) {
        WDHF_Manager.traiterException(e, h);
      }
    }
    // When not connected, nothing is applied and the result is true.
    return resultat;
  }

  public final String getFileName() {
    // This never returns null.
    return (this.nom == null)?"":this.nom;
  }

  /***
   * Retourne les rubriques liées à une rubrique.
   *
   * @param _variable
   *          Rubrique à partir de laquelle on cherche les autres
   * @return les rubriques liées, la rubrique passée en premier
   */
  public Object[] getLinkedItems(HFField _variable) {
    // A null field gives an empty array. Without a primary item, the list is built from the
    // registered fields. Otherwise the result is the field alone, or the field followed by the
    // primary item.
    if (_variable == null)
      return new HFField[0];
    else if (primaryItem == null) {
    	boolean variablePrimaireTrouvee = false;
      ArrayList<HFField> alRubs = new ArrayList<HFField>();
      ArrayList<String> alNoms = new ArrayList<String>();
      alRubs.add(_variable);
      alNoms.add(_variable.getNom());
      estDefini = true;

      // position d'insertion des rubriques de type 2 (avant la première rubrique de type 0 retenue)
      int posVarIndex = -1;
      for (HFField col : rubs.values()) {
        if (col.getNom().equals(_variable.getNom()))
          continue;

        // The first unique field ends the scan and is returned paired with the passed field.
        // Everything gathered so far is dropped.
        if (col.estUnique()) {
          if (col.getNom().equals(_variable.getNom()))
            return new HFField[] { _variable };
          return new HFField[] { _variable, col };
        }

        if (col.getTypeIndex() == 1) {
          // A composite field is skipped if any of its component names is already taken. If it is
          // kept, all of its component names are recorded.
          if (col.estCompose()) {
            boolean bTrouve = false;
            Iterator<?> itVarComposantes = col.getComposantes();
            while (itVarComposantes.hasNext())
              if (alNoms.contains(itVarComposantes.next().toString())) {
                bTrouve = true;
                break;
              }

            if (!bTrouve) {
              // Each type-1 field goes in at index 1, so several of them end up in reverse order
              // of registration, right after the passed field.
              alRubs.add(1, col);
              Iterator<?> itVarInd = col.getComposantes();
              while (itVarInd.hasNext())
                alNoms.add(itVarInd.next().toString());
            }
          } else if (!alNoms.contains(col.getNom())) {
            alRubs.add(1, col);
            alNoms.add(col.getNom());
          }
          variablePrimaireTrouvee = true;
        } else if (col.getTypeIndex() == 2) {
          if (col.estCompose()) {
            boolean bTrouve = false;
            Iterator<?> itVarComposantes = col.getComposantes();
            while (itVarComposantes.hasNext())
              if (alNoms.contains(itVarComposantes.next().toString())) {
                bTrouve = true;
                break;
              }

            if (!bTrouve) {
              // Type-2 fields go before the first type-0 field that was kept. For example, fields
              // A (type 0) then B (type 2) give [field, B, A].
              if (posVarIndex == -1)
                alRubs.add(col);
              else
                alRubs.add(posVarIndex, col);
              Iterator<?> itVarInd = col.getComposantes();
              while (itVarInd.hasNext())
                alNoms.add(itVarInd.next().toString());
            }
          } else if (!alNoms.contains(col.getNom())) {
            if (posVarIndex == -1)
              alRubs.add(col);
            else
              alRubs.add(posVarIndex, col);
            alNoms.add(col.getNom());
          }
        } else if (col.getTypeIndex() == 0) {
          // Memo fields and names already present are never added.
          if ( !col.estMemo( ) && !alNoms.contains(col.getNom())) {
            if (posVarIndex == -1)
              posVarIndex = alRubs.size();
            alRubs.add(col);
            alNoms.add(col.getNom());
          }
        }
      }
      // This ends true only if at least one type-1 field was seen.
      estDefini = variablePrimaireTrouvee;
      // ArrayList.toArray() returns an Object[], not an HFField[], so callers cannot cast this
      // result to HFField[].
      return alRubs.toArray();

    } else if (primaryItem .getNom().equals(_variable.getNom()))
      return new HFField[] { _variable };
    else
      return new HFField[] { _variable, primaryItem  };
  }

  public boolean performAction(int _order, WDJaugeJNI _progress, int _orderTotal) {
    if (estConnecte()) {
      WDHF h = getHfSession ();
      try {
        boolean bReturn = getHfSession ().executerAvecJauge(handle, _order, _progress, _orderTotal);
        if (bReturn == false)
          WDHF_Manager.traiterErreur(h);
        return bReturn;
      } catch (WDJNIException e) {
        WDHF_Manager.traiterException(e, h);
      }
    }

    // This is reached both when not connected and when the native call threw. Either way error
    // 73001 is recorded and false is returned.
    WDHF_Contexte.getInstance().ajouterErreur(new HFInfo(73001, MessageFormatter.formater(messages[11], WDAppelContexte.getContexte().getNomTraitement()), getNomLogique()));
    return false;
  }

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		// correspondance entre l'ordinal de la propriété et les cas traités
		switch(PropertyIndexMapA.ordinalMap[propriete.ordinal()])
		{
			case 1 :
				return new WDBooleen(testerEtat());
			case 2 :
				return new WDEntier4(lireEntier(16));
			case 3 :
				return new WDEntier4(lireEntier(18));
			case 4 :
				return new WDEntier4(lireEntier(17));
			case 5 :
				return new WDChaine(lireChaineHf(2));
			case 6 :
				return new WDChaine(getNomLogique());
			case 7 :
				return new WDEntier4(72);
			default :
				return super.getProp(propriete);
		}
	}

  public void registerItem(HFField pColonne)
  {
    // les rubriques sont identifiées par leur nom normalisé
    String name = StringUtils.normaliserNom(pColonne.getNom());
    String upper = StringUtils.toCle( name );
    // The index is the map size before insertion, so fields get 0, 1, 2 in registration order. A
    // later primary field replaces an earlier one as primaryItem.
    pColonne.setIndice( rubs.size() );
    rubs.put(upper, pColonne);
    columns.put(StringUtils.normalize(pColonne.getNom().toLowerCase()), pColonne);

    if ( pColonne.estPrimaire() )
      primaryItem = pColonne;

    pColonne.setRequete( this );
  }

  public boolean openOrCreate(final String chemin, final int modeOuverture) {
    if (estConnecte()) {
      boolean resultat = false;
      final WDHF h = getHfSession();
      try {
        resultat = h.ouvrir(getIdentifiant(), chemin, modeOuverture);
        if (!resultat) {
          WDHF_Manager.traiterErreur(h);
        }
      } catch (WDJNIException e) {
        WDHF_Manager.traiterException(e, h);
      }
      return resultat;
    }
    // Once opened without a connection, later calls return true without looking at the new mode.
    if (estOuvert) {
      return true;
    }
    // This is set before the connection is looked up, so it changes even if the open fails.
    byForce = (modeOuverture == 1);
    WDHF_Connexion connexion = this.getConnexion2("", true, false);
    if ( connexion == null) {
      return false;
    }
    SqlFormatter manager = connexion.getGestionnaire();
    final String cheminFichier = getPath( true , manager);
    final String requete = manager.buildUrl(connexion.getGestionnaire().getColumnList(this), cheminFichier, "", "", 1);
    if (!connexion.getGestionnaire().setAutoCommit(requete, false)) {
      this.handleError( connexion , ""  );
      // For this precision code, the data file is created when the project allows it, and then the
      // open is tried again.
      if (connexion.getGestionnaire().getPrecision() == 70018) {
        // création automatique du fichier de données si elle est autorisée
        if( WDAppelContexte.getContexte().getProjet().isCreationAutoFichierDonnees() && this.saveRecord(chemin, "", "", 1, false) )
          return openOrCreate(chemin, modeOuverture);
      }
      return false;
    }
    this.estOuvert = true;
    return true;
  }

  public long getCount() {
    if (estConnecte()) {
      WDHF h = getHfSession ();
      // The result is -1 on a native error or an exception, and 0 when not connected.
      long l = -1;
      try {
        l = h.getNbEnregistrements(handle);
        if (l == -1)
          WDHF_Manager.traiterErreur(h);
      } catch (WDJNIException e) {
        WDHF_Manager.traiterException(e, h);
      }
      return l;
    }

    return 0L;
  }

  public long findRecordIndex(int _status, String whereClause, HFField _colum, boolean _filter) {

    if (estConnecte()) {
      WDHF h = getHfSession ();
      long index = -1;

      try {
        index = h.getIndexEnregistrement(handle, _status);
        if (index == -1)
          WDHF_Manager.traiterErreur(h);
      } catch (WDJNIException e) {
        WDHF_Manager.traiterException(e, h);
      }
      return index;
    }

    WDHF_Connexion connection = this.getConnexion2("", true, true);
    if (connection == null) {
      return -1L;
    }

    String request = messages[69];
    String rubrique = getNomRubrique( _colum , true );
    String where;

    // A search on the given field takes precedence over the current filter. The filter is used
    // only when requested and when its condition is not empty. whereClause must not be null.
    if (whereClause.equals("") == false && _colum != null) {
      // requête de recherche sur la rubrique
      where = messages[3] + construireCondition(_colum, whereClause, 2, true, true, false);
    } else if (_filter && hasBornes() && borne.getCondition().equals("") == false) {
      // requête restreinte au filtre en cours
      where = messages[3]
          + borne.getCondition();
    } else {
      where = "";
    }

    request = connection.getGestionnaire().buildUrl(request, rubrique, where, "", -1);
    if (!connection.getGestionnaire().setAutoCommit( request , true )) {
      handleError( connection , "" );
      return -1L;
    }

    Integer result = connection.getGestionnaire().getTypeCode( 1 , true );
    if (result == null) {
      handleError( connection , "" );
      return -1L;
    }
    // The result is -1 if building or running the request fails.
    return result.intValue();
  }

  public boolean seekRecord(long _index, long _index2) {
    final boolean bEstConnecte = estConnecte();
    final long idLong = _index;
    if (bEstConnecte) {
      WDHF h = getHfSession ();
      boolean bResult = false;
      try {
        // The second argument is narrowed to int, so values outside the int range wrap.
        bResult = h.positionner( handle , _index , (int)_index2 );
        if (bResult == false)
          WDHF_Manager.traiterErreur(h);
      } catch (WDJNIException e) {
        WDHF_Manager.traiterException(e, h);
      }
      return bResult;
    } else {

      // seule la position 0 est acceptée hors connexion
      if (idLong != 0) {
        signalerErreur(MessageFormatter.formater(messages[9], String.valueOf(idLong)));
        return false;
      }
      // In forced mode an error is reported, but positioning still goes ahead.
      if (byForce) {
        signalerErreur(MessageFormatter.formater(messages[7], getNomLogique()));
      }
      if (cache == null) {
        signalerErreur(MessageFormatter.formater(messages[8], getNomLogique()));
        return false;
      }
      final boolean bRet = positionnerCache();
      // After a successful reposition, the current field's cursor is reset.
      if (bRet && ( rubCurrent !=null) && ( rubCurrent .getCurseur()!=null)) {
        rubCurrent .getCurseur().reinitialiser();
      }
      return bRet;
    }
  }

  @Override
  public WDEntier4 getNbRubriqueMemo()
  {
    // This counts only the memo fields among the registered fields.
    int iNbRub = 0;

    for( HFField col : rubs.values() )
    {
      if ( col.estMemo() )
        iNbRub++;
    }

    return new WDEntier4( iNbRub );
  }
	protected LinkedHashMap<String, HFField> rubriques = new LinkedHashMap<String, HFField>();
	protected HFField rubriquePrincipale = null;
	protected int positionCourante = 0;
	protected Boolean courantValide = null;

	/**
	 * Builds one statement: sf1 gets a fixed prefix, the table name and one fragment per
	 * non-composite item, then sf2 (the condition part) and a closing ")". Type-30 items that hold
	 * a WDChaine are sent as separate parameters in chaines, in item order.
	 */
	public boolean executeSql(boolean tempo)
	{
		StringBuffer sf1 = new StringBuffer(messages[65] + getNomTable() + messages[66]);
		StringBuffer sf2 = new StringBuffer(messages[42]);
		LinkedList chaines = new LinkedList();
		HFField champ;
		Object val;
		int nbParam = 0;
		int apresParametres = 0;
		Iterator itInsertion = this.rubriques.values().iterator();
		while (itInsertion.hasNext())
		{
		    champ = (HFField) itInsertion.next();
			if (champ.estComposee())
				continue;
			if (champ.estIdAuto())
			{
				long id = 0;
				if (this.currentValues[champ.getIndice()] instanceof Number)
					id = ((Number) this.currentValues[champ.getIndice()]).longValue();
				else
					id = new WDEntier4(this.currentValues[champ.getIndice()].toString()).getInt();
				// In tempo mode a negative auto-id rejects the whole statement before anything is
				// sent. Otherwise the auto-id only resets sf2 to a condition on its cached value
				// and is left out of the column list.
				if (tempo && id < 0)
				{
					signalerErreur(MessageFormatter.format(messages[64], String.valueOf(id), getNom()));
					return false;
				} else if (!tempo)
				{
					sf2 = new StringBuffer(messages[42]);
					sf2.append(this.describeItem(champ, this.cachedValues[champ.getIndice()], 1, true, true, true));
					apresParametres = 1;
					continue;
				}
			}
			// nbParam counts only written fragments, so skipped composite items and auto-ids never
			// produce a leading separator.
			if (nbParam > 0)
				sf1.append(messages[25]);
			if (champ.getType() == 30)
			{
				val = this.currentValues[champ.getIndice()];
				if (val == null || !(val instanceof WDChaine))
				{
					sf1.append(champ.getNomComplet(true, null));
					sf1.append(messages[67]);
				} else
				{
					chaines.add(val);
					sf1.append(champ.getNomComplet(true, null));
					sf1.append(messages[63]);
				}
			} else
				sf1.append(this.describeItem(champ, this.currentValues[champ.getIndice()], 1, true, false, true));
			// An auto-id or unique-key item discards the condition built so far, so the last such
			// item alone identifies the row. Setting apresParametres to 1 stops later items from
			// extending sf2.
			if (champ.estIdAuto() || champ.estCleUnique())
			{
				sf2 = new StringBuffer(messages[42]);
				sf2.append(this.describeItem(champ, this.cachedValues[champ.getIndice()], 1, true, true, true));
				apresParametres = 1;
			} else if (apresParametres == 0 && champ.getType() != 30)
				sf2.append((nbParam > 0 ? messages[5] : "") + this.describeItem(champ, this.cachedValues[champ.getIndice()], 1, true, true, true));
			nbParam++;
		}
		sf1.append(sf2.toString()).append(")");
		WDHF_Connexion conn = getConnexion2("", true, true);
		if (conn == null)
			return false;
		// This check runs after the table is opened and the connection obtained, but before
		// anything reaches the engine.
		if (tempo && conn.getTypeAcces() == 3)
		{
			signalerErreur(MessageFormatter.format(messages[68], new String[0]));
			return false;
		}
		if (!conn.getMoteur().executer(sf1.toString(), 1, chaines.toArray()))
		{
			handleError(conn, "");
			return false;
		}
		return true;
	}

	/**
	 * When not connected, or when the native call throws, the error is recorded in the context
	 * with code 73001 and false is returned.
	 */
	public boolean executeOption(long p1)
	{
		if (estConnecte())
		{
			WDHF requestDyn = getHfSession();
			try
			{
				return requestDyn.h(this.handle, p1);
			} catch (WDJNIException _jniEx)
			{
				WDHF_Manager.handleException(_jniEx, requestDyn);
			}
		}
		WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(new HFInfo(73001, MessageFormatter.format(messages[11], MessageFormatter.getMessage(messages[37])), getNom()));
		return false;
	}

	/**
	 * The array has one slot per item. Composite items leave null at their index, so getIndice
	 * must stay within 0..size-1.
	 */
	public Object[] getValues()
	{
		Object[] _values = new Object[this.rubriques.size()];
		Iterator itClauseFrom = this.rubriques.values().iterator();
		HFField champ;
		while (itClauseFrom.hasNext())
		{
		    champ = (HFField) itClauseFrom.next();
			if (!champ.estComposee())
				_values[champ.getIndice()] = champ.getValeur();
		}
		return _values;
	}

	public final boolean isCurrentValid(WDHF_Connexion connexion)
	{
		// The engine check runs at most once while courantValide stays set. Without a primary item
		// the result is false.
		if (this.courantValide == null)
		{
			this.courantValide = hasPrimaryItem() ? new Boolean(connexion.getMoteur().verifierCle(this, this.rubriquePrincipale)) : Boolean.FALSE;
		}
		return courantValide.booleanValue();
	}

	/**
	 * Bits of position: 2 skips the per-item update and keeps the cache entry, 8 copies bounds
	 * from the event. Positioning events only move the cursor. When bit 2 is clear, cache must not
	 * be null.
	 */
	public boolean ajouterEvenement(Integer ID, QueryResult evt, int position)
	{
		boolean _bValid = true;
		boolean _bSkipUpdate = (position & 2) == 2;
		boolean _bOnBornes = (position & 8) == 8;
		if (evt.estPositionnement())
		{
			_bValid = setPosition(ID.intValue(), position);
		} else
		{
			actif = evt.isActif();
			found = evt.isFound();
			setValeurs(evt.getValeurs(), true);
			if (_bOnBornes)
			{
				borne = evt.getBorne();
				bornesActives = evt.isBornesActives();
			}
			Iterator itChamp = this.rubriques.values().iterator();
			HFField champ;
			while (itChamp.hasNext())
			{
				champ = (HFField) itChamp.next();
				champ.ajouterEvenement(ID, this.positionCourante, _bSkipUpdate);
				if (_bOnBornes && borne != null)
					champ.setEstBorne(champ.getNom().equals(borne.getNom()));
			}
		}
		if (!_bSkipUpdate)
			this.cache.remove(ID);
		return _bValid;
	}


	/**
	 * The connectionName field picks the connection. The parameter of the same name, when
	 * non-empty, is only passed to connecter. An unknown named connection raises an error but
	 * still returns the default one.
	 */
	public WDHF_Connexion getConnexion2(String connectionName, boolean modification, boolean ouvrirTable)
	{
		if (ouvrirTable && !this.estOuvert && !openOrCreate((String) null, 3))
			return null;

		if (!this.connectionName.equals(""))
		{
			WDHF_Connexion connexion = WDHF_Contexte.getContexteCourantPrincipal().getConnexion(this.connectionName);
			if (connexion == null)
			{
				WDErreurManager.declencherErreur(MessageFormatter.format(messages[10], this.connectionName));
				return defaultConnection;
			}
			// Read-only callers get the connection without any connect attempt.
			if (!modification)
				return connexion;
			if (connectionName.equals(""))
			{
				if (!connexion.estConnectee())
				{
					if (connexion.connecter(true, null))
						return connexion;
					else
						return null;
				}
				return connexion;
			}
			if (!connexion.connecter(true, connectionName))
				return null;
			return connexion;
		}
		return defaultConnection;
	}

	public boolean reportLock(int type, String source, String chemin)
	{
		if (estConnecte())
		{
			WDHF requestDyn = getHfSession();
			try
			{
				boolean locked= requestDyn.a(this.handle, type, source, chemin);
				if (!locked)
					WDHF_Manager.reportHandleError(requestDyn);
				return locked;
			} catch (WDJNIException _jniEx)
			{
				WDHF_Manager.handleException(_jniEx, requestDyn);
			}
		}
		WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(new HFInfo(73001, MessageFormatter.format(messages[11], MessageFormatter.getMessage(messages[40])), getNom()));
		return false;
	}

	/**
	 * param 1 writes an equality on the value. 2 or 64 write the string form. Any other value
	 * writes an ordering comparison, and the operator depends on whether sens matches the item's
	 * sort direction. A null value with testerNull returns early with the null form.
	 */
	public String describeItem(HFField fd, Object valeur, int param, boolean sens, boolean testerNull, boolean avecNomTable)
	{
		StringBuffer sf = new StringBuffer();
		String nomChamp = avecNomTable ? fd.getNomComplet(true, null) : fd.getNom();
		sf.append(nomChamp);
		if (valeur == null && testerNull)
		{
			if (param == 1)
				sf.append(messages[16]);
			else
				sf.append(messages[20]);
			return sf.toString();
		}
		if (param == 1)
			sf.append(messages[22]);
		else if (param == 2 || param == 64)
		{
			if (!fd.estChaine())
				sf.append(messages[22]);
			else if (valeur != null)
			{
				if (fd.necessiteFormatage() && getConnection().getTypeAcces() == 3)
				{
					// This replaces the whole buffer, dropping the name appended above, with the
					// formatted name.
					sf = new StringBuffer(ChampFormatter.formatChamp(nomChamp, fd.getType()));
				}
				sf.append(messages[19]);
				sf.append(getFormateur().formater(fd, valeur.toString(), param));
				return sf.toString();
			} else
			{
				sf.append(messages[16]);
				return sf.toString();
			}
		} else
		{
			sf.append(sens == fd.isCroissant() ? messages[61] : messages[60]);
			if (param != 32 && param != 16)
				sf.append(" ");
			else
			{
				sf.append(messages[62]);
			}
		}
		sf.append(getFormateur().formater(fd, valeur, param));
		return sf.toString();
	}

	@Override
	public String getMessageLecturePropieteInterdite(String libelle) {
		return MessageFormatter.format(messages[75], libelle, getNom());
	}

	public int reportProgress(WDJaugeJNI jauge)
	{
		if (estConnecte())
		{
			WDHF requestDyn = getHfSession();
			try
			{
				return requestDyn.a(this.handle, jauge);
			} catch (WDJNIException _jniEx)
			{
				WDHF_Manager.handleException(_jniEx, requestDyn);
			}
		}
		WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(new HFInfo(73001, MessageFormatter.format(messages[11],
				WDAppelContexte.getContexte().getNomFonction()), getNom()));
		return 0;
	}

	public final boolean lockRecord(long ID, int typeVerrouillage)
	{
		if (estConnecte())
		{
			WDHF requestDyn = getHfSession();
			try
			{
				boolean locked= requestDyn.c(this.handle, ID, typeVerrouillage);
				if (!locked)
					WDHF_Manager.reportHandleError(requestDyn);
				return locked;
			} catch (WDJNIException _jniEx)
			{
				WDHF_Manager.handleException(_jniEx, requestDyn);
			}
		}
		WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(new HFInfo(73001, MessageFormatter.format(messages[11],
				WDAppelContexte.getContexte().getNomFonction()), getNom()));
		return false;
	}

	/**
	 * After the first criterion, each new criterion is preceded by an equality on the previous
	 * one, which adds 2 to the pending parentheses. The final loop closes these, plus one more for
	 * the opening fragment. Example: three criteria give nbParenthese 4, so five ")" in all.
	 * valeurs must cover every getIndice.
	 */
	public String joinConditions(Object[] criteres, boolean sep, Object[] valeurs)
	{
		StringBuffer sf = new StringBuffer();
		sf.append(messages[42]);
		HFField critPrec = null;
		int nbParenthese = 0;
		for (int i = 0; i < criteres.length; i++) {
            @SuppressWarnings({ "rawtypes" })
			HashMap _map;
            String _champFD;
            HFField fd;
            boolean b;
            HFField crit = (HFField) criteres[i];
			if (crit.estComposee())
			{
				// each component is chained to the previous criterion
				_map = crit.getComposantesSens();
				Iterator itAlias = _map.keySet().iterator();
				while (itAlias.hasNext())
				{
					_champFD = itAlias.next().toString();
					fd = (HFField) this.getField(_champFD);
					b = fd.isCroissant();
					// Each component temporarily takes its direction from the map; the original is
					// restored after its fragment.
					fd.setCroissant((Boolean) _map.get(_champFD));
					if (critPrec != null)
					{
						sf.append(messages[46]);
						sf.append(describeItem(critPrec, valeurs[critPrec.getIndice()], 1, sep, true, false));
						sf.append(messages[4]);
						nbParenthese += 2;
					}
					sf.append(describeItem(fd, valeurs[fd.getIndice()], 0, sep, true, false));
					fd.setCroissant(b);
					critPrec = fd;
				}
			} else
			{
				if (crit.getType() == 100)
					continue;
				// Type 6 counts only at the first position; type 100 never counts.
				if (i > 0 && crit.getType() == 6)
					continue;
				if (critPrec != null)
				{
					sf.append(messages[46]);
					sf.append(describeItem(critPrec, valeurs[critPrec.getIndice()], 1, sep, true, false));
					sf.append(messages[4]);
					nbParenthese += 2;
				}
				sf.append(describeItem(crit, valeurs[crit.getIndice()], 0, sep, true, false));
				critPrec = crit;
			}
		}
		while (nbParenthese-- > 0)
			sf.append(")");
		sf.append(")");
		return sf.toString();
	}

	public boolean openTable() {
		if (estConnecte() && !valider())
			return false;
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		// An open request drops its context and succeeds. A closed one records error 70405 with
		// the connection name and source.
		if (!fermee)
		{
			contexte.supprimerContexte(getNom());
			return true;
		} else
		{
			WDHF_Connexion connexion = getConnection();
			contexte.setContexteInfo(new HFInfo(70405, MessageFormatter.format(
					messages[45], getNom()), 0, "", getNom(), "", connexion.getNom(), connexion.getSource()));
		}
		return false;
	}

	private void enregistrerRequete(HFRequest request)
	{
		if (this.requetes == null)
			this.requetes = new ArrayList();
		// Names are stored lowercased and passed through StringUtils.normaliser.
		this.requetes.add(StringUtils.normaliser(request.getNom().toLowerCase()));
		if (request.isRequete())
			WDHF_Contexte.getContexteCourantPrincipal().ajouterRequete((RequeteDataSource) request);
		else
			WDHF_Contexte.getContexteCourantPrincipal().ajouterContexte(request);
	}

	public boolean setLookupValue(WDObjet _source) {
		// A null source is treated the same as an empty string.
		String _strSQLNRS = _source != null ? _source.getString() : "";
		boolean bVide = _strSQLNRS.equals("");
		boolean bOk = true;
		boolean bResultat = false;
		if (!bVide)
		{
			byte initEtat = this.etat;
			try
			{
					WDHF request = null;
					try
					{
						boolean estConnecte = estConnecte();
						try
						{
							request = getHfSession();
						} catch (Throwable _throwEx)
						{
							// Failing to get a session while not connected is treated as success.
							if (estConnecte)
								throw new RuntimeException(_throwEx);
							bResultat = true;
						}
						if (request != null)
							bResultat = request.v(getIdentifiant(), _strSQLNRS);
					} catch (WDJNIException _jniEx)
					{
						WDHF_Manager.handleException(_jniEx, getHfSession());
					}
			} finally
			{
				// etat is restored even when the native call throws.
				this.etat = initEtat;
			}
			if (!bResultat)
			{
				WDHF_Manager.reportHandleError(getHfSession());
				return bResultat;
			}
		}
		if (_strSQLNRS.equals(""))
		{
			bOk = initialiser(true, "");
		} else
		{
			HFRequest req = creerSource(_strSQLNRS);
			if (req != null)
			{
				if (_source instanceof WDSourceDonnees)
					((WDSourceDonnees) _source).setValeur(req);
			} else
				bOk = bResultat;
		}
		return bOk;
	}


	public boolean setPosition(int ID, int operation) {
		WDHF request = getHfSession();
		boolean resultat = false;
		try
		{
			resultat = request.d(this.handle, ID, operation);
			// found and actif are refreshed right after the move, even when the move failed.
			this.found = request.l(this.handle);
			this.actif = request.N(this.handle);
			if (!resultat)
				WDHF_Manager.reportHandleError(request);
		} catch (WDJNIException _jniEx)
		{
			WDHF_Manager.handleException(_jniEx, request);
		}
		return resultat;
	}

	protected boolean unlockRecord(int ID, boolean b)
	{
		WDHF requestDyn = getHfSession();
		boolean unlocked=false;
		try
		{
			unlocked = requestDyn.x(this.handle, ID);
			if (!unlocked)
				WDHF_Manager.reportHandleError(requestDyn);
		} catch (WDJNIException _jniEx)
		{
			WDHF_Manager.handleException(_jniEx, requestDyn);
		}
		return unlocked;
	}


	public boolean executeRequete(long idEnreg, long options)
	{
		// Bits 0x100 or 0x400 select tempo mode; bit 0x40 is passed on to markChanged.
		boolean bRechercheAilleurs = (options & 0x100L) == 256L || (options & 0x400L) == 1024L;
		boolean bEcrase = (options & 0x40L) == 64L;
		if (estConnecte())
		{
			// The cast keeps only the low 32 bits of options.
			return positionAt(idEnreg, (int) options);
		}
		if (this.currentValues == null)
			this.currentValues = getValues();
		if (this.cachedValues == null)
		{
			WDErreurManager.declencherErreur(MessageFormatter.format(messages[8], getNom()));
			return false;
		}
		if (idEnreg != 0)
			if (idEnreg < 0)
			{
				signalerErreurHf(70500, MessageFormatter.format(messages[28], String.valueOf(idEnreg)), "");
			} else
			{
				signalerErreur(MessageFormatter.format(messages[9], String.valueOf(idEnreg)));
			}
		if (forceCreate)
			signalerErreur(MessageFormatter.format(messages[7], getNom()));
		boolean bRet = executeSql(bRechercheAilleurs);
		if (bRet)
		{
			// Only a successful statement copies the current values back into the items.
			this.setValeurs(copierValeurs(currentValues), false);
			markChanged(bEcrase);
		}
		return bRet;
	}

	// ---- members that the HF classes call under these names ----

	protected String getLabel() {
		return getNom();
	}

	protected String getNomTable() {
		return getNom();
	}

	/** The table to read for a key: the file's table (or the linked table of a lookup field). */
	protected String getTableName(HFField rubrique, boolean parcourir) {
		return rubrique != null && rubrique.isLookup() ? rubrique.getNomFichier() : getPath(true, (SqlFormatter) null);
	}

	/** The number of blanks that follow position i of the text. */
	protected int countBlanksAfter(String texte, int i) {
		int n = 0;
		while (i + 1 + n < texte.length() && Character.isWhitespace(texte.charAt(i + 1 + n)))
			n++;
		return n;
	}

	/** A filter condition in SQL: the names of the fields it names (the file's fields found in the text) go into rubriques. */
	protected String parseFilter(String filtre, LinkedList rubriques) {
		for (HFField f : columns.values())
			if (java.util.regex.Pattern.compile("\\b" + java.util.regex.Pattern.quote(f.getNom()) + "\\b",
					java.util.regex.Pattern.CASE_INSENSITIVE).matcher(filtre).find())
				rubriques.add(f.getNom());
		return convertWhereClause(filtre, rubriques);
	}

	/** Reads by the key without a query on the database (the value given is empty: the whole key is browsed). */
	protected boolean basculerSansRequete(HFField rubrique, boolean parcourir, boolean extension, long options) {
		return browse(rubrique, parcourir, extension, 1L, options);
	}

	/** "KEY >= ?" (or "<=" backwards) on the key's fields, for the next block of rows. */
	protected String getClauseRubrique(HFField rubrique, boolean ascendant) {
		return rubrique == null ? "" : rubrique.getNomSQL(false, getFormateur());
	}

	/** The fields of a key (its components, or the field itself). */
	protected Object[] getRubriquesCle(HFField rubrique) {
		if (rubrique == null)
			return new Object[0];
		if (!rubrique.isComposite())
			return new Object[] { rubrique };
		ArrayList liste = new ArrayList();
		for (Iterator it = rubrique.getComponents(); it.hasNext();)
			liste.add(it.next());
		return liste.toArray();
	}

	/** The condition that starts after (or before, backwards) the given key values. */
	protected String getClauseValeurs(Object[] rubriques, boolean ascendant, Object[] valeurs) {
		if (valeurs == null || rubriques.length == 0)
			return "";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rubriques.length; i++) {
			HFField f = (HFField) rubriques[i];
			Object v = f.extractValue(valeurs);
			sb.append(i > 0 ? " AND " : "").append(f.getNomSQL(false, getFormateur())).append(ascendant ? " >= " : " <= ")
					.append(getFormateur().formatLiteral(f, v, 0));
		}
		return sb.toString();
	}

	/** The ORDER BY of a key. */
	protected String getClauseTri(Object[] rubriques, boolean ascendant) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rubriques.length; i++)
			sb.append(i > 0 ? ", " : "").append(((HFField) rubriques[i]).getNomSQL(false, getFormateur())).append(ascendant ? " ASC" : " DESC");
		return sb.toString();
	}

	/** A condition on a field for a search on it. */
	protected String construireCondition(HFField rubrique, String valeur, int type, boolean qualifie, boolean avecMin, boolean avecMax) {
		return rubrique.getNomQualifie(qualifie, null) + " = " + getFormateur().formatLiteral(rubrique, valeur, type);
	}

	/** Goes back to the position saved in the cache. */
	protected boolean positionnerCache() {
		QueryResult r = cache != null ? (QueryResult) cache.get(Integer.valueOf(position)) : null;
		return r != null && rechercherValeur(Integer.valueOf(position), r, 0);
	}

	/** Initializes the source: back to no current record, with its connection (its default one when the name is empty). */
	protected boolean initialiser(boolean raz, String connexion) {
		if (raz)
			reinitialiser();
		setBaseDeDonnees(connexion);
		return true;
	}

	public boolean hasRubrique(HFField rubrique) {
		return rubrique != null && columns.containsValue(rubrique);
	}

	public boolean hasItem(String nom) {
		return getField(nom) != null;
	}

	/** The file's flag (bit) is set in its state. */
	public boolean hasFlag(int flag) {
		return (code & flag) == flag;
	}

	/** The directory of the file's data (its connection's path, else the data directory). */
	public String getDirectory() {
		WDHF_Connexion c = getConnexion2("", false, false);
		return c != null && !StringUtils.isEmpty(c.getPath()) ? c.getPath()
				: fr.pcsoft.wdjava.core.application.ApplicationRuntime2.getInstance().getDatabaseDirectory().getPath();
	}

	/** The position of the field of that id among the file's fields (-1 if none). */
	public int getFieldIndex(long id) {
		for (HFField f : columns.values())
			if (f.getId() == id)
				return f.getIndex();
		return -1;
	}

	public boolean setFieldSize(long id, int taille) {
		return getFieldIndex(id) >= 0;
	}

	/** A read is going on (the file is positioned on a record). */
	public boolean isReading() {
		return found && !actif;
	}

	public boolean removeField(String nom) {
		HFField f = (HFField) getField(nom);
		if (f == null)
			return false;
		unlink(f);
		return true;
	}

	/** Browses a range of the key (count records from the current one). */
	public boolean setRecordRange(HFField rubrique, boolean parcourir, boolean verrou, long nombre, int type) {
		return browse(rubrique, parcourir, verrou, nombre, type);
	}

	/** Applies the file's current filter again, reporting to the gauge. */
	public boolean setRecordFilter(long longueur, WDJaugeJNI jauge) {
		if (borne == null)
			return false;
		bornesActives = true;
		appliquerFiltre();
		if (jauge != null)
			jauge.progression(1, 1);
		return true;
	}

	/**
	 * Reads the first record whose key has the value (hLitRecherche): through the engine's search for a file read
	 * natively, else from the key's rows.
	 */
	public boolean browseFrom(HFField rubrique, WDObjet valeur, boolean premier, boolean verrou, long options) {
		rubCurrent = rubrique;
		if (estConnecte())
			return executeOperation(rubrique, valeur, verrou, !premier, (int) options);
		return fetchItem(rubrique, true, false, 1L, (int) options);
	}

	/** Writes a memo value of a field (the value, or the call of the field's function for a text). */
	public String processMemo(HFField rubrique, int colonne, WDObjet valeur) {
		return writeMemo(rubrique, colonne, valeur);
	}

	public String processMemoStrings(HFField rubrique, int colonne, String[] valeurs) {
		return buildCallString(rubrique, colonne, valeurs);
	}

	/** Sets an option of the file given as text (its number). */
	public boolean applyOption(String option) {
		return activerOption(ValueConverter.parseLenientInt(option));
	}

	/** Bounds of the file's reads: from record first to record second. */
	public boolean setBounds(long premier, long dernier) {
		borne = new Filtre("", "", Long.valueOf(premier), String.valueOf(premier), String.valueOf(dernier));
		bornesActives = true;
		return true;
	}

	/** Deletes a record by its number (or the current one). */
	public boolean deleteRecord(long numero) {
		if (numero > 0 && !positionner(numero))
			return false;
		return supprimer();
	}

	/** Gives a field a value, then reads (or writes) the record according to the options. */
	public boolean applyFieldValue(HFField rubrique, WDObjet valeur, boolean ecrire, boolean verrou, long options) {
		rubrique.setValeur(valeur);
		return ecrire ? verifierEnregistrement(options) : browseFrom(rubrique, valeur, true, verrou, options);
	}

	public String getFieldString(HFField rubrique, int colonne, String[] valeurs) {
		return buildCallString(rubrique, colonne, valeurs);
	}

	/** Runs a long operation of the engine on the file, reporting to the gauge. */
	public boolean runGaugeOperation(int operation, WDJaugeJNI jauge, int option) {
		return performAction(operation, jauge, option);
	}

	public long getHandle() {
		return getIdentifiant();
	}

	/** The connection of the file (the synonym of getConnexion2). */
	public WDHF_Connexion getConnexion(String nom, boolean modification, boolean ouvrirTable) {
		return getConnexion2(nom, modification, ouvrirTable);
	}

	/** Reads the record whose key (a lookup's) has the value. */
	public boolean executerRequete(HFField rubrique, WDObjet valeur, boolean parcourir, boolean extension, int options) {
		return browseFrom(rubrique, valeur, parcourir, extension, options);
	}

	public boolean setLongOption(HFField rubrique, boolean parcourir, boolean verrou, long options) {
		return setRecordRange(rubrique, parcourir, verrou, 1L, (int) options);
	}

	public boolean isInitialized() {
		return estOuvert;
	}

	public boolean setLongValues(long premier, long dernier) {
		return setBounds(premier, dernier);
	}

	public boolean isOpen() {
		return estOuvert || estConnecte();
	}

	public boolean isValid() {
		return found && actif;
	}

	public boolean isActive() {
		return actif;
	}

	/** A file whose data is encrypted (this engine keeps plain files). */
	public boolean isSecure() {
		return false;
	}

	public boolean setFieldOption(HFField rubrique, int option) {
		return applyItemOption(rubrique, option);
	}

	public boolean setFieldOptions(HFField rubrique, int option, int valeur) {
		return applyItemOption(rubrique, option | valeur);
	}

	/** FILE.FIELD (type, size). */
	public String getFieldDescription(HFField rubrique) {
		return rubrique.getNomQualifie(true, null) + " (" + rubrique.getType() + ", " + rubrique.getSize() + ")";
	}

	/** The progress of the file's current operation, reported to the gauge. */
	public int getIntValue(WDJaugeJNI jauge) {
		return reportProgress(jauge);
	}

	/** Fills an array with the values of a field over the records (fillArray under the name WDHF_Manager uses). */
	public void loadTable(TableauSource tableau, HFField rubrique)
	{
		fillArray(tableau, rubrique);
	}

	/** The current record as text: values separated by the given separators (fields, then records). */
	public String getString(String separateurRubrique, String separateurEnregistrement, int option)
	{
		return joinValues(null, separateurRubrique);
	}

	// ---- POUR TOUT (WDParcoursFichier) ----

	/** Reads the first record of a loop: on the key, with its value (or from it) or its condition, forwards or backwards. */
	public boolean debutParcours(HFField cle, WDObjet valeur, boolean aPartirDe, String condition, boolean avant)
	{
		WDHF hf = getHfSession();
		try
		{
			Object v = valeur == null ? null : cle != null ? cle.toNativeValue(valeur.getValeur()) : valeur.getString();
			found = hf.parcourir(handle, cle != null ? cle.getId() : 0L, v, aPartirDe, condition, avant);
			actif = hf.isActif(handle);
			if (!found && hf.getErrorCode(2000) != 0)
				WDHF_Manager.reportHandleError(hf);
		}
		catch (WDJNIException e)
		{
			WDHF_Manager.handleException(e, hf);
			found = false;
		}
		return found;
	}

	/** Reads the next (or previous) record of the loop, relative to the last one read. */
	public boolean lireSuivant(HFField cle, boolean precedent)
	{
		return updateState(cle != null ? cle : new HFField("", HFField.TYPE_ENTIER, 0, 0, 0), true, precedent, 0) && found;
	}

	/** The loop ends: its range and condition no longer apply. */
	public void finParcours()
	{
		WDHF hf = getHfSession();
		try
		{
			hf.finParcours(handle);
		}
		catch (WDJNIException e)
		{
			WDHF_Manager.handleException(e, hf);
		}
	}
}
