/*
 * Exposes one element of a JNI field, chosen by index and described by a JniPropertyCollection, as
 * a WDObjet that can be read and written like a plain value. Each read and write goes straight to
 * WDJNIHelper with the owner handle, field id, static flag and index. The only state kept between
 * calls is a reusable wrapper. getRefProxy picks the read call and wrapper type from the
 * collection's value type code, and setValeur(WDObjet) uses the same codes to convert its argument
 * and route it to the matching typed overload. JNI failures are reported through WDErreurManager
 * instead of being thrown to the caller.
 */
package fr.pcsoft.wdjava.core.poo;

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

class IndexedJniProxy extends fr.pcsoft.wdjava.core.WDObjet {
   /**
    * Two strings built once at class load: CHAINES[1] is the format template and CHAINES[0] the
    * message id resolved by MessageFormatter when an object-typed element is given a value that is
    * not a JniClassHandle.
    */
   private static final String[] CHAINES = new String[]{dechiffrer(versTableau("")), dechiffrer(versTableau(""))};
   
   /**
    * Wrapper returned by getRefProxy, so repeated reads hand back the same object; created on
    * first read and cleared by release.
    */
   private WDObjet m_refObjet;
   
   /**
    * Supplies the owner handle, field id, static flag and value type code used by every JNI call
    * here.
    */
   final JniPropertyCollection m_refCollection;
   
   /**
    * Element position, passed unchanged to every JNI call; no range check is made in this class.
    */
   final int m_nIndex;
   
   @Override
   public WDObjet getRefProxy() {
      try {
         // The element is read again on every call, so the returned wrapper holds the current
         // value; the wrapper is only allocated when absent, then updated in place.
         switch (m_refCollection.getValueType()) {
            case 2: {
               int nValeur = WDJNIHelper.h(m_refCollection.owner.handle, m_refCollection.getFieldId(), m_refCollection.isStatic(), m_nIndex);
               // Allocated once; later reads overwrite its value instead of creating a new object.
               if (m_refObjet == null) {
                  m_refObjet = new WDEntier4();
               }
               m_refObjet.setValeur(nValeur);
               break;
            }
            case 3: {
               long lValeur = WDJNIHelper.f(m_refCollection.owner.handle, m_refCollection.getFieldId(), m_refCollection.isStatic(), m_nIndex);
               if (m_refObjet == null) {
                  m_refObjet = new WDEntier8();
               }
               m_refObjet.setValeur(lValeur);
               break;
            }
            case 4: {
               boolean bValeur = WDJNIHelper.c(m_refCollection.owner.handle, m_refCollection.getFieldId(), m_refCollection.isStatic(), m_nIndex);
               if (m_refObjet == null) {
                  m_refObjet = new WDBooleen();
               }
               m_refObjet.setValeur(bValeur);
               break;
            }
            case 5: {
               double dValeur = WDJNIHelper.g(m_refCollection.owner.handle, m_refCollection.getFieldId(), m_refCollection.isStatic(), m_nIndex);
               if (m_refObjet == null) {
                  m_refObjet = new WDReel();
               }
               m_refObjet.setValeur(dValeur);
               break;
            }
            case 6: {
               byte[] buffer = WDJNIHelper.a(m_refCollection.owner.handle, m_refCollection.getFieldId(), m_refCollection.isStatic(), m_nIndex);
               if (m_refObjet == null) {
                  m_refObjet = new WDBuffer();
               }
               m_refObjet.setValeur(buffer);
               break;
            }
            case 7: {
               long lIdentifiant = WDJNIHelper.e(m_refCollection.owner.handle, m_refCollection.getFieldId(), m_refCollection.isStatic(), m_nIndex);
               // Keep the cached object while it still wraps the same JNI object
               if (m_refObjet == null || ((JniClassHandle) m_refObjet).getIdentifiantJNI() != lIdentifiant) {
                  // The cache is replaced only when the identifier changes: if it wraps id 42 and
                  // the element now yields 42 it is kept, while 43 makes createObjectWithId build
                  // a new object.
                  m_refObjet = m_refCollection.createObjectWithId(lIdentifiant);
               }
               break;
            }
            default: {
               // Any type code other than 2 to 7 is read as a string and wrapped in a WDChaine.
               String sValeur = WDJNIHelper.b(m_refCollection.owner.handle, m_refCollection.getFieldId(), m_refCollection.isStatic(), m_nIndex);
               if (m_refObjet == null) {
                  m_refObjet = new WDChaine();
               }
               m_refObjet.setValeur(sValeur);
               break;
            }
         }
      } catch (WDJNIException e) {
         // The error is reported and null returned; m_refObjet keeps what it held before the
         // failed read.
         WDErreurManager.traiterException((Throwable) e);
         return null;
      }
      
      return m_refObjet;
   }
   
