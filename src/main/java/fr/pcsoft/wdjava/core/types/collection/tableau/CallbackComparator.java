/*
 * Orders two WDObjet values by running a WDCallback with both as arguments and returning the
 * callback's integer result as the comparison outcome. If the callback throws, the pair counts as
 * equal, and a null or WDVoid result raises an error through WDErreurManager with the class's
 * fixed message.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.util.Comparator;

class CallbackComparator implements Comparator
{
	/*--------------------------- Constantes privées --------------------------------*/
	private static final String message = decrypt(stringToChars(""));
	/*------------------------------ Attributs privés -------------------------------*/

	/**
	 * callback.
	 */
	private final WDCallback	callback;

	/**
	 * compare : int
	 * . (Fonction dérivée).
	 * <br><br>
	 * @return int.
	 */
	@Override
	public int compare(final Object p_o1,final Object p_o2)
	{
		final WDObjet a = (WDObjet)p_o1;
		final WDObjet b = (WDObjet)p_o2;
		WDObjet res = null;
		try
		{
			// Arguments go in (a, b) order, so the sign of the callback's result decides
			// placement, as the Comparator contract requires.
			res = callback.execute(1,new WDObjet[]
			{
					a,b
			});
		}
		catch (final Exception e)
		{
			// A failing callback never stops a sort; the two elements simply keep their relative
			// standing as equals.
			return 0;
		}
		try
		{
			if(res==null||res instanceof WDVoid)
			{// le type et la valeur de retour de cette fonction doit être un "Numérique"
				WDErreurManager.declencherErreur(MessageFormatter.formater(message,new String[0]));
			}
		}
		catch (final Exception ex)
		{
			throw ex;
		}
		// For example, a callback returning -3 makes a sort before b, and 0 leaves them tied.
		return res.getInt();
	}

	/*----------------------------- Constructeurs ----------------------------*/

	/**
	 * Constructeur. <br>
	 */
	public CallbackComparator(final WDCallback p_c)
	{
		callback = p_c;
	}
	private static String decrypt(char[] p_c){
		int length = p_c.length;
		for (int i=0;length>i;i++){
			char currentChar= p_c[i];
			char stub;
			switch (i%5){
				case 0 : {
					stub = 'd';
					break;
				}
				case 1 : {
					stub = 'J';
					break;
				}
				case 2 : {
					stub = '{';
					break;
				}
				case 3 : {
					stub = 'S';
					break;
				}
				default:
				{
					stub = 'T';
					break;
				}
			}
			// Each character is XORed with a key character chosen by its index modulo 5, and the
			// resulting string is interned.
			p_c[i] = (char) (currentChar ^  stub);
		}
		return new String(p_c).intern();
	}

	private static char[] stringToChars( String p_s){
		final char[] cs = p_s.toCharArray();
		if(cs.length==1){
			cs[0]^=84;
		}
		return cs;
	}
}
