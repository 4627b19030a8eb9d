/*
 * Exposes static helpers that work on WDObjet values: number-to-words, country code lookups, gzip,
 * URL encoding, hex and colour conversion, random values, clipboard access, reading numbers from
 * buffers, and UUID generation. Most methods turn their arguments into plain Java values, delegate
 * to a utility class, and wrap the result in a WDChaine, WDEntier4, WDEntier8, WDReel, WDBooleen
 * or WDBuffer. Many first open a WDContexte named by an entry of the static strings table and
 * release it in a finally block, so the context is closed even when the delegate throws. Short
 * overloads only supply default arguments and forward to the fullest form.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.WDException2;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.WDUUID;
import fr.pcsoft.wdjava.core.types.WDUUID256;
import fr.pcsoft.wdjava.core.utils.ClipboardUtils;
import fr.pcsoft.wdjava.core.utils.GzipUtils;
import fr.pcsoft.wdjava.core.utils.HexCodec;
import fr.pcsoft.wdjava.core.utils.IntentHelper;
import fr.pcsoft.wdjava.core.utils.LocaleCharsetMapper;
import fr.pcsoft.wdjava.core.utils.RandomTextGenerator;
import fr.pcsoft.wdjava.core.utils.RandomUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.net.UrlUtils;
import fr.pcsoft.wdjava.numbers.NumberToWords;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;

public class WDAPIDiversSTD_Commun {
	/**
	 * Built once during class initialisation by passing each literal through stringToChars and
	 * then decodeChars; methods refer to entries by index, so reordering entries changes which
	 * context name or message each method uses.
	 */
	private static final String[] strings = 
	{ // STD
		/* STD 0 */ decodeChars(stringToChars("")),
		/* STD 1 */ decodeChars(stringToChars("")),
		/* STD 2 */ decodeChars(stringToChars("")),
		/* STD 3 */ decodeChars(stringToChars("")),
		/* STD 4 */ decodeChars(stringToChars("")),
		/* STD 5 */ decodeChars(stringToChars("")),
		/* STD 6 */ decodeChars(stringToChars("")),
		/* STD 7 */ decodeChars(stringToChars("")),
		/* STD 8 */ decodeChars(stringToChars("")),
		/* STD 9 */ decodeChars(stringToChars("")),
		/* STD 10 */ decodeChars(stringToChars("")),
		/* STD 11 */ decodeChars(stringToChars("")),
		/* STD 12 */ decodeChars(stringToChars("")),
		/* STD 13 */ decodeChars(stringToChars("")),
		/* STD 14 */ decodeChars(stringToChars("")),
		/* STD 15 */ decodeChars(stringToChars("")),
		/* STD 16 */ decodeChars(stringToChars("")),
		/* STD 17 */ decodeChars(stringToChars("")),
		/* STD 18 */ decodeChars(stringToChars("")),
	};

	public static final WDObjet nombreEnLettres(WDObjet pTypeVariable, String pstrGenre) {
		// Forwards with an empty unit, so only the gender affects the wording.
		return nombreEnLettres(pTypeVariable, pstrGenre, "");
	}
	
	public static final WDObjet nombreEnLettres(WDObjet pThis,String pstrGenre,String pstrUnite) {
		// The context stays open while NumberToWords runs, and the finally block releases it on
		// both the normal and the exceptional path.
		WDContexte ctx = WDContexteManager.openContexte(strings[11]);
		try {
			return new WDChaine(NumberToWords.toWords(pThis, pstrGenre, pstrUnite));
		} finally {ctx.release();}
	}
	

	public static WDObjet donneISOPays(WDObjet pstrPays) {
		// Type 4 has no case of its own in the switch, so it takes the default branch and returns
		// column 2 of the matching row.
		return donneISOPays(pstrPays,4);
	}

	/**
	 * Scans the locale table and stops at the first row whose column 0 passes StringUtils.compare
	 * or whose column 1, 2 or 3 equals the input exactly, so a name or any of the three codes
	 * finds the row.
	 */
	public static WDObjet donneISOPays(WDObjet pstrPays, int itype) {
		String value = pstrPays.getString();
		for(String[] item : LocaleCharsetMapper.getLocaleTable()) {
			if((StringUtils.compare(item[0], value, 20)==0)|| (item[1].equals(value)) || (item[2].equals(value)) || (item[3].equals(value))) {
				    // The default label comes before case 8, but Java still dispatches by value: 2
				    // returns column 1, 8 returns column 3, and any other type returns column 2.
				    switch (itype) {
						case 2:
							value = item[1];
							break;
						default:
							value = item[2];
							break;
						case 8:
							value = item[3];
							
					}
				return new WDChaine(value);
			}
		}
		// When no row matches, an empty WDChaine is returned rather than null.
		return new WDChaine();
	}
	
	public static WDObjet donneNomPays(WDObjet pstrPays) {
		String value = pstrPays.getString();
		for(String[] item : LocaleCharsetMapper.getLocaleTable()) {
			// Only the three code columns are compared here, never the name column, so passing a
			// country name yields an empty result.
			if((item[1].equals(value)) || (item[2].equals(value)) || (item[3].equals(value))) {
				return new WDChaine(item[0]);
			}
		}
		return new WDChaine();
	}
	

	public static final WDObjet compresse(WDObjet pbuf,int iNiveauCompress) {
		WDContexte ctx = WDContexteManager.openContexte(strings[2]);
		try {
			// Any level other than -2 is reported through WDErreurManager, with the level
			// formatted into the strings[3] message.
			if (iNiveauCompress != -2) {
			    WDErreurManager.signalError(MessageFormatter.format(strings[3],String.valueOf(iNiveauCompress)));
			}
			return new WDBuffer(GzipUtils.compress(pbuf.getDonneeBinaire()));
		} finally {ctx.release();}
	}

	public static final WDObjet decompresse(WDObjet pbuf) {
		WDContexte ctx = WDContexteManager.openContexte(strings[16]);
		try {
			return new WDBuffer(GzipUtils.decompress(pbuf.getDonneeBinaire()));
		} finally {ctx.release();}
	}
	
	public static final WDObjet donneListePays() {
		return new WDChaine(LocaleCharsetMapper.formatTable(31));
	}
	
	public static final WDObjet donneListePays(int indicateur) {
		return new WDChaine(LocaleCharsetMapper.formatTable(indicateur));
	}

	public static WDChaine urlEncode(WDObjet pStringToEncode) {
		WDContexte ctx = WDContexteManager.openContexte(strings[1]);
		try {
			WDChaine chaine = pStringToEncode.checkType(WDChaine.class);
			// checkType gives null for a non-string argument, so the charset is then null and
			// UrlUtils receives no charset.
			String charSetName = chaine!=null ? chaine.getCharsetName() : null;
			// A charset equal to strings[0] is cleared to null as well, so that value and a
			// missing charset take the same path in UrlUtils.
			if( charSetName!=null && charSetName.equals(strings[0]) ) {
				charSetName=null;
			}
			return new WDChaine(UrlUtils.encode(pStringToEncode.getString(),charSetName,false));
		} finally {ctx.release();}
	}
	
	public static WDChaine urlDecode(WDObjet pEncodeString) {
		WDContexte ctx = WDContexteManager.openContexte(strings[18]);
		try {
			WDChaine chaine = pEncodeString.checkType(WDChaine.class);
			String charSetName = chaine!=null ? chaine.getCharsetName() : null;
			if( charSetName!=null && charSetName.equals(strings[0]) ) {
				charSetName=null;
			}
			return new WDChaine(UrlUtils.decode(pEncodeString.getString(),charSetName));
		} finally {ctx.release();}
	}

	public static final WDObjet urlExtraitChemin(String url, int partie) {
		return new WDChaine(UrlUtils.extractPath(url, partie));
	}

	public static final WDObjet nombreEnLettres(WDObjet pTypeVariable) {
		return nombreEnLettres(pTypeVariable,"", "");
	}
	
	 //Conversion RVB en HTML --------------------------
	
	public static final WDObjet rvbVersHTML(int pRVB) {
		return new WDChaine(ColorUtils2.toHtml(ColorUtils2.fromRgb(pRVB)));
	}

	public static final WDObjet hexaVersEntier(String hexa) {
		WDContexte ctx = WDContexteManager.openContexte(strings[4]);
		try {
			long value = HexCodec.parseHexLong(hexa);
			// Picks the narrowest wrapper: a hex value that parses to 2147483647 fits in
			// WDEntier4, while 2147483648 is above Integer.MAX_VALUE and goes to WDEntier8.
			if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
				return new WDEntier4(value);
			}
			return new WDEntier8(value);
		} finally {ctx.release();}
	}

	public static final WDObjet htmlVersRVB(String htmlCode) {
		return new WDEntier4(ColorUtils2.toRgb(ColorUtils2.fromHtml(htmlCode)));
	}

	public static final WDChaine entierVersHexa(WDObjet entier, int nbChiffres) {
		return new WDChaine(HexCodec.formatHexValue(entier, nbChiffres));
	}
	
	public static final WDChaine entierVersHexa(WDObjet entier) {
		return entierVersHexa(entier,0);
	}
	
	public static final WDChaine bufferVersHexa(WDObjet buffer) {
		return bufferVersHexa(buffer,1,0);
	}

	public static final WDChaine bufferVersHexa(WDObjet buffer, int extent) {
		// Derives the length from the extent: bufferVersHexa(buf, 0) calls the full form with (0,
		// 1024), and bufferVersHexa(buf, 2) calls it with (2, 0).
		return bufferVersHexa(buffer, extent, extent == 0 ? 1024 : 0);
	}

	public static final WDChaine bufferVersHexa(WDObjet buffer, int extent, int length) {
		WDContexte ctx = WDContexteManager.openContexte(strings[13]);
		try {
			byte[] content = buffer.getDonneeBinaire();
			return WDObjectFactory.createChaine(HexCodec.formatHexBytes(content,extent, length));
		} finally {ctx.release();}
	}

	public static final WDChaine genereMotdePasse(int iLongeur) {
		// Passes a null exclusion, so RandomTextGenerator receives no characters to leave out.
		return genereMotdePasse(iLongeur,null);
	}

	public static final WDChaine genereMotdePasse(int iLongeur,String exclusion) {
		return WDObjectFactory.createChaine(RandomTextGenerator.randomString(iLongeur,exclusion));
	}

	public static void initHasard() {
		initHasard(-1);
	}

	public static void initHasard(int iSeed) {
		RandomUtils.setSeed(iSeed);
	}

	public static WDReel hasard() {
		WDContexte ctx = WDContexteManager.openContexte(strings[5]);
		try {
			return new WDReel(RandomUtils.nextRandomDouble());
		} finally {ctx.release();}
	}

	public static WDEntier4 hasard(int max) {
		// The lower bound defaults to 1, so hasard(6) is the same as hasard(1, 6).
		return hasard(1, max);
	}

	public static WDEntier4 hasard(int min, int max) {
		WDContexte ctx = WDContexteManager.openContexte(strings[5]);
		try {
			return new WDEntier4(RandomUtils.nextRandomInt(min, max));
		} finally {ctx.release();}
	}

	public static final WDBuffer hexaVersBuffer(String data) {
		// Defaults to offset 1 and length 0, the same defaults bufferVersHexa(buffer) uses for the
		// reverse conversion.
		return hexaVersBuffer(data,1,0);
	}

	public static final WDBuffer hexaVersBuffer(String data,int offset) {
		return hexaVersBuffer(data,offset,0);
	}

	public static final WDBuffer hexaVersBuffer(String data,int offset,int length) {
		WDContexte ctx = WDContexteManager.openContexte(strings[12]);
		try {
			return WDObjectFactory.createBuffer(HexCodec.parseHexBytes(data, offset,length));
		} finally {ctx.release();}
	}
	
	public static WDBooleen pressePapierFormat(int iFormat) {
		WDContexte ctx = WDContexteManager.openContexte(strings[7]);
		try {
			// The result is true only when iFormat equals the single value from
			// ClipboardUtils.getTextState; no other format is checked.
			return new WDBooleen(iFormat == ClipboardUtils.getTextState());
		} finally {ctx.release();}
	}
	
	public static WDChaine pressePapier() {
		WDContexte ctx = WDContexteManager.openContexte(strings[17]);
		try {
			return new WDChaine(ClipboardUtils.getText());
		} finally {ctx.release();}
	}
	
	public static WDBooleen versPressePapier(WDObjet pstrText)
	{
		WDContexte ctx = WDContexteManager.openContexte(strings[14]);
		try {
			return new WDBooleen(ClipboardUtils.setText2(pstrText));
		} finally {ctx.release();}
	}

	public static WDObjet bufferVersReel(WDObjet pbuf)
	{
		// Defaults to offset 0 and a 4-byte length; readFloatOrDouble receives the length along
		// with the bytes.
		return bufferVersReel(pbuf,0,4);
	}
	
	public static WDObjet bufferVersReel(WDObjet pbuf,int extent)
	{
		return bufferVersReel(pbuf,extent,4);
	}
	
	public static WDObjet bufferVersReel(WDObjet pbuf,int extent,int length)
	{
		WDContexte ctx = WDContexteManager.openContexte(strings[8]);
		try {
			return new WDReel(ValueConverter.readFloatOrDouble(pbuf.getDonneeBinaire(),extent,length));
		} finally {ctx.release();}
	}
	
	public static WDObjet bufferVersEntier(WDObjet pbuf)
	{
		// Defaults to offset 0 and 4 bytes, yet the result is always a WDEntier8, because the full
		// form reads through readLittleEndianLong.
		return bufferVersEntier(pbuf,0,4);
	}

	public static WDObjet bufferVersEntier(WDObjet pbuf,int extent)
	{
		return bufferVersEntier(pbuf,extent,4);
	}
	
	public static WDObjet bufferVersEntier(WDObjet pbuf,int extent, int length)
	{
		WDContexte ctx = WDContexteManager.openContexte(strings[15]);
		try {
			return new WDEntier8(ValueConverter.readLittleEndianLong(pbuf.getDonneeBinaire(),extent, length));
		} finally {ctx.release();}
	}
	
	public static WDBooleen estPair(WDObjet nombre) {
		// Java's remainder keeps the sign of the dividend: -3 % 2 is -1, so testing against 0
		// keeps negative numbers correct here and in estImpair.
		return new WDBooleen(nombre.getInt() % 2 == 0);
	}
	
	public static WDBooleen estImpair(WDObjet nombre) {
		return new WDBooleen(nombre.getInt() % 2 != 0);
	}

	
	public static final WDChaine donneGUID() {
		return donneGUID(1);
	}
	
	public static final WDChaine donneGUID(int iSecondes) {
		return new WDChaine(RandomUtils.newGuid(iSecondes));
	}

	public static WDBooleen lanceAppliAssociee(String addressOrUrl)
	{
		WDContexte ctx = WDContexteManager.openContexte(strings[10]);
		try {
			IntentHelper.openPath(addressOrUrl);
			return new WDBooleen(true);
		} catch (WDException2 e) {
			WDErreurManager.signalContextError(ctx, e.getMessage(),e.getCode());
			return new WDBooleen(false);
		} finally {ctx.release();}
	}

	public static final WDObjet donneUUID256() {
		WDContexte ctx = WDContexteManager.openContexte(strings[6]);
		try {
			return WDUUID256.generate();
		} finally {ctx.release();}
	}

	public static final WDObjet donneUUID() {
		WDContexte ctx = WDContexteManager.openContexte(strings[9]);
		try {
			return WDUUID.generate();
		} finally {ctx.release();}
	}

	// Strings are stored XOR-masked with a five-character repeating key
	private static String decodeChars(char[] chars) {
		// Masks each character in place with a key chosen by its index modulo 5, so positions 0,
		// 5, 10 use the same key; the result is interned, so equal decoded strings share one
		// instance.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
			case 1:
				key = 111;
				break;
			case 2:
				key = 40;
				break;
			case 3:
				key = 84;
				break;
			default:
				key = 67;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] stringToChars(String value) {
		char[] chars = value.toCharArray();
		// A single-character input gets an extra XOR before decodeChars runs, so for that length
		// the character is masked twice; longer and empty inputs pass through unchanged.
		if (chars.length == 1) {
			chars[0] ^= 0x43;
		}
		return chars;
	}
	
}
