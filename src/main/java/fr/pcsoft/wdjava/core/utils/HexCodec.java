/*
 * Converts between numbers or byte arrays and hexadecimal text. formatHexValue pads an integer's
 * hex digits to 8 or 16 and can split them into space-separated groups. parseHexBytes and
 * formatHexBytes read and write byte arrays in words of 1, 2 or 4 bytes, with flag 0x200 for
 * read-order bytes. parseHexLong parses one value. Errors go through WDErreurManager.raiseError
 * with texts from the messages table, which, like the format patterns, is built at class load
 * through decode and toCharKey.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier8;

import java.io.ByteArrayOutputStream;

/**
 * Classe utilitaire pour les données au format hexadécimal (texte et binaires)
 */
public class HexCodec
{

	
	
	public final static char[] EMPTY_CHARS = new char[]{};


	/**
	 * Indexed by the methods below: 0 for an unsupported word size, 1 for a malformed hex string
	 * and 2 for a bad character in parseHexLong. 3 is appended between lines in formatHexBytes. 4,
	 * 5 and 6 are the String.format patterns for 4-byte, 2-byte and single-byte values.
	 */
	private static final String[] messages = {
		decode(toCharKey("")),
		decode(toCharKey("")),
		decode(toCharKey("")),
		decode(toCharKey("")),
		decode(toCharKey("")),
		decode(toCharKey("")),
		decode(toCharKey(""))
	};


    /**
     * Uses 16 digits when the value's type checks as WDEntier8 and 8 otherwise, left-padding with
     * zeros, so an int 255 gives 000000FF.
     */
    public static final String formatHexValue(WDObjet p_objet, int p_nSize)
    {
        StringBuilder sb = new StringBuilder();

        int nLength = 8;
        try {
            if (p_objet.getValeur().checkType(WDEntier8.class) != null)
            {
            	nLength = 16;
                sb.append(Long.toHexString(p_objet.getLong()).toUpperCase());
            }
            else
            {
                sb.append(Integer.toHexString(p_objet.getInt()).toUpperCase());
            }
            while (sb.length() < nLength)
            {
                sb.insert(0, '0');
            }
        } catch (NumberFormatException e) {
            throw e;
        }

        // A group size between 1 and the digit count inserts spaces so that groups are counted
        // from the right. Any leftover digits form a short first group, then a space follows every
        // p_nSize digits. For 8 digits and size 3, 8%3 is 2, so 000000FF becomes 00 000 0FF; size
        // 4 gives 0000 00FF.
        p_nSize = Math.max(0, p_nSize);
        if (p_nSize > 0 && p_nSize < nLength)
        {
            int nPos = nLength%p_nSize;
            if (nPos > 0)
            {
                try {
                    sb.insert(nPos, ' ');
                    ++nPos;
                } catch (NumberFormatException e) {
                    throw e;
                }
            }
            do
            {
                try {
                    // Each pass steps over p_nSize digits past the last inserted space; the loop
                    // stops once that position reaches the end, so no trailing space is added.
                    nPos+=p_nSize;
                    if (nPos >= sb.length()) {
                        break;
                    }
                } catch (NumberFormatException e) {
                    throw e;
                }
                try {
                    sb.insert(nPos, ' ');
                    ++nPos;
                } catch (NumberFormatException e) {
                    throw e;
                }
            }while(true);
        }
        return sb.toString();
    }

