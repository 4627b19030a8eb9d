package fr.pcsoft.wdjava.core.poo;

public interface TypeDescriptor extends HFSession
{
	/**
	 * permet de retourner le type de la variable
	 */
	public int getTypeVar();
	
	/**
	 * retourne le nom du type de variable;
	 * 
	 * @return <code>String</code>
	 */
	public String getNomType();
}
