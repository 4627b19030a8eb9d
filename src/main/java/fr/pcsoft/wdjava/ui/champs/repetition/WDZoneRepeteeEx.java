/*
 * A looper control whose rows live in a RecyclerView placed at the origin of an absolute-layout
 * container. createUI builds the container, the view, the adapter and a one-column grid, and
 * setParamAffichage later swaps the layout manager for a column grid or a ZRLayoutManager. In
 * justified mode, row sizes come from the main control (the first image control, else the first
 * control) plus the template's margin around it. Full-screen mode lays a FullScreenPager over the
 * root view; it is created lazily, kept between uses and released in release. Visible-range,
 * hit-test and redraw calls are answered from the RecyclerView's attached children and adapter
 * notifications, while the swipe, drag and grip hooks do nothing.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.ui.champs.ChampAbsoluteLayout;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ParamsLayoutAbsolu;
import fr.pcsoft.wdjava.ui.champs.RenderingMode;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;

/**
 * Looper over a RecyclerView: a grid of rows (displayMode 1: rows justified on the sizes of their images) that
 * can show its rows one by one, full screen (fullScreenOnClick: a tap opens the row tapped).
 */
public class WDZoneRepeteeEx extends AbstractZoneRepetee
{
	private ChampAbsoluteLayout conteneur;
	GridRecyclerView recyclerView;
	RecyclerView.LayoutManager layoutManager;
	private RepeteeExAdapter adapter;
	/**
	 * Created on the first enterFullScreenMode, kept after an exit so it can be shown again, and
	 * set back to null only in release.
	 */
	private FullScreenPager fullScreenView = null;
	/** 0: a grid of columns; 1: rows justified on the images' sizes */
	int displayMode = 0;
	/** 2: staggered rows */
	int layoutType = 1;
	boolean fullScreenOnClick = false;

	@Override
	protected void createUI(Context context)
	{
		conteneur = new ChampAbsoluteLayout(context);
		recyclerView = new GridRecyclerView(this, context);
		adapter = new RepeteeExAdapter(this);
		// One column is only a start; setParamAffichage installs the layout the display mode asks
		// for.
		layoutManager = new GridLayoutManager(context, 1);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnItemTouchListener(new ZoneTouchListener(this, context));
		recyclerView.addOnScrollListener(new ScrollStateListener(this));
		conteneur.addView(recyclerView, new ParamsLayoutAbsolu(0, 0, 0, 0));
	}

	@Override
	public View getCompPrincipal()
	{
		return recyclerView;
	}

	@Override
	public View getCompConteneur()
	{
		return conteneur;
	}

	@Override
	public ViewGroup getListView()
	{
		return recyclerView;
	}

	@Override
	protected void majLayout()
	{
		super.majLayout();
		// The view gets the control's width and height only while the container is still its
		// parent.
		if (recyclerView.getParent() == conteneur)
		{
			recyclerView.setLayoutParams(new ParamsLayoutAbsolu(0, 0, largeur, hauteur));
		}
	}

	public final RepeteeExAdapter getAdapter()
	{
		return adapter;
	}

	@Override
	public String getNomType()
	{
		return "Zone répétée";
	}

	/**
	 * @param mode 1: rows justified on their images' sizes
	 * @param nbColonnes columns of the grid (mode 0)
	 */
	@Override
	public void setParamAffichage(int sens, int mode, int nbColonnes, int largeur, int hauteur)
	{
		super.setParamAffichage(sens, mode, nbColonnes, largeur, hauteur);
		// Any mode other than 1 falls back to the column grid.
		displayMode = mode == 1 ? 1 : 0;
		if (displayMode == 1)
		{
			layoutManager = new ZRLayoutManager(recyclerView.getContext(), this);
		}
		else
		{
			// A columnCount of 0 or less still gives a one-column grid.
			layoutManager = new GridLayoutManager(recyclerView.getContext(), Math.max(1, columnCount));
		}
		recyclerView.setLayoutManager(layoutManager);
	}

	// ---- sizes of the justified rows ----

