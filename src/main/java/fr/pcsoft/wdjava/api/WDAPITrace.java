package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.trace.FileLogger;

/**
 * Fonctions de trace.
 */
public class WDAPITrace
{
	/** 
	 * Début de trace au niveau par défaut (8).
	 */
	public static void traceDebut()
	{
		WDAPITrace.traceDebut(8,"");
	}
	
	/** 
	 * Début de trace à un niveau particulier.
	 * @param  nPriority Niveau de trace.
	 */
	public static void traceDebut(int nPriority)
	{
		WDAPITrace.traceDebut(nPriority,"");
	}
	
	/** 
	 * Début de trace à un niveau particulier.
	 * @param  nPriority Niveau de trace.
	 * @param  sNomTrace Nom de la trace à utiliser.
	 */
	public static void traceDebut(int nPriority, String sNomTrace)
	{
		FileLogger.start(nPriority,sNomTrace);
	}

	
	/** 
	 * Ecriture d'une trace.
	 * @param  val valeur à écrire en trace
	 */
	public static void trace(WDObjet val)
	{
		FileLogger.write(val.getString());
	}
	
	/** 
	 * Ecriture d'une trace.
	 * @param  val valeur à écrire en trace
	 */
	public static void trace(String val)
	{
		FileLogger.write(val);
	}
	
	/** 
	 * Ecriture d'une trace.
	 * @param  val valeur à écrire en trace
	 */
	public static void trace(long val)
	{
		FileLogger.write(String.valueOf(val));
	}
	
	/** 
	 * Ecriture d'une trace.
	 * @param  val valeur à écrire en trace
	 */
	public static void trace(int val)
	{
		FileLogger.write(String.valueOf(val));
	}
	
	/** 
	 * Ecriture d'une trace ("1" pour vrai, "0" pour faux).
	 * @param  val valeur à écrire en trace
	 */
	public static void trace(boolean val)
	{
		FileLogger.write(val ? "1" : "0");
	}
	
	/** 
	 * Ecriture d'une trace.
	 * @param  val valeur à écrire en trace
	 */
	public static void trace(double val)
	{
		FileLogger.write(String.valueOf(val));
	}
		
	/** 
	 * Ecriture d'une trace vide.
	 */
	public static void trace()
	{
		FileLogger.write("");
	}
	
	public static void traceFin()
	{
		FileLogger.stop();
	}
	
	/** 
	 * Efface la trace.
	 */
	public static void traceSupprimeTout()
	{
		FileLogger.clear();
	}
	
	public static void traceConstruit(String format)
	{
		WDAPITrace.traceConstruit(format,new String[0]);
	}

	/** 
	 * Ecrit une trace mise en forme.
	 * @param format Chaine de type Message.
	 * @param params Valeurs à utiliser pour la substitution des %i
	 */
	public static void traceConstruit(String format, String... params)
	{
		trace(StringUtils.formatMessage(format, params));
	}
}
