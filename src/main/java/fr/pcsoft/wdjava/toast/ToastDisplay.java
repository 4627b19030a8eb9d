/*
 * Shows a Toast from a duration code and a 3x3 grid position, making the Android call on the main
 * thread: at once when already there, else posted through a Handler on the main Looper.
 */
package fr.pcsoft.wdjava.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/**
 * Shows a short message with Android's Toast, from any thread.
 */
public final class ToastDisplay
{
	private static final int[] GRAVITES_VERTICALES = { Gravity.TOP, Gravity.CENTER_VERTICAL, Gravity.BOTTOM };
	private static final int[] GRAVITES_HORIZONTALES = { Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT };

	private ToastDisplay()
	{
	}

	/**
	 * @param duree 0 short, 1 long
	 * @param positionVerticale 0 top, 1 middle, 2 bottom
	 * @param positionHorizontale 0 left, 1 centre, 2 right
	 */
	public static void show(final String message, final int duree, final int positionVerticale, final int positionHorizontale)
	{
		// The context is read on the calling thread, before any posting.
		final Context context = ActivityProvider.getCurrentContext();
		Runnable affichage = new Runnable()
		{
			@Override
			public void run()
			{
				// Any duree other than 1 gives the short duration; "\r\n" line ends become single
				// newlines.
				Toast toast = Toast.makeText(context, message.replace("\r\n", "\n"), duree == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
				// Each position indexes a three-entry array, so it must be 0 to 2; vertical 2 with
				// horizontal 1 gives BOTTOM | CENTER_HORIZONTAL.
				toast.setGravity(GRAVITES_VERTICALES[positionVerticale] | GRAVITES_HORIZONTALES[positionHorizontale], 0, 0);
				toast.show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			affichage.run();
		}
		else
		{
			new Handler(Looper.getMainLooper()).post(affichage);
		}
	}
}
