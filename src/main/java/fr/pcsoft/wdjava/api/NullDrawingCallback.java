package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.ui.dessin.DrawingCallback;
import fr.pcsoft.wdjava.ui.dessin.Pen;
import fr.pcsoft.wdjava.ui.dessin.peintre.PainterImage;

/**
 * The Class NullDrawingCallback.
 */
final class NullDrawingCallback implements DrawingCallback {

	@Override
	public void drawArc(int x, int y, int width, int height, int startAngle, int sweepAngle) {
		// Ne rien faire
	}

	@Override
	public void drawBezier(int x1, int y1, int cx1, int cy1, int cx2, int cy2, int x2, int y2, int cx3, int cy3, int cx4, int cy4) {
		// Ne rien faire
	}

	@Override
	public void drawImage(String chemin, int width, int height, int zoom) {
		// Ne rien faire
	}

	@Override
	public void drawPoints(int couleur, double[] x, int debut, int total, boolean b) {
		// Ne rien faire
	}

	@Override
	public void drawPath(int dx, int dy, int index, int fill, int zoom, int idColorBreakTease, int style) {
		// Ne rien faire
	}

	@Override
	public void drawRect(int x, int y, int width, int height) {
		// Ne rien faire
	}

	@Override
	public void drawText(int x, int y, String texte, int couleur, boolean derniereRepetition) {
		// Ne rien faire
	}

	@Override
	public void onStart() {
		// Ne rien faire
	}

	@Override
	public void setVisible(boolean visible) {
		// Ne rien faire
	}

	@Override
	public boolean applyAlpha(PainterImage image, double alpha) {
		return false;
	}

	@Override
	public boolean applyClip(PainterImage image, int x, int y, int width, int height) {
		return false;
	}

	@Override
	public void clipRect(int x, int y, int width, int height) {
		// Ne rien faire
	}

	@Override
	public void fillArc(int x1, int y1, int x2, int y2, int x3, int y3) {
		// Ne rien faire
	}

	@Override
	public boolean fillArea(PainterImage image, int x, int y, int i2, int i3) {
		return false;
	}

	@Override
	public void fillRect(int x1, int y1, int x2, int y2) {
		// Ne rien faire
	}

	@Override
	public int getColor() {
		return 0;
	}

	@Override
	public Pen getPen() {
		return null;
	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public boolean hitTest(int x, int y, int mask) {
		return false;
	}

	@Override
	public boolean isDrawing() {
		return false;
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public void setAntialias(boolean activerAntiAlias) {
		// Ne rien faire
	}

	@Override
	public void setDashed(boolean dashed) {
		// Ne rien faire
	}

	@Override
	public void strokeArc(int x1, int y1, int x2, int y2, int x3, int y3) {
		// Ne rien faire
	}

	@Override
	public void strokeRect(int left, int top, int right, int bottom) {
		// Ne rien faire
	}

}
