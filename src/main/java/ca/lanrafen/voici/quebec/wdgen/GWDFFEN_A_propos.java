/*
 * Drives an information window that rotates four photos in a tab control, lists seven rows of
 * application, data and source details in a repeating zone, and can refresh the local data files
 * from a remote server. The window's init fills those rows from the local vqmaj record,
 * declarerGlobale seeds the photo counter, and runAutoProc registers the timed procedure that
 * advances the counter. Selecting row 2, or tapping its right-hand image, calls fWD_mAJDonneesFTP.
 * That procedure compares the local and remote update dates, downloads and unpacks a zip over FTP,
 * copies sixteen data files into place and writes the new date back. The project-wide flag
 * vWD_gbMAJFtp marks an update in progress, and the row selection, the right-hand row image and
 * the mail icon all test it before acting.
 */
package ca.lanrafen.voici.quebec.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIDate;
import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIDivers;
import fr.pcsoft.wdjava.api.WDAPIDiversSTD;
import fr.pcsoft.wdjava.api.WDAPIEmail;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIFichier;
import fr.pcsoft.wdjava.api.WDAPIFtp;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPINet;
import fr.pcsoft.wdjava.api.WDAPINum;
import fr.pcsoft.wdjava.api.WDAPISys;
import fr.pcsoft.wdjava.api.WDAPIThread;
import fr.pcsoft.wdjava.api.WDAPIToast;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.api.WDAPIZip;
import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.application.executor.WDProcExecutorTimer;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.database.hf.WDHF_Connexion;
import fr.pcsoft.wdjava.email.WDVariableEmail;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.jauge.WDJauge;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.onglet.WDOnglet;
import fr.pcsoft.wdjava.ui.champs.onglet.WDVoletOnglet;
import fr.pcsoft.wdjava.ui.champs.superchamp.WDSuperChamp;
import fr.pcsoft.wdjava.ui.champs.repetition.WDZoneRepetee;

/**
 * Window class for this screen. creerChamps instantiates the top-level controls, and
 * initialiserObjet applies their design values and registers each one under the name that later
 * lookups use. Each inner class configures one control and, where it handles taps, reaches back
 * into the outer instance for the update procedure and the repeating zone.
 */
