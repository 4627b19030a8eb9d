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

/**
 * An automatic procedure found by its name: "ImagesDéroulee" is the method fWD_imagesDeroulee_autoWX
 * of the current window (a local procedure) or of one of the project's collections of global
 * procedures (a static method). It runs while its project runs and, for a local procedure, while its
 * window is open.
 */
final class ProcedureAuto implements Runnable
{
	private final WDProjet projet;
	private final WDFenetre fenetre;
	private final Object cible;
	private final Method methode;

	private ProcedureAuto(WDProjet projet, WDFenetre fenetre, Object cible, Method methode)
	{
		this.projet = projet;
		this.fenetre = fenetre;
		this.cible = cible;
		this.methode = methode;
	}

	static ProcedureAuto trouver(String nom)
	{
		String sansAccent = Normalizer.normalize(nom, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
		String nomMethode = "fWD_" + Character.toLowerCase(sansAccent.charAt(0)) + sansAccent.substring(1) + "_autoWX";
		WDProjet projet = ApplicationRuntime2.getInstance().getMainProject();
		WDFenetre fenetre = WDFenetre.getFenetreCourante();
		if (fenetre != null)
		{
			Method m = chercher(fenetre.getClass(), nomMethode);
			if (m != null && !Modifier.isStatic(m.getModifiers()))
			{
				return new ProcedureAuto(projet, fenetre, fenetre, m);
			}
		}
		for (WDCollProc collection : projet.getLstCollectionsProcedures())
		{
			Method m = chercher(collection.getClass(), nomMethode);
			if (m != null)
			{
				return new ProcedureAuto(projet, null, collection, m);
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
		return ApplicationRuntime2.getInstance().getMainProject() == projet && (fenetre == null || fenetre.estOuverte());
	}

	@Override
	public void run()
	{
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
	}
}
