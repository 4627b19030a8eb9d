/*
 * EditText used as the editor of an input control; like the auto-complete variant, it forwards
 * focus, detach, drawing, key and context-menu events to it. Here every setText counts as a
 * programmatic change.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

class SaisieEditText
	extends EditText
{
	final BaseChampSaisie champ;
	
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
	{
		// Focus changes during a temporary detach, as flagged by the two detach callbacks, are not
		// passed to the control.
		if(!champ.temporarilyDetached)
			champ.handleFocusChange(focused);
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	public boolean onKeyPreIme(int keyCode, KeyEvent event)
	{
		// When the control asks for it, back clears focus first; the key still goes to the
		// inherited handling.
		if(champ.clearFocusOnBack && keyCode == KeyEvent.KEYCODE_BACK)
			clearFocus();
		return super.onKeyPreIme(keyCode, event);
	}
	
	public boolean onCheckIsTextEditor()
	{
		return super.onCheckIsTextEditor();
	}
	
    public void onFinishTemporaryDetach()
    {
        super.onFinishTemporaryDetach();
        champ.temporarilyDetached = false;
    }
    
    public void onStartTemporaryDetach()
    {
        super.onStartTemporaryDetach();
        champ.temporarilyDetached = true;
    }
    public void draw(Canvas canvas)
    {
    	// The frame is drawn first, then the view on top.
    	champ.dessinerCadre(this, canvas);
        super.draw(canvas);
    }
    protected void onDraw(Canvas canvas)
    {
        // A custom background is drawn only when the view has none, a painter is set and tag input
        // is off.
        if(getBackground() == null && champ.backgroundPainter != null && !champ.isTagInputEnabled())
            champ.backgroundPainter.draw(canvas, this, null);
        super.onDraw(canvas);
    }

    public void setText(CharSequence text, TextView.BufferType type)
    {
        // The view's constructor sets its text before its control is known.
        if(champ == null)
        {
            super.setText(text, type);
            return;
        }
        boolean flag = champ.programmaticChange;
        // Every text set here is marked programmatic. The previous flag comes back in finally,
        // even if the set throws.
        champ.programmaticChange = true;
        try {
			super.setText(
					(text.equals("") && !champ.emptyValueAllowed
					&& (champ.valueType == 1 || champ.valueType == 4 || champ.valueType == 7))
					? " "
							: text,
					type);
		} finally {
	    	champ.programmaticChange = flag;
		}
    }

	protected void onCreateContextMenu(ContextMenu menu) 
	{
		// A disabled context menu returns before the inherited method can add items.
		if (!champ.contextMenuEnabled)
			return;
		super.onCreateContextMenu(menu);
	}
	
	SaisieEditText(BaseChampSaisie paramPCChampSaisie, Context paramContext)
	{
		super(paramContext);
		this.champ = paramPCChampSaisie;
	}
}
