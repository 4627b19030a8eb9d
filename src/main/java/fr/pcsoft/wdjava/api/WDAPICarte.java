/*
 * Exposes static map-field operations to calling code: markers, routes, position display, movement
 * tracking, snapshots and coordinate lookups. Most public entries open a WDContexte named from
 * encryptedStrings, resolve the target ChampCarte through getCarte, delegate to it, and close the
 * context in a finally block on every path. GeoException from the field becomes a reported error
 * plus a false or no-argument result. Lookup and argument-type failures go through getCarte,
 * checkMarqueur and checkGeoPosition, which report messages and yield null. Overloads with fewer
 * arguments forward to the fullest version, filling in defaults.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.ComponentTypeException;
import fr.pcsoft.wdjava.core.exception.ObjectLookupException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;
import fr.pcsoft.wdjava.ui.champs.carte.ChampCarte;
import fr.pcsoft.wdjava.ui.utils.WindowLookup;

public class WDAPICarte {

    /**
     * Context type passed to openContexte by every entry point that opens a context, except
     * gglRecupereLicence.
     */
    private static final int contexteTypeId = 13;
    /**
     * Built once at class load by running each literal through stringToChars, then decode. Methods
     * pick entries by fixed index, so reordering the array changes which name or message each call
     * uses. Index 1 is shared by both carteAjouteMarqueur overloads, and index 11 by
     * carteSupprimeItineraire and carteRecupereImage.
     */
    private static final String[] encryptedStrings = {
        decode(stringToChars("")),
        decode(stringToChars("")),
        decode(stringToChars("")),
        decode(stringToChars("")),
        decode(stringToChars("")),
        decode(stringToChars("")),
        decode(stringToChars("")),
        decode(stringToChars("")),
        decode(stringToChars("")),
        decode(stringToChars("")),
        decode(stringToChars("")),
        decode(stringToChars("")),
        decode(stringToChars("")),
        decode(stringToChars("")),
        decode(stringToChars("")),
        decode(stringToChars("")),
        decode(stringToChars("")),
        decode(stringToChars(""))
    };

    /**
     * Adds a marker at raw coordinates and returns true on success. A GeoException is reported
     * against the open context and turned into false instead of propagating.
     */
    public static WDBooleen carteAjouteMarqueur(WDObjet wDObjet, double latitude, double longitude) {
        WDContexte context = WDContexteManager.openContexte(encryptedStrings[1], contexteTypeId);
        try {
            getCarte(wDObjet, 1).ajouterMarqueur(latitude, longitude);
            return new WDBooleen(true);
        } catch (GeoException geoException) {
            WDErreurManager.reportError(context, geoException.getMessage(), geoException.getErrorCode());
            return new WDBooleen(false);
        } finally {
            context.close();
        }
    }

    /**
     * Resolves the argument to a ChampCarte via WindowLookup. argPos only appears in the first
     * error message, to say which argument was wrong. Both lookup failures are reported as a
     * two-message pair, and the method then returns null rather than throwing.
     */
    protected static final ChampCarte getCarte(WDObjet wDObjet, int argPos) {
        try {
            return WindowLookup.getObjectOfType(wDObjet, ChampCarte.class);
        } catch (ObjectLookupException e) {
            WDErreurManager.reportErrorMessages(new String[]{MessageFormatter.format(encryptedStrings[2], String.valueOf(argPos)),
                e.getMessage()});
        } catch (ComponentTypeException e) {
            WDErreurManager.reportErrorMessages(new String[]{MessageFormatter.format(encryptedStrings[2], String.valueOf(argPos)),
                e.getFormattedMessage(1025)});
        }
        return null;
    }

    /**
     * Returns the field's centre position. Exceptions from the field are not caught here, but the
     * finally block still closes the context.
     */
    public static WDGeoPosition carteRecuperePosition(WDObjet wDObjet) {
        WDContexte context = WDContexteManager.openContexte(encryptedStrings[16], contexteTypeId);
        try {
            return getCarte(wDObjet, 1).getPositionCentrale();
        } finally {
            context.close();
        }
    }

    /**
     * A null second argument removes every marker. Otherwise a WDMarqueur argument is matched by
     * its getNom value and any other value by its string form. So passing "A" or a marker named
     * "A" both call supprimerMarqueur with "A".
     */
    public static WDBooleen carteSupprimeMarqueur(WDObjet wDObjet, WDObjet wDObjet2) {
        WDContexte context = WDContexteManager.openContexte(encryptedStrings[15], contexteTypeId);
        try {
            ChampCarte carte = getCarte(wDObjet, 1);
            if (wDObjet2 == null) {
                carte.supprimerMarqueurs();
            } else {
                WDMarqueur marqueur = wDObjet2.checkType(WDMarqueur.class);
                String name = marqueur != null ? marqueur.getNom() : wDObjet2.getString();
                carte.supprimerMarqueur(name);
            }
            return new WDBooleen(true);
        } catch (GeoException geoException) {
            WDErreurManager.reportError(context, geoException.getMessage(), geoException.getErrorCode());
            return new WDBooleen(false);
        } finally {
            context.close();
        }
    }

    /**
     * Updates a marker from the second argument, which checkMarqueur validates as argument 2. A
     * non-marker is reported there, and null is passed on to modifierMarqueur.
     */
    public static WDBooleen carteModifieMarqueur(WDObjet wDObjet, WDObjet wDObjet2) {
        WDContexte context = WDContexteManager.openContexte(encryptedStrings[13], contexteTypeId);
        try {
            getCarte(wDObjet, 1).modifierMarqueur(checkMarqueur(wDObjet2, 2));
            return new WDBooleen(true);
        } catch (GeoException geoException) {
            WDErreurManager.reportError(context, geoException.getMessage(), geoException.getErrorCode());
            return new WDBooleen(false);
        } finally {
            context.close();
        }
    }

    /**
     * Wraps the string ajouterItineraire returns for the route in the second argument. On
     * GeoException the result is a no-argument WDChaine. Shorter overloads fill the missing modes
     * with -1.
     */
    public static WDChaine carteAjouteItineraire(WDObjet wDObjet, WDObjet wDObjet2, int mode1, int mode2, int mode3, int modeEtendu) {
        WDContexte context = WDContexteManager.openContexte(encryptedStrings[3], contexteTypeId);
        try {
            return new WDChaine(getCarte(wDObjet, 1).ajouterItineraire(wDObjet2, mode1, mode2, mode3, modeEtendu));
        } catch (GeoException geoException) {
            WDErreurManager.reportError(context, geoException.getMessage(), geoException.getErrorCode());
            return new WDChaine();
        } finally {
            context.close();
        }
    }

    /**
     * A WDGeoPosition is checked first, so a position argument never goes through checkMarqueur.
     * Anything else must be a WDMarqueur, or an argument-2 type error is reported.
     */
    public static WDBooleen carteAjouteMarqueur(WDObjet wDObjet, WDObjet wDObjet2) {
        WDContexte context = WDContexteManager.openContexte(encryptedStrings[1], contexteTypeId);
        try {
            ChampCarte carte = getCarte(wDObjet, 1);
            WDGeoPosition geoPosition = wDObjet2.checkType(WDGeoPosition.class);
            if (geoPosition != null) {
                carte.ajouterMarqueur(geoPosition);
            } else {
                carte.ajouterMarqueur(checkMarqueur(wDObjet2, 2));
            }
            return new WDBooleen(true);
        } catch (GeoException geoException) {
            WDErreurManager.reportError(context, geoException.getMessage(), geoException.getErrorCode());
            return new WDBooleen(false);
        } finally {
            context.close();
        }
    }

    /**
     * Removes the route named by identifiant. A GeoException becomes a reported error and false.
     */
    public static WDBooleen carteSupprimeItineraire(WDObjet wDObjet, String identifiant) {
        WDContexte context = WDContexteManager.openContexte(encryptedStrings[11], contexteTypeId);
        try {
            getCarte(wDObjet, 1).supprimerItineraire(identifiant);
            return new WDBooleen(true);
        } catch (GeoException geoException) {
            WDErreurManager.reportError(context, geoException.getMessage(), geoException.getErrorCode());
            return new WDBooleen(false);
        } finally {
            context.close();
        }
    }

    /**
     * Wraps the field's info text for a position validated as argument 2. There is no GeoException
     * catch here, so failures propagate after the context closes.
     */
    public static WDChaine carteInfoPosition(WDObjet wDObjet, WDObjet wDObjet2) {
        WDContexte context = WDContexteManager.openContexte(encryptedStrings[0], contexteTypeId);
        try {
            return new WDChaine(getCarte(wDObjet, 1).getInfoPosition(checkGeoPosition(wDObjet2, 2)));
        } finally {
            context.close();
        }
    }

    /**
     * Accented-name variant that passes null as the map argument to carteFinDeplacement.
     */
    public static void carteFinDéplacement() {
        carteFinDeplacement(null);
    }

    /**
     * Positions the map on the second argument with the flag fixed to true, handing the optional
     * callback to positionnerCarte. The two-argument overload passes a null callback.
     */
    public static WDBooleen carteAffichePosition(WDObjet wDObjet, WDObjet wDObjet2, WDCallback2 WDCallback2) {
        WDContexte context = WDContexteManager.openContexte(encryptedStrings[14], contexteTypeId);
        try {
            getCarte(wDObjet, 1).positionnerCarte(wDObjet2, true, WDCallback2);
            return new WDBooleen(true);
        } catch (GeoException geoException) {
            WDErreurManager.reportError(context, geoException.getMessage(), geoException.getErrorCode());
            return new WDBooleen(false);
        } finally {
            context.close();
        }
    }

    /**
     * Opens a context without a type id. It returns a no-argument WDChaine whatever licenceId is.
     * An exception is logged with encryptedStrings[9], and the method then returns another
     * no-argument WDChaine after the context closes.
     */
    public static final WDChaine gglRecupereLicence(int licenceId) {
        WDContexte context = WDContexteManager.openContexte(encryptedStrings[8]);
        try {
            return licenceId == 1 ? new WDChaine() : new WDChaine();
        } catch (Exception exception) {
            DebugLog.logError(encryptedStrings[9], exception);
        } finally {
            context.close();
        }

        return new WDChaine();
    }

    /**
     * Passes the callback to the field's snapshot and returns nothing itself, so anything the
     * field produces can reach the caller only through that callback.
     */
    public static final void carteRecupereImage(WDObjet wDObjet, WDCallback2 WDCallback2) {
        WDContexte context = WDContexteManager.openContexte(encryptedStrings[11], contexteTypeId);
        try {
            getCarte(wDObjet, 1).snapshot(WDCallback2);
        } finally {
            context.close();
        }
    }

    /**
     * Returns the position the field reports for the point (i, i2). Nothing is caught here apart
     * from the context close.
     */
    public static WDGeoPosition carteInfoXY(WDObjet wDObjet, int i, int i2) {
        WDContexte context = WDContexteManager.openContexte(encryptedStrings[12], contexteTypeId);
        try {
            return getCarte(wDObjet, 1).getInfoXY(i, i2);
        } finally {
            context.close();
        }
    }

    /**
     * Example: carteAjouteItineraire(c, r, 2) becomes carteAjouteItineraire(c, r, 2, -1, -1, -1).
     */
    public static WDChaine carteAjouteItineraire(WDObjet wDObjet, WDObjet wDObjet2, int i) {
        return carteAjouteItineraire(wDObjet, wDObjet2, i, -1, -1, -1);
    }

    /**
     * Stops movement tracking on the resolved field. No GeoException handling; the context is
     * closed in finally.
     */
    public static void carteFinDeplacement(WDObjet wDObjet) {
        WDContexte context = WDContexteManager.openContexte(encryptedStrings[17], contexteTypeId);
        try {
            getCarte(wDObjet, 1).stopperSuiviDeplacement();
        } finally {
            context.close();
        }
    }

    /**
     * Passes null as the map to the one-argument version.
     */
    public static void carteSupprimeTout() {
        carteSupprimeTout(null);
    }

    /**
     * Clears the field through supprimerTout. This call is not wrapped for GeoException.
     */
    public static void carteSupprimeTout(WDObjet wDObjet) {
        WDContexte context = WDContexteManager.openContexte(encryptedStrings[7], contexteTypeId);
        try {
            getCarte(wDObjet, 1).supprimerTout();
        } finally {
            context.close();
        }
    }

    /**
     * Unlike the other handlers, this one reports a GeoException with reportException. The boolean
     * result comes from the exception's getReturnValue, so a failure does not have to yield false.
     */
    public static WDBooleen carteSuitDeplacement(WDObjet zoneCarte, boolean afficherPosition, WDCallback2 onPositionChange) {
        WDContexte contexte = WDContexteManager.openContexte(encryptedStrings[6], contexteTypeId);

        try {
            getCarte(zoneCarte, 1).suivreDeplacement(afficherPosition,onPositionChange );
            return new WDBooleen(true);
        } catch (GeoException e)  {
            WDErreurManager.reportException(contexte, e);
            return new WDBooleen(e.getReturnValue());
        } finally {
            contexte.close();
        }
    }

    /**
     * The two-argument form uses 4 as the first mode, while the three-argument form lets the
     * caller supply it. The remaining modes default to -1.
     */
    public static WDChaine carteAjouteItineraire(WDObjet wDObjet, WDObjet wDObjet2) {
        return carteAjouteItineraire(wDObjet, wDObjet2, 4, -1, -1, -1);
    }

    public static WDGeoPosition carteRecuperePosition() {
        return carteRecuperePosition(null);
    }

    /**
     * Forwards with a null position-change callback.
     */
    public static WDBooleen carteSuitDeplacement(WDObjet zoneCarte, boolean afficherPosition) {
        return carteSuitDeplacement(zoneCarte, afficherPosition, null);
    }

    /**
     * Forwards with a null callback.
     */
    public static WDBooleen carteAffichePosition(WDObjet wDObjet, WDObjet wDObjet2) {
        return carteAffichePosition(wDObjet, wDObjet2, null);
    }

    /**
     * Accepts only a WDGeoPosition. Null or another type reports two messages: one for the
     * argument position, and one for the type, naming the received type (an empty type name when
     * the argument is null). The method then returns null.
     */
    private static final WDGeoPosition checkGeoPosition(WDObjet wDObjet, int argPos) {
        WDGeoPosition geoPosition = null;
        if (wDObjet != null) {
            geoPosition = wDObjet.checkType(WDGeoPosition.class);
        }
        if (geoPosition == null) {
            WDErreurManager.reportErrorMessages(new String[]{MessageFormatter.format(encryptedStrings[2], String.valueOf(argPos)),
                    MessageFormatter.format(encryptedStrings[4], wDObjet != null ? wDObjet.getNomType() : "", MessageFormatter.getMessage(encryptedStrings[10], new String[0]))});
        }
        return geoPosition;
    }

    public static WDChaine carteAjouteItineraire(WDObjet wDObjet, WDObjet wDObjet2, int i, int i2, int i3) {
        return carteAjouteItineraire(wDObjet, wDObjet2, i, i2, i3, -1);
    }

    /**
     * Defaults to not showing the position and to no callback.
     */
    public static WDBooleen carteSuitDeplacement(WDObjet wDObjet) {
        return carteSuitDeplacement(wDObjet, false, null);
    }

    /**
     * Same check as checkGeoPosition but for WDMarqueur. It differs only in the expected-type
     * message, taken from encryptedStrings[5].
     */
    private static final WDMarqueur checkMarqueur(WDObjet wDObjet, int argPos) {
        WDMarqueur marqueur = null;
        if (wDObjet != null) {
            marqueur = wDObjet.checkType(WDMarqueur.class);
        }
        if (marqueur == null) {
            WDErreurManager.reportErrorMessages(new String[]{MessageFormatter.format(encryptedStrings[2], String.valueOf(argPos)),
                MessageFormatter.format(encryptedStrings[4], wDObjet != null ? wDObjet.getNomType() : "", MessageFormatter.getMessage(encryptedStrings[5], new String[0]))});
        }
        return marqueur;
    }

    /**
     * With both map and marker null, removes every marker of the map resolved from null.
     */
    public static WDBooleen carteSupprimeMarqueur() {
        return carteSupprimeMarqueur(null, null);
    }

    /**
     * A null marker argument removes every marker of the given map.
     */
    public static WDBooleen carteSupprimeMarqueur(WDObjet wDObjet) {
        return carteSupprimeMarqueur(wDObjet, null);
    }

    /**
     * Fills the last two modes with -1, so (c, r, 1, 3) becomes (c, r, 1, 3, -1, -1).
     */
    public static WDChaine carteAjouteItineraire(WDObjet wDObjet, WDObjet wDObjet2, int i, int i2) {
        return carteAjouteItineraire(wDObjet, wDObjet2, i, i2, -1, -1);
    }

    /**
     * XORs each char in place with a key that cycles every five positions, so char i uses key
     * entry i % 5 (char 7 uses entry 2). It then interns the result so equal strings share one
     * instance.
     */
    private final static String decode(char[] c) {
        int i = 0;
        for (int length = c.length; length > i; i++) {
            // c is changed in place; stringToChars supplies a fresh array from toCharArray, so no
            // literal is affected.
            c[i] ^= new char[]{82, 93, 83, 28, 91}[i % 5];
        }
        return new String(c).intern();
    }

    /**
     * Returns a fresh char array of the literal. A one-char literal gets an extra XOR with 91 here
     * before decode applies its cycle, so that char is XORed twice in total.
     */
    private final static char[] stringToChars(String encryptedString) {
        char[] s = encryptedString.toCharArray();
        if (s.length == 1) {
            s[0] = (char) (s[0] ^ 91);
        }
        return s;
    }
}
