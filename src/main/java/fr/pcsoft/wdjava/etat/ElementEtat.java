package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ElementProjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.database.hf.HFContexte;
import fr.pcsoft.wdjava.thread.ThreadTarget;
import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.champs.ConteneurManager;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;

/**
 * An element of a report (the report itself, its blocks, its controls): its id in the report, the report it belongs
 * to, its processes (pcode) and what the report shares with its elements (children, globals, threads, HF context).
 * An element hands these on to its report; the report (WDEtat) holds them.
 */
public abstract class ElementEtat extends ObjetFils implements IWDEnsembleElement, ElementProjet
{
	/** The element is released (or not initialised yet). */
	protected boolean libere = true;

	/** The element's id in the report (the report engine names the elements by it). */
	protected long quid = 0L;

	public long getQUID()
	{
		return quid;
	}

	/** The report that the element belongs to. */
	public WDEtat getEtatParent()
	{
		return getParentOfType(WDEtat.class);
	}

	@Override
	public WDProjet getProjet()
	{
		return ApplicationRuntime2.getInstance().getMainProject();
	}

	public boolean isPrinting()
	{
		WDEtat etat = getEtatParent();
		return etat != null && etat.isPrinting();
	}

	public void onStartPrinting()
	{
	}

	public void onStopPrinting()
	{
	}

	/** Sets the element's properties and initialises its children (generated code overrides it). */
	protected void initialiserObjet()
	{
	}

	/** Whether the process of that index has no code (generated code overrides it). */
	public boolean isTraitementVide(int traitement)
	{
		return true;
	}

	public boolean isTraitementVide(long idFils, int traitement)
	{
		WDEtat etat = getEtatParent();
		return etat == null || etat.isTraitementVide(idFils, traitement);
	}

	public WDObjet executerTraitement(long idFils, int traitement, WDObjet[] parametres, long idContexteHF)
	{
		WDEtat etat = getEtatParent();
		return etat != null ? etat.executerTraitement(idFils, traitement, parametres, idContexteHF) : null;
	}

	public Iterator getLstFils()
	{
		ConteneurManager conteneur = getConteneurManager();
		return conteneur != null ? conteneur.getLstFils() : Collections.emptyIterator();
	}

	public ObjetFils getFilsDirect(String nom)
	{
		return null;
	}

	public ObjetFils getFils(String nom)
	{
		return null;
	}

	public ObjetFils getFils(long idFils)
	{
		return null;
	}

	public ConteneurManager getConteneurManager()
	{
		return null;
	}

	public void ajouter(String nom, ObjetFils fils)
	{
		WDEtat etat = getEtatParent();
		if (etat != null)
		{
			etat.ajouter(nom, fils);
		}
	}

	public void removeObjAPCode(ObjetFils fils)
	{
		WDEtat etat = getEtatParent();
		if (etat != null)
		{
			etat.removeObjAPCode(fils);
		}
	}

	public void enregistrerThread(ThreadTarget thread)
	{
		WDEtat etat = getEtatParent();
		if (etat != null)
		{
			etat.enregistrerThread(thread);
		}
	}

	public void supprimerThread(ThreadTarget thread)
	{
		WDEtat etat = getEtatParent();
		if (etat != null)
		{
			etat.supprimerThread(thread);
		}
	}

	public void ajouterVariableGlobale(String nom, WDObjet valeur)
	{
		WDEtat etat = getEtatParent();
		if (etat != null)
		{
			etat.ajouterVariableGlobale(nom, valeur);
		}
	}

	public WDObjet chercherVariableGlobale(String nom)
	{
		WDEtat etat = getEtatParent();
		return etat != null ? etat.chercherVariableGlobale(nom) : null;
	}

	public long getIdHFContext()
	{
		WDEtat etat = getEtatParent();
		return etat != null ? etat.getIdHFContext() : 0L;
	}

	@Override
	public HFContexte getHFContext()
	{
		WDEtat etat = getEtatParent();
		return etat != null ? etat.getHFContext() : null;
	}

	@Override
	public void onCreateHFContext(HFContexte contexte)
	{
	}

	/** The compiled description of the report (its WDE resource). */
	public byte[] getExecWDE() throws IOException
	{
		WDEtat etat = getEtatParent();
		if (etat == null)
		{
			throw new IOException(getName());
		}
		return etat.getExecWDE();
	}

	/** A report's element is not grouped with others. */
	protected boolean isGroupable()
	{
		return false;
	}

	/** Runs the element's automatic procedures (none by default). */
	public void runAutoProc()
	{
	}

	@Override
	public void release()
	{
		super.release();
		libere = true;
	}
}
