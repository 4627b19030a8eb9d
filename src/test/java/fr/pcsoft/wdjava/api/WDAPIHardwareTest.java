/*
 * Drives the hardware functions under Robolectric and checks what they change in the shadowed
 * Android services. These are the music stream's volume in AudioManager, the brightness in the
 * current activity's window attributes, the volume-control stream of an opened window, and the
 * answers of the shadowed biometric prompt. Where a test registers a plain activity with
 * ActivityProvider, it forgets it in a finally block so it does not stay current for later tests.
 * Each prompt's answer lands in the window's reponses list, so the list's order is the order of
 * the prompts.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowLooper;

/**
 * VolumeModifie/VolumeRécupère and LuminositéModifie/LuminositéRécupère/LuminositéAuto, in percent;
 * VolumeBoutonPhysique: the stream that the window's volume buttons change; VérifieIdentitéUtilisateur: the device's
 * prompt, whose answer goes to the procedure that the window's code names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIHardwareTest {
	/** A window whose code asks for the user's identity, naming its procedure that receives the answer. */
	public static class Fenetre extends FenetreEssai.AvecBouton {
		public static class WDActiviteFenetre extends FenetreEssai.Vide.WDActiviteFenetre {
		}

		/**
		 * Answers in the order they arrive; the identity test expects exactly [true, false], one
		 * entry per prompt.
		 */
		final List<Boolean> reponses = new ArrayList<Boolean>();

		/**
		 * Receives the prompt's answer for the procedure the window's code names "Identifie";
		 * returns null because the test only reads the recorded flag.
		 */
		public WDObjet fWD_identifie(WDObjet reconnu) {
			reponses.add(reconnu.getBoolean());
			return null;
		}
	}

	@Test
	public void setsTheVolumeOfAStreamAndTheScreenBrightnessInPercent() {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The volume is stored in whole steps, so the percent read back is the step count
		// rescaled. With a maximum of 7, 60% gives round(4.2) = 4 steps, and 4 × 100 / 7 = 57.1 is
		// reported as 57.
		int pourcent = Math.round(Math.round(60 * max / 100f) * 100f / max);
		assertEquals(pourcent, WDAPIHardware.volumeModifie(60, AudioManager.STREAM_MUSIC).getInt());
		assertEquals(Math.round(60 * max / 100f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(pourcent, WDAPIHardware.volumeRecupere(AudioManager.STREAM_MUSIC).getInt());
		// The flag is false after the valid calls; each out-of-range call below (120%, stream −3)
		// returns −1 and sets it.
		assertFalse(WDObjet.ErreurDetectee.getBoolean());
		assertEquals(-1, WDAPIHardware.volumeModifie(120, AudioManager.STREAM_MUSIC).getInt());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
		assertEquals(-1, WDAPIHardware.volumeRecupere(-3).getInt());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());

		Activity fenetre = Robolectric.buildActivity(Activity.class).setup().get();
		// Brightness acts on the current activity's window, so an activity must be registered
		// before luminositeModifie.
		ActivityProvider.setActiviteCourante(fenetre);
		try {
			WDAPIHardware.luminositeModifie(40);
			// Turning automatic brightness on after setting 40% keeps the manual value: it still
			// reads 40 and stays 0.4 in screenBrightness, while the auto flag reads true.
			WDAPIHardware.luminositeAuto(true);
			assertEquals(40, WDAPIHardware.luminositeRecupere().getInt());
			assertEquals(0.4f, fenetre.getWindow().getAttributes().screenBrightness, 0.001f);
			assertTrue(WDAPIHardware.luminositeAuto().getBoolean());
		} finally {
			ActivityProvider.oublier(fenetre);
		}
	}

	@Test
	public void theVolumeButtonsOfTheWindowChangeTheStreamItChooses() {
		Activity fenetre = FenetreEssai.ouvrir(new FenetreEssai.Vide());
		// With null, the call acts on the window just opened: its volume-control stream becomes
		// STREAM_MUSIC, and the no-argument form reads that stream back.
		assertTrue(WDAPIHardware.volumeBoutonPhysique(null, AudioManager.STREAM_MUSIC).getBoolean());
		assertEquals(AudioManager.STREAM_MUSIC, fenetre.getVolumeControlStream());
		assertEquals(AudioManager.STREAM_MUSIC, WDAPIHardware.volumeBoutonPhysique().getInt());
	}

	@Test
	public void theIdentityCheckGivesThePromptsAnswerToTheProcedure() {
		Fenetre fenetre = new Fenetre();
		fenetre.cliquer(() -> WDAPIHardware.verifieIdentiteUtilisateur("Voici Québec", new WDChaineU("Identifie")));
		// The first prompt succeeds and the second is cancelled; idling the main looper runs any
		// queued callbacks before the answers are compared.
		ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
		fenetre.cliquer(() -> WDAPIHardware.verifieIdentiteUtilisateur("Voici Québec", new WDChaineU("Identifie")));
		ShadowBiometricPrompt.cancelCurrentSession();
		ShadowLooper.idleMainLooper();
		assertEquals(List.of(true, false), fenetre.reponses);
	}
}
