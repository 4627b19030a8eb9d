/*
 * Builds and drives the app's home window, with a title bar, an eight-pane picture tab with a
 * credit label, and a six-row menu in a repeated zone. Creation runs in a fixed order: creerChamps
 * builds the three controls, then initialiserObjet declares six layouts, applies the current one
 * and initialises each control, and each control initialises and attaches its children. At
 * opening, init sizes the pictures to the tab, places the credit label and reads parameter record
 * 1. Depending on that record and on project globals, init may then ask for contact details, show
 * a welcome toast, resynchronise interest records or start GPS. A timer-run procedure advances the
 * slideshow through the project-wide index vWD_gnImage, and the tab's modification handler writes
 * the same index when the user changes pane, so both paths share one picture counter. Menu
 * selection checks the same parameter record, then opens the child window tied to the chosen row.
 */
package ca.lanrafen.voici.quebec.wdgen;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIGPS;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPINet;
import fr.pcsoft.wdjava.api.WDAPIToast;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.application.executor.WDProcExecutorTimer;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.onglet.WDOnglet;
import fr.pcsoft.wdjava.ui.champs.onglet.WDVoletOnglet;
import fr.pcsoft.wdjava.ui.champs.superchamp.WDSuperChamp;
import fr.pcsoft.wdjava.ui.champs.repetition.WDZoneRepetee;

/**
 * Home window. Its three controls stay null until creerChamps runs, and they must exist before
 * initialiserObjet calls their own initialiserObjet methods.
 */
public class GWDFFEN_Accueil_Voici_Quebec extends WDFenetre
{
		/**
		 * Picture tab whose value is the active pane number, 1 to 8. The panes are added in the
		 * order Volet1 to Volet8, and both modification and fWD_imagesDeroulee_autoWX rely on that
		 * numbering to choose the credit text.
		 */
		class GWDONG_Images extends WDOnglet
		{
				/**
				 * First pane. Its only child is the Rocher picture, reached through the enclosing
				 * tab's field because the picture is a sibling inner class rather than a member of
				 * the pane.
				 */
				class GWDONG_Images_Volet1 extends WDVoletOnglet
				{
						/**
						 * The picture is configured first and attached second, so the pane never
						 * holds a child that has not set its window, size and value.
						 */
						public void initialiserSousObjets()
						{
								super.initialiserSousObjets();
								GWDONG_Images.this.mWD_IMG_Rocher.initialiserObjet();
								super.ajouterFils("IMG_Rocher", GWDONG_Images.this.mWD_IMG_Rocher);
						}

						/**
						 * The tab is attached before initialiserSousObjets, so the pane is already
						 * linked to its tab when its picture is added; terminerInitialisation
						 * comes last, after the child is in place.
						 */
						public void initialiserObjet()
						{
								super.initialiserObjet();
								super.setOnglet(GWDONG_Images.this.getWDOngletThis());
								super.setLibelle("Im1");
								super.setEtatInitial(0);
								super.setVisibleInitial(true);
								super.setImage("");
								initialiserSousObjets();
								super.terminerInitialisation();
						}
				}

				/**
				 * Picture for pane 1. All eight picture classes set the same size, anchoring,
				 * frame and style, and differ only in identifiers, name and picture file, so a
				 * layout change must be repeated in all eight.
				 */
				class GWDIMG_Rocher extends WDChampImage
				{
						public void initialiserObjet()
						{
								super.initialiserObjet();
								super.setFenetre(GWDFFEN_Accueil_Voici_Quebec.this.getWDFenetreThis());
								super.setQuid(3256257845451459046L);
								super.setChecksum("1013392744");
								super.setNom("IMG_Rocher");
								super.setType(30001);
								super.setBulle("");
								super.setLibelle("");
								super.setMenuContextuelSysteme();
								super.setNote("", "");
								super.setCurseurSouris(0);
								super.setNavigable(false);
								super.setEtatInitial(0);
								// The 320 × 91 size is only a starting value, because window init
								// and changementOrientation overwrite height and width with the
								// tab's own dimensions.
								super.setPositionInitiale(0, 0);
								super.setTailleInitiale(320, 91);
								super.setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQu\u00E9bec\\Perc\u00E9_Rock.jpg");
								super.setPlan(0);
								super.setTailleMin(0, 0);
								super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
								super.setVisibleInitial(true);
								super.setAltitude(1);
								super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
								super.setTransparence(1);
								super.setParamImage(2097160, 0, true, 100);
								super.setSymetrie(0);
								super.setZoneClicage(true);
								super.setPCodeMultitouch(false);
								super.setChargementEnTacheDeFond(false);
								super.setOrientationExif(false);
								super.setParamAnimation(1, 1, false, 300, true, false);
								super.setAnimationInitiale(false);
								super.setTauxParallaxe(0, 0);
								super.setPresenceLibelle(false);
								super.setStyleLibelle(2236962, super.creerPolice_GEN("Roboto", -8, 0), -1, 0, 2236962);
								super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -1, -1, -1, 2, 2, 0, 1), 0, 0, 0, 0);
								// activerEcoute is empty, so this picture registers no listener
								// and has no event code of its own.
								activerEcoute();
								super.terminerInitialisation();
						}

