/*
 * Receives the broadcast that carries the outcome of an intent-based URI request and passes that
 * outcome to the request. An OK result code delivers the URI taken from the intent extras; any
 * other code delivers a UriException. The receiver unregisters itself after handling a broadcast,
 * so each instance serves one request and must be registered on the receiving context.
 */
package fr.pcsoft.wdjava.uri;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

class UriResultReceiver extends BroadcastReceiver
{
	private static final String[] decodedStrings = {decryptString(""), decryptString(""),
			decryptString("")};
	final IntentUriRequest request;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			// A missing result-code extra reads as 0, which equals Activity.RESULT_CANCELED, so it
			// takes the error branch.
			if (intent.getIntExtra(decodedStrings[1], 0) == Activity.RESULT_OK)
			{
				request.deliver((Uri) intent.getParcelableExtra(decodedStrings[0]));
			}
			else
			{
				request.deliverError(new UriException(MessageFormatter.format(decodedStrings[2], new String[0])));
			}
		}
		finally
		{
			// In finally, so the receiver is removed even when deliver or deliverError throws.
			context.unregisterReceiver(this);
		}
	}

	UriResultReceiver(IntentUriRequest pRequete)
	{
		super();
		request = pRequete;
	}

	// Decodes an obfuscated string literal
	private static String decryptString(String alphaNumeric)
	{
		// XORs each character with a key chosen by its index modulo 5, after one extra XOR for
		// single-character input, then interns the result.
		char charArray[] = alphaNumeric.toCharArray();
		int length = charArray.length;
		if (length == 1)
		{
			int time = (((int) charArray[0]) ^ 0x60);
			charArray[0] = (char) ((int) time);
		}

		int upperBound = charArray.length;
		for (int i = 0; upperBound > i; i++)
		{
			char tmpAlphaNum = charArray[i];
			final int modI = i % 5;

			switch (modI)
			{
			case 0:
				tmpAlphaNum = (char) (tmpAlphaNum ^ (char) 101);
				break;
			case 1:
				tmpAlphaNum = (char) (tmpAlphaNum ^ (char) 5);
				break;
			case 2:
				tmpAlphaNum = (char) (tmpAlphaNum ^ (char) 97);
				break;
			case 3:
				tmpAlphaNum = (char) (tmpAlphaNum ^ (char) 78);
				break;
			default:
				tmpAlphaNum = (char) (tmpAlphaNum ^ (char) 96);
				break;
			}
			charArray[i] = tmpAlphaNum;
		}

		String alphaNumericDecoded = new String(charArray);
		String alphaNumericNoSpaceDecoded = alphaNumericDecoded.intern();
		return alphaNumericNoSpaceDecoded;
	}
}