	@Override
	protected int getCellWidth()
	{
		return columnWidth;
	}

	/**
	 * @return the width of a row whose main control shows an image that wide
	 */
	final int computeCellWidth(int largeurImage)
	{
		ChampBase champ = getChampPrincipal();
		// The margin is the template cell's width minus the main control's initial width. For
		// example, with a cell 200 wide and an image control 150 wide, an image 300 wide gives a
		// row 350 wide. With no control, the row is as wide as the image.
		return largeurImage + (champ != null ? getCellWidth() - champ._getLargeurInitiale() : 0);
	}

	final int computeCellHeight(int hauteurImage)
	{
		ChampBase champ = getChampPrincipal();
		return hauteurImage + (champ != null ? getCellHeight() - champ._getHauteurInitiale() : 0);
	}

	/**
	 * @return the spans (pixels of the grid's width) of a row whose main control is that wide
	 */
	final int computeSpanSize(int largeur)
	{
		// The grid's span count serves as the total width. The result is clamped to 1..spans: with
		// 1080 spans, a row 350 wide takes 350 spans, and a row 2000 wide takes 1080.
		int spans = ((GridLayoutManager) layoutManager).getSpanCount();
		return Math.max(1, Math.min(spans, computeCellWidth(largeur)));
	}

	@Override
	public ChampBase getChampPrincipal()
	{
		// The first image control in the map's iteration order wins; with none, the first control
		// is used, and null is returned for an empty map.
		for (ChampBase champ : champs.values())
		{
			if (champ instanceof WDChampImage)
			{
				return champ;
			}
		}
		return champs.isEmpty() ? null : champs.values().iterator().next();
	}

	// ---- full screen ----

	/**
	 * Shows the rows full screen, from the row at that index (from 0).
	 */
	public final void enterFullScreenMode(int indice)
	{
		if (fullScreenView == null)
		{
			fullScreenView = new FullScreenPager(recyclerView.getContext(), this);
		}
		// The pager covers the whole window's root view, not just the looper.
		ViewGroup racine = (ViewGroup) recyclerView.getRootView();
		// When the pager is already shown, a second call only changes page, so it is never added
		// twice.
		if (fullScreenView.getParent() == null)
		{
			racine.addView(fullScreenView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		fullScreenView.goToPage(indice);
	}

	public final void exitFullScreenMode()
	{
		if (fullScreenView != null && fullScreenView.getParent() != null)
		{
			((ViewGroup) fullScreenView.getParent()).removeView(fullScreenView);
		}
	}

	@Override
	public FullScreenPager getFullScreenView()
	{
		return fullScreenView;
	}

	// ---- the rows' views ----

	@Override
	protected WDAbstractZRRenderer createRenderer()
	{
		WDAbstractZRRenderer rendu = new RuptureRenderer(this);
		rendu.creerVueRuptures();
		return rendu;
	}

	/**
	 * The rows over a RecyclerView are always copies of the templates.
	 */
	@Override
	protected void setRecyclageChamp(boolean recyclage)
	{
		// The argument is ignored: these rows always use view recycling.
		renderingMode = RenderingMode.VIEWS_RECYCLING;
	}

	@Override
	protected CellEditor createEditor()
	{
		return new WDZoneRepetee.Editeur(this);
	}

	@Override
	public void invalidateDrawCache()
	{
		if (adapter != null)
		{
			// The adapter exists only once createUI has run.
			adapter.notifyDataSetChanged();
		}
	}

	private int premierVisible(boolean dernier)
	{
		int premier = -1;
		int fin = -1;
		// Only rows currently laid out are scanned. For example, children at positions 7, 5 and 6
		// give a first of 5 and a last of 7. When no child has an adapter position, both results
		// stay -1.
		for (int i = 0; i < recyclerView.getChildCount(); i++)
		{
			int position = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i));
			if (position >= 0)
			{
				// A negative premier means no position has been seen yet.
				premier = premier < 0 ? position : Math.min(premier, position);
				fin = Math.max(fin, position);
			}
		}
		return dernier ? fin : premier;
	}

