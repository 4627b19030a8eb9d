package fr.pcsoft.wdjava.ui.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDSablierImplTest
{
	@Test
	public void hourglassStaysUntilItsLastShowIsHidden()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(activite);

		WDSablierImpl sablier = new WDSablierImpl();
		sablier.show(null);
		Dialog dialogue = ShadowDialog.getLatestDialog();
		assertTrue(dialogue instanceof ProgressDialog);
		assertTrue(dialogue.isShowing());
		assertTrue(sablier.isCancelable());

		sablier.show(null, 1);
		assertFalse(sablier.isCancelable());
		sablier.hide();
		assertTrue(sablier.isShown());
		assertTrue(dialogue.isShowing());
		sablier.hide();
		assertFalse(sablier.isShown());
		assertFalse(dialogue.isShowing());
		assertTrue(sablier.isDestroyed());

		// once destroyed it shows nothing more
		sablier.show(null);
		assertFalse(sablier.isShown());
	}
}
