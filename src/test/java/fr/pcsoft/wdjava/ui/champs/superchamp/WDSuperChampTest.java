package fr.pcsoft.wdjava.ui.champs.superchamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.ChampAbsoluteLayout;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDSuperChampTest
{
	/** A window as the generated code declares one, without controls of its own. */
	static class Fenetre extends WDFenetre
	{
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
		}
	}

	@Test
	public void controlGroupHoldsItsControlsAtTheirPlaces()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(activite);

		WDSuperChamp groupe = new WDSuperChamp();
		groupe.setFenetre(new Fenetre());
		groupe.setNom("SC_Titre");
		groupe.setPositionInitiale(0, 0);
		groupe.setTailleInitiale(320, 48);
		WDChampImage logo = new WDChampImage();
		logo.setNom("IMG_LogoTitre");
		logo.setPositionInitiale(60, 4);
		logo.setTailleInitiale(200, 40);
		logo.setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQuébec\\VoiciQuébec.png");
		logo.terminerInitialisation();
		groupe.ajouter("IMG_LogoTitre", logo);
		WDBouton bouton = new WDBouton();
		bouton.setNom("BTN_Quitter");
		bouton.setPositionInitiale(276, 4);
		bouton.setTailleInitiale(40, 40);
		bouton.setLibelle("Quitter");
		bouton.setImage("D:\\Mes Projets Mobile\\VoiciQuébec\\annuler.png?E5", 0, 1, 5, null, null, null);
		bouton.setCadreRepos(WDCadreFactory.creerCadre_GEN(27, 15963681, 7542272, 15963681, 3, 3, 1, 1));
		bouton.terminerInitialisation();
		groupe.ajouter("BTN_Quitter", bouton);
		groupe.terminerInitialisation();

		ChampAbsoluteLayout racine = new ChampAbsoluteLayout(activite);
		racine.addView(groupe.getCompConteneur());
		activite.setContentView(racine);
		ShadowLooper.idleMainLooper();

		assertSame(logo, groupe.getFils("img_logotitre"));
		View vueLogo = logo.getCompConteneur();
		assertSame(groupe.getCompPrincipal(), vueLogo.getParent());
		assertEquals(60, vueLogo.getLeft());
		assertEquals(200, vueLogo.getWidth());
		Button vueBouton = (Button) bouton.getCompPrincipal();
		assertEquals("Quitter", vueBouton.getText().toString());
		assertEquals(276, vueBouton.getLeft());
		assertEquals(groupe, bouton.getPere());
		groupe.setEtat(4);
		assertEquals(false, vueBouton.isEnabled());
	}
}
