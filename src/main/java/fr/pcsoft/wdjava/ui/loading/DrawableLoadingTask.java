package fr.pcsoft.wdjava.ui.loading;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ParamsLayoutAbsolu;
import fr.pcsoft.wdjava.ui.image.ImageLoader;

/**
 * Loads an image (its name, as a control's value gives it) in the background while a progress wheel turns where
 * the image will show (attachBar places it in the view, layoutBar sizes it).
 */
public abstract class DrawableLoadingTask extends AsyncTask<String, Void, Drawable>
{
	private final LoadingCallback callback;
	private final Context context;
	private ProgressBar barre = null;

	protected DrawableLoadingTask(LoadingCallback callback)
	{
		this.callback = callback;
		context = ActivityProvider.getCurrentContext();
	}

	public abstract void attachBar(ProgressBar barre);

	public abstract void layoutBar(ProgressBar barre);

	@Override
	protected void onPreExecute()
	{
		barre = new ProgressBar(context);
		barre.setIndeterminate(true);
		barre.setLayoutParams(new ParamsLayoutAbsolu(0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		attachBar(barre);
		layoutBar(barre);
	}

	@Override
	protected Drawable doInBackground(String... images)
	{
		return images.length > 0 ? ImageLoader.loadDrawable(context, images[0]) : null;
	}

	@Override
	protected void onPostExecute(Drawable resultat)
	{
		retirerBarre();
		if (callback != null)
		{
			callback.onLoadingEnd(resultat);
		}
		releaseTask();
	}

	@Override
	protected void onCancelled()
	{
		retirerBarre();
		releaseTask();
	}

	private void retirerBarre()
	{
		if (barre != null && barre.getParent() != null)
		{
			((ViewGroup) barre.getParent()).removeView(barre);
		}
		barre = null;
	}

	/**
	 * The task is over (done or cancelled).
	 */
	protected void releaseTask()
	{
	}
}
