package fr.pcsoft.wdjava.core.erreur.report;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows an error report that the error dialog hands over in the extras of its intent: each text as a line (its
 * name and its value), a screenshot file as its image.
 */
public class WDErrorReportActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<ReportItem> items = new ArrayList<ReportItem>();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String cle : extras.keySet()) {
				Object valeur = extras.get(cle);
				if (valeur == null) {
					continue;
				}
				String texte = valeur.toString();
				String chemin = texte.startsWith("file://") ? texte.substring(7) : texte;
				if (new File(chemin).isFile()) {
					items.add(new ReportScreenshotItem(chemin));
				} else {
					items.add(new ReportDetailItem(cle, texte));
				}
			}
		}
		ListView liste = new ListView(this);
		liste.setAdapter(new ReportListAdapter(this, items));
		setContentView(liste);
	}
}
