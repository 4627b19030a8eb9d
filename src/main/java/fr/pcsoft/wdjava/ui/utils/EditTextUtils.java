package fr.pcsoft.wdjava.ui.utils;

import android.view.View;

/**
 * Helpers on the views of the controls.
 */
public final class EditTextUtils
{
	private EditTextUtils()
	{
	}

	/**
	 * @param active 1 to draw the view in software (what custom backgrounds need), 0 for the default layer
	 */
	public static void enableSoftwareLayer(View vue, int active)
	{
		vue.setLayerType(active != 0 ? View.LAYER_TYPE_SOFTWARE : View.LAYER_TYPE_NONE, null);
	}

	public static void requestFocus(View vue)
	{
		vue.setFocusableInTouchMode(true);
		vue.requestFocus();
	}

	/**
	 * @return the width the view wants, unconstrained
	 */
	public static int measureWidth(View vue)
	{
		vue.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		return vue.getMeasuredWidth();
	}

	/**
	 * @return the height the view wants, unconstrained
	 */
	public static int measureHeight(View vue)
	{
		vue.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		return vue.getMeasuredHeight();
	}
}
