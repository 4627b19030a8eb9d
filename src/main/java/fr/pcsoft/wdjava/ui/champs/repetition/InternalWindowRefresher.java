/*
 * A pull-to-refresh layout whose header is an internal window that the zone loads by name, with
 * setAutoAnchoring called as (true, false). If the window cannot be loaded, the default header
 * from PullToRefreshLayout is used.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;

import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.pulltorefresh.HeaderView;
import fr.pcsoft.wdjava.ui.pulltorefresh.PullToRefreshLayout;

class InternalWindowRefresher extends PullToRefreshLayout {
    
    final String strNomFenetreInterne;
    final AbstractZoneRepetee zone;    

    @Override
    protected HeaderView createHeaderView(Context context) {
        WDFenetreInterne fenetre = this.zone.loadFenetreInterne(this.strNomFenetreInterne);
        if( fenetre != null ){
            fenetre.setAutoAnchoring(true, false);
            return fenetre;
        }
        return super.createHeaderView(context);
    }
    
    InternalWindowRefresher(AbstractZoneRepetee zone,Context context, String strNomFenetreInterne) {
        super(context);
        this.zone = zone;
        this.strNomFenetreInterne = strNomFenetreInterne;
    }

}
