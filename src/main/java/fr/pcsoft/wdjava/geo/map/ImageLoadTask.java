/*
 * Loads a bitmap from the URL held by a BitmapDownloadTask on whatever thread runs it, then hands
 * that task either the bitmap or the IOException that stopped the load.
 */
package fr.pcsoft.wdjava.geo.map;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.ui.image.ImageLoader;

import java.io.IOException;

class ImageLoadTask implements Runnable
{
  final BitmapDownloadTask  bitmapDownloadTask;
  
  ImageLoadTask(BitmapDownloadTask componentNumber)
  {
    this.bitmapDownloadTask = componentNumber;
  }
  
  @Override
  public void run()
  {
    try
    {
      Bitmap e = ImageLoader.loadBitmap(this.bitmapDownloadTask.strUrl, ImageLoader.getDefaultOptions());
      this.bitmapDownloadTask.onBitmapLoaded(e);
    }
    catch (IOException e1)
    {
      // Only IOException is caught, so any other exception from loading leaves run without
      // notifying the task.
      this.bitmapDownloadTask.onLoadError(e1);
    }
  }
}
