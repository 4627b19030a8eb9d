package fr.pcsoft.wdjava.ui.paging;

import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.database.hf.HFRequest;
import fr.pcsoft.wdjava.database.hf.HFSession;
import fr.pcsoft.wdjava.database.hf.WDHF;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * For the tests of the lists bound to a file: the app's file of public organisations holding n records whose names
 * ("Organisme 01"...) are not in the order of their numbers, opened in the replacement HF engine and described to the
 * HF layer as the HF context would (the context itself stops at its hidden lookup).
 */
public final class FichierOrganismes
{
	public final WDHF hf = new WDHF();
	public final HFRequest fichier;

	public FichierOrganismes(File donnees, int n) throws Exception
	{
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("VQORG_PUBLICS.FIC"))
		{
			String[] lignes = new String(StreamUtils.readAllBytes(in), StandardCharsets.UTF_8).split("\n");
			StringBuilder fic = new StringBuilder(lignes[0]).append('\n');
			String[] modele = lignes[1].split("\t", -1);
			for (int i = 1; i <= n; i++)
			{
				modele[0] = String.valueOf(i);
				modele[1] = String.format("%03d", i);
				modele[3] = String.format("Organisme %02d", (i * 7) % n + 1);
				fic.append(String.join("\t", modele)).append('\n');
			}
			Files.write(new File(donnees, "vqorg_publics.fic").toPath(), fic.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("VoiciQuebec.wdd"))
		{
			hf.loadAnalysis("VoiciQuebec.wdd", "VOICIQUEBEC", StreamUtils.readAllBytes(in));
		}
		hf.setDataDirectory("", donnees.getPath());
		long handle = hf.obtenirIdentifiant("VQORG_PUBLICS");
		hf.ouvrir(handle, null, 0);
		fichier = HFSession.chargerDepuisOctets(hf.fetchBytesByHandle(handle));
		champ("handle").set(fichier, handle);
		champ("fichierHF").set(fichier, hf);
	}

	private static Field champ(String nom) throws Exception
	{
		Field f = HFSession.class.getDeclaredField(nom);
		f.setAccessible(true);
		return f;
	}
}
