/*
 * Computes int hash codes for primitives, decimals, strings and WDObjet values, optionally
 * scrambling them through mixBits. hashObject picks the value accessor and helper from an
 * element-type code, so values of one type hash alike. Its boolean flag switches mixing on or off
 * for every type, and string hashing also applies optional truncation.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.WDObjet;

import java.math.BigDecimal;

public class HashCodes
{

	/**
	 * Spreads bits with shifts, adds and XORs so nearby inputs give scattered results; it is pure
	 * and deterministic.
	 */
	private static int mixBits(int value) {
		value += ~(value << 9);
		value ^= value >>> 14;
		value += (value << 4);
		value ^= value >>> 10;
		return value;
	}
	
	public static final int hashDouble(double d, boolean mixed) {
		// Folds the 64-bit IEEE pattern into 32 bits by XORing the upper half onto the lower half
		// before the optional mix.
		long l = Double.doubleToLongBits(d);
		d = (int) (l ^ l >>> 32);
		return mixed ? mixBits((int) d) : (int) d;
	}
	
	// eltType : code numérique du type de l'élément, qui détermine la valeur utilisée pour le hash
	public static final int hashObject(WDObjet value, int maxLength, boolean caseSensitive, int eltType) {
		// Null values hash to 0 whatever the type code.
		if (value == null) {
			return 0;
		}
		
		switch(eltType) {
		case 1:
			return hashBoolean(value.getBoolean(), caseSensitive);
		case 8:
			return hashInt(value.getInt(), caseSensitive);
		case 9:
			return hashLong(value.getLong(), caseSensitive);
		case 10:
		case 13:
			return hashDecimal(value.getBigDecimal(), caseSensitive);
		case 12:
			return hashDouble(value.getDouble(), caseSensitive);
		case 16:
		case 19:
		case 21:
		case 22:
		case 23:
		case 28:
			return hashString(value.getString(), maxLength, caseSensitive);
			
		case 24:
			return hashInt(value.getDate().hashCode(), caseSensitive);
		case 25:
			return hashInt(value.getHeure().hashCode(), caseSensitive);
		case 26:
			return hashInt(value.getDate().hashCode(), caseSensitive);
		case 27:
			return hashLong(value.getDuree(), caseSensitive);
		// Any other code falls back to the object's own hashCode, mixed only when the flag is set.
		default:
			int hash = value.hashCode();
			if (caseSensitive) {
				hash = hashInt(hash, caseSensitive);
			}
			return hash;
		}
	}
	
	
	public static final int hashInt(int hash, boolean mixed) {
		return mixed ? mixBits(hash) : hash;
	}

	public static final int hashDecimal(BigDecimal value, boolean mixed) {
		int hash = value.hashCode();
		return mixed ? mixBits(hash) : hash;
	}

	public static final int hashLong(long value, boolean mixed) {
		// Upper 32 bits are XORed onto the lower 32: 0x1_0000_0002 XOR 0x1 is 0x1_0000_0003, which
		// truncates to 3.
		int hash = (int) (value ^ value >>> 32);
		return mixed ? mixBits((int) hash) : (int) hash;
	}

	public static final int hashString(String value, int maxLength, boolean caseSensitive) {
		if (maxLength > 0) {
			value = StringUtils.truncate(value, maxLength, 0);
		}
		int hash = value.hashCode();
		return caseSensitive ? mixBits(hash) : hash;
	}

	public static final int hashBoolean(boolean value, boolean mixed) {
		int hash = value ? 1231 : 1237;
		return mixed ? mixBits(hash) : hash;
	}
	
}
