package fr.pcsoft.wdjava.ui.champs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.rating.WDChampRating;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** What WDAPIMenu.ouvreMenuContextuel runs on the current control. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class ChampMenuContextuelTest
{
	@Test
	public void controlOpensThePopupMenuOfItsView()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(activite);
		WDChampRating champ = new WDChampRating();
		champ.setTailleInitiale(200, 40);
		champ.setParamRating(5, 0);
		champ.terminerInitialisation();
		ChampAbsoluteLayout racine = new ChampAbsoluteLayout(activite);
		racine.addView(champ.getCompConteneur());
		activite.setContentView(racine);
		ShadowLooper.idleMainLooper();
		int[] menus = {0};
		champ.getCompPrincipal().setOnCreateContextMenuListener((menu, vue, info) -> {
			assertEquals(champ.getCompPrincipal(), vue);
			menus[0]++;
		});

		champ.showContextMenu();
		assertEquals(1, menus[0]);
	}
}
