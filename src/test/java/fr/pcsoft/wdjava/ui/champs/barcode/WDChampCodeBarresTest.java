/*
 * Declares a one-control window the way generated code does and opens it. It then checks the QR
 * code control end to end: the drawn pixels decode back to the value set in init, and a tap runs
 * the overridden click code once. The nested activity class gives the framework the window through
 * getFenetre. initialiserObjet uses mWD_CB_Site, so creerChamps must already have created it.
 */
package fr.pcsoft.wdjava.ui.champs.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** A QR code control of a window: it shows the value its window's init gives it; a tap runs its click code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WDChampCodeBarresTest
{
	static class Fenetre extends FenetreEssai
	{
		/**
		 * Returns the inherited ouverte field, so the activity works on whatever window that field
		 * holds.
		 */
		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return ouverte;
			}
		}

		/**
		 * Counts runs of the click code; the test expects exactly 1 after one performClick.
		 */
		int nbClics = 0;
		GWDCB_Site mWD_CB_Site;

		/** A QR code control as the generated code declares one. */
		class GWDCB_Site extends WDChampCodeBarres
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(Fenetre.this.getWDFenetreThis());
				super.setNom("CB_Site");
				super.setPositionInitiale(10, 10);
				super.setTailleInitiale(200, 200);
				super.setParamCodeBarres(23, 0, 0);
				super.setCouleur(0x000000);
				super.terminerInitialisation();
			}

			@Override
			public void clicSurBoutonGauche()
			{
				// The base handler runs first, then the count, so the count rises only if the base
				// call returns normally.
				super.clicSurBoutonGauche();
				nbClics++;
			}
		}

		@Override
		protected void creerChamps()
		{
			mWD_CB_Site = new GWDCB_Site();
		}

		@Override
		public void initialiserObjet()
		{
			super.setNom("FEN_Site");
			// The control is set up before ajouter registers it under the same name it was given
			// with setNom.
			mWD_CB_Site.initialiserObjet();
			super.ajouter("CB_Site", mWD_CB_Site);
			super.terminerInitialisation();
		}

		@Override
		public void init()
		{
			super.init();
			// The value is set here in init, and the test reads this same text back from the drawn
			// pixels.
			mWD_CB_Site.setValeur("https://voiciquebec.ca/attraits?region=09");
		}
	}

	@Test
	public void leCodeQRMontreSaValeurEtSonTapLanceSonCode() throws Exception
	{
		Fenetre fenetre = new Fenetre();
		FenetreEssai.ouvrir(fenetre);
		BarcodeView vueCode = (BarcodeView) fenetre.mWD_CB_Site.getCompPrincipal();
		View contenu = fenetre.getCompPrincipal();
		// Fixed 320x480 px EXACTLY specs give the control a real size; without measure and layout
		// its width and height would be 0, and createBitmap below would throw.
		contenu.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		contenu.layout(0, 0, 320, 480);
		// the code is drawn on a thread
		for (int i = 0; i < 250 && ((ImageView) vueCode.getChildAt(1)).getDrawable() == null; i++)
		{
			// Up to 250 rounds of 20 ms, about 5 s: run queued main-thread work and lay out again
			// until the image view, child 1, has a drawable.
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
			contenu.layout(0, 0, 320, 480);
		}
		// Fails if the drawn code did not arrive within the wait.
		assertNotNull(((ImageView) vueCode.getChildAt(1)).getDrawable());
		// what the control shows: the code over its white background
		Bitmap bitmap = Bitmap.createBitmap(vueCode.getWidth(), vueCode.getHeight(), Bitmap.Config.ARGB_8888);
		// The whole control is drawn, so the decoder sees the code on its background, not only the
		// image view's bitmap.
		vueCode.draw(new android.graphics.Canvas(bitmap));
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// HybridBinarizer turns the ARGB pixels into black and white for QRCodeReader; decode
		// throws NotFoundException when it finds no code, which fails the test.
		String lu = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		assertEquals("https://voiciquebec.ca/attraits?region=09", lu);

		// performClick goes through the view's click listener, the same path a user's tap takes.
		vueCode.performClick();
		assertEquals(1, fenetre.nbClics);
	}
}
