package fr.pcsoft.wdjava.ui.champs.repetition;

import android.view.View;

import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.gesture.SwipeListener;
import fr.pcsoft.wdjava.ui.gesture.SwipeTouchListener;

/**
 * The swipe of a looper's rows: a row swiped to the side slides out and, when the looper deletes swiped rows,
 * is deleted (after its "before deletion" event agrees).
 */
class ZRSwipeListener extends SwipeTouchListener
{
	final WDZoneRepetee zone;

	ZRSwipeListener(WDZoneRepetee zone, boolean gauche, boolean suppression)
	{
		super(zone.listView);
		this.zone = zone;
		configure(FLAG_ENABLED | (gauche ? FLAG_LEFT_SWIPE : FLAG_RIGHT_SWIPE) | FLAG_FADE, suppression ? new Suppression(zone) : null);
	}

	@Override
	public View getChildView(int position)
	{
		return zone.getRepetitionViewAt(position);
	}

	/**
	 * @return how far a row slides: its whole width
	 */
	@Override
	public int getSwipeSize(int position, int direction)
	{
		View vue = getChildView(position);
		return vue != null ? vue.getWidth() : 0;
	}

	public final boolean isOpen(int position)
	{
		return isSwiped(position);
	}

	@Override
	public final ChampBase getTargetChamp()
	{
		return zone;
	}

	/**
	 * Deletes a row swiped out.
	 */
	static final class Suppression implements SwipeListener
	{
		final WDZoneRepetee zone;

		Suppression(WDZoneRepetee zone)
		{
			this.zone = zone;
		}

		@Override
		public boolean onPrepareSwipe(int position)
		{
			return position >= 0 && position < zone.getItemCount();
		}

		@Override
		public void onSwipeStart(int position, int direction)
		{
		}

		/**
		 * @return true when the row may go: its "before deletion" event did not refuse
		 */
		@Override
		public boolean onSwipe(int position, int direction)
		{
			zone.setValeurInterne(position);
			fr.pcsoft.wdjava.core.WDObjet accord = zone.appelPCode(1136);
			return accord == null || accord.isVoid() || accord.getBoolean();
		}

		@Override
		public void onSwipeEnd(int position)
		{
		}

		@Override
		public void onPostSwipe(int position, int direction)
		{
			zone.supprimerElementA(position + 1, false);
			zone.execPCodeApresSuppressionParSwipe();
		}
	}
}
