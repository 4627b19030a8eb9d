/*
 * Drives a home-screen widget window whose content exists only as an Android RemoteViews, and
 * never as live views. ouvre builds the RemoteViews from layout ids that subclasses supply. It
 * then runs the container's usual opening sequence, or shows an earlier recorded error in place of
 * the window. The remoteViews field is the shared state: child fields write into it, and
 * estOuverte treats it being non-null as "open". Position, size, state, image and menu properties
 * are not supported: their accessors report a property error through WidgetHelper, and the getters
 * return null. Operations such as the gauge, maximise and iconise do nothing.
 */
package fr.pcsoft.wdjava.widget.ui;

import android.view.View;
import android.widget.RemoteViews;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.exception.WindowInterruptException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.erreur.report.ErrorReportBuilder;
import fr.pcsoft.wdjava.core.erreur.report.ReportData;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampInstallable;
import fr.pcsoft.wdjava.ui.champs.fenetre.ChampContainer;
import fr.pcsoft.wdjava.ui.champs.fenetre.OptionsOuverture;
import fr.pcsoft.wdjava.ui.champs.jauge.ProgressGauge;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.menu.MenuOption;
import fr.pcsoft.wdjava.widget.WidgetHelper;

/**
 * Subclasses provide the four resource ids below. The rest of the widget window behaviour is
 * implemented here on top of ChampContainer.
 */
public abstract class WDFenetreWidget extends ChampContainer implements IWDChampWidget {

    /**
     * Two constant strings are built once at class load through versCaracteres then dechiffrer.
     * Entry 0 is the method name given to RemoteViews.setInt for the background. Entry 1 is the
     * text passed to MessageFormatter.format for the error label.
     */
    private static final String[] CHAINES = {dechiffrer(versCaracteres("")),
            dechiffrer(versCaracteres(""))};
    /**
     * This stays null until ouvre runs and is set back to null by release. Because estOuverte
     * tests it, each step of ouvre re-checks it after calls that may close the window.
     */
    private RemoteViews remoteViews = null;

    @Override
    protected void appliquerTransparent() {
    }

    @Override
    protected void appliquerCouleur(int colorValue) {
    }

    @Override
    protected void appliquerCouleurFond(int colorValue) {
        // setInt only records a call of the named method on the target view. It reaches the screen
        // when the views are pushed, as afficherErreur does through WidgetHelper.updateWidgets.
        getRemoteViews().setInt(getViewId(), CHAINES[0], ColorUtils2.toBackgroundColorInt(colorValue));
    }

    @Override
    protected void appliquerCouleurFondTransparent() {
        // A colour int of 0 has alpha 0, so the same method call leaves the background fully
        // transparent.
        getRemoteViews().setInt(getViewId(), CHAINES[0], 0);
    }


    /**
     * This view holds the window content: ouvre makes it visible and afficherErreur hides it.
     */
    protected abstract int getFenetreLayoutId();

    /**
     * ouvre hides this view as soon as the RemoteViews is created.
     */
    protected abstract int getJaugeId();

    /**
     * afficherErreur fills this view with the error text, shows it and makes it clickable.
     */
    protected abstract int getLibErreurId();

    /**
     * Layout resource used to build the RemoteViews in ouvre.
     */
    protected abstract int getWidgetLayoutId();

    @Override
    public RemoteViews getRemoteViews() {

        // Returns null before ouvre and after release. Child fields such as WDLibelleWidget write
        // their changes into this same object.
        return remoteViews;
    }

    @Override
    protected void applyState(int etatFenetre) {
    }

    @Override
    public void desactiverGFI() {

    }

