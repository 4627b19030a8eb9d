/*
 * Writes a two-page PDF by hand into a temporary folder, opens it in a viewer control through
 * WDAPILecteurPDF, and checks the page count, page turning, forward and backward search,
 * highlighting and closing. Page rendering passes through loopers other than the main one, so
 * dessine drains them all before drawing the view into a 300x200 bitmap. The highlight check
 * compares three such bitmaps pixel by pixel: page 1, page 2, and page 2 with its highlight.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import fr.pcsoft.wdjava.api.WDAPILecteurPDF;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * A PDF viewer of a window (on the PDF library's stand-in) through the LecteurPDF* functions: opened, a page turned,
 * searched forwards and backwards, highlighted (the highlight covers the word found), closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WDChampLecteurPDFTest
{
	/**
	 * JUnit creates a fresh folder for each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	static class Fenetre extends FenetreEssai
	{
		/**
		 * Activity class for this window; getFenetre returns ouverte, inherited from FenetreEssai.
		 */
		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return ouverte;
			}
		}

		GWDPDF_Guide mWD_PDF_Guide;

		class GWDPDF_Guide extends WDChampLecteurPDF
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(Fenetre.this.getWDFenetreThis());
				super.setNom("PDF_Guide");
				super.setPositionInitiale(0, 0);
				super.setTailleInitiale(300, 200);
				super.terminerInitialisation();
			}
		}

		@Override
		protected void creerChamps()
		{
			mWD_PDF_Guide = new GWDPDF_Guide();
		}

		@Override
		public void initialiserObjet()
		{
			super.setNom("FEN_Guide");
			mWD_PDF_Guide.initialiserObjet();
			super.ajouter("PDF_Guide", mWD_PDF_Guide);
			super.terminerInitialisation();
		}
	}

	/**
	 * Builds one content stream object with two lines of 12-point text: the first at (20, 360),
	 * the second 20 points lower. /Length is flux.length(), which equals the byte count only
	 * because every character is written as one ISO-8859-1 byte. texte and suite go inside PDF
	 * parentheses, so they must not contain unbalanced parentheses.
	 */
	private static String page(int contenu, String texte, String suite)
	{
		String flux = "BT /F1 12 Tf 20 360 Td (" + texte + ") Tj 0 -20 Td (" + suite + ") Tj ET";
		return contenu + " 0 obj << /Length " + flux.length() + " >>\nstream\n" + flux + "\nendstream\nendobj\n";
	}

	@Test
	public void leLecteurOuvreTourneEtChercheUnDocument() throws Exception
	{
		// Object 1 is the catalog; object 2 lists pages 3 and 5 with a 300x400 point MediaBox;
		// each page points to its content object, 4 or 6. "Quebec" appears once per page: in
		// "Vieux-Quebec" on page 1's second line and at the end of page 2's first line.
		String pdf = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
			+ "2 0 obj << /Type /Pages /Kids [3 0 R 5 0 R] /Count 2 /MediaBox [0 0 300 400] >> endobj\n"
			+ "3 0 obj << /Type /Page /Parent 2 0 R /Contents 4 0 R >> endobj\n" + page(4, "Bienvenue au Chateau Frontenac, ", "Vieux-Quebec")
			+ "5 0 obj << /Type /Page /Parent 2 0 R /Contents 6 0 R >> endobj\n" + page(6, "Bienvenue au Chateau Frontenac, Quebec", "fin de page")
			+ "trailer << /Root 1 0 R >>\n%%EOF\n";
		File fichier = dossier.newFile("guide.pdf");
		// Written in ISO-8859-1 so that the /Length values computed in page match the bytes on
		// disk.
		Files.write(fichier.toPath(), pdf.getBytes(StandardCharsets.ISO_8859_1));

		Fenetre fenetre = new Fenetre();
		FenetreEssai.ouvrir(fenetre);
		WDChampLecteurPDF lecteur = fenetre.mWD_PDF_Guide;
		View vue = lecteur.getView();
		// Gives the view its 300x200 size; without a layout there is nothing to render the pages
		// into.
		vue.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		vue.layout(0, 0, 300, 200);

		assertTrue(WDAPILecteurPDF.lecteurPDFOuvre(lecteur, new WDChaine(fichier.getPath())).getBoolean());
		ShadowLooper.idleMainLooper();
		assertEquals(2, lecteur.getProp(EWDPropriete.PROP_NOMBREPAGE).getInt());
		// Page numbers are 1-based; opening shows page 1.
		assertEquals(1, lecteur.getProp(EWDPropriete.PROP_NUMEROPAGEAFFICHEE).getInt());
		Bitmap debut = dessine(vue);

		// Shows page 2; the rendering taken next becomes ligne, compared against debut further
		// down.
		WDAPILecteurPDF.lecteurPDFTournePage(lecteur, 2, 0);
		assertEquals(2, lecteur.getProp(EWDPropriete.PROP_NUMEROPAGEAFFICHEE).getInt());
		Bitmap ligne = dessine(vue);

		// "Quebec" is on both pages: from the second page the search finds it there, then (backwards) on the first one
		assertTrue(WDAPILecteurPDF.lecteurPDFRecherchePremier(lecteur, "quebec").getBoolean());
		assertEquals(2, lecteur.getProp(EWDPropriete.PROP_NUMEROPAGEAFFICHEE).getInt());
		assertFalse(WDAPILecteurPDF.lecteurPDFRechercheSuivant(lecteur).getBoolean());
		assertTrue(WDAPILecteurPDF.lecteurPDFRecherchePrecedent(lecteur).getBoolean());
		assertEquals(1, lecteur.getProp(EWDPropriete.PROP_NUMEROPAGEAFFICHEE).getInt());
		assertFalse(WDAPILecteurPDF.lecteurPDFRecherchePremier(lecteur, "quebec", 1).getBoolean());
		// Returns 2 here, which is the number of times "Quebec" occurs in the document.
		assertEquals(2, WDAPILecteurPDF.lecteurPDFSurligne(lecteur, "Quebec", new WDEntier4(0xFF0000), 1).getInt());

		// page 2 (300 points wide) fills the view (300 pixels) from its top left corner; the text is grey, the highlight
		// coloured. The first line of page 1 is the first line of page 2 without its last word, "Quebec": the pixels of
		// that line (above y = 47) that differ between the two pages are the word's glyphs as drawn
		WDAPILecteurPDF.lecteurPDFTournePage(lecteur, 2, 0);
		Bitmap image = dessine(vue);
		Rect surligne = new Rect(), mot = new Rect();
		// The text is drawn in grey, so its red, green and blue channels are equal; any pixel
		// where they differ belongs to the highlight, and surligne grows to the bounding box of
		// all such pixels.
		for (int x = 0; x < 300; x++)
			for (int y = 0; y < 200; y++)
			{
				int pixel = image.getPixel(x, y);
				if (Color.red(pixel) != Color.green(pixel) || Color.green(pixel) != Color.blue(pixel))
					surligne.union(x, y, x + 1, y + 1);
			}
		// encre counts dark pixels (red below 160) that differ between the page 2 and page 1
		// renderings; couverte counts those that also fall inside the highlight box.
		int encre = 0, couverte = 0;
		for (int x = 0; x < 300; x++)
			for (int y = 0; y < 47; y++)
				if (ligne.getPixel(x, y) != debut.getPixel(x, y) && Color.red(ligne.getPixel(x, y)) < 160)
				{
					// mot grows to the bounding box of the word's glyph pixels; it is used only in
					// the failure messages.
					mot.union(x, y, x + 1, y + 1);
					encre++;
					if (surligne.contains(x, y)) couverte++;
				}
		// Makes sure the word was really found in the pixels; with no ink, the coverage check
		// below would pass trivially as 0 >= 0.
		assertTrue(encre > 50);
		// Integer arithmetic: with 200 ink pixels, at least 190 must lie in the highlight.
		assertTrue("glyphs " + mot + ", highlight " + surligne, couverte >= encre * 95 / 100);
		// The highlight may reach at most 3 pixels past the glyphs on each side.
		assertTrue("glyphs " + mot + ", highlight " + surligne, surligne.left >= mot.left - 3 && surligne.right <= mot.right + 3);

		WDAPILecteurPDF.lecteurPDFFerme(lecteur);
		// Closing leaves the viewer with no pages.
		assertEquals(0, lecteur.getProp(EWDPropriete.PROP_NOMBREPAGE).getInt());
	}

	/** The view drawn once the pages shown are rendered (on the viewer's render thread, then the main thread). */
	private static Bitmap dessine(View vue)
	{
		// Two rounds so that work sent from the main thread to the render thread, and the results
		// sent back, are both processed; the final idleMainLooper handles what the last round
		// posted.
		for (int tour = 0; tour < 2; tour++)
		{
			ShadowLooper.idleMainLooper();
			for (Looper looper : ShadowLooper.getAllLoopers())
				if (looper != Looper.getMainLooper()) Shadows.shadowOf(looper).idle();
		}
		ShadowLooper.idleMainLooper();
		Bitmap image = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		vue.draw(new Canvas(image));
		return image;
	}
}
