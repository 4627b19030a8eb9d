/*
 * Exposes Wi-Fi operations as thin wrappers over WifiNetwork: connecting, adding or removing a
 * network, toggling Wi-Fi, reading state and connection info, and scanning and listing networks.
 * Each working method opens a WDContexte named by an entry of strings and calls WifiNetwork. A
 * NetException becomes a reported error plus a fallback value of false, -1 or an empty string. The
 * context is released in finally on every path. Shorter overloads only fill in defaults and
 * delegate.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.TimeUnit2;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.net.NetException;
import fr.pcsoft.wdjava.net.WifiNetwork;

public class WDAPIWiFi
{
	/**
	 * Context names, one per operation, computed once at class load; both wifiEtat overloads share
	 * strings[5].
	 */
	private static final String[] strings = {decrypt(toKeyChars("")), decrypt(toKeyChars("")), decrypt(toKeyChars("")),decrypt(toKeyChars("")),decrypt(toKeyChars("")),decrypt(toKeyChars("")),decrypt(toKeyChars("")),decrypt(toKeyChars(""))};

	public static WDBooleen wifiConnecte(String pSsid , String pUtilisadrRestreinte)
	{
		WDContexte contexte = WDContexteManager.openContexte( strings[4], true );
		try
		{
			WifiNetwork.connect(pSsid, pUtilisadrRestreinte);
			// True is returned only when connect completes without throwing.
			return new WDBooleen( true );
		}
		catch (NetException e)
		{
			WDErreurManager.reportError(contexte,e.getMessage(),e.getErrorCode());
			return new WDBooleen( false );
		}
		finally
		{
			contexte.release();
		}		
	}

	public static WDBooleen wifiSupprimeReseau(String pSsid)
	{
		WDContexte contexte = WDContexteManager.openContexte( strings[1], true );
		try
		{
			WifiNetwork.removeNetwork(pSsid);
			return new WDBooleen( true );
		}
		catch (NetException e)
		{
			WDErreurManager.reportError(contexte,e.getMessage(),e.getErrorCode());
			return new WDBooleen( false );
		}
		finally
		{
			contexte.release();
		}		
	}

	public static WDEntier4 wifiActive(boolean pbActive)
	{
		WDContexte contexte = WDContexteManager.openContexte( strings[6], true );
		try
		{
			// The integer from setWifiEnabled is returned unchanged; -1 is the error fallback
			// below.
			return new WDEntier4(WifiNetwork.setWifiEnabled(pbActive));
		}
		catch (NetException e)
		{
			WDErreurManager.reportError(contexte,e.getMessage(),e.getErrorCode());
			return new WDEntier4(-1);
		}
		finally
		{
			contexte.release();
		}		
	}

	public static WDChaine wifiInfoConnexion(int pType)
	{
		WDContexte contexte = WDContexteManager.openContexte( strings[2], true );
		try
		{
			return new WDChaine(WifiNetwork.getConnectionInfo(pType));
		}
		catch (NetException e)
		{
			WDErreurManager.reportError(contexte,e.getMessage(),e.getErrorCode());
			return new WDChaine("");
		}
		finally
		{
			contexte.release();
		}		
	}

	public static WDChaine wifiDetectePointAcces(WDObjet pDelais)
	{
		WDContexte contexte = WDContexteManager.openContexte( strings[7], true );
		try
		{
			// The delay is converted with a centisecond unit before scanning.
			return new WDChaine(WifiNetwork.scanNetworks(ValueConverter.toIntWithUnit(pDelais, TimeUnit2.CENTISECOND)));
		}
		catch (NetException e)
		{
			WDErreurManager.reportError(contexte,e.getMessage(),e.getErrorCode());
			// Unlike the other string-returning methods, this fallback uses the no-argument
			// WDChaine constructor.
			return new WDChaine();
		}
		finally
		{
			contexte.release();
		}		
	}

	public static WDBooleen wifiConnecte()
	{
		return wifiConnecte("", "");
	}

	public static WDEntier4 wifiActive()
	{
		return wifiActive(true);
	}

	public static WDChaine wifiAjouteReseau(String pSsid , String pTypeSecu , String pPassword , String pListeX , boolean pbCacheSsid)
	{
		WDContexte contexte = WDContexteManager.openContexte( strings[0], true );
		try
		{
			// The argument order differs from this method's own: pListeX is passed second, ahead
			// of the security type and password.
			return new WDChaine(WifiNetwork.addNetwork(pSsid, pListeX, pTypeSecu, pPassword, pbCacheSsid));
		}
		catch (NetException e)
		{
			WDErreurManager.reportError(contexte,e.getMessage(),e.getErrorCode());
			return new WDChaine("");
		}
		finally
		{
			contexte.release();
		}		
	}

	public static WDEntier4 wifiEtat()
	{
		WDContexte contexte = WDContexteManager.openContexte( strings[5], true );
		try
		{
			return new WDEntier4(WifiNetwork.getWifiState2());
		}
		catch (NetException e)
		{
			WDErreurManager.reportError(contexte,e.getMessage(),e.getErrorCode());
			return new WDEntier4(-1);
		}
		finally
		{
			contexte.release();
		}		
	}

	public static void wifiEtat(WDCallback2 pProcWifiEtat)
	{
		WDContexte contexte = WDContexteManager.openContexte( strings[5], true );
		try
		{
			// Hands the procedure to WifiNetwork.setCallback; on NetException the error is
			// reported and the method returns, with finally still releasing the context.
			WifiNetwork.setCallback(pProcWifiEtat);
		}
		catch (NetException e)
		{
			WDErreurManager.reportError(contexte,e.getMessage(),e.getErrorCode());
			return;
		}
		finally
		{
			contexte.release();
		}		
	}

	public static WDChaine wifiAjouteReseau(String pSsid , String pTypeSecu , String pPassword , String pListeX)
	{
		// Defaults pbCacheSsid to false.
		return wifiAjouteReseau(pSsid,pTypeSecu,pPassword,pListeX,false);
	}

	public static WDChaine wifiListeReseau()
	{
		WDContexte contexte = WDContexteManager.openContexte( strings[3], true );
		try
		{
			return new WDChaine(WifiNetwork.listNetworks());
		}
		catch (NetException e)
		{
			WDErreurManager.reportError(contexte,e.getMessage(),e.getErrorCode());
			return new WDChaine("");
		}
		finally
		{
			contexte.release();
		}		
	}

	public static WDChaine wifiInfoConnexion()
	{
		// Passes the fixed type value 63 to the full overload.
		return wifiInfoConnexion(63);
	}

	public static WDChaine wifiAjouteReseau(String pSsid , String pTypeSecu , String pPassword)
	{
		// Fills pListeX with an empty string and pbCacheSsid with false.
		return wifiAjouteReseau(pSsid,pTypeSecu,pPassword,"",false);
	}

	public static WDBooleen wifiConnecte(String pSsid )
	{
		return wifiConnecte(pSsid,"");
	}

	public static WDChaine wifiDetectePointAcces()
	{
		// A null delay is handed to toIntWithUnit unchanged.
		return wifiDetectePointAcces((WDObjet)null);
	}
	// XOR-decodes the obfuscated string constants
	private static String decrypt(char[] chars)
	{
		for( int i=0,n=chars.length; n>i; i++)
		{
			// The key cycles every five characters as 0xe, 0x1d, 0x67, 0x6c, 0x24 for indices 0 to
			// 4, so index 6 takes 0x1d.
			switch( i%5 )
			{
				case 1:
					chars[i]^=(0x1d);
					break;
				case 0:
					chars[i]^=(0xe);
					break;
				case 3:
					chars[i]^=(0x6c);
					break;
				case 4:
					chars[i]^=(0x24);
					break;
				case 2:
					chars[i]^=(0x67);
					break;

			}
		}
		return new String(chars).intern();
	}
	private static char[] toKeyChars( String s )
	{
		char[] c = s.toCharArray();
		// A lone character is XORed with 0x24 here, then with 0xe at index 0 in decrypt.
		if( c.length==1 )
			c[0]^=0x24;
		return c;
	}}
