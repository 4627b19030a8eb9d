/*
 * Read-only collection view over the resources of a planning control. It stores no elements and
 * answers the count and all lookups from owner.model. Each lookup that finds a SlotLabel wraps it
 * in a new WDRessourcePlanning bound to owner. Each method that would add, insert, remove, move,
 * filter or apply a callback reports messages[0] through WDErreurManager with the type name from
 * getNomType, and those returning int return 0. Reading or assigning the whole value reports
 * messages[1] instead, and traversal is handed to TypeCheckTask.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.WDCollectionBase;

public final class RessourcePlanningCollection extends
WDCollectionBase
{
   /**
    * Planning whose model supplies the count and the lookups; fixed at construction.
    */
   final WDChampPlanning owner;

   public RessourcePlanningCollection(WDChampPlanning planning)
   {
      owner = planning;
   }

   @Override
   public long getElementCount()
   {
      // Nothing is cached here: the count is asked of the model on each call.
      return owner.model.getCount();
   }

   @Override
   public WDObjet createElement()
   {
      // Uses the code from getElementType, so changing that code changes what this creates.
      return WDObjectFactory.createDefault(getElementType());
   }

   @Override
   public int getElementType()
   {
      return 0;
   }

   /**
    * Left empty: the collection keeps no state but owner, so there is nothing to reset.
    */
   @Override
   public void razVariable()
   {
   }

   @Override
   public void release()
   {
   }

   @Override
   public WDObjet get(int index)
   {
      if (index < 0)
         WDErreurManager.reportError(MessageFormatter.getErrorMessage(messages[5]));

      // The index goes through ValueConverter.decrementIfPositive and the result is used as a
      // model key, so get shares its lookup with getByKey; the failure message carries the
      // caller's original index, not the converted key.
      WDObjet i = getByKey(ValueConverter.decrementIfPositive(index));
      if (i == null)
      {
         WDErreurManager.reportError(MessageFormatter.getErrorMessage(messages[4],
               String.valueOf(index)));
      }
      return i;
   }

   @Override
   public boolean isReadOnly()
   {
      // Matches the modifying methods below, each of which only reports an error.
      return true;
   }

   @Override
   public WDObjet getValeur()
   {
      // The collection has no single value; reading it reports messages[1] with the type name and
      // yields null.
      WDErreurManager.reportError(MessageFormatter.getErrorMessage(messages[1], getNomType()));
      return null;
   }

   @Override
   public int addWithCallback(WDCallback2 _wd_callback, int _boucle,
         int _bouclesuivantes_facultatif, WDObjet[] _parametres_optionnels_facultatifs)
   {
      WDErreurManager.reportError(MessageFormatter.getErrorMessage(messages[0], getNomType()));
      return 0;
   }

   @Override
   public Class getElementClass()
   {
      return WDRessourcePlanning.class;
   }

   @Override
   public void removeRange(int _nombre, int _bouclesuivantes_facultatif)
   {
      WDErreurManager.reportError(MessageFormatter.getErrorMessage(messages[0], getNomType()));
   }

   @Override
   public int insertValues(int _identificateur,
         WDObjet[] _parametres_optionnels_facultatifs)
   {
      WDErreurManager.reportError(MessageFormatter.getErrorMessage(messages[0], getNomType()));
      return 0;
   }

   @Override
   public void applyCallback(WDObjet _callback, WDObjet _evenement,
         int _codificationBinaire)
   {
      WDErreurManager.reportError(MessageFormatter.getErrorMessage(messages[0], getNomType()));
   }

   @Override
   public void setValeur(WDObjet _param)
   {
      WDErreurManager.reportError(MessageFormatter.getErrorMessage(messages[1], getNomType()));
   }

   @Override
   public IWDParcours createTraversal(WDObjet _vPremierElement,
         WDObjet _vDernierElement, WDObjet _vPas,
         WDObjet _vPropriete, boolean _bParcoursCroissant, boolean _bValeurChampPresente)
   {
      // This collection is passed for two of TypeCheckTask's parameters, along with the bounds,
      // step and direction flags; _vPropriete is not among the forwarded arguments.
      return new TypeCheckTask(this,this,_vPremierElement,_vDernierElement,_vPas,_bParcoursCroissant,_bValeurChampPresente);
   }

   @Override
   public int add(WDObjet input)
   {
      WDErreurManager.reportError(MessageFormatter.getErrorMessage(messages[0], getNomType()));
      return 0;
   }

   @Override
   public int insert(WDObjet input, int mode)
   {
      WDErreurManager.reportError(MessageFormatter.getErrorMessage(messages[0], getNomType()));
      return 0;
   }

   @Override
   public WDObjet getByName(String _sNom, boolean _bGenereErreurSiInexistant)
   {
      // A hit is wrapped in a fresh WDRessourcePlanning on every call, so two lookups of the same
      // name give distinct wrapper objects.
      SlotLabel slot = owner.model.findByName(_sNom);
      if (slot != null)
         return new WDRessourcePlanning(owner, slot);
      // The error, naming both the requested name and the planning, is reported only when the
      // caller asks for it; without the flag a miss just returns null.
      if (_bGenereErreurSiInexistant)
         WDErreurManager.reportError(MessageFormatter.getErrorMessage(messages[3],
               _sNom,owner.getName()));
      return null;
   }

   @Override
   public WDObjet getByKey(long _cleObjet)
   {
      // The long key is narrowed with an int cast, so keys outside int range wrap: 4294967297L
      // becomes 1.
      SlotLabel slot = owner.model.findByKey((int) _cleObjet);
      if (slot != null)
         return new WDRessourcePlanning(owner, slot);
      // Unlike getByName, a missing key reports nothing here; get adds the error for index
      // lookups.
      return null;
   }

   @Override
   public void filter(int _indice_facultatif, WDCallback2 _collectionfiltree)
   {
      WDErreurManager.reportError(MessageFormatter.getErrorMessage(messages[0], getNomType()));
   }

   @Override
   public void removeFirst()
   {
      WDErreurManager.reportError(MessageFormatter.getErrorMessage(messages[0], getNomType()));
   }

   @Override
   public void removeLast()
   {
      WDErreurManager.reportError(MessageFormatter.getErrorMessage(messages[0], getNomType()));
   }

   @Override
   public void move(int _indice_facultatif, int _dchtangeante)
   {
      WDErreurManager.reportError(MessageFormatter.getErrorMessage(messages[0], getNomType()));
   }

   @Override
   public String getNomType()
   {
      // Every error message in this class gets its type name from this call, which formats
      // messages[2].
      return MessageFormatter.getMessage(messages[2]);
   }

   @Override
   public void removeAll()
   {
      WDErreurManager.reportError(MessageFormatter.getErrorMessage(messages[0], getNomType()));
   }

   // XOR-decodes the obfuscated string table
   private static String decrypt(char[] chars) {int l = chars.length;for (int i = 0; i < l; i++) {char message = chars[i];int tag = i % 5;chars[i] = (char) (message ^(tag==0 ? 114 :(tag==1 ? 80 :(tag==2 ? 51 :(tag==3 ? 30 : 34)))));}return (new String(chars)).intern();}private static char[] stringToChars(String s) {char[] chars = s.toCharArray();if (chars.length!=1) {return chars;}chars[0]=(char) (chars[0] ^ 34);return chars;}
   
   /**
    * Read by fixed index: 0 by every modifying method, 1 by getValeur and setValeur, 2 by
    * getNomType, 3 by a failed getByName, 4 by a failed get, 5 by a negative index in get.
    */
   private static final String [] messages = new String[] { 
   decrypt(stringToChars("")),
   decrypt(stringToChars("")),
   decrypt(stringToChars("")),
   decrypt(stringToChars("")),
   decrypt(stringToChars("")),
   decrypt(stringToChars("")) }; 

   // The names TypeCheckTask uses: the type of the elements
   final Class getExpectedType()
   {
      return getElementClass();
   }

   final int getExpectedTypeCode()
   {
      return getElementType();
   }
}