    /**
     * Convertir une chaine hexadécimal en byte[]
     * @param p_sCode la chaine à convertir en byte[]
     * @param p_nWordSize La taille en byte des blocs de bits pour la classification
     * @param p_nMode Les flags de traitement de la chaine
     * @return le tablaeu de byte correspondant
     */
    public static final byte[] parseHexBytes(String p_sCode, int p_nWordSize, int p_nMode) {
        // A word size of 0 means single bytes. Only 1, 2 and 4 are accepted; any other size raises
        // messages[0] and returns an empty array.
        if(p_nWordSize == 0) {
            p_nWordSize = Byte.BYTES;
        }
        switch (p_nWordSize) {
            case Byte.BYTES:
            case Short.BYTES:
            case Integer.BYTES:
                break;
            default:
                WDErreurManager.raiseError(MessageFormatter.formatMessage(messages[0], new String[]{}));
                return new byte[]{};
        }
        char cChar;
        int nPos = 0;
        int nMax = p_sCode.length();
        final ByteArrayOutputStream oBuffer = new ByteArrayOutputStream();
        final byte[] tbBloc = new byte[p_nWordSize];
        // 0x200 : octets écrits dans l'ordre de lecture (big-endian)
        boolean bBigIndian = (p_nMode & 0x200) > 0;
        int nIndexBloc = 0;
        // Reads two hex digits per byte, skipping spaces, CR and LF between pairs, and collects
        // the bytes into a word of p_nWordSize before writing it out.
        while (nPos < nMax) {
            cChar = p_sCode.charAt(nPos);
            if(cChar != '\n' && cChar != '\r' && cChar != ' ') {
                switch (cChar) {
                    case '0':
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                    case 'A':
                    case 'B':
                    case 'C':
                    case 'D':
                    case 'E':
                    case 'F':
                    case 'a':
                    case 'b':
                    case 'c':
                    case 'd':
                    case 'e':
                    case 'f':
                        break;
                    default:
                        WDErreurManager.raiseError(MessageFormatter.formatMessage(messages[1], new String[]{}));
                        break;
                }
                nPos++;
                // A first digit at the last position has no partner, so an odd digit count raises
                // messages[1].
                if (nPos >= nMax) {
                    WDErreurManager.raiseError(MessageFormatter.formatMessage(messages[1], new String[]{}));
                }
                final char cChar2 = p_sCode.charAt(nPos);
                // The pair forms one byte, high nibble first, so "3f" gives 0x3F.
                final byte bByte = (byte) ((Character.digit(cChar, 16) << 4)
                    + Character.digit(cChar2, 16));
                if(nIndexBloc < p_nWordSize) {
                    tbBloc[nIndexBloc++] = bByte;
                }
                nPos++;
                // A word is flushed when it is full or when the pair just read ends the string, so
                // a short last word is still written. Without 0x200 its bytes are written
                // reversed: "0102" with word size 2 yields bytes 02 01, and with 0x200 it yields
                // 01 02.
                if(nIndexBloc == p_nWordSize || nPos >= nMax){

                    if (bBigIndian) {
                        for (int i = 0; i < nIndexBloc; i++) {
                            oBuffer.write(tbBloc[i]);
                        }
                    } else {
                        for (int i = nIndexBloc - 1; i >= 0; i--) {
                            oBuffer.write(tbBloc[i]);
                        }
                    }
                    nIndexBloc = 0;
                }
            }
            else
            {
                nPos++;
            }
        }
        return oBuffer.toByteArray();
    }

    /**
     * Convertir un tableau de byte en chaine hexadécimal
     * @param p_tbData le tableau source de byte
     * @param p_nWordSize La taille en byte des paquets de processing
     * @param p_nMode Les flags de traitement du texte
     * @return la chaine correspondante au paquet de byte
     */
    public static final String formatHexBytes(byte[] p_tbData, int p_nWordSize, int p_nMode)
    {
        String sPart="";
        int nSize = p_tbData.length;
        // nombre d'octets par ligne
        int nCW       = 16;

        // une taille nulle donne des octets sans séparateur
        boolean bSeparator = true;
        // Word size 0 prints single bytes with no separator between them; 1, 2 and 4 keep a space
        // between words, and other sizes raise messages[0] and give an empty string.
        if(p_nWordSize == 0)
        {
            p_nWordSize=1;
            bSeparator=false;
        }
        switch (p_nWordSize)
        {
            default:
            	WDErreurManager.raiseError(MessageFormatter.formatMessage(messages[0], new String[]{}));
                return "";
            case 1:
            case 2:
            case 4:
                break;
        }

        // 0x200 : ordre big-endian
        boolean bBigIndian = false;
        // Flags 0x200 and 0x400 are cleared from p_nMode once read, so whatever remains is the
        // number of bytes per line and replaces the default 16.
        if((p_nMode & 0x200) > 0)
        {
            bBigIndian=true;
            p_nMode&=~0x200;
        }
        // 0x400 : pas de retour à la ligne
        boolean bFormat = true;
        if((p_nMode&0x400)>0)
        {
            p_nMode&=~0x400;
            bFormat=false;
        }

        if(p_nMode!=0)
        {
            nCW=p_nMode;
        }

        // A line holds at least one word: with word size 4 and a mode of 2, nCW becomes 4.
        if(nCW<p_nWordSize)
        {
            nCW=p_nWordSize;
        }

        int nPos = 0;
        final StringBuilder sBuffer = new StringBuilder(nSize * 2);
        int nCountWord = 0;
        do {
            if(nPos >= nSize)
            {
                break;
            }
            // When too few bytes remain for a full word, the rest are printed byte by byte. Five
            // bytes with word size 4 give one 4-byte word and then one single byte.
            if(p_nWordSize==2 && nPos+1>=nSize)
            {
                p_nWordSize=1;
            }
            if(p_nWordSize==4 && nPos+3>=nSize)
            {
                p_nWordSize=1;
            }

            if(p_nWordSize == 1) {
                final byte bByte = p_tbData[nPos++];
                nCountWord++;
                sBuffer.append(formatHexByte(bByte));
            }
            else if(p_nWordSize==2)
            {
                int nValue=0;
                if(bBigIndian)
                {
                    // Without 0x200 the word is read little-endian, so bytes 01 02 give 0x0201;
                    // with it they give 0x0102.
                    nValue=(p_tbData[nPos ] & 0xFF)<<8;
                    nValue+=(p_tbData[nPos+1] & 0xFF);
                }
                else
                {
                    nValue=(p_tbData[nPos+1] & 0xFF)<<8;
                    nValue+=(p_tbData[nPos ] & 0xFF);
                }
                nPos+=2;
                nCountWord+=2;
                sPart=String.format(messages[5],nValue);
                sBuffer.append(sPart);
            }
            else if(p_nWordSize==4)
            {
                int nValue=0;
                if(bBigIndian)
                {
                    nValue=(p_tbData[nPos ] & 0xFF)<<24;
                    nValue+=(p_tbData[nPos+1] & 0xFF)<<16;
                    nValue+=(p_tbData[nPos+2] & 0xFF)<<8;
                    nValue+=(p_tbData[nPos+3] & 0xFF);
                }
                else
                {
                    nValue=(p_tbData[nPos+3] & 0xFF)<<24;
                    nValue+=(p_tbData[nPos+2] & 0xFF)<<16;
                    nValue+=(p_tbData[nPos+1] & 0xFF)<<8;
                    nValue+=(p_tbData[nPos ] & 0xFF);
                }
                nPos+=4;
                nCountWord+=4;
                sPart=String.format(messages[4],nValue);
                sBuffer.append(sPart);
            }

            // nCountWord counts bytes, not words. Once nCW bytes are on the line, the line
            // separator replaces the space. Nothing is appended after the last word because nPos
            // has reached nSize.
            if(bFormat && nCountWord>=nCW && nPos < nSize)
            {
                sBuffer.append(messages[3]);
                nCountWord=0;
            }
            else if(bSeparator && nPos < nSize)
            {
                sBuffer.append(' ');
            }
        } while(true);
        return sBuffer.toString();
    }

