package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import fr.pcsoft.wdjava.ui.champs.ChampAbsoluteLayout;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ParamsLayoutAbsolu;
import fr.pcsoft.wdjava.ui.champs.RenderingMode;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.utils.BaseListView;

/**
 * Looper: a list (or, with several columns, a grid; horizontal, a single row that scrolls sideways) of rows built
 * from its template controls. Each row shows copies of them (setRecyclageChamp(true), views recycled from row to
 * row) or a picture of the templates painted with the row's values (the default). Its value is the current row;
 * a tap on a row makes it current and runs selectionLigne.
 */
public class WDZoneRepetee extends AbstractZoneRepetee
{
	/** the outer view: the list and, above it, the sticky break bands */
	private ChampAbsoluteLayout conteneur;
	protected AbsListView listView;
	RepeteeAdapter adapter;
	ZRSwipeListener swipeManager = null;
	/** the renderer draws its decoration under the last row */
	boolean drawDecoration = false;
	/** width of a cell of a horizontal looper (pixels) */
	int itemWidth = 0;
	/** height of the control when created (the internal-window looper sizes its rows on it) */
	protected int hauteurBase = 0;
	private int sens = 0;
	private int modeDeplacement = 0;

	public WDZoneRepetee()
	{
		super();
	}

	@Override
	protected void createUI(Context context)
	{
		conteneur = new ChampAbsoluteLayout(context);
		adapter = new RepeteeAdapter(this);
		creerListe(context);
	}

