package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.AttributeBinding;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.repetition.ListRepetitionView;
import fr.pcsoft.wdjava.ui.champs.repetition.PageSize;
import fr.pcsoft.wdjava.ui.champs.repetition.RepetitionRowView;
import fr.pcsoft.wdjava.ui.champs.repetition.RepetitionItem;
import fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnApi;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.text.TextConverter;
import fr.pcsoft.wdjava.ui.text.TextUtils2;

import java.util.Iterator;

public final class TableRowView extends RepetitionRowView {

	final TableRenderer renderer;

	@Override
	protected void layoutFields(int position, int height) {
		View compConteneur;
		AbstractTableColumn tablecolumn;
		ChampBase champ;

		// Parcours des champs de la ligne pour les positionner selon les colonnes
		int originex,originey,w,h;
		int decalageGauche=0;
		for(Iterator<ChampBase> it=champs.iterator();it.hasNext();) {
			champ=it.next();
			tablecolumn=(AbstractTableColumn)champ.getTableColumn();
			if(tablecolumn!=null) {

				decalageGauche=renderer.table.getCellLeftMargin();

				// Si le champ implémente ChampBase on ajoute également l'indentation gauche de la cellule.
				if(champ instanceof ChampBase)
					decalageGauche+=renderer.table.getCellLeftIndent();

				originex=tablecolumn.getColumnX()+decalageGauche;
				originey=renderer.table.getCellTopMargin();

				w=tablecolumn.getWidth()-decalageGauche-renderer.table.getCellRightMargin();
				h=height-renderer.table.getCellTopMargin()-renderer.table.getCellBottomMargin();
				if(firstLayout) {
					champ.setPositionInitiale(originex,originey);
					champ.setTailleInitiale(w,h);
				}
				champ.setPositionChamp(originex,originey,0);
				champ.setTailleChamp(w,h,0);

				compConteneur=champ.getCompConteneur();

				compConteneur.setVisibility((tablecolumn.isVisible())?View.VISIBLE:View.GONE);
			}
		}

		firstLayout=false;
	}

	@Override
	public void bind(RepetitionItem item, boolean changement) {
		super.bind(item,changement);

		ListRepetitionView listview=(ListRepetitionView)getParent();
		if(listview!=null) {
			int position=listview.getPosition();
			int mode=renderer.table.getSelectionModel().getMode();
			boolean selectionne=false;

			if(mode==3 || mode==4) {
				selectionne=renderer.table.getSelectionModel().isSelected(position);
			} else if(mode==99 && (listview.isPressed() || listview.isSelected())) {
				selectionne=true;
			}
			// Prise en charge de la marque de recherche
			TableHeader tableView=renderer.table.getTableView();
			TableEditorView editText=null;
			String searchedText=null;
			AbstractTableColumn searchedcolumn=null;
			if(mode==99 && (editText=tableView.getEditor())!=null && editText.isShown() && editText.getMode()==1) {

				// Prise en charge de la marque de recherche saisie depuis un champ de saisie de la table.

				// Récupération de la chaine recherchée
				searchedText=editText.getTextValue(true).toLowerCase();
				searchedcolumn=editText.getColumn();

			}

			boolean isEditing=renderer.table.isEditingCell(position);
			ColumnApi colonnesource=null;
			if(isEditing) {
				colonnesource=renderer.table.getEditor().getEditedField().getTableColumn();			
			}
			int foreground;
			AttributeBinding attribut;
			WDObjet valeur;
			ChampBase cp;
			AbstractTableColumn tablecolumn;
			View compPrincipal;		
			for(Iterator<ChampBase> it=getFieldIterator();it.hasNext();) {
				cp=it.next();
				tablecolumn=(AbstractTableColumn)cp.getTableColumn();
				if(tablecolumn!=null && tablecolumn.isVisible()) {

					compPrincipal=cp.getCompPrincipal();
					if(compPrincipal instanceof TextView) {
						// Par défaut la couleur de la colonne est utilisée
						foreground=tablecolumn.getTextColor();

						// ----------------------------------------------
						// La couleur est affectée au champ selon la ligne
						// ----------------------------------------------
						attribut=cp.getChampSourceClone().getAttribut(EWDPropriete.PROP_COULEUR);
						if(attribut!=null) {
							valeur=item.getAttributeValue(attribut.getIndiceAttribut());
						} else {
							valeur=null;
						}

						if(valeur!=null) { // Une propriété couleur est liée au champ 
							foreground=ColorUtils2.toAndroidColor(valeur.getInt());
						} else if(foreground==-9999) {
							foreground=renderer.table.getEvenCellTextColor();
							// On alterne la couleur sur les lignes paires/impaires
							if(position%2!=0)
								foreground=renderer.table.getOddCellTextColor();
						}


						// Application de la couleur. Si la colonne est la colonne source de l'éditeur
						// on vérifie si la marque de sélection doit être appliquée à la table.
						if(!isEditing || tablecolumn==colonnesource) {
							if(selectionne) {
								if(renderer.fondDrawable!=null) {
									// Si le sélecteur est dessiné pour cette colonne
									if(!tablecolumn.isSelectorNotDrawn()) {
										foreground=renderer.table.getSelectedCellTextColor();
									}
								}
							}
						}
						((TextView)compPrincipal).setTextColor(foreground);

						if(searchedcolumn==tablecolumn && !StringUtils.isNullOrEmpty(searchedText)) {

							// ---------------------------------------------------------------------------------
							// Dans ce cas, une chaine de recherche est saisie on applique sur la cellule
							// un mode spécial.
							// ---------------------------------------------------------------------------------


							String texte=item.getAttributeValue(tablecolumn.getAttibuteForValue().getIndiceAttribut()).getString();

									int index=texte.toLowerCase().indexOf(searchedText);
									if(index==0) {
										Spannable spannable=new SpannableString(TextUtils2.isRichText(texte)
												?TextConverter.convert(texte)
												:texte);
										spannable.setSpan(new BackgroundColorSpan(Color.YELLOW),index,index+searchedText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										((TextView)compPrincipal).setText(spannable);
									}

						}

					}
				}

			}
		}

	}

	@Override
	protected boolean isTableRow() {
		return true;
	}

	@Override
	protected void refresh(RepetitionItem item, PageSize size) {

		super.refresh(item, size);

		// Synchronisation de la position de défilement de la ligne avec
		// la position de défilement de la vue de la table.
		final int scroll=renderer.table.getTableView().getScrollPosition();
		if(scroll!=this.getScrollX()) {
			this.scrollTo(scroll, 0);
			this.requestLayout();
		}
	}

	public TableRowView(TableRenderer tablerenderer,Context context) {
		super(tablerenderer,context);
		renderer=tablerenderer;
	}

	public ChampBase findCellForColumn(final ColumnApi aTableColumn) {
		for(ChampBase champ:champs) 
			if(champ.getTableColumn()==aTableColumn)
				return champ;
		return null;
	}

	private boolean firstLayout=true;	
}
