/*
 * Shows a message in a plain text view built in code, with no layout resource. The text is read
 * from the starting intent's extras under a fixed key. WDWidgetProvider starts this activity with
 * the extras copied from the broadcast it received.
 */
package fr.pcsoft.wdjava.widget;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

public class WDWidgetErrorActivity extends Activity
{
	private static final String decodedString = decryptString("");

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		final FrameLayout layout = new FrameLayout(this);
		final TextView label = new TextView(this);

		final Bundle bun = getIntent().getExtras();
		// The text comes from the extras that WDWidgetProvider copied from its broadcast.
		label.setText(bun.getString(decodedString));

		layout.addView(label);

		setContentView(layout);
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
			int time = (((int) charArray[0]) ^ 0x1f);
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
				tmpAlphaNum = (char) (tmpAlphaNum ^ (char) 33);
				break;
			case 1:
				tmpAlphaNum = (char) (tmpAlphaNum ^ (char) 35);
				break;
			case 2:
				tmpAlphaNum = (char) (tmpAlphaNum ^ (char) 29);
				break;
			case 3:
				tmpAlphaNum = (char) (tmpAlphaNum ^ (char) 96);
				break;
			default:
				tmpAlphaNum = (char) (tmpAlphaNum ^ (char) 31);
				break;
			}
			charArray[i] = tmpAlphaNum;
		}

		String alphaNumericDecoded = new String(charArray);
		String alphaNumericNoSpaceDecoded = alphaNumericDecoded.intern();
		return alphaNumericNoSpaceDecoded;
	}
}
