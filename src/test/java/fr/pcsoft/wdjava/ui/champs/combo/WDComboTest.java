package fr.pcsoft.wdjava.ui.champs.combo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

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
public class WDComboTest
{
	@Test
	public void comboTakesAndReturnsItsSelection()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(activite);

		WDCombo combo = new WDCombo();
		combo.setNom("COMBO_Depart");
		combo.setRectLibelle(0, 2, 101, 40);
		combo.setRectCompPrincipal(101, 2, 203, 40);
		combo.setLibelle("Départ");
		combo.setPresenceLibelle(true);
		combo.setPositionInitiale(8, 200);
		combo.setTailleInitiale(304, 44);
		combo.setContenuInitial("de ma position\r\nd'un emplacement d'une carte\r\nd'une sélection ville / municipalité");
		combo.setStyleElement(2236962, -1, combo.creerPolice_GEN("Roboto", -8.0, 0), 48);
		combo.terminerInitialisation();
		ChampAbsoluteLayout racine = new ChampAbsoluteLayout(activite);
		racine.addView(combo.getCompConteneur());
		activite.setContentView(racine);
		ShadowLooper.idleMainLooper();

		Spinner liste = (Spinner) combo.getCompPrincipal();
		assertEquals(3, combo.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		assertEquals(101, liste.getLeft());
		assertEquals(1, combo.getValeur().getInt());

		combo.setValeur(0);
		assertEquals(0, combo.getValeur().getInt());
		combo.setValeur(2);
		ShadowLooper.idleMainLooper();
		assertEquals(1, liste.getSelectedItemPosition());
		assertEquals("d'un emplacement d'une carte", combo.getProp(EWDPropriete.PROP_VALEURAFFICHEE).getString());
		assertTrue(combo.opEgal(2));

		combo.supprimerTout();
		assertEquals(1, combo.ajouterElement("Toutes"));
		assertEquals(2, combo.ajouterElement("Abitibi"));
		assertEquals(2, combo.chercher("Abitibi", true));
		assertEquals(-1, combo.chercher("Gaspésie", false));
		liste.setSelection(1);
		ShadowLooper.idleMainLooper();
		assertEquals(2, combo.getValeur().getInt());
		assertEquals("Abitibi", ((TextView) liste.getSelectedView()).getText().toString());
	}
}
