package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.champs.ChampAbsoluteLayout;
import fr.pcsoft.wdjava.ui.champs.ParamsLayoutAbsolu;
import fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.menu.MenuAction;
import fr.pcsoft.wdjava.ui.menu.PopupMenuView;
import fr.pcsoft.wdjava.ui.popup.OnActionClickListener;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

import java.lang.ref.WeakReference;

/**
 * Classe implémentant l'entête d'une table.
 */
public class TableHeader extends LinearLayout implements GestureDetector.OnGestureListener, OnActionClickListener {
	private static final int SEPARATOR_THICKNESS = 3;
	private static final int TEXT_MARGIN = 7;
	private static final int BORDER_THICKNESS = 2;
	private static final int SORT_ICON_SIZE = 5;
	private static final int ARROW_SIZE = 8;
	private static final int COLUMN_GAP = 4;
	private static final int MIN_COLUMNS = 1;
	/** Couleur du repère de redimensionnement */
	private static final int SELECTION_COLOR = 3381759;
	private static final int HEADER_BACKGROUND_COLOR = -14145496;
	private static final int HEADER_PADDING = 6;

	private static final String STR_ENTETE_NON_PAR_DEFAUT = decodeString("");
	private static final String STR_ENTETE_NON_PAR_DEFAUT2 = decodeString("");
	private static final String STR_ENTETE_NON_PAR_DEFAUT1 = decodeString("");
	private static final String STR_ENTETE_NON_PAR_DEFAUT3 = decodeString("");
	private static final String STR_ENTETE_NON_PAR_DEFAUT4 = decodeString("");
	private static final String STR_ENTETE_NON_PAR_DEFAUT5 = decodeString("");
	private static final String STR_ENTETE_NON_PAR_DEFAUT6 = decodeString("");
	private static final String STR_ENTETE_NON_PAR_DEFAUT7 = decodeString("");
	private static final String STR_ENTETE_NON_PAR_DEFAUT8 = decodeString("");
	private static final String STR_ENTETE_NON_PAR_DEFAUT9 = decodeString("");
	private static final String STR_ENTETE_NON_PAR_DEFAUT10 = decodeString("");


	/** Table propriétaire de l'entête */
	final WDTable owner;

	private GestureDetector gestureDetector;
	/** Position du curseur lors du drag  */
	private int dragX = 0;
	/** Pinceau utilisé pour le dessin du repère de redimensionnement */
	private WeakReference<Paint> paintCache = null;

	/** Décalage de scroll de l'entête en pixels */
	private int scrollX = 0;
	/** Conteneur de vues pour l'affichage de l'entête */
	private ChampAbsoluteLayout cellContainer = null;

	/** Cellule sur laquelle on a appuyé */
	private TableColumnHeaderView pressedCell = null;

	private BitmapIconPainter contextMenu = null;
	/** Objet de saisie utilisé lors de la saisie */
	private TableEditorView editor = null;
	private TableInlineEditor sizer = null;

	private PopupMenuView dropdown = null;

	/** Colonne associé à l'action en cours */
	private AbstractTableColumn pendingColumn = null;
	private Rect clipRect = null;

