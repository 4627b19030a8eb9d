/*
 * AutoCompleteTextView used as the editor of an input control; it forwards focus, detach, drawing,
 * key and context-menu events to that control. Text set through setText is flagged as a
 * programmatic change unless it comes from the user picking a suggestion. A picked suggestion
 * becomes a tag when tag input is on.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;

class SaisieAutoCompleteText
extends AutoCompleteTextView
{
	final BaseChampSaisie champ;
	
	public void setText(CharSequence text, BufferType bufferType)
	{
		// The view's constructor sets its text before its control is known.
		if(champ == null)
		{
			super.setText(text, bufferType);
			return;
		}
		boolean tmp = champ.programmaticChange;
		// A completion chosen by the user counts as user input, except while setText(text, false)
		// runs. The previous flag is restored afterwards, so nested calls keep the outer value.
		champ.programmaticChange = !isPerformingCompletion() || settingText;
        try {
	    	super.setText(
	    			(text.equals("") && !champ.emptyValueAllowed
	    			&& (champ.valueType == 1 || champ.valueType == 4 || champ.valueType == 7))
	    			? " "
	    			: text,
	    			bufferType);
    	} finally {
    		champ.programmaticChange = tmp;
		}
	}

	public boolean onKeyPreIme(int keyCode, KeyEvent event)
	{
		// When the control asks for it, the back key clears focus before the input method sees it;
		// the key is still passed on.
		if(champ.clearFocusOnBack && keyCode == KeyEvent.KEYCODE_BACK)
			clearFocus();
		return super.onKeyPreIme(keyCode, event);
	}
	
	private boolean settingText = false;
	
	public void setText(CharSequence text, boolean filter)
	{
		// Set before the call and cleared in finally, because the inherited method reaches the
		// BufferType overload above while it runs.
		settingText = !filter;
		try {
			super.setText(text, filter);
		} finally {
			settingText = false;
		}
	}
	
    protected void replaceText(CharSequence text)
    {
    	super.replaceText(text);
    	// After the chosen suggestion replaces the text, tag input turns it into a tag.
    	if(champ.isTagInputEnabled())
    		champ.addTagFromText();
    }
    
    protected void onDraw(Canvas canvas)
    {
        // The control's painter draws the background before the text, but only when the view has
        // none and tag input is off.
        if(getBackground() == null && champ.backgroundPainter != null && !champ.isTagInputEnabled())
            champ.backgroundPainter.draw(canvas, this, null);
        
        super.onDraw(canvas);
    }
	
    public boolean enoughToFilter()
    {
        return super.enoughToFilter();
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
        // While this is set, onFocusChanged skips the control's focus handling, so focus changes
        // caused by a temporary detach are not reported.
        champ.temporarilyDetached = true;
    }

    public void draw(Canvas canvas)
    {
    	// The frame is drawn first, so the view paints over it.
    	champ.dessinerCadre(this, canvas);
        super.draw(canvas);
    }

    public void showDropDown()
    {
        // Reads as (length at threshold and drop-down enabled) or forced. With threshold 2 and
        // text "a", the list shows only when forced.
        if(champ.editText.getText().length() >= getThreshold() && champ.dropDownEnabled || champ.dropDownForced)
            super.showDropDown();
    }

	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
	{
		if(!champ.temporarilyDetached)
			champ.handleFocusChange(focused);
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}
	
	protected void onCreateContextMenu(ContextMenu menu) 
	{
		if (!champ.contextMenuEnabled)
			return;
		super.onCreateContextMenu(menu);
	}
	
	SaisieAutoCompleteText(BaseChampSaisie paramPCChampSaisie, Context paramContext)
	{
		super(paramContext);
		this.champ = paramPCChampSaisie;
	}
}
