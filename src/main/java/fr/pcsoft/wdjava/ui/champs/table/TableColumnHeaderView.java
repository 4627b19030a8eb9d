/*
 * Header cell view of a table, tied to one or more columns held by soft references, so a cleared
 * column is skipped rather than kept alive. onDraw paints the border stored by applyStyle, marks
 * the view activated while the table's search/filter editor is shown for its current column, then
 * draws the text and a sort mark for sortable columns. updateWidthFromColumns sizes the view to
 * the sum of its visible columns and shows or hides it. The suppressed flag turns off both the
 * activation update and the sort mark.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.text.TextConverter;

import java.lang.ref.SoftReference;
import java.util.LinkedList;

/**
 * Vue correspondant à une cellule d'entête de la table.
 */
final class TableColumnHeaderView extends TextView {
    private static final String splitRegex=decode(prepare(""));

	/**
	 * La table WLangage.
	 */
	 final WDTable table;

	 /**
	  * Set by applyStyle; while null, onDraw neither draws a border nor updates the activated
	  * state.
	  */
	 private BorderSnapshot background=null;

	private boolean suppressed=false;

	// Liste des colonnes associées à cette vue.
	private LinkedList<SoftReference<AbstractTableColumn>> columns=new LinkedList<SoftReference<AbstractTableColumn>>();

    @Override
	protected void onDraw(Canvas canvas) {
		if(background!=null) {

			if(!suppressed) {
				// Le titre est dans l'état sélectionné quand l'éditeur de recherche/filtre de la table est affiché
				// pour la colonne de cette vue.
				TableEditorView editor=table.tableView.getEditor();
				// Compares by identity with getCurrentColumn, so the state follows whichever
				// column is current when drawing.
				setActivated(editor!=null && editor.isShown() && editor.getColumn()==getCurrentColumn());
			}

			// Drawn before super.onDraw so the text paints over the border.
			background.draw(canvas,this,null);

		}
		super.onDraw(canvas);

		if(!suppressed && table.headerVisible) {
			// Récupération de la colonne en cours
			AbstractTableColumn column=getCurrentColumn();
			if(column!=null && column.isSortable()) {

				BitmapIconPainter contextMenu=table.tableView.getContextMenu();
				if(contextMenu!=null) {
					// Border thickness, or 0 without a border.
					int padding=background!=null?background.getThickness():0;
					int tri=table.getSortDirection(column);
					// Direction 0 draws with (1,1), direction 1 with (2,2), any other direction
					// with (2,1).
					if(tri!=0)
						contextMenu.draw(canvas, 2, tri==1?2:1, 0, 0, padding);
					else
						contextMenu.draw(canvas, 1, 1, 0, 0, padding);
				}

			}
		}
	}

	/**
	 * Starts with a single column; its enabled state is copied once here, and padding comes from
	 * the table's header margins.
	 */
	TableColumnHeaderView(final WDTable table,final Context context,AbstractTableColumn cn_column) {
		super(context);
		this.table=table;

		columns.add(new SoftReference<AbstractTableColumn>(cn_column)); 

		setEnabled(cn_column.isEnabled());

		this.setPadding(table.headerMarginLeft,table.headerMarginTop,table.headerMarginRight,table.headerMarginBottom);		

	}

	/**
	 * Returns true when the width or visibility changed. A resizing column counts as the resize
	 * limit. Example: two visible columns of 100 and 50 in a 120-wide view give 150 and true.
	 */
	public final boolean updateWidthFromColumns() {

		boolean bUpdate=false;

		// Parcours des colonnes de la cellule
		int iWidth=0,w;
		AbstractTableColumn column;
		int taille=getWidth();
		for (SoftReference<AbstractTableColumn> reference : columns) {
			column=reference.get();
			if(column!=null && column.isVisible()) {
				if(column.isResizing())
					w=table.getResizeLimit();
				else if(table.resizingColumn!=null && column==table.anchoredColumn && table.compareColumnDisplayOrder(table.anchoredColumn,table.resizingColumn)==1)
					w=table.computeColumnWidth(table.getResizingColumn().getWidth(),table.getResizeLimit());
				else
					w=column.getWidth();
				iWidth+=w;
			}
		}

		if(iWidth!=taille || (iWidth!=0 && getVisibility()==View.GONE) || (iWidth==0 && getVisibility()==View.VISIBLE)) {
			bUpdate=true;
			// Needs layout params already set on this view.
			getLayoutParams().width=iWidth;

			if(iWidth!=0 && getVisibility()==View.GONE)
				setVisibility(View.VISIBLE);
			else if(iWidth==0 && getVisibility()==View.VISIBLE)
				setVisibility(View.GONE);
		}

		return bUpdate;
	}

