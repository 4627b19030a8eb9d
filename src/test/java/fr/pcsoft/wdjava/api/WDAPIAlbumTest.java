/*
 * Tests saving an image into the media store and picking a photo. The save test writes a file in
 * the app's files, registers an output stream for the row the insert creates, and checks the
 * inserted name, MIME type and copied bytes. The picker test answers the pick intent from a task
 * posted to the main looper, which runs once the waiting call lets the looper run. The picked
 * content is copied to the cache under the URI's last segment. In the procedure form, a cancelled
 * pick gives the procedure an empty string.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * AlbumSauve: an image file goes into the photo album (the media store's images) under its name and type;
 * AlbumSélecteur: the photo the user picks in the system's picker, returned or handed to a procedure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIAlbumTest {
	/** A window whose code opens the picker, naming its procedure that receives the picked photo. */
	public static class Fenetre extends FenetreEssai.AvecBouton {
		public static class WDActiviteFenetre extends FenetreEssai.Vide.WDActiviteFenetre {
		}

		/**
		 * The paths the procedure received, in call order.
		 */
		final List<String> choisies = new ArrayList<String>();

		/**
		 * The procedure that the code names "Choisie" in the test. It records the path it is given
		 * and returns null, as a procedure with no result.
		 */
		public WDObjet fWD_choisie(WDObjet chemin) {
			choisies.add(chemin.getString());
			return null;
		}
	}

	@Test
	public void copiesAnImageFileIntoThePhotoAlbum() throws Exception {
		// The file's name, "chute_montmorency.png", is the display name the insert should carry.
		File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "chute_montmorency.png");
		// These bytes are only compared, byte for byte, with what reaches the album.
		byte[] octets = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		Files.write(photo.toPath(), octets);
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ByteArrayOutputStream album = new ByteArrayOutputStream();
		// The shadow resolver hands out this stream for media row 1, where the first insert lands,
		// so the bytes the save writes collect in album.
		shadowOf(resolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), album);

		assertTrue(WDAPIAlbum.albumSauve(new WDChaine(photo.getPath())).getBoolean());
		// The first recorded insert holds the values the save wrote.
		ContentValues valeurs = shadowOf(resolver).getInsertStatements().get(0).getContentValues();
		assertEquals("chute_montmorency.png", valeurs.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
		assertEquals("image/png", valeurs.getAsString(MediaStore.Images.Media.MIME_TYPE));
		assertArrayEquals(octets, album.toByteArray());

		// A file that does not exist: the save returns false and raises the error flag.
		assertFalse(WDAPIAlbum.albumSauve(new WDChaine(new File(photo.getParent(), "absente.png").getPath())).getBoolean());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}

	@Test
	public void givesThePathOfThePickedPhotoCopiedToTheCacheOrNothingWhenThePickIsCancelled() throws Exception {
		// The window the picker is started from, for a result.
		Activity fenetre = FenetreEssai.ouvrir(new FenetreEssai.Vide());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		byte[] octets = { (byte) 0xFF, (byte) 0xD8, 5, 6 };
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(octets));
		Handler principal = new Handler(Looper.getMainLooper());
		principal.post(() -> {
			Intent selecteur = shadowOf(fenetre).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_PICK, selecteur.getAction());
			assertEquals("image/*", selecteur.getType());
			shadowOf(fenetre).receiveResult(selecteur, Activity.RESULT_OK, new Intent().setData(photo));
		});
		String chemin = WDAPIAlbum.albumSelecteur().getString();
		// The copy is placed in the cache directory under the URI's last path segment, "7".
		assertEquals(new File(fenetre.getCacheDir(), "7").getPath(), chemin);
		assertArrayEquals(octets, Files.readAllBytes(new File(chemin).toPath()));

		// the procedure form: the window's code names its procedure, which receives nothing when the pick is cancelled
		Fenetre avecProcedure = new Fenetre();
		// cliquer runs the call as the window's code, so "Choisie" resolves to this window's
		// procedure. The call returns before any result, which is delivered afterward.
		avecProcedure.cliquer(() -> WDAPIAlbum.albumSelecteur(new WDChaine("Choisie")));
		Activity activite = avecProcedure.getActivite();
		// A cancelled pick, with no data intent.
		shadowOf(activite).receiveResult(shadowOf(activite).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// The procedure was called exactly once, with an empty path.
		assertEquals(List.of(""), avecProcedure.choisies);
	}
}