	@Override
	public int getFirstVisibleElement()
	{
		return premierVisible(false);
	}

	@Override
	public int getLastVisibleElement()
	{
		return premierVisible(true);
	}

	@Override
	protected void setFirstVisibleElement(int index, boolean superUpdate)
	{
		// superUpdate is ignored; the list jumps to the row without animation.
		recyclerView.scrollToPosition(index);
	}

	@Override
	protected int getItemIndexForPoint(int x, int y)
	{
		View vue = recyclerView.findChildViewUnder(x, y);
		// The result is -1 when no row lies under the point.
		return vue != null ? recyclerView.getChildAdapterPosition(vue) : -1;
	}

	@Override
	public int getRowAtPoint(int x, int y, boolean absoluteCoords)
	{
		if (absoluteCoords)
		{
			// Screen coordinates become relative to the list by subtracting its screen origin. For
			// example, a list at (0, 200) and a tap at (50, 260) give (50, 60).
			int[] position = new int[2];
			recyclerView.getLocationOnScreen(position);
			x -= position[0];
			y -= position[1];
		}
		return getItemIndexForPoint(x, y);
	}

	@Override
	protected WDAbstractZRRenderer.AbstractRepetitionView getRepetitionViewAt(int position)
	{
		RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
		// The result is null when the row is not laid out or its holder is of another kind.
		return holder instanceof ItemViewHolder ? ((ItemViewHolder) holder).getRepetitionView() : null;
	}

	@Override
	public void redessinerCellules(int premier, int dernier, boolean effectueScroll)
	{
		// Empty or reversed ranges are ignored; premier 3 and dernier 5 refresh 3 items starting
		// at 3.
		if (premier >= 0 && dernier >= premier)
		{
			adapter.notifyItemRangeChanged(premier, dernier - premier + 1);
		}
	}

	@Override
	public boolean isSwippingItem(int position)
	{
		return false;
	}

	@Override
	public boolean isRunningSwipeAnimation()
	{
		return false;
	}

	@Override
	public boolean isUpdateCacheOnDataSetChanged()
	{
		return false;
	}

	/**
	 * The rows over a RecyclerView are not swiped.
	 */
	@Override
	protected void setSwipe(int swipeId, String modeAlignement, boolean isGauche, boolean optionSuppression, String cadre, boolean fermerCellule, boolean horizontale)
	{
	}

	@Override
	protected void setScrollRapide(boolean scrollRapide, WDAttributZR attribut)
	{
		// The flag is ignored; the vertical scrollbar is always on.
		recyclerView.setVerticalScrollBarEnabled(true);
	}

	@Override
	protected void setDeplacementParDnd(int typeDeplacement)
	{
	}

	@Override
	public void drawGrip(Canvas canvas, int x, int y)
	{
	}

	@Override
	protected boolean isInvalidateCacheOnSelectionChanged()
	{
		return false;
	}

	@Override
	protected boolean isInvalidateCacheOnPressed()
	{
		return false;
	}

	@Override
	protected Drawable getSelector()
	{
		return null;
	}

	@Override
	protected Drawable createSelectorDrawable(int modifiers)
	{
		// The modifiers are ignored; every state gets the same plain color.
		return new ColorDrawable(selectedCellBackgroundColor);
	}

	@Override
	protected void setupSelector()
	{
		renderer.setFondDrawable(createSelectorDrawable(0));
	}

	/**
	 * The "load more rows" view is the last item of the list while it shows.
	 */
	@Override
	protected void onLoadingStateChanged(LoadingState ancien, LoadingState nouveau)
	{
		// Only a switch into or out of loading adds or removes the extra item, so only then is the
		// whole list refreshed.
		if (ancien.isLoadingState() != nouveau.isLoadingState())
		{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void release()
	{
		if (fullScreenView != null)
		{
			// The pager is taken off the window before it is released, and is nulled so that a
			// later entry creates a new one.
			exitFullScreenMode();
			fullScreenView.release();
			fullScreenView = null;
		}
		super.release();
	}
}
