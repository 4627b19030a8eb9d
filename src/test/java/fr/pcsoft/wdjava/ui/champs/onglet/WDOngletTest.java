package fr.pcsoft.wdjava.ui.champs.onglet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampAbsoluteLayout;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDOngletTest
{
	@Test
	public void slideshowTabShowsThePaneOfItsValue()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(activite);

		WDOnglet onglet = new WDOnglet();
		onglet.setNom("ONG_Images");
		onglet.setValeurInitiale(1);
		onglet.setPositionInitiale(0, 44);
		onglet.setTailleInitiale(320, 205);
		onglet.setScrollAuDoigt(true);
		onglet.setParamTabs(0, 2, 0);
		String[] photos = {"Percé_Rock.jpg", "ChateauFrontenac.jpg", "Photo4.jpg"};
		WDChampImage[] images = new WDChampImage[photos.length];
		for (int i = 0; i < photos.length; i++)
		{
			WDVoletOnglet volet = new WDVoletOnglet();
			volet.setOnglet(onglet);
			volet.setLibelle("Im" + (i + 1));
			images[i] = new WDChampImage();
			images[i].setNom("IMG_" + i);
			images[i].setPositionInitiale(0, 0);
			images[i].setTailleInitiale(320, 91);
			images[i].setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQuébec\\" + photos[i]);
			images[i].terminerInitialisation();
			volet.ajouterFils("IMG_" + i, images[i]);
			onglet.ajouterVolet(volet);
		}
		onglet.terminerInitialisation();
		ChampAbsoluteLayout racine = new ChampAbsoluteLayout(activite);
		racine.addView(onglet.getCompConteneur());
		activite.setContentView(racine);
		ShadowLooper.idleMainLooper();

		ViewPager pager = (ViewPager) ((VoletPager) onglet.getCompPrincipal()).getScrollView();
		assertEquals(3, onglet.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		assertEquals(1, onglet.getValeur().getInt());
		assertEquals(0, pager.getCurrentItem());
		assertSame(images[1], onglet.getFils("IMG_1"));

		onglet.setValeur(3);
		ShadowLooper.idleMainLooper();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(3, onglet.getValeur().getInt());
		WDVoletOnglet affiche = (WDVoletOnglet) onglet.get(3);
		assertSame(affiche.getPanel(), images[2].getCompConteneur().getParent());
	}
}
