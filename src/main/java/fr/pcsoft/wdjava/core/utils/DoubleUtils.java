package fr.pcsoft.wdjava.core.utils;

public class DoubleUtils {

	//Seuil utilisé pour voir si un double est assez proche d'un autre
    private static double EPSILON = 1e-6;
    
    /**
     * Retourne si deux doubles peuvent être considérés égaux ou non au niveau de la précision actuelle.
     * @param x1 Le premier nombre.
     * @param x2 Le second nombre.
     * @return <b>true</b> si les deux flottants sont approximativement équivalents, sinon <b>false</b>.
     */
    public static boolean approxEquals(double x1, double x2) {
		return Math.abs( x1 - x2 ) < EPSILON;
	}
    
    public static boolean approxEquals(double x1, int x2) {
		return Math.abs( x1 - x2 ) < EPSILON;
	}
    
    public static boolean approxEquals(int x1, double x2) {
		return approxEquals(x2, x1);
	}
    
    public static boolean approxEquals(double x1, long x2) {
		return Math.abs( x1 - x2 ) < EPSILON;
	}
    
    public static boolean approxEquals(long x1, double x2) {
		return approxEquals(x2, x1);
	}
}