    /**
     * Convertion d'une chaine texte en valeur long hexadécimal
     * @param p_sValue la chaine hexadécimal convertir en long
     * @return la valeur de la chaine en long hexadécimal
     */
    public static final long parseHexLong(String p_sValue){
        // Long.parseLong in base 16 accepts a leading sign and rejects values above
        // 7FFFFFFFFFFFFFFF. On failure, messages[2] is raised for each non-hex character and 0 is
        // returned. An empty string, or an overflowing one made only of hex digits, returns 0 with
        // no error raised.
        long lValue;
        try {
            lValue = Long.parseLong(p_sValue, 16);
        } catch (NumberFormatException e) {
            char cChar;
            for(int nIndex = 0, nLength = p_sValue.length();nIndex<nLength;nIndex++) {
                cChar = p_sValue.charAt(nIndex);
                switch (cChar) {
                    case '0':
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                    case 'A':
                    case 'B':
                    case 'C':
                    case 'D':
                    case 'E':
                    case 'F':
                    case 'a':
                    case 'b':
                    case 'c':
                    case 'd':
                    case 'e':
                    case 'f':
                        break;
                    default:
                        WDErreurManager.raiseError(MessageFormatter.formatMessage(messages[2], String.valueOf(cChar)));
                        break;
                }
            }
            lValue = 0;
        }
        return lValue;
    }

    /**
     * Convertaion d'un byte en chiffre hexadécimal
     * @param p_tbByte le byte à convertir
     * @return le chiffre hexadécimal correspondant au valeur du byte source
     */
    public static final String formatHexByte(final byte p_tbByte){
        // Masking with 0xFF formats a negative byte such as -1 as 255 instead of -1.
        return String.format(messages[6],(p_tbByte & 0xFF));
    }

    /**
     * XORs each character in place with one of five masks chosen by its position modulo 5 and
     * returns the interned result.
     */
    private static String decode(char[] k) {
        int max = k.length;
        char mask;
        int offset;
        for (int i = 0; max > i; i++) {
            offset = i % 5;
            switch (offset) {
                case 0:
                    mask = 0x1C;
                    break;
                case 1:
                    mask = 0x35;
                    break;
                case 2:
                    mask = 0x5E;
                    break;
                case 3:
                    mask = 0x62;
                    break;
                default:
                    mask = 0x6a;
                    break;
            }
            k[i] = (char) (k[i] ^ mask);
        }
        return new String(k).intern();
    }

    /**
     * Turns the string into a char array, and only for a one-character string XORs that character
     * with a fixed mask first.
     */
    private static  char[] toCharKey(String k){
        char[] key = k.toCharArray();
        int keyLength = key.length;
        if(keyLength==1){
            key[0]^=0x6A;
        }
        return key;
    }
}
