package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.InputStream;

/**
 *	Classe gérant le type chaîne de caractères.
 */
public class WDChaineA extends WDChaine {
	
	/**
	 * Encoding de la chaîne.
	 */
	private String encoding = null;

	public WDChaineA() {
		this.initDefaultEncoding();
	}

	public WDChaineA(byte[] p_src) {
		super(p_src);
		this.initDefaultEncoding();
	}

	public WDChaineA(WDObjet p_src) {
		super(p_src);
	}

	public WDChaineA(boolean p_src) {
		super(p_src);
		this.initDefaultEncoding();
	}

	public WDChaineA(char p_src) {
		super(p_src);
		this.initDefaultEncoding();
	}

	public WDChaineA(InputStream p_src) {
		super(p_src);
		this.initDefaultEncoding();
	}

	public WDChaineA(double p_src) {
		super(p_src);
		this.initDefaultEncoding();
	}

	public WDChaineA(int p_src) {
		super(p_src);
		this.initDefaultEncoding();
	}

	public WDChaineA(long p_src) {
		super(p_src);
		this.initDefaultEncoding();
	}

	public WDChaineA(String p_src) {
		super(p_src);
		this.initDefaultEncoding();
	}

	/**
	 * Constructeur à partir d'une chaîne de caractères java
	 * @param p_src	la chaîne source
	 * @param p_encoding	l'encoding de la chaine source
	 */
	public WDChaineA(String p_src,String p_encoding) {
		this.stringValue = p_src;
		this.encoding = p_encoding;
	}

	/**
	 * Constructeur à partir d'un tableau de byte
	 * @param p_src	le tableau de byte  source
	 * @param p_encoding	l'encoding de la chaine source
	 */
	public WDChaineA(byte[] p_src,String p_encoding) {
		this.byteValue = p_src;
		this.encoding = p_encoding;
	}


	private final void initDefaultEncoding() {
		this.encoding = ApplicationRuntime2.getInstance().getCharsetName();
	}
	
	/**
	 * Crée une instance de la même classe.
	 * @return l'objet créé
	 */
	@Override
	protected WDChaine newInstanceFromBytes(byte[] p_src) {
		return new WDChaineA(p_src);
	}
	
	/**
	 * Crée une instance de la même classe.
	 * @return l'objet créé
	 */
	@Override
	protected WDChaine newInstanceFromString(String p_src) {
		return new WDChaineA(p_src);
	}
	
	@Override
	public void setValeur(byte[] p_src) {
		this.initDefaultEncoding();
		super.setValeur(p_src);
	}
	
	@Override
	public void setValeur(WDObjet p_src) {
		WDChaineA l_chaine = p_src.checkType(WDChaineA.class);
		if(l_chaine!=null) {
			this.encoding = l_chaine.getEncoding();
		} else {
			this.initDefaultEncoding();
		}
		super.setValeur(p_src);
	}
	
	
	@Override
	public void setValeur(int p_src) {
		this.initDefaultEncoding();
		super.setValeur(p_src);
	}
	
	@Override
	public void setValeur(String p_src) {
		this.initDefaultEncoding();
		super.setValeur(p_src);
	}
	
	@Override
	public void razVariable() {
		this.initDefaultEncoding();
		super.razVariable();
	}

	@Override
	public void release() {
		super.release();
		this.encoding = null;
	}
	
	
	@Override
	protected void setBytesAndEncoding(byte[] p_src,String p_encoding) {
		if(!StringUtils.isNullOrEmpty(p_encoding)) {
			this.encoding = p_encoding;
		} else {
			this.initDefaultEncoding();
		}
		super.setBytesAndEncoding(p_src,p_encoding);
	}
	
	/**
	 * {@inheritDoc}.
	 */
	@Override
	public int getTypeVar() {
		return 19;
	}
	
	@Override
	public String getEncoding() {
		if(this.encoding==null) {
			return ApplicationRuntime2.getInstance().getCharsetName();
		}
		return this.encoding;
	}
	
	
	/**
	 * Creator utilisé pour l'allocation dynamique des objets WLangage.
	 */
	public final static ObjectCreator<WDChaineA> CREATOR= new WDChaineAAllocator();
	
}
