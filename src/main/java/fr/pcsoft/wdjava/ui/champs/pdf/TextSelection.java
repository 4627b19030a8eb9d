/*
 * Stores a text range as start and end pages plus character offsets, where -1 in every field means
 * no selection. An optional listener is notified whenever setSelection stores a range or clear
 * empties one.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

public final class TextSelection {

	private int startPage;
	private int endOffset;
	private int endPage;
	private int startOffset;
	private ChangeListener listener=null;

	public TextSelection() {
		startPage=-1;
		endOffset=-1;
		endPage=-1;
		startOffset=-1;
	}

	public final int getStartPage() {
		return startPage;
	}

	public final int getEndPage() {
		return endPage;
	}

	public final int getStartOffset() {
		return startOffset;
	}

	public final int getEndOffset() {
		return endOffset;
	}

	public final boolean containsPage(int page) {
		return page>=startPage&&page<=endPage;
	}

	public final boolean hasSelection() {
		// Offsets are inclusive: start 5 and end 5 on one page count as one character.
		return startPage>=0&&((endPage>startPage)||(endOffset-startOffset+1)>0);
	}

	public final void setSelection(int sPage,int sOffset,int ePage,int eOffset) {
		// Invalid ranges are dropped silently, with no listener call.
		if (sPage<0||sPage>ePage||sOffset<0||sOffset>eOffset&&sPage==ePage) {
			return;
		}
		startPage=sPage;
		startOffset=sOffset;
		endPage=ePage;
		endOffset=eOffset;
		if (listener!=null) {
			listener.onChanged();
		}
	}

	public final void clear() {
		// An empty selection returns here without notifying the listener.
		if (!hasSelection()) {
			return;
		}
		startPage=-1;
		endOffset=-1;
		endPage=-1;
		startOffset=-1;
		if (listener!=null) {
			listener.onChanged();
		}
	}

	public final void setListener(ChangeListener changeListener) {
		listener=changeListener;
	}

	public void clearListener() {
		listener=null;
	}

}
