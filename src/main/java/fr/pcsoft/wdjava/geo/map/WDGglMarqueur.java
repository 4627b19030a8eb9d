package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Cette classe correspond au type WLangage gglMarqueur.<br>
 * <br>
 */
@WDComponentName(name = "gglMarqueur")
public class WDGglMarqueur extends WDObjectBase{

	/**
	 * Table des constantes textes de la clase.<br>
	 */
	private static final String[] TEXTS=new String[]{
			/* 0 */decrypt(toCharBuffer("")),
			/* 1 */decrypt(toCharBuffer("")),
			/* 2 */decrypt(toCharBuffer("")),
			/* 3 */decrypt(toCharBuffer("")),
			/* 4 */decrypt(toCharBuffer("")),
			/* 5 */decrypt(toCharBuffer("")),
			/* 6 */decrypt(toCharBuffer("")),
			/* 7 */decrypt(toCharBuffer("")),
			/* 8 */decrypt(toCharBuffer("")),
			/* 9 */decrypt(toCharBuffer("")),
			/* 10 */decrypt(toCharBuffer("")),
			/* 11 */decrypt(toCharBuffer("")),
			/* 12 */decrypt(toCharBuffer("")),
			/* 13 */decrypt(toCharBuffer("")),
			/* 14 */decrypt(toCharBuffer("")),
			/* 15 */decrypt(toCharBuffer("")),
			/* 16 */decrypt(toCharBuffer("")),
	};

