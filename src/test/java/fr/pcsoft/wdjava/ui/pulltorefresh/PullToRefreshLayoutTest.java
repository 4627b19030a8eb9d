package fr.pcsoft.wdjava.ui.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class PullToRefreshLayoutTest
{
	private static void toucher(View vue, int action, float y)
	{
		long t = SystemClock.uptimeMillis();
		vue.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
	}

	@Test
	public void pullingFarEnoughRefreshesThenHidesTheHeader()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		DefaultRefreshView vue = new DefaultRefreshView(activite, 0xFF3366CC);
		vue.setContentView(new ListView(activite));
		int[] rafraichissements = {0};
		vue.setRefreshListener(() -> rafraichissements[0]++);
		activite.setContentView(vue);
		ShadowLooper.idleMainLooper();
		View entete = vue.header.getView();
		assertEquals(View.GONE, entete.getVisibility());

		// pulled a little: the header shows, released: nothing is refreshed
		toucher(vue, MotionEvent.ACTION_DOWN, 10);
		toucher(vue, MotionEvent.ACTION_MOVE, 40);
		assertEquals(RefreshState.PULL, vue.state);
		assertEquals(View.VISIBLE, entete.getVisibility());
		toucher(vue, MotionEvent.ACTION_UP, 40);
		assertEquals(RefreshState.IDLE, vue.state);
		assertEquals(0, rafraichissements[0]);

		// pulled beyond the header's height: the release refreshes
		toucher(vue, MotionEvent.ACTION_DOWN, 10);
		toucher(vue, MotionEvent.ACTION_MOVE, 200);
		assertEquals(RefreshState.RELEASE, vue.state);
		toucher(vue, MotionEvent.ACTION_UP, 200);
		assertEquals(1, rafraichissements[0]);
		assertTrue(vue.isRefreshing());
		assertEquals(vue.header.getStandardViewHeight(), entete.getLayoutParams().height);
		ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertFalse(vue.isRefreshing());
		assertEquals(View.GONE, entete.getVisibility());

		// a refresh asked twice by the code ends with its second end
		vue.setRefreshing(true);
		vue.setRefreshing(true);
		vue.setRefreshing(false);
		assertTrue(vue.isRefreshing());
		vue.setRefreshing(false);
		assertFalse(vue.isRefreshing());
		assertEquals(1, rafraichissements[0]);
	}
}
