/*
 * Shows a label field inside a widget window by writing text, colours and font as RemoteViews
 * actions on the parent WDFenetreWidget's views. It has no view of its own. Layout, animation,
 * alignment, ellipsis and font properties report a property error through WidgetHelper, and those
 * getters return null. Every write goes through getRemoteViews, so the parent must have been
 * opened by ouvre and not yet released.
 */
package fr.pcsoft.wdjava.widget.ui;

import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.libelle.ChampLibelle;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.widget.WidgetHelper;

public class WDLibelleWidget extends ChampLibelle implements IWDChampWidget {
    /**
     * A constant built at class load; it is the method name passed to RemoteViews.setInt for the
     * label background.
     */
    private static final String CHAINE = dechiffrer(versCaracteres(""));

    @Override
    public Class getClasseWidgetProvider() {
        // The cast requires the parent window to be a WDFenetreWidget; any other parent type
        // raises ClassCastException here.
        return ((WDFenetreWidget)this.fenetreMere).getClasseWidgetProvider();
    }

    @Override
    public final TextView getCompLibelle()
    {
        // This is final so subclasses cannot supply a real TextView. getCompPrincipal and
        // getCompConteneur both end up returning this shared view.
        return WidgetHelper.errorView;
    }
    @Override
    protected void appliquerCouleur(int colorValue) {
        // The colour is converted and recorded as a text colour on the label's view id in the
        // parent's RemoteViews.
        getRemoteViews().setTextColor(getViewId(),ColorUtils2.toColorInt(colorValue));
    }
    @Override
    public RemoteViews getRemoteViews() {
        // Returns the parent's object, which is null before the parent's ouvre and after its
        // release. Any setter here then throws NullPointerException.
        return ((WDFenetreWidget)this.fenetreMere).getRemoteViews();
    }
    /**
     * Colours go through setCouleur and setCouleurFond, while the font writes its attributes
     * directly into the parent's RemoteViews for this view id.
     */
    protected void setStyleLibelle(int couleurTexte, int couleurFond, FontImpl font, int hAlign, int vAlign, int ellipse) {

        setCouleur(couleurTexte);
        setCouleurFond(couleurFond);
        font.applyToRemoteViews(getRemoteViews(),getViewId());
    }
    @Override
    public void setLibelle(String chText) {
        // The base setter runs first so that texteAffiche is up to date when its value is copied
        // into the RemoteViews.
        super.setLibelle(chText);
        getRemoteViews().setTextViewText(getViewId(),texteAffiche);
    }

    @Override
    protected void appliquerCouleurFond(int colorValue) {
        // Same method-name call as in the window, aimed at the label's view id.
        getRemoteViews().setInt(getViewId(), CHAINE, ColorUtils2.toBackgroundColorInt(colorValue));
    }

    @Override
    protected void appliquerCouleurFondTransparent() {
        // Colour value 0 has alpha 0, which clears the label background.
        getRemoteViews().setInt(getViewId(), CHAINE, 0);
    }

    @Override
    public int getViewId() {
        return 0;
    }
    @Override
    protected void appliquerTransparent() {

        // With text colour 0, alpha is 0, so the text disappears but the background is kept.
        getRemoteViews().setTextColor(getViewId(), 0);
    }

