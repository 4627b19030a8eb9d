package fr.pcsoft.wdjava.core.parcours.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.database.hf.HFField;
import fr.pcsoft.wdjava.database.hf.HFRequest;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;

/**
 * POUR TOUT over an HF file or query: the records in the order of a key (or of their numbers), all of them, those
 * whose key equals a value (or, with the option 16, from the value on), or those that meet a condition. Each pass
 * reads the next record relative to the last one read, so deleting the current record in the loop is safe.
 */
public class WDParcoursFichier implements IWDParcours
{
	/** Option of the value: the records from the value on, rather than those equal to it. */
	public static final int A_PARTIR_DE = 16;

	private final HFRequest source;
	private final HFField cle;
	private final WDObjet valeur;
	private final boolean aPartirDe;
	private final String condition;
	private final boolean avant;
	private int index = -1;

	private WDParcoursFichier(WDObjet source, WDObjet cle, WDObjet valeur, int options, String condition, boolean avant)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		this.source = WDHF_Manager.resolveSource(contexte, source, true);
		this.cle = cle != null ? WDHF_Manager.getRubrique(contexte, cle, false) : null;
		this.valeur = valeur;
		this.aPartirDe = (options & A_PARTIR_DE) == A_PARTIR_DE;
		this.condition = condition;
		this.avant = avant;
	}

	/** Every record, in the order of the key (null: the source's current key or its record numbers). */
	public static IWDParcours pourTout(WDObjet source, WDObjet cle, boolean avant)
	{
		return new WDParcoursFichier(source, cle, null, 0, null, avant);
	}

	/** The records whose key equals the value (from the value on with the option 16). */
	public static IWDParcours pourTout(WDObjet source, WDObjet cle, WDObjet valeur, int options, boolean avant)
	{
		return new WDParcoursFichier(source, cle, valeur, options, null, avant);
	}

	/** The records that meet the condition, in the order of the key. */
	public static IWDParcours pourTout(WDObjet source, WDObjet cle, String condition, boolean avant)
	{
		return new WDParcoursFichier(source, cle, null, 0, condition, avant);
	}

	@Override
	public boolean testParcours()
	{
		boolean ok = index < 0 ? source.debutParcours(cle, valeur, aPartirDe, condition, avant) : source.lireSuivant(cle, !avant);
		if (ok)
			index++;
		return ok;
	}

	@Override
	public void finParcours()
	{
		source.finParcours();
	}

	@Override
	public WDObjet getVariableParcours()
	{
		return source;
	}

	@Override
	public Object getElementCourant()
	{
		return source;
	}

	@Override
	public WDObjet getSource()
	{
		return source;
	}

	@Override
	public int getIndex()
	{
		return index;
	}

	@Override
	public void reset()
	{
		index = -1;
	}

	@Override
	public void release()
	{
		finParcours();
	}
}
