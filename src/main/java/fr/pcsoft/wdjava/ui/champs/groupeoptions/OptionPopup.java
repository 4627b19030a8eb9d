/*
 * A popup window that takes no touch and no focus and shows a drawable over the component of a
 * CheckOption, placed at the drawable's bounds on screen. show prepares the drawables, places the
 * window and starts a PopupPositionUpdater, built with a delay of 300, which calls computeLocation
 * again. hide dismisses the window, stops the updater and drops both the updater and the image.
 * Because show relies on that image and updater from the constructor, it needs an instance that
 * has not been hidden.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import fr.pcsoft.wdjava.ui.surveillance.SurveillancePosition;
import fr.pcsoft.wdjava.ui.utils.UtilDrawable;

final class OptionPopup extends PopupWindow
{

	private Drawable drawable = null;

	private final int delai = 300;

	int[] location = new int[2];

	private ImageView image;

	private SurveillancePosition updater;

	/**
	 * Starts from the component's screen position and offsets it by the drawable's bounds. With
	 * the check on the right, x moves to the view width minus the drawable width: a 200-wide view
	 * and a 40-wide drawable add 160. Otherwise x adds rect.left. y always adds rect.top. The
	 * drawable must already be set by show.
	 */
	void computeLocation()
	{
		final View vue = owner.getComposant();
		vue.getLocationOnScreen(location);
		final Rect rect = drawable.getBounds();
		if (owner.groupe.isCocheADroite())
			location[0] += (vue.getWidth() - rect.width());
		else
			location[0] += rect.left;
		location[1] += rect.top;
	}

	// Notification de mise à jour de la position de la popup

	public void refreshPosition()
	{
		if (updater != null)
			updater.relancer();
	}

	public final void show(Drawable dUtilise, Drawable dRef, boolean bImmed)
	{

		dUtilise = UtilDrawable.preparer(dUtilise);

		dRef = UtilDrawable.preparer(dRef);

		drawable = dUtilise;

		image.setImageDrawable(drawable);

		updater.demarrer(!bImmed);
		// On calcule la position de la popup
		computeLocation();

		final View vue = owner.getComposant();
		showAtLocation(vue, Gravity.NO_GRAVITY, location[0], location[1]);

		updater.setChamp(owner);

		updater.setDrawableReference(dRef);
	}

	public final void hide()
	{
		dismiss();
		image = null;
		if (updater != null)
		{
			// On arrete la surveillance de position
			updater.arreter();
			updater = null;
		}
		drawable = null;
	}

	private final CheckOption owner;

	public final Drawable getDrawable()
	{
		return drawable;
	}

	public final SurveillancePosition getUpdater()
	{
		return updater;
	}

	public OptionPopup(CheckOption pHost, Context pContext)
	{
		super(pContext);
		owner = pHost;

		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setTouchable(false);

		setFocusable(false);

		setOutsideTouchable(false);

		setAnimationStyle(0);

		setClippingEnabled(false);

		setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		image = new ImageView(pContext);

		setContentView(image);

		updater = new PopupPositionUpdater(this, delai, image, pHost);

	}
}
