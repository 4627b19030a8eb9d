/*
 * Renders one slice of a page into a new Bitmap through WDPDFium and stores it on the slice, so
 * RenderHandler can hand it to the main thread. The target size is fixed when the task is built.
 * Rendering borrows the layout's shared bounds and matrix, so it runs under the layout's static
 * lock.
 */
package fr.pcsoft.wdjava.pdf;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * A task that renders a slice of a page onto a bitmap.
 */
final class RenderTask
{
	private static final String tag = decodeString(toKeyChars(""));

	final PageLayout layout;
	BitmapTile slice;
	private int width;
	private int height;

	RenderTask(PageLayout layout, BitmapTile slice, float renderWidth, float renderHeight)
	{
		this.layout = layout;
		this.slice = slice;
		// Fractional sizes are rounded to whole pixels; for example 100.6 by 50.4 gives a 101 by
		// 50 bitmap.
		this.width = Math.round(renderWidth);
		this.height = Math.round(renderHeight);
	}

	/**
	 * Renders the slice onto a Bitmap.
	 *
	 * @throws RenderException
	 *     If a rendering error occurs.
	 */
	void renderSlice() throws RenderException
	{
		// The lock serialises every task that writes to the shared layout.bounds and
		// layout.matrix, and also covers the page open and native render.
		synchronized(PageLayout.lock)
		{
			PdfPage pdfPage = this.layout.getPage(this.slice.getPageIndex());
			DebugLog.assertNotNull(pdfPage, tag);

			pdfPage.openPage();
			// On a zero or negative size, or a page that did not open, the method returns without
			// a bitmap, so RenderHandler posts nothing for this slice.
			if (this.width <= 0 || this.height <= 0 || !pdfPage.isOpened())
				return;
			// RGB_565 has no alpha channel and uses half the memory of ARGB_8888.
			final Bitmap bitmap = Bitmap.createBitmap(this.width, this.height, this.layout.document.enabled ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
			this.layout.bounds.set(0, 0, this.width, this.height);
			if (this.slice.getSliceRect() != null)
			{
				// The bounds object represent now the portion of the viewport we need to draw (sub-image)
				this.layout.matrix.reset();
				// The slice rect is in fractions of the render size. For left 0.5, top 0, width
				// 0.5, height 0.5 at 200 by 400, translating gives (-100, 0, 100, 400) and scaling
				// by 2 gives (-200, 0, 200, 800). The page is then drawn at 400 by 800, offset so
				// the bitmap shows its top-right quarter.
				this.layout.matrix.postTranslate(-this.slice.getSliceRect().getLeft() * this.width, -this.slice.getSliceRect().getTop() * this.height);
				this.layout.matrix.postScale(1.0F / this.slice.getSliceRect().getWidth(), 1.0F / this.slice.getSliceRect().getHeight());
				this.layout.matrix.mapRect(this.layout.bounds);
			}
			try
			{
				WDPDFium.renderPage(pdfPage.getHandle(), bitmap, Math.round(this.layout.bounds.left), Math.round(this.layout.bounds.top), Math.round(layout.bounds.width()), Math.round(layout.bounds.height()));
			}
			catch (final WDJNIException e)
			{
				throw new RenderException(e);
			}
			// The bitmap is attached only after a successful render; on a native error the
			// exception leaves the slice unchanged.
			this.slice.setBitmap(bitmap);
		}
	}

	/**
	 * Each character is XORed with a key picked by its position modulo 5, and the result is
	 * interned.
	 */
	private static String decodeString(char[] str)
	{
		final int ln = str.length;
		for(int i = 0; ln > i; i++)
		{
			final int key;
			switch(i % 5)
			{
				case 0: key = 27; break;
				case 1: key = 40; break;
				case 2: key = 11; break;
				case 3: key = 9; break;
				default: key = 126; break;
			}
			str[i] = (char)(str[i] ^ key);
		}
		return new String(str).intern();
	}

	private static char[] toKeyChars(String str)
	{
		final char[] b = str.toCharArray();
		if(b.length == 1)
			b[0] ^= 126;
		return b;
	}
}
