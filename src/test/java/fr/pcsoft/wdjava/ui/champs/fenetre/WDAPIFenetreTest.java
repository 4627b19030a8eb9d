package fr.pcsoft.wdjava.ui.champs.fenetre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.pub.WDChampPub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Opening and closing windows through WDAPIFenetre as the generated code calls it: the window's global declaration
 * receives the parameters, its init runs, a button of a child window closes it (Ferme) and the parent's closing code
 * of a child runs; a window with an ad banner opens and the banner's loading error procedure receives the code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIFenetreTest
{
	static class Parent extends FenetreEssai
	{
		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return ouverte;
			}
		}

		WDObjet vWD_sTitre;
		int nbFermeturesFilles = 0;

		@Override
		public void initialiserObjet()
		{
			super.setNom("FEN_Parent");
			super.setTitre("Parent");
			super.terminerInitialisation();
		}

		@Override
		public void declarerGlobale(WDObjet[] init_Params)
		{
			super.declarerGlobale(init_Params, 1, 2);
			vWD_sTitre = new WDChaineU();
			vWD_sTitre.setValeur(init_Params[0]);
			super.ajouterVariableGlobale("sTitre", vWD_sTitre);
		}

		@Override
		public void init()
		{
			super.init();
			super.setTitre(vWD_sTitre.getString());
		}

		@Override
		public void fermetureFenetreFille()
		{
			nbFermeturesFilles++;
		}
	}

	static class Fille extends FenetreEssai
	{
		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return ouverte;
			}
		}

		class GWDBTN_Quitter extends WDBouton
		{
			@Override
			public void activerEcoute()
			{
				super.activerEcouteurClic();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(Fille.this.getWDFenetreThis());
				super.setNom("BTN_Quitter");
				super.setPositionInitiale(10, 10);
				super.setTailleInitiale(80, 40);
				super.setLibelle("Quitter");
				activerEcoute();
				super.terminerInitialisation();
			}

			@Override
			public void clicSurBoutonGauche()
			{
				super.clicSurBoutonGauche();
				WDAPIFenetre.ferme();
			}
		}

		GWDBTN_Quitter mWD_BTN_Quitter;

		@Override
		protected void creerChamps()
		{
			mWD_BTN_Quitter = new GWDBTN_Quitter();
		}

		@Override
		public void initialiserObjet()
		{
			super.setNom("FEN_Fille");
			mWD_BTN_Quitter.initialiserObjet();
			super.ajouter("BTN_Quitter", mWD_BTN_Quitter);
			super.terminerInitialisation();
		}
	}

	/** A window with an ad banner, whose loading error event names a procedure that receives the error's code. */
	static class AvecPub extends FenetreEssai
	{
		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return ouverte;
			}
		}

		final List<Integer> erreurs = new ArrayList<>();

		class GWDPUB_Bandeau extends WDChampPub
		{
			@Override
			protected int getTailleBanniere()
			{
				return 1;
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(AvecPub.this.getWDFenetreThis());
				super.setNom("PUB_Bandeau");
				super.setPositionInitiale(0, 0);
				super.setTailleInitiale(320, 50);
				super.terminerInitialisation();
			}

			@Override
			public void erreurChargementPublicite()
			{
				setCallbackPCodeErrChargementPub("fWD_erreurChargementPublicite");
			}

			public WDObjet fWD_erreurChargementPublicite(WDObjet code)
			{
				erreurs.add(code.getInt());
				return new WDVoid("fWD_erreurChargementPublicite");
			}
		}

		GWDPUB_Bandeau mWD_PUB_Bandeau;

		@Override
		protected void creerChamps()
		{
			mWD_PUB_Bandeau = new GWDPUB_Bandeau();
		}

		@Override
		public void initialiserObjet()
		{
			super.setNom("FEN_Pub");
			mWD_PUB_Bandeau.initialiserObjet();
			super.ajouter("PUB_Bandeau", mWD_PUB_Bandeau);
			super.terminerInitialisation();
		}
	}

	@Test
	public void uneFenetreAvecUneBanniereSOuvreEtSaBanniereDemandeUnePublicite()
	{
		// Play services is not installed on this machine: as the ad control's class loads, the runtime tells the user in
		// a box, which the user answers
		boolean[] vue = {false};
		new Handler(Looper.getMainLooper()).post(() -> {
			AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
			vue[0] = question.isShowing();
			question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		});
		AvecPub fenetre = new AvecPub();
		FenetreEssai.ouvrir(fenetre);
		assertTrue(vue[0]);
		assertTrue(fenetre.estOuverte());
		// the banner asked for an ad; no ad server answers here (the stand-in: no fill, code 4 for the program)
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[4]", fenetre.erreurs.toString());
		assertFalse(fenetre.mWD_PUB_Bandeau.getPubliciteChargee().getBoolean());
	}

	@Test
	public void ouvreFilleEtFermeAvecLeBoutonDeLaFille()
	{
		Parent parent = new Parent();
		Activity activiteParent = FenetreEssai.ouvrir(parent, new WDChaineU("Régions"));
		assertEquals("Régions", activiteParent.getTitle().toString());
		assertTrue(parent.estOuverteEtAffichee());
		assertSame(parent, WDFenetre.getFenetreCourante());

		Fille fille = new Fille();
		Activity activiteFille = FenetreEssai.ouvrir(fille);
		assertTrue(fille.estOuverte());
		fille.mWD_BTN_Quitter.getCompPrincipal().performClick();
		assertFalse(fille.estOuverte());
		assertTrue(activiteFille.isFinishing());
		assertEquals(1, parent.nbFermeturesFilles);
		assertSame(parent, WDFenetre.getFenetreCourante());

		WDAPIFenetre.ferme(parent);
		assertTrue(activiteParent.isFinishing());
	}

	@Test
	public void uneFilleFermeeAvantQueSonActiviteNeSoitCreeeSeFerme()
	{
		FenetreEssai.ouvrir(new Parent(), new WDChaineU("Régions"));
		Fille fille = new Fille();
		WDAPIFenetre.ouvreFille(fille);
		WDAPIFenetre.ferme(fille);
		assertFalse(fille.estOuverte());
	}

	@Test
	public void uneFenetreAbsenteEstSignaleeDansUneBoiteDErreur()
	{
		FenetreEssai.ouvrir(new Parent(), new WDChaineU("Régions"));
		// a project field that holds no window (FEN_Outils...): the runtime's error box, which waits for its button
		boolean[] vue = {false};
		new Handler(Looper.getMainLooper()).post(() -> {
			AlertDialog erreur = (AlertDialog) ShadowDialog.getLatestDialog();
			vue[0] = erreur.isShowing();
			erreur.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		});
		WDAPIFenetre.ouvreFille(null);
		assertTrue(vue[0]);
	}
}