public class GWDFFEN_A_propos extends fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre
{
   /**
    * Top-level controls stay null until creerChamps assigns them, and initialiserObjet
    * dereferences each one, so creation must come first.
    */
   public GWDONG_Images            mWD_ONG_Images;
   public GWDSC_Titre              mWD_SC_Titre;
   public GWDZR_Informations       mWD_ZR_Informations;
   public GWDJAUGE_MajDonnees      mWD_JAUGE_MajDonnees;
   public GWDLIB_Etapes            mWD_LIB_Etapes;
   public GWDLIB_Source            mWD_LIB_Source;

//Id de l'image à afficher
public WDObjet vWD_gnImgPropos = WDVarNonAllouee.ref;

/**
 * Procédure automatique : fait défiler les images de l'onglet.
 */
public void fWD_imagesDeroulee_autoWX()
{
	// Paired with finExecProcLocale in the finally block, which runs whichever branch the body
	// takes.
	initExecProcLocale("ImagesDéroulee") ;
	try
	{	
		// Shows the pane named by the counter and then advances the counter, wrapping 4 back to 1.
		// With the counter at 3, the tab shows pane 3 and the next tick shows pane 4. A value
		// outside 1 to 4 matches no branch, so the tab would simply stop changing.
		if (this.vWD_gnImgPropos.opEgal(1))
		{
			mWD_ONG_Images.setValeur(1);

			this.vWD_gnImgPropos.setValeur(2);
		}
		else if (this.vWD_gnImgPropos.opEgal(2))
		{
			mWD_ONG_Images.setValeur(2);

			this.vWD_gnImgPropos.setValeur(3);
		}
		else if (this.vWD_gnImgPropos.opEgal(3))
		{
			mWD_ONG_Images.setValeur(3);

			this.vWD_gnImgPropos.setValeur(4);
		}
		else if (this.vWD_gnImgPropos.opEgal(4))
		{
			mWD_ONG_Images.setValeur(4);

			// Wraps the cycle. Pane 4 holds IMG_Photo3, because each pane holds the photo numbered
			// one below it and pane 1 holds IMG_Photo4.
			this.vWD_gnImgPropos.setValeur(1);
		}
		
	}
	finally
	{
		finExecProcLocale() ;
	}
}

/**
 * Lance le défilement des images toutes les 500 ms.
 */
public void fWD_imagesDeroulee()
{
	// The string is the same name that fWD_imagesDeroulee_autoWX declares in initExecProcLocale,
	// so renaming one means renaming the other. The other integer arguments are passed as zero.
	WDProcExecutorTimer.getInstance().initExecAutoProcedure_GEN("ImagesDéroulee",0,500L,0,0);
}

/**
 * Refreshes the local data from the update server in three displayed steps and returns early on
 * any failure. It reads the local vqmaj record, then rebinds vqmaj to a remote connection to read
 * the server's record. Only when the server's date is later does it download VQMajBD.zip over FTP,
 * extract it, close all data files, copy sixteen files over the live ones and reopen everything.
 * Finally it stores the server's date and version in the local record and refreshes row 2 of the
 * repeating zone.
 */
public void fWD_mAJDonneesFTP()
{
	initExecProcLocale("MAJDonnéesFTP") ;
	try
	{	
		WDObjet vWD_NVersionEXE = new WDReel();
		WDObjet vWD_dDateMaj = new WDDate();
		WDObjet vWD_cnnFTP = new WDHF_Connexion("gcnServeur");
		WDObjet vWD_IDFTP = new WDEntier4();
		WDObjet vWD_NbFichiers = new WDEntier4();
		WDObjet vWD_NbFichiersCopie = new WDEntier4();
		WDObjet vWD_RepDonnees = new WDChaineU();
		WDObjet vWD_RepMAJDonnees = new WDChaineU();
		WDChaineU vWD_ListeFichiers = new WDChaineU();
		WDObjet vWD_MonZIP = new WDChaineU();
		WDObjet vWD_NOuvertureZip = new WDEntier4();
		WDObjet vWD_NExtractionZip = new WDEntier4();
		
		// Tested before the busy flag is raised, so this early return leaves the flag as it was.
		if (WDAPINet.internetConnecte().opEgal(false))
		{
			WDAPIToast.toastAffiche("Aucune connexion à internet!",0,1);
			return;
		}
		
		// A second call while an update runs, such as a double tap on row 2, returns here silently
		// instead of starting a parallel download.
		if (GWDPVoiciQuebec.getInstance().vWD_gbMAJFtp.getBoolean())
		{
			return;
		}
		
		// Raised before any connection work. Each return path after this point sets the flag back
		// to false, which is what unlocks the row and image handlers again.
		GWDPVoiciQuebec.getInstance().vWD_gbMAJFtp.setValeur(true);
		
		// Fichier de donnée de Mise à jour des données de l'application
		// Il s'agit d'un fichier de donnée WinDevHF7
		WDAPIHF.hDecritConnexion(new WDChaineU("MaConnexion"),"","",WDAPIFichier.fRepDonnees().getString(),"","WinDevHF7",3,"");
		
		// Reads record 1 through the local description declared just above, so the local date is
		// captured before vqmaj is rebound. Only record 1 of vqmaj is ever read or written in this
		// window.
		WDAPIHF.hLit(WDAPIHF.getFichierSansCasseNiAccent("vqmaj"), 1L);
		// Keeps the local date. It is replaced by the server's date only once the server is known
		// to be newer.
		vWD_dDateMaj.setValeur(WDAPIHF.getFichierSansCasseNiAccent("vqmaj").getRubriqueSansCasseNiAccent("datemaj"));
        // Initialisation des paramètres de connexion
        vWD_cnnFTP.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_SERVEUR, "exemplia.example:4900");
        // These properties, with the server set just above, name the account, password, remote
        // database and client/server provider that the connection opened next will use.
        vWD_cnnFTP.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_UTILISATEUR, "Exemplia");
        vWD_cnnFTP.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_MOTDEPASSE, "DB_PASSWORD");
        vWD_cnnFTP.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_BASEDEDONNEES, "vqversion1");
        vWD_cnnFTP.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_PROVIDER, "WinDevClientServeurHF");
        
        // Ouverture de la connexion de Mise à jour des données (nous avons besoin de la version des données)
        if (WDAPIHF.hOuvreConnexion(vWD_cnnFTP).opEgal(false) || WDAPIHF.hChangeConnexion(WDAPIHF.getFichierSansCasseNiAccent("vqmaj"), vWD_cnnFTP).opEgal(false))
		{
			// Reached when opening the connection or rebinding vqmaj to it fails. The || stops at
			// the first failure, so hChangeConnexion is only tried on an open connection. The
			// message text comes from hErreurInfo, and the connection is closed before the flag is
			// reset.
			WDAPIDialogue.erreur("Erreur de connexion : ",new String[] {WDAPIHF.hErreurInfo().getString()});
			WDAPIHF.hFermeConnexion(vWD_cnnFTP);
			GWDPVoiciQuebec.getInstance().vWD_gbMAJFtp.setValeur(false);
			return;
		}
        
        // Because vqmaj is now bound to the remote connection, record 1 here is the server's
        // record, and the datemaj compared below is the server's date.
        WDAPIHF.hLit(WDAPIHF.getFichierSansCasseNiAccent("vqmaj"), 1L);
		
		// Version de la base de donnée Voici Québec
		if (vWD_dDateMaj.opSupEgal(WDAPIHF.getFichierSansCasseNiAccent("vqmaj").getRubriqueSansCasseNiAccent("datemaj")))
		{
			// The local date is equal to or later than the server's, so there is nothing to
			// download. vqmaj is closed, the remote connection dropped, and vqmaj rebound to
			// MaConnexion and reopened so the rest of the app reads local data again.
			WDAPIDialogue.info("Vous possédez la dernière version des données VQ!");
			WDAPIHF.hFerme(WDAPIHF.getFichierSansCasseNiAccent("vqmaj"));
			WDAPIHF.hFermeConnexion(vWD_cnnFTP);
			WDAPIHF.hChangeConnexion(new WDChaineU("VQMaj"), new WDChaineU("MaConnexion"));
			WDAPIHF.hOuvre(WDAPIHF.getFichierSansCasseNiAccent("vqmaj"));
			GWDPVoiciQuebec.getInstance().vWD_gbMAJFtp.setValeur(false);
			return;
		}
		else
		{
			// The server is newer. Its date and application version are kept in locals, because
			// vqmaj is about to be rebound to the local file and these values are written back
			// only after the copy step succeeds.
			vWD_dDateMaj.setValeur(WDAPIHF.getFichierSansCasseNiAccent("vqmaj").getRubriqueSansCasseNiAccent("datemaj"));
			vWD_NVersionEXE.setValeur(WDAPIHF.getFichierSansCasseNiAccent("vqmaj").getRubriqueSansCasseNiAccent("versionexe"));
		}
		
		// Same rebinding as in the up-to-date branch, followed by reading local record 1 so vqmaj
		// again reflects the local file rather than the server's.
		WDAPIHF.hFerme(WDAPIHF.getFichierSansCasseNiAccent("vqmaj"));
		WDAPIHF.hFermeConnexion(vWD_cnnFTP);
		
		WDAPIHF.hChangeConnexion(new WDChaineU("VQMaj"), new WDChaineU("MaConnexion"));
		WDAPIHF.hOuvre(WDAPIHF.getFichierSansCasseNiAccent("vqmaj"));
		WDAPIHF.hLit(WDAPIHF.getFichierSansCasseNiAccent("vqmaj"), 1L);
		
		// The toast shows the server's date, which is now held in vWD_dDateMaj.
		WDAPIToast.toastAffiche(new WDChaineU("Mise à jour des données(").opPlus(vWD_dDateMaj).opPlus(") en cours").getString(),0,1);
		
		WDAPIThread.threadPause(new WDEntier4(50));
        
        // ftpConnecte returns a connection identifier, or -1 on failure, which the next test
        // checks. It uses port 21 and an account separate from the database connection.
        vWD_IDFTP
		.setValeur(WDAPIFtp.ftpConnecte("exemplia.example", 
		// Utilisateur
		"exempliaftp", 
		// Mot de passe
		"FTP_PASSWORD", 
		// Port
		21, 
		0));
		
		// No FTP session exists on this path, so only the busy flag needs resetting.
		if (vWD_IDFTP.opEgal(-1))
		{
			WDAPIDialogue.erreur("La connexion au serveur de MAJ n'a pas été établie");
			GWDPVoiciQuebec.getInstance().vWD_gbMAJFtp.setValeur(false);
			return;
		}
		
		// Counts the successful copies in step 3. The update counts as complete only when this
		// reaches 16.
		vWD_NbFichiersCopie.setValeur(0);
		
		// étape 1 : liste des fichiers du répertoire "VoiciQuebec" du serveur FTP
		
		mWD_LIB_Etapes.setValeur("1/3");
		
		// The step label is hidden by design and carries the caption 1/4. It is given 1/3 before
		// being shown, then 2/3 and 3/3 as the steps advance.
		mWD_LIB_Etapes.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VISIBLE,true);
		
		// Lists the remote folder using the callback procedure named FichiersFTP. Whether the
		// update continues is decided by the existence test that follows.
		vWD_NbFichiers
		.setValeur(WDAPIFtp.ftpListeFichier(
		// Identifiant de connexion
		vWD_IDFTP.getInt(), 
		// Masque des fichiers à lister
		"/VoiciQuebec/*.*", 
		new WDChaineU("FichiersFTP"), 
		1, 
		vWD_ListeFichiers));
		
		// On vérifie si un fichier de MAJ est présent, si non on arrête
		if (WDAPIFtp.ftpFichierExiste(vWD_IDFTP.getInt(),"/VoiciQuebec/VQMajBD.zip").opEgal(false))
		{
			
			// The FTP session is closed on this path before the flag is reset.
			WDAPIDialogue.info("Aucun fichier de MAJ...");
			WDAPIFtp.ftpDeconnecte(vWD_IDFTP.getInt());
			GWDPVoiciQuebec.getInstance().vWD_gbMAJFtp.setValeur(false);
			return;
		}
		
		// The zip is downloaded into a VQBD subfolder of the data directory and extracted there,
		// apart from the live files it will replace.
		vWD_RepDonnees.setValeur(WDAPIFichier.fRepDonnees().opPlus(WDAPIFichier.fSep()).opPlus("VQBD"));
		
		// Sets the copy destination. In the Android simulator it is a VQBD/MAJBD folder under the
		// data directory; elsewhere it is the data directory itself, where MaConnexion reads the
		// live files. Both values end with a separator so that file names can be appended
		// directly.
		if (WDAPIVM.enModeSimulateurAndroid().getBoolean())
		{
			vWD_RepMAJDonnees.setValeur(WDAPIFichier.fRepDonnees().opPlus(WDAPIFichier.fSep()).opPlus("VQBD").opPlus(WDAPIFichier.fSep()).opPlus("MAJBD").opPlus(WDAPIFichier.fSep()));
		}
		else
		{
			vWD_RepMAJDonnees.setValeur(WDAPIFichier.fRepDonnees().opPlus(WDAPIFichier.fSep()));
		}
		
		// Downloads the zip into the VQBD folder with the TransfertFTP callback. A false result
		// shows an error, closes the FTP session and resets the flag.
		if (WDAPIFtp.ftpRecupere(
		// Identifiant de connexion
		vWD_IDFTP.getInt(), 
		// Nom du fichier à télécharger
		"/VoiciQuebec/VQMajBD.zip", 
		// Répertoire local
		vWD_RepDonnees.getString(), 
		new WDChaineU("TransfertFTP")).opEgal(false))
		{
			WDAPIDialogue.erreur("Échec du transfert");
			WDAPIFtp.ftpDeconnecte(vWD_IDFTP.getInt());
			GWDPVoiciQuebec.getInstance().vWD_gbMAJFtp.setValeur(false);
			return;
		}
		
		// The FTP session is not needed once the zip is local, so it is closed before extraction.
		WDAPIFtp.ftpDeconnecte(vWD_IDFTP.getInt());
		
		mWD_LIB_Etapes.setValeur("2/3");
		// Logical session name shared by zipOuvre, zipExtraitTout and zipFerme below. The three
		// calls must use the same value.
		vWD_MonZIP.setValeur("MonZIP");
		
		// Adds the trailing separator the folder path lacked, so appending a name such as
		// VQMajBD.zip yields a path inside VQBD.
		vWD_RepDonnees.setValeur(vWD_RepDonnees.opPlus(WDAPIFichier.fSep()));
		
		// The code treats a result of 0 as success. Any other value is an error code, which the
		// else branch turns into a message with zipMsgErreur.
		vWD_NOuvertureZip
		.setValeur(WDAPIZip.zipOuvre(
		// Nom de session logique à ouvrir
		vWD_MonZIP.getString(), 
		// Nom du fichier .zip à ouvrir
		vWD_RepDonnees.opPlus("VQMajBD.zip").getString()));
		
		if (vWD_NOuvertureZip.opEgal(0))
		{
			
			// Extracts every entry into the VQBD folder. The result is tested only after zipFerme,
			// so the zip session is released whichever way extraction went.
			vWD_NExtractionZip.setValeur(WDAPIZip.zipExtraitTout(
			// Nom de session logique ouverte
			vWD_MonZIP.getString(), 
			// Répertoire de décompression
			vWD_RepDonnees));
			
			WDAPIZip.zipFerme(
			// Nom de session logique ouverte
			vWD_MonZIP.getString());
			
			// A nonzero extraction result becomes a message. The data files are still open and
			// untouched on this path, because hFerme has not yet run.
			if (vWD_NExtractionZip.opDiff(0))
			{
				WDAPIDialogue.info(new WDChaineU("Erreur d'extraction:").opPlus(WDAPIZip.zipMsgErreur(vWD_NExtractionZip.getInt())).getString());
				GWDPVoiciQuebec.getInstance().vWD_gbMAJFtp.setValeur(false);
				return;
			}
			
			
			// Closes every data file so the copies below can overwrite them. Both exits after this
			// point, the failed-copy return and the success path, reopen them with hOuvre("*").
			WDAPIHF.hFerme(new WDChaineU("*"));
			
			mWD_LIB_Etapes.setValeur("3/3");
			
			// Sixteen matches the number of copies below, so each opInc moves the gauge one
			// sixteenth and it ends full whether or not every copy succeeded.
			mWD_JAUGE_MajDonnees.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_BORNEMAX,16);
			
			mWD_JAUGE_MajDonnees.setValeur(0);
			
			// The gauge is shown only after its maximum and value are set, so it never appears
			// with the design range.
			mWD_JAUGE_MajDonnees.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VISIBLE,true);
			
			// Each copy pairs an upper-case extracted name with the lower-case live name. The
			// success counter rises only when fCopieFichier returns true, while the gauge advances
			// for every attempt. Tables copied with .fic, .ndx and .mmo take three copies;
			// VQTHEM_CLASSE and VQURL take two each. That gives 3+3+2+2+3+3 = 16.
			if (WDAPIFichier.fCopieFichier(vWD_RepDonnees.opPlus("VQETABLISSEMENT.FIC").getString(),vWD_RepMAJDonnees.opPlus("vqetablissement.fic").getString()).opEgal(true)) vWD_NbFichiersCopie.opInc();
			
			mWD_JAUGE_MajDonnees.opInc();
			
			if (WDAPIFichier.fCopieFichier(vWD_RepDonnees.opPlus("VQETABLISSEMENT.ndx").getString(),vWD_RepMAJDonnees.opPlus("vqetablissement.ndx").getString()).opEgal(true)) vWD_NbFichiersCopie.opInc();
			
			mWD_JAUGE_MajDonnees.opInc();
			
			if (WDAPIFichier.fCopieFichier(vWD_RepDonnees.opPlus("VQETABLISSEMENT.mmo").getString(),vWD_RepMAJDonnees.opPlus("vqetablissement.mmo").getString()).opEgal(true)) vWD_NbFichiersCopie.opInc();
			
			mWD_JAUGE_MajDonnees.opInc();
			
			if (WDAPIFichier.fCopieFichier(vWD_RepDonnees.opPlus("VQCARACT_ATTRIBUT.FIC").getString(),vWD_RepMAJDonnees.opPlus("vqcaract_attribut.fic").getString()).opEgal(true)) vWD_NbFichiersCopie.opInc();
			
			mWD_JAUGE_MajDonnees.opInc();
			
			if (WDAPIFichier.fCopieFichier(vWD_RepDonnees.opPlus("VQCARACT_ATTRIBUT.ndx").getString(),vWD_RepMAJDonnees.opPlus("vqcaract_attribut.ndx").getString()).opEgal(true)) vWD_NbFichiersCopie.opInc();
			
			mWD_JAUGE_MajDonnees.opInc();
			
			if (WDAPIFichier.fCopieFichier(vWD_RepDonnees.opPlus("VQCARACT_ATTRIBUT.mmo").getString(),vWD_RepMAJDonnees.opPlus("vqcaract_attribut.mmo").getString()).opEgal(true)) vWD_NbFichiersCopie.opInc();
			
			mWD_JAUGE_MajDonnees.opInc();
			
			// No .mmo file is copied for this table, nor for VQURL below.
			if (WDAPIFichier.fCopieFichier(vWD_RepDonnees.opPlus("VQTHEM_CLASSE.FIC").getString(),vWD_RepMAJDonnees.opPlus("vqthem_classe.fic").getString()).opEgal(true)) vWD_NbFichiersCopie.opInc();
			
			mWD_JAUGE_MajDonnees.opInc();
			
			if (WDAPIFichier.fCopieFichier(vWD_RepDonnees.opPlus("VQTHEM_CLASSE.ndx").getString(),vWD_RepMAJDonnees.opPlus("vqthem_classe.ndx").getString()).opEgal(true)) vWD_NbFichiersCopie.opInc();
			
			mWD_JAUGE_MajDonnees.opInc();
			
			if (WDAPIFichier.fCopieFichier(vWD_RepDonnees.opPlus("VQURL.FIC").getString(),vWD_RepMAJDonnees.opPlus("vqurl.fic").getString()).opEgal(true)) vWD_NbFichiersCopie.opInc();
			
			mWD_JAUGE_MajDonnees.opInc();
			
			if (WDAPIFichier.fCopieFichier(vWD_RepDonnees.opPlus("VQURL.ndx").getString(),vWD_RepMAJDonnees.opPlus("vqurl.ndx").getString()).opEgal(true)) vWD_NbFichiersCopie.opInc();
			
			mWD_JAUGE_MajDonnees.opInc();
			
			if (WDAPIFichier.fCopieFichier(vWD_RepDonnees.opPlus("VQORG_PUBLICS.FIC").getString(),vWD_RepMAJDonnees.opPlus("vqorg_publics.fic").getString()).opEgal(true)) vWD_NbFichiersCopie.opInc();
			
			mWD_JAUGE_MajDonnees.opInc();
			
			if (WDAPIFichier.fCopieFichier(vWD_RepDonnees.opPlus("VQORG_PUBLICS.ndx").getString(),vWD_RepMAJDonnees.opPlus("vqorg_publics.ndx").getString()).opEgal(true)) vWD_NbFichiersCopie.opInc();
			
			mWD_JAUGE_MajDonnees.opInc();
			
			if (WDAPIFichier.fCopieFichier(vWD_RepDonnees.opPlus("VQORG_PUBLICS.mmo").getString(),vWD_RepMAJDonnees.opPlus("vqorg_publics.mmo").getString()).opEgal(true)) vWD_NbFichiersCopie.opInc();
			
			mWD_JAUGE_MajDonnees.opInc();
			
			if (WDAPIFichier.fCopieFichier(vWD_RepDonnees.opPlus("VQCONTENUCODE.FIC").getString(),vWD_RepMAJDonnees.opPlus("vqcontenucode.fic").getString()).opEgal(true)) vWD_NbFichiersCopie.opInc();
			
			mWD_JAUGE_MajDonnees.opInc();
			
			if (WDAPIFichier.fCopieFichier(vWD_RepDonnees.opPlus("VQCONTENUCODE.ndx").getString(),vWD_RepMAJDonnees.opPlus("vqcontenucode.ndx").getString()).opEgal(true)) vWD_NbFichiersCopie.opInc();
			
			mWD_JAUGE_MajDonnees.opInc();
			
			if (WDAPIFichier.fCopieFichier(vWD_RepDonnees.opPlus("VQCONTENUCODE.mmo").getString(),vWD_RepMAJDonnees.opPlus("vqcontenucode.mmo").getString()).opEgal(true)) vWD_NbFichiersCopie.opInc();
			
			mWD_JAUGE_MajDonnees.opInc();
			
			// Any failed copy leaves the count below 16; one failure, for example, gives 15. The
			// files are then reopened and the local date is not advanced, so a later attempt still
			// sees the server as newer.
			if (vWD_NbFichiersCopie.opDiff(16))
			{
				WDAPIDialogue.erreur("Échec du transfert");
				WDAPIHF.hOuvre(new WDChaineU("*"));
				GWDPVoiciQuebec.getInstance().vWD_gbMAJFtp.setValeur(false);
				return;
			}
			
			// Removes the zip and the extracted files from VQBD once all sixteen copies are in
			// place.
			WDAPIFichier.fSupprime(vWD_RepDonnees.opPlus("*.*").getString());
			
			// Reopens every data file, now including the copied ones, before vqmaj is read.
			WDAPIHF.hOuvre(new WDChaineU("*"));
			
			// vqmaj is not among the copied files, so record 1 here is still the local record,
			// which is about to take the server's date and version saved earlier.
			WDAPIHF.hLit(WDAPIHF.getFichierSansCasseNiAccent("vqmaj"), 1L);
			
			WDAPIHF.getFichierSansCasseNiAccent("vqmaj").getRubriqueSansCasseNiAccent("datemaj").setValeur(vWD_dDateMaj);
			
			WDAPIHF.getFichierSansCasseNiAccent("vqmaj").getRubriqueSansCasseNiAccent("versionexe").setValeur(vWD_NVersionEXE);
			
			// hEnregistre writes record 1 back. Before this point, any failure leaves the old
			// local date in place.
			WDAPIHF.hEnregistre(WDAPIHF.getFichierSansCasseNiAccent("vqmaj"));
			
			mWD_JAUGE_MajDonnees.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VISIBLE,false);
			
			mWD_LIB_Etapes.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VISIBLE,false);
			
			WDAPIToast.toastAffiche("Mise à jour terminée !",0,1);
			
			// Clears the busy flag first, then the pending-update flag that init and the
			// right-hand image click test for row 2.
			GWDPVoiciQuebec.getInstance().vWD_gbMAJFtp.setValeur(false);
			
			GWDPVoiciQuebec.getInstance().vWD_gbMAJDonneesFTP.setValeur(false);
			
			// Row 2 is refreshed in place. The download image is hidden and the labels are rebuilt
			// as init builds them when no update is pending, using the values just written.
			mWD_ZR_Informations
			.get(2)
			.get("IMG_ZR1")
			.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VISIBLE,false);
			
			// numeriqueVersChaine with the format 2.3f prints the version with three decimals, so
			// 1.5 reads 1.500.
			mWD_ZR_Informations.get(2).get("LIB_Tritre2").setValeur(new WDChaineU("Version de l'application          ").opPlus(WDAPINum.numeriqueVersChaine(WDAPIHF.getFichierSansCasseNiAccent("vqmaj").getRubriqueSansCasseNiAccent("versionexe"),"2.3f")));
			
			// datemaj is cut into its first four, next two and last two characters, joined by
			// dashes, so a stored YYYYMMDD value reads YYYY-MM-DD.
			mWD_ZR_Informations.get(2).get("LIB_Tritre3").setValeur(new WDChaineU("Version des données   ").opPlus(WDAPIChaine.gauche(WDAPIHF.getFichierSansCasseNiAccent("vqmaj").getRubriqueSansCasseNiAccent("datemaj"),4)).opPlus("-").opPlus(WDAPIChaine.milieu(WDAPIHF.getFichierSansCasseNiAccent("vqmaj").getRubriqueSansCasseNiAccent("datemaj"),5,2)).opPlus("-").opPlus(WDAPIChaine.droite(WDAPIHF.getFichierSansCasseNiAccent("vqmaj").getRubriqueSansCasseNiAccent("datemaj"),2)));
			
			return;
		}
		else
		{
			
			// zipOuvre failed, so its code is turned into a message and the flag is reset. The
			// data files are still open here, because hFerme has not run.
			WDAPIDialogue.info(new WDChaineU("Erreur d'ouverture:").opPlus(WDAPIZip.zipMsgErreur(vWD_NOuvertureZip.getInt())).getString());
			GWDPVoiciQuebec.getInstance().vWD_gbMAJFtp.setValeur(false);
			
		}
		
	}
	finally
	{
		finExecProcLocale() ;
	}
}

