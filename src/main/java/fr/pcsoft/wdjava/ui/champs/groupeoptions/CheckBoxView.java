/*
 * A CheckBox whose key, touch, draw and check changes are routed to its owning WDCaseACocher,
 * which receives the view itself. The owner can call back into the plain CheckBox behaviour
 * through onKeyEvent, dispatchTouchEventDefault, onDrawDefault and setActif. These call super
 * directly, so the default handling runs without looping back into the owner. The view also widens
 * its left text padding for custom option images, and asks the owner's popup to reposition when it
 * leaves its window.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.CheckBox;

import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

final class CheckBoxView extends CheckBox implements OptionInputHandler
{

	final WDCaseACocher owner;

	@Override
	public boolean onKeyEvent(KeyEvent pEvent)
	{
		return super.dispatchKeyEvent(pEvent);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		return owner.dispatchKeyEventEx(this, event);
	}

	@Override
	public boolean dispatchTouchEventDefault(MotionEvent pEvt)
	{
		return super.dispatchTouchEvent(pEvt);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// The popup can be absent even when popups are enabled, hence the second null check.
		if (owner.popupEnabled)
		{
			if (owner.popup != null)
				owner.popup.refreshPosition();
		}
	}

	// Décale le texte quand une image personnalisée est dessinée à gauche
	@Override
	public int getCompoundPaddingLeft()
	{
		int leftPadding = super.getCompoundPaddingLeft();
		if (DeviceInfo.isVersionAtLeast(AndroidVersion.JELLY_BEAN))
		{
			// Only from Jelly Bean on, and only when the check sits on the left, is the text
			// pushed right by UnitConverter.paddingCoche to leave room for the custom image.
			if (owner.groupe.isUseCustomImageForOptions() && !owner.groupe.isCocheADroite())
				return leftPadding + UnitConverter.paddingCoche;
		}
		return leftPadding;
	}

	@Override
	public void onDrawDefault(Canvas pCanvas)
	{
		super.onDraw(pCanvas);
	}

	@Override
	protected void onDraw(Canvas pCanvas)
	{
		owner.onDrawEx(this, pCanvas);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent evt)
	{
		return owner.dispatchTouchEventEx(this, evt);
	}

	@Override
	public void setChecked(boolean pChecked)
	{
		// The view's constructor sets its state before its owner is known.
		if (owner == null)
			super.setChecked(pChecked);
		else
			owner.setCheckedEx(this, pChecked);
	}

	@Override
	public void setActif(boolean actif)
	{
		// Goes to super so that the state changes without passing through owner.setCheckedEx, as
		// the overridden setChecked would.
		super.setChecked(actif);
	}

	public CheckBoxView(WDCaseACocher pHost, Context pContext)
	{
		super(pContext);
		owner = pHost;
		// On supprime le drawable de fond
		setBackgroundDrawable(null);
	}
}