						public void activerEcoute()
						{
						}
				}

				/**
				 * Second pane, labelled Im2, holding the Chateau picture. It has the same
				 * structure and call order as Volet1.
				 */
				class GWDONG_Images_Volet2 extends WDVoletOnglet
				{
						public void initialiserSousObjets()
						{
								super.initialiserSousObjets();
								// The child is initialised before ajouterFils, as in every pane.
								GWDONG_Images.this.mWD_IMG_Chateau.initialiserObjet();
								super.ajouterFils("IMG_Chateau", GWDONG_Images.this.mWD_IMG_Chateau);
						}

						public void initialiserObjet()
						{
								super.initialiserObjet();
								super.setOnglet(GWDONG_Images.this.getWDOngletThis());
								super.setLibelle("Im2");
								super.setEtatInitial(0);
								super.setVisibleInitial(true);
								super.setImage("");
								initialiserSousObjets();
								super.terminerInitialisation();
						}
				}

				/**
				 * Picture for pane 2. Its credit text is chosen for tab value 2 in modification
				 * and in the slideshow procedure.
				 */
				class GWDIMG_Chateau extends WDChampImage
				{
						public void initialiserObjet()
						{
								super.initialiserObjet();
								super.setFenetre(GWDFFEN_Accueil_Voici_Quebec.this.getWDFenetreThis());
								super.setQuid(3256257845451590118L);
								super.setChecksum("1013523816");
								super.setNom("IMG_Chateau");
								super.setType(30001);
								super.setBulle("");
								super.setLibelle("");
								super.setMenuContextuelSysteme();
								super.setNote("", "");
								super.setCurseurSouris(0);
								super.setNavigable(false);
								super.setEtatInitial(0);
								super.setPositionInitiale(0, 0);
								super.setTailleInitiale(320, 91);
								super.setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQu\u00E9bec\\ChateauFrontenac.jpg");
								super.setPlan(0);
								super.setTailleMin(0, 0);
								super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
								super.setVisibleInitial(true);
								super.setAltitude(1);
								super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
								super.setTransparence(1);
								super.setParamImage(2097160, 0, true, 100);
								super.setSymetrie(0);
								super.setZoneClicage(true);
								super.setPCodeMultitouch(false);
								super.setChargementEnTacheDeFond(false);
								super.setOrientationExif(false);
								super.setParamAnimation(1, 1, false, 300, true, false);
								super.setAnimationInitiale(false);
								super.setTauxParallaxe(0, 0);
								super.setPresenceLibelle(false);
								super.setStyleLibelle(2236962, super.creerPolice_GEN("Roboto", -8, 0), -1, 0, 2236962);
								super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -1, -1, -1, 2, 2, 0, 1), 0, 0, 0, 0);
								activerEcoute();
								super.terminerInitialisation();
						}

						public void activerEcoute()
						{
						}
				}

				/**
				 * Third pane, labelled Im3, holding the Montreal picture.
				 */
				class GWDONG_Images_Volet3 extends WDVoletOnglet
				{
						public void initialiserSousObjets()
						{
								super.initialiserSousObjets();
								GWDONG_Images.this.mWD_IMG_Montreal.initialiserObjet();
								super.ajouterFils("IMG_Montreal", GWDONG_Images.this.mWD_IMG_Montreal);
						}

						public void initialiserObjet()
						{
								super.initialiserObjet();
								super.setOnglet(GWDONG_Images.this.getWDOngletThis());
								super.setLibelle("Im3");
								super.setEtatInitial(0);
								super.setVisibleInitial(true);
								super.setImage("");
								initialiserSousObjets();
								super.terminerInitialisation();
						}
				}

				/**
				 * Picture for pane 3. The credit for value 3 is set wherever the tab value or
				 * vWD_gnImage equals 3.
				 */
				class GWDIMG_Montreal extends WDChampImage
				{
						public void initialiserObjet()
						{
								super.initialiserObjet();
								super.setFenetre(GWDFFEN_Accueil_Voici_Quebec.this.getWDFenetreThis());
								super.setQuid(3256257845451721190L);
								super.setChecksum("1013654888");
								super.setNom("IMG_Montreal");
								super.setType(30001);
								super.setBulle("");
								super.setLibelle("");
								super.setMenuContextuelSysteme();
								super.setNote("", "");
								super.setCurseurSouris(0);
								super.setNavigable(false);
								super.setEtatInitial(0);
								super.setPositionInitiale(0, 0);
								super.setTailleInitiale(320, 91);
								super.setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQu\u00E9bec\\festival-de-jazz-de-montreal.jpg");
								super.setPlan(0);
								super.setTailleMin(0, 0);
								super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
								super.setVisibleInitial(true);
								super.setAltitude(1);
								super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
								super.setTransparence(1);
								super.setParamImage(2097160, 0, true, 100);
								super.setSymetrie(0);
								super.setZoneClicage(true);
								super.setPCodeMultitouch(false);
								super.setChargementEnTacheDeFond(false);
								super.setOrientationExif(false);
								super.setParamAnimation(1, 1, false, 300, true, false);
								super.setAnimationInitiale(false);
								super.setTauxParallaxe(0, 0);
								super.setPresenceLibelle(false);
								super.setStyleLibelle(2236962, super.creerPolice_GEN("Roboto", -8, 0), -1, 0, 2236962);
								super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -1, -1, -1, 2, 2, 0, 1), 0, 0, 0, 0);
								activerEcoute();
								super.terminerInitialisation();
						}

						public void activerEcoute()
						{
						}
				}

				/**
				 * Fourth pane, labelled Im4, holding the Abitibi picture.
				 */
				class GWDONG_Images_Volet4 extends WDVoletOnglet
				{
						public void initialiserSousObjets()
						{
								super.initialiserSousObjets();
								GWDONG_Images.this.mWD_IMG_Abitibi.initialiserObjet();
								super.ajouterFils("IMG_Abitibi", GWDONG_Images.this.mWD_IMG_Abitibi);
						}

						public void initialiserObjet()
						{
								super.initialiserObjet();
								super.setOnglet(GWDONG_Images.this.getWDOngletThis());
								super.setLibelle("Im4");
								super.setEtatInitial(0);
								super.setVisibleInitial(true);
								super.setImage("");
								initialiserSousObjets();
								super.terminerInitialisation();
						}
				}

				/**
				 * Picture for pane 4. Displaying this pane in the slideshow moves vWD_gnImage to
				 * 5, and that value can trigger the first GPS start off iOS.
				 */
				class GWDIMG_Abitibi extends WDChampImage
				{
						public void initialiserObjet()
						{
								super.initialiserObjet();
								super.setFenetre(GWDFFEN_Accueil_Voici_Quebec.this.getWDFenetreThis());
								super.setQuid(3256257845451852262L);
								super.setChecksum("1013785960");
								super.setNom("IMG_Abitibi");
								super.setType(30001);
								super.setBulle("");
								super.setLibelle("");
								super.setMenuContextuelSysteme();
								super.setNote("", "");
								super.setCurseurSouris(0);
								super.setNavigable(false);
								super.setEtatInitial(0);
								super.setPositionInitiale(0, 0);
								super.setTailleInitiale(320, 91);
								super.setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQu\u00E9bec\\Abitibi.jpg");
								super.setPlan(0);
								super.setTailleMin(0, 0);
								super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
								super.setVisibleInitial(true);
								super.setAltitude(1);
								super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
								super.setTransparence(1);
								super.setParamImage(2097160, 0, true, 100);
								super.setSymetrie(0);
								super.setZoneClicage(true);
								super.setPCodeMultitouch(false);
								super.setChargementEnTacheDeFond(false);
								super.setOrientationExif(false);
								super.setParamAnimation(1, 1, false, 300, true, false);
								super.setAnimationInitiale(false);
								super.setTauxParallaxe(0, 0);
								super.setPresenceLibelle(false);
								super.setStyleLibelle(2236962, super.creerPolice_GEN("Roboto", -8, 0), -1, 0, 2236962);
								super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -1, -1, -1, 2, 2, 0, 1), 0, 0, 0, 0);
								activerEcoute();
								super.terminerInitialisation();
						}

						public void activerEcoute()
						{
						}
				}

				/**
				 * Fifth pane, labelled Im5, holding the TroisRivieres picture.
				 */
				class GWDONG_Images_Volet5 extends WDVoletOnglet
				{
						public void initialiserSousObjets()
						{
								super.initialiserSousObjets();
								GWDONG_Images.this.mWD_IMG_TroisRivieres.initialiserObjet();
								// The child is registered under an accented name that differs from
								// the Java field name, so lookups by name must use the accented
								// spelling.
								super.ajouterFils("IMG_TroisRivi\u00E8res", GWDONG_Images.this.mWD_IMG_TroisRivieres);
						}

						public void initialiserObjet()
						{
								super.initialiserObjet();
								super.setOnglet(GWDONG_Images.this.getWDOngletThis());
								super.setLibelle("Im5");
								super.setEtatInitial(0);
								super.setVisibleInitial(true);
								super.setImage("");
								initialiserSousObjets();
								super.terminerInitialisation();
						}
				}

				/**
				 * Picture for pane 5. Its setNom also uses the accented form, matching the name
				 * used in ajouterFils.
				 */
				class GWDIMG_TroisRivieres extends WDChampImage
				{
						public void initialiserObjet()
						{
								super.initialiserObjet();
								super.setFenetre(GWDFFEN_Accueil_Voici_Quebec.this.getWDFenetreThis());
								super.setQuid(3256257845451983334L);
								super.setChecksum("1013917032");
								super.setNom("IMG_TroisRivi\u00E8res");
								super.setType(30001);
								super.setBulle("");
								super.setLibelle("");
								super.setMenuContextuelSysteme();
								super.setNote("", "");
								super.setCurseurSouris(0);
								super.setNavigable(false);
								super.setEtatInitial(0);
								super.setPositionInitiale(0, 0);
								super.setTailleInitiale(320, 91);
								super.setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQu\u00E9bec\\Photo6.jpg");
								super.setPlan(0);
								super.setTailleMin(0, 0);
								super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
								super.setVisibleInitial(true);
								super.setAltitude(1);
								super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
								super.setTransparence(1);
								super.setParamImage(2097160, 0, true, 100);
								super.setSymetrie(0);
								super.setZoneClicage(true);
								super.setPCodeMultitouch(false);
								super.setChargementEnTacheDeFond(false);
								super.setOrientationExif(false);
								super.setParamAnimation(1, 1, false, 300, true, false);
								super.setAnimationInitiale(false);
								super.setTauxParallaxe(0, 0);
								super.setPresenceLibelle(false);
								super.setStyleLibelle(2236962, super.creerPolice_GEN("Roboto", -8, 0), -1, 0, 2236962);
								super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -1, -1, -1, 2, 2, 0, 1), 0, 0, 0, 0);
								activerEcoute();
								super.terminerInitialisation();
						}

						public void activerEcoute()
						{
						}
				}

				/**
				 * Sixth pane, labelled Im6, holding the AnseStJean picture.
				 */
				class GWDONG_Images_Volet6 extends WDVoletOnglet
				{
						public void initialiserSousObjets()
						{
								super.initialiserSousObjets();
								GWDONG_Images.this.mWD_IMG_AnseStJean.initialiserObjet();
								super.ajouterFils("IMG_AnseStJean", GWDONG_Images.this.mWD_IMG_AnseStJean);
						}

						public void initialiserObjet()
						{
								super.initialiserObjet();
								super.setOnglet(GWDONG_Images.this.getWDOngletThis());
								super.setLibelle("Im6");
								super.setEtatInitial(0);
								super.setVisibleInitial(true);
								super.setImage("");
								initialiserSousObjets();
								super.terminerInitialisation();
						}
				}

				/**
				 * Picture for pane 6. In window init and changementOrientation it is resized
				 * before TroisRivieres, but that order has no effect because each picture takes
				 * its size from the tab independently.
				 */
				class GWDIMG_AnseStJean extends WDChampImage
				{
						public void initialiserObjet()
						{
								super.initialiserObjet();
								super.setFenetre(GWDFFEN_Accueil_Voici_Quebec.this.getWDFenetreThis());
								super.setQuid(3256257845452114406L);
								super.setChecksum("1014048104");
								super.setNom("IMG_AnseStJean");
								super.setType(30001);
								super.setBulle("");
								super.setLibelle("");
								super.setMenuContextuelSysteme();
								super.setNote("", "");
								super.setCurseurSouris(0);
								super.setNavigable(false);
								super.setEtatInitial(0);
								super.setPositionInitiale(0, 0);
								super.setTailleInitiale(320, 91);
								super.setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQu\u00E9bec\\Photo9.jpg");
								super.setPlan(0);
								super.setTailleMin(0, 0);
								super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
								super.setVisibleInitial(true);
								super.setAltitude(1);
								super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
								super.setTransparence(1);
								super.setParamImage(2097160, 0, true, 100);
								super.setSymetrie(0);
								super.setZoneClicage(true);
								super.setPCodeMultitouch(false);
								super.setChargementEnTacheDeFond(false);
								super.setOrientationExif(false);
								super.setParamAnimation(1, 1, false, 300, true, false);
								super.setAnimationInitiale(false);
								super.setTauxParallaxe(0, 0);
								super.setPresenceLibelle(false);
								super.setStyleLibelle(2236962, super.creerPolice_GEN("Roboto", -8, 0), -1, 0, 2236962);
								super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -1, -1, -1, 2, 2, 0, 1), 0, 0, 0, 0);
								activerEcoute();
								super.terminerInitialisation();
						}

						public void activerEcoute()
						{
						}
				}

				/**
				 * Seventh pane, labelled Im7, holding the Maison96 picture.
				 */
				class GWDONG_Images_Volet7 extends WDVoletOnglet
				{
						public void initialiserSousObjets()
						{
								super.initialiserSousObjets();
								GWDONG_Images.this.mWD_IMG_Maison96.initialiserObjet();
								super.ajouterFils("IMG_Maison96", GWDONG_Images.this.mWD_IMG_Maison96);
						}

						public void initialiserObjet()
						{
								super.initialiserObjet();
								super.setOnglet(GWDONG_Images.this.getWDOngletThis());
								super.setLibelle("Im7");
								super.setEtatInitial(0);
								super.setVisibleInitial(true);
								super.setImage("");
								initialiserSousObjets();
								super.terminerInitialisation();
						}
				}

				/**
				 * Picture for pane 7.
				 */
				class GWDIMG_Maison96 extends WDChampImage
				{
						public void initialiserObjet()
						{
								super.initialiserObjet();
								super.setFenetre(GWDFFEN_Accueil_Voici_Quebec.this.getWDFenetreThis());
								super.setQuid(3256257845452245478L);
								super.setChecksum("1014179176");
								super.setNom("IMG_Maison96");
								super.setType(30001);
								super.setBulle("");
								super.setLibelle("");
								super.setMenuContextuelSysteme();
								super.setNote("", "");
								super.setCurseurSouris(0);
								super.setNavigable(false);
								super.setEtatInitial(0);
								super.setPositionInitiale(0, 0);
								super.setTailleInitiale(320, 91);
								super.setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQu\u00E9bec\\Photo2.jpg");
								super.setPlan(0);
								super.setTailleMin(0, 0);
								super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
								super.setVisibleInitial(true);
								super.setAltitude(1);
								super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
								super.setTransparence(1);
								super.setParamImage(2097160, 0, true, 100);
								super.setSymetrie(0);
								super.setZoneClicage(true);
								super.setPCodeMultitouch(false);
								super.setChargementEnTacheDeFond(false);
								super.setOrientationExif(false);
								super.setParamAnimation(1, 1, false, 300, true, false);
								super.setAnimationInitiale(false);
								super.setTauxParallaxe(0, 0);
								super.setPresenceLibelle(false);
								super.setStyleLibelle(2236962, super.creerPolice_GEN("Roboto", -8, 0), -1, 0, 2236962);
								super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -1, -1, -1, 2, 2, 0, 1), 0, 0, 0, 0);
								activerEcoute();
								super.terminerInitialisation();
						}

						public void activerEcoute()
						{
						}
				}

				/**
				 * Eighth and last pane, labelled Im8, holding the VilleMTL picture. Showing it in
				 * the slideshow wraps vWD_gnImage back to 1.
				 */
				class GWDONG_Images_Volet8 extends WDVoletOnglet
				{
						public void initialiserSousObjets()
						{
								super.initialiserSousObjets();
								GWDONG_Images.this.mWD_IMG_VilleMTL.initialiserObjet();
								super.ajouterFils("IMG_VilleMTL", GWDONG_Images.this.mWD_IMG_VilleMTL);
						}

						public void initialiserObjet()
						{
								super.initialiserObjet();
								super.setOnglet(GWDONG_Images.this.getWDOngletThis());
								super.setLibelle("Im8");
								super.setEtatInitial(0);
								super.setVisibleInitial(true);
								super.setImage("");
								initialiserSousObjets();
								super.terminerInitialisation();
						}
				}

				/**
				 * Picture for pane 8.
				 */
				class GWDIMG_VilleMTL extends WDChampImage
				{
						public void initialiserObjet()
						{
								super.initialiserObjet();
								super.setFenetre(GWDFFEN_Accueil_Voici_Quebec.this.getWDFenetreThis());
								super.setQuid(3256257845452376550L);
								super.setChecksum("1014310248");
								super.setNom("IMG_VilleMTL");
								super.setType(30001);
								super.setBulle("");
								super.setLibelle("");
								super.setMenuContextuelSysteme();
								super.setNote("", "");
								super.setCurseurSouris(0);
								super.setNavigable(false);
								super.setEtatInitial(0);
								super.setPositionInitiale(0, 0);
								super.setTailleInitiale(320, 91);
								super.setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQu\u00E9bec\\Photo4.jpg");
								super.setPlan(0);
								super.setTailleMin(0, 0);
								super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
								super.setVisibleInitial(true);
								super.setAltitude(1);
								super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
								super.setTransparence(1);
								super.setParamImage(2097160, 0, true, 100);
								super.setSymetrie(0);
								super.setZoneClicage(true);
								super.setPCodeMultitouch(false);
								super.setChargementEnTacheDeFond(false);
								super.setOrientationExif(false);
								super.setParamAnimation(1, 1, false, 300, true, false);
								super.setAnimationInitiale(false);
								super.setTauxParallaxe(0, 0);
								super.setPresenceLibelle(false);
								super.setStyleLibelle(2236962, super.creerPolice_GEN("Roboto", -8, 0), -1, 0, 2236962);
								super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -1, -1, -1, 2, 2, 0, 1), 0, 0, 0, 0);
								activerEcoute();
								super.terminerInitialisation();
						}

						public void activerEcoute()
						{
						}
				}

				/**
				 * Shows the title logo as soon as the tab initialises, because the logo is created
				 * hidden.
				 */
				public void init()
				{
						super.init();
						GWDFFEN_Accueil_Voici_Quebec.this.mWD_SC_Titre.mWD_IMG_LogoTitre.setProp(EWDPropriete.PROP_VISIBLE, true);
				}

				/**
				 * Runs when the user changes pane, as long as activerEcoute has registered the
				 * modification listener. The new pane number goes into vWD_gnImage and the
				 * matching credit is shown. Nothing advances here, so after a swipe to pane 2 the
				 * next slideshow tick shows pane 2 again, then moves on to 3.
				 */
				public void modification()
				{
						super.modification();
						// Assigning the tab itself stores its value, the active pane number, in
						// the shared counter.
						GWDPVoiciQuebec.getInstance().vWD_gnImage.setValeur(this);
						// Clearing first means a value outside 1 to 8 matches no branch and leaves
						// the credit empty.
						GWDFFEN_Accueil_Voici_Quebec.this.mWD_ZR_Menu.mWD_LIB_Source.setValeur("");
						WDObjet s1 = GWDPVoiciQuebec.getInstance().vWD_gnImage;
						// Pane 1 is the only one given colour value 0, while panes 2 to 8 get
						// 16777215. The same pairs of colour and text appear in
						// fWD_imagesDeroulee_autoWX and in GWDLIB_Source.init, so the three places
						// must change together.
						if (s1.opEgal(1))
						{
								GWDFFEN_Accueil_Voici_Quebec.this.mWD_ZR_Menu.mWD_LIB_Source.setProp(EWDPropriete.PROP_COULEUR, 0);
								GWDFFEN_Accueil_Voici_Quebec.this.mWD_ZR_Menu.mWD_LIB_Source.setValeur("Cr\u00E9dit: Alex Exemple, Tourisme Gasp\u00E9sie");
						}
						else if (s1.opEgal(2))
						{
								GWDFFEN_Accueil_Voici_Quebec.this.mWD_ZR_Menu.mWD_LIB_Source.setProp(EWDPropriete.PROP_COULEUR, 16777215);
								GWDFFEN_Accueil_Voici_Quebec.this.mWD_ZR_Menu.mWD_LIB_Source.setValeur("Cr\u00E9dit: Fairmont.com");
						}
						else if (s1.opEgal(3))
						{
								GWDFFEN_Accueil_Voici_Quebec.this.mWD_ZR_Menu.mWD_LIB_Source.setProp(EWDPropriete.PROP_COULEUR, 16777215);
								GWDFFEN_Accueil_Voici_Quebec.this.mWD_ZR_Menu.mWD_LIB_Source.setValeur("Cr\u00E9dit: Quartier des spectacles Montr\u00E9al");
						}
						else if (s1.opEgal(4))
						{
								GWDFFEN_Accueil_Voici_Quebec.this.mWD_ZR_Menu.mWD_LIB_Source.setProp(EWDPropriete.PROP_COULEUR, 16777215);
								GWDFFEN_Accueil_Voici_Quebec.this.mWD_ZR_Menu.mWD_LIB_Source.setValeur("Cr\u00E9dit: Tourisme Abitibi-T\u00E9miscamingue");
						}
						else if (s1.opEgal(5))
						{
								GWDFFEN_Accueil_Voici_Quebec.this.mWD_ZR_Menu.mWD_LIB_Source.setProp(EWDPropriete.PROP_COULEUR, 16777215);
								GWDFFEN_Accueil_Voici_Quebec.this.mWD_ZR_Menu.mWD_LIB_Source.setValeur("Cr\u00E9dit: Studio Exemple");
						}
						else if (s1.opEgal(6))
						{
								GWDFFEN_Accueil_Voici_Quebec.this.mWD_ZR_Menu.mWD_LIB_Source.setProp(EWDPropriete.PROP_COULEUR, 16777215);
								GWDFFEN_Accueil_Voici_Quebec.this.mWD_ZR_Menu.mWD_LIB_Source.setValeur("Cr\u00E9dit: Studio Exemple");
						}
						else if (s1.opEgal(7))
						{
								GWDFFEN_Accueil_Voici_Quebec.this.mWD_ZR_Menu.mWD_LIB_Source.setProp(EWDPropriete.PROP_COULEUR, 16777215);
								GWDFFEN_Accueil_Voici_Quebec.this.mWD_ZR_Menu.mWD_LIB_Source.setValeur("Cr\u00E9dit: Studio Exemple");
						}
						else if (s1.opEgal(8))
						{
								GWDFFEN_Accueil_Voici_Quebec.this.mWD_ZR_Menu.mWD_LIB_Source.setProp(EWDPropriete.PROP_COULEUR, 16777215);
								GWDFFEN_Accueil_Voici_Quebec.this.mWD_ZR_Menu.mWD_LIB_Source.setValeur("Cr\u00E9dit: Studio Exemple");
						}
				}

				/**
				 * Without this registration, modification would never be called when the user
				 * changes pane.
				 */
				public void activerEcoute()
				{
						super.activerEcouteurModification();
				}

				/**
				 * The order of the ajouterVolet calls fixes the pane numbers. Moving a pair of
				 * lines here changes which picture answers to which value of vWD_gnImage and which
				 * credit it receives.
				 */
				public void initialiserSousObjets()
				{
						super.initialiserSousObjets();
						GWDONG_Images.this.mWD_ONG_Images_Volet1.initialiserObjet();
						super.ajouterVolet(GWDONG_Images.this.mWD_ONG_Images_Volet1);
						GWDONG_Images.this.mWD_ONG_Images_Volet2.initialiserObjet();
						super.ajouterVolet(GWDONG_Images.this.mWD_ONG_Images_Volet2);
						GWDONG_Images.this.mWD_ONG_Images_Volet3.initialiserObjet();
						super.ajouterVolet(GWDONG_Images.this.mWD_ONG_Images_Volet3);
						GWDONG_Images.this.mWD_ONG_Images_Volet4.initialiserObjet();
						super.ajouterVolet(GWDONG_Images.this.mWD_ONG_Images_Volet4);
						GWDONG_Images.this.mWD_ONG_Images_Volet5.initialiserObjet();
						super.ajouterVolet(GWDONG_Images.this.mWD_ONG_Images_Volet5);
						GWDONG_Images.this.mWD_ONG_Images_Volet6.initialiserObjet();
						super.ajouterVolet(GWDONG_Images.this.mWD_ONG_Images_Volet6);
						GWDONG_Images.this.mWD_ONG_Images_Volet7.initialiserObjet();
						super.ajouterVolet(GWDONG_Images.this.mWD_ONG_Images_Volet7);
						GWDONG_Images.this.mWD_ONG_Images_Volet8.initialiserObjet();
						super.ajouterVolet(GWDONG_Images.this.mWD_ONG_Images_Volet8);
				}

				/**
				 * The tab starts with value 1 and stays hidden (setVisibleInitial false). Window
				 * init makes it visible only after every picture has been sized to it.
				 */
				public void initialiserObjet()
				{
						super.initialiserObjet();
						super.setFenetre(GWDFFEN_Accueil_Voici_Quebec.this.getWDFenetreThis());
						super.setQuid(3256257845451327974L);
						super.setChecksum("1013265320");
						super.setNom("ONG_Images");
						super.setType(16);
						super.setBulle("");
						super.setLibelle("Onglet");
						super.setMenuContextuelSysteme();
						super.setNote("", "");
						super.setCurseurSouris(0);
						super.setCouleurFond(-1);
						super.setNavigable(false);
						super.setEtatInitial(0);
						// The layout call sets this tab's position and size for the current layout
						// index, before the remaining properties.
						appliquerAgencement(GWDFFEN_Accueil_Voici_Quebec.this.getIndexAgencement());
						super.setValeurInitiale(1);
						super.setPlan(0);
						super.setTailleMin(0, 0);
						super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
						super.setVisibleInitial(false);
						super.setAltitude(1);
						super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
						super.setNumTab(2);
						super.setLettreAppel(65535);
						super.setPersistant(false);
						super.setScrollAuDoigt(true);
						super.setParamTabs(0, 2, 0);
						super.setTauxParallaxe(0, 0);
						super.setCouleurTexteAutomatique(-16777215);
						super.setStyleVoletActif(16777215, 16777215, super.creerPolice_GEN("Roboto", -8, 1), 1, 3, 0);
						super.setStyleVoletInactif(16506555, 16777215, super.creerPolice_GEN("Roboto", -8, 0), 1, 3, 0);
						super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 16777215, 8355711, 15963681, 2, 2, 1, 1));
						// The listener is registered before the panes are built, and
						// terminerInitialisation comes only after initialiserSousObjets has added
						// all eight panes.
						activerEcoute();
						initialiserSousObjets();
						super.terminerInitialisation();
				}

				/**
				 * Every layout places the tab at y 44, with a width equal to that layout's window
				 * width. For example, index 2 gives 1024 × 493 inside a 1024 × 743 window. An
				 * index outside 0 to 5 matches no case and keeps whatever the superclass set.
				 */
				public void appliquerAgencement(int p_indexAgencement)
				{
						super.appliquerAgencement(p_indexAgencement);
						switch (p_indexAgencement)
						{
								case 0:
										super.setPositionInitiale(0, 44);
										super.setTailleInitiale(320, 205);
										break;
								case 1:
										super.setPositionInitiale(0, 44);
										super.setTailleInitiale(768, 749);
										break;
								case 2:
										super.setPositionInitiale(0, 44);
										super.setTailleInitiale(1024, 493);
										break;
								case 3:
										super.setPositionInitiale(0, 44);
										super.setTailleInitiale(1024, 325);
										break;
								case 4:
										super.setPositionInitiale(0, 44);
										super.setTailleInitiale(600, 749);
										break;
								case 5:
										super.setPositionInitiale(0, 44);
										super.setTailleInitiale(640, 125);
										break;
						}
				}

				/**
				 * Each picture field is created before its pane. All are constructed together with
				 * the tab, so they already exist when a pane's initialiserSousObjets reaches them
				 * through GWDONG_Images.this.
				 */
				public GWDIMG_Rocher mWD_IMG_Rocher = new GWDIMG_Rocher();
				public GWDONG_Images_Volet1 mWD_ONG_Images_Volet1 = new GWDONG_Images_Volet1();
				public GWDIMG_Chateau mWD_IMG_Chateau = new GWDIMG_Chateau();
				public GWDONG_Images_Volet2 mWD_ONG_Images_Volet2 = new GWDONG_Images_Volet2();
				public GWDIMG_Montreal mWD_IMG_Montreal = new GWDIMG_Montreal();
				public GWDONG_Images_Volet3 mWD_ONG_Images_Volet3 = new GWDONG_Images_Volet3();
				public GWDIMG_Abitibi mWD_IMG_Abitibi = new GWDIMG_Abitibi();
				public GWDONG_Images_Volet4 mWD_ONG_Images_Volet4 = new GWDONG_Images_Volet4();
				public GWDIMG_TroisRivieres mWD_IMG_TroisRivieres = new GWDIMG_TroisRivieres();
				public GWDONG_Images_Volet5 mWD_ONG_Images_Volet5 = new GWDONG_Images_Volet5();
				public GWDIMG_AnseStJean mWD_IMG_AnseStJean = new GWDIMG_AnseStJean();
				public GWDONG_Images_Volet6 mWD_ONG_Images_Volet6 = new GWDONG_Images_Volet6();
				public GWDIMG_Maison96 mWD_IMG_Maison96 = new GWDIMG_Maison96();
				public GWDONG_Images_Volet7 mWD_ONG_Images_Volet7 = new GWDONG_Images_Volet7();
				public GWDIMG_VilleMTL mWD_IMG_VilleMTL = new GWDIMG_VilleMTL();
				public GWDONG_Images_Volet8 mWD_ONG_Images_Volet8 = new GWDONG_Images_Volet8();
		}

		/**
		 * Menu zone whose rows each have an icon, a title, a detail line and a credit label. init
		 * fills six rows, and selectionLigne dispatches on the selected row number.
		 */
		class GWDZR_Menu extends WDZoneRepetee
		{
				/**
				 * Row icon, 40 × 40 at offset 2, 12 in the cell. It starts empty and gets a
				 * picture file name for each row in the zone's init.
				 */
				class GWDIMG_Option extends WDChampImage
				{
						public void initialiserObjet()
						{
								super.initialiserObjet();
								super.setFenetre(GWDFFEN_Accueil_Voici_Quebec.this.getWDFenetreThis());
								super.setQuid(3256257845452507622L);
								super.setChecksum("1014441320");
								super.setNom("IMG_Option");
								super.setType(30001);
								super.setBulle("");
								super.setLibelle("");
								super.setMenuContextuelSysteme();
								super.setNote("", "");
								super.setCurseurSouris(0);
								super.setNavigable(false);
								super.setEtatInitial(0);
								super.setPositionInitiale(2, 12);
								super.setTailleInitiale(40, 40);
								super.setValeurInitiale("");
								super.setPlan(0);
								super.setTailleMin(0, 0);
								super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
								super.setVisibleInitial(true);
								super.setAltitude(1);
								super.setAncrageInitial(1, 0, 1000, 1000, 1000, 0);
								super.setTransparence(1);
								super.setParamImage(2097158, 0, true, 100);
								super.setSymetrie(0);
								super.setZoneClicage(true);
								super.setPCodeMultitouch(false);
								super.setChargementEnTacheDeFond(false);
								super.setOrientationExif(false);
								super.setParamAnimation(1, 1, false, 300, true, false);
								super.setAnimationInitiale(false);
								super.setTauxParallaxe(0, 0);
								super.setPresenceLibelle(false);
								super.setStyleLibelle(2236962, super.creerPolice_GEN("Roboto", -8, 0), -1, 0, 2236962);
								super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -1, -1, -1, 2, 2, 0, 1), 0, 0, 0, 0);
								activerEcoute();
								super.terminerInitialisation();
						}

						public void activerEcoute()
						{
						}
				}

				/**
				 * Row title. "Attractions" is only the design-time label, because the zone's init
				 * writes a title into every row.
				 */
				class GWDLIB_Option extends WDLibelle
				{
						public void initialiserObjet()
						{
								super.initialiserObjet();
								super.setFenetre(GWDFFEN_Accueil_Voici_Quebec.this.getWDFenetreThis());
								super.setQuid(3256257845452573158L);
								super.setChecksum("1014504576");
								super.setNom("LIB_Option");
								super.setType(3);
								super.setBulle("");
								super.setTypeSaisie(0);
								super.setMasqueSaisie(new WDChaineU("0"));
								super.setLibelle("Attractions");
								super.setNote("", "");
								super.setCurseurSouris(0);
								super.setEtatInitial(0);
								super.setPositionInitiale(42, 8);
								super.setTailleInitiale(102, 20);
								super.setPlan(0);
								super.setCadrageHorizontal(0);
								super.setCadrageVertical(0);
								super.setTailleMin(0, 0);
								super.setTailleMax(134217727, 134217727);
								super.setVisibleInitial(true);
								super.setAltitude(2);
								super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
								super.setEllipse(32768);
								super.setTauxParallaxe(0, 0);
								super.setPresenceLibelle(true);
								super.setStyleLibelle(2236962, -1, super.creerPolice_GEN("Roboto", -8, 1), 3, 0, 2236962);
								super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2, 2, 0, 1), 0, 0, 0, 0);
								activerEcoute();
								super.terminerInitialisation();
						}

						public void activerEcoute()
						{
						}
				}

				/**
				 * Row detail text. The accented name used here is the one ajouterChamp and the get
				 * lookups in init must use.
				 */
				class GWDLIB_DetailOption extends WDLibelle
				{
						public void initialiserObjet()
						{
								super.initialiserObjet();
								super.setFenetre(GWDFFEN_Accueil_Voici_Quebec.this.getWDFenetreThis());
								super.setQuid(3256257845452638694L);
								super.setChecksum("1014570112");
								super.setNom("LIB_D\u00E9tailOption");
								super.setType(3);
								super.setBulle("");
								super.setTypeSaisie(0);
								super.setMasqueSaisie(new WDChaineU("0"));
								super.setLibelle("Attraits / \u00C9v\u00E9nements / Activit\u00E9s...");
								super.setNote("", "");
								super.setCurseurSouris(0);
								super.setEtatInitial(0);
								super.setPositionInitiale(42, 26);
								super.setTailleInitiale(102, 36);
								super.setPlan(0);
								super.setCadrageHorizontal(0);
								super.setCadrageVertical(0);
								super.setTailleMin(0, 0);
								super.setTailleMax(134217727, 134217727);
								super.setVisibleInitial(true);
								super.setAltitude(3);
								super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
								super.setEllipse(32768);
								super.setTauxParallaxe(0, 0);
								super.setPresenceLibelle(true);
								super.setStyleLibelle(7697781, -1, super.creerPolice_GEN("Roboto", -7, 0), 3, 0, 2236962);
								super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2, 2, 0, 1), 0, 0, 0, 0);
								activerEcoute();
								super.terminerInitialisation();
						}

						public void activerEcoute()
						{
						}
				}

				/**
				 * Credit label for the slideshow, placed in the zone but positioned from the
				 * picture tab's geometry. The per-layout y values are replaced in window init and
				 * changementOrientation, so they only matter until then.
				 */
				class GWDLIB_Source extends WDLibelle
				{
						public void initialiserObjet()
						{
								super.initialiserObjet();
								super.setFenetre(GWDFFEN_Accueil_Voici_Quebec.this.getWDFenetreThis());
								super.setQuid(3256257845452966374L);
								super.setChecksum("1014897792");
								super.setNom("LIB_Source");
								super.setType(3);
								super.setBulle("");
								super.setTypeSaisie(0);
								super.setMasqueSaisie(new WDChaineU("0"));
								super.setLibelle("Source  ");
								super.setNote("", "");
								super.setCurseurSouris(0);
								super.setEtatInitial(0);
								// The layout call here sets only the position, so the size is set
								// just after it, with the same 304 × 16 for every layout.
								appliquerAgencement(GWDFFEN_Accueil_Voici_Quebec.this.getIndexAgencement());
								super.setTailleInitiale(304, 16);
								super.setPlan(0);
								super.setCadrageHorizontal(0);
								super.setCadrageVertical(0);
								super.setTailleMin(0, 0);
								super.setTailleMax(134217727, 134217727);
								super.setVisibleInitial(true);
								super.setAltitude(4);
								super.setAncrageInitial(0, 1000, 1000, 1000, 1000, 0);
								super.setEllipse(0);
								super.setTauxParallaxe(0, 0);
								super.setPresenceLibelle(true);
								super.setStyleLibelle(16777215, -1, super.creerPolice_GEN("Roboto", -5, 1), 3, 0, 2236962);
								super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2, 2, 0, 1), 0, 0, 0, 0);
								activerEcoute();
								super.terminerInitialisation();
						}

						/**
						 * Starts with the credit and colour value 0 of pane 1, which matches the
						 * tab's initial value of 1.
						 */
						public void init()
						{
								super.init();
								setProp(EWDPropriete.PROP_COULEUR, 0);
								setValeur("Cr\u00E9dit: Alex Exemple, Tourisme Gasp\u00E9sie");
						}

						public void activerEcoute()
						{
						}

						/**
						 * The x offset is 6 in all six layouts, and only y changes. An index
						 * outside 0 to 5 leaves the position unchanged.
						 */
						public void appliquerAgencement(int p_indexAgencement)
						{
								super.appliquerAgencement(p_indexAgencement);
								switch (p_indexAgencement)
								{
										case 0:
												super.setPositionInitiale(6, -11);
												break;
										case 1:
												super.setPositionInitiale(6, -552);
												break;
										case 2:
												super.setPositionInitiale(6, -299);
												break;
										case 3:
												super.setPositionInitiale(6, -131);
												break;
										case 4:
												super.setPositionInitiale(6, -555);
												break;
										case 5:
												super.setPositionInitiale(6, -11);
												break;
								}
						}
				}

				/**
				 * The four columns are registered by name, and init reads and writes them through
				 * these exact strings. The accented LIB_DétailOption key must match character for
				 * character. creerAttributAuto runs only after all four columns exist.
				 */
				public void initialiserSousObjets()
				{
						super.initialiserSousObjets();
						GWDZR_Menu.this.mWD_IMG_Option.initialiserObjet();
						super.ajouterChamp("IMG_Option", GWDZR_Menu.this.mWD_IMG_Option);
						GWDZR_Menu.this.mWD_LIB_Option.initialiserObjet();
						super.ajouterChamp("LIB_Option", GWDZR_Menu.this.mWD_LIB_Option);
						GWDZR_Menu.this.mWD_LIB_DetailOption.initialiserObjet();
						super.ajouterChamp("LIB_D\u00E9tailOption", GWDZR_Menu.this.mWD_LIB_DetailOption);
						GWDZR_Menu.this.mWD_LIB_Source.initialiserObjet();
						super.ajouterChamp("LIB_Source", GWDZR_Menu.this.mWD_LIB_Source);
						creerAttributAuto();
				}

				/**
				 * The main cell rectangle of 154 × 65 matches the cell dimensions passed to
				 * setParamAffichage in every layout, so changing the cell size means editing both
				 * places.
				 */
				public void initialiserObjet()
				{
						super.initialiserObjet();
						super.setFenetre(GWDFFEN_Accueil_Voici_Quebec.this.getWDFenetreThis());
						super.setRectCompPrincipal(2, 2, 154, 65);
						super.setQuid(3256257845452442086L);
						super.setChecksum("1014385816");
						super.setNom("ZR_Menu");
						super.setType(30);
						super.setBulle("");
						super.setLibelle("Zone r\u00E9p\u00E9t\u00E9e");
						super.setMenuContextuelSysteme();
						super.setNote("", "");
						super.setCurseurSouris(0);
						super.setNavigable(true);
						super.setEtatInitial(0);
						// The layout is applied before the remaining settings, so the position,
						// size and display parameters for the current index are in place first.
						appliquerAgencement(GWDFFEN_Accueil_Voici_Quebec.this.getIndexAgencement());
						super.setValeurInitiale("");
						super.setPlan(0);
						super.setTailleMin(0, 0);
						super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
						super.setVisibleInitial(true);
						super.setAltitude(2);
						super.setAncrageInitial(9, 1000, 1000, 1000, 1000, 0);
						super.setNumTab(3);
						super.setModeAscenseur(1, 1);
						super.setModeSelection(99);
						super.setSaisieEnCascade(false);
						super.setLettreAppel(65535);
						super.setEnregistrementSortieLigne(false);
						super.setPersistant(false);
						super.setBtnEnrouleDeroule(true);
						super.setScrollRapide(false, null);
						super.setDeplacementParDnd(0);
						super.setSwipe(0, "", false, false, "", false, false);
						super.setRecyclageChamp(true);
						super.setTauxParallaxe(0, 0);
						super.setPresenceLibelle(false);
						super.setStyleLibelle(2171169, super.creerPolice_GEN("Roboto", -8, 0), -1, 0, 8421504);
						super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(2, 14803425, 6381921, -1, 2, 2, 1, 1), 0, 0, 0, 0);
						super.setStyleSeparateurVerticaux(true, 14737632);
						super.setStyleSeparateurHorizontaux(1, 14737632);
						super.setDessinerLigneVide(false);
						super.setCouleurCellule(-1, -1, 2171169, 16098626, 16777215);
						super.setImagePlusMoins("D:\\Mes Projets Mobile\\VoiciQu\u00E9bec\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Break_Pict@dpi160.png?E2_4O");
						activerEcoute();
						// The columns are built only after the listeners are registered and before
						// terminerInitialisation.
						initialiserSousObjets();
						super.terminerInitialisation();
				}

				/**
				 * Returning true keeps the zone in its multi-column mode, which the fixed 154-wide
				 * cells are laid out for.
				 */
				protected boolean isModeMultiColonne()
				{
						return true;
				}

				/**
				 * The zone is 202 high in every layout and 4 narrower than the window. Its y
				 * places it just below the tab: for index 0 the tab ends at 44 + 205 = 249 and the
				 * zone starts at 254.
				 */
				public void appliquerAgencement(int p_indexAgencement)
				{
						super.appliquerAgencement(p_indexAgencement);
						switch (p_indexAgencement)
						{
								case 0:
										super.setPositionInitiale(2, 254);
										super.setTailleInitiale(316, 202);
										super.setParamAffichage(0, 0, 2, 154, 65);
										break;
								case 1:
										super.setPositionInitiale(2, 796);
										super.setTailleInitiale(764, 202);
										super.setParamAffichage(0, 0, 2, 154, 65);
										break;
								case 2:
										super.setPositionInitiale(2, 543);
										super.setTailleInitiale(1020, 202);
										super.setParamAffichage(0, 0, 2, 154, 65);
										break;
								case 3:
										super.setPositionInitiale(2, 375);
										super.setTailleInitiale(1020, 202);
										super.setParamAffichage(0, 0, 2, 154, 65);
										break;
								case 4:
										super.setPositionInitiale(2, 799);
										super.setTailleInitiale(596, 202);
										super.setParamAffichage(0, 0, 2, 154, 65);
										break;
								case 5:
										super.setPositionInitiale(2, 174);
										super.setTailleInitiale(636, 202);
										super.setParamAffichage(0, 0, 2, 154, 65);
										break;
						}
				}

				/**
				 * Six rows are appended one at a time, and each is filled right after it is
				 * created. The row order is significant, because selectionLigne treats 4 as
				 * Organismes, 5 as Outils and 6 as À propos, and sends 1 to 3 to the
				 * establishments list.
				 */
				public void init()
				{
						super.init();
						// Each zoneRepeteeAjoute appends a row at the next number, so the
						// following get(n) calls must use that row's number.
						WDAPIZoneRepetee.zoneRepeteeAjoute(this);
						get(1).get("LIB_Option").setValeur("Attractions");
						get(1).get("LIB_D\u00E9tailOption").setValeur("Attraits, \u00E9v\u00E9nements, activit\u00E9s, ...");
						get(1).get("IMG_Option").setValeur("attraits.png");
						WDAPIZoneRepetee.zoneRepeteeAjoute(this);
						get(2).get("LIB_Option").setValeur("H\u00E9bergements");
						get(2).get("LIB_D\u00E9tailOption").setValeur("Campings, chalets, h\u00F4tels, ...");
						get(2).get("IMG_Option").setValeur("hebergements.png");
						WDAPIZoneRepetee.zoneRepeteeAjoute(this);
						get(3).get("LIB_Option").setValeur("Services");
						get(3).get("LIB_D\u00E9tailOption").setValeur("Restaurants, bars, bornes autos, ...");
						get(3).get("IMG_Option").setValeur("services.png");
						WDAPIZoneRepetee.zoneRepeteeAjoute(this);
						get(4).get("LIB_Option").setValeur("Organismes");
						get(4).get("LIB_D\u00E9tailOption").setValeur("Villes, municipalit\u00E9s et MRC");
						get(4).get("IMG_Option").setValeur("organismes.png");
						WDAPIZoneRepetee.zoneRepeteeAjoute(this);
						get(5).get("LIB_Option").setValeur("Outils");
						get(5).get("LIB_D\u00E9tailOption").setValeur("Itin\u00E9raires, alertes, ...");
						get(5).get("IMG_Option").setValeur("fiche.png");
						WDAPIZoneRepetee.zoneRepeteeAjoute(this);
						get(6).get("LIB_Option").setValeur("\u00C0 propos");
						get(6).get("LIB_D\u00E9tailOption").setValeur("Informations, mise \u00E0 jour, ...");
						get(6).get("IMG_Option").setValeur("interrogation.png");
				}

				/**
				 * Without this registration, selectionLigne would not be invoked when a row is
				 * chosen.
				 */
				public void activerEcoute()
				{
						super.activerEcouteurSelection();
				}

				/**
				 * Handles a row choice in three stages. It first makes sure the contact details
				 * are present, then may start GPS on first use, and finally opens the child window
				 * for the row. opEgal and opDiff on the zone compare the selected row number.
				 */
				public void selectionLigne()
				{
						super.selectionLigne();
						// Loads parameter record 1 into the file buffer that every field read
						// below uses. The following test uses the non-short-circuit | and &, so
						// every operand is evaluated. With an empty first name, row 2 and
						// numero_vq 0, the message shows, the settings window opens and the method
						// returns. Row 6 skips that stop.
						WDAPIHF.hLit(WDAPIHF.getFichierSansCasseNiAccent("vqparametres"), 1L);
						// Contact details are required before any row other than "À propos"
						if ((WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("prenom_vq").opEgal("") | WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("courriel").opEgal("")) & opDiff(6) & WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("numero_vq").opEgal(0))
						{
								WDAPIDialogue.info("Veuillez compl\u00E9ter vos coordonn\u00E9es!");
								WDAPIFenetre.ouvreFille(GWDPVoiciQuebec.getInstance().mWD_FEN_Parametres);
								// Returning here means the row's own window is not opened while
								// the details are missing.
								return;
						}
						GWDPVoiciQuebec.getInstance();
						// vWD_sFichINI equals "ZZZZ" only until window init replaces it with "OK"
						// after the interest sync, so this flag marks a state before that sync.
						boolean iniParDefaut = GWDPVoiciQuebec.vWD_sFichINI.opEgal("ZZZZ");
						if (WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("nom_vq").opEgal("") | iniParDefaut)
						{
								// GPS setup on this path needs a platform other than iOS and row
								// 6. Together with a false vWD_gbPremierGPS, it runs at most once,
								// because the flag is set just before the setup. The slideshow
								// procedure also sets and checks that flag, and iOS starts GPS in
								// window init instead.
								boolean gpsAInitialiser = !WDAPIVM.enModeiOS().getBoolean() & opEgal(6);
								GWDPVoiciQuebec.getInstance();
								if (gpsAInitialiser & GWDPVoiciQuebec.vWD_gbPremierGPS.opEgal(false))
								{
										GWDPVoiciQuebec.getInstance();
										GWDPVoiciQuebec.vWD_gbPremierGPS.setValeur(true);
										// The same gpsInitParametre arguments and
										// fWD_mAJ_GoPosition call appear in the slideshow
										// procedure and in window init, so the three places must
										// stay consistent.
										WDAPIGPS.gpsInitParametre(4, 66);
										GWDCPCOL_ProceduresGlobales.fWD_mAJ_GoPosition();
								}
						}
						// For row 4, the town selection runs first, then the organisations list
						// opens only if the device position or the town position has a non-zero
						// latitude. With a device latitude of 0 and a town latitude of 46.8, the
						// list still opens.
						if (opEgal(4))
						{
								GWDCPCOL_ProceduresGlobales.fWD_selectionVilleMun();
								GWDPVoiciQuebec.getInstance();
								boolean positionConnue = GWDPVoiciQuebec.vWD_gGoPosition.getProp(EWDPropriete.PROP_LATITUDE).opDiff(0);
								GWDPVoiciQuebec.getInstance();
								if (positionConnue | GWDPVoiciQuebec.vWD_gGoPosVille.getProp(EWDPropriete.PROP_LATITUDE).opDiff(0))
								{
										// There is no else branch, so when neither latitude is
										// set, the selection ends without opening a window or
										// showing a message.
										WDAPIFenetre.ouvreFille(GWDPVoiciQuebec.getInstance().mWD_FEN_Liste_des_organismes);
								}
						}
						else if (opEgal(5))
						{
								WDAPIFenetre.ouvreFille(GWDPVoiciQuebec.getInstance().mWD_FEN_Outils);
						}
						else if (opEgal(6))
						{
								WDAPIFenetre.ouvreFille(GWDPVoiciQuebec.getInstance().mWD_FEN_A_propos);
						}
						else
						{
								// Rows 1 to 3, and any other number, go through the same town
								// selection and latitude test as row 4.
								GWDCPCOL_ProceduresGlobales.fWD_selectionVilleMun();
								GWDPVoiciQuebec.getInstance();
								boolean positionConnue = GWDPVoiciQuebec.vWD_gGoPosition.getProp(EWDPropriete.PROP_LATITUDE).opDiff(0);
								GWDPVoiciQuebec.getInstance();
								if (positionConnue | GWDPVoiciQuebec.vWD_gGoPosVille.getProp(EWDPropriete.PROP_LATITUDE).opDiff(0))
								{
										// The zone itself is passed as the parameter of the
										// establishments window.
										WDAPIFenetre.ouvreFille(GWDPVoiciQuebec.getInstance().mWD_FEN_Liste_etablissements, new WDObjet[] {this});
								}
						}
				}

				public GWDIMG_Option mWD_IMG_Option = new GWDIMG_Option();
				public GWDLIB_Option mWD_LIB_Option = new GWDLIB_Option();
				public GWDLIB_DetailOption mWD_LIB_DetailOption = new GWDLIB_DetailOption();
				public GWDLIB_Source mWD_LIB_Source = new GWDLIB_Source();
		}

		/**
		 * Title bar holding the settings icon and the logo, 48 high in every layout and as wide as
		 * the window.
		 */
		class GWDSC_Titre extends WDSuperChamp
		{
				/**
				 * Settings icon, 48 × 48 at x 268 in the 320-wide design. It opens the same
				 * settings window that the contact-detail checks open.
				 */
				class GWDIMG_Parametres extends WDChampImage
				{
						public void initialiserObjet()
						{
								super.initialiserObjet();
								super.setFenetre(GWDFFEN_Accueil_Voici_Quebec.this.getWDFenetreThis());
								super.setQuid(3256257845452769766L);
								super.setChecksum("1014703464");
								super.setNom("IMG_Param\u00E8tres");
								super.setType(30001);
								super.setBulle("");
								super.setLibelle("");
								super.setMenuContextuelSysteme();
								super.setNote("", "");
								super.setCurseurSouris(0);
								super.setNavigable(false);
								super.setEtatInitial(0);
								super.setPositionInitiale(268, 0);
								super.setTailleInitiale(48, 48);
								super.setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQu\u00E9bec\\paramperso.png");
								super.setPlan(0);
								super.setTailleMin(0, 0);
								super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
								super.setVisibleInitial(true);
								super.setAltitude(1);
								super.setAncrageInitial(4, 1000, 1000, 1000, 1000, 0);
								super.setTransparence(1);
								super.setParamImage(2097162, 0, true, 100);
								super.setSymetrie(0);
								super.setZoneClicage(true);
								super.setPCodeMultitouch(false);
								super.setChargementEnTacheDeFond(false);
								super.setOrientationExif(false);
								super.setParamAnimation(1, 1, false, 300, true, false);
								super.setAnimationInitiale(false);
								super.setTauxParallaxe(0, 0);
								super.setPresenceLibelle(false);
								super.setStyleLibelle(2236962, super.creerPolice_GEN("Roboto", -8, 0), -1, 0, 2236962);
								super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -1, -1, -1, 2, 2, 0, 1), 0, 0, 0, 0);
								activerEcoute();
								super.terminerInitialisation();
						}

						/**
						 * The settings window opens as a child. When it closes, the window's
						 * fermetureFenetreFille runs and may close the home window as well.
						 */
						public void clicSurBoutonGauche()
						{
								super.clicSurBoutonGauche();
								WDAPIFenetre.ouvreFille(GWDPVoiciQuebec.getInstance().mWD_FEN_Parametres);
						}

						/**
						 * Registers the click listener. Without it, clicking the icon would not
						 * reach clicSurBoutonGauche.
						 */
						public void activerEcoute()
						{
								super.activerEcouteurClic();
						}
				}

				/**
				 * Logo, created hidden and made visible by the tab's init and by each slideshow
				 * tick. Its height also scales the credit label offset: at 40 high the label sits
				 * 20 above the bottom of the tab.
				 */
				class GWDIMG_LogoTitre extends WDChampImage
				{
						public void initialiserObjet()
						{
								super.initialiserObjet();
								super.setFenetre(GWDFFEN_Accueil_Voici_Quebec.this.getWDFenetreThis());
								super.setQuid(3256257845452835302L);
								super.setChecksum("1014769000");
								super.setNom("IMG_LogoTitre");
								super.setType(30001);
								super.setBulle("");
								super.setLibelle("");
								super.setMenuContextuelSysteme();
								super.setNote("", "");
								super.setCurseurSouris(0);
								super.setNavigable(false);
								super.setEtatInitial(0);
								super.setPositionInitiale(4, 3);
								super.setTailleInitiale(150, 40);
								super.setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQu\u00E9bec\\VoiciQu\u00E9bec.png");
								super.setPlan(0);
								super.setTailleMin(0, 0);
								super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
								super.setVisibleInitial(false);
								super.setAltitude(2);
								super.setAncrageInitial(0, 1000, 1000, 1000, 1000, 0);
								super.setTransparence(1);
								super.setParamImage(2097158, 0, true, 100);
								super.setSymetrie(0);
								super.setZoneClicage(true);
								super.setPCodeMultitouch(false);
								super.setChargementEnTacheDeFond(false);
								super.setOrientationExif(false);
								super.setParamAnimation(1, 1, false, 300, true, false);
								super.setAnimationInitiale(false);
								super.setTauxParallaxe(0, 0);
								super.setPresenceLibelle(false);
								super.setStyleLibelle(2236962, super.creerPolice_GEN("Roboto", -8, 0), -1, 0, 2236962);
								super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -1, -1, -1, 2, 2, 0, 1), 0, 0, 0, 0);
								activerEcoute();
								super.terminerInitialisation();
						}

						public void activerEcoute()
						{
						}
				}

				/**
				 * Children are added by name, in the order settings icon then logo, each fully
				 * initialised before it is added.
				 */
				public void initialiserSousObjets()
				{
						super.initialiserSousObjets();
						GWDSC_Titre.this.mWD_IMG_Parametres.initialiserObjet();
						super.ajouter("IMG_Param\u00E8tres", GWDSC_Titre.this.mWD_IMG_Parametres);
						GWDSC_Titre.this.mWD_IMG_LogoTitre.initialiserObjet();
						super.ajouter("IMG_LogoTitre", GWDSC_Titre.this.mWD_IMG_LogoTitre);
				}

				public void initialiserObjet()
				{
						super.initialiserObjet();
						super.setFenetre(GWDFFEN_Accueil_Voici_Quebec.this.getWDFenetreThis());
						super.setQuid(3256257845452704230L);
						super.setChecksum("1014652520");
						super.setNom("SC_Titre");
						super.setType(40);
						super.setBulle("");
						super.setMenuContextuelSysteme();
						super.setNote("", "");
						super.setNumTab(1);
						super.setEtatInitial(0);
						// The layout is applied before the remaining properties, so the bar's
						// position and size are set first.
						appliquerAgencement(GWDFFEN_Accueil_Voici_Quebec.this.getIndexAgencement());
						super.setValeurInitiale("");
						super.setPlan(0);
						super.setTailleMin(0, 0);
						super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
						super.setVisibleInitial(true);
						super.setAltitude(3);
						super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
						super.setPersistant(false);
						// The 320 × 48 usable size matches the bar's size in layout 0.
						super.setTailleUtile(320, 48);
						super.setTauxParallaxe(0, 0);
						super.setCouleurTexteAutomatique(-16777215);
						super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, 15963681, 2, 2, 1, 1), 0, 0, 0, 0);
						activerEcoute();
						initialiserSousObjets();
						super.terminerInitialisation();
				}

				/**
				 * Position is 0, 0 in all layouts. The width follows the window width (320, 768,
				 * 1024, 1024, 600 or 640) and the height stays 48.
				 */
				public void appliquerAgencement(int p_indexAgencement)
				{
						super.appliquerAgencement(p_indexAgencement);
						switch (p_indexAgencement)
						{
								case 0:
										super.setPositionInitiale(0, 0);
										super.setTailleInitiale(320, 48);
										break;
								case 1:
										super.setPositionInitiale(0, 0);
										super.setTailleInitiale(768, 48);
										break;
								case 2:
										super.setPositionInitiale(0, 0);
										super.setTailleInitiale(1024, 48);
										break;
								case 3:
										super.setPositionInitiale(0, 0);
										super.setTailleInitiale(1024, 48);
										break;
								case 4:
										super.setPositionInitiale(0, 0);
										super.setTailleInitiale(600, 48);
										break;
								case 5:
										super.setPositionInitiale(0, 0);
										super.setTailleInitiale(640, 48);
										break;
						}
				}

				public void activerEcoute()
				{
				}

				public GWDIMG_Parametres mWD_IMG_Parametres = new GWDIMG_Parametres();
				public GWDIMG_LogoTitre mWD_IMG_LogoTitre = new GWDIMG_LogoTitre();
		}

		/**
		 * The declaration parameters are forwarded to the superclass with two zero counts.
		 */
		public void declarerGlobale(WDObjet[] p_tabPrmDecl)
		{
				super.declarerGlobale(p_tabPrmDecl, 0, 0);
				if ((p_tabPrmDecl != null))
				{
						int length = p_tabPrmDecl.length;
				}
		}

		/**
		 * Runs when the window opens, after the controls' own init handlers. Pictures are sized to
		 * the tab before the credit is positioned and before the tab is shown. Record 1 of the
		 * parameter file is then reread for the confirmation prompt and the first-run sync.
		 */
		public void init()
		{
				super.init();
				// Each of the eight pictures takes the tab's height, then in the following block
				// its width, so every pane fills the tab in the current layout.
				this.mWD_ONG_Images.mWD_IMG_Rocher.setProp(EWDPropriete.PROP_HAUTEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_HAUTEUR));
				this.mWD_ONG_Images.mWD_IMG_Chateau.setProp(EWDPropriete.PROP_HAUTEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_HAUTEUR));
				this.mWD_ONG_Images.mWD_IMG_Montreal.setProp(EWDPropriete.PROP_HAUTEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_HAUTEUR));
				this.mWD_ONG_Images.mWD_IMG_Abitibi.setProp(EWDPropriete.PROP_HAUTEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_HAUTEUR));
				this.mWD_ONG_Images.mWD_IMG_AnseStJean.setProp(EWDPropriete.PROP_HAUTEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_HAUTEUR));
				this.mWD_ONG_Images.mWD_IMG_TroisRivieres.setProp(EWDPropriete.PROP_HAUTEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_HAUTEUR));
				this.mWD_ONG_Images.mWD_IMG_Maison96.setProp(EWDPropriete.PROP_HAUTEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_HAUTEUR));
				this.mWD_ONG_Images.mWD_IMG_VilleMTL.setProp(EWDPropriete.PROP_HAUTEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_HAUTEUR));
				this.mWD_ONG_Images.mWD_IMG_Rocher.setProp(EWDPropriete.PROP_LARGEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_LARGEUR));
				this.mWD_ONG_Images.mWD_IMG_Chateau.setProp(EWDPropriete.PROP_LARGEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_LARGEUR));
				this.mWD_ONG_Images.mWD_IMG_Montreal.setProp(EWDPropriete.PROP_LARGEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_LARGEUR));
				this.mWD_ONG_Images.mWD_IMG_Abitibi.setProp(EWDPropriete.PROP_LARGEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_LARGEUR));
				this.mWD_ONG_Images.mWD_IMG_AnseStJean.setProp(EWDPropriete.PROP_LARGEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_LARGEUR));
				this.mWD_ONG_Images.mWD_IMG_TroisRivieres.setProp(EWDPropriete.PROP_LARGEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_LARGEUR));
				this.mWD_ONG_Images.mWD_IMG_Maison96.setProp(EWDPropriete.PROP_LARGEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_LARGEUR));
				this.mWD_ONG_Images.mWD_IMG_VilleMTL.setProp(EWDPropriete.PROP_LARGEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_LARGEUR));
				// Credit Y = tab Y + tab height − 20 × (logo height / 40). In layout 0 with a
				// 40-high logo this gives 44 + 205 − 20 = 229, and an 80-high logo would give 209.
				this.mWD_ZR_Menu.mWD_LIB_Source.setProp(EWDPropriete.PROP_Y, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_Y).opPlus(this.mWD_ONG_Images.getProp(EWDPropriete.PROP_HAUTEUR).opMoins(((WDObjet) new WDEntier4(20)).opMult(this.mWD_SC_Titre.mWD_IMG_LogoTitre.getProp(EWDPropriete.PROP_HAUTEUR).opDiv(40)))));
				// The tab is shown only now, after its pictures and the credit label have their
				// final geometry.
				this.mWD_ONG_Images.setProp(EWDPropriete.PROP_VISIBLE, true);
				// Reloads parameter record 1 for the tests below.
				WDAPIHF.hLit(WDAPIHF.getFichierSansCasseNiAccent("vqparametres"), 1L);
				// Here & binds tighter than &&, so the two simulator tests are combined first, and
				// in a simulator the field reads and internetConnecte are never evaluated. The
				// prompt fires when first name and email are both filled, numero_vq is 0 and a
				// connection exists. selectionLigne fires instead when a field is empty.
				if (!WDAPIVM.enModeSimulateurAndroid().getBoolean() & !WDAPIVM.enModeSimulateuriOS().getBoolean() && WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("prenom_vq").opDiff("") & WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("courriel").opDiff("") & WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("numero_vq").opEgal(0) & WDAPINet.internetConnecte().opEgal(true))
				{
						GWDPVoiciQuebec.getInstance();
						// The prompt is skipped when vWD_gbBeta is true.
						if (GWDPVoiciQuebec.vWD_gbBeta.opEgal(false))
						{
								WDAPIDialogue.info("Veuillez confirmer vos coordonn\u00E9es!");
								WDAPIFenetre.ouvreFille(GWDPVoiciQuebec.getInstance().mWD_FEN_Parametres);
						}
				}
				GWDPVoiciQuebec.getInstance();
				// Stores the home window's height and width in project globals at opening time,
				// before any later resizing.
				GWDPVoiciQuebec.vWD_gnHDep.setValeur(GWDPVoiciQuebec.getInstance().mWD_FEN_Accueil_Voici_Quebec.getProp(EWDPropriete.PROP_HAUTEUR));
				GWDPVoiciQuebec.getInstance();
				GWDPVoiciQuebec.vWD_gnLDep.setValeur(GWDPVoiciQuebec.getInstance().mWD_FEN_Accueil_Voici_Quebec.getProp(EWDPropriete.PROP_LARGEUR));
				GWDPVoiciQuebec.getInstance();
				// The toast shows on every opening while vWD_sFichINI is still "ZZZZ". If
				// numero_vq is not 9999999, the sync below never runs and the toast shows again
				// next time.
				if (GWDPVoiciQuebec.vWD_sFichINI.opEgal("ZZZZ"))
				{
						WDAPIToast.toastAffiche("Bienvenue dans Voici Qu\u00E9bec!\r\nUn tutoriel de l'application vous\r\nattend dans la section '\u00C0 propos'", 1, 1);
				}
				GWDPVoiciQuebec.getInstance();
				boolean iniParDefaut = GWDPVoiciQuebec.vWD_sFichINI.opEgal("ZZZZ");
				// The sync runs only when numero_vq is 9999999 and the flag is still "ZZZZ".
				// Setting "OK" first means later tests in selectionLigne and the slideshow no
				// longer see "ZZZZ".
				if (WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("numero_vq").opEgal(9999999) & iniParDefaut)
				{
						GWDPVoiciQuebec.getInstance();
						GWDPVoiciQuebec.vWD_sFichINI.setValeur("OK");
						// Synchronise the centres of interest with the active content codes
						IWDParcours parcours = null;
						// The finally block ends the file browsing even if a read or write throws
						// inside the loop.
						try
						{
								// Walks every vqcontenucode record along the idxmlchampcode key,
								// loading each into the file buffer that the loop body reads.
								parcours = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("vqcontenucode"), WDAPIHF.getRubriqueSansCasseNiAccent("idxmlchampcode"), new WDEntier4(1), 1, true);
								while (parcours.testParcours())
								{
										// For an active code, the interest record with the same
										// id_type is looked up. If none exists, the buffer is
										// cleared and bmarque is set to 1, so only newly created
										// records receive that mark. Then genre_id and id_type are
										// copied and hEnregistre writes the buffer back, updating
										// the found record or adding a new one.
										if (WDAPIHF.getFichierSansCasseNiAccent("vqcontenucode").getRubriqueSansCasseNiAccent("etat_actif").opEgal(1))
										{
												if (WDAPIHF.hLitRecherche(WDAPIHF.getFichierSansCasseNiAccent("vqcentreinterets"), WDAPIHF.getRubriqueSansCasseNiAccent("id_type"), WDAPIHF.getFichierSansCasseNiAccent("vqcontenucode").getRubriqueSansCasseNiAccent("id_type")).opEgal(false))
												{
														WDAPIHF.hRaz(WDAPIHF.getFichierSansCasseNiAccent("vqcentreinterets"));
														WDAPIHF.getFichierSansCasseNiAccent("vqcentreinterets").getRubriqueSansCasseNiAccent("bmarque").setValeur(1);
												}
												WDAPIHF.getFichierSansCasseNiAccent("vqcentreinterets").getRubriqueSansCasseNiAccent("genre_id").setValeur(WDAPIHF.getFichierSansCasseNiAccent("vqcontenucode").getRubriqueSansCasseNiAccent("genre_id"));
												WDAPIHF.getFichierSansCasseNiAccent("vqcentreinterets").getRubriqueSansCasseNiAccent("id_type").setValeur(WDAPIHF.getFichierSansCasseNiAccent("vqcontenucode").getRubriqueSansCasseNiAccent("id_type"));
												WDAPIHF.hEnregistre(WDAPIHF.getFichierSansCasseNiAccent("vqcentreinterets"));
										}
										else if (WDAPIHF.hLitRecherche(WDAPIHF.getFichierSansCasseNiAccent("vqcentreinterets"), WDAPIHF.getRubriqueSansCasseNiAccent("id_type"), WDAPIHF.getFichierSansCasseNiAccent("vqcontenucode").getRubriqueSansCasseNiAccent("id_type")).opEgal(true))
										{
												// For an inactive code, a matching interest record
												// is deleted when the search finds one, and nothing
												// happens when none exists.
												WDAPIHF.hSupprime(WDAPIHF.getFichierSansCasseNiAccent("vqcentreinterets"));
										}
								}
						}
						finally
						{
								if (parcours != null)
								{
										parcours.finParcours();
								}
						}
				}
				// On iOS, GPS is set up on every opening without checking vWD_gbPremierGPS. Other
				// platforms wait for the slideshow or for row 6.
				if (WDAPIVM.enModeiOS().getBoolean())
				{
						WDAPIGPS.gpsInitParametre(4, 66);
						GWDCPCOL_ProceduresGlobales.fWD_mAJ_GoPosition();
				}
		}

		/**
		 * Runs on each device rotation. The tab is hidden while its pictures take its new size,
		 * and the credit label's Y is computed with the same formula as init. That computation
		 * happens once before the resize and again after it, so the final Y reflects the resized
		 * tab.
		 */
		public void changementOrientation()
		{
				super.changementOrientation();
				this.mWD_ZR_Menu.mWD_LIB_Source.setProp(EWDPropriete.PROP_Y, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_Y).opPlus(this.mWD_ONG_Images.getProp(EWDPropriete.PROP_HAUTEUR).opMoins(new WDEntier4(20).opMult(this.mWD_SC_Titre.mWD_IMG_LogoTitre.getProp(EWDPropriete.PROP_HAUTEUR).opDiv(40)))));
				// Hiding the tab during the resize means the new picture sizes are in place when
				// it is shown again at the end.
				this.mWD_ONG_Images.setProp(EWDPropriete.PROP_VISIBLE, false);
				this.mWD_ONG_Images.mWD_IMG_Rocher.setProp(EWDPropriete.PROP_HAUTEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_HAUTEUR));
				this.mWD_ONG_Images.mWD_IMG_Chateau.setProp(EWDPropriete.PROP_HAUTEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_HAUTEUR));
				this.mWD_ONG_Images.mWD_IMG_Montreal.setProp(EWDPropriete.PROP_HAUTEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_HAUTEUR));
				this.mWD_ONG_Images.mWD_IMG_Abitibi.setProp(EWDPropriete.PROP_HAUTEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_HAUTEUR));
				this.mWD_ONG_Images.mWD_IMG_AnseStJean.setProp(EWDPropriete.PROP_HAUTEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_HAUTEUR));
				this.mWD_ONG_Images.mWD_IMG_TroisRivieres.setProp(EWDPropriete.PROP_HAUTEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_HAUTEUR));
				this.mWD_ONG_Images.mWD_IMG_Maison96.setProp(EWDPropriete.PROP_HAUTEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_HAUTEUR));
				this.mWD_ONG_Images.mWD_IMG_VilleMTL.setProp(EWDPropriete.PROP_HAUTEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_HAUTEUR));
				this.mWD_ONG_Images.mWD_IMG_Rocher.setProp(EWDPropriete.PROP_LARGEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_LARGEUR));
				this.mWD_ONG_Images.mWD_IMG_Chateau.setProp(EWDPropriete.PROP_LARGEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_LARGEUR));
				this.mWD_ONG_Images.mWD_IMG_Montreal.setProp(EWDPropriete.PROP_LARGEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_LARGEUR));
				this.mWD_ONG_Images.mWD_IMG_Abitibi.setProp(EWDPropriete.PROP_LARGEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_LARGEUR));
				this.mWD_ONG_Images.mWD_IMG_AnseStJean.setProp(EWDPropriete.PROP_LARGEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_LARGEUR));
				this.mWD_ONG_Images.mWD_IMG_TroisRivieres.setProp(EWDPropriete.PROP_LARGEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_LARGEUR));
				this.mWD_ONG_Images.mWD_IMG_Maison96.setProp(EWDPropriete.PROP_LARGEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_LARGEUR));
				this.mWD_ONG_Images.mWD_IMG_VilleMTL.setProp(EWDPropriete.PROP_LARGEUR, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_LARGEUR));
				this.mWD_ZR_Menu.mWD_LIB_Source.setProp(EWDPropriete.PROP_Y, this.mWD_ONG_Images.getProp(EWDPropriete.PROP_Y).opPlus(this.mWD_ONG_Images.getProp(EWDPropriete.PROP_HAUTEUR).opMoins(new WDEntier4(20).opMult(this.mWD_SC_Titre.mWD_IMG_LogoTitre.getProp(EWDPropriete.PROP_HAUTEUR).opDiv(40)))));
				this.mWD_ONG_Images.setProp(EWDPropriete.PROP_VISIBLE, true);
		}

		/**
		 * Runs whenever a child window of this one closes. If that child or other code set
		 * vWD_gbSortir to true, the home window closes too.
		 */
		public void fermetureFenetreFille()
		{
				super.fermetureFenetreFille();
				GWDPVoiciQuebec.getInstance();
				if (GWDPVoiciQuebec.vWD_gbSortir.opEgal(true))
				{
						WDAPIFenetre.ferme(GWDPVoiciQuebec.getInstance().mWD_FEN_Accueil_Voici_Quebec);
				}
		}

		/**
		 * Creates the three controls. Their inner pictures, panes and columns are created here as
		 * well, through their field initialisers.
		 */
		protected void creerChamps()
		{
				this.mWD_ONG_Images = new GWDONG_Images();
				this.mWD_ZR_Menu = new GWDZR_Menu();
				this.mWD_SC_Titre = new GWDSC_Titre();
		}

		/**
		 * Each declarerAgencement call adds one layout, indexed 0 to 5 in declaration order, and
		 * every appliquerAgencement switch in the window uses those indexes. The second and third
		 * arguments match each case's window size, for example 768 and 999 for case 1.
		 */
		public void initialiserObjet()
		{
				declarerAgencement(64, 320, 455, 320, 568, 160, 0);
				declarerAgencement(64, 768, 999, 1536, 2048, 320, 0);
				declarerAgencement(64, 1024, 743, 1536, 2048, 320, 1);
				declarerAgencement(64, 1024, 575, 600, 1024, 160, 1);
				declarerAgencement(64, 600, 999, 600, 1024, 160, 0);
				declarerAgencement(64, 640, 375, 800, 1280, 320, 1);
				super.setQuid(3256257845451262438L);
				super.setChecksum("1018062497");
				super.setNom("FEN_Accueil_Voici_Qu\u00E9bec");
				super.setType(1);
				super.setBulle("");
				super.setMenuContextuelSysteme();
				super.setCurseurSouris(0);
				super.setNote("", "");
				super.setCouleur(0);
				super.setCouleurFond(16777215);
				super.setPositionInitiale(0, 0);
				// Sets the design layout to 0 before the current layout index is applied to the
				// window itself.
				setAgencementEnEdition(0);
				appliquerAgencement(getIndexAgencement());
				super.setTitre("Accueil Voici Qu\u00E9bec");
				super.setTailleMin(-1, -1);
				super.setTailleMax(20000, 20000);
				super.setVisibleInitial(true);
				super.setPositionFenetre(1);
				super.setPersistant(true);
				super.setGFI(true);
				super.setAnimationFenetre(-1);
				super.setImageFond("", 1, 0, 1);
				super.setCouleurTexteAutomatique(-201326592);
				super.setCouleurBarreSysteme(-16777215);
				activerEcoute();
				// The controls are initialised and added in the order tab, menu zone, title bar,
				// and terminerInitialisation comes only after all three.
				this.mWD_ONG_Images.initialiserObjet();
				super.ajouter("ONG_Images", this.mWD_ONG_Images);
				this.mWD_ZR_Menu.initialiserObjet();
				super.ajouter("ZR_Menu", this.mWD_ZR_Menu);
				this.mWD_SC_Titre.initialiserObjet();
				super.ajouter("SC_Titre", this.mWD_SC_Titre);
				super.terminerInitialisation();
		}

		/**
		 * Sets the window's own size for each layout index, matching the width and height declared
		 * in initialiserObjet. An index outside 0 to 5 keeps the superclass size.
		 */
		public void appliquerAgencement(int p_indexAgencement)
		{
				super.appliquerAgencement(p_indexAgencement);
				switch (p_indexAgencement)
				{
						case 0:
								super.setTailleInitiale(320, 455);
								break;
						case 1:
								super.setTailleInitiale(768, 999);
								break;
						case 2:
								super.setTailleInitiale(1024, 743);
								break;
						case 3:
								super.setTailleInitiale(1024, 575);
								break;
						case 4:
								super.setTailleInitiale(600, 999);
								break;
						case 5:
								super.setTailleInitiale(640, 375);
								break;
				}
		}

		/**
		 * Activity wrapper that resolves its window to the home window instance held by the
		 * project.
		 */
		public static class WDActiviteFenetre extends WDActivite
		{
				protected WDFenetre getFenetre()
				{
						return GWDPVoiciQuebec.getInstance().mWD_FEN_Accueil_Voici_Quebec;
				}
		}

		// Shows the current slideshow image with its credit, then advances to the next one (1 to 8)
		public void fWD_imagesDeroulee_autoWX()
		{
				// One slideshow tick. It shows the pane for vWD_gnImage with its credit, then
				// stores the next index, and 8 wraps to 1. With vWD_gnImage at 3, pane 3 shows and
				// the counter becomes 4. A value outside 1 to 8 shows nothing, clears the credit
				// and is never advanced.
				initExecProcLocale("ImagesD\u00E9roulee");
				try
				{
						// Each tick makes the logo visible again and resets the tab background to
						// 16777215 before the branch chosen by vWD_gnImage.
						this.mWD_SC_Titre.mWD_IMG_LogoTitre.setProp(EWDPropriete.PROP_VISIBLE, true);
						this.mWD_ONG_Images.setProp(EWDPropriete.PROP_COULEURFOND, 16777215);
						this.mWD_ZR_Menu.mWD_LIB_Source.setValeur("");
						WDObjet s1 = GWDPVoiciQuebec.getInstance().vWD_gnImage;
						if (s1.opEgal(1))
						{
								this.mWD_ONG_Images.setValeur(1);
								this.mWD_ZR_Menu.mWD_LIB_Source.setProp(EWDPropriete.PROP_COULEUR, 0);
								this.mWD_ZR_Menu.mWD_LIB_Source.setValeur("Cr\u00E9dit: Alex Exemple, Tourisme Gasp\u00E9sie");
								GWDPVoiciQuebec.getInstance().vWD_gnImage.setValeur(2);
						}
						else if (s1.opEgal(2))
						{
								this.mWD_ONG_Images.setValeur(2);
								this.mWD_ZR_Menu.mWD_LIB_Source.setProp(EWDPropriete.PROP_COULEUR, 16777215);
								this.mWD_ZR_Menu.mWD_LIB_Source.setValeur("Cr\u00E9dit: Fairmont.com");
								GWDPVoiciQuebec.getInstance().vWD_gnImage.setValeur(3);
						}
						else if (s1.opEgal(3))
						{
								this.mWD_ONG_Images.setValeur(3);
								this.mWD_ZR_Menu.mWD_LIB_Source.setProp(EWDPropriete.PROP_COULEUR, 16777215);
								this.mWD_ZR_Menu.mWD_LIB_Source.setValeur("Cr\u00E9dit: Quartier des spectacles Montr\u00E9al");
								GWDPVoiciQuebec.getInstance().vWD_gnImage.setValeur(4);
						}
						else if (s1.opEgal(4))
						{
								this.mWD_ONG_Images.setValeur(4);
								this.mWD_ZR_Menu.mWD_LIB_Source.setProp(EWDPropriete.PROP_COULEUR, 16777215);
								this.mWD_ZR_Menu.mWD_LIB_Source.setValeur("Cr\u00E9dit: Tourisme Abitibi-T\u00E9miscamingue");
								GWDPVoiciQuebec.getInstance().vWD_gnImage.setValeur(5);
						}
						else if (s1.opEgal(5))
						{
								this.mWD_ONG_Images.setValeur(5);
								this.mWD_ZR_Menu.mWD_LIB_Source.setProp(EWDPropriete.PROP_COULEUR, 16777215);
								this.mWD_ZR_Menu.mWD_LIB_Source.setValeur("Cr\u00E9dit: Studio Exemple");
								GWDPVoiciQuebec.getInstance().vWD_gnImage.setValeur(6);
						}
						else if (s1.opEgal(6))
						{
								this.mWD_ONG_Images.setValeur(6);
								this.mWD_ZR_Menu.mWD_LIB_Source.setProp(EWDPropriete.PROP_COULEUR, 16777215);
								this.mWD_ZR_Menu.mWD_LIB_Source.setValeur("Cr\u00E9dit: Studio Exemple");
								GWDPVoiciQuebec.getInstance().vWD_gnImage.setValeur(7);
						}
						else if (s1.opEgal(7))
						{
								this.mWD_ONG_Images.setValeur(7);
								this.mWD_ZR_Menu.mWD_LIB_Source.setProp(EWDPropriete.PROP_COULEUR, 16777215);
								this.mWD_ZR_Menu.mWD_LIB_Source.setValeur("Cr\u00E9dit: Studio Exemple");
								GWDPVoiciQuebec.getInstance().vWD_gnImage.setValeur(8);
						}
						else if (s1.opEgal(8))
						{
								this.mWD_ONG_Images.setValeur(8);
								this.mWD_ZR_Menu.mWD_LIB_Source.setProp(EWDPropriete.PROP_COULEUR, 16777215);
								this.mWD_ZR_Menu.mWD_LIB_Source.setValeur("Cr\u00E9dit: Studio Exemple");
								GWDPVoiciQuebec.getInstance().vWD_gnImage.setValeur(1);
						}
						// Off iOS, and only while the first-run flag is "ZZZZ" or nom_vq is empty,
						// GPS starts once the advanced index exceeds 4. That first happens on the
						// tick that shows pane 4 and moves the counter to 5, and vWD_gbPremierGPS
						// keeps it to a single start.
						if (((GWDPVoiciQuebec.getInstance().vWD_sFichINI.opEgal("ZZZZ")) | (WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("nom_vq").opEgal(""))))
						{
								if (!(WDAPIVM.enModeiOS().getBoolean()))
								{
										if ((GWDPVoiciQuebec.getInstance().vWD_gnImage.opSup(4) & GWDPVoiciQuebec.getInstance().vWD_gbPremierGPS.opEgal(false)))
										{
												GWDPVoiciQuebec.getInstance().vWD_gbPremierGPS.setValeur(true);
												WDAPIGPS.gpsInitParametre(4, 66);
												GWDCPCOL_ProceduresGlobales.fWD_mAJ_GoPosition();
										}
								}
						}
				} finally
				{
						// Paired with initExecProcLocale on every exit from the procedure,
						// including when an exception is thrown.
						finExecProcLocale();
				}
		}

		/**
		 * Registers the procedure named "ImagesDéroulee" with the timer executor. That name must
		 * match the string given to initExecProcLocale in fWD_imagesDeroulee_autoWX.
		 */
		public void fWD_imagesDeroulee()
		{
				WDProcExecutorTimer.getInstance().initExecAutoProcedure_GEN("ImagesD\u00E9roulee", 0, 500L, 0, 0);
		}

		public void activerEcoute()
		{
		}
		/**
		 * Calling fWD_imagesDeroulee here is what sets up the slideshow timer for this window.
		 */
		public void runAutoProc()
		{
				fWD_imagesDeroulee();
		}

		/**
		 * These fields are null until creerChamps has run.
		 */
		public GWDONG_Images mWD_ONG_Images;
		public GWDZR_Menu mWD_ZR_Menu;
		public GWDSC_Titre mWD_SC_Titre;

		/**
		 * Returns the project singleton, the same object that holds the globals this window reads
		 * and writes.
		 */
		public WDProjet getProjet()
		{
				return GWDPVoiciQuebec.getInstance();
		}

		/**
		 * Returns the same project singleton as getProjet, here typed as the element set.
		 */
		public IWDEnsembleElement getEnsemble()
		{
				return GWDPVoiciQuebec.getInstance();
		}

		/**
		 * The window reports a fixed data-context mode of 1.
		 */
		public int getModeContexteHF()
		{
				return 1;
		}

		/**
		 * Reports a fixed action bar mode of 0.
		 */
		public int getModeActionBar()
		{
				return 0;
		}

		/**
		 * Reports a fixed system bar mode of 1.
		 */
		public int getModeBarreSysteme()
		{
				return 1;
		}

		/**
		 * Returning false turns off automatic scrollbars for the window.
		 */
		public boolean isAvecAscenseurAuto()
		{
				return false;
		}

		/**
		 * Returning false makes the window show no title bar of its own, leaving the SC_Titre
		 * control as the visible header.
		 */
		public boolean isAvecBarreDeTitre()
		{
				return false;
		}

		/**
		 * Returning false means the window does not use logical display units.
		 */
		public boolean isUniteAffichageLogique()
		{
				return false;
		}

		/**
		 * Returning false keeps the light theme.
		 */
		public boolean isThemeDark()
		{
				return false;
		}

		/**
		 * Returning false turns off automatic hiding of the action bar.
		 */
		public boolean isMasquageAutomatiqueActionBar()
		{
				return false;
		}

		/**
		 * Returning true opens the window maximised.
		 */
		public boolean isMaximisee()
		{
				return true;
		}

		/**
		 * Returns the fixed name of the template the window uses.
		 */
		public String getNomGabarit()
		{
				return "210 MATERIAL DESIGN BLUE#WM";
		}
}