/**
 * Starts the photo rotation by registering the timed procedure.
 */
@Override
public void runAutoProc()
{
	fWD_imagesDeroulee();
}

/**
 * Creates gnImgPropos as a 4-byte integer, registers it with the window under that name, and sets
 * it to 1 so that the first rotation tick shows pane 1. The parameters go to the base class with
 * both extra arguments as zero.
 */
@Override
public void declarerGlobale(WDObjet[] param_)
{
	super.declarerGlobale(param_, 0, 0) ;
	if(param_ != null)
	{ 
		int nbParam = param_.length ; 
	}
	
	this.vWD_gnImgPropos = new WDEntier4();
	super.ajouterVariableGlobale("gnImgPropos", this.vWD_gnImgPropos);
	this.vWD_gnImgPropos.setValeur(1);
}

/**
 * Prepares the window's content. It gives vqmaj default values when they are empty, shrinks fonts
 * on narrow screens, appends the seven rows of ZR_Informations, shows the tutorial once, and
 * places LIB_Source over the photo tab.
 */
@Override
public void init()
{
	super.init() ;
	
	WDObjet vWD_NHauteurZR = new WDEntier4();
	WDObjet vWD_cCheminTuto = new WDChaineU();
	
	// Record 1 of vqmaj holds the data date and application version that row 2 shows and that
	// fWD_mAJDonneesFTP compares with the server.
	WDAPIHF.hLit(WDAPIHF.getFichierSansCasseNiAccent("vqmaj"), 1L);
	
	// An empty date is replaced by a fixed starting date and saved with hModifie, so the update
	// routine always has a date to compare with the server's.
	if (WDAPIHF.getFichierSansCasseNiAccent("vqmaj").getRubriqueSansCasseNiAccent("datemaj").opEgal(""))
	{
		WDAPIHF.getFichierSansCasseNiAccent("vqmaj").getRubriqueSansCasseNiAccent("datemaj").setValeur(WDAPIDate.chaineVersDate("2019-05-01"));
		WDAPIHF.hModifie(WDAPIHF.getFichierSansCasseNiAccent("vqmaj"));
	}
	
	// A version of zero becomes 0.004, which row 2 then prints as 0.004 through the 2.3f format.
	if (WDAPIHF.getFichierSansCasseNiAccent("vqmaj").getRubriqueSansCasseNiAccent("versionexe").opEgal(0))
	{
		WDAPIHF.getFichierSansCasseNiAccent("vqmaj").getRubriqueSansCasseNiAccent("versionexe").setValeur(0.004);
		WDAPIHF.hModifie(WDAPIHF.getFichierSansCasseNiAccent("vqmaj"));
	}
	
	// Ajustement des tailles de police pour les écrans de résolution < à 321
	if (WDAPISys.sysXRes().opInf(321))
	{
		// A screen width of 320 or less triggers sizes 6, 5 and 5 for the three row labels, in
		// place of the sizes set in their label classes.
		mWD_ZR_Informations.mWD_LIB_Tritre1.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_POLICETAILLE,6);
		mWD_ZR_Informations.mWD_LIB_Tritre2.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_POLICETAILLE,5);
		mWD_ZR_Informations.mWD_LIB_Tritre3.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_POLICETAILLE,5);
	}
	
	// Each zoneRepeteeAjoute appends one empty row, which is then addressed by its 1-based index
	// through get(n) and filled by control name. The names must match those registered in
	// GWDZR_Informations.initialiserSousObjets.
	WDAPIZoneRepetee.zoneRepeteeAjoute(mWD_ZR_Informations);
	
	// Sauvegarde de la hauteur d'une ligne de la zone répétée
	vWD_NHauteurZR.setValeur(mWD_ZR_Informations.get(1).getProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_HAUTEUR));
	
	// Row 1 gets its own measured height back. That saved value is reused for every later row, and
	// row 4 gets 0.55 of it: a row measuring 70 gives row 4 a height of 38.5.
	mWD_ZR_Informations
	.get(1)
	.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_HAUTEUR,
	vWD_NHauteurZR);
	
	mWD_ZR_Informations.get(1).get("IMG_ZR").setValeur("voiciquebec_app.png");
	
	mWD_ZR_Informations.get(1).get("IMG_ZR1").setValeur("");
	
	mWD_ZR_Informations.get(1).get("LIB_Tritre1").setValeur("Présentation et tutoriel de l'application");
	
	mWD_ZR_Informations.get(1).get("LIB_Tritre2").setValeur("");
	
	// The leading line break pushes the rating prompt down one line within the label.
	mWD_ZR_Informations.get(1).get("LIB_Tritre3").setValeur("\r\nNoter l'application");
	
	// The star image replaces the empty value set just above and is made visible. Tapping it in
	// row 1 opens the store page through GWDIMG_ZR1.
	mWD_ZR_Informations.get(1).get("IMG_ZR1").setValeur("etoiles.png");
	
	mWD_ZR_Informations
	.get(1)
	.get("IMG_ZR1")
	.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VISIBLE,true);
	
	// Appends row 2, which holds the version information and is the row that triggers the update.
	WDAPIZoneRepetee.zoneRepeteeAjoute(mWD_ZR_Informations);
	
	mWD_ZR_Informations
	.get(2)
	.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_HAUTEUR,
	vWD_NHauteurZR);
	
	mWD_ZR_Informations.get(2).get("IMG_ZR").setValeur("");
	
	mWD_ZR_Informations.get(2).get("IMG_ZR1").setValeur("");
	
	mWD_ZR_Informations.get(2).get("LIB_Tritre1").setValeur("");
	
	// Row 2 always shows the application version. Its second text line and its visible image
	// depend on whether an update is pending.
	mWD_ZR_Informations.get(2).get("LIB_Tritre2").setValeur(new WDChaineU("Version de l'application        ").opPlus(WDAPINum.numeriqueVersChaine(WDAPIHF.getFichierSansCasseNiAccent("vqmaj").getRubriqueSansCasseNiAccent("versionexe"),
	// Format d'affichage de la valeur
	"2.3f")));
	
	// Si des données sont à mettre à jour
	if (GWDPVoiciQuebec.getInstance().vWD_gbMAJDonneesFTP.getBoolean())
	{
		// An update is pending, so the text carries no date and the right-hand image shows the
		// download icon, whose click runs the update.
		mWD_ZR_Informations.get(2).get("LIB_Tritre3").setValeur("Version des données");
		
		mWD_ZR_Informations.get(2).get("IMG_ZR1").setValeur("telecharge.png");
		
		mWD_ZR_Informations
		.get(2)
		.get("IMG_ZR1")
		.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VISIBLE,true);
	}
	else
	{
		
		// No update is pending, so the local date is shown as YYYY-MM-DD and the left-hand image
		// is made visible. selectionLigne opens the news window when this image is visible.
		mWD_ZR_Informations.get(2).get("LIB_Tritre3").setValeur(new WDChaineU("Version des données   ").opPlus(WDAPIChaine.gauche(WDAPIHF.getFichierSansCasseNiAccent("vqmaj").getRubriqueSansCasseNiAccent("datemaj"),4)).opPlus("-").opPlus(WDAPIChaine.milieu(WDAPIHF.getFichierSansCasseNiAccent("vqmaj").getRubriqueSansCasseNiAccent("datemaj"),5,2)).opPlus("-").opPlus(WDAPIChaine.droite(WDAPIHF.getFichierSansCasseNiAccent("vqmaj").getRubriqueSansCasseNiAccent("datemaj"),2)));
		
		mWD_ZR_Informations.get(2).get("IMG_ZR").setValeur("nouveaute.png");
		
		mWD_ZR_Informations
		.get(2)
		.get("IMG_ZR")
		.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VISIBLE,true);
		
	}
	
	// Appends row 3, which holds one right-hand image and one line of text.
	WDAPIZoneRepetee.zoneRepeteeAjoute(mWD_ZR_Informations);
	
	mWD_ZR_Informations
	.get(3)
	.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_HAUTEUR,
	vWD_NHauteurZR);
	
	mWD_ZR_Informations.get(3).get("IMG_ZR").setValeur("");
	
	// Selecting row 3 or tapping this image opens a fixed web page in the browser.
	mWD_ZR_Informations.get(3).get("IMG_ZR1").setValeur("lanrafen.png");
	
	mWD_ZR_Informations
	.get(3)
	.get("IMG_ZR1")
	.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VISIBLE,true);
	
	mWD_ZR_Informations.get(3).get("LIB_Tritre1").setValeur("");
	
	mWD_ZR_Informations.get(3).get("LIB_Tritre2").setValeur("");
	
	mWD_ZR_Informations.get(3).get("LIB_Tritre3").setValeur("Conception");
	
	WDAPIZoneRepetee.zoneRepeteeAjoute(mWD_ZR_Informations);
	
	// Row 4 is a section heading at 0.55 of the normal height. selectionLigne takes no action for
	// it and does not require a connection.
	mWD_ZR_Informations
	.get(4)
	.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_HAUTEUR,
	vWD_NHauteurZR.opMult(0.55));
	
	mWD_ZR_Informations.get(4).get("IMG_ZR").setValeur("");
	
	mWD_ZR_Informations.get(4).get("IMG_ZR1").setValeur("");
	
	mWD_ZR_Informations
	.get(4)
	.get("LIB_Tritre1")
	.setValeur("Principale source des données");
	
	mWD_ZR_Informations.get(4).get("LIB_Tritre2").setValeur("");
	
	mWD_ZR_Informations.get(4).get("LIB_Tritre3").setValeur("");
	
	// Rows 5 to 7 each pair a left-hand logo with a source name, and selecting one opens that
	// source's web page.
	WDAPIZoneRepetee.zoneRepeteeAjoute(mWD_ZR_Informations);
	
	mWD_ZR_Informations
	.get(5)
	.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_HAUTEUR,
	vWD_NHauteurZR);
	
	mWD_ZR_Informations.get(5).get("IMG_ZR").setValeur("QuebecFlag.png");
	
	mWD_ZR_Informations
	.get(5)
	.get("IMG_ZR")
	.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VISIBLE,true);
	
	mWD_ZR_Informations.get(5).get("IMG_ZR1").setValeur("");
	
	mWD_ZR_Informations.get(5).get("LIB_Tritre1").setValeur("");
	
	mWD_ZR_Informations
	.get(5)
	.get("LIB_Tritre2")
	.setValeur("Ministère du Tourisme");
	
	mWD_ZR_Informations
	.get(5)
	.get("LIB_Tritre3")
	.setValeur("Ministère des Affaires municipales et de l'Habitation");
	
	// Appends row 6, built the same way as row 5.
	WDAPIZoneRepetee.zoneRepeteeAjoute(mWD_ZR_Informations);
	
	mWD_ZR_Informations
	.get(6)
	.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_HAUTEUR,
	vWD_NHauteurZR);
	
	mWD_ZR_Informations.get(6).get("IMG_ZR").setValeur("logocircuit-electrique.png");
	
	mWD_ZR_Informations
	.get(6)
	.get("IMG_ZR")
	.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VISIBLE,true);
	
	mWD_ZR_Informations.get(6).get("IMG_ZR1").setValeur("");
	
	mWD_ZR_Informations.get(6).get("LIB_Tritre1").setValeur("");
	
	mWD_ZR_Informations
	.get(6)
	.get("LIB_Tritre2")
	.setValeur("Le circuit électrique");
	
	mWD_ZR_Informations.get(6).get("LIB_Tritre3").setValeur("");
	
	// Appends row 7, the last row, built the same way as rows 5 and 6.
	WDAPIZoneRepetee.zoneRepeteeAjoute(mWD_ZR_Informations);
	
	mWD_ZR_Informations
	.get(7)
	.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_HAUTEUR,
	vWD_NHauteurZR);
	
	mWD_ZR_Informations.get(7).get("IMG_ZR").setValeur("logo_fvrq.png");
	
	mWD_ZR_Informations
	.get(7)
	.get("IMG_ZR")
	.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VISIBLE,true);
	
	mWD_ZR_Informations.get(7).get("IMG_ZR1").setValeur("");
	
	mWD_ZR_Informations.get(7).get("LIB_Tritre1").setValeur("");
	
	mWD_ZR_Informations.get(7).get("LIB_Tritre2").setValeur("Fédération des Villages-relais du Québec");
	
	mWD_ZR_Informations.get(7).get("LIB_Tritre3").setValeur("");
	
	// The zone is hidden by design and is shown only once all seven rows are filled.
	mWD_ZR_Informations
	.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VISIBLE,true);
	
	// tuto.ini in the data directory serves only as a marker. Its presence means the tutorial has
	// already been opened once.
	vWD_cCheminTuto.setValeur(WDAPIFichier.fRepDonnees().opPlus(WDAPIFichier.fSep()).opPlus("tuto.ini"));
	
	// Premier affichage : ouverture du tutoriel
	if (WDAPIFichier.fFichierExiste(vWD_cCheminTuto.getString()).opEgal(false))
	{
		// The marker is created before the tutorial opens, so the tutorial opens automatically
		// only once, even if it is closed early.
		WDAPIFichier.fCree(
		// Nom du fichier à créer
		vWD_cCheminTuto.getString());
		
		WDAPIFenetre.ouvreFille(
		// Fenêtre à ouvrir
		GWDPVoiciQuebec.getInstance().mWD_FEN_Tutoriel);
		
	}
	
	// Sets LIB_Source's Y to the tab's top plus the tab's height, minus 28 scaled by the mail
	// icon's height over its design height of 48. At design size this gives 46 + 172 − 28 × 1 =
	// 190. If the icon measured 96, the offset would double to 56.
	mWD_LIB_Source
	.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_Y,
	// Ordonnée du libellé
	mWD_ONG_Images.getProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_Y).opPlus(mWD_ONG_Images.getProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_HAUTEUR).opMoins(
	new WDEntier4(28).opMult(mWD_SC_Titre.mWD_IMG_Courriel.getProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_HAUTEUR).opDiv(48)))));
	
}

