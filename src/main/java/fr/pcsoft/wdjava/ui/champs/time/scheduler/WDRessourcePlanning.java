/*
 * A scripting object wrapping one SlotLabel resource of a WDChampPlanning. It exposes the title,
 * background colours and font properties through getProp and setProp, which send each property
 * code to a typed getter or setter. Reads use the resource's own style when it has one, and
 * otherwise the planning's shared resource style. Writes first give the resource its own
 * RessourcePlanningStyle and then invalidate the planning view. Reading the object's value raises
 * an error, and release drops both references.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.font.FontFactory;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.style.Style;

@fr.pcsoft.wdjava.core.annotations.WDComponentName(name = "Ressource")
public final class WDRessourcePlanning extends WDObjectBase {

	//region Objets statiques
	public static final ObjectCreator<WDRessourcePlanning> CREATOR = new RessourcePlanningFactory() ;
	//endregion Objets statiques


	//region Propriétés
	public final EWDPropriete[] proprietes = {
			EWDPropriete.PROP_TITRE,
			EWDPropriete.PROP_COULEURFOND,
			EWDPropriete.PROP_COULEURFONDTITRE,
			EWDPropriete.PROP_POLICEBARREE,
			EWDPropriete.PROP_POLICEGRAS,
			EWDPropriete.PROP_POLICEITALIQUE,
			EWDPropriete.PROP_POLICENOM,
			EWDPropriete.PROP_POLICESOULIGNEE,
			EWDPropriete.PROP_POLICETAILLE
    } ;
	//endregion Propriétés


	//region gestion des données membres
	WDChampPlanning planning				= null ;	// Référence du champ planning parent
	private SlotLabel ressourceItem				;	// Référence de la ressource sous-jacente 

	//endregion gestion des données membres


	//region Mémoires chaines
	private static final String[]	  messages	  = {
												 decryptChars(scrambleChars("")) , decryptChars(scrambleChars("")) ,
												 } ;
	//endregion Mémoires chaines

	//region Méthodes publiques
	public WDRessourcePlanning() {}

	public WDRessourcePlanning(WDChampPlanning pPlanning,SlotLabel pResource){
		planning	 = pPlanning ;
		ressourceItem = pResource ;
	}



	@Override
	public boolean isEvaluable(){
		return false;
	}

	@Override
	protected int getTypeCode(){  return 2055 ;  }

	@Override
	public EWDPropriete[] getProprietes(){
		return proprietes ;
	}

	@Override
	public void razVariable() {
		ressourceItem = null;
	}

	@Override
	public WDObjet getClone(){
		return (WDRessourcePlanning) super.getClone() ;
	}

	//region GETTERS

	@Override
	public WDObjet getValeur(){
		// Reading the object as a value always raises an error naming the type and yields null.
		WDErreurManager.raiseError(MessageFormatter.formatMessage( messages[0], getNomType()) );
		return null;
	}


	@Override
	public WDObjet getProp(EWDPropriete pPropriete) {
		// Only the eight style properties are handled here. The title and any other property go to
		// the base class.
		switch (pPropriete) {
			case PROP_COULEURFOND:
				return getCouleurFond() ;
			case PROP_COULEURFONDTITRE:
				return getCouleurFondTitre() ;
			case PROP_POLICEBARREE:
				return getPoliceBarree() ;
			case PROP_POLICEGRAS:
				return getPoliceGras() ;
			case PROP_POLICEITALIQUE:
				return getPoliceItalique() ;
			case PROP_POLICENOM:
				return getPoliceNom() ;
			case PROP_POLICESOULIGNEE:
				return getPoliceSoulignee() ;
			case PROP_POLICETAILLE:
				return getPoliceTaille() ;
		}
		return super.getProp(pPropriete) ;
	}

	//region Getter de propriétés

	@Override
	public WDChaine getTitre(){
			// Reads the label, or an empty string when no resource is attached.
			return new WDChaine( ressourceItem!=null?ressourceItem.getLabel():"" ) ;
	}

	@Override
	public WDEntier4 getCouleurFond() {
		// Reading never creates a style. Attribute 3 comes from the resource's style or the
		// planning's shared one and is returned as an int colour.
		Style style = getOrCreateStyle(false) ;
		ColorInfo ci = (ColorInfo) style.getAttribute( 3,true);
		return new WDEntier4( ci.toInt() );
	}

	@Override
	public WDEntier4 getCouleurFondTitre() {
		Style style = getOrCreateStyle(false) ;
		// The title background is attribute 12 of the same style.
		ColorInfo ci = (ColorInfo) style.getAttribute( 12,true);
		return new WDEntier4( ci.toInt() );
	}

	@Override
	public WDBooleen getPoliceBarree() {
		Style style = getOrCreateStyle(false) ;
		// Font decorations are flag bits in this class: 1 bold, 2 italic, 4 underline and 8
		// strike-through.
		boolean barre = style.getFlag( 8 ) ;
		return new WDBooleen( barre );
	}

	@Override
	public WDBooleen getPoliceGras() {
		Style style = getOrCreateStyle(false) ;
		boolean gras = style.getFlag( 1 ) ;
		return new WDBooleen( gras );
	}

	@Override
	public WDBooleen getPoliceItalique() {
		Style style = getOrCreateStyle(false) ;
		boolean italique = style.getFlag( 2 ) ;
		return new WDBooleen( italique );
	}

	@Override
	public WDBooleen getPoliceSoulignee() {
		Style style = getOrCreateStyle(false) ;
		boolean underline = style.getFlag( 4 ) ;
		return new WDBooleen( underline );
	}

	@Override
	public WDChaine getPoliceNom() {
		Style style = getOrCreateStyle(false) ;
		// Both the font name and the font size come from the Font stored in attribute 4.
		Font font = (Font) style.getAttribute( 4,true ) ;
		return new WDChaine( font.getName() );
	}

	@Override
	public WDEntier4 getPoliceTaille() {
		Style style = getOrCreateStyle(false) ;
		Font font = (Font) style.getAttribute( 4,true ) ;
		return new WDEntier4( font.getSize() );
	}
	//endregion Getter de propriétés

	//endregion GETTERS


	//region SETTERS

	@Override
	public void setValeur( WDObjet _valeur){
		// Assigning another resource object copies only its SlotLabel link. Other values go to the
		// base class.
		WDRessourcePlanning r = (WDRessourcePlanning) _valeur.checkType( WDRessourcePlanning.class) ;
		if( r != null )  this.ressourceItem = r.ressourceItem ;
		else super.setValeur(_valeur) ;
	}

	@Override
	public void setProp(EWDPropriete _prop, WDObjet _valeur) {
		// Converts the value to int, boolean or String according to the property, then calls the
		// typed setter. Unlisted properties go to the base class.
		switch (_prop) {
			case PROP_COULEURFOND:
				setCouleurFond( _valeur.getInt() ) ;
				break;
			case PROP_COULEURFONDTITRE:
				setCouleurFondTitre( _valeur.getInt() ) ;
				break;
			case PROP_POLICEBARREE:
				setPoliceBarree( _valeur.getBoolean() ) ;
				break;
			case PROP_POLICEGRAS:
				setPoliceGras( _valeur.getBoolean() ) ;
				break;
			case PROP_POLICEITALIQUE:
				setPoliceItalique( _valeur.getBoolean() ) ;
				break;
			case PROP_POLICENOM:
				setPoliceNom( _valeur.getString() ) ;
				break;
			case PROP_POLICESOULIGNEE:
				setPoliceSoulignee( _valeur.getBoolean() ) ;
				break;
			case PROP_POLICETAILLE:
				setPoliceTaille( _valeur.getInt() ) ;
				break;
			default:
				super.setProp( _prop , _valeur );
				break;
		}
	}

	@Override
	public void setProp(EWDPropriete _propriete, int _valeur) {
		switch (_propriete) {
			case PROP_COULEURFOND:
				setCouleurFond(_valeur) ;
				break;
			case PROP_COULEURFONDTITRE:
				setCouleurFondTitre(_valeur) ;
				break;
			case PROP_POLICETAILLE:
				setPoliceTaille(_valeur) ;
				break;
			default:
				super.setProp(_propriete , _valeur);
				break;
		}
	}

	@Override
	public void setProp(EWDPropriete _propriete, String _valeur) {
		switch (_propriete) {
			case PROP_POLICENOM:
				setPoliceNom(_valeur) ;
				break;
			default:
				super.setProp(_propriete , _valeur);
				break;
		}
	}

	@Override
	public void setProp(EWDPropriete _propriete, boolean _valeur) {
		switch (_propriete) {
			case PROP_POLICEBARREE:
				setPoliceBarree(_valeur) ;
				break;
			case PROP_POLICEGRAS:
				setPoliceGras(_valeur) ;
				break;
			case PROP_POLICEITALIQUE:
				setPoliceItalique(_valeur) ;
				break;
			case PROP_POLICESOULIGNEE:
				setPoliceSoulignee(_valeur) ;
				break;
			default:
				super.setProp( _propriete , _valeur );
				break;
		}
	}

	//region Setter de propriétés

	@Override
	public void setTitre(String _titre) {
		// With no resource attached the title is ignored. Otherwise it is stored as the subtitle
		// and the view is redrawn.
		if( ressourceItem != null ) {
			ressourceItem.setSubtitle(_titre);
			planning.getView().invalidateView() ;
		}
	}


	@Override
	public void setCouleurFond(int _couleur) {
		// Writing always goes through a style owned by this resource, so the planning's shared
		// style is left untouched. With no resource attached, the new style is not stored
		// anywhere.
		getOrCreateStyle(true).setAttribute( 3 , ColorUtils2.createColor(_couleur) ) ;
		planning.getView().invalidateView() ;
	}

	@Override
	public void setCouleurFondTitre(int _couleur) {
		getOrCreateStyle(true).setAttribute( 12 , ColorUtils2.createColor( _couleur) ) ;
		planning.getView().invalidateView() ;
	}

	@Override
	public void setPoliceBarree(boolean _barre) {
		// The view is redrawn only when setFlag returns true.
		if( getOrCreateStyle(true).setFlag( 8 , _barre )){
			planning.getView().invalidateView() ;
		}
	}

	@Override
	public void setPoliceGras(boolean _gras) {
		if( getOrCreateStyle(true).setFlag( 1 , _gras )){
			planning.getView().invalidateView() ;
		}
	}

	@Override
	public void setPoliceItalique(boolean _italique) {
		if( getOrCreateStyle(true).setFlag( 2 , _italique )){
			planning.getView().invalidateView() ;
		}
	}

	@Override
	public void setPoliceSoulignee(boolean _underline) {
		if( getOrCreateStyle(true).setFlag( 4 , _underline )){
			planning.getView().invalidateView() ;
		}
	}


	@Override
	public void setPoliceNom(String _nomPolice) {
		Style s = getOrCreateStyle(true) ;
		Font font = (Font) s.getAttribute( 4,true );
		// A case-insensitive compare skips the rebuild when the name is unchanged. The new font
		// keeps the old size and style, and nothing happens when attribute 4 holds no font.
		if( font != null && !_nomPolice.equalsIgnoreCase(font.getName() )){
			s.setAttribute( 4, FontFactory.createFontWithSize( _nomPolice, font.getSize() , font.getStyle() ));
			planning.getView().invalidateView() ;
		}
	}


	@Override
	public void setPoliceTaille(int _taillePolice) {
		Style s = getOrCreateStyle(true) ;
		// The size is given in points and converted to pixels for the planning. A resized copy of
		// the font then replaces attribute 4.
		FontImpl font = (FontImpl) s.getAttribute( 4 , true) ;
		if( font != null ){
			s.setAttribute( 4, font.withSize( FontFactory.pointsToPixels( _taillePolice, planning ) )) ;
			planning.getView().invalidateView() ;
		}

	}
	//endregion Setter de propriétés

	// Style propre à la ressource, créé à la demande ; sinon style commun du planning
	private Style getOrCreateStyle(boolean _creer){
		// Lookup order is the resource's own style first. When not creating, it falls back to the
		// planning's shared resource style. With _creer true, a new RessourcePlanningStyle is made
		// and attached to the resource, so later reads find it.
		Style s = ressourceItem != null?ressourceItem.getStyle() : null ;
		if( s == null ){ 
			if( _creer ){
				s = new RessourcePlanningStyle(this) ;
				if( ressourceItem != null ){
					ressourceItem.setStyle(s) ;
				}
			}else{
				s = this.planning.getStyleRessource() ;
			}
		}
		return s ;
	}

	//endregion SETTERS

	@Override
	public String getNomType() {
		return MessageFormatter.getMessage( messages[1],new String[0]) ;
	}

	@Override
	public void release(){
		// Only drops the two references; the SlotLabel and its style are not released here.
		ressourceItem = null ;
		planning = null ;
	}

    /**
     * Each char is XORed in place with one of five keys, picked by its index modulo 5, and the
     * result is interned.
     */
    private static String decryptChars( final char[] encrypted ){
        final int size = encrypted.length;
        for( int i = 0; size > i; ++i ){
            final char encryptedChar = encrypted[i];
            final int decryptionKey;
            switch( i % 5 ){
                case 0:
                    decryptionKey = 98;
                    break;
                case 1:
                    decryptionKey = 7;
                    break;
                case 2:
                    decryptionKey = 30;
                    break;
                case 3:
                    decryptionKey = 69;
                    break;
                default:
                    decryptionKey = 14;
                    break;
            }
            final char decryptedChar = (char)(decryptionKey ^ encryptedChar);
            encrypted[i] = decryptedChar;
        }
        return new String( encrypted ).intern();
    }

    /**
     * Only a one-character input is pre-XORed, with the same value as the default key in
     * decryptChars.
     */
    private static char[] scrambleChars( final String str ){
        final char[] encrypted = str.toCharArray();
        if( 1 == encrypted.length ){
            encrypted[0] = (char)(encrypted[0] ^ 14);
        }
        return encrypted;
    }

}
