/*
 * Reads and writes NFC tags through Android's default NFC adapter. It models a tag's NDEF content
 * as a TagNFC that holds a list of typed records: text, URI, media, empty or unknown. The static
 * entry points first pass checkNfcAvailable, then run a read or write task against the current
 * activity and turn its failures into NfcException. TagNFC.fromTag turns a tag's NDEF message into
 * records through parseRecord, and writeToTag goes the other way through toNdefMessage, where each
 * record builds its own NdefRecord. Records and TagNFC are Parcelable, so each writeToParcel must
 * write fields in the order its Parcel constructor reads them back.
 */
package fr.pcsoft.wdjava.nfc;

import android.net.Uri;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.AsyncOperation;
import fr.pcsoft.wdjava.core.utils.LocaleCharsetMapper;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class WDNFCManager
{
  /**
   * State codes returned by getState: 1 when the adapter is enabled, 2 when it exists but is off,
   * -1 when no adapter can be obtained.
   */
  private static final int STATE_ERROR = -1;
  private static final int STATE_DISABLED = 2;
  public static final int DEFAULT_TIMEOUT = 350;
  private static final int STATE_ENABLED = 1;
  /**
   * Built at class load by passing each entry through encodeChars and then decodeString; the
   * entries serve as message keys for MessageFormatter, chosen by index at each throw site.
   */
  private static final String[] strings = new String[]{
    decodeString(encodeChars("")), 
    decodeString(encodeChars("")), 
    decodeString(encodeChars("")), 
    decodeString(encodeChars("")), 
    decodeString(encodeChars(""))
   };
  
  /**
   * A null default adapter is turned into an NfcException instead of being returned, so callers
   * can call isEnabled on the result without a null check.
   */
  static final NfcAdapter getNfcAdapter()
    throws NfcException
  {
    NfcAdapter _nfcadapter = NfcAdapter.getDefaultAdapter(ActivityProvider.getCurrentActivity());
    if (_nfcadapter != null)
      return _nfcadapter;
    throw new NfcException(MessageFormatter.getMessage(strings[2]));
  }
  
  /**
   * The exception from getNfcAdapter is caught here, so callers always get one of the three state
   * codes instead of an exception.
   */
  public static final int getState()
  {
    try
    {
      if (getNfcAdapter().isEnabled())
        return STATE_ENABLED;
      return STATE_DISABLED;
    } catch (NfcException _nfcexception) {}
    return STATE_ERROR;
  }
  
  /**
   * Shared precondition for runOnWindow, writeTag and readTag. The runtime block is tested first
   * (code -8), then the adapter lookup, which can throw without a code, then the enabled flag
   * (code -9).
   */
  protected static final void checkNfcAvailable()
    throws NfcException
  {
	if (ApplicationRuntime2.getInstance().isNfcBlocked())
    {
	  throw new NfcException(MessageFormatter.getMessage(strings[3]),-8);
    }
    if (!getNfcAdapter().isEnabled())
    {
	  throw new NfcException(MessageFormatter.getMessage(strings[4]),-9);
    } 
  }
  
  /**
   * Binds an NfcActivityListener to the current window and hands it the callback; NFC availability
   * is checked before the window is looked up.
   */
  public static final void runOnWindow(WDCallback2 _wdcallback2)
    throws NfcException
  {
    checkNfcAvailable();
    WDFenetre _wdfenetre = (WDFenetre)WDAppelContexte.getContexte().getCurrentWindow();
    // With no current window, an error is raised through WDErreurManager using the message keyed
    // by index 0.
    if (_wdfenetre == null)
    {
	  WDErreurManager.raiseError(MessageFormatter.getMessage(strings[0]));
    }
    new NfcActivityListener(_wdfenetre).activate(_wdcallback2);
  }
  
  /**
   * Runs the write task for the given tag on the current activity, with the boolean passed through
   * to the task.
   */
  public static final void writeTag(TagNFC _tagnfc, boolean bln)
    throws NfcException
  {
    checkNfcAvailable();
    AsyncOperation<Void> _writetagtask = new WriteTagTask(ActivityProvider.getCurrentActivity(), bln, _tagnfc);
    try
    {
      _writetagtask.execute(0, "", 0);
    } catch (Exception _e) {
      // An NfcException from the task is rethrown as is, so its specific error code reaches the
      // caller; any other exception becomes a generic NfcException carrying the original message.
      if (_e instanceof NfcException)
      {
        throw (NfcException)_e;
      }
      throw new NfcException(MessageFormatter.getMessage(strings[1]),_e.getMessage());
    } 
  }
  
  /**
   * Runs the read task and returns the tag it produced; every exception, NfcException included, is
   * rewrapped here, so task-specific error codes are not passed on.
   */
  public static final TagNFC readTag()
    throws NfcException
  {
    checkNfcAvailable();
    AsyncOperation<TagNFC> _readtagtask = new ReadTagTask(ActivityProvider.getCurrentActivity());
    try
    {
      _readtagtask.execute(0, "", 0);
      return _readtagtask.getResult();
    } catch (Exception _e) {
      throw new NfcException(MessageFormatter.getMessage(strings[1]),_e.getMessage());
    }
  }
  
  /**
   * XORs each char in place with one of five keys picked by position modulo 5, then interns the
   * result; for example, index 7 gives 7 % 5 = 2 and uses key 0x2F. The array passed in is
   * modified.
   */
  private static String decodeString(char[] cs)
  {
    int i = 0;
    for (int j = cs.length; j > i; i++)
    {
      char c = cs[i];
      
      switch (i % 5)
      {
      case 0:
        cs[i] = (char)(c ^ 0x27);
        break;
      case 1:
        cs[i] = (char)(c ^ 0x61);
        break;
      case 2:
        cs[i] = (char)(c ^ 0x2F);
        break;
      case 3:
        cs[i] = (char)(c ^ 0x6D);
        break;
      default:
        cs[i] = (char)(c ^ 0xa);
      }
    } 
    return (new String(cs)).intern();
  }
  
  /**
   * Only a one-character input is XORed, with 0x0A, before decodeString applies its own pass;
   * longer inputs come back as plain char arrays.
   */
  private static char[] encodeChars(String str)
  {
    char[] chars = str.toCharArray();
    if (chars.length == 1)
    {
      chars[0] ^= 0xa;
    } 
    return chars;
  }
  
  /**
   * Text record holding the text, its language locale and whether it is encoded as UTF-16. Only
   * text and locale go through a Parcel, so utf16 is false after unparceling.
   */
  public static class TagRecordText extends TagRecord
  {
    public static final Parcelable.Creator<TagRecordText> CREATOR = new TagRecordTextCreator();
    /**
     * Index 3 is the charset name used for UTF-16 text, index 4 the charset name for the other
     * encoding, and index 5 the charset name for the language code; indexes 0 to 2 are used only
     * by toString.
     */
    private static final String[] strings= new String[]{
      decodeString(encodeChars("")), 
      decodeString(encodeChars("")),
      decodeString(encodeChars("")),
      decodeString(encodeChars("")),
      decodeString(encodeChars("")),
      decodeString(encodeChars(""))      
    };
    private boolean utf16;
    private Locale locale;
    private String text;
    
    /**
     * Drops the text and locale references without restoring defaults, unlike reset; utf16 is left
     * as it was.
     */
    @Override
    public void clear()
    {
      this.text = null;
      this.locale = null;
    }
    
    /**
     * Reads text and then locale, the same order writeToParcel writes them.
     */
    TagRecordText(Parcel _parcel)
    {
      this.utf16 = false;
      this.text = _parcel.readString();
      this.locale = (Locale)_parcel.readSerializable();
    }
    
    /**
     * The default locale is derived from the application's current language through
     * LocaleCharsetMapper.
     */
    protected TagRecordText()
    {
      this.utf16 = false;
      this.locale = LocaleCharsetMapper.getLocale(LocaleCharsetMapper.getLocaleIndex(ApplicationRuntime2.getInstance().getCurrentLanguage(), -1), -1);
    }
    
    public final boolean isUtf16()
    {
      return this.utf16;
    }
    
    @Override
    public void writeToParcel(Parcel _parcel, int i)
    {
      _parcel.writeString(this.text);
      _parcel.writeSerializable(this.locale);
    }
    
    /**
     * Parses an NDEF text payload made of a status byte, the language code and then the text. An
     * empty array makes b[0] throw ArrayIndexOutOfBoundsException.
     */
    public TagRecordText(byte[] b)
    {
      this.utf16 = false;
      String s;
      // status byte: bit 7 selects the encoding, bits 0-5 hold the language code length
      if ((b[0] & 0x80) == 0)
      {
        s = strings[4];
      }
      else
      {
        s = strings[3];
      }
      // The UTF-16 flag is derived from which charset name was picked, so a record read back keeps
      // its encoding when it is written again.
      this.utf16 = s.equals(strings[3]);
      // Bit 6 is masked off together with bit 7, so only the low six bits give the language length
      // (0 to 63).
      int i = b[0] & 0x3f;
      // If the declared language length exceeds the bytes after the status byte, everything after
      // the status byte is taken as text and locale stays unset.
      if (i > b.length - 1)
      {
        byte[] _b = new byte[b.length - 1];
        System.arraycopy(b, 1, _b, 0, _b.length);
        this.text = ValueConverter.bytesToStringWithCharset(_b, s);
      }
      else
      {
        // Example: payload 0x02 'e' 'n' 'H' 'i' gives i = 2, locale "en" from bytes 1 and 2, and
        // text from the remaining 5 - 2 - 1 = 2 bytes.
        byte[] _b0 = new byte[i];
        System.arraycopy(b, 1, _b0, 0, i);
        this.locale = new Locale(ValueConverter.bytesToStringWithCharset(_b0, strings[5]));
        _b0 = new byte[b.length - i - 1];
        System.arraycopy(b, i + 1, _b0, 0, _b0.length);
        this.text = ValueConverter.bytesToStringWithCharset(_b0, s);
      }
    }
    
    /**
     * Text and locale are shared with the source, which is enough because both are immutable;
     * utf16 is reset to false rather than copied.
     */
    public TagRecordText(TagRecordText _tagrecordtext)
    {
      this.utf16 = false;
      this.text = _tagrecordtext.text;
      this.locale = _tagrecordtext.locale;
    }
    
    public Locale getLocale()
    {
      return this.locale;
    }
    
    @Override
    public String toString()
    {
      StringBuilder _stringbuilder = new StringBuilder();
      _stringbuilder.append(strings[2]);
      _stringbuilder.append(strings[1]);
      _stringbuilder.append(this.text);
      _stringbuilder.append(strings[0]);
      _stringbuilder.append(this.locale.getLanguage());
      _stringbuilder.append("");
      return _stringbuilder.toString();
    }
    
    @Override
    public RecordKind getType()
    {
      return RecordKind.TEXTE;
    }
    
    public final String getText()
    {
      return this.text;
    }
    
    /**
     * Unlike clear, this restores usable defaults: empty text, the locale for the current
     * language, and the non-UTF-16 encoding.
     */
    @Override
    protected void reset()
    {
      this.text = "";
      this.locale = LocaleCharsetMapper.getLocale(LocaleCharsetMapper.getLocaleIndex(ApplicationRuntime2.getInstance().getCurrentLanguage(), -1), -1);
      this.utf16 = false;
    }
    
    public final void setLocale(Locale _locale)
    {
      this.locale = _locale;
    }
    
    /**
     * Text and encoding are set together, so the encoding used on the next toNdefRecord always
     * matches the latest text.
     */
    public final void setText(String s, boolean bln)
    {
      this.text = s;
      this.utf16 = bln;
    }
    
    @Override
    protected TagRecord copyRecord()
    {
      return new TagRecordText(this);
    }
    
    /**
     * Builds the payload as status byte, language bytes, then text bytes. Example: language "fr"
     * (2 bytes) and 3 text bytes without UTF-16 give status 0x02 and a 6-byte payload.
     */
    @Override
    public NdefRecord toNdefRecord()
    {
      byte[] b = ValueConverter.encodeString(this.locale.getLanguage(), strings[5]);
      String s;
      if (this.utf16)
      {
        s = strings[3];
      }
      else
      {
        s = strings[4];
      }
      byte[] b0 = ValueConverter.encodeString(this.text, s);
      int i;
      if (this.utf16)
      {
        i = 0x80;
      }
      else
      {
        i = 0;
      }
      byte[] b1 = new byte[b.length + b0.length + 1];
      // The language length is added to the flag, not masked, so it must stay under 64 for the
      // parser's 0x3f mask to recover it.
      b1[0] = (byte)(i + b.length);
      System.arraycopy(b, 0, b1, 1, b.length);
      System.arraycopy(b0, 0, b1, 1 + b.length, b0.length);
      // TNF 1 is the well-known type; the record has an empty id.
      return new NdefRecord((short)1, NdefRecord.RTD_TEXT, new byte[0], b1);
    }
    
    /**
     * Same position-keyed XOR as the outer decodeString, with this class's own five keys (0x74,
     * 0x56, 0x64, 0x0F, 0x1F).
     */
    private static String decodeString(char[] cs)
    {
      int i = 0;
      for (int j = cs.length; j > i; i++)
      {
        char c = cs[i];
        
        switch (i % 5)
        {
        case 0:
          cs[i] = (char)(c ^ 0x74);
          break;
        case 1:
          cs[i] = (char)(c ^ 0x56);
          break;
        case 2:
          cs[i] = (char)(c ^ 0x64);
          break;
        case 3:
          cs[i] = (char)(c ^ 0xf);
          break;
        default:
          cs[i] = (char)(c ^ 0x1f);
        }
      } 
      return (new String(cs)).intern();
    }
    
    /**
     * A one-character input is pre-XORed with 0x1F; longer inputs pass through unchanged.
     */
    private static char[] encodeChars(String str)
    {
      char[] chars = str.toCharArray();
      if (chars.length == 1)
      {
        chars[0] ^= 0x1f;
      } 
      return chars;
    }
  }
  
  /**
   * URI record. It reads both well-known URI records, whose first payload byte is a prefix code,
   * and absolute URI records, whose URI is carried in the type field.
   */
  public static class TagRecordUri extends TagRecord
  {
	/**
	 * Index 0 is the charset name used for every URI-to-byte conversion and indexes 1 and 2 serve
	 * toString; every other index is a prefix entry addressed through prefixForCode and
	 * findPrefixCode.
	 */
	private static final String[] strings = new String[]{
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars(""))
    };
    /**
     * Static factory Android uses to rebuild TagRecordUri instances from a Parcel.
     */
    public static final Parcelable.Creator<TagRecordUri> CREATOR = new TagRecordUriCreator();
    private Uri uri;
    
    /**
     * Maps codes 1 to 35 to their prefix entries; code 0 and any other value, including negative
     * bytes, give an empty prefix, so the payload is used as is. Each code must return the same
     * entry that findPrefixCode tests for that code, or a written URI would read back differently.
     */
    private final String prefixForCode(byte b)
    {
      switch (b)
      {
        case 0:
          return "";
        case 1:
          return strings[18];
        case 2:
          return strings[23];
        case 3:
          return strings[36];
        case 4:
          return strings[26];
        case 5:
          return strings[29];
        case 6:
          return strings[4];
        case 7:
          return strings[30];
        case 8:
          return strings[21];
        case 9:
          return strings[7];
        case 10:
          return strings[13];
        case 11:
          return strings[9];
        case 12:
          return strings[16];
        case 13:
          return strings[24];
        case 14:
          return strings[25];
        case 15:
          return strings[28];
        case 16:
          return strings[20];
        case 17:
          return strings[37];
        case 18:
          return strings[3];
        case 19:
          return strings[34];
        case 20:
          return strings[32];
        case 21:
          return strings[6];
        case 22:
          return strings[5];
        case 23:
          return strings[10];
        case 24:
          return strings[33];
        case 25:
          return strings[14];
        case 26:
          return strings[15];
        case 27:
          return strings[17];
        case 28:
          return strings[19];
        case 29:
          return strings[22];
        case 30:
          return strings[35];
        case 31:
          return strings[8];
        case 32:
          return strings[12];
        case 33:
          return strings[27];
        case 34:
          return strings[11];
        case 35:
          return strings[31];
      }
      return "";
    }
    
    @Override
    public String toString()
    {
      StringBuilder _stringbuilder = new StringBuilder();
      _stringbuilder.append(strings[2]);
      _stringbuilder.append(strings[1]);
      _stringbuilder.append(this.uri != null ? this.uri.toString() : "");
      _stringbuilder.append("");
      return _stringbuilder.toString();
    }
    
    
    /**
     * A null uri is written as an empty string. When no prefix matches, an absolute URI record
     * (TNF 3) is built with the whole URI as its type and an empty payload.
     */
    @Override
    public NdefRecord toNdefRecord()
    {
      String string = "";
      if (this.uri != null)
      {
        string = this.uri.toString();
      }
      byte b = findPrefixCode(string);
      if (b == 0)
      {
        byte[] b0 = ValueConverter.encodeString(string, strings[0]);
        return new NdefRecord((short)3, b0, new byte[0], new byte[0]);
      }
      // The prefix is removed by its length rather than its text, because the match was made on a
      // lower-cased copy and the original case of the rest must be kept.
      int i = prefixForCode(b).length();
      if (string.length() > i)
      {
        string = string.substring(i);
      }
      byte[] b0 = ValueConverter.encodeString(string, strings[0]);
      // The payload is the prefix code byte followed by the rest of the URI; for a URI matching a
      // 4-character prefix with 6 more characters, that is 1 + 6 = 7 bytes.
      byte[] b_0 = new byte[b0.length + 1];
      b_0[0] = (byte)b;
      System.arraycopy(b0, 0, b_0, 1, b0.length);
      return new NdefRecord((short)1, android.nfc.NdefRecord.RTD_URI, new byte[0], b_0);
    }
    
    /**
     * Only the first 26 characters are lower-cased and compared, which is enough for the prefix
     * tests and avoids lower-casing a long URI. Entries are tried from code 1 upward and the first
     * match wins, so the order of the tests decides between entries that share a beginning.
     * Returns 0 when nothing matches.
     */
    private final byte findPrefixCode(String s)
    {
      Object obj = s;
      if (s.length() > 26)
      {
        obj = s.substring(0, 26);
      }
      String s0 = ((String)obj).toLowerCase();
      if (s0.startsWith(strings[18]))
      {
        return 1;
      }
      else if (s0.startsWith(strings[23]))
      {
        return 2;
      }
      else if (s0.startsWith(strings[36]))
      {
        return 3;
      }
      else if (s0.startsWith(strings[26]))
      {
        return 4;
      }
      else if (s0.startsWith(strings[29]))
      {
        return 5;
      }
      else if (s0.startsWith(strings[4]))
      {
        return 6;
      }
      else if (s0.startsWith(strings[30]))
      {
        return 7;
      }
      else if (s0.startsWith(strings[21]))
      {
        return 8;
      }
      else if (s0.startsWith(strings[7]))
      {
        return 9;
      }
      else if (s0.startsWith(strings[13]))
      {
        return 10;
      }
      else if (s0.startsWith(strings[9]))
      {
        return 11;
      }
      else if (s0.startsWith(strings[16]))
      {
        return 12;
      }
      else if (s0.startsWith(strings[24]))
      {
        return 13;
      }
      else if (s0.startsWith(strings[25]))
      {
        return 14;
      }
      else if (s0.startsWith(strings[28]))
      {
        return 15;
      }
      else if (s0.startsWith(strings[20]))
      {
        return 16;
      }
      else if (s0.startsWith(strings[37]))
      {
        return 17;
      }
      else if (s0.startsWith(strings[3]))
      {
        return 18;
      }
      else if (s0.startsWith(strings[34]))
      {
        return 19;
      }
      else if (s0.startsWith(strings[32]))
      {
        return 20;
      }
      else if (s0.startsWith(strings[6]))
      {
        return 21;
      }
      else if (s0.startsWith(strings[5]))
      {
        return 22;
      }
      else if (s0.startsWith(strings[10]))
      {
        return 23;
      }
      else if (s0.startsWith(strings[33]))
      {
        return 24;
      }
      else if (s0.startsWith(strings[14]))
      {
        return 25;
      }
      else if (s0.startsWith(strings[15]))
      {
        return 26;
      }
      else if (s0.startsWith(strings[17]))
      {
        return 27;
      }
      else if (s0.startsWith(strings[19]))
      {
        return 28;
      }
      else if (s0.startsWith(strings[22]))
      {
        return 29;
      }
      else if (s0.startsWith(strings[35]))
      {
        return 30;
      }
      else if (s0.startsWith(strings[8]))
      {
        return 31;
      }
      else if (s0.startsWith(strings[12]))
      {
        return 32;
      }
      else if (s0.startsWith(strings[27]))
      {
        return 33;
      }
      else if (s0.startsWith(strings[11]))
      {
        return 34;
      }
      else if (s0.startsWith(strings[31]))
      {
        return 35;
      }
      else
      {
        return 0;
      }
    }
    
    @Override
    public RecordKind getType()
    {
      return RecordKind.URI;
    }
    
    public final Uri getUri()
    {
      return this.uri;
    }
    
    /**
     * The Uri is read with this class's class loader so the Parcel can rebuild it.
     */
    TagRecordUri(Parcel _parcel)
    {
      this.uri = (Uri)_parcel.readParcelable(TagRecordUri.class.getClassLoader());
    }
    
    public final void setUri(Uri _uri)
    {
      this.uri = _uri;
    }
    
    protected TagRecordUri()
    {
      this.uri = null;
    }
    
    @Override
    public void writeToParcel(Parcel _parcel, int i)
    {
      _parcel.writeParcelable(this.uri, i);
    }
    
    /**
     * With flag true the bytes are the complete URI, as taken from the type field of an absolute
     * URI record; with flag false they are a well-known URI payload.
     */
    public TagRecordUri(byte[] b, boolean flag)
    {
      this.uri = null;
      if (flag)
      {
        this.uri = Uri.parse(ValueConverter.bytesToStringWithCharset(b, strings[0]));
        return;
      }
      else
      {
        // the first byte is an abbreviation code for the URI prefix
        byte[] b0 = ValueConverter.encodeString(prefixForCode(b[0]), strings[0]);
        // The result is the prefix bytes followed by every payload byte after the code; for
        // example, a 3-byte prefix and a 5-byte payload give 3 + 4 = 7 bytes.
        byte[] b_0 = new byte[b0.length + (b.length - 1)];
        System.arraycopy(b0, 0, b_0, 0, b0.length);
        System.arraycopy(b, 1, b_0, b0.length, b.length - 1);
        this.uri = Uri.parse(ValueConverter.bytesToStringWithCharset(b_0, strings[0]));
      }
    }
    
    /**
     * The Uri is shared with the source, which is enough because Uri instances are immutable.
     */
    public TagRecordUri(TagRecordUri _tagrecorduri)
    {
      this.uri = _tagrecorduri.uri;
    }

    @Override
    protected void reset()
    {
      this.uri = null;
    }
    
    @Override
    protected TagRecord copyRecord()
    {
      return new TagRecordUri(this);
    }
    
    @Override
    public void clear()
    {
      this.uri = null;
    }
    
    /**
     * Same position-keyed XOR scheme, with keys 0x1A, 0x0D, 0x3F, 0x06 and 0x22.
     */
    private static String decodeString(char[] cs)
    {
      int i = 0;
      for (int j = cs.length; j > i; i++)
      {
        char c = cs[i];
        
        switch (i % 5)
        {
        case 0:
          cs[i] = (char)(c ^ 0x1a);
          break;
        case 1:
          cs[i] = (char)(c ^ 0xd);
          break;
        case 2:
          cs[i] = (char)(c ^ 0x3f);
          break;
        case 3:
          cs[i] = (char)(c ^ 0x6);
          break;
        default:
          cs[i] = (char)(c ^ 0x22);
        }
      } 
      return (new String(cs)).intern();
    }
    
    private static char[] encodeChars(String str)
    {
      char[] chars = str.toCharArray();
      if (chars.length == 1)
      {
        chars[0] ^= 0x22;
      } 
      return chars;
    }
  }
  
  /**
   * MIME media record (TNF 2). The MIME type is stored as a string, converted to and from bytes
   * with the charset name at index 0, and the payload is kept as raw bytes.
   */
  public static class TagRecordMedia extends TagRecord
  {
	private static final String[] strings = new String[]{
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
    };
    public static final Parcelable.Creator<TagRecordMedia> CREATOR = new TagRecordMediaCreator();
    private String mimeType;
    private byte[] payload;
    
    /**
     * Reads mimeType and then payload, matching the order in writeToParcel.
     */
    TagRecordMedia(Parcel _parcel)
    {
      this.mimeType = "";
      this.payload = null;
      this.mimeType = _parcel.readString();
      this.payload = _parcel.createByteArray();
    }
    
    @Override
    public void clear()
    {
      this.mimeType = null;
      this.payload = null;
    }
    
    @Override
    public RecordKind getType()
    {
      return RecordKind.MEDIA;
    }
    
    @Override
    public void writeToParcel(Parcel _parcel, int i)
    {
      _parcel.writeString(this.mimeType);
      _parcel.writeByteArray(this.payload);
    }
    
    /**
     * The payload array is copied, so changing the bytes of one record never changes the other; a
     * null payload stays null.
     */
    public TagRecordMedia(TagRecordMedia tagrecordmedia)
    {
      this.mimeType = "";
      this.payload = null;
      this.mimeType = tagrecordmedia.mimeType;
      if (tagrecordmedia.payload != null)
      {
        this.payload = new byte[tagrecordmedia.payload.length];
        System.arraycopy(tagrecordmedia.payload, 0, this.payload, 0, this.payload.length);
      }
    }
    
    public final void setMimeType(String s)
    {
      this.mimeType = s;
    }
    
    /**
     * Stores the array reference as given, so later changes by the caller show up in the record.
     */
    public final void setPayload(byte[] b)
    {
      this.payload = b;
    }
    
    /**
     * Reports the payload length rather than its bytes, with 0 for a null payload.
     */
    @Override
    public String toString()
    {
      StringBuilder _stringbuilder = new StringBuilder();
      _stringbuilder.append(strings[1]);
      _stringbuilder.append(strings[3]);
      _stringbuilder.append(this.mimeType);
      _stringbuilder.append(strings[2]);
      _stringbuilder.append(this.payload != null ? this.payload.length : 0);
      _stringbuilder.append("");
      return _stringbuilder.toString();
    }
    
    protected TagRecordMedia()
    {
      this.mimeType = "";
      this.payload = null;
    }
    
    public byte[] getPayload()
    {
      return this.payload;
    }
    
    public final String getMimeType()
    {
      return this.mimeType;
    }
    
    @Override
    protected void reset()
    {
      this.mimeType = "";
      this.payload = null;
    }
    
    @Override
    protected TagRecord copyRecord()
    {
      return new TagRecordMedia(this);
    }
    
    /**
     * A null payload is written as an empty byte array; the record id is always empty.
     */
    @Override
    public NdefRecord toNdefRecord()
    {
      byte[] _b = ValueConverter.encodeString(this.mimeType, strings[0]);
      if (this.payload == null)
      {
        return new NdefRecord((short)2, _b, new byte[0], new byte[0]);
      }
      return new NdefRecord((short)2, _b, new byte[0], this.payload);
    }
    
    /**
     * Built from an NDEF record's type bytes (the MIME type) and payload; the payload array is
     * kept by reference.
     */
    public TagRecordMedia(byte[] _b, byte[] _b0)
    {
      this.mimeType = "";
      this.payload = null;
      this.mimeType = ValueConverter.bytesToStringWithCharset(_b, strings[0]);
      this.payload = _b0;
    }
    
    private static String decodeString(char[] cs)
    {
      int i = 0;
      for (int j = cs.length; j > i; i++)
      {
        char c = cs[i];
        
        switch (i % 5)
        {
        case 0:
          cs[i] = (char)(c ^ 0x5d);
          break;
        case 1:
          cs[i] = (char)(c ^ 0x5b);
          break;
        case 2:
          cs[i] = (char)(c ^ 0x69);
          break;
        case 3:
          cs[i] = (char)(c ^ 0x5);
          break;
        default:
          cs[i] = (char)(c ^ 0x7a);
        }
      } 
      return (new String(cs)).intern();
    }
    
    private static char[] encodeChars(String str)
    {
      char[] chars = str.toCharArray();
      if (chars.length == 1)
      {
        chars[0] ^= 0x7a;
      } 
      return chars;
    }
  }
  
  /**
   * Empty record (TNF 0), shared as the single EMPTY instance: copyRecord returns EMPTY itself and
   * nothing is written to a Parcel, because the record has no state.
   */
  public static class TagRecordVide extends TagRecord
  {
    public static final TagRecordVide EMPTY = new TagRecordVide();
    public static final Parcelable.Creator<TagRecordVide> CREATOR = new TagRecordVideCreator();
    private static final String text = decodeString(encodeChars(""));
    
    @Override
    public void clear()
    {
    }
    
    private TagRecordVide()
    {
    }
    
    @Override
    public RecordKind getType()
    {
      return RecordKind.VIDE;
    }
    
    @Override
    protected void reset()
    {
    }
    
    @Override
    protected TagRecord copyRecord()
    {
      return EMPTY;
    }
    
    /**
     * Type, id and payload are all the same zero-length array, which is what an empty-format NDEF
     * record carries.
     */
    @Override
    public NdefRecord toNdefRecord()
    {
      byte[] b = new byte[0];
      return new NdefRecord((short)0, b, b, b);
    }
    
    @Override
    public void writeToParcel(Parcel _parcel, int i)
    {
    }
    
    @Override
    public String toString()
    {
      return text;
    }
    
    /**
     * Same position-keyed XOR scheme, with keys 0x1A, 0x70, 0x5B, 0x1D and 0x14.
     */
    private static String decodeString(char[] cs)
    {
      int i = 0;
      for (int j = cs.length; j > i; i++)
      {
        char c = cs[i];
        
        switch (i % 5)
        {
        case 0:
          cs[i] = (char)(c ^ 0x1a);
          break;
        case 1:
          cs[i] = (char)(c ^ 0x70);
          break;
        case 2:
          cs[i] = (char)(c ^ 0x5b);
          break;
        case 3:
          cs[i] = (char)(c ^ 0x1d);
          break;
        default:
          cs[i] = (char)(c ^ 0x14);
        }
      } 
      return (new String(cs)).intern();
    }
    
    private static char[] encodeChars(String str)
    {
      char[] chars = str.toCharArray();
      if (chars.length == 1)
      {
        chars[0] ^= 0x14;
      } 
      return chars;
    }
  }
  
  public static class TagRecordInconnu extends TagRecord
  {
    
    public static final TagRecordInconnu UNKNOWN = new TagRecordInconnu();
    public static final Parcelable.Creator<TagRecordInconnu> CREATOR = new TagRecordInconnuCreator();
    private static final String text = decodeString(encodeChars(""));
    
    @Override
    public void clear()
    {
    }
    
    private TagRecordInconnu()
    {
    }
    
    @Override
    protected TagRecord copyRecord()
    {
      return UNKNOWN;
    }
    
    @Override
    public void writeToParcel(Parcel _parcel, int i)
    {
    }
    
    @Override
    public RecordKind getType()
    {
      return RecordKind.INCONNU;
    }
    
    @Override
    public NdefRecord toNdefRecord()
    {
      return null;
    }
    
    @Override
    public String toString()
    {
      return text;
    }
    
    @Override
    protected void reset()
    {
    }
    
    /**
     * Same position-keyed XOR scheme, with keys 0x05, 0x0A, 0x57, 0x34 and 0x1D.
     */
    private static String decodeString(char[] cs)
    {
      int i = 0;
      for (int j = cs.length; j > i; i++)
      {
        char c = cs[i];
        
        switch (i % 5)
        {
        case 0:
          cs[i] = (char)(c ^ 0x5);
          break;
        case 1:
          cs[i] = (char)(c ^ 0xa);
          break;
        case 2:
          cs[i] = (char)(c ^ 0x57);
          break;
        case 3:
          cs[i] = (char)(c ^ 0x34);
          break;
        default:
          cs[i] = (char)(c ^ 0x1d);
        }
      } 
      return (new String(cs)).intern();
    }
    
    private static char[] encodeChars(String str)
    {
      char[] chars = str.toCharArray();
      if (chars.length == 1)
      {
        chars[0] ^= 0x1d;
      }
      return chars;
    }
  }
  
  /**
   * Snapshot of one tag: its id, NDEF type, maximum NDEF size, read-only flag and the parsed
   * records. When writing, readOnly asks for the tag to be locked after the write.
   */
  public static class TagNFC implements Parcelable
  {
    public static final Creator<TagNFC> CREATOR = new TagNfcCreator();
    private byte[] tagId = null;
    private String techType = "";
    private int maxSize = 0;
    private boolean readOnly = false;
    /**
     * Stays null until a record is added, a copy is made or a Parcel is read; clear sets it back
     * to null, while reset only empties it.
     */
    List<TagRecord> records;
    private static final String[] strings = new String[]{
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),        
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
      };
    
    /**
     * Reads id, type, max size, the read-only flag as 1 or 0, and then the records, the same order
     * writeToParcel uses. The class loader lets readList rebuild each TagRecord subclass.
     */
    TagNFC(Parcel _parcel)
    {
      this.tagId = null;
      this.techType = "";
      this.maxSize = 0;
      this.readOnly = false;
      this.tagId = _parcel.createByteArray();
      this.techType = _parcel.readString();
      this.maxSize = _parcel.readInt();
      boolean flag;
      if (_parcel.readInt() == 1)
      {
        flag = true;
      }
      else
      {
        flag = false;
      }
      this.readOnly = flag;
      this.records = new LinkedList();
      _parcel.readList(this.records, TagNFC.class.getClassLoader());
    }
    
    public final byte[] getTagId()
    {
      return this.tagId;
    }
    
    public final String getTechType()
    {
      return this.techType;
    }
    
    public final int getMaxSize()
    {
      return this.maxSize;
    }
    
    public final void setReadOnly(boolean flag)
    {
      this.readOnly = flag;
    }
    
    /**
     * Clears every record and drops the list, and sets techType to null; maxSize and readOnly are
     * left unchanged.
     */
    public final void clear()
    {
      this.tagId = null;
      this.techType = null;
      if (this.records != null)
      {
        Iterator iterator = this.records.iterator();
        
        while (iterator.hasNext())
        {
          ((TagRecord)iterator.next()).clear();
        }
        this.records.clear();
        this.records = null;
      }
    }
    
    public final boolean isReadOnly()
    {
      return this.readOnly;
    }
    
    /**
     * Returns the tag to the state of a new TagNFC, but keeps an existing list object, now empty.
     */
    public final void reset()
    {
      this.tagId = null;
      this.techType = "";
      this.maxSize = 0;
      this.readOnly = false;
      if (this.records != null)
      {
        Iterator iterator = this.records.iterator();
        
        while (iterator.hasNext())
        {
          ((TagRecord)iterator.next()).clear();
        }
        this.records.clear();
      }
    }
    
    /**
     * A null source leaves the defaults. Records are duplicated through copyRecord, so singletons
     * stay shared, while the tagId array itself is shared with the source.
     */
    public TagNFC(TagNFC tagnfc)
    {
      this.tagId = null;
      this.techType = "";
      this.maxSize = 0;
      this.readOnly = false;
      if (tagnfc == null)
      {
        return;
      }
      this.tagId = tagnfc.tagId;
      this.techType = tagnfc.techType;
      this.maxSize = tagnfc.maxSize;
      this.readOnly = tagnfc.readOnly;
      if (tagnfc.records != null)
      {
        this.records = new LinkedList();
        Iterator iterator = tagnfc.records.iterator();
        
        while (iterator.hasNext())
        {
          this.records.add(((TagRecord)iterator.next()).copyRecord());
        }
      }
    }
    
     /**
      * Creates the list on first use, so a tag without NDEF records keeps records null.
      */
     private final void addRecord(NdefRecord _ndefrecord)
    {
      if (this.records == null)
      {
        this.records = new LinkedList();
      }
      this.records.add(parseRecord(_ndefrecord));
    }
    
    /**
     * Dispatches on the TNF. With TNF 1, only URI and text types are parsed; smart poster,
     * alternative carrier and other well-known types end up as UNKNOWN. TNF 3 takes the URI from
     * the type field, TNF 2 builds a media record, TNF 0 gives EMPTY, and TNF 4 or any other value
     * gives UNKNOWN.
     */
    public final TagRecord parseRecord(NdefRecord _ndefrecord)
    {
      if (_ndefrecord.getTnf() == 1)
      {
        if (Arrays.equals(_ndefrecord.getType(), NdefRecord.RTD_URI))
        {
          return new TagRecordUri(_ndefrecord.getPayload(), false);
        }
        else if (Arrays.equals(_ndefrecord.getType(), NdefRecord.RTD_TEXT))
        {
          return new TagRecordText(_ndefrecord.getPayload());
        }
        else if (Arrays.equals(_ndefrecord.getType(), NdefRecord.RTD_SMART_POSTER))
        {
        }
        else
        {
          Arrays.equals(_ndefrecord.getType(), NdefRecord.RTD_ALTERNATIVE_CARRIER);
        }
      }
      else if (_ndefrecord.getTnf() == 3)
      {
        return new TagRecordUri(_ndefrecord.getType(), true);
      }
      else if (_ndefrecord.getTnf() == 2)
      {
        return new TagRecordMedia(_ndefrecord.getType(), _ndefrecord.getPayload());
      }
      else if (_ndefrecord.getTnf() != 4)
      {
        if (_ndefrecord.getTnf() == 0)
        {
          return TagRecordVide.EMPTY;
        }
        else
        {
          return TagRecordInconnu.UNKNOWN;
        }
      }
      return TagRecordInconnu.UNKNOWN;
    }
    
    public List<TagRecord> getRecords()
    {
      return this.records;
    }
    
    @Override
    public int describeContents()
    {
    	return 0;
    }
    
    /**
     * Writes fields in the order the Parcel constructor reads them; the boolean goes out as an int
     * because it is read back with readInt.
     */
    @Override
    public void writeToParcel(Parcel _parcel, int i)
    {
    	  _parcel.writeByteArray(this.tagId);
          _parcel.writeString(this.techType);
          _parcel.writeInt(this.maxSize);
          _parcel.writeInt(this.readOnly?1:0);
          _parcel.writeList(this.records);
    }
    
    /**
     * Builds a TagNFC from a discovered tag. A tag without NDEF support comes back with only its
     * id set. Type, max size and writability are read from the Ndef object before connecting.
     */
    public static final TagNFC fromTag(Tag tag)
    throws NfcException
    {
      Object ndef =null;
      TagNFC tagNFC = new TagNFC();
      try
      {
        tagNFC.tagId = tag.getId();

        ndef = Ndef.get(tag);
        if (ndef != null)
        {
          Object msg;
          tagNFC.techType = ((Ndef)ndef).getType();
          tagNFC.maxSize = ((Ndef)ndef).getMaxSize();
          tagNFC.readOnly = !((Ndef)ndef).isWritable();
          // If connect throws NullPointerException, the message cached at discovery is used
          // anyway. Any other failure, such as an IOException from connect, reaches the outer
          // catch and becomes an NfcException with no error code.
          try
          {
            ((Ndef)ndef).connect();
            msg = ((Ndef)ndef).getCachedNdefMessage();
          }
          catch (NullPointerException e)
          {
            msg = ((Ndef)ndef).getCachedNdefMessage();
          }
          // A tag that holds no NDEF message yields no records, and records stays null.
          if (msg != null)
          {
            NdefRecord[] records = ((NdefMessage)msg).getRecords();
            int i = 0;
            for (int j = records.length; i < j; i++)
            {
              tagNFC.addRecord(records[i]);
            }
          }
        }
      }
      catch (Exception exception)
      {
        throw new NfcException(exception.getMessage());
      }
      finally
      {
        // The connection is closed only if it was opened, and a failure to close is ignored so it
        // cannot hide the result or the earlier exception.
        try 
        {
          if ((ndef != null) && (((Ndef)ndef).isConnected()))
          {
            ((Ndef)ndef).close();
          }
        }
        catch (IOException e) {}
      }
      return tagNFC;
    }
    
    public TagNFC()
    {
      this.tagId = null;
      this.techType = "";
      this.maxSize = 0;
      this.readOnly = false;
    }
    
    /**
     * A one-character input is pre-XORed with 0x0F; longer inputs pass through unchanged.
     */
    private static char[] encodeChars(String str)
    {
      char[] chars = str.toCharArray();
      if (chars.length == 1)
      {
        chars[0] ^= 0xf;
      }
      return chars;
    }
    
    /**
     * Lists the tag attributes and then each record's own toString, each record preceded by the
     * entry at index 0.
     */
    @Override
    public String toString()
    {
      StringBuilder _stringbuilder = new StringBuilder();
      
      _stringbuilder.append(strings[5]);
      _stringbuilder.append(this.techType);
      _stringbuilder.append(strings[4]);
      _stringbuilder.append(this.maxSize);
      _stringbuilder.append(strings[2]);
      _stringbuilder.append(this.readOnly ? strings[1] : strings[3]);
      _stringbuilder.append("");
      if (this.records != null)
      {
        Iterator<TagRecord> iterator = this.records.iterator();
        
        while (iterator.hasNext())
        {
          TagRecord tagrecord = iterator.next();
          _stringbuilder.append(strings[0]);
          _stringbuilder.append(tagrecord.toString());
        }
      }
      return _stringbuilder.toString();
    }
    
    /**
     * Same position-keyed XOR scheme, with keys 0x56, 0x11, 0x31, 0x60 and 0x0F.
     */
    private static String decodeString(char[] cs)
    {
      int i = 0;
      for (int j = cs.length; j > i; i++)
      {
       
        char c = cs[i];
        
        switch (i % 5)
        {
        case 0:
          cs[i] = (char)(c ^ 0x56);
          break;
        case 1:
          cs[i] = (char)(c ^ 0x11);
          break;
        case 2:
          cs[i] = (char)(c ^ 0x31);
          break;
        case 3:
          cs[i] = (char)(c ^ 0x60);
          break;
        default:
          cs[i] = (char)(c ^ 0xf);
        }
      }
      return (new String(cs)).intern();
    }
    
    /**
     * Writes this tag's records to a physical tag. Error codes: -7 when the tag is neither NDEF
     * nor formattable, -2 not writable, -3 too large, -6 cannot be made read-only, -4
     * FormatException, -5 tag lost, -1 any other I/O error.
     */
    public final void writeToTag(Tag tag)
    throws NfcException
    {
      Object _ndef = null;
      Object _formatable = null;
      NdefMessage rec = toNdefMessage();
      // The size of the serialized message is what getMaxSize is compared against; for example, a
      // 200-byte message on a tag reporting 137 fails with code -3.
      int i = rec.toByteArray().length;
      try
      {
        _ndef = Ndef.get(tag);
        // A tag without NDEF support is formatted with the message in a single step, and is locked
        // in the same step when readOnly is set; the size check below is not applied on this path.
        if (_ndef == null)
        {
          // tag not yet NDEF formatted: format it with the message
          _formatable = NdefFormatable.get(tag);
          if (_formatable == null)
          {
            throw new NfcException(MessageFormatter.getMessage(strings[8]),-7);
          }
          NdefFormatable _ndefformatable = (NdefFormatable)_formatable;
          _ndefformatable.connect();
          if (this.readOnly)
          {
            _ndefformatable.formatReadOnly(rec);
          }
          else
          {
            _ndefformatable.format(rec);
          }
          _ndefformatable.close();
          return;
        }

        Ndef _ndef1 = (Ndef)_ndef;
        _ndef1.connect();
        if (!_ndef1.isWritable())
        {
          throw new NfcException(MessageFormatter.getMessage(strings[12]),-2);
        }
        if (i > _ndef1.getMaxSize())
        {
          throw new NfcException(MessageFormatter.getMessage(strings[9], String.valueOf(i),
        		  String.valueOf(_ndef1.getMaxSize())),-3);
        }
        // Checked before writing, so a tag that cannot be locked is rejected with code -6 instead
        // of being left written but still writable.
        if (this.readOnly)
        {
          if (!_ndef1.canMakeReadOnly())
          {
            throw new NfcException(MessageFormatter.getMessage(strings[6]),-6);
          }
        }
        _ndef1.writeNdefMessage(rec);
        if (this.readOnly)
        {
          _ndef1.makeReadOnly();
        }
        return;
      }
      catch (FormatException formatexception)
      {
    	  throw new NfcException(MessageFormatter.getMessage(strings[10]),formatexception.getMessage(),-4);
      }
      catch (TagLostException taglostexception)
      {
    	  throw new NfcException(MessageFormatter.getMessage(strings[11]),taglostexception.getMessage(),-5);
      }
      catch (IOException ioexception)
      {
    	  throw new NfcException(MessageFormatter.getMessage(strings[7]),ioexception.getMessage(),-1);
      }
      finally
      {
    	  // Both connections are closed separately, and close failures are ignored, so one failure
    	  // cannot stop the other close or replace the error being thrown.
    	  try
          {
    		  if (_ndef != null)
    		  ((Ndef)_ndef).close();
    	   }catch (IOException ioexception1){}
          try
          {
    		  if (_formatable != null)
    		  ((NdefFormatable)_formatable).close();
    	   }catch (IOException ioexception1){}
      }
    }
    
    /**
     * Converts the records into an NDEF message; with no records at all, a single empty record is
     * used, since an NDEF message cannot be built from zero records.
     */
    public final NdefMessage toNdefMessage()
    {
      NdefRecord[] _ndefrecord;
      if ((this.records == null) || (this.records.isEmpty()))
      {
        _ndefrecord = new NdefRecord[]
        {
          TagRecordVide.EMPTY.toNdefRecord()
        };
      }
      else
      {
        _ndefrecord = new NdefRecord[this.records.size()];
        int i = 0;
        Iterator<TagRecord> iterator = this.records.iterator();
   
        // records without an NDEF form are skipped
        while (iterator.hasNext())
        {
          TagRecord tagrecord = iterator.next();
          NdefRecord ndefrecord = tagrecord.toNdefRecord();
          if (ndefrecord != null)
          {
            _ndefrecord[i] = ndefrecord;
            i++;
          }
        }
        // The array is trimmed when some records were left out; for example, three records with
        // one UNKNOWN fill two slots and are copied into a 2-element array.
        if (i < _ndefrecord.length)
        {
          NdefRecord[] _ndefrecords = new NdefRecord[i];
          System.arraycopy(_ndefrecord, 0, _ndefrecords, 0, _ndefrecords.length);
          _ndefrecord = _ndefrecords;
        }
      }
      return new NdefMessage(_ndefrecord);
    }
    
  }
}
