package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Cette classe correspond au type WLangage gglChemin.<br>
 * <br>
 */
@WDComponentName(name = "gglChemin")
public class WDGglChemin extends WDObjectBase{

	/**
	 * Table des constantes textes de la clase.<br>
	 */
	private static final String[] TEXTS=new String[]{
			/* 0 */decrypt(toCharBuffer("")),
			/* 1 */decrypt(toCharBuffer("")),
			/* 2 */decrypt(toCharBuffer("")),
	};

	private int thickness = 5;
	private int color = 255;
	private int opacity = 50;
	private CoordonneeCollection point = null;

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
			case PROP_COULEUR:
				return new WDEntier4(getColor());
			case PROP_EPAISSEUR:
				return new WDEntier4(getThickness());
			case PROP_OPACITE:
				return new WDEntier4(getOpacity());
			case PROP_POINT:
				return getPoint();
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
			case PROP_COULEUR:
				setColor(wdValue.getInt());
				break;
			case PROP_EPAISSEUR:
				setThickness(wdValue.getInt());
				break;
			case PROP_OPACITE:
				setOpacity(wdValue.getInt());
				break;
			case PROP_POINT:
				WDErreurManager.raiseError(MessageFormatter.getErrorMessage(TEXTS[0],eProp.getNom()));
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
			case PROP_EPAISSEUR:
				setThickness(iValue);
				break;
			case PROP_OPACITE:
				setOpacity(iValue);
				break;
			default:
				super.setProp(eProp, iValue);
				break;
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
		point = null;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#getValeur()
	 */
	public WDObjet getValeur(){
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(TEXTS[1],getNomType()));
		return null;
	}

	/**
	 * Retourne le nom du type de l'objet.<br>
	 */
	public String getNomType(){
		return MessageFormatter.getMessage(TEXTS[2],new String[0]);
	}

	/**
	 * Renseigne la valeur de l'objet à partir d'un autre {@link WDGglChemin}.<br>
	 * <br>
	 * Voici le comportement de cette méthode :
	 * <ul>
	 * <li>Si obj est un WDGglChemin, le contenu des variables courantes est
	 * remplacé par celui de la variable obj.</li>
	 * <li>Sinon, la méthode de la classe mère est appelée.</li>
	 * </ul>
	 * <br>
	 * @param obj Objet à copier dans l'objet courant.<br>
	 */
	public void setValeur(WDObjet obj){
		WDGglChemin val=obj.checkType(WDGglChemin.class);
		if(val!=null){
			thickness = val.thickness;
			opacity = val.opacity;
			color = val.color;
			point = val.point!=null?(CoordonneeCollection)val.point.getClone():null;
		}else{
			super.setValeur(obj);
		}
	}

	/**
	 * Retourne un clone de l'objet.<br>
	 * <br>
	 * Attention, cette méthode ne retourne pas un objet identique à this mais
	 * une copie de this.<br>
	 * <br>
	 * @return Une nouvelle instance d'un objet WDGglChemin qui est un clone de
	 * l'objet courant.<br>
	 */
	public WDGglChemin getClone(){
		WDGglChemin newObj=(WDGglChemin)super.getClone();
		newObj.point = point!=null?(CoordonneeCollection)point.getClone():null;
		return newObj;
	}

	/**
	 * Réinitialise le contenu de la variable.<br>
	 */
	public void razVariable(){
		thickness = 5;
		opacity = 50;
		color = 255;
		point = null;
	}

	/**
	 * Retourne l'opacité du trait.<br>
	 * Par défaut l'opacité est définie par 50. <br>
	 * @return Entier.<br>
	 */
	public final int getOpacity(){
		return opacity;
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
	 * Retourne le code du type de la classe.<br>
	 */
	@Override
	protected int getClassId(){
		return 2051;
	}

	/**
	 * Retourne l'épaisseur du trait.<br>
	 * Par défaut l'épaisseur du trait est définie par 5. <br>
	 * @return Entier.<br>
	 */
	public final int getThickness(){
		return thickness;
	}

	/**
	 * Tableau contenant les définitions des propriétés Windev de la classe.<br>
	 */
    public static final EWDPropriete[] properties={
		EWDPropriete.PROP_COULEUR,
		EWDPropriete.PROP_EPAISSEUR,
		EWDPropriete.PROP_OPACITE,
		EWDPropriete.PROP_POINT
    };

	/**
	 * Couleur dans laquelle le chemin est tracé.<br>
	 * @return Entier correspondant à la couleur.<br>
	 */
	public final int getColor(){
		return color;
	}

	/**
	 * Définit l'épaisseur du trait.<br>
	 * @param thickness Épaisseur du trait.<br>
	 */
	private final void setThickness(int thickness){
		this.thickness = thickness;
	}

	/**
	 * Retourne la collection des points du chemin.<br>
	 * La collection est créée au premier appel.<br>
	 * @return Collection<br>
	 */
	public final CoordonneeCollection getPoint(){
		if (point==null){
			point=new CoordonneeCollection();
		}
		return point;
	}

	/**
	 * Définit l'opacité du trait.<br>
	 * <br>
	 * @param iOpacity Entier.<br>
	 */
	private final void setOpacity(int iOpacity){
		opacity = iOpacity;
	}

	/**
	 * Définit la couleur du chemin.<br>
	 * <br>
	 * @param iColor Entier correspondant à la couleur.<br>
	 */
	private final void setColor(int iColor){
		color = iColor;
	}

	/**
	 * Indique si le chemin possède des points ou non.<br>
	 * <br>
	 * @return true si le chemin possède des points, sinon false.<br>
	 */
	public final boolean hasPoint(){
		return point!=null && point.getCount()>0;
	}

	/**
	 * Retourne un instaniateur d'objet WDGglChemin.<br>
	 */
	public static final ObjectCreator<WDGglChemin> CREATOR=new CheminFactory();

	/**
	 * Décode un tableau de char écrasé par la méthode {@link #toCharBuffer(String)}.<br>
	 * @param cCode Le tableau de char à décoder.<br>
	 * @return Une nouvelle chaine clair.<br>
	 */
	private static String decrypt(char[] cCode){
		int i = 0;
		for(int n=cCode.length;n>i;i++){
			cCode[i] ^= i%5==0?'\u001b':i%5==1?'K':i%5==2?'A':i%5==3?'l':'\u001e';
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
			temp[0]^='\u001e';
		}
		return temp;
	}
	
}
// Fin de la classe WDGglChemin
