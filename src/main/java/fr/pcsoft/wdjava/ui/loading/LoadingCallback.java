package fr.pcsoft.wdjava.ui.loading;

import android.graphics.drawable.Drawable;

/**
 * Told when an image loaded in the background is there (null when it could not be loaded).
 */
public interface LoadingCallback
{
	void onLoadingEnd(Drawable drawable);
}
