package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.annotation.APIClass;
import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.text.format.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.database.AbstractDataSource;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import java.util.Arrays;
import java.util.LinkedList;

@APIClass(api = WDAPIHF.class)
public class HFRequest extends AbstractDataSource implements HFDatabase, HFWritable, ConnexionListener {
    private static final String[] messages;
    private static final char[] caracteresVides;
    private static final String[] clesMessages;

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
}
