/*
 * Holds one GPW user record: seven strings (login, last and first name, password, phone, email,
 * supervisor) plus the active and external-id flags. getProp wraps each field in a fresh runtime
 * value. setProp converts the incoming value to String or boolean and hands it to the typed setter
 * that owns the field. Unknown properties go to the base class. The record cannot be read as a
 * plain value, and it copies itself from another user field by field.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;

@WDComponentName(DEFAULT_FLAG_MASK = "gpwUtilisateur")
public class WDGPWUtilisateur extends WDObjectBase {

    /**
     * Index 0 is the label id for getNomType and index 1 the message id for getValeur, the reverse
     * of the order in WDGPWOAuthParametres.
     */
    private static final String[] strings = {
            decode(prepareChars("")),
            decode(prepareChars(""))
    };

    @Override
    public WDObjet getProp(EWDPropriete proprieteID) {
        switch (proprieteID) {
            case PROP_LOGIN:
                return new WDChaine(login);
            case PROP_NOM:
                return new WDChaine(lastName);
            case PROP_PRENOM:
                return new WDChaine(firstName);
            case PROP_MOTDEPASSE:
                return new WDChaine(password);
            case PROP_TELEPHONE:
                return new WDChaine(phone);
            case PROP_EMAIL:
                return new WDChaine(email);
            case PROP_SUPERVISEUR:
                return new WDChaine(supervisor);
            case PROP_ACTIVE:
                return new WDBooleen(active);
            case PROP_IDEXTERNE:
                return new WDBooleen(externalId);
            default:
                return super.getProp(proprieteID);
        }
    }

    @Override
    public WDObjet getValeur() {
        // A user has no scalar value, so reading it raises an error naming the type and returns
        // null.
        WDErreurManager.raiseError(MessageFormatter.getMessage(strings[1], getNomType()));
        return null;
    }

    @Override
    public boolean isEvaluable() {
        return false;
    }

    @Override
    public void razVariable() {
        // Clears every string and both flags; release, by contrast, clears only the strings.
        login = lastName = firstName = password = email = phone = null;
        active = false;
        externalId = false;
        supervisor = null;
    }

    @Override
    public void setValeur(WDObjet valeur) {
        // Copies all nine fields from another user, sharing its String objects; other values go to
        // the base class.
        WDGPWUtilisateur autre = valeur.checkType(WDGPWUtilisateur.class);
        if (autre != null) {
            login = autre.login;
            lastName = autre.lastName;
            firstName = autre.firstName;
            password = autre.password;
            email = autre.email;
            phone = autre.phone;
            supervisor = autre.supervisor;
            active = autre.active;
            externalId = autre.externalId;
        } else {
            super.setValeur(valeur);
        }
    }

    @Override
    public void setProp(EWDPropriete proprieteID, WDObjet value) {
        switch (proprieteID) {
            case PROP_LOGIN:
            case PROP_NOM:
            case PROP_PRENOM:
            case PROP_MOTDEPASSE:
            case PROP_TELEPHONE:
            case PROP_EMAIL:
            case PROP_SUPERVISEUR:
                // The seven string properties share one conversion; setPropString then picks each
                // one's field.
                setPropString(proprieteID, value.getString());
                break;
            case PROP_ACTIVE:
            case PROP_IDEXTERNE:
                // Both flags are converted with getBoolean before setPropBooleen picks the field.
                setPropBooleen(proprieteID, value.getBoolean());
                break;
            default:
                super.setProp(proprieteID, value);
        }
    }

    @Override
    protected void setPropString(EWDPropriete proprieteID, String value) {
        switch (proprieteID) {
            case PROP_LOGIN:
                login = value;
                break;
            case PROP_NOM:
                lastName = value;
                break;
            case PROP_PRENOM:
                firstName = value;
                break;
            case PROP_MOTDEPASSE:
                password = value;
                break;
            case PROP_TELEPHONE:
                phone = value;
                break;
            case PROP_EMAIL:
                email = value;
                break;
            case PROP_SUPERVISEUR:
                supervisor = value;
                break;
            default:
                // Unknown ids reach the base setProp with the string value.
                super.setProp(proprieteID, value);
        }
    }

    @Override
    protected void setPropBooleen(EWDPropriete proprieteID, boolean value) {
        switch (proprieteID) {
            case PROP_ACTIVE:
                active = value;
                break;
            case PROP_IDEXTERNE:
                externalId = value;
                break;
            default:
                // Unknown ids reach the base setProp with the boolean value.
                super.setProp(proprieteID, value);
        }
    }

    /**
     * One shared factory instance for allocating users.
     */
    public static final ObjectCreator<WDGPWUtilisateur> CREATOR = new UserAllocator();

    private String login;
    private String lastName;
    private String firstName;
    private String email;
    private String phone;
    private boolean externalId;
    private String password;
    private boolean active;
    private String supervisor;

    @Override
    protected int getTypeId() {
        // Differs from the 2069 returned by WDGPWOAuthParametres.
        return 2068;
    }

    @Override
    public void release() {
        // Leaves active and externalId untouched, so a released user keeps its flag values.
        this.login = this.lastName = this.firstName = this.password = this.email = this.phone = this.supervisor = null;
    }

    /**
     * getSupportedProperties returns this same shared array, so callers must not change it.
     */
    private static final EWDPropriete[] properties = {
            EWDPropriete.PROP_LOGIN,
            EWDPropriete.PROP_NOM,
            EWDPropriete.PROP_PRENOM,
            EWDPropriete.PROP_MOTDEPASSE,
            EWDPropriete.PROP_TELEPHONE,
            EWDPropriete.PROP_EMAIL,
            EWDPropriete.PROP_SUPERVISEUR,
            EWDPropriete.PROP_ACTIVE,
            EWDPropriete.PROP_IDEXTERNE
    };


    @Override
    public EWDPropriete[] getSupportedProperties() {
        return properties;
    }

    @Override
    public String getNomType() {
        return MessageFormatter.getLabel(strings[0], new String[0]);
    }

    /**
     * XORs each char in place with one of five keys chosen by index modulo 5; index 9, for
     * example, uses the position-4 key. The result is then interned.
     */
    private static String decode(char[] chars) {
        final int length = chars.length;
        for (int i = 0; length > i; i++) {
            int position = i % 5;
            char key;
            if (position == 0) {
                key = 48;
            } else if (position == 1) {
                key = 59;
            } else if (position == 2) {
                key = 36;
            } else if (position == 3) {
                key = 8;
            } else {
                key = 4;
            }

            chars[i] ^= key;
        }

        return new String(chars).intern();
    }

    /**
     * A one-char literal gets one extra XOR with the position-4 key before decode; longer literals
     * are returned unchanged.
     */
    private static char[] prepareChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length == 1) {
            int firstIndex = 0;
            chars[firstIndex] ^= 4;
        }

        return chars;
    }
}
