package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The tutorial's set-up: its pages and images come out of the packaged resources by mask. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIFichierTest {
	@Test
	public void extractsThePackagedPagesAndImagesByMask() throws Exception {
		File guides = new File(RuntimeEnvironment.getApplication().getFilesDir(), "guides");
		guides.mkdirs();
		WDAPIFichier.extraire(RuntimeEnvironment.getApplication().getAssets(), "*.htm", guides.getPath() + File.separator);
		WDAPIFichier.extraire(RuntimeEnvironment.getApplication().getAssets(), "image*.png", guides.getPath() + File.separator);
		WDAPIFichier.extraire(RuntimeEnvironment.getApplication().getAssets(), "vqimagehtm.png", new File(guides, "logo.png").getPath());
		String[] noms = guides.list();
		Arrays.sort(noms);
		assertArrayEquals(new String[] { "image1.png", "image2.png", "logo.png", "nouveaute.htm", "presentevq.htm",
			"tuto_p1_png.htm", "tuto_p2_png.htm" }, noms);
		assertTrue(new String(Files.readAllBytes(new File(guides, "tuto_p1_png.htm").toPath()), StandardCharsets.UTF_8)
			.contains("tuto_p1_png/image1.png"));
	}
}
