package fr.pcsoft.wdjava.ui.champs.image;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** A scrollable zoom image in a window: a fling whose start it did not see is passed over without a crash. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class ZoomImageViewTest
{
	@Test
	public void unLancerSansSonToucherDeDepartEstIgnore()
	{
		Activity activite = Robolectric.setupActivity(Activity.class);
		ZoomImageView vue = new ZoomImageView(activite);
		activite.setContentView(vue);
		vue.setScrollable(true);
		vue.setImageDrawable(new ColorDrawable(0xFF0000FF));
		// the finger's down was not delivered to it: a fast swipe, then the lift
		vue.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
		vue.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 110, 10, 0));
		vue.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 210, 10, 0));
	}
}
