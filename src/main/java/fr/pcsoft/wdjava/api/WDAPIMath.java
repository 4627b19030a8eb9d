package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDNumerique;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.math.MathUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * <p>
 * Classe regroupant les fonctions de la catégories Math pour le langage Windev.
 * 
 */
public class WDAPIMath {
	/**
	 * WinDev function Arrondi.
	 * <p>
	 * Opère un arrondi classique.
	 * 
	 * @wlangage
	 * @wsyntaxe Arrondi(<i>rExpression</i> [, <i>nNombre de décimales</i>])
	 * @wdoc_usage_exemple PROCEDURE CalculerSalaire(SalaireBrut, TauxCotisation)
	 * Net = SalaireBrut - (SalaireBrut * TauxCotisation / 100) RESULT Arrondi(Net, 2)
	 * 
	 */
	public static WDObjet arrondi(WDObjet rExpression) {
		return arrondi(rExpression, 0);
	}

	/**
	 * 
	 * WinDev function Logarithme de base 10.
	 * 
	 * @wlangage
	 * @wsyntaxe Log(<i>rExpression</i>)
	 * 
	 * 
	 */
	public static WDReel log(double rExpression) {
		return new WDReel(StrictMath.log(rExpression) / StrictMath.log(10));
	}
	
	/**
	 * 
	 * WinDev function Logarithme naturel.
	 * 
	 * @wlangage
	 * @wsyntaxe Ln(<i>rExpression</i>)
	 * 
	 * 
	 */
	public static WDReel ln(double rExpression){
		return new WDReel(StrictMath.log(rExpression));
	}
	
	/**
	 * <p>
	 * 
	 * WinDev function Met un nombre à la puissance d'un autre nombre (a puissance b).
	 * 
	 * @wlangage
	 * @wsyntaxe Puissance(<i>rExpression</i>,<i>rPuissance</i>)
	 * 
	 * 
	 */
	public static WDReel puissance(double rExpression,double rPuissance){
		return new WDReel(Math.pow(rExpression, rPuissance));
	}
	
	/**
	 * 
	 * WinDev function Exponentielle.
	 * 
	 * @wlangage
	 * @wsyntaxe Exp(<i>rExpression</i>)
	 * 
	 * 
	 */
	public static WDReel exp(double rExpression){
		return new WDReel(StrictMath.exp(rExpression));
	}
	/**
	 * 
	 * WinDev function Arc tangente.
	 * 
	 * @wlangage
	 * @wsyntaxe ArcTang(<i>rValeur</i>)
	 * 
	 * 
	 */
	public static WDReel arcTang(double rValeur){
		return new WDReel(StrictMath.toDegrees(StrictMath.atan(rValeur)));
	}
	
	public static WDReel arcTang2(double rValeur1,double rValeur2){
		return new WDReel(StrictMath.toDegrees(StrictMath.atan2(rValeur1, rValeur2)));
	}
	
	/**
	 * 
	 * WinDev function Etend le signe d'un mot (16 premiers bits d'un entier4).
	 * 
	 * @wlangage
	 * @wsyntaxe PoidsFaible(<i>nValeur</i>)
	 * 
	 * 
	 */
	public static WDEntier4 poidsFaible(int nValeur){
		return new WDEntier4((nValeur << 16) >> 16);
	}
	
	/**
	 * 
	 * WinDev function Retourne le poids fort d'un entier4.
	 * 
	 * @wlangage
	 * @wsyntaxe PoidsFort(<i>nValeur</i>)
	 * 
	 * 
	 */
	public static WDEntier4 poidsFort(int nValeur){
		return new WDEntier4(nValeur >> 16);
	}
	
	
	/**
	 * 
	 * WinDev function OU binaire entre deux entiers4.
	 * 
	 * @wlangage
	 * @wsyntaxe OUBinaire(<i>nNiveauBase10</i>,<i>nNiveauBase10</i>)
	 * 
	 * 
	 */
	public static WDEntier4 ouBinaire(int nValeur1,int nValeur2){
		return new WDEntier4(nValeur1 | nValeur2);
	}
	
