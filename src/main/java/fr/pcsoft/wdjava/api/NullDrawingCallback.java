package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.ui.dessin.DrawingCallback;
import fr.pcsoft.wdjava.ui.dessin.DrawingStyle;
import fr.pcsoft.wdjava.ui.dessin.peintre.Picture;

/**
 * The Class NullDrawingCallback.
 */
final class NullDrawingCallback implements DrawingCallback {

	@Override
	public void drawOval(int x, int y, int width, int height, int startAngle, int sweepAngle) {
		// Ne rien faire
	}

	@Override
	public void drawArc(int x1, int y1, int cx1, int cy1, int cx2, int cy2, int x2, int y2, int cx3, int cy3, int cx4, int cy4) {
		// Ne rien faire
	}

	@Override
	public void drawText(String chemin, int width, int height, int zoom) {
		// Ne rien faire
	}

	@Override
	public void drawPolyline(int couleur, double[] x, int debut, int total, boolean b) {
		// Ne rien faire
	}

	@Override
	public void drawGradientRect(int dx, int dy, int index, int fill, int zoom, int idColorBreakTease, int style) {
		// Ne rien faire
	}

	@Override
	public void drawPoint(int x, int y, int width, int height) {
		// Ne rien faire
	}

	@Override
	public void drawTextBlock(int x, int y, String texte, int couleur, boolean derniereRepetition) {
		// Ne rien faire
	}

	@Override
	public void dispose() {
		// Ne rien faire
	}

	@Override
	public void setClipping(boolean visible) {
		// Ne rien faire
	}

	@Override
	public boolean drawImage(Picture image, double alpha) {
		return false;
	}

	@Override
	public boolean drawImageClipped(Picture image, int x, int y, int width, int height) {
		return false;
	}

	@Override
	public void floodFill(int x, int y, int width, int height) {
		// Ne rien faire
	}

	@Override
	public void fillRect(int x1, int y1, int x2, int y2, int x3, int y3) {
		// Ne rien faire
	}

	@Override
	public boolean drawImage(Picture image, int x, int y, int i2, int i3) {
		return false;
	}

	@Override
	public void setFillStyle(int x1, int y1, int x2, int y2) {
		// Ne rien faire
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public DrawingStyle getStyle() {
		return null;
	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public boolean setAlpha(int x, int y, int mask) {
		return false;
	}

	@Override
	public boolean refreshIfDirty() {
		return false;
	}

	@Override
	public boolean isDisposed() {
		return false;
	}

	@Override
	public void setAntialias(boolean activerAntiAlias) {
		// Ne rien faire
	}

	@Override
	public void setAntialiasFlag(boolean dashed) {
		// Ne rien faire
	}

	@Override
	public void drawLine(int x1, int y1, int x2, int y2, int x3, int y3) {
		// Ne rien faire
	}

	@Override
	public void setPenStyle(int left, int top, int right, int bottom) {
		// Ne rien faire
	}

}
