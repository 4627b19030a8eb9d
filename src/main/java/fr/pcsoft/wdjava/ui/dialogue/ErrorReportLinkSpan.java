/*
 * Clickable text span that opens WDErrorReportActivity when tapped. It first serializes the report
 * to JSON; if that throws, it logs the error and returns without starting anything. Otherwise it
 * fills an intent with the JSON, the report's plain text, its screenshot path, a message formatted
 * with the app name and the main project's email address, then starts the activity from the
 * context stored at construction.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.report.ReportData;
import fr.pcsoft.wdjava.core.erreur.report.ReportKey;
import fr.pcsoft.wdjava.core.erreur.report.WDErrorReportActivity;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import org.json.JSONException;

class ErrorReportLinkSpan extends ClickableSpan {
	final WDMsgBoxManagerImpl outer;
	/**
	 * Seven entries built once at class load: indexes 0, 1, 2, 5 and 6 name intent extras, 3 is
	 * the MessageFormatter id and 4 is the log text, so reordering entries moves values under
	 * different extras.
	 */
	private static final String[] STRINGS = new String[]{decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))};
	final ReportData errorReport;
	final Context context;

	@Override
	public void onClick(View view) {
		String report = null;

		try {
			report = this.errorReport.toJson();
		} catch (JSONException e) {
			// A report that cannot become JSON ends the click here, so no extras are built and no
			// activity starts.
			DebugLog.log(STRINGS[4], e);
			return;
		}

		ApplicationRuntime2 app = ApplicationRuntime2.getInstance();
		Intent intent = new Intent(this.context, WDErrorReportActivity.class);
		intent.putExtra(STRINGS[5], report);
		intent.putExtra(STRINGS[2], this.errorReport.toString());
		intent.putExtra(STRINGS[0], this.errorReport.getValue(ReportKey.SCREENSHOT_PATH));
		intent.putExtra(STRINGS[1], MessageFormatter.getMessage(STRINGS[3], app.getAppName()));
		intent.putExtra(STRINGS[6], app.getMainProject().getAdresseEmail());
		intent.setFlags(276824064);
		// The context given at construction is used rather than the clicked view's.
		this.context.startActivity(intent);
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		super.updateDrawState(paint);
	}

	ErrorReportLinkSpan(WDMsgBoxManagerImpl impl, ReportData errorReport, Context context) {
		this.outer = impl;
		this.errorReport = errorReport;
		this.context = context;
	}

	// Reverses the XOR masking applied to the string table
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; i < length; ++i) {
			char c = chars[i];
			char key;
			// The key repeats with period five on the index, so the same character is unmasked
			// differently at positions 0 and 5.
			switch (i % 5) {
				case 0:
					key = ':';
					break;
				case 1:
					key = 20;
					break;
				case 2:
					key = '_';
					break;
				case 3:
					key = '{';
					break;
				default:
					key = ',';
			}

			chars[i] = (char) (c ^ key);
		}

		// Interning makes equal decoded strings share a single instance.
		return (new String(chars)).intern();
	}

	/**
	 * Only a single-character input gets this extra XOR before decode; empty and longer inputs
	 * pass through unchanged.
	 */
	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 44);
		}

		return chars;
	}
}
