/*
 * Wraps a bitmap download in an AsyncOperation: doWork starts a new thread running an
 * ImageLoadTask given this task, and onBitmapLoaded or onLoadError pass the outcome to postResult
 * or postError.
 */
package fr.pcsoft.wdjava.geo.map;

import java.io.IOException;
import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.utils.AsyncOperation;

final class BitmapDownloadTask extends AsyncOperation<Bitmap>
{
	final String strUrl;
	
	BitmapDownloadTask(String pUrl)
	{
		strUrl = pUrl;
	}

	@Override
	protected void doWork()
	{
		new Thread(new ImageLoadTask(this)).start();
	}

	void onBitmapLoaded(Bitmap bitmap)
	{
		postResult(bitmap);
	}

	void onLoadError(IOException erreur)
	{
		postError(erreur);
	}
}
