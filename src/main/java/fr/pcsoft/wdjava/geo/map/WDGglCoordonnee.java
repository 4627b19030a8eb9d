package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.types.WDReel;

/**
 * Cette classe correspond au type WLangage gglCoordonnée.<br>
 * <br>
 */
@WDComponentName(name = "gglCoordonnée")
public class WDGglCoordonnee extends WDObjectBase{

	/**
	 * Table des constantes textes de la clase.<br>
	 */
	private static final String[] TEXTS=new String[]{
			/* 0 */decrypt(toCharBuffer("")),
			/* 1 */decrypt(toCharBuffer("")),
	};

	private double longitude = 0;
	private double latitude = 0;
	private boolean modified = false;

	/**
	 * Permet d'obtenir la valeur de la propriété passée en paramètre.<br>
	 * <br>
	 * Pour obtenir la liste des propriétés retournées par cette méthode, se
	 * reporter à la méthode  {@link #getTabProp()} <br>
	 * @param eProp {@link EWDPropriete} correspondant à la propriété dont la valeur doit être retournée.<br>
	 * @return Objet contenant la valeur de la propriété.<br>
	 * @see #setProp(EWDPropriete, WDObjet)
	 */
	public WDObjet getProp(EWDPropriete eProp){
		switch(eProp){
			case PROP_LATITUDE:
				return new WDReel(getLatitude());
			case PROP_LONGITUDE:
				return new WDReel(getLongitude());
			default:
				return super.getProp(eProp);
		}
	}

	/**
	 * Renseigne la valeur de la propriété passée en paramètre.<br>
	 * <br>
	 * Pour obtenir la liste des propriétés modifiables, se reporter à la
	 * méthode {@link #getTabProp()} <br>
	 * @param eProp {@link EWDPropriete} correspondant à la propriété à modifier.<br>
	 * @param wdValue Valeur à appliquer à la propriété.<br>
	 * @see #getProp(EWDPropriete)
	 */
	public void setProp(EWDPropriete eProp, WDObjet wdValue){
		switch(eProp){
			case PROP_LATITUDE:
				setLatitude(wdValue.getDouble());
				break;
			case PROP_LONGITUDE:
				setLongitude(wdValue.getDouble());
				break;
			default:
				super.setProp(eProp, wdValue);
				break;
		}
	}



	/**
	 * Renseigne la valeur de la propriété passée en paramètre.<br>
	 * <br>
	 * Cette méthode à utiliser uniquement si l'objet encapsulé est de type
	 * réel.<br>
	 * Pour obtenir la liste des propriétés modifiables, se reporter à la
	 * méthode {@link #getTabProp()} <br>
	 * @param eProp {@link EWDPropriete} correspondant à la propriété à modifier.<br>
	 * @param dValue Double correspondant à la valeur.<br>
	 * @see #getProp(EWDPropriete)
	 */
	public void setProp(EWDPropriete eProp, double dValue){
		switch(eProp){
			case PROP_LATITUDE:
				setLatitude(dValue);
				break;
			case PROP_LONGITUDE:
				setLongitude(dValue);
				break;
			default:
				super.setProp(eProp, dValue);
				break;
		}
	}

	/**
	 * Renseigne la valeur de l'objet à partir d'un autre {@link WDGglCoordonnee}.<br>
	 * <br>
	 * Voici le comportement de cette méthode :
	 * <ul>
	 * <li>Si obj est un WDGglCoordonnee, le contenu des variables courantes est
	 * remplacé par celui de la variable obj.</li>
	 * <li>Sinon, la méthode de la classe mère est appelée.</li>
	 * </ul>
	 * <br>
	 * @param obj Objet à copier dans l'objet courant.<br>
	 */
	public void setValeur(WDObjet obj){
		WDGglCoordonnee val=obj.checkType(WDGglCoordonnee.class);
		if(val!=null){
			longitude = val.longitude;
			latitude = val.latitude;
			modified = val.modified;
		}else{
			super.setValeur(obj);
		}
	}

