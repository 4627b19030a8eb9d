/*
 * Holds a view's grid row and column, read from its GridLayoutParams at construction, and can put
 * saved layout params back on a list of views.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.view.View;

import java.util.List;

final class ViewLayoutBackup {

    View view;

    int row=0,column=0,restoreLayoutParams=0,columnOffset=0;

    List< GridLayoutParams> savedParams=null;

    List<View> views=null;

    /**
     * Pairs views and savedParams by index, then empties both lists so a repeat call restores
     * nothing.
     */
    final public void restore() {
        if(views!=null) {
            final int iCount=views.size();
            for(int i=0;i<iCount;i++) {
                views.get( i ).setLayoutParams( savedParams.get( i ));
            }
            views.clear();
            savedParams.clear();
        }
    }

    public ViewLayoutBackup(View view) {
        this.view=view;
        this.row=((GridLayoutParams)view.getLayoutParams()).getRow();
        this.column=((GridLayoutParams)view.getLayoutParams()).getColumn();
    }
}