	private double longitude = 0;
	private double latitude = 0;
	private int color = 255;
	private String size = "";
	private String letter = "";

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
			case PROP_COULEUR:
				return new WDEntier4(getColor());
			case PROP_LETTRE:
				return new WDChaine(getLetter());
			case PROP_TAILLE:
				return new WDChaine(getSize());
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
			case PROP_COULEUR:
				setColor(wdValue.getInt());
				break;
			case PROP_LETTRE:
				setLetter(wdValue.getString());
				break;
			case PROP_TAILLE:
				setSize(wdValue.getString());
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
	 * Renseigne la valeur de la propriété passée en paramètre.<br>
	 * <br>
	 * Cette méthode à utiliser uniquement si l'objet encapsulé est de type
	 * entier.<br>
	 * Pour obtenir la liste des propriétés modifiables, se reporter à la
	 * méthode {@link #getTabProp()} <br>
	 * @param eProp {@link EWDPropriete} correspondant à la propriété à modifier.<br>
	 * @param iValue Entier32b correspondant à la valeur.<br>
	 * @see #getProp(EWDPropriete)
	 */
	public void setProp(EWDPropriete eProp, int iValue){
		switch(eProp){
			case PROP_COULEUR:
				setColor(iValue);
				break;
			default:
				super.setProp(eProp, iValue);
				break;
		}
	}

	/**
	 * Renseigne la valeur de l'objet à partir d'un autre {@link WDGglMarqueur}.<br>
	 * <br>
	 * Voici le comportement de cette méthode :
	 * <ul>
	 * <li>Si obj est un WDGglMarqueur, le contenu des variables courantes est
	 * remplacé par celui de la variable obj.</li>
	 * <li>Sinon, la méthode de la classe mère est appelée.</li>
	 * </ul>
	 * <br>
	 * @param obj Objet à copier dans l'objet courant.<br>
	 */
	public void setValeur(WDObjet obj){
		WDGglMarqueur val=obj.checkType(WDGglMarqueur.class);
		if(val!=null){
			longitude = val.longitude;
			latitude = val.latitude;
			color = val.color;
			letter = val.letter;
			size = val.size;
		}else{
			super.setValeur(obj);
		}
	}

	/**
	 * Réinitialise le contenu de la variable.<br>
	 */
	public void razVariable(){
		longitude = 0;
		latitude = 0;
		color = 255;
		letter = "";
		size = "";
	}

	/**
	 * Retourne un clone de l'objet.<br>
	 * <br>
	 * Attention, cette méthode ne retourne pas un objet identique à this mais
	 * une copie de this.<br>
	 * <br>
	 * @return Une nouvelle instance d'un objet WDGglMarqueur qui est un clone de
	 * l'objet courant.<br>
	 */
	public WDGglMarqueur getClone(){
		WDGglMarqueur newObj=(WDGglMarqueur)super.getClone();
		return newObj;
	}

	/**
	 * Définit la chaîne correspondant à la clé du marqueur.<br>
	 * @return Chaine<br>
	 */
	public final String toKey(){
		StringBuilder sb=new StringBuilder();
		//Valeur de la couleur du pin.
		String sCouleur;
		switch(color){
			case 0xff0000:
				sCouleur=TEXTS[5];
				break;
			case 0x0000ff:
				sCouleur=TEXTS[11];
				break;
			case 0xff00:
				sCouleur=TEXTS[7];
				break;
			case 0xffffff:
				sCouleur=TEXTS[4];
				break;
			case 0x00ffff:
				sCouleur=TEXTS[3];
				break;
			case 0x000000:
				sCouleur=TEXTS[9];
				break;
			case 0xc0c0c0:
				sCouleur=TEXTS[6];
				break;
			default:
				WDErreurManager.raiseError(MessageFormatter.getErrorMessage(TEXTS[14],new String[0]));
				sCouleur="";
				break;
		}
		//Clé
		sb.append(TEXTS[1]);
		sb.append(sCouleur);
		if(!StringUtils.isEmpty(letter)){
			String sLetter=letter.toLowerCase();
			if(!sLetter.equals(TEXTS[0])&&!sLetter.equals(TEXTS[8])&&!sLetter.equals(TEXTS[10])){
				WDErreurManager.raiseError(MessageFormatter.getErrorMessage(TEXTS[12],new String[0]));
			}
			sb.append('|');
			sb.append(TEXTS[2]);
			sb.append(sLetter);
		}
		// La taille du pushpin, fonction de la lettre contenue dans le marqueur 
		if(!StringUtils.isEmpty(size)&&(StringUtils.isEmpty(letter)||letter.equals(TEXTS[10]))){
			char cSize=size.charAt(0);
			if(Character.isLetterOrDigit(cSize)){
				sb.append('|');
				sb.append(TEXTS[13]);
				sb.append(Character.toUpperCase(cSize));
			}
		}
		return sb.toString();
	}

	/**
	 * Retourne la taille du marqueur.<br>
	 * <br>
	 * @return Chaîne d'au plus un caractère.<br>
	 */
	public final String getSize(){
		return size;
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
	 * Retourne le code du type de la classe.<br>
	 */
	@Override
	protected int getClassId(){
		return 2052;
	}

	/**
	 * Tableau contenant les définitions des propriétés Windev de la classe.<br>
	 */
    public static final EWDPropriete[] properties={
		EWDPropriete.PROP_COULEUR,
		EWDPropriete.PROP_LATITUDE,
		EWDPropriete.PROP_LONGITUDE,
		EWDPropriete.PROP_LETTRE,
		EWDPropriete.PROP_TAILLE
    };

	/**
	 * Définit la couleur du symbole.<br>
	 * @return Entier positif Couleur en valeur RGB.<br>
	 */
	public final int getColor(){
		return color;
	}

	/**
	 * Renseigne la valeur d'une propriété de type chaine.<br>
	 * <br>
	 * Pour connaitre les propriétés d'un objet, se référencer à l'aide Windev
	 * ou à la méthode {@link #getTabProp()}.<br>
	 * @param e Constante correspondant à la propriété à modifier.<br>
	 * @param sValue Valeur à appliquer à la propriété.<br>
	 */
	public void setProp(EWDPropriete e, String sValue){
		switch(e){
			case PROP_LETTRE:
				setLetter(sValue);
				break;
			case PROP_TAILLE:
				setSize(sValue);
				break;
			default:
				super.setProp(e, sValue);
				break;
		}
	}

	/**
	 * Retourne la valeur de la lettre associé à marqueur.<br>
	 * @return Lettre du marqueur.<br>
	 */
	public final String getLetter(){
		return letter;
	}

	/**
	 * Définit la longitude du point.<br>
	 * @return Réel.<br>
	 */
	public final double getLongitude(){
		return longitude;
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
	 * Décode un tableau de char écrasé par la méthode {@link #toCharBuffer(String)}.<br>
	 * @param cCode Le tableau de char à décoder.<br>
	 * @return Une nouvelle chaine clair.<br>
	 */
	private static String decrypt(char[] cCode){
		int i = 0;
		for(int n=cCode.length;n>i;i++){
			cCode[i] ^= i%5==0?'>':i%5==1?'M':i%5==2?'#':i%5==3?'K':'_';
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
			temp[0]^='_';
		}
		return temp;
	}

	/**
	 * Retourne un instaniateur d'objet WDGglMarqueur.<br>
	 */
	public static final ObjectCreator<WDGglMarqueur> CREATOR=new MarqueurFactory();
	/**
	 * Retourne le nom du type de l'objet.<br>
	 */
	public String getNomType(){
		return MessageFormatter.getMessage(TEXTS[16],new String[]{});
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#getValeur()
	 */
	public WDObjet getValeur(){
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(TEXTS[15],getNomType()));
		return null;
	}

	/**
	 * Définit la lettre du marqueur.<br>
	 * <br>
	 * @param sLetter Lettre.<br>
	 */
	private final void setLetter(String sLetter){
		letter = sLetter;
	}

	/**
	 * Définit la latitude du point.<br>
	 * <br>
	 * @param dLatitude Réel.<br>
	 */
	private final void setLatitude(double dLatitude){
		latitude = dLatitude;
	}

	/**
	 * Définit la couleur du symbole.<br>
	 * <br>
	 * @param iColor Entier positif Couleur en valeur RGB.<br>
	 */
	private final void setColor(int iColor){
		color = iColor;
	}

	/**
	 * Définit la taille du marqueur : seul le premier caractère est conservé.<br>
	 * <br>
	 * @param sSize Taille.<br>
	 */
	private final void setSize(String sSize){
		if(!StringUtils.isEmpty(sSize)){
			size = sSize.substring(0,1);
		}else{
			size = "";
		}
	}

	/**
	 * Définit la longitude du point.<br>
	 * <br>
	 * @param dLongitude Réel.<br>
	 */
	private final void setLongitude(double dLongitude){
		longitude = dLongitude;
	}

}
// Fin de la classe WDGglMarqueur
