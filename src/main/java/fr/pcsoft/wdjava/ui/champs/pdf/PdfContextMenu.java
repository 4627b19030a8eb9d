/*
 * Popup menu over the page view's text selection with two actions: action 1 copies the selected
 * text to the clipboard and clears the selection, and action 2 selects the whole page of the shown
 * match. showCurrentMatch places the popup over the first visible selection rectangle and stores
 * that rectangle's page in matchPage, which hide resets to -1.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import android.content.ClipData;
import android.content.ClipboardManager;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.pdf.PdfPage;
import fr.pcsoft.wdjava.ui.menu.PopupMenuView;
import fr.pcsoft.wdjava.ui.menu.MenuOrientation;
import fr.pcsoft.wdjava.ui.menu.MenuAction;
import fr.pcsoft.wdjava.ui.popup.OnActionClickListener;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.RectF;

import java.util.Iterator;
import java.util.List;

class PdfContextMenu extends PopupMenuView implements OnActionClickListener {

	/**
	 * Entries are read by index: 0 and 1 are the action labels, 2 is the clipboard service name, 3
	 * is the separator between pages, and 4 is the error for an unknown action.
	 */
	private static final String[] MESSAGES=new String[]{decodeChars(toScrambledChars("")),decodeChars(toScrambledChars("")),decodeChars(toScrambledChars("")),decodeChars(toScrambledChars("")),decodeChars(toScrambledChars(""))};
	/**
	 * Page of the match being shown, or -1 when the menu is hidden; action 2 does nothing while it
	 * is negative.
	 */
	public int matchPage;
	final PdfPageView pageView;
	
	public PdfContextMenu(PdfPageView view) {
		super(view.getContext(),MenuOrientation.HORIZONTAL,false);
		matchPage=-1;
		pageView=view;
		setPopupBackgroundColor(-14145496);
		addAction(view.getContext(),new MenuAction(1,MessageFormatter.getString(MESSAGES[0]),null),14,-1);
		addAction(view.getContext(),new MenuAction(2,MessageFormatter.getString(MESSAGES[1]),null),14,-1);
		setOnActionClickListener(this);
	}

	@Override
	public void hide() {
		super.hide();
		matchPage=-1;
	}

	public final void showCurrentMatch() {
		RectF visibleArea=new RectF(0,0,pageView.getWidth(),pageView.getHeight());
		// Only pages from firstPage to lastPage are scanned, and pages with no entry in
		// selectionRects are skipped.
		for (int i=pageView.firstPage; i<=pageView.lastPage; i++) {
			List<RectF> rects=(List<RectF>)pageView.selectionRects.get(i);
			if (rects==null) {
				continue;
			}
			PdfPage page=pageView.renderer.getPage(i);
			Iterator<RectF> ie=rects.iterator();
			while (ie.hasNext()) {
				RectF a=ie.next();
				RectF b=pageView.mapRect(page,a);
				if (RectF.intersects(visibleArea,b)) {
					int[] coords=new int[2];
					pageView.getLocationOnScreen(coords);
					b.offset(coords[0],coords[1]);
					matchPage=i;
					// The scan stops at the first visible rectangle. If none is visible, no menu
					// appears and matchPage keeps its old value.
					pageView.listener.show(pageView,b.toRect(),(int)b.getWidth()/2,coords[1]);
					return;
				}
			}
		}
	}

	@Override
	public void onActionClick(MenuAction action) {
		switch (action.getId()) {
			case 1:
				if (pageView.selection.hasSelection()) {
					int startPage=pageView.selection.getStartPage();
					int endPage=pageView.selection.getEndPage();
					String selectedText="";
					if (startPage==endPage) {
						PdfPage page=pageView.renderer.getPage(startPage);
						selectedText=page.getText(pageView.selection.getStartOffset(),pageView.selection.getEndOffset());
					} else {
						StringBuilder text=new StringBuilder();
						for (int i=startPage; i<=pageView.selection.getEndPage(); i++) {
							if (text.length()>0) {
								text.append(MESSAGES[3]);
							}
							PdfPage page=pageView.renderer.getPage(i);
							if (i==startPage) {
								// The first page runs from the start offset to its last character,
								// middle pages are taken whole, and the last page runs from 0 to
								// the end offset. For example, pages 2 to 4 give three chunks
								// joined by the separator.
								text.append(page.getText(pageView.selection.getStartOffset(),page.getCharCount()-1));
							} else if (i<endPage) {
								text.append(page.getText(0,page.getCharCount()-1));
							} else {
								text.append(page.getText(0,pageView.selection.getEndOffset()));
							}
						}
						selectedText=text.toString();
					}
					((ClipboardManager)pageView.getContext().getSystemService(MESSAGES[2])).setPrimaryClip(ClipData.newPlainText("",selectedText));
					pageView.selection.clear();
				}
				break;
			case 2:
				if (matchPage>=0) {
					// If the page has no characters, the end offset is -1 and setSelection ignores
					// the request.
					pageView.selection.setSelection(matchPage,0,matchPage,pageView.renderer.getPage(matchPage).getCharCount()-1);
				}
				break;
			default:
				DebugLog.logError(MESSAGES[4]);
		}
	}
	
	private static String decodeChars(char[] chars){for(int index=0,length=chars.length;length>index;++index)chars[index]=(char)(chars[index]^(new char[]{'@','6','T','^','N'})[index%5]);return new String(chars).intern();}
	private static char[] toScrambledChars(String s) {
		final char[] array=s.toCharArray();
		if (array.length == 1) {
			array[0]^=78; // Scrambling chars
		}
		return array;
	}
	
}
