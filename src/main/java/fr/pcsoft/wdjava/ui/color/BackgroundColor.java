package fr.pcsoft.wdjava.ui.color;

/**
 * The colour that shows under an image's transparent parts when it is saved without them (an Android ARGB colour).
 */
public final class BackgroundColor {

	private final int color;

	public BackgroundColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