/**
 * When the window closes while an update is running, a toast reports it and focus moves to the
 * repeating zone. This check runs after the base close handling.
 */
@Override
public void fermetureFenetre()
{
   super.fermetureFenetre();
   
   if (GWDPVoiciQuebec.getInstance().vWD_gbMAJFtp.opEgal(true))
   {
   	WDAPIToast.toastAffiche("Processus de mise à jour en cours...",0,1);
   	WDAPIDivers.donneFocus(
   	// Zone répétée à focaliser
   	mWD_ZR_Informations);
   	
   }
   
}

/**
 * Creates the six top-level control objects. initialiserObjet configures and registers them
 * afterwards, so this must run first.
 */
@Override
protected void creerChamps()
{
   mWD_ONG_Images = new GWDONG_Images();
   mWD_SC_Titre = new GWDSC_Titre();
   mWD_ZR_Informations = new GWDZR_Informations();
   mWD_JAUGE_MajDonnees = new GWDJAUGE_MajDonnees();
   mWD_LIB_Etapes = new GWDLIB_Etapes();
   mWD_LIB_Source = new GWDLIB_Source();
}

/**
 * Applies the window's design settings, then initialises each top-level control and registers it
 * under its name. terminerInitialisation comes last, after every child has been added.
 */
@Override
public void initialiserObjet()
{
	super.setQuid(3238660588278477022L);
	super.setChecksum("-2052994820");
	super.setNom("FEN_À_propos");
	super.setType(1);
	super.setBulle("");
	super.setMenuContextuelSysteme();
	super.setCurseurSouris(0);
	super.setNote("", "");
	super.setCouleur(0);
	super.setCouleurFond(16777215);
	super.setPositionInitiale(0, 0);
	super.setTailleInitiale(320, 455);
	super.setTitre("À propos");
	super.setTailleMin(- 1, - 1);
	super.setTailleMax(20000, 20000);
	super.setVisibleInitial(true);
	super.setPositionFenetre(2);
	super.setPersistant(true);
	super.setGFI(true);
	super.setAnimationFenetre(0);
	super.setImageFond("", 1, 0, 1);
	super.setCouleurTexteAutomatique(- 201326592);
	super.setCouleurBarreSysteme(- 16777215);
	activerEcoute();
	
	mWD_ONG_Images.initialiserObjet();
	super.ajouter("ONG_Images", mWD_ONG_Images);
	mWD_SC_Titre.initialiserObjet();
	super.ajouter("SC_Titre", mWD_SC_Titre);
	mWD_ZR_Informations.initialiserObjet();
	super.ajouter("ZR_Informations", mWD_ZR_Informations);
	mWD_JAUGE_MajDonnees.initialiserObjet();
	super.ajouter("JAUGE_MajDonnees", mWD_JAUGE_MajDonnees);
	mWD_LIB_Etapes.initialiserObjet();
	super.ajouter("LIB_Etapes", mWD_LIB_Etapes);
	mWD_LIB_Source.initialiserObjet();
	super.ajouter("LIB_Source", mWD_LIB_Source);
	
	super.terminerInitialisation();
}

/**
 * The project and the element set are both the single project instance, which also owns the shared
 * flags and the other windows opened from here.
 */
@Override
public fr.pcsoft.wdjava.core.application.WDProjet getProjet()
{
	return GWDPVoiciQuebec.getInstance();
}

@Override
public fr.pcsoft.wdjava.core.application.IWDEnsembleElement getEnsemble()
{
	return GWDPVoiciQuebec.getInstance();
}

/**
 * No listener at window level; taps are handled by the controls that call activerEcouteurClic or
 * activerEcouteurSelection.
 */
@Override
public void activerEcoute()
{
}

/**
 * The constant overrides below fix the display modes: no action bar, system bar mode 1, HF context
 * mode 1, the named template, no automatic scroll bar or title bar, maximised, light theme and
 * non-logical display units.
 */
@Override
public int getModeActionBar()
{
	return 0;
}

@Override
public int getModeBarreSysteme()
{
	return 1;
}

@Override
public int getModeContexteHF()
{
	return 1;
}

@Override
public String getNomGabarit()
{
	return "210 MATERIAL DESIGN BLUE#WM";
}

@Override
public boolean isAvecAscenseurAuto()
{
	return false;
}

@Override
public boolean isAvecBarreDeTitre()
{
	return false;
}

@Override
public boolean isMasquageAutomatiqueActionBar()
{
	return false;
}

