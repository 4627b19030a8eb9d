package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * A border drawn in a rectangle: its ring (draw), its inside (drawOutline), the padding its widths take.
 */
public interface Border
{
	void draw(Canvas canvas, int x, int y, int width, int height);

	/** Fills the inside; when outline is given, it receives the outer outline. */
	void drawOutline(Canvas canvas, int x, int y, int width, int height, Path outline);

	/** @return false when the border takes no room (padding set to 0) */
	boolean getPadding(Rect padding);

	boolean isEnabled();

	int getKind();

	Border copy();

	void setAlpha(int alpha);

	int getAlpha();

	int getMaxWidth();

	void setColorFilter(ColorFilter colorFilter);

	int getBackgroundColor();

	int getTopColor();

	void setBackgroundColor(int color);

	void setInset(int inset);

	void setDashStyle(int dashStyle);

	void release();
}
