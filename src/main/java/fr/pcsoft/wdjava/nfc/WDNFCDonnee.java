/*
 * Wraps one NFC record (a TagRecord) as a scriptable object with type, MIME type, language and
 * content properties. The record is created on demand, or replaced by setType when the requested
 * kind differs. Until a matching MEDIA or TEXTE record exists, a MIME type or language set by the
 * program waits in the texte and langue fields, and setType moves it into the new record. Reads
 * and writes go through getProp, setProp, setPropInt and setPropString to private accessors. These
 * consult the record when its kind matches and the pending fields otherwise. setValeur and
 * getClone take the other record through copyRecord.
 */
package fr.pcsoft.wdjava.nfc;

import android.net.Uri;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.LocaleCharsetMapper;

@WDComponentName(name="nfcDonnée")
public class WDNFCDonnee
extends WDObjectBase
{

  /**
   * Integer codes used by the type property; setType maps them to RecordKind values and
   * getRecordTypeCode maps them back.
   */
  public static final int TYPE_VIDE  = 1;
  public static final int TYPE_TEXTE = 2;
  public static final int TYPE_URI   = 3;
  public static final int TYPE_MEDIA = 4;
  /**
   * Any code outside 1 to 4 selects RecordKind.INCONNU in setType, yet getRecordTypeCode reports
   * such a record, or a missing one, as TYPE_VIDE (1).
   */
  public static final int TYPE_INCONNU = 0;
  
  private static final int DEFAULT_TYPE = TYPE_INCONNU;

  private static final String[] INFO;
  
  static
  {
    INFO = new String[]
    {
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
    };
  }

  /**
   * Null until a type is chosen, content is read or a record is passed to the constructor;
   * getEnregistrement builds a VIDE record when it is needed.
   */
  private TagRecord enregistrement = null;
  /**
   * Pending MIME type, used only while the record is not MEDIA; setType moves it into a new MEDIA
   * record and then clears it.
   */
  private String texte=null;
  /**
   * Pending language id, used only while the record is not TEXTE; setType skips the value 0.
   */
  private int langue = 0;//0=par défaut

  public WDNFCDonnee()
  {
    super();
  }

  public WDNFCDonnee(TagRecord p_element)
  {
    enregistrement = p_element;
  }

  @Override
  public void razVariable()
  {
    // Keeps the existing record object and resets it in place, whereas release drops it.
    if (enregistrement!=null)
    {
      enregistrement.reset();
    }
    texte=null;
    langue = 0;
  }

  @Override
  public void release()
  {
    if (enregistrement!=null)
    {
      enregistrement.release();
      enregistrement = null;
    }
    texte = null;
  }

  @Override
  public void setValeur(WDObjet p_valeur)
  {
    // From another WDNFCDonnee only the record is taken, as the result of copyRecord or null; the
    // pending MIME type and language are left as they are. Other values go to the base class.
    WDNFCDonnee t_enreg = p_valeur.checkType(WDNFCDonnee.class);
    if (t_enreg != null)
    {
      enregistrement = (t_enreg.enregistrement != null) ? t_enreg.enregistrement.copyRecord() : null;
    }
    else
    {
      super.setValeur(p_valeur);
    }
  }

  @Override
  public WDObjet getValeur()
  {
    // The object cannot be read as a plain value: an error naming the type is signalled and null
    // is returned.
    WDErreurManager.signalerErreur(MessageFormatter.formatMessage(INFO[3],getNomType()));
    return null;
  }


  @Override
  protected int getIdType()
  {
    return 2023;
  }

  @Override
  public boolean isEvaluable()
  {
    return false;
  }


  final TagRecord getEnregistrement()
  {
    if (enregistrement==null)
    {
      enregistrement = TagRecord.fromType(RecordKind.VIDE);
    }
    return enregistrement;
  }

  private void setType(int p_newType)
  {
    RecordKind t_typeSelect;
    switch (p_newType)
    {
      case TYPE_URI:
        t_typeSelect = RecordKind.URI;
        break;

      case TYPE_TEXTE:
        t_typeSelect = RecordKind.TEXTE;
        break;

      case TYPE_VIDE:
        t_typeSelect = RecordKind.VIDE;
        break;

      case TYPE_MEDIA:
        t_typeSelect = RecordKind.MEDIA;
        break;

      default:
        t_typeSelect = RecordKind.INCONNU;
        break;
    }
    // The record is rebuilt only when the kind changes, so setting the same type again keeps the
    // current record and its content. Example: TYPE_MEDIA on a TEXTE record creates a new MEDIA
    // record and the text is lost.
    if (enregistrement == null || enregistrement.getType() != t_typeSelect)
    {
      enregistrement = TagRecord.fromType(t_typeSelect);

      // Report du type MIME ou de la langue mémorisés avant le choix du type
      if (t_typeSelect == RecordKind.MEDIA && texte != null)
      {
        ((WDNFCManager.TagRecordMedia) enregistrement).setMimeType(texte);
        // Cleared because the MIME type now lives in the record, where getTypeMime reads it.
        texte = null;
      }

      if (t_typeSelect == RecordKind.TEXTE && langue != 0)
      {
        ((WDNFCManager.TagRecordText) enregistrement).setLocale(LocaleCharsetMapper.getLocale(langue, -1));
      }
    }
  }


  private int getRecordTypeCode()
  {
    int t_type = TYPE_VIDE;
    if (enregistrement!=null)
    {
      switch (enregistrement.getType())
      {
        case TEXTE:
          t_type = TYPE_TEXTE;
          break;

        case URI:
          t_type = TYPE_URI;
          break;

        case MEDIA:
          t_type = TYPE_MEDIA;
          break;

        default:
          break;
      }
    }
    return t_type;
  }

  /**
   * Integer writes of the type and language properties take this path; any other property goes to
   * the base class.
   */
  @Override
  protected void setPropInt(EWDPropriete p_propriete, int p_valeur)
  {
    switch (p_propriete)
    {
      case PROP_TYPE:
        setType(p_valeur);
        break;

      case PROP_LANGUE:
        setLangue(p_valeur);
        break;

      default:
        super.setPropInt(p_propriete,p_valeur);
        break;
    }
  }

  private final int getLangue()
  {
    // For a TEXTE record the id is derived from the record's locale through LocaleCharsetMapper;
    // otherwise the pending id is returned, 0 if none was set.
    if (enregistrement != null && enregistrement.getType() == RecordKind.TEXTE)
    {
      return LocaleCharsetMapper.getLocaleId(((WDNFCManager.TagRecordText) enregistrement).getLocale());
    }
    return langue;
  }


  private final void setLangue(int p_int)
  {
    // A TEXTE record takes the language at once as a locale; any other state keeps the id for
    // setType to apply when a TEXTE record is created.
    if (enregistrement != null && enregistrement.getType() == RecordKind.TEXTE)
    {
      ((WDNFCManager.TagRecordText) enregistrement).setLocale(LocaleCharsetMapper.getLocale(p_int, -1));
    }
    else
    {
      langue = p_int;
    }
  }

  private final String getTypeMime()
  {
    if (enregistrement != null && enregistrement.getType() == RecordKind.MEDIA)
    {
      return ((WDNFCManager.TagRecordMedia) enregistrement).getMimeType();
    }
    // Gives an empty string rather than null when no MIME type is pending.
    return (texte == null) ? "" : texte;
  }

  private final void setTypeMime(String p_typeMime)
  {
    if (enregistrement != null && enregistrement.getType() == RecordKind.MEDIA)
    {
      ((WDNFCManager.TagRecordMedia) enregistrement).setMimeType(p_typeMime);
    }
    else
    {
      texte = p_typeMime;
    }
  }

  @Override
  protected void setPropString(EWDPropriete p_propriete, String p_valeur)
  {
    switch (p_propriete)
    {
      case PROP_TYPEMIME:
        setTypeMime(p_valeur);
        break;

      default:
        super.setPropString(p_propriete, p_valeur);
        break;
    }
  }

  @Override
  public WDObjet getContenu()
  {
    // Goes through getEnregistrement, so reading the content of a fresh object creates a VIDE
    // record and returns an empty WDChaine.
    switch (getEnregistrement().getType())
    {
      case MEDIA:
        return new WDBuffer(((WDNFCManager.TagRecordMedia) enregistrement).getPayload());
      case URI:
        Uri t_uri = ((WDNFCManager.TagRecordUri) enregistrement).getUri();
        // A record without a URI yields an empty string.
        return new WDChaineA((t_uri!=null)?t_uri.toString():"");
      case VIDE:
        return new WDChaine();
      case TEXTE:// On respecte le charset du texte
        // The string class follows the record's isUtf16 flag, which setContenu sets from the
        // written value's isUnicode.
        if (((WDNFCManager.TagRecordText) enregistrement).isUtf16())
        {
          return new WDChaineU(((WDNFCManager.TagRecordText) enregistrement).getText());
        }
        return new  WDChaineA(((WDNFCManager.TagRecordText) enregistrement).getText());
    }
    // Reached for INCONNU records, which the switch does not list.
    return new WDChaine();
  }

  @Override
  public WDObjet getProp(EWDPropriete p_propriete)
  {
    switch (p_propriete)
    {
      case PROP_CONTENU:
        // Renvoie le contenu brut
        return getContenu();

      case PROP_LANGUE:
        return new WDEntier4(getLangue());

      case PROP_TYPE:
        return new WDEntier4(getRecordTypeCode());

      case PROP_TYPEMIME:
        return new WDChaine(getTypeMime());

      default:
        // On appelle la méthode parent.
        return super.getProp(p_propriete);
    }
  }

  @Override
  public void setContenu(WDObjet p_contenu)
  {
    if (enregistrement == null || enregistrement.getType() == RecordKind.INCONNU)
    {
      // Pas d'enregistrement ou type non géré
      WDErreurManager.signalerErreur(MessageFormatter.formatMessage(INFO[1]));
    }

    // TEXTE stores the string with the value's own isUnicode flag, MEDIA takes its binary data and
    // URI parses its string with Uri.parse; a VIDE record cannot hold content and signals an
    // error.
    switch (enregistrement.getType())
    {
      case TEXTE:
        ((WDNFCManager.TagRecordText) enregistrement).setText(p_contenu.getString(), p_contenu.isUnicode());
        break;
      case MEDIA:
        ((WDNFCManager.TagRecordMedia) enregistrement).setPayload(p_contenu.getDonneeBinaire());
        break;
      case URI:
        ((WDNFCManager.TagRecordUri) enregistrement).setUri(Uri.parse(p_contenu.getString()));
        break;
      case VIDE:
        WDErreurManager.signalerErreur(MessageFormatter.formatMessage(INFO[2]));
        break;
    }
  }

  @Override
  public void setProp(EWDPropriete p_propriete, WDObjet p_valeur)
  {
    // Generic writes convert the value with getInt, getString or getBoolean-free accessors before
    // reaching the same private setters that setPropInt and setPropString use.
    switch (p_propriete)
    {
      case PROP_CONTENU:
        setContenu(p_valeur);
        break;

      case PROP_LANGUE:
        setLangue(p_valeur.getInt());
        break;

      case PROP_TYPE:
        setType(p_valeur.getInt());
        break;

      case PROP_TYPEMIME:
        setTypeMime(p_valeur.getString());
        break;

      default:
        super.setProp(p_propriete,p_valeur);
        break;
    }
  }

  
  @Override
  public String getNomType()
  {
    return MessageFormatter.getMessage(INFO[0]);
  }
  
  @Override
  public EWDPropriete[] getListeProprietes()
  {
    return PROPERTIES;
  }

  @Override
  public WDObjet getClone()
  {
    WDNFCDonnee p_clone = (WDNFCDonnee) super.getClone();
    // The clone's record is set to this one's copyRecord result, or null when there is none.
    p_clone.enregistrement = (enregistrement!=null)?enregistrement.copyRecord():null;
    return p_clone;
  }

  // Déchiffrement des chaînes de INFO
  private static String decode(char[] p_chars)
  {
    int t_longueur = p_chars.length;
    for (int t_i = 0; t_longueur > t_i; t_i++)
    {
      char t_c = p_chars[t_i];
      int t_rang = t_i % 5;
      // Same five-position XOR scheme as the receiver's decoder, with this class's own keys; the
      // result is interned.
      p_chars[t_i] = (char) (t_c ^ (t_rang != 0 ? t_rang != 1 ? t_rang != 2 ? t_rang != 3 ? 71 : 87 : 5 : 106 : 7));
    }
    return new String(p_chars).intern();
  }

  private static char[] prepare(String p_texte)
  {
    char[] t_chars = p_texte.toCharArray();
    // One-character inputs are first XORed with the position-0 key (0x47 = 71), so they decode to
    // themselves.
    if (t_chars.length == 1)
    {
      t_chars[0] ^= 0x47;
    }
    return t_chars;
  }

  /**
   * Order in which getListeProprietes reports the properties.
   */
  public static final EWDPropriete[] PROPERTIES =
  {
    EWDPropriete.PROP_TYPE,
    EWDPropriete.PROP_TYPEMIME,
    EWDPropriete.PROP_LANGUE,
    EWDPropriete.PROP_CONTENU,
  };

  public static final ObjectCreator<WDNFCDonnee> CREATOR = new NfcDonneeAllocator();
}