	/**
	 * Retourne le tableau des propriétés de la classe.<br>
	 */
	@Override
	public EWDPropriete[] getTabProp(){
		return properties;
	}

	/**
	 * Détruit les objets encapsulés par le code WLangage.<br>
	 */
	public void release(){
	}

	/**
	 * Réinitialise le contenu de la variable.<br>
	 */
	public void razVariable(){
		longitude = 0;
		latitude = 0;
		modified = false;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#getValeur()
	 */
	public WDObjet getValeur(){
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(TEXTS[0],getNomType()));
		return null;
	}

	/**
	 * Définit la longitude de la coordonnée.<br>
	 * @return Réel.<br>
	 */
	public final double getLongitude(){
		return longitude;
	}

	/**
	 * Initialise la longitude et déclenche le variable
	 * de modification de la valeur. <br>
	 * @param dLongitude Longitude<br>
	 */
	private final void setLongitude(double dLongitude){
		modified = true;
		longitude = dLongitude;
	}

	/**
	 * Indique si l'objet est déjà évalué ou s'il faut attendre la demande
	 * d'obtention de la valeur.<br>
	 * <br>
	 * @return false.<br>
	 */
	public boolean isEvaluable(){
		return false;
	}

	/**
	 * Définit la latitude du point.<br>
	 * @return Réel.<br>
	 */
	public final double getLatitude(){
		return latitude;
	}

	/**
	 * Retourne un clone de l'objet.<br>
	 * <br>
	 * Attention, cette méthode ne retourne pas un objet identique à this mais
	 * une copie de this.<br>
	 * <br>
	 * @return Une nouvelle instance d'un objet WDGglCoordonnee qui est un clone
	 * de l'objet courant.<br>
	 */
	public WDGglCoordonnee getClone(){
		WDGglCoordonnee newObj=(WDGglCoordonnee)super.getClone();
		return newObj;
	}

	/**
	 * Retourne le nom du type de l'objet.<br>
	 */
	public String getNomType(){
		return MessageFormatter.getMessage(TEXTS[1],new String[]{});
	}

	/**
	 * Indique si la coordonnée a été modifiée ou non.<br>
	 * @return true si la coordonnée a été modifiée, sinon false.<br>
	 */
	public final boolean isModified(){
		return modified;
	}

	/**
	 * Retourne le code du type de la classe.<br>
	 */
	@Override
	protected int getClassId(){
		return 2050;
	}

	/**
	 * Tableau contenant les définitions des propriétés Windev de la classe.<br>
	 */
    public static final EWDPropriete[] properties={
		EWDPropriete.PROP_LATITUDE,
		EWDPropriete.PROP_LONGITUDE
    };

	/**
	 * Initialise la latitude et déclenche le variable
	 * de modification de la valeur. <br>
	 * <br>
	 * @param dLatitude Latitude<br>
	 */
	private final void setLatitude(double dLatitude){
		modified = true;
		latitude = dLatitude;
	}

	/**
	 * Retourne un instaniateur d'objet WDGglCoordonnee.<br>
	 */
	public static final ObjectCreator<WDGglCoordonnee> CREATOR=new CoordonneeFactory();

	/**
	 * Décode un tableau de char écrasé par la méthode {@link #toCharBuffer(String)}.<br>
	 * @param cCode Le tableau de char à décoder.<br>
	 * @return Une nouvelle chaine clair.<br>
	 */
	private static String decrypt(char[] cCode){
		int i = 0;
		for(int n=cCode.length;n>i;i++){
			cCode[i] ^= i%5==0?'W':i%5==1?'\u0012':i%5==2?'X':'\u0012';
		}
		return new String(cCode).intern();
	}
	
	/**
	 * Convertie une chaine en tableau de char.<br>
	 * @param s la chaine à convertir.<br>
	 * @return le tableau de char correspondant à cette chaine<br>
	 */
	private static char[] toCharBuffer(String s){
		final char[] temp=s.toCharArray();
		if(temp.length==1){
			temp[0]^='\u0012';
		}
		return temp;
	}
	
}
// Fin de la classe WDGglCoordonnee
