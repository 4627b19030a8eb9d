/*
 * Checks that writing one page with PdfPageWriter puts the page's width and height into the
 * content stream. An anonymous PageSource gives the writer a shared ContentStream, ObjectCounter
 * and PageBuffer, the A4 size in points and zero offsets. The test then reads the stream bytes
 * back as text and looks for the two sizes side by side.
 */
package fr.pcsoft.wdjava.print.font;

import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The page object of a PDF document as the page writer writes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class PdfPageWriterTest
{
	@Test
	public void aPageIsWrittenWithItsWidthAndItsHeight() throws Exception
	{
		final ContentStream stream = new ContentStream();
		final ObjectCounter compteur = new ObjectCounter();
		final PageBuffer ressources = new PageBuffer();
		// an A4 page placed at the top of the sheet
		PageSource a4 = new PageSource()
		{
			public ContentStream getContentStream() { return stream; }
			public ObjectCounter getObjectCounter() { return compteur; }
			public PageBuffer getResources() { return ressources; }
			public double getWidth() { return 595.28; }
			public double getHeight() { return 841.89; }
			public double getX() { return 0; }
			public double getY() { return 0; }
			public double getLeft() { return 0; }
			public double getTop() { return 0; }
		};
		new PdfPageWriter(a4).writePage(a4);
		// ISO-8859-1 maps each byte to exactly one char, so the ASCII digits show up unchanged
		// whatever other bytes the stream holds.
		assertTrue(new String(stream.toByteArray(), StandardCharsets.ISO_8859_1).contains("595.28 841.89"));
	}
}
