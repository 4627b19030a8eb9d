/*
 * Layout params that place a child view on a grid by starting column and row plus how many columns
 * and rows it spans, with width and height starting as WRAP_CONTENT. Spans are read as inclusive
 * ranges: the last-column and last-row getters and the overlap test all use start plus span minus
 * one. Equality compares grid placement together with the inherited width and height.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.view.ViewGroup;

public class GridLayoutParams extends ViewGroup.LayoutParams {

    int row,rowSpan,column,columnSpan;

    /**
     * Argument order is column, columnSpan, row, rowSpan, unlike the two-argument form, which
     * takes column then row and sets both spans to 1.
     */
    public GridLayoutParams(int column,int columnSpan,int row,int rowSpan) {
        super(WRAP_CONTENT,WRAP_CONTENT);
        this.row=row;
        this.rowSpan=rowSpan;
        this.column=column;
        this.columnSpan=columnSpan;
    }

    public GridLayoutParams(final GridLayoutParams layoutparams) {
        this(layoutparams.column,layoutparams.columnSpan,layoutparams.row,layoutparams.rowSpan);
    }

    public GridLayoutParams(int column,int row) {
        this(column,1,row,1);
    }

    final public int getColumn() {
        return column;
    }

    final public void setColumn(int column) {
        this.column=column;
    }

    /**
     * Inclusive end: column 2 with span 3 covers columns 2, 3 and 4, so this returns 4.
     */
    final public int getLastColumn() {
        return column+columnSpan-1;
    }

    final public int getRow() {
        return row;
    }

    final public void setRow(int row) {
        this.row=row;
    }

    final public int getLastRow() {
        return row+rowSpan-1;
    }

    final public int getRowSpan() {
        return rowSpan;
    }

    final public void setRowSpan(int rowSpan) {
        this.rowSpan=rowSpan;
    }

    final public int getColumnSpan() {
        return columnSpan;
    }

    final public void setColumnSpan(int colSpan) {
        this.columnSpan=colSpan;
    }

    /**
     * True when both axes intersect as closed ranges; against column 2 span 3, a block at column 4
     * width 1 overlaps, while one at column 5 does not, since 5 <= 4 fails.
     */
    public boolean overlaps(final int i_colonne,final int i_largeur,final int i_ligne,final int i_hauteur) {
        return (i_ligne<=row+rowSpan-1&&row<=i_ligne+i_hauteur-1&&i_colonne<=column+columnSpan-1&&column<=i_colonne+i_largeur-1);
    }

    public boolean overlaps(final GridLayoutParams layoutparams) {
        return overlaps(layoutparams.column,layoutparams.columnSpan,layoutparams.row,layoutparams.rowSpan);
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof GridLayoutParams)&&width==((GridLayoutParams)o).width&&height==((GridLayoutParams)o).height
                &&column==((GridLayoutParams)o).column&&row==((GridLayoutParams)o).row
                &&columnSpan==((GridLayoutParams)o).columnSpan&&rowSpan==((GridLayoutParams)o).rowSpan;
    }

    static int readRow(GridLayoutParams params) {
        return params.row;
    }

    static int readColumn(GridLayoutParams params) {
        return params.column;
    }

    static void writeColumnSpan(GridLayoutParams params, int span) {
        params.columnSpan = span;
    }

    static void writeRowSpan(GridLayoutParams params, int span) {
        params.rowSpan = span;
    }
}
