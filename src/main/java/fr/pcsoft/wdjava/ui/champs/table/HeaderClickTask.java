package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.view.View;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.data.StorageType;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn;
import fr.pcsoft.wdjava.ui.menu.MenuAction;
import fr.pcsoft.wdjava.ui.menu.MenuOrientation;
import fr.pcsoft.wdjava.ui.menu.PopupMenuView;

class HeaderClickTask implements Runnable {
	private static final String[] labelKeys={decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare(""))};
	final TableHeader header;
	final AbstractTableColumn column;
	final View headerView;
	final int[] position;

	@Override
	public void run() {
		// Appel du PCode associé aux entêtes de colonne : s'il renvoie Faux,
		// le clic n'est pas traité.
		WDObjet resultat=column.appelPCode(280);
		if(resultat!=null && !resultat.isVoid() && !resultat.getBoolean())
			return;

		// Si l'afficheur est affiché et que cette colonne supporte le
		// filtrage/recherche, le clic est transmis à l'afficheur.
		if(TableHeader._access$1800(header)!=null && TableHeader._access$1800(header).isShown() && this.column.isWithSearchAndFilter()) {
			// Si la colonne cliquée n'est pas la colonne de l'afficheur on rafraichit
			// les cellules avant d'afficher le filtre pour cette colonne.
			if(TableHeader._access$1800(header).getColumn()!=this.column)
				header.refreshCells();

			// On délègue la notification du clique sur l'entête à l'afficheur
			TableHeader._access$1800(header).onMessage(this.column);

		}
		// Sinon si l'afficheur est caché
		else {
			// Tri sur la colonne
			boolean trielenable=this.column.isSortable();
			if(this.column.isWithSearchAndFilter()) {
				// Affichage du menu contextuel pour l'entête de colonne cliquée
				Context context=ApplicationRuntime2.getInstance().getContext();
				if(TableHeader._access$1900(header)==null) {
					TableHeader._access$1902(header,new PopupMenuView(context,MenuOrientation.HORIZONTAL,false));
					TableHeader._access$1900(header).setMenuColor(0xff282828);
					TableHeader._access$1900(header).addAction(context,new MenuAction(1,null,Messages.getString(labelKeys[2])));
					TableHeader._access$1900(header).addAction(context,new MenuAction(2,null,Messages.getString(labelKeys[6])));
					TableHeader._access$1900(header).addAction(context,new MenuAction(3,null,Messages.getString(labelKeys[1])));
					TableHeader._access$1900(header).addAction(context,new MenuAction(4,null,Messages.getString(labelKeys[7])));
					TableHeader._access$1900(header).addAction(context,new MenuAction(5,null,Messages.getString(labelKeys[5])));
					TableHeader._access$1900(header).addAction(context,new MenuAction(6,null,Messages.getString(labelKeys[0])));
					TableHeader._access$1900(header).addAction(context,new MenuAction(8,null,Messages.getString(labelKeys[4])));
					TableHeader._access$1900(header).addAction(context,new MenuAction(7,null,Messages.getString(labelKeys[3])));
					TableHeader._access$1900(header).setListener(header);
				}

				// Mise à jour de la visibilité des différents menus

				// Cas particulier du mode ACCESDIRECT :
				// Seul les tris sont autorisés
				if(header.table.bindingManager!=null && header.table.bindingManager.getStorageType()==StorageType.DIRECT_ACCESS) {
					TableHeader._access$1900(header).getActionView(4).setVisibility(View.GONE);
					TableHeader._access$1900(header).getActionView(5).setVisibility(View.GONE);
					TableHeader._access$1900(header).getActionView(6).setVisibility(View.GONE);
					TableHeader._access$1900(header).getActionView(8).setVisibility(View.GONE);
					TableHeader._access$1900(header).getActionView(7).setVisibility(View.GONE);
				}
				else {
					// Dans tous les autres cas, les recherches et filtres sont autorisés.

					// Si la colonne n'a pas de valeur numérique
					if(!this.column.isWithNumericValues()) {
						TableHeader._access$1900(header).getActionView(4).setVisibility(View.VISIBLE);
						TableHeader._access$1900(header).getActionView(5).setVisibility(View.GONE);
						TableHeader._access$1900(header).getActionView(6).setVisibility(View.GONE);
						TableHeader._access$1900(header).getActionView(8).setVisibility(View.GONE);
						TableHeader._access$1900(header).getActionView(7).setVisibility(View.GONE);
					} 
					// Sinon, la colonne a des valeurs numériques
					else {
						TableHeader._access$1900(header).getActionView(4).setVisibility(View.GONE);
						TableHeader._access$1900(header).getActionView(5).setVisibility(View.VISIBLE);
						TableHeader._access$1900(header).getActionView(6).setVisibility(View.VISIBLE);
						TableHeader._access$1900(header).getActionView(8).setVisibility(View.VISIBLE);
						TableHeader._access$1900(header).getActionView(7).setVisibility(View.VISIBLE);
					}
				}
				if(!this.column.isSortable()) {
					TableHeader._access$1900(header).getActionView(1).setVisibility(View.GONE);
					TableHeader._access$1900(header).getActionView(2).setVisibility(View.GONE);
				} else {
					TableHeader._access$1900(header).getActionView(1).setVisibility(View.VISIBLE);
					TableHeader._access$1900(header).getActionView(2).setVisibility(View.VISIBLE);
				}

				// Affichage du menu
				TableHeader._access$2202(header, this.column);
				TableHeader._access$1900(header).show(headerView,position[0]);
			}
			else if(trielenable) {
				// Tri sur la colonne si elle est triable
				int direction=header.table.getSortDirection(this.column);
				TableHeader._access$2400(header,this.column,direction!=1);
			}
		}

	}

	HeaderClickTask(TableHeader tableHeader, AbstractTableColumn cn, View view,
			int ai[]) {
		header = tableHeader;
		column = cn;
		headerView = view;
		position = ai;
	}

	// Décodage des chaînes de la classe.
	private static String decode(char[] chars) {
		for(int i=0;i<chars.length;i++) {
			int key;
			switch(i%5) {
				case 0: key=99; break;
				case 1: key=99; break;
				case 2: key=119; break;
				case 3: key=103; break;
				default: key=94; break;
			}
			chars[i]=(char)(chars[i]^key);
		}
		return new String(chars).intern();
	}

	private static char[] prepare(String s) {
		char[] chars=s.toCharArray();
		if(chars.length==1)
			chars[0]^=0x5e;
		return chars;
	}

}
