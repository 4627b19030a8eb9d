package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.thread.ThreadUtils;

import java.util.Arrays;

/**
 * Layout affichant les entêtes de rupture collantes au-dessus de la liste
 */
public abstract class StickyRuptureLayout extends LinearLayout
{
	protected int[]	ruptureIndexes	= new int[2];

	final WDAbstractZRRenderer renderer;

	protected int[]	ruptureRowIndexes	= null;

	/**
	 * Met à jour les entêtes de rupture collantes en fonction de la premier ligne visible de la listView
	 * 
	 * @param bForce
	 *        - Si true, force le rebind même si l'index de la ligne associée à la rupture reste le même
	 */
	public final void updateStickyHeaders( boolean bForce )
	{

		// Child i of this layout is the header for ruptureIndexes[i], so header views and rupture
		// levels are matched by position.
		AbsListView listview = (AbsListView) renderer.controle.getListView();
		int firstVisiblePos = listview.getFirstVisiblePosition();
		RepetitionItem firstVisibleRow = firstVisiblePos >= 0 ? renderer.controle.getItemAt( firstVisiblePos ) : null;

		if (firstVisibleRow != null)
		{
			// Vrai si la rupture visible actuellement est la première qui apparait dans la liste
			boolean	firstRuptureVisible = false;

			int size = ruptureIndexes.length;

			for (int i = 0; i < size; i++)
			{
				int ruptureIndex = ruptureIndexes[i];

				RuptureZRPair liaison = renderer.controle.getLiaisonRuptureAt( ruptureIndex );
				if (liaison.getRuptureStart() != null)
				{
					// The row indexes are created lazily and filled with -1, so the first pass
					// always binds, because a valid index is never -1.
					if (ruptureRowIndexes == null)
					{
						ruptureRowIndexes = new int[ruptureIndexes.length];
						Arrays.fill( ruptureRowIndexes, -1 );
					}

					// The translation stays 0 unless the next rupture row is pushing this header
					// up.
					int translation = 0;

					// Once one level's header is shown, every later level is hidden unless that
					// header is expanded and not being pushed (see the reset below).
					RuptureHeaderView v = (RuptureHeaderView) (getChildAt( i ));

					// Mise à jour de la row de la rupture prochaine
					if (!firstRuptureVisible)
					{
						// Affiche le header de rupture si nécessaire
						if (v.getVisibility() != View.VISIBLE)
						{
							v.setVisibility( View.VISIBLE );
						}

						RepetitionItem newRow = null;

						// Met à jour l'index de la ligne associée à cette rupture
						int	newRuptureRowIndex = firstVisibleRow.getRupturePosition( ruptureIndex );

						// A negative position means the item holds no rupture position, so the
						// start of the rupture is looked up from the first visible position.
						if (newRuptureRowIndex < 0) // L'index de la liaison n'a plus été mis à jour
						{
							// Renvoie l'index du début de la liaison (ou la position)
							newRuptureRowIndex = renderer.controle.getIndiceHautRupture( liaison, firstVisiblePos );
						}

						// Marque la première rupture qui apparait dans la liste
						firstRuptureVisible = true;

						// Child 0 is the first visible row itself. The search starts at child 1
						// and skips rows of height 0 (collapsed rows) to find the next row that is
						// really drawn.
						int	nextHeaderIndex = 1;

						View nextHeader = listview.getChildAt( nextHeaderIndex );
						while (nextHeader != null && nextHeader.getHeight() <= 0)
						{
							nextHeaderIndex++;
							nextHeader = listview.getChildAt( nextHeaderIndex );
						}

						if (nextHeader != null)
						{
							// Regarde si la liaison suivante se trouve à la même position que la précédente
							int nextVisiblePos = ((AbsListView) renderer.controle.getListView()).getPositionForView( nextHeader );
							RepetitionItem nextVisibleRow = renderer.controle.getItemAt( nextVisiblePos );
							// The header only needs moving when the next visible row is itself the
							// start of this rupture level.
							if (nextVisibleRow != null && nextVisibleRow.getRupturePosition( ruptureIndex ) == nextVisiblePos)
							{
								// Dans ce cas, la rupture actuelle est décalée par la rupture suivante
								if (nextHeader != null && nextHeader.getTop() > v.getTop() && nextHeader.getTop() < v.getBottom())
								{
									// Worked example: header top 0, bottom 40, next row top 25
									// gives -15. The value is then clamped to the range [-height,
									// 0].
									translation = nextHeader.getTop() - v.getBottom();

									if (Math.abs( translation ) > v.getHeight())
									{
										translation = -1 * v.getHeight();
									}

									if (translation > 0)
									{
										translation = 0;
									}

									newRow = renderer.controle.getItemAt( newRuptureRowIndex );
								}
								else
								{
									// When the row is not overlapping the header, bind the next
									// row once it has reached the header top, or bind the first
									// row while it is still below the header.
									if (nextHeader.getTop() <= v.getTop())
									{
										newRow = nextVisibleRow;
									}
									else if (nextHeader.getTop() >= v.getBottom())
									{
										newRow = firstVisibleRow;
									}
								}
							}
						}

						// Binding is skipped when the row index has not changed, unless bForce is
						// set. A negative index never binds through this path.
						if (newRuptureRowIndex >= 0
								&& (bForce || newRuptureRowIndex != ruptureRowIndexes[i]))
						{
							if (newRow == null)
							{
								newRow = firstVisibleRow;
							}
							ruptureRowIndexes[i] = newRuptureRowIndex;
						}
						if (newRow != null)
						{
							// Bind le view
							bindRow( newRow,v, ruptureIndex );
						}
					}
					else
					{
						// The header is hidden rather than removed, so child positions still match
						// ruptureIndexes.
						v.setVisibility( View.INVISIBLE );
						continue;
					}

					// An expanded header that is not being pushed lets the next rupture level also
					// show its header below it.
					if (translation == 0 && v.isExpanded())
					{
						firstRuptureVisible = false;
					}

					// applique la translation
					v.setTranslationY( translation );
				}
			}
		}
	}

