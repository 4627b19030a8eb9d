/*
 * Reads the intent's data URI, starts a print job named after it, and finishes at once; when the
 * print system asks for the content, the adapter copies the URI's bytes unchanged into the file it
 * is given.
 */
package fr.pcsoft.wdjava.print;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prints the document its intent gives (data URI and MIME type, from CloudPrinter.printDocument): hands it to the
 * system's print screen as it is, then closes.
 */
public class WDCloudPrintActivity extends Activity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Uri document = getIntent().getData();
    android.print.PrintManager printManager = (android.print.PrintManager) getSystemService(Context.PRINT_SERVICE);
    // With no URI or no print service nothing is printed, but the activity still finishes.
    if (document != null && printManager != null)
    {
      // When the URI has no last path segment, the whole URI string names the job.
      String name = document.getLastPathSegment() != null ? document.getLastPathSegment() : document.toString();
      printManager.print(name, new DocumentAdapter(document, name), null);
    }
    finish();
  }

  /** Copies the document to the print system's file. */
  private final class DocumentAdapter extends PrintDocumentAdapter
  {
    private final Uri document;
    private final String name;

    DocumentAdapter(Uri _document, String _name)
    {
      document = _document;
      name = _name;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras)
    {
      // The page count is left unknown and true tells the print system the layout changed, so the
      // content is always written again.
      callback.onLayoutFinished(new PrintDocumentInfo.Builder(name).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback)
    {
      try (InputStream in = getContentResolver().openInputStream(document); OutputStream out = new FileOutputStream(destination.getFileDescriptor()))
      {
        byte[] buffer = new byte[8192];
        // Copies 8192 bytes at a time until the input gives no more.
        for (int n; (n = in.read(buffer)) > 0;)
        {
          out.write(buffer, 0, n);
        }
        // All pages are reported written whatever range was asked, since the document is passed on
        // whole.
        callback.onWriteFinished(new PageRange[] { PageRange.ALL_PAGES });
      }
      catch (IOException e)
      {
        // A read or write failure fails the print job with the exception's message.
        DebugLog.logException(e);
        callback.onWriteFailed(e.getMessage());
      }
    }
  }
}
