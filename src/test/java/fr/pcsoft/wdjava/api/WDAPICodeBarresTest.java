/*
 * Builds a QR code image with ZXing, writes it as a PNG in the app's files folder, and checks that
 * cbDecode gives back the encoded text with type 23. An image holding no code must give empty
 * content and raise ErreurDetectee.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDChaine;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** cbDécode: the barcode of an image file, with its content and its type (23: QR code). */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPICodeBarresTest {
	@Test
	public void readsTheQrCodeOfAnImageFile() throws Exception {
		BitMatrix matrice = new QRCodeWriter().encode("https://voiciquebec.example/attraits", BarcodeFormat.QR_CODE, 200, 200);
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		// Each module of the 200×200 matrix becomes one pixel, black when set and white otherwise,
		// so the matrix maps one to one onto the image.
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				image.setRGB(x, y, matrice.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		File fichier = new File(RuntimeEnvironment.getApplication().getFilesDir(), "code.png");
		ImageIO.write(image, "png", fichier);

		WDObjet code = WDAPICodeBarres.cbDecode(new WDChaine(fichier.getPath()));
		assertEquals("https://voiciquebec.example/attraits", code.getProp(EWDPropriete.PROP_CONTENU).getString());
		assertEquals(23, code.getProp(EWDPropriete.PROP_TYPECODEBARRES).getInt());

		File blanc = new File(RuntimeEnvironment.getApplication().getFilesDir(), "blanc.png");
		// A new TYPE_INT_RGB image keeps its default pixels, so this file holds no code for the
		// decoder to find.
		ImageIO.write(new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB), "png", blanc);
		assertEquals("", WDAPICodeBarres.cbDecode(new WDChaine(blanc.getPath())).getProp(EWDPropriete.PROP_CONTENU).getString());
		// A failed decode reports through ErreurDetectee while still returning a result object,
		// whose content is empty.
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}
}
