/*
 * Handles the confirming click of an error report dialog. If the checkbox is ticked, it builds an
 * intent carrying the report text, the screenshot URI when one was recorded, the developer email
 * in a one-element array when non-empty, and a message formatted with the app name, and opens a
 * chooser only if at least one activity resolves it. Whatever the checkbox state, it then saves
 * that state and the developer email to the default preferences, dismisses the dialog and
 * terminates the application.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.CheckBox;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.erreur.report.ReportData;
import fr.pcsoft.wdjava.core.erreur.report.ReportKey;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.List;

class ErrorReportSendClickListener implements DialogInterface.OnClickListener {

    final WDMsgBoxManagerImpl outer;

    final CheckBox cbSendReport;

    final ReportData errorReport;
    final String devEmail;
    final String appName;
    final AlertDialog alertDialog;

    /**
     * Ten entries built at class load: index 2 is the intent action, 4 the MIME type, 0, 3, 5 and
     * 6 intent extras, 1 and 7 preference keys, 8 and 9 MessageFormatter ids.
     */
    private static final String[] STRINGS = new String[]{decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))};

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (this.cbSendReport.isChecked()) {
            Intent emailIntent = new Intent();
            emailIntent.setAction(STRINGS[2]);
            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String report = this.errorReport.getValue(ReportKey.SCREENSHOT_PATH);
            // The screenshot extra is added only when StringUtils reports the recorded path as
            // non-empty.
            if (!StringUtils.isEmpty(report)) {
                emailIntent.putExtra(STRINGS[6], Uri.parse(report));
            }
            emailIntent.putExtra(STRINGS[5], this.errorReport.toString());
            String chooser_title = MessageFormatter.getMessage(STRINGS[9]);
            emailIntent.setType(STRINGS[4]);
            // With an empty developer email the array extra is left out entirely rather than sent
            // empty.
            if (!StringUtils.isEmpty(this.devEmail)) {
                emailIntent.putExtra(STRINGS[0], new String[]{this.devEmail});
            }
            emailIntent.putExtra(STRINGS[3], MessageFormatter.getMessage(STRINGS[8], this.appName));
            // MATCH_DEFAULT_ONLY lookup; if no activity matches, no chooser opens and nothing is
            // sent, yet the method still goes on to save preferences and terminate.
            List<ResolveInfo> list = ApplicationRuntime2.getInstance().getPackageManager().queryIntentActivities(emailIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list != null && !list.isEmpty()) {
                // The chooser starts from the dialog's context and uses the title formatted from
                // index 9.
                this.alertDialog.getContext().startActivity(Intent.createChooser(emailIntent, chooser_title));
            }
        }
        // Reached on every click, ticked or not; commit writes synchronously, so the values are
        // stored before terminate runs.
        SharedPreferences.Editor editor = ApplicationRuntime2.getInstance().getDefaultPreferences().edit();
        editor.putBoolean(STRINGS[1], this.cbSendReport.isChecked());
        editor.putString(STRINGS[7], this.devEmail);
        editor.commit();
        dialog.dismiss();
        // The application ends after every click, whether or not a report was sent.
        ApplicationRuntime2.getInstance().terminate(false);
    }

    ErrorReportSendClickListener(WDMsgBoxManagerImpl impl, CheckBox cbSendReport, ReportData errorReport, String devEmail, String appName, AlertDialog alertDialog)
    {
        this.outer = impl;
        this.cbSendReport = cbSendReport;
        this.errorReport = errorReport;
        this.devEmail = devEmail;
        this.appName = appName;
        this.alertDialog = alertDialog;
    }

    private static char[] toChars(String text)
    {
        // Only a single-character input gets this extra XOR before decode; empty and longer inputs
        // pass through unchanged.
        char[] c = text.toCharArray();
        if (c.length == 1)
            c[0] = (char) (c[0] ^ 68);
        return c;
    }

    // Reverses the XOR masking applied to the string table
    private static String decode(char[] c)
    {
        int length = c.length;
        for (int i = 0; length > i; i++) {
            // The nested conditional picks one of five keys by i % 5, the same five-position cycle
            // as the other masked tables.
            c[i] = (char) (c[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 68 : 103 : 58 : 18 : 77));
        }
        return new String(c).intern();
    }
}
