package fr.pcsoft.wdjava.core.application.executor;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.Normalizer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An automatic procedure found by its name: "ImagesDéroulee" is the method fWD_imagesDeroulee_autoWX
 * of the current window (a local procedure) or of one of the project's collections of global
 * procedures (a static method). It runs while its project runs, until it is ended and, for a local
 * procedure, while its window is open.
 */
final class ProcedureAuto implements Runnable
{
	// The procedures started and not ended, and the one that runs on each thread
	private static final List<ProcedureAuto> actives = new CopyOnWriteArrayList<ProcedureAuto>();
	private static final ThreadLocal<ProcedureAuto> enCours = new ThreadLocal<ProcedureAuto>();

	private final String nom;
	private final WDProjet projet;
	private final WDFenetre fenetre;
	private final Object cible;
	private final Method methode;
	private volatile boolean finie = false;

	private ProcedureAuto(String nom, WDProjet projet, WDFenetre fenetre, Object cible, Method methode)
	{
		this.nom = nom;
		this.projet = projet;
		this.fenetre = fenetre;
		this.cible = cible;
		this.methode = methode;
		actives.add(this);
	}

	private static String sansAccent(String nom)
	{
		return Normalizer.normalize(nom, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	/**
	 * Ends the automatic procedure of that name (the last part of "FEN_X.Procédure"), or the one that
	 * runs on this thread when the name is null: it runs no more.
	 */
	static void finir(String nom)
	{
		if (nom == null)
		{
			ProcedureAuto courante = enCours.get();
			if (courante != null)
			{
				courante.finie = true;
			}
			return;
		}
		String cherche = sansAccent(nom.substring(nom.lastIndexOf('.') + 1));
		for (ProcedureAuto p : actives)
		{
			if (sansAccent(p.nom).equalsIgnoreCase(cherche))
			{
				p.finie = true;
			}
		}
	}

	static ProcedureAuto trouver(String nom)
	{
		String sansAccent = sansAccent(nom);
		String nomMethode = "fWD_" + Character.toLowerCase(sansAccent.charAt(0)) + sansAccent.substring(1) + "_autoWX";
		WDProjet projet = ApplicationRuntime2.getInstance().getMainProject();
		WDFenetre fenetre = WDFenetre.getFenetreCourante();
		if (fenetre != null)
		{
			Method m = chercher(fenetre.getClass(), nomMethode);
			if (m != null && !Modifier.isStatic(m.getModifiers()))
			{
				return new ProcedureAuto(nom, projet, fenetre, fenetre, m);
			}
		}
		for (WDCollProc collection : projet.getLstCollectionsProcedures())
		{
			Method m = chercher(collection.getClass(), nomMethode);
			if (m != null)
			{
				return new ProcedureAuto(nom, projet, null, collection, m);
			}
		}
		WDErreurManager.raiseError(nom);
		return null;
	}

	private static Method chercher(Class<?> classe, String nom)
	{
		try
		{
			return classe.getMethod(nom);
		}
		catch (NoSuchMethodException e)
		{
			return null;
		}
	}

	/**
	 * @return false once the procedure must not run any more: its project was replaced or its
	 *         window closed
	 */
	boolean isActive()
	{
		if (finie || ApplicationRuntime2.getInstance().getMainProject() != projet || (fenetre != null && !fenetre.estOuverte()))
		{
			actives.remove(this);
			return false;
		}
		return true;
	}

	@Override
	public void run()
	{
		enCours.set(this);
		try
		{
			methode.invoke(cible);
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
		catch (InvocationTargetException e)
		{
			Throwable cause = e.getCause();
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
		}
		finally
		{
			enCours.remove();
		}
	}
}
