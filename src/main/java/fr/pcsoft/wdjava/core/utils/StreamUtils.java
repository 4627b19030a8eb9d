package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.ValueHolder;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.resources.ResourceHelper;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.file.AnalyzingInputStream;
import fr.pcsoft.wdjava.file.RuptureLiaison;
import fr.pcsoft.wdjava.file.NumberedFile;
import fr.pcsoft.wdjava.file.StreamInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * StreamUtils — Utilitaires de lecture et d'écriture de flux (InputStream / OutputStream).
 *
 * Les chaînes sont déchiffrées au chargement via {@link #decodeString(char[])} / {@link #decodeChars(String)}.
 *
 * Méthodes disponibles :
 * <ul>
 *   <li>{@link #openInputStream(Object, ValueHolder)} — ouvre un flux depuis un fichier ou une ressource</li>
 *   <li>{@link #closeQuietly(Closeable)} — ferme un flux en journalisant les exceptions</li>
 *   <li>{@link #readAllBytes(InputStream)} — lit toutes les données dans un tableau d'octets</li>
 *   <li>{@link #copyToFile(InputStream, File)} — copie un flux vers un fichier</li>
 *   <li>{@link #readText(InputStream)} — lit un flux texte ligne par ligne</li>
 *   <li>{@link #skipPastPattern(InputStream, byte[], long)} — trouve la position d'un motif
 *       d'octets dans un flux (algorithme KMP)</li>
 * </ul>
 */
public class StreamUtils
{
	// Chaines de caracteres -- dechiffrees au chargement
	private static final String[] strings = {decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")) };

	/**
	 * Ouvre un flux en lecture depuis un fichier ou une ressource.
	 *
	 * @param fichier    Objet à ouvrir : un {@link File} ou un chemin.
	 * @param callbackMd5 Réceptacle optionnel des informations du flux (peut être null).
	 * @return            L'InputStream ouvert (encapsulé dans un {@link AnalyzingInputStream}
	 *                    si un réceptacle est fourni).
	 * @throws NumberedFile  En cas d'erreur d'ouverture.
	 */
	public static final InputStream openInputStream( Object fichier, ValueHolder<StreamInfo> callbackMd5 ) throws NumberedFile
	{
		String path = null;

		InputStream inputStream 	= null;

		File myFichier = null;
		try
		{
			if( fichier instanceof File )
			{
				myFichier 	= (File) fichier;
				path 	= myFichier.getPath();
			}
			else
			{
				path 	= fichier.toString();
				inputStream 	= ResourceHelper.openStream( path );
				if( inputStream == null )
				{
					// On consdiere que le chemin est celui d'un fichier.
					myFichier 	= RuptureLiaison.resolve( path );
				}
			}
			if( myFichier != null )
			{
				if( !myFichier.exists() )
				{
					throw new NumberedFile( MessageFormatter.format( strings[2], myFichier.toString() ), MessageFormatter.format( strings[0]) );
				}
				long len 	= myFichier.length();
				// La taille du fichier doit tenir sur un int.
				if( len > Integer.MAX_VALUE )
				{
					throw new NumberedFile( strings[1] );
				}
				if( len <= 0 )
				{
					len = 1;
				}
				inputStream 	= new BufferedInputStream( new FileInputStream(myFichier), (len > 0x2000 ? 0x2000 : (int)len));
			}
			if( callbackMd5 != null )
			{
				inputStream 	= new AnalyzingInputStream( inputStream );
				((AnalyzingInputStream)inputStream).analyze();
				callbackMd5.set(((AnalyzingInputStream)inputStream).getInfo());
			}
			return inputStream;
		}
		catch( IOException e )
		{
			throw new NumberedFile( MessageFormatter.format( strings[3], path ), e.getMessage() );
		}
	}
	/**
	 * Lit le flux jusqu'à la fin de la première occurrence du motif {@code payload},
	 * puis retourne la position du début de ce motif, comptée depuis {@code offset}.
	 *
	 * Algorithme KMP : si le motif n'est pas trouvé avant la fin du flux, retourne {@code -1}.
	 *
	 * @param input   Flux à lire.
	 * @param payload Motif d'octets à rechercher.
	 * @param offset  Nombre d'octets à sauter en début de flux (peut être 0).
	 * @return        Position du début du motif, ou {@code -1} si introuvable.
	 * @throws IOException Si une erreur d'E/S survient.
	 */
	public static final long skipPastPattern( InputStream input, byte[] payload, long offset ) throws IOException
	{
		if( offset > 0 )
		{
			if( input.skip( offset ) < offset )
			{
				return -1;
			}
		}
		// pre-compute a failure table for the pattern
		int len 	= payload.length;
		int[] failure = new int[len + 1];
		failure[0] = -1;
		len = 0;
		int pos 	= -1;
		while( len < payload.length )
		{
			byte tmpPayload = payload[len];
			while( pos >= 0 && tmpPayload != payload[pos] )
			{
				pos 	= failure[pos];
			}
			failure[++len] = ++pos;
		}

		// find the pattern in the stream
		len 	= 0;
		do
		{
			int ii = input.read();
			if( ii == -1 )
			{
				return -1;
			}
			offset++;
			while( len >= 0 && (byte) ii != payload[len] )
			{
				len 	= failure[len];
			}
			len++;
		}
		while( len != payload.length );
		return offset - payload.length;
	}
	/**
	 * Lit entièrement un flux et retourne son contenu dans un tableau d'octets.
	 *
	 * Utilise un {@link ByteArrayOutputStream} avec capacité initiale {@code input.available()}.
	 * Ferme automatiquement le flux en bloc {@code finally} via {@link #closeQuietly(Closeable)}.
	 *
	 * @param input Flux à lire.
	 * @return      Tableau d'octets contenant les données lues.
	 * @throws IOException Si une erreur d'E/S survient.
	 */
	public static final byte[] readAllBytes( InputStream input ) throws IOException
	{
		try
		{
			int initialSize 	= input.available();
			ByteArrayOutputStream os = new ByteArrayOutputStream(initialSize);
			byte[] buf = new byte[0xFFC];
			int len;
			while( (len = input.read(buf)) >= 0 )
			{
				os.write( buf, 0, len );
			}
			return os.toByteArray();
		}
		finally
		{
			closeQuietly( input );
		}
	}
	/**
	 * Lit entièrement un flux texte ligne par ligne via un {@link BufferedReader}
	 * et retourne le contenu sous forme de String (séparateur de lignes supprimé).
	 *
	 * Ferme automatiquement le lecteur en bloc {@code finally} via {@link #closeQuietly(Closeable)}.
	 *
	 * @param input Flux de lecture (peut être null — retourne une chaîne vide).
	 * @return      Contenu textuel du flux, ou chaîne vide si {@code input} est null.
	 * @throws IOException Si une erreur d'E/S survient.
	 */
	public static final String readText( InputStream input ) throws IOException
	{
		StringBuilder buffer = new StringBuilder();
		if( input != null )
		{
			BufferedReader reader = null;
			try
			{
				reader = new BufferedReader( new InputStreamReader( input ) );

				String line = null;
				while( (line = reader.readLine()) != null )
				{
					buffer.append( line );
				}
			}
			finally
			{
				closeQuietly( reader );
			}
		}
		return buffer.toString();
	}
	/**
	 * Ecriture d'un stream dans un fichier
	 *
	 * @throws IOException si erreur
	 */
	public static final void copyToFile( InputStream input, File outFile ) throws IOException
	{
		BufferedOutputStream os = null;
		try
		{
			os = new BufferedOutputStream( new FileOutputStream(outFile) );
			byte[] buf = new byte[0xFFC];
			int len;
			while( (len = input.read(buf)) >= 0 )
			{
				os.write( buf, 0, len );
			}
			// Transfert du contenu au fichier
			os.flush();
		}
		finally
		{
			closeQuietly( input );
			closeQuietly( os );
		}
	}
	/**
	 * Ferme un Closeable en silence et écrit un message dans debuglog s'il y a une exception
	 *
	 * @param obj à fermer
	 */
	public static final void closeQuietly( Closeable obj )
	{
		if( obj != null )
		{
			try
			{
				obj.close();
			}
			catch( IOException e )
			{
				DebugLog.log( strings[4], e );
			}
		}
	}

	// Dechiffrement des chaines : XOR avec une cle cyclique de 5 valeurs, puis chaine internee
    private static String decodeString(char p[]) {
        for (int i = 0, length = p.length; length > i; i++) {
            char value = p[i];
            char xorValue = 95;
            switch (i % 5) {
                case 0:
                    xorValue = 106;
                    break;
                case 1:
                    xorValue = 96;
                    break;
                case 2:
                    xorValue = 20;
                    break;
                case 3:
                    xorValue = 115;
                    break;
                default:
                    break;
            }
            p[i] = (char) (value ^ xorValue);
        }
        return new String(p).intern();
    }

    /**
     * Renvoie le tableau de caracteres de la chaine ; pour moins de 2 caracteres,
     * le premier est modifie par XOR.
     */
    private static char[] decodeChars(String p)
    {
        char[] chars = p.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x5f;
        }
        return chars;
    }

    public static final String readString( InputStream input ) throws IOException { return readText(input); }

    public static final byte[] readAll( InputStream input ) throws IOException { return readAllBytes(input); }

    public static final void close( Closeable obj ) { closeQuietly(obj); }
}
