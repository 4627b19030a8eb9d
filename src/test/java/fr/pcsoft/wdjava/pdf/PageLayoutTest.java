/*
 * Opens a two-page PDF from memory through WDPDFium, lays it out with PageLayout for a 300 by 200
 * view, and checks that the maximum page width and the maximum page height are each taken over all
 * pages.
 */
package fr.pcsoft.wdjava.pdf;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The pages of a PDF document laid out for a viewer (on the PDF library's stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class PageLayoutTest
{
	@Test
	public void theMaximumPageHeightIsTheTallestPagesEvenWhenAnotherPageIsWider() throws Exception
	{
		// Page 3 is 600 wide and 300 high, and page 4 is 300 wide and 800 high, so the widest page
		// and the tallest page differ.
		String pdf = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
			+ "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n"
			+ "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 600 300] >> endobj\n"
			+ "4 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 300 800] >> endobj\n"
			+ "trailer << /Root 1 0 R >>\n%%EOF\n";
		PageLayout pages = new PageLayout(new PdfDocument(WDPDFium.openMemoryDocument(pdf.getBytes(StandardCharsets.ISO_8859_1), null)),
				Looper.getMainLooper(), null);
		RenderOptions options = new RenderOptions();
		// The view size is set before setDocument, which lays out the pages with these options.
		options.size = new WDGraphicObjects.Size(300, 200);
		pages.setDocument(options);
		// The width maximum, 600, comes from the first page and the height maximum, 800, from the
		// second, so neither comes from a single page's size.
		assertEquals(600f, pages.getMaxPageWidth(), 0f);
		assertEquals(800f, pages.getMaxPageHeight(), 0f);
	}
}
