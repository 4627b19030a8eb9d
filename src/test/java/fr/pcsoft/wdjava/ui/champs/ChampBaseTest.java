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
}
