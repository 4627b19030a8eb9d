/*
 * Holds one GPW OAuth parameter record: a long identifier, an int type, and strings for name,
 * authentication URL and client id. getProp wraps each field in a fresh runtime value. setProp
 * converts the incoming value to the field's type and routes it to the typed setter that owns the
 * field. Unknown properties fall through to the base class. The record cannot be read as a plain
 * value; it copies from another instance field by field.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;

@WDComponentName(DEFAULT_FLAG_MASK = "gpwOAuthParam\u00e8tres")
public class WDGPWOAuthParametres extends WDObjectBase {

    /**
     * Index 0 is the message id used by getValeur, and index 1 is the label id used by getNomType.
     */
    private static final String[] strings = {
            decode(prepareChars("")),
            decode(prepareChars(""))
    };

    @Override
    public WDObjet getProp(EWDPropriete proprieteID) {
        switch (proprieteID) {
            case PROP_IDENTIFIANT:
                return new WDEntier8(identifier);
            case PROP_TYPE:
                return new WDEntier4(type);
            case PROP_NOM:
                return new WDChaine(name);
            case PROP_URLAUTH:
                return new WDChaine(authUrl);
            case PROP_CLIENTID:
                return new WDChaine(clientId);
            default:
                return super.getProp(proprieteID);
        }
    }

    @Override
    public WDObjet getValeur() {
        // The record has no scalar value, so reading it raises an error naming the type and then
        // returns null.
        WDErreurManager.raiseError(MessageFormatter.getMessage(strings[0], getNomType()));
        return null;
    }

    @Override
    public boolean isEvaluable() {
        return false;
    }

    @Override
    protected int getTypeId() {
        return 2069;
    }

    @Override
    public void razVariable() {
        // Resets all five fields, unlike release, which keeps identifier and type.
        identifier = 0;
        type = 0;
        authUrl = null;
        name = null;
        clientId = null;
    }

    @Override
    public void setValeur(WDObjet valeur) {
        // Copies all five fields from another instance, sharing its String objects; any other kind
        // of value goes to the base class.
        WDGPWOAuthParametres autre = valeur.checkType(WDGPWOAuthParametres.class);
        if (autre != null) {
            identifier = autre.identifier;
            type = autre.type;
            name = autre.name;
            authUrl = autre.authUrl;
            clientId = autre.clientId;
        } else {
            super.setValeur(valeur);
        }

    }

    @Override
    public void setProp(EWDPropriete proprieteID, WDObjet value) {
        switch (proprieteID) {
            case PROP_IDENTIFIANT:
                // Each case converts to the field's own type first, so the typed setters below
                // only receive a long, an int or a String.
                setPropLong(proprieteID, value.getLong());
                break;
            case PROP_TYPE:
                setPropInt(proprieteID, value.getInt());
                break;
            case PROP_NOM:
            case PROP_URLAUTH:
            case PROP_CLIENTID:
                setPropString(proprieteID, value.getString());
                break;
            default:
                super.setProp(proprieteID, value);
        }
    }

    @Override
    protected void setPropInt(EWDPropriete proprieteID, int value) {
        // Type is the only int property here; any other id goes to the base setProp with the int
        // value.
        if (proprieteID == EWDPropriete.PROP_TYPE) {
            type = value;
        } else {
            super.setProp(proprieteID, value);
        }

    }

    @Override
    protected void setPropString(EWDPropriete proprieteID, String value) {
        switch (proprieteID) {
            case PROP_NOM:
                name = value;
                break;
            case PROP_URLAUTH:
                authUrl = value;
                break;
            case PROP_CLIENTID:
                clientId = value;
                break;
            default:
                // Unknown ids reach the base setProp with the string value.
                super.setProp(proprieteID, value);
        }
    }

    @Override
    protected void setPropLong(EWDPropriete proprieteID, long value) {
        if (proprieteID == EWDPropriete.PROP_IDENTIFIANT) {
            identifier = value;
        } else {
            super.setProp(proprieteID, value);
        }

    }

    /**
     * Package-private constructor that fills every field at once; the public empty constructor
     * leaves the numbers at 0 and the strings null.
     */
    WDGPWOAuthParametres(long pIdentifiant, int pType, String pNom, String pAuthentificationURL, String pClientId) {
        identifier = pIdentifiant;
        type = pType;
        authUrl = pAuthentificationURL;
        name = pNom;
        clientId = pClientId;
    }

    public WDGPWOAuthParametres() {
    }

    public static final ObjectCreator<WDGPWOAuthParametres> CREATOR = new GpwParametresCreator();

    private String name;
    private String authUrl;
    private long identifier;
    private int type;
    private String clientId;

    @Override
    public void release() {
        // Drops the three string references but keeps identifier and type, so a released record
        // still reports them.
        this.authUrl = (this.name = (this.clientId = null));
    }

    /**
     * getSupportedProperties returns this shared array itself, not a copy, so callers must not
     * modify it.
     */
    private static final EWDPropriete[] properties = {
            EWDPropriete.PROP_IDENTIFIANT,
            EWDPropriete.PROP_TYPE,
            EWDPropriete.PROP_URLAUTH,
            EWDPropriete.PROP_NOM,
            EWDPropriete.PROP_CLIENTID
    };

    @Override
    public EWDPropriete[] getSupportedProperties() {
        return properties;
    }

    @Override
    public String getNomType() {
        return MessageFormatter.getLabel(strings[1], new String[0]);
    }

    /**
     * Uses the same per-index XOR scheme as GpwBootstrap but with its own five keys, picked by
     * index modulo 5.
     */
    private static String decode(char[] chars) {
        final int length = chars.length;
        for (int i = 0; length > i; i++) {
            int position = i % 5;
            char key;
            if (position == 0) {
                key = 67;
            } else if (position == 1) {
                key = 87;
            } else if (position == 2) {
                key = 71;
            } else if (position == 3) {
                key = 114;
            } else {
                key = 14;
            }

            chars[i] ^= key;
        }

        return new String(chars).intern();
    }

    /**
     * A one-char literal gets one extra XOR with this class's position-4 key before decode runs.
     */
    private static char[] prepareChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length == 1) {
            int firstIndex = 0;
            chars[firstIndex] ^= 14;
        }

        return chars;
    }
}
