package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

import java.io.InputStream;

/**
 * Chaîne portant une position et une longueur de sélection.
 *
 */
public class WDChaineOptionnelle extends WDChaine {
	
	/**
	 * Position de début de la sélection.
	 */
	public int offset = 0;
	
	/**
	 * Longueur de la sélection (-1 : toute la chaîne).
	 */
	public int length = -1;
	
	public WDChaineOptionnelle() {
		super();
	}

	public WDChaineOptionnelle(boolean p_src) {
		super(p_src);
	}

	public WDChaineOptionnelle(char p_src) {
		super(p_src);
	}

	public WDChaineOptionnelle(double p_src) {
		super(p_src);
	}

	public WDChaineOptionnelle(int p_src) {
		super(p_src);
	}

	public WDChaineOptionnelle(long p_src) {
		super(p_src);
	}

	public WDChaineOptionnelle(String p_src) {
		super(p_src);
	}

	public WDChaineOptionnelle(InputStream p_src) {
		super(p_src);
	}

	public WDChaineOptionnelle(byte[] p_src) {
		super(p_src);
	}

	public WDChaineOptionnelle(WDObjet p_src) {
		super(p_src);
	}
	/**
	 * Constructeur à partir d'une chaine et d'un offset
	 */
	public WDChaineOptionnelle(String p_src,int p_offset) {
		super(p_src);
		this.offset = p_offset;
	}
	/**
	 * Constructeur à partir d'une chaine, d'un offset et d'une longueur
	 */
	public WDChaineOptionnelle(String p_src,int p_offset,int p_length) {
		super(p_src);
		this.offset = p_offset;
		this.length = p_length;
	}

	/**
	 * Renvoie la valeur de l'offset.
	 * @return l'offset.
	 */
	public final int getOffset() {
		return this.offset;
	}
	
	/**
	 * Renvoie la longueur de la sélection.
	 * @return la longueur.
	 */
	public final int getLength() {
		return this.length==-1?this.getString().length():this.length;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isChaineOptionnelle() {
		return true;
	}
	
	/**
	 * Renvoie la chaine une fois l'éventuelle chaine sélectionnée enlevée.
	 * @return la chaine.
	 */
	public String getTextWithoutSelection() {
		String l_currentText = this.getString();
		return this.length>=0?l_currentText.substring(0,this.offset)+l_currentText.substring((this.offset+this.length),l_currentText.length()):l_currentText.substring(0,this.offset);
	}

	/**
	 * Renvoie la chaine sélectionnée.
	 * @return la chaine.
	 */
	public String getSelectedText() {
		String l_currentText = this.getString();
		return this.length>=0?l_currentText.substring(this.offset,(this.offset+this.length)):l_currentText;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDType opPlus(boolean p_src) {
		return this.opPlus(p_src?"1":"0");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDType opPlus(double p_src) {
		return this.opPlus(String.valueOf(p_src));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDType opPlus(int p_src) {
		return this.opPlus(String.valueOf(p_src));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDType opPlus(long p_src) {
		return this.opPlus(String.valueOf(p_src));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDType opPlus(String p_src) {
		String l_currentText = this.getString();
		// Ajout d'une valeur vide
		if(p_src.equals("")) {
			return new WDChaine(this.getTextWithoutSelection());
		} else if(p_src.startsWith(this.getSelectedText())) {
			return new WDChaine(this.getTextWithoutSelection()+p_src);
		} else if(this.offset==0) {
			return new WDChaineOptionnelle(l_currentText+p_src,0,l_currentText.length());
		} else {
			return new WDChaine(l_currentText+p_src);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDType opPlus(WDObjet p_src) {
		return this.opPlus(p_src.getString());
	}

}
