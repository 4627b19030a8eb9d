/*
 * Exposes an NFC tag (WDNFCManager.TagNFC) as a scriptable object. Its type, maximum size,
 * identifier and read-only flag are read from the wrapped tag, and its data property is a
 * TagDataCollection built around this object on first access. Only the read-only flag can be
 * written; writing the other listed properties signals an error. Both constructors install a tag,
 * creating an empty one for null, and release clears and drops the tag and the collection.
 */
package fr.pcsoft.wdjava.nfc;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;

@WDComponentName(name="nfcTag")
public class WDNFCTag
extends WDObjectBase
{

  /**
   * Codes returned by the type property: getTagTypeCode gives one by matching the tag's technology
   * string against INFO entries, and TYPE_NON_RECONNU when nothing matches or there is no tag.
   */
  private static final int TYPE_NON_RECONNU = 0;
  private static final int TYPE_TECHNO_1    = 1;
  private static final int TYPE_TECHNO_2    = 2;
  private static final int TYPE_TECHNO_3    = 3;
  private static final int TYPE_TECHNO_4    = 4;
  private static final int TYPE_TECHNO_5    = 5;

  private static final String[] INFO;
  
  static
  {
    INFO = new String[]
    {
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
    };
  }

  /**
   * Package code reads this field directly; razVariable resets the tag in place while setValeur
   * and getClone replace it.
   */
  WDNFCManager.TagNFC tagNfc = null;
  /**
   * Built by getDonneeObject on the first read of the data property and reused after that; it is
   * given this tag object.
   */
  private TagDataCollection objetTag = null;

  public WDNFCTag()
  {
    // Passing null makes the other constructor create an empty TagNFC.
    this(null);
  }

  @Override
  public void razVariable()
  {
    // Resets the tag in place; the cached data collection and the received flag are kept.
    if (tagNfc!=null)
    {
      tagNfc.reset();
    }
  }

  @Override
  public void setValeur(WDObjet p_objet)
  {
    // From another WDNFCTag only the tag is taken, as a new TagNFC built from it, or null; the
    // data collection and received flag are left unchanged.
    WDNFCTag t_autreTag = p_objet.checkType(WDNFCTag.class);
    if (t_autreTag!=null)
    {
      // affecte uniquement le contenu
      tagNfc = (t_autreTag.tagNfc!=null)?new WDNFCManager.TagNFC(t_autreTag.tagNfc):null;
    }
    else
    {
      // défaut
      super.setValeur(p_objet);
    }
  }

  @Override
  public WDObjet getValeur()
  {
    // The tag cannot be read as a plain value: an error naming the type is signalled and null is
    // returned.
    WDErreurManager.signalerErreur(MessageFormatter.formatMessage(INFO[0],getNomType()));
    return null;
  }

  
  @Override
  public WDObjet getClone()
  {
    WDNFCTag p_clone = (WDNFCTag)super.getClone();
    // The clone gets a new TagNFC built from this tag instead of sharing the same instance.
    p_clone.tagNfc = new WDNFCManager.TagNFC(tagNfc);
    return p_clone;
  }

  @Override
  protected int getIdType()
  {
    return 2022;
  }

  @Override
  public boolean isEvaluable()
  {
    return false;
  }  
  
  
  
  public WDNFCTag(WDNFCManager.TagNFC p_tag)
  {
    tagNfc = (p_tag!=null)?p_tag:new WDNFCManager.TagNFC();
  }

  private int getTagTypeCode()
  {
    int t_type = TYPE_NON_RECONNU;
    if (tagNfc!=null)
    {
      String t_techno = tagNfc.getTechType();
      // getTechType must return a non-null string here. The INFO indices do not follow the codes:
      // code 2 matches INFO[3], code 3 INFO[5], code 4 INFO[4] and code 5 INFO[2], so any change
      // to INFO must keep this mapping.
      if (t_techno.equals(INFO[1]))
      {
        t_type = TYPE_TECHNO_1;
      }
      else
      {
        if (t_techno.equals(INFO[3]))
        {
          t_type = TYPE_TECHNO_2;
        }
        else
        {
          if (t_techno.equals(INFO[5]))
          {
            t_type = TYPE_TECHNO_3;
          }
          else
          {
            if (t_techno.equals(INFO[4]))
            {
              t_type = TYPE_TECHNO_4;
            }
            else
            {
              if (t_techno.equals(INFO[2]))
              {
                t_type = TYPE_TECHNO_5;
              }
            }
          }
        }

      }
    }
    return t_type;
  }

  @Override
  public WDObjet getProp(EWDPropriete p_propriete)
  {
    switch (p_propriete)
    {
      case PROP_TYPE:
        return new WDEntier4(getTagTypeCode());

      case PROP_TAILLEMAX:
        return new WDEntier4(getTailleMax());

      case PROP_DONNEE:
        return getDonneeObject();

      case PROP_IDENTIFIANT:
        // The identifier bytes are wrapped in a buffer object through WDObjectFactory.
        return WDObjectFactory.createBuffer(getIdBytes());

      case PROP_LECTURESEULE:
        return new WDBooleen(isLectureSeule());

      default:
        return super.getProp(p_propriete);
    }
  }

  private final int getTailleMax()
  {
    // Without a tag the maximum size is 0.
    return (tagNfc!=null)?tagNfc.getMaxSize():0;
  }

  private byte[] getIdBytes()
  {
    return tagNfc.getTagId();
  }

  private final WDObjet getDonneeObject()
  {
    if(objetTag==null)
    {
      objetTag = new TagDataCollection(this);
    }
    return objetTag;
  }

  public final WDNFCManager.TagNFC getTagNfc()
  {
    return tagNfc;
  }

  @Override
  public void setProp(EWDPropriete p_propriete, boolean p_value)
  {
    // Boolean writes of the read-only flag arrive here directly, whereas the WDObjet overload
    // converts the value with getBoolean first.
    switch (p_propriete)
    {
      case PROP_LECTURESEULE:
        setLectureSeule(p_value);
        break;

      default:
        super.setProp(p_propriete,p_value);
        break;
    }
  }

  @Override
  public void setProp(EWDPropriete p_propriete, WDObjet p_valeur)
  {
    switch (p_propriete)
    {
      case PROP_TYPE:
      case PROP_TAILLEMAX:
      case PROP_DONNEE:
      case PROP_IDENTIFIANT:
        // Type, maximum size, data and identifier are read-only: writing one signals an error
        // naming the property and changes nothing.
        WDErreurManager.signalerErreur(MessageFormatter.formatMessage(INFO[6],p_propriete.getNom()));
        break;

      case PROP_LECTURESEULE:
        setLectureSeule(p_valeur.getBoolean());
        break;

      default:
        super.setProp(p_propriete,p_valeur);
        break;
    }
  }

  public final boolean isLectureSeule()
  {
    // Without a tag, for instance after release, the object reports false.
    return (tagNfc!=null)?tagNfc.isReadOnly():false;
  }

  public final void setLectureSeule(boolean p_lectureSeule)
  {
    // Ignored when there is no tag.
    if (tagNfc!=null)
    {
      tagNfc.setReadOnly(p_lectureSeule);
    }
  }

  @Override
  public void release()
  {
    // Afterwards getTagNfc returns null and the next read of the data property builds a fresh
    // collection.
    if (tagNfc!=null)
    {
      tagNfc.clear();
      tagNfc=null;
    }
    if (objetTag!=null)
    {
      objetTag.release();
      objetTag=null;
    }
  }

  
  @Override
  public String getNomType()
  {
    return MessageFormatter.getMessage(INFO[7]);
  }
  
  @Override
  public EWDPropriete[] getListeProprietes()
  {
    return PROPERTIES;
  }

  // Déchiffrement des chaînes de INFO
  private static String decode(char[] p_chars)
  {
    int t_longueur = p_chars.length;
    for (int t_i = 0; t_longueur > t_i; t_i++)
    {
      char t_c = p_chars[t_i];
      int t_rang = t_i % 5;
      // Same five-position XOR scheme as the other decoders here, with this class's own keys; the
      // result is interned.
      p_chars[t_i] = (char) (t_c ^ (t_rang != 0 ? t_rang != 1 ? t_rang != 2 ? t_rang != 3 ? 56 : 114 : 67 : 18 : 122));
    }
    return new String(p_chars).intern();
  }

  private static char[] prepare(String p_texte)
  {
    // One-character inputs are first XORed with the position-0 key (0x38 = 56), so they decode to
    // themselves.
    char[] t_chars = p_texte.toCharArray();
    if (t_chars.length == 1)
    {
      t_chars[0] ^= 0x38;
    }
    return t_chars;
  }

  /**
   * Order in which getListeProprietes reports the properties.
   */
  public static final EWDPropriete[] PROPERTIES =
  {
    EWDPropriete.PROP_TYPE,
    EWDPropriete.PROP_TAILLEMAX,
    EWDPropriete.PROP_LECTURESEULE,
    EWDPropriete.PROP_DONNEE,
    EWDPropriete.PROP_IDENTIFIANT,
  };

  public static final ObjectCreator<WDNFCTag> CREATOR = new NfcTagAllocator();

  /** The tag was received from the device (NFC reading), not built by the program. */
  private boolean received = false;

  /**
   * Not touched by setValeur, razVariable or release, so the flag survives those calls.
   */
  final void setReceived(boolean p_received)
  {
    received = p_received;
  }

  final boolean isReceived()
  {
    return received;
  }
}