	/**
	 * 
	 * WinDev function OU Eclusif entre deux entiers4.
	 * 
	 * @wlangage
	 * @wsyntaxe OUExclusifBinaire(<i>nNiveauBase10</i>,<i>nNiveauBase10</i>)
	 * 
	 * 
	 */
	public static WDEntier4 ouExclusifBinaire(int nValeur1,int nValeur2){
		return new WDEntier4(nValeur1 ^ nValeur2);
	}
	
	/**
	 * 
	 * WinDev function Inverse les bits d'un nombre.
	 * 
	 * @wlangage
	 * @wsyntaxe NonBinaire(<i>nNiveauBase10</i>)
	 * 
	 * 
	 */
	public static WDEntier4 nonBinaire(int nValeur){
		return new WDEntier4(~nValeur);
	}
	
	
	
	/**
	 * 
	 * WinDev function Intersection  entre deux entiers4.
	 * 
	 * @wlangage
	 * @wsyntaxe ETBinaire(<i>nNiveauBase10</i>,<i>nNiveauBase10</i>)
	 * 
	 * 
	 */
	public static WDEntier4 etBinaire(int nValeur1,int nValeur2){
		return new WDEntier4(nValeur1 & nValeur2);
	}

	/**
	 * 
	 * WinDev function Assemble deux valeurs numériques en un seul entier.
	 * 
	 * @wlangage
	 * @wsyntaxe ConstruitEntier(<i>nValeur1</i>, <i>nValeur2</i>)
	 * 
	 * 
	 */
	public static WDEntier4 construitEntier(int nValeur1, int nValeur2) {
		return new WDEntier4(((nValeur1 & 0xFFFF) << 16) | (nValeur2 & 0xFFFF));
	}

	/**
	 * <p>
	 * WinDev function Arrondit à l'entier par défaut (à l'inférieur) le nombre passé en paramètre d'une opération. 
	 * @param opDe opération/nombre sur
	 * @return l'entier le plus proche vers -&#62; l'infini
	 * @wlangage
	 * @wsyntaxe ArrondiInférieur(<i>opDe</i> [,<i>nNombre de décimales</i>])
	 * @wparam opDe Opérateur ou nombre sur lequel on veut adapter l'opération. 
	 * @wretour WDNumérique le plus proche entier (aller vers - infini).
	 */
    public static WDObjet arrondiInferieur(WDObjet opDe){
        return arrondiInferieur(opDe, 0);
    }
	/**
	 * 
	 * WinDev function Arrondit à l'entier par défaut (à l'inférieur) le nombre passé en paramètre d'une opération. 
	 * @param opDe opération/nombre sur
	 * @return l'entier le plus proche vers -&#62; l'infini
	 * @wlangage
	 * @wsyntaxe ArrondiInférieur(<i>opDe</i> [,<i>nNombre de décimales</i>])
	 * @wparam opDe Opérateur ou nombre sur lequel on veut adapter l'opération. 
	 * @wparam nNombre de décimales Nombre qui donne la précision de l'arrondi. 
	 * @wretour WDNumérique le plus proche entier (aller vers - infini).
	 */
    public static WDObjet arrondiInferieur(WDObjet opDe,int nNombreDecimal){
		WDContexte contexte = WDContexteManager.openContexte(lookupStrings[5], false);
        try {        		
        	// mode 3 : arrondi inférieur
        	return MathUtils.arrondir(opDe,nNombreDecimal, 3);
    	} finally {
    		contexte.liberer();
    	}
    }
	/**
	 * 
	 * WinDev function Arrondit à l'entier supérieur le nombre passé en paramètre d'une opération. 
	 * @param opDe opération/nombre sur
	 * @return l'entier le plus proche vers + l'infini
	 * @wlangage
	 * @wsyntaxe ArrondiSupérieur(<i>opDe</i> [,<i>nNombre de décimales</i>])
	 * @wparam opDe Opérateur ou nombre sur lequel on veut adapter l'opération. 
	 * @wretour WDNumérique le plus proche entier (aller vers + infini).
	 */
    public static WDObjet arrondiSuperieur(WDObjet opDe){
        return arrondiSuperieur(opDe, 0);
    }
	/**
	 * 
	 * WinDev function Arrondit à l'entier supérieur le nombre passé en paramètre d'une opération. 
	 * @param opDe opération/nombre sur
	 * @return l'entier le plus proche vers + l'infini
	 * @wlangage
	 * @wsyntaxe ArrondiSupérieur(<i>opDe</i> [,<i>nNombre de décimales</i>])
	 * @wparam opDe Opérateur ou nombre sur lequel on veut adapter l'opération. 
	 * @wparam nNombre de décimales Nombre qui donne la précision de l'arrondi. 
	 * @wretour WDNumérique le plus proche entier (aller vers + infini).
	 */
    public static WDObjet arrondiSuperieur(WDObjet opDe,int nNombreDecimal){
		WDContexte contexte = WDContexteManager.openContexte(lookupStrings[12], false);
        try {
        	// mode 2 : arrondi supérieur
        	return MathUtils.arrondir(opDe,nNombreDecimal, 2);
    	} finally {
    		contexte.liberer();
    	}		
    }
    
