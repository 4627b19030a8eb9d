package fr.pcsoft.wdjava.ui.champs.rating;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampAbsoluteLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDChampRatingTest
{
	@Test
	public void ratingRoundsItsValueToHalfStars()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(activite);

		WDChampRating note = new WDChampRating();
		note.setNom("RATING_Note");
		note.setPositionInitiale(0, 0);
		note.setTailleInitiale(250, 50);
		note.setParamRating(5, 1);
		note.setParamImage("etoiles.png", 4, false, false);
		note.setValeurInitiale(2);
		note.terminerInitialisation();
		ChampAbsoluteLayout racine = new ChampAbsoluteLayout(activite);
		racine.addView(note.getCompConteneur());
		activite.setContentView(racine);
		ShadowLooper.idleMainLooper();

		assertEquals(2.0, note.getValeur().getDouble(), 0.0);
		note.setValeur(3.2);
		assertEquals(3.5, note.getValeur().getDouble(), 0.0);
		assertEquals(5, note.getProp(EWDPropriete.PROP_BORNEMAX).getInt());

		float[] etoiles = {1f, 1f, 1f, 0.5f, 0f};
		for (int i = 0; i < etoiles.length; i++)
		{
			assertEquals(etoiles[i], note.model.getNote(i).getValue(), 0f);
		}
		note.setProp(EWDPropriete.PROP_BORNEMAX, 3);
		assertEquals(3, note.model.size());
		assertEquals(83, ((RatingView) note.getCompPrincipal()).getNoteWidth());
	}
}
