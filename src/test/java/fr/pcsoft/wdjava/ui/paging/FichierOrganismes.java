package fr.pcsoft.wdjava.ui.paging;

import fr.pcsoft.wdjava.api.WDAPIFichier;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.database.hf.HFRequest;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * For the tests of the lists bound to a file: the app's file of public organisations, in the project's data folder
 * (as MAJDonnées installs it), holding n records whose names ("Organisme 01"...) are not in the order of their
 * numbers; the program's HF context opens it by its name.
 */
public final class FichierOrganismes
{
	public static final String NOM = "VQORG_PUBLICS";

	public final HFRequest fichier;

	public FichierOrganismes(int n) throws Exception
	{
		FenetreEssai.projet();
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
			File donnees = new File(WDAPIFichier.fRepDonnees().getString());
			donnees.mkdirs();
			Files.write(new File(donnees, "vqorg_publics.fic").toPath(), fic.toString().getBytes(StandardCharsets.UTF_8));
		}
		fichier = WDHF_Manager.resolveSource(WDHF_Contexte.getContexteCourantPrincipal(), new WDChaine(NOM), true);
	}
}
