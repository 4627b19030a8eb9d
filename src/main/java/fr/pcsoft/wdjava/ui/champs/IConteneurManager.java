package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.ObjetFils;

import java.util.Iterator;

/**
 * Keeps the children of a container (window, tab, control group...).
 */
public interface IConteneurManager
{
	void ajouter(String nom, ObjetFils fils);

	ObjetFils getFils(String nom, boolean rechercheComplete);

	Iterator getLstFils();
}
