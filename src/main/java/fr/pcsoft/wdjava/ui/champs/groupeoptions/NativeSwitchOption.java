package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Switch;

/**
 * The platform switch of a native check box (WDCaseACocherNatif): drawing, touch, keys and checking
 * go through the owning option, like CheckBoxView for a check box; the *Default methods expose the
 * plain Switch behaviour for it to fall back on.
 */
final class NativeSwitchOption extends Switch implements OptionInputHandler
{

	final CheckOption owner;

	NativeSwitchOption(CheckOption pHost, Context pContext)
	{
		super(pContext);
		owner = pHost;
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
		super.setChecked(actif);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent evt)
	{
		return owner.dispatchTouchEventEx(this, evt);
	}

	@Override
	public boolean dispatchTouchEventDefault(MotionEvent pEvt)
	{
		return super.dispatchTouchEvent(pEvt);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		return owner.dispatchKeyEventEx(this, event);
	}

	@Override
	public boolean onKeyEvent(KeyEvent pEvent)
	{
		return super.dispatchKeyEvent(pEvent);
	}

	@Override
	protected void onDraw(Canvas pCanvas)
	{
		owner.onDrawEx(this, pCanvas);
	}

	@Override
	public void onDrawDefault(Canvas pCanvas)
	{
		super.onDraw(pCanvas);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		if (owner.popupEnabled && owner.popup != null)
			owner.popup.refreshPosition();
	}
}