    @Override
    public void setAnimation(boolean oui) {
        // Animation cannot run in a RemoteViews label. Both the setter and getter report the
        // error, and the getter returns null.
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_ANIMATION, this);
    }

    @Override
    public WDBooleen getAnimation() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_ANIMATION, this);
        return null;
    }

    @Override
    public void setAnimationInitiale(boolean anInitiale) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_ANIMATIONINITIALE, this);
    }

    @Override
    public WDBooleen getAnimationInitiale() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_ANIMATIONINITIALE, this);
        return null;
    }

    @Override
    public void setEllipse(int ellipse) {
        // Ellipsis and alignment are not changeable here; the matching getters return null after
        // reporting.
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_ELLIPSE, this);
    }

    @Override
    public WDEntier4 getEllipse() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_ELLIPSE, this);
        return null;
    }

    @Override
    public void setCadrageHorizontal(int cadrage) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_CADRAGEHORIZONTAL, this);
    }

    @Override
    public WDEntier4 getCadrageHorizontal() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_CADRAGEHORIZONTAL, this);
        return null;
    }

    @Override
    public void setCadrageVertical(int cadrage) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_CADRAGEVERTICAL, this);
    }

    @Override
    public WDEntier4 getCadrageVertical() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_CADRAGEVERTICAL, this);
        return null;
    }

    @Override
    public void setX(int valeur) {
        // Position and size accessors behave like the parent window's: error reported, nothing
        // changed, null returned.
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_X, this);
    }

    @Override
    public WDEntier4 getX() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_X, this);
        return null;
    }

    @Override
    public void setY(int valeur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_Y, this);
    }

    @Override
    public WDEntier4 getY() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_Y, this);
        return null;
    }

    @Override
    public void setLargeur(int largeur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEUR, this);
    }

    @Override
    public WDEntier4 getLargeur() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEUR, this);
        return null;
    }

    @Override
    public void setHauteur(int hauteur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEUR, this);
    }

    @Override
    public WDEntier4 getHauteur() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEUR, this);
        return null;
    }

    @Override
    public void setXInitial(int valeur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_XINITIAL, this);
    }

    @Override
    public WDEntier4 getXInitial() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_XINITIAL, this);
        return null;
    }

    @Override
    public void setYInitial(int valeur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_YINITIAL, this);
    }

    @Override
    public WDEntier4 getYInitial() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_YINITIAL, this);
        return null;
    }

    @Override
    public void setLargeurInitiale(int valeur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURINITIALE, this);
    }

    @Override
    public WDEntier4 getLargeurInitiale() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURINITIALE, this);
        return null;
    }

    @Override
    public void setHauteurInitiale(int valeur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURINITIALE, this);
    }

    @Override
    public WDEntier4 getHauteurInitiale() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURINITIALE, this);
        return null;
    }

    @Override
    public void setEtatInitial(int valeur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETATINITIAL, this);
    }

    @Override
    public WDEntier4 getEtatInitial() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETATINITIAL, this);
        return null;
    }

    @Override
    public void setEtat(int valeur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETAT, this);
    }

    @Override
    public WDEntier4 getEtat() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETAT, this);
        return null;
    }

    @Override
    public void setLargeurMin(int valeur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMIN, this);
    }

    @Override
    public WDEntier4 getLargeurMin() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMIN, this);
        return null;
    }

    @Override
    public void setHauteurMin(int valeur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMIN, this);
    }

    @Override
    public WDEntier4 getHauteurMin() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMIN, this);
        return null;
    }

    @Override
    public void setLargeurMax(int valeur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMAX, this);
    }

    @Override
    public WDEntier4 getLargeurMax() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMAX, this);
        return null;
    }

    @Override
    public void setHauteurMax(int valeur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMAX, this);
    }

    @Override
    public WDEntier4 getHauteurMax() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMAX, this);
        return null;
    }

    @Override
    public void setPoliceNom(String valeur) {
        // Font properties cannot be changed one at a time; the font is applied only as a whole
        // through setStyleLibelle.
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICENOM, this);
    }

    @Override
    public WDChaine getPoliceNom() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICENOM, this);
        return null;
    }

    @Override
    public void setPoliceTaille(int valeur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICETAILLE, this);
    }

    @Override
    public WDEntier4 getPoliceTaille() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICETAILLE, this);
        return null;
    }

    @Override
    public void setPoliceGras(boolean valeur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEGRAS, this);
    }

    @Override
    public WDBooleen getPoliceGras() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEGRAS, this);
        return null;
    }

    @Override
    public void setPoliceItalique(boolean valeur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEITALIQUE, this);
    }

    @Override
    public WDBooleen getPoliceItalique() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEITALIQUE, this);
        return null;
    }

    @Override
    public void setPoliceSoulignee(boolean valeur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICESOULIGNEE, this);
    }

    @Override
    public WDBooleen getPoliceSoulignee() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICESOULIGNEE, this);
        return null;
    }

    @Override
    public void setPoliceBarree(boolean valeur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEBARREE, this);
    }

    @Override
    public WDBooleen getPoliceBarree() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEBARREE, this);
        return null;
    }

    @Override
    public View getCompPrincipal() {
        // Both component getters return the shared error view from getCompLibelle.
        return getCompLibelle();
    }

    @Override
    public View getCompConteneur() {
        return getCompLibelle();
    }


    @Override
    public String getTexteAffiche() {
        // Returns the stored displayed text, which is the value setLibelle last sent to the
        // RemoteViews.
        return texteAffiche;
    }

    // déchiffrement des chaînes constantes
    private static String dechiffrer(char[] chars) {
        // The key cycle is 61, 77, 112, 89, 62 by index modulo 5. For example, index 3 uses key
        // 89. The array is changed in place, and the result is interned.
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char caractere = chars[i];
            int position = i % 5;
            chars[i] = (char) (caractere ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 62 : 89 : 112 : 77 : 61));
        }
        return new String(chars).intern();
    }

    /**
     * A one-character string gets an extra XOR with 0x3e before dechiffrer applies its index-0
     * key.
     */
    private static char[] versCaracteres(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x3e;
        }
        return chars;
    }
}
