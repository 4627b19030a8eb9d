/*
 * Opens a PDF on a background thread and reports the result to a PdfCallback on the UI thread.
 * doInBackground keeps any LoadException in loadError and returns null. onPostExecute reads that
 * field together with the returned document to choose between onLoaded and onError.
 */
package fr.pcsoft.wdjava.pdf;

import android.os.AsyncTask;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class PageLoadTask extends AsyncTask<PdfSource, Void, PdfDocument>
{
  private PdfCallback                           callback   = null;
  private                        	  					LoadException               loadError  = null;

  public PageLoadTask(PdfCallback _callback)
  {
    this.callback = _callback;
  }

  @Override
  protected void onPostExecute(PdfDocument _document)
  {
    DebugLog.assertFalse((_document == null) && (loadError == null), assertMessage);

    if (_document != null && loadError == null)
    {
      callback.onLoaded(_document);
    }
    else
    {
      // Also reached when both are null, in which case onError receives null.
      callback.onError(loadError);
    }
  }

  @Override
  protected PdfDocument doInBackground(PdfSource... _params)
  {
    try
    {
      // Only the first source is read, so calling execute with no argument throws
      // ArrayIndexOutOfBoundsException.
      return PdfLoader.open(_params[0]);
    }
    catch (LoadException exception)
    {
      loadError = exception;
      return null;
    }
  }
  
	private static final String assertMessage = decrypt(toCharArray(""));

	private static String decrypt(char[] chars) {
		for (int i = 0, j = chars.length; j > i; i++) {
			int mask;

			switch (i % 5) {
			case 0:
				mask = 124;
				break;
			case 1:
				mask = 115;
				break;
			case 2:
				mask = 109;
				break;
			case 3:
				mask = 29;
				break;
			default:
				mask = 7;
			}

			chars[i] ^= mask;
		}

		return new String(chars).intern();
	}

	private static char[] toCharArray(String string) {
		char[] chars = string.toCharArray();

		if (chars.length == 1) {
			chars[0] ^= 7;
		}

		return chars;
	}
}
