/*
 * Presents one value of an HFField, selected by index, as a WDObjet. Each typed getter reads the
 * value again from the field's WDHF base through getValeur and delegates to the object it gets
 * back. Each setter wraps its primitive in the matching WD type and goes through
 * setValeur(WDObjet), which converts and writes it back. Nothing is cached between calls, and
 * native errors go to WDHF_Manager.handleJNIError instead of being thrown.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.SecureKey;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDProcedure;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.math.BigDecimal;
import java.util.UUID;

class RecordFieldProxy extends WDObjet
{
  /**
   * The field this proxy stands for. Its file supplies both the target and the WDHF base for every
   * read and write.
   */
  final HFField owner;
  /**
   * Passed unchanged to getItemValue and setItemValue to choose which value of the field is
   * accessed.
   */
  private int   index;

  RecordFieldProxy(HFField fieldParam, int indexParam)
  {
    super();
    owner = fieldParam;
    index = indexParam;
  }

  @Override
  public boolean getBoolean()
  {
    return getValeur().getBoolean();
  }

  /**
   * Reads from the base on every call and converts with the field's fromNativeValue, so two
   * getters in a row can see different values if the data changes. After a WDJNIException, the
   * error is reported and null is returned.
   */
  @Override
  public WDObjet getValeur()
  {
    WDHF pBase = owner.file.getWDHF();
    try
    {
      return owner.fromNativeValue(pBase.getItemValue(owner.file, owner, index));
    }
    catch (WDJNIException e)
    {
      WDHF_Manager.handleJNIError(e, owner.file.getWDHF());
      return null;
    }

  }

  /**
   * Resolves to a freshly read value object, so getShort, which goes through here, reads the same
   * value as the other getters.
   */
  @Override
  public WDObjet getRefProxy()
  {
    return getValeur();
  }

  @Override
  public void setValeur( boolean booleen)
  {
    setValeur(new WDBooleen(booleen));
  }

  /**
   * Every setter ends here. objet.getValeur() resolves the argument to a plain value, the field's
   * toNativeValue converts it, and the result is written at index. A WDJNIException is reported,
   * not thrown.
   */
  @Override
  public void setValeur( WDObjet objet)
  {
    WDHF pBase = owner.file.getWDHF();
    try
    {
      pBase.setItemValue(owner.file, owner, owner.toNativeValue(objet.getValeur()), index);
    }
    catch (WDJNIException e)
    {
      WDHF_Manager.handleJNIError(e, pBase);
    }
  }

  @Override
  public SecureKey getUUID256()
  {
    return getValeur().getUUID256();
  }

  /**
   * Left empty: the proxy holds only the field reference and an index, so there is nothing of its
   * own to free.
   */
  @Override
  public void release()
  {
  }

  @Override
  public String getDate()
  {
    return getValeur().getDate();
  }

  @Override
  public String getDateHeure()
  {
    return getValeur().getDateHeure();
  }

  @Override
  public String getHeure()
  {
    return getValeur().getHeure();
  }

  @Override
  public long getDuree()
  {
    return getValeur().getDuree();
  }

  @Override
  public UUID getUUID()
  {
    return getValeur().getUUID();
  }

  @Override
  public double getDouble()
  {
    return getValeur().getDouble();
  }

  @Override
  public long getLong()
  {
    return getValeur().getLong();
  }

  @Override
  public int getInt()
  {
    return getValeur().getInt();
  }

  @Override
  public short getShort()
  {
    return getRefProxy().getShort();
  }

  @Override
  public byte getByte()
  {
    return getValeur().getByte();
  }

  @Override
  public BigDecimal getBigDecimal()
  {
    return getValeur().getBigDecimal();
  }

  @Override
  public String getString()
  {
    return getValeur().getString();
  }

  @Override
  public boolean isMemoBinaire()
  {
    return getValeur().isMemoBinaire();
  }

  @Override
  public byte[] getDonneeBinaire()
  {
    return getValeur().getDonneeBinaire();
  }

  @Override
  public WDProcedure getProcedure()
  {
    return getValeur().getProcedure();
  }

  @Override
  public void setValeur( String chaine)
  {
    setValeur(new WDChaine(chaine));
  }

  /**
   * For example, setValeur(5) becomes a WDEntier4 holding 5 and is written through
   * setValeur(WDObjet).
   */
  @Override
  public void setValeur( int entier)
  {
    setValeur(new WDEntier4(entier));
  }

  @Override
  public void setValeur( double reel)
  {
    setValeur(new WDReel(reel));
  }

  @Override
  public void setValeur( long entier8)
  {
    setValeur(new WDEntier8(entier8));
  }

  @Override
  public boolean isUnicode()
  {
    return getValeur().isUnicode();
  }

  /**
   * Both null checks ask the value read at that moment, not any state kept by the proxy.
   */
  @Override
  public boolean isValeurNull()
  {
    return getValeur().isValeurNull();
  }

  @Override
  public boolean isNull()
  {
    return getValeur().isNull();
  }
}