@Override
public boolean isMaximisee()
{
	return true;
}

@Override
public boolean isThemeDark()
{
	return false;
}

@Override
public boolean isUniteAffichageLogique()
{
	return false;
}

/**
 * Activity wrapper that hands the platform the window instance held by the project, so both refer
 * to the same object.
 */
public static class WDActiviteFenetre extends fr.pcsoft.wdjava.ui.activite.WDActivite
{
	@Override
	protected fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre getFenetre()
	{
		return GWDPVoiciQuebec.getInstance().mWD_FEN_A_propos;
	}
}

/**
 * Credit label drawn over the bottom of the photo tab. The window's init moves it vertically at
 * run time.
 */
class GWDLIB_Source extends WDLibelle
{
	@Override
	public void initialiserObjet()
	{
		super.initialiserObjet();
		
		super.setFenetre(GWDFFEN_A_propos.this.getWDFenetreThis());
		super.setQuid(3242688025697875263L);
		super.setChecksum("1579340331");
		super.setNom("LIB_Source");
		super.setType(3);
		super.setBulle("");
		super.setTypeSaisie(0);
		super.setMasqueSaisie(new WDChaineU("0"));
		super.setLibelle("Source  ");
		super.setNote("", "");
		super.setCurseurSouris(0);
		super.setEtatInitial(0);
		super.setPositionInitiale(8, 221);
		super.setTailleInitiale(304, 16);
		super.setPlan(0);
		super.setCadrageHorizontal(0);
		super.setCadrageVertical(0);
		super.setTailleMin(0, 0);
		super.setTailleMax(134217727, 134217727);
		super.setVisibleInitial(true);
		super.setAltitude(6);
		super.setAncrageInitial(9, 1000, 1000, 1000, 1000, 0);
		super.setEllipse(0);
		super.setTauxParallaxe(0, 0);
		super.setPresenceLibelle(true);
		super.setStyleLibelle(16777215, - 1, creerPolice_GEN("Roboto", - 5.0, 1), 3, 0, 2236962);
		super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, - 1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
		activerEcoute();
		
		super.terminerInitialisation();
	}
	
	/**
	 * Replaces the design caption with the credit text and sets the text colour at run time.
	 */
	@Override
	public void init()
	{
		super.init();
		
		setProp(EWDPropriete.PROP_COULEUR, 16777215);
		setValeur("Crédit: Exemplia");
	}
	
	@Override
	public void activerEcoute()
	{
	}
}

/**
 * Step indicator for the update. It is hidden by design and shown by fWD_mAJDonneesFTP.
 */
class GWDLIB_Etapes extends WDLibelle
{
	@Override
	public void initialiserObjet()
	{
		super.initialiserObjet();
		
		super.setFenetre(GWDFFEN_A_propos.this.getWDFenetreThis());
		super.setQuid(3238676497219712070L);
		super.setChecksum("-1675489093");
		super.setNom("LIB_Etapes");
		super.setType(3);
		super.setBulle("");
		super.setTypeSaisie(0);
		super.setMasqueSaisie(new WDChaineU("0"));
		// Design caption only. The update sets 1/3 before the label is first shown.
		super.setLibelle("1/4");
		super.setNote("", "");
		super.setCurseurSouris(0);
		super.setEtatInitial(0);
		super.setPositionInitiale(280, 219);
		super.setTailleInitiale(32, 15);
		super.setPlan(0);
		super.setCadrageHorizontal(0);
		super.setCadrageVertical(0);
		super.setTailleMin(0, 0);
		super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
		super.setVisibleInitial(false);
		super.setAltitude(5);
		super.setAncrageInitial(5, 0, 1000, 1000, 1000, 0);
		super.setEllipse(0);
		super.setTauxParallaxe(0, 0);
		super.setPresenceLibelle(true);
		super.setStyleLibelle(2236962, - 1, creerPolice_GEN("Roboto", - 7.0, 1), 3, 0, 2236962);
		super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, - 1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
		activerEcoute();
		
		super.terminerInitialisation();
	}
	
	@Override
	public void activerEcoute()
	{
	}
}

/**
 * Progress gauge for the copy step. It is hidden by design, shown with a maximum of 16 while
 * copying, and hidden again on success.
 */
class GWDJAUGE_MajDonnees extends WDJauge
{
	@Override
	public void initialiserObjet()
	{
		super.initialiserObjet();
		
		super.setFenetre(GWDFFEN_A_propos.this.getWDFenetreThis());
		super.setRectCompPrincipal(0, 0, 252, 10);
		super.setQuid(3238676432794335850L);
		super.setChecksum("-1676352696");
		super.setNom("JAUGE_MajDonnees");
		super.setType(10);
		super.setBulle("");
		super.setLibelle("Jauge");
		super.setNote("", "");
		super.setCurseurSouris(0);
		super.setNavigable(false);
		super.setEtatInitial(0);
		super.setPositionInitiale(8, 221);
		super.setTailleInitiale(252, 10);
		super.setPlan(0);
		super.setTailleMin(0, 0);
		super.setTailleMax(134217727, 134217727);
		super.setVisibleInitial(false);
		super.setAltitude(4);
		super.setAncrageInitial(9, 1000, 1000, 1000, 1000, 0);
		super.setNumTab(- 1);
		// fWD_mAJDonneesFTP sets its own maximum of 16 before the gauge is used, so these design
		// parameters do not limit the copy step.
		super.setParamJauge(0, 100, 30, false, false);
		super.setImage("", 1, 0, 1);
		super.setImageFond("", 1, 0, 1);
		super.setStyleJauge(15963681, 4276729, 15963681, 14474460, true);
		super.setTauxParallaxe(0, 0);
		super.setPresenceLibelle(false);
		super.setStyleLibelle(2171169, creerPolice_GEN("Roboto", - 11.0, 0), - 1, 0, 8421504);
		super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, - 1, - 1, - 1, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
		super.setCadreInterne(WDCadreFactory.creerCadre_GEN(1, - 1, - 1, 14474460, 2.0, 2.0, 1, 1));
		super.setParamAnimationChamp(21, 1202, 300);
		activerEcoute();
		
		super.terminerInitialisation();
	}
	
	@Override
	public void activerEcoute()
	{
	}
}

/**
 * Repeating zone whose row template holds two images and three labels. Rows are appended by the
 * window's init, and row selection branches on the selected row number.
 */
