/*
 * Editing strip placed over the table. It hosts the edit copy's view between a separator icon and
 * the validate and cancel buttons. showEditor moves the copy's main view into the strip, sets up
 * text fields for the keyboard and shows the strip; hide removes that view again. Validate, cancel
 * and the back key each hand a task holding this editor to ThreadUtils.runOnUiThread. editorIndex
 * records where the hosted view sits, or holds -1 when there is none.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.core.resources.FontLoader;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.saisie.CalendarPopupView;
import fr.pcsoft.wdjava.ui.utils.EditTextUtils;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

final class TableInlineEditor extends TableEditorOverlay implements View.OnClickListener
{
	/**
	 * Icon keys by index: 2 is the separator, 0 is validate and 1 is cancel.
	 */
	private static final String[] iconKeys=new String[]{decode(toChars("")),decode(toChars("")),decode(toChars(""))};
	
	/**
	 * Child index of the hosted editor view, or -1. When set it is always 1, between the separator
	 * icon and the validate button.
	 */
	private int editorIndex =-1;
	private ImageView cancelButton =null;
	private ImageView validateButton =null;

	TableInlineEditor(WDTable pTable,final Context pContexteActivite)
	{
		super(pTable,pContexteActivite);

		{
			final ImageView lIconeSeparateur=new ImageView(pContexteActivite);
			lIconeSeparateur.setImageDrawable(FontLoader.getDrawable(iconKeys[2]));
			lIconeSeparateur.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			addView(lIconeSeparateur,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
		}

		validateButton=new ImageView(pContexteActivite);
		validateButton.setImageDrawable(FontLoader.getDrawable(iconKeys[0]));
		validateButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		validateButton.setOnClickListener(this);

		cancelButton=new ImageView(pContexteActivite);
		cancelButton.setImageDrawable(FontLoader.getDrawable(iconKeys[1]));
		cancelButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		cancelButton.setOnClickListener(this);

		final LinearLayout.LayoutParams lParamsBouton=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
		lParamsBouton.leftMargin=UnitConverter.marginSmall;
		lParamsBouton.rightMargin=UnitConverter.marginSmall;
		addView(validateButton,lParamsBouton);

		final LinearLayout.LayoutParams lParamsBoutonAnnuler =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
		lParamsBoutonAnnuler.rightMargin=UnitConverter.marginSmall;
		addView(cancelButton,lParamsBoutonAnnuler);
	}

	/**
	 * Does nothing unless the table is editing and the edited template has an edit copy. Any view
	 * hosted earlier is removed first, so at most one editor view is hosted at a time.
	 */
	public void showEditor()
	{
		if(!table.isEditing())
		{
			return;
		}
		final ChampBase lChampClone;
		final ChampBase lChampSaisie=table.editor.getEditedField();
		if(lChampSaisie!=null) {
			lChampClone = lChampSaisie.getCloneForEdition();
		}
		else {
			lChampClone=null;
		}
		if(lChampClone==null) {
			return;
		}

		if(editorIndex >=0)
		{
			removeViewAt(editorIndex);
		}

		final View lNouvelleVue= lChampClone.getCompPrincipal();
		// An Android view can have only one parent, so the copy's view is detached from its
		// current parent before being added here.
		if(lNouvelleVue.getParent() instanceof ViewGroup)
		{
			((ViewGroup)lNouvelleVue.getParent()).removeView(lNouvelleVue);
		}

		final boolean bEditTextEditor=lNouvelleVue instanceof EditText;
		if(bEditTextEditor)
		{
			final EditText lEditText=(EditText)lNouvelleVue;
			lEditText.setTextColor(getDefaultTextColor());
			EditTextUtils.setAlignment(lEditText,Gravity.START,lChampClone instanceof CalendarPopupView?Gravity.CENTER_VERTICAL:Gravity.TOP,0);
			// The Done action goes to a TableEditorActionListener. Full-screen extract mode is
			// turned off by adding its flag to the options just set.
			lEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
			lEditText.setOnEditorActionListener(new TableEditorActionListener(this));
			lEditText.setImeOptions(lEditText.getImeOptions()|EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		}
		lNouvelleVue.setOnKeyListener(this);

		// Weight 1 makes the editor take the width the icons leave. Text fields fill the strip's
		// height; other views use the cell height.
		final LinearLayout.LayoutParams lParamsCelulle=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,bEditTextEditor? LayoutParams.MATCH_PARENT: table.getCellHeight());
		lParamsCelulle.weight=1;
		lNouvelleVue.setLayoutParams(lParamsCelulle);
		editorIndex =1;
		addView(lNouvelleVue, editorIndex);

		// The strip is inserted just before the table view's last child. The editor then takes
		// focus and the keyboard is shown.
		super.show(table.tableView.getChildCount()-1);
		lNouvelleVue.requestFocus();
		EditTextUtils.showKeyboard();
	}

	@Override
	public void onClick(View pVue)
	{
		if(pVue== cancelButton)
		{
			cancelEdit();
		}
		else if(pVue== validateButton)
		{
			validateEdit();
		}
	}

	/**
	 * Back validates the edit and consumes the key.
	 */
	@Override
	protected boolean onBack()
	{
		validateEdit();
		return true;
	}

	@Override
	public void hide()
	{
		// The keyboard is hidden only when focus is inside the strip. This happens before the
		// strip is hidden and the editor view removed.
		if(hasFocus())
		{
			EditTextUtils.hideKeyboard();
		}
		super.hide();
		if(editorIndex >=0)
		{
			removeViewAt(editorIndex);
			editorIndex =-1;
		}
	}

	/**
	 * Validation goes through ThreadUtils.runOnUiThread with a task holding this editor.
	 */
	final void validateEdit()
	{
		ThreadUtils.runOnUiThread(new DelayedRefreshTask(this));
	}

	@Override
	public void refresh()
	{
		super.refresh();
	}

	/**
	 * Cancelling likewise goes through ThreadUtils.runOnUiThread with its own task holding this
	 * editor.
	 */
	private void cancelEdit()
	{
		ThreadUtils.runOnUiThread(new SuspendedRefreshTask(this));
	}
	
	private static String decode(char[] chars) {int length=chars.length; for(int i=0;length>i;i++) {switch(i%5) {case 0:chars[i]^=62;break;case 1:chars[i]^=20;break;case 2:chars[i]^=44;break;case 3:chars[i]^=54;break;default:chars[i]^=26;}} return new String(chars).intern();}
	private static char[] toChars(String s) {char[] chars=s.toCharArray(); if(chars.length==1) {chars[0]^=26;} return chars;}
}
