package fr.pcsoft.wdjava.ui.champs.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampAbsoluteLayout;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDChampLecteurPDFTest
{
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	static class Fenetre extends WDFenetre
	{
		@Override
		public WDProjet getProjet()
		{
			return null;
		}

		@Override
		public IWDEnsembleElement getEnsemble()
		{
			return null;
		}

		@Override
		protected void creerChamps()
		{
		}
	}

	private static String page(int contenu, String texte)
	{
		String flux = "BT /F1 12 Tf 20 360 Td (" + texte + ") Tj 0 -20 Td (fin de page) Tj ET";
		return contenu + " 0 obj << /Length " + flux.length() + " >>\nstream\n" + flux + "\nendstream\nendobj\n";
	}

	@Test
	public void viewerOpensPagesAndSearchesADocument() throws Exception
	{
		String pdf = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
			+ "2 0 obj << /Type /Pages /Kids [3 0 R 5 0 R] /Count 2 /MediaBox [0 0 300 400] >> endobj\n"
			+ "3 0 obj << /Type /Page /Parent 2 0 R /Contents 4 0 R >> endobj\n" + page(4, "Bienvenue au Vieux-Quebec")
			+ "5 0 obj << /Type /Page /Parent 2 0 R /Contents 6 0 R >> endobj\n" + page(6, "Chateau Frontenac, Quebec")
			+ "trailer << /Root 1 0 R >>\n%%EOF\n";
		File fichier = dossier.newFile("guide.pdf");
		Files.write(fichier.toPath(), pdf.getBytes(StandardCharsets.ISO_8859_1));

		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(activite);
		WDChampLecteurPDF lecteur = new WDChampLecteurPDF();
		lecteur.setFenetre(new Fenetre());
		lecteur.setNom("PDF_Guide");
		lecteur.setPositionInitiale(0, 0);
		lecteur.setTailleInitiale(300, 200);
		lecteur.terminerInitialisation();
		ChampAbsoluteLayout racine = new ChampAbsoluteLayout(activite);
		racine.addView(lecteur.getCompConteneur());
		activite.setContentView(racine);
		View vue = lecteur.getView();
		vue.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		vue.layout(0, 0, 300, 200);

		lecteur.openDocument(new WDChaine(fichier.getPath()), "", false);
		ShadowLooper.idleMainLooper();
		assertEquals(2, lecteur.getProp(EWDPropriete.PROP_NOMBREPAGE).getInt());
		assertEquals(1, lecteur.getProp(EWDPropriete.PROP_NUMEROPAGEAFFICHEE).getInt());

		lecteur.getView().goToPage(1, true);
		assertEquals(2, lecteur.getProp(EWDPropriete.PROP_NUMEROPAGEAFFICHEE).getInt());

		// "Quebec" is on both pages: from the second page the search finds it there, then (backwards) on the first one
		assertTrue(lecteur.searchFirst("quebec", 0));
		assertEquals(2, lecteur.getProp(EWDPropriete.PROP_NUMEROPAGEAFFICHEE).getInt());
		assertFalse(lecteur.searchNext());
		assertTrue(lecteur.searchPrevious());
		assertEquals(1, lecteur.getProp(EWDPropriete.PROP_NUMEROPAGEAFFICHEE).getInt());
		assertFalse(lecteur.searchFirst("quebec", 1));
		assertEquals(2, lecteur.highlightText("Quebec", 1, 0xFF0000));

		lecteur.closeDocument();
		assertEquals(0, lecteur.getProp(EWDPropriete.PROP_NOMBREPAGE).getInt());
	}
}