	/**
	 * Updates are merged: each call removes the queued task and posts it once again, so only one
	 * update is ever queued.
	 */
	public final void scheduleUpdate(final boolean bForce)
	{
		if (pendingUpdate == null)
		{
			pendingUpdate = new DeferredRefreshTask( this);
		}

		final Handler h = ThreadUtils.getMainHandler();

		// Vrai si toutes les lignes doivent être bindées, même si l'index associée à la rupture ne change pas
		boolean	bForceUpdate = bForce;

		// A state other than STATE_NONE means an update is already queued.
		if (scrollState != STATE_NONE )
		{
			h.removeCallbacks( pendingUpdate );

			// Une mise à jour forcée déjà planifiée reste forcée
			if (scrollState == STATE_SCHEDULED )
			{
				bForceUpdate = true;
			}
		}

		// STATE_SCHEDULED records a forced update, and STATE_IMMEDIATE records an ordinary one.
		scrollState = bForceUpdate ?  STATE_SCHEDULED : STATE_IMMEDIATE;

		h.post( pendingUpdate);
	}

	/**
	 * Renvoie la vue de rupture d'index donné, à l'occurence donnée (à partir de 1)
	 */
	public RuptureHeaderView findRowView(final int ruptureIndex,int occurence)
	{
		final int	childCount	= getChildCount();

		// There are fewer children than the occurrence asked for, so it cannot exist.
		if (occurence > childCount)
		{
			return null;
		}

		for (int i = 0; i < childCount; i++)
		{
			final View v = getChildAt( i );
			if (v instanceof RuptureHeaderView)
			{
				final RuptureHeaderView rh = (RuptureHeaderView) v;
				if (rh.getRuptureIndex() == ruptureIndex)
				{
					// Occurrences count from 1. A value of 0 or below returns the first match.
					if (occurence <= 1)
					{
						return rh;
					}
					occurence--;
				}
			}
		}
		return null;
	}

	protected abstract void bindRow( final RepetitionItem	item, RuptureHeaderView v, int ruptureIndex);

	public void reset()
	{
		this.ruptureIndexes = null;
		this.ruptureRowIndexes = null;

		// The queued update is cancelled so it does not run after the arrays have been cleared.
		if (pendingUpdate != null)
		{
			ThreadUtils.getMainHandler().removeCallbacks( pendingUpdate );
			pendingUpdate = null;
		}
	}

	public StickyRuptureLayout( WDAbstractZRRenderer r, Context context, int[] ruptureIndexes)
	{
		super( context );
		this.renderer = r;
		setOrientation( VERTICAL );
		this.ruptureIndexes = ruptureIndexes;
		// This is required for getChildDrawingOrder to be consulted at all.
		setChildrenDrawingOrderEnabled( true );
	}

	static int getScrollState( StickyRuptureLayout layout )
	{
		return layout.scrollState;
	}

	static int setScrollState( StickyRuptureLayout layout, int state )
	{
		layout.scrollState = state;
		return state;
	}

	/**
	 * Renvoie l'index de la rupture associée à ce Layout
	 *
	 * @param layout		Le layout à rechercher
	 * @return	L'index de la rupture associée
	 */
	public int getRuptureIndex( RuptureHeaderView layout )
	{
			// A view that is not a child gives -1 and throws ArrayIndexOutOfBoundsException.
			return ruptureIndexes[indexOfChild( layout )];
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// Child 0, the outermost rupture, is drawn last, so it covers deeper headers that are
		// translated under it.
		return childCount - i - 1; // Draw View's in reverse order
	}

	private int	scrollState = STATE_NONE;

	private Runnable	pendingUpdate = null;

	private final static int	STATE_NONE				= 0;
	private final static int	STATE_IMMEDIATE			= STATE_NONE + 1;
	private final static int	STATE_SCHEDULED			= STATE_NONE + 2;

	public abstract void createRows(Context context);

	/**
	 * Shows the bands over the list and binds them to the first visible rows (actif), or hides them while the rows
	 * under them change.
	 */
	public final void setActif(boolean actif)
	{
		setVisibility(actif ? View.VISIBLE : View.INVISIBLE);
		if (actif)
		{
			scheduleUpdate(false);
		}
	}

	/**
	 * The layout follows the list's place again: the bands show on the rows now laid out.
	 */
	public final void setLayoutUpdated(boolean majFaite)
	{
		if (majFaite)
		{
			setVisibility(View.VISIBLE);
			scheduleUpdate(true);
		}
	}

	/**
	 * Creates the bands of the sticky breaks.
	 */
	public final void initialiser(Context context)
	{
		createRows(context);
	}

	public final void liberer()
	{
		reset();
		removeAllViews();
	}
}
