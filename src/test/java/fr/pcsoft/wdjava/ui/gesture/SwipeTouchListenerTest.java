package fr.pcsoft.wdjava.ui.gesture;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class SwipeTouchListenerTest
{
	/** What a looper is told of a swipe, in order. */
	static class Journal implements SwipeListener
	{
		final List<String> evenements = new ArrayList<>();

		@Override
		public boolean onPrepareSwipe(int position)
		{
			evenements.add("prepare " + position);
			return true;
		}

		@Override
		public void onSwipeStart(int position, int direction)
		{
			evenements.add("start " + position + " " + direction);
		}

		@Override
		public boolean onSwipe(int position, int direction)
		{
			evenements.add("swipe " + position + " " + direction);
			return true;
		}

		@Override
		public void onSwipeEnd(int position)
		{
			evenements.add("end " + position);
		}

		@Override
		public void onPostSwipe(int position, int direction)
		{
			evenements.add("post " + position + " " + direction);
		}
	}

	private static void toucher(SwipeTouchListener gestes, ListView liste, int action, int x, int y)
	{
		long t = SystemClock.uptimeMillis();
		gestes.dispatchTouchEvent(liste, MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void rowSwipedPastHalfItsWidthIsSwipedOutAndTold()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ListView liste = new ListView(activite);
		liste.setAdapter(new ArrayAdapter<>(activite, android.R.layout.simple_list_item_1, new String[] {"Gaspésie", "Laurentides", "Outaouais"}));
		activite.setContentView(liste);
		ShadowLooper.idleMainLooper();
		SwipeTouchListener gestes = new SwipeTouchListener(liste)
		{
			@Override
			public View getChildView(int position)
			{
				return liste.getChildAt(position - liste.getFirstVisiblePosition());
			}

			@Override
			public int getSwipeSize(int position, int direction)
			{
				return liste.getWidth();
			}
		};
		Journal journal = new Journal();
		gestes.configure(SwipeTouchListener.FLAG_ENABLED | SwipeTouchListener.FLAG_LEFT_SWIPE, journal);
		View rangee = liste.getChildAt(1);
		int y = rangee.getTop() + rangee.getHeight() / 2;
		int largeur = liste.getWidth();

		// a short swipe goes back
		toucher(gestes, liste, MotionEvent.ACTION_DOWN, 10, y);
		toucher(gestes, liste, MotionEvent.ACTION_MOVE, 10 + largeur / 4, y);
		assertEquals(largeur / 4, (int) rangee.getTranslationX());
		toucher(gestes, liste, MotionEvent.ACTION_UP, 10 + largeur / 4, y);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(0, (int) rangee.getTranslationX());
		assertEquals(List.of("prepare 1", "start 1 1", "end 1"), journal.evenements);

		// a long one is told, slid out, then the row comes back for its next use
		journal.evenements.clear();
		toucher(gestes, liste, MotionEvent.ACTION_DOWN, 10, y);
		toucher(gestes, liste, MotionEvent.ACTION_MOVE, 10 + largeur * 3 / 4, y);
		toucher(gestes, liste, MotionEvent.ACTION_UP, 10 + largeur * 3 / 4, y);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(List.of("prepare 1", "start 1 1", "swipe 1 1", "post 1 1", "end 1"), journal.evenements);
		assertEquals(1, WDGesture.Direction.getInt());
		assertEquals(0, (int) rangee.getTranslationX());
	}
}
