/*
 * One option of the navigation bar that holds a label, an icon name and an internal window name.
 * Once attachToMenu binds the option to a bar, it mirrors these values onto the Android MenuItem.
 * The bar passes the label when it creates the item, and attachToMenu applies the stored icon.
 * Later label and image changes arrive through setProp and setPropString, which route PROP_LIBELLE
 * and PROP_IMAGE to setLibelle and setImage and leave the other properties to the parent. The
 * option has no value of its own, so getValeur and setValeur only signal errors.
 */
package fr.pcsoft.wdjava.ui.actionbar;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ElementProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.ObjetFils;

public class WDNavigationBarOption extends ObjetFils
{

	/**
	 * Message keys: 0 is the type name, 1 to 5 are error texts, and 6 is the assertion for binding
	 * an option twice.
	 */
	static private final String[] messages={decode(chars("")),decode(chars("")),decode(chars("")),decode(chars("")),decode(chars("")),decode(chars("")),decode(chars(""))};

	private String icon=null; //icon
	private String label=""; //option label
	private String windowName=null; //fenetre interne
	/**
	 * Set together with menuItem by attachToMenu; both stay null before that and after release.
	 */
	private WDNavigationBar navBar=null;
	private MenuItem menuItem=null;

	@Override
	public void release()
	{
		super.release();
		label=null;
		icon=null;
		windowName=null;
		navBar=null;
		menuItem=null;
	}

	/**
	 * Stores the values without touching the menu item, so they only show if this is called before
	 * the option is attached.
	 */
	protected void setLibelleEtImage(String pName,String pImage)
	{
		label=pName;
		icon=pImage;
	}

	@Override
	public void setValeur(WDObjet p_value)
	{
		// Signals two messages built from the type name and the option name; the value is not
		// changed.
		WDErreurManager.signalErrors( new String[] {MessageFormatter.getMessage(messages[3],getNomType()), MessageFormatter.getMessage(messages[4],getName(),getNomType())+" "+MessageFormatter.getMessage(messages[5],new String[0]) } );
	}

	@Override
	protected void setPropString(EWDPropriete pProp,String pValue)
	{
		switch(pProp)
		{
		case PROP_LIBELLE:
			setLibelle(pValue);
			break;
		case PROP_IMAGE:
			setImage(pValue);
			break;
		default :
			super.setPropString(pProp,pValue);
			break;
		}
	}


	private void refreshIcon()
	{
		// No-op until the option is attached; the action bar turns the icon name into a drawable.
		if(navBar!=null&&menuItem!=null)
		{
			Drawable d=navBar.getActionBar().getIconDrawable(icon);
			menuItem.setIcon(d);
		}
	}

	public final String getIcon()
	{
		return icon;
	}

	@Override
	public void setLibelle(String p_libelle)
	{		
		label=p_libelle;
		if(menuItem!=null)
		{
			menuItem.setTitle(p_libelle);			
		}
	}

	@Override
	public void setProp(EWDPropriete p_prop,WDObjet value)
	{
		switch(p_prop)
		{
		case PROP_LIBELLE:
		case PROP_IMAGE:
			// Converts the value to a string so both properties share the single setPropString
			// path.
			setPropString(p_prop,value.getString());
			break;
		default :
			super.setProp(p_prop,value);
			break;
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete p_prop)
	{
		switch(p_prop)
		{
		case PROP_LIBELLE:
			return new WDChaine(getLabel());
		case PROP_IMAGE:
			return new WDChaine(getIcon());
		default :
			return super.getProp(p_prop);
		}
	}

	@Override
	public boolean isEvaluable()
	{
		return false;
	}

	@Override
	public String getName()
	{
		return "";
	}

	protected void setFenetreInterne(String p_fi)
	{
		windowName=p_fi;
	}

	@Override
	public WDObjet getValeur()
	{
		// Returns null after signalling, so callers of getValeur on an option must cope with null.
		WDErreurManager.signalErrors( new String[] {MessageFormatter.getMessage(messages[2],getNomType()), MessageFormatter.getMessage(messages[1],getNomType())} );
		return null;
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getText(messages[0],new String[0]);
	}

	final void attachToMenu(WDNavigationBar pBar,MenuItem pItem)
	{
		// An option is expected to be bound to a menu item once only.
		DebugLog.assertNull(menuItem,messages[6]);
		navBar=pBar;
		menuItem=pItem;
		refreshIcon();
	}

	@Override
	public void setImage(String p_icon)
	{
		icon=p_icon;
		refreshIcon();
	}

	public final int getIndex()
	{
		// The item id is the position the bar assigned; the method returns -1 before attachment
		// and after release.
		return menuItem==null?-1:menuItem.getItemId();
	}

	public final String getFIName()
	{
		return windowName;
	}

	public final String getLabel()
	{
		return label;
	}
	
	@Override
	public ElementProjet getElementProjet()
	{
		// The option has no project element of its own; it borrows the bar's and returns null
		// while detached.
		return navBar!=null?navBar.getElementProjet():null;
	}
	
	private static String decode(char[] data)
	{
		for(int i=0,len=data.length;i<len;i++)
		{
			char c=data[i];
			switch(i%5)
			{
			case 0:
				c=(char)(c^0x1C);
				break;
			case 1:
				c=(char)(c^0x24);
				break;
			case 2:
				c=(char)(c^0x27);
				break;
			case 3:
				c=(char)(c^0x25);
				break;
			default:
				c=(char)(c^0xE);
			}
			data[i]=c;
		}
		return new String(data).intern();
	}

	private static char[] chars(String p_data)
	{
		char[] data=p_data.toCharArray();
		if(data.length==1)
		{
			data[0]^=0xE;
		}
		return data;
	}

}
