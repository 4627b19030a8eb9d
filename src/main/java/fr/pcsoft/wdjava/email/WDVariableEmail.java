/*
 * Hands out email variables as WDVariableJNI objects, each built the first time its getter runs
 * and cached in a static field for every later call. Each one is constructed with first argument
 * 10, a per-variable index and a type code. Text variables use the string type code from WDChaine,
 * counters, error, priority and confidentiality use 8, and three flags use 1. Some getters build
 * objects with identical arguments but keep them in separate fields, so they return distinct
 * objects.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.jni.WDVariableJNI;

public class WDVariableEmail
{
  /**
   * Each field stays null until its getter first runs, then holds that getter's object for the
   * life of the class.
   */
  private static WDObjet nbCc ;
  private static WDObjet confidentialite ;
  private static WDObjet cc ;
  private static WDObjet bcc ;
  private static WDObjet categorie ;
  private static WDObjet accuseReception ;
  private static WDObjet dateReception ;
  private static WDObjet nbCci ;
  private static WDObjet erreur ;
  private static WDObjet sujet ;
  private static WDObjet expediteur ;
  private static WDObjet enDehors ;
  private static WDObjet message ;
  private static WDObjet reference ;
  private static WDObjet nbAttache ;
  private static WDObjet adresseExpediteur ;
  private static WDObjet destinataire ;
  private static WDObjet attacheContentDescription ;
  private static WDObjet cci ;
  private static WDObjet identifiantAttache ;
  private static WDObjet nbDestinataire ;
  private static WDObjet confirmationLecture ;
  private static WDObjet priorite ;
  private static WDObjet nbBcc ;
  private static WDObjet attacheContentType ;
  private static WDObjet source ;
  private static WDObjet texteBrut ;
  private static WDObjet attache ;
  private static WDObjet html ;
  private static WDObjet messageID ;
  
  /**
   * The same pattern holds in every getter below: the null check makes construction happen once,
   * and every later call returns the stored object.
   */
  public final static WDObjet getTexteBrut ()
  {
    if (texteBrut == null)
      texteBrut = new WDVariableJNI(10,78,WDChaine.getStringTypeCode()) ;
    return texteBrut ;   
  }
  
  public final static WDObjet getAdresseExpediteur ()
  {
    if (adresseExpediteur == null)
      adresseExpediteur = new WDVariableJNI(10,1,WDChaine.getStringTypeCode()) ;
    return adresseExpediteur ;   
  }
  
  public final static WDObjet getCc ()
  {
    if (cc == null)
      cc = new WDVariableJNI(10,36,WDChaine.getStringTypeCode()) ;
    return cc ;   
  }
  
  public final static WDObjet getAttache ()
  {
    if (attache == null)
      attache = new WDVariableJNI(10,4,WDChaine.getStringTypeCode()) ;
    return attache ;   
  }
  
  public final static WDObjet getAttacheContentDescription ()
  {
    if (attacheContentDescription == null)
      attacheContentDescription = new WDVariableJNI(10,22,WDChaine.getStringTypeCode()) ;
    return attacheContentDescription ;   
  }
  
  public final static WDObjet getExpediteur ()
  {
    if (expediteur == null)
      expediteur = new WDVariableJNI(10,0,WDChaine.getStringTypeCode()) ;
    return expediteur ;   
  }
  
  public final static WDObjet getCategorie ()
  {
    if (categorie == null)
      categorie = new WDVariableJNI(10,44,WDChaine.getStringTypeCode()) ;
    return categorie ;   
  }
  
  public final static WDObjet getDateReception ()
  {
    if (dateReception == null)
      dateReception = new WDVariableJNI(10,2,WDChaine.getStringTypeCode()) ;
    return dateReception ;   
  }
  
  /**
   * This is one of three getters using type code 1 instead of the string code;
   * getConfirmationLecture and getAccuseReception are the other two.
   */
  public final static WDObjet getEnDehors ()
  {
    if (enDehors == null)
      enDehors = new WDVariableJNI(10,9,1) ;
    return enDehors ;   
  }
  
  public final static WDObjet getConfirmationLecture ()
  {
    if (confirmationLecture == null)
      confirmationLecture = new WDVariableJNI(10,42,1) ;
    return confirmationLecture ;   
  }
  
  public final static WDObjet getDestinataire ()
  {
    if (destinataire == null)
      destinataire = new WDVariableJNI(10,6,WDChaine.getStringTypeCode()) ;
    return destinataire ;   
  }
  
  /**
   * Built with the same arguments as getNbBcc, index 12 and type 8, but cached in its own field,
   * so the two getters return different objects.
   */
  public final static WDObjet getNbCci ()
  {
    if (nbCci == null)
      nbCci = new WDVariableJNI(10,12,8) ;
    return nbCci ;   
  }
  
  public final static WDObjet getAttacheContentType ()
  {
    if (attacheContentType == null)
      attacheContentType = new WDVariableJNI(10,21,WDChaine.getStringTypeCode()) ;
    return attacheContentType ;   
  }
  
  /**
   * Counter with type 8, like getNbCci, getNbDestinataire and getNbAttache.
   */
  public final static WDObjet getNbCc ()
  {
    if (nbCc == null)
      nbCc = new WDVariableJNI(10,35,8) ;
    return nbCc ;   
  }
  
  public final static WDObjet getSujet ()
  {
    if (sujet == null)
      sujet = new WDVariableJNI(10,3,WDChaine.getStringTypeCode()) ;
    return sujet ;   
  }
  
  /**
   * Built with the same arguments as getBcc, index 11 and the string type code, but cached
   * separately, so each getter yields its own object.
   */
  public final static WDObjet getCci ()
  {
    if (cci == null)
      cci = new WDVariableJNI(10,11,WDChaine.getStringTypeCode()) ;
    return cci ;   
  }
  
  public final static WDObjet getReference ()
  {
    if (reference == null)
      reference = new WDVariableJNI(10,77,WDChaine.getStringTypeCode()) ;
    return reference ;   
  }
  
  /**
   * Shares index 12 and type 8 with getNbCci, yet a first call here always builds a new object,
   * even if getNbCci has already run.
   */
  public final static WDObjet getNbBcc ()
  {
    if (nbBcc == null)
      nbBcc = new WDVariableJNI(10,12,8) ;
    return nbBcc ;   
  }
  
  public final static WDObjet getMessage ()
  {
    if (message == null)
      message = new WDVariableJNI(10,8,WDChaine.getStringTypeCode()) ;
    return message ;   
  }
  
  public final static WDObjet getMessageID ()
  {
    if (messageID == null)
      messageID = new WDVariableJNI(10,76,WDChaine.getStringTypeCode()) ;
    return messageID ;   
  }
  
  public final static WDObjet getIdentifiantAttache ()
  {
    if (identifiantAttache == null)
      identifiantAttache = new WDVariableJNI(10,14,WDChaine.getStringTypeCode()) ;
    return identifiantAttache ;   
  }
  
  /**
   * Uses type 8 like the counters rather than the string type code.
   */
  public final static WDObjet getErreur ()
  {
    if (erreur == null)
      erreur = new WDVariableJNI(10,10,8) ;
    return erreur ;   
  }
  
  public final static WDObjet getConfidentialite ()
  {
    if (confidentialite == null)
      confidentialite = new WDVariableJNI(10,43,8) ;
    return confidentialite ;   
  }
  
  public final static WDObjet getSource ()
  {
    if (source == null)
      source = new WDVariableJNI(10,37,WDChaine.getStringTypeCode()) ;
    return source ;   
  }
  
  public final static WDObjet getHTML ()
  {
    if (html == null)
      html = new WDVariableJNI(10,13,WDChaine.getStringTypeCode()) ;
    return html ;   
  }
  
  /**
   * Shares index 11 and the string type code with getCci, yet a first call here always builds a
   * new object, even if getCci has already run.
   */
  public final static WDObjet getBcc ()
  {
    if (bcc == null)
      bcc = new WDVariableJNI(10,11,WDChaine.getStringTypeCode()) ;
    return bcc ;   
  }
  
  public final static WDObjet getNbDestinataire ()
  {
    if (nbDestinataire == null)
      nbDestinataire = new WDVariableJNI(10,7,8) ;
    return nbDestinataire ;   
  }
  
  /**
   * A flag with type code 1, cached like every other variable here.
   */
  public final static WDObjet getAccuseReception ()
  {
    if (accuseReception == null)
      accuseReception = new WDVariableJNI(10,41,1) ;
    return accuseReception ;   
  }
  
  public final static WDObjet getPriorite ()
  {
    if (priorite == null)
      priorite = new WDVariableJNI(10,40,8) ;
    return priorite ;   
  }
  
  /**
   * Counter with type 8; its object, like every other here, is built once and never reset by this
   * class.
   */
  public final static WDObjet getNbAttache ()
  {
    if (nbAttache == null)
      nbAttache = new WDVariableJNI(10,5,8) ;
    return nbAttache ;   
  }


}