	/**
	 * Creates the view that lists the rows for the current layout: a list, a grid with several columns, or a
	 * single row of cells scrolled sideways.
	 */
	private void creerListe(Context context)
	{
		View ancienne = listView != null ? getHostView() : null;
		if (isHorizontale())
		{
			listView = new RepeteeGridView(this, context);
			HorizontalScrollView defilement = new HorizontalScrollView(context);
			defilement.setFillViewport(true);
			defilement.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		else if (isModeMultiColonne() || columnCount > 1)
		{
			GridView grille = new RepeteeGridViewAlt(this, context);
			grille.setNumColumns(Math.max(1, columnCount));
			listView = grille;
		}
		else
		{
			listView = new RepeteeListView(this, context);
			((ListView) listView).setDivider(null);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new RepeteeScrollListener(this));
		listView.setCacheColorHint(0);
		View hote = getHostView();
		if (ancienne != null)
		{
			ViewGroup.LayoutParams params = ancienne.getLayoutParams();
			conteneur.removeView(ancienne);
			conteneur.addView(hote, 0, params);
		}
		else
		{
			conteneur.addView(hote, 0, new ParamsLayoutAbsolu(0, 0, largeur, hauteur));
		}
	}

	/**
	 * @return the list, or the view that holds it (the sideways scroller)
	 */
	private View getHostView()
	{
		return listView.getParent() instanceof HorizontalScrollView ? (View) listView.getParent() : listView;
	}

	@Override
	public View getCompPrincipal()
	{
		return listView;
	}

	@Override
	public View getCompConteneur()
	{
		return conteneur;
	}

	@Override
	public ViewGroup getListView()
	{
		return listView;
	}

	@Override
	public String getNomType()
	{
		return "Zone répétée";
	}

	@Override
	protected void majLayout()
	{
		super.majLayout();
		View hote = getHostView();
		if (hote.getParent() == conteneur)
		{
			hote.setLayoutParams(new ParamsLayoutAbsolu(0, 0, largeur, hauteur));
		}
	}

	// ---- the layout, as the generated code sets it ----

	/**
	 * @param sens 1: the rows follow each other sideways
	 * @param mode 0: nbColonnes columns; 1: columns of the given width; 2: both
	 * @param nbColonnes rows side by side
	 * @param largeur width of a row
	 * @param hauteur height of a row
	 */
	@Override
	public void setParamAffichage(int sens, int mode, int nbColonnes, int largeur, int hauteur)
	{
		boolean horizontale = isHorizontale();
		boolean grille = listView instanceof GridView;
		this.sens = sens;
		super.setParamAffichage(sens, mode, nbColonnes, largeur, hauteur);
		itemWidth = columnWidth;
		if (horizontale != isHorizontale() || grille != (isHorizontale() || isModeMultiColonne() || columnCount > 1))
		{
			creerListe(listView.getContext());
		}
		if (listView instanceof GridView && !isHorizontale())
		{
			((GridView) listView).setNumColumns(isFixedColumnCount() ? Math.max(1, columnCount) : GridView.AUTO_FIT);
			if (!isFixedColumnCount())
			{
				((GridView) listView).setColumnWidth(columnWidth);
			}
		}
	}

	/**
	 * @param largeur width of a row (the template's area)
	 * @param hauteur height of a row
	 */
	@Override
	public void setRectCompPrincipal(int x, int y, int largeur, int hauteur)
	{
		super.setRectCompPrincipal(x, y, largeur, hauteur);
		columnWidth = versPixels(largeur);
		itemWidth = columnWidth;
		setHauteurLigne(hauteur);
	}

	@Override
	protected boolean isHorizontale()
	{
		return sens == 1;
	}

	@Override
	protected int getCellWidth()
	{
		return isHorizontale() ? itemWidth : -1;
	}

	@Override
	protected void setRecyclageChamp(boolean recyclage)
	{
		renderingMode = recyclage ? RenderingMode.VIEWS_RECYCLING : RenderingMode.DOUBLE_BUFFERING_WITH_CACHE;
	}

	@Override
	protected void setScrollRapide(boolean scrollRapide, WDAttributZR attribut)
	{
		if (listView instanceof BaseListView)
		{
			((BaseListView) listView).setSectionIndexer(scrollRapide && attribut != null ? new AttributDataObserver(this, attribut) : null);
		}
		else
		{
			listView.setFastScrollEnabled(scrollRapide);
		}
	}

	/**
	 * @param typeDeplacement 0: the rows can't be moved
	 */
	@Override
	protected void setDeplacementParDnd(int typeDeplacement)
	{
		modeDeplacement = typeDeplacement;
	}

	/**
	 * @param swipeId 0: no swipe on the rows; otherwise a swipe to the side (isGauche: to the left) reveals the row's
	 *        actions, and deletes the row when optionSuppression is set
	 */
	@Override
	protected void setSwipe(int swipeId, String modeAlignement, boolean isGauche, boolean optionSuppression, String cadre, boolean fermerCellule, boolean horizontale)
	{
		if (swipeId == 0)
		{
			swipeManager = null;
			return;
		}
		swipeManager = new ZRSwipeListener(this, isGauche, optionSuppression);
	}

	final boolean isSwipeEnabled()
	{
		return swipeManager != null && swipeManager.isSwipeEnabled();
	}

	public final ZRSwipeListener getGestureControler()
	{
		return swipeManager;
	}

	@Override
	public boolean isSwippingItem(int position)
	{
		return swipeManager != null && swipeManager.isSwiped(position);
	}

	@Override
	public boolean isRunningSwipeAnimation()
	{
		return swipeManager != null && swipeManager.isAnimating();
	}

	@Override
	public void drawGrip(Canvas canvas, int x, int y)
	{
		if (swipeManager != null && modeDeplacement != 0)
		{
			swipeManager.drawGrip(canvas, x, y);
		}
	}

	/**
	 * A recycled row view that still shows a swipe of another row is put back.
	 */
	static void clearSwipeState(WDZoneRepetee zone, WDAbstractZRRenderer.AbstractRepetitionView vue)
	{
		vue.setTranslationX(0);
		zone.swipeManager.finishSwipe(vue.getPosition(), false);
	}

	/**
	 * A touch on the list: the looper follows it (edition, swipe) before the list does.
	 *
	 * @return true when the touch is consumed (by a swipe)
	 */
	static boolean onZoneTouch(WDZoneRepetee zone, MotionEvent ev)
	{
		zone.handleTouchEvent(ev);
		if (zone.detecteurDefilement != null)
		{
			zone.detecteurDefilement.onTouchEvent(ev);
		}
		return zone.swipeManager != null && zone.swipeManager.dispatchTouchEvent(zone.listView, ev);
	}

	// ---- the rows' views ----

	@Override
	protected WDAbstractZRRenderer createRenderer()
	{
		WDAbstractZRRenderer rendu = renderingMode == RenderingMode.VIEWS_RECYCLING ? new RuptureRenderer(this) : new CachedRepetitionRenderer(this, renderingMode == RenderingMode.DOUBLE_BUFFERING_WITH_CACHE);
		rendu.creerVueRuptures();
		return rendu;
	}

	@Override
	protected CellEditor createEditor()
	{
		return new Editeur(this);
	}

	@Override
	public void invalidateDrawCache()
	{
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public int getFirstVisibleElement()
	{
		return listView.getFirstVisiblePosition();
	}

	@Override
	public int getLastVisibleElement()
	{
		return listView.getLastVisiblePosition();
	}

	@Override
	protected void setFirstVisibleElement(int index, boolean superUpdate)
	{
		listView.setSelection(index);
	}

	@Override
	protected int getItemIndexForPoint(int x, int y)
	{
		return listView.pointToPosition(x, y);
	}

	@Override
	public int getRowAtPoint(int x, int y, boolean absoluteCoords)
	{
		if (absoluteCoords)
		{
			int[] position = new int[2];
			listView.getLocationOnScreen(position);
			x -= position[0];
			y -= position[1];
		}
		int rang = listView.pointToPosition(x, y);
		return rang == AbsListView.INVALID_POSITION ? -1 : rang;
	}

	@Override
	protected WDAbstractZRRenderer.AbstractRepetitionView getRepetitionViewAt(int position)
	{
		View vue = listView.getChildAt(position - listView.getFirstVisiblePosition());
		return vue instanceof WDAbstractZRRenderer.AbstractRepetitionView ? (WDAbstractZRRenderer.AbstractRepetitionView) vue : null;
	}

	/**
	 * Shows again the rows from premier to dernier (from 0) that are on screen.
	 */
	@Override
	public void redessinerCellules(int premier, int dernier, boolean effectueScroll)
	{
		for (int i = Math.max(premier, getFirstVisibleElement()), fin = Math.min(dernier, getLastVisibleElement()); i <= fin; i++)
		{
			WDAbstractZRRenderer.AbstractRepetitionView vue = getRepetitionViewAt(i);
			if (vue != null)
			{
				if (effectueScroll && renderer instanceof CachedRepetitionRenderer)
				{
					((CachedRepetitionRenderer) renderer).onItemChanged(i, i, true);
				}
				renderItem(vue, i);
				vue.invalidate();
			}
		}
	}

	@Override
	public boolean isUpdateCacheOnDataSetChanged()
	{
		return true;
	}

	@Override
	protected boolean isInvalidateCacheOnSelectionChanged()
	{
		return selectionModel.getMode() != 99;
	}

	@Override
	protected boolean isInvalidateCacheOnPressed()
	{
		return selectionModel.getMode() == 99;
	}

	// ---- the selected row's look ----

	@Override
	protected Drawable getSelector()
	{
		return listView.getSelector();
	}

	/**
	 * @param modifiers 1: the drawable of a pressed row
	 * @return the background of the selected row (or of the pressed row)
	 */
	@Override
	protected Drawable createSelectorDrawable(int modifiers)
	{
		return new ColorDrawable(selectedCellBackgroundColor);
	}

	/**
	 * The selected (and pressed) row is painted in the selection colour, inside the row's group when the rows
	 * have break bands.
	 */
	@Override
	protected void setupSelector()
	{
		StateListDrawable selecteur = new StateListDrawable();
		selecteur.addState(new int[] {android.R.attr.state_pressed}, createSelectorDrawable(1));
		selecteur.addState(new int[0], new ColorDrawable(0));
		listView.setSelector(isAvecRupture() ? new RepetitionInsetDrawable(selecteur) : selecteur);
		listView.setDrawSelectorOnTop(false);
		renderer.setFondDrawable(createSelectorDrawable(0));
	}

	// ---- "load more rows" ----

	@Override
	protected void onLoadingStateChanged(LoadingState ancien, LoadingState nouveau)
	{
		if (loadingView == null || !(listView instanceof ListView))
		{
			return;
		}
		ListView liste = (ListView) listView;
		if (nouveau.isLoadingState() && !ancien.isLoadingState())
		{
			liste.addFooterView(loadingView);
		}
		else if (!nouveau.isLoadingState() && ancien.isLoadingState())
		{
			liste.removeFooterView(loadingView);
		}
	}

	@Override
	public FullScreenPager getFullScreenView()
	{
		return null;
	}

	/**
	 * @return the template image control that a row is sized on, or null
	 */
	@Override
	public ChampBase getChampPrincipal()
	{
		for (ChampBase champ : champs.values())
		{
			if (champ instanceof WDChampImage)
			{
				return champ;
			}
		}
		return null;
	}

	@Override
	public void terminerInitialisation()
	{
		super.terminerInitialisation();
		hauteurBase = _getHauteurInitiale();
	}

	@Override
	void onChampBound(ChampBase champ, RepetitionItem item, boolean edition)
	{
		majChampClone(champ, item, !edition);
	}

	/**
	 * A copy of a template control shows the row item now (redessinComplet: the whole row is drawn again).
	 */
	void majChampClone(ChampBase clone, RepetitionItem item, boolean redessinComplet)
	{
	}

	@Override
	public ChampBase getCloneForEdition(ChampBase modele)
	{
		return editor instanceof Editeur ? ((Editeur) editor).getClone(modele) : null;
	}

	@Override
	public void release()
	{
		if (swipeManager != null)
		{
			swipeManager.stop();
			swipeManager = null;
		}
		super.release();
	}

	/**
	 * Edits a template control of a row: with the rows' copies (recycling), the copy shown in the row; with the
	 * rows painted from the templates, a copy of the template placed over the cell.
	 */
	static final class Editeur extends CellEditor
	{
		private ChampBase clone = null;
		private View vueEditeur = null;
		private final Rect zone = new Rect();

		Editeur(AbstractZoneRepetee zone)
		{
			super(zone);
		}

		@Override
		protected void attachEditor(int indice, WDAbstractZRRenderer.AbstractRepetitionView vue, ChampBase modele)
		{
			currentIndex = indice;
			editedField = modele;
			clone = null;
			ViewGroup groupe = vue.getContentView();
			if (groupe instanceof ChampZRLayout)
			{
				clone = ((ChampZRLayout) groupe).getChampForSource(modele);
			}
			if (clone == null)
			{
				clone = modele.cloneChampForZR(true, false);
				container.initChampPourAffichageDansZR(clone);
				RepetitionItem item = container.getItemAt(container.convertirIndiceVueVersModele(indice));
				if (item != null)
				{
					container.bindChampToItem(clone, item, true);
					container.affecterAttributVersPropChamp(item, null);
				}
				vueEditeur = clone.getCompConteneur();
			}
			View vueChamp = vueEditeur != null ? modele.getCompConteneur() : clone.getCompConteneur();
			zone.set(vueChamp.getLeft(), vueChamp.getTop(), vueChamp.getRight(), vueChamp.getBottom());
		}

		/**
		 * @return 1 when the edited cell shows a copy of its own over the row
		 */
		@Override
		public int getEditorType()
		{
			return vueEditeur != null ? 1 : 0;
		}

		@Override
		public void fillBounds(Rect rectangle)
		{
			rectangle.set(zone);
		}

		@Override
		public View getEditorView()
		{
			return vueEditeur;
		}

		final ChampBase getClone(ChampBase modele)
		{
			return modele == editedField ? clone : null;
		}

		@Override
		protected void closeEdition(boolean annuler)
		{
			super.closeEdition(annuler);
			if (!hasCurrentIndex())
			{
				if (vueEditeur != null && vueEditeur.getParent() != null)
				{
					((ViewGroup) vueEditeur.getParent()).removeView(vueEditeur);
				}
				vueEditeur = null;
				clone = null;
			}
		}
	}
}
