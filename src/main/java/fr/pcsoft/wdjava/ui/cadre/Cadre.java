package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.Path;
import android.view.View;

/**
 * A frame that a view paints itself: its background under the content, its border over it.
 */
public interface Cadre
{
	/**
	 * @param chemin when not null, receives the outline that the content is clipped to
	 */
	void drawBackground(Canvas canvas, View vue, Path chemin);

	void drawBorder(Canvas canvas, View vue);

	/**
	 * @return true when the frame must be painted even over a view's own background
	 */
	boolean needsCustomDrawing();
}