   @Override
   public void setValeur(WDObjet objet) {
      // Converts the argument with the getter matching the element's type code, then delegates to
      // the typed overload that performs the JNI write.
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
            setValeur(objet.getDonneeBinaire());
            return;
         case 7: {
            // checkType yields null when the value is not a JniClassHandle; only its JNI
            // identifier is stored in the element.
            JniClassHandle jniClassHandle = objet.<JniClassHandle>checkType(JniClassHandle.class);
            if (null != jniClassHandle) {
               try {
                  WDJNIHelper.b(m_refCollection.owner.handle, m_refCollection.getFieldId(), m_refCollection.isStatic(), m_nIndex, jniClassHandle.getIdentifiantJNI());
               } catch (WDJNIException e) {
                  WDErreurManager.traiterException((Throwable) e);
               }
            } else {
               // The type error is built from the CHAINES[1] template, the argument's type name
               // and the message resolved from CHAINES[0]; nothing is written.
               WDErreurManager.traiterErreur(MessageFormatter.formatMessage(CHAINES[1], objet.getNomType(), MessageFormatter.getMessage(CHAINES[0], new String[0])));
            }
            return;
         }
         default:
            // Type codes outside 2 to 7 store the argument as a string.
            setValeur(objet.getString());
      }
   }
   
   @Override
   public void setValeur(byte[] buffer) {
      try {
         WDJNIHelper.a(m_refCollection.owner.handle, m_refCollection.getFieldId(), m_refCollection.isStatic(), m_nIndex, buffer);
      } catch (WDJNIException e) {
         WDErreurManager.traiterException((Throwable) e);
      } 
   }
   
   @Override
   public void release() {
      // Releasing and clearing the wrapper makes the next getRefProxy allocate a fresh one.
      if (null != m_refObjet) {
         m_refObjet.release();
         m_refObjet = null;
      } 
   }
   
   @Override
   public void setValeur(int nValeur) {
      try {
         // Writes directly to the indexed element; a JNI failure is reported, not thrown.
         WDJNIHelper.a(m_refCollection.owner.handle, m_refCollection.getFieldId(), m_refCollection.isStatic(), m_nIndex, nValeur);
      } catch (WDJNIException e) {
         WDErreurManager.traiterException((Throwable) e);
      } 
   }
   
   @Override
   public void setValeur(long lHandle) {
      try {
         WDJNIHelper.e(m_refCollection.owner.handle, m_refCollection.getFieldId(), m_refCollection.isStatic(), m_nIndex, lHandle);
      } catch (WDJNIException e) {
         WDErreurManager.traiterException((Throwable) e);
      } 
   }
   
   @Override
   public void setValeur(double dValeur) {
      try {
         WDJNIHelper.b(m_refCollection.owner.handle, m_refCollection.getFieldId(), m_refCollection.isStatic(), m_nIndex, dValeur);
      } catch (WDJNIException e) {
         WDErreurManager.traiterException((Throwable) e);
      } 
   }
   
   IndexedJniProxy(JniPropertyCollection property, int nIndex) {
      // Only references are stored; JNI is not touched until a read or write.
      m_refCollection = property;
      m_nIndex = nIndex;
   }
   
   @Override
   public void setValeur(String sValeur) {
      try {
         WDJNIHelper.a(m_refCollection.owner.handle, m_refCollection.getFieldId(), m_refCollection.isStatic(), m_nIndex, sValeur);
      } catch (WDJNIException e) {
         WDErreurManager.traiterException((Throwable) e);
      } 
   }
   
   @Override
   public void setValeur(boolean bValeur) {
      try {
         WDJNIHelper.a(m_refCollection.owner.handle, m_refCollection.getFieldId(), m_refCollection.isStatic(), m_nIndex, bValeur);
      } catch (WDJNIException e) {
         WDErreurManager.traiterException((Throwable) e);
      } 
   }
   
   private static String dechiffrer(char[] chars) {
      // Each character is XORed in place with one of five keys chosen by its position modulo 5,
      // and the result is interned so equal strings share one instance.
      for (int i = 0, length = chars.length; length > i; i++) {
         int key = i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 76 : 114 : 76 : 43 : 59;
         chars[i] = (char) (chars[i] ^ key);
      } 
      return new String(chars).intern();
   }
   
   private static char[] versTableau(String texte) {
      // A one-character text is XORed once here before dechiffrer; longer text passes through as
      // its char array.
      char[] cs = texte.toCharArray();
      if (cs.length == 1)
         cs[0] = (char) (cs[0] ^ 0x4c); 
      return cs;
   }
}
