/*
 * Draws one frame of a horizontal strip bitmap for a WDBouton, choosing it from view state: frame
 * 0 normal, 1 pressed, 2 disabled, 3 focused, limited by the frame count read from imageFlags.
 * isStateful is true only with more than one frame, so single-image buttons get no state changes.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import android.graphics.Bitmap;
import android.graphics.Rect;

import fr.pcsoft.wdjava.ui.image.DrawableUtils;
import fr.pcsoft.wdjava.ui.dessin.image.StateDrawable;

/**
 * Implementation custom d'un StateListDrawable
 */
final class ButtonStateDrawable extends StateDrawable {

	private final WDBouton	button;

	public ButtonStateDrawable(WDBouton pButton, Bitmap pBitmap) {
		super(pBitmap);

		button = pButton;
	}

	@Override
	public boolean isStateful() {
		return DrawableUtils.getImageCount(button.imageFlags,32) > 1;
	}

	@Override
	protected boolean onStateChange(int[] states) {
		// s'il y a plus d'une image
		byte np = DrawableUtils.getImageCount(button.imageFlags,32);
		if (np > 1) {
			// Each frame is an equal slice of the strip; for example, a 400 px strip with 4 frames
			// gives 100 px frames, and pressed uses x 100 to 200.
			int w = getBitmapWidth() / np;
			int h = getBitmapHeight();

			Rect r = new Rect(0, 0, w, h);

			// The disabled frame is used only with at least 3 frames; with 2, a disabled button
			// still picks normal or pressed.
			if(button.vueBouton.isEnabled() || (np<3)) {
				for (int i = 0; i < states.length; ++i) {
					// Pressed breaks at once and wins over focused; focused does not break, so a
					// later pressed entry can still override it.
					if (states[i] == android.R.attr.state_pressed && np >= 2) {
						r.set(w, 0, w * 2, h);

						break;
					}
					else if (states[i] == android.R.attr.state_focused && np >= 4) {
						r.set(w * 3, 0, w * 4, h);

						// ne pas break
					}
				}
			} else {
				// champ désactivé avec au moins 3 images
				r.set(w * 2, 0, w * 3, h);
			}

			// The source rectangle is changed and the drawable invalidated only on a real change;
			// returning true tells Drawable that its appearance changed.
			if( !sourceRect.equals(r) ) {
				setSourceRect(r.left, r.top, r.right, r.bottom);
			
				invalidateSelf();
				return true;
			}
		}
		return false;
	}
}