class GWDZR_Informations extends WDZoneRepetee
{
	public GWDIMG_ZR	mWD_IMG_ZR = new GWDIMG_ZR();
	public GWDLIB_Tritre1	mWD_LIB_Tritre1 = new GWDLIB_Tritre1();
	public GWDLIB_Tritre2	mWD_LIB_Tritre2 = new GWDLIB_Tritre2();
	public GWDIMG_ZR1	mWD_IMG_ZR1 = new GWDIMG_ZR1();
	public GWDLIB_Tritre3	mWD_LIB_Tritre3 = new GWDLIB_Tritre3();

/**
 * Registers each template control under the name that the window's init and handlers use in
 * get(row).get(name). Renaming a control here breaks those string lookups.
 */
@Override
public void initialiserSousObjets()
{
	super.initialiserSousObjets();
	
	mWD_IMG_ZR.initialiserObjet();
	super.ajouterChamp("IMG_ZR", mWD_IMG_ZR);
	mWD_LIB_Tritre1.initialiserObjet();
	super.ajouterChamp("LIB_Tritre1", mWD_LIB_Tritre1);
	mWD_LIB_Tritre2.initialiserObjet();
	super.ajouterChamp("LIB_Tritre2", mWD_LIB_Tritre2);
	mWD_IMG_ZR1.initialiserObjet();
	super.ajouterChamp("IMG_ZR1", mWD_IMG_ZR1);
	mWD_LIB_Tritre3.initialiserObjet();
	super.ajouterChamp("LIB_Tritre3", mWD_LIB_Tritre3);
	creerAttributAuto();
}

@Override
public void initialiserObjet()
{
	super.initialiserObjet();
	
	super.setFenetre(GWDFFEN_A_propos.this.getWDFenetreThis());
	super.setRectCompPrincipal(1, 1, 318, 70);
	super.setQuid(3238660588279656670L);
	super.setChecksum("-2056671501");
	super.setNom("ZR_Informations");
	super.setType(30);
	super.setBulle("");
	super.setLibelle("Zone répétée");
	super.setMenuContextuelSysteme();
	super.setNote("", "");
	super.setCurseurSouris(0);
	super.setNavigable(true);
	super.setEtatInitial(0);
	super.setPositionInitiale(0, 235);
	super.setTailleInitiale(320, 215);
	super.setValeurInitiale("");
	super.setPlan(0);
	super.setTailleMin(0, 0);
	super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
	// Hidden by design; the window's init shows the zone after appending its rows.
	super.setVisibleInitial(false);
	super.setAltitude(3);
	super.setAncrageInitial(9, 1000, 1000, 1000, 1000, 0);
	super.setNumTab(3);
	super.setModeAscenseur(1, 1);
	super.setModeSelection(99);
	super.setSaisieEnCascade(false);
	super.setLettreAppel(65535);
	super.setEnregistrementSortieLigne(true);
	super.setPersistant(false);
	super.setParamAffichage(0, 0, 1, 310, 70);
	super.setBtnEnrouleDeroule(true);
	super.setScrollRapide(false, null);
	super.setDeplacementParDnd(0);
	super.setSwipe(0, "", false, false, "", false, false);
	super.setRecyclageChamp(true);
	super.setTauxParallaxe(0, 0);
	super.setPresenceLibelle(false);
	super.setStyleLibelle(2171169, creerPolice_GEN("Roboto", - 8.0, 0), - 1, 0, 8421504);
	super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(27, 14803425, 6381921, - 1, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
	super.setStyleSeparateurVerticaux(false, - 1);
	super.setStyleSeparateurHorizontaux(1, 14803425);
	super.setDessinerLigneVide(false);
	super.setCouleurCellule(- 1, - 1, 2171169, 16098626, 16777215);
	super.setImagePlusMoins("D:\\Mes Projets Mobile\\VoiciQuébec\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Break_Pict@dpi160.png?E2_4O");
	activerEcoute();
	
	initialiserSousObjets();
	super.terminerInitialisation();
}

/**
 * Handles a row selection, where the zone's own value is the selected row number. The busy test
 * comes first, then the connection test, then one branch per row. Row 4 matches no branch and does
 * nothing.
 */
@Override
public void selectionLigne()
{
	super.selectionLigne();
	
	// While an update runs, every row is blocked with a toast, so no second download starts and no
	// other window opens.
	if (GWDPVoiciQuebec.getInstance().vWD_gbMAJFtp.opEgal(true))
	{
		WDAPIToast.toastAffiche("Processus de mise à jour en cours...",0,1);
		return;
	}
	
	// Les lignes 1 et 4 ne demandent pas de connexion
	if (opDiff(1) & opDiff(4) && WDAPINet.internetConnecte().opEgal(false))
	{
		// Only rows other than 1 and 4 reach the connection test, because && skips
		// internetConnecte when the row test is false. The single & still evaluates both row
		// comparisons.
		WDAPIToast.toastAffiche("Aucune connexion à internet!",0,1);
		return;
	}
	
	if (opEgal(1))
	{
		WDAPIFenetre.ouvreFille(GWDPVoiciQuebec.getInstance().mWD_FEN_Tutoriel);
	}
	else if (opEgal(2))
	{
		// Row 2 opens the news window when its left-hand image is visible and otherwise runs the
		// update. init makes that image visible in the branch where no update is pending.
		if (get(2).get("IMG_ZR").getProp(EWDPropriete.PROP_VISIBLE).opEgal(true))
		{
			WDAPIFenetre.ouvreFille(GWDPVoiciQuebec.getInstance().mWD_FEN_Nouveau);
		}
		else
		{
			// Runs on the outer window instance. The busy flag raised inside it is what blocks a
			// second selection.
			GWDFFEN_A_propos.this.fWD_mAJDonneesFTP();
		}
	}
	else if (opEgal(3))
	{
		// Rows 3, 5, 6 and 7 each open a fixed web page in the browser.
		WDAPIDivers.navigateurLanceAppli("http://www.exemplia.example");
	}
	else if (opEgal(5))
	{
		WDAPIDivers.navigateurLanceAppli("https://www.quebec.ca/ministeres-et-organismes/");
	}
	else if (opEgal(6))
	{
		WDAPIDivers.navigateurLanceAppli("https://lecircuitelectrique.com/");
	}
	else if (opEgal(7))
	{
		WDAPIDivers.navigateurLanceAppli("https://www.villages-relais.qc.ca/");
	}
}

@Override
public void activerEcoute()
{
	super.activerEcouteurSelection();
}

/**
 * Third text line of each row. It is filled per row by the window's init and shrunk on narrow
 * screens.
 */
class GWDLIB_Tritre3 extends WDLibelle
{
	@Override
	public void initialiserObjet()
	{
		super.initialiserObjet();
		
		super.setFenetre(GWDFFEN_A_propos.this.getWDFenetreThis());
		super.setQuid(3238660588280115422L);
		super.setChecksum("-2056225061");
		super.setNom("LIB_Tritre3");
		super.setType(3);
		super.setBulle("");
		super.setTypeSaisie(0);
		super.setMasqueSaisie(new WDChaineU("0"));
		super.setLibelle("Titre3");
		super.setNote("", "");
		super.setCurseurSouris(0);
		super.setEtatInitial(0);
		super.setPositionInitiale(56, 27);
		super.setTailleInitiale(253, 40);
		super.setPlan(0);
		super.setCadrageHorizontal(0);
		super.setCadrageVertical(0);
		super.setTailleMin(0, 0);
		super.setTailleMax(134217727, 134217727);
		super.setVisibleInitial(true);
		super.setAltitude(5);
		super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
		super.setEllipse(32768);
		super.setTauxParallaxe(0, 0);
		super.setPresenceLibelle(true);
		super.setStyleLibelle(2236962, - 1, creerPolice_GEN("Roboto", - 8.0, 1), 3, 0, 2236962);
		super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, - 1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
		activerEcoute();
		
		super.terminerInitialisation();
	}
	
	@Override
	public void activerEcoute()
	{
	}
}

/**
 * Right-hand image of each row. It is hidden by design and shown only in rows where init sets an
 * image.
 */
class GWDIMG_ZR1 extends WDChampImage
{
	@Override
	public void initialiserObjet()
	{
		super.initialiserObjet();
		
		super.setFenetre(GWDFFEN_A_propos.this.getWDFenetreThis());
		super.setQuid(3238660588279918814L);
		super.setChecksum("-2056419389");
		super.setNom("IMG_ZR1");
		super.setType(30001);
		super.setBulle("");
		super.setLibelle("");
		super.setMenuContextuelSysteme();
		super.setNote("", "");
		super.setCurseurSouris(0);
		super.setNavigable(false);
		super.setEtatInitial(0);
		super.setPositionInitiale(204, 27);
		super.setTailleInitiale(101, 40);
		super.setValeurInitiale("");
		super.setPlan(0);
		super.setTailleMin(0, 0);
		super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
		super.setVisibleInitial(false);
		super.setAltitude(4);
		super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
		super.setTransparence(1);
		super.setParamImage(2686985, 0, true, 100);
		super.setSymetrie(0);
		super.setZoneClicage(true);
		super.setPCodeMultitouch(false);
		super.setChargementEnTacheDeFond(false);
		super.setOrientationExif(false);
		super.setParamAnimation(1, 1, false, 300, true, false);
		super.setAnimationInitiale(false);
		super.setTauxParallaxe(0, 0);
		super.setPresenceLibelle(false);
		super.setStyleLibelle(2236962, creerPolice_GEN("Roboto", - 8.0, 0), - 1, 0, 2236962);
		super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, - 1, - 1, - 1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
		activerEcoute();
		
		super.terminerInitialisation();
	}
	
	/**
	 * Handles taps on the right-hand image, acting only for rows 1 to 3. Unlike row selection, it
	 * returns without any message while an update is running.
	 */
	@Override
	public void clicSurBoutonGauche()
	{
		super.clicSurBoutonGauche();
		
		if (GWDPVoiciQuebec.getInstance().vWD_gbMAJFtp.opEgal(true))
		{
			return;
		}
		
		// The zone's value is the current row. The single | evaluates all three comparisons before
		// the connection test.
		if (GWDFFEN_A_propos.this.mWD_ZR_Informations.opEgal(1) | GWDFFEN_A_propos.this.mWD_ZR_Informations.opEgal(2) | GWDFFEN_A_propos.this.mWD_ZR_Informations.opEgal(3))
		{
			if (WDAPINet.internetConnecte().opEgal(false))
			{
				WDAPIToast.toastAffiche("Aucune connexion à internet!",0,1);
				return;
			}
			
			// Row 1 carries the star image, so a tap here opens the app's store page.
			if (GWDFFEN_A_propos.this.mWD_ZR_Informations.opEgal(1))
			{
				// Fiche de l'application dans le magasin
				if (WDAPIVM.enModeiOS().getBoolean())
				{
					// On iOS the store call receives the app's store identifier; elsewhere it is
					// called without an argument.
					WDAPIDivers.appliOuvreFiche("APP_STORE_ID");
				}
				else
				{
					WDAPIDivers.appliOuvreFiche();
				}
			}
			else if (GWDFFEN_A_propos.this.mWD_ZR_Informations.opEgal(2) & GWDPVoiciQuebec.getInstance().vWD_gbMAJDonneesFTP.opEgal(true))
			{
				// Row 2 runs the update only when one is pending, which matches the download icon
				// that init shows in that case.
				GWDFFEN_A_propos.this.fWD_mAJDonneesFTP();
			}
			else
			{
				// Reached for row 3, and for row 2 when no update is pending. Both cases open the
				// same web page.
				WDAPIDivers.navigateurLanceAppli("http://www.exemplia.example");
			}
		}
	}
	
	@Override
	public void activerEcoute()
	{
		super.activerEcouteurClic();
	}
}

/**
 * Second text line of each row. Row 2 uses it for the application version.
 */
class GWDLIB_Tritre2 extends WDLibelle
{
	@Override
	public void initialiserObjet()
	{
		super.initialiserObjet();
		
		super.setFenetre(GWDFFEN_A_propos.this.getWDFenetreThis());
		super.setQuid(3238660588279853278L);
		super.setChecksum("-2056487205");
		super.setNom("LIB_Tritre2");
		super.setType(3);
		super.setBulle("");
		super.setTypeSaisie(0);
		super.setMasqueSaisie(new WDChaineU("0"));
		super.setLibelle("Titre2");
		super.setNote("", "");
		super.setCurseurSouris(0);
		super.setEtatInitial(0);
		super.setPositionInitiale(56, 8);
		super.setTailleInitiale(253, 40);
		super.setPlan(0);
		super.setCadrageHorizontal(0);
		super.setCadrageVertical(0);
		super.setTailleMin(0, 0);
		super.setTailleMax(134217727, 134217727);
		super.setVisibleInitial(true);
		super.setAltitude(3);
		super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
		super.setEllipse(32768);
		super.setTauxParallaxe(0, 0);
		super.setPresenceLibelle(true);
		super.setStyleLibelle(2236962, - 1, creerPolice_GEN("Roboto", - 8.0, 1), 3, 0, 2236962);
		super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, - 1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
		activerEcoute();
		
		super.terminerInitialisation();
	}
	
	@Override
	public void activerEcoute()
	{
	}
}

/**
 * First text line of each row, used for headings such as the tutorial title and the data-source
 * heading.
 */
class GWDLIB_Tritre1 extends WDLibelle
{
	@Override
	public void initialiserObjet()
	{
		super.initialiserObjet();
		
		super.setFenetre(GWDFFEN_A_propos.this.getWDFenetreThis());
		super.setQuid(3238660588279787742L);
		super.setChecksum("-2056552741");
		super.setNom("LIB_Tritre1");
		super.setType(3);
		super.setBulle("");
		super.setTypeSaisie(0);
		super.setMasqueSaisie(new WDChaineU("0"));
		super.setLibelle("Titre1");
		super.setNote("", "");
		super.setCurseurSouris(0);
		super.setEtatInitial(0);
		super.setPositionInitiale(56, 8);
		super.setTailleInitiale(253, 44);
		super.setPlan(0);
		super.setCadrageHorizontal(0);
		super.setCadrageVertical(0);
		super.setTailleMin(0, 0);
		super.setTailleMax(134217727, 134217727);
		super.setVisibleInitial(true);
		super.setAltitude(2);
		super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
		super.setEllipse(0);
		super.setTauxParallaxe(0, 0);
		super.setPresenceLibelle(true);
		super.setStyleLibelle(2236962, - 1, creerPolice_GEN("Roboto", - 9.0, 1), 3, 0, 2236962);
		super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, - 1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
		activerEcoute();
		
		super.terminerInitialisation();
	}
	
	@Override
	public void activerEcoute()
	{
	}
}

/**
 * Left-hand image of each row. In row 2, its visibility chooses between the news window and the
 * update.
 */
class GWDIMG_ZR extends WDChampImage
{
	@Override
	public void initialiserObjet()
	{
		super.initialiserObjet();
		
		super.setFenetre(GWDFFEN_A_propos.this.getWDFenetreThis());
		super.setQuid(3238660588279722206L);
		super.setChecksum("-2056615997");
		super.setNom("IMG_ZR");
		super.setType(30001);
		super.setBulle("");
		super.setLibelle("");
		super.setMenuContextuelSysteme();
		super.setNote("", "");
		super.setCurseurSouris(0);
		super.setNavigable(false);
		super.setEtatInitial(0);
		super.setPositionInitiale(5, 11);
		super.setTailleInitiale(48, 48);
		super.setValeurInitiale("");
		super.setPlan(0);
		super.setTailleMin(0, 0);
		super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
		// Visible by design, so rows that should not show a left-hand image rely on their empty
		// image value.
		super.setVisibleInitial(true);
		super.setAltitude(1);
		super.setAncrageInitial(0, 1000, 1000, 1000, 1000, 0);
		super.setTransparence(1);
		super.setParamImage(2097162, 0, true, 100);
		super.setSymetrie(0);
		super.setZoneClicage(true);
		super.setPCodeMultitouch(false);
		super.setChargementEnTacheDeFond(false);
		super.setOrientationExif(false);
		super.setParamAnimation(1, 1, false, 300, true, false);
		super.setAnimationInitiale(false);
		super.setTauxParallaxe(0, 0);
		super.setPresenceLibelle(false);
		super.setStyleLibelle(2236962, creerPolice_GEN("Roboto", - 8.0, 0), - 1, 0, 2236962);
		super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, - 1, - 1, - 1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
		activerEcoute();
		
		super.terminerInitialisation();
	}
	
	/**
	 * Because the zone's selection handling runs here, a tap on the left-hand image follows the
	 * same busy, connection and per-row rules as selecting the row.
	 */
	@Override
	public void clicSurBoutonGauche()
	{
		super.clicSurBoutonGauche();
		
		// Exécute le traitement de sélection de la zone répétée
		WDAPIVM.executeTraitement(GWDFFEN_A_propos.this.mWD_ZR_Informations, 33);
	}
	
	@Override
	public void activerEcoute()
	{
		super.activerEcouteurClic();
	}
}
}

/**
 * Title bar group holding the window name, a back image and a mail image. The mail image's height
 * also scales LIB_Source's position in the window's init.
 */
class GWDSC_Titre extends WDSuperChamp
{
	public GWDLIB_Nom	mWD_LIB_Nom = new GWDLIB_Nom();
	public GWDIMG_Retour	mWD_IMG_Retour = new GWDIMG_Retour();
	public GWDIMG_Courriel	mWD_IMG_Courriel = new GWDIMG_Courriel();

/**
 * Each child is initialised before being added, and initialiserObjet calls this only after
 * applying the group's own settings.
 */
@Override
public void initialiserSousObjets()
{
	super.initialiserSousObjets();
	
	mWD_LIB_Nom.initialiserObjet();
	super.ajouter("LIB_Nom", mWD_LIB_Nom);
	mWD_IMG_Retour.initialiserObjet();
	super.ajouter("IMG_Retour", mWD_IMG_Retour);
	mWD_IMG_Courriel.initialiserObjet();
	super.ajouter("IMG_Courriel", mWD_IMG_Courriel);
}

@Override
public void initialiserObjet()
{
	super.initialiserObjet();
	
	super.setFenetre(GWDFFEN_A_propos.this.getWDFenetreThis());
	super.setQuid(3238660588279394526L);
	super.setChecksum("-2056929085");
	super.setNom("SC_Titre");
	super.setType(40);
	super.setBulle("");
	super.setMenuContextuelSysteme();
	super.setNote("", "");
	super.setNumTab(1);
	super.setEtatInitial(0);
	super.setPositionInitiale(0, 0);
	super.setTailleInitiale(320, 48);
	super.setValeurInitiale("");
	super.setPlan(0);
	super.setTailleMin(0, 0);
	super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
	super.setVisibleInitial(true);
	super.setAltitude(2);
	super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
	super.setPersistant(false);
	super.setTailleUtile(320, 48);
	super.setTauxParallaxe(0, 0);
	super.setCouleurTexteAutomatique(- 16777215);
	super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, 15963681, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
	activerEcoute();
	
	initialiserSousObjets();
	super.terminerInitialisation();
}

@Override
public void activerEcoute()
{
}

/**
 * Mail image in the title bar, 48 by 48 by design. That 48 is the divisor the window's init uses
 * when it positions LIB_Source.
 */
class GWDIMG_Courriel extends WDChampImage
{
	@Override
	public void initialiserObjet()
	{
		super.initialiserObjet();
		
		super.setFenetre(GWDFFEN_A_propos.this.getWDFenetreThis());
		super.setQuid(3238660588279591134L);
		super.setChecksum("-2056747069");
		super.setNom("IMG_Courriel");
		super.setType(30001);
		super.setBulle("");
		super.setLibelle("");
		super.setMenuContextuelSysteme();
		super.setNote("", "");
		super.setCurseurSouris(0);
		super.setNavigable(false);
		super.setEtatInitial(0);
		super.setPositionInitiale(268, 0);
		super.setTailleInitiale(48, 48);
		super.setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQuébec\\email.png");
		super.setPlan(0);
		super.setTailleMin(0, 0);
		super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
		super.setVisibleInitial(true);
		super.setAltitude(3);
		super.setAncrageInitial(4, 1000, 1000, 1000, 1000, 0);
		super.setTransparence(1);
		super.setParamImage(2097158, 0, true, 100);
		super.setSymetrie(0);
		super.setZoneClicage(true);
		super.setPCodeMultitouch(false);
		super.setChargementEnTacheDeFond(false);
		super.setOrientationExif(false);
		super.setParamAnimation(1, 1, false, 300, true, false);
		super.setAnimationInitiale(false);
		super.setTauxParallaxe(0, 0);
		super.setPresenceLibelle(false);
		super.setStyleLibelle(2236962, creerPolice_GEN("Roboto", - 8.0, 0), - 1, 0, 2236962);
		super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, - 1, - 1, - 1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
		activerEcoute();
		
		super.terminerInitialisation();
	}
	
