/*
 * Handles editor actions for an input control that has one configured action code. It calls the
 * control's appelPCode with 1139 and, unless that call refuses, turns the typed text into a tag.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.view.KeyEvent;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.ThreadUtils;

class EditorActionHandler
implements TextView.OnEditorActionListener
{
	final BaseChampSaisie champ;
	final int action;
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		boolean ret = true;
		// de doit, on ignore l'appuis sur une touche autre que sur le UP
		if(event == null || event.getAction() == KeyEvent.ACTION_UP)
		{
			if(event != null)
			{
				ThreadUtils.execute(new PCodeRunnable(this));
				return false;
			}

			WDObjet res = champ.appelPCode(1139);
			
			// A null, void or true result lets the action go on; only an explicit false stops it.
			boolean filtrer = res == null || res.isVoid() || res.getBoolean(); 

			if((action == 4 || action == 9 || action == 0) && filtrer)
			{
				if(champ.isTagInputEnabled() && !StringUtils.isNullOrEmpty(champ.editText.getText().toString()))
				{
					champ.addTagFromText();
					return true;
				}
				return false;
			}
		}
		// Key-down events and unmatched actions end here as consumed, except for action 0.
		if(action == 0)
			ret = false;
		return ret;
	}
	
	EditorActionHandler(BaseChampSaisie bcs, int action)
	{
		this.champ = bcs;
		this.action = action;
	}
}
