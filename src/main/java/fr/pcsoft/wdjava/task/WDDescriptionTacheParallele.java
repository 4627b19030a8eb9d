/*
 * Holds what a parallel task needs before it runs: a procedure object, an int of options and an
 * array of parameters. WL code reads and writes them through getProp and setProp, and the task
 * runner reads them through the getters; getCallback sizes the procedure's callback by the
 * parameter count, so the parameters should be set before it is asked for.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.TableauBase;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

import java.util.ArrayList;

/**
 * The description of a parallel task (WL type): the procedure to run, its parameters and the options;
 * TâcheParallèleExécute and the continuations make a task of it.
 */
public class WDDescriptionTacheParallele extends WDObjectBase
{
	public static final EWDPropriete[] SUPPORTED_PROPERTIES = {EWDPropriete.PROP_OPTION, EWDPropriete.PROP_PARAMETRE,
			EWDPropriete.PROP_PROCEDURE};
	public static final ObjectCreator<WDDescriptionTacheParallele> CREATOR = new TaskDescriptionFactory();

	private WDObjet procedure = null;
	private int options = 0;
	/**
	 * Starts as an empty array, so getNbParameters gives 0 until an array is set.
	 */
	private TableauBase parameters = new WDTableauSimple(new ArrayList<WDObjet>(), 0);

	/** The procedure to run, for the parameters given. */
	public final WDCallback getCallback()
	{
		// Null while no procedure is set; otherwise the callback is looked up for as many
		// arguments as the parameter array holds, e.g. 2 for a two-element array.
		return procedure != null ? WDCallback.getCallback2(procedure, getNbParameters()) : null;
	}

	public final int getOptions()
	{
		return options;
	}

	public final int getNbParameters()
	{
		return (int) parameters.getNbElements();
	}

	public final TableauBase getParameters()
	{
		return parameters;
	}

	@Override
	public EWDPropriete[] getSupportedProperties()
	{
		return SUPPORTED_PROPERTIES;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		// The property's ordinal goes through PropertyOrdinalMap.ordinals to a case number: 1 the
		// options, 2 the procedure, 3 the parameters, anything else the base object.
		switch (PropertyOrdinalMap.ordinals[propriete.ordinal()])
		{
			case 1:
				return new WDEntier4(options);
			case 2:
				return procedure;
			case 3:
				return parameters;
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch (PropertyOrdinalMap.ordinals[propriete.ordinal()])
		{
			case 1:
				options = valeur.getInt();
				break;
			case 2:
				procedure = valeur;
				break;
			case 3:
				// When checkType gives null, the previous parameters stay in place instead of
				// being cleared.
				TableauBase tableau = valeur.checkType(TableauBase.class);
				if (tableau != null)
					parameters = tableau;
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}
}