	/**
	 * Prepares a message with one recipient and a fixed subject and hands it to the mail app,
	 * unless an update is running.
	 */
	@Override
	public void clicSurBoutonGauche()
	{
		super.clicSurBoutonGauche();
		
		if (GWDPVoiciQuebec.getInstance().vWD_gbMAJFtp.opEgal(true))
		{
			WDAPIToast.toastAffiche("Processus de mise à jour en cours...",0,1);
			return;
		}
		
		// The recipient list is 1-based. The count is set to 1 so that only this entry is used.
		WDVariableEmail.getDestinataire().get(1).setValeur("voiciquebec@exemplia.example");
		WDVariableEmail.getNbDestinataire().setValeur(1);
		WDVariableEmail.getSujet().setValeur("Requête à Voici Québec");
		
		// Le simulateur n'a pas d'application de courriel
		if (WDAPIVM.enModeSimulateurAndroid().getBoolean())
		{
			// On this path the recipient address is only displayed, and no message is sent.
			WDAPIDialogue.info(WDVariableEmail.getDestinataire().get(1).getString());
		}
		else
		{
			WDAPIEmail.emailLanceAppli();
		}
	}
	
	@Override
	public void activerEcoute()
	{
		super.activerEcouteurClic();
	}
}

/**
 * Back image in the title bar. A tap closes the window, and a right-button release copies a value
 * to the clipboard.
 */
class GWDIMG_Retour extends WDChampImage
{
	@Override
	public void initialiserObjet()
	{
		super.initialiserObjet();
		
		super.setFenetre(GWDFFEN_A_propos.this.getWDFenetreThis());
		super.setQuid(3238660588279525598L);
		super.setChecksum("-2056812605");
		super.setNom("IMG_Retour");
		super.setType(30001);
		super.setBulle("");
		super.setLibelle("");
		super.setMenuContextuelSysteme();
		super.setNote("", "");
		super.setCurseurSouris(0);
		super.setNavigable(false);
		super.setEtatInitial(0);
		super.setPositionInitiale(2, 0);
		super.setTailleInitiale(48, 48);
		super.setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQuébec\\retour.png");
		super.setPlan(0);
		super.setTailleMin(0, 0);
		super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
		super.setVisibleInitial(true);
		super.setAltitude(2);
		super.setAncrageInitial(0, 1000, 1000, 1000, 1000, 0);
		super.setTransparence(1);
		super.setParamImage(2097162, 0, true, 100);
		super.setSymetrie(0);
		super.setZoneClicage(true);
		super.setPCodeMultitouch(false);
		super.setChargementEnTacheDeFond(false);
		super.setOrientationExif(false);
		super.setParamAnimation(1, 1, false, 300, true, false);
		super.setAnimationInitiale(false);
		super.setTauxParallaxe(0, 0);
		super.setPresenceLibelle(false);
		super.setStyleLibelle(2236962, creerPolice_GEN("Roboto", - 8.0, 0), - 1, 0, 2236962);
		super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, - 1, - 1, - 1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
		activerEcoute();
		
		super.terminerInitialisation();
	}
	
	@Override
	public void clicSurBoutonGauche()
	{
		super.clicSurBoutonGauche();
		
		// ferme with no argument closes the current window. No busy test happens here, so
		// fermetureFenetre is where a running update gets reported.
		WDAPIFenetre.ferme();
	}
	
	/**
	 * The value comes from the project-wide structure gsdResultat, so what gets copied is whatever
	 * was last stored there.
	 */
	@Override
	public void relacheBoutonDroit()
	{
		super.relacheBoutonDroit();
		
		// Copie l'identifiant de l'établissement dans le presse-papier
		WDAPIDiversSTD.versPressePapier(GWDPVoiciQuebec.getInstance().vWD_gsdResultat.get("ETBL_ID"));
	}
	
	@Override
	public void activerEcoute()
	{
		super.activerEcouteurClic();
	}
}

class GWDLIB_Nom extends WDLibelle
{
	@Override
	public void initialiserObjet()
	{
		super.initialiserObjet();
		
		super.setFenetre(GWDFFEN_A_propos.this.getWDFenetreThis());
		super.setQuid(3238660588279460062L);
		super.setChecksum("-2056880421");
		super.setNom("LIB_Nom");
		super.setType(3);
		super.setBulle("");
		super.setTypeSaisie(0);
		super.setMasqueSaisie(new WDChaineU("0"));
		super.setLibelle("À propos");
		super.setNote("", "");
		super.setCurseurSouris(0);
		super.setEtatInitial(0);
		super.setPositionInitiale(58, 2);
		super.setTailleInitiale(200, 44);
		super.setPlan(0);
		super.setCadrageHorizontal(0);
		super.setCadrageVertical(1);
		super.setTailleMin(0, 0);
		super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
		super.setVisibleInitial(true);
		super.setAltitude(1);
		super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
		super.setEllipse(32768);
		super.setTauxParallaxe(0, 0);
		super.setPresenceLibelle(true);
		super.setStyleLibelle(16777215, - 1, creerPolice_GEN("Roboto", - 9.0, 1), 3, 0, 2236962);
		super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, - 1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
		activerEcoute();
		
		super.terminerInitialisation();
	}
	
	@Override
	public void activerEcoute()
	{
	}
}
}

/**
 * Tab control holding one photo per pane. Its value is the active pane number, which
 * fWD_imagesDeroulee_autoWX sets on each tick.
 */
class GWDONG_Images extends fr.pcsoft.wdjava.ui.champs.onglet.WDOnglet
{
   public GWDIMG_Photo4	mWD_IMG_Photo4;
   public GWDONG_Images_Volet1	mWD_ONG_Images_Volet1;
   public GWDIMG_Photo1	mWD_IMG_Photo1;
   public GWDONG_Images_Volet2	mWD_ONG_Images_Volet2;
   public GWDIMG_Photo2	mWD_IMG_Photo2;
   public GWDONG_Images_Volet3	mWD_ONG_Images_Volet3;
   public GWDIMG_Photo3	mWD_IMG_Photo3;
   public GWDONG_Images_Volet4	mWD_ONG_Images_Volet4;

/**
 * Creates the photos and the panes up front. Each pane's initialiserSousObjets reads a photo field
 * of this instance, so every field must be set before the panes are initialised.
 */
public GWDONG_Images()
	{
		mWD_IMG_Photo4 = new GWDIMG_Photo4();
		mWD_ONG_Images_Volet1 = new GWDONG_Images_Volet1();
		mWD_IMG_Photo1 = new GWDIMG_Photo1();
		mWD_ONG_Images_Volet2 = new GWDONG_Images_Volet2();
		mWD_IMG_Photo2 = new GWDIMG_Photo2();
		mWD_ONG_Images_Volet3 = new GWDONG_Images_Volet3();
		mWD_IMG_Photo3 = new GWDIMG_Photo3();
		mWD_ONG_Images_Volet4 = new GWDONG_Images_Volet4();	}

/**
 * Panes are added in order 1 to 4, which fixes the pane numbers the rotation selects.
 */
@Override
public void initialiserSousObjets()
{
		super.initialiserSousObjets();
	
	mWD_ONG_Images_Volet1.initialiserObjet();
	super.ajouterVolet(mWD_ONG_Images_Volet1);
	
	mWD_ONG_Images_Volet2.initialiserObjet();
	super.ajouterVolet(mWD_ONG_Images_Volet2);
	
	mWD_ONG_Images_Volet3.initialiserObjet();
	super.ajouterVolet(mWD_ONG_Images_Volet3);
	
	mWD_ONG_Images_Volet4.initialiserObjet();
	super.ajouterVolet(mWD_ONG_Images_Volet4);
	
}

@Override
public void initialiserObjet()
{
	super.initialiserObjet();
	
	super.setFenetre(GWDFFEN_A_propos.this.getWDFenetreThis());
	super.setQuid(3238660588278542558L);
	super.setChecksum("-2057791997");
	super.setNom("ONG_Images");
	super.setType(16);
	super.setBulle("");
	super.setLibelle("Onglet");
	super.setMenuContextuelSysteme();
	super.setNote("", "");
	super.setCurseurSouris(0);
	super.setCouleurFond(- 1);
	super.setNavigable(true);
	super.setEtatInitial(0);
	super.setPositionInitiale(0, 46);
	super.setTailleInitiale(320, 172);
	// Pane 1 is active at start, matching the counter's initial value of 1.
	super.setValeurInitiale(1);
	super.setPlan(0);
	super.setTailleMin(0, 0);
	super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
	super.setVisibleInitial(true);
	super.setAltitude(1);
	super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
	super.setNumTab(2);
	super.setLettreAppel(65535);
	super.setPersistant(false);
	super.setScrollAuDoigt(true);
	super.setParamTabs(0, 2, 0);
	super.setTauxParallaxe(0, 0);
	super.setCouleurTexteAutomatique(- 16777215);
	super.setStyleVoletActif(16777215, 16777215, creerPolice_GEN("Roboto", - 8.0, 1), 1, 3, 0);
	super.setStyleVoletInactif(16506555, 16777215, creerPolice_GEN("Roboto", - 8.0, 0), 1, 3, 0);
	super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1, 16777215, 8355711, 16777215, 2.0, 2.0, 1, 1));
	activerEcoute();
	
