/*
 * Checks two things. First, that the Info and Erreur message boxes block the caller until the box
 * is closed. Second, that ToastAffiche turns its arguments into an Android toast. Before each
 * dialog call, a task that closes the box is queued on the main looper, so it runs while the
 * blocking call waits. Each closing task records what the box showed, and the recorded list is
 * compared at the end.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIToast;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Message boxes (Info, Erreur) and toasts (ToastAffiche) as the window's code
 * calls them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIDialogueTest
{
	@Before
	public void ouvrir()
	{
		// Runs before each test so that the dialog and toast calls are made with a window open, as
		// they would be from a window's code.
		FenetreEssai.ouvrir(new FenetreEssai.Vide());
	}

	@Test
	public void infoEtErreurAttendentQueLaBoiteSoitFermee()
	{
		// the captions of the boxes' buttons are hidden, so they show no button: the user closes them with the back key
		List<String> vus = new ArrayList<>();
		// Reads the box currently shown and records whether it is showing along with its message.
		// It then closes the box with the back key, since the box has no button to press.
		Runnable fermer = () -> {
			AlertDialog boite = (AlertDialog) ShadowDialog.getLatestDialog();
			vus.add(boite.isShowing() + " " + shadowOf(boite).getMessage());
			boite.onBackPressed();
		};
		// Posted before the call because info only returns once its box is closed, and this queued
		// task is what closes it.
		new Handler(Looper.getMainLooper()).post(fermer);
		WDAPIDialogue.info("Aucun établissement trouvé");
		// Once info has returned, its box is no longer showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		new Handler(Looper.getMainLooper()).post(fermer);
		WDAPIDialogue.erreur("Erreur");
		// a message shorter than 15 characters is padded
		assertEquals("[true Aucun établissement trouvé, true Erreur         ]", vus.toString());
	}

	@Test
	public void toastAfficheALaPositionEtPourLaDureeDemandees()
	{
		// The assertions below show that these three numbers give a long duration and top-right
		// gravity.
		WDAPIToast.toastAffiche("Mise à jour\r\nen cours", 1, 0, 2);
		// The CR LF pair in the text becomes a single LF.
		assertEquals("Mise à jour\nen cours", ShadowToast.getTextOfLatestToast());
		Toast toast = ShadowToast.getLatestToast();
		assertEquals(Toast.LENGTH_LONG, toast.getDuration());
		assertEquals(android.view.Gravity.TOP | android.view.Gravity.RIGHT, toast.getGravity());
	}
}
