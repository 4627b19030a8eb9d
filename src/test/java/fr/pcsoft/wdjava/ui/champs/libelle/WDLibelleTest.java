package fr.pcsoft.wdjava.ui.champs.libelle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.ChampAbsoluteLayout;
import fr.pcsoft.wdjava.ui.champs.ParamsLayoutAbsolu;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDLibelleTest
{
	@Test
	public void labelAndImageShowWhatTheGeneratedCodeSets()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(activite);

		WDLibelle libelle = new WDLibelle();
		libelle.setNom("LIB_Option");
		libelle.setPositionInitiale(46, 4);
		libelle.setTailleInitiale(104, 24);
		libelle.setLibelle("Attractions");
		libelle.setCadrageHorizontal(1);
		libelle.setStyleLibelle(16777215, -1, libelle.creerPolice_GEN("Roboto", -9.0, 1), 3, 0, 2236962);
		libelle.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, 15963681, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
		libelle.terminerInitialisation();

		WDChampImage image = new WDChampImage();
		image.setNom("IMG_Option");
		image.setPositionInitiale(2, 12);
		image.setTailleInitiale(40, 40);
		image.setParamImage(2097160, 0, true, 100);
		image.setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQuébec\\attraits.png?E5");
		image.terminerInitialisation();

		ChampAbsoluteLayout racine = new ChampAbsoluteLayout(activite);
		racine.addView(libelle.getCompConteneur());
		racine.addView(image.getCompConteneur());
		activite.setContentView(racine);
		ShadowLooper.idleMainLooper();

		LibelleTextView texte = (LibelleTextView) libelle.getCompPrincipal();
		assertEquals("Attractions", texte.getText().toString());
		assertEquals(0xFFFFFFFF, texte.getCurrentTextColor());
		assertEquals(104, texte.getWidth());
		assertNotNull(libelle.getCompConteneur().getBackground());
		libelle.setProp(EWDPropriete.PROP_COULEUR, 255);
		assertEquals(0xFFFF0000, texte.getCurrentTextColor());
		libelle.setValeur("Hébergements");
		assertEquals("Hébergements", libelle.getProp(EWDPropriete.PROP_LIBELLE).getString());

		ParamsLayoutAbsolu place = (ParamsLayoutAbsolu) image.getCompConteneur().getLayoutParams();
		assertEquals(2, place.x);
		assertEquals(12, place.y);
		assertNotNull(((android.widget.ImageView) image.getCompPrincipal()).getDrawable());
		assertEquals("D:\\Mes Projets Mobile\\VoiciQuébec\\attraits.png?E5", image.getValeur().getString());
		image.setValeur("inconnue.png");
		assertEquals(null, ((android.widget.ImageView) image.getCompPrincipal()).getDrawable());
		image.setProp(EWDPropriete.PROP_VISIBLE, false);
		assertEquals(View.GONE, image.getCompConteneur().getVisibility());
	}
}
