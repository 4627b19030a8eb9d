/*
 * A field that returns a cell value by row and column and reports how it renders.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.ChampCore;
import fr.pcsoft.wdjava.ui.champs.RenderingMode;

public interface TableCellSource extends ChampCore
{
    WDObjet getCellAt(int nLig,int nCol);
    RenderingMode getRenderingMode();
}
