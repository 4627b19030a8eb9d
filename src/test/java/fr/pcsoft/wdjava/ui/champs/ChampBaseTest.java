package fr.pcsoft.wdjava.ui.champs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChampBaseTest
{
	static class Conteneur extends ChampConteneurBase
	{
		final ChampAbsoluteLayout vue;
		final ConteneurManager fils = new ConteneurManager()
		{
			@Override
			public ChampBase getConteneur()
			{
				return Conteneur.this;
			}
		};

		Conteneur(Activity activite)
		{
			vue = new ChampAbsoluteLayout(activite);
		}

		@Override
		public View getCompPrincipal()
		{
			return vue;
		}

		@Override
		public IConteneurManager getConteneurManager()
		{
			return fils;
		}
	}

	static class Texte extends ChampBase
	{
		final TextView vue;

		Texte(Activity activite)
		{
			vue = new TextView(activite);
		}

		@Override
		public View getCompPrincipal()
		{
			return vue;
		}

		@Override
		public WDObjet getValeur()
		{
			return new WDChaine(vue.getText().toString());
		}

		@Override
		public void setValeur(WDObjet valeur)
		{
			vue.setText(valeur.getString());
		}
	}

	@Test
	public void controlIsPlacedInItsContainerAndItsPropertiesShowOnItsView()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		Conteneur conteneur = new Conteneur(activite);
		Texte texte = new Texte(activite);
		texte.setPositionInitiale(12, 34);
		texte.setTailleInitiale(100, 20);
		texte.setVisibleInitial(true);
		texte.terminerInitialisation();
		conteneur.ajouter("LIB_Texte", texte);

		assertSame(conteneur.vue, texte.vue.getParent());
		assertSame(texte, conteneur.getFils("lib_texte"));
		ParamsLayoutAbsolu place = (ParamsLayoutAbsolu) texte.vue.getLayoutParams();
		assertEquals(12, place.x);
		assertEquals(34, place.y);
		assertEquals(100, place.width);
		assertEquals(20, place.height);

		texte.setProp(EWDPropriete.PROP_X, 50);
		texte.setProp(EWDPropriete.PROP_LARGEUR, 80);
		assertEquals(50, ((ParamsLayoutAbsolu) texte.vue.getLayoutParams()).x);
		assertEquals(80, texte.getProp(EWDPropriete.PROP_LARGEUR).getInt());
		texte.setProp(EWDPropriete.PROP_VISIBLE, false);
		assertEquals(View.GONE, texte.vue.getVisibility());
		assertEquals(false, texte.getProp(EWDPropriete.PROP_VISIBLE).getBoolean());

		texte.setValeur("Bonjour");
		assertEquals(true, texte.opEgal("Bonjour"));

	}

	@Test
	public void anchoringFollowsTheParentsChangeOfSize()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		// as the generated windows: a right-hand icon (4), a title bar (8), a bottom bar (1), a full page (8|2)
		Texte icone = texte(activite, 268, 0, 48, 48, 4);
		Texte titre = texte(activite, 0, 0, 320, 48, 8);
		Texte bas = texte(activite, 91, 410, 221, 36, 5);
		Texte page = texte(activite, 0, 49, 320, 404, 10);
		for (Texte t : new Texte[] { icone, titre, bas, page })
			t.appliquerAncrage(40, -41, 0, 0, 0);

		assertEquals(308, icone._getX());
		assertEquals(0, icone._getY());
		assertEquals(360, titre._getLargeur());
		assertEquals(48, titre._getHauteur());
		assertEquals(369, bas._getY());
		assertEquals(131, bas._getX());
		assertEquals(360, page._getLargeur());
		assertEquals(363, page._getHauteur());
		assertEquals(49, page._getY());
	}

	private static Texte texte(Activity activite, int x, int y, int l, int h, int ancrage)
	{
		Texte t = new Texte(activite);
		t.setPositionInitiale(x, y);
		t.setTailleInitiale(l, h);
		t.setAncrageInitial(ancrage, 1000, 1000, 1000, 1000, 0);
		t.terminerInitialisation();
		return t;
	}
}
