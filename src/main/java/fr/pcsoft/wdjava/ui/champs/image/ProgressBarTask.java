/*
 * Loads a drawable for an image field in the background while showing a progress bar centered over
 * the field's image view. The task works with the field's loadingTask reference. When loading
 * ends, the result goes to WDChampImage.applyLoadedDrawable unless the task was cancelled or the
 * field released. On release, loadingTask is cleared only if it still points to this task.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.ui.champs.ParamsLayoutAbsolu;
import fr.pcsoft.wdjava.ui.loading.DrawableLoadingTask;
import fr.pcsoft.wdjava.ui.loading.LoadingCallback;

class ProgressBarTask extends DrawableLoadingTask {
	final WDChampImage champImage;

	@Override
	public void layoutBar(ProgressBar progressBar) {
		// measure(0, 0) passes unspecified specs, so the bar reports its natural size.
		progressBar.measure(0, 0);

		int widthProgressBar = progressBar.getMeasuredWidth();
		int heightProgressBar = progressBar.getMeasuredHeight();
		ParamsLayoutAbsolu layoutParms = (ParamsLayoutAbsolu) champImage.imageView.getLayoutParams();
		if (widthProgressBar > layoutParms.width){
			widthProgressBar = layoutParms.width;
		}
		if (heightProgressBar > layoutParms.height){
			heightProgressBar = layoutParms.height;
		}

		ParamsLayoutAbsolu dimBarre = (ParamsLayoutAbsolu) progressBar.getLayoutParams();
		// Centers the bar and caps it at the image size: an image at x=100 and 200 wide, with a
		// bar 48 wide, gives x = 100 + (200 - 48) / 2 = 176.
		dimBarre.x = layoutParms.x + (layoutParms.width - widthProgressBar) / 2;
		dimBarre.y = layoutParms.y + (layoutParms.height - heightProgressBar) / 2;
		dimBarre.width = widthProgressBar;
		dimBarre.height = heightProgressBar;
		progressBar.requestLayout();
	}

	@Override
	protected void onPostExecute(Drawable result) {
		super.onPostExecute(result);
		if (! isCancelled() && ! champImage.isReleased()) {
			WDChampImage.applyLoadedDrawable(champImage, result);
		}
	}

	@Override
	protected void releaseTask() {
		super.releaseTask();
		if (champImage.loadingTask == this) {
			champImage.loadingTask = null;
		}
	}

	@Override
	public void attachBar(ProgressBar progressBar) {
		champImage.container.addView(progressBar);
	}

	ProgressBarTask(WDChampImage champImage, LoadingCallback clientCallback) {
		super(clientCallback);
		this.champImage = champImage;
	}
}
