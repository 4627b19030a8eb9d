package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

/*
 * Gestion des champs FICHIER pour les fenêtres internes
 */



public class WDChampFenetreInterneFichier extends WDChampFenetreInterneExt {

    private static final String[] messages = {
            /* 0 */ decodeString(prepareChars("")),
            /* 1 */ decodeString(prepareChars("")),
    };

    /**
     * @see fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDChampFenetreInterneExt#setNbFenetreAvantRecyclage(int)
     */
    @Override
    public void setNbFenetreAvantRecyclage(int nbPageAvanceRecyclage) {
        // Sur un champ fichier, cette valeur est toujours fixée à 3
        super.setNbFenetreAvantRecyclage(3);
    }

    String fenetreNom = "";

    /**
     * Drapeau qui indique si lors de l'initialisation des données pour le champ,
     * on doit mettre la fenêtre interne du FICHIER sur l'enregistrement en cours.
     */
    private boolean parcoursInitialSurEnregCourant = false;

    /**
     * @see fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDChampFenetreInterneExt#postInit()
     */
    @Override
    protected void postInit() {

        ModeleDonneesFichier modele = (ModeleDonneesFichier) modeleDonnees;
        modele.initialiser();
        // On initialise à la page en cours si le FICHIER est à un enregistrement
        if ( parcoursInitialSurEnregCourant && modele.getParcours().isSurEnregistrement()){
            int pagePosition = modele.getParcours().getPosition( true);
            if (pagePosition>=0) {
                setPositionFenetreInterne( pagePosition, false, false);
            }
        }
        if (getNbFenetreInterne() > 0) {
            appelPCode(33);
        }

        super.postInit();
    }

    /**
     * @see fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDChampFenetreInterneExt#majParcoursAuto(java.lang.String)
     */
    @Override
    public void majParcoursAuto(String fenetreNom) {
        if (fenetreNom.equals("")) {
            setPositionFenetreInterne(0, true, false);
        } else if (fenetreNom.equals("")) {
            ModeleDonneesFichier modele = (ModeleDonneesFichier) modeleDonnees;
            int position = -1;
            Page pTmp = modele.getPageCourante();
            if (null != pTmp) {
                modele.getParcours().setPageCourante((PageEnregistrement) pTmp);
                position = modele.getParcours().getPosition( true);
            }
            setPositionFenetreInterne( Math.max( position, 0), true, false);
        }

        if (getNbFenetreInterne() > 0) {
            appelPCode(33);
        }
    }

    /**
     * @see fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDChampFenetreInterneExt#setPositionFenetreInterne(int, boolean, boolean)
     */
    @Override
    public void setPositionFenetreInterne(int position, boolean isRafraichissement, boolean isChangementSource) {
        if (isRafraichissement) {
            ((ModeleDonneesFichier) modeleDonnees).getParcours().reinitialiser();

            if (modeleDonnees.getNbPages() > 0) {
                modeleDonnees.viderPages();
            }
        }

        super.setPositionFenetreInterne(position, isRafraichissement, isChangementSource);
    }


    /**
     * @see fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDChampFenetreInterneExt#onPageAffichee(Page, boolean)
     */
    @Override
    protected void onPageAffichee(Page p, boolean positionChange) {
        // Lorsque la position change sur une page d'enregistrement,
        // cette page devient la page courante du parcours.
        if (positionChange) {
            if (p instanceof PageEnregistrement) {
                ((ModeleDonneesFichier) modeleDonnees).getParcours().setPageCourante((PageEnregistrement) p);
            }
        }

        super.onPageAffichee(p, positionChange);
    }


    /**
     * @see fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDChampFenetreInterneExt#onPageSelected(int)
     */
    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (position == 0) {
            // Première page atteinte
            modeleDonnees.onPremierePage();
        }

        if (position == modeleDonnees.getNbPages() - 1) {
            // Dernière page atteinte
            modeleDonnees.onDernierePage();
        }
    }

    /**
     * @see fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDChampFenetreInterneExt#isAvecParcoursAuto()
     */
    @Override
    protected boolean isAvecParcoursAuto() {
        return true;
    }

    protected boolean isAccesDirect() {
        return false;
    }

    /**
     * @see fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDChampFenetreInterneExt#creerModeleDonnees()
     */
    @Override
    protected final ModeleDonnees creerModeleDonnees() {
        return new ModeleDonneesFichier(this, null);
    }

    /**
     * Fixe la fenêtre interne du FICHIER.
     *
     * @param fenetre    le nom de la fenêtre interne
     * @param parametres Les paramètres de la fenêtre interne (ignoré)
     */
    @Override
    public void setFenetreInterne(String fenetre, WDObjet[] parametres) {
        // Erreur si la fenêtre interne est déjà créée
        if (isFenetreCree()) {
            WDErreurManager.declencherErreur(MessageFormatter.formater(messages[0], new String[0]));
        }
        fenetreNom = fenetre;
    }

    /**
     * @see ModeleDonneesFichier#changerSource( String, String, boolean)
     */
    protected void setSourceRemplissage(String fen, String fenCle, boolean pAvecRelations) {
        try {
            ((ModeleDonneesFichier)modeleDonnees).changerSource(fen, fenCle, pAvecRelations);
        } catch (WDException e) {
            WDErreurManager.declencherErreur(MessageFormatter.formater(messages[1], getName(), e.getMessage()));
        }
    }

    /**
     * Fixe le positionnement initial de la fenêtre interne sur l'enregistrement en cours.
     * Concerne donc la propriété "Positionner sur l'enregistrement en cours à la création".
     *
     * @param parParcoursEnregCourant vrai si la position doit devenir l'enregistrement en cours.
     */
    protected final void setPositionneParcoursInitialSurEnregCourant(boolean parParcoursEnregCourant) {
        parcoursInitialSurEnregCourant = parParcoursEnregCourant;
    }

    private static char[] prepareChars( String pEnClair)
    {
        char[] tcCar = pEnClair.toCharArray();
        int len = tcCar.length;
        if (len == 1) {
            tcCar[0] ^= 52;
        }
        return tcCar;
    }

    private static String decodeString( char[] pTcCar)
    {
        for( int i=0,c=pTcCar.length; c>i; i++) {
            int iC = i%5;
            pTcCar[i] = (char)(pTcCar[i]^ (iC != 0 ? (iC != 1 ? (iC != 2 ? (iC != 3 ? 52 : 48) : 111) : 110) : 85));
        }
        return new String( pTcCar).intern();
    }
}
