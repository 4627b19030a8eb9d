package fr.pcsoft.wdjava.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.WDException2;
import fr.pcsoft.wdjava.core.resources.ResourceHelper;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntierNatif;
import fr.pcsoft.wdjava.file.RuptureLiaison;
import fr.pcsoft.wdjava.file.MimeTypeResolver;
import fr.pcsoft.wdjava.file.NumberedFile;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * IntentHelper — Utilitaire de gestion des Intent Android.
 *
 * Regroupe les fonctionnalités liées au lancement d'intentions système :
 *  - Lancer une application déjà installée ({@link #launchPackage(String)})
 *  - Ouvrir un fichier ou une URI dans l'application adéquate ({@link #openPath(String)})
 *  - Envoyer des fichiers ou du texte vers d'autres applications du terminal ({@link #shareFiles(WDObjet[])})
 *  - Ouvrir une URI construite à partir d'un nom de package ({@link #openPackageUri(String)})
 *
 * Les chaînes sont stockées chiffrées ; {@link #decodeString(char[])} les déchiffre par un XOR
 * avec une clé cyclique de 5 valeurs avant d'appeler {@code intern()}.
 */
public class IntentHelper
{
	private static final int URI_PREFIX_LENGTH = 2;
	private final static int ACTION_OPEN_FLAG = 0x01;
	private final static String[] strings ;
	private static final String schemePrefix ;
	private static final int MODE_NONE = 0;
	private static final int MODE_FILE = 1;
	private static final int MODE_STRINGS = 2;
	private static final int MODE_TEXT = 3;
	
	static
	{
		schemePrefix = decodeString(decodeChars("")); //$NON-NLS-1$
		strings = new String[]{
				decodeString(decodeChars("")), //$NON-NLS-1$
				decodeString(decodeChars("")), //$NON-NLS-1$
				decodeString(decodeChars("")), //$NON-NLS-1$
				decodeString(decodeChars("")), //$NON-NLS-1$
				decodeString(decodeChars("")), //$NON-NLS-1$
				decodeString(decodeChars("")), //$NON-NLS-1$
				decodeString(decodeChars("")), //$NON-NLS-1$
				decodeString(decodeChars("")), //$NON-NLS-1$
				decodeString(decodeChars("")), //$NON-NLS-1$
				decodeString(decodeChars("")), //$NON-NLS-1$
				decodeString(decodeChars("")), //$NON-NLS-1$
				decodeString(decodeChars("")), //$NON-NLS-1$
				decodeString(decodeChars("")), //$NON-NLS-1$
				decodeString(decodeChars("")), //$NON-NLS-1$
				decodeString(decodeChars("")), //$NON-NLS-1$
				decodeString(decodeChars("")), //$NON-NLS-1$
				decodeString(decodeChars("")), //$NON-NLS-1$
				decodeString(decodeChars("")), //$NON-NLS-1$
				decodeString(decodeChars("")), //$NON-NLS-1$
				decodeString(decodeChars("")), //$NON-NLS-1$
				decodeString(decodeChars("")), //$NON-NLS-1$
				decodeString(decodeChars("")), //$NON-NLS-1$
				decodeString(decodeChars("")), //$NON-NLS-1$
				decodeString(decodeChars("")), //$NON-NLS-1$
				decodeString(decodeChars("")), //$NON-NLS-1$
				decodeString(decodeChars("")), //$NON-NLS-1$
				decodeString(decodeChars("")), //$NON-NLS-1$
				decodeString(decodeChars("")), //$NON-NLS-1$

		};
	}

	/**
	 * Lance une application par son nom de package.
	 * <p>
	 * Récupère l'Intent de lancement via {@code PackageManager.getLaunchIntentForPackage},
	 * puis démarre l'application.
	 * </p>
	 *
	 * @param packageName Nom du package de l'application à lancer.
	 * @throws WDException2 Si aucune Intent de lancement n'existe pour ce package ou si le lancement échoue.
	 */
	public static final void launchPackage(String packageName) throws WDException2
	{
		ApplicationRuntime2 application 			= ApplicationRuntime2.getInstance();
		PackageManager packageManager	= application.getPackageManager();

		Intent intent = packageManager.getLaunchIntentForPackage(packageName);
		if( intent != null)
		{
			try
			{
				Context context = application.getContext();
				context.startActivity(intent);
			}
			catch( ActivityNotFoundException e )
			{
				throw new WDException2( MessageFormatter.format( strings[0], packageName )+ "\n"+ e.getMessage() );
			}
		}
		else
		{
			throw new WDException2( MessageFormatter.format( strings[0], packageName, MessageFormatter.format( strings[1], packageName ) ) );
		}
	}

	/**
	 * Ouvre un fichier ou une URI dans l'application Android appropriée.
	 * <p>
	 * Algorithme :
	 * <ol>
	 *   <li>Extraire le préfixe jusqu'au premier {@code ':'} inclus comme scheme (préfixe de fichier par défaut)</li>
	 *   <li>Si le scheme est le préfixe de fichier → résoudre le fichier et son type MIME ; si le type est
	 *       inconnu, proposer à l'utilisateur un choix de types</li>
	 *   <li>Sinon → parser l'URI et adapter l'action selon son scheme</li>
	 *   <li>Démarrer l'Activity</li>
	 * </ol>
	 * </p>
	 * <p>
	 * Un chemin commençant par le préfixe de fichier perd ce préfixe et le caractère qui le suit
	 * avant d'être résolu via {@code RuptureLiaison.resolve}.
	 * </p>
	 *
	 * @param path Chemin absolu ou relatif de la ressource à ouvrir (peut être une URI).
	 * @throws WDException2 Si le fichier n'existe pas ou si aucune application ne peut ouvrir la ressource.
	 */
	public static final void openPath( String path ) throws WDException2
	{
		Intent intent = new Intent();
		intent.setAction( strings[3] );
		
		String scheme = null;
		int idx = path.indexOf(':');
		if( idx >= 0 )
		{
			scheme = path.substring(0, idx+1);
		}
		else
		{
			scheme = schemePrefix;
		}
		
		if( scheme.equalsIgnoreCase( schemePrefix ) )
		{
			if( path.startsWith(schemePrefix) && path.length() > (schemePrefix.length()+1) )
			{
				path = path.substring( schemePrefix.length() +1 );
			}
			
			File fichier = RuptureLiaison.resolve( path );
			if( !fichier.exists())
			{
				throw new WDException2( MessageFormatter.format( strings[18] ) );
			}
			
			String type = MimeTypeResolver.getMimeType(fichier);
			if(!type.equals(""))
			{			
				// Specifier l'uri du fichier a ouvrir.
				Uri fileUri   = Uri.fromFile(fichier);
				intent.setDataAndType( fileUri, type );
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder( ActivityProvider.getCurrentActivity() );
				builder.setCancelable( true );
				builder.setTitle( MessageFormatter.getText( strings[21] ) );
				
				int[] tab = new int[]{MessageDispatcher.allocateId()};
				String[] items = new String[]{
		                	MessageFormatter.getText( strings[17] ),
		                	MessageFormatter.getText( strings[22] ),
		                	MessageFormatter.getText( strings[23] ),
		                	MessageFormatter.getText( strings[26] )
		                };			
				builder.setItems( items, new OpenFileClickListener(intent, fichier));
				AlertDialog alert = builder.create();
				alert.setOnDismissListener(new DismissMessageListener(tab));
				alert.show();
				// Traitement du message associe a la boite de dialogue
				MessageDispatcher.dispatch(0L,tab[0], MODE_TEXT, null);
			}
		}
		else
		{
			Uri uriPath = Uri.parse( path );
			
			scheme = uriPath.getScheme();
			
			// L'action depend du scheme de l'uri.
			if( scheme.equals(strings[24]) )
			{
				intent.setAction( strings[27] );
			}
			else if( scheme.equals( strings[16] ) || scheme.equals( strings[20] ))
			{
				intent.setAction( strings[25]  );
			}
			// Dans les autres cas, l'action initiale est conservee.
			intent.setData( uriPath );		
		}

		try
		{
			// Lancement de l'Activity avec l'intent.
			Activity activity 	= ActivityProvider.getCurrentActivity();
			activity.startActivity(intent);
		}
		catch(ActivityNotFoundException e)
		{
			throw new WDException2( MessageFormatter.format( strings[19] ) );
		}			
	}
	
	/**
	 * Démarre, dans une nouvelle tâche, une Activity dont l'URI est formée d'un préfixe
	 * et d'un nom de package.
	 * <p>
	 * Si aucun package n'est fourni ({@code StringUtils.isEmpty}), utilise le nom du package
	 * de l'application courante.
	 * </p>
	 * <p>
	 * Une {@code ActivityNotFoundException} est seulement journalisée.
	 * </p>
	 *
	 * @param packageName Nom du package concerné,
	 *                    ou {@code ""} pour l'application courante.
	 */
	public static final void openPackageUri(String packageName)
	{
		Intent intent 		= new Intent( strings[3] );
		String packageToUse = StringUtils.isEmpty(packageName) ? ApplicationRuntime2.getInstance().getAppInfo().packageName
				: packageName; 
		Uri uri = Uri.parse(strings[2]+packageToUse);
		intent.setData(uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			Context context = ApplicationRuntime2.getInstance().getContext();
			context.startActivity(intent); 
		}
		catch (ActivityNotFoundException e)
		{
			DebugLog.log(strings[4],e);
		}
	}

	/**
	 * Envoie des fichiers ou du texte vers une application choisie par l'utilisateur.
	 * <p>
	 * Si {@code params[0]} est un entier natif et qu'il y a plusieurs paramètres,
	 * il est consommé comme mode et les paramètres suivants sont les éléments à envoyer.
	 * Sans mode, les paramètres sont traités comme des fichiers.
	 * </p>
	 *
	 * <p><b>Mode {@code MODE_FILE}</b> :<br>
	 * Un fichier unique est envoyé comme URI avec son type MIME.<br>
	 * Plusieurs fichiers sont envoyés en liste d'URIs.<br>
	 * Le MIME type est résolu par {@code MimeTypeResolver.getMimeType}. Si plusieurs types différents,
	 * on retient la partie commune avant le {@code '/'} ou, à défaut, un type de repli.</p>
	 *
	 * <p><b>Mode {@code MODE_STRINGS}</b> :<br>
	 * Plusieurs chaînes sont concaténées avec un séparateur.</p>
	 *
	 * <p>
	 * Un Intent de type {@link Intent#createChooser} propose ensuite à l'utilisateur de
	 * choisir l'application cible.
	 * </p>
	 *
	 * @param params Liste variable pouvant commencer par une constante mode
	 *               ({@code 1} pour fichiers, {@code 2} pour texte), suivie des chemins de fichiers
	 *               ou des chaînes de texte à envoyer.
	 * @throws NumberedFile Si un fichier n'existe pas, s'il est refusé par l'application,
	 *                      ou si aucune application ne peut gérer l'Intent.
	 */
	public static final void shareFiles( WDObjet... params ) throws NumberedFile
	{
		Intent intent 	= null;
		int type 		= MODE_FILE;
		int nbArg 			= params.length;
		int start			= 0;
		
		// Gestion du type en fonction du 1er paramètre
		if( params.length > MODE_FILE)
		{
			if( params[0].checkType( WDEntierNatif.class ) != null )
			{
				start = 1;
				nbArg--;
				type = params[0].getInt();
			}
		}
		
		intent 	= new Intent();
		// Type de partage
		if( type == MODE_STRINGS )
		{
			String txt = null;
			// Construction du texte a envoyer
			intent.setAction( strings[13] );
			intent.setType( strings[6] );
		
			if( nbArg > 1)
			{
				StringBuilder stb = new StringBuilder();
				// Concatenation des elements a partager, separes par un separateur.
				int nb 	= params.length;
				for( int i = start; i < nb; i++ )
				{
					if( i > start )
					{
						stb.append(strings[5]);
					}
					stb.append( params[i].getString() );
				}
				txt = stb.toString();
			}
			else
			{
				txt = nbArg > 0 ? params[start].getString() : ""; // aucun element non plus //$NON-NLS-1$
			}
			intent.putExtra( strings[15], txt );
		}
		// Partage de fichiers
		else if( type == MODE_FILE )
		{
			String mimeTypeGlobal 	= null;
			
			if( nbArg != 1 )
			{
				intent.setAction( strings[8] );
				
				// Alimentation de la liste des uris
				File fichier 	= null;
				ArrayList uris 	= new ArrayList();
				String[] mimeTypes = new String[nbArg];
				// Ajout des fichiers
				int nb = params.length;
				for( int i = start; i < nb; i++ )
				{
					fichier = RuptureLiaison.resolve( params[i].getString() );
					if( fichier.exists() )
					{
						// Les fichiers refuses par l'application ne sont pas partages
						if( ApplicationRuntime2.getInstance().isRestricted( fichier ) )
						{
							throw new NumberedFile( MessageFormatter.format( strings[14], fichier.getPath() ) );
						}
						uris.add( ResourceHelper.toUri( fichier.getPath() ) );
						mimeTypes[uris.size()-1] = MimeTypeResolver.getMimeType(fichier);
					}
					else
					{
						throw new NumberedFile( MessageFormatter.format( strings[7], fichier.getPath() ) );
					}
				}

				// Traitement des mimetypes, si le type est le meme pour tous alors on leur attribue,
				// sinon, on prend la base commune des sous-types, c-a-d le 1er sous-type qui est le meme pour tous les autres
				String tmp 	= mimeTypes[0];
				int index = tmp.indexOf('/');
				String subTypeCde = null; // Le type commun (ou la partie du sous-type commun) ou null si diff pour tous
				// Recup du type
				if( index > 0)
				{
					// Recuperation du type
					subTypeCde 	= tmp.substring(0, index+1);
				}
				for( int i=1; i<nbArg; i++ )
				{
					// Si les mimetypes sont differents (apres parcours complet)
					if( !tmp.equals( mimeTypes[i] ) )
					{
						if( subTypeCde != null )
						{
							// Test si cette entree a le meme type (partie gauche du slash commun)
							if( mimeTypes[i].startsWith( subTypeCde ) )
							{
								tmp  = subTypeCde+"";
							}
							else
							{
								tmp = strings[11];
								break;
							}
						}
						else
						{
							tmp = strings[11];
							break;
						}
					}
				}
				// On fixe le mimetype du partage
				mimeTypeGlobal = tmp;
				intent.setType(mimeTypeGlobal);
				intent.putParcelableArrayListExtra( strings[9], uris );
			}
			else
			{
				intent.setAction( strings[13] );
				File fichier = RuptureLiaison.resolve( params[start].getString() );
				if( fichier.exists() )
				{
					// Les fichiers refuses par l'application ne sont pas partages
					if( ApplicationRuntime2.getInstance().isRestricted( fichier ) )
					{
						throw new NumberedFile( MessageFormatter.format( strings[14], fichier.getPath() ) );
					}
					mimeTypeGlobal = MimeTypeResolver.getMimeType(fichier);
					intent.setType(mimeTypeGlobal);
				}
				else
				{
					throw new NumberedFile( MessageFormatter.format( strings[7], fichier.getPath() ) );
				}
				intent.putExtra( strings[9], Uri.fromFile( fichier ));
			}
		}
		else
		{
			// Erreur : Type numerique inconnu
			WDErreurManager.raiseError( MessageFormatter.format( strings[10] ) );
		}		
		PackageManager packageManager 		= null;
		Activity activity 	= ActivityProvider.getCurrentActivity();
		packageManager 		= activity.getPackageManager();
		List<ResolveInfo> activities 		= packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if( activities != null && !activities.isEmpty() )
		{
			String appName 		= ApplicationRuntime2.getInstance().getName();
			String title 		= (appName == null)?"":appName; //$NON-NLS-1$
			activity.startActivity(Intent.createChooser(intent, title));
		}
		else
		{
			throw new NumberedFile( MessageFormatter.format( strings[12] ) );
		}
	}

	// Dechiffre le tableau de caracteres par un XOR avec une cle cyclique de 5 valeurs,
	// puis renvoie la chaine obtenue, internee.
    private static String decodeString( char p[] )
    {
        for (int i = 0, length = p.length; length > i; i++)
        {
            char value 	= p[i];
            char xorValue 	= 84;
            switch (i % 5)
            {
                case 0:
                    xorValue = 56;
                    break;
                case 1:
                    xorValue = 45;
                    break;
                case 2:
                    xorValue = 20;
                    break;
                case 3:
                    xorValue = 124;
                    break;
                default:
                    break;
            }
            p[i] = (char) (value ^ xorValue);
        }
        return new String(p).intern();
    }

    // Renvoie le tableau de caracteres de la chaine ; pour moins de 2 caracteres, le premier est modifie par XOR
    private static char[] decodeChars(String p)
    {
        char[] chars = p.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 84;
        }
        return chars;
    }

	public static final void openAppPage(String packageName)
	{
		openPackageUri(packageName);
	}
}
