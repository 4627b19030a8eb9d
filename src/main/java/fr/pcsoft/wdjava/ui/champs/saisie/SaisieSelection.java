/*
 * Stores the selection start, selection end and cursor position of an input field as plain
 * integers, all 0 at first. The setters store values as given, with no range check and no ordering
 * between start and end.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.ui.champs.ChampSelectionBase;

public class SaisieSelection
	extends ChampSelectionBase
{
	private int selStart = 0;
	private int cursorPos = 0;
	private int selEnd = 0;
	
	@Override
	public void setSelectionEnd(int end) {
		this.selEnd = end;
	}
	@Override
	public int getSelectionStart() {
		return this.selStart;
	}
	@Override
	public int getCursorPosition() {
		return this.cursorPos;
	}
	@Override
	public void setSelectionStart(int start) {
		this.selStart = start;
	}
	@Override
	public int getSelectionEnd() {
		return this.selEnd;
	}
	@Override
	public void setCursorPosition(int pos) {
		this.cursorPos = pos;
	}
}
