/*
 * Declares, as abstract package-private methods, what a tab control needs from its view on top of
 * OngletHolder: taking its pane list, reading and changing the selected pane, styling active and
 * inactive tabs, sizing and placing tabs, and releasing itself. Subclasses supply every behaviour;
 * the only code here is the constructor, which hands the Context on to OngletHolder.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;

import fr.pcsoft.wdjava.ui.style.StyleDescriptor;

/**
 * What a tab control asks of its view: panes, selection, tab styles and placement.
 */
abstract class VoletTabView extends OngletHolder
{
	/**
	 * Package-private, so only classes of this package can build or subclass this view.
	 */
	VoletTabView(Context context)
	{
		super(context);
	}

	abstract void setModele(VoletList modele);

	abstract boolean isScrollAuDoigt();

	abstract void setScrollAuDoigt(boolean auDoigt);

	abstract void setImage(String image);

	abstract void release();

	abstract void setSelectionListener(VoletSelectionListener listener, int indice);

	abstract void removeSelectionListener(VoletSelectionListener listener);

	abstract void terminerInitialisation();

	abstract int getSelectedIndice();

	abstract void selectVolet(int indice, boolean animation);

	abstract StyleDescriptor getActiveStyle();

	abstract StyleDescriptor getInactiveStyle();

	abstract void setActiveStyle(StyleDescriptor style);

	abstract void setInactiveStyle(StyleDescriptor style);

	abstract void setTabWidth(int largeur);

	abstract void setTabHeight(int hauteur);

	abstract void setTabGravity(int gravite);

	abstract void setPositionFlags(int position);

	abstract void setTabVisible(boolean visible, int indice);

	abstract void setTabState(int etat, int indice);

	abstract int getTabMode();

	abstract int getTabOffset();

	abstract int getTabGravity();

	abstract void refreshTab(WDVoletOnglet volet);

	abstract void setTitle(String titre, int indice);
}
