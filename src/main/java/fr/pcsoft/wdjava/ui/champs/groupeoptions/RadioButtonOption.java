/*
 * A RadioButton whose drawing, touch and key handling are passed to its WDBoutonRadio, which
 * reaches the stock RadioButton behaviour through dispatchTouchEventDefault, onDrawDefault and
 * onKeyEvent. Checking normally goes through the radio, while setActif changes only this view's
 * state. Hiding a checked option while the group is shown moves the selection on, and detaching
 * can release a resource the radio holds.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RadioButton;

import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

final class RadioButtonOption extends RadioButton implements OptionInputHandler
{

    final WDBoutonRadio radio;

    @Override
    public void setChecked(boolean flag)
    {
        // Checking goes through the radio so the group's state stays consistent; setActif changes
        // only this view's own state.
        // The view's constructor sets its state before the radio is known.
        if(radio == null)
            super.setChecked(flag);
        else
            radio.setCheckedEx(this, flag);
    }

    @Override
    public void setVisibility(int i)
    {
        super.setVisibility(i);
        // Only INVISIBLE (4) while the group's main component is VISIBLE (0) triggers this, so a
        // hidden option does not stay selected.
        if(isChecked() && i == 4 && radio.groupe.getCompPrincipal().getVisibility() == 0)
            radio.groupe.selectionnerOptionSuivante();
    }

    @Override
    public int getCompoundPaddingLeft()
    {
        int i = super.getCompoundPaddingLeft();
        // On Jelly Bean and later, custom option images drawn on the left get extra padding so the
        // text clears them.
        if(DeviceInfo.isVersionAtLeast(AndroidVersion.JELLY_BEAN) && radio.groupe.isUseCustomImageForOptions() && !radio.groupe.isCocheADroite())
            i += UnitConverter.paddingCoche;
        return i;
    }

    public RadioButtonOption(WDBoutonRadio boutonradio0, Context context0)
    {
        super(context0);
        radio = boutonradio0;
        setBackgroundDrawable(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        return radio.dispatchTouchEventEx(this, event);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Release happens only when the radio asks for it and actually holds a releasable.
        if(radio.releaseOnDetach && radio.releasable != null)
            radio.releasable.release();
    }

    @Override
    public boolean dispatchTouchEventDefault(MotionEvent motionevent)
    {
        // The radio calls this for the default handling; calling the overridden dispatchTouchEvent
        // would hand the event back to the radio.
        return super.dispatchTouchEvent(motionevent);
    }

    @Override
    public void setActif(boolean flag)
    {
        super.setChecked(flag);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        radio.onDrawEx(this, canvas);
    }

    @Override
    public boolean onKeyEvent(KeyEvent event)
    {
        // Same purpose as dispatchTouchEventDefault, for keys: it skips the override that passes
        // keys to the radio.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        return radio.dispatchKeyEventEx(this, event);
    }

    @Override
    public void onDrawDefault(Canvas canvas)
    {
        super.onDraw(canvas);
    }
}
