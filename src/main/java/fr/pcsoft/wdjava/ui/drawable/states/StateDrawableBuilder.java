package fr.pcsoft.wdjava.ui.drawable.states;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;

/**
 * Cuts an image of several states (its pictures side by side) into a drawable that shows one picture per state:
 * 1st the normal state, 2nd pressed, 3rd disabled, 4th focused, 5th hovered.
 */
public class StateDrawableBuilder {

	private static final int[][] ETATS = {
		{android.R.attr.state_pressed},
		{-android.R.attr.state_enabled},
		{android.R.attr.state_focused},
		{android.R.attr.state_hovered}
	};

	private final int nbEtats;

	public StateDrawableBuilder(int nbEtats) {
		this.nbEtats = Math.max(1, nbEtats);
	}

	public StateListDrawable build(Bitmap image) {
		int largeur = image.getWidth() / nbEtats;
		StateListDrawable drawable = new StateListDrawable();
		for (int i = 1; i < nbEtats && i <= ETATS.length; i++) {
			drawable.addState(ETATS[i - 1], image(image, i, largeur));
		}
		drawable.addState(new int[0], image(image, 0, largeur));
		return drawable;
	}

	private static BitmapDrawable image(Bitmap image, int indice, int largeur) {
		return new BitmapDrawable(ApplicationRuntime2.getInstance().getResources(),
				Bitmap.createBitmap(image, indice * largeur, 0, Math.max(1, largeur), image.getHeight()));
	}
}