	/**
	 * La construction de l'entête de colonnes tient compte de la présence éventuelle d'entêtes multi-niveaux. Si
	 * celles-ci sont bien définies, elles sont alors affichées à la place des colonnes
	 */
	public void rebuild() {
		// On supprime d'abord la zone des cellules des colonnes visibles.
		if (cellContainer!=null) {
			removeView(cellContainer);
		}
		// On commence par récupérer l'ensemble des paramètres de présentation de l'entête afin d'initialiser la vue
		// the header's style (setStyleEnteteColonne): 1 border, 2 text colour, 4 font, 6 lines of a title
		Style style = owner.headerStyle;
		Object couleur = style != null ? style.getAttribute(2, false) : null;
		int curFontColor = couleur instanceof ColorInfo ? ((ColorInfo) couleur).getColor() : android.graphics.Color.BLACK;
		Object lignes = style != null ? style.getAttribute(6, false) : null;
		int nbLignes = lignes instanceof Integer ? ((Integer) lignes).intValue() : 1;
		Object police = style != null ? style.getAttribute(4, false) : null;
		FontImpl currentFont = police instanceof FontImpl ? (FontImpl) police : null;
		Object bordure = style != null ? style.getAttribute(1, false) : null;
		BorderSnapshot bordureCourante = bordure instanceof BorderSnapshot ? (BorderSnapshot) bordure : null;

		AbstractTableColumn[] WDParcourArray;
		int iLeft, iTop, viewWidth, iCol, iRow, headerRows, nRowSpan, lastRow;
		int iEnteteID;
		int currentX;

		cellContainer = new ChampAbsoluteLayout(getContext());
		headerRows = countHeaderRows();
		// On détermine si l'on va afficher les entêtes multi-niveaux en parcourant la
		// déclaration de la première entête sur la première ligne. On le fait ici,
		// car c'est plus rapide qu'en le faisant pour chaque colonne.
		iEnteteID = owner.getIdEnteteAt(0, 0);
		TableColumnHeaderView viewCell;
		// Cellule précédente, qui sert de référence pour le positionnement de la suivante
		TableColumnHeaderView previousCell = null;
		if (iEnteteID==0) {
			iLeft = 0;
			for(AbstractTableColumn colonne : owner.columnsByName.values()) {
				viewCell = new TableColumnHeaderView(owner, getContext(), colonne);
				// Paramétrage du style de l'entête
				viewCell.applyStyle(currentFont, curFontColor, nbLignes, bordureCourante);
				// On sauvegarde le libellé de l'entête
				viewCell.setCellText(colonne.getTitle());

				currentX = colonne.isVisible() ? colonne.getWidth() : 0;
				// Si la colonne n'est pas visible, on lui attribue nécessairement une largeur nulle
				if (currentX==0) {
					viewCell.setVisibility(View.GONE);
				}
				// Si nécessaire on mémorise la cellule précédente
				if (previousCell!=null) {
					viewCell.setTag(previousCell);
				}
				ParamsLayoutAbsolu params = new ParamsLayoutAbsolu(iLeft, 0, currentX, owner.headerHeight);
				cellContainer.addView(viewCell, params);
				iLeft+=currentX;
				previousCell = viewCell;
			}
		} else {
			// On parcourt les diverses lignes d'entête et on crée les cellules
			// qui vont bien.
			currentX = iCol = iRow = 0;
			int colSpan, dernierCellID = 0;
			AbstractTableColumn colonne;
			int iCntCol = owner.getColumnCount();
			WDParcourArray = new AbstractTableColumn[iCntCol];
			owner.columnsByName.values().toArray(WDParcourArray);
			// Permet d'identifier la première cellule de chaque ligne de colonnes
			TableColumnHeaderView[] premiereCellColonne = new TableColumnHeaderView[headerRows];
			// On parcourt l'ensemble des entetes existantes, on commence
			// en haut à gauche
			while(iEnteteID>0) {
				// On récupère la colonne associée
				colonne = WDParcourArray[iCol];

				iLeft = colonne.isVisible() ? colonne.getWidth() : 0;
				iTop = owner.headerHeight;
				if (iEnteteID>dernierCellID) {
					viewCell = new TableColumnHeaderView(owner, getContext(), colonne);
					// Paramétrage du style de l'entête
					viewCell.applyStyle(currentFont, curFontColor, nbLignes, bordureCourante);
					// On sauvegarde le libellé de l'entête
					viewCell.setCellText(owner.getLibelleEnteteFromId(iEnteteID));

					// Permet de savoir si une ligne en inférieur existe
					lastRow = headerRows-1;
					viewCell.setSuppressed(iRow!=lastRow);

					dernierCellID = iEnteteID;
					if (iCol>0) {
						// Si nécessaire on mémorise la cellule précédente
						if (previousCell!=null) {
							viewCell.setTag(previousCell);
						}
					} else {
						// Sauvegarde de la première cellule de la ligne modélisée
						premiereCellColonne[iRow] = viewCell;
					}

					// On récupère le nombre de colonnes suivantes contenues dans l'entête
					viewWidth = iLeft;
					colSpan = 1;
					while(owner.getIdEnteteAt(iCol+colSpan, iRow)==iEnteteID) {
						colonne = WDParcourArray[iCol+colSpan];
						// On mémorise cette colonne
						viewCell.addColumn(colonne);
						// On récupère la largeur cumulée de ces colonnes
						viewWidth+=colonne.isVisible() ? colonne.getWidth() : 0;
						colSpan++;
					}

					// On détermine le nombre de lignes englobé par l'entête
					nRowSpan = 1;
					while(owner.getIdEnteteAt(iCol, iRow+nRowSpan)==iEnteteID) {
						iTop+=owner.headerHeight;
						if (iCol==0) {
							premiereCellColonne[iRow+nRowSpan] = viewCell;
						}
						viewCell.setSuppressed((iRow+nRowSpan)!=lastRow);
						nRowSpan++;
					}

					// Si la colonne n'est pas visible, on lui attribue nécessairement une largeur nulle
					if (viewWidth==0) {
						viewCell.setVisibility(View.GONE);
					}

					ParamsLayoutAbsolu params = new ParamsLayoutAbsolu(currentX, iRow*owner.headerHeight, viewWidth, iTop);
					cellContainer.addView(viewCell, params);
					previousCell = viewCell;
				}
				// On prépare l'entête suivante
				iCol++;
				if (iCol>=iCntCol) {
					currentX = iCol = 0;
					iRow++;
					// Détermination de la prochaine cellule en haut à gauche pour la ligne courante
					if (iRow<premiereCellColonne.length) {
						previousCell = premiereCellColonne[iRow];
					}
				} else {
					// Calcul du déplacement dans le cas ou l'on se trouve dans la même ligne de création d'entêtes
					currentX+=iLeft;
				}
				// On récupère l'entête suivante
				iEnteteID = owner.getIdEnteteAt(iCol, iRow);
			}
		}

		addView(cellContainer, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Se base sur la largeur courante des colonnes pour mettre à jour les largeurs et positions des entêtes
	 */
	public final void syncWidths() {
		if (cellContainer == null) {
			return;
		}

		int current;
		final int iCount = cellContainer.getChildCount();
		TableColumnHeaderView viewCell, viewPrec;
		ParamsLayoutAbsolu params, params2;
		int iWidth = 0;
		// On recalcule les largeurs et les positions des entêtes
		for(int i=0;i<iCount;i++) {
			viewCell = (TableColumnHeaderView)cellContainer.getChildAt(i);
			// On met à jour la largeur de l'entête
			boolean iChange = viewCell.updateWidthFromColumns();
			params = (ParamsLayoutAbsolu)viewCell.getLayoutParams();
			// Si cette colonne a un prédécesseur
			current = 0;
			viewPrec = (TableColumnHeaderView)viewCell.getTag();
			if (viewPrec!=null) {
				params2 = (ParamsLayoutAbsolu)viewPrec.getLayoutParams();
				current = params2.x + params2.width;
			} else {
				// Début d'une nouvelle ligne d'entête
				iWidth = 0;
			}
			iWidth+=params.width;
			// On s'assure d'avoir une position bien définie pour l'entête en cours
			if (iChange || (params.x != current)) {
				params.x = current;
				viewCell.requestLayout();
			}
		}
		if (editor!=null) {
			editor.getLayoutParams().width = Math.min(iWidth, getLayoutParams().width);
			editor.requestLayout();
		}
		if (sizer!=null) {
			sizer.getLayoutParams().width = Math.min(iWidth, getLayoutParams().width);
			sizer.requestLayout();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		TableColumnHeaderView viewCell;
		AbstractTableColumn colCourante;
		int iMaskAction = event.getAction() & MotionEvent.ACTION_MASK;
		switch(iMaskAction) {
			case MotionEvent.ACTION_DOWN:
				int y = (int)event.getY();
				// On vérifie tout d'abord si les coordonnées sont dans la zone des colonnes
				if ((cellContainer!=null) && (y<=cellContainer.getBottom())) {
					int x = ((int)event.getX())+scrollX;
					int iMaxOver = UnitConverter.TOUCH_MARGIN;
					int iNbCol = cellContainer.getChildCount();
					for(int iNumCol=0;iNumCol<iNbCol;iNumCol++) {
						viewCell = (TableColumnHeaderView)cellContainer.getChildAt(iNumCol);
						// On vérifie s'il s'agit d'une cellule interprétable
						if ((viewCell.getVisibility()!=View.VISIBLE) || (y<viewCell.getTop()) || (y>=viewCell.getBottom())) {
							continue;
						}
						int iWidthLim = viewCell.getRight();
						// On teste si l'on est sur un séparateur
						if ((x >= iWidthLim-iMaxOver) && (x <= iWidthLim+iMaxOver)) {
							if (viewCell.getVisibleColumn().isAdjustable()) {
								owner.resizingColumn = viewCell.getVisibleColumn();
								dragX = viewCell.getRight();
								invalidate();
								return true;
							}
							break;
						}
						if (!viewCell.isSuppressed() && (x>=viewCell.getLeft()) && (x<=iWidthLim)) {
							pressedCell = viewCell;
							return true;
						}
					}
				}
				break;

			case MotionEvent.ACTION_MOVE:
				if (owner.resizingColumn!=null) {
					dragX = ((int)event.getX())+scrollX;
					syncWidths();
					invalidate();
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (owner.resizingColumn!=null) {
					// On applique la largeur choisie à la colonne en fin de redimensionnement
					owner.resizingColumn.setWidth(owner.getResizeLimit(), false);
					owner.resizingColumn = null;
					invalidate();
				}
				if ((iMaskAction == MotionEvent.ACTION_UP) && (pressedCell!=null)) {
					int[] coords = new int[] {(int)event.getX(), (int)event.getY()};
					toCellCoordinates(coords, pressedCell);
					viewCell = pressedCell;
					if (coords[0]>=0 && coords[0]<viewCell.getWidth() && coords[1]>=0 && coords[1]<viewCell.getHeight()) {
						colCourante = viewCell.getCurrentColumn();
						if (colCourante!=null && colCourante.isEnabled()) {
							ThreadUtils.execute(new HeaderClickTask(this, colCourante, viewCell, coords));
						}
					}
				}
				pressedCell = null;
				break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int scrollWidth;
		boolean bRet = false;

		// Détection des drags-glissés pour le scroll horizontal tactile
		scrollWidth = owner.getCellWidth();
		if (scrollWidth>(getWidth()-getPaddingLeft()-getPaddingRight())) {
			// On doit scroller, on est donc dans le cas où l'on doit intercepter les events tactiles
			if (gestureDetector==null) {
				gestureDetector = new GestureDetector(this);
				gestureDetector.setIsLongpressEnabled(false);
			}
			if  (gestureDetector.onTouchEvent(ev)) {
				bRet = true;
			}
		}


		if (!bRet) {
		  bRet = super.dispatchTouchEvent(ev);
		}
		return bRet;
	}

	/** 
	 * Constructeur.
	 */
	public TableHeader(WDTable table, Context context, AbsListView list) {
		super(context);
		owner = table;

		setOrientation(LinearLayout.VERTICAL);

		addView(list, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Dessine le fond de l'entête puis, pendant un redimensionnement, le repère de la colonne redimensionnée.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (owner.border!=null) {
			owner.border.draw(canvas, this, null);
		}
		
		super.dispatchDraw(canvas);

		if (owner.resizingColumn!=null) {
			int iDebutY, iFinY, iLimite, iGauche;

			// Récupération du pinceau pour faire le rendu
			Paint paint = getPaint();
			iDebutY = getHeaderTop();
			// Position de la ligne de dimensionnement gauche
			iGauche = owner.resizingColumn.getColumnX()-scrollX;
			// Position de la ligne de dimensionnement droite
			iLimite = iGauche+owner.getResizeLimit();
			iFinY = iDebutY + owner.getListView().getHeight();

			paint.setStyle(Paint.Style.FILL);
			// La zone de la colonne est semi-transparente
			paint.setAlpha(100);
			canvas.drawRect(iGauche, iDebutY, iLimite, iFinY, paint);
			paint.setAlpha(255);
			// Dessin de la ligne droite
			canvas.drawLine(iLimite, iDebutY, iLimite, iFinY, paint);
			// Dessin de la ligne gauche
			canvas.drawLine(iGauche, iDebutY, iGauche, iFinY, paint);
		}
	}

	@Override
	public void onActionClick(MenuAction action) {
		int iAction;
		if ((pendingColumn!=null) && (pendingColumn.isVisible())) {
			iAction = action.getId();
			switch(iAction) {
				case 1 :
					refreshColumn(pendingColumn, true);
					break;
				case 2 :
					refreshColumn(pendingColumn, false);
					break;
				case 3 :
					showEditor(pendingColumn, 1, null);
					break;
				case 4 :
					showEditor(pendingColumn, 31980, null);
					break;
				case 5 :
					showEditor(pendingColumn, 31978, null);
					break;
				case 6 :
					showEditor(pendingColumn, 31982, null);
					break;
				case 7 :
					showEditor(pendingColumn, 31986, null);
					break;
				case 8 :
					showEditor(pendingColumn, 31988, null);
					break;
			}
			pendingColumn = null;
		}
	}

	/**
	 * Comptage du nombre de lignes d'entête
	 *
	 * @return le nombre de lignes d'entête
	 */
	private int countHeaderRows() {
		int iCount = 1;
		while(owner.getIdEnteteAt(0, iCount)>0) {
			iCount++;
		}
		return iCount;
	}

	/**
	 * Libération des ressources qui peuvent être libérées.
	 */
	public void release() {
		paintCache = null;
		gestureDetector = null;
		pressedCell = null;
		if (contextMenu!=null) {
			contextMenu.recycle();
			contextMenu = null;
		}
		if (dropdown!=null) {
			dropdown.release();
			dropdown = null;
		}
		if (editor!=null) {
			editor.refresh();
			editor = null;
		}
		if (sizer!=null) {
			sizer.refresh();
			sizer = null;
		}
		pendingColumn = null;
		clipRect = null;
	}

	/**
	 * Permet de récupérer l'éditeur associé à l'entête du tableau.
	 * @return L'éditeur associé ou null.
	 */
	public final TableEditorView getEditor() {
		return editor;
	}

	/**
	 * Permet de rafraichir les cellules affichées de l'entête
	 */
	public final void refreshCells() {
		if (cellContainer==null) {
			return;
		}
		boolean bHWA = isHardwareAccelerated();
		if (bHWA) {
			int iNumCol, iCount;
			for(iNumCol=0, iCount = cellContainer.getChildCount();iNumCol<iCount;iNumCol++) {
				cellContainer.getChildAt(iNumCol).invalidate();
			}
		} else {
			cellContainer.invalidate();
		}


	}

	public final void showSizer() {
		if (sizer==null) {
			sizer = new TableInlineEditor(owner, getContext());
		}
		sizer.showEditor();
	}

	/**
	 * @return L'objet associé ou null.
	 */
	public final TableInlineEditor getSizer() {
		return sizer;
	}

	public final BitmapIconPainter getContextMenu() {
		return contextMenu;
	}

	/**
	 * Recherche la cellule d'entête associée à la colonne.
	 *
	 * @param colCourant
	 * @return la cellule trouvée ou null
	 */
	final TableColumnHeaderView findCellForColumn(AbstractTableColumn colCourant) {
		TableColumnHeaderView colView, colResult = null;
		int jCol, jCount = cellContainer != null ? cellContainer.getChildCount() : 0;
		for(jCol=0;jCol<jCount;jCol++) {
			colView = (TableColumnHeaderView)cellContainer.getChildAt(jCol);
			// On ne tient pas compte des cellules de composition d'entête
			if (colView.isSuppressed()) {
				continue;
			}
			// Recherche de la première colonne associée d'un cluster
			if (colView.getFirstColumn()==colCourant) {
				colResult = colView;
				break;
			}
		}
		return colResult;
	}

	public final void setColumnPressed(AbstractTableColumn colonne, boolean pressed) {
		TableColumnHeaderView viewCell = findCellForColumn(colonne);
		if (viewCell!=null) {
			viewCell.setPressed(pressed);
		}
	}

	/**
	 * Position du curseur lors du drag.
	 *
	 * @return la position en X
	 */
	public final int getDragX() {
		return dragX;
	}

	/**
	 * Conteneur de vues pour l'affichage de l'entête
	 *
	 * @return le conteneur
	 */
	private View getContainerView() {
		return cellContainer;
	}
	
	public final int getScrollOffset() {
		return scrollX;
	}

	/**
	 * Fait défiler horizontalement la table afin de rendre la colonne visible.
	 */
	final void ensureColumnVisible(AbstractTableColumn colonne) {
		int columnX = colonne.getColumnX();
		int width = colonne.getWidth();
		int visibleWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int scrollPos = scrollX;
		if (columnX < scrollPos) {
			setScrollOffset(columnX);
		} else {
			int columnRight = columnX + width;
			int visibleRight = visibleWidth + scrollPos;
			if (columnRight > visibleRight) {
				setScrollOffset(scrollPos - (visibleRight - columnRight));
			}
		}
	}

	/**
	 * Récupération du pinceau pour faire le rendu.
	 *
	 * @return le pinceau
	 */
	private Paint getPaint() {
		Paint paint = null;
		if (paintCache!=null) {
			paint = paintCache.get();
		}
		if (paint==null) {
			paint = new Paint();
			paint.setColor(SELECTION_COLOR);
			paint.setStrokeWidth(UnitConverter.LINE_WIDTH);
			paintCache = new WeakReference<Paint>(paint);
		}
		return paint;
	}

	public final void showEditor(AbstractTableColumn colAssociee, int iMode, String sLibelleInput) {
		if (owner.isEditing()) {
			owner.editor.stopEdit();
		}
		if (editor==null) {
			editor = new TableEditorView(owner, ApplicationRuntime2.getInstance().getContext());
		}
		editor.bindColumn(colAssociee, iMode);
		if (!StringUtils.isEmpty(sLibelleInput)) {
			editor.setValue(sLibelleInput);
		}
	}

	/** Sorts the table on the column (up or down) and repaints the titles (their sort marks). */
	private void refreshColumn(AbstractTableColumn colonne, boolean ascending) {
		owner.sortFromHeader(colonne, ascending);
		refreshCells();
	}

	final void sortColumn(AbstractTableColumn colonne, boolean ascending) {
		refreshColumn(colonne, ascending);
	}

	/** The popup menu of a column title (sort, search, filter), made on the first click. */
	final PopupMenuView getDropdown() {
		return dropdown;
	}

	final void setDropdown(PopupMenuView menu) {
		dropdown = menu;
	}

	/** The column the popup menu was opened on. */
	final void setPendingColumn(AbstractTableColumn colonne) {
		pendingColumn = colonne;
	}

	/** The title cell of a column, or null. */
	static TableColumnHeaderView getColumnView(TableHeader header, AbstractTableColumn colonne) {
		return header != null ? header.findCellForColumn(colonne) : null;
	}

	/** The view of the column titles (null before they are built). */
	static View getHeaderView(TableHeader header) {
		return header != null ? header.getContainerView() : null;
	}

	/** The icons of the sort marks drawn in the titles. */
	static void setIconPainter(TableHeader header, BitmapIconPainter painter) {
		if (header.contextMenu != null) {
			header.contextMenu.recycle();
		}
		header.contextMenu = painter;
	}

	/** Scrolls sideways so that the column shows. */
	final void scrollToColumn(AbstractTableColumn colonne) {
		ensureColumnVisible(colonne);
	}

	/** Shows the editor of the edited cell (its copy of the column's control, with validate and cancel). */
	final void ensureSizer() {
		showSizer();
	}

	/** The sideways scroll of the columns, in pixels. */
	final int getColumnsScrollX() {
		return scrollX;
	}

	final int getScrollPosition() {
		return scrollX;
	}

	/** Shows a column's title as active or greyed. */
	public final void setColumnEnabled(AbstractTableColumn colonne, boolean enabled) {
		TableColumnHeaderView viewCell = findCellForColumn(colonne);
		if (viewCell != null) {
			viewCell.setEnabled(enabled);
			viewCell.invalidate();
		}
	}

	/** Turns coordinates in this view into coordinates in a title cell (the titles scroll sideways). */
	private void toCellCoordinates(int[] coords, View cell) {
		int left = cellContainer != null ? cellContainer.getLeft() : 0;
		int top = cellContainer != null ? cellContainer.getTop() : 0;
		coords[0] = coords[0] + scrollX - left - cell.getLeft();
		coords[1] = coords[1] - top - cell.getTop();
	}


	/**
	 * @see android.view.GestureDetector.OnGestureListener#onDown(android.view.MotionEvent)
	 */
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Implémentation du scroll horizontal pour les appareils mobiles.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,	float distanceX, float distanceY) {
		boolean bRet = false;
		// S'il s'agit d'un déplacement horizontal plus long qu'un vertical
		if (owner.resizingColumn==null && !(Math.abs(distanceY)>Math.abs(distanceX))) {
			bRet = setScrollOffset(scrollX+(int)distanceX);
		}
		return bRet;
	}


	public final boolean setScrollOffset(int iPos) {
		int iMaxScroll = Math.max(0, owner.getCellWidth()-getWidth() - getPaddingLeft() - getPaddingRight());
		// Bornage de la position de scroll
		if (iPos>iMaxScroll)
			iPos=iMaxScroll;
		if (iPos<0)
			iPos = 0;
		// On ne fait rien si la position n'a pas changé
		if (iPos!=scrollX) {
			scrollX = iPos;
			if (cellContainer!=null) {
				cellContainer.scrollTo(scrollX,0);
			}
			// Rafraichissement des lignes de la table
			owner.getListView().invalidateViews();
			return true;
		}
		return false;
	}

	/**
	 * Récupération de la position en Y de la liste, ou de son parent s'il ne s'agit pas de l'entête.
	 *
	 * @return la position en Y
	 */
	private int getHeaderTop() {
		View viewParent = owner.getListView().getParent()==this ? owner.getListView() : (View)owner.getListView().getParent();
		return viewParent.getTop();
	}
	
	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onSingleTapUp(android.view.MotionEvent)
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onShowPress(android.view.MotionEvent)
	 */
	@Override
	public void onShowPress(MotionEvent e) {	
	}
	
	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onLongPress(android.view.MotionEvent)
	 */
	@Override
	public void onLongPress(MotionEvent e) {
	}
	
	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}


	//region Méthodes d'obscufications
	private static String decodeString(String input) {
		char[] digits = input.toCharArray();
		if (digits.length == 1) {
			digits[0] = (char) (0x01 ^ digits[0]);
			digits[0] = (char) (0x34 ^ digits[0]);
		}

		int type = digits.length;
		for (int index = 0; type > index; index++) {
			char ch = digits[index];

			int value;
			switch (index % 5) {
				case 0:
					value = 52;
					break;
				case 1:

					value = 14;
					break;
				case 2:
					value = 2;
					break;
				default:
					value = 53;
			}
			ch = (char) (ch ^ value);
			digits[index] = ch;
		}
		return (new String(digits)).intern();
	}
	//endregion Méthodes d'obscufications
}
