package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.exception.ComponentTypeException;
import fr.pcsoft.wdjava.core.exception.ObjectLookupException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.poo.ReflectionUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.etat.IWDEtat;
import fr.pcsoft.wdjava.ui.UiHost;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterneHolder;
import fr.pcsoft.wdjava.ui.menu.MenuOption;

/**
 * Permet de rechercher une fenêtre, une option de menu, un état ou un objet à partir de son nom ou d'une indirection.
 */
public class WindowLookup {
   private static final String[] strings = new String[] { decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")) };

    
    
	/**
	 * Permet de retrouver à partir d'un nom ou d'une indirection l'info relative à une fenêtre spécifique.
	 * @param pobjNomFenetre le nom de la fenêtre qu'on recherche. "" fait référence à la fenêtre courante.
	 * @param pbAutoriseMasque transmis à la recherche de la fenêtre par son nom.
	 * @param pbBloquant si true alors vérifie l'ouverture de la fenêtre retrouvée.
	 * @return l'info de la fenêtre.
	 * @throws ObjectLookupException en cas d'erreur de recherche.
	 */
	public static WindowInfo getWindow(final WDObjet pobjNomFenetre,final boolean pbAutoriseMasque,final boolean pbBloquant) throws ObjectLookupException
	{
		// Déclaration
		WindowInfo wdFen;

		wdFen=pobjNomFenetre!=null?pobjNomFenetre.checkType(WindowInfo.class):null;
		if (wdFen==null)
		{
			// Déclaration
			final String stNomFenetre;

			stNomFenetre=pobjNomFenetre!=null?pobjNomFenetre.getString():"";
			if (stNomFenetre.equals(""))
			{
				// Fenêtre courante
				wdFen=WDAppelContexte.getContexte().getCurrentWindow();
			}
			else
			{
				wdFen=ApplicationRuntime2.getInstance().findWindow(stNomFenetre,pbAutoriseMasque);
			}

			if (wdFen==null)
				throw new ObjectLookupException(MessageFormatter.getMessage(strings[5],stNomFenetre));
		}

		if (pbBloquant)
			wdFen.checkOuverture();

		return wdFen;
	}

	
	/**
	 * Permet de retrouver une référence vers une option de menu d'une fenêtre par le nom ou l'indice de cette option.
	 * @param pobjNomOption l'option, son nom ou son indice.
	 * @param pwdFen la fenêtre concernée.
	 * @return l'option de menu retrouvée.
	 * @throws ObjectLookupException en cas d'erreur de recherche.
	 */
    public static final MenuOption getMenuOption(final WDObjet pobjNomOption,final WindowInfo pwdFen) throws ObjectLookupException
    {
        // Déclaration
        MenuOption optMenu;

        optMenu=pobjNomOption!=null?pobjNomOption.checkType(MenuOption.class):null;
        if (optMenu==null)
        {
        	if (pobjNomOption.isNumerique()==true)
        	{
        		final int iNumOpt=pobjNomOption.getInt();
        		optMenu=pwdFen.chercherOptionMenu(iNumOpt);
        		if (optMenu==null)
        			throw new ObjectLookupException(MessageFormatter.getMessage(strings[4],String.valueOf(iNumOpt),pwdFen.getNomFenetre()));
        	}
        	else
        	{
        		// On va chercher l'option de Menu
        		optMenu=pwdFen.chercherOptionMenu(pobjNomOption.getString());
        		if (optMenu==null)
        			throw new ObjectLookupException(MessageFormatter.getMessage(strings[3],pobjNomOption.getString(),pwdFen.getNomFenetre()));
        	}
        }

        return optMenu;
    }

    

	/**
	 * Permet de retrouver un objet du type demandé à partir de l'objet lui-même, de son nom ou d'une indirection.
	 * @param pobjNomComposant l'objet ou son nom. "" fait référence à l'objet courant.
	 * @param pclsClass le type attendu pour l'objet retourné.
	 * @return l'objet de type conforme au type demandé.
	 * @throws ObjectLookupException en cas d'objet non retrouvé.
	 * @throws ComponentTypeException en cas d'objet de type non conforme.
	 */
    public final static <T extends UiHost> T getObjectOfType(final WDObjet pobjNomComposant,final Class<T> pclsClass) throws ObjectLookupException, ComponentTypeException {
        WDObjet objObjet = pobjNomComposant;
        // a control is the component itself, not its name (a map has no value to read)
        if(objObjet == null || !(objObjet instanceof UiHost) && objObjet.isChaine()) {
            final String stNomComposant = objObjet!=null? objObjet.getString():"";
            objObjet = WindowLookup.findObjet(stNomComposant);
            if(objObjet == null) {
                throw new ObjectLookupException(MessageFormatter.getMessage(strings[6], stNomComposant));
            }
        }
        final T cmp = objObjet.checkType(pclsClass);
        if(cmp == null) {
            throw new ComponentTypeException(objObjet);
        }
        return cmp;
    }

    /**
	 * Permet de retrouver une référence vers un état particulier à partir de son nom ou de l'indirection associée.
	 * @param pobjNomEtat l'état ou son nom. Chaîne vide fait référence à l'état courant.
	 * @return l'objet de l'état.
	 * @throws ObjectLookupException en cas d'erreur de recherche.
	 */
    public static IWDEtat getEtat(final WDObjet pobjNomEtat) throws ObjectLookupException
    {
        // Déclaration
        IWDEtat wdEtat;

        wdEtat=pobjNomEtat!=null?pobjNomEtat.checkType(IWDEtat.class):null;
        if (wdEtat==null)
        {
            final String stNomEtat=pobjNomEtat!=null?pobjNomEtat.getString():"";
            if (stNomEtat.equals("")==true)
            {
                wdEtat=WDAppelContexte.getContexte().getCurrentEtat();
            }
            else
            {
                if (StringUtils.matches(stNomEtat,strings[0]))
                    throw new ObjectLookupException(MessageFormatter.getMessage(strings[2]));

                wdEtat=WDAppelContexte.getContexte().getEtatManager().findEtat(stNomEtat);
            }

            if (wdEtat==null)
                throw new ObjectLookupException(MessageFormatter.getMessage(strings[1],stNomEtat));
        }

        return wdEtat;
    }
    
	/**
	 * Permet d'obtenir une description du champ indiqué.
	 * @param pobjObjet le champ concerné.
	 * @return le String qui décrit le champ.
	 */
	public final static String describe(final WDObjet pobjObjet)
	{
		// Déclaration
		String stObjet;

		if (pobjObjet instanceof WDFenetreInterneHolder)
			// Pour une fenêtre interne, on renvoie son nom de classe.
			stObjet=ReflectionUtils.getSimpleClassName(pobjObjet.getClass());
		else
			// Pour le reste, on renvoie leur contenu "string"
			stObjet=pobjObjet.getString();

		return stObjet;
	}
	
    private final static WDObjet findObjet(final String pstNomComposant)  {
        final WDObjet objObjet;
        if (pstNomComposant.equals("")) {
            objObjet = WDAppelContexte.getContexte().getCurrentObject();
        } else {
            objObjet = WDIndirection.get2(pstNomComposant, 4);
        }
        return objObjet;
    }
    
    private static String decryptString(char[] chars) {
		final int taille = chars.length;
		final char xor[]= {'h', '\5', 'p', 'C', '!' };
		for (int i = 0; taille > i; i++) {
			final char c = chars[i] ;
			chars[i] = (char) (c ^ xor[i%5] );
		}
		return new String(chars).intern();
	}

	private static char[] toXorChars(String chars) {
		char[] ret = chars.toCharArray();
		if(ret.length == 1) {
			ret[0] ^= '!';
		}
		return ret;
	}

}
