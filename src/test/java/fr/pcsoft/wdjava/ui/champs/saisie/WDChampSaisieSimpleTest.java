package fr.pcsoft.wdjava.ui.champs.saisie;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampAbsoluteLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDChampSaisieSimpleTest
{
	@Test
	public void editFieldTakesAndReturnsItsText()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(activite);

		WDChampSaisieSimple saisie = new WDChampSaisieSimple();
		saisie.setNom("SAI_Prenom");
		saisie.setPositionInitiale(8, 60);
		saisie.setTailleInitiale(304, 40);
		saisie.setTypeSaisie(0);
		saisie.setValeurInitiale("Marie");
		saisie.terminerInitialisation();
		ChampAbsoluteLayout racine = new ChampAbsoluteLayout(activite);
		racine.addView(saisie.getCompConteneur());
		activite.setContentView(racine);
		ShadowLooper.idleMainLooper();

		EditText texte = (EditText) saisie.getCompPrincipal();
		assertEquals("Marie", texte.getText().toString());
		assertEquals(1, texte.getMaxLines());
		texte.setText("Jean");
		assertEquals("Jean", saisie.getValeur().getString());
		saisie.setProp(EWDPropriete.PROP_VALEUR, "Luc");
		assertEquals("Luc", texte.getText().toString());
	}
}
