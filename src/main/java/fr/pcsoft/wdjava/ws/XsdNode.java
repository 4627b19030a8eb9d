package fr.pcsoft.wdjava.ws;

/**
 * Interface commune aux entités XSD
 *
 */
public interface XsdNode
{
	/**
	 * Permet d'accéder aux enfants d'une entité
	 */
	XsdNode getChild(String nom);
}
