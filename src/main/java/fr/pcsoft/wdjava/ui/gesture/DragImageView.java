/*
 * Shows a half-transparent snapshot of a view in its own top-level window so it can follow a drag.
 * The constructor captures the bitmap. showAt adds the view to the current activity's
 * WindowManager at a position, and moveTo changes that position. removeFromWindow recycles the
 * bitmap and detaches the view. getLayoutX, getLayoutY and moveTo share the layout parameters that
 * showAt creates, so they work only after showAt and before clearLayoutParams.
 */
package fr.pcsoft.wdjava.ui.gesture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.view.DirectDrawView;

final class DragImageView extends ImageView {
	private static final String[] lookupStrings = new String[]{
			decodeChars(stringToChars("")),
			decodeChars(stringToChars(""))
	};

	private LayoutParams layoutParams = null;

	DragImageView(View originalView) {
		super(originalView.getContext());

		Bitmap b = createSnapshot(originalView);
		DebugLog.assertNotNull(b, lookupStrings[1]);

		// A null snapshot, as from a view with zero width or height, leaves the image empty
		// instead of failing.
		if (b != null) {
			setImageBitmap(b);
		}

		// 128 out of 255 gives about half opacity. setImageAlpha exists from Jelly Bean on, so
		// older versions use ImageView.setAlpha(int), which has the same 0–255 scale.
		if (DeviceInfo.isVersionAtLeast(AndroidVersion.JELLY_BEAN)) {
			setImageAlpha(128);
		} else {
			setAlpha(128);
		}
	}

	private WindowManager getWindowManager() {
		return (WindowManager) ActivityProvider.getCurrentActivity().getSystemService(lookupStrings[0]);
	}

	/**
	 * Throws NullPointerException unless showAt has run and clearLayoutParams has not been called
	 * since.
	 */
	public final int getLayoutX() {
		return layoutParams.x;
	}

	public final int getLayoutY() {
		return layoutParams.y;
	}

	/**
	 * Needs the parameters from showAt; the window is updated only when a WindowManager is found.
	 */
	public final void moveTo(int x, int y) {
		layoutParams.x = x;
		layoutParams.y = y;
		WindowManager wm = getWindowManager();
		if (wm != null) {
			wm.updateViewLayout(this, layoutParams);
		}
	}

	public final void showAt(int posX, int posY) {
		// A second call while the view is attached keeps the first window and position.
		if (getParent() != null) {
			return; // already shown
		}

		layoutParams = new LayoutParams();
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParams.x = posX;
		layoutParams.y = posY;
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		// NOT_FOCUSABLE and NOT_TOUCHABLE let touches pass through the overlay to the windows
		// below. KEEP_SCREEN_ON holds the display awake while the overlay is shown.
		layoutParams.flags = LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_KEEP_SCREEN_ON
				| LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE;
		// A translucent format lets the reduced alpha blend with the content underneath.
		layoutParams.format = PixelFormat.TRANSLUCENT;
		// Zero disables the window's enter and exit animations, so the overlay appears and moves
		// at once.
		layoutParams.windowAnimations = 0;

		setLayoutParams(layoutParams);

		WindowManager wm = getWindowManager();
		if (wm != null) {
			wm.addView(this, layoutParams);
		}
	}

	private Bitmap createSnapshot(View originalView) {
		Bitmap b = null;

		// A DirectDrawView is drawn straight into a new ARGB bitmap. Zero width or height gives
		// null, because createBitmap rejects empty sizes.
		if (originalView instanceof DirectDrawView) {
			int width = originalView.getWidth();
			int height = originalView.getHeight();
			if (width > 0 && height > 0) {
				b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				originalView.draw(new Canvas(b));
			}
		} else {
			// Step 1) Make sure that drawing cache is enabled
			boolean wasDrawingCacheEnabled = originalView.isDrawingCacheEnabled();
			// The cache is enabled only for the capture; the finally block restores the caller's
			// setting.
			originalView.setDrawingCacheEnabled(true);
			try {
				// Step 2) Create a bitmap from this cache (screenshot).
				originalView.destroyDrawingCache();

				// In some cases getDrawingCache() may return null
				Bitmap cache = originalView.getDrawingCache();
				// The cache bitmap belongs to the view and can be freed when the cache is disabled
				// again, so a separate copy is kept for the overlay.
				b = cache != null ? Bitmap.createBitmap(cache) : null;

			} finally {
				// Step 3) Restore the previous drawing cache state
				originalView.setDrawingCacheEnabled(wasDrawingCacheEnabled);
			}
		}
		return b;
	}

	/**
	 * After this call the image bitmap is recycled and must not be drawn again.
	 */
	public final void removeFromWindow() {
		Drawable d = getDrawable();
		if (d != null && d instanceof BitmapDrawable) {
			d.setCallback(null);
			unscheduleDrawable(d);
			Bitmap b = ((BitmapDrawable) d).getBitmap();
			if (b != null) {
				b.recycle();
			}
		}

		// getParent is non-null only while the view is attached, so a second call does not remove
		// the view twice.
		if (getParent() != null) {
			WindowManager wm = getWindowManager();
			if (wm != null) {
				wm.removeView(this);
			}
		}
	}

	public final void clearLayoutParams() {
		// showAt builds fresh parameters the next time it adds the view.
		layoutParams = null;
	}

	private static String decodeChars(char[] tb) {
		int maxlen = tb.length;
		for (int index = 0; maxlen > index; tb[index] = (char) (tb[index] ^ ((index % 5 == 0) ? 8 :
				(index % 5 == 1) ? 59 : (index % 5 == 2) ? 91 : (index % 5 == 3) ? 101 : 99)), index++)
			;
		return new String(tb).intern();
	}

	private static char[] stringToChars(String str) {
		char[] tb = str.toCharArray();
		if (tb.length == 1) {
			tb[0] = (char) ((int) tb[0] ^ 99);
		}
		return tb;
	}
}
