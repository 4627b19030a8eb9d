/*
 * Checks a five-star rating control. A touch lifted over the fourth star sets 4 and runs the
 * modification code once. A value set from code is rounded to a half star. Lowering the maximum
 * shrinks the star model. modification appends each new value to the window's notes list, and the
 * test reads it to count calls.
 */
package fr.pcsoft.wdjava.ui.champs.rating;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A rating of five stars: the user's finger sets the note, which runs its modification code; values go by half stars. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDChampRatingTest
{
	static class Fenetre extends FenetreEssai
	{
		/**
		 * Activity class for this window; getFenetre returns ouverte, inherited from FenetreEssai.
		 */
		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return ouverte;
			}
		}

		final List<Double> notes = new ArrayList<>();
		GWDRATING_Note mWD_RATING_Note;

		class GWDRATING_Note extends WDChampRating
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(Fenetre.this.getWDFenetreThis());
				super.setNom("RATING_Note");
				super.setPositionInitiale(0, 0);
				super.setTailleInitiale(250, 50);
				// The model holds five stars here; PROP_BORNEMAX changes that count later in the
				// test.
				super.setParamRating(5, 1);
				super.setParamImage("etoiles.png", 4, false, false);
				super.setValeurInitiale(2);
				super.terminerInitialisation();
			}

			@Override
			public void modification()
			{
				super.modification();
				notes.add(getValeur().getDouble());
			}
		}

		@Override
		protected void creerChamps()
		{
			mWD_RATING_Note = new GWDRATING_Note();
		}

		@Override
		public void initialiserObjet()
		{
			super.setNom("FEN_Avis");
			mWD_RATING_Note.initialiserObjet();
			super.ajouter("RATING_Note", mWD_RATING_Note);
			super.terminerInitialisation();
		}
	}

	@Test
	public void leDoigtDeLUtilisateurDonneLaNote()
	{
		Fenetre fenetre = new Fenetre();
		FenetreEssai.ouvrir(fenetre);
		View contenu = fenetre.getCompPrincipal();
		contenu.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		// Laid out at 250 pixels wide, each of the 5 stars gets 250 / 5 = 50 pixels.
		contenu.layout(0, 0, 320, 400);
		WDChampRating note = fenetre.mWD_RATING_Note;
		RatingView etoiles = (RatingView) note.getCompPrincipal();
		assertEquals(2.0, note.getValeur().getDouble(), 0.0);
		assertEquals(50, etoiles.getNoteWidth());

		// the finger lifted over the fourth star
		long t = SystemClock.uptimeMillis();
		// With 50 pixels per star, x = 190 falls in 150 to 200, the fourth star, so the value
		// becomes 4.0.
		etoiles.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 25, 0));
		etoiles.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 190, 25, 0));
		assertEquals(4.0, note.getValeur().getDouble(), 0.0);
		assertEquals("[4.0]", fenetre.notes.toString());

		// 3.2 becomes 3.5, the next half star above it.
		note.setValeur(3.2);
		assertEquals(3.5, note.getValeur().getDouble(), 0.0);
		// Per-star fill for 3.5, 0-based: three full stars, a half, then an empty one.
		float[] attendues = {1f, 1f, 1f, 0.5f, 0f};
		for (int i = 0; i < attendues.length; i++)
		{
			assertEquals(attendues[i], note.model.getNote(i).getValue(), 0f);
		}
		// Three stars remain; the notes list still holds one entry, so neither setValeur nor this
		// property ran the modification code.
		note.setProp(EWDPropriete.PROP_BORNEMAX, 3);
		assertEquals(3, note.model.size());
		assertEquals(1, fenetre.notes.size());
	}
}