	/**
	 * With several columns, keeps the last visible one in insertion order; returns null when none
	 * is visible.
	 */
	final AbstractTableColumn getCurrentColumn() {
		AbstractTableColumn column=null;
		if(columns.size()==1) {
			// Shortcut
			column=columns.get(0).get();
			if(column!=null && column.isVisible())
				return column;
			return null;
		}
		AbstractTableColumn current;
		for (SoftReference<AbstractTableColumn> reference : columns) {
			current=reference.get();
			if(reference!=null && current.getColumnX() <= Integer.MAX_VALUE && current.isVisible())
				column=current;
		}
		return column;
	}

	/**
	 * @param nbLignes lines a title shows at least
	 */
	public final void applyStyle(FontImpl police, int textColor, int nbLignes, 
			BorderSnapshot border) {
		setTextColor(textColor);
		setGravity(Gravity.CENTER);
		// At least one line, even for 0 or a negative count.
		setMinLines(Math.max(1, nbLignes));
		// A null font keeps the current one.
		if(police!=null)
			police.applyToTextView(this);

		background=border;		
	}

	final void addColumn(AbstractTableColumn cn) {
		columns.add(new SoftReference<AbstractTableColumn>(cn));
	}

	/**
	 * Like getCurrentColumn, but with several columns a column counts only if its X is not
	 * negative.
	 */
	final AbstractTableColumn getVisibleColumn() {
		AbstractTableColumn column=null;
		if(columns.size()==1) {
			// Shortcut
			column=columns.get(0).get();
			if(column!=null && column.isVisible())
				return column;
			return null;
		}
		AbstractTableColumn current;
		for (SoftReference<AbstractTableColumn> reference : columns) {
			current=reference.get();
			if(reference!=null && current.getColumnX() >= 0 && current.isVisible())
				column=current;
		}

		return column;
	}

	/**
	 * Null or empty text leaves max lines as they were. Otherwise max lines is the number of
	 * pieces the text splits into, so text splitting into 3 pieces shows at most 3 lines.
	 */
	final void setCellText(final String s_text) {
		int nblines=0;
		if(!StringUtils.isNullOrEmpty(s_text)) {
			nblines=s_text.split(splitRegex).length;
		}
		if(nblines>0)
			setMaxLines(nblines);
		TextConverter.setText(this, s_text);
	}

	/** A cell of a title spanning several rows of titles, drawn without sort mark and not clickable. */
	final void setSuppressed(boolean suppressed) {
		this.suppressed=suppressed;
	}

	/**
	 * First column added, even if hidden; null when the list is empty or its reference was
	 * cleared.
	 */
	public final AbstractTableColumn getFirstColumn() {
		if(!columns.isEmpty()) {
			AbstractTableColumn column=columns.get(0).get();
			if(column!=null)
				return column;
		}
		return null;
	}

	public final boolean isSuppressed() {
		return suppressed;
	}

	// Décodage des chaînes de la classe.
	private static String decode(char[] chars) {
		// XORs each char with a key picked by its index modulo 5, then interns the result.
		for(int i=0;i<chars.length;i++) {
			int key;
			switch(i%5) {
				case 0: key=127; break;
				case 1: key=14; break;
				case 2: key=52; break;
				case 3: key=114; break;
				default: key=48; break;
			}
			chars[i]=(char)(chars[i]^key);
		}
		return new String(chars).intern();
	}

	/**
	 * A one-char input is XORed with 0x30 before decode; other inputs pass through unchanged.
	 */
	private static char[] prepare(String s) {
		char[] chars=s.toCharArray();
		if(chars.length==1)
			chars[0]^=0x30;
		return chars;
	}
}
