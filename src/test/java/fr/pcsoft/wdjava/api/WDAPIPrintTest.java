/*
 * Tests the print functions through their output. One output is a PDF file under the app's files
 * directory, read as ISO-8859-1. The other is the intents the current activity starts for the
 * system print screen. setUp calls iRaz before each test so that destination, font and page state
 * do not carry over. Report printing is checked through the error it raises, seen in
 * ErreurDetectee and in the text of erreurInfo.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.etat.WDEtat;
import fr.pcsoft.wdjava.print.WDCloudPrintActivity;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * iDestination, iCreePolice, iImprime (in the standard fonts' WinAnsiEncoding), iCadre, iFinImprime on the print
 * engine's stand-in: a PDF file, or the printer through the system's print screen; iImprimeEtat raises the error of
 * the report engine, which is not rebuilt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIPrintTest {
	@Before
	public void setUp() {
		WDAPIPrint.iRaz();
	}

	/**
	 * ISO-8859-1 maps each byte 0–255 to the char with the same code, so string indices equal byte
	 * offsets in the file, which the cross-reference check relies on.
	 */
	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1);
	}

	@Test
	public void writesThePrintedTextAndFrameToAPdfFileWhoseCrossReferencesPointAtItsObjects() throws Exception {
		File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "etat.pdf");
		// Destination 3 with a path sends the job to the PDF file read below.
		WDAPIPrint.iDestination(3, pdf.getPath());
		// The colour 0x0000FF comes out as fill colour 1.00 0.00 0.00 (red), and Times New Roman
		// with style 1 is written as the standard /Times-Bold font.
		WDAPIPrint.iCreePolice(14, 0x0000FF, 1, "Times New Roman");
		// Characters outside Latin-1 become their single WinAnsiEncoding byte, and the parentheses
		// are escaped with backslashes inside the PDF string.
		WDAPIPrint.iImprime("Œuvre (Québec) : 12 € — d’art", true);
		WDAPIPrint.iCadre(10, 30, 50, 20, 1, 0, 0, 0xCCCCCC, 0, 15);
		WDAPIPrint.iFinImprime();

		String document = read(pdf.getPath());
		assertEquals(pdf.getPath(), WDAPIPrint.iDernierFichier().getString());
		assertTrue(document.startsWith("%PDF-1.4"));
		assertTrue(document.contains("/BaseFont /Times-Bold"));
		// WinAnsiEncoding: Œ 0x8C, € 0x80, — 0x97, ’ 0x92
		assertTrue(document.contains("(\u008Cuvre \\(Qu\u00e9bec\\) : 12 \u0080 \u0097 d\u0092art) Tj"));
		assertTrue(document.contains("1.00 0.00 0.00 rg"));
		// The table gives an entry count and the free entry 0, then one 10-digit byte offset per
		// object; offset i must point at "i+1 0 obj", so any byte miscounted before an object
		// fails the loop.
		Matcher xref = Pattern.compile("xref\n0 (\\d+)\n0000000000 65535 f \n((?:\\d{10} 00000 n \n)+)").matcher(document);
		assertTrue(xref.find());
		String[] offsets = xref.group(2).split("\n");
		// Entry 0 is the free entry, so a count of 6 lists 5 object offsets.
		assertEquals(Integer.parseInt(xref.group(1)) - 1, offsets.length);
		for (int i = 0; i < offsets.length; i++) {
			assertTrue(document.startsWith((i + 1) + " 0 obj", Integer.parseInt(offsets[i].substring(0, 10))));
		}
	}

	@Test
	public void aReportRaisesTheErrorThatThereIsNoReportEngine() {
		WDEtat etat = new WDEtat() {
			@Override
			protected int getIdWDE() {
				return 1;
			}
		};
		// Printing the report returns null and sets the error flag, whose text names the report
		// engine.
		assertNull(WDAPIEtat.iImprimeEtat(etat));
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
		assertTrue(WDAPIVM.erreurInfo().getString().contains("moteur d'\u00e9tats"));
	}

	@Test
	public void aReportQueryOnAConnectionWithNoSourceRaisesTheReportEnginesError() {
		WDEtat etat = new WDEtat() {
			@Override
			protected int getIdWDE() {
				return 1;
			}
		};
		// Initialising a report query on connection 1 fails in the same way, with the same error
		// text.
		WDAPIEtat.iInitRequeteEtatConnexion(etat, new WDEntier4(1));
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
		assertTrue(WDAPIVM.erreurInfo().getString().contains("moteur d'\u00e9tats"));
	}

	@Test
	public void breaksThePageWhenTheTextReachesTheBottomMarginUnlessAskedNotTo() throws Exception {
		File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pages.pdf");
		WDAPIPrint.iDestination(3, pdf.getPath());
		// 70 lines with page breaks allowed run past the bottom margin, so printing ends on page
		// 2.
		for (int i = 0; i < 70; i++) {
			WDAPIPrint.iImprime("ligne " + i, true);
		}
		assertEquals(2, WDAPIPrint.iNumPage().getInt());
		// With false, 70 more lines stay on page 2, and the finished file has two pages (/Count
		// 2).
		for (int i = 0; i < 70; i++) {
			WDAPIPrint.iImprime("ligne " + i, false);
		}
		assertEquals(2, WDAPIPrint.iNumPage().getInt());
		WDAPIPrint.iFinImprime();
		assertTrue(read(pdf.getPath()).contains("/Count 2"));
	}

	@Test
	public void sendsThePageOrAPdfFileToTheSystemPrintScreen() throws Exception {
		Activity fenetre = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(fenetre);
		try {
			// With no destination set, iFinImprime starts WDCloudPrintActivity from the current
			// activity with an application/pdf intent whose data is the printed file.
			WDAPIPrint.iImprime("Bonjour", true);
			WDAPIPrint.iFinImprime();
			Intent impression = shadowOf(fenetre).getNextStartedActivity();
			assertEquals(WDCloudPrintActivity.class.getName(), impression.getComponent().getClassName());
			assertEquals("application/pdf", impression.getType());
			assertTrue(read(impression.getData().getPath()).contains("(Bonjour) Tj"));
			// Creating the print activity from that intent checks that it starts with it.
			Robolectric.buildActivity(WDCloudPrintActivity.class, impression).create();

			// iImprimePDF sends an existing file the same way, and the new intent carries that
			// file's path.
			assertTrue(WDAPIPrint.iImprimePDF(impression.getData().getPath()).getBoolean());
			Intent document = shadowOf(fenetre).getNextStartedActivity();
			assertEquals(WDCloudPrintActivity.class.getName(), document.getComponent().getClassName());
			assertEquals(impression.getData().getPath(), document.getData().getPath());
		} finally {
			ActivityProvider.oublier(fenetre);
		}
	}
}
