/*
 * Renders a barcode bitmap off the UI thread for a WDChampCodeBarres field. onPreExecute shows the
 * view's progress indicator, doInBackground builds the bitmap from the render parameters, and
 * onPostExecute either displays the bitmap or clears the view. A failed render cancels the task,
 * so AsyncTask calls onCancelled instead of onPostExecute, and the view is cleared there.
 */
package fr.pcsoft.wdjava.ui.champs.barcode;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.media.BarcodeRenderParams;
import fr.pcsoft.wdjava.media.BarcodeUtils;

class BarcodeBitmapTask extends AsyncTask<BarcodeRenderParams, Void, Bitmap> {

	/**
	 * Label attached to exceptions logged from doInBackground; it is built once by decryptString
	 * when the class loads.
	 */
	private final static String tag = decryptString(toXorChars(""));
	
	final WDChampCodeBarres owner;

	BarcodeBitmapTask(WDChampCodeBarres pOwner) {
		owner = pOwner;
	}

	@Override
	protected Bitmap doInBackground(BarcodeRenderParams... pParams) {
		// A null first parameter gives a null result, which onPostExecute treats like a failure
		// and clears the view.
		if( pParams[0] == null ) {
			return null;
		}
		Bitmap pictocode = null;
		try {
			pictocode = BarcodeUtils.createBitmap(pParams[0]);
		} catch (Exception e) {
			DebugLog.logException(tag, e);
			// Cancelling makes AsyncTask skip onPostExecute and call onCancelled, which clears any
			// stale image.
			cancel(true);
		}
		return pictocode;
	}

	@Override
	protected void onPreExecute() {
		owner.barcodeView.showProgress();
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// The bitmap is shown only while the field is alive; release nulls barcodeView, so the
		// else branch checks it before clearing.
		if( result != null && !owner.isReleased() ) {
			owner.barcodeView.showBitmap(result);
		}
		else if( owner.barcodeView != null ) {
			owner.barcodeView.clearBitmap();
		}
		// Dropping the reference keeps the next BarcodeRenderTask from cancelling a task that has
		// already finished.
		owner.renderTask = null;
	}

	@Override
	protected void onCancelled() {
		// la vue n'existe plus si le champ a été libéré
		if( owner.barcodeView != null ) {
			owner.barcodeView.clearBitmap();
		}
	}

	// Déchiffrement XOR des chaînes constantes
	private final static String decryptString(char[] pCrypted) {
		// The key index k is i % 5, recomputed after each increment, so characters 0, 5, 10 and so
		// on share the first key.
		for (int i = 0, k = 0, l = pCrypted.length; l > i; ++i, k = i % 5) {
			pCrypted[i] ^= k == 0 ? 113 : k == 1 ? 88 : k == 2 ? 29 : k == 3 ? 87 : 25; 
		}
		return new String(pCrypted).intern();
	}
	
	private static char[] toXorChars(String pChars)
	{
		char[] ca = pChars.toCharArray();
		// A one-character input is XORed with 0x19 here, before decryptString applies its own key
		// cycle.
		if( ca.length == 1 ) {
			ca[0] ^= 0x19;
		}
		return ca;
	}
	
}
