package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDChaine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** AlbumSauve: an image file goes into the photo album (the media store's images) under its name and type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIAlbumTest {
	@Test
	public void copiesAnImageFileIntoThePhotoAlbum() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "chute_montmorency.png");
		byte[] octets = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		Files.write(photo.toPath(), octets);
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ByteArrayOutputStream album = new ByteArrayOutputStream();
		shadowOf(resolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), album);

		assertTrue(WDAPIAlbum.albumSauve(new WDChaine(photo.getPath())).getBoolean());
		ContentValues valeurs = shadowOf(resolver).getInsertStatements().get(0).getContentValues();
		assertEquals("chute_montmorency.png", valeurs.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
		assertEquals("image/png", valeurs.getAsString(MediaStore.Images.Media.MIME_TYPE));
		assertArrayEquals(octets, album.toByteArray());

		assertFalse(WDAPIAlbum.albumSauve(new WDChaine(new File(photo.getParent(), "absente.png").getPath())).getBoolean());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}
}
