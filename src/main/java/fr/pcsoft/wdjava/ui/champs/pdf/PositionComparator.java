/*
 * Orders bitmap tiles by ascending getPosition; tiles with equal positions compare as equal.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import fr.pcsoft.wdjava.pdf.BitmapTile;

import java.util.Comparator;

final class PositionComparator implements Comparator<BitmapTile> {
	@Override
	public int compare(final BitmapTile onscreenLeft, final BitmapTile onscreenRight) {
		int left=onscreenLeft.getPosition();
		int right=onscreenRight.getPosition();
		// Explicit comparisons avoid the overflow that subtracting positions could cause.
		if (left==right) {
			return 0;
		} else if (left>right) {
			return 1;
		}
		return -1;
	}
}