    @Override
    public void setClicDroit(String nouvelleValeur) {
        // Unsupported properties report the error with the property code and this field, and
        // change nothing. Matching getters return null, so callers must allow for a null result.
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_CLICDROIT, this);
    }

    @Override
    public WDChaine getClicDroit() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_CLICDROIT, this);
        return null;
    }

    @Override
    public void activerGFI() {

    }

    @Override
    public void setBloqueTouchEvent(boolean bloqueTouche) {

    }

    @Override
    public boolean isHardwareAccelerated() {
        // A remote widget has no hardware-accelerated view to report.
        return false;
    }

    @Override
    public boolean isChampFocusable() {
        return false;
    }

    @Override
    public void masquerJauge() {

    }

    @Override
    public void afficherJauge(String libelle, int temposIndice, int dureeEstimee) {

    }

    @Override
    public ChampBase getPremierChamp() {
        return null;
    }

    @Override
    public boolean isAvecBarreDeTitre() {
        return false;
    }

    @Override
    public void maximise() {

    }

    @Override
    public void iconise() {

    }

    @Override
    public void restaure() {

    }

    @Override
    public int getViewId() {
        return 0;
    }

    @Override
    public Object getSupport() {
        // The platform support object is the RemoteViews itself, so it is null while the window is
        // closed.
        return remoteViews;
    }

    @Override
    public WDChaine getImage() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGE, this);
        return null;
    }

    @Override
    public void setImage(String nouvelleValeur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGE, this);
    }

    @Override
    public WDChaine getImageFond() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEFOND, this);
        return null;
    }

    @Override
    public void setImageFond(String nouvelleValeur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEFOND, this);
    }

    @Override
    public boolean setGFI(boolean active) {
        // GFI cannot be switched on; false is returned whatever the requested value.
        return false;
    }

    @Override
    public boolean getGFI() {
        return false;
    }

    @Override
    public void setX(int valeur) {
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
    public void setLargeur(int valeur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEUR, this);
    }

    @Override
    public WDEntier4 getLargeur() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEUR, this);
        return null;
    }

    @Override
    public void setHauteur(int valeur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEUR, this);
    }

    @Override
    public WDEntier4 getHauteur() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEUR, this);
        return null;
    }

    @Override
    public boolean captureEcran() {
        return false;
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
    public void setEtatInitial(int etat) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETATINITIAL, this);
    }

    @Override
    public WDEntier4 getEtatInitial() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETATINITIAL, this);

        return null;
    }

    @Override
    public void setEtat(int etat) {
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
    public void setMenuContextuel(WDObjet menu) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_MENUCONTEXTUEL, this);
    }

    @Override
    public WDChaine getMenuContextuel() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_MENUCONTEXTUEL, this);
        return null;
    }

    @Override
    public MenuOption chercherOptionMenu(String key) {
        return null;
    }

    @Override
    public void changerCouleurJauge(int couleurFond) {

    }

    @Override
    public ProgressGauge getProgressBar() {
        return null;
    }

    @Override
    protected WDObjet executerTraitement(int codeTraitement) {
        // Code 1140 runs trtMiseAJourWidget and then returns null. Any other code is passed to the
        // base class, and its result is returned unchanged.
        switch (codeTraitement) {
            // traitement de mise à jour du widget
            case 1140:
                trtMiseAJourWidget();
                break;

            default:
                return super.executerTraitement(codeTraitement);
        }
        return null;

    }

    /**
     * Empty hook that subclasses override with the widget's update code; it is reached through
     * executerTraitement.
     */
    protected void trtMiseAJourWidget() {
    }

    @Override
    public void afficherPremierPlan() {

    }

    @Override
    public String getNomGabarit() {
        return "";
    }

    @Override
    public View getCompConteneur() {
        // No real view exists for a remote widget, so both component getters return the shared
        // WidgetHelper.errorView.
        return WidgetHelper.errorView;
    }

    @Override
    public View getCompPrincipal() {
        return WidgetHelper.errorView;
    }

    // Fermer la fen widget
    @Override
    public boolean ferme(boolean accepterDesactivation,
                         boolean estModal,
                         WDException erreurSurvenue) {
        // fenêtre courante du contexte d'appel, relevée avant la fermeture
        ChampContainer parentFenetre = (ChampContainer) WDAppelContexte.getContexte().getWindow();
        // If the base class refuses to close, this returns false and leaves the flag and the error
        // untouched.
        if (!super.ferme(accepterDesactivation, estModal, erreurSurvenue)) {

            return false;
        }

        // Only the inherited flag is cleared here, while estOuverte in this class tests
        // remoteViews.
        ouverte = false;
        // transmet l'éventuelle erreur à l'application
        ApplicationRuntime2.getInstance().handleException(erreurSurvenue);

        // The error is rethrown after the runtime has been given it. For example, when
        // chargerChamps throws inside ouvre, the catch calls ferme, which rethrows the same
        // exception, so it leaves ouvre.
        if (erreurSurvenue != null)
            throw erreurSurvenue;
        // Throwing here interrupts the running code only when deactivation is accepted and this
        // widget was the call context's current window.
        if (accepterDesactivation && (parentFenetre == this))
            throw new WindowInterruptException(this);
        return true;
    }

    @Override
    protected void appliquerTitreFenetre(String titre) {
    }

    @Override
    public boolean isMaximisee() {
        return false;
    }

    @Override
    public void installerChamp(ChampInstallable champ) {

    }

    @Override
    public void release() {
        // The base release runs first; clearing remoteViews afterwards makes estOuverte return
        // false.
        super.release();
        remoteViews = null;
    }

    @Override
    public boolean estOuverte() {
        // On the error path, ouvre returns with remoteViews set, so the widget counts as open
        // while it shows the error.
        return remoteViews != null;
    }

    @Override
    public void ouvre(OptionsOuverture parametres) {
        // A new RemoteViews is created for the application's package and the subclass layout on
        // each call, replacing any earlier one.
        remoteViews = new RemoteViews(ApplicationRuntime2.getInstance().getContext().getPackageName(),
                getWidgetLayoutId());
        // 8 is View.GONE and 0 is View.VISIBLE, so each opening starts with the gauge gone and the
        // window layout visible.
        remoteViews.setViewVisibility(getJaugeId(), 8);
        remoteViews.setViewVisibility(getFenetreLayoutId(), 0);

        // une erreur précédente est affichée à la place de la fenêtre
        if (WidgetHelper.hasError()) {
            // When WidgetHelper holds an earlier error, none of the window's code runs. A report
            // stamped with the current time and that error is displayed instead.
            afficherErreur(new ErrorReportBuilder()
                    .setErrorTime(System.currentTimeMillis())
                    .setThrowable(WidgetHelper.getLastError()).build());
            return;
        }

        // The base opening runs, then onCreateWindow. Either one may close the window, so the
        // state is checked before going further.
        super.ouvre(parametres);
        onCreateWindow();
        if (!estOuverte())
            return;

        // initialise is only set once window creation has left the window open.
        initialise = true;

        // Data, styles and fields are loaded in this order. A WDException goes to ferme, which
        // closes the window and rethrows the exception.
        try {
            chargeur.chargerDonnees();
            chargeur.chargerStyles();
            chargeur.chargerChamps();
        } catch (WDException erreurOuverture) {
            ferme(false, false, erreurOuverture);
        }

        // Checked again because the loaders or the close path may have released the window.
        if (!estOuverte())

            return;

        // Saved values are restored before ouvertureFenetre and before the code for event 14 runs.
        restaurerValeur();
        ouvertureFenetre();
        try {
            // A failure in this code is handled like a loading failure: ferme closes the window
            // and rethrows.
            appelPCode(14);
        } catch (WDException erreurOuverture) {
            ferme(false, false, erreurOuverture);
        }

        // This is reached on success, or when ferme returned false without throwing, so demarree
        // can be true for a window that is not open.
        demarree = true;
        if (!estOuverte())
            return;

        // Automatic procedures start last, and only if the window is still open.
        runAutoProc();
    }

    /**
     * Needs a RemoteViews, so it can only run after ouvre has created one. The window layout is
     * hidden, and the error label is filled, shown and given a click action. The views are then
     * pushed with updateWidgets.
     */
    public final void afficherErreur(ReportData diagnostic) {
        RemoteViews views = getRemoteViews();
// disparait
        views.setViewVisibility(getFenetreLayoutId(), 8);

        // The label text comes from formatting the constant message string and does not include
        // the report's details.
        views.setTextViewText(getLibErreurId(), MessageFormatter.format(CHAINES[1]));

        views.setViewVisibility(getLibErreurId(), 0);

        // A click on the error label fires a PendingIntent built from the report's action and
        // aimed at the widget's provider class.
        views.setOnClickPendingIntent(getLibErreurId(),
                WidgetHelper.createPendingIntent(diagnostic.getAction(), getClasseWidgetProvider()));

        // Without this call, none of the recorded RemoteViews changes would be sent to the widget.
        WidgetHelper.updateWidgets(this, false);
    }

    // déchiffrement des chaînes constantes
    private static String dechiffrer(char[] chars) {
        // Each character is XORed with a key chosen by its index modulo 5, cycling through 46, 43,
        // 84, 39 and 67. For example, index 7 gives 7 % 5 = 2 and key 84. The array passed in is
        // changed in place, and the result is interned.
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char caractere = chars[i];
            int position = i % 5;
            chars[i] = (char) (caractere ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 67 : 39 : 84 : 43 : 46));
        }
        return new String(chars).intern();
    }

    /**
     * Converts the string to a char array. A one-character string gets an extra XOR with 0x43, on
     * top of the index-0 key applied later by dechiffrer.
     */
    private static char[] versCaracteres(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x43;
        }
        return chars;
    }


}
