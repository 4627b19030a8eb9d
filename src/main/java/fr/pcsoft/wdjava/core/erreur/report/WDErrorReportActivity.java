package fr.pcsoft.wdjava.core.erreur.report;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows an error report that the error dialog hands on in its start intent: the text of each of its extras.
 */
public class WDErrorReportActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder texte = new StringBuilder();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String cle : extras.keySet()) {
				Object valeur = extras.get(cle);
				if (valeur != null) {
					texte.append(valeur).append('\n');
				}
			}
		}
		TextView vue = new TextView(this);
		vue.setText(texte);
		ScrollView defilement = new ScrollView(this);
		defilement.addView(vue);
		setContentView(defilement);
	}
}
