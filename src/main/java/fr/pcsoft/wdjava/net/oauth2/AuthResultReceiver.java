/*
 * Receives one broadcast with an authorization outcome, passes it to the linked TokenRequestTask,
 * then unregisters itself. A result code other than RESULT_OK becomes an OAuth2Exception built
 * from a message extra. On success the task gets either a code string or a parcelable extra,
 * depending on its onlyAuthorizationCode flag. The extra keys come from a table built once at
 * class load.
 */
package fr.pcsoft.wdjava.net.oauth2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver qui transmet le résultat de l'autorisation à la tâche associée
 */

class AuthResultReceiver
		extends BroadcastReceiver {
	private static final String[] STRINGS;
	final TokenRequestTask task;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// A missing result-code extra defaults to RESULT_CANCELED, so an intent without it is
			// handled as a failure.
			if (intent.getIntExtra(STRINGS[2], Activity.RESULT_CANCELED) != Activity.RESULT_OK) {
				String c=intent.getStringExtra(STRINGS[0]);
				OAuth2Exception err=new OAuth2Exception(c);;
				task.onAuthorizationResult(err);
			}
			else {
				if (task.onlyAuthorizationCode) {
					task.onAuthorizationResult(intent.getStringExtra(STRINGS[1]));
				}
				else {
					task.onAuthorizationResult( intent.getParcelableExtra(STRINGS[3]) );
				}
			}
		} finally {
			// This sits in finally so the receiver is removed even if the task callback throws,
			// which means it handles a single broadcast. It must have been registered on this same
			// context.
			context.unregisterReceiver(this);
		}
	}

	AuthResultReceiver(TokenRequestTask task) {
		super();
		this.task = task;
	}
	static
	{
		String dta[] = new String[4];
		dta[0]=decode(toChars(""));
		dta[1]=decode(toChars(""));
		dta[2]=decode(toChars(""));
		dta[3]=decode(toChars(""));
		STRINGS = dta;
	}
	/**
	 * Rewrites the array in place, XOR-ing each char with a key picked by its index mod 5, then
	 * interns the result; e.g. index 7 gives 7 % 5 = 2 and key 95.
	 */
	private static String decode(char[] values) {
		for(int t=0,l=values.length;l>t;++t)
		{
			int val=(int)values[t];
			int fix=t%5;
			switch(fix)
			{
			case 0:
					val^=(int)13;
					break;
			case 1:
				val^=(int)117;
				break;
			case 2:
				val^=(int)95;
				break;
			case 3:
				val^=(int)27;
				break;
			default:
				val^=(int)40;
			}
			values[t]=(char)val;
		}
		return new String(values).intern();
	}
	private static char[] toChars(String s) {
		char[] c=s.toCharArray();
		if(c.length==1) c[0]^=40;
		return c;
	}
}
