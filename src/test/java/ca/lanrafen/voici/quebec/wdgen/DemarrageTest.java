package ca.lanrafen.voici.quebec.wdgen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ca.lanrafen.voici.quebec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A1, the program's start: the launcher shows the splash screen that WDSplashScreenGen describes.
 * The project's start runs from the main loop once the splash is set; it stops at the hidden call
 * context (README), so the test looks at the launcher just created. The screenshot is the README's
 * start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemarrageTest
{
	@Test
	public void leLanceurMontreLEcranDeDemarrage() throws IOException
	{
		WDLanceur lanceur = Robolectric.buildActivity(WDLanceur.class).create().get();
		ViewGroup ecran = (ViewGroup) ((ViewGroup) lanceur.findViewById(android.R.id.content)).getChildAt(0);
		ImageView image = (ImageView) ecran.getChildAt(0);
		assertEquals(R.drawable.s_p_l_a_s_c_r_e_e_n________3, shadowOf(image.getDrawable()).getCreatedFromResId());
		TextView version = (TextView) ecran.getChildAt(1);
		assertEquals("Version 1.0", version.getText().toString());
		enregistrer(lanceur.getWindow().getDecorView(), new File("target/demarrage.png"));
	}

	private static void enregistrer(View vue, File fichier) throws IOException
	{
		DisplayMetrics ecran = vue.getResources().getDisplayMetrics();
		vue.measure(View.MeasureSpec.makeMeasureSpec(ecran.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(ecran.heightPixels, View.MeasureSpec.EXACTLY));
		vue.layout(0, 0, ecran.widthPixels, ecran.heightPixels);
		Bitmap image = Bitmap.createBitmap(vue.getWidth(), vue.getHeight(), Bitmap.Config.ARGB_8888);
		vue.draw(new Canvas(image));
		try (FileOutputStream sortie = new FileOutputStream(fichier))
		{
			image.compress(Bitmap.CompressFormat.PNG, 100, sortie);
		}
	}
}
