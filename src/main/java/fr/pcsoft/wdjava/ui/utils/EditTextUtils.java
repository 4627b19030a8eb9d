package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import android.view.inputmethod.InputMethodManager;
import android.content.Context;
import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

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

	/**
	 * @param options text options: 1 single line, 2 ellipsis at the end
	 */
	public static void applyTextOptions(TextView vue, int options)
	{
		vue.setSingleLine((options & 1) != 0);
		vue.setEllipsize((options & 2) != 0 ? TextUtils.TruncateAt.END : null);
	}

	/**
	 * @param style 1 an item of a list (vertically centred)
	 */
	public static void applyStyle(TextView vue, int style)
	{
		if (style == 1)
		{
			vue.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
		}
	}

	/**
	 * @param horizontal horizontal alignment as Android gravity bits (0 keeps the left)
	 * @param vertical vertical alignment as Android gravity bits (0 keeps the centre)
	 * @param reserve unused
	 */
	public static void setAlignment(TextView vue, int horizontal, int vertical, int reserve)
	{
		int h = horizontal & Gravity.HORIZONTAL_GRAVITY_MASK;
		int v = vertical & Gravity.VERTICAL_GRAVITY_MASK;
		vue.setGravity((h != 0 ? h : Gravity.START) | (v != 0 ? v : Gravity.CENTER_VERTICAL));
	}

	/**
	 * @return the offset that puts a drop-down list just under its view
	 */
	public static int getDropDownVerticalOffset(View vue)
	{
		return vue.getHeight();
	}

	/**
	 * @param mode the keyboard's action key: 1 goes to the next field, otherwise it closes the keyboard
	 */
	public static void setImeMode(TextView vue, int mode)
	{
		vue.setImeOptions(mode == 1 ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE);
	}

	/**
	 * Hides the soft keyboard of the current activity.
	 */
	public static void hideKeyboard()
	{
		Activity activite = ActivityProvider.getCurrentActivity();
		View vue = activite != null ? activite.getWindow().getDecorView() : null;
		if (vue != null)
		{
			((InputMethodManager) activite.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(vue.getWindowToken(), 0);
		}
	}

	/**
	 * Shows the soft keyboard for the view that has the focus in the current activity.
	 */
	public static void showKeyboard()
	{
		Activity activite = ActivityProvider.getCurrentActivity();
		if (activite == null)
			return;
		View vue = activite.getCurrentFocus();
		if (vue == null)
			vue = activite.getWindow().getDecorView();
		((InputMethodManager) activite.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(vue, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * A position in a control (pixels) in the control's display unit, relative to the control
	 * (mode 0) or to its window (other modes).
	 *
	 * @return {x, y}
	 */
	public static int[] convertirPosition(int x, int y, fr.pcsoft.wdjava.ui.champs.ChampBase champ, int mode)
	{
		int px = x;
		int py = y;
		View vue = champ.getCompConteneur();
		if (mode != 0 && vue != null)
		{
			int[] position = new int[2];
			vue.getLocationInWindow(position);
			View racine = vue.getRootView();
			int[] origine = new int[2];
			if (racine != null)
				racine.getLocationInWindow(origine);
			px += position[0] - origine[0];
			py += position[1] - origine[1];
		}
		return new int[] { UnitConverter.fromPixels(px, champ.getDisplayUnit()), UnitConverter.fromPixels(py, champ.getDisplayUnit()) };
	}

	/**
	 * @return the view's height: the one its layout parameters ask, else the laid out one
	 */
	public static int getViewHeight(View vue)
	{
		android.view.ViewGroup.LayoutParams lp = vue.getLayoutParams();
		return lp == null || lp.height < 0 ? vue.getHeight() : lp.height;
	}

	/**
	 * @return the view's width: the one its layout parameters ask, else the laid out one
	 */
	public static int getViewWidth(View vue)
	{
		android.view.ViewGroup.LayoutParams lp = vue.getLayoutParams();
		return lp == null || lp.width < 0 ? vue.getWidth() : lp.width;
	}

	/**
	 * Moves the view into the parent, which takes the view's place in the one that held it, if any.
	 */
	public static void addViewToParent(android.view.ViewGroup parent, View vue, android.view.ViewGroup.LayoutParams params)
	{
		if (vue.getParent() instanceof android.view.ViewGroup)
		{
			android.view.ViewGroup ancien = (android.view.ViewGroup) vue.getParent();
			int index = ancien.indexOfChild(vue);
			android.view.ViewGroup.LayoutParams place = vue.getLayoutParams();
			ancien.removeView(vue);
			if (parent.getParent() == null)
			{
				ancien.addView(parent, index, place);
			}
		}
		parent.addView(vue, params);
	}

	// The names the agenda uses for a caption's style

	public static void setTextStyle(TextView vue, int style)
	{
		applyStyle(vue, style);
	}

	/** A decoration of a caption: 0 none, else a shadow of that colour under the text. */
	public static void setDecoration(TextView vue, int decoration, int couleur)
	{
		if (decoration != 0)
			vue.setShadowLayer(2, 1, 1, couleur);
		else
			vue.setShadowLayer(0, 0, 0, 0);
	}

	public static int getWidth(View vue)
	{
		return getViewWidth(vue);
	}

	public static int getHeight(View vue)
	{
		return getViewHeight(vue);
	}

	/**
	 * Gives the view a size (-1 keeps that dimension).
	 */
	public static void setViewSize(View vue, int largeur, int hauteur)
	{
		resize(vue, largeur < 0 ? getViewWidth(vue) : largeur, hauteur < 0 ? getViewHeight(vue) : hauteur);
	}

	/**
	 * @return true when the size changed
	 */
	public static boolean resize(View vue, int largeur, int hauteur)
	{
		android.view.ViewGroup.LayoutParams lp = vue.getLayoutParams();
		if (lp == null)
		{
			vue.setLayoutParams(new android.view.ViewGroup.LayoutParams(largeur, hauteur));
			return true;
		}
		if (lp.width == largeur && lp.height == hauteur)
		{
			return false;
		}
		lp.width = largeur;
		lp.height = hauteur;
		vue.setLayoutParams(lp);
		return true;
	}

	/**
	 * @return how much the controls' heights grew beyond their initial ones, at the bottom of the lowest
	 */
	public static int computeHeightDelta(java.util.List<fr.pcsoft.wdjava.ui.champs.ChampBase> champs, boolean visiblesSeulement)
	{
		int initiale = 0;
		for (fr.pcsoft.wdjava.ui.champs.ChampBase champ : champs)
		{
			if (!visiblesSeulement || champ.isVisible())
			{
				initiale = Math.max(initiale, champ._getY() + champ._getHauteurInitiale());
			}
		}
		return ViewUtils.getHauteurContenu(champs, visiblesSeulement) - initiale;
	}

	public static int computeWidthDelta(java.util.List<fr.pcsoft.wdjava.ui.champs.ChampBase> champs, boolean visiblesSeulement)
	{
		int initiale = 0;
		for (fr.pcsoft.wdjava.ui.champs.ChampBase champ : champs)
		{
			if (!visiblesSeulement || champ.isVisible())
			{
				initiale = Math.max(initiale, champ._getX() + champ._getLargeurInitiale());
			}
		}
		return ViewUtils.getLargeurContenu(champs, visiblesSeulement) - initiale;
	}

	/**
	 * Hides the soft keyboard once no edit view has the focus any more.
	 */
	public static void refresh()
	{
		android.app.Activity activite = fr.pcsoft.wdjava.ui.activite.ActivityProvider.getCurrentActivity();
		View focus = activite != null ? activite.getCurrentFocus() : null;
		if (focus == null || !focus.onCheckIsTextEditor())
		{
			hideKeyboard();
		}
	}

	/**
	 * Shows (true) or hides (false) the soft keyboard.
	 */
	public static void setActive(boolean actif)
	{
		if (actif)
		{
			showKeyboard();
		}
		else
		{
			hideKeyboard();
		}
	}
}
