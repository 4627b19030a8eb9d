package fr.pcsoft.wdjava.ui.champs;

/**
 * The state of a control that the user sets and that is kept while its view is built again (the rotation of the
 * screen): the selection and the cursor of an edit, the state of a two-state button. Each kind keeps its part.
 */
public abstract class ChampSelectionBase
{
	public void setSelectionStart(int debut)
	{
	}

	public int getSelectionStart()
	{
		return 0;
	}

	public void setSelectionEnd(int fin)
	{
	}

	public int getSelectionEnd()
	{
		return 0;
	}

	public void setCursorPosition(int position)
	{
	}

	public int getCursorPosition()
	{
		return 0;
	}

	public void setChecked(boolean coche)
	{
	}

	public boolean isChecked()
	{
		return false;
	}
}