	initialiserSousObjets();
	super.terminerInitialisation();
}

@Override
public void activerEcoute()
{
}

/**
 * Photo shown in pane 1.
 */
class GWDIMG_Photo4 extends fr.pcsoft.wdjava.ui.champs.image.WDChampImage
{
	@Override
	public void initialiserObjet()
	{
		super.initialiserObjet();
		
		super.setFenetre(GWDFFEN_A_propos.this.getWDFenetreThis());
		super.setQuid(3238660588278673630L);
		super.setChecksum("-2057664573");
		super.setNom("IMG_Photo4");
		super.setType(30001);
		super.setBulle("");
		super.setLibelle("");
		super.setMenuContextuelSysteme();
		super.setNote("", "");
		super.setCurseurSouris(0);
		super.setNavigable(false);
		super.setEtatInitial(0);
		super.setPositionInitiale(0, - 1);
		super.setTailleInitiale(320, 165);
		super.setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQuébec\\Été.jpg");
		super.setPlan(0);
		super.setTailleMin(0, 0);
		super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
		super.setVisibleInitial(true);
		super.setAltitude(1);
		super.setAncrageInitial(10, 1000, 1000, 1000, 0, 0);
		super.setTransparence(1);
		super.setParamImage(8, 0, true, 100);
		super.setSymetrie(0);
		super.setZoneClicage(true);
		super.setPCodeMultitouch(false);
		super.setChargementEnTacheDeFond(false);
		super.setOrientationExif(false);
		super.setParamAnimation(1, 1, false, 300, true, false);
		super.setAnimationInitiale(false);
		super.setTauxParallaxe(0, 0);
		super.setPresenceLibelle(false);
		super.setStyleLibelle(2236962, creerPolice_GEN("Roboto", - 8.0, 0), - 1, 0, 2236962);
		super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1, - 1, - 1, - 1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
		activerEcoute();
		
		super.terminerInitialisation();
	}
	
	@Override
	public void activerEcoute()
	{
	}
	
		}

/**
 * First pane. It holds IMG_Photo4, so pane numbers and photo numbers do not match.
 */
class GWDONG_Images_Volet1 extends fr.pcsoft.wdjava.ui.champs.onglet.WDVoletOnglet
{
@Override
public void initialiserSousObjets()
{
		super.initialiserSousObjets();
	
	// The photo is initialised only when the pane builds its children, and is then attached under
	// its own name.
	GWDONG_Images.this.mWD_IMG_Photo4.initialiserObjet();
	super.ajouterFils("IMG_Photo4", GWDONG_Images.this.mWD_IMG_Photo4);
	
}

@Override
public void initialiserObjet()
{
	super.initialiserObjet();
	super.setOnglet(GWDONG_Images.this.getWDOngletThis());
	
	super.setLibelle("Img1");
	super.setEtatInitial(0);
	super.setVisibleInitial(true);
	super.setImage("");
	initialiserSousObjets();
	super.terminerInitialisation();
}

	}

/**
 * Photo shown in pane 2.
 */
class GWDIMG_Photo1 extends fr.pcsoft.wdjava.ui.champs.image.WDChampImage
{
	@Override
	public void initialiserObjet()
	{
		super.initialiserObjet();
		
		super.setFenetre(GWDFFEN_A_propos.this.getWDFenetreThis());
		super.setQuid(3238660588278870238L);
		super.setChecksum("-2057467965");
		super.setNom("IMG_Photo1");
		super.setType(30001);
		super.setBulle("");
		super.setLibelle("");
		super.setMenuContextuelSysteme();
		super.setNote("", "");
		super.setCurseurSouris(0);
		super.setNavigable(false);
		super.setEtatInitial(0);
		super.setPositionInitiale(0, - 1);
		super.setTailleInitiale(320, 165);
		super.setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQuébec\\Photo12.jpg");
		super.setPlan(0);
		super.setTailleMin(0, 0);
		super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
		super.setVisibleInitial(true);
		super.setAltitude(1);
		super.setAncrageInitial(10, 1000, 1000, 1000, 0, 0);
		super.setTransparence(1);
		super.setParamImage(8, 0, true, 100);
		super.setSymetrie(0);
		super.setZoneClicage(true);
		super.setPCodeMultitouch(false);
		super.setChargementEnTacheDeFond(false);
		super.setOrientationExif(false);
		super.setParamAnimation(1, 1, false, 300, true, false);
		super.setAnimationInitiale(false);
		super.setTauxParallaxe(0, 0);
		super.setPresenceLibelle(false);
		super.setStyleLibelle(2236962, creerPolice_GEN("Roboto", - 8.0, 0), - 1, 0, 2236962);
		super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1, - 1, - 1, - 1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
		activerEcoute();
		
		super.terminerInitialisation();
	}
	
	@Override
	public void activerEcoute()
	{
	}
	
		}

/**
 * Second pane; it holds IMG_Photo1.
 */
class GWDONG_Images_Volet2 extends fr.pcsoft.wdjava.ui.champs.onglet.WDVoletOnglet
{
@Override
public void initialiserSousObjets()
{
		super.initialiserSousObjets();
	
	GWDONG_Images.this.mWD_IMG_Photo1.initialiserObjet();
	super.ajouterFils("IMG_Photo1", GWDONG_Images.this.mWD_IMG_Photo1);
	
}

@Override
public void initialiserObjet()
{
	super.initialiserObjet();
	super.setOnglet(GWDONG_Images.this.getWDOngletThis());
	
	super.setLibelle("Img2");
	super.setEtatInitial(0);
	super.setVisibleInitial(true);
	super.setImage("");
	initialiserSousObjets();
	super.terminerInitialisation();
}

	}

/**
 * Photo shown in pane 3.
 */
class GWDIMG_Photo2 extends fr.pcsoft.wdjava.ui.champs.image.WDChampImage
{
	@Override
	public void initialiserObjet()
	{
		super.initialiserObjet();
		
		super.setFenetre(GWDFFEN_A_propos.this.getWDFenetreThis());
		super.setQuid(3238660588279066846L);
		super.setChecksum("-2057271357");
		super.setNom("IMG_Photo2");
		super.setType(30001);
		super.setBulle("");
		super.setLibelle("");
		super.setMenuContextuelSysteme();
		super.setNote("", "");
		super.setCurseurSouris(0);
		super.setNavigable(false);
		super.setEtatInitial(0);
		super.setPositionInitiale(0, - 1);
		super.setTailleInitiale(320, 165);
		super.setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQuébec\\Photo8.jpg");
		super.setPlan(0);
		super.setTailleMin(0, 0);
		super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
		super.setVisibleInitial(true);
		super.setAltitude(1);
		super.setAncrageInitial(10, 1000, 1000, 1000, 0, 0);
		super.setTransparence(1);
		super.setParamImage(8, 0, true, 100);
		super.setSymetrie(0);
		super.setZoneClicage(true);
		super.setPCodeMultitouch(false);
		super.setChargementEnTacheDeFond(false);
		super.setOrientationExif(false);
		super.setParamAnimation(1, 1, false, 300, true, false);
		super.setAnimationInitiale(false);
		super.setTauxParallaxe(0, 0);
		super.setPresenceLibelle(false);
		super.setStyleLibelle(2236962, creerPolice_GEN("Roboto", - 8.0, 0), - 1, 0, 2236962);
		super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1, - 1, - 1, - 1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
		activerEcoute();
		
		super.terminerInitialisation();
	}
	
	@Override
	public void activerEcoute()
	{
	}
	
		}

/**
 * Third pane; it holds IMG_Photo2.
 */
class GWDONG_Images_Volet3 extends fr.pcsoft.wdjava.ui.champs.onglet.WDVoletOnglet
{
@Override
public void initialiserSousObjets()
{
		super.initialiserSousObjets();
	
	GWDONG_Images.this.mWD_IMG_Photo2.initialiserObjet();
	super.ajouterFils("IMG_Photo2", GWDONG_Images.this.mWD_IMG_Photo2);
	
}

@Override
public void initialiserObjet()
{
	super.initialiserObjet();
	super.setOnglet(GWDONG_Images.this.getWDOngletThis());
	
	super.setLibelle("Img3");
	super.setEtatInitial(0);
	super.setVisibleInitial(true);
	super.setImage("");
	initialiserSousObjets();
	super.terminerInitialisation();
}

	}

/**
 * Photo shown in pane 4, the last pane before the rotation wraps.
 */
class GWDIMG_Photo3 extends fr.pcsoft.wdjava.ui.champs.image.WDChampImage
{
	@Override
	public void initialiserObjet()
	{
		super.initialiserObjet();
		
		super.setFenetre(GWDFFEN_A_propos.this.getWDFenetreThis());
		super.setQuid(3238660588279263454L);
		super.setChecksum("-2057074749");
		super.setNom("IMG_Photo3");
		super.setType(30001);
		super.setBulle("");
		super.setLibelle("");
		super.setMenuContextuelSysteme();
		super.setNote("", "");
		super.setCurseurSouris(0);
		super.setNavigable(false);
		super.setEtatInitial(0);
		super.setPositionInitiale(0, - 1);
		super.setTailleInitiale(320, 165);
		super.setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQuébec\\CabaneASucre.jpg");
		super.setPlan(0);
		super.setTailleMin(0, 0);
		super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
		super.setVisibleInitial(true);
		super.setAltitude(1);
		super.setAncrageInitial(10, 1000, 1000, 1000, 0, 0);
		super.setTransparence(1);
		super.setParamImage(8, 0, true, 100);
		super.setSymetrie(0);
		super.setZoneClicage(true);
		super.setPCodeMultitouch(false);
		super.setChargementEnTacheDeFond(false);
		super.setOrientationExif(false);
		super.setParamAnimation(1, 1, false, 300, true, false);
		super.setAnimationInitiale(false);
		super.setTauxParallaxe(0, 0);
		super.setPresenceLibelle(false);
		super.setStyleLibelle(2236962, creerPolice_GEN("Roboto", - 8.0, 0), - 1, 0, 2236962);
		super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1, - 1, - 1, - 1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
		activerEcoute();
		
		super.terminerInitialisation();
	}
	
	@Override
	public void activerEcoute()
	{
	}
	
		}

/**
 * Fourth pane. It holds IMG_Photo3 and is the pane the rotation shows just before wrapping back to
 * pane 1.
 */
class GWDONG_Images_Volet4 extends fr.pcsoft.wdjava.ui.champs.onglet.WDVoletOnglet
{
@Override
public void initialiserSousObjets()
{
		super.initialiserSousObjets();
	
	GWDONG_Images.this.mWD_IMG_Photo3.initialiserObjet();
	super.ajouterFils("IMG_Photo3", GWDONG_Images.this.mWD_IMG_Photo3);
	
}

@Override
public void initialiserObjet()
{
	super.initialiserObjet();
	super.setOnglet(GWDONG_Images.this.getWDOngletThis());
	
	super.setLibelle("Img4");
	super.setEtatInitial(0);
	super.setVisibleInitial(true);
	super.setImage("");
	initialiserSousObjets();
	super.terminerInitialisation();
}

	}
}
}
