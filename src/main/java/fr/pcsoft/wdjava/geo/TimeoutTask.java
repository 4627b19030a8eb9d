/*
 * Runnable that GoogleLocationTracker posts 120 seconds after connecting; unless a fix cancels it
 * first, it logs, schedules the next alarm with a delay of 10 and releases the host through its
 * owner. decode and toChars build the log message with their own keys.
 */
package fr.pcsoft.wdjava.geo;

class TimeoutTask implements Runnable
{
	private static final String logMessage = decode(toChars(""));
	final GoogleLocationTracker owner;

	@Override
	public void run()
	{
		WDGeoTracking.logDebug( logMessage );
		WDGeoTracking.scheduleAlarm( 10 );
		owner.notifyTracker();
	}

	TimeoutTask( GoogleLocationTracker _the )
	{
		owner = _the;
	}

	private static String decode(char[] str)
	{
		for(int i=0,len=str.length; len>i; ++i)
		{
			char c = str[i];
			switch(i%5)
			{
				case 0:
					str[i] = (char)(c^93);
					break;
				case 1:
					str[i] = (char)(c^108);
					break;
				case 2:
					str[i] = (char)(c^30);
					break;
				case 3:
					str[i] = (char)(c^59);
					break;
				default:
					str[i] = (char)(c^12);
					break;
			}
		}
		return new String(str).intern();
	}

	private static char[] toChars(String str)
	{
		char[] res = str.toCharArray();
		if( res.length == 1 )
			res[0] ^= 12;
		return res;
	}
}