    public static WDObjet arrondi(WDObjet opDe,int nNombreDecimal) {
    	WDContexte contexte = WDContexteManager.openContexte(lookupStrings[0], false);
		try {
			// mode 4 : arrondi classique
			return MathUtils.arrondir(opDe,nNombreDecimal, 4);
		} finally {
			contexte.liberer();
		}
	}
        
    /**
     * WinDev function Calcule la cotangente d'un angle exprimé en degrés.
     * @param rExpression Angle en degrés
     * @return Cotangente de l'angle
     * @wlangage
     * @wsyntaxe CoTang(<i>rExpression</i>)
     */
    public static WDReel coTang(double rExpression) {
		WDContexte contexte = WDContexteManager.openContexte(lookupStrings[6], false);
		long valLong = (long)(rExpression / 90);
		double valDouble = rExpression - (valLong * 90.0);
		try {
			if(valDouble==0){
				if(valLong%2!=0){
					return new WDReel(0);
				}else{
					WDErreurManager.declencherErreur(MessageFormatter.format(lookupStrings[7]));
				}
			}

			return new WDReel(1/(StrictMath.tan((rExpression * StrictMath.PI)/180)));
		} finally {
			contexte.liberer();
		}
	}
    
    public static WDReel cosinus(double rExpression) {
		double val = StrictMath.cos(StrictMath.toRadians(rExpression));
		return new WDReel(val);
	}

	public static WDReel arcCosinus(double rExpression) {
		double val = StrictMath.toDegrees(StrictMath.acos(rExpression));
		return new WDReel(val);
	}

	public static WDObjet partieEntiere(WDObjet opDe) {
		WDObjet opDeValeur = opDe.getValeur();
		if (opDeValeur.isNumerique()) {
			long val = BigDecimal.valueOf(opDeValeur.getDouble()).setScale(0,
					RoundingMode.FLOOR).longValue();

			if (val >= Integer.MIN_VALUE && val <= Integer.MAX_VALUE) {
				return new WDEntier4(val);
			} else {
				return new WDEntier8(val);
			}

		} else {
			WDErreurManager.declencherErreur(MessageFormatter.format(lookupStrings[9], "",MessageFormatter.format(lookupStrings[10])));
			return new WDEntier4(0);
		}
	}

	public static WDReel tang(double rExpression) {
		double val = StrictMath.tan(StrictMath.toRadians(rExpression));
		return new WDReel(val);
	}
    
    public static WDObjet abs(WDObjet opDe) {
    	
		NumericValue valeurBase10 = opDe.checkType(NumericValue.class);
		if (valeurBase10!=null) {
			if (valeurBase10 instanceof WDNumerique) {
				return ((WDNumerique)valeurBase10).creerValeur(valeurBase10.getBigDecimal().abs());
			}
			return valeurBase10 instanceof WDReel ? new WDReel(StrictMath.abs(opDe.getDouble()))
					: valeurBase10 instanceof WDEntier8 ? new WDEntier8(StrictMath.abs(opDe.getLong()))
					: new WDEntier4(StrictMath.abs(opDe.getInt()));
		}
		WDErreurManager.declencherErreur(MessageFormatter.format(lookupStrings[9], "",MessageFormatter.format(lookupStrings[11])));
		return null;
		
    }

