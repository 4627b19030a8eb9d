/*
 * Stores, loads and deletes named string parameters in the session object returned by
 * ProjectContext.getSession(), while initParametre passes flags and an optional section to
 * ProjectContext.configure. Each public method opens a WDContexte named from encodedNames and
 * releases it in a finally block. Save, load, init and single removal are synchronized on the
 * class, so they run one at a time; the no-argument supprimeParametre, which clears the whole
 * session, is not synchronized. The shorter overloads fill in a null section or an empty default.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.config.ProjectContext;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;

public class WDAPIPersist
{

  private static final String[] encodedNames={decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")) }; 

	public static synchronized void sauveParametre( String nomParametre,String valeurParametre ) 
	{
  	WDContexte ctx = WDContexteManager.openContexte(encodedNames[3]);
   	try
    {
	  	// A null or empty name makes the save do nothing.
	  	if( nomParametre!=null && !nomParametre.equals( "" ))
	  	{	
	      // The value is cut at its first NUL character, so "ab\0cd" is stored as "ab", and a
	      // value with no NUL is stored whole.
	      final int pos = valeurParametre.indexOf( '\0' );
	      if( pos != -1 )
	      {
	        valeurParametre = valeurParametre.substring( 0, pos );
	      }      
		  	ProjectContext.getSession().putValue( nomParametre,valeurParametre);
	  	}
    }    
    finally
		{
			ctx.release();
		}
	}
	
	public static synchronized void initParametre( int flags, WDObjet nomSection ) 
	{
  	WDContexte ctx = WDContexteManager.openContexte(encodedNames[1]);
   	try
    {
  	  ProjectContext.configure(flags, nomSection);
    }   
    finally
		{
			ctx.release();
		}
	}    

	
	public static synchronized WDChaine chargeParametre( String nomParametre,String valeurDefaut )
	{		
  	WDContexte ctx = WDContexteManager.openContexte(encodedNames[2]);
   	try
		{
  		WDChaine valeurRetour = null;
	  	// A null or empty name, or a name with no stored value, both yield valeurDefaut.
	  	if( nomParametre!=null && !nomParametre.equals( "" ))
	  	{	  	
	  	  String valeurParametre = ProjectContext.getSession().getValue(nomParametre);
	      if( valeurParametre == null)
	      {
	    	  valeurRetour = new WDChaine( valeurDefaut );
	      }
	      else
	      {
	        valeurRetour = new WDChaine( valeurParametre );
	      }
	  	}
	  	else
	  	{
	      valeurRetour = new WDChaine( valeurDefaut );      
	  	}
	  	return valeurRetour;
		}
		finally
		{
			ctx.release();
		}
	}
	

	public static WDBooleen supprimeParametre(  ) 
	{
  	WDContexte ctx = WDContexteManager.openContexte(encodedNames[0]);
		try
		{
	  	// Returns the session's clear() result as a WDBooleen.
	  	return new WDBooleen( ProjectContext.getSession().clear() );		
		}
		finally
		{
			ctx.release();
		}
	}
	

	public static synchronized WDBooleen supprimeParametre(  String nomParametre ) 
	{
  	WDContexte ctx = WDContexteManager.openContexte(encodedNames[0]);
		try
		{
	  	// Unlike save and load, the name is passed to remove without a null or empty check.
	  	return new WDBooleen( ProjectContext.getSession().remove(nomParametre) );		
		}
		finally
		{
			ctx.release();
		}
	}
	

	public static void initParametre(int flags) 
	{
		initParametre( flags, null );
	}
	

	public static WDChaine chargeParametre( String nomParametre ) 
	{
		// A missing parameter therefore loads as an empty string.
		return chargeParametre( nomParametre, "");
	}
	
	// Déchiffrement XOR des chaînes de la classe
	private static String decode(char[] charArray)
	{
	  int l = charArray.length;
	  char[] key = {65, 84, 97, 94, 77 };
	  for(int i = 0; l > i; i++) 
	  {
	    // Char i is XORed with key[i % 5] in place, and the result is interned.
	    charArray[i] = (char)(charArray[i] ^ key[i%5]);
	  }
	  return new String(charArray).intern();
	}
	private static char[] stringToChars(String s)
	{
	    char[] result = s.toCharArray();
	    // A one-character input is XORed with 77, the last entry of decode's key; empty and longer
	    // inputs are unchanged.
	    if(result.length == 1)
	    {
	    	result[0] ^= 77;
	    }
	    return result;
	}
}
