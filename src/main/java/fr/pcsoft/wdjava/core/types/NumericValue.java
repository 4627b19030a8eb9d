package fr.pcsoft.wdjava.core.types;

import java.math.BigDecimal;

/**
 * Une interface pour les valeurs numériques.
*/
public interface NumericValue
{
	/**
	 * Permet de savoir si la valeur est nulle.
	 *
	 * @return <code>true</code> si la valeur est nulle
	 */
	public boolean isZero();
    /**
     * Retourne la valeur numérique associée.
     *
     * @return La valeur associée.
     */
    public BigDecimal getBigDecimal();
    /**
     * Retourne la valeur numérique associée.
     *
     * @return La valeur associée.
     */
    public double getDouble();
    /**
     * Retourne la valeur entière associée.
     *
     * @return La valeur associée.
     */
    public int getInt();
}
