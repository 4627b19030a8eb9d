package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Base of the simple WLangage types (numbers, strings, booleans, dates...): a value that holds its own data.
 * Comparisons go through one hook that the types override under the name they use ({@link #compareWith},
 * {@link #compareValue}, {@link #compare} or {@link #asDouble}); it throws IllegalArgumentException when the
 * other value cannot be compared with this one. The arithmetic of numbers is done here once for every numeric type.
 */
public abstract class WDType extends WDObjet {

	/** Kinds of number, in the order in which they widen. */
	static final int ENTIER = 0, ENTIER8 = 1, REEL = 2, DECIMAL = 3;

	// ---------------------------------------------------------------- comparison hook (one body, four names)

	protected double compareWith(WDObjet autre) {
		return compareValue(autre);
	}

	protected double compareValue(WDObjet autre) {
		return compare(autre);
	}

	protected double compare(WDObjet autre) {
		return asDouble(autre);
	}

	/** Order of this value against another (negative, 0, positive). */
	protected double asDouble(WDObjet autre) {
		return compareObjets(this, autre);
	}

	@Override
	protected int comparer(WDObjet autre) {
		try {
			return (int) Math.signum(compareWith(autre));
		} catch (IllegalArgumentException e) {
			throw new WDException("Comparaison impossible entre les types " + getNomType() + " et " + autre.getNomType());
		}
	}

	@Override
	public boolean opEgal(WDObjet autre) {
		try {
			return compareWith(autre) == 0;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public String getNomType() {
		return ValueConverter.getTypeName(getTypeVar());
	}

	@Override
	public WDObjet getValeur() {
		return this;
	}

	@Override
	public WDType opPlus(WDObjet autre) {
		return isNumerique() ? calculer(this, '+', autre) : (WDType) super.opPlus(autre);
	}

	@Override
	public WDObjet opMoins(WDObjet autre) {
		return isNumerique() ? calculer(this, '-', autre) : super.opMoins(autre);
	}

	@Override
	public WDObjet opMult(WDObjet autre) {
		return isNumerique() ? calculer(this, '*', autre) : super.opMult(autre);
	}

	@Override
	public WDObjet opDiv(WDObjet autre) {
		return isNumerique() ? calculer(this, '/', autre) : super.opDiv(autre);
	}

	@Override
	public WDObjet opModulo(WDObjet autre) {
		return isNumerique() ? calculer(this, '%', autre) : super.opModulo(autre);
	}

	@Override
	public WDType opInc() {
		if (!isNumerique()) {
			return super.opInc();
		}
		setValeur(calculer(this, '+', new WDEntier4(1)));
		return this;
	}

	@Override
	public WDType opDec() {
		if (!isNumerique()) {
			return super.opDec();
		}
		setValeur(calculer(this, '-', new WDEntier4(1)));
		return this;
	}

	@Override
	public WDType opMoinsUnaire() {
		return isNumerique() ? calculer(new WDEntier4(0), '-', this) : super.opMoinsUnaire();
	}

	// ---------------------------------------------------------------- arithmetic of numbers

	/** The kind of number of a value; a string or another value is read as the number it holds. */
	static int getGenre(WDObjet valeur) {
		valeur = valeur.getValeur();
		if (valeur instanceof WDNumerique) {
			return DECIMAL;
		}
		if (valeur instanceof WDReel) {
			return REEL;
		}
		if (valeur instanceof WDEntier8) {
			return ENTIER8;
		}
		if (valeur instanceof WDEntier4 || valeur instanceof WDBooleen) {
			return ENTIER;
		}
		BigDecimal nombre = ValueConverter.parseNumber(valeur.getString());
		if (nombre == null || nombre.scale() <= 0) {
			return nombre != null && nombre.toBigInteger().bitLength() > 31 ? ENTIER8 : ENTIER;
		}
		return REEL;
	}

	/** The number a value holds (0 for a string that holds none). */
	static BigDecimal getNombre(WDObjet valeur) {
		valeur = valeur.getValeur();
		if (valeur.isNumerique() || valeur.isBooleen()) {
			return valeur.getBigDecimal();
		}
		BigDecimal nombre = ValueConverter.parseNumber(valeur.getString());
		return nombre != null ? nombre : BigDecimal.valueOf(ValueConverter.parseLenientDouble(valeur.getString()));
	}

	/**
	 * a op b for numbers ('+', '-', '*', '/', '%'). Integers stay integers (8-byte when needed), a real operand gives a
	 * real, a currency operand a currency, another numeric operand a numeric; '/' gives a real unless the division is exact.
	 */
	static WDType calculer(WDObjet a, char op, WDObjet b) {
		int genre = Math.max(getGenre(a), getGenre(b));
		if (genre == REEL) {
			double x = a.getDouble(), y = b.getDouble();
			if ((op == '/' || op == '%') && y == 0) {
				throw new WDException("Division par 0");
			}
			switch (op) {
				case '+': return new WDReel(x + y);
				case '-': return new WDReel(x - y);
				case '*': return new WDReel(x * y);
				case '/': return new WDReel(x / y);
				default: return new WDReel(x % y);
			}
		}
		BigDecimal x = getNombre(a), y = getNombre(b);
		if ((op == '/' || op == '%') && y.signum() == 0) {
			throw new WDException("Division par 0");
		}
		BigDecimal r;
		switch (op) {
			case '+': r = x.add(y); break;
			case '-': r = x.subtract(y); break;
			case '*': r = x.multiply(y); break;
			case '/': r = x.divide(y, MathContext.DECIMAL128); break;
			default: r = x.remainder(y); break;
		}
		if (genre == DECIMAL) {
			return a.getValeur() instanceof WDMonetaire || b.getValeur() instanceof WDMonetaire ? new WDMonetaire(r) : new WDNumerique(r);
		}
		if (r.signum() != 0 && r.stripTrailingZeros().scale() > 0) {
			return new WDReel(r.doubleValue());
		}
		if (r.toBigInteger().bitLength() > 63) {
			return new WDReel(r.doubleValue());
		}
		long l = r.longValue();
		return genre == ENTIER && l == (int) l ? new WDEntier4((int) l) : new WDEntier8(l);
	}
}
