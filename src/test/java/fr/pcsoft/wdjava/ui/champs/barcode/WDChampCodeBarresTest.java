package fr.pcsoft.wdjava.ui.champs.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampAbsoluteLayout;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WDChampCodeBarresTest
{
	/** A QR code control as the generated code declares one. */
	static class CodeQR extends WDChampCodeBarres
	{
		CodeQR()
		{
			setNom("CB_Site");
			setPositionInitiale(10, 10);
			setTailleInitiale(200, 200);
			setParamCodeBarres(23, 0, 0);
			setCouleur(0x000000);
			setValeurInitiale("https://voiciquebec.ca/attraits?region=09");
		}
	}

	/** A window that holds the control. */
	static class Fenetre extends WDFenetre
	{
		CodeQR code;

		@Override
		public WDProjet getProjet()
		{
			return null;
		}

		@Override
		public IWDEnsembleElement getEnsemble()
		{
			return null;
		}

		@Override
		protected void creerChamps()
		{
			code = new CodeQR();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setTailleInitiale(320, 480);
			code.setFenetre(this);
			code.terminerInitialisation();
			ajouter("CB_Site", code);
		}

		void construire(Activity activite)
		{
			construireContenu(activite);
		}
	}

	@Test
	public void qrCodeShowsItsValue() throws Exception
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(activite);
		Fenetre fenetre = new Fenetre();
		fenetre.construire(activite);
		// the control is shown in a plain layout: the window's own view would run its resize events
		android.view.View vue = fenetre.code.getCompConteneur();
		((android.view.ViewGroup) vue.getParent()).removeView(vue);
		ChampAbsoluteLayout racine = new ChampAbsoluteLayout(activite);
		racine.addView(vue);
		activite.setContentView(racine);
		for (int i = 0; i < 250 && ((ImageView) ((BarcodeView) fenetre.code.getCompPrincipal()).getChildAt(1)).getDrawable() == null; i++)
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}

		ImageView image = (ImageView) ((BarcodeView) fenetre.code.getCompPrincipal()).getChildAt(1);
		assertNotNull(image.getDrawable());
		// what the control shows: the code over its white background
		BarcodeView vueCode = (BarcodeView) fenetre.code.getCompPrincipal();
		Bitmap bitmap = Bitmap.createBitmap(vueCode.getWidth(), vueCode.getHeight(), Bitmap.Config.ARGB_8888);
		vueCode.draw(new android.graphics.Canvas(bitmap));
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		String lu = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		assertEquals("https://voiciquebec.ca/attraits?region=09", lu);
	}
}
