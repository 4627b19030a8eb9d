package ca.lanrafen.voici.quebec.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.database.hf.HFSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A4 on the later starts (the first one is DemarrageTest's): MAJDonnées installs the bundled data set again only when it
 * is newer than the installed one.
 */
@RunWith(RobolectricTestRunner.class)
public class DonneesTest
{
	@After
	public void terminer()
	{
		Programme.terminer();
	}

	@Test
	public void unDemarrageReinstalleLesDonneesQuandLeJeuLivreEstPlusRecent()
	{
		Programme.demarrer();
		HFSession etablissements = WDAPIHF.getFichierSansCasseNiAccent("vqetablissement");
		WDAPIHF.hLit(etablissements, 1);
		WDAPIHF.hSupprime(etablissements);
		// The next start (a new process) finds the installed data as recent as the bundled set: it keeps them
		ShadowToast.reset();
		Programme.redemarrer();
		assertEquals(9, WDAPIHF.hNbEnr(WDAPIHF.getFichierSansCasseNiAccent("vqetablissement")).getInt());
		assertFalse(ShadowToast.showedToast("Mise à jour de vos données en cours..."));
		// Installed data of an older date are replaced on the next start
		HFSession maj = WDAPIHF.getFichierSansCasseNiAccent("vqmaj");
		WDAPIHF.hLit(maj, 1);
		maj.getRubriqueSansCasseNiAccent("datemaj").setValeur("20250101");
		WDAPIHF.hModifie(maj);
		Programme.redemarrer();
		assertEquals(10, WDAPIHF.hNbEnr(WDAPIHF.getFichierSansCasseNiAccent("vqetablissement")).getInt());
		WDAPIHF.hLit(WDAPIHF.getFichierSansCasseNiAccent("vqmaj"), 1);
		assertEquals("20261201", WDAPIHF.getFichierSansCasseNiAccent("vqmaj").getRubriqueSansCasseNiAccent("datemaj").getString());
		assertTrue(ShadowToast.showedToast("Mise à jour de vos données en cours..."));
	}
}
