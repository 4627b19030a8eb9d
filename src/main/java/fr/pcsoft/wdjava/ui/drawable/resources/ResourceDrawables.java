/*
 * Fetches a drawable packaged with the application by its resource id, through the runtime's
 * resources.
 */
package fr.pcsoft.wdjava.ui.drawable.resources;

import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;

/**
 * The drawables packaged with the application.
 */
public final class ResourceDrawables {

	private ResourceDrawables() {
	}

	public static Drawable getDrawable(int idRes) {
		// With a null theme, the drawable's theme attributes are left unresolved.
		return ApplicationRuntime2.getInstance().getResources().getDrawable(idRes, null);
	}
}
