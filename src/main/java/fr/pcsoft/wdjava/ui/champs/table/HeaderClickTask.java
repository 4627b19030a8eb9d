package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.view.View;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.navigation.AccessMode;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.ui.binding.BindingManager;
import fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn;
import fr.pcsoft.wdjava.ui.menu.MenuAction;
import fr.pcsoft.wdjava.ui.menu.MenuOrientation;
import fr.pcsoft.wdjava.ui.menu.PopupMenuView;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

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
		if(header.getEditor()!=null && header.getEditor().isShown() && this.column.isWithSearchAndFilter()) {
			// Si la colonne cliquée n'est pas la colonne de l'afficheur on rafraichit
			// les cellules avant d'afficher le filtre pour cette colonne.
			if(header.getEditor().getColumn()!=this.column)
				header.refreshCells();

			// On délègue la notification du clique sur l'entête à l'afficheur
			header.getEditor().onHeaderClick(this.column);

		}
		// Sinon si l'afficheur est caché
		else {
			// Tri sur la colonne
			boolean trielenable=this.column.isSortable();
			if(this.column.isWithSearchAndFilter()) {
				// Affichage du menu contextuel pour l'entête de colonne cliquée
				Context context=ApplicationRuntime2.getInstance().getContext();
				if(header.getDropdown()==null) {
					header.setDropdown(new PopupMenuView(context,MenuOrientation.HORIZONTAL,false));
					header.getDropdown().setMenuColor(0xff282828);
					header.getDropdown().addAction(context,new MenuAction(1,null,MessageFormatter.getString(labelKeys[2])));
					header.getDropdown().addAction(context,new MenuAction(2,null,MessageFormatter.getString(labelKeys[6])));
					header.getDropdown().addAction(context,new MenuAction(3,null,MessageFormatter.getString(labelKeys[1])));
					header.getDropdown().addAction(context,new MenuAction(4,null,MessageFormatter.getString(labelKeys[7])));
					header.getDropdown().addAction(context,new MenuAction(5,null,MessageFormatter.getString(labelKeys[5])));
					header.getDropdown().addAction(context,new MenuAction(6,null,MessageFormatter.getString(labelKeys[0])));
					header.getDropdown().addAction(context,new MenuAction(8,null,MessageFormatter.getString(labelKeys[4])));
					header.getDropdown().addAction(context,new MenuAction(7,null,MessageFormatter.getString(labelKeys[3])));
					header.getDropdown().setListener(header);
				}

				// Mise à jour de la visibilité des différents menus

				// Cas particulier du mode ACCESDIRECT :
				// Seul les tris sont autorisés
				BindingManager binding=header.owner.getBindingManager(BindingManager.class);
				if(binding!=null && binding.getAccessMode()==AccessMode.DIRECT_ACCESS) {
					header.getDropdown().getActionView(4).setVisibility(View.GONE);
					header.getDropdown().getActionView(5).setVisibility(View.GONE);
					header.getDropdown().getActionView(6).setVisibility(View.GONE);
					header.getDropdown().getActionView(8).setVisibility(View.GONE);
					header.getDropdown().getActionView(7).setVisibility(View.GONE);
				}
				else {
					// Dans tous les autres cas, les recherches et filtres sont autorisés.

					// Si la colonne n'a pas de valeur numérique
					if(!this.column.isWithNumericValues()) {
						header.getDropdown().getActionView(4).setVisibility(View.VISIBLE);
						header.getDropdown().getActionView(5).setVisibility(View.GONE);
						header.getDropdown().getActionView(6).setVisibility(View.GONE);
						header.getDropdown().getActionView(8).setVisibility(View.GONE);
						header.getDropdown().getActionView(7).setVisibility(View.GONE);
					} 
					// Sinon, la colonne a des valeurs numériques
					else {
						header.getDropdown().getActionView(4).setVisibility(View.GONE);
						header.getDropdown().getActionView(5).setVisibility(View.VISIBLE);
						header.getDropdown().getActionView(6).setVisibility(View.VISIBLE);
						header.getDropdown().getActionView(8).setVisibility(View.VISIBLE);
						header.getDropdown().getActionView(7).setVisibility(View.VISIBLE);
					}
				}
				if(!this.column.isSortable()) {
					header.getDropdown().getActionView(1).setVisibility(View.GONE);
					header.getDropdown().getActionView(2).setVisibility(View.GONE);
				} else {
					header.getDropdown().getActionView(1).setVisibility(View.VISIBLE);
					header.getDropdown().getActionView(2).setVisibility(View.VISIBLE);
				}

				// Affichage du menu
				header.setPendingColumn(this.column);
				int[] ecran=new int[2];
				headerView.getLocationOnScreen(ecran);
				header.getDropdown().show(headerView,new WDGraphicObjects.Rect(ecran[0],ecran[1],ecran[0]+headerView.getWidth(),ecran[1]+headerView.getHeight()),position[0],0);
			}
			else if(trielenable) {
				// Tri sur la colonne si elle est triable
				int direction=header.owner.getSortDirection(this.column);
				header.sortColumn(this.column,direction!=1);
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
