package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

import java.io.InputStream;

/**
 *	Classe gérant le type chaîne de caractères.
 */
public class WDChaineU extends WDChaine {
	
	/**
	 * Nom du charset utilisé pour convertir les octets.
	 */
	public static final String charset = xorChars(prepareChars(""));

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public void setValeur(byte[] p_src) {
		this.setValeur(ValueConverter.bytesToStringWithCharset(p_src, charset));
	}
	
	@Override
	public String getEncoding() {
		return charset;
	}
	
	/**
	 * Constructeur par défaut.
	 */
	public WDChaineU() {
		super();
	}
	
	/**
	 * Constructeur par copie.
	 * @param p_src	la source.
	 */
	public WDChaineU(WDObjet p_src) {
		super(p_src);
	}

	public WDChaineU(byte[] p_src) {
		super(p_src);
	}

	public WDChaineU(boolean p_src) {
      super(p_src);
  }

	public WDChaineU(char p_src) {
      super(p_src);
  }

	public WDChaineU(InputStream p_src) {
      super(p_src);
  }

	public WDChaineU(double p_src) {
      super(p_src);
  }

	public WDChaineU(int p_src) {
      super(p_src);
  }

	public WDChaineU(long p_src) {
      super(p_src);
  }

	public WDChaineU(String p_src) {
      super(p_src);
  }

	// Convertit la chaîne en tableau, en masquant le premier caractère si elle est courte.
	private static char[] prepareChars(String p_src) {
		char[] l_table = p_src.toCharArray();
		if(l_table.length==1) {
			l_table[0] ^= 0x2A;
		}
		return l_table;
	}

	// Décode le tableau de caractères par un XOR dépendant de la position.
	private static String xorChars(final char[] p_table) {
		int l_size = p_table.length;

		for(int l_index=0;l_size>l_index;l_index++) {
			char l_char = p_table[l_index];
			switch(l_index%5) {
			case 0-0:
				l_char ^= 0x6B;
			break;
			case 1-0:
				l_char ^= 0x0B;
			break;
			case 2-0:
				l_char ^= 0x64;
			break;
			case 3-0:
				l_char ^= 0x6A;
			break;
			default:
				l_char ^= 0x2A;
			break;
			}
			p_table[l_index] = l_char;
		}
		return new String(p_table).intern();
	}

   @Override
   protected WDChaine newInstanceFromBytes(byte[] p_src) {
       return new WDChaineU(p_src);
   }

	@Override
	protected WDChaine newInstanceFromString(String p_src) {
		return new WDChaineU(p_src);
	}
	
	/**
	 * {@inheritDoc}.
	 */
	@Override
	public int getTypeVar() {
		return 16;
	}

	/**
	 * Creator utilisé pour l'allocation dynamique des objets WLangage.
	 */
	public final static ObjectCreator<WDChaineU> CREATOR= new WDChaineUAllocator();
	
}
