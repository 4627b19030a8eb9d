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

	/**
	 * @return true when the point (view coordinates) lies in the view
	 */
	public static boolean containsPoint(int x, int y, View vue)
	{
		return x >= 0 && y >= 0 && x < vue.getWidth() && y < vue.getHeight();
	}

	/**
	 * @return the width inside the view's padding
	 */
	public static int getContentWidth(View vue)
	{
		return vue.getWidth() - vue.getPaddingLeft() - vue.getPaddingRight();
	}

	/**
	 * @return the height inside the view's padding
	 */
	public static int getContentHeight(View vue)
	{
		return vue.getHeight() - vue.getPaddingTop() - vue.getPaddingBottom();
	}
}
