/*
 * Exposes the print functions of the runtime as static entry points that forward each request to
 * the PrintManager singleton, or to CloudPrinter for document printing and the default printer
 * name, and wrap the result in a WD value type. Most primary methods open a WDContexte under one
 * entry of contextNames, make a single manager call and end the context in a finally block, so the
 * context closes whether the call returns or throws. Failures go to WDErreurManager, then a
 * fallback value is returned: the exception's own typed result for WDBaseException, or a fixed
 * value for PrintException. The many shorter overloads only fill in default arguments and delegate
 * to a longer overload.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.WDBaseException;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.print.CloudPrinter;
import fr.pcsoft.wdjava.print.PrintException;
import fr.pcsoft.wdjava.print.PrintManager;
import fr.pcsoft.wdjava.ui.dessin.peintre.LineCap;

/**
 * Holds no instance state: every member is static, and the only shared data is the contextNames
 * table, which is built once when the class loads.
 */
public class WDAPIPrint {
 /**
  * Context names passed to WDContexteManager.begin, chosen by a fixed index per function.
  * Overloads of the same function reuse the same index, for example 1 for both page-height readers
  * and 11 for reading and writing a parameter. Each entry is built by passing a literal through
  * prepareChars and then decodeChars during static initialization. The highest index used is 37,
  * so the array must keep at least 38 entries or that call throws ArrayIndexOutOfBoundsException.
  */
 private static final String[] contextNames = new String[]{
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")) };


 /**
  * Returns the page height as a real. On a WDBaseException the error manager is notified and the
  * exception's real result becomes the return value, so the caller always receives a WDReel.
  */
 static public WDReel iHauteurPage() {
  WDContexte contexte = WDContexteManager.begin(contextNames[1]);
  try {
   return new WDReel(PrintManager.getInstance().getPageHeight());
  } catch (WDBaseException ex) {
   // The exception is reported before the fallback value is built, and the finally block still
   // ends the context after this return.
   WDErreurManager.handleException(ex);
   return new WDReel(ex.getReelResult());
  } finally {
   contexte.end();
  }
 }

 /**
  * Asks the manager to reset its print state. Nothing is returned, so a failure is visible only
  * through the error manager.
  */
 static public void iRaz() {
  WDContexte contexte = WDContexteManager.begin(contextNames[35]);
  try {
   PrintManager.getInstance().reset();
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
  } finally {
   contexte.end();
  }
 }

 /**
  * Sets the print destination from a type and a text argument. It returns 1 on success, and on a
  * PrintException it returns the exception's return code after reporting it. Only PrintException
  * is caught here, so any other WDBaseException propagates to the caller, with the context still
  * ended by finally.
  */
 static public WDObjet iDestination(int typeDestination, String saisie) {
  WDContexte contexte = WDContexteManager.begin(contextNames[19]);
  try {
   PrintManager.getInstance().setDestination(typeDestination, saisie);
   return new WDEntier4(1);
  } catch (PrintException ex) {
   WDErreurManager.handleException(ex);
   return new WDEntier4(ex.getReturnCode());
  } finally {
   contexte.end();
  }
 }

 /**
  * Draws an ellipse with every option given explicitly. The shorter iEllipse overloads all end up
  * here, through the eight-argument overload that supplies 0 for the fill colour.
  */
 static public void iEllipse(
  final double dXPos,
  final double dYPos,
  final double dXDiametre,
  final double dYDiametre,
  final double dAngle,
  final int iCouleurContour,
  final int iTypeTrait,
  final int iEpaisseurTrait,
  final int iCouleurRemplissage
 ) {
  WDContexte contexte = WDContexteManager.begin(contextNames[26]);
  try {
   PrintManager.getInstance().drawEllipse(dXPos, dYPos, dXDiametre,
    dYDiametre, dAngle, iCouleurContour,
    iTypeTrait, iEpaisseurTrait, iCouleurRemplissage);
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
  } finally {
   contexte.end();
  }
 }

 /**
  * Skips lines according to the option value. The no-argument overload passes 1.
  */
 static public void iSauteLigne(final int iOptionSaut) {
  WDContexte contexte = WDContexteManager.begin(contextNames[32]);
  try {
   PrintManager.getInstance().skipLines(iOptionSaut);
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
  } finally {
   contexte.end();
  }
 }

 /**
  * Defines the current print font. Arguments are reordered for createFont, which takes size, font
  * name, colour, style, rotation angle and then pitch type, in that order.
  */
 static public void iCreePolice(final int iTaille,
                                final int iCouleur,
                                final int iStyle,
                                final String stPolice,
                                final int iTypeChasse,
                                final int iAngleRotation) {
  WDContexte contexte = WDContexteManager.begin(contextNames[7]);
  try {
   PrintManager.getInstance().createFont(iTaille, stPolice, iCouleur, iStyle, iAngleRotation, iTypeChasse);
  } catch (PrintException ex) {
   // PrintException is reported through handleError with the open context and the message and
   // detail. Other exception types are not caught here.
   WDErreurManager.handleError(contexte, ex.getMessage(), ex.getErrorDetail());
  } finally {
   contexte.end();
  }
 }

 /**
  * Draws a rectangular frame. The trailing -1d, -1d fill the rounding-size slots of drawFrame,
  * whereas iCadreArrondi puts its rounding sizes there and a 0 in the direction slot. Every
  * shorter iCadre overload delegates here, defaulting style to 15, direction to 0 and, except
  * where given, background colour to -1.
  */
 static public void iCadre(final double dXCadre,
                           final double dYCadre,
                           final double dLongueur,
                           final double dHauteur,
                           final double dEpaisseurCadre,
                           final int iTypeCadre,
                           final int iCouleurCadre,
                           final int iCouleurFond,
                           final int iSens,
                           final int iStyle
 ) {
  WDContexte contexte = WDContexteManager.begin(contextNames[14]);
  try {
   PrintManager.getInstance().drawFrame(dXCadre, dYCadre, dLongueur, dHauteur, dEpaisseurCadre, iTypeCadre, iCouleurCadre, iCouleurFond, iSens, iStyle, -1d, -1d);
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
  } finally {
   contexte.end();
  }
 }

 /**
  * Prints an image with size, cut and resize values. The final null tells printImage that no extra
  * array of four values is supplied, unlike the ten-value overload.
  */
 static public void iImprimeImage(WDObjet oImage,
                                  double dHautImage, double dLargImage,
                                  double dHautCoupure, double dLargCoupure, int iRedim) {
  WDContexte contexte = WDContexteManager.begin(contextNames[0]);
  try {
   PrintManager.getInstance().printImage(oImage, dHautImage, dLargImage, dHautCoupure, dLargCoupure, iRedim, null);
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
  } finally {
   contexte.end();
  }
 }


 /**
  * Draws a line given an origin, a length, a height, a thickness, a type and a colour, and returns
  * the manager's boolean result. drawLine receives X, length, Y, height in that order, and the
  * line end is fixed to LineCap.BUTT, while iLigne uses rounded ends.
  */
 static public WDObjet iTrait(double dXTrait, double dYTrait,
                              double dLongueurTrait, double dHauteurTrait,
                              double dEpaisseurTrait, int iTypeTrait, int iCouleur) {
  WDContexte contexte = WDContexteManager.begin(contextNames[15]);
  try {
   return new WDBooleen(PrintManager.getInstance().drawLine(dXTrait, dLongueurTrait, dYTrait, dHauteurTrait, dEpaisseurTrait, iTypeTrait, iCouleur, LineCap.BUTT));
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
   return new WDBooleen(ex.getBooleenResult());
  } finally {
   contexte.end();
  }
 }

 /**
  * Same as the full iTrait, with -1 for the colour argument.
  */
 static public WDObjet iTrait(double dXTrait, double dYTrait,
                              double dLongueurTrait, double dHauteurTrait,
                              double dEpaisseurTrait, int iTypeTrait) {
  return iTrait(dXTrait, dYTrait, dLongueurTrait, dHauteurTrait, dEpaisseurTrait, iTypeTrait, -1);
 }

 /**
  * Measures the width of the image named by the text argument, falling back to the exception's
  * real result on failure.
  */
 static public WDReel iLargeurImage(String saisie) {
  WDContexte contexte = WDContexteManager.begin(contextNames[36]);
  try {
   return new WDReel(PrintManager.getInstance().getImageWidth(saisie));
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
   return new WDReel(ex.getReelResult());
  } finally {
   contexte.end();
  }
 }

 /**
  * Prints text and then a line break, passing true as printText's second flag. The mode is 5 when
  * page breaks are allowed and 7 when they are not, because 2 is added when enableSautePage is
  * false.
  */
 static public WDObjet iImprime(String saisie, boolean enableSautePage) {
  WDContexte contexte = WDContexteManager.begin(contextNames[4]);
  try {
   return new WDBooleen(PrintManager.getInstance().printText(saisie, true, 5 + ((!enableSautePage) ? 2 : 0)));
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
   return new WDBooleen(ex.getBooleenResult());
  } finally {
   contexte.end();
  }
 }

 /**
  * Reads the current vertical position; passing true to getPosition selects the vertical axis, and
  * iPosX passes false. Success yields a WDReel, while failure yields a WDChaine built from the
  * exception's string result.
  */
 static public WDObjet iPosY() {
  WDContexte contexte = WDContexteManager.begin(contextNames[6]);
  try {
   return new WDReel(PrintManager.getInstance().getPosition(true));
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
   return new WDChaine(ex.getChaineResult());
  } finally {
   contexte.end();
  }
 }


 /**
  * Returns the page width as a real, with the exception's real result as fallback.
  */
 static public WDReel iLargeurPage() {
  WDContexte contexte = WDContexteManager.begin(contextNames[31]);
  try {
   return new WDReel(PrintManager.getInstance().getPageWidth());
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
   return new WDReel(ex.getReelResult());
  } finally {
   contexte.end();
  }
 }

 /**
  * Prints text inside a zone and returns the manager's integer result. The constant 6 is always
  * passed to printZone in the slot after the resize option.
  */
 static public WDObjet iImprimeZone(final String texte,
                                    final double dXZone,
                                    final double dYZone,
                                    final double dLongueurZone,
                                    final double dLargeurZone,
                                    final int iOptionRedim,
                                    final int iMageFrom, final int iMageTo
 ) {
  WDContexte contexte = WDContexteManager.begin(contextNames[20]);
  try {
   return new WDEntier4(PrintManager.getInstance().printZone(texte, dXZone, dYZone, dLongueurZone,
    dLargeurZone, iOptionRedim, 6,
    (iMageFrom < 0) ? 1 : iMageFrom,
    (iMageTo < 0) ? texte.length() : iMageTo));
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
   return new WDEntier4(ex.getEntierResult());
  } finally {
   contexte.end();
  }
 }


 /**
  * Reports whether the user aborted printing, as a boolean.
  */
 static public WDObjet iImpressionAbandonnee() {
  WDContexte contexte = WDContexteManager.begin(contextNames[12]);
  try {
   return new WDBooleen(PrintManager.getInstance().isAborted());
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
   return new WDBooleen(ex.getBooleenResult());
  } finally {
   contexte.end();
  }
 }

 /**
  * Draws a vertical line from a point with thickness, type and colour. Shorter overloads default
  * type to 0, colour to -1 and thickness to 1.
  */
 static public WDObjet iTraitV(double dXTrait, double dYTrait,
                               double dEpaisseurTrait,
                               int iTypeTrait, int iCouleur) {
  WDContexte contexte = WDContexteManager.begin(contextNames[21]);
  try {
   return new WDBooleen(PrintManager.getInstance().drawVerticalLine(dXTrait, dYTrait,
    dEpaisseurTrait, iTypeTrait, iCouleur));
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
   return new WDBooleen(ex.getBooleenResult());
  } finally {
   contexte.end();
  }
 }


 /**
  * Returns printer information as text. getPrinterInfo receives the negation of defaite, so the
  * no-argument overload, which passes true, sends false.
  */
 static public WDChaine iInfoImprimante(boolean defaite, int numImprimante) {
  WDContexte contexte = WDContexteManager.begin(contextNames[34]);
  try {
   return new WDChaine(PrintManager.getInstance().getPrinterInfo(!defaite));
  } catch (PrintException ex) {
   WDErreurManager.handleError(contexte, ex.getMessage(), ex.getErrorDetail());
   // On a PrintException the result is a WDChaine made with the no-argument constructor, not the
   // exception's value.
   return new WDChaine();
  } finally {
   contexte.end();
  }
 }

 /**
  * Returns the page height in the given mode as an integer. It shares its context name with the
  * real-valued iHauteurPage().
  */
 static public WDObjet iHauteurPage(int mode) {
  WDContexte contexte = WDContexteManager.begin(contextNames[1]);
  try {
   return new WDEntier4(PrintManager.getInstance().getPageHeightInMode(mode));
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
   return new WDEntier4(ex.getEntierResult());
  } finally {
   contexte.end();
  }
 }

 /**
  * Lancement d'un document pour impression.
  */
 public final static WDBooleen gglImprimeDocument(final String source) {
  // Sends the source document to CloudPrinter. It returns true unless a PrintException is raised,
  // in which case the error is reported and false is returned. iImprimePDF runs the same call
  // under a different context name.
  WDContexte contexte = WDContexteManager.begin(contextNames[9]);
  try {
   CloudPrinter.printDocument(source);
   return new WDBooleen(true);
  } catch (PrintException ex) {
   WDErreurManager.handleError(contexte, ex.getMessage(), ex.getErrorDetail());
   return new WDBooleen(false);
  } finally {
   contexte.end();
  }
 }


 /**
  * Opens printer configuration and returns its boolean result, or false after a PrintException.
  */
 static public WDBooleen iConfigure() {
  WDContexte contexte = WDContexteManager.begin(contextNames[16]);
  try {
   return new WDBooleen(PrintManager.getInstance().configure());
  } catch (PrintException ex) {
   WDErreurManager.handleError(contexte, ex.getMessage(), ex.getErrorDetail());
   return new WDBooleen(false);
  } finally {
   contexte.end();
  }
 }

 /**
  * Returns a description of the current font for the given styles. The flag is forwarded
  * unchanged, and on a PrintException a WDChaine of an empty text is returned.
  */
 static public WDChaine iPolice(int iLesStyles, boolean formatMere) {
  WDContexte contexte = WDContexteManager.begin(contextNames[18]);
  try {
   return new WDChaine(PrintManager.getInstance().getFont(iLesStyles, formatMere));
  } catch (PrintException ex) {
   WDErreurManager.handleError(contexte, ex.getMessage(), ex.getErrorDetail());
   return new WDChaine("");
  } finally {
   contexte.end();
  }
 }


 /**
  * Measures the height of the image named by the argument, falling back to the exception's real
  * result.
  */
 static public WDReel iHauteurImage(String szFichier) {
  WDContexte contexte = WDContexteManager.begin(contextNames[27]);
  try {
   return new WDReel(PrintManager.getInstance().getImageHeight(szFichier));
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
   return new WDReel(ex.getReelResult());
  } finally {
   contexte.end();
  }
 }

 /**
  * Returns the current page number, falling back to the exception's integer result.
  */
 static public WDEntier4 iNumPage() {
  WDContexte contexte = WDContexteManager.begin(contextNames[37]);
  try {
   return new WDEntier4(PrintManager.getInstance().getPageNumber());
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
   return new WDEntier4(ex.getEntierResult());
  } finally {
   contexte.end();
  }
 }


 /**
  * Prints an image with zone, offset, cut and processed sizes. The two cut and two processed
  * values are packed, in that order, into the four-element array that printImage takes last.
  */
 static public void iImprimeImage(WDObjet oNomImage,
                                  double dHautZone,
                                  double dLargZone,
                                  double dHautDepl,
                                  double dLargDepl,
                                  double dHautCoupure,
                                  double dLargCoupure,
                                  double dHautTraite,
                                  double dLargTraite,
                                  int iOptionRedim
 ) {
  WDContexte contexte = WDContexteManager.begin(contextNames[0]);
  try {
   PrintManager.getInstance().printImage(oNomImage, dHautZone, dLargZone, dHautDepl, dLargDepl, iOptionRedim,
    new double[]{
     dHautCoupure, dLargCoupure, dHautTraite, dLargTraite});
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
  } finally {
   contexte.end();
  }
 }


 /**
  * Ends the print job through finishPrinting; errors are only reported.
  */
 static public void iFinImprime() {
  WDContexte contexte = WDContexteManager.begin(contextNames[25]);
  try {
   PrintManager.getInstance().finishPrinting();
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
  } finally {
   contexte.end();
  }

 }

 /**
  * Moves the horizontal position by the offset. false selects the horizontal axis in setPosition,
  * and modePourcentage is forwarded. The manager's result is returned as text.
  */
 static public WDObjet iPosX(double decalage, boolean modePourcentage) {
  WDContexte contexte = WDContexteManager.begin(contextNames[22]);
  try {
   return new WDChaine(PrintManager.getInstance().setPosition(decalage, false, modePourcentage));
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
   return new WDChaine(ex.getChaineResult());
  } finally {
   contexte.end();
  }
 }


 /**
  * Prints text without a line break, passing false as printText's second flag. The mode is 1, or 3
  * when page breaks are disabled, in the same way as iImprime's 5 and 7.
  */
 static public WDBooleen iImprimeMot(String szMot, boolean avecSautePage) {
  WDContexte contexte = WDContexteManager.begin(contextNames[24]);
  try {
   return new WDBooleen(PrintManager.getInstance().printText(szMot, false, 1 + ((!avecSautePage) ? 2 : 0)));
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
   return new WDBooleen(ex.getBooleenResult());
  } finally {
   contexte.end();
  }
 }

 /**
  * Draws a horizontal line from a point; shorter overloads default thickness to 1, type to 0 and
  * colour to -1.
  */
 static public WDObjet iTraitH(double dXTrait, double dYTrait,
                               double dEpaisseurTrait,
                               int iTypeTrait, int iCouleur) {
  WDContexte contexte = WDContexteManager.begin(contextNames[8]);
  try {
   return new WDBooleen(PrintManager.getInstance().drawHorizontalLine(dXTrait, dYTrait,
    dEpaisseurTrait, iTypeTrait, iCouleur));
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
   return new WDBooleen(ex.getBooleenResult());
  } finally {
   contexte.end();
  }
 }

 /**
  * Delegates to iDernierFichier with mode 0.
  */
 static public WDChaine iDernierFichier() {
  return iDernierFichier(0);
 }

 /**
  * Measures text width with the current font, falling back to the exception's real result.
  */
 static public WDReel iLargeurTexte(String szTexte) {
  WDContexte contexte = WDContexteManager.begin(contextNames[33]);
  try {
   return new WDReel(PrintManager.getInstance().getTextWidth(szTexte));
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
   return new WDReel(ex.getReelResult());
  } finally {
   contexte.end();
  }
 }

 /**
  * Sets the destination with an empty text argument through the two-argument iDestination.
  */
 static public WDObjet iDestination(int iTypeDestination) {
  return iDestination(iTypeDestination, "");
 }

 /**
  * Starts a new page through the manager.
  */
 static public void iSautePage() {
  WDContexte contexte = WDContexteManager.begin(contextNames[23]);
  try {
   PrintManager.getInstance().newPage();
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
  } finally {
   contexte.end();
  }
 }

 /**
  * Forwards to the three-argument iFenetreAbandon with both caption texts null.
  */
 static public void iFenetreAbandon(boolean iInibeFenetre) {
  iFenetreAbandon(iInibeFenetre, null, null);
 }

 /**
  * Writes a print parameter by number and returns the manager's boolean result.
  */
 static public WDBooleen iParametre(int numParametre, WDObjet parametre) {
  WDContexte contexte = WDContexteManager.begin(contextNames[11]);
  try {
   return new WDBooleen(PrintManager.getInstance().setParameter(numParametre, parametre));
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
   return new WDBooleen(ex.getBooleenResult());
  } finally {
   contexte.end();
  }
 }

 /**
  * Computes the height needed for text in a zone of the given width. The range bounds are
  * forwarded unchanged, with no replacement of negative values as iImprimeZone does, and null and
  * 0 are passed in the two slots between width and range.
  */
 static public WDReel iHauteurZone(String texte, double dLargZone,
                                   int iOptionRedim, int iMageFrom, int iMageTo
 ) {
  WDContexte contexte = WDContexteManager.begin(contextNames[3]);
  try {
   return new WDReel(PrintManager.getInstance().getZoneHeight(texte, dLargZone, null, 0, iMageFrom, iMageTo));
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
   return new WDReel(ex.getReelResult());
  } finally {
   contexte.end();
  }
 }


 /**
  * Returns the last generated file name. There is no catch here, so any exception reaches the
  * caller; finally still ends the context.
  */
 static public WDChaine iDernierFichier(int mode) {
  WDContexte contexte = WDContexteManager.begin(contextNames[29]);
  try {
   return new WDChaine(PrintManager.getInstance().getLastFile());
  } finally {
   contexte.end();
  }
 }


 /**
  * Draws a rounded frame. The rounding height and width go into the last two drawFrame slots that
  * iCadre fills with -1d, and 0 goes into the slot iCadre uses for direction.
  */
 static public void iCadreArrondi(double dXCadre,
                                  double dYCadre,
                                  double dLongueur,
                                  double dHauteur,
                                  double dHauteurArrondi,
                                  double dLargeurArrondi,
                                  double dEpaisseurCadre,
                                  int iCouleurCadre,
                                  int iStyleTrait,
                                  int iTypeCadre,
                                  int iCouleurFond) {
  WDContexte contexte = WDContexteManager.begin(contextNames[28]);
  try {
   PrintManager.getInstance().drawFrame(dXCadre, dYCadre, dLongueur, dHauteur, dEpaisseurCadre,
    iCouleurCadre, iStyleTrait, iTypeCadre, iCouleurFond, 0,
    dHauteurArrondi, dLargeurArrondi);
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
  } finally {
   contexte.end();
  }
 }


 /**
  * Line with thickness 1, type 0 and colour -1.
  */
 static public WDObjet iTrait(double dXTrait, double dYTrait, double dLongueurTrait, double dHauteurTrait) {
  return iTrait(dXTrait, dYTrait, dLongueurTrait, dHauteurTrait, 1, 0, -1);
 }

 /**
  * Frame with colour 0, background -1, direction 0 and style 15.
  */
 static public void iCadre(double dXCadre, double dYCadre, double dLongueur,
                           double dHauteur, double dEpaisseurCadre,
                           int iTypeCadre) {
  iCadre(dXCadre, dYCadre, dLongueur, dHauteur, dEpaisseurCadre, iTypeCadre, 0, -1, 0, 15);
 }

 /**
  * Measures text height without a zone width: -1d for the width, null and 0 for the middle slots,
  * and -1 for both range bounds.
  */
 static public WDReel iHauteurTexte(String szTexte) {
  WDContexte contexte = WDContexteManager.begin(contextNames[17]);
  try {
   return new WDReel(PrintManager.getInstance().getZoneHeight(szTexte, -1d, null, 0, -1, -1));
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
   return new WDReel(ex.getReelResult());
  } finally {
   contexte.end();
  }
 }

 /**
  * Horizontal line with colour -1.
  */
 static public WDObjet iTraitH(double dXTrait, double dYTrait,
                               double dEpaisseurTrait,
                               int iTypeTrait) {
  return iTraitH(dXTrait, dYTrait, dEpaisseurTrait, iTypeTrait, -1);
 }

 /**
  * Prints a word with page breaks allowed, giving mode 1.
  */
 static public WDBooleen iImprimeMot(String szMot) {
  return iImprimeMot(szMot, true);
 }

 /**
  * Sets the four margins. setMargins receives them as bottom, top, right and left, not in the
  * order of this method's parameters.
  */
 static public void iMarge(double dMargeSup,
                           double dMargeGche,
                           double dMargeInf,
                           double dMargeDroite) {
  WDContexte contexte = WDContexteManager.begin(contextNames[5]);
  try {
   PrintManager.getInstance().setMargins(dMargeInf, dMargeSup, dMargeDroite, dMargeGche);
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
  } finally {
   contexte.end();
  }
 }

 /**
  * Prints the source through CloudPrinter.printDocument, exactly like gglImprimeDocument but under
  * its own context name.
  */
 public final static WDBooleen iImprimePDF(final String source) {
  WDContexte contexte = WDContexteManager.begin(contextNames[2]);
  try {
   CloudPrinter.printDocument(source);
   return new WDBooleen(true);
  } catch (PrintException ex) {
   WDErreurManager.handleError(contexte, ex.getMessage(), ex.getErrorDetail());
   return new WDBooleen(false);
  } finally {
   contexte.end();
  }
 }


 /**
  * Reads a print parameter and returns the manager's object as is. On failure it returns a
  * WDChaine built from the exception's string result.
  */
 static public WDObjet iParametre(int numParametre) {
  WDContexte contexte = WDContexteManager.begin(contextNames[11]);
  try {
   return PrintManager.getInstance().getParameter(numParametre);
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
   return new WDChaine(ex.getChaineResult());
  } finally {
   contexte.end();
  }
 }

 /**
  * Vertical line with type 0 and colour -1.
  */
 static public WDObjet iTraitV(double dXTrait, double dYTrait, double dEpaisseurTrait) {
  return iTraitV(dXTrait, dYTrait, dEpaisseurTrait, 0, -1);
 }

 /**
  * Turns magenta transparency on or off for printed images.
  */
 static public void iMagentaTransparent(boolean enableTransparent) {
  WDContexte contexte = WDContexteManager.begin(contextNames[10]);
  try {
   PrintManager.getInstance().setMagentaTransparent(enableTransparent);
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
  } finally {
   contexte.end();
  }
 }

 /**
  * Zone print with resize option 4 and a full default range, since -1 bounds become 1 and the text
  * length.
  */
 static public WDObjet iImprimeZone(String szTexte, double left, double hauteur, double largeur, double epaisseur
 ) {
  return iImprimeZone(szTexte, left, hauteur, largeur, epaisseur, 4, -1, -1);
 }

 /**
  * Draws a segment between two points. drawLine receives start X, end X, start Y, end Y, then
  * thickness, style and colour, with rounded line ends.
  */
 static public WDObjet iLigne(final double dXDeb,
                              final double dYDeb,
                              final double dXFin,
                              final double dYFin,
                              final int iCouleur,
                              final double dEpaisseur,
                              final int iStyleTrait
 ) {
  WDContexte contexte = WDContexteManager.begin(contextNames[30]);
  try {
   return new WDBooleen(PrintManager.getInstance().drawLine(dXDeb, dXFin, dYDeb, dYFin, dEpaisseur,
    iStyleTrait, iCouleur, LineCap.ROUNDED));
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
   return new WDBooleen(ex.getBooleenResult());
  } finally {
   contexte.end();
  }
 }

 /**
  * Alias that returns the horizontal position.
  */
 static public WDObjet iPosH() {
  return iPosX();
 }

 /**
  * Moves the vertical position by the offset, with true selecting the vertical axis in
  * setPosition.
  */
 static public WDObjet iPosY(double decalage, final boolean modePourcentage) {
  WDContexte contexte = WDContexteManager.begin(contextNames[6]);
  try {
   return new WDChaine(PrintManager.getInstance().setPosition(decalage, true, modePourcentage));
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
   return new WDChaine(ex.getChaineResult());
  } finally {
   contexte.end();
  }
 }

 /**
  * Configures the abort window with an inhibit flag and the caption texts, forwarded unchanged. No
  * exception is caught, so failures propagate after the context ends.
  */
 static public void iFenetreAbandon(boolean inibeFenetre, String legendeTexte, String legendeBouton) {
  WDContexte contexte = WDContexteManager.begin(contextNames[13]);
  try {
   PrintManager.getInstance().setAbortWindow(inibeFenetre, legendeTexte, legendeBouton);
  } finally {
   contexte.end();
  }
 }

 /**
  * Configures the named printer, returning false after a PrintException.
  */
 static public WDBooleen iConfigure(String nomImprimante) {
  WDContexte contexte = WDContexteManager.begin(contextNames[16]);
  try {
   return new WDBooleen(PrintManager.getInstance().configurePrinter(nomImprimante));
  } catch (PrintException ex) {
   WDErreurManager.handleError(contexte, ex.getMessage(), ex.getErrorDetail());
   return new WDBooleen(false);
  } finally {
   contexte.end();
  }
 }

 /**
  * Abort window with a text caption and a null button caption.
  */
 static public void iFenetreAbandon(boolean abandonActive,
                                    String texte) {
  iFenetreAbandon(abandonActive, texte, null);
 }

 /**
  * Segment with line style 0.
  */
 static public WDObjet iLigne(final double dXDeb,
                              final double dYDeb,
                              final double dXFin,
                              final double dYFin,
                              final int iCouleur,
                              final double dEpaisseur
 ) {
  return iLigne(dXDeb, dYDeb, dXFin, dYFin, iCouleur, dEpaisseur, 0);
 }

 /**
  * Reads the horizontal position as a real, with the exception's real result as fallback.
  */
 static public WDObjet iPosX() {
  WDContexte contexte = WDContexteManager.begin(contextNames[22]);
  try {
   return new WDReel(PrintManager.getInstance().getPosition(false));
  } catch (WDBaseException ex) {
   WDErreurManager.handleException(ex);
   return new WDReel(ex.getReelResult());
  } finally {
   contexte.end();
  }
 }

 /**
  * Passes the two cut values to the six-argument iImprimeImage as image height and width, with 0
  * for both cut slots.
  */
 static public void iImprimeImage(WDObjet oNomImage,
                                  double dHautCoupure,
                                  double dLargCoupure, int iOptionRedim
 ) {
  iImprimeImage(oNomImage, dHautCoupure, dLargCoupure, 0d, 0d, iOptionRedim);
 }

 /**
  * Printer information with defaite true, which becomes false at getPrinterInfo.
  */
 static public WDChaine iInfoImprimante() {
  return iInfoImprimante(true, 0);
 }

 /**
  * Rounded frame with colour 0 and style 0; the ten-argument overload then supplies type -1 and
  * background 0.
  */
 static public void iCadreArrondi(double dXCadre,
                                  double dYCadre,
                                  double dLongueur,
                                  double dHauteur,
                                  double dHauteurArrondi,
                                  double dLargeurArrondi,
                                  double dEpaisseurCadre) {
  iCadreArrondi(dXCadre, dYCadre, dLongueur, dHauteur, dHauteurArrondi, dLargeurArrondi, dEpaisseurCadre, 0, 0, -1);
 }

 /**
  * Horizontal move with percentage mode on.
  */
 static public WDObjet iPosX(double decalage) {
  return iPosX(decalage, true);
 }

 /**
  * Zone height with both range bounds -1.
  */
 public static WDReel iHauteurZone(String szTexte, double zone, int modeImpressionSPD) {
  return iHauteurZone(szTexte, zone, modeImpressionSPD, -1, -1);
 }

 /**
  * Frame with given colours, direction 0 and style 15.
  */
 static public void iCadre(double dXCadre, double dYCadre, double dLongueur, double dHauteur,
                           double dEpaisseurCadre, int iTypeCadre, int iCouleurCadre, int iCouleurFond) {
  iCadre(dXCadre, dYCadre, dLongueur, dHauteur, dEpaisseurCadre, iTypeCadre, iCouleurCadre, iCouleurFond, 0, 15);
 }

 /**
  * Enables magenta transparency.
  */
 static public void iMagentaTransparent() {
  iMagentaTransparent(true);
 }

 /**
  * Line with given thickness, type 0 and colour -1.
  */
 static public WDObjet iTrait(double dXTrait, double dYTrait, double dLongueurTrait,
                              double dHauteurTrait, double dEpaisseurTrait) {
  return iTrait(dXTrait, dYTrait, dLongueurTrait, dHauteurTrait, dEpaisseurTrait, 0, -1);
 }

 /**
  * Zone height with end bound -1.
  */
 public static WDReel iHauteurZone(String szTexte, double zone, int modeImpressionSPD, int iMageFrom) {
  return iHauteurZone(szTexte, zone, modeImpressionSPD, iMageFrom, -1);
 }

 /**
  * Vertical line with colour -1.
  */
 static public WDObjet iTraitV(double dXTrait, double dYTrait, double dEpaisseurTrait, int iTypeTrait) {
  return iTraitV(dXTrait, dYTrait, dEpaisseurTrait, iTypeTrait, -1);
 }

 /**
  * Font with rotation angle 0.
  */
 static public void iCreePolice(int iTaille, int iCouleur, int iStyle, String stPolice, int iTypeChasse) {
  iCreePolice(iTaille, iCouleur, iStyle, stPolice, iTypeChasse, 0);
 }

 /**
  * Rounded frame with style 0 and type -1, then background 0 through the ten-argument overload.
  */
 static public void iCadreArrondi(double dXCadre,
                                  double dYCadre,
                                  double dLongueur,
                                  double dHauteur,
                                  double dHauteurArrondi,
                                  double dLargeurArrondi,
                                  double dEpaisseurCadre,
                                  int iCouleurCadre) {
  iCadreArrondi(dXCadre, dYCadre, dLongueur, dHauteur, dHauteurArrondi, dLargeurArrondi, dEpaisseurCadre, iCouleurCadre, 0, -1);
 }

 /**
  * Vertical move with percentage mode on.
  */
 static public WDObjet iPosY(double decalage) {
  return iPosY(decalage, true);
 }

 /**
  * Font description with the second flag set to true.
  */
 static public WDChaine iPolice(int lesStyles) {
  return iPolice(lesStyles, true);
 }

 /**
  * Image with 0 for both cut values and resize option -1.
  */
 static public void iImprimeImage(WDObjet oImage,
                                  double dHautImage, double dLargImage) {
  iImprimeImage(oImage, dHautImage, dLargImage, 0d, 0d, -1);
 }

 /**
  * Frame with style 15.
  */
 static public void iCadre(double dXCadre, double dYCadre, double dLongueur,
                           double dHauteur, double dEpaisseurCadre,
                           int iTypeCadre, int iCouleurCadre, int iCouleurFond, int iSens) {
  iCadre(dXCadre, dYCadre, dLongueur, dHauteur, dEpaisseurCadre, iTypeCadre, iCouleurCadre, iCouleurFond, iSens, 15);
 }

 /**
  * Zone height with option 0 and both range bounds -1.
  */
 public static WDReel iHauteurZone(String szTexte, double zone) {
  return iHauteurZone(szTexte, zone, 0, -1, -1);
 }

 /**
  * Rounded frame with type -1, then background 0.
  */
 static public void iCadreArrondi(double dXCadre,
                                  double dYCadre,
                                  double dLongueur,
                                  double dHauteur,
                                  double dHauteurArrondi,
                                  double dLargeurArrondi,
                                  double dEpaisseurCadre,
                                  int iCouleurCadre,
                                  int iStyleTrait) {
  iCadreArrondi(dXCadre, dYCadre, dLongueur, dHauteur, dHauteurArrondi, dLargeurArrondi, dEpaisseurCadre, iCouleurCadre, iStyleTrait, -1);
 }

 /**
  * Alias for the one-argument iPosX.
  */
 static public WDObjet iPosH(double decalage) {
  return iPosX(decalage);
 }

 /**
  * Skips one line.
  */
 static public void iSauteLigne() {
  iSauteLigne(1);
 }

 /**
  * Horizontal line with type 0 and colour -1.
  */
 static public WDObjet iTraitH(double dXTrait, double dYTrait, double dEpaisseurTrait) {
  return iTraitH(dXTrait, dYTrait, dEpaisseurTrait, 0, -1);
 }

 /**
  * Zone print with the full default range.
  */
 public static WDObjet iImprimeZone(String texte, double left, double hauteur, double largeur, double epaisseur,
                                    int iOptionRedim) {
  return iImprimeZone(texte, left, hauteur, largeur, epaisseur, iOptionRedim, -1, -1);
 }

 /**
  * Ellipse with thickness -1; the eight-argument overload then supplies fill colour 0.
  */
 static public void iEllipse(double dXPos, double dYPos, double dXDiametre, double dYDiametre,
                             double dAngle, int iCouleurContour, int iTypeTrait) {
  iEllipse(dXPos, dYPos, dXDiametre, dYDiametre, dAngle, iCouleurContour, iTypeTrait, -1);
 }

 /**
  * Prints an empty text with page breaks allowed, through mode 5.
  */
 static public WDObjet iImprime() {
  return iImprime("", true);
 }

 /**
  * Font with pitch type 0 and angle 0.
  */
 static public void iCreePolice(int iTaille, int iCouleur, int iStyle, String stPolice) {
  iCreePolice(iTaille, iCouleur, iStyle, stPolice, 0, 0);
 }

 /**
  * Ellipse with outline colour 0, line type 0 and thickness -1.
  */
 static public void iEllipse(double dXPos, double dYPos, double dXDiametre, double dYDiametre, double dAngle) {
  iEllipse(dXPos, dYPos, dXDiametre, dYDiametre, dAngle, 0, 0, -1);
 }

 /**
  * Ellipse with given outline colour, line type 0 and thickness -1.
  */
 static public void iEllipse(double dXPos, double dYPos, double dXDiametre, double dYDiametre, double dAngle,
                             int iCouleurContour) {
  iEllipse(dXPos, dYPos, dXDiametre, dYDiametre, dAngle, iCouleurContour, 0, -1);
 }

 /**
  * Frame with type 0, colour 0, background -1, direction 0 and style 15.
  */
 static public void iCadre(double dXCadre, double dYCadre, double dLongueur, double dHauteur, double dEpaisseurCadre) {
  iCadre(dXCadre, dYCadre, dLongueur, dHauteur, dEpaisseurCadre, 0, 0, -1, 0, 15);
 }

 /**
  * Frame with thickness 1 and the same defaults as the five-argument overload.
  */
 static public void iCadre(double dXCadre, double dYCadre, double dLongueur, double dHauteur) {
  iCadre(dXCadre, dYCadre, dLongueur, dHauteur, 1, 0, 0, -1, 0, 15);
 }

 /**
  * Alias that returns the vertical position.
  */
 static public WDObjet iPosV() {
  return iPosY();
 }

 /**
  * Printer information for the given flag, with printer number 0.
  */
 static public WDChaine iInfoImprimante(final boolean defaite) {
  return iInfoImprimante(defaite, 0);
 }

 /**
  * Rounded frame with thickness 1d, colour 0, style 0 and type -1.
  */
 static public void iCadreArrondi(double dXCadre,
                                  double dYCadre,
                                  double dLongueur,
                                  double dHauteur,
                                  double dHauteurArrondi,
                                  double dLargeurArrondi) {
  iCadreArrondi(dXCadre, dYCadre, dLongueur, dHauteur, dHauteurArrondi, dLargeurArrondi, 1d, 0, 0, -1);
 }

 /**
  * Image with resize option -1.
  */
 static public void iImprimeImage(WDObjet oImage,
                                  double dHautImage, double dLargImage,
                                  double dHautCoupure, double dLargCoupure) {
  iImprimeImage(oImage, dHautImage, dLargImage, dHautCoupure, dLargCoupure, -1);
 }


 /**
  * Vertical line with thickness 1, type 0 and colour -1.
  */
 static public WDObjet iTraitV(double dXTrait, double dYTrait) {
  return iTraitV(dXTrait, dYTrait, 1, 0, -1);
 }

 /**
  * Alias for iPosX with an explicit percentage mode.
  */
 static public WDObjet iPosH(double decalage, boolean modePourcentage) {
  return iPosX(decalage, modePourcentage);
 }

 /**
  * Rounded frame with background colour 0. Every shorter iCadreArrondi overload reaches the full
  * one through here.
  */
 static public void iCadreArrondi(double dXCadre,
                                  double dYCadre,
                                  double dLongueur,
                                  double dHauteur,
                                  double dHauteurArrondi,
                                  double dLargeurArrondi,
                                  double dEpaisseurCadre,
                                  int iCouleurCadre,
                                  int iStyleTrait,
                                  int iTypeCadre) {
  iCadreArrondi(dXCadre, dYCadre, dLongueur, dHauteur, dHauteurArrondi, dLargeurArrondi, dEpaisseurCadre, iCouleurCadre, iStyleTrait, iTypeCadre, 0);
 }

 /**
  * Prints the text with page breaks allowed.
  */
 static public WDObjet iImprime(String szTexte) {
  return iImprime(szTexte, true);
 }

 /**
  * Horizontal line with thickness 1, type 0 and colour -1.
  */
 static public WDObjet iTraitH(double dXTrait, double dYTrait) {
  return iTraitH(dXTrait, dYTrait, 1, 0, -1);
 }

 /**
  * Alias for iPosY with an explicit percentage mode.
  */
 static public WDObjet iPosV(double decalage, boolean modePourcentage) {
  return iPosY(decalage, modePourcentage);
 }

 /**
  * Returns the default printer name reported by CloudPrinter, wrapped by WDObjectFactory. No
  * context is opened and no exception is caught here.
  */
 static public WDChaine iListeImprimante() {
  return WDObjectFactory.createChaine(CloudPrinter.getDefaultPrinterName());
 }


 /**
  * Ten-value image print with resize option -1.
  */
 static public void iImprimeImage(WDObjet oNomImage,
                                  double dHautZone, double dLargZone,
                                  double dHautDepl, double dLargDepl,
                                  double dHautCoupure, double dLargCoupure,
                                  double dHautTraite, double dLargTraite
 ) {
  iImprimeImage(oNomImage, dHautZone, dLargZone, dHautDepl, dLargDepl,
   dHautCoupure, dLargCoupure, dHautTraite, dLargTraite, -1);
 }

 /**
  * Alias for the one-argument iPosY.
  */
 static public WDObjet iPosV(double decalage) {
  return iPosY(decalage);
 }

 /**
  * Delegates with the printer name only.
  */
 public static WDBooleen iConfigure(String szImprimante, boolean forcage) {
  return iConfigure(szImprimante);
 }

 /**
  * Segment with thickness 1 and style 0.
  */
 public static WDObjet iLigne(double xD, double yD, double xF, double yF, int iCouleur) {
  return iLigne(xD, yD, xF, yF, iCouleur, 1, 0);
 }

 /**
  * Frame with background -1, direction 0 and style 15.
  */
 static public void iCadre(double dXCadre, double dYCadre, double dLongueur,
                           double dHauteur, double dEpaisseurCadre,
                           int iTypeCadre, int iCouleurCadre) {
  iCadre(dXCadre, dYCadre, dLongueur, dHauteur, dEpaisseurCadre, iTypeCadre, iCouleurCadre, -1, 0, 15);
 }

 /**
  * The seventh argument becomes the start of the range; the end is -1, which iImprimeZone replaces
  * with the text length.
  */
 static public WDObjet iImprimeZone(String szTexte,
                                    double dXZone,
                                    double dYZone,
                                    double dHauteurZone,
                                    double dLargeurZone,
                                    int iOptionRedim,
                                    int iCoupureDebutPage) {
  return iImprimeZone(szTexte, dXZone, dYZone, dHauteurZone, dLargeurZone,
   iOptionRedim, iCoupureDebutPage, -1);
 }

 /**
  * Ellipse with fill colour 0 added before calling the full overload.
  */
 static public void iEllipse(double dXPos, double dYPos, double dXDiametre, double dYDiametre, double dAngle,
                             int iCouleurContour, int iTypeTrait, int iEpaisseurTrait) {
  iEllipse(dXPos, dYPos, dXDiametre, dYDiametre, dAngle, iCouleurContour, iTypeTrait, iEpaisseurTrait, 0);
 }

 /**
  * Ellipse with angle 1d, outline colour 0, line type 0 and thickness -1.
  */
 static public void iEllipse(double dXPos, double dYPos, double dXDiametre, double dYDiametre) {
  iEllipse(dXPos, dYPos, dXDiametre, dYDiametre, 1d, 0, 0, -1);
 }

 /**
  * Segment with colour -1, thickness 1 and style 0.
  */
 static public WDObjet iLigne(double xD, double yD, double xF, double yF) {
  return iLigne(xD, yD, xF, yF, -1, 1, 0);
 }

  /**
   * Transforms the array in place by XOR-ing each char with a mask picked by its position, then
   * builds a String from the modified array. The caller's array is overwritten, so it cannot be
   * reused afterwards.
   */
  private static String decodeChars(final char[] chars) {
  final int len = chars.length;
  for (int i = 0; len > i; ++i) {
   final char currentChar = chars[i];
   int mask;
   // The mask repeats every five characters: positions 0 and 5 share a mask, as do 1 and 6, and so
   // on.
   switch (i % 5) {
    case 0:
     mask = 1;
     break;
    case 1:
     mask = 10;
     break;
    case 2:
     mask = 115;
     break;
    case 3:
     mask = 96;
     break;
    default:
     mask = 40;
     break;
   }
   // XOR is its own inverse, so applying the same mask sequence a second time would restore the
   // input chars.
   chars[i] = (char) (currentChar ^ mask);

  }
  final String stringDecode = new String(chars);
  // Interning returns the pooled instance, so equal context names share one String object.
  return stringDecode.intern();
 }

 /**
  * Turns the literal into a char array for decodeChars. Only a one-char array is changed here, by
  * an extra XOR with 40 before the positional masks are applied; an array of any other length is
  * returned unchanged.
  */
 private static char[] prepareChars(final String stringToCode) {
  char[] chars = stringToCode.toCharArray();
  if (chars.length == 1) {
   chars[0] ^= 40;
  }
  return chars;
 }
}
