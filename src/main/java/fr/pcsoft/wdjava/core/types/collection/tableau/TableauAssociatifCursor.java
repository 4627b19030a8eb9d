package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.HashCodes;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.parcours.collection.ParcoursCollection;

/**
 * Classe donnant accès aux éléments du tableau associatif via un parcours.
 */

class TableauAssociatifCursor extends ParcoursCollection
{
	/*--------------------------- Constantes privées --------------------------------*/
	private static final String[]	 messages		= new String[] {
			decrypt(stringToChars("")),
			decrypt(stringToChars("")),
	};
	/*---------------------------- Attributs privés ---------------------------------*/

	/**
	 * indexLimit.
	 */
	private int indexLimit = 0;

	/**
	 * currentEntry.
	 */
	private TableauNode currentEntry = null;

	/**
	 * tableau.
	 */
	final WDTableauAssociatif tableau;

	/*--------------------------- Constructeurs privés ------------------------------*/

	/**
	 * Constructeur. <br>
	 *
	 * @param p_tableau
	 *                             le tableau associatif à parcourir.
	 */
	TableauAssociatifCursor(WDTableauAssociatif p_tableau,
			final WDObjet p_mulSupP,
			final WDObjet p_mulInfP,
			final WDObjet p_mulSupC,
			final WDObjet p_mulInfC,
			final boolean p_fwd,
			final boolean p_circulaire)
	{
		super(p_mulSupP,p_mulInfP,p_mulSupC,p_mulInfC,p_fwd,p_circulaire);

		tableau = p_tableau;

		if(filtre!=null)
		{
			indexLimit = HashCodes.hashObject(filtre,p_tableau.getOptionsClef(),true,p_tableau.getTypeCle());
		}
	}

	/**
	 * source : WDObjet
	 * . (Fonction dérivée).
	 */
	@Override
	public final WDObjet getSource()
	{
		return tableau;
	}

	/**
	 * elementCourant : Object
	 * . (Fonction dérivée).
	 */
	@Override
	public final Object getElementCourant()
	{
		return currentEntry;
	}

	/**
	 * finParcours
	 * . (Fonction dérivée).
	 * <br>
	 */
	@Override
	public void finParcours()
	{
		if(currentEntry!=null)
		{
			try
			{
				// maj variableParcours
				variable.setValeur(currentEntry.getValue());
			}
			catch (Exception e)
			{
			}
		}
		WDAppelContexte.getContexte().depilerParcours();

	}

	/**
	 * suivant : boolean
	 * . (Fonction dérivée).
	 * <br>
	 * @return true si un élément a été trouvé.
	 */
	@Override
	protected boolean suivant()
	{
		DebugLog.verifierNonNull(currentEntry,messages[0]);
		if(currentEntry!=null)
		{
			TableauNode next = tableau.getSuivant(currentEntry,filtre,indexLimit);
			if(option)
			{//cloner?
				if(next!=null)
				{
					next = next.copy();
				}
			}
			if(next!=null)
			{
				currentEntry = next;
				return true;
			}
		}
		return false;
	}

	/**
	 * initParcours
	 * . (Fonction dérivée).
	 * <br>
	 */
	@Override
	protected void initParcours()
	{
		WDAppelContexte.getContexte().empilerParcours(this);
	}

	/**
	 * premier : boolean
	 * . (Fonction dérivée).
	 * <br>
	 * @return true si un élément a été trouvé.
	 */
	@Override
	protected boolean premier()
	{
		TableauNode next = tableau.getPremier(filtre,indexLimit);
		if(option)
		{//cloner?
			if(next!=null)
			{
				next = next.copy();
			}
		}
		if(next!=null)
		{
			currentEntry = next;
			return true;
		}
		return false;
	}

	/**
	 * dernier : boolean
	 * . (Fonction dérivée).
	 * <br>
	 * @return true si un élément a été trouvé.
	 */
	@Override
	protected boolean dernier()
	{
		TableauNode next = tableau.getDernier(filtre,indexLimit);
		if(option)
		{//cloner?
			if(next!=null)
			{
				next = next.copy();
			}
		}
		if(next!=null)
		{
			currentEntry = next;
			return true;
		}
		return false;
	}

	/**
	 * precedent : boolean
	 * . (Fonction dérivée).
	 * <br>
	 * @return true si un élément a été trouvé.
	 */
	@Override
	protected boolean precedent()
	{
		DebugLog.verifierNonNull(currentEntry,messages[0]);
		if(currentEntry!=null)
		{
			TableauNode next = tableau.getPrecedent(currentEntry,filtre,indexLimit);
			if(option)
			{//cloner?
				if(next!=null)
				{
					next = next.copy();
				}
			}
			if(next!=null)
			{
				currentEntry = next;
				return true;
			}
		}

		return false;
	}

	/**
	 * majVariables
	 * . (Fonction dérivée).
	 * <br>
	 */
	@Override
	protected void majVariables()
	{
		if(cle!=null)
		{

			cle.setValeur(currentEntry.getKey());
		}
		if(compteur!=null)
		{
			compteur.setValeur(indiceCourant);
		}
	}

	/**
	 * release
	 * . (Fonction dérivée).
	 * <br>
	 */
	@Override
	public void release()
	{
		super.release();
		currentEntry=null;
	}

	/**
	 * verifierType
	 * . (Fonction dérivée).
	 * <br>
	 */
	@Override
	protected void verifierType()
	{// le type de la variable de parcours doit être celui des éléments du tableau
		final int type = tableau.getTypeElements();
		final int typeParcours = variable.getTypeVar();
		if(type!=typeParcours)
		{
			WDErreurManager.declencherErreur(MessageFormatter.formater(messages[1],ValueConverter.getTypeName(tableau.getTypeElements())));
		}
	}

	/**
	 * valeurCourante : WDObjet
	 * . (Fonction dérivée).
	 * <br>
	 * @return la valeur de l'élément courant.
	 */
	@Override
	public final WDObjet getVariableParcours()
	{
		if(currentEntry!=null)
		{
			return currentEntry.getValue();
		}
		return WDObjet.NULL;
	}

	/*--------------------------- Méthodes privées ----------------------------------*/

	/**
	 *
	 * decrypt
	 *
	 * @param p_c
	 *                        le c
	 * @return la chaine de caractères.
	 */
	private static String decrypt(char[] p_c){
		int length = p_c.length;
		for (int i=0;length>i;i++){
			char currentChar= p_c[i];
			int stub;
			switch (i%5){
				case 0 : {
					stub = 110;
					break;
				}
				case 1 : {
					stub = 125;
					break;
				}
				case 2 : {
					stub = 1;
					break;
				}
				case 3 : {
					stub = 117;
					break;
				}
				default:
				{
					stub = 113;
					break;
				}
			}
			p_c[i] = (char) (currentChar ^  stub);
		}
		return new String(p_c).intern();
	}

	private static char[] stringToChars( String p_s){
		final char[] cs = p_s.toCharArray();
		if(cs.length==1){
			cs[0]^='q';
		}
		return cs;
	}
}