	/**
	 * Fonction de calcul d'une racine de nombre reel
	 * 
	 * @param rExpression
	 *            Le nombre dont on veut la racine
	 * @param rNiveau
	 *            puissance 2,3,4,5.....
	 * @return nombre reel
	 */
	public static WDReel racine(double rExpression, double rNiveau) {
		WDContexte contexte = WDContexteManager.openContexte(lookupStrings[3],
				false);
		try {
			double Valeur;
			int signe = 1;
			if (rNiveau == 0) {
				WDErreurManager.declencherErreur(MessageFormatter.format(lookupStrings[2]));
			}
			if (rExpression < 0) {
				if ((rNiveau / 2 == (short) rNiveau / 2)) {
					WDErreurManager.declencherErreur(MessageFormatter.format(lookupStrings[1]));
				} else {
					signe = -1;
					rExpression = -rExpression;
				}
			}

			Valeur = signe * (Math.pow(rExpression, 1 / rNiveau));
			return new WDReel(Valeur);
		} finally {
			contexte.liberer();
		}
	}

	public static WDReel racine(double rExpression) {
		return new WDReel(Math.sqrt(rExpression));
	}

	public static WDReel sinus(double rExpression) {
		double val = StrictMath.sin(StrictMath.toRadians(rExpression));
		return new WDReel(val);
	}

	public static WDReel arcSinus(double rExpression) {
		double val = StrictMath.toDegrees(StrictMath.asin(rExpression));
		return new WDReel(val);
	}

	/**
	 * 
	 * WinDev function Calcule la partie décimale du nombre.
	 * 
	 * @wlangage
	 * @wsyntaxe PartieDécimale(<i>rExpression</i>)
	 * 
	 * 
	 */
	public static WDObjet partieDecimale(WDObjet opDe) {
		NumericValue valeurBase10 = opDe.checkType(NumericValue.class);
		if (valeurBase10!=null) {
			if (valeurBase10 instanceof WDNumerique) { 
				return  ((WDNumerique)valeurBase10).creerValeur(valeurBase10.getBigDecimal().remainder(BigDecimal.ONE).abs());
			}
			return valeurBase10 instanceof WDReel ? new WDReel(StrictMath.abs(opDe.getDouble() % 1)) : new WDEntier4(0);
		}
		WDErreurManager.declencherErreur(MessageFormatter.format(lookupStrings[9], "",MessageFormatter.format(lookupStrings[8])));
		return null;
	}

	public static WDObjet factorielle(int nValeur) {
		WDContexte contexte = WDContexteManager.openContexte(lookupStrings[4], false);
		try {
			// au-delà de 20, la factorielle dépasse la capacité d'un long
			if (nValeur > 20) {
				return new WDReel(Double.POSITIVE_INFINITY);
			}
			long val = MathUtils.factorielle(nValeur);
			return val >= Integer.MIN_VALUE && val <= Integer.MAX_VALUE ? new WDEntier4(val) : new WDEntier8(val);
		} finally {
			contexte.liberer();
		}
	}
	
	private static final String[] lookupStrings = { 
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars("")) };
		
	private static String decodeString(char[] chars) {
		
		for (int i = 0, l = chars.length; l > i; i++) {
			chars[i] ^= (i % 5) != 0 ? ((i % 5) != 1 ? ((i % 5) != 2 ? ((i % 5) != 3 ? 31
					: 70)
							: 90)
					: 9) : 24;
		}
		return new String(chars).intern();

	}
	
	private static char[] stringToChars(String source) {
		char[] chars = source.toCharArray();
		if (chars.length == 1) {chars[0] ^= 31;}
		return chars;
	}

}
