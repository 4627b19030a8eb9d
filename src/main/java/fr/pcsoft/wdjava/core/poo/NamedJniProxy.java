/*
 * Exposes one entry of a JNI field, chosen by name and described by a JniPropertyCollection, as a
 * WDObjet that can be read and written like a plain value. Each access calls WDJNIHelper with the
 * owner handle, field id, static flag and the entry name, so values are never cached beyond one
 * reusable wrapper. getRefProxy reads the entry according to the collection's value type code, and
 * setValeur(WDObjet) uses those codes to convert its argument and reach the matching typed
 * overload. getProp answers two properties from a boolean JNI query on the same name. JNI errors
 * go to WDErreurManager instead of the caller.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

class NamedJniProxy extends fr.pcsoft.wdjava.core.WDObjet {
   /**
    * CHAINES[1] is the format template and CHAINES[0] the message id for the error raised when an
    * object-typed entry receives a value that is not a JniClassHandle.
    */
   private static final String[] CHAINES = new String[]{dechiffrer(versTableau("")), dechiffrer(versTableau(""))};
   
   /**
    * Wrapper handed back by getRefProxy; created on the first read, refreshed by later reads, and
    * cleared by release.
    */
   private WDObjet m_refObjet;
   
   /**
    * Source of the owner handle, field id, static flag and value type code for every JNI call.
    */
   final JniPropertyCollection m_refCollection;
   
   /**
    * Entry name passed unchanged to each JNI call; the name is not checked here.
    */
   final String m_strName;
   
   @Override
   public void setValeur(boolean valeur) {
      try {
         // Writes the boolean straight to the named entry; a JNI failure is reported, not thrown.
         WDJNIHelper.a(m_refCollection.owner.handle, m_refCollection.getFieldId(), m_refCollection.isStatic(), m_strName, valeur);
      } catch (WDJNIException e) {
         WDErreurManager.traiterException((Throwable) e);
      } 
   }
   
   @Override
   public WDObjet getRefProxy() {
      try {
         // The entry is read again on every call, and the wrapper matching the type code is
         // allocated only when absent, then updated in place.
         switch (m_refCollection.getValueType()) {
            case 2: {
               int nValeur = WDJNIHelper.c(m_refCollection.owner.handle, m_refCollection.getFieldId(), m_refCollection.isStatic(), m_strName);
               // Allocated once; later reads reuse it and only set a new value.
               if (m_refObjet == null) {
                  m_refObjet = new WDEntier4();
               }
               m_refObjet.setValeur(nValeur);
               break;
            }
            case 3: {
               long lValeur = WDJNIHelper.g(m_refCollection.owner.handle, m_refCollection.getFieldId(), m_refCollection.isStatic(), m_strName);
               if (m_refObjet == null) {
                  m_refObjet = new WDEntier8();
               }
               m_refObjet.setValeur(lValeur);
               break;
            }
            case 4: {
               boolean bValeur = WDJNIHelper.d(m_refCollection.owner.handle, m_refCollection.getFieldId(), m_refCollection.isStatic(), m_strName);
               if (m_refObjet == null) {
                  m_refObjet = new WDBooleen();
               }
               m_refObjet.setValeur(bValeur);
               break;
            }
            case 5: {
               double dValeur = WDJNIHelper.j(m_refCollection.owner.handle, m_refCollection.getFieldId(), m_refCollection.isStatic(), m_strName);
               if (m_refObjet == null) {
                  m_refObjet = new WDReel();
               }
               m_refObjet.setValeur(dValeur);
               break;
            }
            case 6: {
               byte[] buffer = WDJNIHelper.a(m_refCollection.owner.handle, m_refCollection.getFieldId(), m_refCollection.isStatic(), m_strName);
               if (m_refObjet == null) {
                  m_refObjet = new WDBuffer();
               }
               m_refObjet.setValeur(buffer);
               break;
            }
            case 7: {
               long lIdentifiant = WDJNIHelper.i(m_refCollection.owner.handle, m_refCollection.getFieldId(), m_refCollection.isStatic(), m_strName);
               // Keep the cached object while it still wraps the same JNI object
               if (m_refObjet == null || ((JniClassHandle) m_refObjet).getIdentifiantJNI() != lIdentifiant) {
                  // The cached object is reused only while its JNI identifier matches: cached id 7
                  // with a read of 7 keeps it, a read of 8 builds a new object through
                  // createObjectWithId.
                  m_refObjet = m_refCollection.createObjectWithId(lIdentifiant);
               }
               break;
            }
            default: {
               // Type codes outside 2 to 7 are read as strings into a WDChaine.
               String sValeur = WDJNIHelper.b(m_refCollection.owner.handle, m_refCollection.getFieldId(), m_refCollection.isStatic(), m_strName);
               if (m_refObjet == null) {
                  m_refObjet = new WDChaine();
               }
               m_refObjet.setValeur(sValeur);
               break;
            }
         }
      } catch (WDJNIException e) {
         // After reporting, null is returned and the previous wrapper stays in m_refObjet.
         WDErreurManager.traiterException((Throwable) e);
         return null;
      }
      
      return m_refObjet;
   }
   
   @Override
   public WDObjet getProp(EWDPropriete property) {
      try {
         // ProprieteSwitchMap.indices maps the property's ordinal to a local case; the first
         // mapped property returns the boolean WDJNIHelper.f gives for this name, the second its
         // negation, and any other goes to WDObjet.getProp.
         switch (ProprieteSwitchMap.indices[property.ordinal()]) {
            case 1:
               return new WDBooleen(WDJNIHelper.f(m_refCollection.owner.handle, m_refCollection.getFieldId(), m_refCollection.isStatic(), m_strName));
            case 2:
               // Same query as case 1, inverted, so the two properties always report opposite
               // values for one entry.
               return new WDBooleen(!WDJNIHelper.f(m_refCollection.owner.handle, m_refCollection.getFieldId(), m_refCollection.isStatic(), m_strName));
         } 
         return super.getProp(property);
      } catch (WDJNIException e) {
         WDErreurManager.traiterException((Throwable) e);
         // A failed JNI query is reported and yields null, not a property value.
         return null;
      } 
   }
   
   @Override
   public void setValeur(double valeur) {
      try {
         WDJNIHelper.b(m_refCollection.owner.handle, m_refCollection.getFieldId(), m_refCollection.isStatic(), m_strName, valeur);
      } catch (WDJNIException e) {
         WDErreurManager.traiterException((Throwable) e);
      } 
   }
   
   @Override
   public void setValeur(long valeur) {
      try {
         WDJNIHelper.e(m_refCollection.owner.handle, m_refCollection.getFieldId(), m_refCollection.isStatic(), m_strName, valeur);
      } catch (WDJNIException e) {
         WDErreurManager.traiterException((Throwable) e);
      } 
   }
   
   @Override
   public void release() {
      if (null != m_refObjet) {
         // Releasing and nulling the wrapper makes the next getRefProxy allocate a new one.
         m_refObjet.release();
         m_refObjet = null;
      } 
   }
   
   @Override
   public void setValeur(int valeur) {
      try {
         WDJNIHelper.b(m_refCollection.owner.handle, m_refCollection.getFieldId(), m_refCollection.isStatic(), m_strName, valeur);
      } catch (WDJNIException e) {
         WDErreurManager.traiterException((Throwable) e);
      } 
   }
   
   @Override
   public void setValeur(WDObjet objet) {
      // Converts the argument with the getter matching the entry's type code and delegates to the
      // typed overload that writes through JNI.
      switch (m_refCollection.getValueType()) {
         case 2:
            setValeur(objet.getInt());
            return;
         case 3:
            setValeur(objet.getLong());
            return;
         case 4:
            setValeur(objet.getBoolean());
            return;
         case 5:
            setValeur(objet.getDouble());
            return;
         case 6:
            // Binary content goes to the byte[] overload.
            setValeur(objet.getDonneeBinaire());
            return;
         case 7: {
            // checkType returns null for values that are not JniClassHandle; only the JNI
            // identifier of a matching object is stored.
            JniClassHandle jniClassHandle = objet.<JniClassHandle>checkType(JniClassHandle.class);
            if (null != jniClassHandle) {
               try {
                  WDJNIHelper.a(m_refCollection.owner.handle, m_refCollection.getFieldId(), m_refCollection.isStatic(), m_strName, jniClassHandle.getIdentifiantJNI());
               } catch (WDJNIException e) {
                  WDErreurManager.traiterException((Throwable) e);
               }
            } else {
               // The error message combines the CHAINES[1] template, the argument's type name and
               // the message resolved from CHAINES[0]; the entry is left untouched.
               WDErreurManager.traiterErreur(MessageFormatter.formatMessage(CHAINES[1], objet.getNomType(), MessageFormatter.getMessage(CHAINES[0], new String[0])));
            }
            return;
         }
         default:
            // Other type codes store the argument converted to a string.
            setValeur(objet.getString());
      }
   }
   
   @Override
   public void setValeur(byte[] buffer) {
      try {
         WDJNIHelper.a(m_refCollection.owner.handle, m_refCollection.getFieldId(), m_refCollection.isStatic(), m_strName, buffer);
      } catch (WDJNIException e) {
         WDErreurManager.traiterException((Throwable) e);
      } 
   }
   
   NamedJniProxy(JniPropertyCollection property, String strName) {
      // Only references are kept; no JNI call happens before the first read or write.
      m_refCollection = property;
      m_strName = strName;
   }
   
   @Override
   public void setValeur(String valeur) {
      try {
         WDJNIHelper.b(m_refCollection.owner.handle, m_refCollection.getFieldId(), m_refCollection.isStatic(), m_strName, valeur);
      } catch (WDJNIException e) {
         WDErreurManager.traiterException((Throwable) e);
      } 
   }
   
   private static String dechiffrer(char[] chars) {
      // Each character is XORed in place with a key picked by its position modulo 5, then the
      // string is interned so equal values share one instance.
      for (int i = 0, length = chars.length; length > i; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 51;
               break;
            case 1:
               key = 82;
               break;
            case 2:
               key = 96;
               break;
            case 3:
               key = 9;
               break;
            default:
               key = 67;
         } 
         chars[i] = (char) (chars[i] ^ key);
      } 
      return new String(chars).intern();
   }
   
   private static char[] versTableau(String texte) {
      // Only a one-character text gets an extra XOR here; longer text is returned as its char
      // array for dechiffrer.
      char[] cs = texte.toCharArray();
      if (cs.length == 1)
         cs[0] = (char) (cs[0] ^ 0x43); 
      return cs;
   }
}
