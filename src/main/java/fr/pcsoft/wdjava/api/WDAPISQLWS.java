/*
 * Adds web-service connection commands to WDAPISQL. Each shorter sqlConnecteWS overload fills the
 * missing extra parameters with empty strings and delegates to the eight-argument form. That form
 * builds an HFWsConnection, registers it with HFSessionManager, then connects to the given WSDL
 * and returns the connection id on success or 0 on failure. The class has its own context name and
 * decoding helper.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.hf.sql.HFSessionManager;
import fr.pcsoft.wdjava.database.hf.sql.ws.HFWsConnection;

public class WDAPISQLWS extends WDAPISQL {
	
	private static final int wsUnitValue = 1;
	
	public static final WDEntier4 sqlConnecteWS(String sWSDL,String sLogin,String sPassword,String sBase)
	{
		return sqlConnecteWS(sWSDL, sLogin, sPassword, sBase,"","","","");
	}
	
	public static final WDEntier4 sqlConnecteWS(String sWSDL,String sLogin,String sPassword,String sBase,String sParam1,String sParam2,String sParam3,String sParam4) {
		// contextName is declared further down but is set during class initialization, before any
		// of these methods can run.
		final WDContexte contexte = WDContexteManager.openContexte(contextName,wsUnitValue);
		try
		{
			final HFWsConnection session = new HFWsConnection(sLogin,sPassword,sBase,sParam1,sParam2,sParam3,sParam4);
			// Registration precedes connect, so the session stays registered even when connecting
			// fails.
			HFSessionManager.register(session);
			
			// A zero result signals failure; otherwise the session's own connection id is
			// returned.
			if(session.connect(sWSDL))
				return new WDEntier4(session.getConnectionId());
			else 
				return new WDEntier4(0);
		}
		finally
		{
			contexte.release();
		}
	}
	
	public static final WDEntier4 sqlConnecteWS(String sWSDL,String sLogin,String sPassword,String sBase,String sParam1) {
		return sqlConnecteWS(sWSDL, sLogin, sPassword, sBase,sParam1,"","","");
	}
	
	public static final WDEntier4 sqlConnecteWS(String sWSDL,String sLogin,String sPassword,String sBase,String sParam1,String sParam2) {
		return sqlConnecteWS(sWSDL, sLogin, sPassword, sBase,sParam1,sParam2,"","");
	}
	
	public static final WDEntier4 sqlConnecteWS(String sWSDL,String sLogin,String sPassword,String sBase,String sParam1,String sParam2,String sParam3) {
		return sqlConnecteWS(sWSDL, sLogin, sPassword, sBase,sParam1,sParam2,sParam3,"");
	}
	
	private final static String contextName = decode(toCharsForDecode(""));
	
	// XOR-decodes an obfuscated string with a five-position key.
	private static String decode(char[] chars) {
		final int nEnd = chars.length;
		int n2;
		for (int i = 0; nEnd > i; i++) {
			char cValue = chars[i];
			switch (i % 5) {
			default:
				n2 = 109;
				break;
			case 2:
				n2 = 117;
				break;
			case 3:
				n2 = 68;
				break;
			case 0:
				n2 = 39;
				break;
			case 1:
				n2 = 115;
				break;
			}
			chars[i] = (char) (cValue ^ n2);
		}
		return new String(chars).intern();
	}

	private static char[] toCharsForDecode(String s) {
		// A one-character input is XORed with 0x6d before decode runs; longer inputs pass through
		// unchanged.
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x6d;
		}
		return chars;
	}
}
